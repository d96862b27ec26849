package com.gs.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * A status-bar notification of a pushed message; tapping it opens the target activity.
 */
public class MyNotificationUtil {
	private static final String CHANNEL_ID = "push";
	private Context context;
	private String content;
	private Class<?> target;
	private int id;

	public MyNotificationUtil(Context context, String content, Class<?> target, int id) {
		this.context = context;
		this.content = content;
		this.target = target;
		this.id = id;
	}

	@SuppressWarnings("deprecation")
	public void sendNotification() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, target);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context).setDefaults(Notification.DEFAULT_ALL);
		}
		builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(content)
				.setTicker(content).setContentIntent(pending).setAutoCancel(true);
		manager.notify(id, builder.build());
	}
}
