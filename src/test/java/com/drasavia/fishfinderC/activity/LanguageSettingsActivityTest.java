/*
 * Drives LanguageSettingsActivity through its list as a user would: clicks a row, idles the main
 * looper so queued work runs, then reads the stored language code, the locale of the activity's
 * resources and each row's check image.
 */
package com.drasavia.fishfinderC.activity;

import static com.drasavia.fishfinderC.Chart.idle;
import static org.junit.Assert.*;

import android.content.Context;
import android.widget.ListView;

import com.drasavia.fishfinderC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingsActivityTest {

	private Object mark(ListView list, int row) {
		// Each adapter item is a map whose "languageCheckImg" entry holds the drawable id of that
		// row's mark.
		return ((Map<?, ?>) list.getAdapter().getItem(row)).get("languageCheckImg");
	}

	@Test
	public void pickingALanguageStoresItsCodeSwitchesTheLocaleAndMarksTheRow() {
		LanguageSettingsActivity activity = Robolectric.buildActivity(
				LanguageSettingsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.settingsLanguages);
		assertEquals(16, list.getCount());
		// Nothing stored yet: Chinese, row 1.
		assertEquals(R.drawable.check_mark, mark(list, 1));
		assertEquals(R.drawable.no, mark(list, 0));

		// Clicking the row that is already marked still applies its locale, so resources then give
		// the translated unit label.
		list.performItemClick(null, 1, 1);
		idle();
		assertEquals(Locale.SIMPLIFIED_CHINESE, activity.getResources().getConfiguration().locale);
		assertEquals("\u5355\u4f4d", activity.getString(R.string.unit));// 单位

		list.performItemClick(null, 0, 0);
		idle();
		assertEquals("en", activity.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
				.getString("LANGUAGE", null));
		assertEquals("Unit", activity.getString(R.string.unit));
		assertEquals(R.drawable.check_mark, mark(list, 0));
		assertEquals(R.drawable.no, mark(list, 1));

		// Row 3 maps to a locale with a country part as well as a language.
		list.performItemClick(null, 3, 3);
		idle();
		assertEquals(new Locale("es", "ES"), activity.getResources().getConfiguration().locale);
	}
}
