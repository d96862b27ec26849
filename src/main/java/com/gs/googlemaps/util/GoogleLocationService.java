package com.gs.googlemaps.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.UtilTool;

import java.util.List;
import java.util.Map;

/**
 * The location service of the Google map variant (the counterpart of com.gs.baidu.util.Located),
 * on the platform's LocationManager: each fix is stored (G_longitude, G_latitude, G_address,
 * province, city, district); the position is sent to the server first and then after each move
 * of more than 50 m, and "com.refresh.do" is broadcast once the server has it. The pref
 * "isLocation" says whether the service runs.
 */
public class GoogleLocationService extends Service implements LocationListener {
	private LocationManager manager;
	private Location uploaded;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		UtilTool.storeString(this, "isLocation", "true");
		manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (manager.isProviderEnabled(provider))
					manager.requestLocationUpdates(provider, 5000, 0, this);
			} catch (SecurityException e) {
				// no location permission: nothing to report
			} catch (IllegalArgumentException e) {
				// the device has no such provider
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		manager.removeUpdates(this);
		UtilTool.storeString(this, "isLocation", "false");
	}

	@Override
	public void onLocationChanged(Location location) {
		UtilTool.storeString(this, "G_longitude", String.valueOf(location.getLongitude()));
		UtilTool.storeString(this, "G_latitude", String.valueOf(location.getLatitude()));
		try {
			List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				UtilTool.storeString(this, "G_address", address.getAddressLine(0));
				UtilTool.storeString(this, "province", address.getAdminArea());
				UtilTool.storeString(this, "city", address.getLocality());
				UtilTool.storeString(this, "district", address.getSubLocality());
			}
		} catch (Exception e) {
			// no geocoder answer: the coordinates alone are stored
		}
		if (uploaded == null || uploaded.distanceTo(location) > 50) {
			uploaded = location;
			WebServicesMap servicesParameters = new WebServicesMap();
			servicesParameters.put("String", UtilTool.getUserStr(this, "USER_ID"));
			servicesParameters.put("String", String.valueOf(location.getLongitude()));
			servicesParameters.put("String", String.valueOf(location.getLatitude()));
			servicesParameters.put("String", null);
			// Shops with N_YDSHID "2" report through updateLatLon_Jiu, as in Located.
			String method = "2".equals(UtilTool.getUserStr(this, "N_YDSHID")) ? "updateLatLon_Jiu" : "updateLatLon";
			if (GetNetWork.getDecideNetwork(this))
				new CurrencyTask(method, servicesParameters, wsh, this) {
				}.execute();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	private WebServicesHandler wsh = new WebServicesHandler(this) {
		{
			isHide = false; // a background upload leaves the screen's progress dialog alone
		}

		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap, String methodName) {
			Intent intent = new Intent("com.refresh.do");
			intent.putExtra("Refresh", "Position");
			sendBroadcast(intent);
		}

		@Override
		public void noInfos(Context context, String methodName) {
		}

		@Override
		public void netWorkError(Context context, String methodName) {
		}

		@Override
		public void getDataError(Context context, String methodName) {
		}
	};
}
