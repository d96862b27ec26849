/*
 * Keeps a private copy of the bundled raw SQLite database in a directory taken from
 * MapApps.SOUBAO_DB_PATH, or from the setting read through UtilTool.getString when that path is
 * blank or the text "null", and opens it. The copy is rewritten when the file is missing or when
 * the version read from the raw version resource is higher than the one stored in shared
 * preferences under "version". The static helpers each build a new manager, call openDataBase and
 * run one query, so no connection is shared between calls.
 */
package com.gs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrivia.activity.MapApps;
import com.belrivia.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SouBaoDBManager
{
	private SQLiteDatabase database;
	private Context context;
	public static final String DB_NAME = "sobaoditu.s3db"; // 搜索需要的数据库

	private final int BUFFER_SIZE = 5000;

	public static final String DALEI = "ini_type_main";
	public static final String XIAOLEI = "ini_type_sub";
	public static final String REDIAN = "ini_redian";

	public static final String GUANXI = "ini_guanxi";
	public static final String XIAN = "ini_xian";
	public static final String SHI = "ini_shi";

	private File file = null;

	public SouBaoDBManager(Context context)
	{
		this.context = context;
	}

	/**
	 * Must run before getDataBase, which otherwise returns null; the private overload already
	 * stores the opened handle in the field, so the assignment here only repeats it.
	 */
	public void openDataBase()
	{
		if (MapApps.SOUBAO_DB_PATH == null || "".equals(MapApps.SOUBAO_DB_PATH.trim())
				|| "null".equals(MapApps.SOUBAO_DB_PATH.trim()))
		{
			MapApps.SOUBAO_DB_PATH = UtilTool.getString(context, "SOUBAO_DB_PATH");
		}
		database = this.openDataBase(MapApps.SOUBAO_DB_PATH + "/" + DB_NAME);
	}

	public SQLiteDatabase getDataBase()
	{
		return database;
	}

	/**
	 * Returns null when the raw resource stream is null or when any step throws, including a
	 * malformed version resource, because the catch below falls through to return the still-null
	 * local.
	 */
	private SQLiteDatabase openDataBase(String dbfile)
	{
		SQLiteDatabase database = null;

		if (MapApps.SOUBAO_DB_PATH == null || "".equals(MapApps.SOUBAO_DB_PATH.trim())
				|| "null".equals(MapApps.SOUBAO_DB_PATH.trim()))
		{
			MapApps.SOUBAO_DB_PATH = UtilTool.getString(context, "SOUBAO_DB_PATH");
		}

		try
		{
			file = new File(MapApps.SOUBAO_DB_PATH);// 在SDCard中创建该文件的父目录

			if (!file.exists())
			{
				file.mkdirs();
			}

			file = new File(dbfile);
			SharedPreferences sp = context.getSharedPreferences(MapApps.localSBDT, Context.MODE_PRIVATE);

			// 读取配置文件中记录的版本号与SQLite中记录的版本号
			float last_versiong = sp.getFloat("version", 0);
			// A missing stored version reads as 0, so on first run any positive version forces a
			// copy; e.g. stored 1.0 and resource 1.1 makes 1.0 < 1.1 true and the file is
			// overwritten.
			float current_version = this.getSouBaoDiTuVersion();

			// 如果用户还没复制本地数据库到SD卡或者 此时SQLite文件版本已经更新，则复制本地的SQLite到SD卡中
			if (!file.exists() || last_versiong < current_version)
			{

				InputStream is = this.context.getResources().openRawResource(
						R.raw.soubaoditu);

				if (is != null)
				{
					System.out.println("本地数据库加载成功！");
				}
				else
				{
					System.out.println("未找到指定数据库！");
					return database;
				}

				FileOutputStream fos = new FileOutputStream(dbfile);

				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;

				while ((count = is.read(buffer)) > 0)
				{
					fos.write(buffer, 0, count);
					fos.flush();
				}

				fos.close();
				is.close();

				// The new version is recorded only after a whole copy, so a copy that fails partway
				// is retried on the next open.
				sp.edit().putFloat("version", current_version).commit();
			}

			// With openOrCreateDatabase a missing file would be created empty rather than make the
			// open fail.
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);// 打开数据库

			this.database = database;
		}
		catch (Exception e)
		{

		}

		return database;
	}

	public void closeDataBase()
	{
		if (database != null)
		{
			database.close();
		}
	}

	/**
	 * 执行查询，返回每一行的列名与值
	 * 
	 * @param context
	 * @param sql
	 * @return
	 */
	public static List<Map<String, Object>> getAreaInfos(Context context, String sql)
	{
		// Each row becomes a map from column name to value; the list stays empty when the database
		// could not be opened or the query returns no rows.
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();

		SouBaoDBManager dbm = new SouBaoDBManager(context);

		dbm.openDataBase();

		SQLiteDatabase db = dbm.getDataBase();

		if (db != null)
		{
			Cursor cursor = db.rawQuery(sql, null);

			cursor.moveToFirst();

			while (!cursor.isAfterLast())
			{
				Map<String, Object> map = new HashMap<String, Object>();

				for (int i = 0; i < cursor.getColumnCount(); i++)
				{
					try
					{
						// getString throws for BLOB columns, so those cells fall back to the raw
						// byte array; text and number cells come back as strings and NULL cells as
						// null.
						map.put(cursor.getColumnName(i), cursor.getString(i));
					}
					catch (Exception e)
					{
						map.put(cursor.getColumnName(i), cursor.getBlob(i));
					}
				}

				listMap.add(map);

				cursor.moveToNext();
			}

			if (cursor != null)
			{
				cursor.close();
			}

			if (dbm != null)
			{
				dbm.closeDataBase();
			}

			return listMap;
		}
		else
		{
			return listMap;
		}
	}

	/**
	 * 获取搜豹地图SQLite数据库版本号
	 * 
	 * @return
	 */
	public float getSouBaoDiTuVersion()
	{
		// 在raw目录下记录SQLite的版本号
		InputStream is = context.getResources().openRawResource(R.raw.sqlite_version);

		// Only the last 32-byte chunk read survives in versionStr, so the resource must fit in 32
		// bytes; unused buffer bytes stay zero and become NUL characters that trim removes.
		byte[] buffer = new byte[32];
		String versionStr = "";

		try
		{
			while (is.read(buffer) != -1)
			{
				versionStr = new String(buffer);
			}
		}
		catch (IOException e)
		{
		}

		versionStr = versionStr.trim();

		// Takes the text after the first "=", e.g. "v=1.5" gives 1.5; a resource without "="
		// throws ArrayIndexOutOfBoundsException and non-numeric text throws NumberFormatException.
		String versionStr1 = versionStr.split("=")[1];

		return Float.parseFloat(versionStr1);
	}

	/**
	 * 根据省、市、县名称得到对应的编码
	 */
	public static String getSSXcode(Context context, String sheng, String shi, String xian, int seqid)
	{
		// Returns "" when the database cannot be opened or nothing matches; otherwise the id
		// column of the first matching row, as text.
		String sql = "";
		String[] args = null;

		SouBaoDBManager dbm = new SouBaoDBManager(context);

		dbm.openDataBase();

		SQLiteDatabase db = dbm.getDataBase();

		if (db == null)
		{
			return "";
		}

		// seqid 8 matches a province by name, 9 a city inside the named province and 10 a county
		// inside the named city; the names are bound through ? placeholders.
		switch (seqid)
		{
		case 8:
			sql = " Select N_SHENGID id From INI_SHENG where V_SHENGNAME = ?";
			args = new String[] { String.valueOf(sheng) };
			// 省
			break;
		case 9:
			sql = "Select x.N_SHIID id From INI_SHI x where x.V_SHINAME = ?"
					+ " and x.N_SHENGID=(Select s.N_SHENGID From INI_SHENG s where s.V_shengname = ?) ";
			args = new String[] { String.valueOf(shi), String.valueOf(sheng) };
			// 市
			break;
		case 10:
			sql = "Select x.N_XIANID id FROM INI_XIAN x where x.V_XIANNAME = ?"
					+ " and x.n_shiid=(Select s.N_SHIID From INI_SHI s where s.V_shiname = ?)";
			args = new String[] { String.valueOf(xian), String.valueOf(shi) };
			// 区
			break;

		}

		Cursor cursor = db.rawQuery(sql, args);

		if (cursor.getCount() == 0) {

			return "";

		} else {

			// Only the first row is read, so duplicate names give whichever row SQLite returns
			// first.
			cursor.moveToFirst();

			String id = cursor.getString(cursor.getColumnIndex("id"));

			if (cursor != null)
			{
				cursor.close();
			}

			if (dbm != null)
			{
				dbm.closeDataBase();
			}

			return id;
		}

	}
}
