package com.gs.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gs.util.ProgressUtil;

import java.util.List;
import java.util.Map;

/**
 * Receives the result of a CurrencyTask on the UI thread and calls one callback: successGetInfos
 * for an answer with rows, noInfos for an answer without rows, netWorkError when there was no
 * network or no connection, getDataError for any other failure. The global progress dialog is
 * hidden afterwards unless a callback set isHide to false (a chained request keeps it open).
 */
public abstract class WebServicesHandler extends Handler {
	/** The result map of the call being handled, also for the callbacks without a map parameter. */
	public Map<String, Object> connMap;
	public boolean isHide = true;
	Context context;

	public WebServicesHandler(Context context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	public abstract void successGetInfos(Context context, Map<String, Object> connMap, String methodName);

	public abstract void noInfos(Context context, String methodName);

	public abstract void netWorkError(Context context, String methodName);

	public abstract void getDataError(Context context, String methodName);

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		connMap = (Map<String, Object>) msg.obj;
		String methodName = connMap == null ? null : (String) connMap.get("methodName");
		if (msg.arg1 == CurrencyTask.SUCCESS) {
			List<?> list = (List<?>) connMap.get("connList");
			if (list == null || list.isEmpty())
				noInfos(context, methodName);
			else
				successGetInfos(context, connMap, methodName);
		} else if (msg.arg2 == CurrencyTask.NETWORK_ERROR) {
			netWorkError(context, methodName);
		} else {
			getDataError(context, methodName);
		}
		if (isHide)
			ProgressUtil.hide();
	}
}
