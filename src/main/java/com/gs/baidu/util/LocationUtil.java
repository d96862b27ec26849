package com.gs.baidu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gs.util.SouBaoDBManager;

import java.util.List;
import java.util.Map;

public class LocationUtil {
	public static void setShiId(Context context, String city) {
		// A missing city falls back to 北京, so a city id is always looked up.
		if (city == null || "".equals(city)) {
			city = "北京";
		}
		if (city.contains("市")) {
			// "苏州市" becomes "苏州", which is matched as a prefix by the LIKE query below.
			city = city.replaceAll("市", "");
		}
		// 转义单引号，避免拼接SQL出错
		city = city.replace("'", "''");
		String sql = "select n_shiid from ini_shi where v_shiname like '"
				+ city + "%'";
		List<Map<String, Object>> list = SouBaoDBManager.getAreaInfos(
				context, sql);
		if(list!=null && list.size()>0){
			// With several matches only the first row is used; with none, the stored shiId stays
			// unchanged.
			String shiId = (String) list.get(0).get("N_SHIID");
			SharedPreferences sp = context.getSharedPreferences("localCity", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("shiId", shiId);
			editor.commit();
		}
	}
}
