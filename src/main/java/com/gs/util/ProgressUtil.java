package com.gs.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog the screens show while a request runs. pd is null while none is shown.
 */
public class ProgressUtil {
	public static ProgressDialog pd;

	/** Shows the dialog with this message, closing one that is already open. */
	public static void show(Context context, String message) {
		hide();
		pd = UtilTool.getProgressDialog(context);
		pd.setMessage(message);
		pd.show();
	}

	public static void show(Context context, int messageId) {
		show(context, context.getString(messageId));
	}

	public static void hide() {
		if (pd != null && pd.isShowing())
			pd.dismiss();
		pd = null;
	}
}
