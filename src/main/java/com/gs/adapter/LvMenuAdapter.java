/*
 * Binds a list of strings to rows of a menu list. Each row shows the text and an icon chosen by
 * matching the trimmed text against a fixed set of names. One position counts as selected: it is
 * set in the constructor or through setSelectPosition. getView gives that row a white color
 * background and every other row a drawable background. Rows are recycled through a ViewHolder
 * kept as the view's tag, so inflation and view lookups happen once per row view.
 */
package com.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivia.activity.R;

import java.util.ArrayList;

public class LvMenuAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<String> al;
	/**
	 * Index of the highlighted row. It is not range-checked, so a value outside 0..getCount()-1
	 * leaves every row unhighlighted.
	 */
	private int selectedPosition = 0;

	public LvMenuAdapter(Context context, ArrayList<String> listItems,
			int position) {
		super();
		this.context = context;
		this.al = listItems;
		inflater = LayoutInflater.from(context);
		selectedPosition = position;
	}

	/**
	 * 设置当前选项
	 * 
	 * @param position
	 */
	public void setSelectPosition(int position) {
		// Only stores the index. The highlight moves when the list next redraws, because no
		// notifyDataSetChanged call is made here.
		this.selectedPosition = position;
	}

	public int getSelectPosition() {
		return selectedPosition;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty menu instead of throwing.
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
			convertView = inflater.inflate(R.layout.lv_menu_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.lv_menu_item);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.category_ivItem);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		holder.tv.setText(al.get(position));
		// Trimming lets an entry with surrounding spaces still match its icon, while the row text
		// set above keeps those spaces.
		String itemName = al.get(position).trim();
		if (itemName.equals("全部分类")) {
			holder.iv.setImageResource(R.drawable.all_category);
		} else if (itemName.equals("美食")) {
			holder.iv.setImageResource(R.drawable.food);
		} else if (itemName.equals("购物")) {
			holder.iv.setImageResource(R.drawable.shopping);
		} else if (itemName.equals("休闲娱乐")) {
			holder.iv.setImageResource(R.drawable.amusement);
		} else if (itemName.equals("运动健身")) {
			holder.iv.setImageResource(R.drawable.sports);
		} else if (itemName.equals("丽人")) {
			holder.iv.setImageResource(R.drawable.belle);
		} else if (itemName.equals("结婚")) {
			holder.iv.setImageResource(R.drawable.marry);
		} else if (itemName.equals("酒店")) {
			holder.iv.setImageResource(R.drawable.hotel);
		} else if (itemName.equals("爱车")) {
			holder.iv.setImageResource(R.drawable.car);
		} else if (itemName.equals("亲子")) {
			holder.iv.setImageResource(R.drawable.child);
		}else if(itemName.equals("生活服务")){
			 holder.iv.setImageResource(R.drawable.life_service);
		}else {
			holder.iv.setImageResource(R.drawable.ic_launcher);
		}
		holder.position = position;
		convertView.setTag(holder);
		// Both branches set a background, so a recycled row never keeps the highlight of the
		// position it showed before.
		if (selectedPosition == position) {
			convertView.setBackgroundResource(R.color.wifi_white);
		} else {
			convertView
					.setBackgroundResource(R.drawable.search_menu_clicked_background);
		}
		return convertView;
	}

	class ViewHolder {
		int position;
		TextView tv;
		ImageView iv;

	}
}
