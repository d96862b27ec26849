package com.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Delivery person list: each row of getSender_list shows its user_name, with n_tel below.
 */
public class SHRListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public SHRListAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	/** Shows the given rows in place of the current ones. */
	public void notifyData(List<Map<String, Object>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2,
					parent, false);
		}
		Map<String, Object> row = list.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(value(row, "user_name"));
		((TextView) view.findViewById(android.R.id.text2)).setText(value(row, "n_tel"));
		return view;
	}

	private static String value(Map<String, Object> row, String key) {
		Object value = row.get(key);
		return value != null ? value.toString() : "";
	}
}
