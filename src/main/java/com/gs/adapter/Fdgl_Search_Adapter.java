package com.gs.adapter;

import android.content.Context;

import java.util.List;

/**
 * City filter list of the branch screen: one text row per entry of the caller's list, which the
 * caller extends and then refreshes with notifyDataSetChanged.
 */
public class Fdgl_Search_Adapter extends TextAdapter5 {

	public Fdgl_Search_Adapter(Context context, List<String> cities) {
		super(context, cities, null);
	}
}
