/*
 * Shows image URLs as fixed 100dp square grid cells, each a gray LinearLayout holding a spinner
 * and an ImageView. A URL already in the shared BitmapCache is shown at once. Otherwise a
 * CurrencyTask downloads it in the background, caches either the bitmap or the nopic drawable
 * under the URL, and then swaps the spinner for the image. The cell is tagged with its URL, and a
 * recycled cell whose tag equals the URL for the position is returned as it is, without loading
 * again.
 */
package com.gs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.gs.task.CurrencyTask;
import com.gs.util.BitmapCache;
import com.gs.util.ImgUtil;
import com.gs.util.T;
import com.gs.util.UtilTool;
import com.gs.util.Variable;
import com.belrivia.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片列表的Adapter
 * 
 */
public class MoreImagesAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> data1 = new ArrayList<String>();

	public MoreImagesAdapter(Context c, List<String> data) {
		mContext = c;
		data1 = data;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Density turns 100dp into pixels; for example, a density of 2.0 gives cells of 200 by 200
		// pixels.
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// A new layout and spinner are built on every call, even when the recycled view is what
		// gets returned.
		LinearLayout linearLayout = new LinearLayout(mContext);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				(int) (100 * scale), (int) (100 * scale));
		linearLayout.setLayoutParams(lp);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundColor(Color.GRAY);
		final ProgressBar pBar = new ProgressBar(mContext);

		linearLayout.addView(pBar);

		// Only a fresh cell starts loading; a recycled cell is reused only when it already
		// holds the image of this position.
		if (convertView == null
				|| !(data1.get(position).toString() + "").equals(convertView.getTag())) {
			final ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					(int) (100 * scale), (int) (100 * scale)));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The image stays hidden until a bitmap is set, so only the spinner shows while
			// loading.
			imageView.setVisibility(View.GONE);

			final String ImgUrl = data1.get(position).toString() + "";

			// A blank URL skips both the cache and the download and shows the nopic drawable
			// straight away.
			if (!T.isBlank(ImgUrl)) {
				if (BitmapCache.getInstance().getBitmap(ImgUrl) != null) {
					imageView.setImageBitmap(BitmapCache.getInstance()
							.getBitmap(ImgUrl));
					pBar.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);

				} else {
					new CurrencyTask(null, null, null, mContext) {
						@Override
						protected Map<String, Object> doInBackground(
								Void... params) {
							// The "ISYUMING" setting is read from the task's context and passed on
							// to the download call.
							String isYuMing = UtilTool.getString(context,
									"ISYUMING");
							Bitmap bitMap = ImgUtil
									.downloadImageByUrl_ApacheClient(ImgUrl,
											isYuMing);
							// A failed download is marked "nopic" in Variable.imageMap, and the
							// placeholder is cached under the URL. Later binds of that URL then
							// hit the cache and do not download again.
							if (bitMap == null) {
								Variable.imageMap.put(ImgUrl, "nopic");
								bitMap = BitmapFactory.decodeResource(context
										.getResources(), R.drawable.nopic);
								BitmapCache.getInstance().addCacheBitmap(
										ImgUrl, bitMap);
							} else {
								BitmapCache.getInstance().addCacheBitmap(
										ImgUrl, bitMap);
							}

							currencyMap.put("pic", bitMap);
							return currencyMap;
						}

						@Override
						protected void onPostExecute(
								Map<String, Object> result) {
							// Runs on the UI thread after doInBackground and reads the bitmap back
							// from currencyMap under the "pic" key where it was stored.
							Bitmap bitMap = (Bitmap) currencyMap.get("pic");
							imageView.setImageBitmap(bitMap);
							imageView.setVisibility(View.VISIBLE);
							pBar.setVisibility(View.GONE);
						}
					}.execute();
				}
			} else {
				imageView.setImageResource(R.drawable.nopic);
				pBar.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			}

			linearLayout.addView(imageView);
			// This tag is what the recycling check compares with the position's URL on later
			// binds.
			linearLayout.setTag(ImgUrl);
		} else {
			linearLayout = (LinearLayout) convertView;
		}

		return linearLayout;

	}

}
