package com.igexin.push.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.json.JSONObject;

public class a implements com.igexin.push.core.c.a {

	private static a a_4;

	/**
	 * Returns one shared instance, created on the first call.
	 */
	public static a a() {

		if (a_4 == null) {
			a_4 = new a();
		}

		return a_4;
	}

	/**
	 * Removes the row with the given id, so the next load leaves that field at whatever value it
	 * already had.
	 */
	final void a(SQLiteDatabase db, int id) {
		db.delete("config", "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * SQLiteDatabase.replace inserts the row or replaces the one it conflicts with, so saving an
	 * id again overwrites its old value.
	 */
	void a(SQLiteDatabase db, int id, String value) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("value", value);
		db.replace("config", null, values);
	}

	void a(SQLiteDatabase db, int id, byte[] value) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("value", value);
		db.replace("config", null, values);
	}

	@Override
	public void a(SQLiteDatabase db) {
	}

	/**
	 * Queues task b, which writes ids 1 and 2; c(), d(), e() and f() also pass false, true, while
	 * g() and h() pass true, false.
	 */
	public void b() {
		com.igexin.a.a.b.d.c().a(new b(this), false, true);
	}

	@Override
	public void b(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select id, value from config order by id",
					null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(0);
					String value = null;
					byte[] buf = null;

					// ids 20 to 22 are stored as blobs, the rest as strings
					if (id == 20 || id == 21 || id == 22) {
						buf = cursor.getBlob(1);
					} else {
						value = cursor.getString(1);
					}

					// For ids 1 to 3 the text "null" sets the field to null, so a null k.e saved
					// as "null" reads back as null; for the other text ids "null" leaves the field
					// unchanged.
					switch (id) {
					case 1:
						k.e = value.equals("null") ? null : Integer
								.valueOf(value);
						break;
					case 2:
						k.f = value.equals("null") ? null : Integer
								.valueOf(value);
						break;
					case 3:
						k.g = value.equals("null") ? null : Long
								.valueOf(value);
						break;
					case 4:
						if (!value.equals("null"))
							k.j = Boolean.valueOf(value);
						break;
					case 5:
						if (!value.equals("null"))
							k.k = Boolean.valueOf(value);
						break;
					case 6:
						if (!value.equals("null"))
							k.l = Boolean.valueOf(value);
						break;
					case 7:
						if (!value.equals("null"))
							k.m_2 = Boolean.valueOf(value);
						break;
					case 8:
						if (!value.equals("null"))
							k.n = Boolean.valueOf(value);
						break;
					case 9:
						if (!value.equals("null"))
							k.o = Boolean.valueOf(value);
						break;
					case 10:
						if (!value.equals("null"))
							k.r = Boolean.valueOf(value);
						break;
					case 11:
						if (!value.equals("null"))
							k.s = Boolean.valueOf(value);
						break;
					case 12:
						if (!value.equals("null"))
							k.t = Long.valueOf(value);
						break;
					case 13:
						if (!value.equals("null"))
							k.p = Boolean.valueOf(value);
						break;
					case 14:
						if (!value.equals("null"))
							k.q = Boolean.valueOf(value);
						break;
					case 15:
						if (!value.equals("null"))
							k.h = value.equals("null") ? null
									: Integer.valueOf(value);
						break;
					case 16:
						if (!value.equals("null"))
							k.i = value.equals("null") ? null
									: Integer.valueOf(value);
						break;
					case 17:
						if (!value.equals("null"))
							k.u = Boolean.valueOf(value);
						break;
					case 18:
						if (!value.equals("null"))
							k.v = Boolean.valueOf(value);
						break;
					case 19:
						if (!value.equals("null"))
							k.w = Boolean.valueOf(value);
						break;
					case 20:
						if (buf != null) {
							// The blob goes through com.igexin.a.a.a.a.a with core.g.D before JSON
							// parsing, and a parse failure ends the loop like any other exception.
							String data = new String(
									com.igexin.a.a.a.a.a(buf,
											com.igexin.push.core.g.D));
							if (data != null) {
								k.x = com.igexin.push.core.a.f.a()
										.a(new JSONObject(data));
							}
						}
						break;
					case 21:
						if (buf != null)
							k.y = new String(
									com.igexin.a.a.a.a.a(buf,
											com.igexin.push.core.g.D));
						break;
					case 22:
						if (buf != null)
							k.z = new String(
									com.igexin.a.a.a.a.a(buf,
											com.igexin.push.core.g.D));
						break;
					case 23:
						if (!value.equals("null"))
							k.A = Boolean.valueOf(value);
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			// reading stops at the first bad row
		} finally {
			// Fields set from rows read before a failure keep their values, and the check below
			// runs either way.
			if (cursor != null) {
				cursor.close();
			}
		}

		// on a version change, drop the cached entries and their files
		if (!"2.3.0.0".equals(com.igexin.push.core.g.P)) {
			if (k.x != null) {
				if (k.x.b().size() > 0) {
					for (Object key : k.x.b().keySet()) {
						com.igexin.push.core.bean.e res = (com.igexin.push.core.bean.e) k.x.b().get(key);
						File file = new File(com.igexin.push.core.g.ad
								+ "/" + res.c());
						if (file.exists()) {
							file.delete();
						}
					}
				}
				k.x = null;
				h();
			}

			com.igexin.push.core.c.f.a().b("2.3.0.0");
			com.igexin.push.core.c.f.a().f(0l);
		}
	}

	public void c() {
		com.igexin.a.a.b.d.c().a(new c(this), false, true);
	}

	@Override
	public void c(SQLiteDatabase db) {
		// Writes text ids 1 to 15 and 17 to 19; ids 16 and 20 to 23 are left to the queued tasks.
		a(db, 1, String.valueOf(k.e));
		a(db, 2, String.valueOf(k.f));
		a(db, 3, String.valueOf(k.g));
		a(db, 4, String.valueOf(k.j));
		a(db, 5, String.valueOf(k.k));
		a(db, 6, String.valueOf(k.l));
		a(db, 7, String.valueOf(k.m_2));
		a(db, 8, String.valueOf(k.n));
		a(db, 9, String.valueOf(k.o));
		a(db, 10, String.valueOf(k.r));
		a(db, 11, String.valueOf(k.s));
		a(db, 12, String.valueOf(k.t));
		a(db, 13, String.valueOf(k.p));
		a(db, 14, String.valueOf(k.q));
		a(db, 15, String.valueOf(k.h));
		a(db, 3, String.valueOf(k.g));
		a(db, 17, String.valueOf(k.u));
		a(db, 18, String.valueOf(k.v));
		a(db, 19, String.valueOf(k.w));
	}

	public void d() {
		com.igexin.a.a.b.d.c().a(new d(this), false, true);
	}

	public void e() {
		com.igexin.a.a.b.d.c().a(new e(this), false, true);
	}

	public void f() {
		com.igexin.a.a.b.d.c().a(new f(this), false, true);
	}

	/**
	 * Queues task g, which writes k.x as id 20 when it is set.
	 */
	public void g() {
		com.igexin.a.a.b.d.c().a(new g(this), true, false);
	}

	public void h() {
		com.igexin.a.a.b.d.c().a(new h(this), true, false);
	}
}
