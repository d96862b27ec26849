/*
 * Shows a paged list of shop records for the current city, fetched from the web service method
 * "getDataList_souBao" and filtered by the area, category, sort order and nearby range the user
 * picks in an overlay of two list views. findView turns the launch Intent extras into filter ids
 * and an OP_ID, and onResume sends the first query. The WebServicesHandler wsh receives every
 * reply: a full result builds a DataListPageAdapter, and onScroll asks for further pages that are
 * appended. Other replies drive detail editing, deleting and claiming. The query builders and the
 * callbacks share areaId, siteId, largeCategoryId, smallCategoryId, OP_ID, page and list, and
 * clickIndex links a tapped row to the dialog actions that follow it.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.ChangeItemColorAdapter;
import com.gs.adapter.DataListPageAdapter;
import com.gs.adapter.LvMenuAdapter;
import com.gs.adapter.MyListViewAdapter;
import com.gs.adapter.SiteLeftLVAdapter;
import com.gs.adapter.TextAdapter;
import com.gs.custom_ui.PopMenu;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.SouBaoDBManager;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;
import com.gs.util.VisitSQL;
import com.gs.view.MyDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***
 * 数据列表::类
 */

public class DataListPage extends Activity implements OnClickListener,
		OnScrollListener, OnItemClickListener, OnItemSelectedListener,OnTouchListener,OnItemLongClickListener{

	public int uploadingData = 0,uploadingDataWsh = 0;
	public Map<String, Object> deleteMap = new HashMap<String, Object>();
	private Button btn_back, btn_map, shaixuan_top_right,addBtnShop;
	private ListView leftLV, rightLV,sortLV,listView,mainLV;
	private TextView refresh, location,maintop_title;
	private Map<String, String> fids=new HashMap<String, String>();
	private DataListPageAdapter adapter;
	private WebServicesMap servicesParameters;
	private List<String> data = new ArrayList<String>();
	private LayoutInflater mInflater;
	private ListView titleLV;
	private TextView tvTitle;
	private RelativeLayout titleLayout;
	private LinearLayout titleLeftBtn;
	private ChangeItemColorAdapter titleLVAdapter;
	private ChangeItemColorAdapter sortLVAdapter;
	private RelativeLayout rl,rl1,rl2;
	private LinearLayout llOverlay;
	private TextView textView_top;
	private Map<Integer, Integer> deleteIndexs = new HashMap<Integer, Integer>();
	private int screenWidth,homePage;
	private float density;

	private PopupWindow popupWindow = null;
	/**
	 * page is the zero-based page index sent as the second query parameter; onScroll raises it,
	 * while searchData and the "我的店铺" choice reset it to 0. total is set only after a page reply,
	 * as the old row count plus the new one.
	 */
	private int page=0, total=0;
	private boolean mInitPopup;
	/**
	 * Gate for scroll paging: onScroll sends one page request and sets it false, and a list reply
	 * sets it true again, so a fast scroll cannot queue several requests for the same page.
	 */
	public boolean canFlag=true;
	private boolean canSubmit = false;
	private RelativeLayout.LayoutParams arrows_Params = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	private String showPage="";
	public String tableName;
	private Intent intent;
	public int network=0;
	private int height,width;
	private int OP_ID;
	private String layerCode, FID;
	private ProgressBar wait_img;
	private RelativeLayout wait_lay;
	private TextView wait_text, tvMore;
	public List<Map<String, Object>> lists=null;

	private SharedPreferences sp;
	/**
	 * These defaults are replaced before use: findView and onResume read shiId from the city
	 * preferences, and findView recomputes areaId, siteId and the category ids from the launch
	 * Intent.
	 */
	private String shiId="11010000",areaId="11010800",siteId=null,Flag_HomePage="",home_index="";
	private String largeCategoryId="2",smallCategoryId="2";

	/**
	 * Area menu name to a map of site name and site id; the code reads it as
	 * siteData.get(menu).get(site), and its key set fills the left area list.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, Integer>> siteData;
	/**
	 * Category menu name to a map of detail name and small category id, read as
	 * categoryData.get(menu).get(detail).
	 */
	private LinkedHashMap<String, LinkedHashMap<String, Integer>> categoryData;
	/**
	 * Area menu name to area id; a site name that is also a key here is treated as a whole area.
	 */
	private HashMap<String, Integer> siteMenuMap;
	/**
	 * Maps a detail name, either a site or a category, to the menu it belongs to, so siteMenu or
	 * categoryMenu can be recovered from one chosen name.
	 */
	private HashMap<String, String> detailMenuData;
	/**
	 * OP_ID strings keyed by category menu name and by category detail name; wherever they are
	 * read, empty strings and the text "null" count as absent.
	 */
	private HashMap<String,String> categoryMenuOP_IDMap,categoryOP_IDMap;

	private HashMap<String, Integer> categoryMenuMap;

	private LvMenuAdapter categoryLeftLVAdapter;
	private ChangeItemColorAdapter categoryRightLVAdapter;

	private SiteLeftLVAdapter siteLeftLVAdapter;
	private ChangeItemColorAdapter siteRightLVAdapter;

	/**
	 * The current filter choice as display text; onItemClick updates these, and the ids sent in
	 * queries are derived from them.
	 */
	private String siteMenu = "全部热门商区", site = "全部商区", categoryMenu = "美食",
			category = "全部美食", sort = "默认排序";

	private String siteMenuJiu = "全部热门商区", siteJiu = "全部商区",
			categoryMenuJiu = "美食", categoryJiu = "全部美食", sortJiu = "默认排序";

	/**
	 * Highlighted rows per list; indexOf yields -1 when a name is not in its list.
	 */
	private int siteMenuSelectedPosition = 0, siteDetailSelectedPosition = 0,
			categoryMenuSelectedPosition = 0, categoryDetailSelectedPosition = 0,
			sortSelectedPosition = 0;
	private ArrayList<String> siteMenuList = new ArrayList<String>();
	private ArrayList<String> siteDetailList = new ArrayList<String>();
	private ArrayList<String> categoryMenuList = new ArrayList<String>();
	private ArrayList<String> categoryDetailList = new ArrayList<String>();
	private ArrayList<String> sortList;
	private ArrayList<String> hotSiteData;
	private ArrayList<String> hotCategoryDate, confines;
	/**
	 * Static request flag: when it is set, the next list reply clears it and opens the map view
	 * with the fresh rows.
	 */
	public static boolean is_skip_toMap=false;
	/**
	 * Static copy of the rows on screen; a full reply replaces it and a page reply sets it to the
	 * combined list returned by adapter.setList.
	 */
	public static List<Map<String, Object>> listMapApp = new ArrayList<Map<String,Object>>();

	/**
	 * Single entry for popMenu; the id radio_button0 routes its tap to the onClick case that opens
	 * MoreHotCategory.
	 */
	private int[] menuImgSource = new int[] { R.drawable.tianjia };
	private String[] menuImgName = new String[] { "添加商户" };
	private int[] menuIds = { R.id.radio_button0 };
	private PopMenu popMenu;

	/**
	 * Sort direction, "asc" or "desc", appended after "#" to the sort column in every list query.
	 */
	private String paiXu = "asc";

	/**
	 * Launch extras "CATEGORY" and "NAME". CATEGORY is "site" or "category" and NAME is the chosen
	 * entry; findView reads them only when no "EXTRA" extra is given.
	 */
	private String CATEGORY = "";
	private String CATEGORY_NAME = "";
	private ListView mListView;
	private PopupWindow mPopup;
	private MyListViewAdapter mAdapter;
	/**
	 * Entries of the title dropdown; onClick compares the chosen text with "全部店铺" and "我的店铺" to
	 * pick which query runs.
	 */
	private List<String> str_dataList;
	/**
	 * Tracks whether mPopup is shown, so each title tap alternates between showing and dismissing
	 * it.
	 */
	private boolean mShowing = false;

	private int count_sh = 0;
	private String n_roleid;//用户级别
	/**
	 * Claim dialog built in onClick; the claim reply cancels it when the server reports success.
	 */
	private AlertDialog dialog_dele = null;
	/**
	 * Action dialog for one row, with attribute, position and cancel buttons; the row it acts on
	 * is the one stored in clickIndex.
	 */
	private MyDialog dialog_new;
	/**
	 * Row view chosen by a long press; the delete reply reads its add02 tag to learn which adapter
	 * position to animate out and remove.
	 */
	private View currentDeleteView;
	/**
	 * Index into list of the row whose button was tapped last; the action dialog buttons and the
	 * getTableFormation reply read it after the tap.
	 */
	private int clickIndex=0;
	private String dept_id,Flag_Search="";
	private String user_id;
	private LinearLayout footView,layout;
	private ProgressBar progressBar;
	public ArrayList<String> listbd=new ArrayList<String>();
	public int places=0;
	/**
	 * Shop values copied from the tapped row and forwarded to GoodsShow2 as extras.
	 */
	private String value="",mjyf_value="",zfzt_value="",sjdh_value="",qsjg_value="";//保存fid对应的值;
	/**
	 * Stored coordinates; sent as two query parameters when both are non-null, and refreshed by
	 * the location button.
	 */
	private String G_longitude="",G_latitude="";//定位后获得的经度纬度
	private LinearLayout mLinearLayout;//包裹"附近"布局的线性布局
	private LayoutInflater ssx_Inflater;
	private List<Map<String, Object>> smallidValue = new ArrayList<Map<String, Object>>();
	/**
	 * Lets onResume query only on the first resume, or after the filter button sets it again, so
	 * coming back from a detail screen keeps the current list.
	 */
	private boolean is_search=true;
	
	/**
	 * searchData_myself hands this handler and the code 100 to its task; a message with what 100
	 * turns the waiting panel into a retry prompt.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				clickAgainLoadData();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Hides the spinner, shows "点击重新加载" and turns the whole waiting panel into a button that
	 * restores the spinner and reruns searchData_myself with the current page and filters.
	 */
	private void clickAgainLoadData(){
		wait_img.setVisibility(View.GONE);
		wait_text.setText("点击重新加载");
		wait_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wait_img.setVisibility(View.VISIBLE);
				wait_text.setText(getResources().getString(R.string.wait_string));
				searchData_myself();
			}
		});
	}
	private String isTrue = "";

	public void onCreate(Bundle savedInstanceState) {
		// Order matters here: intent and mInflater must be set before findView runs, because it
		// reads the extras and inflates the list footer through mInflater.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		addBtnShop=(Button)findViewById(R.id.btn_save_address);
		addBtnShop.setVisibility(View.GONE);
		addBtnShop.setOnClickListener(this);
		titleLeftBtn = (LinearLayout) findViewById(R.id.maintop_button_fh);
		titleLeftBtn.setVisibility(View.VISIBLE);
		titleLeftBtn.setOnTouchListener(this);
		wait_lay = (RelativeLayout) findViewById(R.id.wait_lay);
		wait_img = (ProgressBar) findViewById(R.id.wait_pro_img);
		wait_text = (TextView) findViewById(R.id.wait_text);
		wait_lay.setVisibility(View.VISIBLE);
		// Registers this screen with MapApps; onDestroy removes it again.
		MapApps.addActivity(this);
		homePage=0;
		mInflater = LayoutInflater.from(this);
		intent = getIntent();
		// Screen width and height are later passed to every DataListPageAdapter built for a list
		// reply.
		WindowManager wm = (WindowManager) DataListPage.this.getSystemService(DataListPage.this.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		DisplayMetrics metric = new DisplayMetrics();// 初始化metric
		wm.getDefaultDisplay().getMetrics(metric);
        density = metric.density;
        height = metric.heightPixels;
        width  = metric.widthPixels;
		isTrue = "true";
		project=getSharedPreferences(MapApps.IP_Info,MODE_PRIVATE).getString("project","");
		// Last known coordinates from storage, used by the distance sort and the nearby filter.
		G_longitude=UtilTool.getString(this, "G_longitude");
		G_latitude =UtilTool.getString(this, "G_latitude");
		// The menu arrays are assigned before initMenu, which builds the menu from them.
		popMenu = new PopMenu(this, "normal");
		popMenu.menuIds = menuIds;
		popMenu.menuImgName = menuImgName;
		popMenu.menuImgSource = menuImgSource;
		popMenu.initMenu();
		findView();
	}
	private String project;
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
	/**
     * findViewById()
     */
	private void findView() {
		// Replaces whatever the tab container holds with a fresh copy of the list and filter
		// layout, so the views looked up below belong to that copy.
		mLinearLayout = (LinearLayout)findViewById(R.id.main_tab_container);
		mLinearLayout.removeAllViews();
		LinearLayout reDianLinearLayout = (LinearLayout) LayoutInflater.from(DataListPage.this).inflate(R.layout.redian_and_category_detail_content,null);
		mLinearLayout.addView(reDianLinearLayout);
		refresh = (TextView) findViewById(R.id.refresh);
		location=(TextView) findViewById(R.id.location);
		String address=UtilTool.getString(this, "G_address");
		// Shows the stored address or, when none is stored, a prompt to search.
		if("".equals(address))location.setText("目前没有定到位，请点击搜索");
		else location.setText(address);
		shaixuan_top_right = (Button) findViewById(R.id.shaixuan_top_right);
		shaixuan_top_right.setVisibility(View.GONE);
		shaixuan_top_right.setOnClickListener(this);
		findViewById(R.id.maintop_button_right).setOnClickListener(this);
		
		hotSiteData = new ArrayList<String>();
		
		siteMenuList= new ArrayList<String>();
		// Per-city preferences; shiId, the city id, is the sixth parameter of every list query.
		sp=getSharedPreferences(MapApps.localCity, Context.MODE_PRIVATE);
		shiId=sp.getString("shiId", "");
		
		// Loaded once per activity instance: the category tables and the store tables for this
		// city supply all the maps copied below.
		if(visitSQL==null)
		{
			visitSQL = new VisitSQL();
			visitSQL.initCategoryData(this);
			visitSQL.initStoreData(shiId,this);
		}
		
		siteData = visitSQL.getSiteData();
		categoryData = visitSQL.getCategoryData();
		siteMenuMap = (HashMap<String, Integer>) visitSQL.getSiteMenuMap();
		categoryMenuMap = (HashMap<String, Integer>) visitSQL.getCategoryMenuMap();
		detailMenuData = (HashMap<String, String>) visitSQL.getDetailMenuMap();
		hotCategoryDate = visitSQL.getHotCategoryList();
		// The hot list starts with "全部商区", the whole-list choice, ahead of the hot site names.
		hotSiteData.add("全部商区");
		hotSiteData.addAll(visitSQL.getHotSiteList());
		categoryMenuOP_IDMap = (HashMap<String, String>) visitSQL.getCategoryMenuOP_IDMap();
		categoryOP_IDMap=(HashMap<String, String>) visitSQL.getCategoryOP_IDMap();
		
		//获取intent中OP_ID的值
		String op_id=intent.getStringExtra("OP_ID");
		// Left area list order: "附近" at 0, "全部热门商区" at 1, then the area names from siteData.
		siteMenuList.add("附近");
		siteMenuList.add("全部热门商区");
		siteMenuList.addAll(VisitSQL.changeSetToList(siteData.keySet()));
		categoryMenuList=VisitSQL.changeSetToList(categoryData.keySet());
		
		//附近的距离选项
		confines=new ArrayList<String>();
		// Nearby ranges; index 4 is "不限距离", the entry selected when the screen opens in nearby
		// mode.
		confines.add("500米");
		confines.add("1000米");
		confines.add("2000米");
		confines.add("5000米");
		confines.add("不限距离");
		// With an "EXTRA" extra the screen opens in nearby mode with no range limit, so no area or
		// site id is sent, and the category is looked up from the OP_ID extra.
		if (intent.getStringExtra("EXTRA") != null) {
			siteMenu = "附近";
			site = "不限距离";
			siteId = null;
			areaId = null;
			
			boolean flag=false;
			//通过OP_ID获取分类信息菜单
	        for(Map.Entry<String, String> en2 : categoryMenuOP_IDMap.entrySet())
	        {
	        	// Null, empty and "null" values are skipped before Integer.valueOf; op_id is
	        	// parsed the same way, so the OP_ID extra must be numeric here.
	        	if(en2.getValue()!=null&&"".equals(en2.getValue())==false&&"null".equals(en2.getValue())==false)
	        	{
		        	// The comparison is numeric, so a stored "07" matches an extra "7". A match
		        	// means the whole menu was chosen: categoryMenu is the key, category becomes
		        	// "全部" plus that key, and no small category id is sent.
		        	if(Integer.valueOf(op_id).equals(Integer.valueOf(en2.getValue())))
			        {
				        	flag=true;
				        	categoryMenu=en2.getKey();
				        	category="全部"+categoryMenu;
				        	largeCategoryId=""+String.valueOf(categoryMenuMap.get(categoryMenu));
				        	smallCategoryId=null;
				        	categoryMenuList=VisitSQL.changeSetToList(categoryData.keySet());
				        	categoryDetailList.addAll(VisitSQL.changeSetToList(categoryData.get(categoryMenu).keySet()));
				        	
			        }
		        }
	        }
				// Without a menu match, the OP_ID is looked up among category details by exact
				// string; there is no break, so the last matching detail wins, and its menu comes
				// from detailMenuData.
				if(!flag){
					// 根据op_id获取大类和小类
					for (Map.Entry<String, String> en3 : categoryOP_IDMap
							.entrySet()) {
						if (op_id.equals(en3.getValue())) {
							category = en3.getKey();
							categoryMenu = detailMenuData.get(category);
							largeCategoryId = ""
									+ String.valueOf(categoryMenuMap
											.get(categoryMenu));
							smallCategoryId = ""
									+ String.valueOf(categoryData
											.get(categoryMenu).get(category));
							categoryMenuList = VisitSQL
									.changeSetToList(categoryData.keySet());
							categoryDetailList = VisitSQL
									.changeSetToList(categoryData
											.get(categoryMenu).keySet());
						}
					}
			}
		}
		else{
		
		CATEGORY = intent.getStringExtra("CATEGORY");
		CATEGORY_NAME = intent.getStringExtra("NAME");

		// "site": NAME is a site; its menu comes from detailMenuData and may be null, which the
		// check below replaces with "全部热门商区".
		if (CATEGORY != null && CATEGORY.equals("site")) {
			if (categoryData.get(categoryMenu) != null
					&& categoryData.get(categoryMenu).size()!= 0) {
				
				categoryDetailList.addAll(VisitSQL.changeSetToList(categoryData.get(categoryMenu).keySet()));
			}
			site = CATEGORY_NAME;
			siteMenu = detailMenuData.get(site);
			OP_ID = MapApps.int_OP_ID_value_1;
		} else if (CATEGORY != null && CATEGORY.equals("category")) {
			// "category": NAME is a category detail; OP_ID becomes the shared default when the
			// detail has an OP_ID of its own, else 0.
			category = CATEGORY_NAME;
			categoryMenu = detailMenuData.get(category);
			if("null".equals(visitSQL.getCategoryOP_IDMap().get(category))==false&&"".equals(visitSQL.getCategoryOP_IDMap().get(category))==false&&visitSQL.getCategoryOP_IDMap().get(category)!=null)
				OP_ID=MapApps.int_OP_ID_value_1;
			else{
				OP_ID=0;	
			}
			categoryDetailList = VisitSQL
					.changeSetToList(categoryData.get(categoryMenu).keySet());
		}

		if (siteMenu == null) {
			siteMenu = "全部热门商区";
		}

		// String.valueOf turns a missing map entry into the text "null", so areaId may hold "null"
		// rather than a null reference. Example: a site absent from detailMenuData gives
		// siteMenuMap.get(null) and areaId "null".
		areaId = "" + String.valueOf(siteMenuMap.get(detailMenuData.get(site)));

		// Names beginning with "全部" stand for a whole group, so no site id is sent.
		if (site.startsWith("全部")) {
			siteId = null;
		} else {
			// A site that is not listed as a detail is treated as an area name: no site id is
			// sent, and the area id comes from siteMenuMap under that name.
			if(detailMenuData.get(site)!=null){
				siteId = ""+ String.valueOf(siteData.get(detailMenuData.get(site)).get(site));
			}else{
				siteId = null;
				areaId = ""+ String.valueOf(siteMenuMap.get(site));
			}
		}
		largeCategoryId = ""+ String.valueOf(categoryMenuMap.get(detailMenuData.get(category)));
		// Whenever the site is itself an area key under "全部热门商区", the large category id becomes
		// "2", whichever branch matches.
		if(siteMenuMap.get(site)!=null&&siteMenu.equals("全部热门商区")&&site.equals("全部商区")){
			largeCategoryId="2";
			
		}else if(siteMenuMap.get(site)!=null&&siteMenu.equals("全部热门商区")){
			largeCategoryId="2";
		}
		// Same rule for categories: a "全部…" choice sends no small category id.
		if (category.startsWith("全部")) {
			smallCategoryId = null;

		} else {
			smallCategoryId = ""+ String.valueOf(categoryData.get(detailMenuData.get(category)).get(category));

		}
		
		}
		// In every launch mode OP_ID is finally taken from the "OP_ID" extra, replacing any value
		// set above; Integer.parseInt throws if the extra is missing or not numeric.
		OP_ID = Integer.parseInt(intent.getStringExtra("OP_ID"));
		tableName = intent.getStringExtra("tableName");
		layerCode = intent.getStringExtra("layerCode");
		// The right area list depends on the menu: ranges for "附近", the hot list for "全部热门商区",
		// otherwise the site names of that area.
		if (siteMenu.equals("附近")) {
			siteDetailList = confines;
		} else if (siteMenu.equals("全部热门商区")) {
			siteDetailList = hotSiteData;
		} else {
			siteDetailList = VisitSQL.changeSetToList(siteData.get(siteMenu)
					.keySet());
		}
		if(intent.getStringExtra("EXTRA")!=null){
			
			// Index 4 is "不限距离", matching the site set for nearby mode.
			siteDetailSelectedPosition = 4;
			siteMenuSelectedPosition = siteMenuList.indexOf(siteMenu);

			// 数据列表显示
			categoryMenuSelectedPosition = categoryMenuList.indexOf(categoryMenu);
			categoryDetailSelectedPosition = categoryDetailList
					.indexOf(category);
		}
		else{
			siteMenuSelectedPosition = siteMenuList.indexOf(siteMenu);
			siteDetailSelectedPosition = siteDetailList.indexOf(site);

			// 数据列表显示
			categoryMenuSelectedPosition = categoryMenuList.indexOf(categoryMenu);
			categoryDetailSelectedPosition = categoryDetailList
					.indexOf(category);
			categoryMenuSelectedPosition = categoryMenuList.indexOf(categoryMenu);
			categoryDetailSelectedPosition = categoryDetailList
					.indexOf(category);
		}

		// Sort entries have the form "key#label"; the first two are fixed, and onTouch shows the
		// text after "#".
		sortList = new ArrayList<String>();
		sortList.add("0#默认排序");
		sortList.add("1#按距离");
		
		//获取排序内容
		List<Map<String, Object>> listMap = SouBaoDBManager.getAreaInfos(this,
				"select * from ini_paixu where op_id = " + OP_ID);
		// Each ini_paixu row for this OP_ID adds FNAME + "#按" + FIELD_NAME. Example: FNAME "a" and
		// FIELD_NAME "b" give "a#按b". The query text is built by concatenation; OP_ID is an int,
		// so it needs no quoting.
		for (int i = 0; i < listMap.size(); i++) {
			sortList.add(listMap.get(i).get("FNAME") + "#按"
					+ listMap.get(i).get("FIELD_NAME"));
		}
		siteLeftLVAdapter = new SiteLeftLVAdapter(this, siteMenuList,
				siteMenuSelectedPosition);
		siteRightLVAdapter = new ChangeItemColorAdapter(siteDetailList,
				siteDetailSelectedPosition, this);
		categoryLeftLVAdapter = new LvMenuAdapter(this, categoryMenuList,categoryMenuSelectedPosition);
		categoryRightLVAdapter = new ChangeItemColorAdapter(categoryDetailList, categoryDetailSelectedPosition, this);
		sortLVAdapter = new ChangeItemColorAdapter(sortList,sortSelectedPosition, this);
		// The sort list starts with "1#按距离" highlighted while sortSelectedPosition stays 0;
		// queries send this adapter's getSelectedEname, not the field.
		sortLVAdapter.setSelectedPosition(1);
		//分类信息放大后的整体布局
		llOverlay= (LinearLayout) reDianLinearLayout.findViewById(R.id.mainCategoryOverlay);
		//分类信息放大后的点击布局，可消除分类信息放大控件
		rl2 = (RelativeLayout) reDianLinearLayout.findViewById(R.id.mainContentOverlay);
		// onTouch hides this overlay on ACTION_UP, closing the open menu without sending a query.
		rl2.setOnTouchListener(this);
		Flag_HomePage=intent.getStringExtra("Flag_HomePage");
		home_index=intent.getStringExtra("home_index");
		//数据列表的数据展示内容
		mainLV=(ListView)reDianLinearLayout.findViewById(R.id.mainDisplayContent);
		// 三个ListView区域定义
		leftLV = (ListView) reDianLinearLayout.findViewById(R.id.menuList);
		rightLV = (ListView) reDianLinearLayout.findViewById(R.id.detailList);
		sortLV=(ListView) reDianLinearLayout.findViewById(R.id.sortList);
		// The tabs open the area or category menu in the overlay (tag "1" area, "2" category, as
		// onItemClick reads them); the sort list sits beside it.
		leftLV.setOnItemClickListener(this);
		rightLV.setOnItemClickListener(this);
		sortLV.setAdapter(sortLVAdapter);
		reDianLinearLayout.findViewById(R.id.tab_site).setOnClickListener(this);
		reDianLinearLayout.findViewById(R.id.tab_category).setOnClickListener(this);
		// Same view as mainLV; reply handling and paging act on it.
		listView = (ListView) reDianLinearLayout.findViewById(R.id.mainDisplayContent);
		// The footer's views send their clicks back to this activity's onClick; the footer is
		// added only when a reply holds a full page of rows.
		footView = (LinearLayout)getFooterView(this);
		listView.setOnScrollListener(this);
		maintop_linear_sh = (LinearLayout) findViewById(R.id.maintop_linear_sh);
		maintop_title =(TextView) findViewById(R.id.maintop_title);
		maintop_linear_sh.setOnClickListener(this);
		// Action dialog shown by the update button of a row.
		dialog_new = MyDialog.createDialog(this, R.layout.pri_update_img1);
	    Button btn_sx = (Button)dialog_new.findViewById(R.id.pri_update_shuxing);
	    //点击弹出位置界面
	    Button btn_wz = (Button)dialog_new.findViewById(R.id.pri_update_weizhi);
	    Button btn_qx = (Button)dialog_new.findViewById(R.id.quxiao);
	    btn_sx.setVisibility(View.VISIBLE);
	    btn_wz.setVisibility(View.VISIBLE);
	    btn_qx.setVisibility(View.VISIBLE);
	    btn_qx.setOnClickListener(this);
	    btn_sx.setOnClickListener(this);
	    btn_wz.setOnClickListener(this);
	    // The position button gets id 765, so onClick handles it in its own case instead of under
	    // its layout id.
	    btn_wz.setId(765);
	    Flag_Search=intent.getStringExtra("Flag_Search");
	    user_id=UtilTool.getUserStr(this, "USER_ID");
		dept_id=UtilTool.getUserStr(this, "DEPT_ID");
		n_roleid=UtilTool.getUserStr(this, "N_ROLEID");
		str_dataList=new ArrayList<String>();
		str_dataList.add("全部店铺");
		str_dataList.add("我的店铺");
		// Builds the title dropdown with the two shop choices; onClick rebuilds it on every title
		// tap.
		initPopup(str_dataList);
	}
	protected void onResume() {
		super.onResume();
		// A query runs only when is_search is set, a department is known, and the user id is
		// neither empty nor "null".
		if(is_search){
			is_search=false;
			shiId=sp.getString("shiId", "");
			if(dept_id!=null&&!"".equals(user_id)&&!"null".equals(user_id)){
				//判断用户角色是那几个，可以查看我的商户
				if(n_roleid.equals("4") || n_roleid.equals("3")|| n_roleid.equals("5")|| n_roleid.equals("6")){
					//----------显示我的商户
					maintop_title.setText("我的商户");
					// Roles "3" to "6" start on their own shops: the department goes into the
					// shared filter MapApps.dept_id_qx, and the first page loads through
					// searchData_myself. Other roles get searchData without that step.
					MapApps.dept_id_qx=dept_id;
					searchData_myself();
					maintop_title.setVisibility(View.VISIBLE);
				}else{
					searchData();
				}
			}
		}
	}
	
	/**
	 * "地图模式" 跳转
	 */
	private void skip_toMap(){
			// Opens MapLabel with the current rows. list is wrapped as the single element of an
			// ArrayList, so the receiver finds all rows at index 0.
			ProgressUtil.show(this, R.string.loading);
			UtilTool.getString(this, "mapType");
				Intent intentmap1 = new Intent(this, MapLabel.class);
				Bundle bundle = new Bundle();
				ArrayList bundlelist = new ArrayList();
				bundlelist.add(list);
		        bundle.putParcelableArrayList("list_mapapp", bundlelist);
				bundle.putString("top_button", "true");
				bundle.putString("OP_ID", OP_ID+"");
				bundle.putString("tableName", tableName);
				intentmap1.putExtras(bundle);
				startActivity(intentmap1);
	}
	
	 	
	private void initPopup(List<String> datalist) {
		// Builds a full-width dropdown of the given texts; every title tap runs this again, so
		// mPopup always refers to the newest window.
		mAdapter = new MyListViewAdapter(this, datalist);
		LinearLayout popupWindow_view = (LinearLayout) getLayoutInflater().inflate(R.layout.mylistview_zlw, null);
		mListView = (ListView) popupWindow_view.findViewById(R.id.mylistview_z);
		mListView.setAdapter(mAdapter);
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		mPopup = new PopupWindow(popupWindow_view, width, height,true);
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(false);
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mPopup.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
			}
		});
	}

	/**
	 * 初始化列表底部加载更多的布局及控件
	 */
	private View getFooterView(Context c) {
		// Inflates a fresh footer and points tvMore, progressBar and layout at its views, so these
		// fields refer to the latest footer.
		View v = mInflater.inflate(R.layout.footerview, null);
		tvMore = (TextView) v.findViewById(R.id.footerview_textview);
		progressBar = (ProgressBar) v.findViewById(R.id.footerview_progressbar);
		layout = (LinearLayout)v.findViewById(R.id.footerview_linearlayout);
		// The cast requires c to implement OnClickListener; this activity passes itself.
		layout.setOnClickListener((OnClickListener) c);
		tvMore.setOnClickListener((OnClickListener) c);
		return v;
	}

	private LinearLayout maintop_linear_sh;

	/**
	 * 三个listView的 点击事件处理
	 */
	public void onItemClick(AdapterView<?> parentView, View view, int position,
			long id) {
		// leftLV and rightLV serve both the area menu and the category menu; their tag, "1" or
		// "2", set when a tab opens the overlay, tells which data a tapped row belongs to.
		switch (parentView.getId()) {
		case R.id.menuList:
			siteMenu = (String) siteLeftLVAdapter.getItem(position);
			if (String.valueOf(parentView.getTag()).equals("1")) {
				// Highlights the chosen area menu and refills the right list with its entries.
				siteLeftLVAdapter.setSelectPosition(position);
				siteLeftLVAdapter.notifyDataSetChanged();

				if ("附近".equals(siteLeftLVAdapter.getItem(position))) {
					if ("附近".equals(siteMenu)) {
						siteRightLVAdapter = new ChangeItemColorAdapter(confines, siteDetailSelectedPosition, this);
					} else {
						siteRightLVAdapter = new ChangeItemColorAdapter(confines, -1, this);
					}
				} else if ("全部热门商区".equals(siteLeftLVAdapter.getItem(position))) {
					// Menus other than the one in effect get -1, so no entry is highlighted until
					// one is picked.
					siteRightLVAdapter = new ChangeItemColorAdapter(hotSiteData, -1, this);
				} else {
					siteRightLVAdapter = new ChangeItemColorAdapter(VisitSQL.changeSetToList(siteData.get(siteLeftLVAdapter.getItem(position)).keySet()), -1, this);
				}
				rightLV.setAdapter(siteRightLVAdapter);
				// Scrolls the right list to its highlighted row.
				rightLV.setSelection(siteRightLVAdapter.getSelectedPosition());
				siteMenuSelectedPosition = position;

			} else if (String.valueOf(parentView.getTag()).equals("2")) {
				categoryLeftLVAdapter.setSelectPosition(position);
				categoryLeftLVAdapter.notifyDataSetChanged();

				// Reopening the category menu already in effect keeps its highlighted detail; any
				// other menu starts with none highlighted.
				if (categoryMenu.equals(categoryLeftLVAdapter.getItem(position))) {
					categoryRightLVAdapter = new ChangeItemColorAdapter(VisitSQL.changeSetToList(categoryData.get(categoryLeftLVAdapter.getItem(position)).keySet()), categoryDetailSelectedPosition, this);
				} else {
					categoryRightLVAdapter = new ChangeItemColorAdapter(VisitSQL.changeSetToList(categoryData.get(categoryLeftLVAdapter.getItem(position)).keySet()), -1, this);
				}

				rightLV.setAdapter(categoryRightLVAdapter);
				rightLV.setSelection(categoryRightLVAdapter.getSelectedPosition());
				siteMenuSelectedPosition = position;

			}
			break;
		// Tapping a detail applies the choice: the ids and OP_ID are derived from the current
		// selections and the first-page query runs again.
		case R.id.detailList:
			if (String.valueOf(parentView.getTag()).equals("1")) {
				siteRightLVAdapter.setSelectedPosition(position);
				siteRightLVAdapter.notifyDataSetChanged();

				site = (String) siteRightLVAdapter.getItem(position);
				// Range choices do not move siteDetailSelectedPosition.
				if (!siteMenu.equals("附近")) {
					siteDetailSelectedPosition = position;
				}

			} else if (String.valueOf(parentView.getTag()).equals("2")) {
				categoryRightLVAdapter.setSelectedPosition(position);
				categoryRightLVAdapter.notifyDataSetChanged();

				category = (String) categoryRightLVAdapter.getItem(position);
				// A "全部…" entry names its menu after the two-character prefix. Example: "全部美食"
				// gives categoryMenu "美食".
				if (category.startsWith("全部")) {
					categoryMenu = category.substring(2);
				} else {
					categoryMenu = detailMenuData.get(category);
				}

				categoryDetailSelectedPosition = position;

			}
			// Area and site ids follow from siteMenu and site in four cases; "附近" sends neither id
			// and passes the range in a later parameter instead.
			if (!siteMenu.equals("附近")) {
				if (site.startsWith("全部")
						&& siteMenu.equals("全部热门商区")) {
					// Whole hot list: no area filter and no site filter.
					areaId = null;
					siteId = null;
				} else if (!site.startsWith("全部")
						&& siteMenu.equals("全部热门商区")) {
					// A hot site that is not itself an area is mapped to the first area whose
					// sites contain it, and only that area id is sent.
					if (siteMenuMap.get(site) == null) {
						for (String string : siteData.keySet()) {
							if (siteData.get(string).containsKey(site)) {
								areaId = ""+ String.valueOf(siteMenuMap.get(string));
								siteId = null;
								break;
							}

						}
					} else {
						areaId = ""+ String.valueOf(siteMenuMap.get(site));
						largeCategoryId = null;
						smallCategoryId = null;
					}

				} else if (!siteMenu.equals("全部热门商区")
						&& site.startsWith("全部")) {
					// Whole area: only the area id is sent.
					areaId = ""+ String.valueOf(siteMenuMap.get(siteMenu));
					siteId = null;
				} else {
					// A specific site in a named area: both ids are sent.
					areaId = ""+ String.valueOf(siteMenuMap.get(siteMenu));
					siteId = ""+ String.valueOf(siteData.get(siteMenu).get(site));

				}
			} else {
				siteId = null;
				areaId = null;
			}
			// The category ids are recomputed on every detail tap, whichever tab was open.
			largeCategoryId = ""+ String.valueOf(categoryMenuMap.get(categoryMenu));
			// categoryData.get returns null for an unknown menu; the exception from the chained
			// get is caught, leaving no small category id.
			try {
				smallCategoryId = ""+ String.valueOf(categoryData.get(categoryMenu).get(category));
			} catch (Exception e) {
				smallCategoryId = null;
			}
			// A whole category takes its OP_ID from the menu map, or 0 when absent; a detail takes
			// its own OP_ID, or MapApps.int_OP_ID_value_1 when absent.
			if (category.startsWith("全部")) {
				smallCategoryId = null;
			if(categoryMenuOP_IDMap.get(categoryMenu)!=null&&"".equals(categoryMenuOP_IDMap.get(categoryMenu))==false&&"null".equals(categoryMenuOP_IDMap.get(categoryMenu))==false)
				OP_ID=Integer.valueOf(categoryMenuOP_IDMap.get(categoryMenu));
			else{
				OP_ID=0;	
			}
				
			} else {
				if(categoryOP_IDMap.get(category)!=null&&"".equals(categoryOP_IDMap.get(category))==false&&"null".equals(categoryOP_IDMap.get(category))==false){
					OP_ID=Integer.valueOf(categoryOP_IDMap.get(category));
				}else{
					OP_ID=MapApps.int_OP_ID_value_1;	
				}	
			}
			// Final adjustment for a site tap under "全部热门商区" when the site name is an area key:
			// "全部商区" clears the area id, and any other area name sends its own id.
			if(siteMenuMap.get(site)!=null&&siteMenu.equals("全部热门商区")&&site.equals("全部商区")&&String.valueOf(parentView.getTag()).equals("1")){
				areaId=null;
			}else if(siteMenuMap.get(site)!=null&&siteMenu.equals("全部热门商区")&&String.valueOf(parentView.getTag()).equals("1")){
				areaId=""+String.valueOf(siteMenuMap.get(site));
			}
			// Closes the overlay before the loading dialog appears.
			if(rl2!=null&&rl2.getVisibility()==View.VISIBLE){
				rl2.setVisibility(View.INVISIBLE);
			}
			ProgressUtil.show(this, R.string.loading);
			
			isTrue = "false";
			searchData();
			break;
		case R.id.sortList:
			
			// Taps on the sort list only move the highlight; no query is sent here.
			sortLVAdapter.setSelectedPosition(position);
			sortLVAdapter.notifyDataSetChanged();

			sortSelectedPosition = position;
			break;
		case R.id.title_category:

			titleLVAdapter.setSelectedPosition(position);
			titleLVAdapter.notifyDataSetChanged();

			tvTitle.setText((String) titleLVAdapter.getItem(position));
			rl1.setVisibility(View.INVISIBLE);

			break;

		default:
			// Any other list is the result list, and the tapped row opens GoodsShow2. Its
			// coordinates are stored first; hasPoint is "true" only when both are non-null and
			// neither is "", "null" or "0".
			Object xpoint = list.get(position).get("X_POINT");
			Object ypoint = list.get(position).get("Y_POINT");
			UtilTool.storeString(this, "flag_value_rightbutton", "");
			UtilTool.storeString(this, "G_latitude_new1", String.valueOf(ypoint));
			UtilTool.storeString(this, "G_longitude_new1", String.valueOf(xpoint));
			if (xpoint != null && ypoint != null) {
				if (!"".equals(xpoint) && !"".equals(ypoint) && !"null".equals(xpoint) && !"null".equals(ypoint) && !"0".equals(xpoint) && !"0".equals(ypoint)) {
					UtilTool.storeString(this, "hasPoint", "true");
				} else {
					UtilTool.storeString(this, "hasPoint", "false");
				}
			} else {
				UtilTool.storeString(this, "hasPoint", "false");
			}
			// 存储当前项的判断数据
			UtilTool.storeString(this, "ifMyselfData", (String) list.get(position).get("ifMyselfData"));
			UtilTool.storeString(this, "ifChildData", (String) list.get(position).get("ifChildData"));
			UtilTool.storeString(this, "sj_dept_id", (String) list.get(position).get("data_deptId"));
			UtilTool.storeString(this, "mbid", (String) list.get(position).get("data_mbid"));
			UtilTool.storeString(this, "mbEname", (String) list.get(position).get("data_mbName"));

			// 获取营业时间和是否配送
			FID ="" + list.get(position).get("FID");
			String scsj_value1 = String.valueOf(list.get(position).get("scsj_value"));// 时间
			String iffp_value1 = String.valueOf(list.get(position).get("iffp_value")); // 是否配送
			// Opening hours and delivery flag are stored under keys prefixed with the FID.
			// Example: FID 42 gives "42scsj_value" and "42iffp_value".
			UtilTool.storeString(this, FID + "scsj_value", scsj_value1);
			UtilTool.storeString(this, FID + "iffp_value", iffp_value1);

			//获取商家值
			value="" + list.get(position).get("scf_value");
			mjyf_value="" + list.get(position).get("mjyf_value");
			zfzt_value="" + list.get(position).get("zfzt_value");
			sjdh_value="" + list.get(position).get("sjdh_value");
			qsjg_value=""+list.get(position).get("qsjg_value");
			// The shop name is the text between the first and second ":" in the part of FNAME
			// before the first "#". Example: "k:Shop#x" gives "Shop"; a FNAME with no ":" in that
			// part throws ArrayIndexOutOfBoundsException.
			String fname = new StringBuilder().append(list.get(position).get("FNAME").toString().split("#")[0].split(":")[1]).toString();
			Intent intent_g = new Intent(this, GoodsShow2.class);
			String n_roleid =UtilTool.getUserStr(this, "N_ROLEID");
			intent_g.putExtra("FID", FID);
			intent_g.putExtra("OP_ID_PK", OP_ID + "");
			intent_g.putExtra("roleId", n_roleid);
			intent_g.putExtra("shangJiaName", fname);
			intent_g.putExtra("SHANGJIADEPT_ID",UtilTool.getString(this, "sj_dept_id"));
			intent_g.putExtra("tableName", tableName);
			intent_g.putExtra("picture", list.get(position).get("PICNAME").toString());
			// The whole row list is passed as the single element of an ArrayList extra.
			ArrayList collect_list_item = new ArrayList();
			collect_list_item.add(list);
			intent_g.putParcelableArrayListExtra("collect_list_item", collect_list_item);
			intent_g.putExtra("scf_value", value);
			intent_g.putExtra("mjyf_value", mjyf_value);
			intent_g.putExtra("zfzt_value", zfzt_value);
			intent_g.putExtra("sjdh_value", sjdh_value);
			intent_g.putExtra("qsjg_value", qsjg_value);
			startActivity(intent_g);
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Position button of the action dialog: opens TableUpdate_Map for row clickIndex with its
		// coordinates and the names of its key and coordinate fields, then closes this screen.
		case 765:
			if (dialog_new != null && dialog_new.isShowing()) {
				try {
				    dialog_new.dismiss();
				} catch (Exception e) {
				}
			}
			// 点击位置 进入地图应用
			Intent intent15 = new Intent(this,TableUpdate_Map.class);
			// The casts require X_POINT and Y_POINT in this row to be String values or null.
			String longitude=(String)list.get(clickIndex).get("X_POINT");
	        String latitude=(String)list.get(clickIndex).get("Y_POINT");
	        String tbl_id_ename=(String)list.get(clickIndex).get("PKENAME");
	        String x_ename=(String)list.get(clickIndex).get("XENAME");
	        String y_ename=(String)list.get(clickIndex).get("YENAME");
	        FID = "" + list.get(clickIndex).get("FID");
		    intent15.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    intent15.putExtra("FID", FID);
			intent15.putExtra("OP_ID", OP_ID+"");
			intent15.putExtra("tableName", tableName);
			intent15.putExtra("layerCode", layerCode);
			intent15.putExtra("Data_Flag", "true");
			intent15.putExtra("picture", "" + list.get(clickIndex).get("PICNAME"));
			intent15.putExtra("title","");
			intent15.putExtra("tbl_id_ename",tbl_id_ename);
	        intent15.putExtra("x", x_ename);
	        intent15.putExtra("y", y_ename);
			intent15.putExtra("latitude",latitude);
			intent15.putExtra("longitude",longitude);	
			startActivity(intent15);
			finish();
			break;
		case R.id.quxiao:
			if (dialog_new != null && dialog_new.isShowing()) {
			try {
			    dialog_new.dismiss();
			} catch (Exception e) {
			}
		}
		break;
		// Starts a one-shot location fix, shows the address stored so far, then reruns the
		// first-page query with the stored coordinates.
		case R.id.layout:
			if("baidu".equals("baidu")){
				UtilTool.initGPS("once",this,getApplication());
			}else{
				Intent intent1=new Intent(this, GoogleLocationService.class);
				startService(intent1);
			}
			String address=UtilTool.getString(this, "G_address");
			if("".equals(address))location.setText("目前没有定到位，请点击搜索");
			else location.setText(address);
			//点击刷新按钮发送一次请求
			G_longitude=UtilTool.getString(this, "G_longitude");
			G_latitude =UtilTool.getString(this, "G_latitude");
			searchData();
			break;
		case R.id.tab_site:
		// The overlay reuses the same adapters each time it opens, so the highlights from the last
		// choice remain.
		case R.id.tab_category:
			boolean isSite = v.getId() == R.id.tab_site;
			leftLV.setTag(isSite ? "1" : "2");
			rightLV.setTag(isSite ? "1" : "2");
			leftLV.setAdapter(isSite ? siteLeftLVAdapter : categoryLeftLVAdapter);
			rightLV.setAdapter(isSite ? siteRightLVAdapter : categoryRightLVAdapter);
			rl2.setVisibility(View.VISIBLE);
			break;
		case R.id.radio_button0:
			// Opens MoreHotCategory with request code 111; onActivityResult reads its reply.
			Intent intent1 = new Intent(this, MoreHotCategory.class);
			intent1.putExtra("VISIT_DATA", visitSQL);
			intent1.putExtra("LIST", (Serializable) UtilTool.getInfoFromShare(this, "variable", "list_maplayer", 1));
			intent1.putExtra("FLAG", "datalist");
			startActivityForResult(intent1, 111);
			break;
		case R.id.maintop_button_right:
			skip_toMap();
			break;
		case R.id.shaixuan_top_right:
			// Setting is_search makes onResume query again when the user returns from the filter
			// screen.
			is_search=true;
			Intent intents = new Intent(DataListPage.this,MainActivity.class);
			intents.setAction("list");
			intents.putExtra("shiId", shiId);
			startActivity(intents);
			break;
		case R.id.btn_save_address: 
			// The add form opens only when MapApps.op_id_lb holds a real id. Large and small
			// category ids are stored as "2" first, and this screen closes after launching the
			// form.
			String dl_idStr="2";
			String xl_idStr = "2";
			String op_id_lb = MapApps.op_id_lb;
			UtilTool.storeString(this, "dl_idStr", dl_idStr); //存入大类id
			UtilTool.storeString(this, "xl_idStr", xl_idStr); //存入小类id
			if (op_id_lb != null && !"".equals(op_id_lb)&& !"null".equals(op_id_lb)) { 
				Intent intent3 = new Intent(this,TableAdd.class); // 添加数据
				intent3.putExtra("OP_ID", op_id_lb );
				intent3.putExtra("tableName", MapApps.tablename);
				intent3.putExtra("layerCode", MapApps.layerCode);
				intent3.putExtra("CATEGORY", "");
				intent3.putExtra("NAME", "");
				intent3.putExtra("FLAG_ADD", "true");//用于判断添加数据回调到本主列表页面
				intent3.setAction("datalistAdd");
				startActivity(intent3);
				System.out.println(">>>>>>>>>>>tableadd");
				finish();
			}else{
				Toast.makeText(this, "该表暂时不支持添加数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.maintop_linear_sh:
			
			// Hides the filter overlay and toggles the dropdown; mShowing decides between show and
			// dismiss.
			rl2.setVisibility(View.INVISIBLE);
			if (count_sh == 0) {
				count_sh = 1;
			} else {
				count_sh = 0;
			}
			initPopup(str_dataList);
			if (mPopup != null) {
				if (!mShowing) {
					mPopup.showAsDropDown(maintop_title, 0, 25);
					mShowing = true;
				} else {
					mPopup.dismiss();
					mShowing = false;
				}
			}

			break;
		case R.id.myview_textview_zlw:
			if (count_sh == 0) {
				count_sh = 1;
			} else {
				count_sh = 0;
			}
			// The tapped row's tag is its index in str_dataList. "全部店铺" clears the shared
			// department filter and runs searchData. "我的店铺" sets the filter to the user's
			// department and resets page first, because searchData_myself does not reset page
			// itself.
			int p = (Integer) v.getTag();
			maintop_title.setText(str_dataList.get(p));
			ProgressUtil.show(this, R.string.loading);
			if(str_dataList.get(p).equals("全部店铺")){
				MapApps.dept_id_qx=null;//将部门id值置空，传入searchData取所有值
				isTrue = "false";
				searchData();//取所有商铺值
			}else if(str_dataList.get(p).equals("我的店铺")){
				page=0;
				MapApps.dept_id_qx=UtilTool.getUserStr(this, "DEPT_ID");
				searchData_myself();
			}
			mPopup.dismiss();
			mShowing = false;

			break;
		// Attribute button: fetches the detail record of row clickIndex. That reply starts
		// getTableFormation, and its reply opens TableUpdate, so the three steps run in that
		// order.
		case R.id.pri_update_shuxing:
			if (dialog_new != null && dialog_new.isShowing()) {
				try {
				    dialog_new.dismiss();
				} catch (Exception e) {
				}
			}
		    UtilTool.getUserStr(this, "USER_ID");
		    String n_roleid =UtilTool.getUserStr(this, "N_ROLEID");
		    FID = "" + list.get(clickIndex).get("FID");//获取fid值
		    ProgressUtil.show(this,R.string.loading); 
	        WebServicesMap servicesParameters = new WebServicesMap();
	        // Parameter order: FID, OP_ID, role id, then 150.
	        servicesParameters.put("String", FID); 
	        servicesParameters.put("Integer", OP_ID); 
	        servicesParameters.put("String", n_roleid); 
	        servicesParameters.put("Integer", 150);  
	        if(GetNetWork.getDecideNetwork(this))//联网
	        {  
	            new CurrencyTask("getDetailInformation", servicesParameters,wsh,this) { }.execute();
	        }else{
				ProgressUtil.hide();
				Intent intentq=new Intent(this, NetworkPromptActivity.class);
				startActivity(intentq);
	        }
		    		break;
		case R.id.updateBtn:
			// The update button's tag is the row index. The row's flags, opening hours and
			// delivery flag are stored, and is_mai records whether the shop counts as open, before
			// the action dialog appears.
			clickIndex = (Integer) v.getTag();
			UtilTool.storeString(this, "ifMyselfData", (String) list.get(clickIndex).get("ifMyselfData"));
			UtilTool.storeString(this, "sj_dept_id", (String) list.get(clickIndex).get("data_deptId"));
			UtilTool.storeString(this, "mbid", (String) list.get(clickIndex).get("data_mbid"));
			UtilTool.storeString(this, "mbEname", (String) list.get(clickIndex).get("data_mbName"));
			// 获取营业时间和是否配送
			String fid = "" + list.get(clickIndex).get("FID");
			String scsj_value = String.valueOf(list.get(clickIndex).get("scsj_value"));// 时间
			String iffp_value = String.valueOf(list.get(clickIndex).get("iffp_value")); // 是否配送
			UtilTool.storeString(this, fid + "scsj_value", scsj_value);
			UtilTool.storeString(this, fid + "iffp_value", iffp_value);
			// 是否营业判断：
			UtilTool.storeString(this, "is_mai", String.valueOf(ismai(scsj_value)));
			FID="" + list.get(clickIndex).get("FID"); 
			// 修改属性
			if (dialog_new != null && !dialog_new.isShowing()) {
				try {
				    dialog_new.show();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.xia_order://查看商品
			// Product button: stores the same row data as a row tap, then opens GoodsShow2 for row
			// clickIndex.
			clickIndex = (Integer) v.getTag();
			UtilTool.storeString(this, "ifMyselfData", (String) list.get(clickIndex).get("ifMyselfData"));
			UtilTool.storeString(this, "ifChildData", (String) list.get(clickIndex).get("ifChildData"));
			UtilTool.storeString(this, "sj_dept_id", (String) list.get(clickIndex).get("data_deptId"));
			UtilTool.storeString(this, "mbid", (String) list.get(clickIndex).get("data_mbid"));
			UtilTool.storeString(this, "mbEname", (String) list.get(clickIndex).get("data_mbName"));
			// 获取营业时间和是否配送
			FID ="" + list.get(clickIndex).get("FID");
			String scsj_value1 = String.valueOf(list.get(clickIndex).get("scsj_value"));// 时间
			String iffp_value1 = String.valueOf(list.get(clickIndex).get("iffp_value")); // 是否配送
			UtilTool.storeString(this, FID + "scsj_value", scsj_value1);
			UtilTool.storeString(this, FID + "iffp_value", iffp_value1);
			value="" + list.get(clickIndex).get("scf_value");
			mjyf_value="" + list.get(clickIndex).get("mjyf_value");
			zfzt_value="" + list.get(clickIndex).get("zfzt_value");
			sjdh_value="" + list.get(clickIndex).get("sjdh_value");
			qsjg_value="" + list.get(clickIndex).get("qsjg_value");
			String fname1 = new StringBuilder().append(list.get(clickIndex).get("FNAME").toString().split("#")[0].split(":")[1]).toString();
			Intent intent_g1 = new Intent(this, GoodsShow2.class);
			String n_roleid1 =UtilTool.getUserStr(this, "N_ROLEID");
			intent_g1.putExtra("FID", FID);
			intent_g1.putExtra("OP_ID_PK", OP_ID + "");
			intent_g1.putExtra("roleId", n_roleid1);
			intent_g1.putExtra("shangJiaName", fname1);
			intent_g1.putExtra("SHANGJIADEPT_ID",UtilTool.getString(this, "sj_dept_id"));
			intent_g1.putExtra("tableName", tableName);
			intent_g1.putExtra("picture", list.get(clickIndex).get("PICNAME").toString());
			ArrayList collect_list_item1 = new ArrayList();
			collect_list_item1.add(list);
			intent_g1.putParcelableArrayListExtra("collect_list_item", collect_list_item1);
			startActivity(intent_g1);
			break;

		case R.id.layout_claim://点击认领  
			// Claim: asks for a contact phone, prefilled with the user's own, and sends the row's
			// department together with the user's department.
			clickIndex = (Integer) v.getTag();
			final String dept_id_new =(String)list.get(clickIndex).get("data_deptId");
			final String dept_id_old =UtilTool.getUserStr(this, "DEPT_ID");
			final String user_phone =UtilTool.getUserStr(this, "my_user_name");
		    LayoutInflater inflater = LayoutInflater.from(this);
	        LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.is_renling, null);
	        
                dialog_dele = new AlertDialog.Builder(this).create();
                dialog_dele.show();
                dialog_dele.getWindow().setContentView(dialogView);
                Button dingdan_delete_ok_btn = (Button) dialogView
                        .findViewById(R.id.pay_yes);
                //填写电话号码
                final EditText editText=(EditText) dialogView.findViewById(R.id.et5);
	            editText.setText(user_phone);
                //判断认领按钮的选择项
                final CheckBox  checkBox=(CheckBox) dialogView.findViewById(R.id.cb_rl);
                checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton biew,
							boolean isChecked) {
						// Checking the box clears the phone field for new input; unchecking
						// restores the user's own number.
						if (isChecked) {
							editText.setEnabled(true);
							editText.setText("");
						} else {
							editText.setEnabled(true);
							editText.setText(user_phone);
						}
					}

				});
                dingdan_delete_ok_btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        WebServicesMap servicesParameters = new WebServicesMap();
                        // Parameter order: phone, row department, user department, claim flag "1"
                        // or "0", then an empty info string. With no network nothing is sent and
                        // the dialog stays open.
                        servicesParameters.put("String",editText.getText().toString().trim());//电话号码
                        servicesParameters.put("String",dept_id_new);
                        servicesParameters.put("String",dept_id_old);
                        if(checkBox.isChecked()){//是否认领标识flag
                        	servicesParameters.put("String","1");
                        }else{
                        	servicesParameters.put("String","0");
                        }
                        servicesParameters.put("String","");//info
                        if(GetNetWork.getDecideNetwork(DataListPage.this)){//联网
                            new CurrencyTask("claim_businesses", servicesParameters,wsh,DataListPage.this) { }.execute();
                        }
                    }
                });

                Button dingdan_delete_cancel_btn = (Button) dialogView
                        .findViewById(R.id.pay_cannel);
                dingdan_delete_cancel_btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_dele.cancel();
                    }
                });
		
			
			break;
		default:
			break;
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 123 carries the category and table chosen on the other screen. They are
		// stored and the add form opens; when no op_id_lb is given, a toast says adding is not
		// supported and the method returns before calling super.
		if (resultCode == 123) {
			String dl_idStr = data.getStringExtra("dl_idStr");
			data.getStringExtra("dl_nameStr");
			String xl_idStr = data.getStringExtra("xl_idStr");
			data.getStringExtra("xl_nameStr");
			String op_id_lb = data.getStringExtra("op_id_lb");
			String tablename = data.getStringExtra("tablename");
			String layerCode = data.getStringExtra("layerCode");

			UtilTool.storeString(this, "dl_idStr", dl_idStr);
			UtilTool.storeString(this, "xl_idStr", xl_idStr);
			if (op_id_lb != null && !"".equals(op_id_lb)
					&& !"null".equals(op_id_lb)) {

				Intent intent3 = new Intent(this, TableAdd.class);
				intent3.putExtra("OP_ID", op_id_lb + "");
				intent3.putExtra("tableName", tablename);
				intent3.putExtra("layerCode", layerCode);
				intent3.putExtra("CATEGORY", CATEGORY);
				intent3.putExtra("NAME", (CATEGORY_NAME));

				startActivity(intent3);
			} else {
				Toast.makeText(this, "该表暂时不支持添加数据", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Asks for the next page once the last row is visible. Example: firstVisibleItem 10,
		// visibleItemCount 6 and totalItemCount 16 (15 rows plus the footer) give 16 ≥ 16, so page
		// goes from 0 to 1. The firstVisibleItem != 0 test keeps a short list that fits on screen
		// from paging.
		if ((firstVisibleItem + visibleItemCount) >= totalItemCount
				&& canFlag&&totalItemCount!=0&&firstVisibleItem!=0) {
			page++;
			searchDataPage();
			canFlag=false;
		}
	}

	public void onScrollStateChanged(AbsListView arg0, int scrollState) {}

	public boolean onTouch(View v, MotionEvent event) {
		// Returns true in every case, so these views consume their touches; actions run on
		// ACTION_UP only.
		switch (v.getId()) {
		case R.id.paiXu:
			
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Sort row views carry their index under R.id.position and their label under
				// R.id.paiXu.
				int position = Integer.parseInt(v.getTag(R.id.position)+"");
				// Position 0, the default order, applies at once; any other row opens or closes
				// the ascending/descending popup at the touch point.
				if (position == 0) {
					if(rl2!=null&&rl2.getVisibility()==View.VISIBLE){
						rl2.setVisibility(View.INVISIBLE);
					}
					if(popupWindow!=null){
						popupWindow.dismiss();
					}
					sortLVAdapter.setSelectedPosition(position);
					sortLVAdapter.notifyDataSetChanged();

					// Takes the label after "#", e.g. "默认排序" from "0#默认排序".
					sort = sortLVAdapter.getItem(position).toString().split("#")[1];

					sortSelectedPosition = position;
					ProgressUtil.show(this, R.string.loading);
					isTrue = "false";
					searchData();

				} else {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						sort = (String) v.getTag(R.id.paiXu);
						if (popupWindow==null) {
							// The popup is built once, and its two texts are rewritten for each
							// sort column.
							popupWindow=getPopupWindowForPaiXu();
						}
						TextView tv_sheng =(TextView) popupWindow.getContentView().findViewById(R.id.paiXuSheng);
						TextView tv_jiang =(TextView) popupWindow.getContentView().findViewById(R.id.paiXuJiang);
						tv_sheng.setText(v.getTag(R.id.paiXu)+"升序↑");
						tv_jiang.setText(v.getTag(R.id.paiXu)+"降序↓");
						sortLVAdapter.setSelectedPosition(position);
						sortLVAdapter.notifyDataSetChanged();

						sortSelectedPosition = position;
						
						popupWindow.showAtLocation(v, 0,(int) ( event.getRawX()), (int) (event.getRawY()));
					}
				}
			}
			break;
		case R.id.maintop_button_fh:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// When the screen was launched with action "TableAdd", tab 4 of
				// MainTabActivity_NEW is selected before this screen closes.
				if(getIntent().getAction()!=null&&"TableAdd".equals(getIntent().getAction())){
					MainTabActivity_NEW.selectBiaoQian(4);
				}
				finish();
			}
			break;
		case R.id.mainContentOverlay:
			if(event.getAction() == MotionEvent.ACTION_UP){
				rl2.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	private PopupWindow getPopupWindowForPaiXu(){
		// Two text rows; their ids paiXuSheng and paiXuJiang let onTouch rewrite the labels and
		// let the shared listener tell the two directions apart.
		LinearLayout changeCityLayout = new LinearLayout(this);
		changeCityLayout.setOrientation(LinearLayout.VERTICAL);
		changeCityLayout
				.setBackgroundResource(R.drawable.paixu_background);
		changeCityLayout.setPadding(5, 5, 5, 5);
		TextView tv_sheng = new TextView(this);
		TextView tv_jiang = new TextView(this);
		tv_sheng.setId(R.id.paiXuSheng);
		tv_sheng.setText(sort+"升序↑");
		tv_sheng.setTextColor(this.getResources().getColor(
				R.color.tiltle_grey));
		tv_sheng.getPaint().setFakeBoldText(true);
		tv_sheng.setBackgroundResource(R.drawable.changecity_btn_click);
		tv_sheng.setPadding(10, 10, 10, 10);
		tv_sheng.setShadowLayer(1.0f, 2.0f, -1.0f, Color.BLACK);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		float scale = getResources().getDisplayMetrics().density;
		// The cast binds to scale before the multiplication: density 1.5 gives 1 × 5 = 5 pixels of
		// bottom margin.
		lp.setMargins(0, 0, 0, (int) scale * 5);
		tv_sheng.setLayoutParams(lp);
		tv_jiang.setId(R.id.paiXuJiang);
		tv_jiang.setText(sort+"降序↓");
		tv_jiang.setTextColor(this.getResources().getColor(
				R.color.tiltle_grey));
		tv_jiang.getPaint().setFakeBoldText(true);
		tv_jiang.setPadding(10, 10, 10, 10);
		tv_jiang.setShadowLayer(1.0f, 2.0f, -1.0f, Color.BLACK);
		tv_jiang.setBackgroundResource(R.drawable.changecity_btn_click);
		//升序，降序响应事件
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(rl2!=null&&rl2.getVisibility()==View.VISIBLE){
					rl2.setVisibility(View.INVISIBLE);
				}
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
				ProgressUtil.show(DataListPage.this, R.string.loading);
				// Only paiXu reaches the query. sort gets an arrow prefix for display, and the
				// column sent is still the one highlighted in sortLVAdapter.
				switch (v.getId()) {
				case R.id.paiXuSheng:
					paiXu = "asc";
					sort = "↑ " + sort;
					break;
				case R.id.paiXuJiang:
					paiXu = "desc";
					sort = "↓ " + sort;
					break;

					default:
						break;
				}
				isTrue = "false";
				searchData();
			}
		};
		tv_sheng.setOnClickListener(listener);
		tv_jiang.setOnClickListener(listener);
		changeCityLayout.addView(tv_sheng);
		changeCityLayout.addView(tv_jiang);
		PopupWindow popWindow_ = new PopupWindow(changeCityLayout,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, true);

		popWindow_.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popWindow_.setOutsideTouchable(true);
		popWindow_.setBackgroundDrawable(new BitmapDrawable());
		return popWindow_;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * 判断网络类型
	 */
	public String getDecideNetwork() {
		// Returns "gprswin" when Wi-Fi or mobile data is connected and "gprsfail" otherwise; Wi-Fi
		// is checked first.
		String Decide;
		ConnectivityManager connManager = (ConnectivityManager) DataListPage.this.getSystemService(Context.CONNECTIVITY_SERVICE);
		State state = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (State.CONNECTED == state) {
			Decide = "gprswin";
		} else {
			state = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState();
			if (State.CONNECTED == state) {
				Decide = "gprswin";
			} else {
				Decide = "gprsfail";

			}
		}
		return "" + Decide;
	}

	/**
	 * 数据列表 数据展示
	 */
	public void searchData() {
		// Parameters are positional: the order of put calls must match the argument order of
		// getDataList_souBao. The entries are OP_ID, page, page size 15, then the filter strings,
		// sort, nearby range, coordinates, 150 and the user's department. A new query starts at
		// the first page, whatever page scrolling had reached.
		page = 0;
		servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("Integer", page);
		servicesParameters.put("Integer", 15);
		servicesParameters.put("String", null);
		servicesParameters.put("String", MapApps.dept_id_qx);
		servicesParameters.put("String", shiId);
		servicesParameters.put("String", areaId);
		servicesParameters.put("String", siteId);
		servicesParameters.put("String", largeCategoryId);
		servicesParameters.put("String", smallCategoryId);
		// The sort parameter is the column key, "#" and the direction, e.g. key + "#asc".
		servicesParameters.put("String", sortLVAdapter.getSelectedEname()+ "#" + paiXu);
		if ("附近".equals(siteMenu)) {
			// In nearby mode the range goes as the menu name plus the range text, e.g. "附近500米";
			// otherwise null is sent.
			servicesParameters.put("String", siteMenu + site);
		} else {
			servicesParameters.put("String", null);

		}
		String dept_id=UtilTool.getUserStr(this, "DEPT_ID");
		// If either coordinate is null, both are left out, and every later entry moves up two
		// positions.
		if(G_longitude!=null&&G_latitude!=null){
			servicesParameters.put("String", G_longitude);
			servicesParameters.put("String", G_latitude);
		}
		servicesParameters.put("String", null);
		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", dept_id);
		// When offline, the loading dialog closes and the network prompt screen opens instead of a
		// request.
		if(GetNetWork.getDecideNetwork(this)){//联网
			new CurrencyTask("getDataList_souBao", servicesParameters, wsh, this) { }.execute();
		}else{
			ProgressUtil.hide();
			Intent intenty=new Intent(this, NetworkPromptActivity.class);
			startActivity(intenty);
		}
	}
	public synchronized void searchData_myself() {
		// On first entry the waiting panel already shows that data is loading, so the dialog
		// appears only once the panel is gone.
		if(wait_lay.getVisibility()==View.GONE){
			ProgressUtil.show(this, "数据加载中，请稍候...");
		}
		String dept_id=UtilTool.getUserStr(this, "DEPT_ID");
		servicesParameters = new WebServicesMap();
		// Unlike searchData, page keeps its value and the area, site and category filters are sent
		// empty or null, so only the department filter, city, sort and range apply.
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("Integer", page);
		servicesParameters.put("Integer", 15);
		servicesParameters.put("String", null);
		servicesParameters.put("String", MapApps.dept_id_qx);
		servicesParameters.put("String", shiId);
		servicesParameters.put("String", "");
		servicesParameters.put("String", "");
		servicesParameters.put("String", null);
		servicesParameters.put("String", null);
		servicesParameters.put("String", sortLVAdapter.getSelectedEname()+ "#" + paiXu);
		if ("附近".equals(siteMenu)) {
			servicesParameters.put("String", siteMenu + site);
		} else {
			servicesParameters.put("String", null);
		}
		if(G_longitude!=null&&G_latitude!=null){
			servicesParameters.put("String", G_longitude);
			servicesParameters.put("String", G_latitude);
		}
		servicesParameters.put("String", null);
		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", dept_id);
		if(GetNetWork.getDecideNetwork(this)){//联网
			 // The handler and the code 100 let the task post the retry message handled at the top
			 // of this class.
			 new CurrencyTask("getDataList_souBao", servicesParameters, wsh, this,handler, 100) { }.execute();
		}else{
			ProgressUtil.hide();
			Intent intent=new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 滚动加载 数据展示
	 */
	public void searchDataPage() {
		// Same filters as searchData, but with the current page and without a network check before
		// the task.
		String dept_id=UtilTool.getUserStr(this, "DEPT_ID");
		servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("Integer", page);
		servicesParameters.put("Integer", 15);
		servicesParameters.put("String", null);
		servicesParameters.put("String", MapApps.dept_id_qx);
		servicesParameters.put("String", shiId);
		servicesParameters.put("String", areaId);
		servicesParameters.put("String", siteId);
		servicesParameters.put("String", largeCategoryId);
		servicesParameters.put("String", smallCategoryId);
		servicesParameters.put("String", sortLVAdapter.getSelectedEname()+ "#" + paiXu);
		if ("附近".equals(siteMenu)) {
			servicesParameters.put("String", siteMenu + site);
		} else {
			servicesParameters.put("String", null);
		}
		if(G_longitude!=null&&G_latitude!=null){
			servicesParameters.put("String", G_longitude);
			servicesParameters.put("String", G_latitude);
		}
		servicesParameters.put("String", null);
		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", dept_id);
		new CurrencyTask("getDataList_souBao", servicesParameters, wsh, this) {
			// Tags a successful reply with connParam "page", so successGetInfos appends its rows
			// instead of replacing the list. An arg1 of 100001 returns the map untagged, and no
			// connection returns the task's default map.
			@Override
			protected Map<String, Object> doInBackground(Void... params) {
				if (!this.getNetConnectStatus()) {
					return this.createDefaultMap();
				} else {
						currencyMap = getInfos();
						if (currencyMessage.arg1 == 100001)
							return currencyMap;
						currencyMap.put("connParam", "page");
				}
				return currencyMap;
			}
		}.execute();
	}

	private VisitSQL visitSQL;

	/**
	 * 网络请求回调
	 */
	
	WebServicesHandler wsh = new WebServicesHandler(this) {

		// wsh receives every reply of this screen and branches on the service method name; any
		// reply first hides the first-load waiting panel.
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			if(wait_lay.getVisibility()==View.VISIBLE){
				wait_lay.setVisibility(View.GONE);
			}
			if ("getDetailInformation".equals(methodName)) {
				// Detail reply: the values are kept in list_value for the edit screen and a
				// getTableFormation request follows, so the edit screen opens only after both
				// replies.
				isHide = false;
				//详细信息返回的数据
				list_value = (List<Map<String,Object>>) connMap.get("connList");
				//判断先查询表的版本，从缓存里查询还是网络查询
				String n_roleid =UtilTool.getUserStr(DataListPage.this, "N_ROLEID");
		        WebServicesMap servicesParameters = new WebServicesMap();
		        servicesParameters.put("Integer", OP_ID); 
		        servicesParameters.put("String", n_roleid); 
		        new CurrencyTask("getTableFormation", servicesParameters,wsh, DataListPage.this) {
		    		@Override
		    		protected Map<String, Object> doInBackground(Void... params) {
		    			if (!getNetConnectStatus()) {
		    				return createDefaultMap();
		    			} else {
		    		        // The layout is cached in a file named "OPID_" plus OP_ID, e.g.
		    		        // "OPID_12", under the download folder; a missing, unreadable or
		    		        // unparsable file falls back to the network.
		    		        String fileName="OPID_"+OP_ID;
		    		        TableVersionUtil vUtil = new TableVersionUtil();
		    		        String SDCardRoot = null;
		    		    	if (SDCardUtil.checkSDCardPresent()) {
		    		    		SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();//获取根路径
		    		    	}
		    		        File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA
		    		                + fileName);
		    		        List<Map<String, Object>> listMaps = null;
		    		        String tblStr_xml=null;
		    		        if(!XMLFile.exists())//如果没有则请求网络获取tblStr_xml
		    		        {
		    		        	currencyMap = getInfos();
	    		        		if (currencyMessage.arg1 == 100001)
	    							return currencyMap;
		    					
		    		        }else{//从sd卡中读取表格字段版本
		    		            if (SDCardUtil.checkSDCardPresent()&& SDCardUtil .checkSDCardRead()){
			    		        	try {
				    		            tblStr_xml=vUtil.readXMLFile(fileName);
									} catch (Exception e) {
									}
			    		            if(tblStr_xml!=null)//读取成功
			    		            {
			    		            	// A cached read is marked with arg1 100000 and fills the
			    		            	// same keys as a network reply: connXML, connList and
			    		            	// methodName.
			    		            	currencyMessage.arg1=100000;
			    		            	try {
			    							new JsonService();
			    							listMaps = JsonService.JsontoListMaps(tblStr_xml);
			    						} catch (Exception e) {
			    						}
			    		            	if(listMaps==null||listMaps.size() == 0){//如果数据格式不正确则走网络服务
					    					currencyMap = getInfos();
				    		        		if (currencyMessage.arg1 == 100001)
				    							return currencyMap;
			    		            	}else{
			    		            		currencyMap.put("connXML", tblStr_xml);
			    		            		currencyMap.put("connList", listMaps);
			    		            		currencyMap.put("methodName", "getTableFormation");
			    		            	}
			    		            }else{
				    					currencyMap = getInfos();
			    		        		if (currencyMessage.arg1 == 100001)
			    							return currencyMap;
			    		            }
		    		            }
		    		        }
		    			}
		    			return currencyMap;
		    		}
		        	
		        }.execute();
		        
			} else if ("getTableFormation".equals(methodName)) {
				isHide = true;
				// This XML is written to the cache file of this OP_ID below, so later detail
				// requests can skip the network.
				String sstrXMl = (String) connMap.get("connXML");
				TableVersionUtil vUtil = new TableVersionUtil();
		        String fileName="OPID_"+OP_ID;
		    	String SDCardRoot ="";
				if (SDCardUtil.checkSDCardPresent()) {
					SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();//获取根路径
		    	}
		        File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA
		                + fileName);
		        if(!XMLFile.exists())//如果没有则将tblStr_xml存储到sd卡
		        {
	                try {
						vUtil.saveTableStr(fileName,sstrXMl);
					} catch (IOException e) {
					}
		        }
				// The field layout and the detail values are merged into item beans by
				// DealData.getData_T_V_New.
				list_table = (List<Map<String, Object>>) connMap.get("connList");
			    //数据处理 listTable表格字段 listvalue对应字段的值
			    listBean = DealData.getData_T_V_New(list_table, list_value);
			    if (listBean.size() != 0) {
			    	// With at least one bean, TableUpdate opens with the values and fields as a
			    	// two-element list, plus the identity of row clickIndex, and this screen
			    	// closes.
			    	FID = "" + list.get(clickIndex).get("FID");
			    	String local_file_name= (String) list.get(clickIndex).get("name");
			        Intent tableUpdateIntent = new Intent(DataListPage.this,TableUpdate.class);
			        Bundle bundle = new Bundle();
			        ArrayList bundlelist = new ArrayList();
			        bundlelist.add(list_value);
			        bundlelist.add(list_table);
			        bundle.putParcelableArrayList("list_map", bundlelist);
			    	bundle.putString("FID", FID);
			    	bundle.putString("OP_ID", OP_ID+"");
			        bundle.putString("tableName", tableName);
			        bundle.putString("layerCode", layerCode);
			        bundle.putString("Data_Flag", "true");
			        bundle.putString("picture", "" + list.get(clickIndex).get("PICNAME"));
			        bundle.putString("name", local_file_name);
			        tableUpdateIntent.putExtras(bundle);
			        startActivity(tableUpdateIntent);
			        finish();
				} else {
					Toast.makeText(DataListPage.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			} else if ("deleteEntityInfo_SouBao".equals(methodName)) {//数据列表删除商家
				Toast.makeText(DataListPage.this, "删除成功!", Toast.LENGTH_SHORT).show();
				// onItemLongClick stored the position on the row view. The adapter drops the row
				// only when the slide-out ends, so the animation plays on the visible row.
				final int position =(Integer) currentDeleteView.getTag(R.id.add02); 
				Animation animation = AnimationUtils.loadAnimation(DataListPage.this, R.anim.push_right_out);
				animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				   public void onAnimationStart(Animation animation) {
				    }
				 
				@Override
				   public void onAnimationEnd(Animation animation) {
					adapter.listItems.remove(position);
			        adapter.notifyDataSetChanged();	
				    }
				 
				@Override
				   public void onAnimationRepeat(Animation animation) {
				    }
	    		});
				currentDeleteView.startAnimation(animation); 
				addBtnShop.setVisibility(View.VISIBLE);
			}else if("claim_businesses".equals(methodName)){//点击认领回调
				List<Map<String, Object>> list = (List<Map<String, Object>>) connMap.get("connList");
				// The claim reply's first row carries "flag": "true" closes the dialog, and
				// anything else shows a failure toast.
				String flag = (String) list.get(0).get("flag");
				if (flag.equals("true")) {
					dialog_dele.cancel();
				}else{
					Toast.makeText(context, "没有修改成功", Toast.LENGTH_LONG).show();
				}
			
			}
			else {
				if(wait_lay.getVisibility()==View.VISIBLE){
					wait_lay.setVisibility(View.GONE);
				}
				// The adapter receives OP_ID for list replies and -1 for other methods.
				int s_op_id=-1;
				if("getDataList_souBao".equals(methodName)){
					s_op_id=OP_ID;
				}
				listView.setVisibility(View.VISIBLE);
				// Re-enables scroll paging once a reply has arrived.
				canFlag=true;
				//判断查询所有还是分页加载
				if (connMap.get("connParam") == null) {//查询所有
					// No connParam means a first-page query: the rows replace list, the old footer
					// is removed and a new adapter is built.
					list=null;
					list = (List<Map<String, Object>>) connMap.get("connList");
					if (list.size() != 0) {
						ProgressUtil.hide();
						}
					listMapApp = list;
					if(footView!=null){
						listView.removeFooterView(footView);
					}
					// The add button is hidden when the first row is marked "1" as the user's own
					// data, and shown otherwise.
					String ifMyselfData =(String) list.get(0).get("ifMyselfData");
					if("1".equals(ifMyselfData)){
						addBtnShop.setVisibility(View.GONE);
					}else{
						addBtnShop.setVisibility(View.VISIBLE);
					}
					adapter = new DataListPageAdapter(DataListPage.this, list,s_op_id,listView,tableName,wsh,width,height);
					// A full page of 15 rows shows the footer and keeps scroll paging on; a
					// shorter reply removes the scroll listener, so no further page is requested.
					if(list.size()>=15){//小于15不显示footview
						listView.addFooterView(footView);
						listView.setOnScrollListener(DataListPage.this);
					}else{
						listView.setOnScrollListener(null);
					}
					listView.setAdapter(adapter);
					if(DataListPageAdapter.bit != null&&!DataListPageAdapter.bit.isRecycled())
						DataListPageAdapter.bit.recycle();
					listView.setOnItemClickListener(DataListPage.this);
					listView.setOnItemLongClickListener(DataListPage.this);
				}else if("page".equals(connMap.get("connParam"))){
					// Page reply: the adapter appends the rows and returns the combined list,
					// which becomes listMapApp.
					list_new= (List<Map<String, Object>>) connMap.get("connList");
					total=list.size()+list_new.size();
					if(footView!=null){
						listView.removeFooterView(footView);
					}
					listMapApp=adapter.setList(list_new);
					adapter.notifyDataSetChanged();
					// Example: page 1 with 15 old and 15 new rows gives 15 < 30, so a new footer
					// is made and added when the reply was a full page; a short page removes the
					// scroll listener and ends paging.
					if (page*15 < total) {
						footView = (LinearLayout) getFooterView(DataListPage.this);
						if(list_new.size()>=15){
							listView.addFooterView(footView);
						}else{
							listView.setOnScrollListener(null);
						}
						canFlag=true;
					}
				}
				// A map request made before the data arrived is served now.
				if(is_skip_toMap){
					is_skip_toMap=false;
						(DataListPage.this).skip_toMap();
				}
			}
		}
		public void noInfos(Context context, String methodName) {
			if(wait_lay.getVisibility()==View.VISIBLE){
				wait_lay.setVisibility(View.GONE);
			}
			// With no rows, a first-page query shows a single "暂无数据" line and turns off row taps;
			// a page reply keeps the rows already shown. Both cases remove the footer.
			data.clear();
			data.add("暂无数据");
			if("page".equals(connMap.get("connParam"))){
				
			}else{
				listView.setAdapter(new TextAdapter(DataListPage.this,
						data));
				listView.setOnItemClickListener(null);
				fids.clear();
			}
			if(footView!=null){
				listView.removeFooterView(footView);
			}
		}
		public void netWorkError(Context context, String methodName) {
			// Hides the waiting panel and shows a toast; the list is left as it was.
			if(wait_lay.getVisibility()==View.VISIBLE){
				wait_lay.setVisibility(View.GONE);
			}
			Toast.makeText(DataListPage.this, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}
		public void getDataError(Context context, String methodName) {
			// The footer is removed, so no further page is offered after a failed request.
			if(wait_lay.getVisibility()==View.VISIBLE){
				wait_lay.setVisibility(View.GONE);
			}
			if (data.size() == 0) {
				data.add("获取数据失败");
			}
			if(footView!=null){
				listView.removeFooterView(footView);
			}
		}
	};
	
	/**
	 * list holds the rows on screen; list_value and list_table hold the detail values and the
	 * field layout for the edit screen.
	 */
	private List<Map<String, Object>> list_new,list_table,list_value;
	private List<Map<String, Object>> list;
	private List<ItemBean> listBean;

	/**
	 * 长按删除自己的数据
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Deleting is offered only while a department filter is set, and only for rows marked "1"
		// as the user's own; the FID comes from the row view's add01 tag.
		String ifMyselfData = (String) list.get(position).get("ifMyselfData");
		if (MapApps.dept_id_qx != null && !"".equals(MapApps.dept_id_qx) && !"null".equals(MapApps.dept_id_qx)
				&& ifMyselfData != null && "1".equals(ifMyselfData)) {
			currentDeleteView = view;
			currentDeleteView.setTag(R.id.add02, Integer.valueOf(position));
			final String fid = (String) currentDeleteView.getTag(R.id.add01);
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("您确定要删除这条信息吗？");
			dialog.setPositiveButton("是的", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String user_id = UtilTool.getUserStr(DataListPage.this, "USER_ID");
					ProgressUtil.show(DataListPage.this, "正在删除请稍候...");
					servicesParameters = new WebServicesMap();
					// Parameter order: OP_ID, FID, user id.
					servicesParameters.put("Integer", OP_ID);
					servicesParameters.put("String", fid);
					servicesParameters.put("String", user_id);
					if(GetNetWork.getDecideNetwork(DataListPage.this)){//联网
						new CurrencyTask("deleteEntityInfo_SouBao", servicesParameters, wsh, DataListPage.this) { }.execute();
					}else{
						ProgressUtil.hide();
						Intent intent=new Intent(DataListPage.this, NetworkPromptActivity.class);
						startActivity(intent);
					}
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		return false;
	}

	private boolean ismai(String scsj_value){
		// Judges whether the shop is open at a time about 45 minutes from now, rounded down to a
		// quarter hour. Before minute 15, the minute becomes 45 in the same hour: 10:05 gives
		// 10:45. Otherwise the hour rises by one and minute − 15 is rounded down: 10:40 gives
		// 11:25 and then 11:15, and 10:20 gives 11:05 and then 11:00.
		Calendar c = Calendar.getInstance();//当前时间  
		int hour = c.get(Calendar.HOUR_OF_DAY) ;
		int minute = c.get(Calendar.MINUTE) ;
		if(minute<15){
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE)+45;
			if(minute >= 45 && minute <= 59){
				minute=45;
			}else if(minute>= 30){
				minute= 30;
			}else if (minute >= 15) {
				minute=15;
			}else if (minute > 0) {
				minute=0;
			}
		}else{
			hour = c.get(Calendar.HOUR_OF_DAY)+1;
			minute = c.get(Calendar.MINUTE)-15;
			if(minute >= 45 && minute<= 59){
				minute=45;
			}else if (minute >= 30) {
				minute=30;
			}else if (minute >= 15) {
				minute=15;
			}else if (minute > 0) {
				minute=0;
			}
		}
		
		// Opening hours are "H:mm" times joined by "-", given as one range or as two ranges joined
		// by "/", e.g. "8:00-20:00".
		SimpleDateFormat sdf=new SimpleDateFormat("H:mm");
		String str[]=scsj_value.split("/");
		try {
			Date date = new Date();
			date.setHours(hour);
			date.setMinutes(minute);
			// With two ranges, the time must fall within either one. Example:
			// "8:00-11:00/13:00-20:00" counts 12:00 as closed.
			if(str.length ==2){
				String str1[]=str[0].split("-");
				String str2[]=str[1].split("-");
				
				//早
                Date date1 =sdf.parse(str1[0]);
                // Parsed times fall on 1 January 1970. Moving them to today makes them comparable
                // with date, which is today with the hour and minute set; date keeps the seconds
                // and milliseconds of now.
                setCurrentDate(date1);
                Date date2 =sdf.parse(str1[1]);
                setCurrentDate(date2);
                //中
                Date date3 =sdf.parse(str2[0]);
                setCurrentDate(date3);
                Date date4 =sdf.parse(str2[1]);
                setCurrentDate(date4);
                return ((date.getTime() - date1.getTime())>=0 && (date.getTime() - date2.getTime())<=0)
                		|| ((date.getTime() - date3.getTime())>=0 && (date.getTime() - date4.getTime())<=0);
			}else if(str.length ==1){
				String str1[]=str[0].split("-");
				Date date1 =sdf.parse(str1[0]);
                setCurrentDate(date1);
                Date date2 =sdf.parse(str1[1]);
                setCurrentDate(date2);
                // Both ends are inclusive: with "8:00-20:00", 20:00 counts as open.
                return (date.getTime() - date1.getTime())>=0 && (date.getTime() - date2.getTime())<=0;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}			
		// A value with more than two ranges, or text that fails to parse, counts as open.
		return true;
	}
	private void setCurrentDate(Date date){
		Calendar c = Calendar.getInstance();
		// Date.setYear takes the year minus 1900, so the Calendar year is offset before it is set.
		date.setYear(c.get(Calendar.YEAR)-1900);
	    date.setMonth(c.get(Calendar.MONTH));
	    date.setDate(c.get(Calendar.DATE));
	}
	
	//按下手机键的返回操作
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{  
	    // Back finishes the screen and still passes the key event on to super.
	    if ((keyCode == KeyEvent.KEYCODE_BACK))  
	    {  
	       finish(); 
	    }  
	    return super.onKeyDown(keyCode, event);  
	}  
}
