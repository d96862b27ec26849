package com.gs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The remembered logins (DatabaseHelper's table: name, pwd), newest first.
 */
public class DBUtils {

	/** Opens the database once, which creates it and its table on the first start. */
	public DBUtils(Context context) {
		new DatabaseHelper(context).getWritableDatabase().close();
	}

	/** How many rows the user name has. */
	public static int choose(String table, Context context, String userName) {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cursor = db.query(table, new String[] { DatabaseHelper.NAME }, DatabaseHelper.NAME + "=?",
				new String[] { userName }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	public static void deleteById(String table, Context context, String userName) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		db.delete(table, DatabaseHelper.NAME + "=?", new String[] { userName });
		db.close();
	}

	/** Adds the user; pwd is null when the password is not to be remembered. */
	public static void insert(String table, String userName, String pwd, Context context) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.NAME, userName);
		values.put(DatabaseHelper.PWD_USER, pwd);
		db.insert(table, null, values);
		db.close();
	}

	/** The user names, the last one logged in first. */
	public static List<String> selectAll(String table, Context context) {
		return select(table, DatabaseHelper.NAME, null, null, context);
	}

	/** The passwords kept for the user name (null entries where none was kept). */
	public static List<String> selectPwd(String table, String userName, Context context) {
		return select(table, DatabaseHelper.PWD_USER, DatabaseHelper.NAME + "=?", new String[] { userName }, context);
	}

	private static List<String> select(String table, String column, String where, String[] args, Context context) {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cursor = db.query(table, new String[] { column }, where, args, null, null, DatabaseHelper.User_ID + " desc");
		List<String> list = new ArrayList<String>();
		while (cursor.moveToNext())
			list.add(cursor.getString(0));
		cursor.close();
		db.close();
		return list;
	}
}
