/*
 * Runs live mode end to end against a separate Java process started from stubs/SonarDevice.java
 * with a readings file, on the host and ports that Constants names. The tests reach it only
 * through the app's own paths: MainActivity in WORK mode for the data link, and SettingActivity's
 * sensitivity dialog for the SOAP call. A test may move a port to a closed one, so the @After step
 * stops the link and restores both ports before the next test runs.
 */
package com.drasavia.fishfinderC;

import static com.drasavia.fishfinderC.Chart.*;
import static com.drasavia.fishfinderC.activity.SettingActivityTest.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.drasavia.fishfinderC.activity.SettingActivity;
import com.drasavia.fishfinderC.common.Constants;
import com.drasavia.fishfinderC.common.TransferWIFIInfoToDb;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The live chart and the sensitivity setting against the device's stand-in, stubs/SonarDevice. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {
	private static Process device;
	private static File log;
	private final int dataPort = Constants.DATA_PORT;
	private final int soapPort = Constants.SOAP_PORT;

	@BeforeClass
	public static void startDevice() throws Exception {
		File readings = File.createTempFile("readings", ".txt");
		log = File.createTempFile("device", ".log");
		// Two readings; the first test expects the first shown as 45.0M and 60.0°C and the second
		// as dashes for both readouts.
		Files.write(readings.toPath(), "45.0 0 0 0 60.0 4\n0.3 0 0 0 -10.0 2\n".getBytes());
		String java = System.getProperty("java.home") + "/bin/java";
		device = new ProcessBuilder(java, "stubs/SonarDevice.java", readings.getPath())
				.redirectErrorStream(true).redirectOutput(log).start();
		// Polls the SOAP port every 200 ms for up to 60 s; once the process has exited or time is
		// up, the assertion fails the class with the process log in its message.
		for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(200)) {
			try (Socket probe = new Socket(Constants.DEVICE_HOST, Constants.SOAP_PORT)) {
				break;
			} catch (Exception e) {
				assertTrue("the stand-in did not start: " + read(log), device.isAlive()
						&& System.currentTimeMillis() < end);
			}
		}
	}

	@AfterClass
	public static void stopDevice() {
		device.destroy();
	}

	@After
	public void stopLink() {
		// stopLink also sets isWifiOK false, so the next test starts disconnected.
		TransferWIFIInfoToDb.stopLink();
		Constants.DATA_PORT = dataPort;
		Constants.SOAP_PORT = soapPort;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void liveChartShowsTheServedReadingsAndDashesOutOfRange() throws Exception {
		store("Fishdata", "MODE", "WORK");
		MainActivity main = open();
		// Collects distinct readout pairs until two are seen or 20 s pass, skipping ("---",
		// "0.0°C"), the pair the chart shows before any reading has come.
		Set<List<String>> seen = new HashSet<List<String>>();
		for (long end = System.currentTimeMillis() + 20000; seen.size() < 2
				&& System.currentTimeMillis() < end; Thread.sleep(50)) {
			List<String> readouts = readouts(main);
			if (!readouts.get(0).equals("---") || !readouts.get(1).equals("0.0\u00b0C")) {
				seen.add(readouts);
			}
		}
		// Still true here, since the link stays connected between readings.
		assertTrue(MainActivity.isWifiOK);
		assertEquals(new HashSet<List<String>>(Arrays.asList(Arrays.asList("45.0M", "60.0\u00b0C"),
				Arrays.asList("---", "---"))), seen);
	}

	@Test
	public void withNothingListeningTheNoWifiNoticeShows() throws Exception {
		// Nothing listens on this port, so connect fails and the link leaves isWifiOK false; the
		// 300 ms sleep gives it time to try before the frame is drawn.
		Constants.DATA_PORT = closedPort();
		store("Fishdata", "MODE", "WORK");
		MainActivity main = open();
		Thread.sleep(300);
		frame(main);
		assertFalse(MainActivity.isWifiOK);
		assertEquals(main.getString(R.string.noWifi), dialogMessage());
	}

	/** Waits for the device's answer, after which the sensitivity dialog closes. */
	private static void closeWhenAnswered(AlertDialog dialog) throws Exception {
		// Idles the main looper on each pass so work posted to the main thread can close the
		// dialog; fails after 10 s.
		for (long end = System.currentTimeMillis() + 10000; dialog.isShowing(); Thread.sleep(50)) {
			assertTrue("no answer", System.currentTimeMillis() < end);
			idle();
		}
	}

	@Test
	public void sensitivityIsStoredOnlyWhenTheDeviceAcceptedIt() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Row 0 is sensitivity; entry 3 is stored as "4", and the process log shows the device
		// received it.
		closeWhenAnswered(pick(settings, 0, 3));
		assertEquals("4", stored(settings, "SEBSUTUVUTT"));
		assertEquals("4", shown(settings, 0));
		assertTrue(read(log).contains("sensitivity set to 4"));

		// With nothing on the SOAP port the call returns an error text, not "SUCCESS", so "4"
		// stays stored and the device never logs level 2.
		Constants.SOAP_PORT = closedPort();
		closeWhenAnswered(pick(settings, 0, 1));
		assertEquals("4", stored(settings, "SEBSUTUVUTT"));
		assertFalse(read(log).contains("sensitivity set to 2"));
	}
}
