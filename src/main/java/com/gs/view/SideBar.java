package com.gs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z index bar: touching or sliding over a letter reports that letter to the listener
 * and shows it in the bubble text view, if one is set, until the finger is lifted.
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/** Receives the letter under the finger each time it changes. */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/** Index of the letter being touched, -1 when the bar is not touched. */
	private int choose = -1;
	private Paint paint = new Paint();
	private float density;

	public SideBar(Context context) {
		this(context, null);
	}

	/** The tag names the screen that owns the bar; it is kept as the view's tag. */
	public SideBar(Context context, String tag) {
		super(context);
		setTag(tag);
		density = context.getResources().getDisplayMetrics().density;
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A narrow column (about 30dp) unless the parent fixes the width; the height is what the
		// parent offers.
		setMeasuredDimension(resolveSize((int) (30 * density), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(cellHeight * 0.8f, 14 * density));
		for (int i = 0; i < LETTERS.length; i++) {
			// The touched letter is drawn bold and in blue, the others in gray.
			paint.setColor(i == choose ? Color.rgb(0x1E, 0x6F, 0xD9) : Color.DKGRAY);
			paint.setFakeBoldText(i == choose);
			float y = cellHeight * i + (cellHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			// Down and move: report the letter under the finger once per change.
			setBackgroundColor(Color.argb(0x40, 0, 0, 0));
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textView != null) {
					textView.setText(LETTERS[index]);
					textView.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		return true;
	}
}
