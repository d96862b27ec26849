/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatus): not the vendor's code; a map's centre, zoom, overlook and rotation. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
	public final float rotate;
	public final float overlook;
	public final float zoom;
	public final LatLng target;

	// In a status that describes a change, NaN and null mark the values it leaves as they are.
	MapStatus(float rotate, float overlook, float zoom, LatLng target) {
		this.rotate = rotate;
		this.overlook = overlook;
		this.zoom = zoom;
		this.target = target;
	}

	MapStatus with(MapStatus change) {
		return new MapStatus(Float.isNaN(change.rotate) ? rotate : change.rotate,
				Float.isNaN(change.overlook) ? overlook : change.overlook,
				Float.isNaN(change.zoom) ? zoom : change.zoom, change.target == null ? target : change.target);
	}

	public static final class Builder {
		private float rotate = Float.NaN, overlook = Float.NaN;

		public Builder rotate(float rotate) {
			this.rotate = rotate;
			return this;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(rotate, overlook, Float.NaN, null);
		}
	}
}
