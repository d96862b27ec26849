package com.gs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gs.model.SortModel;

import java.util.List;

/**
 * City list whose entries are either section headers (String, e.g. "热门城市") or cities
 * (SortModel, showing their name). Headers are drawn on a gray band.
 */
public class SortAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_CITY = 1;
	private List<Object> list;
	private LayoutInflater inflater;

	public SortAdapter(Context context, List<Object> list) {
		super();
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Position of the first city at or after fromIndex whose sort letters start with the given
	 * letter, or -1 when there is none.
	 */
	public int getPosition(String letter, int fromIndex) {
		for (int i = Math.max(0, fromIndex); i < list.size(); i++) {
			Object item = list.get(i);
			if (item instanceof SortModel) {
				String sortLetters = ((SortModel) item).getSortLetters();
				if (sortLetters != null && sortLetters.startsWith(letter)) {
					return i;
				}
			}
		}
		return -1;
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position) instanceof SortModel ? TYPE_CITY : TYPE_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
			if (getItemViewType(position) == TYPE_HEADER) {
				textView.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
				textView.setTextColor(Color.DKGRAY);
				textView.setTextSize(14);
			} else {
				textView.setTextColor(Color.BLACK);
			}
		}
		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		textView.setText(item instanceof SortModel ? ((SortModel) item).getName()
				: String.valueOf(item));
		return convertView;
	}
}
