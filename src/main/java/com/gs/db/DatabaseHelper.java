/*
 * Opens the local SQLite database named by MapApps.DB_NAME at version 1 and, on first creation,
 * makes a table with an auto-increment _id plus name and pwd columns.
 */
package com.gs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrivia.activity.MapApps;

/**
 * 
 * 功能：本地数据库
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static String DB_NAME = MapApps.DB_NAME;
	// 表名
	public static final String TABLE_NAME = MapApps.BUY_TABLE_NAME;
	// 建表语句
	public static final String CREATE_SHOPDATA_SQL = "create table if not exists "
			+ TABLE_NAME
			+ " (_id integer primary key autoincrement,name varchar(100),pwd varchar(100))";
	public static final String User_ID = "_id";
	// 用户名
	public static final String NAME = "name";
	// 密码
	public static final String PWD_USER = "pwd";
	private static int db_version=1;
	
	/**
	 * The name and version arguments are ignored; both constructors open DB_NAME at db_version.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, DB_NAME, factory, db_version);
	}
	public DatabaseHelper(Context context){
		super(context, DB_NAME, null, db_version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SHOPDATA_SQL);
	}

	/**
	 * Empty, so raising db_version leaves the existing schema unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
