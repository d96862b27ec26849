/*
 * Shows a network prompt that lets the user turn on Wi‑Fi or mobile data, or leave airplane mode,
 * and then waits until the device is online. Each switch tap starts a background polling thread:
 * getNetState checks connectivity and getFeiXin checks the airplane‑mode setting. The threads
 * never touch views themselves; they post coded messages to the handler, which switches the panels
 * and icons or finishes the activity. Shared boolean flags are the loop conditions of these
 * threads and keep a second thread from starting while one is running.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.util.GetNetWork;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络提示界面
 */
public class NetworkPromptActivity extends Activity implements View.OnClickListener{
	private ImageView iv_wifi, iv_netdata, iv_feixing;//wifi、移动网络、飞行模式的ImageView
	private Button btn_wifi, btn_netdata, btn_feixing;//wifi、移动网络、飞行模式的按钮
	private LinearLayout layout_netdata, layout_wifi, layout_feixing;//wifi、移动网络、飞行模式的布局
	private TextView btn_quxiao, btn_guanbi;//取消按钮、关闭按钮
	private Message message;
	/**
	 * nettime and feitime count polling rounds of the network and airplane threads; isAirplaneMode
	 * keeps the last raw value that getAirplaneMode read.
	 */
	private int nettime, feitime, isAirplaneMode;
	private TextView btn_queding;//确定按钮
	private LinearLayout conn_notify, non_notify, layout_fei;
	/**
	 * isRun and isFeiRun are the loop conditions, checked once per round; isThread and isFeiThread
	 * become true once a polling thread is running, so later taps do not start another.
	 */
	private boolean isRun = true, isThread = false, isFeiThread = false, isFeiRun = true;
	/**
	 * Set by message 10012 when airplane mode is still on, so that the confirm button brings back
	 * the airplane panel instead of the connection choices.
	 */
	boolean isFeixin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.networkprompt);
		initView();
		// If airplane mode is already on, enabling Wi‑Fi or data alone would not connect, so the
		// airplane panel replaces the connection choices.
		if (getAirplaneMode(this)) {
			conn_notify.setVisibility(View.GONE);
			layout_feixing.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onDestroy() {
		// Ends the airplane polling loop on its next round; the network loop depends only on
		// isRun.
		isFeiRun = false;
		super.onDestroy();
	}
	 /**
     * 初始化控件与组件
     */
    private void initView() {
		iv_wifi = (ImageView) findViewById(R.id.iv_wifi);
		iv_netdata = (ImageView) findViewById(R.id.iv_netdata);
		btn_wifi = (Button) findViewById(R.id.btn_wifi);
		btn_netdata = (Button) findViewById(R.id.btn_netdata);
		btn_quxiao = (TextView) findViewById(R.id.btn_quxiao);
		layout_wifi = (LinearLayout) findViewById(R.id.layout_wifi);
		layout_netdata = (LinearLayout) findViewById(R.id.layout_netdata);
		btn_queding = (TextView) findViewById(R.id.btn_queding);
		btn_guanbi = (TextView) findViewById(R.id.btn_guanbi);
		conn_notify = (LinearLayout) findViewById(R.id.conn_notify);
		non_notify = (LinearLayout) findViewById(R.id.non_notify);
		layout_fei = (LinearLayout) findViewById(R.id.layout_fei);
		layout_feixing = (LinearLayout) findViewById(R.id.layout_feixing);
		btn_queding.setOnClickListener(this);
		layout_wifi.setOnClickListener(this);
		layout_netdata.setOnClickListener(this);
		btn_quxiao.setOnClickListener(this);
		layout_fei.setOnClickListener(this);
		btn_guanbi.setOnClickListener(this);
		iv_feixing = (ImageView) findViewById(R.id.iv_feixing);
		btn_feixing = (Button) findViewById(R.id.btn_feixing);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_wifi://wifi图片和按钮
				// The icons switch to their "on" images right away, before polling confirms
				// anything; message 10010 resets them if the connection never comes up.
				toggleWiFi(NetworkPromptActivity.this, true);
				if (!isThread) {
					getNetState();
				}
				iv_wifi.setBackgroundResource(R.drawable.wifiselected);
				btn_wifi.setBackgroundResource(R.drawable.kai);
				break;
			case R.id.layout_netdata://移动网络
				toggleMobileData(NetworkPromptActivity.this, true);
				if (!isThread) {
					getNetState();
				}
				iv_netdata.setBackgroundResource(R.drawable.yidongwangluoselected);
				btn_netdata.setBackgroundResource(R.drawable.kai);
				break;
			case R.id.btn_quxiao://取消
				finish();
				break;
			case R.id.layout_fei://飞行模式
				// The airplane switch only opens the system settings screen, so the result is not
				// known here and getFeiXin polls the setting to learn what the user did.
				setAirplaneModeOn(NetworkPromptActivity.this, false);
				if (!isFeiThread) {
					getFeiXin();
				}
				iv_feixing.setBackgroundResource(R.drawable.feixingmoshi);
				btn_feixing.setBackgroundResource(R.drawable.guan);
				break;
			case R.id.btn_guanbi:
				finish();
				break;
			case R.id.btn_queding://确定
				// Leaves the failure panel. isRun is set back to true so that the next Wi‑Fi or
				// data tap can start a polling loop that keeps running.
				non_notify.setVisibility(View.GONE);
				if (isFeixin) {
					isFeixin = false;
					layout_feixing.setVisibility(View.VISIBLE);
					conn_notify.setVisibility(View.GONE);
				} else {
					conn_notify.setVisibility(View.VISIBLE);
					layout_feixing.setVisibility(View.GONE);
				}
				isRun = true;
				break;
		}
	}

	/**
	 * 网络状态
	 */
	private void getNetState() {
		// Resets the round counter for each new thread, so every attempt gets its own timeout
		// window.
		nettime = 0;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while (isRun) {
					isThread = true;
					nettime++;
					try {
						Thread.sleep(2500);
					} catch (InterruptedException e) {
					}
					if (!(GetNetWork.getDecideNetwork(NetworkPromptActivity.this))) {
						// The timeout fires only on exactly round 8, 8 × 2.5 s ≈ 20 s without a
						// network, so 10010 is posted once. After that the loop keeps running
						// until the handler clears isRun.
						if (nettime == 8) {
							message = new Message();
							message.what = 10010;
							handler.sendMessage(message);
						}
					} else {
						// Posted on every successful round until the handler's 10086 case clears
						// isRun.
						message = new Message();
						message.what = 10086;
						handler.sendMessage(message);
					}
				}
			}
    	}).start();
	}
	/**
	 * 飞行模式
	 */
	private void getFeiXin() {
		feitime = 0;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Polls every 500 ms. If airplane mode is still on at round 2, about 1 s, 10012 is
				// posted once; whenever the mode is off, 10011 is posted.
				while (isFeiRun) {
					isFeiThread = true;
					feitime++;
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					if (!(getAirplaneMode(NetworkPromptActivity.this))) {
						message = new Message();
						message.what = 10011;
						handler.sendMessage(message);
					} else {
						if (feitime == 2) {
							message = new Message();
							message.what = 10012;
							handler.sendMessage(message);
						}
					}
				}
			}
    	}).start();
	}

	/**
	 * Created during field initialization on the main thread, so handleMessage runs on the UI
	 * thread. That is why the polling threads change views only through messages.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
	    	super.handleMessage(msg);
	    	switch (msg.what) {
	    		case 10010://网络连接超时或失败
	    			// Stops the network loop and clears isThread, so a new tap can start a fresh
	    			// thread.
	    			isRun = false;
	    			isThread = false;
	    			iv_wifi.setBackgroundResource(R.drawable.wifi);
					btn_wifi.setBackgroundResource(R.drawable.guan);
					iv_netdata.setBackgroundResource(R.drawable.yidongwangluo);
					btn_netdata.setBackgroundResource(R.drawable.guan);
					conn_notify.setVisibility(View.GONE);
					non_notify.setVisibility(View.VISIBLE);
	    			break;
	    		case 10011:
	    			// Stops airplane polling first, so the repeated 10011 posts from the loop end.
	    			isFeiRun = false;
	    			Toast.makeText(NetworkPromptActivity.this, "飞行模式已关闭，正在打开网络", Toast.LENGTH_SHORT).show();
	    			Timer timer = new Timer();
	    			// Waits 4 s for the radios to come back. Only if the device is still offline
	    			// does it show the connection panel (10013) and start network polling. If the
	    			// device is already online, nothing more happens here.
	    			timer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							if (!(GetNetWork.getDecideNetwork(NetworkPromptActivity.this))) {
								isRun = true;
								message = new Message();
								message.what = 10013;
								handler.sendMessage(message);
								getNetState();
							}
						}
					}, 4000);
	    			break;
	    		case 10012://飞行模式已开启
	    			isFeixin = true;
	    			conn_notify.setVisibility(View.GONE);
	    			non_notify.setVisibility(View.VISIBLE);
	    			iv_feixing.setBackgroundResource(R.drawable.feixingmoshiselected);
	    			btn_feixing.setBackgroundResource(R.drawable.kai);
	    			layout_feixing.setVisibility(View.GONE);
	    			break;
	    		case 10013://飞行模式已关闭
	    			layout_feixing.setVisibility(View.GONE);
	    			conn_notify.setVisibility(View.VISIBLE);
	    			break;
	    		case 10086://网络连接成功
	    			// Clearing isRun before finish() lets the polling thread leave its loop on its
	    			// next round.
	    			isRun = false;
	    			Toast.makeText(NetworkPromptActivity.this, "网络连接成功", Toast.LENGTH_SHORT).show();
	    			finish();
	    			break;
	    	}
		}
	};

    /**
     * 设置Wifi状态
     */
    private void toggleWiFi(Context context, boolean enabled) {
		 WifiManager wm = (WifiManager) context
		 .getSystemService(Context.WIFI_SERVICE);
		 wm.setWifiEnabled(enabled);
    }
    /**
     * 设置数据流量状态
     */
    private void toggleMobileData(Context context, boolean enabled) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			 // Reads ConnectivityManager's private mService field through reflection and calls
			 // setMobileDataEnabled on that object.
			 Field iConMgrField = Class.forName(conMgr.getClass().getName()).getDeclaredField("mService");
			 iConMgrField.setAccessible(true);
			 Object iConMgr = iConMgrField.get(conMgr);
			 Class iConMgrClass = Class.forName(iConMgr.getClass().getName());
			 Method setMobileDataEnabledMethod = iConMgrClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			 setMobileDataEnabledMethod.setAccessible(true);
			 // Every reflective failure is caught and ignored, so the caller goes on to poll as if
			 // the request had been made.
			 setMobileDataEnabledMethod.invoke(iConMgr, enabled);
		} catch (ClassNotFoundException e) {
		} catch (NoSuchFieldException e) {
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
    }

    /**
     * 设置飞行模式状态
     */
    private void setAirplaneModeOn(Context context, boolean enabling) {
        // Only opens the system airplane‑mode settings screen; the user changes the setting there.
        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        context.startActivity(intent);
    }
    /**
     * 判断飞行模式是否开启
     */
    private boolean getAirplaneMode(Context context) {
    	// Defaults to 0 if the setting is missing, so only a stored value of 1 counts as airplane
    	// mode on.
    	isAirplaneMode = Settings.System.getInt(context.getContentResolver(),
		Settings.System.AIRPLANE_MODE_ON, 0);
    	if (isAirplaneMode == 1) {
    		return true;
    	} else {
    		return false;
    	}
    }
}
