package com.drasavia.fishfinderC.common;

/**
 * Shared flags and the address of the Wi-Fi sonar device.
 */
public class Constants {
	/** Set by MyView when a chart starts. */
	public static boolean IFREFRESH = false;

	/**
	 * The device's address: the one setting that says where it is. It points at this machine,
	 * where stubs/SonarDevice.java stands in for the device.
	 */
	public static String DEVICE_HOST = "127.0.0.1";
	/** TCP port on which the device sends one reading a line. */
	public static int DATA_PORT = 18899;
	/** HTTP port of the device's SOAP web service. */
	public static int SOAP_PORT = 18080;
}
