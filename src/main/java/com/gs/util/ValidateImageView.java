package com.gs.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A captcha image: draws the given code characters (e.g. Login's four random digits) in turn,
 * each a little shifted, over a light background.
 */
public class ValidateImageView extends View {
	private String[] code;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ValidateImageView(Context context, String[] code) {
		super(context);
		this.code = code;
		setBackgroundColor(Color.parseColor("#EEEEEE"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getWidth() / (float) Math.max(1, code.length);
		paint.setTextSize(Math.min(cell, getHeight()) * 0.8f);
		for (int i = 0; i < code.length; i++) {
			paint.setColor(i % 2 == 0 ? Color.parseColor("#1E5AA8") : Color.parseColor("#A8321E"));
			canvas.drawText(code[i], cell * i + cell * 0.2f, getHeight() * (i % 2 == 0 ? 0.75f : 0.85f), paint);
		}
	}
}
