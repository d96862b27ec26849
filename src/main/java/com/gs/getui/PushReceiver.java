/*
 * Handles push broadcasts by their integer "action" extra. Action 10001 carries a JSON payload
 * that set_data parses on a new thread. It posts a notification and then, depending on "status",
 * either speaks the content, broadcasts a refresh and reopens MainTabActivity_NEW, or for "Token"
 * clears the stored user fields and shows a toast through the handler. Action 10002 delivers a
 * client id that is stored and, once per "oncetime" flag, reported as online through a web-service
 * call. getVoice fills static voice fields that synthetizeInSilence reads.
 */
package com.gs.getui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gs.net.InitService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.MyNotificationUtil;
import com.gs.util.UtilTool;
import com.belrivia.activity.MainTabActivity_NEW;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.NetworkPromptActivity;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SynthesizerListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：收到透传，回调接口
 * 
 */
public class PushReceiver extends BroadcastReceiver {
	
	/**
	 * Set in onReceive from its argument and read by handler to build the toast.
	 */
	private Context context;//上下文
	/**
	 * Notification id, drawn at random from 0 to 99 for each payload.
	 */
	private int i = 0;//通知id
	/**
	 * Replaced with MapApps.mSpeechSynthesizer on every onReceive; synthetizeInSilence creates one
	 * only if it is still null.
	 */
	private static SpeechSynthesizer mSpeechSynthesizer;//讯飞语音对象
	private static String name =  "";//语音名称
	private static String voice = "";//语音语调
	private static String volume;//音量
	private WebServicesMap servicesParameters;
	
