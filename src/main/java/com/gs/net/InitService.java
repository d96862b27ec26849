package com.gs.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.PushManager;

/**
 * Starts the Getui push client when the server chose the Getui channel (push marker "1") and keeps
 * running until PushReceiver has the client id and stops it.
 */
public class InitService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushManager.getInstance().initialize(getApplicationContext());
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
