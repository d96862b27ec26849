/*
 * Feeds a gallery with images named by a list of path or URL strings, recycling each cell through
 * a T.ViewHolder3 kept in the view tag. Each cell first shows a loading drawable.
 * FileCache2.initPhoto then fills it, using the shared AsyncImageLoader and a placeholder decoded
 * once from R.drawable.nopic. Blank, null or literal "null" entries load under the key "default".
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gs.util.AsyncImageLoader;
import com.gs.util.FileCache2;
import com.gs.util.T;
import com.belrivia.activity.R;

import java.util.List;

/**
 * 画廊控件的适配器
 */
public class GoodsGalleryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> listItems; // 数据
	private int width, height;// 图片宽高
	private float density;

	private AsyncImageLoader asyncImageLoader;// 用于异步下载图片

	private Bitmap defaultBmp;

	public GoodsGalleryAdapter(Context context, List<String> listItems, int width, int height) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.listItems = listItems;
		this.width = width;
		this.height = height;

		asyncImageLoader = new AsyncImageLoader();// 异步下载图片

		// 加载默认图片
		BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.nopic);
		defaultBmp = bd.getBitmap();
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
		T.ViewHolder3 holder;
		if (convertView == null) {
			holder = new T.ViewHolder3();
			convertView = inflater.inflate(R.layout.img_local, null);
			holder.img_iv = ((ImageView) convertView.findViewById(R.id.img_local_imageview));
			convertView.setTag(holder);
		} else {
			holder = (T.ViewHolder3) convertView.getTag();
		}

		// The loading drawable is set before the new request so that a recycled cell does not keep
		// showing the image of its earlier position.
		holder.img_iv.setImageResource(R.drawable.image_view_loading);
		// The tag holds the raw list value, set before the substitution below, so for a blank
		// entry it differs from the path actually requested.
		holder.img_iv.setTag(listItems.get(position));

		String path = listItems.get(position);
		if (path == null || path.equals("") || "null".equals(path)) {
			path = "default";
		}

		// 异步下载图片资源
		FileCache2.initPhoto(holder.img_iv, path, defaultBmp, context, asyncImageLoader);

		return convertView;
	}
}
