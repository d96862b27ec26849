/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatusUpdateFactory): not the vendor's code. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(new MapStatus(Float.NaN, Float.NaN, Float.NaN, latLng));
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(new MapStatus(Float.NaN, Float.NaN, zoom, null));
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
