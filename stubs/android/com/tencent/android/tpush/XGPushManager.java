/* Stand-in for the XG push SDK (com.tencent.android.tpush.XGPushManager): not the vendor's code; no network.
 * registerPush hands the app a token that stays the same across starts; deliverNotification (the
 * run's entry) shows a message: both reach the app's XGPushBaseReceiver by its feedback broadcast. */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {
	private static long msgId;

	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = XGPushConfig.getToken(context);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit()
					.putString(XGPushConfig.TOKEN, token).commit();
		}
		callback.onSuccess(token, 0);
		feedback(context, new Intent().putExtra(XGPushBaseReceiver.TYPE, XGPushBaseReceiver.TYPE_REGISTER)
				.putExtra(XGPushBaseReceiver.TOKEN, token));
	}

	/** Run entry: a notification with its title, text and custom content (JSON text) is shown. */
	public static void deliverNotification(Context context, String title, String content, String customContent) {
		feedback(context, new Intent().putExtra(XGPushBaseReceiver.TYPE, XGPushBaseReceiver.TYPE_SHOWED)
				.putExtra(XGPushBaseReceiver.MSG_ID, ++msgId).putExtra(XGPushBaseReceiver.TITLE, title)
				.putExtra(XGPushBaseReceiver.CONTENT, content).putExtra(XGPushBaseReceiver.CUSTOM_CONTENT, customContent));
	}

	private static void feedback(Context context, Intent intent) {
		context.sendBroadcast(intent.setAction(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName()));
	}
}
