package com.gs.baidu.util;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gs.util.DBManager;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import com.belrivia.activity.R;

/**
 * Runs one Baidu location fix at a time; the listener stops the client after the first callback,
 * so each start yields a single result.
 */
public class BaiduServiceUtil {
	private String city;
	private double lon;
	private double lat;
	private String district;
	private String province;
	private Context context;
	private String G_address;
	private AlertDialog alert;
	private MyDialog is_pay_ment;

	private Button payment_cannel, payment_yes;
	private TextView tv_payment;
	private TextView tv_wxts;

	private TextView tv_hengxian;
	public LocationClient mLocClient;
	private Application application;

	

	public BaiduServiceUtil(Context context, Application application) {
		this.context = context;
		this.application = application;
	}

	/**
	 * Any earlier client is stopped and its listener detached first, so repeated starts never
	 * leave two clients reporting to the same listener.
	 */
	public void startBaiduService() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (this.bdListener != null) {
			if (mLocClient != null) {
				mLocClient.unRegisterLocationListener(this.bdListener);
			}
		}
		try {
			// If construction throws, mLocClient keeps the value it had before, which the null
			// checks above leave possibly null, and setLocOption below would then fail.
			mLocClient = new LocationClient(this.application); // 声明LocationClient类
		} catch (Exception e) {
		}
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 是否打开GPS
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setIsNeedAddress(true);
		option.setProdName("GridDemo");
		// Scans every 5000 ms, but the listener stops the client after the first fix, so the
		// repeat interval does not apply in practice.
		option.setScanSpan(5000);
		option.setTimeOut(1000);
		mLocClient.setLocOption(option);
		if (this.bdListener != null) {
			mLocClient.unRegisterLocationListener(this.bdListener);
		}
		mLocClient.registerLocationListener(this.bdListener);
		mLocClient.start();
	}

	/**
	 * Hooks for subclasses; they are called after coordinates, and after the region names, have
	 * been stored.
	 */
	public void doOther_alreadyPoint(BDLocation location) {

	}

	public void doOther_alreadyLocationName(BDLocation location) {

	}

	/**
	 * Shows a retry dialog; confirming restarts location from scratch through startBaiduService.
	 */
	public void doOther_errorLocation() {
		is_pay_ment = MyDialog
				.createDialog(context, R.layout.is_pay_ment);
		payment_cannel = (Button) is_pay_ment
				.findViewById(R.id.pay_cannel);
		payment_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);
		tv_payment = (TextView) is_pay_ment
				.findViewById(R.id.tv_payment);
		tv_wxts = (TextView) is_pay_ment.findViewById(R.id.tv_wxts);
		tv_hengxian = (TextView) is_pay_ment
				.findViewById(R.id.tv_hengxian);
		payment_yes.setText("确定");
		payment_cannel.setText("取消"); 
		tv_payment.setText("        现在没有定到位置，是否继续定位？");
		payment_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				is_pay_ment.dismiss();
				startBaiduService();
			}
		});
		payment_cannel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				is_pay_ment.dismiss();
			}

		});
		// show() is wrapped because the context may no longer be able to host a window when the
		// failed fix arrives.
		if (is_pay_ment != null && !is_pay_ment.isShowing()) {
			try {
				is_pay_ment.show();
			} catch (Exception e) {
			}
		}

	}


	BDLocationListener bdListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			lon = location.getLongitude();
			lat = location.getLatitude();
			province = location.getProvince();
			district = location.getDistrict();
			city = location.getCity();
			G_address = location.getAddrStr();
			// Stopped before the values are checked, so a failed fix does not repeat; a retry
			// happens only through the dialog.
			stopBaiduService();
			// Zero or Double.MIN_VALUE in either coordinate counts as no fix.
			if (lon != 0 && lat != 0 && lon != Double.MIN_VALUE
					&& lat != Double.MIN_VALUE) {
				UtilTool.storeString(context, "G_longitude",
						String.valueOf(lon));
				UtilTool.storeString(context, "G_latitude",
						String.valueOf(lat));
				doOther_alreadyPoint(location);
				// Resolves the city id before the names are stored; an empty city falls back to 北京
				// inside setShiId.
				LocationUtil.setShiId(context, city);
				UtilTool.storeString(context, "G_address", G_address);
				UtilTool.storeString(context, "province", province);
				UtilTool.storeString(context, "city", city);
				UtilTool.storeString(context, "district", district);
				String locationName = province + "," + city + "," + district;

				DBManager.getCodeByName(new String[] { province, city,
						district }, context);
				doOther_alreadyLocationName(location);
			} else {
				doOther_errorLocation();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	};

	

	public void stopBaiduService() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (this.bdListener != null) {
			if (mLocClient != null) {
				mLocClient.unRegisterLocationListener(this.bdListener);
			}
		}
		// Cleared so that the next start creates a fresh client.
		mLocClient = null;
		ProgressUtil.hide();
	}

}
