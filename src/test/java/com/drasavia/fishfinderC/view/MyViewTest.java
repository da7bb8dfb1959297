package com.drasavia.fishfinderC.view;

import static com.drasavia.fishfinderC.Chart.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.ViewGroup;

import com.drasavia.fishfinderC.MainActivity;
import com.drasavia.fishfinderC.R;
import com.drasavia.fishfinderC.common.Constants;
import com.drasavia.fishfinderC.common.TransferWIFIInfoToDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The demo chart, opened as the app opens it: settings in "CONFIG", then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyViewTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final int dataPort = Constants.DATA_PORT;
	private final String[] names = { "big_fish", "medium_fish", "small_fish", "shallow_water" };
	private final int[] ids = { R.raw.big_fish, R.raw.medium_fish, R.raw.small_fish,
			R.raw.shallow_water };

	/** Host set-up: the player of the host knows the app's sounds. */
	@Before
	public void registerSounds() {
		for (int id : ids) {
			ShadowMediaPlayer.addMediaInfo(sound(id), new ShadowMediaPlayer.MediaInfo(100, 0));
		}
	}

	@After
	public void stopLink() {
		TransferWIFIInfoToDb.stopLink();
		Constants.DATA_PORT = dataPort;
	}

	@Test
	public void demoChartShowsDepthAndTemperatureInTheSetUnit() {
		// The first demo sample is 10.0 m at 12.0 °C.
		String[][] cases = { { "M/\u00b0C", "10.0M", "12.0\u00b0C" },
				{ "Ft/\u00b0C", "32.8Ft", "12.0\u00b0C" }, { "M/\u00b0F", "10.0M", "53.6\u00b0F" },
				{ "Ft/\u00b0F", "32.8Ft", "53.6\u00b0F" } };
		for (String[] c : cases) {
			store("CONFIG", "UNIT", c[0]);
			assertEquals(c[0], Arrays.asList(c[1], c[2]), readouts(open()));
		}
	}

	@Test
	public void fishAlarmPlaysTheSoundOfTheSetSizes() {
		assertEquals("[big_fish]", soundsOverDemo(context.getString(R.string.fishAlarmL)));
		assertEquals("[big_fish, medium_fish]",
				soundsOverDemo(context.getString(R.string.fishAlarmLM)));
		assertEquals("[big_fish, medium_fish, small_fish]",
				soundsOverDemo(context.getString(R.string.fishAlarmLMS)));
		assertEquals("[]", soundsOverDemo(context.getString(R.string.fishAlarmOff)));
	}

	/** The names of the sounds played while the demo runs through all its samples. */
	private String soundsOverDemo(String fishAlarm) {
		store("CONFIG", "FISHALARM", fishAlarm);
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		MainActivity activity = open();
		for (int i = 0; i < 62; i++) {
			frame(activity);
		}
		Set<String> played = new TreeSet<String>();
		for (ShadowMediaPlayer player : players) {
			for (int i = 0; i < ids.length; i++) {
				if (sound(ids[i]).equals(player.getDataSource())) {
					played.add(names[i]);
				}
			}
		}
		return played.toString();
	}

	private DataSource sound(int id) {
		return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id);
	}

	@Test
	public void shallowAlarmShowsItsNoticeAtOrUnderTheSetDepth() throws Exception {
		// The demo bottom first comes up to 3.0 m at sample 35, and never to 2 m or less.
		String notice = context.getString(R.string.shollowAlarmNotice);
		store("CONFIG", "SHALLOWALARM", "3M");
		// Live with no device: the chart's all-zero start is no reading, and no alarm.
		Constants.DATA_PORT = closedPort();
		store("Fishdata", "MODE", "WORK");
		frame(open());
		assertEquals(context.getString(R.string.noWifi), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		store("Fishdata", "MODE", "DEMO");
		MainActivity activity = open();
		for (int i = 0; i < 35; i++) {
			frame(activity);
			assertNull("sample " + i, dialogMessage());
		}
		frame(activity);
		assertEquals(notice, dialogMessage());
		// Closed with Back, as with its button: it shows again after its 5 s of quiet.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		Thread.sleep(5000);
		frame(activity);
		assertEquals(notice, dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		store("CONFIG", "SHALLOWALARM", "2M");
		activity = open();
		for (int i = 0; i < 60; i++) {
			frame(activity);
		}
		assertNull(dialogMessage());
	}

	@Test
	public void depthAxisFollowsTheAutomaticOrSetRange() {
		// Automatic range: the first sample, 10.0 m, falls in the bucket up to 15 m (49.2 ft).
		assertEquals(Arrays.asList("0.0", "3.0", "6.0", "9.0", "12.0", "15.0"),
				frame(open()).subList(0, 6));
		store("CONFIG", "UNIT", "Ft/\u00b0F");
		assertEquals(Arrays.asList("0.0", "10.0", "20.0", "30.0", "40.0", "50.0"),
				frame(open()).subList(0, 6));
		// A set range with zoom shows the window from the zoom depth down to the range.
		store("CONFIG", "UNIT", "M/\u00b0C");
		store("CONFIG", "DEPTHRANGE", "5M");
		store("CONFIG", "ZOOMRANGE", "2M");
		assertEquals(Arrays.asList("2.0", "2.6", "3.2", "3.8", "4.4", "5.0"),
				frame(open()).subList(0, 6));
		// A zoom at or below the range shows all of it; a span of 2 gets whole steps.
		store("CONFIG", "DEPTHRANGE", "2M");
		store("CONFIG", "ZOOMRANGE", "3M");
		assertEquals(Arrays.asList("0", "1", "2"), frame(open()).subList(0, 3));
	}

	@Test
	public void redrawThreadStopsWhenTheChartCloses() throws Exception {
		ActivityController<MainActivity> chart = Robolectric.buildActivity(MainActivity.class).setup();
		MyView view = (MyView) ((ViewGroup) chart.get().findViewById(R.id.chartLayout)).getChildAt(0);
		assertTrue(view.fishthread.isAlive());
		chart.pause().stop().destroy();
		view.fishthread.join(2000);
		assertFalse(view.fishthread.isAlive());
	}
}
