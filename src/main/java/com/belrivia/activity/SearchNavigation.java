/*
 * Shows the shopping districts loaded by VisitSQL as a three-column grid of tappable cells,
 * followed by a "more districts" entry. onCreate loads the data, sets up both tables and builds
 * the district grid. Tapping a district opens ShenHeZhuangTaiActivity with the full name in the
 * "NAME" extra and closes this screen. Touching the back area also closes it. The activity
 * registers with MapApps on create and unregisters on destroy.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gs.util.UtilTool;
import com.gs.util.VisitSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SearchNavigation extends Activity implements OnClickListener,OnTouchListener{
	//导航站点表格
	private TableLayout storeTableLayout;
	//类别表格
	private TableLayout categoryTableLayout;
	//按店铺名导航的数据
	private LinkedHashMap<String, LinkedHashMap<String, Integer>> siteData;
	//商圈名列表
	private ArrayList<String> siteTableData;
	//类别名列表
	private ArrayList<String> categoryTableData;
	//访问数据库的类
	private VisitSQL visitSQL;
	
	private LinearLayout back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.search_navigation);
		MapApps.addActivity(this);
		// Loads category data and then store data for the city id saved under "shiId"; siteData is
		// read only after both calls.
		if(visitSQL==null){
		String shiId = UtilTool.getString(this, "shiId");
		visitSQL = new VisitSQL();
		visitSQL.initCategoryData(this);
		visitSQL.initStoreData(shiId, this);
		}
		siteData = visitSQL.getSiteData();
		back = (LinearLayout)this.findViewById(R.id.searchNavigationBack);
		back.setOnTouchListener(this);
		storeTableLayout = (TableLayout)this.findViewById(R.id.allStoreTable);
		categoryTableLayout = (TableLayout)this.findViewById(R.id.allCategoryTable);
		storeTableLayout.setShrinkAllColumns(true);
		storeTableLayout.setStretchAllColumns(true);
		categoryTableLayout.setShrinkAllColumns(true);
		categoryTableLayout.setStretchAllColumns(true);
		initStoreTableData();
	}

	/*initStoreTableData():初始化导航站点的表格数据*/	 
	public void initStoreTableData() {
		//获取商圈（站点号）名称的列表
		siteTableData = VisitSQL.changeSetToList(siteData.keySet());
		// Appended after the real district names, so it always lands in the last cell; onClick
		// matches this exact text and does nothing for it.
		siteTableData.add("更多商区...");
		initTableView(storeTableLayout,siteTableData);
	}

	/**
	 * x counts full rows of three; any remainder goes in one extra row. Example: 8 names give x=2
	 * full rows, and 8%3=2 puts name 7 in the first column and name 8 in a cell spanning two
	 * columns. With 7 names, name 7 spans all three columns.
	 */
	public void initTableView(TableLayout tableLayout,ArrayList<String> al){
		//布局参数
		TableLayout.LayoutParams tlp = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		//表格行数
		int x = al.size()/3;
		TextView tv;
		int position;
		if(al.size()%3 == 0){
			for(int i=0; i<x; i++){
				TableRow tableRow = new TableRow(this);
				tableRow.setLayoutParams(tlp);
				for(int j=0; j<3; j++){
					tv = new TextView(this);
					String reDianName = al.get(i*3+j);
					// The tag keeps the untruncated name, which onClick passes on. Names over five
					// characters are shown as their first six plus "...".
					tv.setTag(reDianName);
					if(reDianName.length()>5)
						reDianName = reDianName.substring(0, 6)+"...";
					tv.setText(reDianName);
					tv.setGravity(Gravity.CENTER);
					tv.setBackgroundResource(R.drawable.table_text_selector);
					tv.setOnClickListener(this);
					tableRow.addView(tv);
				}
				tableLayout.addView(tableRow);
			}
		}
		else{
			// One shared params object; span is set just before each use in the remainder
			// branches.
			TableRow.LayoutParams trlp = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			for(int i=0; i<x; i++){
				TableRow tableRow = new TableRow(this);
				tableRow.setLayoutParams(tlp);
				for (int j = 0; j < 3; j++) {
					tv = new TextView(this);
					String reDianName = al.get(i*3+j);
					tv.setTag(reDianName);
					if(reDianName.length()>5)
						reDianName = reDianName.substring(0, 6)+"...";
					tv.setText(reDianName);
					tv.setGravity(Gravity.CENTER);
					tv.setBackgroundResource(R.drawable.table_text_selector);
					tv.setOnClickListener(this);
					tableRow.addView(tv);
				}
				
				tableLayout.addView(tableRow);
			}
			// This lone last cell and the spanning cell below skip truncation, so the final entry
			// always shows its full text.
			if(al.size()%3 == 1){
				trlp.span = 3;
				TableRow tableRow = new TableRow(this);
				tv = new TextView(this);
				String reDianName = al.get(al.size()-1);
				tv.setTag(reDianName);
				tv.setText(reDianName);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.table_text_selector);
				tv.setOnClickListener(this);
				tableRow.addView(tv,trlp);
				tableLayout.addView(tableRow);
			}
			else if(al.size()%3 == 2){
				trlp.span = 2;
				TableRow tableRow = new TableRow(this);
				tv = new TextView(this);
				String reDianName = al.get(al.size()-2);
				tv.setTag(reDianName);
				if(reDianName.length()>5)
					reDianName = reDianName.substring(0, 6)+"...";
				tv.setText(reDianName);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.table_text_selector);
				tv.setOnClickListener(this);
				tableRow.addView(tv);
				tv = new TextView(this);
				tv.setText(al.get(al.size()-1));
				tv.setTag(al.get(al.size()-1));
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.table_text_selector);
				tv.setOnClickListener(this);
				tableRow.addView(tv,trlp);
				tableLayout.addView(tableRow);
			}
		}
	}

	@Override
	public void onClick(View v) {
		//获取被点击的店名，并判断点击哪个商区
		String name = (String)v.getTag();
		// Grid cells carry a String tag; views without a tag fall through to the id switch.
		if (name != null) {
			if(!name.equals("更多商区...")){
				Intent intent = new Intent();
				intent.setClass(SearchNavigation.this,ShenHeZhuangTaiActivity.class);
				intent.setAction("ShenHeZhuangTaiActivity");
				System.out.println("==========name"+name);
				intent.putExtra("NAME",name);
				startActivity(intent);
				// Finishing here means going back from the next screen skips this grid.
				finish();
			}
		}else{
			//当name==null时，表示点击的是已定义的id组件
			switch(v.getId()){
			case R.id.searchNavigationBack:
				finish();
				break;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the event, so the back area closes the screen on its first touch
		// event rather than waiting for a full tap.
		switch(v.getId()){
		case R.id.searchNavigationBack:
			this.finish();
			break;
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		MapApps.removeActivity(this);
	}
}
