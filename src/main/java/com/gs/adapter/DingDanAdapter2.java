/*
 * Lists order rows from a list of maps, showing a shortened address, a time and a quantity with a
 * fixed suffix. Rows are recycled through a ViewHolder stored as the view tag, and setListMap
 * swaps the data and refreshes the list.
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

public class DingDanAdapter2 extends BaseAdapter {
	List<Map<String, Object>> listMap;
	Context context;
	String mmlx="";

	/**
	 * listMap stays null with this constructor, so getCount reports 0 until setListMap is called.
	 */
	public DingDanAdapter2(Context context, String mmlx) {
		this.context = context;
		this.mmlx = mmlx;
	}

	public DingDanAdapter2(Context context, String mmlx, List<Map<String, Object>> listMap) {
		this.context = context;
		this.listMap = listMap;
		this.mmlx = mmlx;
	}

	public void setListMap(List<Map<String, Object>> listMap) {
		this.listMap = listMap;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listMap != null ? listMap.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.dingdan_item2, null);
			viewHolder.dz = (TextView) view.findViewById(R.id.tv_order_dz2);
			viewHolder.time = (TextView) view.findViewById(R.id.tv_order_time2);
			viewHolder.fs = (TextView) view.findViewById(R.id.tv_order_fs2);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		String v_xxdz =(String) listMap.get(index).get("V_XXDZ");
		String d_scsj =(String) listMap.get(index).get("D_SCSJ");
		String spStr =(String) listMap.get(index).get("n_shul");
		// Missing or literal "null" values become empty text, except the time, which falls back to
		// its own placeholder.
		if(v_xxdz==null||v_xxdz.equals("null")){
			v_xxdz = "";
		}
		if(spStr==null||spStr.equals("null")){
			spStr="";
		}
		if(d_scsj==null||d_scsj.equals("null")){
			d_scsj = "无";
		}
		// 只显示区或县之后的地址部分
		int cha = 0;
		// The cut starts after the first 区 if there is one, else after the first 县. With neither
		// present, indexOf gives -1, so cha is 0 and the whole address stays; if 区 sits at index
		// 5, the text from index 6 on is kept.
		if (v_xxdz.contains("区")) {
			cha = v_xxdz.indexOf("区") + 1;
		} else {
			cha = v_xxdz.indexOf("县") + 1;
		}
		v_xxdz = v_xxdz.substring(cha);
		// When the time contains a space, only the second token is shown, so "X Y" becomes "Y". A
		// value without a space, such as the fallback, stays as is.
		String[] s = d_scsj.split(" ");
		if (s.length >= 2) {
			d_scsj = s[1];
		}
		viewHolder.dz.setText(v_xxdz);
		viewHolder.time.setText(d_scsj);
		viewHolder.fs.setText(spStr + "份");

		return view;
	}

	class ViewHolder {
		TextView dz;
		TextView time;
		TextView fs;
	}
}
