/*
 * Shows a map whose markers are order records fetched for the stored user, and opens an order's
 * detail screen when a marker's info window is tapped. onCreateView takes the map from the host
 * activity's fragment manager and attaches a location source. onResume reloads data only when the
 * "isRefresh_map" flag is "true", and onDestroyView sets that flag again. The web-service callback
 * replaces all markers, giving each one its list index as the snippet. The info-window adapter
 * renders that record and stores its order id in hashmap under the same index, which the click
 * listener later reads.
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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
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

public class GoogleMapFragmentView extends Fragment {
	private ImageView plus, reduces, map_3d, map_weixing, map_pingmian;
	private TextView first;
	private LinearLayout linear;
	private ImageButton map_qh, map_sslk;
	private Message message;
	/**
	 * Static, so every instance of this fragment shares the activity set in onAttach, along with
	 * the map, marker and address fields below.
	 */
	private static Activity context;
	private static com.google.android.gms.maps.GoogleMap mGoogleMap;
	private static Marker pointmarker;
	private Marker marker;
	private Bundle bundle;
	private float f_int = 15;
	private static LatLng position;
	private static MarkerOptions options;
	private static String address = "";
	private String G_latitude, G_longitude, lat = "", lon = "", user_id = "";
	private String dept_id = "", n_roleid = "", tableName = "tbl_meishi";
	private Bitmap bitmap;
	private static BitmapDescriptor bdmap;
	private int OP_ID = MapApps.int_OP_ID_value_1;
	private ImageView location;
	private TextView condition;
	private View layout = null;
	/**
	 * Maps a marker snippet (a list index as a string, such as "0") to that record's order id.
	 * render writes an entry when the marker's window is drawn, and the click listener reads it.
	 */
	private Map<String, Object> hashmap = new HashMap<String, Object>();
	private boolean flag_3d = false, flag_sslk = false, isPosition = true;
	private List<Map<String, Object>> list;
	private PressLocationSource mLocationSource;
	private Thread workThread;
	private SupportMapFragment mapFragment;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.googlemapview, container, false);
		mLocationSource = new PressLocationSource(context);
		// The map fragment is looked up in the host activity's fragment manager, not in the view
		// inflated above, so the activity's layout must already hold R.id.map_google.
		mapFragment = (SupportMapFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.map_google);
		mGoogleMap = mapFragment.getMap();
		// The marker icon drawable is scaled to half size before it is turned into a bitmap
		// descriptor.
		bitmap = ((BitmapDrawable) ImgUtil.zoomDrawable(getResources().getDrawable(R.drawable.iconmarka_r), 0.5f)).getBitmap();
		bdmap = BitmapDescriptorFactory.fromBitmap(bitmap);
		mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		mGoogleMap.setLocationSource(mLocationSource);
		UiSettings settings = mGoogleMap.getUiSettings();
		settings.setZoomControlsEnabled(true);
		mGoogleMap.setMyLocationEnabled(true);
		// The location source is created and attached before setLocation is called, so the first
		// fix reaches a map that is already configured.
		mLocationSource.setLocation();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		markerSetGoogle();
	}

	@Override
	public void onResume() {
		super.onResume();
		mLocationSource.onResume();
		// The flag is reset to "false" at once, so later resumes skip the reload until
		// onDestroyView sets it back to "true".
		if ("true".equals(UtilTool.getString(context, "isRefresh_map"))) {
			UtilTool.storeString(context, "isRefresh_map", "false");
			UtilTool.storeString(context, "login_click_map", "false");
			address = UtilTool.getString(context, "G_address");
			G_latitude = UtilTool.getString(context, "G_latitude");
			G_longitude = UtilTool.getString(context, "G_longitude");
			user_id = UtilTool.getUserStr(context, "USER_ID");
			dept_id = UtilTool.getUserStr(context, "DEPT_ID");
			n_roleid = UtilTool.getUserStr(context, "N_ROLEID");
			// The stored coordinates must be numeric strings: Double.parseDouble throws on null or
			// non-numeric text, and then neither the camera move nor the fetch happens.
			mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(G_latitude), Double.parseDouble(G_longitude)), 15f));
			position = new LatLng(Double.parseDouble(G_latitude), Double.parseDouble(G_longitude));
			// The fetch is skipped when the user id is null, empty or the literal text "null".
			if (user_id != null && !"".equals(user_id) && !"null".equals(user_id)) {
				ProgressUtil.show(context, "正在获取数据，请稍候...");
				getSjddxx(user_id, dept_id, n_roleid);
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
		UtilTool.storeString(context, "isRefresh_map", "true");
	}

	public void findView(View view) {
		plus = (ImageView) view.findViewById(R.id.plus);
		reduces = (ImageView) view.findViewById(R.id.reduce);
		map_qh = (ImageButton) view.findViewById(R.id.map_qh);
		map_sslk = (ImageButton) view.findViewById(R.id.map_sslk);
		map_3d = (ImageView) view.findViewById(R.id.map_3d);
		map_weixing = (ImageView) view.findViewById(R.id.map_weixing);
		map_pingmian = (ImageView) view.findViewById(R.id.map_pingmian);
		first = (TextView) view.findViewById(R.id.first);
		linear = (LinearLayout) view.findViewById(R.id.linear);
		location = (ImageView) view.findViewById(R.id.location);
	}

	/**
	 * 获取骑手及快递员的信息
	 */
	public void getSjddxx(String user_id, String dept_id, String n_roleid) {
		// Arguments are added in the order user id, department id, role id, then null. The reply
		// arrives in wsh under the method name "getSjDdxx_mjxx_qx".
		WebServicesMap param = new WebServicesMap();
		param.put("String", user_id);
		param.put("String", dept_id);
		param.put("String", n_roleid);
		param.put("String", null);
		// With no network, the prompt activity is opened instead of starting the task.
		if (GetNetWork.getDecideNetwork(context)) {
			new CurrencyTask("getSjDdxx_mjxx_qx", param, wsh, context) {
			}.execute();
		} else {
			Intent intent = new Intent(context, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 地址的标记以及确定在地图上的点
	 * 
	 * @param address
	 *            地址
	 * @param position
	 *            地址得到的经纬度
	 */
	private static void setAddress(String address, LatLng position) {
		// A blank or null address adds nothing. Otherwise the marker gets the snippet "hehe",
		// which the click listener treats as a plain address rather than an order.
		if (address != null && !"".equals(address)) {
			mGoogleMap.addMarker(new MarkerOptions()
					.position(position)
					.snippet("hehe")
					.title(address));
		}
	}

	/**
	 * 对地址点的标志进行设置
	 */
	private void markerSetGoogle() {
		mGoogleMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				String i_map_string = marker.getSnippet();
				// Any snippet other than "hehe" is a list index. Its order id is taken from
				// hashmap, where render put it when this marker's window was drawn.
				if (!i_map_string.equals("hehe")) {
					Intent intent = new Intent(context, DingDanXingQing.class);
					String ddid = hashmap.get(i_map_string).toString();
					intent.putExtra("ddid", ddid);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 自定义标志覆盖物的样式
	 */
	public class CustomInfoWindowAdapter implements InfoWindowAdapter {
		/**
		 * The inflated window is kept in this field, so getInfoWindow returns whatever it last
		 * held when the method name does not match.
		 */
		View mWindow;
		Context context;
		List<Map<String, Object>> list;
		String methodname;

		CustomInfoWindowAdapter(Context context,
				List<Map<String, Object>> list, String methodname) {
			this.list = list;
			this.methodname = methodname;
			this.context = context;
		}

		@Override
		public View getInfoContents(Marker marker) {
			// Returning null here and from getInfoWindow makes the map fall back to its default
			// info window.
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {
		    // Only the order-list method gets the custom layout, and it is inflated again for each
		    // marker shown.
		    if (methodname.equals("getSjDdxx_mjxx_qx")) {
				mWindow = LayoutInflater.from(context).inflate(R.layout.locationview, null);
				render(marker, mWindow, list);
			}
			return mWindow;
		}

		private void render(Marker marker, View view,
				List<Map<String, Object>> list) {
			// the marker snippet holds the index of its entry in the list
			int i = 0;
			// A snippet that is not a number, such as "hehe", falls back to index 0 and renders
			// the first record.
			try {
				i = Integer.parseInt(marker.getSnippet());
			} catch (NumberFormatException e) {
			}
			Object object_string = null;
			String information;
			String ddid = list.get(i).get("n_dingdanid").toString();
			if (list.get(i).containsKey("PICNAME")) {
				object_string = list.get(i).get("PICNAME");
				if (object_string != null) {
					information = object_string.toString();
					if (information != null && !"".equals(information.trim())
							&& !"null".equals(information.trim())) {
						// PICNAME may hold several names joined by "###", and only the first is
						// loaded: "a.jpg###b.jpg" becomes "a.jpg".
						if (information.contains("###")) {
							information = information.split("###")[0];
						}
						if (!"".equals(information.trim())
								&& !"null".equals(information.trim())) {
							try {
								// If the load fails with IOException, or returns no bitmap, the
								// layout's default image is left in place.
								Bitmap bitmap = FileCache
										.getBitmapNet(information);
								if (bitmap != null) {
									((CircleImageView) view.findViewById(R.id.user_image)).setImageBitmap(bitmap);
								}
							} catch (IOException e) {
							}
						}
					}
				}
			}
			// Status "9" shows a green window with the accepted text, the deliverer's name and
			// phone. Status "4" shows a red window with the phone only. Any other status leaves
			// the layout as inflated.
			if ("9".equals(list.get(i).get("n_ddztid").toString().trim())) {
				view.setBackgroundResource(R.drawable.bc_background_green);
				((TextView) view.findViewById(R.id.condition)).setText("卖家已接单");
				((TextView) view.findViewById(R.id.condition)).setTextColor(context.getResources().getColor(R.color.map_green));
				if (list.get(i).containsKey("user_name")) {
					object_string = list.get(i).get("user_name");
					if (object_string != null) {
						information = object_string.toString();
						if (information != null && !"".equals(information.trim())
								&& !"null".equals(information.trim())) {
							((TextView) view.findViewById(R.id.deliver)).setText("派送员：" + information);
						}
					}
				}
				if (list.get(i).containsKey("n_tel")) {
					object_string = list.get(i).get("n_tel");
					if (object_string != null) {
						information = object_string.toString();
						if (information != null && !"".equals(information.trim())
								&& !"null".equals(information.trim())) {
							((TextView) view.findViewById(R.id.telphone)).setText(information);
						}
					}
				}
			} else if ("4".equals(list.get(i).get("n_ddztid").toString().trim())) {
				view.setBackgroundResource(R.drawable.bc_background_red);
				if (list.get(i).containsKey("n_tel")) {
					object_string = list.get(i).get("n_tel");
					if (object_string != null) {
						information = object_string.toString();
						if (information != null && !"".equals(information.trim())
								&& !"null".equals(information.trim())) {
							((TextView) view.findViewById(R.id.telphone)).setText(information);
						}
					}
				}
			}
			// The key is the same index string used as the marker snippet, which is how the click
			// listener finds the order id.
			hashmap.put(String.valueOf(i), ddid);
		}
	}

	private void enroll() {
	}

	/**
	 * This field is initialised when the fragment is constructed, before onAttach, so it receives
	 * whatever the static context held at that moment.
	 */
	WebServicesHandler wsh = new WebServicesHandler(context) {
		public void netWorkError(Context mcontext, String methodName) {
			Toast.makeText(context, "请检查您的网络连接是否正常", Toast.LENGTH_SHORT).show();
		}

		public void noInfos(Context mcontext, String methodName) {
			if ("getSjDdxx_mjxx_qx".equals(methodName)) {
			}
		}

		public void successGetInfos(Context mcontext,
				Map<String, Object> connMap, String methodName) {
			if ("getSjDdxx_mjxx_qx".equals(methodName)) {
				// clear removes every marker, including address markers, before one marker is
				// added per record. Record i gets the snippet "i", so the adapter and click
				// listener can find it again.
				list = (List<Map<String, Object>>) connMap.get("connList");
				mGoogleMap.clear();
				for (int i = 0; i < list.size(); i++) {
					lat = list.get(i).get("n_latitude").toString().trim();
					lon = list.get(i).get("n_longitude").toString().trim();
					// Each pass overwrites the shared position, leaving it at the last record's
					// coordinates.
					position = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
					MarkerOptions option = new MarkerOptions().snippet(String.valueOf(i)).position(position);
					mGoogleMap.addMarker(option);
				}
				// The adapter keeps this list, so a snippet index always refers to the batch that
				// created the markers.
				mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(context,list,"getSjDdxx_mjxx_qx"));
			}
		}

		public void getDataError(Context mcontext, String methodName) {
			Toast.makeText(context, "获取数据出错，请稍后重试！！", Toast.LENGTH_SHORT).show();
			if ("getSjDdxx_mjxx_qx".equals(methodName)) {
			}

		}
	};
}
