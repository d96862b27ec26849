/*
 * Shows each string of a list as a plain black text row; getItem and getItemId map straight to the
 * list element and its position.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 文字列表的Adapter
 */
public class GoodsDetailAdapter extends BaseAdapter {
	private List<String> myList;

	private Context context;

	public GoodsDetailAdapter(Context context, List<String> list_text) {
		this.myList = list_text;
		this.context = context;

	}

	@Override
	public int getCount() {
		return myList != null ? myList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a new TextView on every call. The 18 passed to setTextSize is in scaled pixels, the
	 * unit that overload uses.
	 */
	@Override
	public View getView(int position, View convertvView, ViewGroup parent) {

		TextView tView = new TextView(context);
		tView.setText(myList.get(position));
		tView.setTextColor(Color.BLACK);
		tView.setTextSize(18);
		return tView;
	}

}
