/*
 * Binds a list of maps to grid cells. Each cell shows the "name" entry as white text over the
 * image resource whose id is stored in "source". The cell view takes the integer in "id" as its
 * view id and the Context as its click listener. The Context must therefore implement
 * View.OnClickListener, and it can tell cells apart by view id. refreshDataListMap swaps in a new
 * list and redraws the grid.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivia.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 竖向的GridView显示适配器
 * 
 * @category Adapter
 * @function 显示Grid列表项
 */
public class MenuAdapter_ extends BaseAdapter {

	public Context context = null;
	/**
	 * Each map needs "id", "name" and "source" entries. The "id" and "source" values must parse as
	 * ints, otherwise binding that cell throws.
	 */
	public List<Map<String, Object>> listMap = null;

	/**
	 * 实例化MenuAdapter
	 */
	public MenuAdapter_(Context context_, List<Map<String, Object>> listMap_) {
		context = context_;
		listMap = listMap_;
	}

	/**
	 * 获得传递进来的数据List<Map<String, Object>>
	 */
	public List<Map<String, Object>> getDataListMap() {
		return listMap;
	}

	/**
	 * 刷新 GridView
	 */
	public void refreshDataListMap(List<Map<String, Object>> listMap_) {

		listMap = listMap_;
		notifyDataSetChanged();
	}

	/**
	 * 得到改区间范围内的映射数据条数
	 */
	@Override
	public int getCount() {
		return (null != listMap) ? listMap.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Every position yields null, so the maps are reached through getDataListMap rather than
		// getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 显示自定义列表项(静态)
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.menue_item,
					null);
			holder = new ViewHolder();
			holder.tv = (TextView) view.findViewById(R.id.textView1);
			holder.iv = (ImageView) view.findViewById(R.id.imageView1);
			view.setTag(holder);

		} else
			holder = (ViewHolder) view.getTag();
		// The view id is set on every bind, so a recycled cell takes the id of its new entry.
		view.setId(Integer.parseInt(listMap.get(position).get("id")
				.toString()));

		holder.tv.setText(listMap.get(position).get("name").toString());
		holder.tv.setTextColor(Color.WHITE);
		// "source" holds a drawable resource id kept as a value whose toString parses as an int,
		// and it is applied as the image view's background.
		holder.iv.setBackgroundResource(Integer.parseInt(listMap.get(position)
				.get("source").toString()));
		// The cast throws ClassCastException when the adapter is built with a Context that is not
		// an OnClickListener.
		view.setOnClickListener((OnClickListener) context);
		return view;
	}

	public class ViewHolder {
		TextView tv;
		ImageView iv;
	}

}
