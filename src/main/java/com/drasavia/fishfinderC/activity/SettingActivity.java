/*
 * Presents the fish-finder settings as a list of eight labelled values and lets the user change
 * each one through a pop-up list. Values are stored as localized label strings in the CONFIG
 * preferences. getConfigInfo reads them, fills defaults, normalizes the labels and converts depth,
 * zoom and shallow-alarm labels between the metric and feet arrays. initSettingListView then
 * rebuilds the main list from the result. A choice is written either straight from a pop-up click
 * or through myHander, where each message code maps to one key and one label, and every write is
 * followed by a rebuild. The sensitivity choice alone is first sent through
 * FishFinderClient.sensitivitySettingFromWSDL on a worker thread, and the handler saves it only
 * after a SUCCESS reply.
 */
package com.drasavia.fishfinderC.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.drasavia.fishfinderC.MainActivity;
import com.drasavia.fishfinderC.R;
import com.drasavia.fishfinderC.common.CommonMethods;
import com.drasavia.fishfinderC.common.FishFinderClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own item click listener, so a tap on a main-list row at position 0 to 7 goes
 * straight to the method that builds that setting's pop-up.
 */
public class SettingActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * The main list of eight setting rows. Its adapter is replaced on every initSettingListView
	 * call, so it always shows the labels read by the latest getConfigInfo.
	 */
	private ListView settingListView;
	/**
	 * Refers to the list inside the most recently inflated pop-up. Each pop-up builder reassigns
	 * it, so it only ever points at the latest dialog's list.
	 */
	private ListView settingValueListView;

	/**
	 * These fields hold the label strings shown in the main list. getConfigInfo overwrites them on
	 * every rebuild, and the pop-up builders compare them case-insensitively against their row
	 * labels to place the check mark. They must therefore be non-null before any pop-up opens,
	 * which the fallbacks in getConfigInfo ensure.
	 */
	private String sensitivityValue = null;// 灵敏度
	private String depthRangeValue = null;// 海深
	private String zoomRangeValue = null;// 缩放
	private String shallowAlarmValue = null;// 浅水警报
	private String fishID = null;// 鱼形状分析
	private String fishAlarm = null;// 鱼类警报
	/**
	 * Read from the int key IFISHALARM, with default 0, on each rebuild.
	 */
	private int iFishAlarm = 0;// 颜色
	private String chartSpeed = null;// 海深变换速度
	private String unit = null;// 单位

	/**
	 * This holds the most recently shown dialog. Item listeners dismiss through this field, so
	 * opening another dialog replaces the one they will close. Message 100 carries its own.
	 */
	private Dialog dialog = null;
	/**
	 * Unit family for the depth, zoom and shallow-alarm pop-ups. "M" picks the metric arrays and
	 * any other value picks the feet arrays. getConfigInfo sets it to "M" for unitValueI or
	 * unitValueIII and to "F" otherwise, so the initial "M" only lasts until the first rebuild
	 * inside onCreate.
	 */
	private String deepModle = "M";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取语言设置
		SharedPreferences preferences = getSharedPreferences(
				"PREFERENCES", MODE_PRIVATE);
		// The default here is "zh", so a missing LANGUAGE key gives Simplified Chinese. Only a
		// stored empty string reaches the English branch below.
		String language = preferences.getString("LANGUAGE",
				"zh");
		if (language == null || language.length() <= 0) {
			// 切换至英文
			Resources resources = getResources();// 获得res资源对象
			Configuration config = resources.getConfiguration();// 获得设置对象
			DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
			config.locale = Locale.ENGLISH; // 英文语言
			resources.updateConfiguration(config, dm);
		} else {
			// 切换语言
			Resources resources = getResources();// 获得res资源对象
			Configuration config = resources.getConfiguration();// 获得设置对象
			DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
			// A code with no branch below leaves config.locale as the current configuration
			// already had it, and that configuration is then written back unchanged.
			if ("zh".equals(language)) {
				config.locale = Locale.SIMPLIFIED_CHINESE; // 简体中文
			} else if ("en".equals(language)) {
				config.locale = Locale.ENGLISH; // 英文语言
			} else if ("de".equals(language)) {
				config.locale = Locale.GERMANY; // 德语语言
			} else if ("es_es".equals(language)) {
				config.locale = new Locale("es", "ES"); // 西班牙
			} else if ("ru_ru".equals(language)) {
				config.locale = new Locale("ru", "RU"); // 俄罗斯
			} else if ("fr".equals(language)) {
				config.locale = Locale.FRENCH; // 法语语言
			} else if ("ko".equals(language)) {
				config.locale = Locale.KOREAN; // 朝鲜语语言
			} else if ("pt_pt".equals(language)) {
				config.locale = new Locale("pt", "PT"); // 葡萄牙
			} else if ("ja".equals(language)) {
				config.locale = Locale.JAPAN; // 日语语言
			} else if ("hu_hu".equals(language)) {// 匈牙利
				config.locale = new Locale("hu", "HU");
			} else if ("nl_nl".equals(language)) {// 荷兰
				config.locale = new Locale("nl", "NL");
			} else if ("pl_pl".equals(language)) {// 波兰
				config.locale = new Locale("pl", "PL");
			} else if ("ro_ro".equals(language)) {// 罗马尼亚
				config.locale = new Locale("ro", "RO");
			} else if ("cs".equals(language)) {// 捷克
				config.locale = new Locale("cs", "CZ");
			} else if ("sk".equals(language)) {// 斯洛伐克
				config.locale = new Locale("sk", "SK");
			}	else if ("it".equals(language)) {// 意大利
				config.locale = new Locale("it", "IT");
			}
			// The shared Resources configuration is updated before setContentView, so the inflated
			// layout and the getString calls in initSettingListView resolve in the chosen locale.
			resources.updateConfiguration(config, dm);
		}

		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title window feature is requested just above and must come before setContentView,
		// because window features cannot be requested once content has been added.
		setContentView(R.layout.setting);

		// 设定程序界面
		initSettingListView();
	}

	@Override
	public void onBackPressed() {
		// 跳转到MainActivity画面
		Intent it = new Intent();
		// A fresh MainActivity is launched explicitly instead of relying on the back stack. finish
		// marks this screen to close, startActivity opens the main screen, and super.onBackPressed
		// is still called after that launch.
		it.setClass(SettingActivity.this, MainActivity.class);
		finish();
		startActivity(it);

		super.onBackPressed();
	}

	/**
	 * 设定程序界面
	 */
	private void initSettingListView() {
		// 从sharedPreferences中获取配置数据
		getConfigInfo();
		// getConfigInfo must run before the arrays are built, because it refreshes both the label
		// fields used here and the deepModle value read later by the depth, zoom and shallow-alarm
		// pop-ups.
		settingListView = findViewById(R.id.settingListView);
		String[] settingItems;
		String[] settingItemValues;
		List<HashMap<String, Object>> settingItemList = new ArrayList<HashMap<String, Object>>();
		// The order of these two parallel arrays fixes the row positions that onItemClick handles:
		// 0 sensitivity, 1 depth, 2 zoom, 3 shallow alarm, 4 fish shape, 5 fish alarm, 6 chart
		// speed, 7 unit. Both arrays must keep the same length and order.
		settingItems = new String[] { getString(R.string.sensitivity),
				getString(R.string.depth_range), getString(R.string.zoom_range),
				getString(R.string.shallow_alarm), getString(R.string.fish_ID),
				getString(R.string.fish_alarm), getString(R.string.chart_speed),
				getString(R.string.unit), };
		settingItemValues = new String[] { sensitivityValue, depthRangeValue, zoomRangeValue, shallowAlarmValue,
				fishID,
				fishAlarm, chartSpeed, unit, };
		// Each row map binds settingItem and settingItemValue to the two text views of
		// setting_item. Row i pairs settingItems[i] with settingItemValues[i].
		for (int i = 0, len = settingItems.length; i < len; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("settingItem", settingItems[i]);
			map.put("settingItemValue", settingItemValues[i]);
			settingItemList.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, settingItemList,
				R.layout.setting_item, new String[] { "settingItem",
						"settingItemValue" }, new int[] { R.id.settingItem,
						R.id.settingItemValue });
		// A new adapter is set on each call, so the list picks up values saved a moment earlier.
		// The click listener is registered again each time as well.
		settingListView.setAdapter(mSimpleAdapter);
		settingListView.setOnItemClickListener(this);
	}

	/**
	 * 响应ListView item被点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions outside 0 to 7 reach the default case and do nothing.
		switch (position) {
		case 0: {
			// 灵敏度设定
			sensitivitySetting();
		}
			break;
		case 1: { // 海深设置
			depthRangeSetting();
		}
			break;
		case 2: { // 缩放设置
			zoomRangeSetting();
		}
			break;
		case 3: { // 浅水警报
			shallowAlarmSetting();
		}
			break;
		case 4: { // 鱼形状分析
			fishIDSetting();
		}
			break;
		case 5: { // 鱼类警报
			fishAlarmSetting();
		}
			break;
		case 6: { // 图表速度
			chartSpeedSetting();
		}
			break;
		case 7: { // 单位
			unitSetting();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 灵敏度设定
	 */
	private void sensitivitySetting() {
		// 灵敏度Dialog
		LayoutInflater factory = LayoutInflater.from(SettingActivity.this);
		// Every pop-up inflates a fresh view from the shared sensitivity_setting layout, so no row
		// state carries over from an earlier dialog.
		View sensitivitySettingView = factory.inflate(
				R.layout.sensitivity_setting, null);
		settingValueListView = sensitivitySettingView
				.findViewById(R.id.settingValueListView);
		// 灵敏度
		List<HashMap<String, Object>> sensitivityListItem = new ArrayList<HashMap<String, Object>>();
		// Row i of this array stands for level i + 1 in the worker's call and for message code 11
		// + i in the handler.
		String[] sensitivityValues = { getString(R.string.sensitivityValueI),
				getString(R.string.sensitivityValueII),
				getString(R.string.sensitivityValueIII),
				getString(R.string.sensitivityValueIV),
				getString(R.string.sensitivityValueV), };
		for (String str : sensitivityValues) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sensitivityValueItem", str);
			// sensitivityValue must be non-null here. getConfigInfo falls back to
			// sensitivityValueIII, so when nothing has been stored yet, row 2 carries the check
			// mark.
			if (sensitivityValue.equalsIgnoreCase(str)) {
				map.put("sensitivityCheckImg", R.drawable.check_mark);
			}
			sensitivityListItem.add(map);
		}
		// sensitivityValueItem binds the row label and sensitivityCheckImg binds the check image.
		// All eight pop-ups reuse these keys and the sensitivity_setting_item layout.
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(SettingActivity.this,
				sensitivityListItem, R.layout.sensitivity_setting_item,
				new String[] { "sensitivityValueItem", "sensitivityCheckImg" },
				new int[] { R.id.sensitivityValueItem, R.id.sensitivityCheckImg });
		settingValueListView.setAdapter(mSimpleAdapter);
		settingValueListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// The dialog field is read on the UI thread at the moment of the click, and
					// then one worker thread starts per click. Two quick taps start two requests,
					// and each of them ends with its own close message for the captured dialog.
					public void onItemClick(final AdapterView<?> parent,
							final View view, final int position, long id) {
						// The dialog that this click closes, whatever dialog is open when the
						// device answers.
						final Dialog sensitivityDialog = dialog;
						// 灵敏度参数
						new Thread(new Runnable() {
							// The FishFinderClient call runs off the UI thread so that it does not
							// block it. Its outcome reaches the screen only through messages
							// posted to myHander.
							public void run() {
								// 获取Preferences
								SharedPreferences preferences = getSharedPreferences(
										"FISHFOUNDER",
										MODE_PRIVATE);
								Message message = new Message();
								// Position p sends level p + 1 and message code 11 + p. For
								// example, the third row, position 2, sends level 3 and, after a
								// SUCCESS reply, code 13, which the handler stores as
								// sensitivityValueIII under SEBSUTUVUTT.
								switch (position) {
								case 0: {// 灵敏度 1
									message.what = 11;
									String result = FishFinderClient
											.sensitivitySettingFromWSDL(1);
									// equalsIgnoreCase is called on the returned string, so
									// sensitivitySettingFromWSDL must return a non-null value. A
									// reply other than SUCCESS sends no save message, which leaves
									// the stored sensitivity as it was.
									if (result.equalsIgnoreCase("SUCCESS")) {
										// Both messages go to the same handler queue from this one
										// thread. The save and list rebuild for codes 11 to 15
										// therefore run before the code 100 dismissal.
										myHander.sendMessage(message);
									}
								}
									break;
								case 1: {// 灵敏度 2
									message.what = 12;
									String result = FishFinderClient
											.sensitivitySettingFromWSDL(2);
									if (result.equalsIgnoreCase("SUCCESS")) {
										myHander.sendMessage(message);
									}
								}
									break;
								case 2: {// 灵敏度 3
									message.what = 13;

									String result = FishFinderClient
											.sensitivitySettingFromWSDL(3);
									if (result.equalsIgnoreCase("SUCCESS")) {
										myHander.sendMessage(message);
									}
								}
									break;
								case 3: {// 灵敏度 4
									message.what = 14;

									String result = FishFinderClient
											.sensitivitySettingFromWSDL(4);
									if (result.equalsIgnoreCase("SUCCESS")) {
										myHander.sendMessage(message);
									}
								}
									break;
								case 4: {// 灵敏度 5
									message.what = 15;

									String result = FishFinderClient
											.sensitivitySettingFromWSDL(5);
									if (result.equalsIgnoreCase("SUCCESS")) {
										myHander.sendMessage(message);
									}
								}
									break;
								// A position past 4 makes no call and sends no save, but it still
								// falls through to the close message after the switch.
								default:
									break;
								}
								// 关闭dialog
								myHander.obtainMessage(100, sensitivityDialog).sendToTarget();
							}
						}).start();
					}
				});
		// The positive button carries the cancel label and an empty listener. AlertDialog closes
		// itself after a button click, so no code is needed to cancel.
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setTitle(R.string.sensitivity);
		builder.setView(sensitivitySettingView);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// The dialog field is assigned before show, and the row listener reads it only on a click,
		// so it is set by the time a row can be tapped.
		dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * 海深设定
	 */
	private void depthRangeSetting() {
		LayoutInflater factory = LayoutInflater.from(SettingActivity.this);
		View sensitivitySettingView = factory.inflate(
				R.layout.sensitivity_setting, null);
		settingValueListView = sensitivitySettingView
				.findViewById(R.id.settingValueListView);
		// 深度
		String[] depthvalue;
		List<HashMap<String, Object>> sensitivityListItem = new ArrayList<HashMap<String, Object>>();
		// deepModle picks which array supplies the rows. The labels differ, but the click handler
		// relies on both arrays keeping the same positions.
		if (deepModle.equalsIgnoreCase("M")) {
			depthvalue = getResources().getStringArray(R.array.depthvalueM);
			for (String str : depthvalue) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sensitivityValueItem", str);
				// depthRangeValue has already been converted by getConfigInfo into the current
				// unit's array, so a label saved from the metric array still finds its feet row
				// here.
				if (depthRangeValue.equalsIgnoreCase(str)) {
					map.put("sensitivityCheckImg", R.drawable.check_mark);
				}
				sensitivityListItem.add(map);
			}
		} else {
			depthvalue = getResources().getStringArray(R.array.depthvalueFt);
			for (String strFt : depthvalue) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sensitivityValueItem", strFt);
				if (depthRangeValue.equalsIgnoreCase(strFt)) {
					map.put("sensitivityCheckImg", R.drawable.check_mark);
				}
				sensitivityListItem.add(map);
			}
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(SettingActivity.this,
				sensitivityListItem, R.layout.sensitivity_setting_item,
				new String[] { "sensitivityValueItem", "sensitivityCheckImg" },
				new int[] { R.id.sensitivityValueItem, R.id.sensitivityCheckImg });
		settingValueListView.setAdapter(mSimpleAdapter);
		settingValueListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 is the auto entry. Any other position is saved as the metric
						// label of that row in either unit mode. The next getConfigInfo converts it
						// to the current unit's array.
						if (position == 0) {
							configInfoSave("DEPTHRANGE",
									getString(R.string.depthValueAuto));
						} else {
							// For example, in feet mode a tap on row 3 stores depthvalueM[3]. The
							// next getConfigInfo finds that label at index 3 of depthvalueM and
							// shows depthvalueFt[3], which puts the check mark back on row 3.
							configInfoSave("DEPTHRANGE", getResources()
									.getStringArray(R.array.depthvalueM)[position]);
						}
						// The list is rebuilt before the dialog is dismissed, so the main list
						// shows the converted label at once. The dismiss goes through the dialog
						// field.
						initSettingListView();
						dialog.dismiss();
					}
				});
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setTitle(R.string.depth_range);
		builder.setView(sensitivitySettingView);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * 缩放设定
	 */
	private void zoomRangeSetting() {
		LayoutInflater factory = LayoutInflater.from(SettingActivity.this);
		View sensitivitySettingView = factory.inflate(
				R.layout.sensitivity_setting, null);
		settingValueListView = sensitivitySettingView
				.findViewById(R.id.settingValueListView);
		// 缩放
		String[] zoomrangeValue;
		List<HashMap<String, Object>> sensitivityListItem = new ArrayList<HashMap<String, Object>>();
		// The same scheme as depth: zoomValueM and zoomValueFt must line up index by index,
		// because a tap stores zoomValueM[position] whichever array was shown.
		if (deepModle.equalsIgnoreCase("M")) {
			zoomrangeValue = getResources().getStringArray(R.array.zoomValueM);
			for (String str : zoomrangeValue) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sensitivityValueItem", str);
				if (zoomRangeValue.equalsIgnoreCase(str)) {
					map.put("sensitivityCheckImg", R.drawable.check_mark);
				}
				sensitivityListItem.add(map);
			}
		} else {
			zoomrangeValue = getResources().getStringArray(R.array.zoomValueFt);
			for (String str : zoomrangeValue) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sensitivityValueItem", str);
				if (zoomRangeValue.equalsIgnoreCase(str)) {
					map.put("sensitivityCheckImg", R.drawable.check_mark);
				}
				sensitivityListItem.add(map);
			}
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(SettingActivity.this,
				sensitivityListItem, R.layout.sensitivity_setting_item,
				new String[] { "sensitivityValueItem", "sensitivityCheckImg" },
				new int[] { R.id.sensitivityValueItem, R.id.sensitivityCheckImg });
		settingValueListView.setAdapter(mSimpleAdapter);
		settingValueListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 stores the localized off label, and any other position stores
						// the metric label of that row.
						if (position == 0) {
							configInfoSave("ZOOMRANGE",
									getString(R.string.zoomValueOff));
						} else {	
							// Position 0 never reads the array, so zoomValueOff is stored rather
							// than zoomValueM[0]. Position 3 in feet mode stores zoomValueM[3],
							// which is displayed later as zoomValueFt[3].
							configInfoSave("ZOOMRANGE", getResources()
									.getStringArray(R.array.zoomValueM)[position]);
						}
						// 初始化
						initSettingListView();
						// dialog退出
						dialog.dismiss();
					}
				});
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setTitle(R.string.zoom_range);
		builder.setView(sensitivitySettingView);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * 浅水警报设定
	 */
	private void shallowAlarmSetting() {
		LayoutInflater factory = LayoutInflater.from(SettingActivity.this);
		View sensitivitySettingView = factory.inflate(
				R.layout.sensitivity_setting, null);
		settingValueListView = sensitivitySettingView
				.findViewById(R.id.settingValueListView);
		// 浅水警报
		String[] shallowAlarmValues;
		List<HashMap<String, Object>> shallowAlarmListItem = new ArrayList<HashMap<String, Object>>();
		// shallowAlarmValueM and shallowAlarmValueFt must be parallel, for the same reason as the
		// depth and zoom arrays.
		if (deepModle.equalsIgnoreCase("M")) {
			shallowAlarmValues = getResources()
					.getStringArray(R.array.shallowAlarmValueM);
			for (String str : shallowAlarmValues) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sensitivityValueItem", str);
				if (shallowAlarmValue.equalsIgnoreCase(str)) {
					map.put("sensitivityCheckImg", R.drawable.check_mark);
				}
				shallowAlarmListItem.add(map);
			}
		} else {
			shallowAlarmValues = getResources()
					.getStringArray(R.array.shallowAlarmValueFt);
			for (String str : shallowAlarmValues) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sensitivityValueItem", str);
				if (shallowAlarmValue.equalsIgnoreCase(str)) {
					map.put("sensitivityCheckImg", R.drawable.check_mark);
				}
				shallowAlarmListItem.add(map);
			}
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(SettingActivity.this,
				shallowAlarmListItem, R.layout.sensitivity_setting_item,
				new String[] { "sensitivityValueItem", "sensitivityCheckImg" },
				new int[] { R.id.sensitivityValueItem, R.id.sensitivityCheckImg });
		settingValueListView.setAdapter(mSimpleAdapter);
		settingValueListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 stores the localized off label, and any other position stores
						// the metric label of that row.
						if (position == 0) {
							configInfoSave(
									"SHALLOWALARM",
									getString(R.string.shallowAlarmValueOff));
						} else {
							// In either unit mode, position 2 stores shallowAlarmValueM[2].
							// getConfigInfo turns it into shallowAlarmValueFt[2] while the unit
							// selects feet.
							configInfoSave(
									"SHALLOWALARM",
									getResources().getStringArray(
											R.array.shallowAlarmValueM)[position]);
						}
						// 初始化
						initSettingListView();
						// dialog退出
						dialog.dismiss();
					}
				});
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setTitle(R.string.shallow_alarm);
		builder.setView(sensitivitySettingView);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * 鱼群识别分析
	 */
	private void fishIDSetting() {
		LayoutInflater factory = LayoutInflater.from(SettingActivity.this);
		View sensitivitySettingView = factory.inflate(
				R.layout.sensitivity_setting, null);
		settingValueListView = sensitivitySettingView
				.findViewById(R.id.settingValueListView);
		// 鱼形状分析
		List<HashMap<String, Object>> sensitivityListItem = new ArrayList<HashMap<String, Object>>();
		String[] sensitivityValues = { getString(R.string.fishIDOff),
				getString(R.string.fishIDOn), };
		for (String str : sensitivityValues) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sensitivityValueItem", str);
			// getConfigInfo replaces a stored value that CommonMethods recognizes as off or on
			// with fishIDOff or fishIDOn of the current locale, so that value can match one of
			// these two rows.
			if (fishID.equalsIgnoreCase(str)) {
				map.put("sensitivityCheckImg", R.drawable.check_mark);
			}
			sensitivityListItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(SettingActivity.this,
				sensitivityListItem, R.layout.sensitivity_setting_item,
				new String[] { "sensitivityValueItem", "sensitivityCheckImg" },
				new int[] { R.id.sensitivityValueItem, R.id.sensitivityCheckImg });
		settingValueListView.setAdapter(mSimpleAdapter);
		settingValueListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Unlike sensitivity, this choice is only saved locally. The message is
						// queued to myHander on this same UI thread, so dismiss runs first, and
						// the save and rebuild follow on a later turn of the message loop.
						Message message = new Message();
						switch (position) {
						case 0: { // 鱼群识别分析 Off
							// Codes 51 and 52 are stored as fishIDOff and fishIDOn under FISHID.
							message.what = 51;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						case 1: { // 鱼群识别分析 On
							message.what = 52;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						default:
							break;
						}
					}
				});
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setTitle(R.string.fish_ID);
		builder.setView(sensitivitySettingView);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * 鱼类警报设定
	 */
	private void fishAlarmSetting() {
		LayoutInflater factory = LayoutInflater.from(SettingActivity.this);
		View sensitivitySettingView = factory.inflate(
				R.layout.sensitivity_setting, null);
		settingValueListView = sensitivitySettingView
				.findViewById(R.id.settingValueListView);
		// 鱼类警报数据
		List<HashMap<String, Object>> fishAlarmListItem = new ArrayList<HashMap<String, Object>>();
		// The row order Off, L, L + M, L + M + S matches codes 61 to 64 in the handler.
		String[] fishAlarmValues = { getString(R.string.fishAlarmOff),
				getString(R.string.fishAlarmL), getString(R.string.fishAlarmLM),
				getString(R.string.fishAlarmLMS), };
		for (String str : fishAlarmValues) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sensitivityValueItem", str);
			// getConfigInfo turns the default and several English or Chinese stored forms into
			// these localized strings, which lets this comparison match after a language change.
			if (fishAlarm.equalsIgnoreCase(str)) {
				map.put("sensitivityCheckImg", R.drawable.check_mark);
			}
			fishAlarmListItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(SettingActivity.this,
				fishAlarmListItem, R.layout.sensitivity_setting_item,
				new String[] { "sensitivityValueItem", "sensitivityCheckImg" },
				new int[] { R.id.sensitivityValueItem, R.id.sensitivityCheckImg });
		settingValueListView.setAdapter(mSimpleAdapter);
		settingValueListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Message message = new Message();
						switch (position) {
						case 0: { // 鱼类警报 Off
							message.what = 61;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						case 1: { // 鱼类警报 L
							message.what = 62;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						case 2: { // 鱼类警报 L + M
							message.what = 63;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						case 3: { // 鱼类警报 L + M + S
							message.what = 64;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						default:
							break;
						}
					}
				});
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setTitle(R.string.fish_alarm);
		builder.setView(sensitivitySettingView);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * 图表速度设定
	 */
	private void chartSpeedSetting() {
		LayoutInflater factory = LayoutInflater.from(SettingActivity.this);
		View sensitivitySettingView = factory.inflate(
				R.layout.sensitivity_setting, null);
		settingValueListView = sensitivitySettingView
				.findViewById(R.id.settingValueListView);
		// 图表速度
		List<HashMap<String, Object>> sensitivityListItem = new ArrayList<HashMap<String, Object>>();
		// Row p maps to code 71 + p. For example, the default third row maps to 73 and
		// chartSpeedValueIII under CHARTSPEED.
		String[] sensitivityValues = { getString(R.string.chartSpeedValueI),
				getString(R.string.chartSpeedValueII),
				getString(R.string.chartSpeedValueIII),
				getString(R.string.chartSpeedValueIV),
				getString(R.string.chartSpeedValueV), };
		for (String str : sensitivityValues) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sensitivityValueItem", str);
			if (chartSpeed.equalsIgnoreCase(str)) {
				map.put("sensitivityCheckImg", R.drawable.check_mark);
			}
			sensitivityListItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(SettingActivity.this,
				sensitivityListItem, R.layout.sensitivity_setting_item,
				new String[] { "sensitivityValueItem", "sensitivityCheckImg" },
				new int[] { R.id.sensitivityValueItem, R.id.sensitivityCheckImg });
		settingValueListView.setAdapter(mSimpleAdapter);
		settingValueListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Message message = new Message();
						switch (position) {
						case 0: { // 图表速度 1
							message.what = 71;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						case 1: { // 图表速度 2
							message.what = 72;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						case 2: { // 图表速度 3
							message.what = 73;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						case 3: { // 图表速度 4
							message.what = 74;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						case 4: { // 图表速度 5
							message.what = 75;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						default:
							break;
						}
					}
				});
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setTitle(R.string.chart_speed);
		builder.setView(sensitivitySettingView);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * 单位设定
	 */
	private void unitSetting() {
		LayoutInflater factory = LayoutInflater.from(SettingActivity.this);
		View sensitivitySettingView = factory.inflate(
				R.layout.sensitivity_setting, null);
		settingValueListView = sensitivitySettingView
				.findViewById(R.id.settingValueListView);
		// 单位
		List<HashMap<String, Object>> sensitivityListItem = new ArrayList<HashMap<String, Object>>();
		// Rows 0 and 2 select metric depth and rows 1 and 3 select feet. This matches both the
		// unitValueI/unitValueIII test in getConfigInfo and the deepModle values the handler sets
		// for codes 81 to 84.
		String[] sensitivityValues = { getString(R.string.unitValueI),
				getString(R.string.unitValueII), getString(R.string.unitValueIII),
				getString(R.string.unitValueIV), };
		for (String str : sensitivityValues) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sensitivityValueItem", str);
			if (unit.equalsIgnoreCase(str)) {
				map.put("sensitivityCheckImg", R.drawable.check_mark);
			}
			sensitivityListItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(SettingActivity.this,
				sensitivityListItem, R.layout.sensitivity_setting_item,
				new String[] { "sensitivityValueItem", "sensitivityCheckImg" },
				new int[] { R.id.sensitivityValueItem, R.id.sensitivityCheckImg });
		settingValueListView.setAdapter(mSimpleAdapter);
		settingValueListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Message message = new Message();
						switch (position) {
						case 0: { // m M
							message.what = 81;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						case 1: { // f M
							message.what = 82;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						case 2: { // m F
							message.what = 83;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						case 3: { // f F
							message.what = 84;
							myHander.sendMessage(message);
							// dialog退出
							dialog.dismiss();
						}
							break;
						default:
							break;
						}
					}
				});
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setTitle(R.string.unit);
		builder.setView(sensitivitySettingView);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * 
	 * configInfoSave
	 * 
	 * 保存配置数据
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * 
	 */
	protected void configInfoSave(String key, String value) {
		// 获取用户参数
		SharedPreferences sp = getSharedPreferences(
				"CONFIG", MODE_PRIVATE);
		// The file name CONFIG must match the one getConfigInfo reads, or saved values would never
		// reach the screen.
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(key, value);
		// commit updates the preferences synchronously, so the initSettingListView call that each
		// caller makes right after this reads the new value.
		ed.commit();
	}

	/**
	 * 从配置文件里读取参数
	 */
	private void getConfigInfo() {
		// 语言读取
		SharedPreferences lang = getSharedPreferences(
				"PREFERENCES", MODE_PRIVATE);

		// Unlike onCreate, the default here is an empty string, so a missing LANGUAGE key leaves
		// the current locale untouched instead of choosing Simplified Chinese.
		String language = lang.getString("LANGUAGE", "");
		if (language != null && language.length() > 0) {
			// 切换语言
			Resources resources = getResources();// 获得res资源对象
			Configuration config = resources.getConfiguration();// 获得设置对象
			DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
			// A code without a branch in this chain, "it" among them, keeps the locale already
			// held by the Resources configuration, which onCreate set.
			if ("zh".equals(language)) {
				config.locale = Locale.SIMPLIFIED_CHINESE; // 简体中文
			} else if ("en".equals(language)) {
				config.locale = Locale.ENGLISH; // 英文语言
			} else if ("de".equals(language)) {
				config.locale = Locale.GERMANY; // 德语语言
			} else if ("ru_ru".equals(language)) {
				config.locale = new Locale("ru", "RU"); // 俄语
			} else if ("ko".equals(language)) {
				config.locale = Locale.KOREAN; // 韩语语言
			} else if ("pt_pt".equals(language)) {
				config.locale = new Locale("pt", "PT"); // 葡萄牙
			} else if ("ja".equals(language)) {
				config.locale = Locale.JAPAN; // 日语语言
			} else if ("es_es".equals(language)) {
				config.locale = new Locale("es", "ES"); // 西班牙
			} else if ("fr".equals(language)) {
				config.locale = Locale.FRENCH; // 法语语言
			} else if ("nl_nl".equals(language)) {
				config.locale = new Locale("nl", "NL");// 荷兰
			} else if ("pl_pl".equals(language)) {
				config.locale = new Locale("pl", "PL");// 波兰
			} else if ("hu_hu".equals(language)) {
				config.locale = new Locale("hu", "HU");// 匈牙利
			} else if ("ro_ro".equals(language)) {
				config.locale = new Locale("ro", "RO");// 罗马尼亚
			} else if ("cs".equals(language)) {// 捷克
				config.locale = new Locale("cs", "CZ");
			} else if ("sk".equals(language)) {// 斯洛伐克
				config.locale = new Locale("sk", "SK");
			}
			// This runs on every rebuild, so the getString fallbacks and array lookups below use
			// the current locale.
			resources.updateConfiguration(config, dm);
		}

		// 获取preferences数据
		SharedPreferences sharedPreferences = getSharedPreferences(
				"CONFIG", MODE_PRIVATE);
		// Every label comes from CONFIG. The key SEBSUTUVUTT must match the one the handler writes
		// for codes 11 to 15.
		sensitivityValue = sharedPreferences.getString(
				"SEBSUTUVUTT", null);
		depthRangeValue = sharedPreferences
				.getString("DEPTHRANGE", null);
		zoomRangeValue = sharedPreferences
				.getString("ZOOMRANGE", null);
		shallowAlarmValue = sharedPreferences.getString(
				"SHALLOWALARM", null);
		// fishID and fishAlarm get localized defaults here, while the other string keys can come
		// back null and rely on the fallbacks below.
		fishID = sharedPreferences.getString(
				"FISHID", getString(R.string.fishIDOn));
		fishAlarm = sharedPreferences.getString(
				"FISHALARM", getString(R.string.fishAlarmLMS));
		iFishAlarm = sharedPreferences.getInt(
				"IFISHALARM", 0);
		chartSpeed = sharedPreferences.getString(
				"CHARTSPEED", null);
		unit = sharedPreferences.getString("UNIT",
				null);
		// 初始化设置
		if (sensitivityValue == null) {
			sensitivityValue = getString(R.string.sensitivityValueIII);
		}
		// When CommonMethods reports the stored text as auto or off, it is replaced with the label
		// of the current locale, so a value saved under another language still matches row 0 of
		// its pop-up.
		if (depthRangeValue == null
				|| new CommonMethods().isAuto(depthRangeValue)) {
			depthRangeValue = getString(R.string.depthValueAuto);
		}
		if (zoomRangeValue == null
				|| new CommonMethods().isOFF(zoomRangeValue)) {
			zoomRangeValue = getString(R.string.zoomValueOff);
		}
		if (shallowAlarmValue == null
				|| new CommonMethods().isOFF(shallowAlarmValue)) {
			shallowAlarmValue = getString(R.string.shallowAlarmValueOff);
		}
		if (fishID == null || new CommonMethods().isOFF(fishID)) {
			fishID = getString(R.string.fishIDOff);
		} else if (new CommonMethods().isOn(fishID)) {
			fishID = getString(R.string.fishIDOn);
		}
		if (fishAlarm == null || new CommonMethods().isOFF(fishAlarm)) {
			fishAlarm = getString(R.string.fishAlarmOff);
		}
		// These three checks are separate ifs rather than an else chain. Each maps an English or
		// Chinese stored form of a fish-alarm choice to the current localized label.
		if (fishAlarm.equalsIgnoreCase("L") || fishAlarm.equalsIgnoreCase("\u5927\u9c7c")) {// "\u5927\u9c7c=大鱼"
			fishAlarm = getString(R.string.fishAlarmL);
		}
		if (fishAlarm.equalsIgnoreCase("L + M")  || fishAlarm.equalsIgnoreCase("\u5927\u9c7c+\u4e2d\u9c7c")) {// "大鱼+中鱼"
			fishAlarm = getString(R.string.fishAlarmLM);
		}
		if (fishAlarm.equalsIgnoreCase("L + M + S") || fishAlarm.equalsIgnoreCase("\u5927\u9c7c +\u4e2d\u9c7c+\u5c0f\u9c7c")) {// "大鱼 +中鱼+小鱼"
			fishAlarm = getString(R.string.fishAlarmLMS);
		}
		if (chartSpeed == null) {
			chartSpeed = getString(R.string.chartSpeedValueIII);
		}
		if (unit == null) {
			unit = getString(R.string.unitValueI);
		}

		// 单位确定
		String[] metricArr = getResources().getStringArray(R.array.depthvalueM);
		String[] feetArr = getResources().getStringArray(R.array.depthvalueFt);
		String[] zoomMetric = getResources().getStringArray(R.array.zoomValueM);
		String[] zoomFeet = getResources().getStringArray(R.array.zoomValueFt);
		String[] shallowMetric = getResources().getStringArray(
				R.array.shallowAlarmValueM);
		String[] shallowFeet = getResources().getStringArray(
				R.array.shallowAlarmValueFt);
		// unitValueI and unitValueIII select metric depth, and any other unit string selects feet.
		if (unit.equalsIgnoreCase(getString(R.string.unitValueI))
				|| unit.equalsIgnoreCase(getString(R.string.unitValueIII))) {
			// 当地单位为米时候，英尺转换为米制（自动除外）
			deepModle = "M";
			// 海深
			for (int i = 0; i < feetArr.length; i++) {
				// With metric depth, a label stored from the feet array, for instance feetArr[4],
				// becomes metricArr[4]. A label found in neither array stays as it is.
				if (depthRangeValue.equalsIgnoreCase(feetArr[i])) {
					depthRangeValue = metricArr[i];
				}
			}
			// 缩放
			for (int i = 0; i < zoomFeet.length; i++) {
				if (zoomRangeValue.equalsIgnoreCase(zoomFeet[i])) {
					zoomRangeValue = zoomMetric[i];
				}
			}
			// 浅水警报
			for (int i = 0; i < shallowFeet.length; i++) {
				if (shallowAlarmValue.equalsIgnoreCase(shallowFeet[i])) {
					shallowAlarmValue = shallowMetric[i];
				}
			}
		} else {
			// 当地单位为英尺时候，公制转换为英尺（自动除外）
			deepModle = "F";
			// 海深
			for (int i = 0; i < metricArr.length; i++) {
				// In feet mode, the metric labels that the pop-ups always store, such as
				// metricArr[4], become feetArr[4] for display.
				if (depthRangeValue.equalsIgnoreCase(metricArr[i])) {
					depthRangeValue = feetArr[i];
				}
			}
			// 缩放
			for (int i = 0; i < zoomMetric.length; i++) {
				if (zoomRangeValue.equalsIgnoreCase(zoomMetric[i])) {
					zoomRangeValue = zoomFeet[i];
				}
			}
			// 浅水警报
			for (int i = 0; i < shallowMetric.length; i++) {
				if (shallowAlarmValue.equalsIgnoreCase(shallowMetric[i])) {
					shallowAlarmValue = shallowFeet[i];
				}
			}
		}
	}

	/**
	 * Handler:跟客户端界面交互用的
	 */
	private Handler myHander = new Handler() {
		// The Handler is constructed with the activity on the main thread and binds to that
		// thread's looper, so handleMessage runs there and may touch views. Each code saves one
		// label under one key and then rebuilds the list.
		public void handleMessage(Message msg) {
			// Codes 11 to 15 come only from the sensitivity worker, after a SUCCESS reply.
			if (msg.what == 11) {
				// 灵敏度 1
				configInfoSave(
						"SEBSUTUVUTT",
						getString(R.string.sensitivityValueI));
				initSettingListView();
			} else if (msg.what == 12) {
				// 灵敏度 2
				configInfoSave(
						"SEBSUTUVUTT",
						getString(R.string.sensitivityValueII));
				initSettingListView();
			} else if (msg.what == 13) {
				// 灵敏度 3
				configInfoSave(
						"SEBSUTUVUTT",
						getString(R.string.sensitivityValueIII));
				initSettingListView();
			} else if (msg.what == 14) {
				// 灵敏度 4
				configInfoSave(
						"SEBSUTUVUTT",
						getString(R.string.sensitivityValueIV));
				initSettingListView();
			} else if (msg.what == 15) {
				// 灵敏度 5
				configInfoSave(
						"SEBSUTUVUTT",
						getString(R.string.sensitivityValueV));
				initSettingListView();
			} else if (msg.what == 21) {
				// 海深设定 自动
				configInfoSave("DEPTHRANGE",
						getString(R.string.depthValueAuto));
				// Codes 21 to 28, 31 to 38 and 41 to 48 store depth, zoom and shallow-alarm labels
				// directly from string resources, each followed by a rebuild like the other codes.
				initSettingListView();
			} else if (msg.what == 22) {
				// 海深设定 I
				configInfoSave("DEPTHRANGE",
						getString(R.string.depthValueI));
				initSettingListView();
			} else if (msg.what == 23) {
				// 海深设定 II
				configInfoSave("DEPTHRANGE",
						getString(R.string.depthValueII));
				initSettingListView();
			} else if (msg.what == 24) {
				// 海深设定 III
				configInfoSave("DEPTHRANGE",
						getString(R.string.depthValueIII));
				initSettingListView();
			} else if (msg.what == 25) {
				// 海深设定 IV
				configInfoSave("DEPTHRANGE",
						getString(R.string.depthValueIV));
				initSettingListView();
			} else if (msg.what == 26) {
				// 海深设定 V
				configInfoSave("DEPTHRANGE",
						getString(R.string.depthValueV));
				initSettingListView();
			} else if (msg.what == 27) {
				// 海深设定 VI
				configInfoSave("DEPTHRANGE",
						getString(R.string.depthValueVI));
				initSettingListView();
			} else if (msg.what == 28) {
				// 海深设定 VII
				configInfoSave("DEPTHRANGE",
						getString(R.string.depthValueVII));
				initSettingListView();
			}
			else if (msg.what == 31) {
				// 缩放设定 Off
				configInfoSave("ZOOMRANGE",
						getString(R.string.zoomValueOff));
				initSettingListView();
			}
			else if (msg.what == 32) {
				// 缩放设定 I
				configInfoSave("ZOOMRANGE",
						getString(R.string.zoomValueI));
				initSettingListView();
			} else if (msg.what == 33) {
				// 缩放设定 II
				configInfoSave("ZOOMRANGE",
						getString(R.string.zoomValueII));
				initSettingListView();
			} else if (msg.what == 34) {
				// 缩放设定 III
				configInfoSave("ZOOMRANGE",
						getString(R.string.zoomValueIII));
				initSettingListView();
			} else if (msg.what == 35) {
				// 缩放设定 IV
				configInfoSave("ZOOMRANGE",
						getString(R.string.zoomValueIV));
				initSettingListView();
			} else if (msg.what == 36) {
				// 缩放设定 V
				configInfoSave("ZOOMRANGE",
						getString(R.string.zoomValueV));
				initSettingListView();
			} else if (msg.what == 37) {
				// 缩放设定 VI
				configInfoSave("ZOOMRANGE",
						getString(R.string.zoomValueVI));
				initSettingListView();
			} else if (msg.what == 38) {
				// 缩放设定 VII
				configInfoSave("ZOOMRANGE",
						getString(R.string.zoomValueVII));
				initSettingListView();
			}  else if (msg.what == 41) {
				// 浅水警报 Off
				configInfoSave("SHALLOWALARM",
						getString(R.string.shallowAlarmValueOff));
				initSettingListView();
			} else if (msg.what == 42) {
				// 浅水警报 I
				configInfoSave("SHALLOWALARM",
						getString(R.string.shallowAlarmValueI));
				initSettingListView();
			} else if (msg.what == 43) {
				// 浅水警报 II
				configInfoSave("SHALLOWALARM",
						getString(R.string.shallowAlarmValueII));
				initSettingListView();
			} else if (msg.what == 44) {
				// 浅水警报 III
				configInfoSave("SHALLOWALARM",
						getString(R.string.shallowAlarmValueIII));
				initSettingListView();
			} else if (msg.what == 45) {
				// 浅水警报 IV
				configInfoSave("SHALLOWALARM",
						getString(R.string.shallowAlarmValueIV));
				initSettingListView();
			} else if (msg.what == 46) {
				// 浅水警报 V
				configInfoSave("SHALLOWALARM",
						getString(R.string.shallowAlarmValueV));
				initSettingListView();
			} else if (msg.what == 47) {
				// 浅水警报 VI
				configInfoSave("SHALLOWALARM",
						getString(R.string.shallowAlarmValueVI));
				initSettingListView();
			} else if (msg.what == 48) {
				// 浅水警报 VII
				configInfoSave("SHALLOWALARM",
						getString(R.string.shallowAlarmValueVII));
				initSettingListView();
			} else if (msg.what == 51) {
				// 鱼形状识别分析 Off
				configInfoSave("FISHID",
						getString(R.string.fishIDOff));
				initSettingListView();
			} else if (msg.what == 52) {
				// 鱼形状识别分析 On
				configInfoSave("FISHID",
						getString(R.string.fishIDOn));
				initSettingListView();
			} else if (msg.what == 61) {
				// 鱼类警报 Off
				configInfoSave("FISHALARM",
						getString(R.string.fishAlarmOff));
				initSettingListView();
			} else if (msg.what == 62) {
				// 鱼类警报 L
				configInfoSave("FISHALARM",
						getString(R.string.fishAlarmL));
				initSettingListView();
			} else if (msg.what == 63) {
				// 鱼类警报 L + M
				configInfoSave("FISHALARM",
						getString(R.string.fishAlarmLM));
				initSettingListView();
			} else if (msg.what == 64) {
				// 鱼类警报 L + M + S
				configInfoSave("FISHALARM",
						getString(R.string.fishAlarmLMS));
				initSettingListView();
			} else if (msg.what == 71) {
				// 图表速度 1
				configInfoSave(
						"CHARTSPEED",
						getString(R.string.chartSpeedValueI));
				initSettingListView();
			} else if (msg.what == 72) {
				// 图表速度 2
				configInfoSave(
						"CHARTSPEED",
						getString(R.string.chartSpeedValueII));
				initSettingListView();
			} else if (msg.what == 73) {
				// 图表速度 3
				configInfoSave(
						"CHARTSPEED",
						getString(R.string.chartSpeedValueIII));
				initSettingListView();
			} else if (msg.what == 74) {
				// 图表速度 4
				configInfoSave(
						"CHARTSPEED",
						getString(R.string.chartSpeedValueIV));
				initSettingListView();
			} else if (msg.what == 75) {
				// 图表速度 5
				configInfoSave(
						"CHARTSPEED",
						getString(R.string.chartSpeedValueV));
				initSettingListView();
			}
			else if (msg.what == 81) {
				// 单位 m M
				configInfoSave("UNIT",
						getString(R.string.unitValueI));
				// getConfigInfo inside initSettingListView recomputes deepModle from the saved
				// unit. For each of codes 81 to 84 that gives the same value assigned here.
				deepModle = "M";
				initSettingListView();
			}
			else if (msg.what == 82) {
				// 单位 f M
				configInfoSave("UNIT",
						getString(R.string.unitValueII));
				deepModle = "F";
				initSettingListView();
			}
			else if (msg.what == 83) {
				// 单位 m F
				configInfoSave("UNIT",
						getString(R.string.unitValueIII));
				deepModle = "M";
				initSettingListView();
			}
			else if (msg.what == 84) {
				// 单位 f F
				configInfoSave("UNIT",
						getString(R.string.unitValueIV));
				deepModle = "F";
				initSettingListView();
			}
			else if (msg.what == 100) {
				// This closes the sensitivity dialog that started the device call.
				((Dialog) msg.obj).dismiss();
			}
		}
	};
}
