/* Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): not the vendor's code; no network.
 * init hands the app a registration id that stays the same across starts, and deliverNotification
 * (the run's entry) shows a message as JPush would: a notification, the RECEIVED broadcast, and the
 * OPENED broadcast when the notification is tapped. Broadcasts go to the app's own receiver. */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

	private static final String PREFS = "jpush";
	private static final String CHANNEL = "jpush";
	private static int notificationId;

	/** The stand-in writes no log, so there is nothing to switch. */
	public static void setDebugMode(boolean debug) {
	}

	/** Registers this device: the id is made once, kept, and broadcast to the app on every init. */
	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("registration_id", id).commit();
		}
		context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
				.putExtra(EXTRA_REGISTRATION_ID, id));
	}

	/** Keeps the alias and/or tags (a null one is left as it was) and answers code 0. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		if (alias != null)
			editor.putString("alias", alias);
		if (tags != null)
			editor.putStringSet("tags", tags);
		editor.commit();
		callback.gotResult(0, alias, tags);
	}

	/** Run entry: a notification message with its alert text and its extras (JSON text) arrives. */
	public static void deliverNotification(Context context, String alert, String extras) {
		Intent received = new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(context.getPackageName())
				.putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extras);
		Intent opened = new Intent(received).setAction(ACTION_NOTIFICATION_OPENED);
		int id = ++notificationId;
		PendingIntent tap = PendingIntent.getBroadcast(context, id, opened,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "JPush", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(alert).setContentIntent(tap).setAutoCancel(true);
		manager.notify(id, builder.build());
		context.sendBroadcast(received);
	}
}
