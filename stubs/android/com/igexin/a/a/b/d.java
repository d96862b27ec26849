/* Stand-in for a Getui SDK internal (com.igexin.a.a.b.d): not the vendor's code; runs the config store's
 * database tasks on the database that PushManager.initialize opened. */
package com.igexin.a.a.b;

import android.database.sqlite.SQLiteDatabase;

public class d {
	private static final d instance = new d();
	private SQLiteDatabase db;

	public static d c() {
		return instance;
	}

	/** The database the tasks run on; one opened before is closed. */
	public void setDatabase(SQLiteDatabase db) {
		if (this.db != null && this.db != db)
			this.db.close();
		this.db = db;
	}

	/**
	 * Runs the task at once on the caller's thread. The two flags are the SDK's scheduling hints, which
	 * this one-thread stand-in does not need. False when no database is open yet: the task is dropped.
	 */
	public boolean a(com.igexin.push.b.d task, boolean urgent, boolean later) {
		if (db == null)
			return false;
		task.c = db;
		task.a();
		return true;
	}
}
