/*
 * Builds a bottom pop-up menu over an Activity in one of three layouts chosen by showType. The
 * constructor only stores the context and type. initMenu must run before openPopMenuWindow: it
 * measures the screen, inflates the container and creates the PopupWindow that open and close test
 * for null. The normal and yn modes turn their parallel arrays into listMap and pick a grid for
 * MenuAdapter_ to fill, while map_menu hides the grid and appends a fixed layout instead.
 */
package com.gs.custom_ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gs.adapter.MenuAdapter_;
import com.belrivia.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * Menu按钮,不用传View和title
 */
public class PopMenu {

	public PopupWindow popupWindow_Menu = null;
	public LinearLayout   popupWindow_Menu_parent = null;
	
	public Context context;
	public int mScreenWidth  = 0;
	public int mScreenHeight = 0;
	public GridView gridView = null;
	
	/**
	 * menuImgSource, menuImgName and menuIds are read by the same index in setNormalMode, so they
	 * must stay the same length.
	 */
	public int[] menuImgSource ={R.drawable.menu_btn_cz,R.drawable.menu_btn_cz,R.drawable.menu_btn_cz};//默认3
	public String[] menuImgName  = {"首页","删除","退出"};//默认3
	public int[] menuIds ={R.id.radio_button0,R.id.radio_button1,R.id.radio_button2};
	
	/**
	 * Four entries: the first and last have 0 for image and id and an empty name, and they sit
	 * around the items with ids 1001 and 1003.
	 */
	public int [] menuImgSourceYn ={0,R.drawable.menu_btn_cz,R.drawable.menu_btn_cz,0};
	public String[] menuImgNameYn  = {"","确定","取消",""};
	public int[] menuIdsYn ={0,1001,1003,0};
	
	public List<Map<String, Object>> listMap;
	public MenuAdapter_ menuAdapter;
	public String showType="Normal";

	/**
	 * 
	 * @param context 所在的Activity
	 * @param showType
	 * 		1、normal正常   2、yn确认和取消   3、map_menu地图菜单
	 */
	public PopMenu(Context context,String showType){
		this.context = context;
		this.showType = showType;
		
	}
	
	/**
	 * 按菜单类型初始化弹出菜单
	 * 
	 * 
	 */
	public void initMenu(){
		
		// The context is cast to Activity here and below, so any other Context throws
		// ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();  
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
		mScreenWidth = dm.widthPixels;  
		mScreenHeight = dm.heightPixels;
			
		popupWindow_Menu_parent = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.test1, null);
		// A tap on the container itself dismisses the menu.
		popupWindow_Menu_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow_Menu!=null) {
					popupWindow_Menu.dismiss();
				}
			}
		});
		popupWindow_Menu_parent.getBackground().setAlpha(0);//透明  
		// The window is created focusable and then set non-focusable on the next line. Outside
		// touches are enabled and a background drawable is set, so a touch outside the window can
		// dismiss it.
		popupWindow_Menu = new PopupWindow(popupWindow_Menu_parent,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true); 
		popupWindow_Menu.setFocusable(false);
		popupWindow_Menu.setOutsideTouchable(true);
		popupWindow_Menu.setBackgroundDrawable(new BitmapDrawable()); 
		popupWindow_Menu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	
		// Matching is case-sensitive, and a showType outside these three strings leaves the window
		// with no grid or adapter set up.
		if (showType.equals("normal")) {
			setNormalMode();
			menuAdapter = new MenuAdapter_(context, listMap);
			
			gridView.setAdapter(menuAdapter);
			
			
		}else if (showType.equals("yn")) {
			setYesOrNoMode();
			menuAdapter=new MenuAdapter_(context, listMap);
			gridView.setAdapter(menuAdapter);
			
		}else if (showType.equals("map_menu")) {
			// map_menu builds no listMap or adapter, so menuAdapter stays null in this mode.
			gridView=(GridView)popupWindow_Menu_parent.findViewById(R.id.gridview1);
			gridView.setVisibility(View.GONE);
			
			LinearLayout map_menu_linLayout=(LinearLayout)((Activity)context).getLayoutInflater().inflate(R.layout.map_menue_item, null, false);
			popupWindow_Menu_parent.addView(map_menu_linLayout);
		}
		
	}

	public void openPopMenuWindow(){
		if (popupWindow_Menu!=null&&!popupWindow_Menu.isShowing()) {
			// Centered, then moved down by screen height minus 150, e.g. 1770 pixels on a
			// 1920-pixel-tall screen; mScreenHeight is 0 until initMenu has run.
			popupWindow_Menu.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, mScreenHeight-150); 
		}
	}

	/**
	 * Returns true only when this call dismissed a showing window, and false if the window is
	 * missing or already hidden.
	 */
	public boolean closePopMenuWindow(){
		boolean status=false;
		if (popupWindow_Menu!=null&&popupWindow_Menu.isShowing()) {
			popupWindow_Menu.dismiss();
			status=true;
		}
		return status;
	}

	public void setYesOrNoMode(){
		listMap = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < menuImgSourceYn.length; i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("source", menuImgSourceYn[i]);
			map.put("name", menuImgNameYn[i]);
			map.put("id", menuIdsYn[i]);
			listMap.add(map);
		}

		// Yes/no mode always uses gridview2, whatever the item count.
		gridView=(GridView)popupWindow_Menu_parent.findViewById(R.id.gridview2);
		gridView.setVisibility(View.VISIBLE);
	}

	public void setNormalMode(){
		listMap = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < menuImgSource.length; i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("source", menuImgSource[i]);
			map.put("name", menuImgName[i]);
			map.put("id", menuIds[i]);
			listMap.add(map);
		}
		
		
	
        // More than four items go to gridview1, otherwise gridview2; with the default three items,
        // 3 > 4 is false, so gridview2 is shown.
        if (listMap.size()>4) {
        	  gridView=(GridView)popupWindow_Menu_parent.findViewById(R.id.gridview1);
			}else {
				gridView=(GridView)popupWindow_Menu_parent.findViewById(R.id.gridview2);
		}
        gridView.setVisibility(View.VISIBLE);
	}
	

}
