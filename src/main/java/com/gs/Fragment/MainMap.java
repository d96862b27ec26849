/*
 * Hosts the map screen: a child fragment manager puts a BaiduMapFragment into the
 * map_relativelayout container, and overlay buttons forward zoom, relocate, 3D, traffic and
 * satellite commands to the map fragment. Each handler calls fragment2 (GoogleMapFragment) when
 * googleshow is true and fragment1 otherwise, so that flag and the two references must match what
 * the container holds. The view is built in onCreateView, listeners are wired in onViewCreated
 * after findView has filled the widget fields, and each onResume clears the active map and asks it
 * to locate again behind a progress dialog. Zoom level, 3D and traffic state are kept in fields of
 * this fragment, not read back from the map.
 */
package com.gs.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.UpdateVersion.UpdateMain;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import com.belrivia.activity.MainTabActivity_NEW;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 地图
 */
public class MainMap extends Fragment{

	/**
	 * Set in onAttach and used by onResume, the location button and update; being static, it is
	 * shared by every instance and holds the last attached activity.
	 */
	private static Activity context;
	private ImageButton map_qh,map_sslk;//地图，实时路况
	private ImageView plus,reduces,location,map_3d,map_weixing,map_pingmian;//放大，缩小，定位，3d图，卫星，平面
	private TextView tv_bdmap,tv_ggmap;
	private LinearLayout mapRelative;//地图容器
	private TextView first;
	/**
	 * Zoom level sent to the Baidu map; the plus and minus handlers step it by one before passing
	 * it, so from 15 the first tap asks for 16 or 14.
	 */
	private float f_int=15;//缩放级别
	private LinearLayout linear;//模式切换
	private static String address="";
	private String lat="";
	private String lon="";
	private String G_latitude,G_longitude;
	private  List<Map<String,Object>> list;
	private  Map<String, Object> hashmap;
	private  Bitmap bitmap;
	private  BaiduServiceUtil baiduServiceUtil;
	private TextView condition;
	private Button changeMap;

	private MyDialog is_pay_ment;//切换地图
	private UpdateMain updataMain;
	private View layout=null;
	private int OP_ID=MapApps.int_OP_ID_value_1;

	private FragmentManager manager;
	private BaiduMapFragment fragment1;
	private GoogleMapFragment fragment2;
	private Thread workThread;
	private Message message;
	private Bundle bundle;

	private Fragment[] fragment_group;
	private FragmentTransaction transaction;


