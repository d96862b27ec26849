/*
 * Shows a two-level category picker: a left list of top-level names from the VisitSQL passed in
 * the intent and a right list of the subcategory names under the selected top-level entry. A
 * subcategory tap resolves its OP_ID through VisitSQL, finds the matching layer map in the passed
 * LIST, and then either returns the choice to the caller with result code 123 (FLAG "datalist" or
 * "myself") or opens DataListPage directly. onItemClick serves both lists and tells them apart by
 * view id; LvMenuAdapter keeps the left list's highlighted row.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gs.adapter.TextAdapter5;
import com.gs.util.VisitSQL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoreHotCategory extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,View.OnTouchListener {
	private VisitSQL visitSQL;
	
	private Intent intent;
	private ListView lvMenu;
	private ListView lvDetail;
	/**
	 * Top-level name to a map of subcategory name to id; LinkedHashMap keeps insertion order, so
	 * the lists show entries in the order VisitSQL built them.
	 */
	private LinkedHashMap<String,LinkedHashMap<String,Integer>> categoryData;
	private LinkedHashMap<String,Integer> detailData;
	private LvMenuAdapter lma;
	private TextAdapter5 textAdapter5;
	private String project;
	/**
	 * Overwritten from the FLAG extra in onCreate and null when that extra is absent, which is why
	 * every comparison checks null first.
	 */
	private String flagStr = "";
	private LinearLayout back;
	/**
	 * Layer maps from the LIST extra; a matched map must hold ENAME and layerCode, since
	 * onItemClick calls toString on both.
	 */
	private List<Map<String,Object>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_hot_category);
		MapApps.addActivity(MoreHotCategory.this);
		intent=getIntent();
		visitSQL=(VisitSQL)intent.getSerializableExtra("VISIT_DATA");
		list = (List<Map<String,Object>>) intent.getSerializableExtra("LIST");
		flagStr = intent.getStringExtra("FLAG");
		// VISIT_DATA must be present: visitSQL is used here without a null check.
		categoryData=visitSQL.getCategoryData();
		lvMenu = (ListView)findViewById(R.id.lv_category);
		lvDetail=(ListView)findViewById(R.id.lv_categoryDetail);
		back=(LinearLayout)findViewById(R.id.category_back);
		back.setOnTouchListener(this);
		//一级菜单
		lma = new LvMenuAdapter(this, VisitSQL.changeSetToList(categoryData.keySet()));
		lvMenu.setAdapter(lma);
		lvMenu.setOnItemClickListener(this);
		// Reads the saved project name, defaulting to an empty string, which matches none of the
		// checks below.
		project = getSharedPreferences(MapApps.IP_Info, Activity.MODE_PRIVATE).getString("project", "");
		//二级菜单
		if( project.equals("APP_JIU") ){
			textAdapter5 = new TextAdapter5(this, VisitSQL.changeSetToList(categoryData.get("酒").keySet()),flagStr);
		}else if ( "1".equals(MapApps.OP_ID_value_1) ) {
			textAdapter5 = new TextAdapter5(this, VisitSQL.changeSetToList(categoryData.get("美食").keySet()),flagStr);
		}else if ( "62".equals(MapApps.OP_ID_value_1) ) {
			textAdapter5 = new TextAdapter5(this, VisitSQL.changeSetToList(categoryData.get("蛋糕").keySet()),flagStr);
		}
		
		lvDetail.setAdapter(textAdapter5);
		lvDetail.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long arg3) {
		Intent intent;
		switch(listView.getId()){
			//一级菜单
			case R.id.lv_category:
				// The selection must be stored before notifyDataSetChanged so that getView
				// repaints the highlight on the new row.
				lma.setSelectPosition(position);
				lma.notifyDataSetChanged();
				// getItem returns the top-level name, which is the key into categoryData.
				detailData = categoryData.get(lma.getItem(position));
				textAdapter5= new TextAdapter5(this, VisitSQL.changeSetToList(detailData.keySet()),flagStr);
				lvDetail.setAdapter(textAdapter5);
				break;
			case R.id.lv_categoryDetail:
				//二级菜单
				Map<String,Object> intentDataMap=new HashMap<String, Object>();
				// Fallback when the list has no entries; it carries only OP_ID.
				intentDataMap.put("OP_ID", MapApps.int_OP_ID_value_1);
				String tableName="";
				String layerCode="";
				String detailStr = (String) textAdapter5.getItem(position);
				// Null when the subcategory has no OP_ID entry; the loop then matches nothing.
				// String.equals also matches only when the map's OP_ID is a String with the same
				// text.
				String op_id = (String) visitSQL.getCategoryOP_IDMap().get(detailStr);
				// Stops at the first entry whose OP_ID matches. Every entry tested before that
				// match replaces intentDataMap with a fallback that holds only OP_ID, so when
				// nothing matches the last fallback is used, and an empty list keeps the
				// initial fallback.
				for (Map<String, Object> map : list) {
					if (op_id!=null&&op_id.equals(map.get("OP_ID"))) {
						intentDataMap = map;
						tableName=map.get("ENAME").toString();
						layerCode=map.get("layerCode").toString();
						break;
					}else {
						intentDataMap = new HashMap<String, Object>();
						intentDataMap.put("OP_ID", MapApps.int_OP_ID_value_1);
					}
				}
				
				if ( flagStr != null && flagStr.equals("datalist") ) {
					String dl_nameStr = (String) visitSQL.getDetailMenuMap().get(detailStr);
					// Walks the maps in three steps: subcategory to parent name, parent name to
					// parent id, and parent plus subcategory to the subcategory id. The int casts
					// unbox Integers, so each lookup must find a value.
					int dl_idStr = (Integer) visitSQL.getCategoryMenuMap().get(dl_nameStr);
					int xl_idStr = visitSQL.getCategoryData().get(dl_nameStr).get(detailStr);
					intent = new Intent(this,DataListPage.class);
					// Concatenating with an empty string turns every value into text; a null op_id
					// arrives as the four letters "null".
					intent.putExtra("xl_idStr", ""+xl_idStr);
					intent.putExtra("xl_nameStr", ""+detailStr);
					intent.putExtra("dl_idStr", ""+dl_idStr);
					intent.putExtra("dl_nameStr", ""+dl_nameStr);
					intent.putExtra("op_id_lb", ""+op_id);
					intent.putExtra("tablename", ""+tableName);
					intent.putExtra("layerCode", ""+layerCode);
					intent.putExtra("Flag_Search", "true");
					// The caller receives this intent in onActivityResult with result code 123;
					// the class set on it does not launch anything here.
					setResult(123, intent);
					finish();
				}else if ( flagStr != null && flagStr.equals("myself") ) {
					String dl_nameStr = (String) visitSQL.getDetailMenuMap().get(detailStr);
					int dl_idStr = (Integer) visitSQL.getCategoryMenuMap().get(dl_nameStr);
					int xl_idStr = visitSQL.getCategoryData().get(dl_nameStr).get(detailStr);
					intent = new Intent(this,MySelfActivity.class);
					intent.putExtra("xl_idStr", ""+xl_idStr);
					intent.putExtra("xl_nameStr", ""+detailStr);
					intent.putExtra("dl_idStr", ""+dl_idStr);
					intent.putExtra("dl_nameStr", ""+dl_nameStr);
					intent.putExtra("op_id_lb", ""+op_id);
					intent.putExtra("tablename", ""+tableName);
					intent.putExtra("layerCode", ""+layerCode);
					setResult(123, intent);
					finish();
				}else {
					intent=new Intent();
					intent.setClass(this, DataListPage.class);
					// When no layer map matched, intentDataMap holds only OP_ID, so every other
					// extra below is null.
					intent.putExtra("OP_ID", intentDataMap.get("OP_ID")+"");
					intent.putExtra("tableName", (String)intentDataMap.get("ENAME"));
					intent.putExtra("layerCode", (String)intentDataMap.get("layerCode"));
					intent.putExtra("IFMANIPULATION", (String)intentDataMap.get("IFMANIPULATION"));
					intent.putExtra("TOP_TITLE",(String) intentDataMap.get("BRIEF"));
					intent.putExtra("BSTYPE_NAME", (String)intentDataMap.get("BRIEF"));
					intent.putExtra("SHAPEFILE_FORMAT", (String)intentDataMap.get("SHAPEFILE_FORMAT"));
					intent.putExtra("NAME", detailStr);
					intent.putExtra("VISIT_DATA", visitSQL);
					intent.putExtra("CATEGORY", "category");
					intent.putExtra("Flag_Search", "true");
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
		case R.id.category_back:
			if ( event.getAction()==MotionEvent.ACTION_UP ) {
				this.finish();
			}
			break;
		}
		return true;
	}
	@Override
	protected void onDestroy() {
		// Removed from MapApps before super.onDestroy, the reverse of the order used in onCreate.
		MapApps.removeActivity(MoreHotCategory.this);
		super.onDestroy();
	}
	
	class LvMenuAdapter extends BaseAdapter{
		private ArrayList<String> al;
	    /**
	     * Starts at 0, so the first row is highlighted before any tap.
	     */
	    private int selectedPosition = 0;// 选中的位置
		private LayoutInflater inflater;
		
		public LvMenuAdapter(Context context, ArrayList<String> al) {
			this.al = al;
			inflater = LayoutInflater.from(context);
		}

		public void setSelectPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectPosition() {
			return selectedPosition;
		}

		@Override
		public int getCount() {
			return al.size();
		}

		@Override
		public Object getItem(int position) {
			return al.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled rows reuse their ViewHolder from the tag and skip inflating and
			// findViewById.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.category_menu_item, null);
				viewHolder.tv = (TextView) convertView.findViewById(R.id.category_item);
				viewHolder.iv=(ImageView)convertView.findViewById(R.id.iv_categoryItem);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv.setText(al.get(position));
			
			// Icons are picked by the trimmed name. Names not listed here, and the "酒" branch,
			// leave the ImageView as it was, so a recycled row keeps its earlier image.
			if(al.get(position).trim().equals("全部分类")){
				viewHolder.iv.setImageResource(R.drawable.all_category);
			}else if(al.get(position).trim().equals("美食")){
				viewHolder.iv.setImageResource(R.drawable.food);
			}else if(al.get(position).trim().equals("购物")){
				viewHolder.iv.setImageResource(R.drawable.shopping);
			}else if(al.get(position).trim().equals("休闲娱乐")){
				viewHolder.iv.setImageResource(R.drawable.amusement);
			}else if(al.get(position).trim().equals("运动健身")){
				viewHolder.iv.setImageResource(R.drawable.sports);
			}else if(al.get(position).trim().equals("丽人")){
				viewHolder.iv.setImageResource(R.drawable.belle);
			}else if(al.get(position).trim().equals("结婚")){
				viewHolder.iv.setImageResource(R.drawable.marry);
			}else if(al.get(position).trim().equals("酒店")){
				viewHolder.iv.setImageResource(R.drawable.hotel);
			}else if(al.get(position).trim().equals("爱车")){
				viewHolder.iv.setImageResource(R.drawable.car);
			}else if(al.get(position).trim().equals("亲子")){
				viewHolder.iv.setImageResource(R.drawable.child);
			}else if(al.get(position).trim().equals("生活服务")){
				viewHolder.iv.setImageResource(R.drawable.life_service);
			}else if(al.get(position).trim().equals("酒")) {
				
			}
			

			// Set on every call, because a recycled row may still carry the other row's
			// background.
			if (selectedPosition == position) {
				convertView.setBackgroundResource(R.color.wifi_white);
			} else
				convertView.setBackgroundResource(R.drawable.search_menu_clicked_background);
			
			return convertView;
		}
	}
	/**
	 * Holds one row's views so getView can reach them through the tag.
	 */
	class ViewHolder{
		TextView tv;
		ImageView iv;
	}
}
