/* Stand-in for Google Maps (com.google.android.gms.maps.model.Marker): not the vendor's code; keeps its position, title and
 * snippet, and opens its info window on its map. */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
	private final LatLng position;
	private final String title;
	private final String snippet;
	private final GoogleMap map;

	/** Made by GoogleMap.addMarker. */
	public Marker(MarkerOptions options, GoogleMap map) {
		this.map = map;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return map.isInfoWindowShown(this);
	}
}
