package com.gs.util;

import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows for the forms' drop-down lists ({FKVALUE: shown text, PKID: code}; an empty PKID is no
 * value), a blank check, and the view holder of the picture rows.
 */
public class T {

	/** The placeholder list "请选择". A new list on every call, since callers add to it. */
	public static List<Map<String, Object>> getChoice() {
		return row("请选择", "");
	}

	/** A list preset to one region: code and its name. */
	public static List<Map<String, Object>> getChoice(String code, String name) {
		return row(name, code);
	}

	/** A list whose first row is the stored value: its name and its code. */
	public static List<Map<String, Object>> getFirstValue(String name, String code) {
		return row(name, code);
	}

	/** The placeholder list used when a drop-down query found nothing. */
	public static List<Map<String, Object>> getNo() {
		return row("暂无数据", "");
	}

	/** Null, empty, only blanks, or the text "null". */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	private static List<Map<String, Object>> row(String name, String code) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("FKVALUE", name);
		map.put("PKID", code);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(map);
		return list;
	}

	/** Holder of a picture row: the picture, its delete mark and the two turn buttons. */
	public static class ViewHolder3 {
		public ImageView img_iv;
		public ImageView img_del;
		public ImageButton img_zheng;
		public ImageButton img_fan;
	}
}
