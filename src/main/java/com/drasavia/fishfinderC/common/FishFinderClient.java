package com.drasavia.fishfinderC.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Client of the sonar device's SOAP web service.
 */
public class FishFinderClient {
	/** The service's XML namespace: a name, not an address. */
	private static final String NAMESPACE = "urn:fishfinder";

	/**
	 * Asks the device to set its sensitivity. Returns "SUCCESS" when the device accepted the
	 * level, otherwise the device's fault text or why it could not be reached; never null. It
	 * blocks, so callers run it on a worker thread.
	 */
	public static String sensitivitySettingFromWSDL(int level) {
		String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><sensitivitySetting xmlns=\"" + NAMESPACE + "\"><level>" + level
				+ "</level></sensitivitySetting></soap:Body></soap:Envelope>";
		HttpURLConnection connection = null;
		try {
			URL url = new URL("http", Constants.DEVICE_HOST, Constants.SOAP_PORT, "/FishFinder");
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", NAMESPACE + "#sensitivitySetting");
			OutputStream out = connection.getOutputStream();
			out.write(request.getBytes("UTF-8"));
			out.close();
			boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			String response = read(ok ? connection.getInputStream() : connection.getErrorStream());
			String answer = element(response, ok ? "return" : "faultstring");
			if (answer == null) {
				return "ERROR: unexpected answer, HTTP " + connection.getResponseCode();
			}
			return answer;
		} catch (IOException e) {
			return "ERROR: device not reachable: " + e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	/** The text of the first element with this local name, with or without a prefix. */
	private static String element(String xml, String name) {
		Matcher m = Pattern.compile(
				"<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</(?:\\w+:)?" + name + ">").matcher(xml);
		return m.find() ? m.group(1).trim() : null;
	}
}
