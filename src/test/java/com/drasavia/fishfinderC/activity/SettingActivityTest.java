package com.drasavia.fishfinderC.activity;

import static com.drasavia.fishfinderC.Chart.idle;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.drasavia.fishfinderC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/** Opens the dialog of a settings row and picks one of its entries. */
	public static AlertDialog pick(SettingActivity activity, int row, int entry) {
		ListView settings = (ListView) activity.findViewById(R.id.settingListView);
		settings.performItemClick(null, row, row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView values = (ListView) dialog.findViewById(R.id.settingValueListView);
		values.performItemClick(null, entry, entry);
		idle();
		return dialog;
	}

	/** The value that the settings list shows in a row. */
	public static Object shown(SettingActivity activity, int row) {
		ListView settings = (ListView) activity.findViewById(R.id.settingListView);
		return ((Map<?, ?>) settings.getAdapter().getItem(row)).get("settingItemValue");
	}

	public static String stored(SettingActivity activity, String key) {
		return activity.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getString(key, null);
	}

	@Test
	public void eachKindOfDialogStoresItsPickAndTheListShowsIt() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Stored at once: depth range row 3.
		AlertDialog dialog = pick(activity, 1, 3);
		assertEquals("3M", stored(activity, "DEPTHRANGE"));
		assertEquals("3M", shown(activity, 1));
		assertFalse(dialog.isShowing());
		// Stored through the handler: fish alarm L, in the default language, Chinese.
		dialog = pick(activity, 5, 1);
		assertEquals(activity.getString(R.string.fishAlarmL), stored(activity, "FISHALARM"));
		assertEquals("\u5927\u9c7c", shown(activity, 5));
		assertFalse(dialog.isShowing());
		// A feet unit shows the stored depth in feet; metres bring it back.
		pick(activity, 7, 1);
		assertEquals("Ft/\u00b0C", stored(activity, "UNIT"));
		assertEquals("9Ft", shown(activity, 1));
		assertEquals("3M", stored(activity, "DEPTHRANGE"));
		pick(activity, 7, 2);
		assertEquals("3M", shown(activity, 1));
	}
}
