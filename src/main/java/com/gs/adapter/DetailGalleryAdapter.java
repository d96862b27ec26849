/*
 * Supplies gallery cells that each show one image from a list of URL strings. Every getView call
 * inflates a fresh cell, sizes it in density-independent units, and hands the image view, the URL
 * and a shared placeholder bitmap to FileCache2.initPhoto. The same AsyncImageLoader, kept for the
 * adapter's lifetime, goes along with each call. Empty, null or literal "null" entries are
 * replaced by the key "default" before loading.
 */
package com.gs.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.gs.custom_ui.MyGallery;
import com.gs.util.AsyncImageLoader;
import com.gs.util.FileCache2;
import com.belrivia.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 画廊Adapter
 */
public class DetailGalleryAdapter extends BaseAdapter {

	private Context context;
	private HashMap<Integer,View> mViewMaps;
	private int mCount;

	private List<String> data1;

	private ImageSwitcher imageSwitcher;
	private Bitmap bitmap;

	private MyGallery myGallery;

	private LayoutInflater mInflater;

	private AsyncImageLoader asyncImageLoader;// 用于异步下载图片

	private Bitmap defaultBmp;

	/**
	 * data1 must not be null here, because its size is read directly; only getCount tolerates a
	 * null list.
	 */
	public DetailGalleryAdapter(Context context, List<String> data1, MyGallery myGallery) {
		this.context = context;
		this.data1 = data1;
		this.myGallery = myGallery;

		mCount = data1.size();
		mViewMaps = new HashMap<Integer, View>(data1.size());

		asyncImageLoader = new AsyncImageLoader();// 异步下载图片
		// 加载默认图片
		BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.nopic);
		// The placeholder is decoded once from R.drawable.nopic and passed to every load. The cast
		// requires that resource to be a bitmap drawable.
		defaultBmp = bd.getBitmap();

		mInflater = LayoutInflater.from(context);
		TypedArray a = context.obtainStyledAttributes(R.styleable.Gallery1);
		a.getResourceId(0, 0);
		a.recycle();
	}

	@Override
	public int getCount() {
		return data1 != null ? data1.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data1.get(position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.item_more, null);

		// Cells are 100 by 85 density units, so at density 2.0 a cell is 200 by 170 pixels. The
		// int cast drops any fraction.
		float density = context.getResources().getDisplayMetrics().density;
		((LinearLayout) view).setLayoutParams(new Gallery.LayoutParams((int) (100 * density), (int) (85 * density)));
		holder.image = (ImageView) view.findViewById(R.id.item_more_imageView);
		holder.pb = (ProgressBar) view.findViewById(R.id.item_more_progressbar);

		view.setTag(position);
		String ImgUrl = data1.get(position);
		// The literal text "null" is treated like a missing URL, so each of these three cases
		// loads under the key "default".
		if (ImgUrl == null || ImgUrl.equals("") || "null".equals(ImgUrl)) {
			ImgUrl = "default";
		}
		FileCache2.initPhoto(holder.image, ImgUrl, defaultBmp, context, asyncImageLoader);
		return view;
	}

	class ViewHolder {
		public ImageView image;
		public ProgressBar pb;

	}
}
