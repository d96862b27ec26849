/*
 * Lets the user browse businesses in a city either as one letter-grouped list or by business area.
 * Data comes from a VisitSQL passed in the launching intent, or is built here from the stored city
 * id. Its site map (area to hotspot names) fills the left area list, and its letter map feeds
 * ContentAdapter for the right list. Picking an area swaps the right list to that area's hotspots
 * and hides the letter bar, and picking the first entry restores the grouped list. Tapping a
 * business name in either mode opens ShenHeZhuangTaiActivity with the name as the NAME extra.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.TextAdapter4;
import com.gs.adapter.TextAdapter5;
import com.gs.util.UtilTool;
import com.gs.util.VisitSQL;
import com.gs.view.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MoreHotStore extends Activity implements View.OnClickListener,
		SideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener,
		View.OnTouchListener {
	private ContentAdapter contentAdapter;
	/**
	 * Maps a letter to business names; ContentAdapter assumes the keys run from 'A' with no gaps,
	 * since it maps row positions to letters as 'A' + position.
	 */
	private HashMap<Character, ArrayList<String>> hm;
	private SideBar sb;
	private ListView lv1;// 区县热点商家
	private ListView lv2;
	private LinearLayout linear;
	/**
	 * Maps an area name to its hotspot map; only the key sets are read here, for the area list and
	 * for each area's hotspot list.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, Integer>> siteData;
	private Intent intent;
	private TextAdapter4 textAdapter;// 区县
	/**
	 * Built anew on each area pick, and also used in onItemClick to tell which adapter lv2 is
	 * showing.
	 */
	private TextAdapter5 xianReDianAdapter;// 热点
	/**
	 * Reassigned for every name row built in getView, so it only ever holds the last name view
	 * created.
	 */
	private TextView contentTextView;// listview的textview
	private VisitSQL visitSQL;
	private LinearLayout btnBack;// 商家体验-返回
	private LinearLayout btnSearch;// 搜索
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setContentView(R.layout.more_hot_store);
		MapApps.addActivity(this);
		
		btnBack=(LinearLayout)findViewById(R.id.moreHotStoreBack);
		btnSearch=(LinearLayout)findViewById(R.id.moreHotStoreSearch);
		
		// The back button is driven by onTouch so it can swap its pressed image; the search button
		// goes to onClick.
		btnBack.setOnTouchListener(this);
		btnSearch.setOnClickListener(this);
		
		linear = (LinearLayout) findViewById(R.id.sidebar);
		// Letter touches on the side bar come back to onTouchingLetterChanged, which scrolls lv2.
		sb = new SideBar(MoreHotStore.this, "MoreHotStore");
		linear.addView(sb);
		sb.setOnTouchingLetterChangedListener(this);
		lv1 = (ListView) findViewById(R.id.xianContentList);
		lv2 = (ListView) findViewById(R.id.contentList);

		intent = getIntent();
		visitSQL = (VisitSQL) intent.getSerializableExtra("VISIT_DATA");
		// With no VisitSQL in the intent, category data is loaded first, then the stores for the
		// city id saved under "shiId".
		if (visitSQL == null) {
			visitSQL = new VisitSQL();
			visitSQL.initCategoryData(MoreHotStore.this);
			String shiId = UtilTool.getString(MoreHotStore.this, "shiId");
			visitSQL.initStoreData(shiId, MoreHotStore.this);
		}
		siteData = visitSQL.getSiteData();
		hm = visitSQL.getHm();

		contentAdapter = new ContentAdapter(hm);
		// Position 0 of the area list is the fixed "全部商区" entry, so area names start at position
		// 1; onItemClick checks for that text to restore the grouped list.
		ArrayList<String> xianNameList = new ArrayList<String>();
		xianNameList.add("全部商区");
		xianNameList.addAll(VisitSQL.changeSetToList(siteData.keySet()));
		textAdapter = new TextAdapter4(this, xianNameList, 0);
		lv1.setAdapter(textAdapter);
		lv1.setOnItemClickListener(this);
		lv2.setAdapter(contentAdapter);

	}

	// 点击跳转到商户详情
	@Override
	public void onClick(View v) {
		// Name rows carry their business name as the tag; views without a tag are top bar buttons,
		// told apart by id.
		String name = (String) v.getTag();
		
		if (name==null){
			switch (v.getId()) {
			case R.id.moreHotStoreBack://返回
				finish();
				break;

			default:
				break;
			}
		}
		else{
			// Unlike a hotspot pick in onItemClick, this path leaves the list screen open beneath
			// the detail screen.
			intent = new Intent(MoreHotStore.this,
					ShenHeZhuangTaiActivity.class);
			System.out.println("=======name" + name);
			intent.setAction("ShenHeZhuangTaiActivity");
			intent.putExtra("NAME", name);

			startActivity(intent);
		}
	}

	// 适配器
	class ContentAdapter extends BaseAdapter implements SectionIndexer {
		/**
		 * Holds the same map object as the activity's hm, since the constructor only stores the
		 * reference.
		 */
		private HashMap<Character, ArrayList<String>> hm1;

		public ContentAdapter(HashMap<Character, ArrayList<String>> hm2) {
			hm1 = hm2;
		}

		@Override
		public int getCount() {
			// One row per letter, so the count is the number of letters present, not the number of
			// businesses.
			return hm1.keySet().size();
		}

		@Override
		public int getPositionForSection(int section) {
			// Sections are character codes and a letter maps to row code minus 65, e.g. 'C' (67)
			// gives row 2; a letter past the last row, such as 'E' with only three rows, gives -1.
			for (int i = 0; i < getCount(); i++) {
				if (section == (int) (65 + i)) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Inverse of getPositionForSection: row 2 gives 67, the code of 'C'.
			return (int) (65 + position);
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public Object getItem(int position) {
			// Returns the name list for the row's letter, e.g. row 0 gives the list under 'A'.
			return hm1.get((char) (65 + position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is a letter header followed by one clickable view per name, all created
			// fresh on every call.
			char alph = (char) (position + 65);
			TextView alphabetTextView = new TextView(MoreHotStore.this);
			alphabetTextView.setPadding(10, 0, 0, 0);
			alphabetTextView.setText((char) (position + 65) + "");
			alphabetTextView.setBackgroundResource(R.color.letterBackground);
			alphabetTextView.setClickable(false);

			// A new row gets a vertical container; a recycled one is emptied with removeAllViews
			// before refilling, otherwise the previous letter's names would stay in it.
			if (convertView == null) {
				LinearLayout ll = new LinearLayout(MoreHotStore.this);
				ll.setOrientation(LinearLayout.VERTICAL);
				convertView = ll;

				ll.addView(alphabetTextView);
				ArrayList<String> same = hm1.get(alph);
				for (String se : same) {
					contentTextView = new TextView(MoreHotStore.this);
					contentTextView.setPadding(10, 5, 0, 5);
					contentTextView.setTextColor(Color.BLACK);
					contentTextView.setText(se);
					// The tag is what onClick reads to open the detail screen for this name.
					contentTextView.setTag(se);
					contentTextView
							.setBackgroundResource(R.drawable.search_clicked_background);
					contentTextView.setOnClickListener(MoreHotStore.this);
					ll.addView(contentTextView);
				}
			} else {
				LinearLayout ll = (LinearLayout) convertView;
				ll.removeAllViews();

				ll.addView(alphabetTextView);
				ArrayList<String> same = hm1.get(alph);
				for (String se : same) {
					contentTextView = new TextView(MoreHotStore.this);
					contentTextView.setPadding(10, 5, 0, 5);
					contentTextView.setTextColor(Color.BLACK);
					contentTextView.setText(se);
					contentTextView.setTag(se);
					contentTextView
							.setBackgroundResource(R.drawable.search_clicked_background);
					contentTextView.setOnClickListener(MoreHotStore.this);
					ll.addView(contentTextView);
				}
			}
			return convertView;
		}
	}

	// 侧边点击
	@Override
	public void onTouchingLetterChanged(String s) {
		// The side bar letter's character code is the section, so "B" scrolls to row 1.
		lv2.setSelection(contentAdapter.getPositionForSection(s.charAt(0)));
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position,
			long id) {
		switch (listView.getId()) {
		case R.id.xianContentList:
			// Marks the tapped area as selected and redraws the area list.
			textAdapter.setSelectPosition(position);
			textAdapter.notifyDataSetChanged();

			String seletedXianName = (String) textAdapter.getItem(position);
			if (seletedXianName.equals("全部商区")) {
				lv2.setAdapter(contentAdapter);
				lv2.setTag(seletedXianName);
				sb.setVisibility(View.VISIBLE);
			} else {
				// The letter bar maps letters through contentAdapter, so it is hidden while an
				// area's hotspots are shown.
				sb.setVisibility(View.INVISIBLE);
				xianReDianAdapter = new TextAdapter5(MoreHotStore.this,
						VisitSQL.changeSetToList(siteData.get(seletedXianName)
								.keySet()), null);
				lv2.setAdapter(xianReDianAdapter);
				lv2.setTag(seletedXianName);
				// lv2 gets an item listener only here; rows of the grouped list are handled by
				// their own click listeners instead.
				lv2.setOnItemClickListener(this);
			}
			break;
		case R.id.contentList:
			// Null until an area is picked, so clicks before that do nothing; clicks on the
			// letter-grouped list are ignored here as well.
			if (xianReDianAdapter != null && listView.getAdapter() == xianReDianAdapter) {
				String clickedItemName = (String) xianReDianAdapter
						.getItem(position);
				// An entry containing "目前没有热点" is shown as a toast instead of opening a detail
				// screen.
				if (clickedItemName.contains("目前没有热点")) {
					Toast.makeText(MoreHotStore.this, clickedItemName,
							Toast.LENGTH_SHORT).show();
				} else {
					intent = new Intent();
					intent.setClass(MoreHotStore.this,
							ShenHeZhuangTaiActivity.class);
					intent.putExtra("NAME", clickedItemName);
					System.out.println("========clickedItemName:"+clickedItemName);
					startActivity(intent);
					// This path closes the list screen after opening the detail screen.
					MoreHotStore.this.finish();
				}
			}
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.moreHotStoreBack:// 退出当前页面
			// The touch point is compared against the button's own visible bounds so sliding off
			// cancels the press: inside shows the pressed image until release, outside restores
			// the normal one.
			Rect rect_back = new Rect();
			v.getLocalVisibleRect(rect_back);
			if (rect_back.contains((int) event.getX(), (int) event.getY())) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.findViewById(R.id.btn_fanhui).setBackgroundResource(
							R.drawable.zc_fanhui);
				} else {
					v.findViewById(R.id.btn_fanhui).setBackgroundResource(
							R.drawable.zc_fanhui_selected);
				}
				// Only a release inside the bounds leaves the screen.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					finish();
				}
			} else {
				v.findViewById(R.id.btn_fanhui).setBackgroundResource(
						R.drawable.zc_fanhui);
			}
			break;
		}
		// Returning true consumes every touch on the back button.
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with MapApps.addActivity in onCreate.
		MapApps.removeActivity(this);
	}
}
