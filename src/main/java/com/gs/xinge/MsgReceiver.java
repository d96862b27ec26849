/*
 * Handles push notifications. When a notification is shown, it reads a status field from the
 * message's custom JSON. It then either speaks the message text and broadcasts a refresh, or
 * clears the stored login data. Voice settings and the synthesizer are static, so every receiver
 * instance shares them; getVoice fills the settings only after a successful registration.
 */
package com.gs.xinge;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.gs.util.UtilTool;
import com.belrivia.activity.MapApps;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SynthesizerListener;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgReceiver extends XGPushBaseReceiver {
	/**
	 * Reassigned from MapApps.mSpeechSynthesizer on registration and on every shown notification.
	 */
	private static SpeechSynthesizer mSpeechSynthesizer;
	
	/**
	 * Until getVoice runs, volume is null and name and voice are empty strings.
	 */
	private static String volume;
	private static String name = "";
	private static String voice = "";
	
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Only errorCode 0 counts as success, and only then are the synthesizer and the voice
		// settings loaded.
		if (errorCode == 0) {
			text = message + "注册成功";
			mSpeechSynthesizer = MapApps.mSpeechSynthesizer;
			getVoice(context);
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
	System.out.println("========>通知被点击了");
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult message) {
		// 通知在通知栏上展示信息，通过这个信息获取通知的信息
		mSpeechSynthesizer = MapApps.mSpeechSynthesizer;
		
		if (context == null || message == null) {
			return;
		}
		String msgString = message.getContent();
		XGNotification info = new XGNotification();
		info.setMsg_id(message.getMsgId());
		info.setTitle(message.getTitle());
		info.setContent(msgString);
		Date date = Calendar.getInstance().getTime();// 获取实时时间
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 设置时间格式
		String datetime = simpleDateFormat.format(date);
		info.setUpdate_time(datetime);
		System.out.println("====info===notifiShowedRlt.toString():"+message.toString());
		// If the custom content is not valid JSON or has no status key, the exception is printed
		// and status stays null, so neither branch below runs.
		String status = null;
		try {
			JSONObject jsonObject = new JSONObject(message.getCustomContent());
			status = jsonObject.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// Matching is exact and case-sensitive. "Success" speaks the content and then broadcasts a
		// refresh. "Token" clears eleven stored user keys to empty strings and tells the user the
		// account was signed in on another device.
		if("Success".equals(status)){
			synthetizeInSilence(msgString, context);
			
			sendInformation(context);
		}else if("Token".equals(status)){
			UtilTool.storeUser(context, "USER_NAME", "");// 用户名
			UtilTool.storeUser(context, "USER_ID", "");// 用户ID
			UtilTool.storeUser(context, "N_CLAIM", "");// 权限
			UtilTool.storeUser(context, "DEPT_ID", "");// 部门ID
			UtilTool.storeUser(context, "REAL_NAME", "");// 姓名
			UtilTool.storeUser(context, "DEPT_NAME", "");// 部门名称
			UtilTool.storeUser(context, "N_ROLEID", "");// 角色ID
			UtilTool.storeUser(context, "V_EXTENSIONID", "");// 分机号
			UtilTool.storeUser(context, "my_psw", "");
			UtilTool.storeUser(context, "my_user_name", "");
			UtilTool.storeUser(context, "N_YDSHID", "");
			
			Toast.makeText(context, "你的账号已在其他设备上登陆", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
	}

	/**
	 * Reads volume, speaker and pitch from UtilTool storage and replaces null or empty values with
	 * defaults. For example, an empty speaker becomes xiaoyan, and an empty pitch or volume
	 * becomes 50.
	 */
	private void getVoice(Context context) {
		volume = UtilTool.getString(context, "SEEKBAR.Install");// 音量
		
		name = UtilTool.getString(context, "VOICE_NAME");// 发音人
		voice = UtilTool.getString(context, "SEEKBAR.VOICE");// 语调

		if (name == null || "".equals(name))
			name = "xiaoyan";
		if (voice == null || "".equals(voice))
			voice = "50";
		if (volume == null || "".equals(volume))
			volume = "50";
	}
	
	private static SynthesizerListener synthesizerListener=new SynthesizerListener(){
		
			@Override
			public void onSpeakResumed() {
			}
			
			@Override
			public void onSpeakProgress(int arg0, int arg1, int arg2) {
			}
			
			@Override
			public void onSpeakPaused() {
			}
			
			@Override
			public void onSpeakBegin() {
			}
			
			@Override
			public void onCompleted(SpeechError arg0) {
			}
			
			@Override
			public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
			}
		};
		
		private static void synthetizeInSilence(String pwd,
				Context context) {
			// A synthesizer is created from the given context only if none is set. Speed is always
			// 50, while speaker, volume and pitch come from the static settings.
			if (mSpeechSynthesizer == null) {
				// 初始化合成对象
				mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(context);
			}
			// 设置发音人
			mSpeechSynthesizer.setParameter("voice_name", name);
			// 设置语速
			mSpeechSynthesizer.setParameter("speed", "50");
			// 设置音量
			mSpeechSynthesizer.setParameter("volume", volume);
			// 设置语调
			mSpeechSynthesizer.setParameter("pitch", voice);
			// 开始合成
			mSpeechSynthesizer.startSpeaking(pwd, synthesizerListener);
		}
	/**
	 * Sends an implicit broadcast with action com.refresh.do and the extra Refresh=update to any
	 * registered receiver.
	 */
	private static void sendInformation(Context context){
		
		Intent intent=new Intent();
		intent.setAction("com.refresh.do");
		intent.putExtra("Refresh", "update");
		context.sendBroadcast(intent);
	}
}
