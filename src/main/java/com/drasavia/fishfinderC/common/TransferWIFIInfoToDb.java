package com.drasavia.fishfinderC.common;

import com.drasavia.fishfinderC.MainActivity;
import com.drasavia.fishfinderC.entity.FishInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Brings the sonar's readings to the chart: the demo samples, and in live mode the link to the
 * Wi-Fi device, which sends one reading a line: depth, large, medium and small fish depth (m, 0
 * for none), water temperature (°C) and battery level (0 to 4), separated by spaces.
 */
public class TransferWIFIInfoToDb {

	// Demo samples, one index a frame. Large fish at 5, medium at 25, small at 45.
	private static final Double[] DEPTHS = { 10.0, 10.4, 11.2, 12.5, 14.1, 16.0, 18.3, 20.7,
			23.2, 25.8, 28.3, 30.6, 32.8, 34.7, 36.3, 37.6, 38.5, 39.0, 39.2, 38.8, 37.9, 36.5,
			34.6, 32.3, 29.7, 26.9, 23.9, 20.8, 17.8, 14.9, 12.2, 9.8, 7.7, 5.9, 4.5, 3.0, 2.7,
			2.3, 2.1, 2.2, 2.6, 3.1, 3.8, 4.6, 5.5, 6.4, 7.2, 7.9, 8.5, 8.9, 9.2, 9.4, 9.5, 9.6,
			9.7, 9.8, 9.9, 9.9, 10.0, 10.0 };
	private static final Double[] TEMPERATURES = { 12.0, 12.0, 12.0, 12.0, 12.1, 12.1, 12.1,
			12.2, 12.2, 12.3, 12.3, 12.4, 12.5, 12.6, 12.6, 12.7, 12.8, 12.8, 12.9, 13.0, 13.1,
			13.1, 13.2, 13.2, 13.3, 13.3, 13.3, 13.4, 13.4, 13.4, 13.4, 13.4, 13.4, 13.4, 13.3,
			13.3, 13.3, 13.2, 13.2, 13.1, 13.1, 13.0, 12.9, 12.8, 12.8, 12.7, 12.6, 12.6, 12.5,
			12.4, 12.3, 12.3, 12.2, 12.2, 12.1, 12.1, 12.1, 12.0, 12.0, 12.0 };

	/** The newest reading that getFishInfo has not handed out yet. */
	private static final AtomicReference<FishInfo> latest = new AtomicReference<FishInfo>();
	private static Thread link = null;
	private static volatile Socket socket = null;

	public Double[] getDepthInfoTest() {
		return DEPTHS.clone();
	}

	public Double[] getLFishInfosTest() {
		return fishAt(5, 12.0);
	}

	public Double[] getMFishInfosTest() {
		return fishAt(25, 20.0);
	}

	public Double[] getSFishInfosTest() {
		return fishAt(45, 3.0);
	}

	public Double[] getTempInfoTest() {
		return TEMPERATURES.clone();
	}

	private static Double[] fishAt(int index, double depth) {
		Double[] fish = new Double[DEPTHS.length];
		for (int i = 0; i < fish.length; i++) {
			fish[i] = i == index ? depth : 0.0;
		}
		return fish;
	}

	/**
	 * The reading received since the last call, or null when no new one has come. It never
	 * waits: the link thread does the reading.
	 */
	public static FishInfo getFishInfo() {
		return latest.getAndSet(null);
	}

	/** Starts the background link to the device, unless it runs already. */
	public static synchronized void startLink() {
		if (link != null) {
			return;
		}
		latest.set(null);
		link = new Thread(new Runnable() {
			public void run() {
				readDevice();
			}
		}, "sonar-link");
		link.setDaemon(true);
		link.start();
	}

	/** Stops the link; the chart then counts the device as lost. */
	public static synchronized void stopLink() {
		if (link == null) {
			return;
		}
		link.interrupt();
		close(socket);
		link = null;
		MainActivity.isWifiOK = false;
	}

	/**
	 * Connects, reads readings until the device drops or goes quiet, and tries again a second
	 * later. MainActivity.isWifiOK is true only while connected.
	 */
	private static void readDevice() {
		Thread self = Thread.currentThread();
		while (!self.isInterrupted()) {
			Socket s = new Socket();
			socket = s;
			try {
				s.connect(new InetSocketAddress(Constants.DEVICE_HOST, Constants.DATA_PORT), 3000);
				s.setSoTimeout(5000);
				setWifiOK(self, true);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(),
						"UTF-8"));
				String line;
				while (!self.isInterrupted() && (line = in.readLine()) != null) {
					latest.set(parse(line));
				}
			} catch (IOException | RuntimeException e) {
				// the device can't be reached, has dropped, or sent a line that is no reading
			}
			close(s);
			setWifiOK(self, false);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Only the running link speaks for the device, not one that stopLink has let go. */
	private static synchronized void setWifiOK(Thread self, boolean ok) {
		if (link == self) {
			MainActivity.isWifiOK = ok;
		}
	}

	private static FishInfo parse(String line) {
		String[] values = line.trim().split("\\s+");
		if (values.length != 6) {
			throw new IllegalArgumentException("not a reading: " + line);
		}
		FishInfo fishInfo = new FishInfo();
		fishInfo.setDepth(Double.valueOf(values[0]));
		fishInfo.setLFish(Double.valueOf(values[1]));
		fishInfo.setMFish(Double.valueOf(values[2]));
		fishInfo.setSFish(Double.valueOf(values[3]));
		fishInfo.setTemperature(Double.valueOf(values[4]));
		fishInfo.power = Integer.valueOf(values[5]);
		return fishInfo;
	}

	private static void close(Socket s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (IOException e) {
		}
	}
}
