/*
 * Binds strings to xian_item rows of black text, giving the row at selectedPosition a white
 * background and every other row a drawable background. The selection is set in the constructor or
 * through setSelectPosition and shows on the next redraw. setListItems adds to the end of the
 * current list.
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

public class TextAdapter4 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<String> al;
	private int selectedPosition = 0;

	public TextAdapter4(Context context, ArrayList<String> listItems,
			int position) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.al = listItems;
		this.selectedPosition = position;
	}

	public void setSelectPosition(int position) {
		// Stores the index only; out-of-range values leave no row highlighted.
		selectedPosition = position;

	}

	public int getSelectedPosition() {
		return selectedPosition;

	}

	public void setListItems(ArrayList<String> listItems1) {
		// Appends into the same list object the caller passed in, and throws if that was null; the
		// view updates only after notifyDataSetChanged.
		al.addAll(listItems1);
	}

	@Override
	public int getCount() {
		return al != null ? al.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return al.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.xian_item, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_xianItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setTextColor(Color.BLACK);
		holder.textView.setText(al.get(position));
		// Each bind sets one of the two backgrounds, which clears any highlight left on a recycled
		// row.
		if (position == selectedPosition)
			holder.textView.setBackgroundColor(Color.WHITE);
		else {
			holder.textView
					.setBackgroundResource(R.drawable.search_menu_clicked_background);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView textView;
	}

}
