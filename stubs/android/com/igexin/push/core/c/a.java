/* Stand-in for a Getui SDK internal (com.igexin.push.core.c.a): not the vendor's code; a part of the
 * client's database that PushManager.initialize calls when it opens it. */
package com.igexin.push.core.c;

import android.database.sqlite.SQLiteDatabase;

public interface a {
	/** The database is open. */
	void a(SQLiteDatabase db);

	/** Load the stored rows. */
	void b(SQLiteDatabase db);

	/** The database was just created: write the first rows. */
	void c(SQLiteDatabase db);
}
