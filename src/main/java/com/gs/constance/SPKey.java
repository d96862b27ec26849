package com.gs.constance;

/**
 * SharePreferences键  （管理存储有哪些键值）
 *
 */
public class SPKey {
	//全局IP地址路径
	public static final String IP = "IP";
	//全局端口路径
	public static final String DUANKOU = "DUANKOU";
	//判断IP地址是不是域名的路径
	public static final String ISYUMING = "ISYUMING";
	//存储时间类型的key
	public static final String N_TIMETYPE = "N_TIMETYPE";
}
