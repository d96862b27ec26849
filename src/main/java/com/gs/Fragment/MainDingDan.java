/*
 * Shows a seller's orders in a three-page ViewPager, where each page is an XListView with
 * pull-to-refresh and load-more. All three pages share one backing list, mai2_listMap, and one
 * paging state: page, ddztId, isClear and is_load_flag. getSjddxx, update_ddzt and getSjddxxCount
 * start a CurrencyTask, and every reply goes to the shared handler wsh. wsh dispatches on the
 * service method name to fill the adapter for the current ddztId, update the tab count labels, or
 * roll back page on failure. The order type chosen on the two top tabs is stored under "WAIMAI"
 * and read back into every list and count request. onCreateView must run before onResume or any
 * click, because the views used there are created in it.
 */
package com.gs.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.DingDanAdapter2;
import com.gs.adapter.DingDanMonthPagerAdapter;
import com.gs.adapter.OverDingDanAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.DateFormateUtil;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.XListView;
import com.gs.view.XListView.IXListViewListener;
import com.belrivia.activity.DingDanXingQing;
import com.belrivia.activity.MainTabActivity_NEW;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.NetworkPromptActivity;
import com.belrivia.activity.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the tab labels and the refresh button. It is also the
 * IXListViewListener of all three lists, so a pull on any page reaches the same onRefresh and
 * onLoadMore.
 */
public class MainDingDan extends Fragment implements OnClickListener, IXListViewListener{


	/**
	 * Stays "1" in the shown code. It is passed to the adapters and requests, and the search text
	 * is read only while it equals "1".
	 */
	private String mmlx="1";
	/**
	 * Index of the last page reported by onPageSelected. When no user is logged in, onResume
	 * reloads directly only if this is 0.
	 */
	private int fragmentNO;
	private LinearLayout maintop_dd_search;
	private EditText maintop_edt_search;
	private Button maintop_btn_search;
	private Button shuaXinBtn;
	
	private LinearLayout mainLayout;
	private TextView zanwu_sell1,zanwu_sell2,zanwu_sell3,radio_xz,randio_yjd,radio_ywc,radio_waimai, radio_diannei;
	private XListView selllist1,selllist2,selllist3;

	private DingDanAdapter2 dingDanAdapterSell1;
	private OverDingDanAdapter dingDanAdapterSell2,dingDanAdapterSell3;
	
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private int offset;// 动画图片偏移量
	private ImageView cursor;// 动画图片
	
	/**
	 * Zero-based page number sent to the list service. onLoadMore increments it, while refreshes
	 * and tab or page switches reset it to 0. Every failure or empty reply steps it back by one,
	 * so the same page is asked for again on the next load-more.
	 */
	private int page = 0;
	private String user_id = "",dept_id = "";
	private String n_roleid = "";
	private String month_type = "";
	private Activity context;
	/**
	 * Holds the connList of the latest list or count reply. The list reply's rows are copied into
	 * mai2_listMap.
	 */
	private List<Map<String, Object>> list_ddxx = new ArrayList<Map<String, Object>>();
	/**
	 * One list serves all three pages; whichever list ddztId names receives it. Item clicks on
	 * every page index into this list.
	 */
	public List<Map<String, Object>> mai2_listMap = new ArrayList<Map<String, Object>>();
	private AlertDialog dialog;
	private LinearLayout sellview1,sellview2,sellview3;
	private LinearLayout layout_waimai;
	/**
	 * Only ever "1", "9" or "8", set by onPageSelected for pages 0, 1 and 2. It picks both the
	 * filter sent to the service and the list that receives the reply.
	 */
	private String ddztId = "1";
	/**
	 * While true, the next list reply replaces mai2_listMap instead of appending to it.
	 * successGetInfos sets it back to false after one use.
	 */
	private boolean isClear = false;
	/**
	 * Set in onResume to 1 when the stored "ddState" is "1", and to 0 otherwise. It is used as a
	 * pager index.
	 */
	public int ddState;
	/**
	 * Set by onPageSelected. The first qualifying onResume skips its own load when a page
	 * selection has already loaded, and clears this flag.
	 */
	private boolean isClick;
	/**
	 * False after onCreateView. The first onResume that reloads sets it to true, and from then on
	 * every such onResume reloads unconditionally.
	 */
	private boolean isRefresh;
	
	private ArrayList<View> mListviews2;
	private ViewPager vp_mj_order_sell;
	
