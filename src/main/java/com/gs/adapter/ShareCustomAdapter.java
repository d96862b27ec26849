/*
 * Shows a list of AppInfo entries as rows with the app's icon and name, inflating a new
 * popup_share_item row on every call. getItem returns the AppInfo at the position and getItemId
 * returns the position itself, so a click handler can take the chosen entry straight from the
 * adapter.
 */
package com.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.DataBean.AppInfo;
import com.belrivia.activity.R;

import java.util.List;

/**
 * 分享列表适配器
 */
public class ShareCustomAdapter extends BaseAdapter {

	private List<AppInfo> shareAppInfos;
	private Context context;

	public ShareCustomAdapter(List<AppInfo> list, Context context) {
		this.shareAppInfos = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView still index the list directly.
		return shareAppInfos != null ? shareAppInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return shareAppInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_share_item, null);
		ImageView app_logo = (ImageView) view.findViewById(R.id.share_item_icon);
		TextView app_title = (TextView) view.findViewById(R.id.share_item_name);
		app_title.setText(shareAppInfos.get(position).getAppName());
		app_logo.setImageDrawable(shareAppInfos.get(position).getAppIcon());
		return view;
	}

}
