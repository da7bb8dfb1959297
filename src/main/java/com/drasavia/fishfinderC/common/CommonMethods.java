package com.drasavia.fishfinderC.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Label checks for the stored settings, in both shipped languages, and exact decimal arithmetic
 * for the chart.
 */
public class CommonMethods {

	/** The auto label of values/ and values-zh/. */
	public boolean isAuto(String value) {
		return "Auto".equalsIgnoreCase(value) || "\u81ea\u52a8".equals(value);// 自动
	}

	/** The off label of values/ and values-zh/. */
	public boolean isOFF(String value) {
		return "Off".equalsIgnoreCase(value) || "\u5173\u95ed".equals(value);// 关闭
	}

	/** The on label of values/ and values-zh/. */
	public boolean isOn(String value) {
		return "On".equalsIgnoreCase(value) || "\u5f00\u542f".equals(value);// 开启
	}

	/** a / b rounded half up to scale decimals: div(10, 3, 2) gives 3.33. */
	public double div(double a, double b, int scale) {
		return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP)
				.doubleValue();
	}

	/** The exact decimal product: mul(10, 3.28) gives 32.8, not 32.800000000000004. */
	public double mul(double a, double b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
	}
}
