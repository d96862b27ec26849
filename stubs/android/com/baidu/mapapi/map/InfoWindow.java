/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map.InfoWindow): not the vendor's code; the map shows its view as a child of the MapView. */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final View view;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
	}
}
