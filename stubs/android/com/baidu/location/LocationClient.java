/* Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): not the vendor's code; reports the device location
 * that a run or test sets with setDeviceLocation, on the main looper, as the real client does asynchronously. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	// Until a run sets one there is no fix: the SDK then reports Double.MIN_VALUE and no address.
	private static double latitude = Double.MIN_VALUE, longitude = Double.MIN_VALUE;
	private static String province, city, district, addrStr;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private int scanSpan;
	private boolean started;
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation fix = new BDLocation(latitude, longitude, province, city, district, addrStr);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				if (started) {
					listener.onReceiveLocation(fix);
				}
			}
			if (started && scanSpan >= 1000) {
				handler.postDelayed(this, scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	/**
	 * For a run or test: the device's location, reported by every client from its next report on.
	 * Double.MIN_VALUE for both coordinates (and null names) puts back "no fix".
	 */
	public static void setDeviceLocation(double latitude, double longitude, String province, String city,
			String district, String addrStr) {
		LocationClient.latitude = latitude;
		LocationClient.longitude = longitude;
		LocationClient.province = province;
		LocationClient.city = city;
		LocationClient.district = district;
		LocationClient.addrStr = addrStr;
	}

	public void setLocOption(LocationClientOption option) {
		scanSpan = option.scanSpan;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}
}