	// 讯飞语音的接口
	private static SynthesizerListener synthesizerListener = new SynthesizerListener() {
		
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

	/**
	 * 提示账号已在其他设备上登录
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Built with Handler(), so it runs on the looper of the thread that created the receiver,
		// and set_data posts here from its worker thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(context, "你的账号已在其他设备上登陆", Toast.LENGTH_SHORT).show();
		}
	};
	
	
	// 网络之后的逻辑处理
	WebServicesHandler wsh = new WebServicesHandler(context) {

		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap,
				String methodName) {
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
	

	@Override
	public void onReceive(Context context, Intent intent) {
		mSpeechSynthesizer = MapApps.mSpeechSynthesizer;
	    getVoice(context);
		this.context = context;
		Bundle bundle = intent.getExtras();
		// A missing "action" extra reads as 0 and falls through to default.
		switch (bundle.getInt("action")) {
		//透传接口
		case 10001:
			// Parsing, notification and speech run off the broadcast thread; Thread.interrupted()
			// afterwards only clears that worker's interrupt flag.
			new Thread(new Runnable() {
				@Override
				public void run() {
					set_data(context, bundle);
					Thread.interrupted();
				}
			}).start();
			break;
		//有新的cid，请开发者向自己服务器注册cid
		case 10002:
			// 获取ClientID(CID)
			// 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
			String cid = bundle.getString("clientid");
			String pushmarker="";
			pushmarker=UtilTool.getString(context, "pushmarker");
				
				// The cid is used only when the stored "pushmarker" is "1"; any other value just
				// stops InitService.
				if ("1".equals(pushmarker)) {
					// A cid that is null, the text "null", empty, or 20 characters or fewer is
					// ignored with no further action.
					if (cid!=null&&!"null".equals(cid)&&!"".equals(cid)&&cid.length()>20) {
						Intent intent_fasong = new Intent(context , InitService.class);
						context.stopService(intent_fasong);
						String user_id="";
						//存入id;
						user_id = UtilTool.getUserStr(context, "USER_ID");
						if (cid.length()>20) {
							UtilTool.storeString(context, "Splash_New_Token_Lp", cid);		
						}
						String OnceTime="";
						OnceTime = UtilTool.getString(context, "OnceTime");
						// Runs only while OnceTime holds "oncetime"; the flag is then cleared
						// and updateIsOnline reports the new cid.
						if ("oncetime".equals(OnceTime)&&!"".equals(OnceTime)&&user_id!=null&&!"null".equals(user_id)&&cid.length()>20&&!"".equals(user_id)) {
							// user_id must parse as an int in the call below, or
							// NumberFormatException is thrown.
							UtilTool.storeString(context, "OnceTime","");
							//设置在线---ok
							updateIsOnline(context, Integer.parseInt(user_id), cid);	
						}
					}
				} else {
					Intent intent_fasong = new Intent(context , InitService.class);
					context.stopService(intent_fasong);
				}
			break;
		default:
			break;
		}
	}


	/**存数据
	 */
	private void set_data(Context context,Bundle bundle){
		 // Bytes are decoded with the platform default charset.
		 byte[] payload = bundle.getByteArray("payload");
	     if (payload != null) {
	         String data = new String(payload);
	         String status = "";
	         String title  = "";
	         String Note   = "";
	         String dcfs   = "";
	         i = (int)(Math.random()*100);
	         JSONObject json;
	         try {
	        	 
	        	 // 如果在别处登录，则你已在别处登录，不往成功走
				json = new JSONObject(data);
				// getString throws JSONException for a missing key, and the catch skips the rest
				// of the parse. The checks after it still run with the fields read so far, so
				// "Success" without "title" speaks an empty note.
				status = json.getString("status");
				 if("Token".equals(status)){
					 title = json.getString("title");
					 Note = json.getString("content");
					 new MyNotificationUtil(context, Note, MainTabActivity_NEW.class, i).sendNotification();
				 }else{
					 title = json.getString("title");
					 Note = json.getString("content");
					 new MyNotificationUtil(context, Note, MainTabActivity_NEW.class, i).sendNotification();
					
					 // A missing or null "dcfs" defaults to "1".
					 if(json.isNull("dcfs")){
						 dcfs = "1";
					 }else{
						 dcfs = json.getString("dcfs");
					 }
					 // A non-empty N_TABLENUMBER reopens the main screen and sets ddState to "1".
					 // For status "Success", the block below reopens it again and overwrites
					 // ddState with "0".
					 if(!"".equals(json.getString("N_TABLENUMBER"))){
						MainTabActivity_NEW.dcfs = "";
						 sendInformationForNewIndent(context, dcfs);
						 UtilTool.storeString(context, "ddState", "1");//1是最新订单
					 }
				 }
		     } catch (JSONException e1) {
		     }
				 
				 
			    if("Success".equals(status)){
				    synthetizeInSilence(Note, context);
					sendInformation(context);
					MainTabActivity_NEW.dcfs = "";
					sendInformationForNewIndent(context, dcfs);
					UtilTool.storeString(context, "ddState", "0");//0是服务器更新的订单
				}else{
					 if("Token".equals(status)){
						 	// All listed user fields are blanked before the broadcast and toast
						 	// are sent.
						 	UtilTool.storeUser(context, "USER_NAME", "");//用户名
							UtilTool.storeUser(context, "USER_ID", "");//id
							UtilTool.storeUser(context, "N_YDSHID", "");//管理员id
							UtilTool.storeUser(context, "N_CLAIM", "");//账号类型
							UtilTool.storeUser(context, "DEPT_ID", "");
							//真实姓名
							UtilTool.storeUser(context, "REAL_NAME", "");
							UtilTool.storeUser(context, "DEPT_NAME", "");
							
							UtilTool.storeUser(context, "N_ROLEID", "");
							UtilTool.storeUser(context, "V_EXTENSIONID", "");
							UtilTool.storeUser(context, "my_psw", "");
							UtilTool.storeUser(context, "my_user_name", "");
							
						    sendIsBoCui(context);//另一台设备被他人强制登录，弹出提示
						    handler.sendMessage(new Message()); //提示
				 }
			} 
	    }
	 }
	
	/**发动刷新首页指令
	 */
	private static void sendInformation(Context context){
		// Receivers for "com.refresh.do" get the extra Refresh=update.
		Intent intent = new Intent();
		intent.setAction("com.refresh.do");
		intent.putExtra("Refresh", "update");
		context.sendBroadcast(intent);
	}
		
		
	/**
	 * 获取讯飞语音信息
	 * @param context
	 */
	private void getVoice(Context context) {
		volume = UtilTool.getString(context, "SEEKBAR.Install");
			name = UtilTool.getString(context, "VOICE_NAME");
	    voice = UtilTool.getString(context, "SEEKBAR.VOICE");
		// Null, blank or the text "null" falls back to voice "xiaoyan", and to 50 for pitch and
		// volume.
		if (name == null || "".equals(name.trim()) || "null".equals(name.trim())) {
			name = "xiaoyan";
		}
		if (voice == null || "".equals(voice.trim()) || "null".equals(voice.trim())) {
			voice = "50";
		}
		if (volume == null || "".equals(volume.trim()) || "null".equals(volume.trim())) {
			volume = "50";
		}

	}
	
	/**方法作用：非阻塞式（无界面）合成
	 * 并播放文字
     */
	private static void synthetizeInSilence(String whatToSay, Context context) {
		// A synthesizer is created here only when MapApps supplied none; the parameters are set on
		// every call, with speed fixed at "50".
		if(mSpeechSynthesizer == null){
			// 创建非阻塞式语音合成对象
			mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(
					context);
		}
		mSpeechSynthesizer.setParameter("voice_name", name);// 设置发音人
		mSpeechSynthesizer.setParameter("speed", "50");// 设置语速
		mSpeechSynthesizer.setParameter("volume", volume);// 设置音量，范围0~100
		mSpeechSynthesizer.setParameter("pitch", voice);// 设置语调
		// The listener's callbacks are all empty, so progress and errors are not handled.
		mSpeechSynthesizer.startSpeaking(whatToSay, synthesizerListener);
	}
	
	/**
	 * 发动刷新首页指令,说这个用户出事了，账号另一台设备被他人强制登录
	 */
	private static void sendIsBoCui(Context context){
		Intent intent = new Intent();
		intent.setAction("com.refresh.myself");
		context.sendBroadcast(intent);
	}
	
	/**通知地图界面有新订单的状态了
	 * 
	 */
	private static void sendMainDingDan(Context context,String status){
		Intent intent = new Intent();
		intent.setAction("com.refresh.DingDan");
		intent.putExtra("dingdan", status);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 设置在线
	 * @param __context
	 * @param userid
	 * @param status 推送的cid
	 */
	private void updateIsOnline(Context __context,int userid,String status){
		// A new parameter map is built on each call and filled with the user id, then 1 for
		// online, then the cid.
		servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", userid);// user_id
		servicesParameters.put("Integer", 1);// 1 在线 0离线 
		servicesParameters.put("String", status);//getui_id
		//判断网络
		if(GetNetWork.getDecideNetwork(__context)){
			new CurrencyTask("updateIsOnlineNew", servicesParameters, wsh, __context) {
			}.execute();
		}else{
			// Without network the web call is skipped and NetworkPromptActivity opens;
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
			Intent mINtent = new Intent(__context, NetworkPromptActivity.class);
			mINtent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			__context.startActivity(mINtent);
		}
	}
	/**
	 * 点击新订单进首页刷新页面的广播（总广播，只要刷新就调用地图刷新）
	 */
	private static void sendInformationForNewIndent(Context context,String dcfs){
		// The static fields on MainTabActivity_NEW are set before the launch below.
		UtilTool.storeString(context, "login_click_dingdan", "true");
		//进入到刷新地图界面
		MainTabActivity_NEW.biaoQian = 2;    //跳转到这里
		MainTabActivity_NEW.dcfs = dcfs;//点餐方式
		Intent intentaet=new Intent(context,MainTabActivity_NEW.class);
		// CLEAR_TOP removes any activities above an existing MainTabActivity_NEW in its task.
		intentaet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intentaet);
	}
}
