/* Stand-in for Google Maps (com.google.android.gms.maps.MapsInitializer): not the vendor's code; the stand-in needs no Play services, so it never throws. */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {
	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
	}
}
