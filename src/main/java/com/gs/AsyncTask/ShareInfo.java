/*
 * String constants that name flags: refresh flags for four screens, an action number, a location
 * flag, a re-login flag and three login-click keys for the money, map and order screens.
 */
package com.gs.AsyncTask;

public class ShareInfo {

	public static final String isRefresh_BOCUI = "isRefresh_bocui";
	public static final String isRefresh_MAP = "isRefresh_map";
	public static final String isRefresh_MONEY = "isRefresh_money";
	public static final String isRefresh_DINGDAN = "isRefresh_dingdan";
	public static final String ACTION_NUMBER = "action_number";
	public static final String isLocation="isLocation";
	/**
	 * 是否重新登录
	 */
	public static final String LOGIN_AGAIN_BOCUI="login_again_bocui";
	public static final String LOGIN_CLICK_MONEY="login_click_money";
	public static final String LOGIN_CLICK_MAP="login_click_map";
	public static final String LOGIN_CLICK_DINGDAN="login_click_dingdan";
}
