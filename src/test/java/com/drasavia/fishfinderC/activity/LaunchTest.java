/*
 * Follows the app's screen chain as the system opens it: each step takes the Intent the previous
 * activity started and builds the named activity from it. The first test covers the first-launch
 * flag that WelcomeActivity keeps in "Fishdata"; the second covers EachStart's mode pick and how
 * MainActivity finishes and is started again around the settings and language screens. The @After
 * step stops any live link and restores the data port a test changed.
 */
package com.drasavia.fishfinderC.activity;

import static com.drasavia.fishfinderC.Chart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drasavia.fishfinderC.MainActivity;
import com.drasavia.fishfinderC.R;
import com.drasavia.fishfinderC.common.Constants;
import com.drasavia.fishfinderC.common.TransferWIFIInfoToDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private final int dataPort = Constants.DATA_PORT;

	@After
	public void stopLink() {
		TransferWIFIInfoToDb.stopLink();
		Constants.DATA_PORT = dataPort;
	}

	/** The screen that the activity started, opened as the app would open it. */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Checking the class first makes a wrong screen fail here rather than building an activity
		// that was never started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void firstLaunchOpensTheGuideAndLaterOnesEachStart() {
		// Started as the launcher starts it, from the manifest's MAIN / LAUNCHER entry.
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		GuideActivity guide = next(welcome, GuideActivity.class);
		// The first launch stores firstLogin as "false", which is why the second launch below goes
		// straight to EachStart.
		assertEquals("false", welcome.getSharedPreferences("Fishdata", Context.MODE_PRIVATE)
				.getString("firstLogin", null));
		guide.findViewById(R.id.guideButton).performClick();
		next(guide, EachStart.class);

		welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		next(welcome, EachStart.class);
	}

	@Test
	public void pickedModeOpensTheChartAndStaysAfterBackFromSettingsAndLanguage() throws Exception {
		EachStart start = Robolectric.buildActivity(EachStart.class).setup().get();
		start.findViewById(R.id.demoButton).performClick();
		// Demo mode shows the first demo sample, 10.0 m at 12.0 °C.
		assertEquals(Arrays.asList("10.0M", "12.0\u00b0C"), readouts(next(start, MainActivity.class)));

		// Live, with no device: the chart has no reading to show.
		Constants.DATA_PORT = closedPort();
		start = Robolectric.buildActivity(EachStart.class).setup().get();
		start.findViewById(R.id.workButton).performClick();
		MainActivity main = next(start, MainActivity.class);
		assertEquals(Arrays.asList("---", "0.0\u00b0C"), readouts(main));

		main.findViewById(R.id.settingButton).performClick();
		// MainActivity finishes itself when it opens another screen; Back there starts a new
		// chart, which next finds.
		assertTrue(main.isFinishing());
		SettingActivity settings = next(main, SettingActivity.class);
		settings.onBackPressed();
		main = next(settings, MainActivity.class);
		// The new chart reads MODE again, so it is still live with no reading: dashes, not a demo
		// sample.
		assertEquals(Arrays.asList("---", "0.0\u00b0C"), readouts(main));

		main.findViewById(R.id.languageButton).performClick();
		LanguageSettingsActivity language = next(main, LanguageSettingsActivity.class);
		language.onBackPressed();
		assertEquals(Arrays.asList("---", "0.0\u00b0C"), readouts(next(language, MainActivity.class)));
	}
}
