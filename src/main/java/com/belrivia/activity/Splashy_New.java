/*
 * Runs as the launch screen. It picks a storage root for the SQLite path, resets session flags in
 * preferences, builds the server URLs and fires a getDBType request. That request's handler starts
 * one of three push channels and may report the user online. A 3-second CountDownTimer then opens
 * the guide screen on first launch, or otherwise the main tab screen or Login depending on
 * isOnce_Longin, which only the getDBType success handler sets. The handler and the timer share
 * state through instance fields (user_id, token, list) and UtilTool-backed preferences, and both
 * reread and rewrite token and user_id.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gs.db.DBUtils;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.jpush.ExampleUtil;
import com.gs.net.InitService;
import com.gs.net.ServiceURL;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.RequestUtils;
import com.gs.util.UtilTool;
import com.tencent.android.tpush.XGPushConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Splashy_New extends Activity implements View.OnClickListener {
	private SharedPreferences sp;
	public static boolean is_login = true;
	private String user_id = "";
	private SharedPreferences.Editor spEd, editor;
	private SharedPreferences settings, settings2;
	private List<Map<String, Object>> list;
	private WebServicesMap servicesParameters;
	private String DataBaseType;
	private String dlCboxIfChecked = "";
	private String dept_id = "";
	private String n_roleid = "";
	private String token;
	private float service_version;
	private boolean isOnce_Longin = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.multiview);
		String Path_Head;

		// External storage is used when mounted and the app's private files directory otherwise,
		// so the database path is set even without mounted storage.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			Path_Head = Environment.getExternalStorageDirectory().toString();

		} else {
			Path_Head = getFilesDir().toString();
		}
		// For example, with the storage root at /storage/emulated/0 this becomes
		// /storage/emulated/0/bcjblsj/SQLite, and the same value is persisted under
		// SOUBAO_DB_PATH.
		MapApps.SOUBAO_DB_PATH = Path_Head + "/bcjblsj/SQLite";
		UtilTool.storeString(Splashy_New.this, "SOUBAO_DB_PATH",
				MapApps.SOUBAO_DB_PATH);
		sp = getSharedPreferences(MapApps.is_first, Context.MODE_PRIVATE);

		spEd = sp.edit();

		if ("baidu".equals("baidu")) {
			UtilTool.initGPS("once", this, getApplication());
		} else {
			Intent intent_location = new Intent(this,
					GoogleLocationService.class);
			startService(intent_location);
		}

		// These flags are reset on every launch, before any later screen opens.
		UtilTool.storeString(this, "isRefresh_map", "true");
		UtilTool.storeString(this, "login_click_money", "true");// 是否需要点击资金
		UtilTool.storeString(this, "login_again_bocui", "true");
		UtilTool.storeString(this, "login_click_dingdan", "true");// 是否需要点击业务单
		UtilTool.storeString(this, "action_number", "1");
		UtilTool.storeString(this, "DDID", "null");
		UtilTool.storeString(this, "BiaoQian", "");
		UtilTool.storeString(this, "isLocation", "false");
		settings = getSharedPreferences(MapApps.IP_Info, Context.MODE_PRIVATE);
		settings2 = getSharedPreferences(MapApps.data_Info, Context.MODE_PRIVATE);
		editor = settings.edit();

		// If the remember-login box was checked, the saved IDs are kept and a launch record is
		// written. Otherwise the stored user fields are blanked (USER_NAME is written back with
		// its own value), so user_id stays empty and isOnce_Longin is never set.
		dlCboxIfChecked = UtilTool.getUserStr(this, "dlCboxIfChecked");
		if (dlCboxIfChecked.equals("true")) {
			user_id = UtilTool.getUserStr(Splashy_New.this, "USER_ID");
			dept_id = UtilTool.getUserStr(Splashy_New.this, "DEPT_ID");
			n_roleid = UtilTool.getUserStr(Splashy_New.this, "N_ROLEID");
			// 获取当前时间
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date currDate = new Date(System.currentTimeMillis());
			String startTime = formatter.format(currDate);
			SharedPreferences userTime = getSharedPreferences("user_id_time",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor_user = userTime.edit();
			editor_user.putString("startUserId", user_id);
			editor_user.putString("startTime", startTime);
			// commit() writes startUserId and startTime together and synchronously, before
			// onCreate continues.
			editor_user.commit();
		} else {
			UtilTool.storeUser(this, "USER_NAME",
					UtilTool.getUserStr(this, "USER_NAME"));
			UtilTool.storeUser(Splashy_New.this, "USER_ID", ""); // 用户ID
			UtilTool.storeUser(Splashy_New.this, "N_CLAIM", "");
			UtilTool.storeUser(Splashy_New.this, "DEPT_ID", ""); // 部门ID
			UtilTool.storeUser(Splashy_New.this, "REAL_NAME", ""); // 用户真实名字
			UtilTool.storeUser(Splashy_New.this, "DEPT_NAME", ""); // 部门名字
			UtilTool.storeUser(Splashy_New.this, "N_ROLEID", ""); // 用户角色
		}

		
		String yuming = "www.app-server.example";
		// ISYUMING records whether a host name is configured. The branch below reads it back to
		// choose between the ServiceURL default IP and port and the host name.
		if (TextUtils.isEmpty(yuming.trim())) {
			UtilTool.storeString(this, "ISYUMING", "false");//是否域名
		} else {
			UtilTool.storeString(this, "ISYUMING", "true");
		}

		if (UtilTool.getString(Splashy_New.this, "ISYUMING").equals("false")) {
			

			MapApps.IP = ServiceURL.DEFAULTIP;
			MapApps.DUANKOU = ServiceURL.DEFAULTDUANKOU;
			MapApps.URL2 = "http://" + MapApps.IP + ":" + MapApps.DUANKOU + "/"
					+ MapApps.XIANGMU + "/MobileCommonServlet?";
			MapApps.PC_IMGURL2 = "http://" + MapApps.IP + ":" + MapApps.DUANKOU
					+ "/" + MapApps.XIANGMU + "/uploadImg";
			MapApps.PIC_PATH = "http://" + MapApps.IP + ":" + MapApps.DUANKOU
					+ "/" + MapApps.XIANGMU + "/ImageHTTPClient";

			// IP and port are persisted to IP_Info only in this branch. The host-name branch
			// leaves any earlier values there unchanged.
			editor.putString("IP", MapApps.IP);
			editor.putString("DUANKOU", MapApps.DUANKOU);
			editor.commit();

		} else {
			MapApps.URL2 = "http://" + yuming.trim() + "/" + MapApps.XIANGMU
					+ "/MobileCommonServlet?";

			MapApps.PC_IMGURL2 = "http://" + yuming.trim() + "/"
					+ MapApps.XIANGMU + "/uploadImg";
			MapApps.PIC_PATH = "http://" + yuming.trim() + "/"
					+ MapApps.XIANGMU + "/ImageHTTPClient";
		}
	
		UtilTool.storeUser(Splashy_New.this, "PATH_cake_sj", MapApps.PIC_PATH);
		UtilTool.storeString(Splashy_New.this, "URL_cake_sj", MapApps.URL2);
		// isConnectWeb starts getDBType asynchronously. The project read on the next line is
		// therefore the value saved by an earlier launch, because the response handler writes
		// project only later.
		isConnectWeb();
		MapApps.Project = settings.getString("project", null);
		@SuppressWarnings("unused")
		DBUtils dbUtils = new DBUtils(Splashy_New.this);
		// Waits 3000 ms before routing and ignores the 1000 ms ticks. If the getDBType response
		// has not arrived by then, isOnce_Longin is still false and Login opens.
		new CountDownTimer(3000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				Intent intent = null;
				// An empty lauch value marks a first launch. The else branch sets it to first,
				// clears isLoginorNotSJ and shows the guide, so every later launch takes this
				// branch.
				if (sp.getString("lauch", "") != null
						&& !"".equals(sp.getString("lauch", ""))) {
					
					// When isLoginorNotSJ is true and both a user ID and a push token are stored,
					// the user is reported online before leaving. Integer.parseInt throws
					// NumberFormatException if USER_ID is not numeric.
					if ("true".equals(UtilTool.getString(Splashy_New.this, "isLoginorNotSJ"))) {

						user_id = UtilTool.getUserStr(Splashy_New.this,
								"USER_ID");
						if (user_id != null && !"".equals(user_id)
								&& !"null".equals(user_id)) {
							token = UtilTool.getString(Splashy_New.this,
									"Splash_New_Token_Lp");
							if (token != null && !"".equals(token)
									&& !"null".equals(token)) {
								updateIsOnline(Integer.parseInt(user_id));
							}
						}
					}
					if (isOnce_Longin) {
						intent = new Intent(Splashy_New.this,
								MainTabActivity_NEW.class); // 直接进入
						
					} else {
						intent = new Intent(Splashy_New.this, Login.class);
						
					}
					UtilTool.storeUser(Splashy_New.this, "LOGIN_FINISH", "true");
				} else {
					spEd.putString("lauch", "first");
					UtilTool.storeString(Splashy_New.this, "isLoginorNotSJ", "");
					spEd.commit();
					intent = new Intent(Splashy_New.this, GuideActivity.class);
				}
				// finish() removes the splash from the back stack, so Back from the next screen
				// does not return here.
				startActivity(intent);
				finish();
			}

		}.start(); // 记得启动！

	}

	/**
	 * Serves both getDBType and updateIsOnlineNew, told apart by connKey. Only the getDBType
	 * branch changes any state.
	 */
	WebServicesHandler wsh = new WebServicesHandler(Splashy_New.this) {

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String connKey) {

			list = (List<Map<String, Object>>) connMap.get("connList");
			if ("getDBType".equals(connKey)) {
				// Only the first row of connList is read, so the response must contain at least
				// one row.
				DataBaseType = (String) list.get(0).get("DBType");
				String marker = (String)list.get(0).get("push");
				UtilTool.storeString(Splashy_New.this, "pushmarker", marker);
				// The push value selects the channel. With 2, JPush is initialised, the device
				// alias is set, and the user is reported online at once if a token and user ID are
				// stored. With 3, the XG token is read and saved. With 1, InitService is started.
				if ("2".equals(marker)) {
					JPushInterface.setDebugMode(true);
					JPushInterface.init(Splashy_New.this);
					setAlias();
					token = UtilTool.getString(context,
							"Splash_New_Token_Lp");
					user_id = UtilTool.getUserStr(Splashy_New.this, "USER_ID");
					if (token != null && !"".equals(token)
							&& !"null".equals(token)) {
						if (user_id != null && !"".equals(user_id)
								&& !"null".equals(user_id)) {
							updateIsOnline(Integer.parseInt(user_id));
						}
					}
				} else if ("3".equals(marker)) {
					token = XGPushConfig.getToken(getApplicationContext());
					UtilTool.storeString(Splashy_New.this,
							"Splash_New_Token_Lp", token);
				} else if ("1".equals(marker)) {
					Intent mIntentService = new Intent(Splashy_New.this,
							InitService.class);
					startService(mIntentService);
					
				}
				
				// A stored user ID is enough to skip Login through isOnce_Longin. With marker 3
				// the freshly saved token triggers the online report here, because that branch
				// above does not report it itself.
				if (user_id != null && !"".equals(user_id)
						&& !"null".equals(user_id)) {
					isOnce_Longin = true;
					if (token != null && !"".equals(token)
							&& !"null".equals(token)) {
						if ("3".equals(marker)) {
							updateIsOnline(Integer.parseInt(user_id));
						}
						
					}
					
				}
				// DBType and itemName go into IP_Info, so the next launch can read project before
				// this response arrives.
				MapApps.Project = (String) list.get(0).get("itemName");
				ProgressUtil.hide();
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("DataBaseType", DataBaseType);
				editor.putString("project", MapApps.Project);
				editor.commit();
				MapApps.DATABASETYPE = DataBaseType;
			} else if ("updateIsOnlineNew".equals(connKey)) {
				
			}
		}

		@Override
		public void noInfos(Context context, String connKey) {
		}

		@Override
		public void netWorkError(Context context, String connKey) {
		}

		@Override
		public void getDataError(Context context, String connKey) {
		}
	};

	public void isConnectWeb() {
		servicesParameters = new WebServicesMap();
		if (GetNetWork.getDecideNetwork(Splashy_New.this)) {
			new CurrencyTask("getDBType", servicesParameters, wsh,
					Splashy_New.this, 5000) {
			}.execute();
		} else {
			Intent intent = new Intent(Splashy_New.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
		
		
		SharedPreferences sp = getSharedPreferences(MapApps.localSBDT,
				Activity.MODE_PRIVATE);

		// Raises the version stored in localSBDT to service_version only when the latter is
		// higher, so the stored value never decreases here.
		if (sp.getFloat("version", 0) < service_version) {

			sp.edit().putFloat("version", service_version).commit();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back kills the whole process instead of finishing, so the pending timer never opens
		// another screen. Every key returns true and is consumed.
		super.onKeyDown(keyCode, event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;

		}
	}

	/**
	 * Message codes for mHandler. Alias and tag updates go through the handler so the retry
	 * callbacks can resend them on the same path after a delay.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			case MSG_SET_TAGS:
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;
			}
		}
	};

	private void setAlias() {
		// The alias is the app name resource followed by the device ID with hyphens removed. It is
		// posted only if ExampleUtil accepts it as valid.
		String tag = getResources().getString(R.string.appsss_name)
				+ RequestUtils.getDeviceId(this).replaceAll("-", "");
		if (ExampleUtil.isValidTagAndAlias(tag)) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, tag));
		}
	}

	private void updateIsOnline(int userId) {

		// Reloads the token from storage instead of using the field, and skips the request when
		// the token is blank or the text null. Otherwise it puts userId, the value 1 and the
		// token, and opens the network prompt screen when there is no connection.
		token = UtilTool.getString(Splashy_New.this, "Splash_New_Token_Lp");
		if (token != null && !"".equals(token.trim())&&!"null".equals(token.trim())) {

			servicesParameters = new WebServicesMap();
			servicesParameters.put("Integer", userId);
			servicesParameters.put("Integer", 1);
			servicesParameters.put("String", token);

			if (GetNetWork.getDecideNetwork(Splashy_New.this)) {
				new CurrencyTask("updateIsOnlineNew", servicesParameters, wsh,
						Splashy_New.this) {
				}.execute();

			} else {
				Intent intent = new Intent(Splashy_New.this,
						NetworkPromptActivity.class);
				startActivity(intent);
			}
		}
	}

	// 设置失败且有网络时, 3 秒后重试
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Each retry goes back through mHandler, so a failure that keeps repeating keeps
			// rescheduling itself every 3 seconds until isConnected returns false.
			if (code != 0 && ExampleUtil.isConnected(getApplicationContext())) {
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias),
						3000);
			}
		}

	};

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Same retry loop as the alias callback, but it resubmits the tag set instead of the
			// alias.
			if (code != 0 && ExampleUtil.isConnected(getApplicationContext())) {
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_TAGS, tags),
						3000);
			}
		}

	};

}
