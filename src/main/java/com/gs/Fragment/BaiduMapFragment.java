/*
 * Shows a Baidu map with a marker for the device position and one marker per order fetched from a
 * web service. onAttach keeps the activity in a static field, onCreateView inflates the map and
 * hides its controls, and onViewCreated sets the zoom and installs the marker click listener. When
 * the "isRefresh_map" flag is "true", onResume reads the stored location and user ids and starts
 * two paths. setPosition builds the position marker on a worker thread and posts it to asyHandler
 * (code 10012). getSjddxx calls the web service, whose success callback starts one AsyTask per row
 * that posts order markers back to asyHandler (code 10010). onDestroyView sets the flag back to
 * "true", so the next view created reloads everything.
 */
package com.gs.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.gs.AsyncTask.AsyTask;
import com.gs.AsyncTask.AsyTaskHandler;
import com.gs.UpdateVersion.UpdateMain;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.baidu.util.Located;
import com.gs.googlemaps.util.DistanceUtis;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.belrivia.activity.DingDanXingQing;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.NetworkPromptActivity;
import com.belrivia.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduMapFragment extends Fragment {


	/*两个必备变量*/
	private static Activity context;//Activity
	/**
	 * Static, so the map view and the objects below it are shared by every instance of this
	 * fragment and reachable from the static setAddress.
	 */
	private static MapView mMapView= null;//地图View
	
	
	/*百度地图的功能变量*/
	private float f_int=15;//初始化尺寸
	
	/*定位需要的变量*/
	private   MapStatus status;
	private 	BaiduServiceUtil baiduServiceUtil;
	/**
	 * Text shown in the info window above the position marker; filled from the stored "G_address"
	 * value.
	 */
	private static String address="";//本地图用来承载信息的变量
	private String lat="",lon="";
	private String G_longitude;//设备所在经度
	private String G_latitude;
	
	/*SharedPreferences相关变量*/
	private   String user_id="";
	private  String dept_id="";
	private  String n_roleid="";
	
	/**
	 * The info window most recently shown by setAddress.
	 */
	private static InfoWindow mInfoWindow;
	//Fragment 管理必用
	private static BaiduMap mBaiduMap;

	private Bitmap bitmap;
	private Marker marker;
	private Bundle bundle;
	private Map<String, Object> hashmap;
	private Message message;
	/**
	 * The position marker, tagged with extra info "index" = 1 so the click listener can tell it
	 * apart from order markers.
	 */
	private static Marker pointmarker;
	private Thread workThread;
	private static MapStatusUpdate msu;
	private static LatLng position=null;
	private static OverlayOptions options;//传值的桥梁
	private static BitmapDescriptor bdmap;
	private  List<Map<String, Object>> list;
	
	
	/* 广播相关属性*/
	private UpdateMain updataMain;
	/**
	 * Created and registered only by enroll.
	 */
	private  MyBroadcastReciver receiver;
	
	
	private String tableName="tbl_meishi";//数据库表的名字
	private int OP_ID=MapApps.int_OP_ID_value_1;//权限名称
	
	public BaiduMapFragment() {
		
	}

	/**
	 *  This is called when a fragment is first attached to its activity.
	 *  onCreate(Bundle) will be called after this.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored before onCreateView runs; the map helpers and handlers below read this static
		// reference.
		context = activity;
	}

	/**
	 * Called to have the fragment instantiate its user interface view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
System.out.println("========>>onCreateView");
			View view = inflater.inflate(R.layout.mapviewbaidu, container, false);
				mMapView = (MapView) view.findViewById(R.id.map);
			// Marker icon: the iconmarka_r drawable scaled to half size; recycled in onDestroyView
			// and rebuilt on each new view.
			bitmap=((BitmapDrawable) ImgUtil.zoomDrawable(getResources().getDrawable(R.drawable.iconmarka_r),0.5f)).getBitmap();
	
			deleteView();

		return view;
		
	}

	/**
	 * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned, 
	 * but before any saved state has been restored in to the view.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
System.out.println("========>>onViewCreated");
		
		// The map must be fetched here, before adjust and markerSet, because both call methods on
		// mBaiduMap.
		mBaiduMap = mMapView.getMap();
		
		//初始化概况
		adjust(f_int);
		
		markerSet();
		
		initData();

	}
	/**
	 * Called after the Fragment has been visible to the user.
	 */
	@Override
	public void onResume() {
		super.onResume();
System.out.println("========>>onResume");
		
		mMapView.setVisibility(android.view.View.VISIBLE);
		mMapView.onResume();
		// Reloading happens only when the flag is "true"; it is reset to "false" here and set back
		// to "true" in onDestroyView, so a resume without a new view keeps the existing markers.
		if ("true".equals(UtilTool.getString(context, "isRefresh_map"))) {
			System.out.println("==========bd===isRefresh_MAP");
			UtilTool.storeString(context, "isRefresh_map", "false");
			UtilTool.storeString(context, "login_click_map", "false");
			
			address=UtilTool.getString(context, "G_address");
			G_latitude=UtilTool.getString(context, "G_latitude");
			G_longitude=UtilTool.getString(context, "G_longitude");
			
			/*获取的用户信息*/
			user_id=UtilTool.getUserStr(context, "USER_ID");
			dept_id=UtilTool.getUserStr(context, "DEPT_ID");
			n_roleid=UtilTool.getUserStr(context, "N_ROLEID");
			
			// The progress dialog is hidden either by the 10012 handler case after the position
			// marker is drawn, or by setPosition itself when no latitude is stored.
			ProgressUtil.show(context, "正在获取数据，请稍候...");
			setPosition(G_latitude,G_longitude);
			// Orders are fetched only when a user id exists that is neither empty nor the literal
			// "null".
			if (user_id!=null && !"".equals(user_id) && !"null".equals(user_id)) {
				
				getSjddxx(user_id,dept_id,n_roleid);
			}
		}
	}
	
	/**
	 * Sets the view to null, and calls onDestroyView().
	 */
	@Override
	public void onDestroyView() {
		
		// The map view is destroyed before the fragment's own view teardown.
		mMapView.onDestroy();
		super.onDestroyView();
		
		
		// Marks the map for a full reload the next time onResume runs with a new view.
		UtilTool.storeString(context, "isRefresh_map", "true");
		
	System.out.println("========>>onDestroyView");
		
		if (bitmap!=null) {
			bitmap.recycle();
		}
	}
	
	public void findView(View view) {
		
	}

/*
 * 清空地图
 * */
	public void clearMap(){
		if (null!=mBaiduMap) {
			mBaiduMap.clear();
		}
	}
	//放大视图
	public void expandView(float f_int) {
		adjust(f_int);
	}
	//缩小视图
	public void  shrinkView(float f_int) {
		//设置跟概况
		adjust(f_int);
		
	}
	
	
	/**
	 * 是否切换到卫星效果
	 * @param t
	 * 开启图：true
	 * 卫星图：false
	 */
	public void switchMaptoPlaneorSatlellate(Boolean t) {
		if (t){
			// true selects the normal map, false the satellite map.
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//开启图
		}else {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);//卫星图
		}
		
	}
	//切换为3d
	public void switchMapto3D(Boolean t){
		//调用方法
		if (!t){
			//如果需要激活3D功能，需Touch事件接管
			setAngle(-60);
		}else {
			setAngle(0);
		}
		
		
	}
	
	/**
	 * 	是否打开与界面交互的实时路况
	 * @param t
	 * 开启:true
	 * 关闭:false
	 */
	public void openTrafficMap(Boolean t) {
		//打开或者关闭交通路况
		if (t) {
			mBaiduMap.setTrafficEnabled(t);//打开
			t=false;
		}else {
			mBaiduMap.setTrafficEnabled(t);//关闭
			t=true;
		}
		
	}

	/**
	 * 初始化地图相关
	 */

	private void initData() {
	}
	
	/**
	 * 查询订单信息
	 * @param user_id
	 */
	public  void getSjddxx(String user_id,String dept_id,String n_roleid) {
System.out.println("========>>getSjddxx");
		// Parameters for the web method getSjDdxx_mjxx_qx: user id, department id, role id and a
		// null fourth value, in that order.
		WebServicesMap param = new WebServicesMap();
		param.put("String", user_id);
		param.put("String",dept_id);
		param.put("String",n_roleid);
		param.put("String", null);
		 if(GetNetWork.getDecideNetwork(context)){
			 // Results come back through wsh; with no network the user is sent to
			 // NetworkPromptActivity instead.
			 new CurrencyTask("getSjDdxx_mjxx_qx", param, wsh , context){
			 
				
				
				}.execute();
		 }else{
			 Intent intent = new Intent(context,NetworkPromptActivity.class);
			 startActivity(intent);
		 }
	}
	
	/**
	 * 定位
	 */
	public void Location(){
		
		if ("baidu".equals("baidu")) {
			// doOther_alreadyPoint is invoked with a location fix; it reloads coordinates and
			// address from storage, places the position marker and fetches orders.
			baiduServiceUtil  = new BaiduServiceUtil(context,MapApps.mDemoApp){

				@Override
				public void doOther_alreadyPoint(BDLocation location) {
					
					/*存储的位置信息*/
					G_longitude=UtilTool.getString(context, "G_longitude");
					G_latitude=UtilTool.getString(context, "G_latitude");
					address=UtilTool.getString(context, "G_address").toString();
					
					//传值
					setPosition(G_latitude,G_longitude);
					
					
					/* 订单信息*/
					if (user_id!=null && !"".equals(user_id) && !"null".equals(user_id)) {
						getSjddxx(user_id,dept_id,n_roleid);
					}
				}
			};
			
			baiduServiceUtil.startBaiduService();
		}else {
			/* 开启谷歌定位*/
			Intent intent = new Intent(context,GoogleLocationService.class);
			context.startService(intent);
			/*存储的位置信息*/
			G_longitude=UtilTool.getString(context, "G_longitude");
			G_latitude=UtilTool.getString(context, "G_latitude");
			address=UtilTool.getString(context, "G_address").toString();
			//传值
			setPosition(G_latitude,G_longitude);
			/* 订单信息*/
			if (user_id!=null && !"".equals(user_id) && !"null".equals(user_id)) {
				getSjddxx(user_id,dept_id,n_roleid);
			}
		}
		
	}
	
	
	/*启动更新*/
	private void update() {
		//启动更新
		updataMain = new  UpdateMain();
		updataMain.Update(context);
	}
	
	/**
	 * 设置视角
	 * @param angle
	 */
	private void  setAngle(int angle){
		// overlook sets the tilt of the camera; the change is animated.
		status = new   MapStatus.Builder().overlook(angle).build();
		 msu = MapStatusUpdateFactory.newMapStatus(status);
		mBaiduMap.animateMapStatus(msu);
	}
	
	//调整尺寸
	private void adjust(float f_int){
		//调整尺寸
		msu = MapStatusUpdateFactory.zoomTo(f_int);  
		// setMapStatus applies the zoom at once, without animation; onViewCreated uses the initial
		// level 15.
		mBaiduMap.setMapStatus(msu);//设置地图状态
		
	}
	
	/***
	 * 设置图片roate
	 * @param roate
	 */
	public void setRoate(int roate){
		status = new MapStatus.Builder()  
		.rotate(0)  
				.build();  
		
		//调整角度
		msu = MapStatusUpdateFactory.newMapStatus(status);
		if (null!=mBaiduMap) {
			mBaiduMap.animateMapStatus(msu);//设置地图状态
		}
		
	}
	

	/**
	 * 设置地址信息
	 * @param address
	 * @param position
	 */
	private static void setAddress(String address, LatLng position) {
		// Nothing is shown for a null, empty or "null" address.
		if (null!= address && !"".equals(address) && !"null".equals(address)) {
			Button button = new Button(context);
			button.setBackgroundResource(R.drawable.pop1); 
			
			button.setText(address);
			// Padding of 15 on the left and right and 9 at the bottom keeps the text inside the
			// pop1 background.
			button.setPadding(15, 0, 15, 9);
			// Tapping the bubble hides the info window; any error from hiding it is ignored.
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						mBaiduMap.hideInfoWindow();
					} catch (Exception e) {
					}
				}
			});
			
			
			
			//按钮、坐标和Y轴偏移生成信息窗
			mInfoWindow = new InfoWindow(button, position, -20);
			
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		
	}
	/**
	 * 隐藏地图上的缩放条 和控制
	 */
	 private void deleteView() {
		//隐藏地图上 面的比例尺
		 mMapView.showScaleControl(false);
		 //隐藏地图上按钮
		 mMapView.showZoomControls(false);
		 // Besides the scale and zoom controls, the map view's second child view is hidden as
		 // well.
		 mMapView.getChildAt(1).setVisibility(View.GONE);
		
	}
	 
	
	 /**
	  * 设置地图 指针位置
	  */
	private void setPosition(final String G_latitude,final String G_longitude) {
		// Only the latitude is checked; a missing latitude hides the progress dialog shown by the
		// caller and places no marker.
		if (G_latitude!=null && !"".equals(G_latitude) && !"null".equals(G_latitude)) {
			// The worker thread only builds the marker options and camera update; drawing on the
			// map happens when asyHandler receives the message. Non-numeric coordinates throw
			// inside this thread before any message is sent.
			workThread = new Thread() {
				@Override
				public void run() {
					super.run();
					if ("baidu".equals("baidu")) {
						//1.获取位置信息
						position = new LatLng( Double.parseDouble(G_latitude),Double.parseDouble(G_longitude));
					}else {
						com.google.android.gms.maps.model.LatLng g_point = new com.google.android.gms.maps.model.LatLng( Double.parseDouble(G_latitude),Double.parseDouble(G_longitude));
						position=DistanceUtis.transformFromWGSToGCJ(g_point);
					}
					//2.设置图标
					bdmap = BitmapDescriptorFactory.fromBitmap(bitmap);
					options = new MarkerOptions()
					.position(position)
					.icon(bdmap);
					
					// Camera update that centres the map on the position marker.
					msu = MapStatusUpdateFactory.newLatLng(position);
					// The shared static fields written here are also written by the handler, so
					// overlapping calls can overwrite each other's values.
					hashmap = new HashMap<String, Object>();
					hashmap.put("latlng",position);
					hashmap.put("msu", msu);
					hashmap.put("overlayoptions", options);
					message = new Message();
					message.obj = hashmap;
					// 10012 matches the case in setInfo that draws the position marker.
					message.what = 10012;
					asyHandler.sendMessage(message);
					workThread.interrupt();
				}
			};
			
			workThread.start();
		}else {
			ProgressUtil.hide();
		}
		
	}
	
	 /**
	  * 用于绑定数据，给地图定位
	  */
	AsyTaskHandler asyHandler = new AsyTaskHandler(context){
	
		@Override
		public void setInfo(Context context, Map<String, Object> map,
				int methodNumber) {
			switch (methodNumber) 
			{
			// Draws the position marker and centres the map on it. Z-index 2 keeps it above order
			// markers, which use 0 or 1. "index" = 1 marks it for the click listener. Errors and
			// OutOfMemoryError are swallowed, in which case the progress dialog stays open.
			case 10012:  
				try{
					   
						options = (OverlayOptions) map.get("overlayoptions");
						msu = (MapStatusUpdate) map.get("msu");
						position = (LatLng) map.get("latlng");
						
						pointmarker = (Marker) mBaiduMap.addOverlay(options);
						mBaiduMap.setMapStatus(msu);
						
						pointmarker.setZIndex(2);
						
						bundle= new Bundle();
						bundle.putInt("index", 1);
						pointmarker.setExtraInfo(bundle);
						
						/*设置指定位置*/
						pointmarker.setPosition(position);
						/*显示地址信息*/
						setAddress(address,position);
						ProgressUtil.hide();
						
				}catch (Exception e) {
				}catch (OutOfMemoryError e) {
					
				}
				
				break; 
		
			// Adds one order marker per posted row and stores its "ddid" for the click listener.
			// "Zindex" "0" places it below the order markers drawn at 1; any other value leaves
			// the default z-index.
			case 10010://获取经纬度的Marker
				try { //一般不会有异常，没地方打印
					
					options = (OverlayOptions) map.get("overlayoptions");
					String ddid=(String) map.get("ddid");
					String colour=(String) map.get("Zindex");
					marker = (Marker) mBaiduMap.addOverlay(options);
					bundle= new Bundle();
					bundle.putString("ddid", ddid);
					marker.setExtraInfo(bundle);
					if ("0".equals(colour)) {//定位l点在下边
						
						marker.setZIndex(0);
					}else if ("1".equals(colour)) {
						
						marker.setZIndex(1);//设置显示上面
					}
				} catch (Exception e) {
				}catch (OutOfMemoryError e) {
					
				}
				
				break;
			
			}
		}

	
	};
	
	/**
	 * WebServicesHandler----用于回馈查询结果，不可做其他操作
	 */
	WebServicesHandler wsh = new WebServicesHandler(context) {

		@Override
		public void successGetInfos(Context mcontext, Map<String, Object> connMap, String methodName) {
			if ("getSjDdxx_mjxx_qx".equals(methodName)) {
				// Unless "isLocation" is "true", the Located service is stopped once the order
				// query has answered.
				if (!"true".equals(UtilTool.getString(context, "isLocation"))) {
					if ("baidu".equals("baidu")) {
						//关闭定位
						Intent intent = new Intent(context,Located.class);
						context.stopService(intent);
					}else {
						//启动定位
						Intent intent = new Intent(context,GoogleLocationService.class);
						context.startService(intent);
					}
				}
				
				//获取订单的详细信息
				list = (List<Map<String, Object>>) connMap.get("connList");
				
				// Each order row gets its own AsyTask with its index and code 10010; the resulting
				// markers reach asyHandler one at a time.
				for (int i = 0; i < list.size(); i++) {
					new AsyTask(context,list.get(i),i,10010,asyHandler){
						
					}.execute();
				}
					
				
				
				
				
			}
			
		}

		

		@Override
		public void noInfos(Context mcontext, String methodName) {
			// With no orders, only the location service is stopped; the position marker is kept.
			if ("getSjDdxx_mjxx_qx".equals(methodName)) {
				if ("baidu".equals("baidu")) {
					//关闭定位
					Intent intent = new Intent(context,Located.class);
					context.stopService(intent);
				}else {
					//关闭定位
					Intent intent = new Intent(context,GoogleLocationService.class);
					context.stopService(intent);
				}
				
				
			}
		}

		@Override
		public void getDataError(Context mcontext, String methodName) {
			Toast.makeText(context, "获取数据出错，请稍后重试！！", Toast.LENGTH_SHORT).show();
			if ("getSjDdxx_mjxx_qx".equals(methodName)) {
				 // After a data error, the position marker is placed again from the last known
				 // coordinates, without any order markers.
				 setPosition(G_latitude, G_longitude);
			}
		}

		@Override
		public void netWorkError(Context mcontext, String methodName) {
			Toast.makeText(context, "请检查您的网络连接是否正常", Toast.LENGTH_SHORT).show();
		}
		
	};

	/**
	 * 给owerlay设置点击事件
	 */
	private void markerSet() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {//在点击Marker调用，需要判断
				//1.主位置点
				bundle = marker.getExtraInfo();
				// A marker with "index" = 1 is the position marker and shows the address bubble at
				// its position. A marker with "ddid" opens the order detail screen for that id.
				// Returning true marks the click as handled by this listener.
				if (bundle.containsKey("index") && bundle.getInt("index") == 1) {//包含主位置点
					setAddress(address, marker.getPosition());
				}else if (bundle.containsKey("ddid")) {
					Intent intent = new Intent(context, DingDanXingQing.class);
					intent.putExtra("ddid", bundle.getString("ddid"));
					startActivity(intent);
					
					
				}
				return true;
			}
		});
		
	}
	
	/*更新广播信息*/
	private void enroll() {
		receiver = new MyBroadcastReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.refresh.do");
		// The receiver handles broadcasts with action "com.refresh.do"; its "Refresh" extra
		// selects what to redraw.
		context.registerReceiver(receiver, filter);
		
		
	}


	/**
	 * 重新加载广播
	 **/
	private class MyBroadcastReciver extends BroadcastReceiver {


		@Override
		public void onReceive(Context context, Intent intent) {

			String author=intent.getStringExtra("Refresh");
			// "update" clears every overlay, then draws the position marker and the order markers
			// again.
			if ("update".equals(author)) {
				
				 mBaiduMap.clear();
				   setPosition(G_latitude,G_longitude);//添加自己的位置信息
				   
				//订单信息
				   if (user_id!=null && !"".equals(user_id) && !"null".equals(user_id)) {
						getSjddxx(user_id,dept_id,n_roleid);
				   }
			}else if ("Position".equals(author)) {
				
				G_longitude=UtilTool.getString(context, "G_longitude");
				G_latitude=UtilTool.getString(context, "G_latitude");
				try {
					if (null!=pointmarker) {
						pointmarker.remove();
						pointmarker=null;
						mBaiduMap.hideInfoWindow();
					}
					
				} catch (Exception e) {
				}
				setPosition(G_latitude,G_longitude);
			}
		
			
		}

	}
}
