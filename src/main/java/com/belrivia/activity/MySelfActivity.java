/*
 * Runs a home screen: a two-page ViewPager of FirstFragment pages with dot indicators, under a
 * header that shows the stored user's name and head image. onCreate prepares local category and
 * store data, the version update and the default avatar. onResume reloads the user fields from
 * UtilTool storage; when a user id exists, it asks the web service for the report status, and the
 * handler then stores those fields, rebuilds the pager and loads or fetches the head image. Every
 * web call runs through a CurrencyTask that reports to the shared handler wsh, which branches on
 * the method name. A getDetailInformation result chains into getTableFormation, whose table
 * structure is cached on the SD card and merged with the values to open TableUpdate.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.Fragment.FirstFragment;
import com.gs.UpdateVersion.UpdateMain;
import com.gs.adapter.MyFragmentPagerAdapter;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.AsyncImageLoader;
import com.gs.util.FileCache2;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;
import com.gs.util.VisitSQL;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MySelfActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Static, so the flag is shared by every instance; the timer task below resets it to false.
	 */
	private static Boolean isExit = false;
	/**
	 * Static flag that the timer task sets to true when it runs.
	 */
	private static Boolean hasTask = false;
	
	/**
	 * Instance counter that onCreate increments once, so it reads 1 after creation.
	 */
	private int count_f = 0;
	/**
	 * The user fields below start empty and are refilled from UtilTool storage in onResume; the
	 * status fields are also overwritten by the getShzt_SouBao result.
	 */
	private String user_id = "";
	private String dept_id = "";
	private String n_roleid = "";
	private String user_name = "";
	private String sjshzt = "";
	private String lssj = "";
	private String lssj_count = "";
	private String lssj_jp = "";
	private String lssj_qyid = "";
	private String sj_opid = "";
	private String dlCboxIfChecked = "";
	private String n_roleid_new = "";
	private String user_yqm = "";

	
	private Intent intent ;
	/**
	 * Replaced with a new map on each getSHZT or loadPersonal call, so parameters from one request
	 * never carry into the next.
	 */
	private WebServicesMap servicesParameters;

	
	private ImageView head_img_login;

	
	// 用于登录成功加载各种动态信息
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	LinearLayout imgLay;
	/**
	 * One indicator dot per entry in fragments, rebuilt by Init_Point.
	 */
	List<ImageView> imageViews;

	private List<Map<String, Object>> list;

	/**
	 * Preferences named MapApps.user_info_sj; editor writes to them and is used by the noInfos
	 * branch.
	 */
	private SharedPreferences settings;

	private SharedPreferences.Editor editor;
	
	private TextView user_name_value; // 用户姓名
	private VisitSQL visitSQL;

	
	private UpdateMain updataMain;


	
	private List<Map<String, Object>> list_table;
	/**
	 * Row values from getDetailInformation, kept until the later getTableFormation result merges
	 * them with list_table.
	 */
	private List<Map<String, Object>> list_value;
	
	private List<Map<String, Object>> list_sh;
	private List<ItemBean> listBean;
	
	AsyncImageLoader asyncImageLoader;
	/**
	 * Fallback bitmap handed to FileCache2.initPhoto when loading the head image.
	 */
	Bitmap defaultBmp;
	
 
	/**
	 * Single callback object for every CurrencyTask started here; each method compares methodName
	 * to decide which request it is answering.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(MySelfActivity.this, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
			// A failed status request still builds the pager, so the screen is never left without
			// pages.
			if("getShzt_SouBao".equals(methodName)){
				initView();
			}
		}

		public void noInfos(Context context, String methodName) {
			// With no status data, the pager is built and the stored and in-memory status fields
			// are cleared.
			if("getShzt_SouBao".equals(methodName)){
				initView();
				editor.putString("USER_SJSHZT","");
				editor.putString("USER_LSSJ","");
				editor.commit();
				sjshzt="";
				lssj="";
			}
		}
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			// First step of a two-step fetch: keep the values, then request the table structure
			// with parameters 20 and the role id.
			if ("getDetailInformation".equals(methodName)) {
				isHide = false ;
				list_value = (List<Map<String, Object>>) connMap.get("connList");
				WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("Integer", "20");
				servicesParameters.put("String", n_roleid);
				new CurrencyTask("getTableFormation", servicesParameters, wsh,
						MySelfActivity.this) {
					@Override
					protected Map<String, Object> doInBackground(Void... params) {
						// 调用接口，获得数据
						if (!getNetConnectStatus()) {
							// Without a connection, the task skips both the cache and the network
							// and returns its default map.
							return createDefaultMap();
						} else {
							// 检查OPID_20的数据结构文件是否存在
							String fileName = "OPID_" + 20;
							Boolean fileIsExist = false;
							TableVersionUtil vUtil = new TableVersionUtil();
							String SDCardRoot = null;
							if (SDCardUtil.checkSDCardPresent()) {// 检测SD卡是否存在
								SDCardRoot = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath();
							}
							File XMLFile = new File(SDCardRoot
									+ MapApps.SD_DOWNLOAD_DATA + fileName);// 拼装文件存储位置及名称

							List<Map<String, Object>> listMaps = null;
							String tblStr_xml = null;
							fileIsExist = XMLFile.exists();
							if (fileIsExist == false) {
								// No cached structure, so fetch it from the service; arg1 100001
								// makes the task return that map at once.
								currencyMap = getInfos();
								if (currencyMessage.arg1 == 100001) {
									return currencyMap;
								}
							} else {
								if (SDCardUtil.checkSDCardPresent()
										&& SDCardUtil.checkSDCardRead()) {// 检测SD卡存在且能够读取
									try {
										tblStr_xml = vUtil.readXMLFile(fileName);// 参数为xml名字，不需要后缀.xml
									} catch (Exception e1) {
										e1.printStackTrace();
									}

									if (tblStr_xml != null) {
										// Marks the cached read as a success before parsing.
										currencyMessage.arg1 = 100000;
										try {
											JsonService jsons = new JsonService();
											listMaps = jsons
													.JsontoListMaps(tblStr_xml);
										} catch (Exception e) {
											e.printStackTrace();
										}
										// An unparsable or empty cache counts as missing and falls
										// back to the network fetch.
										if (listMaps == null
												|| listMaps.size() == 0) {
											currencyMap = getInfos();
											if (currencyMessage.arg1 == 100001) {
												return currencyMap;
											}
										} else {
											// Fills the map with the same keys a network result
											// carries, including methodName, so the handler's
											// getTableFormation branch processes cached and fresh
											// data alike.
											currencyMap
													.put("connXML", tblStr_xml);
											currencyMap
													.put("connList", listMaps);
											currencyMap.put("methodName",
													"getTableFormation");
										}
									} else {
										currencyMap = getInfos();
										if (currencyMessage.arg1 == 100001) {
											return currencyMap;
										}
									}
								}
							}
						}
						return currencyMap;
					}
				}.execute();
			} else if ("getTableFormation".equals(methodName)) {
				isHide = true ;
				// 获取OPID_20的方法
				String sstrXMl = (String) connMap.get("connXML");
				TableVersionUtil vUtil = new TableVersionUtil();
				String fileName = "OPID_" + 20;
				String SDCardRoot = "";
				if (SDCardUtil.checkSDCardPresent()) {// 检测SD卡是否存在
					SDCardRoot = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
				}
				File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA
						+ fileName);
				// The structure is written to the SD card only when no cached copy exists, so an
				// existing file is never overwritten here.
				if (!XMLFile.exists()) {
					try {
						vUtil.saveTableStr(fileName, sstrXMl);// 取得数据后保存到SD卡中
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				list_table = (List<Map<String, Object>>) connMap.get("connList");
				// 处理获取单值列表
				listBean = DealData.getData_T_V_New(list_table, list_value);
				if (listBean.size() == 0) {
					Toast.makeText(MySelfActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				} else {
					String local_file_name = null;
					Intent intent = new Intent(MySelfActivity.this,TableUpdate.class);
					Bundle bundle = new Bundle();
					// The value list and then the table list go into one ArrayList, in that order,
					// under the key "list_map".
					ArrayList bundlelist = new ArrayList();
					bundlelist.add(list_value);
					bundlelist.add(list_table);
					bundle.putParcelableArrayList("list_map", bundlelist);
					bundle.putString("FID", lssj_qyid);
					bundle.putString("OP_ID", MapApps.OP_ID_value_20);
					bundle.putString("tableName", "ini_sjsq_qy");
					bundle.putString("layerCode", "false");
					// local_file_name is still null at this point, so the "name" extra is null.
					bundle.putString("name", local_file_name);

					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else if ("getShzt_SouBao".equals(methodName)) {
				list_sh = (List<Map<String, Object>>) connMap.get("connList");
				if (list_sh == null) {
					Toast.makeText(MySelfActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
				} else {
					// Each row overwrites the same fields and preferences and rebuilds the pager,
					// so with several rows the last one wins; an empty list skips initView
					// entirely.
					for (int i = 0; i < list_sh.size(); i++) {
						sjshzt = (String) list_sh.get(i).get("v_sqzt");
						lssj = (String) list_sh.get(i).get("n_lssj");
						lssj_count = (String) list_sh.get(i).get("n_lsdsl");
						// A missing or zero count is replaced with 100; for example, "0" becomes
						// "100" and "25" stays "25".
						if(lssj_count==null||"".equals(lssj_count)||"null".equals(lssj_count)||"0".equals(lssj_count)){
							lssj_count = "100";
						}
						lssj_jp = (String) list_sh.get(i).get("n_qymcjp");
						lssj_qyid = (String) list_sh.get(i).get("n_qyid");
						sj_opid = (String) list_sh.get(i).get("op_id");
						n_roleid_new = (String) list_sh.get(i).get("n_roleid_new");
						// 登陆数据上报状态储存
						UtilTool.storeUser(MySelfActivity.this,"SJSHZT",sjshzt);// 保存试用数据上报的状态
						UtilTool.storeUser(MySelfActivity.this,"LSSJ",lssj);
						UtilTool.storeUser(MySelfActivity.this,"LSSJ_COUNT",lssj_count);
						UtilTool.storeUser(MySelfActivity.this,"LSSJ_JP",lssj_jp);
						UtilTool.storeUser(MySelfActivity.this,"LSSJ_QYID",lssj_qyid);
						UtilTool.storeUser(MySelfActivity.this,"SJ_OPID",sj_opid);
						UtilTool.storeUser(MySelfActivity.this,"N_ROLEID",n_roleid_new);
						initView();
					}
				}
				// The head image comes from the stored URL when there is one; otherwise
				// loadPersonal fetches it, and the getDetailInformation_souBao branch stores it.
				if(UtilTool.getUserStr(MySelfActivity.this, "head_url")==null||"".equals(UtilTool.getUserStr(MySelfActivity.this, "head_url"))){
					loadPersonal() ;
				}else{
					FileCache2.initPhoto(head_img_login, UtilTool.getUserStr(MySelfActivity.this, "head_url"),defaultBmp,context,asyncImageLoader);
				}
			} else if ("getDetailInformation_souBao".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				if(list != null){
					// Only the first row is read; PICNAME may hold several names joined by '#',
					// and only the part before the first '#' is kept, so "a.jpg#b.jpg" yields
					// "a.jpg".
					String head_url = list.get(0).get("PICNAME").toString();
					if(head_url!=null&&!"".equals(head_url)&&!"null".equals(head_url)){
						head_url = list.get(0).get("PICNAME").toString().split("#")[0];
					}
					// An empty or "null" picture name is stored as "default", so the next status
					// result takes the stored-URL path instead of fetching again.
					if(head_url==null||head_url.equals("null")||head_url.equals("")){
						head_url = "default";
					}
					UtilTool.storeUser(MySelfActivity.this, "head_url", head_url);
					FileCache2.initPhoto(head_img_login, head_url,  defaultBmp,context,asyncImageLoader);
				}

			}
		}

		public void getDataError(Context context, String methodName) {
			// A data error on the status request still builds the pager, as in netWorkError.
			if("getShzt_SouBao".equals(methodName)){
				initView();
			}
		}
	};

	Timer tExit = new Timer();
	/**
	 * When run, the task clears the exit flag and records that the timer has fired.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false; // 取消退出
			hasTask = true; // 标记已经执行定时器
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		RelativeLayout main_tab_top = (RelativeLayout)findViewById(R.id.main_tab_top);

		// The top tab bar from the main layout is not used on this screen.
		main_tab_top.setVisibility(View.GONE);
		
		// Registered with MapApps here and removed in onDestroy.
		MapApps.addActivity(this);
		
		count_f ++ ;
 
		// 用于试用数据上报
		settings = getSharedPreferences(MapApps.user_info_sj, Activity.MODE_PRIVATE);
		editor = settings.edit();
		
		intent = getIntent();
		
		// 初始化分类及商店数据
		if (visitSQL == null) {
		    SharedPreferences sp = this.getSharedPreferences(MapApps.localCity,Context.MODE_PRIVATE);
			String user_sx = sp.getString("shiId","");
			visitSQL = new VisitSQL();

			visitSQL.initCategoryData(MySelfActivity.this);
			visitSQL.initStoreData(user_sx,MySelfActivity.this);
		}
		
		// 版本更新
		if (updataMain == null){
			updataMain = new UpdateMain();
			updataMain.Update(this);
		}
		
		// 默认的图标
		asyncImageLoader = new AsyncImageLoader();
		Drawable draw = getApplication().getResources().getDrawable(R.drawable.user_head);
		// The cast assumes the user_head resource is a bitmap drawable.
		BitmapDrawable bd = (BitmapDrawable) draw;
		defaultBmp = bd.getBitmap();
		
		// 找出控件
		findView();
	}
 
	public void findView() {
		// Inflated without a parent and then added to main_tab_container, so head_img and
		// user_name can be found only after addView.
		LinearLayout layoutView =(LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_main, null);
		LinearLayout linearLayout= (LinearLayout) findViewById(R.id.main_tab_container);
		linearLayout.setBackgroundColor(getResources().getColor(R.color.gouwuche_gray));
		linearLayout.addView(layoutView);
		head_img_login = (ImageView)findViewById(R.id.head_img);
		user_name_value = (TextView)findViewById(R.id.user_name);
		head_img_login.setOnClickListener(this);
	}
	
	/**
	 * 控件的点击事件
	 */
	public void onClick(View v) {
		Intent in = null;
		switch(v.getId()){
		case R.id.head_img:
			// A stored user id opens the personal data screen with id, role and department;
			// otherwise the login screen opens.
			if(user_id != null&&!"".equals(user_id)){
				in = new Intent(this,PersonalDataActivity.class);
				in.putExtra("id", user_id);
				in.putExtra("n_id", n_roleid);
				in.putExtra("d_id", dept_id);
				startActivity(in);
			}else{
				Intent int_login = new Intent(this, Login.class);
				startActivity(int_login);
			}
			break;
		}
	}
	
	/**
	 * 用户数据状态改变，重新加载页面，判断状态，上报各功能
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Everything is reloaded on each resume, so a login or logout done on another screen shows
		// up when the user returns.
		user_name = UtilTool.getUserStr(MySelfActivity.this, "my_user_name");
		user_id = UtilTool.getUserStr(MySelfActivity.this, "USER_ID");
		dept_id = UtilTool.getUserStr(MySelfActivity.this, "DEPT_ID");
		n_roleid = UtilTool.getUserStr(MySelfActivity.this, "N_ROLEID");
		user_yqm = UtilTool.getUserStr(MySelfActivity.this, "V_EXTENSIONID");

		if (user_name != null&&!"".equals(user_name)) {
			user_name_value.setText(user_name);
		}else{
			user_name_value.setText("您还没有登录，请先登录");
			head_img_login.setImageResource(R.drawable.user_head_bg_login);
		}
		
		// With a user, the pager is built in the status callback; without one, it is built here
		// directly.
		if(user_id != null&&!"".equals(user_id)){
			getSHZT();
		}else{
			initView() ;
		}
		
		// Runs right after getSHZT starts and reads the values stored earlier; the asynchronous
		// result rewrites them later.
		getUserInfo();
		
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageStart("首页");
			MobclickAgent.onResume(this);
		}
	}
	
	/**
	 * 初始化view
	 */
	private void initView(){
		pager = (ViewPager)findViewById(R.id.first_viewPager);

		// Two fixed pages built with arguments 1 and 2; the list is cleared so it does not grow on
		// repeated calls.
		fragments.clear();
		FirstFragment item0 = FirstFragment.getFragment(1);
		fragments.add(item0);
		fragments.add(FirstFragment.getFragment(2));

		imgLay = (LinearLayout) findViewById(R.id.bottom_guide);
		Init_Point();
		// A new adapter is set on every call and the pager returns to the first page.
		pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// draw_Point updates dots from index 1 up; dot 0 is set here. For example, pos 1
				// makes dot 1 d22 and dot 0 d11.
				draw_Point(pos);
				if (pos != 0) {
					imageViews.get(0).setImageResource(R.drawable.d11);
				} else {
					imageViews.get(0).setImageResource(R.drawable.d22);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageEnd("首页");
			MobclickAgent.onPause(this);
		}
	}

	public void Init_Point() {
		imageViews = new ArrayList<ImageView>();
		// Old dots are removed first so rebuilding does not stack indicators; each dot is 10 by 10
		// with 8 on each side, and only the first starts highlighted (d22).
		imgLay.removeAllViews();
		for (int i = 0; i < fragments.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			imageView.setImageResource(R.drawable.d11);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(10, 10));
			layoutParams.leftMargin = 8;
			layoutParams.rightMargin = 8;
			imgLay.addView(imageView, layoutParams);
			if (i == 0) {
				imageView.setImageResource(R.drawable.d22);
			}
			imageViews.add(imageView);

		}
	}

	public void draw_Point(int index) {
		// Starts at 1 because onPageSelected sets dot 0 itself.
		for (int i = 1; i < imageViews.size(); i++) {
			if (index == i) {
				imageViews.get(i).setImageResource(R.drawable.d22);
			} else {
				imageViews.get(i).setImageResource(R.drawable.d11);
			}
		}
	}

	private ViewPager pager;
	
	/**
	 * 获取上报状态键值对，判断状态
	 */
	private void getUserInfo(){
		// Refreshes the in-memory status fields from storage; these are the keys the
		// getShzt_SouBao branch writes.
		sj_opid = UtilTool.getUserStr(MySelfActivity.this, "SJ_OPID");
		lssj_qyid = UtilTool.getUserStr(MySelfActivity.this, "LSSJ_QYID");
		sjshzt = UtilTool.getUserStr(MySelfActivity.this, "SJSHZT");
	}
	
	/**
	 * 获取客户资料数据上报状态
	 */
	public synchronized void getSHZT(){
		// Shows the progress dialog, then sends the user id, department id and role id in that
		// order as String parameters.
		ProgressUtil.show(this, R.string.loading);
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", n_roleid);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getShzt_SouBao",servicesParameters, wsh,MySelfActivity.this) {
			}.execute();
		} else {
			// Offline, no request is made: the network prompt opens and the dialog is hidden at
			// once.
			Intent intent = new Intent(MySelfActivity.this,NetworkPromptActivity.class);
			startActivity(intent);
			ProgressUtil.hide();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 123 is handled; the category ids are stored, and the two name extras
		// are read but not used.
		if (resultCode == 123) {
			String dl_idStr = data.getStringExtra("dl_idStr");
			data.getStringExtra("dl_nameStr");
			String xl_idStr = data.getStringExtra("xl_idStr");
			data.getStringExtra("xl_nameStr");
			String op_id_lb = data.getStringExtra("op_id_lb");
			String tablename = data.getStringExtra("tablename");
			String layerCode = data.getStringExtra("layerCode");
			
			UtilTool.storeString(MySelfActivity.this,"dl_idStr",dl_idStr);
			UtilTool.storeString(MySelfActivity.this,"xl_idStr",xl_idStr);
			// A missing, empty or "null" op id shows a toast and returns early, so
			// super.onActivityResult is not called in that case.
			if (op_id_lb == null || "".equals(op_id_lb)||"null".equals(op_id_lb)) {
				Toast.makeText(MySelfActivity.this, "该表暂时不支持添加数据",Toast.LENGTH_SHORT).show();
				return;
			}else{
				Intent intent3 = new Intent(MySelfActivity.this, TableAdd.class);
				intent3.putExtra("OP_ID", op_id_lb);
				intent3.putExtra("tableName", tablename);
				intent3.putExtra("layerCode", layerCode);
				intent3.putExtra("CATEGORY", "");
				intent3.putExtra("NAME", "");
				// Opens TableAdd in add mode with empty category and name.
				intent3.putExtra("FLAG_ADD", "true");
				startActivity(intent3);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
	protected void onDestroy() {
    	// Unregisters from MapApps before the superclass teardown runs.
    	MapApps.removeActivity(this);
		super.onDestroy();
	}
    
	public boolean onKeyDown(int keyCode, KeyEvent event){
		 
		// For the first, non-repeated back press, the method returns false without calling
		// super.onKeyDown; any other key, or a repeat, falls through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
		
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 加载用户信息
	 */
	private synchronized void loadPersonal() {
		// Requests the user's details with the user id, the number 55, the role id and the number
		// 70, in that order; the getDetailInformation_souBao branch of wsh stores and shows the
		// head image.
		ProgressUtil.show(this,R.string.loading);
		servicesParameters = new WebServicesMap();
		// 参数用户ID
		servicesParameters.put("String", user_id);
		servicesParameters.put("Integer", 55);
		servicesParameters.put("String", n_roleid);
		servicesParameters.put("Integer", 70);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getDetailInformation_souBao",servicesParameters, wsh, this) {
			}.execute();
		} else {
			// Offline, the dialog is hidden and the network prompt opens instead.
			ProgressUtil.hide();
			Intent intent = new Intent(this,NetworkPromptActivity.class);
			startActivity(intent);
		}


	}
	
	
}
