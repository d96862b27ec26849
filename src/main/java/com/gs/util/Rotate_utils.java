package com.gs.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns pictures before they are shown or uploaded.
 */
public class Rotate_utils {

	/** A new bitmap holding src turned clockwise by degrees (a copy for a full turn; callers recycle src). */
	public static Bitmap rotateBitmap(Bitmap src, float degrees) {
		if (degrees % 360 == 0)
			return src.copy(Bitmap.Config.ARGB_8888, true);
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
}
