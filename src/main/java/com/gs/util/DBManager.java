/*
 * Copies a bundled SQLite file from the app's raw resources into a directory on external storage,
 * opens it, and offers lookups over the province, city, district and xiang tables. The lookups map
 * codes to names and names to codes, fill a Spinner, or run arbitrary queries. getResult and the
 * code/name helpers each build their own DBManager and call openDataBase, which overwrites the
 * database file from the raw resource every time. They then query and close the database in
 * finally. The directory comes from the shared static MapApps.SOUBAO_DB_PATH. executeSQL instead
 * opens its database through MenuManager and runs a "#@#"-separated batch in one transaction.
 */
package com.gs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Spinner;

import com.gs.adapter.TextAdapter2;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManager
{
	public static final String PACKAGE_NAME = "com.gs.activity";
	/**
	 * Joined to MapApps.SOUBAO_DB_PATH with "/" to form the full path of the copied database file.
	 */
	public static final String DB_NAME = "GridDemo.s3db"; //保存的数据库文件名
	
	private SQLiteDatabase database;
	private Context context;
	private SharedPreferences settings;
	/**
	 * Chunk size in bytes for copying the raw resource to disk.
	 */
	private final int BUFFER_SIZE = 5000;
	/**
	 * Reused in turn for the top directory, the database directory and the target file; only the
	 * last assignment remains.
	 */
	private File file = null;

	public DBManager(Context context)
	{
		this.context = context;
		// Read in openDataBase for the "project" key.
		settings = context.getSharedPreferences(StrUtils.SHARE_ip_info, Context.MODE_PRIVATE); 
	}

	/**
	 * Stores the result of the private overload in database, which is null if the copy or open
	 * failed.
	 */
	public void openDataBase()
	{
		// A null, blank or literal "null" path counts as unset and is reloaded from the stored
		// string "SOUBAO_DB_PATH".
		if(MapApps.SOUBAO_DB_PATH==null || "".equals(MapApps.SOUBAO_DB_PATH.trim()) || "null".equals(MapApps.SOUBAO_DB_PATH.trim())){
			MapApps.SOUBAO_DB_PATH = UtilTool.getString(context, "SOUBAO_DB_PATH");
		}
		this.database = this.openDataBase(MapApps.SOUBAO_DB_PATH+"/"+DB_NAME);
		
	}
	public SQLiteDatabase getDataBase(){
		return this.database;
	}

	/**
	 * Creates the directories, overwrites dbfile with the raw resource, then opens it. Any
	 * exception is swallowed and the local null is returned, so callers get null rather than an
	 * error.
	 */
	private SQLiteDatabase openDataBase(String dbfile)
	{
		SQLiteDatabase database=null;
		if(MapApps.SOUBAO_DB_PATH==null || "".equals(MapApps.SOUBAO_DB_PATH.trim()) || "null".equals(MapApps.SOUBAO_DB_PATH.trim())){
			MapApps.SOUBAO_DB_PATH = UtilTool.getString(context, "SOUBAO_DB_PATH");
		}
		try
		{
			file = new File("/mnt/sdcard/lpdcsj");
			/**
			 * 如果"file" 目录不存在，则创建一个新目录，当然新目录的名字是由"file"
			 * 所表示的路径来指定的，之后会返回“true”。
			 */
			if (!file.exists()) 
			{
				file.mkdirs();
			}
			file = new File(MapApps.SOUBAO_DB_PATH);
			/**
			 * 如果"file" 目录不存在，则创建一个新目录，当然新目录的名字是由"file"
			 * 所表示的路径来指定的，之后会返回“true”。
			 */
			if (!file.exists()) 
			{
				file.mkdirs();
			}
			file = new File(dbfile);

			// 获得raw资源的流，每次打开都用它覆盖数据库文件
			InputStream is=null;
			String project = settings.getString("project",""); 
			// Both branches open the same raw resource, so the project setting does not change the
			// copied data.
			if("ARC_SY_NMGSY".equals(project)){
				is = context.getResources().openRawResource(R.raw.sqlite3localdata); 
			}else{
				is = context.getResources().openRawResource(R.raw.sqlite3localdata); 
			}

			if(is!=null){
				Log.e("cc", "is not null");
			}

			// Opening the stream truncates any existing file, so every open replaces the database
			// with the bundled copy.
			FileOutputStream fos = new FileOutputStream(dbfile);

			if(fos!=null){
				Log.e("cc", "fos not null");
			}

			//拷贝数据库文件
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((count = is.read(buffer)) > 0) 
			{
				fos.write(buffer, 0, count);
				fos.flush();
			}
			fos.close();
			is.close();			

			// Opened only after both streams are closed, so the file is complete when SQLite reads
			// it.
			this.database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			return this.database;
		}
		catch (Exception e)
		{
		}
		return database;
	}

	/**
	 * Does nothing when the open failed and database is null.
	 */
	public void closeDataBase()
	{
		if (this.database != null)
			this.database.close();
	}

	/**
	 * index 0 to 3 selects the province, city, district or xiang table; for 1 to 3, pcode filters
	 * rows by parent code. The list starts with the entries from T.getChoice(). After those come
	 * one map per row, with FKVALUE holding the trimmed UTF-8 name from column 2 and PKID holding
	 * the code. Query errors are swallowed, so the spinner still gets the T.getChoice() entries.
	 */
	public static void initSpinner_SSX(String pcode, int index,Spinner spinner,Context context){
		
		String sql="";
		String[] args = null;
		// An index outside 0 to 3 leaves sql empty.
		switch (index) {
		case 0:
			sql= "select * from province";
			break;
		case 1:
			sql = "select * from city where pcode=?"; 
			args = new String[]{String.valueOf(pcode)};
			break;
		case 2:
			sql = "select * from district where pcode=?"; 
			args = new String[]{String.valueOf(pcode)};
			break;
		case 3:
			sql = "select * from xiang where pcode=?"; 
			args = new String[]{String.valueOf(pcode)};
			break;
		}
		DBManager dbm = new DBManager(context);
		dbm.openDataBase();
		SQLiteDatabase db = dbm.getDataBase();
		Cursor cursor = null;
		List<Map<String, Object>> listItems_downlist=new ArrayList<Map<String, Object>>();
		listItems_downlist.addAll(T.getChoice());
		try { 
			cursor = db.rawQuery(sql, args); 

			while (cursor.moveToNext()) {
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes,"utf-8");
				name = name.trim();
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("FKVALUE", name);
				map.put("PKID", code);  
				listItems_downlist.add(map);
			}
			if(cursor.getCount()==1){
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes,"utf-8");
				name = name.trim() ;
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("FKVALUE", name);
				map.put("PKID", code);  
				listItems_downlist.add(map);
			}
			
			
		} catch (Exception e) {
		} finally { 
			// dbm.closeDataBase and db.close act on the same SQLiteDatabase object.
			if (dbm != null)
				dbm.closeDataBase();
			if (db != null)
				db.close();
			if(null!=cursor)
				cursor.close();
		}

		TextAdapter2 textAdapter_downlist2=new TextAdapter2(context, listItems_downlist); 
		textAdapter_downlist2.notifyDataSetChanged();
		spinner.setAdapter(textAdapter_downlist2);
	}
	
	/**
	 * Looks up the row whose code equals pcode in the table picked by index (0 to 3) and returns
	 * its trimmed UTF-8 name from column 2. Returns "" when no row matches or any step throws.
	 */
	public static String getNameByCode(String pcode, int index,Context context) {
		String sql="";
		String ssx_name = "";
		switch (index) {
		case 0:
			sql = "select * from province where code=?";
			break;
		case 1:
			sql = "select * from city where code=?";
			break;
		case 2:
			sql = "select * from district where code=?";
			break;
		case 3:
			sql = "select * from xiang where code=?";
			break;
		}
		DBManager dbm = new DBManager(context);
		dbm.openDataBase();
		SQLiteDatabase db = dbm.getDataBase();
		Cursor cursor = null;
		try { 
			// With an unknown index sql stays empty and no arguments are bound.
			cursor = db.rawQuery(sql, "".equals(sql) ? null : new String[]{String.valueOf(pcode)}); 
		
			cursor.moveToFirst(); 
			byte[] bytes = cursor.getBlob(2);
			ssx_name = new String(bytes,"utf-8");
			ssx_name = ssx_name.trim();
		} catch (Exception e) {
		} finally { 
			if (dbm != null)
				dbm.closeDataBase();
			if (db != null)
				db.close();
			if(null!=cursor)
				cursor.close();
		}
		return ssx_name;
	}
	
	/**
	 * 根据市县名称查询市县代码（搜保专用接口）
	 * @param pName  名称
	 * @param index  级别
	 */
	public static String getCodeByName_SouBao(String pName, int index,Context context) {
		String sql="";
		String ssx_name = "";
		switch (index) {
		case 0:
			sql = "select * from province where name like ?";
			break;
		case 1:
			sql = "select * from city where name like ?";
			break;
		case 2:
			sql = "select * from district where name like ?";
			break; 
		}
		DBManager dbm = new DBManager(context);
		dbm.openDataBase();
		SQLiteDatabase db = dbm.getDataBase();
		Cursor cursor = null;
		try { 
			cursor = db.rawQuery(sql, "".equals(sql) ? null : new String[]{String.valueOf(pName)}); 
		
			cursor.moveToFirst(); 
			byte[] bytes = cursor.getBlob(1);
			ssx_name = new String(bytes,"utf-8");
			ssx_name = ssx_name.trim();
		} catch (Exception e) {
		} finally { 
			if (dbm != null)
				dbm.closeDataBase();
			if (db != null)
				db.close();
			if(null!=cursor)
				cursor.close();
		}
		return ssx_name;
	}

	/**
	 * seqid 8, 9, 10 and 11 select province, city, district and xiang. A non-numeric seqid throws
	 * NumberFormatException from parseInt before the try block.
	 */
	public static String getNameBySeqid(String pcode, String seqid,Context context) {
		String sql="";
		String ssx_name = "";
		switch (Integer.parseInt(seqid)) {
		case 8:
			sql = "select * from province where code=?";
			break;
		case 9:
			sql = "select * from city where code=?";
			break;
		case 10:
			sql = "select * from district where code=?";
			break;
		case 11:
			sql = "select * from xiang where code=?";
			break;
		}
		DBManager dbm = new DBManager(context);
		dbm.openDataBase();
		SQLiteDatabase db = dbm.getDataBase();
		Cursor cursor = null;
		try { 
			cursor = db.rawQuery(sql, "".equals(sql) ? null : new String[]{String.valueOf(pcode)}); 
		
			cursor.moveToFirst(); 
			byte[] bytes = cursor.getBlob(2);
			ssx_name = new String(bytes,"utf-8");
			ssx_name = ssx_name.trim();
		} catch (Exception e) {
		} finally { 
			if (dbm != null)
				dbm.closeDataBase();
			if (db != null)
				db.close();
			if(null!=cursor)
				cursor.close();
		}
		return ssx_name;
	}
	//根据名称 查找 code
	public static String[] getCodeByName(String[] ssx_name,Context context) { 
		UtilTool.storeString(context, "ssx_code", "");
		UtilTool.storeString(context, "ssx_name", "");
		String Province = ssx_name[0];
		String City = ssx_name[1];
		String District = ssx_name[2];
		
		String Xiang = "";
		// A fourth name is optional; without it the xiang search uses "%" alone.
		if(ssx_name.length==4){
			Xiang = ssx_name[3];
		}
		String[] ssx_code = new String[4];
		DBManager dbm = new DBManager(context);
		dbm.openDataBase();
		SQLiteDatabase db = dbm.getDataBase();
		Cursor cursor = null;
		try {
			String  sql = "select * from province where name like ?";
			cursor = db.rawQuery(sql, new String[]{Province + "%"}); 
			cursor.moveToFirst(); 
			 String get_code = cursor.getString(cursor.getColumnIndex("code"));
			
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "utf-8");
			name = name.trim();
			// Read-append-store, so the stored list grows by one level per step after the reset
			// above.
			String ssx_code1_list = UtilTool.getString(context, "ssx_code")+get_code + ";";
			UtilTool.storeString(context, "ssx_code", ssx_code1_list);
			ssx_code[0] = get_code;
			String ssx_name_list = UtilTool.getString(context, "ssx_name")+name + ";";
			UtilTool.storeString(context, "ssx_name", ssx_name_list);
			cursor.close();
			
			sql = "select * from city where pcode = ? and  name like ?";
			cursor = db.rawQuery(sql, new String[]{String.valueOf(get_code), City + "%"}); 
			cursor.moveToFirst(); 
			get_code = cursor.getString(cursor.getColumnIndex("code"));
			bytes = cursor.getBlob(2);
			String name1 = new String(bytes, "utf-8");
			name1 = name1.trim();
			String  ssx_code_list = UtilTool.getString(context, "ssx_code")+get_code + ";";
			UtilTool.storeString(context, "ssx_code", ssx_code_list);
			ssx_code[1] = get_code;
			String ssx_name1_list = UtilTool.getString(context, "ssx_name")+name1 + ";";
			UtilTool.storeString(context, "ssx_name", ssx_name1_list);
			cursor.close();
			
			sql = "select * from district where pcode = ? and  name like ?";
			cursor = db.rawQuery(sql, new String[]{String.valueOf(get_code), District + "%"}); 
			cursor.moveToFirst();
			get_code = cursor.getString(cursor.getColumnIndex("code"));
			bytes = cursor.getBlob(2);
			String name2 = new String(bytes, "utf-8");
			name2 = name2.trim();
			String ssx_code2_list = UtilTool.getString(context, "ssx_code")+get_code + ";";
			UtilTool.storeString(context, "ssx_code", ssx_code2_list);
			ssx_code[2] = get_code;
			String ssx_name2_list = UtilTool.getString(context, "ssx_name")+name2 + ";";
			UtilTool.storeString(context, "ssx_name", ssx_name2_list);
			cursor.close();
			
			// The return still runs finally, so the database is closed.
			if(!MapApps.Project.equals("ARC_SY_NMGSY")) return ssx_code;//只有该项目才查询乡级
			
			sql = "select * from xiang where pcode = ? and  name like ?";
			cursor = db.rawQuery(sql, new String[]{String.valueOf(get_code), Xiang + "%"}); 
			cursor.moveToFirst();
			get_code = cursor.getString(cursor.getColumnIndex("code"));
			bytes = cursor.getBlob(2);
			name2 = new String(bytes, "utf-8");
			name2 = name2.trim();
			// The last level is appended without a ";" separator.
			String ssx_code3_list = UtilTool.getString(context, "ssx_code")+get_code + "";
			UtilTool.storeString(context, "ssx_code", ssx_code3_list);
			ssx_code[3] = get_code;
			String ssx_name3_list = UtilTool.getString(context, "ssx_name")+name2 + "";
			UtilTool.storeString(context, "ssx_name", ssx_name3_list);
			cursor.close();
			
		} catch (Exception e) { 
			// On any failure, two projects overwrite "ssx_code" with a fixed code list. The array
			// keeps the levels filled so far, and the rest stay null.
			if("ARC_TL_TLYDJC".equals(MapApps.Project)){
				UtilTool.storeString(context, "ssx_code", "11000000;11010000;11010800;");
			}else if("ARC_SY_NMGSY".equals(MapApps.Project)){
				UtilTool.storeString(context, "ssx_code", "15000000;15010000;15010200;");
			}
			e.printStackTrace();
		} finally { 
			if (dbm != null)
				dbm.closeDataBase();
			if (db != null)
				db.close();
			if(null!=cursor)
				cursor.close();
		}
		return ssx_code;
	}

	/**
	 * Runs sql with no bound arguments and returns one map per row, keyed by column name with
	 * values from getString. The list is empty when there are no rows or any step throws.
	 */
	public static List<Map<String, String>> getResult(Context context,String sql) { 
		DBManager dbm = new DBManager(context);
		dbm.openDataBase();
		SQLiteDatabase db = dbm.getDataBase();
		Cursor cursor = null;
		List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
		try { 
			cursor = db.rawQuery(sql, null); 
			cursor.moveToFirst();
			// On an empty result moveToFirst leaves the cursor after last, so the loop body never
			// runs.
			while (!cursor.isAfterLast()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				listMap.add(map);
				cursor.moveToNext();

			}
		} catch (Exception e) {
		} finally { 
			if (dbm != null)
				dbm.closeDataBase();
			if (db != null)
				db.close();
			if(null!=cursor)
				cursor.close();
		}
		return listMap;
	}
	
	/**
	 * 把查询的结果以 passCode和showName（搜保新接口格式）放在MAP中，返回LIST（附有全部）
	 * */
	public static  List<Map<String, String>> getResultToSpinnerNewFormat(Context context,String sql,String defaultName){
		List<Map<String, String>> listMap = getResult(context,sql);
		for (int i = 0; i < listMap.size(); i++) {
			Map<String, String> map = listMap.get(i);
			map.put("passCode", map.get("code"));
			map.put("showName", map.get("name"));
		}
		HashMap<String, String >map=new HashMap<>();
		map.put("passCode", "%");
		map.put("showName", defaultName);
		listMap.add(0, map);
		return listMap;
	}
	
	/**
	 * Executes each "#@#"-separated statement in one transaction. After each one, if a handler is
	 * given, it sends a Message whose map holds current (1-based) and total, e.g. 2 of 5. Returns
	 * true only when all statements succeed. On any exception it returns false, and since
	 * setTransactionSuccessful was not reached, endTransaction rolls everything back.
	 */
	public static boolean executeSQL(Context context,String sqls,Handler sQLiteHandler) {

		MenuManager dbm = new MenuManager(context);
		dbm.openDataBase(false);
		SQLiteDatabase db = dbm.getDataBase();
		db.beginTransaction(); 
		String[] sql = sqls.split("#@#");
		try { 
			
			for (int i = 0; i < sql.length; i++) {
				db.execSQL(sql[i]);
				if (null!=sQLiteHandler) {
					Message msg = new Message();
					HashMap<String, Integer> map=new HashMap<>();
					map.put("current", i+1);
					map.put("total", sql.length);
					msg.obj=map;
					sQLiteHandler.sendMessage(msg);
				}
			} 
			db.setTransactionSuccessful();//调用此方法会在执行到endTransaction() 时提交当前事务，如果不调用此方法会回滚事务
		} 
		catch (Exception e) { 
			return false;
		} finally{
			db.endTransaction(); 
			if (db != null)
				db.close();
		}
		return true;
	}
	
}
