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
 * Spinner adapter over drop-down rows {FKVALUE, PKID}: each row shows its FKVALUE, and getItem
 * gives the row's map, so the selection's PKID can be read back.
 */
public class TextAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	protected List<Map<String, Object>> listItems;

	public TextAdapter2(Context context, List<Map<String, Object>> listItems) {
		super();
		inflater = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems != null ? listItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindRow(android.R.layout.simple_spinner_item, position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindRow(android.R.layout.simple_spinner_dropdown_item, position, convertView,
				parent);
	}

	private View bindRow(int layout, int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		Object text = listItems.get(position).get("FKVALUE");
		textView.setText(text != null ? text.toString() : "");
		return convertView;
	}
}
