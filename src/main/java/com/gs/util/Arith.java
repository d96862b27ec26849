package com.gs.util;

import java.math.BigDecimal;

/**
 * Decimal arithmetic for money amounts.
 */
public class Arith {

	/** v rounded half up to scale decimal places. */
	public static double round(double v, int scale) {
		return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
