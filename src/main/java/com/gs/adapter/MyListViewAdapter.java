/*
 * Shows a list of strings as rows of black 17sp text, inflating a new row on every call. Each
 * TextView carries its position as its tag and uses the Context as click listener. The Context
 * must implement View.OnClickListener, and it reads the clicked position from the view's tag.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrivia.activity.R;

import java.util.ArrayList;
import java.util.List;

public class MyListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> str_dataList = new ArrayList<String>();
	private LayoutInflater lInflater;

	public MyListViewAdapter(Context c, List<String> mylist) {
		mContext = c;
		str_dataList = mylist;
		lInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return str_dataList != null ? str_dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so the clicked entry is found through the position tag
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=lInflater.inflate(R.layout.myview_list,null);
		TextView t = (TextView) view.findViewById(R.id.myview_textview_zlw);
		t.setText(str_dataList.get(position));
		t.setTextColor(Color.BLACK);
		t.setTextSize(17);
		// The tag is an Integer position, which the click listener must unbox to index the list.
		t.setTag(position);
		t.setOnClickListener((View.OnClickListener) mContext);
		return view;

	}
}
