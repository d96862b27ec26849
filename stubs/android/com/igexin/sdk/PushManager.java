/* Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): not the vendor's code; no network.
 * initialize opens the client's database through the project's config store (com.igexin.push.a),
 * keeps the client id there (k.y) so it stays the same across starts, and hands it to the app;
 * deliverPayload (the run's entry) hands the app a pass-through message. Both are broadcasts to the
 * app's own receiver: extra "action" 10002 with "clientid", 10001 with the byte[] "payload". */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.igexin.push.a.a;
import com.igexin.push.a.k;
import com.igexin.push.core.g;

import java.util.UUID;

public class PushManager {
	/** The action the app's receiver is declared with in the manifest. */
	public static final String ACTION = "com.igexin.sdk.action.PUSH";
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		final Context app = context.getApplicationContext();
		final a store = a.a();
		g.D = app.getPackageName();
		g.ad = app.getFilesDir().getPath();
		SQLiteDatabase db = new SQLiteOpenHelper(app, "getui.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table config (id integer primary key, value)");
				store.c(db);
			}

			@Override
			public void onOpen(SQLiteDatabase db) {
				store.a(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		com.igexin.a.a.b.d.c().setDatabase(db);
		store.b(db);
		if (k.y == null || k.y.length() == 0)
			k.y = UUID.randomUUID().toString().replace("-", "");
		store.f();
		send(app, new Intent().putExtra("action", 10002).putExtra("clientid", k.y));
	}

	/** Run entry: a pass-through message (the JSON text the app's receiver reads) arrives. */
	public static void deliverPayload(Context context, String json) {
		send(context, new Intent().putExtra("action", 10001).putExtra("payload", json.getBytes()));
	}

	private static void send(Context context, Intent intent) {
		context.sendBroadcast(intent.setAction(ACTION).setPackage(context.getPackageName()));
	}
}
