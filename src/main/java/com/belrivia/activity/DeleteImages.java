/*
 * Shows the images handed over in the launching intent as a horizontally growing grid of checkable
 * tiles, and asks a web service to delete the ticked ones. onCreate unpacks the bundle, and
 * onResume starts a background thread once. That thread loads each bitmap and posts it to
 * mHandler, which places tiles into columns sized to the screen height. Tile and checkbox clicks
 * record choices in isSelected and pathString, both keyed by image index. The submit button joins
 * the chosen picture ids and runs the "deleteImage" call, and wsh shows the result, then opens
 * TableUpdate with the original bundle values and closes this screen.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.model.Constant;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeleteImages extends Activity implements View.OnClickListener {
	/**
	 * Tag suffix of the column last added: it is decremented before each new column is tagged, so
	 * the first column is "columnId_-2", the next "columnId_-3".
	 */
	private int currentConlumID = -1;// 最新当前列ID,每次新加一列减1,0递减
	/**
	 * Counts tiles across all columns; with the per-column row count it picks both the column and
	 * the slot for the next tile.
	 */
	private int currentCount = 1;// 当前Item序号,从1开始
	private int itemh = 150;
	private int itemw = 150;
	private int titleHeight = 0;
	private int displayHeight;
	private boolean isWait;
	private Map<Integer, Boolean> isSelected = new HashMap();
	/**
	 * Filled only when a tile or checkbox is clicked, so every index that submit reads as selected
	 * has a path here.
	 */
	private Map<Integer, String> pathString = new HashMap();
	private ArrayList<String> imagePathes;
	private LayoutInflater mInflater;
	private TextView textView_top;
	private Button btn_right;
	private Bundle bundle;
	private boolean firstRun = true;
	private String OP_ID = null, FID = null, layerCode = null, tableName = null, top_title = null, IFMANIPULATION;
	private ArrayList<String> picIdsList = null, listPicIds = null;
	private ArrayList<String> list = null;
	private List<Map<String, Object>> list_value = null;
	private List<Map<String, Object>> list_table = null;
	private Constant.ViewHolderImage viewHolderImage;
	private LinearLayout data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.horizontalview);
		MapApps.addActivity(this);
		Intent intent = this.getIntent();
		bundle = intent.getExtras();
		OP_ID = bundle.getString("OP_ID");
		FID = bundle.getString("FID");
		layerCode = bundle.getString("layerCode");
		tableName = bundle.getString("tableName");
		top_title = bundle.getString("TOP_TITLE");
		IFMANIPULATION = bundle.getString("IFMANIPULATION");
		// The "data" list must hold, in this order, picture ids, image paths, and two lists that
		// are only passed on to TableUpdate; ids and paths are read with the same index, so they
		// must line up one to one.
		ArrayList list = new ArrayList();
		list = bundle.getParcelableArrayList("data");
		picIdsList = (ArrayList) list.get(0);
		imagePathes = (ArrayList) list.get(1);
		list_value = (List) list.get(2);
		list_table = (List) list.get(3);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Full screen height; the status bar is subtracted later, when each tile is laid out.
		displayHeight = dm.heightPixels;// 包括标题,获取内容高度
		
		mInflater = LayoutInflater.from(this);
		textView_top = (TextView) findViewById(R.id.maintop_title);
		btn_right = (Button) findViewById(R.id.maintop_button_right_btn);
		data = (LinearLayout) findViewById(R.id.layout_webnav);
		textView_top.setVisibility(View.VISIBLE);
		textView_top.setText(R.string.delpic);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("提交");
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// The first resume finds the thread not started and firstRun true, so it starts it; later
		// resumes wake a waiting thread; once the thread has ended neither branch runs, as a
		// Thread cannot be started twice.
		if(mThread.isAlive()){
			synchronized (mThread) {
				mThread.notify();
			}
		}
		else if(this.firstRun){
			this.firstRun = !this.firstRun;
			mThread.start();
		}
		super.onResume();
	}

	/**
	 * Loads images in index order off the main thread and hands each to mHandler; a null bitmap is
	 * skipped, so that image gets no tile and no isSelected entry.
	 */
	private Thread mThread = new Thread() {
		public void run() {
			for (int i = 0; i < imagePathes.size() && !isFinishing(); ++i) {
				// While isWait is set, the thread parks here until onResume calls notify. Ticking
				// images leaves it loading; it stops once the screen is finishing.
				if (isWait) {
					isWait = !isWait;
					synchronized (this) {
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				String path = imagePathes.get(i);
				String picId = picIdsList.get(i);
				Constant.gridItemEntity gie = new Constant.gridItemEntity();
				Bitmap bitmap = getDrawable(imagePathes, i, 1);
				if (bitmap != null) {
					if (isWait) {
						isWait = !isWait;
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					gie.image = new BitmapDrawable(bitmap);
					gie.path = path;
					gie.index = i;
					gie.isPath = false;
					gie.picId = picId;
					// Created before posting so that the handler's isSelected.get(gie.index) finds
					// a Boolean when it sets up the checkbox.
					isSelected.put(i, false);
					Message msg = new Message();
					msg.what = 0;
					msg.obj = gie;
					mHandler.sendMessage(msg);
				}
			}

		}

	};

	/**
	 * Built while the activity is constructed on the main thread, so messages from mThread are
	 * handled there; what 0 adds one tile, what 1 hides the progress indicator and moves on to
	 * TableUpdate.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Constant.gridItemEntity gie = (Constant.gridItemEntity) msg.obj;
				if (gie != null) {
					Rect rect = new Rect();
					//取得窗口属性
					DeleteImages.this.getWindow().getDecorView()
							.getWindowVisibleDisplayFrame(rect);

					// 系统状态栏高度
					int statusBarHeight = rect.top;
					//计算当前窗体大小
					int contentHeight = displayHeight - titleHeight
							- statusBarHeight;
					// Example: 1280 px screen, 50 px status bar, titleHeight 0 gives 1230 / 150 =
					// 8 rows per column; the floor of 1 keeps the modulo below from dividing by
					// zero on short screens.
					int columnCount = contentHeight / itemh;// 每列行数,每次传入机型不同,动态更新当前内容每列数量
					if (columnCount == 0) {
						columnCount = 1;
					}
					LinearLayout columnLL;
					LinearLayout itemLL;
					// With 8 rows, currentCount 1 gives 0 and starts a new column, 2 to 8 fill the
					// current one, and 9 gives 8 % 8 = 0 and starts the next.
					if ((currentCount - 1) % columnCount > 0) {// 判断是否多出一列数量,若有空缺,即可用
						columnLL = (LinearLayout) data
								.findViewWithTag("columnId_" + currentConlumID);// 获取加进行数据
					} else {
						// Each new column is pre-filled with empty slots tagged item_0 upward, so
						// later tiles can find their slot by tag.
						columnLL = (LinearLayout) mInflater.inflate(
								R.layout.item_column, null);// 获取新增1列
						--currentConlumID;
						columnLL.setTag("columnId_" + currentConlumID);
						for (int n = 0; n < columnCount; n++) {
							itemLL = new LinearLayout(DeleteImages.this);
							itemLL.setLayoutParams(new ViewGroup.LayoutParams(itemw,
									itemh));
							itemLL.setTag("item_" + n);
							columnLL.addView(itemLL);
						}
						data.addView(columnLL);// 加入1整列
					}
					// currentCount 3 gives 3 % 8 - 1 = 2 (item_2); currentCount 8 gives -1, which
					// is corrected to 7, the last slot.
					int order = currentCount % columnCount - 1;
					if (order == -1)// 解决每列最后1个取值错误
						order = columnCount - 1;
					itemLL = (LinearLayout) columnLL.findViewWithTag("item_"
							+ order);
					itemLL.setBackgroundResource(R.drawable.grid_selector);
		    		// The entity and view holder are kept on the tile so imageClick can read both
		    		// back from the clicked view.
		    		itemLL.setTag(R.id.tag_third, gie);
		    		itemLL.setOnClickListener(imageClick);
					itemLL.setPadding(10, 10, 10, 10);
					viewHolderImage = new Constant.ViewHolderImage();
					FrameLayout frameLayout = (FrameLayout) mInflater.inflate(R.layout.item_img_cb, null);
					viewHolderImage.iv = (ImageView) frameLayout.findViewById(R.id.item_img_cb_iv);
					viewHolderImage.cb = (CheckBox) frameLayout.findViewById(R.id.item_img_cb_cb);
					itemLL.setTag(R.id.tag_second, viewHolderImage);
					viewHolderImage.iv.setImageDrawable(gie.image);
					viewHolderImage.cb.setChecked(isSelected.get(gie.index));
					viewHolderImage.cb.setTag(R.id.tag_second, viewHolderImage);
					viewHolderImage.cb.setTag(R.id.tag_third, gie);
					// A checkbox click has already flipped its own state, so this listener only
					// records it, unlike imageClick, which toggles it by hand.
					viewHolderImage.cb.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							final Constant.gridItemEntity gie = (Constant.gridItemEntity) v.getTag(R.id.tag_third);
							final Constant.ViewHolderImage holder = (Constant.ViewHolderImage) v
									.getTag(R.id.tag_second);
							isSelected.put(gie.index, holder.cb.isChecked());
							pathString.put(gie.index, gie.path);
						}
					});
					itemLL.addView(frameLayout);
					++currentCount;
				}
				break;
			case 1:
				boolean b = (Boolean) msg.obj;
				ProgressUtil.hide();
				Intent intent = new Intent(DeleteImages.this,
						TableUpdate.class);
				bundle = new Bundle();
				ArrayList list = new ArrayList();
				list.add(list_value);
				list.add(list_table);
				bundle.putParcelableArrayList("list_map", list);
				bundle.putString("FID", FID);
				bundle.putString("OP_ID", OP_ID + "");
				bundle.putString("tableName", tableName);
				bundle.putString("layerCode", layerCode);
				bundle.putString("TOP_TITLE", top_title);
				bundle.putString("IFMANIPULATION", IFMANIPULATION);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	/**
	 * Callbacks for the CurrencyTask started on submit; only a successful "deleteImage" reply
	 * leaves the screen, and the error callbacks just show a toast.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {

		@Override
		public void successGetInfos(Context context, Map<String, Object> map,
				String methodName) {

			if ("deleteImage".equals(methodName)) {
				String str = "";
				List<Map<String, Object>> list_map = (List<Map<String, Object>>) map
						.get("connList");
				if (list_map == null) {
					str = "false";
				} else {
					// The first row's "deleteImage" string decides the toast: exactly "true" means
					// success, anything else, or no connList, means failure.
					str = (String) list_map.get(0).get("deleteImage");
				}
				if ("true".equals(str)) {
					Toast.makeText(DeleteImages.this, "删除照片  成功",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(DeleteImages.this, "删除照片  失败",
							Toast.LENGTH_SHORT).show();
				}
				// Whatever the outcome, TableUpdate gets list_value and list_table under
				// "list_map" plus the original id strings, the same bundle mHandler builds for
				// message 1.
				Intent intent = new Intent(DeleteImages.this,
						TableUpdate.class);
				bundle = new Bundle();
				ArrayList list = new ArrayList();
				list.add(list_value);
				list.add(list_table);
				bundle.putParcelableArrayList("list_map", list);
				bundle.putString("FID", FID);
				bundle.putString("OP_ID", OP_ID + "");
				bundle.putString("tableName", tableName);
				bundle.putString("layerCode", layerCode);
				bundle.putString("TOP_TITLE", top_title);
				bundle.putString("IFMANIPULATION", IFMANIPULATION);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}

		}

		@Override
		public void noInfos(Context context, String methodName) {
			Toast.makeText(DeleteImages.this, R.string.noInfos,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(DeleteImages.this, R.string.netWorkError,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void getDataError(Context context, String methodName) {

			Toast.makeText(DeleteImages.this, R.string.getDataError,
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Returns null for an index outside the list or when ImgUtil yields no bitmap; the stored
	 * "ISYUMING" setting is passed along with the path.
	 */
	private Bitmap getDrawable(ArrayList<String> imagePathes, int i, int value) {
		Bitmap b = null;
		if (i < 0 || i >= imagePathes.size()) {
			return null;
		}
		final String path = imagePathes.get(i);

		String isYuMing = UtilTool.getString(DeleteImages.this, "ISYUMING");

		b = ImgUtil.returnBitMap(path, isYuMing);

		if (b != null)
			return b;
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintop_button_right_btn:
			list = new ArrayList<String>();
			listPicIds = new ArrayList<String>();
			// Only indices whose flag is true are kept; list and listPicIds are filled in the same
			// loop, so they stay in step even though HashMap order is unspecified.
			Iterator<Integer> it = isSelected.keySet().iterator();
			while(it.hasNext()) {
				int key = it.next();
				if (isSelected.get(key)) {
					String path = pathString.get(key);
					list.add(path);
					listPicIds.add(picIdsList.get(key));
				}
			}
			// Example: paths "/a/1.jpg" and "/b/2.jpg" give "1.jpg;2.jpg" once the trailing
			// separator is cut.
			String imageNames = "";
			for (int i = 0; i < list.size(); i++) {
				String name = list.get(i).substring(
						list.get(i).lastIndexOf("/") + 1);
				imageNames = imageNames + name + ";";
			}
			if (imageNames.indexOf(";") > 0) {
				imageNames = imageNames
						.substring(0, imageNames.length() - 1);
			}
			// Example: ids "12" and "15" give "12#15"; with nothing ticked the string stays empty
			// and is still sent.
			String picIds = "";
			for (int i = 0; i < listPicIds.size(); i++) {
				picIds = picIds + listPicIds.get(i) + "#";
			}
			if (picIds.indexOf("#") > 0) {
				picIds = picIds.substring(0, picIds.length() - 1);
			}
			// Parameters are added in this order: joined picture ids, FID, OP_ID, and the stored
			// "FIELD_ID_J" value.
			WebServicesMap wsm = new WebServicesMap();
			wsm.put("String", picIds);
			wsm.put("String", FID);
			wsm.put("String", OP_ID + "");
			String field_id = UtilTool.getString(this, "FIELD_ID_J");
			wsm.put("String", field_id);
			if (GetNetWork.getDecideNetwork(this)) {
				CurrencyTask currencyTask = new CurrencyTask("deleteImage", wsm,
						wsh, this) {
				};
				currencyTask.execute();
			} else {
				ProgressUtil.hide();
				Intent intent = new Intent(DeleteImages.this,
						NetworkPromptActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
	
	

	/**
	 * Tile click: toggles the tile's checkbox and records the new state and path under the image's
	 * index.
	 */
	private View.OnClickListener imageClick = new View.OnClickListener() {  
		@Override  
		public void onClick(View v) {  
			final Constant.gridItemEntity gie =  (Constant.gridItemEntity) v.getTag(R.id.tag_third);
			final Constant.ViewHolderImage holder = (Constant.ViewHolderImage) v
					.getTag(R.id.tag_second);
			holder.cb.toggle();
			isSelected.put(gie.index, holder.cb.isChecked());
			pathString.put(gie.index, gie.path);
		}  
	};  

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the MapApps.addActivity call made in onCreate.
		MapApps.removeActivity(this);
	}
}
