/*
 * Converts a JSON array whose element holds a semicolon-separated key list and a nested array of
 * semicolon-separated value rows into a list of maps, one map per row, pairing keys and values by
 * position.
 */
package com.gs.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonService {
	/***
	 * 解析由 key 与 values 组成的JSON数组，字段以分号分隔
	 * 
	 * @return List集合 以Map形式存储
	 */

	public static List<Map<String, Object>> JsontoListMaps(String json) {
		try {
			if (json == null || "".equals(json) || "null".equals(json)) {
				return null;
			}
			List<Map<String, Object>> list = null;
			String KEY = "";
			String VALUES = "";
			JSONObject jo;
			// Only the last element's key and values are kept; an empty array leaves both empty,
			// so parsing VALUES fails and null is returned.
			JSONArray ja = new JSONArray(json);
			for (int i = 0; i < ja.length(); i++) {
				jo = ja.getJSONObject(i);
				KEY = jo.getString("key");
				VALUES = jo.getString("values");
			}
			list = new ArrayList<Map<String, Object>>();
			if (KEY == null || VALUES == null) {
				return list;
			}
			String[] vk = KEY.split(";");
			JSONArray jAs = new JSONArray(VALUES);
			JSONObject jOs;
			String[] vs;
			Map<String, Object> map;
			for (int s = 0; s < jAs.length(); s++) {
				jOs = jAs.getJSONObject(s);
				vs = jOs.getString("value").split(";");
				map = new HashMap<String, Object>();
				// Example: keys a;b;c with value 1;2 give {a=1, b=2, c="null"}; values beyond the
				// key count are dropped.
				for (int y = 0; y < vk.length; y++) {
					if (y <= vs.length - 1) {
						map.put(vk[y], vs[y]);
					} else {
						map.put(vk[y], "null");
					}
				}
				list.add(map);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
