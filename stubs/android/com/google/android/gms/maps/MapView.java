/* Stand-in for Google Maps (com.google.android.gms.maps.MapView): not the vendor's code; a plain view group holding its GoogleMap. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final GoogleMap map = new GoogleMap(this);

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
	}

	public GoogleMap getMap() {
		return map;
	}

	// Nothing is rendered or downloaded, so the lifecycle has nothing to start, keep or free.
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
