/*
 * Starts a version check. Both entry points read the server IP, port and project from the
 * MapApps.IP_Info preferences, build the URL of the version XML, and two seconds later pass it to
 * UpdateVersionService.checkUpdate. Update passes false, so nothing is shown when the app is
 * already current; Update1 passes true, so a manual check also reports that. Each call also sets
 * the shared MapApps.Project to the stored project.
 */
package com.gs.UpdateVersion;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Handler;

import com.belrivia.activity.MapApps;

/**
 * 更新主方法
 */
public class UpdateMain {

	// 更新服务器域名
	private static final String UPDATE_DOMAIN = "www.update-server.example";

	private String UPDATEVERSIONXMLPATH = "";
	private Context context;
	// 后台升级服务
	private UpdateVersionService updateVersionService;
	
	//读取IP及端口号接口
	private SharedPreferences settings;
	
	/**
	 * 打开软件后自动检测是否有新版本
	 * @param context
	 */
	public void Update(Context context) {
		this.context = context;
		//读取IP及端口
		Context ctx = new ContextWrapper(context);
		settings = ctx.getSharedPreferences(MapApps.IP_Info, Context.MODE_PRIVATE);
		String IP =settings.getString("IP", "") ;
		String DUANKOU =settings.getString("DUANKOU", "") ;
		String project =settings.getString("project", "") ;
		// Missing keys default to "", so with no saved project the path runs straight from
		// /updateversion/ into the version suffix.
		MapApps.Project=project;
		//优先查询域名
		if (UPDATE_DOMAIN!=null&&!"".equals(UPDATE_DOMAIN.trim())) {
			UPDATEVERSIONXMLPATH = "http://" + UPDATE_DOMAIN.trim() + "/"+ MapApps.XIANGMU
					+ "/updateversion/"+project+MapApps.UPDATEVERSIONXMLPATH_VERSION ;
		} else {
			UPDATEVERSIONXMLPATH = "http://" + IP + ":"
					+DUANKOU + "/"+ MapApps.XIANGMU + "/updateversion/"+project+MapApps.UPDATEVERSIONXMLPATH_VERSION;
		}
		// This Handler binds to the calling thread's Looper, so the runnable runs on that thread
		// after 2000 ms. The service built there creates its own Handler on the same thread, and
		// that is where its dialogs later appear.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				updateVersionService = new UpdateVersionService(
						UPDATEVERSIONXMLPATH, context, false);
				updateVersionService.checkUpdate();
			}
		}, 2000);
	}

	
	/**
	 * 手动点击检测是否有新版本
	 * @param context
	 */
	public void Update1(Context context) {
		this.context = context;
		//读取IP及端口
		Context ctx = new ContextWrapper(context);
		settings = ctx.getSharedPreferences(MapApps.IP_Info, Context.MODE_PRIVATE);
		String IP =settings.getString("IP", "") ;
		String DUANKOU =settings.getString("DUANKOU", "") ;
		String project =settings.getString("project", "") ;
		MapApps.Project=project;
		//优先查询域名
		if (UPDATE_DOMAIN!=null&&!"".equals(UPDATE_DOMAIN.trim())) {
			UPDATEVERSIONXMLPATH = "http://" + UPDATE_DOMAIN.trim() + "/"+ MapApps.XIANGMU
					+ "/updateversion/"+project+MapApps.UPDATEVERSIONXMLPATH_VERSION ;
		} else {
			UPDATEVERSIONXMLPATH = "http://" + IP + ":"
					+DUANKOU + "/"+ MapApps.XIANGMU + "/updateversion/"+project+MapApps.UPDATEVERSIONXMLPATH_VERSION;
		}
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				updateVersionService = new UpdateVersionService(
						UPDATEVERSIONXMLPATH, context, true);
				updateVersionService.checkUpdate();
			}
		}, 2000);
	}
}
