/*
 * Handles JPush broadcasts in three branches chosen by the intent action: a received notification,
 * an opened notification, and a new registration ID. For a received notification it reads a flag
 * from the extras; on Success it speaks the alert text through a shared speech synthesizer and
 * sends two refresh broadcasts, and on Token it blanks the stored user fields. An opened
 * notification either restarts the main tab screen with refresh flags stored or switches its tab
 * in place. A registration ID is reported to a web service when a user is stored and the push
 * marker is 2. Voice settings are reloaded into static fields on every broadcast before any speech
 * can start.
 */
package com.gs.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.UtilTool;
import com.belrivia.activity.MainTabActivity_NEW;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.NetworkPromptActivity;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SynthesizerListener;

import java.util.Map;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Overwritten at the start of every onReceive call.
	 */
	private Context context;
	/**
	 * Shared across calls: replaced on each broadcast by the synthesizer held in MapApps, and
	 * created in synthetizeInSilence if that is null.
	 */
	private static SpeechSynthesizer mSpeechSynthesizer;
	/**
	 * These voice settings are static and refilled by getVoice on each broadcast, so the most
	 * recently stored values are used.
	 */
	private static String name = "";
	private static String voice = "";
	private static String volume = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		mSpeechSynthesizer = MapApps.mSpeechSynthesizer;
		// Must run before synthetizeInSilence, which reads name, voice and volume.
		getVoice(context);
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {

			String message_extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String messagesucceed_flag = "";
			// Extras that are absent, empty, the literal "null" or an empty object leave the flag
			// empty, so neither branch below runs.
			if (message_extra != null && !"".equals(message_extra)
					&& !"null".equals(message_extra)
					&& !"{}".equals(message_extra)) {
				// Takes the text between the first and second colon, so at least one colon is
				// expected; for {"type":"Success"} that is "Success"}, and the substring drops the
				// leading quote and the last two characters to give Success.
				String isKey_data = message_extra.split(":")[1];
				messagesucceed_flag = isKey_data.substring(1,
						isKey_data.length() - 2);
			}

			String message = bundle.getString(JPushInterface.EXTRA_ALERT);
			// A Success flag speaks the alert text, then sends both refresh broadcasts.
			if ("Success".equals(messagesucceed_flag)) {
				synthetizeInSilence(message, context);
				// 通知订单刷新
				sendInformation(context);
				sendInformationForNewIndent(context);
			} else if ("Token".equals(messagesucceed_flag)) {
				// A Token flag overwrites each stored user field and the saved login credentials
				// with empty strings.
				UtilTool.storeUser(context, "USER_NAME", "");
				UtilTool.storeUser(context, "USER_ID", "");
				UtilTool.storeUser(context, "N_YDSHID", "");
				UtilTool.storeUser(context, "N_CLAIM", "");
				UtilTool.storeUser(context, "DEPT_ID", "");
				UtilTool.storeUser(context, "REAL_NAME", "");
				UtilTool.storeUser(context, "DEPT_NAME", "");
				UtilTool.storeUser(context, "N_ROLEID", "");
				UtilTool.storeUser(context, "V_EXTENSIONID", "");

				// 清空用户的登陆信息
				UtilTool.storeUser(context, "my_psw", "");
				UtilTool.storeUser(context, "my_user_name", "");

				Toast.makeText(context, "你的账号已在其他设备上登陆", Toast.LENGTH_SHORT)
						.show();
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			// 打开自定义的Activity
			try {
				// 判断展开的时候是否是在OnStop的状态
				if ("true".equals(UtilTool.getString(context, "OnStop"))) {
					// NEW_TASK is needed to start an activity from a receiver context, and
					// CLEAR_TOP clears activities above an existing MainTabActivity_NEW.
					Intent intent2 = new Intent(context,
							MainTabActivity_NEW.class);
					intent2.putExtra("currentIndex","2");
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent2);
					UtilTool.storeString(context, "login_again_bocui", "true");
					UtilTool.storeString(context, "login_click_money", "true");
					UtilTool.storeString(context, "isRefresh_dingdan", "true");
					UtilTool.storeString(context, "login_click_map", "true");
				} else {
					MainTabActivity_NEW.selectBiaoQian(2);
				}
			} catch (Exception e) {
			}
		} else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent
				.getAction())) {
			// ---------------------------获取registerID------------------------
			String registration = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);

			// Reporting happens only when pushmarker is "2" and USER_ID is non-null, non-empty and
			// not the literal "null".
			String marker = UtilTool.getString(context, "pushmarker");

			String user_id = UtilTool.getUserStr(context, "USER_ID");
			if (user_id != null && !"null".equals(user_id)
					&& !"".equals(user_id) && "2".equals(marker)) {

				// 保存设备标识并上报在线状态
				UtilTool.storeString(context, "Splash_New_Token_Lp",
						registration);
				// parseInt throws NumberFormatException if USER_ID is not a plain integer, and
				// this branch does not catch it.
				updateIsOnline(context, Integer.parseInt(user_id), registration);

			}

		}
	}

	// 设置语音相关参数
	private void getVoice(Context context) {
		// Missing or empty settings fall back to the voice xiaoyan with pitch and volume 50.
		volume = UtilTool.getString(context, "SEEKBAR.Install");
		name = UtilTool.getString(context, "VOICE_NAME");
		voice = UtilTool.getString(context, "SEEKBAR.VOICE");

		if (name == null || "".equals(name)) {
			name = "xiaoyan";
		}
		if (voice == null || "".equals(voice)) {
			voice = "50";
		}
		if (volume == null || "".equals(volume)) {
			volume = "50";
		}
	}

	/**
	 * 消息到来时，语音播报消息内容
	 * 
	 * @param text
	 * @param context
	 */
	private static void synthetizeInSilence(String text, Context context) {
		// Uses the MapApps synthesizer when set, otherwise creates one; speed is fixed at 50 while
		// name, volume and pitch come from the static settings.
		if (mSpeechSynthesizer == null) {
			mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(context); // 创建合成对象.
		}

		// 设置合成语音合成语音名称.
		mSpeechSynthesizer.setParameter("voice_name", name);
		// 设置合成语音的音速.
		mSpeechSynthesizer.setParameter("speed", "50");
		// 设置合成语音的音量.
		mSpeechSynthesizer.setParameter("volume", volume);
		// 设置合成语音的音调.
		mSpeechSynthesizer.setParameter("pitch", voice);
		// 开始合成.
		mSpeechSynthesizer.startSpeaking(text, synthesizerListener);
	}

	/**
	 * 合成回调监听.
	 */
	private static SynthesizerListener synthesizerListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
		}

		@Override
		public void onSpeakProgress(int arg0, int arg1, int arg2) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Stops speaking once synthesis completes, whether or not an error is reported.
			mSpeechSynthesizer.stopSpeaking();
		}
	};

	// 发送一个给订单的广播
	private static void sendInformation(Context context) {
		// Receivers must match the action com.refresh.do exactly; the extra Refresh carries
		// "update".
		Intent intent = new Intent();

		// 给广播设置一个标签（com.refresh.do）
		intent.setAction("com.refresh.do");

		// 给广播添加额外的内容
		intent.putExtra("Refresh", "update");

		context.sendBroadcast(intent);
	}

	// 发送一个给订单的广播
	private static void sendInformationForNewIndent(Context context) {
		// A separate broadcast with action com.gs.newIndent and extra GetIndentMessage set to
		// "newIndent".
		Intent intent = new Intent();

		// 给广播设置一个标签（com.gs.newIndent）
		intent.setAction("com.gs.newIndent");

		// 给广播添加额外的内容
		intent.putExtra("GetIndentMessage", "newIndent");

		context.sendBroadcast(intent);
	}

	/**
	 * Rebuilt on every updateIsOnline call.
	 */
	private WebServicesMap servicesParameters;
	/**
	 * Callbacks for the online-status request; every outcome is ignored, so the request result is
	 * never observed here.
	 */
	WebServicesHandler wsh = new WebServicesHandler(context) {

		@SuppressWarnings("static-access")
		@Override
		public void getDataError(Context msg, String methodName) {
		}

		@Override
		public void successGetInfos(Context msg,
				Map<String, Object> connMap, String methodName) {

		}

		@Override
		public void noInfos(Context msg, String methodName) {
		}

		@Override
		public void netWorkError(Context msg, String methodName) {

		}
	};

	/**
	 * 更新用户的在线状态
	 * 
	 * @param context
	 * @param user_id
	 * @param registration
	 */
	private void updateIsOnline(final Context context, int user_id,
			String registration) {
		System.out.println("=======极光传值==");
		servicesParameters = new WebServicesMap();
		// Parameters are added in the order user ID, the constant 1, then the registration ID.
		servicesParameters.put("Integer", user_id);
		servicesParameters.put("Integer", 1);
		servicesParameters.put("String", registration);
		boolean thisNetwork = GetNetWork.getDecideNetwork(context);
		// With a network the request runs through a CurrencyTask; without one
		// NetworkPromptActivity is started, which needs FLAG_ACTIVITY_NEW_TASK because a receiver
		// context is not an activity.
		if (thisNetwork) {
			new CurrencyTask("updateIsOnlineNew", servicesParameters,
					wsh, context) {
			}.execute();
		} else {
			Intent Is_netWork = new Intent(context,
					NetworkPromptActivity.class);
			Is_netWork.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Is_netWork);
		}
	}
}
