/*
 * Hands out shared rounding settings: a single reusable DecimalFormat and four fixed MathContext
 * instances.
 */
package com.evnovik.bestwealth.util;

import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 
 * **通过DecimalFormat ,BigDecimal提供的形式进行格式化操作
 * 
 * 
 */
public class BigDecimalUtil {

	private static DecimalFormat dfs = null;

	/**
	 * Precision counts significant digits, not decimal places: halfDown rounds 1.25 to 1.2 and 125
	 * to 1.2E+2, floor turns 3.9 into 3, ceiling turns 3.1 into 4, and precision 0 in unnecessary
	 * means no limit.
	 */
	private static MathContext halfDown = new MathContext(2, RoundingMode.HALF_DOWN);
	private static MathContext floor = new MathContext(1, RoundingMode.FLOOR);
	private static MathContext unnecessary = new MathContext(0,
			RoundingMode.UNNECESSARY);
	private static MathContext ceiling = new MathContext(1, RoundingMode.CEILING);

	/**
	 * 通过格式符模式来获得DecimalFormat对象 只舍不入
	 * 
	 * @param pattern
	 * @return
	 */
	public static DecimalFormat format(String pattern) {
		// The same instance is returned and reconfigured on every call, so a format obtained
		// earlier changes pattern when format is called again. With FLOOR and "0.00", 1.239 gives
		// "1.23" and -1.231 gives "-1.24".
		if (dfs == null)
			dfs = new DecimalFormat();
		dfs.setRoundingMode(RoundingMode.FLOOR);
		dfs.applyPattern(pattern);
		return dfs;
	}

	/**
	 * 五舍六入 mathcontext
	 * 
	 * @return
	 */
	public static MathContext halfDown() {
		return halfDown;
	}

	/**
	 * 只舍不入 mathcontext
	 * 
	 * @return
	 */
	public static MathContext roundFloor() {
		return floor;
	}

	/**
	 * 不用舍入 mathcontext
	 * 
	 * @return
	 */
	public static MathContext unnecessary() {
		return unnecessary;
	}

	/**
	 * 只入不舍 mathcontext
	 * 
	 * @return
	 */
	public static MathContext ceiling() {
		return ceiling;
	}
}
