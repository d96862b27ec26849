package com.gs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check used before every web-service call.
 */
public class GetNetWork {

	/** True when WIFI or mobile data is connected. Needs no Looper, so it may run on any thread. */
	public static boolean getDecideNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return isConnected(manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI))
				|| isConnected(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
	}

	private static boolean isConnected(NetworkInfo info) {
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}
}
