/*
 * Initializes process-wide services when the Android application starts: the Baidu map SDK,
 * Tencent XG push registration, the iFlytek speech synthesizer and login, ringer and vibrate
 * settings, and a crash handler. It also keeps static activity lists so that a group of activities
 * can be finished together. The remaining static fields hold shared configuration such as
 * preference keys, database and table names and storage paths. Many of the paths are built from
 * Project, which is built from FILE_NAME. Static fields initialize in textual order, so a field
 * may only build on fields declared above it.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.gs.util.CrashHandler;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

// 堆栈 ActivityApp

public class MapApps extends Application {
	/**
	 * Null until onCreate assigns it, so static callers that run before the application is created
	 * see null.
	 */
	public static MapApps mDemoApp;
	
	// 管理窗口Activity的ArrayList
	public static List<Activity> stackActivity = new ArrayList<Activity>();
	// 关闭购物车Activity的ArrayList
	public static List<Activity> closeActivity = new ArrayList<Activity>();
	// 管理临时窗口Activity的ArrayList
	public static List<Activity> linShiActivitys = new ArrayList<Activity>();

	public static Activity homePageActivity = null;

	
	public static boolean isLeader = true;// 是否正式版，true-正式版,false-测试版

	@Override
	public void onCreate() {
		// Set before any SDK call, so code reached during the rest of start-up can already read
		// mDemoApp.
		mDemoApp=this;
		super.onCreate();
		// Receives this Application as the context.
		SDKInitializer.initialize(this);
		// 信鸽推送注册
		XGPushManager.registerPush(getApplicationContext(),new XGIOperateCallback(){

			@Override

			public void onSuccess(Object data, int flag) {
				System.out.println("====注册成功");
				// Only runs after registration succeeds. The returned info is discarded.
				CacheManager.getRegisterInfo(getApplicationContext());

			}

			@Override

			public void onFail(Object data, int errCode, String msg) {

				// Failure is only printed; errCode and msg are ignored, and start-up continues
				// without push.
				System.out.println("====注册失败");

			}

		});

		// Stored in the static mSpeechSynthesizer, declared further down, so any class can speak
		// through one shared instance.
		mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(this);
		// 设置登录所需要的信息app_id,key,uid		
		SpeechUser.getUser().login(this, null, null,
				"appid=YOUR_APP_ID", new SpeechListener() {
					// All three login callbacks are empty, so the login result, including any
					// SpeechError, is never acted on.
					@Override
					public void onEvent(int id, Bundle bundle) {
					}
					@Override
					public void onData(byte[] data) {
					}
					@Override
					public void onCompleted(SpeechError error) {
					}

				});
		//设置声音
		AudioManager audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Changes device-wide audio settings on every process start, not just for this app.
		ringAndVibrate(audio);	

		// Installed after every other step, so an exception thrown earlier in onCreate occurs
		// before this call is made.
		CrashHandler.getInstance().setExceptionCatchMethod(
				getApplicationContext());
	}

	/**只写入堆栈类Activity
	 * */
	public static void addActivity(Activity activity) {
		// Has no duplicate check: adding the same activity twice stores it twice, and
		// removeActivity then drops only the first occurrence.
		stackActivity.add(activity);
	}

	/**只写入堆栈类Activity
	 * */
	public static void removeActivity(Activity activity) {
		stackActivity.remove(activity);
	}

	/**
	 * 关闭加到购物车界面的几个activity
	 */
	public static void closeBuyGoodsActivity() {
		// Skips activities already finishing. The list is never cleared, so finished activities
		// stay referenced until removed elsewhere.
		for (int i = 0; i < closeActivity.size(); i++) {
			if (!closeActivity.get(i).isFinishing()) {
				closeActivity.get(i).finish();
			}
		}
	}

	/**
	 * Only drops the references and finishes nothing; call closeActivity() first if the activities
	 * should also close.
	 */
	public static void clearActivity() {
		stackActivity.clear();
	}

	/**
	 * 所有数据页面以及菜单都遍历关闭
	 */
	public static void closeActivity() {
		// Finishes every stacked activity not already finishing, but leaves them in the list.
		for (int i = 0; i < stackActivity.size(); i++) {
			if (!stackActivity.get(i).isFinishing())
				stackActivity.get(i).finish();
		}
	}

	/**
	 * 添加不想在程序中显示的界面
	 */
	public static void addLinShiActivitys(Activity activity) {
		// Like addActivity, duplicates are allowed; removeLinShiActivitys removes one occurrence
		// per call.
		linShiActivitys.add(activity);
	}

	/**
	 * 关闭不想在程序中显示的界面
	 */
	public static void closeLinShiActivitys() {
		// Finishes without removing; pair it with removeLinShiActivitys to release the references.
		for (int i = 0; i < linShiActivitys.size(); i++) {
			if (!linShiActivitys.get(i).isFinishing()) {
				linShiActivitys.get(i).finish();
			}
		}
	}

	/**
	 * 移除不想在程序中显示的界面
	 */
	public static void removeLinShiActivitys(Activity activity) {
		linShiActivitys.remove(activity);
	}
	
	
	
	/**
	 * Sets normal ringer mode, then turns vibration on for both notifications and the ringer.
	 */
	private void ringAndVibrate(AudioManager audio) {
		// 设置为响铃模式
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		// 震动模式设置
		// 通知铃声
		audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
				AudioManager.VIBRATE_SETTING_ON);
		// 对于铃声也是一样
		audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
				AudioManager.VIBRATE_SETTING_ON);

	}
	
	// 讯飞
	public static SpeechSynthesizer mSpeechSynthesizer;

	public static final String CID = "Splash_New_Token_Lp";// 鉴权的用户名
	public static final String FILE_NAME = "lpdcsj";// 记住密码
	/**
	 * A String holding "false", not a boolean.
	 */
	public static final String LOGIN_FINISH = "false";

	public static String LOGPATH;
	public static String DB_NAME = "sdbt.db";
	public static String BUY_TABLE_NAME = "userinfo";

	// 判断是否有网络
	public static boolean isHasNet = false;
	
	public static String XIANGMU = "gsmobile";

	public static String OP_ID_value_1 = "1";
	public static String OP_ID_value_9 = "9";
	public static String OP_ID_value_20 = "20";

	public static int int_OP_ID_value_1 = 1;
	public static int int_OP_ID_value_9 = 9;
	public static int int_OP_ID_value_20 = 20;


	
	public static final String DingDanBCJJ = "dingdanbcj";
	

	public static final String NOTIFY = "本店免运费！！";
	public static final String DNS = "www.mealorder.example";// 【外网地址】
	
	public static String share_path = "http://www.mealorder.example:80/app/mealorder.apk";// 分享下载地址
	
	public static final String DITU = "dituqiehuan";// 判断跳转地图的
	public static final String TITLE = "美味到家";// 分享时title
	public static final String PanDuanDindWei = "baidu";

	public static String UPDATEVERSIONXMLPATH_VERSION = "/versionlpdcsj.xml";
	
	/**
	 * Evaluates to "PATH_cake_sj"; IP_URL likewise gives "URL_cake_sj".
	 */
	public static final String IP_PATH = "PATH_" + "cake_sj";

	public static final String IP_URL = "URL_" + "cake_sj";
	
	
	public static String SOUBAO_DB_PATH = "";
	
	/**
	 * Gives "SOUBAODITU_lpdcsj". GSKJ, the SD_ paths, gsgis and gsgisbs all embed it, so changing
	 * FILE_NAME moves all of them.
	 */
	public static String Project = "SOUBAODITU_" + FILE_NAME;//数据库文件名设置
	
	public static String TABLE_NAME = "TBL_CAIDAN";
	public static String TABLE_NAME_SHOP = "TBL_MEISHI";
	
	public static String WENJIANJIA = "/lpdc";//LPDC	
	
	/**
	 * Copies the value of OP_ID_value_1 at class load, so reassigning OP_ID_value_1 later does not
	 * change op_id_lb.
	 */
	public static String op_id_lb = OP_ID_value_1;
	

	public static String tablename = "TBL_MEISHI";// 判断返回热门还是其他, //默认要传入的显示的表名‘RMMS’
	public static String layerCode = "A00002";
	public static String IP = null;
	public static String DUANKOU = null;
	public static String DATABASETYPE = null;
	public static String ProjectCname = null;
	public static String Project_sde = null;

	public static String URL2 = null;// searchShop

	public static String PC_IMGURL2 = null;
	public static String PIC_PATH = null;

	/**
	 * Evaluates to "/gskj/SOUBAODITU_lpdcsj/".
	 */
	public static String GSKJ = "/gskj/" + Project + "/";
	public static String SDCARD = "/sdcard";
	/**
	 * Unlike the relative SD_ paths, this one, SD_DOWNLOAD_ICON and SD_DOWNLOAD_SPLASH_PICTURE are
	 * absolute paths under /mnt/sdcard.
	 */
	public static String SD_DATABASE = "/mnt/sdcard/gskj/download_xml/"
			+ Project;
	public static String SD_CAMERAIMG_0 = "/gskj/cameraImg/" + Project + "/";
	public static String SD_CAMERAIMG_1 = "/gskj/rotateImg/" + Project + "/";
	/**
	 * The _0 variants omit the trailing slash that SD_DOWNLOAD_IMG and SD_DOWNLOAD_DATA keep.
	 */
	public static String SD_DOWNLOAD_IMG_0 = "/gskj/download_image/" + Project;
	public static String SD_DOWNLOAD_IMG = "/gskj/download_image/" + Project + "/";
	public static String SD_DOWNLOAD_DATA_0 = "/gskj/download_xml/" + Project;
	public static String SD_DOWNLOAD_DATA = "/gskj/download_xml/" + Project + "/";
	public static String SD_DOWNLOAD_ICON = "/mnt/sdcard/gskj/icon_image/" + Project + "/";
	public static String SD_DOWNLOAD_SPLASH_PICTURE = "/mnt/sdcard/gskj/splash_picture/" + Project + "/";// 闪屏图片
	public static String SD_DOWNLOAD_ERRORLOG = "/gskj/ERRORLOG/";

	public static String gsgis = "gsgis/" + Project;
	public static String gsgisbs = "gsgisbs/" + Project;
	
	
	
	
	public static int MOST_NUM = 5;// 最大晒图张数
	/**
	 * Built once at class load as "(最多选择 5 张)"; changing MOST_NUM afterwards leaves MOST
	 * unchanged.
	 */
	public static String MOST = "(最多选择 " + MOST_NUM + " 张)";
	
	public static String is_first = "first_sj";

	public static String dept_id_qx = "";
	
	/**
	 * Each key below ends in "_sj", giving for example "IP_Info_sj".
	 */
	public static String IP_Info = "IP_Info" + "_sj";// 保存对应名称的ip地址-即IPBean.java
	
	public static String localCity = "localCity" + "_sj";// 保存定位城市
	
	public static String add_newMessage1 = "add_newMessage1" + "_sj";// 保存第一条消息
	public static String localSBDT = "localSBDT" + "_sj";// 保存本地搜豹地图的
	public static String private_shoplist13 = "private_shoplist13" + "_sj";// 保存用于判断13过后文档
	public static String loginedusertbl = "loginedusertbl" + "_sj";// 保存登陆信息
	public static String histr = "histr" + "_sj";// 保存巡检当中足迹的时间
	public static String user_info_sj = "user_info_sj";// 用户信息
	public static String data_Info = "data_Info" + "_sj";// 保存对应名称的地图数据
	public static String splash_info = "splash_info" + "_sj";// 保存加载闪屏图的id
	public static String Map_Info = "Map_Info" + "_sj";// info判断哪里定位的地图数据参量
	public static String op_where = "op_where" + "_sj";

}
