/*
 * Shows orders as markers on a Google MapView inside a support fragment, and opens an order's
 * detail screen when its marker window is tapped. When the stored flag isRefresh_map is "true",
 * onResume reads the saved user location and ids through UtilTool, centres the camera, adds a
 * "mylocation" marker and requests order rows through getSjddxx. The handler wsh turns each
 * returned row into a marker whose snippet is the row index. CustomInfoWindowAdapter uses that
 * index to draw the window and to record the row's ddid in hashmap, which the info-window click
 * listener then reads. onDestroyView sets the flag back to "true", so a recreated view loads its
 * data again.
 */
package com.gs.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.googlemaps.util.PressLocationSource;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.AsyncImageLoader;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.CircleImageView;
import com.belrivia.activity.DingDanXingQing;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.NetworkPromptActivity;
import com.belrivia.activity.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapFragment extends Fragment{
	private static com.google.android.gms.maps.GoogleMap mGoogleMap;
	private static MarkerOptions options;
	private static Marker pointmarker;
	private static LatLng position;
	/**
	 * Static, so it is shared by every instance of this fragment; it is set in onAttach and read
	 * by wsh through GoogleMapFragment.context.
	 */
	private static Activity context;
	private static BitmapDescriptor bdmap;
	private static String address ="";//详细位置
	private MapView mMapView;
	private UiSettings mUiSettings;
	private Message message;
	private String G_longitude;
	private String G_latitude;
	/**
	 * Zoom level used for every camera move to a stored location.
	 */
	private float f_int=15;
	private String lat ="";
	private String lon ="";
	private List<Map<String, Object>> list;
	private String user_id ="";
	private String dept_id ="";
	private String n_roleid ="";
	private String tableName ="tbl_meishi";
	private int OP_ID=MapApps.int_OP_ID_value_1;
	private PressLocationSource mLocationSource;
	/**
	 * Maps a marker snippet (the row index as a string) to that row's ddid; entries are added only
	 * in render, when a marker's info window is drawn.
	 */
	private Map<String, Object> hashmap=new HashMap<String, Object>();
	/**
	 * Icon bitmap of the most recent location marker, kept so onDestroyView can recycle it.
	 */
	private Bitmap bitmap;
	/**
	 * 获取Activity
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context=activity;
	}
	
	/**
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.googlemapviewnew, container, false);
		try {
			// A failure is only printed and setup continues; the code after it checks mGoogleMap
			// for null before using the map.
			MapsInitializer.initialize(context);//这句代码，否则导致Google Map不能显示
		} catch (GooglePlayServicesNotAvailableException e1) {
			e1.printStackTrace();
		}
		mLocationSource = new PressLocationSource(context);
		mMapView = (MapView) view.findViewById(R.id.map_google);
		mMapView.onCreate(savedInstanceState);// 必须转发给MapView
		// mGoogleMap is static, so it is fetched from each new MapView; a recreated fragment draws
		// on the map it shows.
		mGoogleMap = ((MapView) view.findViewById(R.id.map_google)).getMap();// 获取 Google Map
		return view;
	}
	
	/**
	 * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// With no map, no click listener or location source is installed.
		if (mGoogleMap != null) {
			markerSetGoogle();
			mGoogleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
			mGoogleMap.setLocationSource(mLocationSource);// 设置定位监听  
			// The location source is attached, but the map's own my-location layer stays off.
			mGoogleMap.setMyLocationEnabled(false);// 是否可触发定位并显示定位层  
			mLocationSource.setLocation();
		}
	}
	
	/**
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		mLocationSource.onResume();// 每次返回该活动，重新启动接收位置
		// UI settings are applied on each resume, when there is a map.
		if (mGoogleMap != null) {
			mUiSettings = mGoogleMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false);// 去除放大缩小按钮
		}
		
		// Loading runs only when the flag reads "true", and the flag is reset at once, so later
		// resumes skip the reload until onDestroyView stores "true" again.
		if ("true".equals(UtilTool.getString(context,"isRefresh_map"))) {//需要刷新时才重新获取数据
			UtilTool.storeString(context,"isRefresh_map", "false");//重新设置为不需要刷新
			UtilTool.storeString(context,"login_click_map", "false");//不让重新定位
			address=UtilTool.getString(context,"G_address");//详细位置
			G_latitude =UtilTool.getString(context,"G_latitude");//用户纬度
			G_longitude =UtilTool.getString(context,"G_longitude");//用户经度
        	 user_id =UtilTool.getUserStr(context,"USER_ID");
        	 dept_id =UtilTool.getUserStr(context,"DEPT_ID");
			 n_roleid =UtilTool.getUserStr(context,"N_ROLEID");
			 
			// Only the latitude is checked, yet both stored strings must parse as doubles, for
			// example "31.2" and "121.4", or parseDouble throws.
			if (mGoogleMap != null&&G_latitude!=null&&!"".equals(G_latitude)) {
		    	//移动缩放
		    	mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(G_latitude),Double.parseDouble(G_longitude)), f_int));
		    	addLocationMarkertoMap(G_latitude,G_longitude);
		    	position=new LatLng(Double.parseDouble(G_latitude),Double.parseDouble(G_longitude));
			}
			
	        // The id must not be null, empty or the literal text "null" before any request is
	        // sent.
	        if (user_id!=null&&!"".equals(user_id)&&!"null".equals(user_id)) {
				ProgressUtil.show(context, "正在获取数据，请稍候...");
	        	getSjddxx(user_id,dept_id,n_roleid);
		    	
			}
		}
	}
	
	/**
	 * 加载地图上的覆盖物
	 * @param lat
	 * @param lng
	 */
	public void addLocationMarkertoMap(String lat,String lng){
		// The marker icon is scaled to half size; each call adds another marker, and earlier ones
		// stay until clearMap runs.
		bitmap=((BitmapDrawable)ImgUtil.zoomDrawable(getResources().getDrawable(R.drawable.iconmarka_r), 0.5f)).getBitmap();
		bdmap = BitmapDescriptorFactory.fromBitmap(bitmap);
		mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))).title(address).snippet("mylocation").icon(bdmap));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("=======>>>>onPause");
		mMapView.onPause();
		mLocationSource.onPause();// 每次离开该活动，取消接收位置
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMapView.removeAllViews();
		mMapView.destroyDrawingCache();
		System.out.println("=======>>>>onDestroyView");
		// Makes the next onResume on a recreated view reload the location and orders.
		UtilTool.storeString(context,"isRefresh_map", "true");//将其设置为true,需要首先自动刷新数据
		if (bitmap!=null) {
			// Frees the icon of the last location marker; earlier icons are not held here.
			bitmap.recycle();
		}
	}

	@Override
	public void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	/**
	 * 清除标记
	 */
	public void clearMap() {
		if (mGoogleMap!=null) {
			mGoogleMap.clear();
		}
	}

	/**
	 * 放大
	 */
	public void expandView() {
		mGoogleMap.moveCamera(CameraUpdateFactory.zoomIn());//地图放大
	}

	/**
	 * 缩小
	 */
	public void shrinkView() {
		mGoogleMap.moveCamera(CameraUpdateFactory.zoomOut());//地图缩小
	}
	
	/**
	 * 切换平面和卫星地图
	 * @param t
	 */
	public void switchMaptoPlaneorSatlellate(Boolean t){
		if (t) {
			//切换到平面地图
			mGoogleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
		}else{
			//切换到卫星地图
			mGoogleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE);
		}
		
	}
	
	/**
	 * 开关路况图层
	 * @param t
	 */
	public void openTrafficMap(Boolean t){
		if (t) {
			mGoogleMap.setTrafficEnabled(t);
			t=false;
		}else {
			mGoogleMap.setTrafficEnabled(t);
			t=true;
		}
	}
	
	/**
	 * 信息窗口点击事件设置
	 */
	private void markerSetGoogle() {
		// Order markers carry their row index as the snippet, and the own-location marker carries
		// "mylocation".
		mGoogleMap.setOnInfoWindowClickListener(new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener() {
			public void onInfoWindowClick(Marker marker) {
				String i_map=marker.getSnippet();
				// For an order marker with snippet "3", hashmap.get("3") yields the ddid stored
				// when render drew that marker's window, and it is passed to DingDanXingQing.
				if (!i_map.equals("mylocation")) {
					Intent intent=new Intent(context,DingDanXingQing.class);
					String ddid=hashmap.get(i_map).toString();
					intent.putExtra("ddid", ddid);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Callbacks for CurrencyTask; each branch checks the method name so that only the
	 * "getSjDdxx_mjxx_qx" request is handled here.
	 */
	WebServicesHandler wsh = new WebServicesHandler(GoogleMapFragment.context) {
		public void netWorkError(Context mcontext,String methodName) {
				Toast.makeText(GoogleMapFragment.context, "请检查您的网络连接是否正常", Toast.LENGTH_SHORT).show();
		}
		public void successGetInfos(Context mcontext,Map<String, Object> connMap,
				String methodName) {
			if("getSjDdxx_mjxx_qx".equals(methodName)){
				// The location service is started only when the stored isLocation value is not
				// "true".
				if (!"true".equals(UtilTool.getString(GoogleMapFragment.context,"isLocation"))){//无GPS定位权限时开启定位服务
					Intent service = new Intent(GoogleMapFragment.context, GoogleLocationService.class);
					GoogleMapFragment.context.startService(service);
				}
				// The list is kept in a field before the null-map check, so it is set even when no
				// markers can be drawn.
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (mGoogleMap == null)
					return;
				// Each row needs n_latitude and n_longitude values that parse as doubles; the
				// third row, for example, gets the snippet "2", which later selects that same row.
				for (int i = 0; i < list.size(); i++) {
					lat=list.get(i).get("n_latitude").toString().trim();
					lon=list.get(i).get("n_longitude").toString().trim();
					position = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
			    	MarkerOptions option=new MarkerOptions().snippet(String.valueOf(i)).position(position);
					mGoogleMap.addMarker(option);
				}
				// The adapter receives the same list, so snippet indices and list positions match.
				mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(GoogleMapFragment.context,list,"getSjDdxx_mjxx_qx"));
			}
		}
		public void noInfos(Context mcontext,String methodName) {
			if("getSjDdxx_mjxx_qx".equals(methodName)){
				// When the request returns no rows, the location service is stopped.
				Intent intent = new Intent(GoogleMapFragment.context, GoogleLocationService.class);
				GoogleMapFragment.context.stopService(intent);
			}
		}
		public void getDataError(Context mcontext,String methodName) {
			Toast.makeText(GoogleMapFragment.context, "获取数据出错，请稍后重试！！", Toast.LENGTH_SHORT).show();
		};
	};
	
	/**
	 * Builds the window of an order marker from the list row whose index is the marker's snippet;
	 * getInfoContents always returns null.
	 */
	public class CustomInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter{
		List<Map<String, Object>> list;
		View mWindow;
		String methodname;
		Context context;
		AsyncImageLoader imageLoader = new AsyncImageLoader();
		CustomInfoWindowAdapter(Context context,List<Map<String, Object>> list,String methodname){
			 this.list = list;
			 this.methodname = methodname;
			 this.context=context;
		}

		private void render(Marker marker,View view,List<Map<String, Object>> list){
			// A marker without a snippet falls back to row 0.
			int position = 0;
			if(marker.getSnippet()!=null){
				position = Integer.valueOf(marker.getSnippet());
			}
			String ddid=list.get(position).get("n_dingdanid").toString();
			
			// The avatar is loaded only when PICNAME is present, not null, not blank and not the
			// text "null".
			if (list.get(position).containsKey("PICNAME")) {
				Object object=list.get(position).get("PICNAME");
				if (object!=null) {
					String information=object.toString();
					if (information!=null&&!"".equals(information.trim())&&!"null".equals(information.trim())) {
						// Only the first name of a joined list is used, so "a.jpg###b.jpg" becomes
						// "a.jpg".
						if (information.contains("###")) {
							String[] p=information.split("###");
							information=p[0];
						}
						Drawable user_drawable;
						if (!"".equals(information.trim())&&!"null".equals(information.trim())) {
							try {
								// The avatar comes from the loader's cache. A missing one is
								// downloaded in the background, and the open window is drawn again
								// once it has arrived. An IOException simply leaves the default image.
								final Marker shown = marker;
								user_drawable = imageLoader.loaDrawable(ImgUtil.toUrl(information, null), new AsyncImageLoader.ImageCallBack() {
									public void imageLoaded(Drawable imageDrawable) {
										if (imageDrawable != null && shown.isInfoWindowShown())
											shown.showInfoWindow();
									}
								});
								if (user_drawable!=null) 
									((CircleImageView) view.findViewById(R.id.user_image)).setImageDrawable(user_drawable);
									
							} catch (IOException e) {
							}
						}
					}
				}
			}
			
			// Only status "9" and status "4" set a background and fill in fields; any other status
			// keeps the layout's defaults.
			if ("9".equals(list.get(position).get("n_ddztid").toString().trim())) {//已接单
				
				view.setBackgroundResource(R.drawable.bc_background_green);
				((TextView) view.findViewById(R.id.condition)).setText("卖家已接单");
				((TextView) view.findViewById(R.id.condition)).setTextColor(context.getResources().getColor(R.color.map_green));//更改订单状态颜色  
				
				if (list.get(position).containsKey("user_name")) {
					Object object_peisongyuan=list.get(position).get("user_name");
					if (object_peisongyuan!=null) {
						String peisongyuan=object_peisongyuan.toString();
						if (peisongyuan!=null&&!"".equals(peisongyuan.trim())&&!"null".equals(peisongyuan.trim())) {
							((TextView) view.findViewById(R.id.deliver)).setText("派送员："+peisongyuan);
						}
					}
				}
				
				if (list.get(position).containsKey("n_tel")) {//电话
					Object object_tel=list.get(position).get("n_tel");
					if (object_tel!=null) {
						String tel=object_tel.toString();
						if (tel!=null&&!"".equals(tel.trim())&&!"null".equals(tel.trim())) {
							((TextView) view.findViewById(R.id.telphone)).setText(tel);
						}
					}
				}
				
			}else if("4".equals(list.get(position).get("n_ddztid").toString().trim())){//派送中
				
				view.setBackgroundResource(R.drawable.bc_background_red);
				
				if (list.get(position).containsKey("n_tel")) {//电话
					Object object_tel=list.get(position).get("n_tel");
					if (object_tel!=null) {
						String tel=object_tel.toString();
						if (tel!=null&&!"".equals(tel.trim())&&!"null".equals(tel.trim())) {
							((TextView) view.findViewById(R.id.telphone)).setText(tel);
						}
					}
				}
			}
			// Records the ddid under the same key that the click listener reads from the snippet.
			hashmap.put(String.valueOf(position), ddid);//标记点击Marker时位置
		}
		/**
		 * @see com.google.android.gms.maps.GoogleMap.InfoWindowAdapter#getInfoWindow(com.google.android.gms.maps.model.Marker)
		 */
		@Override
		public View getInfoWindow(Marker arg0) {
			// The own-location marker gets null from both adapter methods, so the map draws its
			// default window with the address title.
			if ("mylocation".equals(arg0.getSnippet())) {
				mWindow=null;
			}else if (methodname.equals("getSjDdxx_mjxx_qx")) {
				mWindow = LayoutInflater.from(context).inflate(R.layout.locationview, null);
				render(arg0, mWindow,list);
			}
			return mWindow;
		}
		/**
		 * @see com.google.android.gms.maps.GoogleMap.InfoWindowAdapter#getInfoContents(com.google.android.gms.maps.model.Marker)
		 */
		@Override
		public View getInfoContents(Marker arg0) {
			return null;
		}
	}
	
	
	/**
	 * 获取商家对应订单商家坐标
	 */
	public void getSjddxx(String user_id,String dept_id,String n_roleid){
		// The request sends user, dept and role ids in that order, followed by a null fourth
		// value.
		WebServicesMap param = new WebServicesMap();
		 param.put("String", user_id);
		 param.put("String", dept_id);
		 param.put("String", n_roleid);
		 param.put("String", null);
		 // Offline, the progress dialog shown by onResume is hidden here, and a prompt screen
		 // opens instead of the request.
		 if(GetNetWork.getDecideNetwork(context)){
			 new CurrencyTask("getSjDdxx_mjxx_qx", param, wsh,context){}.execute();
		 }else{
			 ProgressUtil.hide();
			 Intent intent=new Intent(context,NetworkPromptActivity.class);
			 startActivity(intent);
		 }
	}
	
	private void enroll() {
	}
	
	/**
	 * 按已保存的位置重新定位并获取订单数据
	 */
	public void Location() {
		
		// Re-reads the stored coordinates; user_id, dept_id and n_roleid are still the values
		// loaded by the last refresh in onResume.
		G_longitude =UtilTool.getString(context,"G_longitude");//用户经度
    	G_latitude =UtilTool.getString(context,"G_latitude");//用户纬度
		
		// The marker is added and the camera moves only when a stored latitude exists.
		if (mGoogleMap != null&&!"".equals(G_latitude)&&G_latitude!=null) {
			addLocationMarkertoMap(G_latitude,G_longitude);
        	//移动缩放
        	mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(G_latitude),Double.parseDouble(G_longitude)), f_int));
		}
        //详细位置
    	address =UtilTool.getString(context,"G_address").toString();
    	
    	// No request is sent while user_id is null, empty or "null", for example before onResume
    	// has ever loaded it.
    	if (user_id!=null&&!"".equals(user_id)&&!"null".equals(user_id)) {
    		getSjddxx(user_id,dept_id,n_roleid);
		}
	}
	
}
