/*
 * Feeds a selectable list whose entries are either a plain label or "code#label", drawing the
 * entry at selectedPosition in the highlight colour and all others in black with a plain
 * underline. The owner moves the highlight with setSelectedPosition, then redraws the list so
 * getView repaints the rows; getSelectedEname reads back the code of the highlighted entry.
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

/**
 * 
 * @ClassName: ChangeItemColorAdapter
 * @Description: 改变选中项的颜色
 */
public class ChangeItemColorAdapter extends BaseAdapter {

	/**
	 * Entries are split on "#" with limit -1, so trailing empty parts are kept.
	 */
	private ArrayList<String> al;
	private LayoutInflater inflater;
	private Context context;
	private int selectedPosition = 0;

	public ChangeItemColorAdapter(ArrayList<String> list2, int selectedPosition, Context context) {
		super();
		this.al = list2;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.selectedPosition = selectedPosition;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * @Description:获取选中项的英文代码
	 * @return: String
	 */
	public String getSelectedEname() {

		// Returns the part before the first "#": "NAME#Name" gives "NAME", and a plain "abc" gives
		// "abc" itself.
		return al.get(getSelectedPosition()).split("#", -1)[0];
	}

	/**
	 * 
	 * @Description:设置选中项
	 * @return: void
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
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

		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.change_item_color_dapter_item, null);

			viewHolder.tvText = (TextView) convertView.findViewById(R.id.itemText);
			viewHolder.tvLine = (TextView) convertView.findViewById(R.id.itemLine);

			convertView.setId(R.id.paiXu);
			convertView.setTag(viewHolder);
		}

		// Only entries with exactly two parts get the touch listener and keyed tag, so the context
		// must implement View.OnTouchListener whenever such an entry exists.
		if (al.get(position).split("#", -1).length == 2) {// 表示有属性字段需要排序

			convertView.setOnTouchListener((View.OnTouchListener) context);

			convertView.setTag(R.id.paiXu, al.get(position).split("#", -1)[1]);

		}

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		// Stores the row index under R.id.position so the touch listener can tell which row was
		// touched.
		convertView.setTag(R.id.position, position);

		// "a#b" shows "b"; "a#b#c" also shows its second part "b".
		if (al.get(position).split("#", -1).length == 1) {

			viewHolder.tvText.setText(al.get(position));
		} else {
			viewHolder.tvText.setText(al.get(position).split("#", -1)[1]);
		}

		if (position == selectedPosition) {
			viewHolder.tvText.setTextColor(context.getResources().getColor(R.color.selectedLineAndTextColor));

			viewHolder.tvLine.setBackgroundResource(R.color.selectedLineAndTextColor);
		} else {
			viewHolder.tvText.setTextColor(Color.BLACK);

			viewHolder.tvLine.setBackgroundResource(R.color.notSelectedLineColor);
		}

		return convertView;
	}

	class ViewHolder {

		private TextView tvText;

		private TextView tvLine;

	}
}
