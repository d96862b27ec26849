package com.gs.util;

/**
 * Input checks of the forms.
 */
public class Constant {

	/** 验证是否是手机号码: 11 digits starting with 1 and a second digit from 3 to 9. */
	public static boolean strReg_num(String str) {
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}
}
