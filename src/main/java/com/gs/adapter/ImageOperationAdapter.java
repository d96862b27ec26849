/*
 * Shows a list of images, each with a progress bar and a checkbox used for selecting pictures. A
 * bitmap already in BitmapCache is shown at once. Otherwise a CurrencyTask downloads it off the
 * main thread, records it in BitmapCache and Variable.imageMap, and then shows it. The checkbox
 * appears only while the static Image_Operation.showDelete flag is set, and toggling it adds or
 * removes the row position in the static Image_Operation.checkedPicIdsList. Every getView call
 * inflates a new row.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gs.task.CurrencyTask;
import com.gs.util.BitmapCache;
import com.gs.util.ImgUtil;
import com.gs.util.UtilTool;
import com.gs.util.Variable;
import com.belrivia.activity.Image_Operation;
import com.belrivia.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageOperationAdapter extends BaseAdapter {
	private List<String> listImg = new ArrayList<String>();
	private Context context;

	public ImageOperationAdapter(List<String> listImg, Context context) {
		this.listImg = listImg;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listImg != null ? listImg.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listImg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		// A new holder and row are made on every call, so the background task below always writes
		// to the row created in this call.
		final ViewHolder viewHolder = new ViewHolder();
		View view = inflater.inflate(R.layout.img_operation_item, null);
		viewHolder.iv = (ImageView) view.findViewById(R.id.imageView1);
		viewHolder.cb = (CheckBox) view.findViewById(R.id.checkBox1);
		viewHolder.pb = (ProgressBar) view.findViewById(R.id.progressBar1);
		viewHolder.tv = (TextView) view.findViewById(R.id.textView1);
		view.setTag(viewHolder);

		final String ImgUrl = listImg.get(position);
		Bitmap bm = BitmapCache.getInstance().getBitmap(ImgUrl);
		if (bm == null) {
			// 缓存中没有图片时在后台下载
			new CurrencyTask(null, null, null, context) {
				@Override
				protected Map<String, Object> doInBackground(Void... params) {
					// The ISYUMING setting read through UtilTool is handed to the downloader
					// together with the URL.
					String isYuMing = UtilTool.getString(context, "ISYUMING");
					Bitmap bitMap = ImgUtil.downloadImageByUrl_ApacheClient(ImgUrl, isYuMing);
					// On a failed download, the nopic bitmap is cached under this URL and the map
					// records the marker "nopic". A later cache lookup for the same URL can then
					// succeed instead of starting another download.
					if (bitMap == null) {
						Variable.imageMap.put(ImgUrl, "nopic");
						bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic);
						BitmapCache.getInstance().addCacheBitmap(ImgUrl, bitMap);
					} else {
						Variable.imageMap.put(ImgUrl, bitMap);
						BitmapCache.getInstance().addCacheBitmap(ImgUrl, bitMap);
					}
					currencyMap.put("pic", bitMap);
					currencyMap.put("vh", viewHolder);
					return currencyMap;
				}

				@Override
				protected void onPostExecute(Map<String, Object> result) {
					// The bitmap and holder are read back from the map filled in doInBackground.
					// The tags set here match those of the other two branches, with the rotation
					// tag starting at 0.
					Bitmap bitMap = (Bitmap) currencyMap.get("pic");
					ViewHolder viewHolder = (ViewHolder) currencyMap.get("vh");
					viewHolder.iv.setImageBitmap(bitMap);
					viewHolder.iv.setTag(ImgUrl);
					viewHolder.iv.setTag(R.id.bmapView, bitMap);
					viewHolder.iv.setTag(R.id.textView1, viewHolder.tv);
					viewHolder.iv.setTag(R.id.degree, 0);
					viewHolder.pb.setVisibility(View.GONE);
					viewHolder.iv.setVisibility(View.VISIBLE);
				}
			}.execute();
		} else if ((Object) bm instanceof String) {
			bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic);
			viewHolder.iv.setImageBitmap(bm);
			viewHolder.iv.setTag(R.id.bmapView, bm);
			viewHolder.iv.setTag(R.id.textView1, viewHolder.tv);
			viewHolder.iv.setTag(R.id.degree, 0);
			viewHolder.iv.setTag(ImgUrl);
			viewHolder.iv.setVisibility(View.VISIBLE);
			viewHolder.pb.setVisibility(View.GONE);
		} else {
			viewHolder.pb.setVisibility(View.GONE);
			viewHolder.iv.setImageBitmap(bm);
			viewHolder.iv.setTag(R.id.bmapView, bm);
			viewHolder.iv.setTag(R.id.textView1, viewHolder.tv);
			viewHolder.iv.setTag(R.id.degree, 0);
			viewHolder.iv.setTag(ImgUrl);
			viewHolder.iv.setVisibility(View.VISIBLE);
		}

		if (Image_Operation.showDelete) {
			viewHolder.cb.setVisibility(View.VISIBLE);
		} else {
			viewHolder.cb.setVisibility(View.GONE);
		}
		// The box is unchecked before the listener is attached, so this cannot remove the position
		// from the list. As a result a new row always starts unchecked, even if its position is
		// already in checkedPicIdsList.
		viewHolder.cb.setChecked(false);
		viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The position is appended on each check, so the same position can appear in
					// the list more than once.
					Image_Operation.checkedPicIdsList.add(position);
				} else {
					// All matching entries are removed; the loop runs backwards so that removing
					// at index i never shifts an entry that has not been visited yet.
					for (int i = Image_Operation.checkedPicIdsList.size() - 1; i >= 0; i--) {
						// get(i) returns an Integer and position is an int, so == unboxes and
						// compares values rather than references.
						if (Image_Operation.checkedPicIdsList.get(i) == position) {
							Image_Operation.checkedPicIdsList.remove(i);
						}
					}
				}
			}
		});

		return view;
	}

	public class ViewHolder {
		public CheckBox cb;
		public ImageView iv;
		public ProgressBar pb;
		public TextView tv;
	}
}
