/*
 * Keeps a working SQLite database file and answers form-field questions from the metadata tables
 * in it (appcolumns, apptables, vw_appcolumns, op_define), which map each field to a table and
 * columns. The database is copied from the app's raw resource when the file is missing or an
 * overwrite is asked for. The static helpers build option lists as a JSON-like string, pick which
 * server tables are newer than local ones, replace table contents from encoded rows, and fill
 * default values for fields that inherit from another table. Each helper creates its own
 * MenuManager, opens the file and closes it before returning. The static context is shared, so
 * getDecideNetworks works only after some constructor has run.
 */
package com.gs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrivia.activity.MapApps;
import com.belrivia.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MenuManager {

	/**
	 * Static and shared by every instance; refreshed from the "project" preference on each copy
	 * and on each getMeNU call.
	 */
	private static String databaseType;
	private SharedPreferences settings;
	public static final String PACKAGE_NAME = "com.gs.activity"; // 包名
	public static final String DB_PATH = MapApps.SD_DATABASE;
	public static final String DB_NAME = "pullmenu.s3db"; // 保存的数据库文件名

	/**
	 * Chunk size in bytes for copying the resource into the database file.
	 */
	private final int BUFFER_SIZE = 5000;

	public SQLiteDatabase database;
	/**
	 * Static, so each new instance replaces the context used by every instance and by
	 * getDecideNetworks.
	 */
	private static Context context;
	private File file = null;
	/**
	 * Set by getUpdateMeNUS: each table it selects adds its PKID plus ";", for example "T1;T2;".
	 */
	public static String tables = "";

	/**
	 * 初始化配置
	 */
	public MenuManager(Context context) {
		// Overwrites the shared static context for all instances, not just this one.
		MenuManager.context = context;
		this.settings = this.context.getSharedPreferences(StrUtils.SHARE_ip_info,
				Context.MODE_PRIVATE);
	}

	/**
	 * 打开数据库
	 */
	public void openDataBase() {
		// Never overwrites an existing file, so rows changed locally are kept.
		this.database = this.openDataBase(DB_PATH + "/" + DB_NAME);
	}

	/**
	 * 打开数据库
	 */
	public void openDataBase(boolean isOverride) {
		// With isOverride true the file is copied again from the resource, which discards any
		// local changes.
		this.database = this.openDataBase(DB_PATH + "/" + DB_NAME, isOverride);
	}

	/**
	 * 获得数据库
	 */
	public SQLiteDatabase getDataBase() {
		// Null before any open call or when the last open failed.
		return this.database;
	}

	/**
	 * 这里是打开数据库操作
	 */
	private SQLiteDatabase openDataBase(String dbfile) {
		return this.openDataBase(dbfile, false);
	}

	/**
	 * 这里是打开数据库操作，文件不存在或要求覆盖时从资源中复制数据库
	 */
	private SQLiteDatabase openDataBase(String dbfile, boolean isOverride) {
		SQLiteDatabase database=null;
		try {
			file = new File(dbfile);
			// Copies the resource only when asked to, or when the file is missing on first run.
			if (isOverride || !file.exists()) {
				databaseType=this.settings.getString("project", "");
				InputStream is = MenuManager.context.getResources().
						openRawResource(R.raw.sqlite3localdata);
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at end of stream, so the loop stops there.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
			}
			// Both the field and the returned value are set here; if anything above throws, the
			// catch leaves them as they were and the method returns null.
			this.database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			database=this.database;
		} catch (Exception e) {

		}
		return database;
	}

	/**
	 * 获取操作字段名值对
	 */
	@SuppressWarnings({ "null", "unchecked" })
	public static String getMeNU(Context context, int OP_ID, String dept_id,
		String y1, String y2) {

		MenuManager Mem = new MenuManager(context);
		Mem.openDataBase();
		SQLiteDatabase me = Mem.getDataBase();
		Cursor cursor = null;
		String menu = "";
		boolean flag = true;
		String did = dept_id;
		String whe=" ";
		String sql = "";
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> myMaps = null;
		SharedPreferences  prefs =context.getSharedPreferences(StrUtils.SHARE_ip_info, Context.MODE_PRIVATE);
		databaseType=prefs.getString("project", "");
		// 逐层收集下级部门ID
		if (!"ARC_TL_TLYDJC".equals(databaseType)) {
			// Builds the full department subtree breadth-first. With dept_id "3", one pass finds
			// children 5 and 6 and turns did into "3,5,6,". The next pass drops the trailing comma
			// and looks for children of 3, 5 and 6. The loop stops on the first pass that finds no
			// child outside the set.
			while (flag) {
				// Removes the last character whenever did holds a comma, so the list can go inside
				// "in(...)".
				if (did.lastIndexOf(",") > -1) {
					did = did.substring(0, did.length() - 1);
				}
				String myShe ="select * from user_deptinfo "
						+ "where parent_id " + "in(" + did + ") and dept_id not in(" + did + ")";
				cursor = me.rawQuery(myShe,
						null);
				cursor.moveToFirst();
				int colnum = cursor.getColumnIndex("DEPT_ID");

				if (cursor.getCount() > 0) {
					String djschool = "select dept_id from user_deptinfo where parent_id in("
							+ did + ") and dept_id not in(" + did + ")";
					cursor = me.rawQuery(djschool, null);
					colnum = cursor.getColumnIndex("DEPT_ID");
					did += ",";
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						did += cursor.getString(colnum) + ",";
						cursor.moveToNext();
					}
				} else {
					flag = false;
				}
			}

			// Strips the comma left by the last successful pass before the list goes into the
			// filter.
			if (did.endsWith(",")) {
				did = did.substring(0, did.length() - 1);
			}
			// Under project ARC_TL_TLYDJC this filter is never set, and whe stays a single space.
			whe = " where dept_id in (" + did + ")";
		}
		try {
			String myShe ="select * from vw_appcolumns where listfieldid="+OP_ID;
			cursor = me.rawQuery(myShe, null);
			cursor.moveToFirst();
			int colnum=cursor.getColumnIndex("LISTTABLENAME");//listtablename-表名
			int colnum2=cursor.getColumnIndex("LISTTABLEID");//listtableid-表科名
			int colnum3=cursor.getColumnIndex("LISTFIELDNAME");//listfieldname-字段名称
			// LISTTABLEID receives the LISTTABLENAME column and LISTTABLENAME the LISTTABLEID
			// column. The queries below use each variable with the value it actually holds.
			String LISTTABLEID=cursor.getString(colnum);
			String LISTTABLENAME=cursor.getString(colnum2);
			String listfieldname=cursor.getString(colnum3);//获取字典表依耐的字段
			//第一行seqid为1
			String strk = "select * from APPCOLUMNS where SEQID=1 and TABLEID='"+ LISTTABLENAME + "'";
			cursor = me.rawQuery(strk, null);//从主表显示
			cursor.moveToFirst();
			colnum=cursor.getColumnIndex("ENAME");
			String ENAME=cursor.getString(colnum);//获取外键字段

			String apptable1="select * from apptables where tableid ='"+ LISTTABLENAME+ "'";
			cursor = me.rawQuery(apptable1, null);
			cursor.moveToFirst();
			colnum = cursor.getColumnIndex("TABLETYPE");
			String TABLETYPE = cursor.getString(colnum);
			String whe1="";
			// endsWith, not equals: "TB".endsWith("B") and "TB".endsWith("") are also true, so
			// those types take the TB path. A non-TB table drops the department filter.
			if(!"TB".endsWith(TABLETYPE)){
				whe="";
			}else{
				// 网络已连接时直接返回空
				String work=  getDecideNetworks();
				// Connected over wifi or mobile means an empty result. The finally block still
				// closes the database.
				if("gprswin".equals(work)){
					return "";
				}
			}
			// Non-TB table with no y2 value: every row is listed, or for TBL_XIANG only the rows
			// of the stored district.
			if (!"TB".endsWith(TABLETYPE) && ("".equals(y2) || y2 == null)) {
				String dedia = UtilTool.getString(context,
						"district");
				//'TBL_XIANG'判断是否是乡
				if("TBL_XIANG".equals(LISTTABLEID)
						&& !"".equals(dedia + "")
						&& !"null".equals(dedia + "") && dedia != null) {
					sql = "select * from " + LISTTABLEID + " where n_xianid ='"
							+ dedia + "'";
				}else{
					sql = "select * from " + LISTTABLEID;
				}
				cursor = me.rawQuery(sql, null);
				int colname = cursor.getColumnIndex(listfieldname);
				int colname2=cursor.getColumnIndex(ENAME);//获取主键字段名称
				list.clear();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					myMaps = new HashMap<String, Object>();
					// Each option maps PKID (key column read as int) and FKVALUE (the display
					// field named by LISTFIELDNAME).
					myMaps.put("PKID", cursor.getInt(colname2));
					myMaps.put("FKVALUE", cursor.getString(colname));
					list.add(myMaps);
					cursor.moveToNext();
				}
			} else {
				// With y2 given, the list is limited to rows whose related column equals y2. That
				// column is found through the LISTFIELD of field y1.
				if(!"".equals(y2)&&y2!=null){
					String apptable="select * from APPCOLUMNS where fieldid='"+y1+"'";
					cursor = me.rawQuery(apptable, null);
					cursor.moveToFirst();
					colnum=cursor.getColumnIndex("LISTFIELD");
					int lb= cursor.getInt(colnum);
					//带出关联字段
					String listlabel = " select c.fieldid fieldid,c.tableid tableid,c.ename ename,c.datatype datatype,cname,c.seqid seqid,c.seqid ||'2' as s,d.ename as tableename from appcolumns c, "
							+ "(select a.tableid,a.ename from apptables a,appcolumns b  where a.tableid=b.tableid and b.fieldid="+lb+") d where c.tableid=d.tableid "
							+ "and (fieldid="+lb+" or seqid in(1,3)) order by s asc";
					cursor = me.rawQuery(listlabel, null);
					cursor.moveToFirst();
					colnum=cursor.getColumnIndex("ename");
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						HashMap<String, Object> myMap = new HashMap<String, Object>();
						myMap.put("ENAME", cursor.getString(colnum));
						list.add(myMap);
						cursor.moveToNext();
					}

					// If the metadata query returned no rows, get(0) throws and the catch gives an
					// empty result.
					String conditionField=(String) list.get(0).get("ENAME");

					if(!"".equals(conditionField)){
						// whe of a single space (no department filter) trims to empty, so the y2
						// condition opens with " where ".
						if(whe!=null&&!"".equals(whe.trim())){
							whe1+=" and ";
						}else{
							whe1+=" where ";
						}
						whe1+=conditionField+"='"+y2+"'";
					}
				}

				// A second instance on the same file runs the item query. It is closed here while
				// Mem's connection stays open until the finally block.
				MenuManager itemMem = new MenuManager(context);
				itemMem.openDataBase();
				SQLiteDatabase itemDb = itemMem.getDataBase();
				Cursor itemCursor = itemDb.rawQuery("select * from " + LISTTABLEID + whe + whe1, null);
				itemCursor.moveToFirst();
				int colname = itemCursor.getColumnIndex(listfieldname);
				int colname2=itemCursor.getColumnIndex(ENAME);//获取主键字段名称
				list.clear();
				itemCursor.moveToFirst();
				while (!itemCursor.isAfterLast()) {
					myMaps = new HashMap<String, Object>();
					myMaps.put("PKID", itemCursor.getInt(colname2));
					myMaps.put("FKVALUE", itemCursor.getString(colname));
					list.add(myMaps);
					itemCursor.moveToNext();
				}

				if(itemMem!=null){
					itemMem.closeDataBase();
				}
				if(itemDb!=null){
					itemDb.close();
				}
				if(itemCursor!=null){
					itemCursor.close();
				}

			}
			// myMaps is set only when an option row was added, so an empty list returns "" rather
			// than an empty JSON shell.
			if (myMaps != null) {
				menu = toJson(list);
			} else {
				return "";
			}
		} catch (Exception e) {
		}finally{
			if(Mem != null){
				Mem.closeDataBase();
			}
			if(me != null){
				me.close();
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return menu + "";
	}

	/**
	 * 获取PC更新列表
	 */
	public static String getUpdateMeNUS(Context context,
			List<Map<String, Object>> list_downlist) {

		// Reset so tables lists only what this call selects.
		MenuManager.tables = "";
		MenuManager Mem = new MenuManager(context);
		Mem.openDataBase();
		SQLiteDatabase me = Mem.getDataBase();
		Cursor cursor = null;
		String sql1 = "select IFUPDATE,ENAME from apptables where tableid in( select LISTTABLEID from vw_appcolumns" +
				" where LISTTABLEID is not null)";

		String table = "";
		cursor = me.rawQuery(sql1, null);
		int eva2 = cursor.getColumnIndex("ENAME"); // 表的标识码
		int eva22 = cursor.getColumnIndex("IFUPDATE");

		// moveToNext from the initial position visits every row, and none if the query is empty.
		while (cursor.moveToNext()) {
			for (int i = 0; i < list_downlist.size(); i++) {

				// Matches a local table ENAME against the server entry's PKID. A local IFUPDATE
				// lower than the server's FKVALUE marks the table with a trailing 0. For example
				// IFUPDATE 2 against FKVALUE "3" appends "T1;a;b;0@".
				if (list_downlist
						.get(i)
						.get("PKID")
						.equals(new StringBuilder(String.valueOf(cursor.getString(eva2))).toString())) {
					if (Double.parseDouble(new StringBuilder(String.valueOf(cursor.getInt(eva22))).toString())
							< Double.parseDouble((String) list_downlist.get(i).get("FKVALUE"))) {
						table += list_downlist.get(i).get("PKID") + ";"
								+ list_downlist.get(i).get("zd1") + ";"
								+ list_downlist.get(i).get("zd2") + ";" + 0 + "@";
						MenuManager.tables += list_downlist.get(i).get("PKID")
								+ ";";
					}
				}
				// An FKVALUE of "5" adds the entry with a trailing 1. This is checked on every
				// cursor row, so the contains test keeps it from being added twice. It still needs
				// at least one local row for the outer loop to run.
				if ("5"
						.equals((String) list_downlist.get(i).get("FKVALUE"))) {
					if (!("@" + table).contains("@" + list_downlist.get(i).get("PKID")
							+ ";" + list_downlist.get(i).get("zd1") + ";"
							+ list_downlist.get(i).get("zd2") + ";1@")) {
						table += list_downlist.get(i).get("PKID") + ";"
								+ list_downlist.get(i).get("zd1") + ";"
								+ list_downlist.get(i).get("zd2") + ";" + 1 + "@";
						MenuManager.tables += list_downlist.get(i).get("PKID")
								+ ";";
					}
				}

			}
		}
		if(Mem != null){
			Mem.closeDataBase();
		}
		if(me != null){
			me.close();
		}
		if(cursor != null){
			cursor.close();
		}

		return table;
	}

	/**
	 * 插入菜单
	 */
	public static String insertMenu(Context context,
			List<Map<String, Object>> list_downlist) {
		MenuManager Mem = new MenuManager(context);
		Mem.openDataBase();
		SQLiteDatabase me = Mem.getDataBase();
		if (list_downlist != null) {
			for (int i = 0; i < list_downlist.size(); i++) {
				String Ks = (String) list_downlist.get(i).get("ename");
				String Vs = (String) list_downlist.get(i).get("zVal");
				String table = (String) list_downlist.get(i).get("table");
				// zVal holds rows separated by ",@". For example "1,=O==Brien=,@2,null" gives rows
				// "1,=O==Brien=" and "2,null".
				String[] Varray = Vs.split(",@");
				for (int y = 0; y < Varray.length; y++) {

					if (!"".equals(Varray[y] + "")) {

						try {
							// Runs outside the transaction and before any insert, so the table is
							// already emptied even if every insert below fails. One non-empty row
							// is enough to clear it.
							String sqlin = "DELETE FROM " + quoteIdentifier(table);
							me.execSQL(sqlin);
						} catch (Exception e) {
						}

					}
				}

				me.beginTransaction();
				for (int y = 0; y < Varray.length; y++) {

					if (!"".equals(Varray[y] + "")) {
						try {
							// Drops the last character of ename, the trailing separator in a list
							// such as "ID,NAME,", leaving "ID,NAME".
							String yk = (String) Ks.subSequence(0, Ks.length() - 1);
							Object[] u = parseValues(Varray[y]);
							StringBuilder marks = new StringBuilder();
							for (int k = 0; k < u.length; k++) {
								marks.append(k > 0 ? ",?" : "?");
							}
							// Values are passed as bind arguments; names are quoted. Row
							// "1,=O==Brien=" becomes insert into "T" ("ID","NAME") values (?,?)
							// with [1, "O'Brien"].
							String intser = "insert into " + quoteIdentifier(table) + " ("
									+ quoteColumns(yk) + ")values (" + marks + ")";

							me.execSQL(intser, u);

						} catch (Exception e) {
						}

					}
				}
				me.setTransactionSuccessful();
				me.endTransaction();
			}
		}
		if(Mem != null){
			Mem.closeDataBase();
		}
		if(me != null){
			me.close();
		}

		// Always "true"; row failures are not reported.
		return "true";
	}

	private static String quoteIdentifier(String name) {
		// Trims, doubles embedded quotes and wraps in double quotes: my"col becomes "my""col".
		return "\"" + name.trim().replace("\"", "\"\"") + "\"";
	}

	private static String quoteColumns(String columns) {
		// Each comma-separated name is quoted separately, so " ID , NAME" becomes "ID","NAME".
		String[] names = columns.split(",");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			sb.append(i > 0 ? "," : "").append(quoteIdentifier(names[i]));
		}
		return sb.toString();
	}

	/**
	 * 解析一行值：以'='包围的文本（'=='表示单引号），或未包围的数字/null
	 */
	private static Object[] parseValues(String row) {
		List<Object> values = new ArrayList<Object>();
		int i = 0, n = row.length();
		// Example " =a==b= , 12 ,null": the quoted text gives "a'b", then 12 becomes a Long, then
		// null, for [a'b, 12, null]. A trailing comma adds no empty value.
		while (i < n) {
			while (i < n && Character.isWhitespace(row.charAt(i))) i++;
			if (i < n && row.charAt(i) == '=') {
				StringBuilder sb = new StringBuilder();
				i++;
				while (true) {
					// Text with no closing '=' is rejected.
					if (i >= n) throw new IllegalArgumentException(row);
					char c = row.charAt(i++);
					if (c != '=') {
						sb.append(c);
					} else if (i < n && row.charAt(i) == '=') {
						sb.append('\'');
						i++;
					} else {
						break;
					}
				}
				values.add(sb.toString());
			} else {
				int start = i;
				while (i < n && row.charAt(i) != ',') i++;
				// Unquoted tokens run to the next comma. An empty token such as the middle of
				// "1,,2" fails in parseLiteral with NumberFormatException.
				values.add(parseLiteral(row.substring(start, i).trim()));
			}
			while (i < n && Character.isWhitespace(row.charAt(i))) i++;
			// Anything other than a comma after a value, such as "=a=x", is rejected.
			if (i < n && row.charAt(i++) != ',') throw new IllegalArgumentException(row);
		}
		return values.toArray();
	}

	private static Object parseLiteral(String token) {
		// "null" in any case becomes SQL NULL. Whole numbers become Long, "3.5" becomes Double,
		// and other text throws NumberFormatException.
		if ("null".equalsIgnoreCase(token)) return null;
		try {
			return Long.valueOf(token);
		} catch (NumberFormatException e) {
			return Double.valueOf(token);
		}
	}

	/**
	 * 在这里使用自己封装的方法进行转化为json格式的字符串!
	 */
	public static String toJson(List<HashMap<String, Object>> list) {
		// Keys come from the first map only and values are joined by ";" in each map's key order.
		// An empty list gives "[{'key':'','values':[]}]". One map {PKID=1, FKVALUE=A}, iterated in
		// that order, gives "[{'key':'PKID;FKVALUE','values':[{'value':'1;A'}]}]".
		String myBuffer = "[{'key':'";
		String st = "[";
		int i = 0, j = 0;

		if (list != null) {
			for (HashMap<String, Object> map : list) {
				st += "{'value':'";
				Set<String> set = map.keySet();
				for (String key : set) {
					if (0 == i) {
						myBuffer += key + ";";
					}
					st += map.get(key) + ";";
					// j counts keys across all maps, not per map.
					j++;
				}
				if (j > 0)
					st = st.substring(0, st.length() - 1);
				st += "'},";
				i++;
			}
			if (i > 0)
				myBuffer = myBuffer.substring(0, myBuffer.length() - 1);
			myBuffer += "','values':";
			if (j > 0)
				st = st.substring(0, st.length() - 1);
		}
		st += "]}]";
		return myBuffer + st;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDataBase() {
		// Does nothing if the open failed and database stayed null.
		if (this.database != null) {
			this.database.close();
		}
	}

	/**
	 * Splits on '#' and returns the '&' parts of the last non-empty segment. "a&b#c&d#" gives
	 * ["c","d"]; null or "" gives null.
	 */
	public static String[] yshe(String iny) {
		String us[] = null;
		if (iny == null || "".equals(iny)) {
			return us;
		}
		String[] ia = iny.split("#");
		for (int i = 0; i < ia.length; i++) {
			if (!"".equals(ia[i])) {
				String[] iyu = ia[i].split("&");
				us = iyu;
			}
		}
		return us;
	}

	/**
	 * 获取默认值
	 */
	public static List<Map<String, Object>> getDefaultValue(Context context,
			int op_id, int fieldid, String val1, String val2) {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		MenuManager Mem = new MenuManager(context);
		Mem.openDataBase();
		SQLiteDatabase me = Mem.getDataBase();
		String listrelationEname = "";
		String listrelationInheritEname = "";
		List<String> list1 = new ArrayList<String>();
		List<String> list2 = new ArrayList<String>();
		List<String> list3 = new ArrayList<String>();
		List<String> list4 = new ArrayList<String>();
		// A "null" string from the caller is treated like a missing value.
		if("null".equals(val1)||val1==null){
			val1="";
		}
		if("null".equals(val2)||val2==null){
			val2="";
		}
		String sql1 = "select * from appcolumns where tableid = (select table_id from op_define where op_id = '"
				+ op_id + "') and fieldid = '" + fieldid + "'";
		Cursor cursor = me.rawQuery(sql1, null);
		// No field (op_id, fieldid) in the metadata means an empty list.
		if (cursor.getCount() == 0) {
			if(Mem != null){
				Mem.closeDataBase();
			}
			if(me != null){
				me.close();
			}
			return list;
		}

		cursor.moveToFirst();

		try {

			int a_ename = cursor.getColumnIndex("ENAME");

			String a_enameValue = cursor.getString(a_ename);
			int a_listrelation = cursor.getColumnIndex("LISTRELATION");

			String a_listrelationValue = cursor.getString(a_listrelation);
			int a_listrelationfield = cursor.getColumnIndex("LISTRELATIONFIELD");
			String a_listrelationfieldValue = cursor.getInt(a_listrelationfield)
					+ "";
			int inheritTableIdPosition = cursor.getColumnIndex("INHERITTABLEID");
			String inheritTableId = cursor
					.getString(inheritTableIdPosition);

			int inheritFieldIdPosition = cursor.getColumnIndex("INHERITFIELDID");
			String inheritFieldId = cursor.getString(inheritFieldIdPosition);
			// LISTRELATION "1" means the field depends on another field. That field's column name
			// and its column in the inherited table are looked up so a second condition can be
			// added.
			if (a_listrelationValue.equals("1")) {
				String sql2 = "select * from appcolumns where fieldid = '"
						+ a_listrelationfieldValue + "'";
				Cursor cursor2 = me.rawQuery(sql2, null);
				cursor2.moveToFirst();
				int listrelationPosition = cursor2.getColumnIndex("ENAME");
				listrelationEname = cursor2.getString(listrelationPosition);
				int listrelationInheritfieldidPosition = cursor2
						.getColumnIndex("INHERITFIELDID");
				String listrelationInheritfieldid = cursor2
						.getString(listrelationInheritfieldidPosition);
				cursor2.close();

				String sql3 = "select ename from appcolumns where tableid = '"
						+ inheritTableId + "' and fieldid = '"
						+ listrelationInheritfieldid + "'";
				Cursor cursor3 = me.rawQuery(sql3, null);
				cursor3.moveToFirst();
				int listrelationInheritEnamePosition = cursor3
						.getColumnIndex("ENAME");
				listrelationInheritEname = cursor3
						.getString(listrelationInheritEnamePosition);
				cursor3.close();

			}

			// ename is the column of the inherited table that val1 is matched against.
			String sql4 = "select * from appcolumns where tableid = '"
					+ inheritTableId + "' and fieldid = '" + inheritFieldId
					+ "'";
			Cursor cursor4 = me.rawQuery(sql4, null);
			cursor4.moveToFirst();
			int ename_pos = cursor4.getColumnIndex("ENAME");
			String ename = cursor4.getString(ename_pos);
			cursor4.close();
			// Collects the other fields of the same operation that inherit from the same table,
			// excluding this field and its related field. The lists line up: list1 holds their
			// ENAME, list2 their inherited field id, list4 their LISTFIELD.
			String s = "select * from appcolumns a  where tableid = (select table_id from op_define where op_id = '"
					+ op_id
					+ "') and a.inherittableid = '"
					+ inheritTableId
					+ "' and ename not in('" + a_enameValue + "'";
			if (a_listrelationValue.equals("1")) {
				s += ",'" + listrelationEname + "')";
			} else {
				s += ")";
			}
			Cursor cursor5 = me.rawQuery(s, null);
			cursor5.moveToFirst();
			cursor5.moveToFirst();
			while (!cursor5.isAfterLast()) {

				int enameP = cursor5.getColumnIndex("ENAME");
				list1.add(cursor5.getString(enameP));
				int inheritFieldPosition = cursor5
						.getColumnIndex("INHERITFIELDID");
				list2.add(cursor5.getString(inheritFieldPosition));

				int listFieldPosition = cursor5.getColumnIndex("LISTFIELD");
				list4.add(new StringBuilder(String.valueOf(cursor5.getInt(listFieldPosition))).toString());

				cursor5.moveToNext();

			}
			cursor5.close();

			// list3 gets, by the same index, the column name in the inherited table for each entry
			// of list2.
			for (int i = 0; i < list2.size(); i++) {
				String sql6 = "select * from appcolumns where tableid = "
						+ inheritTableId + " and fieldid = "
						+ list2.get(i).toString();
				Cursor cursor6 = me.rawQuery(sql6, null);
				cursor6.moveToFirst();
				int ename_index = cursor6.getColumnIndex("ENAME");
				list3.add(cursor6.getString(ename_index));
				cursor6.close();
			}

			String sql7 = "select * from apptables where tableid = " + inheritTableId;
			Cursor cursor7 = me.rawQuery(sql7, null);
			cursor7.moveToFirst();

			int tablename_index = cursor7.getColumnIndex("ENAME");
			String tablename = cursor7.getString(tablename_index);

			cursor7.close();

			String sq = "select ";

			for (int j = 0; j < list3.size(); j++) {
				sq += list3.get(j).toString() + ",";
			}

			// With no inheriting fields the query selects *, but the loop below then adds nothing
			// and the list stays empty.
			if (list3.size() > 0) {
				sq = sq.substring(0, sq.length() - 1);
			} else {
				sq += " * ";
			}

			sq += " from " + tablename + " where " + ename + "=?";
			String[] sqArgs = new String[] { val1 };

			if (listrelationInheritEname != null && !"".equals(listrelationInheritEname) && a_listrelationValue.equals("1")) {
				sq+=" and "+listrelationInheritEname+" = ?";
				sqArgs = new String[] { val1, val2 };
			}

			String sql8 = sq;

			// val1 and val2 are bound as arguments; the column and table names come from the
			// metadata.
			Cursor cursor8 = me.rawQuery(sql8, sqArgs);

			// Only the first matching row is used.
			cursor8.moveToFirst();
			for (int i = 0; i < list3.size(); i++) {
				HashMap<String, Object> myMaps = new HashMap<String, Object>();
				myMaps.put("ename", list1.get(i).toString());// 放入对应字段的ename
				int m = cursor8.getColumnIndex(list3.get(i).toString() + "");
				String myvalue = "";
				String downCnameValue="";
				try {
					// With no matching row or a missing column, getString throws and the value
					// becomes "".
					myvalue = cursor8.getString(m);
					if ("null".equals(myvalue)||myvalue==null) {
						myvalue="";
					}
				} catch (Exception e) {
					myvalue="";
				}
				String listfield = list4.get(i);
				// A LISTFIELD of "0" means the field has no option list.
				if(listfield!=null&&!listfield.equals("")&&!listfield.equals("0")){

					String sql9 = "select * from appcolumns where fieldid = " + listfield;
					Cursor cursor9 = me.rawQuery(sql9, null);
					cursor9.moveToFirst();
					// Resolves the option's display text: list table name, key column (seqid 1),
					// description column (seqid 2), then the description of the row whose key
					// equals the value.
					int listTableId_index = cursor9.getColumnIndex("TABLEID");
					String listTableId = cursor9.getInt(listTableId_index) + "";
					cursor9.close();

					sql9 = "select * from apptables where tableid = " + listTableId;
					cursor9 = me.rawQuery(sql9, null);
					cursor9.moveToFirst();
					int listTableEName_index = cursor9.getColumnIndex("ENAME");
					String listTableEName = cursor9.getString(listTableEName_index);
					cursor9.close();

					sql9 = "select * from appcolumns where tableid = " + listTableId + " and seqid = 1";
					cursor9 = me.rawQuery(sql9, null);
					cursor9.moveToFirst();
					int listPrimaryName_index = cursor9.getColumnIndex("ENAME");
					String listPrimaryName = cursor9.getString(listPrimaryName_index);
					cursor9.close();

					sql9 = "select * from appcolumns where tableid = " + listTableId + " and seqid = 2";
					cursor9 = me.rawQuery(sql9, null);
					cursor9.moveToFirst();
					int listDesName_index = cursor9.getColumnIndex("ENAME");
					String listDesName = cursor9.getString(listDesName_index);
					cursor9.close();

					sql9 = "select "+listDesName+" from "+listTableEName+"  where "+listPrimaryName+" = ?";
					cursor9=me.rawQuery(sql9, new String[] { myvalue });
					cursor9.moveToFirst();
					int listValue_index = cursor9.getColumnIndex(listDesName);
					try {
						downCnameValue = cursor9.getString(listValue_index);
						cursor9.close();
						if ("null".equals(downCnameValue)||downCnameValue==null) {
							downCnameValue="";
						}
					} catch (Exception e) {
						downCnameValue="";
					}
				}

				myMaps.put("value", myvalue);
				myMaps.put("downCnameValue", downCnameValue);
				list.add(myMaps);
			}

			cursor8.close();

		} catch (SQLException e) {

		}finally{
			if(Mem != null){
				Mem.closeDataBase();
			}
			if(me != null){
				me.close();
			}
		}

		return list;
	}

	/**
	 * 获取网络状态
	 */
	public static String getDecideNetworks() {
		String Decide = "";
		// Reads the static context, so a MenuManager must have been constructed before this is
		// called.
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// ////////判断网络
		// 判断wifi是否连接状态
		NetworkInfo.State mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		// wifi已连接
		if (NetworkInfo.State.CONNECTED == mWifi) {
			Decide = "gprswin";
			Decide = Decide + "";
		} else {
			// wifi没有连接则判断移动网络是否连接
			NetworkInfo mobileInfo = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State Mobil = mobileInfo == null ? null : mobileInfo.getState();
			// Wifi or mobile connected gives "gprswin"; anything else, including no mobile network
			// info, gives "gprsfail".
			if (NetworkInfo.State.CONNECTED == Mobil) {
				Decide = "gprswin";
			} else {
				Decide = "gprsfail";
			}
			Decide = Decide + "";
		}
		return Decide;
	}

}
