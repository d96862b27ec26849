/*
 * Shows a Google map of the signed-in user's orders inside a Fragment. On resume, a stored refresh
 * flag gates the work. When it is set, the fragment reads a saved position and user ids from
 * UtilTool storage, centers the camera and calls getSjddxx, which runs a CurrencyTask whose
 * replies arrive in the wsh handler. A successful reply replaces all markers with one per order,
 * stores each order's list index as the marker snippet, and installs a CustomInfoWindowAdapter;
 * rendering a window records an index-to-order-id pair in hashmap. The click listener from
 * markerSetGoogle reads that pair to open the order detail screen, so a window must be rendered
 * before its click finds an id.
 */
package com.gs.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gs.baidu.util.Located;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.googlemaps.util.PressLocationSource;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.FileCache;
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

public class GoogleMap extends Fragment{
	/**
	 * Static, so shared by every instance; set in onAttach and read by onCreateView, the handler
	 * and the adapter.
	 */
	private static Activity context;
	private static BitmapDescriptor bdmap;
	/**
	 * Static map set in onCreateView; camera moves, markers and adapters all go through it, so
	 * onCreateView must run before onResume or any reply.
	 */
	private static com.google.android.gms.maps.GoogleMap mGoogleMap;
	private static MarkerOptions options;
	private static Marker pointmarker;
	private static LatLng position;
	/**
	 * Address loaded from storage on refresh; setAddress gives such a marker the snippet "hehe" so
	 * clicks on it are ignored.
	 */
	private static String address = "";
	private SupportMapFragment mapFragment;
	private float f_int = 15.0F; // 地图放大级别
	/**
	 * Hold the coordinate strings of the record most recently parsed in the reply loop.
	 */
	private String lat = "";
	private String lon = "";
	private String user_id = "";
	private String dept_id = "";
	private String n_roleid = "";
	private Message message;
	private String tableName = "tbl_meishi";
	private int OP_ID = MapApps.int_OP_ID_value_1;
	private View layout = null;
	/**
	 * Maps a marker snippet, the decimal list index such as "3", to that order's n_dingdanid;
	 * render fills it, each successful reply clears it, and the click listener reads it.
	 */
	private Map<String, Object> hashmap = new HashMap<String, Object>();
	
