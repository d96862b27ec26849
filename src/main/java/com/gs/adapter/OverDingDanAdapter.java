/*
 * Binds a list of maps to rows that show a shortened address and a second text. The address from
 * "V_XXDZ" keeps only the part after the first "区", or, if there is none, after the first "县". The
 * "username" value keeps only its second space-separated token. An "N_DDZTID" of "10" turns both
 * texts red. Null values and the literal string "null" are replaced by defaults before this
 * parsing, so the parsing never sees null.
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
import java.util.Map;

public class OverDingDanAdapter extends BaseAdapter {
	Context context;
	List<Map<String, Object>> listMap;
	String mmlx = "";

	public OverDingDanAdapter(Context c, String mmlx) {
		this.context = c;
		this.mmlx = mmlx;
	}

	public OverDingDanAdapter(Context c, String mmlx,
			List<Map<String, Object>> listMap) {
		this.context = c;
		this.listMap = listMap;
		this.mmlx = mmlx;
	}

	/**
	 * Replaces the data and redraws; setdataList below does the same.
	 */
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
	public long getItemId(int position) {
		return 0;
	}

	public void setdataList(List<Map<String, Object>> add_list) {
		listMap = add_list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.overdd_item, null);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.add_name = (TextView) convertView
					.findViewById(R.id.add_name);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		String v_xxdz = (String) listMap.get(position).get("V_XXDZ");
		String d_scsj = (String) listMap.get(position).get("username");
		String ddztid = (String) listMap.get(position).get("N_DDZTID");
		// The literal string "null" counts as missing, just like a real null.
		if (v_xxdz == null || v_xxdz.equals("null")) {
			v_xxdz = "";
		}
		if (d_scsj == null || d_scsj.equals("null")) {
			d_scsj = "无";
		}
		if (ddztid == null || ddztid.equals("null")) {
			ddztid = "";
		}
		// When neither marker occurs, indexOf gives -1 and index becomes 0, so the whole address
		// is kept. For example, "X市Y区Z路" becomes "Z路".
		int index = 0;
		if (v_xxdz.contains("区")){
			index = v_xxdz.indexOf("区")+1;	
		}else{
			index = v_xxdz.indexOf("县")+1;
		}
		
		v_xxdz = v_xxdz.substring(index);

		// A value "A B" becomes "B", while a value with no space, such as the default "无", is kept
		// whole.
		String[] s = d_scsj.split(" ");
		if (s.length >= 2) {
			d_scsj = s[1];
		}
		// Both colors are set on every bind, so a recycled row does not keep red text from an
		// earlier position.
		if("10".equals(ddztid)){
			viewHolder.address.setTextColor(Color.RED);
			viewHolder.add_name.setTextColor(Color.RED);
		}else{
			viewHolder.address.setTextColor(Color.BLACK);
			viewHolder.add_name.setTextColor(Color.BLACK);
		}
		viewHolder.address.setText(v_xxdz);
		viewHolder.add_name.setText(d_scsj);
		return convertView;
	}

	class ViewHolder {
		TextView address;
		TextView add_name;
	}
}
