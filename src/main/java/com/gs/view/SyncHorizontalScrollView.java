package com.gs.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal tab strip that shows a left arrow when there are tabs off to the left and a right
 * arrow when there are tabs off to the right.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View navLayout;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private int screenWidth;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param navLayout the scrolled content (the tab row)
	 * @param activity its display gives the visible width the content is compared with
	 */
	public void setSomeParam(View navLayout, ImageView leftArrow, ImageView rightArrow,
			Activity activity) {
		this.navLayout = navLayout;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (navLayout == null || leftArrow == null || rightArrow == null) {
			return;
		}
		if (navLayout.getWidth() <= screenWidth) {
			// Everything fits: nothing to scroll to on either side.
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		} else {
			leftArrow.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
			rightArrow.setVisibility(l + getWidth() < navLayout.getWidth() ? View.VISIBLE
					: View.GONE);
		}
	}
}