	/**
	 * isdianwai and isdiannei step the count replies through the two-request sequence in
	 * successGetInfos.
	 */
	private boolean isdianwai = true;
	private boolean isdiannei = false;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The Activity is kept here because view creation, requests and the handler callbacks all
		// use it as their Context.
		context = activity;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main, null);
		if("dingdanbcjj".equals("dingdanbcj")){
			UtilTool.storeString(context,"WAIMAI","1");
		}else{
			// Each view creation resets the stored order type: "2" for the APP_GSKJ_LPDC project,
			// "1" otherwise.
			if(MapApps.Project.equals("APP_GSKJ_LPDC")){
				UtilTool.storeString(context,"WAIMAI","2");
			}else{
				UtilTool.storeString(context,"WAIMAI","1");
			}
		}
		// The user, dept and role ids must be loaded before any request is built from them.
		getUser();
		isRefresh = false;
		isClick = false;
		sellFindView(view);
		// Keeps the soft keyboard hidden while the search field is on screen.
		context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		vp_mj_order_sell.setCurrentItem(0);
		return view;
	}
	
	/**
	 * Reads the ids from stored user data. onResume calls it again, so a login made elsewhere is
	 * picked up before the reload.
	 */
	private void getUser(){
		user_id = UtilTool.getUserStr(context,"USER_ID");
		dept_id = UtilTool.getUserStr(context,"DEPT_ID");
		n_roleid = UtilTool.getUserStr(context,"N_ROLEID");
	}

	/**
	 * initImagView2 must run before initViewPager2. The page listener created there computes its
	 * step, one, from offset and bmpW at construction, and both would still be 0 if the order were
	 * swapped.
	 */
	private void sellFindView(View view){
		maintop_dd_search = (LinearLayout) view.findViewById(R.id.maintop_dd_search);
		maintop_dd_search.setVisibility(View.VISIBLE);
		maintop_edt_search = (EditText) view.findViewById(R.id.maintop_edt_search);
		maintop_btn_search = (Button) view.findViewById(R.id.maintop_btn_search);
		
		maintop_btn_search.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String address = "";
				// Search uses the typed text as an address filter. Empty text only shows a toast.
				// Otherwise the current page reloads from page 0, replacing the list, with no
				// month filter.
				if(mmlx.equals("1")){
					address = maintop_edt_search.getText().toString().trim();
				}
				if(address.equals("")){
					Toast.makeText(context, "请输入地址", Toast.LENGTH_SHORT).show();
				}else{
					page = 0;
					isClear = true;
					getSjddxx(page,ddztId,address,null);
				}
			}
			
		});
		shuaXinBtn = (Button)view.findViewById(R.id.btn_shuaxin);
		shuaXinBtn.setOnClickListener(this);

		mainLayout = (LinearLayout) view.findViewById(R.id.main_tab_container);
		mainLayout.setBackgroundColor(getResources().getColor(R.color.mise));
		// dingdan2 holds the tab labels, the cursor image and the pager, and the init methods
		// below look them up in it.
		LinearLayout dingDangLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dingdan2,null);
		mainLayout.addView(dingDangLayout);

		initTextView2(dingDangLayout);
		initImagView2(dingDangLayout);
		initViewPager2(dingDangLayout);
	}
	
	//初始化viewpager响应事件
	private void initViewPager2(LinearLayout dingDangLayout) {
		vp_mj_order_sell = (ViewPager) dingDangLayout.findViewById(R.id.vp_mj_order);
		LayoutInflater inflater = context.getLayoutInflater();
		inflater = LayoutInflater.from(context);
		// Each page layout holds one XListView and one empty-state TextView. noInfos shows the
		// TextView when page 0 comes back empty.
		sellview1 = (LinearLayout)inflater.inflate(R.layout.sellorder_listview, null);
		sellview2 = (LinearLayout)inflater.inflate(R.layout.sellorder_listview1, null);
		sellview3 = (LinearLayout)inflater.inflate(R.layout.sellorder_listview2, null);
		selllist1 = (XListView) sellview1.findViewById(R.id.dingDanList_sell);
		zanwu_sell1 = (TextView) sellview1.findViewById(R.id.zanwu_sell);
		selllist2 = (XListView) sellview2.findViewById(R.id.dingDanList_sell1);
		zanwu_sell2 = (TextView) sellview2.findViewById(R.id.zanwu_sell1);
		selllist3 = (XListView) sellview3.findViewById(R.id.dingDanList_sell2);
		zanwu_sell3 = (TextView) sellview3.findViewById(R.id.zanwu_sell2);
		//a.初始化
		dingDanAdapterSell1 = new DingDanAdapter2(context,mmlx);
		dingDanAdapterSell2 = new OverDingDanAdapter(context,mmlx);
		dingDanAdapterSell3 = new OverDingDanAdapter(context,mmlx);
		//b.适配
		selllist1.setAdapter(dingDanAdapterSell1);
		selllist2.setAdapter(dingDanAdapterSell2);
		selllist3.setAdapter(dingDanAdapterSell3);
		
		// Enables both pull gestures. Because this fragment is the listener, a pull on any list
		// calls onRefresh or onLoadMore here.
		selllist1.setPullLoadEnable(true);
		selllist1.setPullRefreshEnable(true);
		selllist1.setXListViewListener(this);
		selllist1.setHeadViewVisible(true);
		selllist1.setIsHasData(true);
		
		selllist2.setPullLoadEnable(true);
		selllist2.setPullRefreshEnable(true);
		selllist2.setXListViewListener(this);
		selllist2.setHeadViewVisible(true);
		selllist2.setIsHasData(true);
		
		selllist3.setPullLoadEnable(true);
		selllist3.setPullRefreshEnable(true);
		selllist3.setXListViewListener(this);
		selllist3.setHeadViewVisible(true);
		selllist3.setIsHasData(true);
		
		// onScroll hides the footer and marks "no more data" when every item fits on screen and
		// there are more than two. For example, 5 of 5 items visible hides it.
		// onScrollStateChanged shows the footer again once the last visible position is the
		// second-to-last item.
		selllist1.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//滚动到倒数第二项时重新显示加载更多
				if(view.getLastVisiblePosition() == view.getCount() - 2){
					selllist1.setPullLoadEnable(true);
					selllist1.setFootViewVisible(true);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) { 
				if(totalItemCount>2 && visibleItemCount==totalItemCount){
					selllist1.setFootViewVisible(false);
					selllist1.setIsHasData(false);
				} 
			}
		});
		
		// Same footer handling as the first list, applied to the second page.
		selllist2.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//滚动到倒数第二项时重新显示加载更多
				if(view.getLastVisiblePosition() == view.getCount() - 2){
					selllist2.setPullLoadEnable(true);
					selllist2.setFootViewVisible(true);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) { 
				if(totalItemCount>2 && visibleItemCount==totalItemCount){
					selllist2.setFootViewVisible(false);
					selllist2.setIsHasData(false);
				} 
			}
		});
		
		// Same footer handling, applied to the third page.
		selllist3.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//滚动到倒数第二项时重新显示加载更多
				if(view.getLastVisiblePosition() == view.getCount() - 2){
					selllist3.setPullLoadEnable(true);
					selllist3.setFootViewVisible(true);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) { 
				if(totalItemCount>2 && visibleItemCount==totalItemCount){
					selllist3.setFootViewVisible(false);
					selllist3.setIsHasData(false);
				} 
			}
		});
		// The order of this list sets the pager index (0, 1, 2), which onPageSelected maps to
		// ddztId "1", "9" and "8".
		mListviews2=new ArrayList<View>();
		mListviews2.add(sellview1);
		mListviews2.add(sellview2);
		mListviews2.add(sellview3);

		vp_mj_order_sell.setAdapter(new DingDanMonthPagerAdapter(mListviews2));
		vp_mj_order_sell.setOnPageChangeListener(new MyOnPageChangeListener2());

		// position is reduced by one before indexing mai2_listMap, so the row at position 1 opens
		// element 0. The N_DINGDANID of that row is passed to DingDanXingQing as "ddid".
		selllist1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, int position,long age) {
				if(mai2_listMap.size()>0){
					Intent intent = new Intent(context, DingDanXingQing.class);
					intent.putExtra("ddid",mai2_listMap.get(position-1).get("N_DINGDANID").toString());
					startActivity(intent);
				}
			}
		});
		
		selllist2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, int position,long age) {
				if(mai2_listMap.size()>0){
					Intent intent = new Intent(context, DingDanXingQing.class);
					intent.putExtra("ddid",mai2_listMap.get(position-1).get("N_DINGDANID").toString());
					startActivity(intent);
				}
			}
		});
		
		selllist3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View view, int position,long age) {
				if(mai2_listMap.size()>0){
					Intent intent = new Intent(context, DingDanXingQing.class);
					intent.putExtra("ddid",mai2_listMap.get(position-1).get("N_DINGDANID").toString());
					startActivity(intent);
				}
			}
		});
		// 长按删除订单
		selllist3.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> av, View view,
					int position, long age) {
				// A long press opens a delete confirmation only for rows whose N_DDZTID is "2" or
				// "8", and returns true to consume the press. Any other status, a null, empty or
				// "null" status, or an empty list returns false.
				if(mai2_listMap.size()>0){
					String ddztid = (String) mai2_listMap.get(position-1).get("N_DDZTID");
					final String ddid = (String) mai2_listMap.get(position-1).get("N_DINGDANID");
					if(ddztid!= null && !"".equals(ddztid) && !"null".equals(ddztid)){
						if(ddztid.equals("2") || ddztid.equals("8")){
							LinearLayout inflate2 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dingdan_delete_dialog, null);
							// The custom layout is set on the window after show(), because
							// AlertDialog builds its default content when first shown and would
							// otherwise replace it.
							dialog = new AlertDialog.Builder(context).create();
							dialog.show();
							dialog.getWindow().setContentView(inflate2);
							Button dingdan_delete_ok_btn = (Button) inflate2.findViewById(R.id.dingdan_delete_ok_btn);
							dingdan_delete_ok_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Sends control type "6" for this order. The
									// "update_Ddzt_djz1" reply in wsh reloads the list on success.
									update_ddzt(ddid,"6");
									dialog.dismiss();	
								}
							});
							Button dingdan_delete_cancel_btn = (Button) inflate2.findViewById(R.id.dingdan_delete_cancel_btn);
							dingdan_delete_cancel_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog.cancel();
								}
							});
							return true;
						}else{
							return false;
						}
					}else{
						return false;
					}
				}else{
					return false;
				}
			}
		});
	}

	//初始化动画.
	private void initImagView2(LinearLayout dingDangLayout) {
		// The offset centers the cursor in one third of the screen width. For example, a 1080 px
		// screen with a 120 px image gives (360 - 120) / 2 = 120.
		cursor = (ImageView) dingDangLayout.findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.dingdancursoriv).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int ScreenW = dm.widthPixels;// 获取分辨率宽度
		offset = (ScreenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		
	}
	//初始化标题内容
	private void initTextView2(LinearLayout dingDangLayout) {
		// Looks up the status and order-type labels and makes this fragment their click listener.
		// The waimai row is made visible only for the APP_GSKJ_LPDC project.
		radio_xz = (TextView) dingDangLayout.findViewById(R.id.radio_xz);
		radio_xz.requestFocus();
		
		layout_waimai = (LinearLayout) dingDangLayout.findViewById(R.id.waimai);
		if("dingdanbcjj".equals("dingdanbcj")){
			layout_waimai.setVisibility(View.GONE);
		}else{
			if(MapApps.Project.equals("APP_GSKJ_LPDC")){
				layout_waimai.setVisibility(View.VISIBLE);
			}
		}
		randio_yjd = (TextView) dingDangLayout.findViewById(R.id.randio_yjd);
		radio_ywc = (TextView)dingDangLayout.findViewById(R.id.radio_ywc);
		
		radio_waimai = (TextView)dingDangLayout.findViewById(R.id.waimaidingdan);
		radio_waimai.requestFocus();
		radio_diannei = (TextView) dingDangLayout.findViewById(R.id.dianneidingdan);
		
		radio_waimai.setOnClickListener(this);
		radio_diannei.setOnClickListener(this);
		
		
		radio_xz.setOnClickListener(this);
		randio_yjd.setOnClickListener(this);
		radio_ywc.setOnClickListener(this);
	}
	
	//按钮点击事件
	public void onClick(View v) {
		// The search text is read first because three of the cases below reload with it as the
		// address filter.
		String address = "";
		if(mmlx.equals("1")){
			address = maintop_edt_search.getText().toString().trim();
		}
		switch (v.getId()) {
		case R.id.dianneidingdan:
			// Each tab's text colour is set twice. The later calls stay in effect: text_check on
			// the chosen tab and text_waimai on the other.
			radio_diannei.setTextColor(getResources().getColor(R.color.red));
			radio_waimai.setTextColor(getResources().getColor(R.color.app_text_black));
			radio_waimai.setBackgroundResource(R.drawable.wddd_waimaidingcan);
			radio_diannei.setBackgroundResource(R.drawable.wddd_dianneidiancanselected);
			radio_diannei.setTextColor(getResources().getColor(R.color.text_check));
			radio_waimai.setTextColor(getResources().getColor(R.color.text_waimai));
			// The stored value is read back by getSjddxx and by the count request, so the chosen
			// order type carries into later loads.
			UtilTool.storeString(context,"WAIMAI","2");
			page = 0;
			isClear = true;
			// Switching order type restarts at page 0. isClear
			// makes the reply replace the list rather than append to it.
			getSjddxx(page,ddztId,address,null);
			break;
		case R.id.waimaidingdan:
			radio_waimai.setTextColor(getResources().getColor(R.color.red));
			radio_waimai.setBackgroundResource(R.drawable.wddd_waimaidingcanselected);
			radio_diannei.setTextColor(getResources().getColor(R.color.app_text_black));
			radio_diannei.setBackgroundResource(R.drawable.wddd_dianneidiancan);
			radio_waimai.setTextColor(getResources().getColor(R.color.text_check));
			radio_diannei.setTextColor(getResources().getColor(R.color.text_waimai));
			UtilTool.storeString(context,"WAIMAI","1");
			page = 0;
			isClear = true;
			getSjddxx(page,ddztId,address,null);
			break;
		// These labels only move the pager. The reload happens in onPageSelected.
		case R.id.radio_xz: 
			vp_mj_order_sell.setCurrentItem(0);
			break;			
		case R.id.randio_yjd:
			vp_mj_order_sell.setCurrentItem(1);
			break;
		case R.id.radio_ywc:
			vp_mj_order_sell.setCurrentItem(2);
			break;
		case R.id.maintop_edt_search:
			maintop_edt_search.setFocusable(true);
			break;
		case R.id.btn_shuaxin:  //刷新列表
			page = 0;
			isClear = true;
			getSjddxx(page,ddztId,address,null);
		    break;
		}
	}
	
	/**
	 * 查询订单列表，分页查
	 */
	public synchronized void getSjddxx(int page,String ddztID,String address,String monthtype){
		// Shows a progress dialog, then adds twelve arguments in the order the service expects:
		// page number, page size 10, ids, mmlx, ddztID, address, monthtype and the stored order
		// type. The reply reaches wsh under "getSjDdxx_List_new_lpdc".
		ProgressUtil.show(context,R.string.loading);
		WebServicesMap param = new WebServicesMap();
		param.put("Integer",page);
		param.put("Integer", 10);
		param.put("String",user_id);
		param.put("String",dept_id);
		param.put("String","1");
		param.put("String",null);
		param.put("String", mmlx);
		param.put("String",ddztID);
		param.put("String",address);
		param.put("String",monthtype);
		param.put("String", UtilTool.getString(context,"WAIMAI"));//1外卖,2店内
		param.put("String",null);
		// Without a network no task starts. The progress dialog is hidden and
		// NetworkPromptActivity opens instead.
		if(GetNetWork.getDecideNetwork(context)){
			new CurrencyTask("getSjDdxx_List_new_lpdc",param,wsh,context){}.execute();
		}else{
			ProgressUtil.hide();
			Intent intent = new Intent(context,NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The analytics page-start and resume calls are paired with the end and pause calls in
	 * onPause, and both are sent only while a network is available.
	 */
	public void onResume() {
		super.onResume();
		String ddState1 = UtilTool.getString(context,"ddState");
		if("1".equals(ddState1)){
			ddState = 1;
		}else if("0".equals(ddState1)){
			ddState = 0;
		}else{
			ddState = 0;
		}
		if(GetNetWork.getDecideNetwork(context)){
			MobclickAgent.onPageStart("订单页面");
			MobclickAgent.onResume(context);
		}
		// The reload runs only when the stored "isRefresh_dingdan" is "true". It is reset to
		// "false" right away, so each request to refresh is handled once.
		if("true".equals(UtilTool.getString(context,"isRefresh_dingdan"))){
			UtilTool.storeString(context,"isRefresh_dingdan","false");
			UtilTool.storeString(context,"login_click_dingdan","false");
			getUser();
			
			// With a logged-in user, the counts are requested first. A pending order type in
			// MainTabActivity_NEW.dcfs is applied through setCurrent and then cleared. Otherwise
			// the current page reloads, except on the first pass when a page selection has already
			// done it.
			if(user_id != null && !"".equals(user_id)){
				getSjddxxCount(dept_id,mmlx,user_id,UtilTool.getString(context,"WAIMAI"));
				String address = maintop_edt_search.getText().toString().trim();
				page = 0;
				if(!"".equals(MainTabActivity_NEW.dcfs)){
					setCurrent(MainTabActivity_NEW.dcfs,ddState);
					MainTabActivity_NEW.dcfs = "";
				}else{
					if(isRefresh){
						isClear = true;
						getSjddxx(page,ddztId,address,null);
					}else{
						isRefresh = true;
						if(!isClick){
							isClear = true;
							getSjddxx(page,ddztId,address,null);
						}else{
							isClick = false;
						}
					}
				}
			}else{
				// Without a user, page 0 reloads status "1" at the current page value, which is
				// not reset here. Any other page moves the pager to ddState instead.
				String address = maintop_edt_search.getText().toString().trim();
				if(fragmentNO == 0){
					ddztId = "1";
					getSjddxx(page,ddztId,address,null);
				}else{
					vp_mj_order_sell.setCurrentItem(ddState);
				}
				ProgressUtil.hide();
			}
		}
	}
	
	public void onPause() {
		super.onPause();
		if(GetNetWork.getDecideNetwork(context)){
			MobclickAgent.onPageEnd("订单页面");
			MobclickAgent.onPause(context);
		}
	}
	
	//修改订单状态
	public synchronized void update_ddzt(String ddid, String control_type) {
		WebServicesMap param = new WebServicesMap();
		param.put("String",ddid);
		param.put("String",user_id);
		param.put("String",control_type);
		if(GetNetWork.getDecideNetwork(context)){
			new CurrencyTask("update_Ddzt_djz1",param,wsh,context){}.execute();
		}else{
			Intent intent = new Intent(context,NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	
	
	/**
	 * Requests the tab counts for one order type. The reply is handled under
	 * "getSjDdxxCount_new_lpdc" and may trigger a second count request.
	 */
	public synchronized void getSjddxxCount(String dept_id,String role_type,String user_id,String order_type){
		WebServicesMap param = new WebServicesMap();
		param.put("String", dept_id);
		param.put("String", role_type);
		param.put("String", MapApps.OP_ID_value_1);
		param.put("String", user_id);
		param.put("String", order_type);
		param.put("String", null);
		if(GetNetWork.getDecideNetwork(context)){
			new CurrencyTask("getSjDdxxCount_new_lpdc",param,wsh,context){}.execute();
		}else{
			Intent intent = new Intent(context,NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Restarts at page 0 with the list replaced. parseInt only ever sees "1", "9" or "8" here,
		// and the refresh time is stamped on the matching list.
		page = 0;
		isClear = true;
		switch (Integer.parseInt(ddztId)) {
		case 1:
			selllist1.setRefreshTime(DateFormateUtil.getCurrentDateEN());
			break;
		case 9:
			selllist2.setRefreshTime(DateFormateUtil.getCurrentDateEN());
			break;
		case 8:
			selllist3.setRefreshTime(DateFormateUtil.getCurrentDateEN());
			break;
		}
		String address = maintop_edt_search.getText().toString().trim();
		getSjddxx(page,ddztId,address,null);
	}
	
	@Override
	public void onLoadMore() {
		// is_load_flag blocks a second load-more until a reply or failure sets it back. For
		// example, page 2 becomes 3; if page 3 comes back empty, noInfos steps it back to 2.
		if(is_load_flag){
			is_load_flag = false;
			page = page+1;
			// Load-more sends the current search text and month_type, so a filtered search stays
			// filtered on later pages.
			String address = maintop_edt_search.getText().toString().trim();
			getSjddxx(page, ddztId, address, month_type);
		}
	}

	/**
	 * One handler serves all three services. Each callback branches on methodName to tell list,
	 * delete and count replies apart.
	 */
	WebServicesHandler wsh = new WebServicesHandler(context){
		@Override
		public void netWorkError(Context mcontext, String methodName) {
			// Load-more is re-enabled and page is stepped back. All three lists stop their
			// spinners, since the callback is not told which list started the load.
			Toast.makeText(context,"请检查您的网络设置",Toast.LENGTH_SHORT).show();
			is_load_flag = true;
			if(page > 0){
				page = page - 1;
			}
			selllist1.stopRefresh();
			selllist2.stopRefresh();
			selllist3.stopRefresh();
			selllist1.stopLoadMore();
			selllist2.stopLoadMore();
			selllist3.stopLoadMore();
		}

		@Override
		public void noInfos(Context mcontext, String methodName) {
			// Only the list service is handled. An empty page 0 shows the empty-state text and
			// hides that list; a later empty page only shows a toast. The counts are then
			// requested, because the tab labels come from list rows that did not arrive.
			if("getSjDdxx_List_new_lpdc".equals(methodName)){
				if(ddztId.equals("1")){
					selllist1.stopRefresh();
					selllist1.stopLoadMore();
					if(page == 0){
						zanwu_sell1.setVisibility(View.VISIBLE);
						selllist1.setVisibility(View.GONE);
					}else{
						Toast.makeText(context, "暂无最新数据", Toast.LENGTH_SHORT).show();
					}
				}else if(ddztId.equals("9")){
					selllist2.stopRefresh();
					selllist2.stopLoadMore();
					if(page == 0){
						zanwu_sell2.setVisibility(View.VISIBLE);
						selllist2.setVisibility(View.GONE);
					}else{
						Toast.makeText(context, "暂无最新数据", Toast.LENGTH_SHORT).show();
					}
				}else if(ddztId.equals("8")){
					selllist3.stopRefresh();
					selllist3.stopLoadMore();
					if(page == 0){
						zanwu_sell3.setVisibility(View.VISIBLE);
						selllist3.setVisibility(View.GONE);
					}else{
						Toast.makeText(context, "暂无最新数据", Toast.LENGTH_SHORT).show();
					}
				}
				is_load_flag = true;
				if(page > 0){
					page = page - 1;
				}
				if("dingdanbcjj".equals("dingdanbcj")){
					getSjddxxCount(dept_id,mmlx,user_id,UtilTool.getString(context,"WAIMAI"));
				}else{
					if(!isdiannei){
						getSjddxxCount(dept_id,mmlx,user_id,UtilTool.getString(context,"WAIMAI"));
					}
					if(!MapApps.Project.equals("APP_GSKJ_LPDC")){
						getSjddxxCount(dept_id,mmlx,user_id,UtilTool.getString(context,"WAIMAI"));
					}
				}
			}
		}

		@Override
		public void successGetInfos(Context mcontext,Map<String, Object> connMap, String methodName) {
			if("getSjDdxx_List_new_lpdc".equals(methodName)){
				// When isClear is set, the new rows replace the old ones; otherwise they are
				// appended for load-more. The tab counts are read from the first row of the
				// combined list.
				is_load_flag = true;
				list_ddxx.clear();
				list_ddxx = (List<Map<String, Object>>) connMap.get("connList");
				if(isClear){
					mai2_listMap.clear();
					isClear = false;
				}
				mai2_listMap.addAll(list_ddxx);
				radio_xz.setText("未处理("+mai2_listMap.get(0).get("count_wcl")+")");
				if(!"dingdanbcjj".equals("dingdanbcj")){
					if(UtilTool.getString(context,"WAIMAI").equals("1")){
						radio_waimai.setText("● 外卖订餐("+mai2_listMap.get(0).get("count_wcl")+")");
					}else if(UtilTool.getString(context,"WAIMAI").equals("2")){
						radio_diannei.setText("● 店内点餐("+mai2_listMap.get(0).get("count_wcl")+")");
					}
				}
				randio_yjd.setText("已接单("+mai2_listMap.get(0).get("count_yjd")+")");
				radio_ywc.setText("已完成("+mai2_listMap.get(0).get("count_ywc")+")");
				
				// Only the adapter matching ddztId gets the shared list, and only that list has
				// its spinners stopped.
				if(ddztId.equals("1")){
					zanwu_sell1.setVisibility(View.GONE);
					selllist1.setVisibility(View.VISIBLE);
					dingDanAdapterSell1.setListMap(mai2_listMap);
					selllist1.stopRefresh();
					selllist1.stopLoadMore();
				}else if(ddztId.equals("9")){
					zanwu_sell2.setVisibility(View.GONE);
					selllist2.setVisibility(View.VISIBLE);
					dingDanAdapterSell2.setdataList(mai2_listMap);
					selllist2.stopRefresh();
					selllist2.stopLoadMore();
				}else if(ddztId.equals("8")){
					zanwu_sell3.setVisibility(View.GONE);
					selllist3.setVisibility(View.VISIBLE);
					dingDanAdapterSell3.setdataList(mai2_listMap);
					selllist3.stopRefresh();
					selllist3.stopLoadMore();
				}
			}else if("update_Ddzt_djz1".equals(methodName)){
				List<Map<String, Object>> list = (List<Map<String, Object>>)connMap.get("connList");
				if(list!=null){
					// When the first row's "bool" is "true", the list is cleared and reloaded from
					// page 0 with the same status and search text.
					if(list.get(0).get("bool").equals("true")){
						Toast.makeText(context,"订单删除成功",Toast.LENGTH_SHORT).show();
						if("1".equals(mmlx)){
							String address = maintop_edt_search.getText().toString().trim();
							page = 0;
							mai2_listMap.clear();
							getSjddxx(page,ddztId,address,null);
						}
					}else{
						Toast.makeText(context,"订单删除失败",Toast.LENGTH_SHORT).show();
					}
				}
			}else if("getSjDdxxCount_new_lpdc".equals(methodName)){
				// The count replies run in two steps for APP_GSKJ_LPDC with stored type "2". The
				// first reply labels the status tabs and the dine-in tab, then asks for type "1"
				// counts, setting isdiannei and clearing isdianwai. The second reply lands in the
				// else branch and only sets the takeaway tab label, then clears isdiannei.
				list_ddxx = (List<Map<String, Object>>)connMap.get("connList");
				if("1".equals(mmlx)){
					if("dingdanbcjj".equals("dingdanbcj")){
						radio_xz.setText("未处理("+list_ddxx.get(0).get("count_wcl")+")");
						randio_yjd.setText("已接单("+list_ddxx.get(0).get("count_yjd")+")");
						radio_ywc.setText("已完成("+list_ddxx.get(0).get("count_ywc")+")");
					}else{
						if(isdianwai){
							if(MapApps.Project.equals("APP_GSKJ_LPDC")){
								if(UtilTool.getString(context,"WAIMAI").equals("2")){
									radio_xz.setText("未处理("+list_ddxx.get(0).get("count_wcl")+")");
									radio_diannei.setText("● 店内点餐("+list_ddxx.get(0).get("count_wcl")+")");
									randio_yjd.setText("已接单("+list_ddxx.get(0).get("count_yjd")+")");
									radio_ywc.setText("已完成("+list_ddxx.get(0).get("count_ywc")+")");
									if(MapApps.Project.equals("APP_GSKJ_LPDC")){
										getSjddxxCount(dept_id,mmlx,user_id,"1");
										isdiannei = true;
									}
									isdianwai = false;
								}
							}else{
								if(UtilTool.getString(context,"WAIMAI").equals("1")){
									radio_xz.setText("未处理("+list_ddxx.get(0).get("count_wcl")+")");
									randio_yjd.setText("已接单("+list_ddxx.get(0).get("count_yjd")+")");
									radio_ywc.setText("已完成("+list_ddxx.get(0).get("count_ywc")+")");
									isdianwai = false;
								}
							}
						}else{ 
							if(UtilTool.getString(context,"WAIMAI").equals("2")){ 
								if(!isdiannei){ 
									radio_xz.setText("未处理("+list_ddxx.get(0).get("count_wcl")+")");
									radio_diannei.setText("● 店内点餐("+list_ddxx.get(0).get("count_wcl")+")");
									randio_yjd.setText("已接单("+list_ddxx.get(0).get("count_yjd")+")");
									radio_ywc.setText("已完成("+list_ddxx.get(0).get("count_ywc")+")");
								}else{
									radio_waimai.setText("● 外卖订餐("+list_ddxx.get(0).get("count_wcl")+")");
									isdiannei = false;
								}
							}
							if(UtilTool.getString(context,"WAIMAI").equals("1")){
								radio_xz.setText("未处理("+list_ddxx.get(0).get("count_wcl")+")");
								randio_yjd.setText("已接单("+list_ddxx.get(0).get("count_yjd")+")");
								radio_ywc.setText("已完成("+list_ddxx.get(0).get("count_ywc")+")");
								radio_waimai.setText("● 外卖订餐("+list_ddxx.get(0).get("count_wcl")+")");
							}
						}
					}
				}
			}
			
		}

		@Override
		public void getDataError(Context mcontext, String methodName) {
			// Same recovery as netWorkError, without the toast: load-more is re-enabled, page is
			// rolled back and all spinners stop.
			is_load_flag = true;
			if(page > 0){
				page = page - 1;
			}
			selllist1.stopRefresh();
			selllist2.stopRefresh();
			selllist3.stopRefresh();
			selllist1.stopLoadMore();
			selllist2.stopLoadMore();
			selllist3.stopLoadMore();
		}
	};
	
	private void setCurrent(String dcfs,int ddState) {
		// dcfs "1" or "2" sets the tab colours and the stored order type. Any other value leaves
		// both unchanged before the reload below.
		if(dcfs.equals("1")){
			radio_waimai.setTextColor(getResources().getColor(R.color.red));
			radio_diannei.setTextColor(getResources().getColor(R.color.app_text_black));
			UtilTool.storeString(context,"WAIMAI","1");
		}else if(dcfs.equals("2")){
			radio_diannei.setTextColor(getResources().getColor(R.color.red));
			radio_waimai.setTextColor(getResources().getColor(R.color.app_text_black));
			UtilTool.storeString(context,"WAIMAI","2");
		}
		// On page 0 the list is reloaded directly. Otherwise the pager moves to ddState, and the
		// resulting onPageSelected does the load. If ddState equals the current page, the list
		// is reloaded directly.
		switch (vp_mj_order_sell.getCurrentItem()) {
		case 0:
			isClear = true;
			String address = maintop_edt_search.getText().toString().trim();
			getSjddxx(page,ddztId,address,null);
			break;
		default:
			if(vp_mj_order_sell.getCurrentItem() == ddState){
				isClear = true;
				getSjddxx(page,ddztId,maintop_edt_search.getText().toString().trim(),null);
			}else{
				vp_mj_order_sell.setCurrentItem(ddState);
			}
			break;
		}
	}
	
	/**
	 * True when no load-more is waiting for a list reply. onLoadMore clears it and every handler
	 * callback sets it back.
	 */
	boolean is_load_flag = true;
	
    /** 为了viewPager2准备的 */
    public class MyOnPageChangeListener2 implements OnPageChangeListener {
    	/**
    	 * Distance the cursor moves per page, fixed when the listener is constructed. With an
    	 * offset of 120 and an image width of 120, it is 120 * 2 + 120 - 5 = 355.
    	 */
    	int one = offset * 2 + bmpW-5;// 页卡1 -> 页卡2 偏移量
		@Override
		public void onPageScrollStateChanged(int arg0) {}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageSelected(int arg0) {
			// Records the page and marks isClick for onResume. The cursor then slides from one *
			// currIndex to one * arg0 - 5; for example, moving from page 0 to 2 with one = 355
			// slides it from 0 to 705. Finally the page reloads from page 0 with its ddztId,
			// replacing the list.
			fragmentNO = arg0;
			isClick = true;
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0-5, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
			String address = maintop_edt_search.getText().toString().trim();
			page = 0;
			isClear = true;
			if(arg0 == 0){
				ddztId = "1";
				getSjddxx(page,ddztId,address,null);
			}else if(arg0 == 1){
				ddztId = "9";
				getSjddxx(page,ddztId,address,null);
			}else if (arg0 == 2){
				ddztId = "8";
				getSjddxx(page,ddztId,address,null);
			}
			// Highlights the label of the selected page with text_check and greys the other two
			// with text_ddzt.
			switch (arg0) {
			case 0:
				radio_xz.setTextColor(getResources().getColor(R.color.text_check));
				randio_yjd.setTextColor(getResources().getColor(R.color.text_ddzt));
				radio_ywc.setTextColor(getResources().getColor(R.color.text_ddzt));
				break;
			case 1:
				radio_xz.setTextColor(getResources().getColor(R.color.text_ddzt));
				randio_yjd.setTextColor(getResources().getColor(R.color.text_check));
				radio_ywc.setTextColor(getResources().getColor(R.color.text_ddzt));
				break;
			case 2:
				radio_xz.setTextColor(getResources().getColor(R.color.text_ddzt));
				randio_yjd.setTextColor(getResources().getColor(R.color.text_ddzt));
				radio_ywc.setTextColor(getResources().getColor(R.color.text_check));
				break;
			}
		}
    }
	
}
