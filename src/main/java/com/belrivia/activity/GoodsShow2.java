/*
 * Shows a seller's goods as swipeable category pages under a scrollable tab strip. onCreate reads
 * the seller and page values from the launching Intent, then getLabel requests the category list.
 * The shared handler wsh turns that reply into CaiLieBean tabs, builds a RadioButton per tab and
 * attaches a ViewPagerAdapter that creates one Fragment2 per category. Page swipes click the
 * matching tab, tab checks move the pager, indicator and strip, and a Handler message sets the
 * edge arrows from pos. searchData fetches child-table data through the same handler, which parses
 * it into per-label parallel lists used by the add menu.
 */
package com.belrivia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.DataBean.CaiLieBean;
import com.gs.Fragment.Fragment2;
import com.gs.custom_ui.PopMenu;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品展示页面（详情页面）
 */
public class GoodsShow2 extends FragmentActivity implements View.OnClickListener, View.OnTouchListener {
	private	 Intent intent;
	private ViewPager viewPager;
	private LinearLayout leftButton;
	private Button buyBtn;
	private TextView noDataTv;
	private String mTableName;
	private TextView shangJiaNameTv;
	/**
	 * Parallel lists indexed by label position. Each getChildTableInfo_souBao reply appends one
	 * entry per label to these lists and the ones below, and nothing in this class clears them, so
	 * a second reply adds more entries after the first.
	 */
	private ArrayList<String> titleName = new ArrayList<String>();
	private ArrayList<String> titleId = new ArrayList<String>();
	private ArrayList<ArrayList<String>> viewPagerGoodsInfo = new ArrayList<ArrayList<String>>();
	/**
	 * For each label, then each goods item, the picture paths obtained by splitting PICPATH on
	 * "###".
	 */
	private ArrayList<ArrayList<ArrayList<String>>> detailPictureUrl = new ArrayList<ArrayList<ArrayList<String>>>();
	private ArrayList<ArrayList<String>> goodsId = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<String>> goodsDeptId = new ArrayList<ArrayList<String>>();
	private ArrayList<HashMap<String, Object>> goodsData;
	private TextView goodsShowLine;
	private LinearLayout lodingLL;
	private PopMenu popMenu;	
	/**
	 * PopMenu reads these three arrays together by index, so they must stay the same length;
	 * radio_button0 is the id onClick matches to open TableAdd.
	 */
	private int[] menuImgSource = { R.drawable.tianjia };
	private String[] menuImgName = { "添加" };
	private int[] menuIds = { R.id.radio_button0 };
	private ArrayList<String> OP_ID = new ArrayList<String>();
	private ArrayList<String> tableName=new ArrayList<String>(); 
	private ArrayList<String> layerCode=new ArrayList<String>(); 
	private	 String FID="";
	private	 String roleId="";
	private String OP_ID_PK = "";
	/**
	 * Display density, used to turn dp sizes into pixels for the label tabs; at density 3, 6dp
	 * becomes 18px.
	 */
	private float density;
	/**
	 * Index the add menu uses to pick OP_ID and tableName; nothing in this class changes it from
	 * 0.
	 */
	private int selectedPosition = 0;
	private String shangJiaName;
	private int screenWidth;
	private String shangJiaDeptId="";
	private List<CaiLieBean> beans;
	private CaiLieBean bean;
	private RelativeLayout rl_nav;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	/**
	 * Pixel left the tab indicator currently rests at; each tab check animates from here to the
	 * new tab's left and then stores that left.
	 */
	private int currentIndicatorLeft = 0;
	private ImageView iv_nav_indicator;
	private LayoutInflater mInflater;
	private ViewPagerAdapter vpAdapter;
	/**
	 * Static, so the value from the most recent Intent is shared by every instance of this
	 * activity.
	 */
	private static String qsjg_value="";
	private String n_roleid="";
    private String dept_id="";
    private String user_id="";  
	/**
	 * Width of one tab button and of the indicator, a quarter of the screen width, so four tabs
	 * fill the visible strip.
	 */
	private int indicatorWidth;
	private int textViewWidth;
	private String telephone="";
	private String scf_value="";
	private String zfzt_value="";
	private String mjyf_value="";
	/**
	 * Requests the category tabs; the reply reaches wsh.successGetInfos under the name
	 * searchLabel_ty_online. Without a network no request is sent and the network prompt page
	 * opens instead, so the tab strip stays empty.
	 */
	public synchronized void getLabel() { 
		WebServicesMap servicesParameters = new WebServicesMap();	
		servicesParameters.put("String", UtilTool.getString(this, "sj_dept_id"));
		servicesParameters.put("String", UtilTool.getString(this, "mbid"));
		servicesParameters.put("String", MapApps.OP_ID_value_1);
		servicesParameters.put("String", "");
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("searchLabel_ty_online", servicesParameters,
					wsh, this) {
			}.execute();
		} else {
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goods_show2);
		// Adds this activity to the app-wide list; onDestroy removes it again.
		MapApps.addActivity(this);
		MapApps.addLinShiActivitys(this);
		//初始化成员变量
		noDataTv=(TextView) findViewById(R.id.NoDataTv);
		viewPager = (ViewPager) findViewById(R.id.goodShow_ViewPager);	
		leftButton = (LinearLayout) findViewById(R.id.goodsShow_LeftBtn);
		buyBtn = (Button) findViewById(R.id.goodsShow_RightBtn);
		buyBtn.setOnClickListener(this);
		n_roleid=UtilTool.getUserStr(this, "N_ROLEID");
        user_id=UtilTool.getUserStr(this, "USER_ID");
        dept_id=UtilTool.getUserStr(this, "DEPT_ID");
		UtilTool.getString(this, "is_mai");
		qsjg_value=getIntent().getStringExtra("qsjg_value");
		scf_value=getIntent().getStringExtra("scf_value");
		zfzt_value=getIntent().getStringExtra("zfzt_value");
		mjyf_value=getIntent().getStringExtra("mjyf_value");
		telephone=getIntent().getStringExtra("sjdh_value");
		leftButton.setOnTouchListener(this);
		shangJiaNameTv=(TextView)findViewById(R.id.shangJiaName);
		goodsShowLine=(TextView)findViewById(R.id.goodsShowLine);
		lodingLL=(LinearLayout)findViewById(R.id.lodingLL);
		// Alpha 200 of 255 leaves the loading overlay background partly transparent.
		lodingLL.getBackground().setAlpha(200);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		//接收传递过来的FID、OP_ID_PK、roleId、tableName等参数
		intent = getIntent();
		FID = intent.getStringExtra("FID");
		shangJiaDeptId=intent.getStringExtra("SHANGJIADEPT_ID");
		OP_ID_PK = intent.getStringExtra("OP_ID_PK");
		roleId=intent.getStringExtra("roleId");
		mTableName = intent.getStringExtra("tableName");
		shangJiaName=intent.getStringExtra("shangJiaName");
		// Hides the seller name when the extra is missing, empty or the literal text "null".
		if(shangJiaName==null||"".equals(shangJiaName)||"null".equals(shangJiaName)){
			shangJiaNameTv.setVisibility(View.GONE);
		}else{
			shangJiaNameTv.setText(shangJiaName);
		}
		// 初始化商家快速入口MENU
		popMenu = new PopMenu(this, "normal");
		popMenu.menuIds = menuIds;
		popMenu.menuImgName = menuImgName;
		popMenu.menuImgSource = menuImgSource;
		popMenu.initMenu();	
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For a 1080px-wide screen this makes each tab and the indicator 270px wide.
		indicatorWidth = dm.widthPixels / 4;
		//设置初始显示Fragment
		viewPager.setCurrentItem(0);
		//viewPager预加载的范围
	    viewPager.setOffscreenPageLimit(0);
		// The tab request runs asynchronously; clickButton only installs listeners, so they act on
		// an empty tab group and pager until the reply arrives.
		getLabel();
		clickButton();
	}

	/**
	 * 按钮与VP相结合
	 */
	private void clickButton() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageSelected(int position) {					
				// Skips page indexes that have no matching tab, such as before the tab buttons are
				// built.
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					try {
						((RadioButton) rg_nav_content.getChildAt(position)).performClick();
					} catch (NullPointerException e) {}
					pos = position;
					// Message 1 makes the handler recompute arrow visibility from pos.
					handler.sendEmptyMessage(1);
				}
			}
		});
		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId works as a child index because initNavigationHSV gives each
						// button its position as id.
						if (rg_nav_content.getChildAt(checkedId) != null) {	
							TranslateAnimation animation = new TranslateAnimation(
									currentIndicatorLeft,
									((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft(),
									0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							animation.setDuration(100);
							// setFillAfter keeps the indicator drawn at the end position after the
							// 100ms animation, since the view's layout position itself never
							// changes.
							animation.setFillAfter(true);
							iv_nav_indicator.startAnimation(animation);// 开始动画
							viewPager.setCurrentItem(checkedId);
							currentIndicatorLeft = ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft();
							 if(rg_nav_content.getChildCount()>2){
								    // Scrolls so the checked tab sits where the third tab starts.
								    // If tab lefts step by 271px (270px width plus the 1px right
								    // margin), checking tab 5 scrolls to 1355 - 542 = 813; for
								    // tabs 0 and 1 the target is negative, meaning the start of
								    // the strip.
								    mHsv.smoothScrollTo(((checkedId > 1) ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 0) - ((RadioButton)rg_nav_content.getChildAt(2)).getLeft(), 0);
		                       }
						}	
					}	
				});		
	}
	/**
	 * 初始化顶部HorizontalScrollView
	 */
	private void initNavigationHSV() {
		// Four quarter-width tabs fit on screen, so arrows are needed only beyond four, and at
		// first only the right one because the strip starts at its left end.
		if (beans.size() <= 4) {
			iv_nav_left.setVisibility(View.GONE);
			iv_nav_right.setVisibility(View.GONE);
		} else {
			iv_nav_left.setVisibility(View.GONE);
			iv_nav_right.setVisibility(View.VISIBLE);
		}
			
		// Clears buttons from an earlier reply so loading the labels again does not duplicate
		// tabs.
		rg_nav_content.removeAllViews();
		RelativeLayout.LayoutParams cursor_Params = (RelativeLayout.LayoutParams) iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right,this);
		mInflater = LayoutInflater.from(this);
		for (int i = 0; i < beans.size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.main_top_item, null);
			// The id equals the position, which onCheckedChanged relies on to find both the child
			// button and the pager page.
			rb.setId(i);
			rb.setText(beans.get(i).getCaileiName());
			rb.setTextColor(getResources().getColor(R.color.gray_two));
			// Same width as the indicator so the indicator covers exactly one tab; the 1px right
			// margin separates neighbouring tabs.
			RadioGroup.LayoutParams pa = new RadioGroup.LayoutParams(indicatorWidth, RadioGroup.LayoutParams.MATCH_PARENT);
			pa.setMargins(0, 0, 1, 0);
			rb.setBackgroundColor(getResources().getColor(R.color.white));
			rb.setLayoutParams(pa);
			rg_nav_content.addView(rb);
		}	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * viewPager的适配器
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Holds only the page created most recently.
		 */
		public Fragment2 myFragment = null;
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		   @Override
	        public Fragment getItem(int position) {
				 // Each page gets its category id from beans plus the seller and order values read
				 // in onCreate, so beans must be loaded before the pager asks for pages.
				 myFragment = new Fragment2(beans.get(position).getCailei_ID(),FID,OP_ID_PK,roleId,telephone,scf_value,zfzt_value,mjyf_value,qsjg_value,n_roleid);
				 return myFragment;	          
	        }
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}	
		
		@Override
		public int getCount() {
			return beans.size();
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds all
			// pages instead of reusing them.
			return POSITION_NONE;//当调用notifyDataChange的时候viewpager会刷新视图
		}
	}
 
	/**
	 * Receives every web service reply of this activity and dispatches on methodName:
	 * searchLabel_ty_online builds the tabs, and any other name is parsed as child-table data.
	 * Both paths end by installing a new ViewPagerAdapter.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {		
			if("searchLabel_ty_online".equals(methodName)){
				isHide=false;
				// Replaces the category list; each connList row gives one tab, with n_cailei as
				// its id and v_caileiname as its title.
				beans = new ArrayList<CaiLieBean>();
				List<Map<String, Object>> list = (List<Map<String, Object>>) connMap
						.get("connList");
				for (int i = 0; i < list.size(); i++) {
					bean = new CaiLieBean();
					String cailei = (String) list.get(i)
							.get("n_cailei");
					String caileiname = (String) list
							.get(i).get("v_caileiname");
					bean.setCailei_ID(cailei);
					bean.setCaileiName(caileiname);
					beans.add(bean);
				}
				initNavigationHSV();//加载上面标签VIEW
				
			}else{
			// childInfo is read from the first row only. Labels are separated by "@#@", a label's
			// fields by "@@" (name, OPID, TABLENAME, LAYERCODE, items), items by "~~", and an
			// item's fields by "&&".
			List<Map<String, Object>> list = (List<Map<String, Object>>) connMap
					.get("connList");
			String childInfo = (String)list.get(0).get("childInfo");	
			ArrayList<HashMap<String,Object>> listMap=new ArrayList<HashMap<String,Object>>();			
			// A missing or empty childInfo, or the text "null", leaves listMap empty, so no labels
			// are added.
			if (childInfo != null && !"".equals(childInfo)
					&& !"null".equals(childInfo)) {
				String[] eachInfo = childInfo.split("@#@");// 将总的信息拆分成各个子表的信息
				for (int j = 0; j < eachInfo.length; j++) {
					HashMap<String,Object> map=new HashMap<String,Object>();
					// Limit -1 keeps trailing empty fields, so "a@@1@@t@@l@@" splits into five
					// parts and index 4 is an empty string rather than out of range.
					map.put("LABEL", eachInfo[j].split("@@", -1)[0]);// 子表名
					map.put("OPID", eachInfo[j].split("@@", -1)[1]);// 子表OPID
					map.put("TABLENAME", eachInfo[j].split("@@", -1)[2]);// 子表TABLENAME
					map.put("LAYERCODE", eachInfo[j].split("@@", -1)[3]);// 子表LAYERCODE
					if (eachInfo[j].split("@@", -1)[4] != null
							&& !"".equals(eachInfo[j].split("@@", -1)[4])
							&& !"null".equals(eachInfo[j].split("@@", -1)[4])) {
						List<HashMap<String, Object>> child = new ArrayList<HashMap<String, Object>>();
						// 将每个子表的信息拆分成一个个子项的信息
						String[] eachChildInfo = eachInfo[j].split("@@", -1)[4]
								.split("~~");
						for (int k = 0; k < eachChildInfo.length; k++) {
							// 将子项的FID_GOODS,PICPATH,SHOWINFO分离开
							String[] fidChildInfo = eachChildInfo[k].split("&&",
									-1);
							HashMap<String, Object> newMap = new HashMap<String, Object>();
							String fid = fidChildInfo[0];// 子项FID
							String picPath = fidChildInfo[1];// 子项用于显示图片的PICPATH
							String showInfo = fidChildInfo[2];// 子项详情信息
							newMap.put("FID", fid);
							newMap.put("PICPATH", picPath);
							newMap.put("SHOWINFO", showInfo);
							// Only labels with OPID 9 carry two extra item fields, the dish type
							// and a dept id. For other labels CAIDEPTID is absent, so goodsDeptId
							// later receives null for those items.
							if ("9".equals(eachInfo[j].split("@@", -1)[1])) {
								String caiType = fidChildInfo[3];// 子项菜品种类
								String caiDept_id = fidChildInfo[4];// 子项deptId
								newMap.put("CAITYPE", caiType);
								newMap.put("CAIDEPTID", caiDept_id);
							}
							child.add(newMap);
						}
						map.put("CHILDINFO", child);
					} else {
						// The string "123" marks a label without items; the loop below tests for
						// it to add empty lists for that label and hide the buy button.
						map.put("CHILDINFO", "123");// 该标签无子项时childInfo为""时，显示"无数据"
					}
					listMap.add(map);
				}
			}
			goodsData=listMap;
			//更新许多数据
			for(HashMap<String,Object> map:goodsData){
				//获取标签的名称标题栏
				titleName.add((String) map.get("LABEL"));
				//获取标签的ID
				titleId.add((String)map.get("OPID"));
				//获取每一个标签的opid
				OP_ID.add((String)map.get("OPID"));
				//获取每一个标签的tableName
				tableName.add((String)map.get("TABLENAME"));
				//获取每一个标签的layerCode
				layerCode.add((String)map.get("LAYERCODE"));
				// For a label with items CHILDINFO is a List, whose equals against the string is
				// false, so it takes the else path. One label without items hides the buy button
				// for the whole page.
				if(map.get("CHILDINFO").equals("123")){
					buyBtn.setVisibility(View.GONE);//当该表下无数据时，隐藏"购买"按钮
					goodsId.add(new ArrayList<String>());
					goodsDeptId.add(new ArrayList<String>());
					viewPagerGoodsInfo.add(new ArrayList<String>());
					detailPictureUrl.add(new ArrayList<ArrayList<String>>());		
				}else{
				// Any label that has items shows the pager and hides the no-data text.
				noDataTv.setVisibility(View.INVISIBLE);
				viewPager.setVisibility(View.VISIBLE);	
				ArrayList<String> everyGoodsId=new ArrayList<String>();
				ArrayList<String> everyGoodsDeptId=new ArrayList<String>();				
				ArrayList<ArrayList<String>> pagePictureUrl=new ArrayList<ArrayList<String>>();
				ArrayList<String> pageGoodsInfo=new ArrayList<String>();
				for(HashMap<String,Object>childMap:(List<HashMap<String,Object>>)map.get("CHILDINFO")){
					everyGoodsId.add((String)childMap.get("FID"));
					everyGoodsDeptId.add((String)childMap.get("CAIDEPTID"));
					pageGoodsInfo.add((String)childMap.get("SHOWINFO"));					
					String s=(String)childMap.get("PICPATH");
					ArrayList<String> everyPictureUrl=new ArrayList<String>();
					// PICPATH joins several picture paths with "###"; each item gets its own list,
					// kept in the same order.
					for (String s1 : ((String)childMap.get("PICPATH")).split("###")) {
						everyPictureUrl.add(s1);
					}
					pagePictureUrl.add(everyPictureUrl);
				}
				goodsId.add(everyGoodsId);
				goodsDeptId.add(everyGoodsDeptId);
				viewPagerGoodsInfo.add(pageGoodsInfo);
				detailPictureUrl.add(pagePictureUrl);	
				}
			}		
			// Up to five labels share the screen width minus 6dp per label (3dp margin on each
			// side); with more, each tab is a fifth of the width minus 30dp, so extra tabs
			// overflow. At 1080px and density 3, four labels give (1080 - 72) / 4 = 252px and
			// eight give (1080 - 90) / 5 = 198px. With no labels the float division gives
			// infinity, cast to Integer.MAX_VALUE, but then no tab is built.
			if(titleName.size()<=5){
				textViewWidth = (int) ((screenWidth-(titleName.size())*6*density)/titleName.size());
			}else{
				textViewWidth = (int) ((screenWidth-30*density)/5);
			}
			// This one LayoutParams object is shared by every label TextView.
			LinearLayout.LayoutParams tvParams = new  LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);                           
			tvParams.setMargins((int)(3*density), (int)(6*density), (int)(3*density), (int)(6*density));
			tvParams.width=textViewWidth;
			for(String s:titleName){
				if(s!=null){
					//创建标签TextView
					TextView tv=new TextView(GoodsShow2.this);
					// indexOf returns the first match, so labels with the same text get the same
					// id; only id 0 starts highlighted.
					tv.setId(titleName.indexOf(s));
					if(tv.getId()==0){
						tv.setBackgroundColor(getResources().getColor(R.color.orange));//默认第一个标签背景为orange色
						tv.setTextColor(Color.WHITE);//默认第一个标签字体颜色为white色
					}else{
						tv.setBackgroundColor(Color.parseColor("#ffffff"));
						tv.setTextColor(Color.BLACK);
					}
					tv.setLayoutParams(tvParams);
					tv.setPadding((int)(2*density), (int)(5*density), (int)(2*density), (int)(5*density));
					tv.setGravity(Gravity.CENTER);
					// Titles over eight characters are cut to seven and followed by "...", so a
					// ten-character title shows its first seven characters and the dots.
					if(s.length()>8){
						s=s.substring(0, 7);
						s+="...";
					}
					tv.setText(s);
					// Clicks go to onClick, which only acts on the ids listed in its switch.
					tv.setOnClickListener(GoodsShow2.this);
				}			
			}		
			goodsShowLine.setVisibility(View.VISIBLE);	
			}
		    // Runs after both branches, so every reply installs a fresh adapter; getCount reads
		    // beans, so the tab list must already be loaded.
		    vpAdapter= new ViewPagerAdapter(getSupportFragmentManager());//创建适配器
		    vpAdapter.notifyDataSetChanged();
			viewPager.setAdapter(vpAdapter);
		}			
		@Override
		public void getDataError(Context context, String methodName) {
			// Each failure callback only shows a toast; the tabs and pages keep whatever they
			// already showed.
			Toast.makeText(GoodsShow2.this, "数据异常，请重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(GoodsShow2.this, "请检查您的网络设置", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void noInfos(Context context, String methodName) {
			Toast.makeText(GoodsShow2.this, "数据返回为空", Toast.LENGTH_SHORT).show();
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goodsShow_LeftBtn:
			finish();
			break;
		case R.id.goodsShow_RightBtn:
			// Forwards the seller and order values to DataDetailPage, taking most of them from
			// this activity's Intent but SHANGJIADEPT_ID from stored settings.
			Intent detail = new Intent(GoodsShow2.this, DataDetailPage.class);
			Bundle bundle = new Bundle();
			bundle.putString("scf_value", scf_value);// 上一页面商品点击获取时间
			bundle.putString("mjyf_value", mjyf_value);// 上一页面获取免借邮费
			bundle.putString("zfzt_value", zfzt_value);// 支付状态
			bundle.putString("sjdh_value", telephone);// 手机电话号码
			bundle.putString("qsjg_value", qsjg_value);
			bundle.putString("FID", FID);// 商家的FID_GOODS
			bundle.putString("OP_ID", OP_ID_PK);// 商家的OPID
			bundle.putString("tableName", mTableName);// 商家的TABLENAME
			bundle.putString("layerCode", getIntent().getStringExtra("layerCode"));// 商家的layerCode;
			bundle.putString("picture", getIntent().getStringExtra("picture"));// 商家的图片地址
			bundle.putString("is_yhq", getIntent().getStringExtra("is_yhq"));// 商家是否有优惠券
			bundle.putString("dept_id", getIntent().getStringExtra("dept_id"));
			bundle.putString("SHANGJIADEPT_ID", UtilTool.getString(this, "sj_dept_id"));// 商家的DEPT_ID 
			bundle.putString("shangJiaName", shangJiaName);// 商家的名称
			bundle.putString("Flag_HomePage",
					getIntent().getStringExtra("Flag_HomePage"));
			bundle.putParcelableArrayList("collect_list_item", getIntent()
					.getParcelableArrayListExtra("collect_list_item"));
			detail.putExtras(bundle);
			// 如果是来自于"我的收藏"
			if (getIntent().getAction() != null
					&& getIntent().getAction().equals("my_collect")) {
				detail.setAction("my_collect");
			}
			detail.setAction("detial");
			startActivity(detail);
			break;
		case R.id.radio_button0:
			Intent intent3 = new Intent(this, TableAdd.class);
			// Reads the per-label lists filled by a getChildTableInfo_souBao reply; before such a
			// reply they are empty and get throws IndexOutOfBoundsException.
			intent3.putExtra("OP_ID", OP_ID.get(selectedPosition));
			intent3.putExtra("OP_ID_PK", OP_ID_PK);
			intent3.putExtra("tableName", tableName.get(selectedPosition));
			intent3.putExtra("layerCode", "false");
			intent3.putExtra("FID_GOODS", FID);
			intent3.putExtra("shangJiaName", shangJiaName);
			startActivity(intent3);
			break;

		default:
			break;

		}
	}
    /**
     * Index of the page selected last; onPageSelected writes it and the handler reads it to choose
     * which arrows show.
     */
    int pos=0;
	/**
	 * 查询数据
	 */
	public synchronized void searchData() {
		ProgressUtil.show(this, R.string.loading);
		WebServicesMap servicesParameters = new WebServicesMap();	
		servicesParameters.put("String", FID);
		// An OP_ID_PK that is missing, empty or the text "null" is sent as 0.
		if(OP_ID_PK!=null&&!"".equals(OP_ID_PK)&&!"null".equals(OP_ID_PK)){
			servicesParameters.put("Integer", OP_ID_PK);//opid的PK值
		}else{		
		servicesParameters.put("Integer", 0);//opid的PK值
		}
		servicesParameters.put("String", roleId);//roleId
		servicesParameters.put("Integer",150);
		servicesParameters.put("Integer","0");
		servicesParameters.put("Integer", 8);
		servicesParameters.put("String", UtilTool.getString(this, "sj_dept_id"));// 商家的dept_id
		servicesParameters.put("String", UtilTool.getString(this, "mbid"));
		servicesParameters.put("String", null);
		servicesParameters.put("String", null);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getChildTableInfo_souBao", servicesParameters,
					wsh, this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Returning true consumes every touch on the left button. It finishes on finger up, which
		// the button still receives even if the finger has moved off it.
		switch (v.getId()) {
		case R.id.goodsShow_LeftBtn:
			if(event.getAction()==MotionEvent.ACTION_UP){
				finish();																																					
			}
        break;
		}
		return true;
	}
	android.os.Handler handler = new android.os.Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// With more than four tabs, positions 0 to 2 show only the right arrow, the last
				// position only the left, and positions between both. With six tabs: pages 0 to 2
				// right only, 3 and 4 both, 5 left only.
				if (beans.size() > 4) {
					if (pos == beans.size() - 1) {
						iv_nav_left.setVisibility(View.VISIBLE);
						iv_nav_right.setVisibility(View.GONE);
					} else if (pos >= 3 && pos <= beans.size() - 2) {
						iv_nav_left.setVisibility(View.VISIBLE);
						iv_nav_right.setVisibility(View.VISIBLE);
					} else if (pos >= 0 && pos < 3) {
						iv_nav_left.setVisibility(View.GONE);
						iv_nav_right.setVisibility(View.VISIBLE);
					}
				} else {
					iv_nav_left.setVisibility(View.GONE);
					iv_nav_right.setVisibility(View.GONE);
				}
				break;
			}	
		}
	};  
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry added to the app-wide list in onCreate.
		MapApps.removeActivity(this);
	}
	

}