	/**
	 * Saved coordinates kept as strings and parsed with Double.parseDouble in onResume, so a
	 * missing or non-numeric value throws there.
	 */
	private String G_latitude;
	private String G_longitude;
 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Must be set before onCreateView, which casts it to FragmentActivity to look up the map
		// fragment.
		context = activity;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup aContainer,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.googlemapview, aContainer, false);
		mLocationSource = new PressLocationSource(context);
		// The map fragment is found by id in the activity's fragment manager, not inside this
		// fragment's inflated view.
		mapFragment =  (SupportMapFragment) ((FragmentActivity) context).getSupportFragmentManager()
	            .findFragmentById(R.id.map_google);
		mGoogleMap =  mapFragment.getMap();
		// The marker drawable is scaled to half size through ImgUtil.zoomDrawable before it
		// becomes a BitmapDescriptor.
		bitmap = ((BitmapDrawable) ImgUtil.zoomDrawable(getResources().getDrawable(R.drawable.iconmarka_r), 0.5F))
				.getBitmap();
		bdmap = BitmapDescriptorFactory.fromBitmap(bitmap);
		mGoogleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
		// 指定定位监听
		mGoogleMap.setLocationSource(mLocationSource);
		mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
		// Turns on the my-location layer fed by mLocationSource; setLocation is called only after
		// the source is attached to the map.
		mGoogleMap.setMyLocationEnabled(true);
		mLocationSource.setLocation();
		return view;
	}
	
	private boolean flag_3d = false;
	private boolean flag_sslk = false;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registers the info-window click listener once the view exists, relying on mGoogleMap
		// from onCreateView.
		markerSetGoogle();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The location source follows the fragment lifecycle: resumed here, paused in onPause.
		mLocationSource.onResume();
		// Work runs only when the stored flag is the exact string "true"; resetting it to "false"
		// first means later resumes do nothing until it is set again.
		if("true".equals(UtilTool.getString(context, "isRefresh_map"))){
    		UtilTool.storeString(context, "isRefresh_map", "false");
    		UtilTool.storeString(context, "login_click_map", "false");
    		address = UtilTool.getString(context, "G_address");
    		G_latitude = UtilTool.getString(context, "G_latitude");
    		G_longitude = UtilTool.getString(context, "G_longitude");
    		user_id = UtilTool.getUserStr(context, "USER_ID");
    		dept_id = UtilTool.getUserStr(context, "DEPT_ID");
    		n_roleid = UtilTool.getUserStr(context, "N_ROLEID");
    		// Jumps without animation to the saved position at zoom f_int (15).
    		mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(G_latitude),Double.parseDouble(G_longitude)),f_int));
    		position = new LatLng(Double.parseDouble(G_latitude),Double.parseDouble(G_longitude));
    		// A request is sent only for a user id that is non-null, non-empty and not the literal
    		// text "null".
    		if((user_id != null)&&(!"".equals(user_id))&&(!"null".equals(user_id))){
    			ProgressUtil.show(context, "正在获取数据，请稍候...");
    			getSjddxx(user_id,dept_id,n_roleid);
    		}
    	}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mLocationSource.onPause();
	}

	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Binds the map control views by id from the given root; each cast must match the widget type
	 * in the layout.
	 */
	public void findView(View view) {
		plus =(ImageView) view.findViewById(R.id.plus);
		reduces =(ImageView) view.findViewById(R.id.reduce);
		map_qh =(ImageButton) view.findViewById(R.id.map_qh);
		map_sslk =(ImageButton) view.findViewById(R.id.map_sslk);
		map_3d =(ImageView) view.findViewById(R.id.map_3d);
		map_weixing =(ImageView) view.findViewById(R.id.map_weixing);
		map_pingmian =(ImageView) view.findViewById(R.id.map_pingmian);
		first =(TextView) view.findViewById(R.id.first);
		linear =(LinearLayout) view.findViewById(R.id.linear);
		location =(ImageView) view.findViewById(R.id.location);
	}

	private ImageView plus;
	private ImageView reduces;
	private ImageButton map_qh;
	private ImageButton map_sslk;
	private ImageView map_3d;
	private ImageView map_weixing;
	private ImageView map_pingmian;
	private TextView condition;
	private TextView first;
	private LinearLayout linear;
	private ImageView location;
	private Bitmap bitmap;
	private Marker marker;
	private Bundle bundle;

	private Thread workThread;

	private List<Map<String, Object>> list;
	
	private boolean isPosition = true;

	

	private void enroll() {
	}
	
	/**
	 * 点击信息窗口时打开对应订单详情
	 */
	private void markerSetGoogle() {
		// An order marker's snippet is its list index, so snippet "2" looks up hashmap.get("2")
		// and passes that id as the "ddid" extra; if render has not yet stored that key, the click
		// does nothing.
		mGoogleMap.setOnInfoWindowClickListener(new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
            	String i_map = marker.getSnippet();
            	if(!i_map.equals("hehe")){
            		Intent intent = new Intent(context,DingDanXingQing.class);
                	Object ddid = hashmap.get(i_map);
                	if(ddid == null){
                		return;
                	}
                	intent.putExtra("ddid", ddid.toString());
                	startActivity(intent);
            	}
            }
        });
	}
	
	private PressLocationSource mLocationSource;
	
	/**
	 * 获取网络数据
	 */
	WebServicesHandler wsh=new WebServicesHandler(context) {
		
		
		// Any network failure of a request only shows a toast; the map keeps its current markers.
		public void netWorkError(Context mcontext, String methodName) {
			
			Toast.makeText(context, "请检查您的网络连接是否正常", Toast.LENGTH_SHORT).show();
		}
		
		
		// When the order query returns no records, the Located location service is stopped.
		public void noInfos(Context mcontext, String methodName) {
			if("getSjDdxx_mjxx_qx".equals(methodName)){
				if(("baidu").equals("baidu")){
					Intent intent = new Intent(context, Located.class);
					context.stopService(intent);
				}else{
					Intent intent = new Intent(context, GoogleLocationService.class);
					context.startService(intent);
				}
			}
	
			
		}
		
		
		public void successGetInfos(Context mcontext, Map<String, Object> connMap,
				String methodName) {
			// On success the Located service is started unless the stored "isLocation" value is
			// "true".
			if("getSjDdxx_mjxx_qx".equals(methodName)){
				if(!("true").equals(UtilTool.getString(context, "isLocation"))){
					if(("baidu").equals("baidu")){
						Intent intent = new Intent(context, Located.class);
						context.startService(intent);
					}else{
						Intent intent = new Intent(context, GoogleLocationService.class);
						context.startService(intent);
					}
				}
				// Each record needs n_latitude and n_longitude as numeric text; a missing key or
				// an unparsable value throws inside the loop.
				list = (List<Map<String, Object>>) connMap.get("connList");
				// 清除上一次的标记及其订单记录
				mGoogleMap.clear();
				hashmap.clear();
				//记录目前的经度和纬度
				for(int i=0;i<list.size();i++){
					lat = list.get(i).get("n_latitude").toString().trim();
					lon = list.get(i).get("n_longitude").toString().trim();
					position = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
					// The snippet carries the index as text, so the third record gets "2"; render
					// parses it back and the click listener uses it as the hashmap key. The shared
					// position ends up holding the last record's coordinate.
					MarkerOptions option = new MarkerOptions().snippet(String.valueOf(i)).position(position);
					mGoogleMap.addMarker(option);
				}	  
				// The adapter keeps this list instance; a later reply clears the earlier markers
				// and installs a new adapter.
				mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(context,list,methodName));
			}
		}

		
		// A data error only shows a toast; no state is reset.
		public void getDataError(Context mcontext, String methodName) {
			Toast.makeText(context, "获取数据出错，请稍后重试！！", Toast.LENGTH_SHORT).show();
			 
			if("getSjDdxx_mjxx_qx".equals(methodName)){	
			}
			}

		};
				
	/**
	 * Renders the whole window in getInfoWindow; when that returns null, the map asks
	 * getInfoContents, which also returns null, so the default window is used.
	 */
	public class CustomInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter{
			/**
			 * Reassigned on every call for the matching method name; for any other name the
			 * previous value, possibly null, is returned.
			 */
			View mWindow;
			List<Map<String, Object>> list;
			String methodname;
			Context context;
			CustomInfoWindowAdapter(Context context,List<Map<String, Object>> list,String methodname) {
		           this.list = list;
		           this.methodname = methodname;
		           this.context = context;
		    }
		    @Override
		    public View getInfoWindow(Marker marker) {
		    	//添加信息
				if(methodname.equals("getSjDdxx_mjxx_qx")){
					mWindow = LayoutInflater.from(context).inflate(R.layout.locationview,null);
					render(marker,mWindow,list);
				}
				return mWindow;
		    }
		    @Override
			public View getInfoContents(Marker marker) {
				return null;
			}
			
			/**
			 * Picks the record for the marker, fills the image, status and contact fields, then
			 * records the index-to-id pair used by clicks.
			 */
			private void render(Marker marker, View view,List<Map<String, Object>> list) {
				// Index 0 is the fallback: a non-numeric snippet such as "hehe", or one out of
				// range such as "7" with five records, shows the first record, so the list must be
				// non-empty.
				int i = 0;
				// 标记的snippet保存了订单在列表中的下标
				try {
					int index = Integer.parseInt(marker.getSnippet());
					if(index >= 0 && index < list.size()){
						i = index;
					}
				} catch (NumberFormatException e) {
					// 非订单标记，使用第一条数据
				}
				// n_dingdanid must be present, because toString is called on it directly.
				String ddid = list.get(i).get("n_dingdanid").toString();
				if(list.get(i).containsKey("PICNAME")){
	    			Object object_string = list.get(i).get("PICNAME");
	    			if(object_string!=null){
	    				String pic_name = object_string.toString();
	    				if((pic_name!=null)&&(!"".equals(pic_name.trim()))&&(!"null".equals(pic_name.trim()))){
	    					// PICNAME may join several names with "###"; only the first is loaded,
	    					// so "a.jpg###b.jpg" becomes "a.jpg".
	    					if(pic_name.contains("###")){
	    						String[] fls = pic_name.split("###");
	    						pic_name = fls[0];
	    					}
	    					if((!"".equals(pic_name.trim()))&&(!"null".equals(pic_name.trim()))) {
	    						try {
	    							// The picture is fetched through FileCache.getBitmapNet on the
	    							// thread calling getInfoWindow; an IOException or a null
	    							// bitmap leaves the layout's default image.
	    							Bitmap bitmap = FileCache.getBitmapNet(pic_name);
	    							if (bitmap != null) {
	    								CircleImageView image = (CircleImageView) view.findViewById(R.id.user_image);
	    								image.setImageBitmap(bitmap);
	    							}
	    						} catch (IOException e1) {
	    						}
	    					}
	    				}
	    			}
				}
				// Status "9" gives a green background, the accepted label, and the courier name
				// and phone; status "4" gives a red background and the phone; any other status
				// keeps the layout defaults.
				if("9".equals(list.get(i).get("n_ddztid").toString().trim())){
					view.setBackgroundResource(R.drawable.bc_background_green);
					((TextView) view.findViewById(R.id.condition)).setText("卖家已接单");
					((TextView) view.findViewById(R.id.condition)).setTextColor(context.getResources().getColor(R.color.map_green));
					if(list.get(i).containsKey("user_name")){
		    			Object object_string = list.get(i).get("user_name");
		    			if(object_string!=null){
		    				String user_name = object_string.toString();
		    				if(user_name!=null&&(!"".equals(user_name.trim()))&&(!"null".equals(user_name.trim()))) {
		    						((TextView) view.findViewById(R.id.deliver)).setText("派送员："+user_name);
		    				}
		    			}
					}
					if(list.get(i).containsKey("n_tel")){
		    			Object object_string = list.get(i).get("n_tel");
		    			if(object_string!=null){
		    				String n_tel = object_string.toString();
		    				if((n_tel!=null)&&(!"".equals(n_tel.trim()))&&(!"null".equals(n_tel.trim()))) {
		    						((TextView) view.findViewById(R.id.telphone)).setText(n_tel);
		    				}
		    			}
					}
				}else if("4".equals(list.get(i).get("n_ddztid").toString().trim())){
					view.setBackgroundResource(R.drawable.bc_background_red);
					if(list.get(i).containsKey("n_tel")){
		    			Object object_string = list.get(i).get("n_tel");
		    			if(object_string!=null){
		    				String n_tel = object_string.toString();
		    				if((n_tel!=null)&&(!"".equals(n_tel.trim()))&&(!"null".equals(n_tel.trim()))) {
		    						((TextView) view.findViewById(R.id.telphone)).setText(n_tel);
		    				}
		    			}
					}
				}
				
				// Keyed by the resolved index, so a marker that fell back to 0 records key "0"
				// rather than its own snippet.
				hashmap.put(String.valueOf(i),ddid);
			}
		}
	
	/**
	 * 添加地址标记
	 * @param address
	 * @param position
	 */
	private static void setAddress(String address,LatLng position){
		// A null or empty address adds no marker.
		if(!(address == null || "".equals(address))){
	        mGoogleMap.addMarker(new MarkerOptions().position(position).snippet("hehe").title(address));
		}
	}

	/**
	 * Adds user id, dept id, role id and a null fourth value, each under the key "String", as the
	 * request parameters.
	 */
	public void getSjddxx(String user_id,String dept_id,String n_roleid){
		WebServicesMap param = new WebServicesMap();
		param.put("String", user_id);
		param.put("String", dept_id);
		param.put("String", n_roleid);
		param.put("String", null);
		// With a network, CurrencyTask runs "getSjDdxx_mjxx_qx" and reports to wsh, whose methods
		// match this same name; without one, the progress dialog shown in onResume is hidden and
		// NetworkPromptActivity opens.
		if (GetNetWork.getDecideNetwork(context)){
			new CurrencyTask("getSjDdxx_mjxx_qx", param, wsh, context) {
	        }.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(context, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

}
