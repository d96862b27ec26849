/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView): not the vendor's code; a plain view group holding its BaiduMap,
 * with the SDK's four children: 0 the map surface (a plain background), 1 the logo, 2 the zoom controls, 3 the scale bar. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private View zoomControls, scaleBar;

	public MapView(Context context) {
		super(context);
		addChildren(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addChildren(context);
	}

	private void addChildren(Context context) {
		View surface = new View(context);
		surface.setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
		addView(surface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(label(context, "Baidu"), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
		zoomControls = label(context, "+  -");
		addView(zoomControls, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		scaleBar = new View(context);
		scaleBar.setBackgroundColor(Color.DKGRAY);
		addView(scaleBar, new LayoutParams(60, 4, Gravity.TOP | Gravity.LEFT));
	}

	private static TextView label(Context context, String text) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(Color.DKGRAY);
		return label;
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? VISIBLE : GONE);
	}

	public void showScaleControl(boolean show) {
		scaleBar.setVisibility(show ? VISIBLE : GONE);
	}

	// Nothing is rendered or downloaded, so the lifecycle has nothing to start or free.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
