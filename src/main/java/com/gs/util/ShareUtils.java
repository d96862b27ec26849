package com.gs.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gs.DataBean.AppInfo;
import com.gs.adapter.ShareCustomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The "invite" share pop-up: lists the installed apps that take shared text and sends the chosen
 * one the title and the download address.
 */
public class ShareUtils {

	/** Shows the pop-up at the bottom of parent's window; extra, when not empty, is added to the text. */
	public static void initSharePopupWindow(View parent, final Activity activity, final String title,
			final String url, final String extra) {
		final Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		PackageManager pm = activity.getPackageManager();
		final List<AppInfo> apps = new ArrayList<AppInfo>();
		for (ResolveInfo info : pm.queryIntentActivities(share, 0))
			apps.add(new AppInfo(info.loadLabel(pm).toString(), info.loadIcon(pm), info.activityInfo.packageName,
					info.activityInfo.name));
		ListView listView = new ListView(activity);
		listView.setAdapter(new ShareCustomAdapter(apps, activity));
		final PopupWindow popup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				AppInfo app = apps.get(position);
				Intent intent = new Intent(share);
				intent.setClassName(app.getPkgName(), app.getLaunchClassName());
				intent.putExtra(Intent.EXTRA_SUBJECT, title);
				intent.putExtra(Intent.EXTRA_TEXT, title + " " + url + (extra == null ? "" : extra));
				activity.startActivity(intent);
				popup.dismiss();
			}
		});
		popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
