/*
 * Shows local pictures with a delete button and two rotation buttons per cell, taking bitmaps only
 * from BitmapCache. createNewPicture fills that cache with scaled copies from
 * ImgUtil.getSmallBitmap, and two of the four constructors run it. With the other two, the cache
 * must already hold the pictures for cells to show them. Cells are recycled through a
 * T.ViewHolder3, and all three buttons send touches to the context, which must implement
 * View.OnTouchListener or the cast throws.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gs.util.BitmapCache;
import com.gs.util.ImgUtil;
import com.gs.util.T;
import com.belrivia.activity.R;

import java.io.File;
import java.util.List;

public class ImgAdapter extends BaseAdapter {
	private Context context;

	private List<String> listItems;// 数据
	private LayoutInflater inflater;// 填充器

	/**
	 * Static and shared by all instances. createNewPicture leaves it holding the last list entry's
	 * bitmap, and getView overwrites it with the current cell's bitmap.
	 */
	public static Bitmap bm = null;
	private String imgFailFlag = null;
	private int rotatePosition = -1;// 点击“顺时针旋转”按钮或者“逆时针旋转”按钮的图片位置
	private boolean isZheng = true;// 是否为顺时针旋转

	private LinearLayout parentGallery;

	public ImgAdapter(Context context, List<String> listItems) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.listItems = listItems;
		createNewPicture(listItems);// 添加新图片
	}

	public ImgAdapter(Context context, List<String> listItems, LinearLayout parentGallery) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.listItems = listItems;
		this.parentGallery = parentGallery;
		createNewPicture(listItems);// 添加新图片
	}

	public ImgAdapter(Context context, List<String> listItems, String imgFailFlag) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.listItems = listItems;
		this.imgFailFlag = imgFailFlag;
	}

	public ImgAdapter(Context context, List<String> listItems, int rotatePosition, boolean isZheng) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.listItems = listItems;
		this.rotatePosition = rotatePosition;
		this.isZheng = isZheng;
	}

	/**
	 * 添加或更新图片
	 */
	public static void createNewPicture(List<String> listItems) {
		// listItems must not be null. Each path is loaded when it is absent from the cache,
		// reloaded when its cached bitmap has been recycled, and otherwise reused; an empty list
		// leaves bm unchanged.
		int size = listItems.size();

		for (int i = 0; i < size; i++) {
			String imgUrl = listItems.get(i);
			// 如果缓存中没有图片，从文件获取图片
			if (BitmapCache.getInstance().getBitmap(imgUrl) == null) {
				bm = ImgUtil.getSmallBitmap(imgUrl);// 添加缓存图片
				BitmapCache.getInstance().addCacheBitmap(imgUrl, bm);
			} else {// 从图片缓存中获取图片，已被回收则重新获取
				if (BitmapCache.getInstance().getBitmap(imgUrl) instanceof Bitmap
						&& BitmapCache.getInstance().getBitmap(imgUrl).isRecycled()) {
					bm = ImgUtil.getSmallBitmap(imgUrl);
					BitmapCache.getInstance().addCacheBitmap(imgUrl, bm);
				} else {
					bm = BitmapCache.getInstance().getBitmap(imgUrl);
				}
			}

		}
	}

	// ================================public method===============================================
	public void setList(List<String> data_new) {
		// Appends to the list object the adapter was built with, which is the caller's list. It
		// neither loads the new pictures into the cache nor refreshes the view, so
		// createNewPicture and notifyDataSetChanged are separate steps.
		listItems.addAll(data_new);
	}

	// ============================Override method=================================================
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
			convertView = inflater.inflate(R.layout.pub_imgdel, null);
			holder.img_iv = ((ImageView) convertView.findViewById(R.id.pub_imgdel_iv));
			holder.img_del = ((ImageView) convertView.findViewById(R.id.pub_imgdel_del));
			holder.img_zheng = ((ImageButton) convertView.findViewById(R.id.button_zheng));
			holder.img_fan = ((ImageButton) convertView.findViewById(R.id.button_fan));
			convertView.setTag(holder);
		} else {
			holder = (T.ViewHolder3) convertView.getTag();
		}

		File file = new File("/mnt/sdcard/gskj/smallPic");
		if (!file.exists()) {
			file.mkdirs();
		}

		String picUrl = listItems.get(position);
		// For the path a/b/c.jpg this gives small_c.jpg in that folder. A path without "/" is used
		// whole, since lastIndexOf gives -1.
		String s = "/mnt/sdcard/gskj/smallPic/small_" + picUrl.substring(picUrl.lastIndexOf("/") + 1);

		bm = BitmapCache.getInstance().getBitmap(picUrl);// 从缓存获取照片

		holder.img_iv.setImageBitmap(bm);
		holder.img_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置图片缩放模式
		// Only the exact string "true" hides the delete button; null or any other flag leaves it
		// as inflated.
		if ("true".equals(imgFailFlag))
			holder.img_del.setVisibility(View.GONE);

		holder.img_del.setTag(R.id.tag_view, holder.img_iv);
		holder.img_del.setTag(R.id.tag_del, position);
		holder.img_del.setTag(R.id.tag_view, parentGallery);
		holder.img_del.setScaleType(ImageView.ScaleType.FIT_XY);

		// Each rotation button carries the URL as its plain tag, the image view under tag_del, the
		// bitmap under tag_view, and the opposite button under its own id. This lets the touch
		// handler reach the whole pair from either button.
		holder.img_zheng.setTag(picUrl);
		holder.img_zheng.setTag(R.id.tag_del, holder.img_iv);
		holder.img_zheng.setTag(R.id.tag_view, bm);
		holder.img_zheng.setTag(R.id.button_zheng, holder.img_fan);
		holder.img_fan.setTag(picUrl);
		holder.img_fan.setTag(R.id.tag_del, holder.img_iv);
		holder.img_fan.setTag(R.id.tag_view, bm);
		holder.img_fan.setTag(R.id.button_fan, holder.img_zheng);

		holder.img_del.setOnTouchListener((View.OnTouchListener) context);
		holder.img_zheng.setOnTouchListener((View.OnTouchListener) context);
		holder.img_fan.setOnTouchListener((View.OnTouchListener) context);

		return convertView;
	}
}
