/* Stand-in for Google Maps (com.google.android.gms.maps.model.MarkerOptions): not the vendor's code. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng position;
	String title;
	String snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	/** The stand-in draws no marker images. */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
