/*
 * Builds and shows a city picker list that mixes String section headers with SortModel city rows
 * in SourceDateList. initCityData lays it out as the GPS header, the located-city row at index 1,
 * the hot-cities header, up to ten hot cities, the all-cities header (its index kept in location)
 * and then every valid city. onCreate fills that list before initViews wraps it in a SortAdapter,
 * and only then does initGPS start Baidu location with a 15-second watchdog thread. A resolved
 * city name is looked up in ini_shi and replaces row 1; on timeout locateHandler marks row 1 as
 * failed and offers a retry button. Tapping a city stores its id under "shiId", appends it to the
 * history and finishes the activity.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.gs.adapter.SortAdapter;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.model.SortModel;
import com.gs.util.CharacterParser;
import com.gs.util.ProgressUtil;
import com.gs.view.SideBar;
import com.gs.util.SouBaoDBManager;
import com.gs.util.UtilTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {
	
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	/**
	 * Last state reported to onScrollStateChanged; onScroll only updates the letter overlay while
	 * this is touch-scroll or fling.
	 */
	private int scrollState;
	private EditText clearEditText;
	private CheckBox city_top_tight;
	
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	
	private String sortString;
	/**
	 * Index in SourceDateList of the "全部城市" header, set by initCityData and passed to
	 * adapter.getPosition when a side-bar letter is touched.
	 */
	private int location;
	private LinearLayout linear;
	/**
	 * Deduplicated city rows built by fill and passed as the "view" extra to SearchActivity; it is
	 * static, so each fill call replaces it.
	 */
	public static List<SortModel> FildDateList;
	private String string;
	/**
	 * Selected city id; replaced by the "shiId" intent extra in initViews, then by the location
	 * callback or an item click before being saved under "shiId".
	 */
	private String shiId="";

	/******************百度定位*************************/
	private Runnable runnable = null;
	/**
	 * Set when a location lookup found the city; the watchdog stops polling once it is true, and
	 * while it is false row 1 ignores clicks.
	 */
	private boolean isLocationSucess = false;
	@SuppressWarnings("unused")
	private ArrayList<String> list_ = new ArrayList<String>();

	private Intent intent;
	private BaiduServiceUtil baiduServiceUtil;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, otherwise Android throws
		// when a feature is requested after content is added.
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		setContentView(R.layout.homepage_main);
		MapApps.addActivity(this);
		
		// Order matters: initViews only builds the adapter if SourceDateList has rows, and
		// initGPS's callback replaces index 1 and notifies that adapter.
		initCityData();
		
		initViews();
		
		// 开始定位
		initGPS();
	}

	@SuppressWarnings("unchecked")
	private void initGPS() {
		// 创建一个runnable线程,定位当时间超过15秒时执行
		runnable = new Runnable() {
			@Override
			public void run() {
				// Counts one-second ticks; reaching 15 without success posts an empty message to
				// locateHandler, so the timeout UI runs on the thread that owns the handler.
				int count = 0;
				while (true) {
					try {
						Thread.sleep(1000);
						if (isLocationSucess)
							return;
						count++;

						if (count == 15) {
							if (!isLocationSucess)
								locateHandler.sendMessage(new Message());
							return;
						}
					} catch (InterruptedException e) {
						// An interrupt is only logged; the loop keeps sleeping and counting.
						e.printStackTrace();
					}
				}
			}
		};

		// 开启定位线程
		new Thread(runnable).start();
		if("baidu".equals("baidu")){
			// The anonymous subclass receives the location callbacks: doOther_alreadyPoint only
			// hides the progress indicator, while doOther_alreadyLocationName resolves the city
			// id.
			baiduServiceUtil=new BaiduServiceUtil(this, MainActivity.this.getApplication()){
				@Override
				public void doOther_alreadyPoint(BDLocation location) {
				ProgressUtil.hide();
				}

				@Override
				public void doOther_alreadyLocationName(BDLocation location) {
					// 获取城市名
					String shiName = UtilTool.getString(MainActivity.this,
							"city");
					// Strips 市 and matches by prefix, e.g. "杭州市" becomes "杭州" and the query is
					// v_shiname like '杭州%'. Quotes are doubled so a name containing ' stays inside
					// the SQL literal.
					shiName = shiName.replaceAll("市", "");
					List<Map<String, Object>> resault = SouBaoDBManager
							.getAreaInfos(MainActivity.this,
									"select n_shiid from ini_shi where v_shiname like '"
											+ shiName.replace("'", "''") + "%'");
					// Only the first matching row is used; with no match nothing is stored and row
					// 1 keeps its placeholder.
					if (resault.size() > 0) {
						shiId = (String) resault.get(0).get("N_SHIID");
						SharedPreferences sp = MainActivity.this
								.getSharedPreferences(MapApps.localCity, MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("shiId", shiId);
						editor.commit();

						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("N_SHIID", shiId);
						map.put("V_SHINAME", shiName);
						list.add(map);
						List<SortModel> list_ = filledData(list);
						// Index 1 is the located-city row created by initCityData, so it is
						// replaced in place, leaving the header positions and location unchanged.
						SourceDateList.remove(1);
						SourceDateList.add(1, list_.get(0));
						adapter.notifyDataSetChanged();

						isLocationSucess = true;
					}
					// Marked true only when a database row matched; otherwise the watchdog later
					// shows the timeout row.
					this.stopBaiduService();	
                }				
			};
			baiduServiceUtil.startBaiduService();
		}else {
			intent = new Intent(this, GoogleLocationService.class);
			startService(intent);
			

			// 获取城市名
			String shiName = UtilTool.getString(MainActivity.this,
					"G_address");
			shiName = shiName.replaceAll("市", "");
			List<Map<String, Object>> resault = SouBaoDBManager.getAreaInfos(
					MainActivity.this,
					"select n_shiid from ini_shi where v_shiname like '"
							+ shiName.replace("'", "''") + "%'");
			if (resault.size() > 0) {
				shiId = (String) resault.get(0).get("N_SHIID");
				SharedPreferences sp = MainActivity.this
						.getSharedPreferences(MapApps.localCity, MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("shiId", shiId);
				editor.commit();

				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("N_SHIID", shiId);
				map.put("V_SHINAME", shiName);
				list.add(map);
				List<SortModel> list_ = filledData(list);
				SourceDateList.remove(1);
				SourceDateList.add(1, list_.get(0));
				adapter.notifyDataSetChanged();
				stopService(intent);
			} else {
				isLocationSucess = true;
			}
		}
		

	}
	
	@SuppressWarnings("unchecked")
	private void initViews() {
		linear=(LinearLayout) findViewById(R.id.sidrbar);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
	
		dialog = (TextView) findViewById(R.id.dialog);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		city_top_tight=(CheckBox) findViewById(R.id.city_top_right_btn);
		// The top-right checkbox is shown only when started with action "list"; onItemClick reads
		// it in that case.
		if(getIntent().getAction()!=null&&getIntent().getAction().equals("list"))
			city_top_tight.setVisibility(View.VISIBLE);
		// The side bar is created in code, added to the sidrbar container and handed the dialog
		// overlay TextView.
		sideBar = new SideBar(this);
		linear.addView(sideBar);
		sideBar.setTextView(dialog);
		
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				 if(adapter!=null){
					// Passes location, the "全部城市" header index recorded by initCityData; a result
					// of -1 leaves the list where it is.
					int position = adapter.getPosition(s,location);
					if (position != -1) {
						sortListView.setSelection(position);
					}
				 }
			}
		});

		
		//为listview中的选项添加监听
		sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				MainActivity.this.scrollState = scrollState;
				// scrollState 0 is SCROLL_STATE_IDLE, so the overlay hides once scrolling stops or
				// whenever the list is back at its top.
				if ((adapter != null && MainActivity.this.scrollState == 0)
						 || sortListView.getFirstVisiblePosition() == 0)
					dialog.setVisibility(View.GONE);
			}
			
			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount,
					int arg3) {
				int last_point=firstVisibleItem+visibleItemCount-1;
				if(adapter!=null){
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
							|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						String word = null;
						// With ten hot cities they sit at indices 3 to 12 and the "全部城市" header at
						// 13, so this range shows "热门".
						if(firstVisibleItem>=3&&firstVisibleItem<13){ 
							dialog.setText("热门");
							dialog.setVisibility(View.VISIBLE);
						}
						// Past the header the overlay shows the upper-cased first character of
						// Spell's result for the top visible row.
						if(firstVisibleItem>13){
							word = Spell(firstVisibleItem);
							show(word);
						}	
				    }
				}
			}
		});
		
	    //为列表选项添加相应事件
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				 // Actions "personal" and "list" only pick a city and close this screen; any other
				 // action also switches MainTabActivity_NEW to tab 4 and finishes the home page
				 // activity.
				 if (MainActivity.this.getIntent().getAction() != null && (MainActivity.this.getIntent().getAction().equals("personal")||MainActivity.this.getIntent().getAction().equals("list"))) {
					 SharedPreferences sp = MainActivity.this
								.getSharedPreferences(MapApps.localCity, MODE_PRIVATE);
					 SharedPreferences.Editor editor = sp.edit();	
					    // Headers are Strings and are skipped, and row 1 is accepted only after
					    // location succeeded, so tapping "正在定位城市..." or the failure row does
					    // nothing; e.g. pos 2 is the "热门城市" header and is ignored.
					    if(!(MainActivity.this.SourceDateList.get(pos) instanceof java.lang.String)&&(pos!=1||isLocationSucess)){
						SortModel item=(SortModel) MainActivity.this.SourceDateList.get(pos);
						shiId=item.getId();
						save(item);
						editor.putString("shiId", shiId);
						editor.commit();
						if(city_top_tight.isChecked())
							DataListPage.is_skip_toMap=true;
						MainActivity.this.finish();
					    }
				 } else
				 {
					// The tab switch happens before the row check, so it runs even when a header
					// is tapped.
					MainTabActivity_NEW.selectBiaoQian(4);
					SharedPreferences sp = MainActivity.this
							.getSharedPreferences(MapApps.localCity, MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					if(!(MainActivity.this.SourceDateList.get(pos) instanceof java.lang.String)&&(pos!=1||isLocationSucess)){
					 		SortModel item = (SortModel)MainActivity.this.SourceDateList.get(pos);
					 		shiId=item.getId();
							save(item);
							editor.putString("shiId", shiId);
							editor.commit();
							if(!MapApps.homePageActivity.isFinishing())
							MapApps.homePageActivity.finish();
							MainActivity.this.finish();
					}	 
				 }	
			}
		});
		shiId=this.getIntent().getStringExtra("shiId");
		// The adapter exists only when initCityData produced rows; the listeners above check
		// adapter for null for that reason.
		if (SourceDateList.size()!=0&&SourceDateList!= null) {
			// 设置城市列表适配器
			adapter = new SortAdapter(this, SourceDateList);
			if(adapter!=null)
			sortListView.setAdapter(adapter);
		}
		clearEditText = (EditText) findViewById(R.id.filter_edit);
		
		clearEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, SearchActivity.class);
				List<SortModel> list=new ArrayList<SortModel>();
				// Copies only SortModel rows, dropping headers; the located row and hot cities are
				// kept along with the all-cities rows.
				for(int i=0;i<SourceDateList.size();i++){
					if(SourceDateList.get(i) instanceof com.gs.model.SortModel)
						list.add((SortModel) SourceDateList.get(i)); 
				}
				// fill also assigns the static FildDateList, which is what gets sent below.
				list=fill(list);
				ArrayList<String> listLetter = new ArrayList<String>();
				if (FildDateList != null) {
					for (int i = 0; i < FildDateList.size(); i++) {
						SortModel sortModel = (SortModel) FildDateList.get(i);
						listLetter.add(sortModel.getSortLetters());
					}
					// The list travels as a Serializable extra, so SortModel has to be
					// serializable for the intent to carry it.
					intent.putExtra("view", (Serializable) FildDateList);
					startActivity(intent);

				}
		
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	public static List<SortModel> filledData(List<Map<String, Object>> list){
		ArrayList<String> array = new ArrayList<String>();
		List<SortModel> mSortList =new ArrayList<SortModel>();
    	for (int i = 0; i < list.size(); i++) {
			SortModel sortModel = new SortModel();
			Map<String, Object> map = list.get(i);
			String key = map.get("N_SHIID").toString();
			String value = map.get("V_SHINAME").toString();
			String letter=(String) map.get("V_LETTER");
			// Every 市 is removed unless the name contains 城市: "杭州市" becomes "杭州", while
			// "正在定位城市..." and "无法获取当前所在城市" keep their text.
			if(value.contains("市")&&value.indexOf("城市")==-1){
			 value = value.replace("市", "");
			}
			sortModel.setName(value);
			sortModel.setId(key);
			// A missing or empty V_LETTER sorts under "#"; otherwise the letter is upper-cased,
			// e.g. "h" becomes "H".
			if(letter==null||"".equals(letter)){
				sortModel.setSortLetters("#");
			}else{
			  //设置名字的拼音
			  sortModel.setSortLetters(letter.toUpperCase());
				
			  array.add(letter);
			}
		    mSortList.add(sortModel);
		  
		}
    	
    	return mSortList;
	}
	
	/**
	 * 根据分类的首字母获取首字母拼音，用于设置字母提示栏，初始化信息
	 */
	private String Spell(int position){
		// Header rows are not SortModel and yield "#"; city rows yield CharacterParser.getSelling
		// of the name.
		String Spell;
		if(adapter.getItem(position) instanceof SortModel){
			SortModel mContent = (SortModel) adapter.getItem(position);
			Spell = CharacterParser.getSelling(mContent.getName());
		}else{
			Spell = "#";
		}
		
		return Spell;
	}

	
	/**
	 * 字母提示栏初始化信息
	 */
	private void show(String str) {
	
		String sortString = str.substring(0, 1).toUpperCase();
		dialog.setText(sortString);
		dialog.setVisibility(View.VISIBLE);

	}
	
	
	/**
	 * 销毁时从Activity列表中移除
	 */
	@Override
	protected void onDestroy() {
		MapApps.removeActivity(this);
		isLocationSucess = false;
		super.onDestroy();
	}

	/**
	 * As a field, the handler is bound to the looper of the thread constructing the activity, the
	 * main thread, so handleMessage may touch views even though the watchdog thread sends the
	 * message.
	 */
	private Handler locateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 定位超时，停止定位并显示重新定位按钮
            if(baiduServiceUtil!=null){
            	baiduServiceUtil.stopBaiduService();
            }
            
			// The located-city row is list position 1, offset by the first visible position. If it
			// is scrolled out of view, getChildAt returns null and only the Baidu service is
			// stopped.
			final LinearLayout view = (LinearLayout) sortListView.getChildAt(1 - sortListView.getFirstVisiblePosition());
			if (view != null) {
				view.setOrientation(LinearLayout.HORIZONTAL);
				final TextView tv = (TextView) view.findViewById(R.id.title);
				tv.setText("无法获取当前所在城市");
				if (view.getChildCount() == 3) {
					View v = (View) view.getChildAt(1);
					v.setClickable(true);
				} else {
					final Button btn = new Button(MainActivity.this);
					btn.setText("重新定位");
					btn.setTextColor(getResources().getColor(R.color.dark_gray));
					btn.setBackgroundResource(R.drawable.fendian_quxiao_click);
					// Sizes are scaled by density: width 20*4 = 80dp and a 10dp left margin, e.g.
					// 160px and 20px at density 2.
					float r = getResources().getDisplayMetrics().density;
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
							(int) (20 * r * 4), LinearLayout.LayoutParams.WRAP_CONTENT);
					layout.setMargins((int) (r * 10), 0, 0, 0);
					btn.setLayoutParams(layout);
					view.addView(btn);
					btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Retrying restores the placeholder text, removes the button and calls
							// initGPS again, which starts a new watchdog thread and a new
							// BaiduServiceUtil.
							btn.setTextColor(getResources().getColor(R.color.gouwuche_gray));
							tv.setText("正在定位城市...");
							view.removeView(v);
							initGPS();
						}
					});
				}
				// Row 1 becomes an empty-id failure row; with isLocationSucess false it stays
				// unclickable.
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("N_SHIID", "");
				map.put("V_SHINAME", "无法获取当前所在城市");
				list.add(map);
				List<SortModel> list_ = filledData(list);
				SourceDateList.remove(1);
				SourceDateList.add(1, list_.get(0));
				isLocationSucess = false;
			}
		}
	};

	/***********************************键盘的监听***********************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	
   //过滤掉重复的城市
	@SuppressWarnings("unchecked")
	private static List<SortModel> fill(List<SortModel> sort) {
		// Keeps first occurrences in order, judged by List.contains and so by SortModel's equals;
		// a new list is assigned to the static field on each call.
		FildDateList = new ArrayList<SortModel>();

		Iterator<SortModel> iter = sort.iterator();
		while (iter.hasNext()) {
			SortModel obj = iter.next();
			if (!FildDateList.contains(obj)) {
				FildDateList.add(obj);

			}
		}
		return FildDateList;
	}

	/**
	 * Appends "name,id#" to the "history" preference in MapApps.histr, e.g. name 杭州 with id 5 adds
	 * "杭州,5#"; entries accumulate and repeats are kept.
	 */
	public void save(SortModel sort){
		SharedPreferences sp=getSharedPreferences(MapApps.histr, MODE_PRIVATE);
		String name=sort.getName();
		
		String id=sort.getId();
		
		StringBuilder sb=new StringBuilder();
		sb.append(name).append(",").append(id);
		
		String save_str=sp.getString("history", "");
		save_str.split("#");
		StringBuilder string=new StringBuilder(save_str); 
			string.append(sb.toString()+"#");
		sp.edit().putString("history", string.toString()).commit();
	}
	
	/******************************************加载城市数据****************************************/
	
	private ArrayList<String> mlist = new ArrayList<String>();
	/**
	 * Loads city data on a background thread; initCityData only appends, so each call adds another
	 * full set of headers and rows.
	 */
	public void initData(){
		new Thread(){
			@Override
			public void run() {
				initCityData();
				try{
					Thread.sleep(2000);
					}catch(InterruptedException e){
					e.printStackTrace();
				}
			};
		}.start();
		
	}
	@SuppressWarnings("unchecked")
	private List<SortModel> list = new ArrayList<SortModel>();
	@SuppressWarnings("unchecked")
	private List<SortModel> slist = new ArrayList<SortModel>();
	
	@SuppressWarnings("unchecked")
	private List<Object> SourceDateList = new ArrayList<Object>();
	
	public void initCityData() {
		
		List<SortModel> rlist= new ArrayList<SortModel>();
		// Index 0 is the GPS header and index 1 the placeholder row that the location callback and
		// locateHandler replace in place.
		SourceDateList.add("GPS定位");
		 List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		    map.put("N_SHIID", "");
		    map.put("V_SHINAME", "正在定位城市...");
		    list.add(map);
			rlist = filledData(list);
		    SourceDateList.add(rlist.get(0));
		    SourceDateList.add("热门城市");
			// Hot cities are the first ten valid rows by n_shiid, then re-sorted by letter below.
			rlist=filledData(SouBaoDBManager.getAreaInfos(
					getApplicationContext(),
					"select * from ini_shi where n_valid =" + "'" + "1" + "'"
					+ " order by n_shiid asc limit 10"));
			
			    // "@" letters go first and "#" last, other letters compare alphabetically, e.g.
			    // "B" before "H" before "#".
			    Collections.sort(rlist, new Comparator<SortModel>() {

					@Override
					public int compare(SortModel o1, SortModel o2) {
						if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
							return -1;
						} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
							return 1;
						} else {
							return o1.getSortLetters().compareTo(o2.getSortLetters());
						}
					}
				});
			    for(int i=0;i<rlist.size();i++){
			    	SourceDateList.add(rlist.get(i));     	
			    }
			    
			 // Recorded before the header is added, so location is the header's own index; with
			 // ten hot cities it is 13.
			 location=SourceDateList.size();	  		
			 SourceDateList.add("全部城市");
			 
			 // All valid cities ordered by v_letter then name, appended in query order without the
			 // comparator.
			 rlist=filledData(SouBaoDBManager.getAreaInfos(
						getApplicationContext(),
						"select * from ini_shi where n_valid =" +"'"+ "1"+"'"+"  order by v_letter,v_shiname"));
			 
			 for(int i=0;i<rlist.size();i++){
			    	SourceDateList.add(rlist.get(i));     	
			    }
	
	}
	
}
