/*
 * Posts a runnable to a view after about one 60 fps frame, 16 milliseconds by integer division.
 */
package com.gs.util;

import android.view.View;

public class Compat {
	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;
	//按约 60 帧每秒的间隔延迟执行
	public static void postOnAnimation(View view, Runnable r) {
		view.postDelayed(r, SIXTY_FPS_INTERVAL);
	}
}
