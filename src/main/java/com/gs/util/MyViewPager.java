package com.gs.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The photo pager: it leaves the touches to a zoomed-in PhotoView, so dragging a zoomed picture
 * does not turn the page.
 */
public class MyViewPager extends ViewPager {
	private boolean locked;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return !locked && super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// A second finger lifted during a pinch leaves the pager an invalid pointer index.
			return false;
		}
	}
}
