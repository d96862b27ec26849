/* Stand-in for a Getui SDK internal (com.igexin.push.b.d): not the vendor's code; a database task, run by
 * com.igexin.a.a.b.d with c set to the open database. */
package com.igexin.push.b;

import android.database.sqlite.SQLiteDatabase;

public abstract class d {
	public SQLiteDatabase c;

	public abstract void a();
}
