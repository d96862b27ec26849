/* Stand-in for Google Maps (com.google.android.gms.maps.SupportMapFragment): not the vendor's code; a support fragment showing one MapView. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends android.support.v4.app.Fragment {
	private MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(getActivity());
		return mapView;
	}

	public GoogleMap getMap() {
		return mapView == null ? null : mapView.getMap();
	}
}
