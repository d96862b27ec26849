/*
 * Hosts four layout-declared tab fragments behind a radio group: each check change hides all four,
 * shows the chosen one and runs CheckUser, which records the tab and shows the login dialog when
 * no user id is stored. Views and fragments live in static fields so the static selectBiaoQian can
 * switch tabs from outside, either at once or through biaoQian in onResume. After a fresh login,
 * onResume sends the stored token to the web service, and wsh shows the re-login dialog for a "1"
 * reply, except the first. On destroy the user is reported offline and services, receiver and wake
 * lock are released.
 */
package com.belrivia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.gs.baidu.util.Located;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.PrinterUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainTabActivity_NEW extends FragmentActivity {

	/**
	 * Static so that the static selectBiaoQian can reach them; they always hold the views of the
	 * instance that last ran onCreate.
	 */
	private static RadioGroup radio_group;
	private static RadioButton radio_one, radio_two, radio_three, radio_four;
	private static FragmentManager manager;
	/**
	 * Rebuilt on every tab change, because a transaction can be committed only once.
	 */
	private static FragmentTransaction transaction;
	private static Fragment[] fragment_group;

	/**
	 * 0 means no switch is pending; selectBiaoQian ignores any value other than 1 to 4.
	 */
	public static int biaoQian = 0;// 待切换的标签序号，在onResume中处理
	public static String dcfs = "";
	public static int ddState = 0;


	/**
	 * Set by the first back press and cleared by a tExit task 2000 ms later; a second press while
	 * it is true exits.
	 */
	private static Boolean isExit = false;

	private Intent intent;

	private String user_id = "", dept_id = "", n_roleid = "";
	private List<Map<String, Object>> list;
	/**
	 * The first token reply equal to "1" only clears this flag, so that reply opens no dialog;
	 * onCreate sets it back to true.
	 */
	private boolean isOnce = true;

	private Bundle bundle;

	/**
	 * login_dia opens on a missing user or an invalid token; login_dialog is built in getDialog
	 * and opened by the broadcast receiver.
	 */
	private MyDialog login_dia, login_dialog;
	private Button login_can, login_cannel, login_y, login_yes;

	/**
	 * enroll replaces this instance before registering, and onDestroy unregisters whatever the
	 * field holds, so the two must stay the same object.
	 */
	private MyFilterBroadcastReciver receiver = new MyFilterBroadcastReciver();

	private WebServicesMap servicesParameters;

	/**
	 * Only CheckUser changes it, to a value from 1 to 4, so clearFragmentData's index fragmentNO -
	 * 1 stays within 0 to 3.
	 */
	private int fragmentNO = 1;// 启动时显示第一个标签

	// 获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时，保持运行
	private PowerManager.WakeLock wakeLock = null;

	@SuppressWarnings("deprecation")
	private void acquireWakeLock() {
		// The null check means repeated onResume calls hold at most one lock; it is released only
		// in onDestroy.
		if (null == wakeLock) {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			// A partial lock keeps the CPU running while the screen is off; the class name serves
			// as the lock's tag.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
					this.getClass().getCanonicalName());
			if (null != wakeLock) {
				wakeLock.acquire();
			}
		}
	}

	// 释放设备电源锁
	private void releaseWakeLock() {
		if (null != wakeLock && wakeLock.isHeld()) {
			wakeLock.release();
			// Clearing the field lets the next acquireWakeLock create and acquire a fresh lock.
			wakeLock = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hometabhost);
		MapApps.addActivity(this);// 添加Activity方便关闭

		// initData must run first: the tab listener reads manager and fragment_group, and
		// initData's getDialog builds login_dialog for the receiver.
		initData();
		setFragmentIndicator();

		isOnce = true;

		// 判断是否重复登陆Dialog
		login_dia = MyDialog.createDialog(this, R.layout.login_dialog);
		// Built before selectBiaoQian below, because checking a tab runs CheckUser, which may show
		// this dialog.
		login_can = (Button) login_dia
				.findViewById(R.id.login_cannel);
		login_y = (Button) login_dia
				.findViewById(R.id.login_yes);
		login_can.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (null != login_dia && login_dia.isShowing()) {
					login_dia.dismiss();
					clearFragmentData();
				}
			}
		});
		login_y.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				login_dia.dismiss();
				clearFragmentData();
				Intent intent = new Intent(MainTabActivity_NEW.this, Login.class);
				startActivity(intent);
			}
		});

		intent = getIntent();
		String currentIndex = intent.getStringExtra("currentIndex");
		// For example "3" checks radio_three and shows the third fragment, while "0" keeps the
		// first tab; a non-numeric value makes parseInt throw NumberFormatException.
		if (null != currentIndex && !"".equals(currentIndex) && !"null".equals(currentIndex)) {
			int aa = Integer.parseInt(currentIndex);
			if (aa != 0) {
				// Cancels any pending static switch so onResume does not override the tab chosen
				// here.
				biaoQian = 0;
				selectBiaoQian(aa);
			}
		}

		enroll();// 注册广播接收器
		PrinterUtil.initPrinter(this);// 打印机初始化
	}

	@SuppressWarnings("deprecation")
	protected void onStop() {
		super.onStop();
		// Stored as the string "true" here and "false" in onResume, so other code can read whether
		// this screen is stopped.
		UtilTool.storeString(this, "OnStop", "true");
	}

	@SuppressWarnings("deprecation")
	protected void onResume() {
		super.onResume();
		acquireWakeLock();
		UtilTool.storeString(this, "OnStop", "false");
		// Analytics calls run only when the network check passes; onPause uses the same check.
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageStart("首页");
			MobclickAgent.onResume(this);
		}
		// user_id was read in initData; clearing Splashy_New.is_login makes the token check run
		// once per login, not on every resume.
		if (Splashy_New.is_login && user_id != null && !user_id.equals("")) {
			loadData();
			Splashy_New.is_login = false;
		}
		if (biaoQian != 0) {// 切换到指定标签
			selectBiaoQian(biaoQian);
			biaoQian = 0;
		}

	}

	protected void onPause() {
		super.onPause();
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageEnd("首页");
			MobclickAgent.onPause(this);
		}
	}

	@SuppressWarnings("deprecation")
	protected void onDestroy() {
		// Re-read from storage because CheckUser or clearUserData may have changed it; empty or
		// "null" ids are not reported.
		user_id = UtilTool.getUserStr(MainTabActivity_NEW.this, "USER_ID");
		if (null != user_id && !"null".equals(user_id) && !"".equals(user_id)) {
			updateIsOnline(user_id, 0);// 0代表退出登录
		}
		releaseWakeLock();
		Intent intent = new Intent(MainTabActivity_NEW.this, Located.class);// 百度定位服务
		stopService(intent);
		Intent intent1 = new Intent(MainTabActivity_NEW.this,
				GoogleLocationService.class);// 谷歌定位服务
		stopService(intent1);
		// Must be the receiver registered in enroll; unregistering one that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(receiver);
		PrinterUtil.destroyWeiposImpl();

		super.onDestroy();

	}

	@SuppressWarnings("static-access")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two-press exit: the first press shows a toast and opens a 2000 ms window, and a second
		// press inside it exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 如果标记为false，则标记为true且在2秒后切换为false
			if (!isExit) {
				isExit = true;
				Toast.makeText(MainTabActivity_NEW.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// A TimerTask can be scheduled only once, so each window schedules a fresh task.
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);

			} else {// 退出程序，向下执行
				intent = new Intent(MainTabActivity_NEW.this, Login.class);
				stopService(intent);

				// 获取当前登录用户的用户id
				String startUserId = getSharedPreferences("user_id_time", Context.MODE_PRIVATE).getString("startUserId", "");
				if (null != startUserId && !"null".equals(startUserId) && !"".equals(startUserId)) {
					String startTime = getSharedPreferences("user_id_time", Context.MODE_PRIVATE).getString("startTime", "");

					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date currDate = new Date(System.currentTimeMillis());
					String endTime = formatter.format(currDate);
					getZXTime(startUserId, startTime, endTime, null);// 在线时长
				}
				// 返回桌面
				intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				MapApps.closeActivity();// 批量关闭Activity
				MainTabActivity_NEW.this.finish();
			}

		}
		// Returns false for every key, so this method reports no key event as handled.
		return false;
	}

	/**
	 * One timer per instance; its tasks only reset the static isExit flag.
	 */
	Timer tExit = new Timer();

	/**
	 * Checking a button fires the group's listener, which switches fragments; the static views
	 * must already be set by setFragmentIndicator. Checking a button that is already checked fires
	 * nothing.
	 */
	public static void selectBiaoQian(int position) {
		System.out.println("==info==MianTabAcitivity==Main==select==>");
		if (position == 1) {
			radio_one.setChecked(true);
		} else if (position == 2) {
			if (radio_two.isChecked()) {
				// clearCheck fires the listener with -1, which matches no case, so that hide
				// transaction is never committed; the setChecked that follows fires it again for
				// radio_two, which reshows the second tab.
				radio_group.clearCheck();
				radio_two.setChecked(true);
			} else {
				radio_two.setChecked(true);
			}
		} else if (position == 3) {
			radio_three.setChecked(true);
		} else if (position == 4) {
			radio_four.setChecked(true);
		}
	}

	/**
	 * Dialog
	 */
	private void getDialog() {
		// Unlike login_dia, this dialog's yes button opens Login without flagging the current
		// fragment for refresh.
		login_dialog = MyDialog.createDialog(this, R.layout.login_again_dialog);
		login_cannel = (Button) login_dialog
				.findViewById(R.id.login_cannel);
		login_yes = (Button) login_dialog
				.findViewById(R.id.login_yes);

		login_cannel.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if (null != login_dialog && login_dialog.isShowing()) {
					login_dialog.dismiss();
				}
			}
		});

		login_yes.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				login_dialog.dismiss();
				Intent intent = new Intent(MainTabActivity_NEW.this, Login.class);
				startActivity(intent);
			}
		});

	}

	private void setFragmentIndicator() {
		radio_group = (RadioGroup) this.findViewById(R.id.radio_group);
		radio_one = (RadioButton) this.findViewById(R.id.radio_one);
		radio_two = (RadioButton) this.findViewById(R.id.radio_two);
		radio_three = (RadioButton) this.findViewById(R.id.radio_three);
		radio_four = (RadioButton) this.findViewById(R.id.radio_four);
		// 设置按钮状态改变监听器
		radio_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// commitAllowingStateLoss lets the switch commit even after state was saved, at
				// the cost of losing the change if the activity is later restored.
				transaction = manager.beginTransaction().hide(fragment_group[0]).hide(fragment_group[1])
						.hide(fragment_group[2]).hide(fragment_group[3]);
				// 判断点击了哪个按钮
				switch (checkedId) {
				case R.id.radio_one:
					// 显示第一个Fragment
					transaction.show(fragment_group[0]).commitAllowingStateLoss();
					CheckUser("1");
					// "login_click_map" is set by reLoginClick after an invalid token; it is not
					// cleared here, so the map fragment is flagged and resumed on each later check
					// of this tab.
					if ("true".equals(UtilTool.getString(MainTabActivity_NEW.this, "login_click_map"))) {
						UtilTool.storeString(MainTabActivity_NEW.this, "isRefresh_map", "true");
						fragment_group[0].onResume();
					}
					break;
				case R.id.radio_two:
					if (radio_two.isChecked()) {
						transaction.show(fragment_group[1]).commitAllowingStateLoss();
						CheckUser("2");
						if ("true".equals(UtilTool.getString(MainTabActivity_NEW.this, "login_click_dingdan"))) {
							UtilTool.storeString(MainTabActivity_NEW.this, "isRefresh_dingdan", "true");
							fragment_group[1].onResume();
						}
					}
					break;
				case R.id.radio_three:
					transaction.show(fragment_group[2]).commitAllowingStateLoss();
					CheckUser("3");
					if ("true".equals(UtilTool.getString(MainTabActivity_NEW.this, "login_click_money"))) {
						UtilTool.storeString(MainTabActivity_NEW.this, "isRefresh_money", "true");
						fragment_group[2].onResume();
					}
					break;
				case R.id.radio_four:
					transaction.show(fragment_group[3]).commitAllowingStateLoss();
					CheckUser("4");
					if ("true".equals(UtilTool.getString(MainTabActivity_NEW.this, "login_again_bocui"))) {
						UtilTool.storeString(MainTabActivity_NEW.this, "isRefresh_bocui", "true");
						fragment_group[3].onResume();
					}
					break;
				}
			}
		});
	}

	private void initData() {
		// The order of the ids fixes the mapping of tab number n to index n - 1 used by
		// clearFragmentData.
		fragment_group = new Fragment[4];
		// 获得Fragment管理器
		manager = getSupportFragmentManager();
		// 查找Fragement
		fragment_group[0] = manager.findFragmentById(R.id.fragement_map);
		fragment_group[1] = manager.findFragmentById(R.id.fragement_dingdan);
		fragment_group[2] = manager.findFragmentById(R.id.fragement_money);
		fragment_group[3] = manager.findFragmentById(R.id.fragement_bocui);

		// 获得Fragment的事务处理
		transaction = manager.beginTransaction().hide(fragment_group[0]).hide(fragment_group[1])
				.hide(fragment_group[2]).hide(fragment_group[3]);
		// Showing the first fragment at startup matches fragmentNO's initial value of 1.
		transaction.show(fragment_group[0]).commitAllowingStateLoss();

		// 获取当前登录用户信息
		user_id = UtilTool.getUserStr(MainTabActivity_NEW.this, "USER_ID");
		dept_id = UtilTool.getUserStr(MainTabActivity_NEW.this, "DEPT_ID");
		n_roleid = UtilTool.getUserStr(MainTabActivity_NEW.this, "N_ROLEID");

		getDialog();
	}

	// 上报在线时长
	public synchronized void getZXTime(String parama, String start,
			String end, String describe) {
		WebServicesMap param = new WebServicesMap();
		// Keys name the parameter type, not the parameter, so the key repeats; the values go in
		// the order user id, start, end, then null.
		param.put("String", parama);
		param.put("String", start);
		param.put("String", end);
		param.put("String", null);

		// Without a network, NetworkPromptActivity opens instead; wsh acts only on
		// judgeUser_TokenOrNull replies, so this call's result has no effect here.
		if (GetNetWork.getDecideNetwork(MainTabActivity_NEW.this)) {
			new CurrencyTask("recordLineTime", param, wsh, MainTabActivity_NEW.this) {
			}.execute();
		} else {
			Intent intent = new Intent(MainTabActivity_NEW.this, NetworkPromptActivity.class);
			startActivity(intent);
		}

	}

	private synchronized void loadData() {
		servicesParameters = new WebServicesMap();
		// Sends the cached user id and the stored token so the service can say whether that token
		// is still valid.
		servicesParameters.put("String", user_id);
		// Token
		String token = UtilTool.getString(MainTabActivity_NEW.this, "Splash_New_Token_Lp");
		servicesParameters.put("String", token);

		if (GetNetWork.getDecideNetwork(MainTabActivity_NEW.this)) {
			new CurrencyTask("judgeUser_TokenOrNull", servicesParameters, wsh, MainTabActivity_NEW.this) {
			}.execute();
		} else {
			Intent intent = new Intent(MainTabActivity_NEW.this, NetworkPromptActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 处理服务调用结果
	 */
	WebServicesHandler wsh = new WebServicesHandler(this) {

		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			// Replies for other methods, and every error callback below, are ignored.
			if ("judgeUser_TokenOrNull".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (null != list) {
					// Only the first row's "token" field is read; "1" triggers the re-login path.
					if (list.get(0).get("token").equals("1")) {
						if (!isOnce) {
							// Shows the dialog, blanks the stored user fields and sets the four
							// login_click flags so each tab reloads when next checked.
							login_dia.show();
							clearUserData();
							reLoginClick(context);
						} else {
							isOnce = false;
						}
					}
				}
			}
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

	private void updateIsOnline(String user_id, int n_isonline) {
		servicesParameters = new WebServicesMap();
		// parseInt throws NumberFormatException for a non-numeric id; the caller filters out only
		// empty and "null" values.
		servicesParameters.put("Integer", Integer.parseInt(user_id));
		servicesParameters.put("Integer", n_isonline);
		// Token
		String token = UtilTool.getString(MainTabActivity_NEW.this, "Splash_New_Token_Lp");
		servicesParameters.put("String", token);

		if (GetNetWork.getDecideNetwork(MainTabActivity_NEW.this)) {
			new CurrencyTask("updateIsOnlineNew", servicesParameters, wsh, MainTabActivity_NEW.this) {
			}.execute();
		} else {
			Intent intent = new Intent(MainTabActivity_NEW.this, NetworkPromptActivity.class);
			startActivity(intent);
		}

	}

	private void CheckUser(String number) {

		// Records which tab, from 1 to 4, is current. clearFragmentData indexes fragment_group by
		// this number, which starts at 1 for the tab shown at startup.
		fragmentNO = Integer.valueOf(number);
		UtilTool.storeString(MainTabActivity_NEW.this, "action_number", number);

		user_id = UtilTool.getUserStr(MainTabActivity_NEW.this, "USER_ID");
		// An empty stored id means no user is logged in; clearing the rest of the fields keeps
		// this check true on every later tab change until a login stores a new id.
		if (user_id.equals("")) {
			// 用户未登录
			login_dia.show();
			clearUserData();
		}
	}

	private void clearUserData() {
		// Blanks ten stored user fields; USER_ID being empty is what CheckUser tests.
		UtilTool.storeUser(MainTabActivity_NEW.this, "my_psw", "");
		UtilTool.storeUser(MainTabActivity_NEW.this, "USER_ID", "");
		UtilTool.storeUser(MainTabActivity_NEW.this, "N_CLAIM", "");
		UtilTool.storeUser(MainTabActivity_NEW.this, "DEPT_ID", "");
		UtilTool.storeUser(MainTabActivity_NEW.this, "N_ROLEID", "");
		UtilTool.storeUser(MainTabActivity_NEW.this, "USER_NAME", "");
		UtilTool.storeUser(MainTabActivity_NEW.this, "REAL_NAME", "");
		UtilTool.storeUser(MainTabActivity_NEW.this, "DEPT_NAME", "");
		UtilTool.storeUser(MainTabActivity_NEW.this, "my_user_name", "");
		UtilTool.storeUser(MainTabActivity_NEW.this, "V_EXTENSIONID", "");
	}

	private void reLoginClick(Context context) {

		// These flags are read by the tab listener, which then flags its fragment for refresh and
		// resumes it.
		UtilTool.storeString(context, "login_click_map", "true");
		UtilTool.storeString(context, "login_again_bocui", "true");
		UtilTool.storeString(context, "login_click_dingdan", "true");
		UtilTool.storeString(context, "login_click_money", "true");

	}

	private void clearFragmentData() {

		// Example: with fragmentNO 3, "isRefresh_money" is set and fragment_group[2].onResume() is
		// called directly so the current tab reloads.
		switch (fragmentNO) {
		case 1:
			UtilTool.storeString(MainTabActivity_NEW.this, "isRefresh_map", "true");

			break;

		case 2:
			UtilTool.storeString(MainTabActivity_NEW.this, "isRefresh_dingdan", "true");
			break;

		case 3:
			UtilTool.storeString(MainTabActivity_NEW.this, "isRefresh_money", "true");
			break;

		case 4:
			UtilTool.storeString(MainTabActivity_NEW.this, "isRefresh_bocui", "true");
			break;

		}

		// fragmentNO is 1 until a tab has been checked, matching the tab shown at startup.
		fragment_group[fragmentNO - 1].onResume();

	}

	/**
	 * 动态注册Broadcast接收者
	 */
	private void enroll() {
		// Replaces the field's instance so the receiver registered here is the one onDestroy
		// unregisters.
		receiver = new MyFilterBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.refresh.do");
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * 动态自定义Broadcast内部类接收者
	 */
	private class MyFilterBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String author = intent.getStringExtra("Refresh");
			// Only the extra "show" opens the dialog; any other or missing value is ignored, and
			// login_dialog already exists because initData ran before enroll.
			if ("show".equals(author)) {
				login_dialog.show();
			}
		}
	}

}
