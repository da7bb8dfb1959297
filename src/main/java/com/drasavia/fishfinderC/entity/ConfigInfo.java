/*
 * Holds the eight settings the chart draws with, fixed at construction since no setter exists:
 * MainActivity's getConfigInfo reads each from the "CONFIG" preferences with a resource default
 * and passes them in. All but chartSpeed stay the picked label text, for CommonMethods' label
 * checks.
 */
package com.drasavia.fishfinderC.entity;

/**
 * The settings that MyView draws with, as SettingActivity stores them in the "CONFIG"
 * preferences.
 */
public class ConfigInfo {
	private String sensitivity;
	private String depthRangeValue;
	private String zoomRangeValue;
	private String shallowAlarm;
	private String fishID;
	private String fishAlarm;
	/**
	 * Already an int: MainActivity's Integer.valueOf throws on stored text that is not a number,
	 * before this object is built.
	 */
	private int chartSpeed;
	private String unit;

	public ConfigInfo(String sensitivity, String depthRangeValue, String zoomRangeValue,
			String shallowAlarm, String fishID, String fishAlarm, int chartSpeed, String unit) {
		this.sensitivity = sensitivity;
		this.depthRangeValue = depthRangeValue;
		this.zoomRangeValue = zoomRangeValue;
		this.shallowAlarm = shallowAlarm;
		this.fishID = fishID;
		this.fishAlarm = fishAlarm;
		this.chartSpeed = chartSpeed;
		this.unit = unit;
	}

	public String getSensitivity() {
		return sensitivity;
	}

	public String getDepthRangeValue() {
		return depthRangeValue;
	}

	public String getZoomRangeValue() {
		return zoomRangeValue;
	}

	public String getShallowAlarm() {
		return shallowAlarm;
	}

	public String getFishID() {
		return fishID;
	}

	public String getFishAlarm() {
		return fishAlarm;
	}

	public int getChartSpeed() {
		return chartSpeed;
	}

	public String getUnit() {
		return unit;
	}
}
