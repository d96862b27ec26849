package com.gs.googlemaps.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.maps.LocationSource;
import com.gs.util.UtilTool;

/**
 * The "my location" source of the Google map screens: it hands the map the position that the
 * location services stored (G_latitude, G_longitude), and again each time they announce a new
 * one ("com.refresh.do") while the screen is resumed.
 */
public class PressLocationSource implements LocationSource {
	private Context context;
	private OnLocationChangedListener listener;
	private boolean resumed;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setLocation();
		}
	};

	public PressLocationSource(Context context) {
		this.context = context;
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		this.listener = listener;
		setLocation();
	}

	@Override
	public void deactivate() {
		listener = null;
	}

	/** Pushes the stored position to the map, if the map listens and a position is known. */
	public void setLocation() {
		String lat = UtilTool.getString(context, "G_latitude"), lon = UtilTool.getString(context, "G_longitude");
		if (listener == null || lat == null || lon == null)
			return;
		try {
			Location location = new Location("stored");
			location.setLatitude(Double.parseDouble(lat));
			location.setLongitude(Double.parseDouble(lon));
			listener.onLocationChanged(location);
		} catch (NumberFormatException e) {
		}
	}

	public void onResume() {
		if (resumed)
			return;
		resumed = true;
		IntentFilter filter = new IntentFilter("com.refresh.do");
		if (Build.VERSION.SDK_INT >= 33)
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, filter);
		setLocation();
	}

	public void onPause() {
		if (!resumed)
			return;
		resumed = false;
		context.unregisterReceiver(receiver);
	}
}
