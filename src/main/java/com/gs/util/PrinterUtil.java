package com.gs.util;

import android.content.Context;
import android.widget.Toast;

import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

/**
 * The POS terminal's built-in receipt printer: started with the home screen, stopped with it, and
 * printing an accepted order's receipt.
 */
public class PrinterUtil {

	/** Connects the terminal's device service; failures are shown and printing stays off. */
	public static void initPrinter(final Context context) {
		WeiposImpl.as().init(context, new WeiposImpl.OnInitListener() {
			public void onInitOk() {
			}

			public void onError(String message) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}

			public void onDestroy() {
			}
		});
	}

	/** Prints the receipt's lines when the printer is up; a terminal without one prints nothing. */
	public static void print(Context context, StringBuffer info) {
		if (!WeiposImpl.as().isInit()) {
			return;
		}
		try {
			WeiposImpl.Printer printer = WeiposImpl.as().openPrinter();
			if (printer != null) {
				printer.printText(info.toString());
			}
		} catch (DeviceStatusException e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public static void destroyWeiposImpl() {
		WeiposImpl.as().destroy();
	}
}
