/*
 * SonarDevice: a plain stand-in for the Wi-Fi sonar device, which is not here. It is no model of
 * the real device: it only lets the app's live mode and sensitivity setting run on this machine.
 *
 *   java stubs/SonarDevice.java <readings file>
 *
 * The readings file holds one reading a line: depth in m; large, medium and small fish depth in
 * m (0 for none); water temperature in °C; battery 0 to 4, separated by spaces. Every client of
 * the data port gets these lines in order, one each 300 ms, and then from the top again. The SOAP
 * service sets the sensitivity: level 1 to 5 answers SUCCESS and is printed, anything else gets
 * a fault. It listens on 127.0.0.1 only, on the ports of the app's Constants.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SonarDevice {
	static final int DATA_PORT = 18899;
	static final int SOAP_PORT = 18080;
	static final long INTERVAL_MS = 300;

	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: java stubs/SonarDevice.java <readings file>");
			System.exit(2);
		}
		List<String> readings = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] values = line.trim().split("\\s+");
			if (values.length != 6) {
				throw new IllegalArgumentException("a reading has six values: " + line);
			}
			for (String value : values) {
				Double.parseDouble(value);
			}
			Integer.parseInt(values[5]);
			readings.add(String.join(" ", values));
		}
		if (readings.isEmpty()) {
			throw new IllegalArgumentException("no readings in " + args[0]);
		}
		InetAddress loopback = InetAddress.getLoopbackAddress();

		HttpServer soap = HttpServer.create(new InetSocketAddress(loopback, SOAP_PORT), 0);
		soap.createContext("/FishFinder", SonarDevice::sensitivitySetting);
		soap.start();

		ServerSocket data = new ServerSocket(DATA_PORT, 50, loopback);
		System.out.println("sonar stand-in: " + readings.size() + " readings on port " + DATA_PORT
				+ ", SOAP on port " + SOAP_PORT);
		while (true) {
			Socket client = data.accept();
			new Thread(() -> serve(client, readings)).start();
		}
	}

	/** Sends the readings to one client, in order and round again, until it goes away. */
	static void serve(Socket client, List<String> readings) {
		try (Socket s = client) {
			PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(),
					StandardCharsets.UTF_8));
			for (int i = 0; !out.checkError(); i = (i + 1) % readings.size()) {
				out.print(readings.get(i) + "\n");
				out.flush();
				Thread.sleep(INTERVAL_MS);
			}
		} catch (IOException | InterruptedException e) {
			// the client went away
		}
	}

	/** Answers a sensitivitySetting SOAP request from the level that it carries. */
	static void sensitivitySetting(HttpExchange exchange) throws IOException {
		String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("<(?:\\w+:)?level>\\s*(-?\\d+)\\s*</(?:\\w+:)?level>").matcher(request);
		int status;
		String body;
		if (m.find() && Integer.parseInt(m.group(1)) >= 1 && Integer.parseInt(m.group(1)) <= 5) {
			int level = Integer.parseInt(m.group(1));
			System.out.println("sensitivity set to " + level);
			status = 200;
			body = "<sensitivitySettingResponse xmlns=\"urn:fishfinder\"><return>SUCCESS</return>"
					+ "</sensitivitySettingResponse>";
		} else {
			String why = m.find(0) ? "sensitivity level out of range: " + m.group(1)
					: "no sensitivity level in the request";
			System.out.println("refused: " + why);
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + why
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
				+ "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
