/*
 * Shows strings as xian_item rows of black 16sp text on a fixed drawable background. When the
 * third constructor argument is "myself", every entry containing "全部" is removed from the given
 * list in place, so the caller's list changes as well. setListItems and setList both add to the
 * end of that same list without redrawing.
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

import java.util.List;

public class TextAdapter5 extends BaseAdapter {
	private List<String> listItems;
	private String flagStr;
	private Context context;
	private LayoutInflater inflater;

	public List<String> getListItems() {
		return listItems;
	}

	public TextAdapter5(Context context, List<String> listItems, String string) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listItems = listItems;
		this.flagStr = string;
		// Example: for ["全部A", "全部B", "c"], removing at i=0 shifts "全部B" to index 0, and the
		// decrement makes the next pass check index 0 again. The result is ["c"]. A null list
		// throws at size().
		for (int i = 0; i < listItems.size(); i++) {
			if (flagStr != null && flagStr.equals("myself")) {
				if (listItems.get(i).indexOf("全部") != -1) {
					listItems.remove(i);
					// 删除后下一项移到当前位置，需重新检查
					i--;
				}
			}
		}

	}

	public void setListItems(List<String> list) {
		// Appends rather than replaces; the caller must call notifyDataSetChanged for the rows to
		// update.
		listItems.addAll(list);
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
		// Size, color and text are reapplied on every bind, so a recycled row shows only the
		// current entry.
		holder.textView.setTextSize(16);
		holder.textView.setTextColor(Color.BLACK);
		holder.textView.setText(listItems.get(position));
		///// 设置按钮样式
		convertView.setBackgroundResource(R.drawable.search_clicked_background);

		return convertView;
	}

	private class ViewHolder {
		private TextView textView;
	}

	public void setList(List<String> data_new) {
		// Same appending behaviour as setListItems, with no redraw triggered.
		listItems.addAll(data_new);
	}

}
