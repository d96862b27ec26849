/*
 * Binds a list of maps to rows showing the "name" and "id" strings, recycling rows through a
 * ViewHolder kept as the plain tag. The id is also stored on the row under the R.id.adapter tag
 * key, so a click handler can read it from the clicked view alone. setListMap replaces the data
 * and redraws.
 */
package com.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrivia.activity.R;

import java.util.List;
import java.util.Map;

public class ShenHeAdapter extends BaseAdapter {

	Context context;
	List<Map<String, Object>> list = null;
	String mmlx = "";

	public ShenHeAdapter(Context context_, String mmlx) {
		this.context = context_;
		this.mmlx = mmlx;
	}

	public ShenHeAdapter(Context context_, String mmlx,
			List<Map<String, Object>> list_) {
		this.context = context_;
		this.list = list_;
		this.mmlx = mmlx;
	}

	public void setListMap(List<Map<String, Object>> list_) {
		this.list = list_;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself boxed as an Integer, not the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (conView == null) {
			conView = LayoutInflater.from(context).inflate(
					R.layout.itemlistviewshenhe, null);
			viewHolder.name = (TextView) conView
					.findViewById(R.id.sjname);
			viewHolder.id = (TextView) conView.findViewById(R.id.sjid);
			conView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) conView.getTag();
		}
		// Both values are cast to String, so a map holding any other type under "name" or "id"
		// throws ClassCastException here.
		String name = (String) list.get(position).get("name");
		viewHolder.name.setText(name);
		String id = (String) list.get(position).get("id");
		viewHolder.name.setText(name);
		viewHolder.id.setText(id);

		// A keyed tag is used so the ViewHolder in the plain tag, which recycling reads back, is
		// not overwritten.
		conView.setTag(R.id.adapter, id);
		return conView;
	}

	class ViewHolder {
		TextView name;
		TextView id;
	}
}
