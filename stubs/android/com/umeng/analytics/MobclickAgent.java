/* Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): not the vendor's code; an
 * analytics service, not rebuilt: every call is a no-op. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
