/*
 * Binds a list of row maps to list item views, each showing a picture, text lines built from the
 * row's FNAME fields, and buttons whose visibility follows the user's role strings and static
 * MapApps state. getView inflates or recycles a row, records it in itemMap, rebuilds the text
 * lines inside ll2, then hands the picture to FileCache2. The map button stores the row's values
 * with UtilTool and opens MapLabel; the other buttons go to the hosting context, which reads the
 * row index from the button tag. Once tempFlag is set, ismai checks a shifted current time against
 * the row's scsj_value window and may dim or restore the row.
 */
package com.gs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gs.task.WebServicesHandler;
import com.gs.util.AsyncImageLoader;
import com.gs.util.FileCache2;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.MapLabel;
import com.belrivia.activity.R;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DataListPageAdapter extends BaseAdapter {
	public Context context;
	public List<Map<String, Object>> listItems;// 原始数据
	/**
	 * Last row view bound for each position, keyed by the position as a string and read by
	 * getItem; entries are overwritten on rebind but never removed.
	 */
	private Map<String, View> itemMap = new HashMap<String, View>();
	Set<View> selectedSet = new HashSet<View>();
	public int ind = 0;
	public String latitud;
	public String longitud;
	public String latitude;
	public String longitude;
	LocationClientOption option;
	private LocationClient mLocationClient = null;
	TelephonyManager Tel;
	public EditText e1;
	public EditText e2;
	public String lookUp = "false";
	private int OP_ID;
	public static Bitmap bit = null;
	private String n_roleid = "";
	private String dept_id = "";
	private String user_id = "";
	private String n_claim="";

	/**
	 * Distinct positions requested before tempFlag turns true; getView compares its size with the
	 * parent's child count to decide when to set tempFlag.
	 */
	private List<Integer> listTemp = new ArrayList<Integer>();
	/**
	 * While false, getView skips the scsj_value time check at its end; nothing here resets it once
	 * it is true.
	 */
	private boolean tempFlag = false;
	public int pathid;
	public int pathids;
	private int s;
	private AsyncImageLoader asyncImageLoader;
	private Bitmap defaultBmp;
	private String tableName;

	/**
	 * Caches the views of one inflated row so recycled rows skip findViewById; as an inner class
	 * it reads the adapter's context. position is written only when the row is inflated, while the
	 * button tags carry the current index.
	 */
	public class ViewHolder{
		private ImageView iv;
		private TextView tv_name;
		private TextView tv_name_attach1;
		private TextView tv_name_attach2;
		private TextView tv_name_attach3;
		private String fid;
		private LinearLayout ll1;
		private LinearLayout ll2;
		private String imgUrl;
		private int position;
		private LinearLayout functionArea;
		private LinearLayout functionArea_button_map;
		private LinearLayout updateBtn;
		private LinearLayout xia_order;
		private LinearLayout layout_claim;
		private LinearLayout searchlayll;
		private RelativeLayout rl;
		private LinearLayout searchlayoutitem_ll;
		
		public LinearLayout getXia_order() {
			return xia_order;
		}
		public LinearLayout getLayout_claim() {
			return layout_claim;
		}
		public void setLayout_claim(LinearLayout layout_claim) {
			this.layout_claim = layout_claim;
		}
		public void setXia_order(LinearLayout xia_order) {
			this.xia_order = xia_order;
		}
		public LinearLayout getUpdateBtn() {
			return updateBtn;
		}
		public void setUpdateBtn(LinearLayout updateBtn) {
			this.updateBtn = updateBtn;
		}
		public LinearLayout getFunctionArea_button_map() {
			return functionArea_button_map;
		}
		public void setFunctionArea_button_map(
				LinearLayout functionArea_button_map) {
			this.functionArea_button_map = functionArea_button_map;
		}
		public LinearLayout getFunctionArea() {
			return functionArea;
		}
		public void setFunctionArea(LinearLayout functionArea) {
			this.functionArea = functionArea;
		}
		private ImageButton itemMap_imageButton;

		public ImageButton getItemMap_imageButton() {
			return itemMap_imageButton;
		}
		public ImageButton getCoord_off_bt() {
			return itemMap_imageButton;
		}
		public ImageButton getCoord_on_bt() {
			return itemMap_imageButton;
		}
		public void setItemMap_imageButton(ImageButton itemMap_imageButton) {
			this.itemMap_imageButton = itemMap_imageButton;
		}
		public TextView getTv_name() {
			return tv_name;
		}
		public void setTv_name(TextView tv_name) {
			this.tv_name = tv_name;
		}
		public String getFid() {
			return fid;
		}
		public void setFid(String fid) {
			this.fid = fid;
		}
		public ImageView getIv() {
			return iv;
		}
		public void setIv(ImageView iv) {
			this.iv = iv;
		}
		public LinearLayout getLl1() {
			return ll1;
		}
		public void setLl1(LinearLayout ll1) {
			this.ll1 = ll1;
		}
		public LinearLayout getLl2() {
			return ll2;
		}
		public void setLl2(LinearLayout ll2) {
			this.ll2 = ll2;
		}
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public int getPosition() {
			return position;
		}
		public void setPosition(int position) {
			this.position = position;
		}
		public Context getContext(){
			return context;
		}
		public TextView getTv_name_attach1() {
			return tv_name_attach1;
		}
		public void setTv_name_attach1(TextView tv_name_attach1) {
			this.tv_name_attach1 = tv_name_attach1;
		}
		public TextView getTv_name_attach2() {
			return tv_name_attach2;
		}
		public void setTv_name_attach2(TextView tv_name_attach2) {
			this.tv_name_attach2 = tv_name_attach2;
		}


	}
	public DataListPageAdapter() {
	}
	/**
	 * Reads the role, department, user and claim strings once, so later changes to them show only
	 * in a new adapter. The nopic drawable must be a BitmapDrawable for the cast to succeed.
	 */
	public DataListPageAdapter(final Context context,
			List<Map<String, Object>> listItems, int OP_ID, ListView listView,
			String tableName, WebServicesHandler wsh,int Width,int Height) {
		this.context = context;
		this.listItems = listItems;
		this.OP_ID = OP_ID;
		this.tableName = tableName;
		n_roleid = UtilTool.getUserStr(context, "N_ROLEID");
		dept_id = UtilTool.getUserStr(context, "DPET_ID");
		user_id = UtilTool.getUserStr(context, "USER_ID");
		n_claim = UtilTool.getUserStr(context, "N_CLAIM");
		asyncImageLoader = new AsyncImageLoader();
		// 默认图片
		BitmapDrawable bd= (BitmapDrawable) context.getResources().getDrawable(R.drawable.nopic);
		defaultBmp = bd.getBitmap();
		
	}
	/**
	 * Appends in place to the same list object given to the constructor and returns it; it does
	 * not notify the list view, which shows the new rows only after notifyDataSetChanged.
	 */
	public List<Map<String, Object>> setList(List<Map<String, Object>> listItems) {

		this.listItems.addAll(listItems);
		return this.listItems;
	}
	@Override
	public int getCount() {
		return listItems != null ? listItems.size() : 0;
	}
	
	@Override
	public View getItem(int position) {
		// Returns the bound row view, not the data map, and null for a position not yet bound.
		return itemMap.get(position + "");
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Positions are collected only until tempFlag flips; the contains check keeps a row that
		// scrolls back from being counted twice.
		if(!listTemp.contains(position)&&tempFlag==false){
			listTemp.add(position);
		}
		final int index=position;
		final ViewHolder viewHolder;
		if (convertView == null) {
			// Set when a new row is inflated while the list already holds as many child rows as
			// distinct positions recorded, e.g. 6 children with positions 0 to 5 seen; the nonzero
			// check keeps an empty list from matching an empty listTemp.
			if( parent.getChildCount()==listTemp.size()&&parent.getChildCount()!=0){
				tempFlag=true;
			}
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.searchlayitem, null);
			viewHolder.rl= (RelativeLayout) convertView.findViewById(R.id.serchlayitem_rl);
			viewHolder.searchlayll= (LinearLayout) convertView.findViewById(R.id.serchlayitem_ll);
			viewHolder.searchlayoutitem_ll= (LinearLayout) convertView.findViewById(R.id.searchlayoutitem_ll);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.si_image);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.si_name);
			viewHolder.tv_name.setTextColor(Color.BLACK);
			viewHolder.functionArea = (LinearLayout) convertView
					.findViewById(R.id.functionArea);
			viewHolder.functionArea_button_map = (LinearLayout) convertView
					.findViewById(R.id.functionArea_button_map);
			viewHolder.functionArea_button_map.setVisibility(View.VISIBLE);	
			viewHolder.updateBtn=(LinearLayout)convertView
					.findViewById(R.id.updateBtn);
			viewHolder.xia_order=(LinearLayout)convertView
					.findViewById(R.id.xia_order);
			viewHolder.layout_claim =(LinearLayout)convertView
					.findViewById(R.id.layout_claim);
			// The context must implement View.OnClickListener or these casts throw
			// ClassCastException; its handler tells rows apart by the index tags set below.
			viewHolder.updateBtn.setOnClickListener((OnClickListener) context);
			viewHolder.xia_order.setOnClickListener((OnClickListener)context);
			viewHolder.layout_claim.setOnClickListener((OnClickListener)context);
			viewHolder.ll1 = (LinearLayout) convertView
					.findViewById(R.id.si_ll1);
			viewHolder.ll2 = (LinearLayout) convertView
					.findViewById(R.id.si_ll2);
			viewHolder.position = position;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Tags are refreshed on every bind because a recycled view may now stand for a different
		// position.
		viewHolder.xia_order.setTag(index);
		viewHolder.layout_claim.setTag(index);
		viewHolder.updateBtn.setTag(index);
		String ifMyselfData = (String) listItems.get(position).get("ifMyselfData");
		// With no dept_id_qx the edit button is hidden for every row; otherwise only rows whose
		// ifMyselfData is "1" show it.
		if(MapApps.dept_id_qx==null||"".equals(MapApps.dept_id_qx)){
			viewHolder.updateBtn.setVisibility(View.GONE);
		}else{
			if(ifMyselfData!=null&&ifMyselfData.equals("1")){
				viewHolder.updateBtn.setVisibility(View.VISIBLE);
			}else{
				viewHolder.updateBtn.setVisibility(View.GONE);
			}
		}
		// Clears text lines left by an earlier bind of this view: keeps the first and last child
		// of ll2 and removes everything between, which is where the loop below inserts lines
		// starting at index 1.
		viewHolder.ll2.removeViews(1, viewHolder.ll2.getChildCount() - 2);
		
		String ImgUrl = (String) listItems.get(position).get("PICNAME");

		itemMap.put(position + "", convertView);
		viewHolder.iv.setTag(ImgUrl);
		viewHolder.fid = (String) listItems.get(position).get("FID");
		// The plain tag already holds the holder, so the FID goes under the R.id.add01 key and the
		// two do not overwrite each other.
		convertView.setTag(R.id.add01, viewHolder.fid);
		
		// A new listener is set on each bind so index refers to the row currently shown.
		viewHolder.functionArea_button_map
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ProgressUtil.show(context, R.string.loading);
						Intent intentmap = new Intent(context, MapLabel.class);
						
						// Coordinates are saved through toString, so X_POINT and Y_POINT must be
						// present in the row.
						UtilTool.storeString(context, "G_longitude_new1", listItems.get(index).get("X_POINT").toString());
						UtilTool.storeString(context, "G_latitude_new1", listItems.get(index).get("Y_POINT").toString());
						
						Bundle bundle = new Bundle();
						// The row map is wrapped twice, a list holding a one-item list, and stored
						// under list_mapapp.
						ArrayList bundlelist = new ArrayList();
						List array = new ArrayList();
						array.add(listItems.get(index));
						bundlelist.add(array);
						bundle.putParcelableArrayList("list_mapapp",
								(ArrayList) bundlelist);
						bundle.putString("top_button","true");
						bundle.putString("OP_ID", OP_ID + "");
						bundle.putString("tableName", tableName);
						intentmap.putExtras(bundle);
						UtilTool.storeString(context, "hasPoint", "true");
						context.startActivity(intentmap);
						
						// These values are written after startActivity returns but still inside
						// this click handler, before the main thread can run the new activity.
						UtilTool.storeString(context, "ifMyselfData", (String) listItems.get(index).get("ifMyselfData"));
						UtilTool.storeString(context, "ifChildData", (String) listItems.get(index).get("ifChildData"));
						UtilTool.storeString(context, "sj_dept_id", (String) listItems.get(index).get("data_deptId"));
						UtilTool.storeString(context, "mbid", (String) listItems.get(index).get("data_mbid"));
						UtilTool.storeString(context, "mbEname", (String) listItems.get(index).get("data_mbName"));

						String FID =String.valueOf(listItems.get(index).get("FID"));
						String scsj_value = String.valueOf(listItems.get(index).get("scsj_value"));
						String iffp_value = String.valueOf(listItems.get(index).get("iffp_value"));
						// Keys are prefixed with the row's FID, e.g. FID 12 gives 12scsj_value and
						// 12iffp_value, so each row keeps its own values; a missing value is
						// stored as the text null.
						UtilTool.storeString(context,FID + "scsj_value", scsj_value);
						UtilTool.storeString(context, FID + "iffp_value", iffp_value);
					}
				});
		// The claim button needs all three: no dept_id_qx, MapApps.isLeader set and an n_claim of
		// "1".
		if(MapApps.dept_id_qx==null&&MapApps.isLeader&&n_claim.equals("1"))
		{
			viewHolder.layout_claim.setVisibility(View.VISIBLE);
		}
		else{
			viewHolder.layout_claim.setVisibility(View.GONE);
		}
	String distance = (String) listItems.get(position).get("distance");
	// Roles 3, JHXT_GISGLY, 5, 4 and 6 hide xia_order and any other role shows it; the time check
	// at the end may change this again once tempFlag is set.
	if (n_roleid != null
			&& (n_roleid.equals("3") || n_roleid.equals("JHXT_GISGLY") || n_roleid
					.equals("5"))) {
		viewHolder.xia_order.setVisibility(View.GONE);
	} else if (n_roleid.equals("4") || n_roleid.equals("6")) {
		viewHolder.xia_order.setVisibility(View.GONE);
	} else {
		viewHolder.xia_order.setVisibility(View.VISIBLE);
	}
	// An empty or "null" distance becomes the unknown label; a missing one stays null.
	if("".equals(distance)||"null".equals(distance)){
		distance="未知";
	}
	// FNAME fills tv_name, which is then hidden; the visible text comes from the lines built
	// below.
	if (listItems.get(position).get("FNAME") != null) {
	viewHolder.tv_name.setText(listItems.get(position).get("FNAME") + "");
	viewHolder.tv_name.setVisibility(View.GONE);
		// count -1 stands for the bare FNAME key, 0 and up for FNAME0, FNAME1 and so on; the loop
		// ends at the first missing key, so a gap hides every later field.
		int count = -1;
		int maxIndex = 0;
		Map<Integer, String> map = new TreeMap<Integer, String>();
		Map<Integer, String[]> finalMap = new TreeMap<Integer, String[]>();
		List<String> noRowList = new ArrayList<String>();
		// FNAME 为标题，FNAME0、FNAME1... 为以 # 分隔的列信息，第 5 段是所在行号
		while(listItems.get(position).get("FNAME" + (count==-1?"":count)) != null){
			String fnameInfo = listItems.get(position).get("FNAME" + (count==-1?"":count)) + "";
			if(count == -1){
				// The title sits under key -1 and sorts first in the TreeMap; it makes a text view
				// only if its own # parts give a side of 0 or 1.
				map.put(-1, fnameInfo);
			}else if(fnameInfo.split("#").length<5||fnameInfo.split("#")[4] == null || "null".equals(fnameInfo.split("#")[4]) || "".equals(fnameInfo.split("#")[4])||"0".equals(fnameInfo.split("#")[4])){
				noRowList.add(fnameInfo);
			}else{
				int indexKey = Integer.parseInt(fnameInfo.split("#")[4]);
				if(maxIndex < indexKey){
					maxIndex = indexKey;
				}
				if(map.get(indexKey) == null){
					map.put(indexKey, fnameInfo); 
				}else{
					// Fields sharing a row are joined with ; and split apart again below.
					map.put(indexKey, map.get(indexKey) + ";" + fnameInfo);
				}
			
			}
			count++;
		}
		// Each rowless field gets its own row after the highest numbered one; e.g. maxIndex 3 and
		// two such fields give rows 4 and 5.
		for(int i = 0; i < noRowList.size(); i++){
			maxIndex++;
			map.put(maxIndex, noRowList.get(i));
		}
		Iterator<Integer> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			Integer indexKey = iterator.next();
			String[] rowInfos = map.get(indexKey).split(";");
			// 同一行内按第 2 段的序号排序
			for(int i = 0; i < rowInfos.length -1; i++){
				for(int j = i + 1; j < rowInfos.length; j++){
					// Example: row 1 holding "Name:Tom#2#0#0#1;Age:30#1#1#1#1" comes out with the
					// Age field first, since 1 is less than 2.
					if(Integer.parseInt(rowInfos[i].split("#")[1]) > Integer.parseInt(rowInfos[j].split("#")[1])){
						String temp = rowInfos[i];
						rowInfos[i] = rowInfos[j];
						rowInfos[j] = temp;
					}
				}
			}
			finalMap.put(indexKey, rowInfos);
		}
		iterator = finalMap.keySet().iterator();
		// count is now the insert index in ll2, starting at 1 so lines go after its first fixed
		// child.
		count = 1;
		while(iterator.hasNext()) {
			Integer indexKey = iterator.next();
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout linearLayout_right = new LinearLayout(context);
			linearLayout_right.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout_right.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout_right.setGravity(Gravity.RIGHT);
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			String[] infos = finalMap.get(indexKey);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Right margin of 10 dp in pixels, e.g. 20 px at density 2.0; the same params object
			// is shared by every text view of the row.
			float scale = context.getResources().getDisplayMetrics().density;
			lp.setMargins(0, 0, (int) (10 * scale), 0);
			for (int i = 0; i < infos.length; i++) {
				// Parts by index: 0 text, 2 show-name flag, 3 side (0 left, 1 right), 5 hex RGB
				// color, 6 bold flag, 7 text size; missing trailing parts count as null.
				String[] fields = infos[i].split("#");
				String cname = fields[0];
				String isshowcolumnname = fields.length > 2 ? fields[2] : null;
				String location = fields.length > 3 ? fields[3] : null;
				String color = fields.length > 5 ? fields[5] : null;
				String isBold = fields.length > 6 ? fields[6] : null;
				String fontSize = fields.length > 7 ? fields[7] : null;
				TextView tv = new TextView(context);
				tv.setMaxEms(8);
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setLayoutParams(lp);
				tv.setTextColor(0xFF7C7C7C);
				if(color != null && !"null".equals(color) && !color.equals("0")){
					// Prefixing FF makes the color opaque: "FF0000" becomes 0xFFFF0000, red;
					// intValue keeps the low 32 bits, which is the ARGB int.
					tv.setTextColor(new BigInteger("FF" + color, 16).intValue());
				}
				if("1".equals(isBold)){
					tv.getPaint().setFakeBoldText(true);
				}
				if(fontSize != null && !"null".equals(fontSize) && !"".equals(fontSize)){
					tv.setTextSize(Float.parseFloat(fontSize));
				}
				// With flag 1 the whole text shows, with 0 only what follows the first colon, e.g.
				// "Age:30" shows 30; text with no colon shows whole, and any other flag leaves the
				// view empty.
				if("1".equals(isshowcolumnname)){
					tv.setText(cname);
				}else if("0".equals(isshowcolumnname)){
					tv.setText(cname.substring(cname.indexOf(":")+1));
				}
				if("0".equals(location)){
					linearLayout.addView(tv);
				}else if("1".equals(location)){
					linearLayout_right.addView(tv);
				}
			}
			// The right group sits inside the row as its last child, and the row is added only if
			// it shows something, so count grows once per visible line.
			if(linearLayout_right.getChildCount() > 0){
				linearLayout.addView(linearLayout_right);
			}
			if(linearLayout.getChildCount() > 0){
				viewHolder.ll2.addView(linearLayout, count);
				count++;
			}
			// The distance goes at the right of the last line; if that line had no right-side
			// fields, its right group is attached here, and the instanceof check stops it being
			// attached twice.
			if(!iterator.hasNext()){
				TextView tv = new TextView(context);
				tv.setText(distance);
				tv.setTextColor(0xFF7C7C7C);
				tv.setLayoutParams(lp);
				linearLayout_right.addView(tv);
				if(!(linearLayout.getChildAt(linearLayout.getChildCount() - 1) instanceof LinearLayout)){
					linearLayout.addView(linearLayout_right);
				}
			}
		}
	 
	

	} 
		
		
		
		// A missing picture maps to the key default before loading, with defaultBmp as the
		// fallback image.
		if(ImgUrl == null || ImgUrl.equals("") || "null".equals(ImgUrl)){
			ImgUrl = "default";
		} 
		
		
		FileCache2.initPhoto(viewHolder.iv,ImgUrl,defaultBmp,context,asyncImageLoader);
		// For roles other than 3, JHXT_GISGLY, 5, 4 and 6, a row outside its scsj_value window
		// gets backgrounds at alpha 100 of 255, shows searchlayoutitem_ll and hides xia_order;
		// inside the window it is fully opaque and the reverse holds.
		if(tempFlag){
			if (n_roleid != null
					&& (n_roleid.equals("3") || n_roleid.equals("JHXT_GISGLY") || n_roleid
							.equals("5"))) {
				viewHolder.searchlayoutitem_ll.setVisibility(View.GONE);
			} else if (n_roleid.equals("4") || n_roleid.equals("6")) {
				viewHolder.searchlayoutitem_ll.setVisibility(View.GONE);
			} else {
			if(!ismai(String.valueOf(listItems.get(index).get("scsj_value"))))
			{
			// mutate gives this view its own drawable state, so the alpha does not spread to other
			// views using the same background resource.
			viewHolder.rl.getBackground().mutate().setAlpha(100);
			viewHolder.searchlayll.getBackground().mutate().setAlpha(100);
			viewHolder.searchlayoutitem_ll.setVisibility(View.VISIBLE);
			viewHolder.xia_order.setVisibility(View.GONE);
		}
		else{
		viewHolder.searchlayoutitem_ll.setVisibility(View.GONE);		
		viewHolder.rl.getBackground().mutate().setAlpha(255);
		viewHolder.searchlayll.getBackground().mutate().setAlpha(255);
		viewHolder.xia_order.setVisibility(View.VISIBLE);
		}
			}
			
		}
		return convertView;

	}
	/**
	 * Returns gprswin when Wi-Fi or, failing that, mobile data is connected, and gprsfail
	 * otherwise; both connections give the same string.
	 */
	public String getDecideNetwork() {
		String decideString = "";
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = connManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		if (NetworkInfo.State.CONNECTED == state) {
			decideString = decideString + "gprswin";
		} else {
			state = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).getState();
			if (NetworkInfo.State.CONNECTED == state) {
				decideString = decideString + "gprswin";
			} else {
				decideString = decideString + "gprsfail";
			}
		}
		return decideString;
	}
	// 判断当前时间推后 45 分钟并按刻钟取整后，是否落在 scsj_value 给出的时间段内
	private boolean ismai(String scsj_value ) {
		int sdh =0;
		int sdmin=0;
		Calendar c= Calendar.getInstance();
		int minute=c.get(Calendar.MINUTE);
		// Minutes 0 to 14 give this hour at :45, since minute + 45 lies in 45 to 59; e.g. 10:05
		// gives 10:45.
		if(minute<15){
			sdh=c.get(Calendar.HOUR_OF_DAY);
			sdmin=c.get(Calendar.MINUTE)+45;
			if(sdmin>=45&&sdmin<=59){
				sdmin=45;
			}else if(sdmin>=30){
				sdmin=30;
			}else if(sdmin>=15){
				sdmin=15;
			}else if(sdmin>0){
				sdmin=0;
			}
		}else{
			// Minutes 15 to 59 give the next hour with minute - 15 rounded down to 0, 15 or 30;
			// e.g. 10:50 gives 11:35, then 11:30. From 23:15 on sdh is 24, which the Date setters
			// below roll into the next day.
			sdh=c.get(Calendar.HOUR_OF_DAY)+1;
			sdmin=c.get(Calendar.MINUTE)-15;
			if(sdmin>=45&&sdmin<=59){
				sdmin=45;
			}else if(sdmin>=30){
				sdmin=30;
			}else if(sdmin>=15){
				sdmin=15;
			}else if(sdmin>0){
				sdmin=0;
			}
			
		}
		SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
		// The accepted formats are "H:mm-H:mm" or "H:mm-H:mm/H:mm-H:mm". In the two-range form,
		// the time must fall within either range. Unparseable times or any other
		// number of ranges count as inside the window.
		String[] str = scsj_value.split("/");
		Date d = null;
		try {
			// d keeps today's date and the current seconds and milliseconds; only hour and minute
			// are replaced, while the parsed bounds have zero seconds.
			d = new Date();
			d.setHours(sdh);
			d.setMinutes(sdmin);
			if(str.length==2){
			String[] str1=str[0].split("-");
			String[] str2=str[1].split("-");
			// Each parsed time lands on 1 January 1970, so setCurrentDate moves it to today before
			// comparing. Bounds are inclusive; e.g. "8:00-12:00/14:00-18:00" with a target of
			// 11:30 matches the first range.
			Date startDate=sdf.parse(str1[0]);
			setCurrentDate(startDate);
			Date firstEndDate=sdf.parse(str1[1]);
			setCurrentDate(firstEndDate);
			Date secondStartDate=sdf.parse(str2[0]);
			setCurrentDate(secondStartDate);
			Date endDate=sdf.parse(str2[1]);
			setCurrentDate(endDate);
			return (d.getTime()-startDate.getTime()>=0&&d.getTime()-firstEndDate.getTime()<=0)
					||(d.getTime()-secondStartDate.getTime()>=0&&d.getTime()-endDate.getTime()<=0);
			}
			else if(str.length==1){
				String[] str1=str[0].split("-");
				Date startDate=sdf.parse(str1[0]);
				setCurrentDate(startDate);
				Date endDate=sdf.parse(str1[1]);
				setCurrentDate(endDate);
				return d.getTime()-startDate.getTime()>=0&&d.getTime()-endDate.getTime()<=0;

			}
		} catch (ParseException e) {
			return true;
		} 
	



	// Three or more ranges skip both checks and end here.
	return true;
		}
	/**
	 * Moves a date to today's year, month and day while keeping its time; setYear counts years
	 * from 1900.
	 */
	private void setCurrentDate(Date d){
		Calendar c = Calendar.getInstance();
		d.setYear(c.get(Calendar.YEAR)-1900);
		d.setMonth(c.get(Calendar.MONTH));
		d.setDate(c.get(Calendar.DATE));
	}
	
	
}
