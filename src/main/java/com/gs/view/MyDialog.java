package com.gs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Dialog without a title bar whose whole content is the given layout; callers wire its buttons
 * through findViewById.
 */
public class MyDialog extends Dialog {

	private MyDialog(Context context) {
		super(context);
	}

	public static MyDialog createDialog(Context context, int layoutResId) {
		MyDialog dialog = new MyDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutResId);
		return dialog;
	}
}
