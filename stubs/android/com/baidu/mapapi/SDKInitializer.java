/* Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): not the vendor's code; there is no engine or key check to start. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
