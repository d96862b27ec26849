/*
 * Shows a full-screen pager of large item images whose URLs and starting position arrive in the
 * launching intent's extras. With more than one image the adapter reports Integer.MAX_VALUE pages
 * and maps each page to a URL by modulo, so swiping wraps around in both directions. onCreate
 * starts the pager deep inside that range, at a multiple of the list size plus the requested
 * position. Each page first shows a progress bar, and setImageByUrl fills it from
 * Variable.imageMap or from a background download. A "current / total" label fades out each time
 * scrolling settles.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.util.BitmapCache;
import com.gs.util.ImgUtil;
import com.gs.util.MyViewPager;
import com.gs.util.PhotoView;
import com.gs.util.UtilTool;
import com.gs.util.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 货物大图查看
 */
public class ViewPagerActivity extends Activity {

	private SamplePagerAdapter adapter;
	// 当前显示图片的索引
	private int curIndex = 0;
	/**
	 * Base page offset: list size × 500. Because it is a multiple of the size, defaultNum +
	 * position still maps to the requested image, e.g. 4 images and position 2 give page 2002, and
	 * 2002 % 4 = 2.
	 */
	private int defaultNum = 0;
	private TextView mShowText;
	/**
	 * Filled only by initSource; the adapter keeps a reference to it, but instantiateItem builds
	 * its own PhotoView for each page.
	 */
	private List<PhotoView> photoList = new ArrayList<PhotoView>(); // 结合适配器的有数据变化时，动态改变长度和每项数据
	/**
	 * Static so the static adapter and the static setImageByUrl can read it; onCreate replaces it
	 * with the list from the intent.
	 */
	private static List<String> listBigImgUrl = new ArrayList<String>(); // 大图地址列表
	private MyViewPager mViewPager;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_pager);
		// 添加当前的activity 到list中，退出时全部关闭
		MapApps.addActivity(ViewPagerActivity.this);
		mViewPager = (MyViewPager) findViewById(R.id.iv_photo);
		mShowText = (TextView) findViewById(R.id.tv_current_matrix);
		adapter = new SamplePagerAdapter(mViewPager, photoList, this);
		mViewPager.setAdapter(adapter);
		// 监听页面切换事件
		mViewPager.setOnPageChangeListener(pageListener);
		//获取上一个页面传过来的List<货物url>
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The position extra is a String, so a missing or non-numeric value makes parseInt throw.
		int position = Integer.parseInt(bundle.getString("position"));
		List listBigImgLink = new ArrayList<List<String>>();
		listBigImgLink = bundle.getParcelableArrayList("listBigImgUrl");
		// The parcelable list's first element is itself the list of URL strings.
		listBigImgUrl = (List<String>) listBigImgLink.get(0);
		// Makes the pager query getCount again now that the real URL list is in place.
		adapter.notifyDataSetChanged();

		defaultNum = listBigImgUrl.size() * 500;
		mViewPager.setCurrentItem(defaultNum + position);
		// Shows position + 1 of size; the fade starts after the 1000 ms delay.
		showPicText(mShowText, position + 1, listBigImgUrl.size(), 1000);
	}

	public void initSource() {
		for (int i = 0; i < listBigImgUrl.size(); i++) {
			PhotoView photoView = new PhotoView(this);
			photoView.setmViewPager(mViewPager);
			photoView.setImageResource(R.drawable.appert);
			photoList.add(photoView);
		}
	}
	
	// 监听Viewpager 切换
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		// curIndex keeps the raw pager position, which can be very large; showPicText reduces it
		// modulo the list size.
		@Override
		public void onPageSelected(int position) {
			// 切换时 更新
			curIndex = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// When a drag starts, a single image gets a toast and the label's running fade is
		// cancelled; when scrolling goes idle the label is shown again for the new page.
		@Override
		public void onPageScrollStateChanged(int state) {
			//滑动状态改变时调用
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				if (listBigImgUrl.size() == 1) {
					Toast.makeText(ViewPagerActivity.this, "当前只有一张图片", Toast.LENGTH_SHORT).show();
				}
			}
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				mShowText.clearAnimation();
			}
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				showPicText(mShowText, (curIndex) + 1, listBigImgUrl.size(), 1000);
			}
		}
	};

	// 显示当前位置/总数
	public void showPicText(final TextView textView, int index, int size, long delay) {
		RotateAnimation rm = new RotateAnimation(0, +360, RotateAnimation.RELATIVE_TO_SELF, (float) 0.5,
				RotateAnimation.RELATIVE_TO_SELF, (float) 0.5);
		rm.setDuration(1000);
		// Only this fade is added to the set: the listener makes the label visible when the set
		// starts and GONE when it ends, 300 ms after the delay.
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setStartOffset(delay);
		anim.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(anim);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				textView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				textView.setVisibility(View.GONE);
			}
		});
		textView.startAnimation(set);
		// (index - 1) % size + 1 folds the raw index into 1..size, e.g. curIndex 2002 with 4
		// images gives index 2003, then 2002 % 4 + 1 = 3, shown as "3 / 4".
		textView.setText((index - 1) % size + 1 + " / " + size);
	}

	
	
	static class SamplePagerAdapter extends PagerAdapter {

		private ViewPager mViewPager = null;
		private List<PhotoView> photoList = null;
		private Context context = null;
		
		public SamplePagerAdapter(ViewPager mViewPager,
				List<PhotoView> photoList, Context context) {
			this.mViewPager = mViewPager;
			this.photoList = photoList;
			this.context = context;
		}

		//销毁position位置的界面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// object is the LinearLayout that instantiateItem returned, so removing it drops the
			// whole page.
			container.removeView((View) object);
		}
		
		//获取窗口总数，viewpager在调用notifyDataSetChanged时会调用该函数，来判断是否改变
		@Override
		public int getCount() {
			// One image gives one page and no wrapping; otherwise the count is effectively
			// endless.
			return listBigImgUrl.size() == 1 ? 1 : Integer.MAX_VALUE;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own container view.
			return view == (object);
		}
		
		//创建position位置的界面
		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setImageResource(R.drawable.baidumap_mark);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			
			photoView.setLayoutParams(params);
			
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// 先设置加载中的View，即LinearLayout，再add ProgressBar，网络加载完成后就移除该加载的ProgressBar,再设置图片
			LinearLayout ll = new LinearLayout(container.getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			ll.setLayoutParams(lp);

			ProgressBar pBar = new ProgressBar(container.getContext());
			pBar.setVisibility(View.VISIBLE);
			ll.setGravity(Gravity.CENTER);
			ll.addView(pBar);
			// position % size turns the huge page index into an index in the URL list.
			setImageByUrl(ll, photoView, pBar, listBigImgUrl.get(position % listBigImgUrl.size()));
			container.addView(ll, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			// The container is returned as the page key; the PhotoView joins it only when
			// setImageByUrl has a bitmap.
			return ll;
		}
	}

	// 加载图片放入相应的imageView 中去
	private static void setImageByUrl(final LinearLayout ll, final PhotoView photoView, final ProgressBar pBar,
			final String ImgUrl) {
		// Variable.imageMap holds "loading" while a download runs and the Bitmap afterwards; a
		// second page asking for the same URL during loading starts its own download.
		if (Variable.imageMap.get(ImgUrl) == null || "loading".equals(Variable.imageMap.get(ImgUrl))) {
			Variable.imageMap.put(ImgUrl, "loading");
			// 加载网络图片
			new CurrencyTask(null, null, null, ll.getContext()) {
				@Override
				protected Map<String, Object> doInBackground(Void... params) {
					// 下载图片，失败时使用默认图片
					String isYuMing = UtilTool.getString(context,"ISYUMING");
					Bitmap bitMap = ImgUtil.downloadImageByUrl_ApacheClient(ImgUrl,isYuMing);
					// A failed download falls back to the bundled nopic image, which is cached
					// under the same URL.
					if (bitMap == null) {
						Variable.imageMap.put(ImgUrl, "nopic");
						bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic);
						BitmapCache.getInstance().addCacheBitmap(ImgUrl, bitMap);
					} else {
						Variable.imageMap.put(ImgUrl, "hasPic");
						BitmapCache.getInstance().addCacheBitmap(ImgUrl, bitMap);
					}
					// Whatever status was stored above, the map entry ends up holding the Bitmap,
					// which the cached branch below relies on.
					Variable.imageMap.put(ImgUrl, bitMap);
					currencyMap.put("pic", bitMap);
					return currencyMap;
				}

				@Override
				protected void onPostExecute(Map<String, Object> result) {
					Bitmap bitMap = (Bitmap) currencyMap.get("pic");
					photoView.setImageBitmap(bitMap);
					photoView.setVisibility(View.VISIBLE);
					pBar.setVisibility(View.GONE);
					ll.setBackgroundColor(0xff000000);
					ll.setGravity(Gravity.CENTER);
					ll.addView(photoView);
				}

			}.execute();

		} else if (!("loading".equals(Variable.imageMap.get(ImgUrl)))) {
			Bitmap bitMap = (Bitmap) Variable.imageMap.get(ImgUrl);
			photoView.setImageBitmap(bitMap);
			pBar.setVisibility(View.GONE);
			photoView.setVisibility(View.VISIBLE);
			ll.setBackgroundColor(0xff000000);
			ll.setGravity(Gravity.CENTER);
			ll.addView(photoView);
		}
	}
	
	/**
	 * Drops this activity from the MapApps list before the framework tears it down.
	 */
	@Override
	protected void onDestroy() {
		// 关闭当前activity时，将该activity在list中删除
		MapApps.removeActivity(this);
		super.onDestroy();
	}

}
