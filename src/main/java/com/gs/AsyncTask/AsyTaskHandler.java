package com.gs.AsyncTask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * Runs on its Looper thread, casts each message's obj to the result map, keeps it in the public
 * map field and hands it, with what as the method code, to the subclass's setInfo.
 */
public abstract class AsyTaskHandler extends Handler{

	public Map<String, Object> map;
	private Context context;
	
	public AsyTaskHandler(Context context){
		this.context=context;
	}
	
	public abstract void setInfo(Context context, Map<String, Object> map,int methodName);
	
	@Override
	public void  handleMessage(Message msg) {
		map = (Map<String, Object>) msg.obj;
		int methodName = msg.what;
		setInfo(context,map,methodName);
	}
}
