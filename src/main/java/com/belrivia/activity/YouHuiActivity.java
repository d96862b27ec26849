/*
 * Shows a business's coupons on two swipeable pages, current and history, each a list inside a
 * ViewPager with an underline that slides under the two tab labels. Every server call runs in a
 * CurrencyTask that reports to the one handler wsh, which branches on the method name. getYHList
 * fills a page, delShangJiaYHQ removes a row and changeYHQFbzt reloads the current page.
 * getDetailInformation chains into getTableFormation before opening TableUpdate. The fields list,
 * type and pos are shared by all these steps: list holds the rows of whichever page loaded last,
 * type says which page that was, and pos is the row last long-pressed.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.DingDanMonthPagerAdapter;
import com.gs.adapter.YouHuiAdapter;
import com.gs.json.JsonService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 优惠详情
 */
public class YouHuiActivity extends Activity {
	/**
	 * Underline image under the tab labels; its image matrix sets the starting offset and
	 * onPageSelected slides it between tabs.
	 */
	private ImageView youhui_line;
	private ViewPager youhui_viewPager;
	private LinearLayout back;
	private Button add_youhui;
	private TextView new_youhui, history_youhui, title;
	/**
	 * Page the underline currently sits under; used as the start point of the next slide
	 * animation.
	 */
	private int currIndex = 0;
	/**
	 * bmpW is the underline bitmap's width; offset is the left margin that centres it within half
	 * the screen width (see initImagView).
	 */
	private int bmpW, offset;
	private LinearLayout sellview1, sellview2;
	private ArrayList<View> mListviews;
	private ListView new_list;
	private ListView history_list;
	private TextView zanwu_sell1, zanwu_sell2;
	/**
	 * Starts as an empty list and is replaced, not cleared, by each getYHList response.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Holds the reply rows of changeYHQFbzt and delShangJiaYHQ; only the flag of the first row is
	 * checked.
	 */
	private List<Map<String, Object>> del_list = new ArrayList<Map<String, Object>>();
	private YouHuiAdapter adapter;
	/**
	 * Index into list of the row last long-pressed (list position minus the header row); static,
	 * so one value is shared by all instances of this activity.
	 */
	public static int pos;
	/**
	 * dialog offers edit and delete for current coupons; his_dialog offers only delete, for
	 * history rows.
	 */
	private MyDialog dialog, his_dialog;
	private Button update, delete, his_delete;
	/**
	 * 0 for the current page, 1 for history; set by loadData and read by the response handler to
	 * pick which list and empty text to update, and by onResume to reload the same page.
	 */
	private int type = 0;
	/**
	 * Role id read once from stored user data and sent with every edit (getDetailInformation)
	 * request.
	 */
	private String n_roleid = "";
	/**
	 * list_value holds the detail rows from getDetailInformation, list_table the structure rows
	 * from getTableFormation; both go to TableUpdate together.
	 */
	private List<Map<String, Object>> list_value,list_table;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.youhui_activity);
		// Read before initView wires the edit button, so the value is ready for any request
		// started from it.
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the page last shown whenever the activity returns to the foreground, so coupons
		// added or edited in the form screens show up; on first start type is 0, which loads the
		// current page.
		loadData(type);
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.top_back_left); 
		title = (TextView) findViewById(R.id.center_title);
		title.setText("优惠详情");
		new_youhui = (TextView) findViewById(R.id.new_youhui);
		history_youhui = (TextView) findViewById(R.id.history_youhui);
		add_youhui = (Button) findViewById(R.id.right_btn);
		add_youhui.setVisibility(View.VISIBLE);
		add_youhui.setBackgroundResource(R.drawable.add_yhq);
		// The dialog layouts are created here so their buttons can be looked up once and bound in
		// setClick.
		dialog = MyDialog.createDialog(this, R.layout.caidanliebiao_caozuo);
		update = (Button) dialog.findViewById(R.id.xiugaimingcheng);
		delete = (Button) dialog.findViewById(R.id.shanchucitiao);
		his_dialog = MyDialog.createDialog(this, R.layout.del_dialog);
		his_delete = (Button) his_dialog.findViewById(R.id.del_btn);
		initImagView();
		initViewPager();
		// deptId must be set before the first loadData, which runs from onResume after onCreate
		// has finished.
		deptId = UtilTool.getUserStr(this, "DEPT_ID");
		// Runs last, after both dialogs exist, since it binds listeners on their buttons.
		setClick();
	}

	/**
	 * 初始化动画
	 */
	private void initImagView() {
		youhui_line = (ImageView) findViewById(R.id.youhui_line); 
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.dingdancursoriv).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int ScreenW = dm.widthPixels;
		// Centres the underline in the first of two equal tabs: with a 720 px screen and a 60 px
		// bitmap, offset = (360 - 60) / 2 = 150.
		offset = (ScreenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		// The matrix only places the line at the first tab; later moves are done by the
		// TranslateAnimation in onPageSelected.
		matrix.postTranslate(offset, 0);
		youhui_line.setImageMatrix(matrix);
	}

	/**
	 * 初始化ViewPager的各个滑动页面
	 */
	private void initViewPager() {
		youhui_viewPager = (ViewPager) findViewById(R.id.youhui_viewPager);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The same list layout is inflated twice, once per page, so each page gets its own
		// ListView and empty text, found by the same ids.
		sellview1 = (LinearLayout) inflater.inflate(R.layout.sellorder_listview,
				null);
		sellview2 = (LinearLayout) inflater.inflate(R.layout.sellorder_listview,
				null);

		new_list = (ListView) sellview1.findViewById(R.id.dingDanList_sell);
		zanwu_sell1 = (TextView) sellview1.findViewById(R.id.zanwu_sell);
		history_list = (ListView) sellview2.findViewById(R.id.dingDanList_sell);
		zanwu_sell2 = (TextView) sellview2.findViewById(R.id.zanwu_sell);
		zanwu_sell1.setText("暂无最新优惠信息");
		zanwu_sell2.setText("暂无历史优惠信息");
		mListviews = new ArrayList<View>();
		mListviews.add(sellview1);
		mListviews.add(sellview2);
		// Page 0 holds current coupons and page 1 history, matching the indexes used by the tab
		// clicks and onPageSelected.
		youhui_viewPager.setAdapter(new DingDanMonthPagerAdapter(mListviews));
		youhui_viewPager.setCurrentItem(0);
		youhui_viewPager.setOnPageChangeListener(new MyOnPageChangeListener2());
		new_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(YouHuiActivity.this,
						YouHuiDetialActivity.class);
				// Both pages read from the same shared list field, which holds whichever page was
				// loaded last; the position is only valid for the page currently shown. The list's
				// header row is position 0, so position 1 is index 0.
				intent.putExtra("N_YHID", list.get(position - 1).get("N_YHID")
						.toString());
				startActivity(intent);
			}

		});
		new_list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows whose N_FBZT is "1" or "0" react: "1" shows a toast that the coupon is
				// already published and cannot be changed, "0" records pos and opens the
				// edit/delete dialog; other values do nothing.
				String fb_zt=list.get(position - 1).get("N_FBZT").toString();
				if(fb_zt!=null&&fb_zt.equals("1")){
					Toast.makeText(YouHuiActivity.this, "此优惠卷已经发布，不可修改！", Toast.LENGTH_SHORT).show();
				}else if(fb_zt.equals("0")){
					pos = position - 1;
					dialog.show();
				}
				// Returning false leaves the long press unconsumed, so the list may also treat the
				// release as a click, which starts the detail screen.
				return false;
			}

		});
		history_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(YouHuiActivity.this,
						YouHuiDetialActivity.class);
				intent.putExtra("N_YHID", list.get(position - 1).get("N_YHID")
						.toString());
				startActivity(intent);
			}

		});
		history_list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// History rows can be deleted whatever their status; pos is derived the same way
				// as on the current page.
				pos = position - 1;
				his_dialog.show();
				return false;
			}

		});
	}

	private void setClick() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				YouHuiActivity.this.finish();
			}
		});
		new_youhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				youhui_viewPager.setCurrentItem(0);
			}
		});
		history_youhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				youhui_viewPager.setCurrentItem(1);
			}
		});
		add_youhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the shared add form for the coupon table; the OP_ID, tableName and
				// layerCode values and the yhq action match those the edit path later passes to
				// TableUpdate.
				Intent intent = new Intent(YouHuiActivity.this, TableAdd.class);
				intent.putExtra("OP_ID", "88");
				intent.putExtra("tableName", "INI_YHQ");
				intent.putExtra("layerCode", "false");
				intent.setAction("yhq");
				YouHuiActivity.this.startActivity(intent);
			}
		});
		update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests the chosen coupon's details; the response reaches wsh as
				// getDetailInformation, which then requests the table structure.
				if (dialog.isShowing())
					dialog.dismiss();
				ProgressUtil.show(YouHuiActivity.this, R.string.loading);
				WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("String", list.get(pos).get("N_YHID").toString());// SourID
				servicesParameters.put("Integer", 88);// 菜单ID
				servicesParameters.put("String", n_roleid);// 角色id
				servicesParameters.put("Integer", 150);
				// Without a network the spinner is hidden and a prompt screen opens instead of the
				// task; loadData, lodaYHQ and delYHQ follow the same pattern.
				if (GetNetWork.getDecideNetwork(YouHuiActivity.this)) {
					new CurrencyTask("getDetailInformation", servicesParameters, wsh,
							YouHuiActivity.this) {
					}.execute();

				} else {
					ProgressUtil.hide();
					Intent intent = new Intent(YouHuiActivity.this,
							NetworkPromptActivity.class);
					startActivity(intent);
				}
			}
		});
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing())
					dialog.dismiss();
				// Both delete buttons call delYHQ, which acts on list.get(pos); pos was set by the
				// long press that opened the dialog.
				delYHQ();
			}
		});
		his_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (his_dialog.isShowing())
					his_dialog.dismiss();
				delYHQ();
			}
		});
	}

	public class MyOnPageChangeListener2 implements OnPageChangeListener {
		/**
		 * Distance between the two tab positions: offset + bitmap + offset, e.g. 150 + 60 + 150 =
		 * 360 px, half of a 720 px screen. It is computed when the listener is built, after
		 * initImagView has set offset and bmpW.
		 */
		int one = offset * 2 + bmpW;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Slides from the old tab to the new one, e.g. page 0 to 1 moves from 0 to 360 px;
			// currIndex is updated only after the animation has read its old value, and
			// setFillAfter keeps the line at the end position.
			Animation animation = new TranslateAnimation(one * currIndex,
					one * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			youhui_line.startAnimation(animation);
			// Every page change reloads that page from the server, which also replaces list, so
			// later clicks and long presses index the rows of the page in view.
			if (position == 0) {
				loadData(0);
			} else if (position == 1) {
				loadData(1);
			}
		}
	}

	/**
	 * YouHuiAdapter is built with this handler and the code 100; on that message the status change
	 * is sent for list.get(pos).
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {// 修改发布状态
			case 100:
				lodaYHQ();
				break;
			}
		}
	};
	/**
	 * Department id read in initView; sent with the list, status-change and delete requests.
	 */
	private String deptId;

	/**
	 * 加载优惠券列表，types为0时是最新优惠，否则是历史优惠
	 */
	private synchronized void loadData(int types) {
		// Records types before the request so the response handler knows which page the returned
		// rows belong to; the parameters are deptId, menu id 88, the page type and 0.
		type = types;
		ProgressUtil.show(YouHuiActivity.this, R.string.loading);
		WebServicesMap param = new WebServicesMap();
		param.put("String", deptId);// deptId
		param.put("Integer", 88);// 菜单ID
		param.put("Integer", types);
		param.put("Integer", 0);
		if (GetNetWork.getDecideNetwork(YouHuiActivity.this)) {
			new CurrencyTask("getYHList", param, wsh, YouHuiActivity.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(YouHuiActivity.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Sends the status change for the coupon at pos; a reply whose first flag is "true" reloads
	 * the page given by type.
	 */
	private synchronized void lodaYHQ() {
		ProgressUtil.show(YouHuiActivity.this, R.string.loading);
		WebServicesMap param = new WebServicesMap();
		param.put("String", list.get(pos).get("N_YHID"));// SOURID
		param.put("String", deptId);// DEPTID
		if (GetNetWork.getDecideNetwork(YouHuiActivity.this)) {
			new CurrencyTask("changeYHQFbzt", param, wsh, YouHuiActivity.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(YouHuiActivity.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * On success the handler drops the row from list and redraws the adapter instead of reloading
	 * from the server.
	 */
	private synchronized void delYHQ() {
		ProgressUtil.show(YouHuiActivity.this, R.string.loading);
		WebServicesMap param = new WebServicesMap();
		param.put("String", list.get(pos).get("N_YHID"));// SOURID
		param.put("String", deptId);// DEPTID
		if (GetNetWork.getDecideNetwork(YouHuiActivity.this)) {
			new CurrencyTask("delShangJiaYHQ", param, wsh, YouHuiActivity.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(YouHuiActivity.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * One callback object for every CurrencyTask in this activity; each method receives the server
	 * method name, and successGetInfos branches on it.
	 */
	WebServicesHandler wsh = new WebServicesHandler(YouHuiActivity.this) {
		@Override
		public void netWorkError(Context context, String methodName) {
			// 网络无法访问提示
			if (dialog.isShowing())
				dialog.dismiss();
			Toast.makeText(YouHuiActivity.this, "请检查您的网络设置", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void noInfos(Context context, String methodName) {
			// 未获取到信息
			if (dialog.isShowing())
				dialog.dismiss();
			// type tells which page the empty result belongs to, so only that page switches to its
			// empty text.
			if (type == 0) {
				zanwu_sell1.setVisibility(View.VISIBLE);
				new_list.setVisibility(View.GONE);
			} else {
				zanwu_sell2.setVisibility(View.VISIBLE);
				history_list.setVisibility(View.GONE);
			}
		}

		@Override
		public void getDataError(Context context, String methodName) {
			// 数据异常
			if (dialog.isShowing())
				dialog.dismiss();
		}

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			// 成功获取信息
			if ("changeYHQFbzt".equals(methodName)) {
				del_list.clear();
				del_list = (List<Map<String, Object>>) connMap.get("connList");
				// Success is decided by the first reply row's flag alone; on "true" the page given
				// by type is fetched again.
				if (del_list != null && del_list.get(0).get("flag").equals("true")) {
					loadData(type);
				} else {
					Toast.makeText(YouHuiActivity.this, "修改失败，请重试！",
							Toast.LENGTH_SHORT).show();
				}
			} else if ("delShangJiaYHQ".equals(methodName)) {
				del_list.clear();
				del_list = (List<Map<String, Object>>) connMap.get("connList");
				if (del_list != null && del_list.get(0).get("flag").equals("true")) {
					// pos still indexes list here, the list this adapter was built with, so the
					// row is removed and the adapter told to redraw.
					list.remove(pos);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(YouHuiActivity.this, "删除失败，请重试！",
							Toast.LENGTH_SHORT).show();
				}
			} else if ("getYHList".equals(methodName)) {
				// The field is replaced by the response list, so the previous list object stays
				// intact for the adapter still showing it; if connList is absent the field becomes
				// null and later reads of list.get(pos) will fail.
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (dialog.isShowing())
					dialog.dismiss();
				if (list != null) {
					// A new adapter is built for each response and set on the page that type
					// names; 100 is the message code it uses with handler.
					adapter = new YouHuiAdapter(YouHuiActivity.this, list,
							handler, 100, type);
					if (type == 0) {
						new_list.setVisibility(View.VISIBLE);
						zanwu_sell1.setVisibility(View.GONE);
						new_list.setAdapter(adapter);
					} else {
						history_list.setVisibility(View.VISIBLE);
						zanwu_sell2.setVisibility(View.GONE);
						history_list.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				}
			}
			else if ("getDetailInformation".equals(methodName)) {
				//成功获取详情信息，接着获取表结构
				isHide = false;
				// Kept until the getTableFormation reply, which bundles these detail rows with the
				// table structure.
				list_value = (List<Map<String, Object>>) connMap.get("connList");
				
					String OPID = UtilTool.getUserStr(YouHuiActivity.this,"N_ROLEID");

					WebServicesMap servicesParameters = new WebServicesMap();
					servicesParameters.put("Integer", 88);//菜单id
					servicesParameters.put("String", OPID);//角色id
					
					// Overrides doInBackground to prefer a structure file named OPID_88 under the
					// download folder on external storage, and to ask the server only when that
					// file is missing, unreadable or empty.
					new CurrencyTask("getTableFormation", servicesParameters, wsh,
							YouHuiActivity.this) {
						@Override
						protected Map<String, Object> doInBackground(Void... args) {
							// With no connection the default map is returned without looking at
							// the cache.
							if (!getNetConnectStatus()) {
								return createDefaultMap();
							}
							// 优先读取本地缓存的表结构，缓存不可用时再请求网络
							String fileName ="OPID_"+88;
							TableVersionUtil vUtil = new TableVersionUtil();
							String SDCardRoot = null;
							if (SDCardUtil.checkSDCardPresent()) {
								SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
							}
							File XMLFile = new File(SDCardRoot+MapApps.SD_DOWNLOAD_DATA+fileName);
							if (!XMLFile.exists()) {
								// No cached file: fetch from the server; when currencyMessage.arg1
								// is 100001 the fetched map is returned at once, otherwise the
								// same map is returned at the end.
								currencyMap = getInfos();
								if(currencyMessage.arg1 == 100001)
								    return currencyMap;
						    }
							else
							{
								if (SDCardUtil.checkSDCardPresent()) {
									if (SDCardUtil.checkSDCardRead()) {
										String tblStr_xml = null;
										List listMaps = null;
										try {
											tblStr_xml = vUtil.readXMLFile(fileName);
										} catch (Exception e) {
											e.printStackTrace();
										}
										// A non-empty parse of the cached text replaces the
										// network call, and the map gets the same keys (connXML,
										// connList, methodName) the handler reads for
										// getTableFormation; a failed or empty parse falls back to
										// getInfos.
										if (tblStr_xml != null) {
											currencyMessage.arg1 = 100000;
											try {
												new JsonService();
												listMaps = JsonService.JsontoListMaps(tblStr_xml);
											} catch (Exception e) {
												e.printStackTrace();
											}
											if ((listMaps == null)|| (listMaps.size() == 0)) {
												currencyMap = getInfos();
												if(currencyMessage.arg1 == 100001)
												    return currencyMap;
										    }
											else
											{
												
												currencyMap.put("connXML",tblStr_xml);
												currencyMap.put("connList",listMaps);
												currencyMap.put("methodName","getTableFormation");	
											}
										} else {
											currencyMap = getInfos();
											if(currencyMessage.arg1 == 100001)
											    return currencyMap;
										}
									}
								}
						    }
							return currencyMap;
						}
					}.execute();
				
			}
			else if ("getTableFormation".equals(methodName)) {
				isHide = true;
				String newXML = (String) connMap.get("connXML");
				TableVersionUtil vUtil = new TableVersionUtil();
				String fileName = "OPID_"+88;
				String SDCardRoot = "";
				if (SDCardUtil.checkSDCardPresent()) {
					SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();				
				}
				File XMLFile = new File(SDCardRoot+MapApps.SD_DOWNLOAD_DATA+fileName);
				// The structure text is written to the cache only when no file exists yet; an
				// existing file is left as it is.
				if (!XMLFile.exists()) {
						
						try {
							vUtil.saveTableStr(fileName, newXML);
						} catch (IOException e) {
							e.printStackTrace();
						}
						
				}
                
                list_table = (List<Map<String, Object>>) connMap.get("connList");
				//判断数据的数量
				if (DealData.getData_T_V(list_table,list_value).size()==0) {//没数据
					Toast.makeText(YouHuiActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					
				} else {
					Intent intent = new Intent(YouHuiActivity.this,
							TableUpdate.class);
					Bundle bundle = new Bundle();
					List list_map = new ArrayList();
					// list_map carries the detail rows first and the structure rows second; FID
					// comes from list.get(pos) as it stands when this reply arrives.
					list_map.add(list_value);
					list_map.add(list_table);
					bundle.putParcelableArrayList("list_map", (ArrayList) list_map);
					bundle.putString("FID", list.get(pos).get("N_YHID").toString());// SourID
					bundle.putString("OP_ID", "88");// OP_ID
					bundle.putString("picture", "");// pic
					bundle.putString("tableName", "ini_yhq");// 表名
					bundle.putString("layerCode", "false");// 分层
					
					intent.putExtras(bundle);
					intent.setAction("yhq");
					startActivity(intent);
				}
			}
		}
	};
}