	/**
	 * googleshow selects which map fragment the buttons drive; flag_3d and flag_sslk hold the
	 * current 3D and traffic toggle states, both starting off.
	 */
	private boolean googleshow=false, 	flag_3d=false, flag_sslk=false;
	private Boolean flag = true;
	private boolean isPosition = true;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context=activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mymapview, null);

		// A child manager, so the map fragments live inside this fragment's view and follow its
		// lifecycle.
		manager= getChildFragmentManager();

		//初始化地图
		fragment1=new BaiduMapFragment();
		// fragment2 is only constructed here, not added; it enters the container only when the
		// Google choice in the dialog replaces the map.
		fragment2=new GoogleMapFragment();

		FragmentTransaction transaction=manager.beginTransaction();
		transaction.add(R.id.map_relativelayout, fragment1);
		// commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
		// that this transaction may not be restored.
		transaction.show(fragment1).commitAllowingStateLoss();

		// findView must run before initData, since every listener in initData is set on a field
		// that findView fills.
		findView(view);//初始化控件

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		update();
		initData();// 加载数据

	}

	@Override
	public void onResume() {
		super.onResume();

		UtilTool.storeString(context, "login_click_map", "false");
		// This class never hides this dialog itself.
		ProgressUtil.show(context, "正在获取数据，请稍候...");
		if(googleshow){
			fragment2.clearMap();
			fragment2.Location();
		}else {
			fragment1.clearMap();
			fragment1.Location();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Recycled only if a bitmap was set; recycle frees its pixel memory, so nothing may draw
		// it afterwards.
		if(bitmap!=null){
			bitmap.recycle();
		}


	}

	/**
	 * 加载数据
	 */
	private void initData() {

		//切换百度地图
		tv_bdmap.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				is_pay_ment.dismiss();

				// A fresh BaiduMapFragment replaces whatever the container holds, and fragment1 is
				// reassigned so the other handlers talk to the instance now shown.
				FragmentTransaction transaction=manager.beginTransaction();
				fragment1=new BaiduMapFragment();
				transaction.replace(R.id.map_relativelayout, fragment1).commitAllowingStateLoss();

				plus.setVisibility(View.VISIBLE);
				map_3d.setVisibility(View.VISIBLE);
				location.setVisibility(View.VISIBLE);
				reduces.setVisibility(View.VISIBLE);
				map_sslk.setVisibility(View.VISIBLE);


			}});

		//切换谷歌地图
		tv_ggmap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				is_pay_ment.dismiss();

				FragmentTransaction transaction=manager.beginTransaction();
				fragment2=new GoogleMapFragment();
				transaction.replace(R.id.map_relativelayout, fragment2).commitAllowingStateLoss();
				plus.setVisibility(View.VISIBLE);
				// map_3d is hidden here because the 3D handler only ever calls fragment1, the
				// Baidu map.
				map_3d.setVisibility(View.GONE);
				location.setVisibility(View.VISIBLE);
				reduces.setVisibility(View.VISIBLE);
				map_sslk.setVisibility(View.VISIBLE);

			}
		});

		//切换地图
		changeMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog holds tv_bdmap and tv_ggmap; their handlers dismiss it before
				// swapping the map.
				is_pay_ment.show();
			}
		});

		//切换到第三个标签页
		first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainTabActivity_NEW.selectBiaoQian(2);
			}
		});

		//放大地图
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Google branch takes no level, so f_int only tracks the Baidu zoom.
				if(googleshow){
					fragment2.expandView();
				}else {
					f_int=f_int+1;
					fragment1.expandView(f_int);
				}
			}
		});
		//打开二级按钮
		linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// linear and map_qh swap visibility: tapping linear shows map_qh, and tapping
				// map_qh brings linear back.
				linear.setVisibility(View.GONE);
				map_qh.setVisibility(View.VISIBLE);
			}
		});
		//关闭二级按钮
		map_qh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linear.setVisibility(View.VISIBLE);
				map_qh.setVisibility(View.GONE);
			}
		});
		//切换3D图
		map_3d.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps alternate: the first tilts the map to 3D, the next lays it flat again.
				fragment1.switchMapto3D(flag_3d);
				flag_3d=!flag_3d;
			}
		});
		//缩小地图
		reduces.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(googleshow){
					fragment2.shrinkView();
				}else {
					f_int=f_int-1;
					fragment1.shrinkView(f_int);
				}

			}
		});
		//重新定位当前位置
		location.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Relocation runs only while isPosition is true.
				if(isPosition){
					ProgressUtil.show(context, "正在重新获取位置信息，请稍候...");
					if(googleshow){
						fragment2.clearMap();
						fragment2.Location();
					}else {
						fragment1.clearMap();
						// Only the Baidu branch calls setRoate(0) before Location().
						fragment1.setRoate(0);
						fragment1.Location();
					}
				}
			}
		});
		//在地图上显示实时路况
		map_sslk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// From the initial false, the first tap opens traffic on the active map and sets
				// the icon to mapbtn_sslk1; the next tap closes it and restores mapbtn_sslk.
				if(flag_sslk){
					if(googleshow){
						fragment2.openTrafficMap(false);
					}else {
						fragment1.openTrafficMap(false);
					} 
					map_sslk.setBackgroundResource(R.drawable.mapbtn_sslk);
					flag_sslk=false;
				}else {
					if(googleshow){
						fragment2.openTrafficMap(true);
					}else {
						fragment1.openTrafficMap(true);
					} 
					map_sslk.setBackgroundResource(R.drawable.mapbtn_sslk1);
					flag_sslk=true;
				}
			}
		});
		//将地图切换至卫星图像
		map_weixing.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(googleshow){
					// false picks satellite and true the plain map, as the icons set below show;
					// the two handlers keep the selected drawable on exactly one of the pair.
					fragment2.switchMaptoPlaneorSatlellate(false);
				}else {
					fragment1.switchMaptoPlaneorSatlellate(false);
				}
				map_weixing.setBackgroundResource(R.drawable.weixing_selecter);
				map_pingmian.setBackgroundResource(R.drawable.pingmian);
			}
		});
		//将地图切换至普通地图模式
		map_pingmian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(googleshow){
					fragment2.switchMaptoPlaneorSatlellate(true);
				}else {
					fragment1.switchMaptoPlaneorSatlellate(true);
				}
				map_weixing.setBackgroundResource(R.drawable.weixing);
				map_pingmian.setBackgroundResource(R.drawable.pingmian_selecter);
			}
		});

	}

	/**
	 * 初始化views
	 */
	public void findView(View view) {
		// tv_bdmap and tv_ggmap are found in the dialog's layout, not in the fragment view, so the
		// dialog must be created first.
		is_pay_ment=MyDialog.createDialog(getActivity(), R.layout.is_choose_map);
		tv_bdmap=(TextView)is_pay_ment.findViewById(R.id.tv_bdmap);
		tv_ggmap=(TextView)is_pay_ment.findViewById(R.id.tv_ggmap);


		plus = (ImageView) view.findViewById(R.id.plus);
		reduces = (ImageView) view.findViewById(R.id.reduce);
		map_qh=(ImageButton)view.findViewById(R.id.map_qh);
		map_sslk=(ImageButton)view.findViewById(R.id.map_sslk);
		map_3d=(ImageView)view.findViewById(R.id.map_3d);
		map_weixing=(ImageView)view.findViewById(R.id.map_weixing);
		map_pingmian=(ImageView)view.findViewById(R.id.map_pingmian);
		first = (TextView) view.findViewById(R.id.first);
		linear=(LinearLayout)view.findViewById(R.id.linear);

		location = (ImageView) view.findViewById(R.id.location);

		mapRelative=(LinearLayout)view.findViewById(R.id.map_relativelayout);
		// The literal comparison that follows compares a string with itself, so it always passes
		// and changeMap is always hidden.
		changeMap=(Button)view.findViewById(R.id.changeMap);

		//不显示切换地图
		if("dituqiehuan".equals("dituqiehuan"))changeMap.setVisibility(View.GONE);

	}

	/**
	 * 软件升级
	 */
	private void update() {
		// A new UpdateMain is created on each onViewCreated, so every view rebuild makes another
		// Update call.
		updataMain=new UpdateMain();
		updataMain.Update(context);
	}


}
