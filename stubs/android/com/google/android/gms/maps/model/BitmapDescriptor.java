/* Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptor): not the vendor's code; the stand-in draws no marker images. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
