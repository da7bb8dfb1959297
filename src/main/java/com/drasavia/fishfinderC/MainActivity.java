package com.drasavia.fishfinderC;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.drasavia.fishfinderC.activity.LanguageSettingsActivity;
import com.drasavia.fishfinderC.activity.SettingActivity;
import com.drasavia.fishfinderC.common.TransferWIFIInfoToDb;
import com.drasavia.fishfinderC.entity.ConfigInfo;
import com.drasavia.fishfinderC.view.MyView;

/**
 * The main screen: the sonar chart, in the mode that EachStart stored, with buttons to the
 * settings and language screens.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/** True while the live link to the sonar device is connected. */
	public static volatile boolean isWifiOK = false;

	private String modle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		modle = getSharedPreferences("Fishdata", MODE_PRIVATE).getString("MODE", "DEMO");
		if (modle.equalsIgnoreCase("WORK")) {
			TransferWIFIInfoToDb.startLink();
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		MyView myView = new MyView(this, dm.widthPixels, dm.heightPixels, getConfigInfo(), modle);
		((FrameLayout) findViewById(R.id.chartLayout)).addView(myView, 0);
		findViewById(R.id.settingButton).setOnClickListener(this);
		findViewById(R.id.languageButton).setOnClickListener(this);
	}

	/**
	 * Settings and Language open a new MainActivity on Back, so this one closes when it opens
	 * them.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.settingButton) {
			startActivity(new Intent(this, SettingActivity.class));
		} else {
			startActivity(new Intent(this, LanguageSettingsActivity.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (modle.equalsIgnoreCase("WORK")) {
			TransferWIFIInfoToDb.stopLink();
		}
	}

	/**
	 * The settings that SettingActivity stored, with the same fallbacks as its getConfigInfo.
	 */
	private ConfigInfo getConfigInfo() {
		SharedPreferences sp = getSharedPreferences("CONFIG", MODE_PRIVATE);
		return new ConfigInfo(
				sp.getString("SEBSUTUVUTT", getString(R.string.sensitivityValueIII)),
				sp.getString("DEPTHRANGE", getString(R.string.depthValueAuto)),
				sp.getString("ZOOMRANGE", getString(R.string.zoomValueOff)),
				sp.getString("SHALLOWALARM", getString(R.string.shallowAlarmValueOff)),
				sp.getString("FISHID", getString(R.string.fishIDOn)),
				sp.getString("FISHALARM", getString(R.string.fishAlarmLMS)),
				Integer.valueOf(sp.getString("CHARTSPEED", getString(R.string.chartSpeedValueIII))),
				sp.getString("UNIT", getString(R.string.unitValueI)));
	}
}
