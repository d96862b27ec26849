package com.gs.baidu.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.DBManager;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.belrivia.activity.MapApps;

import java.util.Map;

/**
 * Background service that uploads the position when it first starts and afterwards only when the
 * device has moved more than 50 m; while the screen is off it relies on an alarm to wake location.
 */
public class Located extends Service {
	private WebServicesMap servicesParameters;
	private LocationClient mLocClient;
	private String city;
	private double lon, latitude, longitude;
	private double lat;
	private String district;
	private DistanceUtil distanceutil;
	private double distance;
	private String province;
	private String G_address;
	private Intent service;
	private boolean isLock;
	private boolean isStart;
	private AlarmManager manager;
	private String user_id = "";
	private PendingIntent paddintent;
	private String ALARMMANAGER_RTC_WAKEUP = "alarmmanager_ptc_wakeup";
	private Myreceiver receiver;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A "true"/"false" flag in storage lets other code tell whether this service is running.
		UtilTool.storeString(this, "isLocation", "true");
		isStart = true;
		isLock = false;
		receiver = new Myreceiver();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// onStart runs on every startService call, so each call creates another client and
		// registers the receiver again.
		startBaiduService();
		register();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销广播接收器；
		unregisterReceiver(receiver);
		stopBaiduService();
		UtilTool.storeString(this, "isLocation", "false");
	}

	public void startBaiduService() {
		// Unlike BaiduServiceUtil, the client here keeps running at the 5000 ms scan span.
		mLocClient = new LocationClient(this); // 声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开GPS
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setIsNeedAddress(true);
		option.setProdName("GridDemo");
		option.setScanSpan(5000);
		option.setTimeOut(1000);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(bdListener);
		mLocClient.start();
	}

	BDLocationListener bdListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stops the client when a fix arrives while the screen is locked; the alarm started on
			// screen off starts it again.
			if (isLock) { // 如果你的手机锁屏状态下，关闭返回的服务；
				mLocClient.stop();
			}
			lon = location.getLongitude();
			lat = location.getLatitude();
			G_address = location.getAddrStr();
			province = location.getProvince();
			district = location.getDistrict();
			city = location.getCity();
			if (lon != 0 && lat != 0 && lon != Double.MIN_VALUE
					&& lat != Double.MIN_VALUE) {
				// The first valid fix always uploads and becomes the reference point for distance
				// checks.
				if (isStart) { // 第一次进入服务，让其走同步服务器方法；
					latitude = lat;
					longitude = lon;
					isStart = false;
					user_id = UtilTool.getUserStr(Located.this, "USER_ID");
					saveInstance(lon, lat, G_address, district, province, city);
				} else {
					// distanceutil is never assigned, so getDistance is called through the class
					// as a static method.
					distance = distanceutil.getDistance(
							new LatLng(lat, lon), new LatLng(latitude,
									longitude));
					// The reference point moves only on an upload, so slow drift builds up until
					// it passes 50 m, then triggers an upload.
					if (distance > 50) {
						latitude = lat;
						longitude = lon;
						saveInstance(lon, lat, G_address, district, province,
								city);
					}
				}
 
			}
		}

		public void onReceivePoi(BDLocation location) {

		}


	};

	public void stopBaiduService() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (bdListener != null) {
			if (mLocClient != null) {
				mLocClient.unRegisterLocationListener(this.bdListener);
			}
		}
		mLocClient = null;
		ProgressUtil.hide();
	}

	public void updateLatLng(String G_longitude, String G_latitude,
			String user_id) {
		servicesParameters = new WebServicesMap();
		// All four values use the same "String" key; WebServicesMap must keep repeated keys in
		// order for the server to get each parameter.
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", G_longitude);
		servicesParameters.put("String", G_latitude);
		servicesParameters.put("String", null);
		// With no network the update is skipped without retry; the next upload waits for another
		// 50 m move.
		if (GetNetWork.getDecideNetwork(this)) {
			(new CurrencyTask("updateLatLon", servicesParameters, this.wsh,
					Located.this) {
			}).execute();
		}
	}

	WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override // 网络异常
		public void netWorkError(Context mcontext, String methodName) {
		}

		@Override // 数据获取异常
		public void getDataError(Context mcontext, String methodName) {
		}

		@Override // 无数据
		public void noInfos(Context mcontext, String methodName) {
		}

		@Override
		public void successGetInfos(Context mcontext,
				Map<String, Object> connMap, String methodName) {
			sendInformation();
		}
	};

	/**
	 * Screen off stops location and starts a repeating alarm; screen on cancels the alarm and
	 * restarts location; each alarm tick restarts location.
	 */
	private class Myreceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				if (isLock) {
					isLock = false;
					// Cancelled only when isLock is set, which is only ever set on screen off.
					manager.cancel(paddintent); // 停止闹钟
				}
				if (mLocClient != null) { // 同时重新启动百度定位服务；
					if (!mLocClient.isStarted()) {
						mLocClient.start();
					}
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				isLock = true;
				if (mLocClient != null) { // 关闭百度定位服务；
					if (mLocClient.isStarted()) {
						mLocClient.stop();
						// The alarm is set only if the client was running, so a client that is
						// already stopped gets no wake-up alarm.
						setAlarm(); // 开启闹钟，防止手机休眠
					}
				}
			} else if (ALARMMANAGER_RTC_WAKEUP.equals(action)) {
				if (mLocClient != null) {
					if (!mLocClient.isStarted()) { // 当手机休眠时，开启定位；
						mLocClient.start();
					}
				}
			}
		}
	}

	/**
	 * Sent only after a successful upload, telling listeners to refresh the position.
	 */
	private void sendInformation() {
		service = new Intent();
		service.setAction("com.refresh.do");
		service.putExtra("Refresh", "Position");
		sendBroadcast(service);
	}

	private void saveInstance(double lon, double lat, String G_address,
			String district, String province, String city) {
		UtilTool.storeString(this, "G_longitude", String.valueOf(lon));
		UtilTool.storeString(this, "G_latitude", String.valueOf(lat));
		LocationUtil.setShiId(this, city);
		UtilTool.storeString(MapApps.mDemoApp, "G_address", G_address);
		UtilTool.storeString(this, "city", city);
		UtilTool.storeString(this, "province", province);
		UtilTool.storeString(this, "district", district);
		String locationName = province + "," + city + "," + district;

		DBManager
				.getCodeByName(new String[] { province, city, district }, this);
		user_id = UtilTool.getUserStr(this, "USER_ID");
		// When N_YDSHID is "2" the upload goes to updateLatLon_Jiu instead of updateLatLon.
		if (!"".equals(UtilTool.getUserStr(this, "N_YDSHID"))
				&& "2".equals(UtilTool.getUserStr(this, "N_YDSHID"))) {
			// Sends the reference fields, which were set to the new fix just before this call.
			updateLatLng_jiu(String.valueOf(longitude),
					String.valueOf(latitude), user_id);
		} else {
			updateLatLng(String.valueOf(longitude), String.valueOf(latitude),
					user_id);
		}
	}

	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON); // 开启屏幕时发出的消息
		filter.addAction(Intent.ACTION_SCREEN_OFF); // 关闭屏幕时发出的消息；
		filter.addAction(ALARMMANAGER_RTC_WAKEUP); // 闹钟时发出的消息；
		this.registerReceiver(receiver, filter);
	}

	private void setAlarm() {
		manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		service = new Intent();
		service.setAction(ALARMMANAGER_RTC_WAKEUP);
		paddintent = PendingIntent.getBroadcast(this, 0, service, 0);
		// Fires every 5000 ms from now and wakes the device, so the receiver keeps restarting
		// location while the screen is off.
		manager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), 5000, paddintent);
	}

	

	
	public void updateLatLng_jiu(String G_longitude, String G_latitude,
			String user_id) {
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", G_longitude);
		servicesParameters.put("String", G_latitude);
		servicesParameters.put("String", null);
		if (GetNetWork.getDecideNetwork(this)) {
			(new CurrencyTask("updateLatLon_Jiu", servicesParameters, this.wsh,
					Located.this) {
			}).execute();
		}
	}
}
