/* Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdate): not the vendor's code; a move of the camera. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	private final LatLng target; // null: the target stays
	private final float zoom; // NaN: the zoom stays
	private final float zoomBy;

	CameraUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	CameraPosition applyTo(CameraPosition camera) {
		return CameraPosition.fromLatLngZoom(target == null ? camera.target : target,
				(Float.isNaN(zoom) ? camera.zoom : zoom) + zoomBy);
	}
}
