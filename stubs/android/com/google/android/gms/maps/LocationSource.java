/* Stand-in for Google Maps (com.google.android.gms.maps.LocationSource): not the vendor's code. */
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
