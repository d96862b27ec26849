package com.gs.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * A picture that zooms: pinch to zoom (1x to 4x), double tap to switch between 1x and 2x, drag
 * to move a zoomed picture. While it is zoomed its pager (the one set, or the one it sits in)
 * does not take the touches.
 */
public class PhotoView extends ImageView {
	private MyViewPager mViewPager;
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(scale * detector.getScaleFactor());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(scale > 1f ? 1f : 2f);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale <= 1f)
					return false;
				float maxX = getWidth() * (scale - 1) / 2, maxY = getHeight() * (scale - 1) / 2;
				setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - dx)));
				setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - dy)));
				return true;
			}
		});
	}

	public void setmViewPager(MyViewPager viewPager) {
		this.mViewPager = viewPager;
	}

	private void zoomTo(float newScale) {
		scale = Math.max(1f, Math.min(4f, newScale));
		setScaleX(scale);
		setScaleY(scale);
		if (scale == 1f) {
			setTranslationX(0);
			setTranslationY(0);
		}
		MyViewPager pager = mViewPager;
		for (ViewParent p = getParent(); pager == null && p != null; p = p.getParent())
			if (p instanceof MyViewPager)
				pager = (MyViewPager) p;
		if (pager != null)
			pager.setLocked(scale > 1f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
