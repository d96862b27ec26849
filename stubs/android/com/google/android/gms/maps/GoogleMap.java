/* Stand-in for Google Maps (com.google.android.gms.maps.GoogleMap): not the vendor's code; keeps the markers, camera, map type,
 * traffic flag, location source and listeners the app sets, and has perform* methods by which a run or test taps as a user would. */
package com.google.android.gms.maps;

import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final ViewGroup view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private LocationSource locationSource;
	private Location myLocation;
	private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private Marker infoWindowMarker;
	private View infoWindow;

	GoogleMap(ViewGroup view) {
		this.view = view;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
	}

	/** The my-location layer takes its fixes from the source while it is enabled. */
	public void setLocationSource(LocationSource source) {
		if (myLocationEnabled && locationSource != null) {
			locationSource.deactivate();
		}
		locationSource = source;
		if (myLocationEnabled && source != null) {
			source.activate(locationListener);
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled != myLocationEnabled) {
			myLocationEnabled = enabled;
			if (locationSource != null) {
				if (enabled) {
					locationSource.activate(locationListener);
				} else {
					locationSource.deactivate();
				}
			}
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, this);
		markers.add(marker);
		return marker;
	}

	/** Removes every marker, and so the info window. */
	public void clear() {
		markers.clear();
		hideInfoWindow();
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	private void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow);
		}
		infoWindow = null;
		infoWindowMarker = null;
	}

	/** For a run or test: the markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/**
	 * For a run or test: a tap on the marker. As on a device, the camera centres on it and its info
	 * window opens: the adapter's window, else its contents, else the title and snippet (none without a title).
	 */
	public void performMarkerClick(Marker marker) {
		camera = CameraPosition.fromLatLngZoom(marker.getPosition(), camera.zoom);
		showInfoWindow(marker);
	}

	/** Opens the marker's info window again, drawn anew (Marker.showInfoWindow). */
	public void showInfoWindow(Marker marker) {
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null) {
				window = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (window == null && marker.getTitle() != null) {
			TextView text = new TextView(view.getContext());
			text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
			text.setBackgroundColor(0xFFFFFFFF);
			window = text;
		}
		hideInfoWindow();
		if (window != null) {
			infoWindowMarker = marker;
			infoWindow = window;
			view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	/** Marker.isInfoWindowShown. */
	public boolean isInfoWindowShown(Marker marker) {
		return infoWindowMarker == marker;
	}

	/** For a run or test: a tap on the open info window; false when none is open. */
	public boolean performInfoWindowClick() {
		if (infoWindowMarker == null) {
			return false;
		}
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
		}
		return true;
	}
}
