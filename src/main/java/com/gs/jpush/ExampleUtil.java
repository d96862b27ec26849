package com.gs.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks made around the JPush alias and tags.
 */
public class ExampleUtil {

	/** An alias or tag is not empty and holds only letters, digits, '_' and Chinese characters. */
	public static boolean isValidTagAndAlias(String s) {
		return s != null && s.matches("^[\\u4E00-\\u9FA5A-Za-z0-9_]+$");
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
