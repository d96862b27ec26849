/*
 * Lists user-name strings, each row with a text view and an image button. Both send clicks to the
 * context, which must implement View.OnClickListener. Both views carry the row position as their
 * tag so that the handler can tell rows apart.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belrivia.activity.R;

import java.util.ArrayList;
import java.util.List;

public class LoginedUserAdapter extends BaseAdapter {
	private Context mContext;

	private List<String> str_dataList = new ArrayList<String>();

	/* 布局填充器 */
	private LayoutInflater lInflater;

	public LoginedUserAdapter(Context c, List<String> mylist) {
		mContext = c;
		str_dataList = mylist;
		lInflater = LayoutInflater.from(c);
	}

	/**
	 * Swaps the list but does not call notifyDataSetChanged itself.
	 */
	public void setData(List<String> mylist) {
		str_dataList = mylist;
	}

	@Override
	public int getCount() {
		return str_dataList != null ? str_dataList.size() : 0;
	}

	/**
	 * Returns the position, not the string stored at it.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = lInflater.inflate(R.layout.logineruser_list, null);

		TextView t = (TextView) view.findViewById(R.id.logined_user_zlw);
		t.setText(str_dataList.get(position));
		t.setTextColor(Color.BLACK);
		t.setTag(position);
		ImageButton iButton = (ImageButton) view.findViewById(R.id.logineduser_imagebutton_zlw);
		t.setOnClickListener((View.OnClickListener) mContext);
		iButton.setOnClickListener((View.OnClickListener) mContext);
		iButton.setTag(position);
		return view;
	}
}
