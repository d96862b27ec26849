/* Stand-in for the XG push SDK (com.tencent.android.tpush.XGPushBaseReceiver): not the vendor's code;
 * turns the stand-in's feedback broadcast into the receiver's callbacks. */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	/** The action the app's receiver is declared with in the manifest. */
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	static final String TYPE = "type", TOKEN = "token", MSG_ID = "msgId", TITLE = "title", CONTENT = "content",
			CUSTOM_CONTENT = "customContent";
	static final int TYPE_REGISTER = 1, TYPE_SHOWED = 2;

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getIntExtra(TYPE, 0)) {
		case TYPE_REGISTER:
			onRegisterResult(context, 0, new XGPushRegisterResult(intent.getStringExtra(TOKEN)));
			break;
		case TYPE_SHOWED:
			onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra(MSG_ID, 0),
					intent.getStringExtra(TITLE), intent.getStringExtra(CONTENT), intent.getStringExtra(CUSTOM_CONTENT)));
			break;
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
