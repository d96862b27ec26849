/*
 * Shows the item rows of one template (the N_MBID extra) fetched with the "getCai_new" web call,
 * and lets the user filter them by category, add, edit, delete and toggle each row's VALID flag.
 * Every request runs through a CurrencyTask that reports back to the shared handler wsh, which
 * branches on the method name and updates the adapter, the category maps or opens the next screen.
 * Fields such as position, FID and caiLeiId carry state from a user action to the reply that acts
 * on it. Changes set isChecked, which is returned to the caller with result code 890 when the
 * screen closes.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.model.ItemBean;
import com.gs.json.JsonService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.AsyncImageLoader;
import com.gs.util.FileCache2;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.SouBaoDBManager;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener in three roles: onTouch serves the back button, onItemLongClick the
 * item list and onClick the category label.
 */
public class CaiDanLieBiao extends Activity implements OnTouchListener,OnItemLongClickListener , OnClickListener{
	private LinearLayout caidan_add_ll;
	private ListView listView;
	private LinearLayout mainLL;
	private View currentView; //长按的Item
	/**
	 * Index of the last long-pressed row; the delete and getTableFormation replies read it, so
	 * they act on whichever row was long-pressed most recently.
	 */
	private int position;
	/**
	 * Rows read from a local table in onCreate; which table depends on MapApps.OP_ID_value_1.
	 */
	private List<Map<String,Object>> caiLeiList;
	/**
	 * Category id (as a String) to category name, built from caiLeiList and used to label rows and
	 * to build the dropdown names.
	 */
	private Map<String,Object> caiLeiMap;
	/**
	 * Category filter sent as the second request parameter; null on the first load and after
	 * returning from add or edit, and set from the dropdown choice. The handler rebuilds the
	 * dropdown data only while it is null, so a filtered reload keeps the full category list.
	 */
	private String caiLeiId;
	private TextView topTip;
	/**
	 * Template id from the launching intent, sent as the first parameter of every list request and
	 * passed on to the add and edit screens.
	 */
	private String n_mbid;
	private Button btn_save_address; //添加菜单总按钮
	//菜类List
	private ListView caileilist;
	/**
	 * Recreated each time the dropdown opens, over the current arraylist.
	 */
	private DishListAdapter listadapter;
	
