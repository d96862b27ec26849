package com.gs.adapter;

import android.content.Context;

import java.util.List;

/**
 * Plain text list, one row per string (e.g. the single "暂无数据" row of an empty result).
 */
public class TextAdapter extends TextAdapter5 {

	public TextAdapter(Context context, List<String> listItems) {
		super(context, listItems, null);
	}
}
