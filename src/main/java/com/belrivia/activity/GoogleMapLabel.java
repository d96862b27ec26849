/*
 * Shows a Google map with one marker per shop record and opens the shop's detail screen when a
 * marker's info window is tapped. onCreate sets up the map and location source, then findView
 * wires the views and calls initData, which reads the intent extras and stored coordinates and
 * centres the camera. onResume adds the markers only when a stored longitude exists. Each marker's
 * snippet holds its record's index in `list`, and both the info window adapter and the click
 * listener in googlemarker parse it back to find the record. The change-map dialog can hand the
 * first record to the Baidu map screen instead.
 */
package com.belrivia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.googlemaps.util.PressLocationSource;
import com.gs.util.AsyncImageLoader;
import com.gs.util.ImgUtil;
import com.gs.util.UtilTool;
import com.gs.view.CircleImageView;
import com.gs.view.MyDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能说明：地图上展现 商铺 打点<br>
 * 这是一个用 inflater Layout的界面 填充到 GoogleMapView 中作为地图上标注点的 View<br>
 */
public class GoogleMapLabel extends FragmentActivity implements View.OnClickListener {
	/**
	 * Taken from the map fragment in onCreate; initData, searchData and googlemarker all call into
	 * it, so it must be set before findView runs.
	 */
	private GoogleMap mGoogleMap = null;
	private View view;
	private Bundle bundle;
	private SupportMapFragment mapFragment;
	private PressLocationSource mLocationSource = null;
	private MarkerOptions options;
	private LinearLayout linear;
	private ImageButton map_qh, map_sslk;
	private List<Map<String, Object>> list;
	private Map<String, Object> hashmap;
	private Message message;
	private Thread workThread;
	private Bitmap bitmap;
	private float f_int = 15.0f;
	// 定义一个 放大的 Button
	private ImageView plus;
	// 定义一个 缩小的 Button
	private ImageView reduces;
	// 定义一个 定位的 Button
	private ImageView location;
	private ImageView map_pingmian, map_weixing, map_3d;
	private String n_roleid = "";
	private static String address;
	private String tableName = "tbl_meishi";
	// 定义marker
	private Marker pointMarker;
	private Button changeMap;
	/**
	 * Sent to the detail screen as the "OP_ID_PK" extra.
	 */
	private int OP_ID = MapApps.int_OP_ID_value_1;
	private BaiduServiceUtil baiduServiceUtil;
	private MyDialog is_pay_ment;
	private TextView tv_bdmap, tv_ggmap;
	private BitmapDescriptor bdmap;
	private boolean flag_3d = false;
	private boolean flag_sslk = false;
	private String G_longitude, G_latitude;
	private boolean isLocation = true;
	/**
	 * Static and overwritten for every record in searchData, so after a pass it holds the last
	 * marker's position.
	 */
	private static LatLng position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.googlemapviewdemo);
		MapApps.addActivity(this);
		// Lifecycle calls are forwarded to this source in onResume and onPause.
		mLocationSource = new PressLocationSource(this);
		FragmentManager fragmentManager = getSupportFragmentManager();
		mapFragment = (SupportMapFragment) fragmentManager
				.findFragmentById(R.id.map_google);
		mGoogleMap = mapFragment.getMap();
		mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		mGoogleMap.setLocationSource(mLocationSource);
		// Enable / disable zooming controls
		mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
		// Enable / Disable my location button
		mGoogleMap.setMyLocationEnabled(true);
		mLocationSource.setLocation();
		// Must come after the map setup above, because findView ends by calling initData, which
		// moves the camera and installs the info window click listener.
		findView();
	}

	private void initData() {

		// 获取传递过来的string值
		bundle = this.getIntent().getExtras();
		// Assumes extras are present; a missing bundle would throw here.
		tableName = bundle.getString("tableName");
		// 获取共用的map集合 里面是searchData的值
		list = (List<Map<String, Object>>) bundle.getParcelableArrayList("list_mapapp").get(0);
		// 获取N_ROLEID
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		// 设置 地图的 中心位置
		G_longitude = UtilTool.getString(this, "G_longitude_new1");
		G_latitude = UtilTool.getString(this, "G_latitude_new1");
		// Only the longitude is tested; when it is usable the camera jumps to the stored point at
		// zoom 15.
		if (G_longitude != null && !"".equals(G_longitude)
				&& !"null".equals(G_longitude)) {
			mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					Double.parseDouble(G_latitude), Double.parseDouble(G_longitude)),
					15.0f));
		}
		// ===============点击返回的 Marker 事件
		googlemarker();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLocationSource.onResume();
		// Same test as in initData, so markers are added only when a centre position was found;
		// otherwise a toast asks the user to retry.
		if (G_longitude == null || "".equals(G_longitude)
				|| "null".equals(G_longitude)) {
			Toast.makeText(this, "未获取到位置信息，请稍后重试！！", Toast.LENGTH_SHORT)
					.show();
		} else {
			searchData(list);
		}

	}

	/**
	 * Each record becomes a marker whose snippet is its index as text, e.g. the third record gets
	 * snippet "2".
	 */
	private void searchData(List<Map<String, Object>> list) {
		for (int i = 0; i < list.size(); i++) {

			// Y_POINT is later passed as the LatLng latitude (first argument) and X_POINT as the
			// longitude.
			String map_longitude = list.get(i).get("Y_POINT").toString().trim();
			String map_latitude = list.get(i).get("X_POINT").toString().trim();
			position = new LatLng(Double.parseDouble(map_longitude),
					Double.parseDouble(map_latitude));
			MarkerOptions option = new MarkerOptions().snippet(String.valueOf(i))
					.position(position).title("maijia");
			 mGoogleMap.addMarker(option);
		}
		// 生成弹出框
		 mGoogleMap.setInfoWindowAdapter(new
		 CustomInfoWindowAdaptersonghuoren(this,list));
	}

	@Override
	protected void onPause() {

		super.onPause();
		mLocationSource.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
		// Pairs with MapApps.addActivity in onCreate.
		MapApps.removeActivity(this);
	}

	public void findView() {
		plus = (ImageView) findViewById(R.id.plus);
		reduces = (ImageView) findViewById(R.id.reduce);
		location = (ImageView) findViewById(R.id.location);
		linear = (LinearLayout) findViewById(R.id.linear);
		// Created once here; the changeMap button only shows it.
		is_pay_ment = MyDialog.createDialog(GoogleMapLabel.this,
				R.layout.is_choose_map);
		tv_bdmap = (TextView) is_pay_ment.findViewById(R.id.tv_bdmap);
		tv_ggmap = (TextView) is_pay_ment.findViewById(R.id.tv_ggmap);
		map_qh = (ImageButton) findViewById(R.id.map_qh);
		map_sslk = (ImageButton) findViewById(R.id.map_sslk);
		map_pingmian = (ImageView) findViewById(R.id.map_pingmian);
		map_weixing = (ImageView) findViewById(R.id.map_weixing);
		map_3d = (ImageView) findViewById(R.id.map_3d);
		changeMap = (Button) findViewById(R.id.changeMap);
		changeMap.setOnClickListener(this);
		// /设置点击事件
		plus.setOnClickListener(this);
		linear.setOnClickListener(this);
		map_qh.setOnClickListener(this);
		map_3d.setOnClickListener(this);
		reduces.setOnClickListener(this);
		location.setOnClickListener(this);
		map_sslk.setOnClickListener(this);
		map_weixing.setOnClickListener(this);
		map_pingmian.setOnClickListener(this);

		// Switches to the Baidu map screen with only the first record, wrapped in a list inside a
		// list to match what initData unwraps, records "baidu" as the chosen mapType and closes
		// this screen.
		tv_bdmap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				is_pay_ment.dismiss();
				Intent intent;
				intent = new Intent(GoogleMapLabel.this, MapLabel.class);
				ArrayList<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();// 记录列表值（Map)
				ArrayList list_all = new ArrayList<ArrayList<Map<String, Object>>>();// 记录所有列表值
				list_map.add(GoogleMapLabel.this.list.get(0));
				list_all.add(list_map);
				// Writes into the incoming extras bundle, so the other extras it already holds are
				// forwarded too.
				bundle.putParcelableArrayList("list_mapapp", list_all);
				bundle.putString("tableName", tableName);
				intent.putExtras(bundle);
				startActivity(intent);
				UtilTool.storeString(GoogleMapLabel.this, "mapType", "baidu");
				finish();
			}
		});
		tv_ggmap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				is_pay_ment.dismiss();
			}
		});
		// 初始化数据
		initData();
	}

	@Override
	public void onClick(View v) {
		// Only changeMap has a case; the other views registered in findView fall to default and do
		// nothing.
		switch (v.getId()) {

		case R.id.changeMap:
			is_pay_ment.show();
			break;
		default:
			break;
		}
	}

	// 添加 商家点击事件 将数据 存入到 Intent 中 传到GoodsShow2 页面去
	private void googlemarker() {
		// Resolves the tapped marker's record through its snippet index, stores its coordinates
		// and department ids, then passes its fields to GoodsShow2.
		mGoogleMap
				.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick(Marker marker) {
						// 获取点击的位置
						int i_map = Integer.parseInt(marker.getSnippet());
						// 商铺纬度
						UtilTool.storeString(GoogleMapLabel.this,
								"G_latitude_new1", list.get(i_map).get("Y_POINT")
										.toString());
						// 商铺经度
						UtilTool.storeString(GoogleMapLabel.this,
								"G_longitude_new1", list.get(i_map)
										.get("X_POINT").toString());
						// Every extra below comes from record `i_map`; a field that is missing and
						// read with toString would throw before the screen opens.
						Intent intent = new Intent(GoogleMapLabel.this,
								GoodsShow2.class);
						// 商圈范围判断处理
						float distance = Float.parseFloat(list.get(i_map)
								.get("distance_d").toString());
						float scfw = Float.parseFloat(list.get(i_map)
								.get("scfw_value").toString());
						// 商家所属部门
						UtilTool.storeString(GoogleMapLabel.this, "sj_dept_id",
								(String) list.get(i_map).get("data_deptId"));
						// 跨部门接送mbid
						UtilTool.storeString(GoogleMapLabel.this, "mbid",
								(String) list.get(i_map).get("data_mbid"));
						// 判断接送货
						String plusminutes = list.get(i_map).get("n_plusminutes")
								.toString();
						String sc_or_not = "";
						// Marks the shop as inside its business circle when the distance does not
						// exceed the range, e.g. distance 3.5 with range 3 gives "false", while 3
						// with 3 gives "true".
						if (distance > scfw) {
							// 超出商圈范围
							sc_or_not = "false";
						} else {
							sc_or_not = "true";
						}
						// The empty-string concatenation turns a null FID into the text "null"
						// instead of throwing.
						intent.putExtra("FID", ""+ list.get(i_map).get("FID"));
						intent.putExtra("OP_ID_PK", "" + OP_ID);
						intent.putExtra("roleId", n_roleid);
						// Keeps the text between the first ':' and the first '#', e.g.
						// "商家名称:Foo#x" gives "Foo"; an FNAME without ':' before '#' would throw.
						intent.putExtra("shangJiaName", ""
								+ list.get(i_map).get("FNAME").toString()
										.split("#")[0].split(":")[1]);
						// Read back from storage, so it equals the record's data_deptId written a
						// few lines earlier.
						intent.putExtra("SHANGJIADEPT_ID", UtilTool.getString(
								GoogleMapLabel.this, "sj_dept_id"));
						intent.putExtra("tableName", tableName);
						intent.putExtra("layerCode", "null");

						intent.putExtra("picture", ""
								+ list.get(i_map).get("PICNAME"));
						intent.putExtra("scf_value",
								list.get(i_map).get("scf_value").toString());
						intent.putExtra("mjyf_value",
								list.get(i_map).get("mjyf_value").toString());
						intent.putExtra("zfzt_value",
								list.get(i_map).get("zfzt_value").toString());
						intent.putExtra("sjdh_value",
								list.get(i_map).get("sjdh_value").toString());
						intent.putExtra("qsjg_value",
								list.get(i_map).get("qsjg_value").toString());
						// 是否有商家优惠券
						intent.putExtra("is_yhq",
								list.get(i_map).get("isYHQ").toString());
						// 所点击商家的dept_id
						intent.putExtra("dept_id",
								list.get(i_map).get("data_deptId").toString());
						// 判断商家商圈的标识
						intent.putExtra("sc_or_not", sc_or_not);
						// 接送货
						intent.putExtra("plusminutes", plusminutes);
						// 判断跳转来源
						intent.putExtra("Flag_HomePage", "true");

						// 点击事件选中的索引
						intent.putExtra("index", 0);
						// The detail screen receives the clicked record alone, as a one-element
						// list.
						ArrayList collect_list_item = new ArrayList<Map<String, Object>>();
						collect_list_item.add(list.get(i_map));
						intent.putParcelableArrayListExtra("collect_list_item",
								collect_list_item);
						startActivity(intent);
					}
				});
	}

	// 商圈内自定义View
	public class CustomInfoWindowAdaptersonghuoren implements GoogleMap.InfoWindowAdapter {
		/**
		 * Same list passed to searchData, so marker snippets index into it.
		 */
		List<Map<String, Object>> list;
		int i;
		Context context;
		View mWindow;
		AsyncImageLoader imageLoader = new AsyncImageLoader();

		CustomInfoWindowAdaptersonghuoren(Context context,
				List<Map<String, Object>> list) {
			this.list = list;
			// Replaced by a freshly inflated layout on every getInfoWindow call.
			mWindow = view;
			this.context = context;
		}

		@Override
		public View getInfoContents(Marker marker) {
			// Not reached for display, because getInfoWindow always returns a view and the map
			// uses that whole view as the window.
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// A new layout each time, so stars and texts from a previous marker never carry over.
			mWindow = LayoutInflater.from(context).inflate(R.layout.popview,
					null);
			renderSHR(marker, mWindow, list);
			return mWindow;
		}

		/**
		 * 填充商家信息窗的内容
		 * 
		 * @param marker
		 * @param view
		 * @param list2
		 */
		private void renderSHR(Marker marker, View view,
				List<Map<String, Object>> list2) {
			System.out.println("=========listlistlist2222222====="
					+ "donghuoren" + "====="
					+ list2);
			hashmap = new HashMap<String, Object>();
			int i = 0;
			// A marker without a snippet falls back to the first record.
			if (marker.getSnippet() != null) {
				i = Integer.valueOf(marker.getSnippet());
			}
			hashmap = new HashMap<String, Object>();
			// 判断经纬度
			String lat = list2.get(i).get("Y_POINT").toString().trim();// 纬度
			String lon = list2.get(i).get("X_POINT").toString().trim();// 经度
			float number = 0;
			// Only records with both coordinates non-blank and not "null" get their details
			// filled; others show the bare layout.
			if (!"".equals(lat) && !"".equals(lon) && !"null".equals(lat)
					&& !"null".equals(lon)) {
				// 商家星级
				if (list2.get(i).containsKey("N_XINGJIPF_value")) {
					Object imgurl = list2.get(i).get("N_XINGJIPF_value");
					if (imgurl != null) {
						String url = imgurl.toString();
						if (url != null && !"".equals(url.trim())
								&& !"null".equals(url.trim())) {
							// A missing key or blank value counts as one star; a present but null
							// value leaves 0, which matches no branch below.
							number = Float.parseFloat(url);
						} else {
							number = 1;
						}
					}
				} else {
					number = 1;
				}
				// Only exact whole values 1 to 5 light stars, e.g. 3.0 colours imageView1 to
				// imageView3, while 2.5 or 6 colours none.
				if (number == 1) {
					view.findViewById(R.id.imageView1).setBackgroundResource(
							R.drawable.yellowstar);
				} else if (number == 2) {
					view.findViewById(R.id.imageView1).setBackgroundResource(
							R.drawable.yellowstar);
					view.findViewById(R.id.imageView2).setBackgroundResource(
							R.drawable.yellowstar);
				} else if (number == 3) {
					view.findViewById(R.id.imageView1).setBackgroundResource(
							R.drawable.yellowstar);
					view.findViewById(R.id.imageView2).setBackgroundResource(
							R.drawable.yellowstar);
					view.findViewById(R.id.imageView3).setBackgroundResource(
							R.drawable.yellowstar);
				} else if (number == 4) {
					view.findViewById(R.id.imageView1).setBackgroundResource(
							R.drawable.yellowstar);
					view.findViewById(R.id.imageView2).setBackgroundResource(
							R.drawable.yellowstar);
					view.findViewById(R.id.imageView3).setBackgroundResource(
							R.drawable.yellowstar);
					view.findViewById(R.id.imageView4).setBackgroundResource(
							R.drawable.yellowstar);
				} else if (number == 5) {
					view.findViewById(R.id.imageView1).setBackgroundResource(
							R.drawable.yellowstar);
					view.findViewById(R.id.imageView2).setBackgroundResource(
							R.drawable.yellowstar);
					view.findViewById(R.id.imageView3).setBackgroundResource(
							R.drawable.yellowstar);
					view.findViewById(R.id.imageView4).setBackgroundResource(
							R.drawable.yellowstar);
					view.findViewById(R.id.imageView5).setBackgroundResource(
							R.drawable.yellowstar);
				}

				// 大图
				if (list2.get(i).containsKey("PICNAME")) {
					Object imgurl = list2.get(i).get("PICNAME");
					if (imgurl != null) {
						String url = imgurl.toString();
						if (url != null && !"".equals(url.trim())
								&& !"null".equals(url.trim())) {
							// Several picture names may be joined by "###"; only the first is
							// used, e.g. "a.jpg###b.jpg" gives "a.jpg".
							if (url.contains("###")) {
								url = list2.get(i).get("PICNAME").toString()
										.split("###")[0];
							}
							if (!"".equals(url.trim())
									&& !"null".equals(url.trim())) {
								try {
									// The picture comes from the loader's cache. A missing one is
									// downloaded in the background, and the open window is drawn
									// again once it has arrived; an IOException just leaves the
									// default image.
									final Marker shown = marker;
									Drawable picture = imageLoader.loaDrawable(ImgUtil.toUrl(url, null), new AsyncImageLoader.ImageCallBack() {
										public void imageLoaded(Drawable imageDrawable) {
											// Redraws only if this marker's window is still open,
											// since the map shows the window as a fixed image of
											// the view.
											if (imageDrawable != null && shown.isInfoWindowShown())
												shown.showInfoWindow();
										}
									});
									CircleImageView user_image = (CircleImageView) view
											.findViewById(R.id.user_image);
									// Null when the picture is not cached yet, keeping the
									// layout's default image until the callback redraws.
									if (picture != null)
										user_image.setImageDrawable(picture);
								} catch (IOException e) {
								}

							}
						}
					}
				}
				// 商家类型名
				if (list2.get(i).containsKey("proname_value")) {
					Object imgurl = list2.get(i).get("proname_value");
					if (imgurl != null) {
						String url = imgurl.toString();
						if (url != null && !"".equals(url.trim())
								&& !"null".equals(url.trim())) {
							TextView tv_name = ((TextView) view
									.findViewById(R.id.name));
							// Shows the shop type in the name view.
							tv_name.setText(url);
						}
					}
				}
				// 商家店名
				if (list2.get(i).containsKey("FNAME")) {
					Object imgurl = list2.get(i).get("FNAME");
					if (imgurl != null) {
						String url = imgurl.toString();
						if (url != null && !"".equals(url.trim())
								&& !"null".equals(url.trim())) {
							TextView tv_number = ((TextView) view
									.findViewById(R.id.number));
							// Shows the text after "商家名称:" up to the next '#'; an FNAME without
							// that label throws here.
							tv_number.setText(url
									.split("商家名称:")[1].split("#")[0]);
						}
					}
				}

			}
		}
	}
}