	/**
	 * Category dropdown; it is non-null only while open, since every dismiss path and the dismiss
	 * listener reset it to null, and onClick uses that to avoid opening a second one.
	 */
	private PopupWindow popWindow;
	/**
	 * Dropdown content, inflated once in onCreate and reused for every new popWindow.
	 */
	private View view;
	/**
	 * Screen size in pixels, used to place the dropdown list.
	 */
	private int width,height;
	private TextView caidan_cailei;
    /**
     * Replaced by every initPopWindow call, so the delete confirmation takes over this field from
     * the action popup.
     */
    private PopupWindow popupWindow; //长按菜品后弹出的操作PopupWindow
    private String FID = ""; // 进入每个table的详细界面，table的id
	private TextView  topText;
	private LinearLayout back;
	private CaidanAdapter adapter;
	/**
	 * Category name to category id, holding only categories that occur in the loaded rows; turns
	 * the name chosen in the dropdown back into an id.
	 */
	private Map<String,String> caiLeiTempMap = new HashMap<String, String>();
	/**
	 * Distinct category names in first-seen order, the dropdown's data; entries are only appended,
	 * each name once thanks to the contains check.
	 */
	private List<String> arraylist = new ArrayList<String>();
	/**
	 * Kept as the text "true" or "false"; becomes "true" on an add or a successful delete and is
	 * handed back to the caller in the "isChecked" extra.
	 */
	private String isChecked = "false"; //判断商品数据是否有改动
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main);
		// Registers the activity with MapApps; onDestroy removes it again.
		MapApps.addActivity(this);
		
		
		
		topText = (TextView) findViewById(R.id.caidanliebiao);
		topText.setVisibility(View.VISIBLE);
		//添加按钮事件
		btn_save_address = (Button)findViewById(R.id.btn_save_address);
		btn_save_address.setVisibility(View.VISIBLE);

		// Starts the add screen with request code 789; onActivityResult reloads only if the add
		// screen also returns result code 789.
		btn_save_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(popWindow != null && popWindow.isShowing()){
					popWindow.dismiss();
					popWindow = null;
				}
				isChecked = "true";
				Intent intent = new Intent(CaiDanLieBiao.this,TableAdd.class);
				intent.putExtra("OP_ID", MapApps.OP_ID_value_9);
				intent.putExtra("tableName", MapApps.TABLE_NAME);
				intent.putExtra("layerCode", "false");
				intent.putExtra("caiDanLieBiao", "yes");
				intent.putExtra("N_MBID", n_mbid);
				startActivityForResult(intent, 789);
			}
		});
		
		// Only "1" and "62" load a category table; any other value leaves caiLeiList null,
		// caiLeiMap empty and every row's category label showing the text "null".
		if ("1".equals(MapApps.OP_ID_value_1)) {
			caiLeiList = SouBaoDBManager.getAreaInfos(CaiDanLieBiao.this, "select * from tbl_dic_caitype");
		}else if ("62".equals(MapApps.OP_ID_value_1)) {
			caiLeiList = SouBaoDBManager.getAreaInfos(CaiDanLieBiao.this, "select * from tbl_dangao_splb");
		}
		caiLeiMap = new HashMap<String, Object>();
		if (null!=caiLeiList && caiLeiList.size()>0) {
			for (int i = 0; i < caiLeiList.size(); i++) {
				// Keys are turned into strings so later lookups match whatever type the id column
				// has, e.g. id 3 is stored under "3".
				caiLeiMap.put(caiLeiList.get(i).get("N_CAILEIID")+"", caiLeiList.get(i).get("V_CAILEINAME"));
				
			}
		}
		// The list layout is inflated and placed inside main_tab_container of the shared main
		// layout, so ids are looked up in containLL or mainLL.
		mainLL=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.caidanliebiao, null);
		LinearLayout containLL =(LinearLayout)findViewById(R.id.main_tab_container);
		containLL.addView(mainLL);
		
		back = (LinearLayout) findViewById(R.id.maintop_button_fh);//返回按钮
		back.setVisibility(View.VISIBLE);
		// The back button is driven by onTouch rather than a click listener; it only finishes on
		// ACTION_UP.
		back.setOnTouchListener(CaiDanLieBiao.this);
		
		caidan_add_ll =(LinearLayout)containLL.findViewById(R.id.caidan_add_ll);
		
		listView =(ListView)containLL.findViewById(R.id.caidan_listView);

		listView.setOnItemLongClickListener(this);
		// A tap opens the read-only detail page for that row, passing its ID as FID; the long
		// press handled by onItemLongClick offers edit and delete instead.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(CaiDanLieBiao.this, DataDetailPage_new.class);
				Bundle bundle = new Bundle();
				bundle.putString("OP_ID", MapApps.OP_ID_value_9);
				bundle.putString("FID", adapter.listMap.get(position).get("ID")+"");
				bundle.putString("tableName", MapApps.TABLE_NAME);
				bundle.putString("layerCode", "false");
				bundle.putString("showdetailFlag", "yes");
				intent.putExtras(bundle);
				intent.setAction("caidan");
				startActivity(intent);
			}
		});
		
		//菜类筛选
		n_mbid = getIntent().getStringExtra("N_MBID");
		// The heading text comes straight from the launching intent's "topTip" extra and is passed
		// on again when opening the edit screen.
		topTip =(TextView)mainLL.findViewById(R.id.toptip);
		topTip.setText(getIntent().getStringExtra("topTip"));
		mainLL.findViewById(R.id.caidan_cailei).setOnClickListener(this);
		caidan_cailei =(TextView)containLL.findViewById(R.id.caidan_cailei);
		
		// Black at alpha 100 of 255 gives the dropdown a translucent dark backdrop over the list.
		view = LayoutInflater.from(this).inflate(R.layout.caileilistitem, null);
		view.setBackgroundColor(Color.BLACK);  
		view.getBackground().setAlpha(100);  //设置背景透明度  
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height=dm.heightPixels;
		caileilist =(ListView)view.findViewById(R.id.caileilistview);
		
		LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        // Insets the category list by 37.5% of the width on the left and 12.5% on the right; on a
        // 720 px wide screen that is 270 px and 90 px, leaving the list 360 px wide.
        p.setMargins((int) (0.375 * width), 0, (int) (0.125 * width), 0);
		caileilist.setLayoutParams(p);
		// Choosing a category closes the dropdown, maps the chosen name to its id through
		// caiLeiTempMap and reloads the rows filtered by that id.
		caileilist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popWindow.dismiss();
				popWindow = null;
				// DishListAdapter.getItem returns the name string, which is the key of
				// caiLeiTempMap.
				caiLeiId = caiLeiTempMap.get(listadapter.getItem(position));
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// 开启进度条
				ProgressUtil.show(CaiDanLieBiao.this,"正在加载商品信息，请稍候...");
				// Parameters are template id, category id, OP_ID_value_1 and an empty string, all
				// under the type tag "String".
				WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("String", n_mbid);
				servicesParameters.put("String", caiLeiId);
				servicesParameters.put("String", MapApps.OP_ID_value_1);
				servicesParameters.put("String", "");
				// Without a network the progress dialog is hidden and the network prompt screen
				// opens instead of the request.
				if (GetNetWork.getDecideNetwork(CaiDanLieBiao.this)) {
					new CurrencyTask("getCai_new", servicesParameters, wsh,
							CaiDanLieBiao.this) {
					}.execute();
				} else {
					ProgressUtil.hide();// 隐藏进度条
					Intent newIntent=new Intent(CaiDanLieBiao.this, NetworkPromptActivity.class);//进入网络设置界面
					startActivity(newIntent);// 启动Activity
				}
			}
		});
		
		// 开启进度条
		ProgressUtil.show(CaiDanLieBiao.this,"正在加载商品信息，请稍候...");
		// First load: caiLeiId is still null here, so the request is unfiltered and the reply also
		// builds the category dropdown data.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", n_mbid);
		servicesParameters.put("String", caiLeiId);
		servicesParameters.put("String", MapApps.OP_ID_value_1);
		servicesParameters.put("String", "");
		if (GetNetWork.getDecideNetwork(CaiDanLieBiao.this)) {
			new CurrencyTask("getCai_new",servicesParameters,wsh, CaiDanLieBiao.this) {
			}.execute();
		} else {
			ProgressUtil.hide();// 隐藏进度条
			Intent newIntent = new Intent(CaiDanLieBiao.this, NetworkPromptActivity.class);// 进入网络设置界面
			startActivity(newIntent);// 启动Activity
		}
	}
	
	/**
	 * A field initializer, so the handler exists before onCreate starts the first request; every
	 * request in this activity, including the adapter's toggle, reports to it.
	 */
	private WebServicesHandler wsh =new WebServicesHandler(this){
		// Detail values from the getDetailInformation reply, kept until the getTableFormation
		// reply pairs them with the table layout.
		private List<Map<String, Object>> list_value;

		@Override
		public void successGetInfos(Context context,Map<String, Object> connMap, String methodName) {
			List<Map<String, Object>> list =(List<Map<String, Object>>) connMap.get("connList");
			
			if("getCai_new".equals(methodName)){
				// A new adapter wraps the returned list each time, replacing the previous rows
				// entirely.
				adapter = new CaidanAdapter(CaiDanLieBiao.this, list);
				if( listView != null ){
					listView.setAdapter(adapter);
				}
				// Only an unfiltered load rebuilds the dropdown data; a filtered reply contains
				// only one category and would otherwise shrink the choices.
				if( caiLeiId == null ){
					//菜类名字为key，菜类Id为Value的Map
					caiLeiTempMap = new HashMap<String, String>();
					
					for (int i = 0; i < adapter.listMap.size(); i++) {
						// The row's category is converted to a string so it matches the string
						// keys of caiLeiMap; rows whose category is not in caiLeiMap add no
						// dropdown entry.
						String caileiId = "" + adapter.listMap.get(i).get("CAILEI");
						if(caiLeiMap.containsKey(caileiId)){
							caiLeiTempMap.put(caiLeiMap.get(caileiId).toString(),caileiId);
							
							//防止当一个菜类ID有多个菜名，导致重复添加ArrayList集合
							if (!arraylist.contains(caiLeiMap.get(caileiId).toString())) {
								arraylist.add(caiLeiMap.get(caileiId).toString());
							}
						}
					}
					
				}
			}else if("deleteCai_new".equals(methodName)){
				// The first reply row's "flag" decides success; on success the row at position
				// (the one long-pressed) is removed locally instead of reloading.
				if("true".equals(list.get(0).get("flag"))){
					Toast.makeText(CaiDanLieBiao.this, "删除成功！", Toast.LENGTH_LONG).show();
					isChecked = "true";
					adapter.listMap.remove(position);
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(CaiDanLieBiao.this, "删除失败！", Toast.LENGTH_LONG).show();
				}
			}else if("getDetailInformation".equals(methodName)){
				isHide = false;
				list_value = (List<Map<String, Object>>) connMap.get("connList");
				
				// Edit, second step: with the row's values stored, the table layout for
				// OP_ID_value_9 and the user's role is requested, and its reply opens the edit
				// screen.
				String n_roleid = UtilTool.getUserStr(CaiDanLieBiao.this,"N_ROLEID");
				WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("Integer", MapApps.int_OP_ID_value_9);
				servicesParameters.put("String", n_roleid);
				// This task overrides doInBackground so the layout comes from the cached file
				// OPID_9 on external storage when possible and from the network otherwise.
				new CurrencyTask("getTableFormation",servicesParameters, wsh,CaiDanLieBiao.this) {

					@Override
					protected Map<String, Object> doInBackground(Void... params) {
						if (!getNetConnectStatus()) {
							return createDefaultMap();
						}
						// 找到存放的xml文件位置
						String fileName = "OPID_9";
						TableVersionUtil vUtil = new TableVersionUtil();
						//获取sd卡下面文件的根目录
						String SDCardRoot = null;
						// With no card present SDCardRoot stays null and string concatenation
						// makes the path begin with the text "null".
						if (SDCardUtil.checkSDCardPresent()) {
							SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
						}
						File XMLFile = new File(SDCardRoot+MapApps.SD_DOWNLOAD_DATA+ fileName);
						String tblStr_xml = null;
						List<Map<String, Object>> listMaps = null;
						// No cached file: fetch over the network through getInfos.
						if (!XMLFile.exists()) {// 当本地文件不存在时
							// 获取网络数据
							currencyMap = getInfos();
							if (currencyMessage.arg1 == 100001) {
								return currencyMap;
							}
						}else {
							//检查sd卡是否存在且可读
							if (SDCardUtil.checkSDCardPresent() && SDCardUtil.checkSDCardRead()) {
								try {
									tblStr_xml = vUtil.readXMLFile(fileName);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								if (tblStr_xml != null ) { // 为空表示本地文件读取失败
									currencyMessage.arg1 = 100000;
									try {
										new JsonService();
										listMaps = JsonService.JsontoListMaps(tblStr_xml);
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									if( listMaps != null && listMaps.size() != 0 ){
										//成功获取到了XML中的List
										currencyMap.put("connXML", tblStr_xml);
										currencyMap.put("connList", listMaps);
										currencyMap.put("methodName", "getTableFormation");
									}else{ //如果listMaps文件没有解析出来的话
										// 获取网络数据
										currencyMap = getInfos();
										if (currencyMessage.arg1 == 100001) {
											return currencyMap;
										}
									}
								}else{
									// 获取网络数据
									currencyMap = getInfos();
									if (currencyMessage.arg1 == 100001) {
										return currencyMap;
									}
								}
							}
						}
						return currencyMap;
					}
					
				}.execute();
			}else if("getTableFormation".equals(methodName)){
				// Layout reply, whether from the network or the cache.
				isHide = true;
				String xmlStr = (String) connMap.get("connXML");
				TableVersionUtil vUtil = new TableVersionUtil();
				// 找到存放的xml文件位置
				String fileName = "OPID_9";
				String SDCardRoot = "";
				if( SDCardUtil.checkSDCardPresent() ){
					SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
				}
				File XMLFile = new File(SDCardRoot+MapApps.SD_DOWNLOAD_DATA+ fileName);
				//存储XML文件
				if (!XMLFile.exists()) {// 当本地文件不存在时
					try {
						vUtil.saveTableStr(fileName, xmlStr);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				List<Map<String, Object>> list_table = (List<Map<String, Object>>) connMap.get("connList");
				// The merged result is used only to check for emptiness; the edit screen receives
				// the two raw lists.
				List<ItemBean> list_data= DealData.getData_T_V(list_table, list_value);
				if(list_data.size()==0){
					Toast.makeText(CaiDanLieBiao.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(CaiDanLieBiao.this ,TableUpdate.class);
					Bundle bundle = new Bundle();
					// TableUpdate receives the detail values at index 0 and the table layout at
					// index 1 of "list_map".
					ArrayList bundlelist  = new ArrayList();
					bundlelist.add(list_value );
					bundlelist.add(list_table);
					bundle.putParcelableArrayList("list_map",bundlelist);
					bundle.putString("FID", FID);
					
					bundle.putString("OP_ID", MapApps.OP_ID_value_9);
					// The picture name is taken from the row at position, the row long-pressed
					// before choosing edit.
					bundle.putString("picture", adapter.listMap.get(position).get("PICNAME")+"");
					
					bundle.putString("tableName", MapApps.TABLE_NAME);
					bundle.putString("layerCode", "false");
					bundle.putString("caiDanLieBiao", "yes");
					bundle.putString("N_MBID", n_mbid);
					bundle.putString("topTip", getIntent().getStringExtra("topTip"));
					bundle.putString("isCaiDanLieBiao", "isCaiDanLieBiao");
					bundle.putString("ShangPinXiuGai", "ShangPinXiuGai");
					intent.putExtras(bundle);
					// Request code 789 makes onActivityResult refresh after a successful edit.
					startActivityForResult(intent, 789);
				}
			}else if("getCaiNew_new".equals(methodName)){
				// Single-row refresh after an edit: the row with the same ID is replaced in place,
				// e.g. rows [A,B,C] and reply B2 give [A,B2,B,C] after add, then [A,B2,C] after
				// removing index i+1.
				if( adapter.listMap != null ){
					for( int i = 0 ; i < adapter.listMap.size() ; i++ ){
						// IDs are compared with equals, so both sides must hold the same type for
						// a match.
						if( adapter.listMap.get(i).get("ID").equals(list.get(0).get("ID")) ){
							adapter.listMap.add(i, list.get(0));
							adapter.listMap.remove(i+1);
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}else if("updateGoogsState".equals(methodName)){
				List<Map<String,Object>> flagList = (List<Map<String, Object>>) connMap.get("connList");
				if( flagList != null ){
					"true".equals( flagList.get(0).get("flag"));
				}
			}
		}
		
		@Override
		public void noInfos(Context context,String methodName) {
			Toast.makeText(CaiDanLieBiao.this, "当前模板还未添加相关商品信息",Toast.LENGTH_LONG).show();
			if( adapter != null ){
				adapter.listMap.clear();
				adapter.notifyDataSetChanged();
			}
			
			//清空菜类标签
			if( caiLeiTempMap != null){
				caiLeiTempMap.clear();
			}
		}
		
		@Override
		public void netWorkError(Context context,String methodName){
			Toast.makeText(CaiDanLieBiao.this, "请检查您的网络设置",Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void getDataError(Context context, String methodName) {
			
		}
	};
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.caidan_add_ll:{
			if(popWindow != null && popWindow.isShowing()){
				popWindow.dismiss();
				popWindow = null;
			}

			// The touch is tested against the view's visible area, so lifting the finger outside
			// it only restores the idle look and does not open the add screen.
			Rect rr = new Rect();
			v.getLocalVisibleRect(rr);
			if (rr.contains((int) event.getX(), (int) event.getY())) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					((ImageView)v.findViewById(R.id.add_pic)).setImageResource(R.drawable.fendian_add);
					((TextView)v.findViewById(R.id.caidan_add)).setTextColor(getResources().getColor(R.color.dark_gray));
					isChecked = "true";
					Intent intent = new Intent(CaiDanLieBiao.this,TableAdd.class);
					intent.putExtra("OP_ID", MapApps.OP_ID_value_9);
					intent.putExtra("tableName", MapApps.TABLE_NAME);
					intent.putExtra("layerCode", "false");
					intent.putExtra("caiDanLieBiao", "yes");
					intent.putExtra("N_MBID", n_mbid);
					startActivityForResult(intent, 789);
					
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((ImageView)v.findViewById(R.id.add_pic)).setImageResource(R.drawable.fendian_add_selected);
					((TextView)v.findViewById(R.id.caidan_add)).setTextColor(getResources().getColor(R.color.orange));
				}
			} else {
				((ImageView)v.findViewById(R.id.add_pic)).setImageResource(R.drawable.fendian_add);
				((TextView)v.findViewById(R.id.caidan_add)).setTextColor(getResources().getColor(R.color.dark_gray));
			}
			break;
		}
			
		case R.id.maintop_button_fh:{// 点击上一页按钮
			if(popWindow != null && popWindow.isShowing()){
				popWindow.dismiss();
				popWindow = null;
			}
			// Finishing on UP only, after any open dropdown was closed by the earlier DOWN.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				
				Intent intent = new Intent(CaiDanLieBiao.this,GuanLiCaiDan.class);
				intent.putExtra("isChecked", isChecked);
				setResult(890, intent);
				finish();
				
			}
			break;
		}
		default:{
			if(popWindow != null && popWindow.isShowing()){
				popWindow.dismiss();
				popWindow = null;
			}
			break;
		}
		}
		return true;
	}
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 789, the code the add and edit screens are started with and must
        // return with.
        if( requestCode == 789 && resultCode == 789 ){
        	// 开启进度条
			ProgressUtil.show(CaiDanLieBiao.this,"加载中，请稍候...");
			// Reset to null so the refresh is unfiltered and a full reload rebuilds the dropdown
			// data.
			caiLeiId = null;
			WebServicesMap servicesParameters = new WebServicesMap();
			servicesParameters.put("String", n_mbid);
			servicesParameters.put("String", caiLeiId);
			if( data != null ){
				// A non-empty FID from the returning screen refreshes just that row with
				// "getCaiNew_new" (five parameters, FID third); otherwise, or with no result
				// intent, the whole list is reloaded with the four "getCai_new" parameters.
				if( data.getStringExtra("FID") != null && !"".equals( data.getStringExtra("FID") ) ){
					servicesParameters.put("String",data.getStringExtra("FID"));
					servicesParameters.put("String",MapApps.OP_ID_value_1);
					servicesParameters.put("String", "");
					if (GetNetWork.getDecideNetwork(CaiDanLieBiao.this)) {
						new CurrencyTask("getCaiNew_new",servicesParameters,wsh, CaiDanLieBiao.this) {
						}.execute();
					} else {
						ProgressUtil.hide();// 隐藏进度条
						Intent newIntent = new Intent(CaiDanLieBiao.this, NetworkPromptActivity.class);// 进入网络设置界面
						startActivity(newIntent);// 启动Activity
					}
				}else{
					servicesParameters.put("String", MapApps.OP_ID_value_1);
					servicesParameters.put("String", "");
					if (GetNetWork.getDecideNetwork(CaiDanLieBiao.this)) {
						new CurrencyTask("getCai_new", servicesParameters, wsh,
								CaiDanLieBiao.this) {
						}.execute();
					} else {
						ProgressUtil.hide();// 隐藏进度条
						Intent newIntent = new Intent(CaiDanLieBiao.this, NetworkPromptActivity.class);// 进入网络设置界面
						startActivity(newIntent);// 启动Activity
					}
				}
			}else{
				servicesParameters.put("String", MapApps.OP_ID_value_1);
				servicesParameters.put("String", "");
				if (GetNetWork.getDecideNetwork(CaiDanLieBiao.this)) {
					new CurrencyTask("getCai_new", servicesParameters, wsh,
							CaiDanLieBiao.this) {
					}.execute();
				} else {
					ProgressUtil.hide();// 隐藏进度条
					Intent newIntent = new Intent(CaiDanLieBiao.this, NetworkPromptActivity.class);// 进入网络设置界面
					startActivity(newIntent);// 启动Activity
				}
			}
        }
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// FID and position are stored for the edit and delete replies that arrive later; deleteId
		// is captured separately and its cast assumes the ID value is a String.
		FID = adapter.listMap.get(position).get("ID")+"";
		currentView = view;
		this.position = position;
		final String deleteId = (String) adapter.listMap.get(position).get("ID");
		
		// initPopWindow replaces popupWindow; listeners are attached to the returned view and it
		// is shown at the end of this method.
		View popupWindow_view = initPopWindow(R.layout.caidanliebiao_caozuo);
		//修改资源表
		popupWindow_view.findViewById(R.id.xiugaimingcheng).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit, first step: fetches the row's detail values; the reply stores them and
				// requests the table layout.
				String n_roleid = UtilTool.getUserStr(CaiDanLieBiao.this,"N_ROLEID");
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				ProgressUtil.show(CaiDanLieBiao.this,
						R.string.loading);
				WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("String", FID);
				servicesParameters.put("Integer", MapApps.int_OP_ID_value_9);
				servicesParameters.put("String", n_roleid);
				servicesParameters.put("Integer", 150);
				if (GetNetWork.getDecideNetwork(CaiDanLieBiao.this)) {
					new CurrencyTask("getDetailInformation",servicesParameters,wsh, CaiDanLieBiao.this) {

					}.execute();
				} else {
					ProgressUtil.hide();// 隐藏进度条
					Intent newIntent = new Intent(CaiDanLieBiao.this, NetworkPromptActivity.class);// 进入网络设置界面
					startActivity(newIntent);// 启动Activity
				}
			}
		});
		//删除菜品
		popupWindow_view.findViewById(R.id.shanchucitiao).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				View popupWindow_view = initPopWindow(R.layout.caidanliebiao_caozuo_shanchu);
				popupWindow_view.findViewById(R.id.add_tiJiao).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (null != popupWindow && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						ProgressUtil.show(CaiDanLieBiao.this, "正在删除，请稍候...");
						WebServicesMap servicesParameters = new WebServicesMap();
						// The request uses deleteId from the long press, while the success reply
						// removes the row at the position field.
						servicesParameters.put("String", deleteId);
						servicesParameters.put("String", MapApps.OP_ID_value_1);
						servicesParameters.put("String", "");
						if (GetNetWork.getDecideNetwork(CaiDanLieBiao.this)) {
							new CurrencyTask("deleteCai_new",servicesParameters, wsh, CaiDanLieBiao.this) {
							}.execute();
						} else {
							ProgressUtil.hide();// 隐藏进度条
							Intent newIntent = new Intent(CaiDanLieBiao.this,NetworkPromptActivity.class);
							startActivity(newIntent);
						}
						if (null != popupWindow && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						// Hides the soft keyboard.
						UtilTool.hiddeSoftInput(CaiDanLieBiao.this, v);
					}
				});
				popupWindow_view.findViewById(R.id.add_quXiao).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (null != popupWindow && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});
				// The confirmation is centred over the tab container, like the action popup.
				popupWindow.showAtLocation((View) findViewById(R.id.main_tab_container), Gravity.CENTER, 0, 0);
				
				
				
			}
		});
				
		// Returning true consumes the long press, so the item tap handler does not also fire.
		popupWindow.showAtLocation((View) findViewById(R.id.main_tab_container), Gravity.CENTER, 0, 0);
		// Returning true consumes the long press, so the item click does not also fire.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open dropdown first; only when none is open does it return isChecked with
		// result 890 and finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果按下的是返回键
			if(popWindow != null && popWindow.isShowing()){
				popWindow.dismiss();
				popWindow = null;
			}else{
				Intent intent = new Intent(CaiDanLieBiao.this,GuanLiCaiDan.class);
				intent.putExtra("isChecked", isChecked);
				setResult(890, intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 初始化泡泡框--PopupWindows
	 * @param layout 泡泡框所显示内容的布局资源ID
	 */
	public View initPopWindow(int layout) {
		// Builds a full-screen, focusable popup and stores it in popupWindow; callers attach
		// listeners to the returned view and show it themselves.
		View popupWindow_view = getLayoutInflater().inflate(layout, null,false);
		popupWindow_view.setBackgroundColor(Color.BLACK);  
		popupWindow_view.getBackground().setAlpha(100);  //设置背景透明度  
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 此属性是对整个PopupWindow的设置，而非单单是PopupWindow里面内容的背景设置
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 键盘弹出时调整布局大小
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return popupWindow_view;
	}
	
	@Override
	public void onClick(View v) {  
		switch (v.getId()) {
		case R.id.caidan_cailei:{
			
			// Only opens when no dropdown is open, since popWindow is null exactly when none is
			// showing.
			if(popWindow == null){
				popWindow = new  PopupWindow (view,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT,true);
		        popWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		        popWindow.setTouchable(true);
		        popWindow.setFocusable(true);
		        popWindow.setOutsideTouchable(true);
		        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		            public void onDismiss() {
		            	popWindow = null;
		            }
		        });
		        // Touches reaching the content root, i.e. not taken by the category list inside
		        // it, close the dropdown.
		        popWindow.getContentView().setOnTouchListener(new OnTouchListener() {
		            public boolean onTouch(View v, MotionEvent event) {
		            	popWindow.setFocusable(false);
		                //点击popupWindow消失  
		            	popWindow.dismiss();
		            	popWindow = null;
		                return true;  
		            }  
		        });  
		        // A fresh adapter over arraylist so the dropdown shows the names collected by the
		        // latest unfiltered load.
		        listadapter = new DishListAdapter(this, arraylist);		        
		        caileilist.setAdapter(listadapter);
		        // Anchored below the category label.
		        popWindow.showAsDropDown(caidan_cailei, 0, 0);
			}

			break;
		}
		}
	} 
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
			popWindow = null;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
	
	/**
	 * Binds each row of listMap; listMap is public because the handler replaces, removes and
	 * clears rows directly and then notifies.
	 */
	public class CaidanAdapter extends BaseAdapter {
		private Context context;
		private AsyncImageLoader asyncImageLoader; // 加载图片类。
		private Bitmap defaultBmp;
		public List<Map<String,Object>> listMap; // 这个是保存每个对象的数据的。
	
		/**
		 * Holds a row's views; the radio image and hint text are also stored as tags on
		 * relative_caidan so its click listener can reach them from the clicked view alone.
		 */
		public class ViewHolder {
			RelativeLayout relative_caidan;
			TextView tvcaodanyinchang;
			ImageView rb_caidanleibiao;
			ImageView caidan_image;
			TextView caidan_mingcheng;
			TextView caidan_jiage;
			TextView caidan_cailei;
		}
	
		public CaidanAdapter(Context context, List<Map<String,Object>> listMap) {
			this.context = context;
			this.listMap = listMap;
			asyncImageLoader = new AsyncImageLoader();
			//获得默认图片
			BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.nopic);
			if (bd != null) {
				defaultBmp = bd.getBitmap();
			}
		}
	
		@Override
		public int getCount() {
			if (listMap != null) {
				if (listMap.size() != 0) {
					return listMap.size();
				} else {
					return 0;
				}
			} else {
				return 0;
			}
		}
	
		@Override
		public Object getItem(int position) {
			// Returns the position, not the row; callers read adapter.listMap directly.
			return position;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.caidanliebiao_item, null);
				viewHolder.relative_caidan =(RelativeLayout)convertView.findViewById(R.id.relative_caidan);
				viewHolder.tvcaodanyinchang =(TextView)convertView.findViewById(R.id.tvcaodanyinchang);
				viewHolder.rb_caidanleibiao =(ImageView)convertView.findViewById(R.id.rb_caidanleibiao);
				//存放控件Tag 
				viewHolder.relative_caidan.setTag(R.id.radiobutton_view, viewHolder.tvcaodanyinchang);
				viewHolder.relative_caidan.setTag(R.id.image_view, viewHolder.rb_caidanleibiao);
				
				viewHolder.caidan_image =(ImageView)convertView.findViewById(R.id.caidan_image);
				viewHolder.caidan_mingcheng =(TextView)convertView.findViewById(R.id.caidan_mingcheng);
				viewHolder.caidan_jiage =(TextView)convertView.findViewById(R.id.caidan_jiage);
				viewHolder.caidan_cailei =(TextView)convertView.findViewById(R.id.caidan_cailei);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// VALID must be present in every row since toString() is called on it; "1" shows the
			// checked image and hides the hint, anything else the unchecked image and the hint.
			if( "1".equals( listMap.get(position).get("VALID").toString().trim() ) ){
				viewHolder.rb_caidanleibiao.setBackgroundResource(R.drawable.selector);
				viewHolder.relative_caidan.setTag(R.id.radiobutton, true);
				((TextView)viewHolder.relative_caidan.getTag(R.id.radiobutton_view)).setVisibility(View.GONE);
			}else{
				viewHolder.rb_caidanleibiao.setBackgroundResource(R.drawable.radio_uncheck);
				viewHolder.relative_caidan.setTag(R.id.radiobutton, false);
				((TextView)viewHolder.relative_caidan.getTag(R.id.radiobutton_view)).setVisibility(View.VISIBLE);
			}
			// The row ID is stored on the container so the toggle can send it without looking up
			// listMap.
			viewHolder.relative_caidan.setTag(R.id.caileiid, listMap.get(position).get("ID"));
			// A new listener per bind, so position always refers to the row currently shown.
			viewHolder.relative_caidan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int isValid = 0;
					// Toggles the state kept in the tag, updates the image and hint, and writes
					// VALID back to listMap so a rebind keeps the new state; the request sending
					// the ID and the new value 1 or 0 starts afterwards.
					if( (Boolean)v.getTag(R.id.radiobutton) ){
						((View)v.getTag(R.id.image_view)).setBackgroundResource(R.drawable.radio_uncheck);
						((View)v.getTag(R.id.radiobutton_view)).setVisibility(View.VISIBLE);
						v.setTag(R.id.radiobutton, false);
						listMap.get(position).put("VALID", 0);
					}else{ // 与上面恰恰相反。
						isValid = 1;
						((View)v.getTag(R.id.image_view)).setBackgroundResource(R.drawable.selector);
						((View)v.getTag(R.id.radiobutton_view)).setVisibility(View.GONE);
						v.setTag(R.id.radiobutton, true);
						listMap.get(position).put("VALID", 1);
					}
					WebServicesMap servicesParameters = new WebServicesMap();
					servicesParameters.put("String", v.getTag(R.id.caileiid).toString());
					servicesParameters.put("Integer", isValid);// 1有效，0无效
					// The local change stays even when no network is available and the request is
					// not sent.
					if (GetNetWork.getDecideNetwork(CaiDanLieBiao.this)) {
						new CurrencyTask("updateGoogsState",servicesParameters,wsh, CaiDanLieBiao.this) {
						}.execute();
					} else {
						Intent newIntent = new Intent(CaiDanLieBiao.this, NetworkPromptActivity.class);// 进入网络设置界面
						startActivity(newIntent);// 启动Activity
					}
				}
			});
		
			//菜品 主要信息
			viewHolder.caidan_mingcheng.setText("" + listMap.get(position).get("CAIMING"));
			viewHolder.caidan_jiage.setText("" + listMap.get(position).get("JIAGE"));
			// Category name from caiLeiMap; an unknown category shows the text "null".
			viewHolder.caidan_cailei.setText(""+caiLeiMap.get(""+listMap.get(position).get("CAILEI")));
			// String concatenation makes the value "null" rather than null when PICPATH is
			// missing; the tag keeps this raw value while "default" is passed to the loader.
			String imgUrl = "" + listMap.get(position).get("PICPATH");
			viewHolder.caidan_image.setTag(imgUrl);
			if( imgUrl == null || imgUrl.equals("") || "null".equals(imgUrl) ){
				imgUrl = "default";
			}
			
			// FileCache2 fills the image, with defaultBmp given as the fallback bitmap.
			FileCache2.initPhoto(viewHolder.caidan_image, imgUrl, defaultBmp, context,
					asyncImageLoader);
			
			return convertView;
		}
	
	}
	
	/**
	 * Lists the category names of the dropdown; getItem returns the name, which the selection
	 * handler maps back to an id.
	 */
	class DishListAdapter extends BaseAdapter {
		private List<String> list;
		private Context context;
		private LayoutInflater inflater;
		public DishListAdapter(Context context, List<String> list) {
			this.list = list;

			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return  list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position) ;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are reused through the holder tag, so only new rows inflate the layout.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.caileiitem, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.cailei);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(list.get(position));
			return convertView;
		}
		
		
		class ViewHolder{
			private TextView text;
		}
	
}
}
