/* Stand-in for the XG push SDK (com.tencent.android.tpush.XGPushConfig): not the vendor's code; the token that registerPush keeps. */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	static final String PREFS = "xg_push";
	static final String TOKEN = "token";

	/** The device token, or null before the first registerPush. */
	public static String getToken(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TOKEN, null);
	}
}
