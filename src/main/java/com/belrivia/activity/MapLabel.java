/*
 * Shows a list of merchant entries as markers on a Baidu map fragment, together with a marker for
 * the user's own position. onCreate gets the map from the fragment, then findView wires the
 * buttons and ends by calling initData, which reads the intent extras and stored coordinates and
 * installs the marker click listener. On each resume, one AsyTask per entry reports back to
 * asyHandler with code 10011, and the handler adds that entry's marker. The relocate button goes
 * through Location and setLocation, which build the position marker on a worker thread and post
 * code 10012 to the same handler. The shared fields list, bundle, position, address and isLocation
 * tie these steps together.
 */
package com.belrivia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.gs.AsyncTask.AsyTask;
import com.gs.AsyncTask.AsyTaskHandler;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在百度地图上显示商家标注，并支持重新定位和点击标注查看商家
 */
public class MapLabel extends FragmentActivity implements View.OnClickListener {

	private ImageView map_3d;
	private ImageView map_pingmian;
	private ImageButton map_qh;
	private ImageButton map_sslk;
	private ImageView reduces;
	private TextView tv_bdmap;
	private TextView tv_ggmap;
	private ImageView map_weixing;
	private MyDialog is_pay_ment;
	private LinearLayout linear;
	private MapView mMapView;
	private BitmapDescriptor bdmap;
	// 定位点的坐标
	private static LatLng position;
	private Bitmap bitmap;
	private OverlayOptions options;
	/**
	 * After initData this holds the intent extras, but setInfo and the marker listener later
	 * replace it with marker extra-info Bundles.
	 */
	private Bundle bundle;
	/**
	 * Current zoom level, starting at 15; the plus and reduce buttons change it by one per tap,
	 * and nothing here limits its range.
	 */
	private float f_int = 15;
	private MapStatusUpdate msu;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	private MapStatus status;
	private ImageView plus, location;
	/**
	 * The user's position marker, tagged with index -1; it is removed before each relocation so
	 * that the 10012 branch can add a fresh one.
	 */
	private Marker pointMarker;
	// 地图标注数据
	private List<Map<String, Object>> list;
	// 用户角色id
	private String n_roleid = "";
	// 查询表名
	private String tableName = "tbl_meishi";
	private static String address;
	private String G_longitude, G_latitude;
	private Map<String, Object> hashmap;
	private int OP_ID = MapApps.int_OP_ID_value_1;
	private Thread workThread;
	private Message message;
	private Button changeMap;
	private SupportMapFragment mapFragment;
	private Intent intent;
	private BaiduServiceUtil baiduServiceUtil;
	private boolean flag_3d = false;
	private boolean flag_sslk = false;
	/**
	 * Guards relocation: it is set false when a relocation starts and set true again only in the
	 * 10012 branch of asyHandler.
	 */
	private boolean isLocation = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapviewdemo);
		MapApps.addActivity(this);
		// The map fragment must be resolved before findView runs, because initData (called from
		// findView) uses mMapView and mBaiduMap.
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

		mBaiduMap = mapFragment.getBaiduMap();
		mMapView = mapFragment.getMapView();
		// The marker icon is scaled to half size; setLocation reuses this bitmap for the position
		// marker, and onDestroy recycles it.
		bitmap = ((BitmapDrawable) ImgUtil.zoomDrawable(this.getResources().getDrawable(R.drawable.iconmarka_r), 0.5f))
				.getBitmap();
		findView();
	}

	private void initData() {
		bundle = getIntent().getExtras();
		tableName = bundle.getString("tableName");
		// The entries arrive as the first element of a one-element list under "list_mapapp", which
		// is the same shape the Google-map handler builds.
		list = (List<Map<String, Object>>) bundle.getParcelableArrayList("list_mapapp").get(0);
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		// The start-up centre comes from the "_new1" keys, which the marker listener also writes
		// before it opens a merchant screen.
		G_longitude = UtilTool.getString(this, "G_longitude_new1");
		G_latitude = UtilTool.getString(this, "G_latitude_new1");
		deleteView();
		adjust(f_int);
		markerSet();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.setVisibility(View.VISIBLE);
		mMapView.onResume();
		// Only the longitude is checked here; setPosition also parses the latitude and assumes it
		// is present whenever the longitude is.
		if ((G_longitude != null && !"".equals(G_longitude)) && (!"null".equals(G_longitude))) {
			// Every resume requests markers again for all entries and recentres the map.
			searchData(list);
			setPosition();
		} else {
			Toast.makeText(this, "未获取到位置信息，请稍后重试！！", Toast.LENGTH_SHORT).show();
		}
	}

	private void searchData(List<Map<String, Object>> list) {
		for (int i = 0; i < list.size(); i++) {
			// Each task gets its entry, the entry's index and code 10011; the 10011 branch of
			// asyHandler expects the result map to hold "overlayoptions" and "index".
			new AsyTask(MapLabel.this, list.get(i), i, 10011, asyHandler) {
			}.execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.setVisibility(View.INVISIBLE);
		mMapView.onPause();
		// Collapses the layer panel and brings back its toggle button, so the map always resumes
		// with the panel closed.
		linear.setVisibility(View.GONE);
		map_qh.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
		MapApps.removeActivity(this);
	}

	public void findView() {
		// The dialog offers a choice of maps: the Baidu option only closes it, while the Google
		// option switches screens.
		is_pay_ment = MyDialog.createDialog(this, R.layout.is_choose_map);
		tv_bdmap = (TextView) is_pay_ment.findViewById(R.id.tv_bdmap);
		tv_ggmap = (TextView) is_pay_ment.findViewById(R.id.tv_ggmap);

		plus = (ImageView) findViewById(R.id.plus);
		reduces = (ImageView) findViewById(R.id.reduce);
		location = (ImageView) findViewById(R.id.location);
		linear = (LinearLayout) findViewById(R.id.linear);
		map_qh = (ImageButton) findViewById(R.id.map_qh);
		map_sslk = (ImageButton) findViewById(R.id.map_sslk);
		map_pingmian = (ImageView) findViewById(R.id.map_pingmian);
		map_weixing = (ImageView) findViewById(R.id.map_weixing);
		map_3d = (ImageView) findViewById(R.id.map_3d);
		changeMap = (Button) findViewById(R.id.changeMap);
		changeMap.setOnClickListener(this);
		tv_bdmap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				is_pay_ment.dismiss();
			}
		});
		tv_ggmap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				is_pay_ment.dismiss();
				intent = new Intent(MapLabel.this, GoogleMapLabel.class);
				ArrayList arraylist = new ArrayList<>();
				// Every entry of list is passed on to the Google map screen, wrapped in
				// the same nested list shape that initData reads.
				arraylist.addAll(list);
				ArrayList array = new ArrayList<>();
				array.add(arraylist);

				bundle.putParcelableArrayList("list_mapapp", array);
				bundle.putString("tableName", tableName);
				intent.putExtras(bundle);
				startActivity(intent);
				// Stores "google" under "mapType" and finishes, so this screen is replaced rather
				// than stacked.
				UtilTool.storeString(MapLabel.this, "mapType", "google");
				finish();
			}
		});
		plus.setOnClickListener(this);
		linear.setOnClickListener(this);
		map_qh.setOnClickListener(this);
		map_3d.setOnClickListener(this);
		reduces.setOnClickListener(this);
		location.setOnClickListener(this);
		map_sslk.setOnClickListener(this);
		map_weixing.setOnClickListener(this);
		map_pingmian.setOnClickListener(this);

		initData();
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.linear:
			// The panel and the map_qh button are shown one at a time: tapping either one hides it
			// and shows the other.
			linear.setVisibility(View.GONE);
			map_qh.setVisibility(View.VISIBLE);
			break;
		case R.id.map_qh:
			linear.setVisibility(View.VISIBLE);
			map_qh.setVisibility(View.GONE);
			break;
		case R.id.map_sslk:
			if (flag_sslk) {
				mBaiduMap.setTrafficEnabled(false);
				map_sslk.setBackgroundResource(R.drawable.mapbtn_sslk);
				flag_sslk = false;
			} else {
				mBaiduMap.setTrafficEnabled(true);
				map_sslk.setBackgroundResource(R.drawable.mapbtn_sslk1);
				flag_sslk = true;
			}
			break;
		case R.id.plus:
			// For example, f_int goes from 15 to 16 and the map zooms to level 16 at once.
			f_int = f_int + 1;
			adjust(f_int);
			break;
		case R.id.reduce:
			f_int = f_int - 1;
			adjust(f_int);
			break;
		case R.id.location:
			// Ignores taps while a relocation is still waiting for its 10012 message.
			if (isLocation) {
				isLocation = false;
				try {
					if (pointMarker != null) {
						// The old position marker and its address window are cleared before the
						// new fix arrives.
						pointMarker.remove();
						pointMarker = null;
						mBaiduMap.hideInfoWindow();
					}
				} catch (Exception localException1) {
				}
				ProgressUtil.show(this, "正在重新定位，请稍候...");
				setRoate(0);
				Location();
			}
			break;
		case R.id.map_weixing:
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			map_weixing.setBackgroundResource(R.drawable.weixing_selecter);
			map_pingmian.setBackgroundResource(R.drawable.pingmian);
			break;
		case R.id.map_pingmian:
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			map_weixing.setBackgroundResource(R.drawable.weixing);
			map_pingmian.setBackgroundResource(R.drawable.pingmian_selecter);
			break;
		case R.id.map_3d:
			if (!flag_3d) {
				// An overlook of -60 tilts the map for a 3D view, and 0 returns it to a flat view.
				setAngle(-60);
				flag_3d = true;
			} else {
				setAngle(0);
				flag_3d = false;
			}
			break;
		case R.id.changeMap:
			is_pay_ment.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the Baidu location service; its callback reads the freshly stored "G_longitude",
	 * "G_latitude" and "G_address" values and passes the coordinates to setLocation.
	 */
	private void Location() {
		String type = "baidu";
		if ("baidu".equals(type)) {
			baiduServiceUtil = new BaiduServiceUtil(MapLabel.this, getApplication()) {
				@Override
				public void doOther_alreadyPoint(BDLocation location) {
					// 刷新地图
					G_longitude = UtilTool.getString(MapLabel.this, "G_longitude");
					G_latitude = UtilTool.getString(MapLabel.this, "G_latitude");
					address = UtilTool.getString(MapLabel.this, "G_address");
					setLocation(G_longitude, G_latitude);
				}
			};
			baiduServiceUtil.startBaiduService();
		} else {
			intent = new Intent(MapLabel.this, GoogleLocationService.class);
			startService(intent);
			G_longitude = UtilTool.getString(MapLabel.this, "G_longitude");
			G_latitude = UtilTool.getString(MapLabel.this, "G_latitude");
			address = UtilTool.getString(MapLabel.this, "G_address");
			setLocation(G_longitude, G_latitude);
		}
	}

	// 设置地图倾斜角度
	private void setAngle(int i) {
		// Only the overlook is set in the builder, and the change is animated.
		status = new MapStatus.Builder().overlook(i).build();
		msu = MapStatusUpdateFactory.newMapStatus(status);
		mBaiduMap.animateMapStatus(msu);
	}

	// 缩放大小
	private void adjust(float f_int) {
		// Unlike setAngle, the zoom is applied immediately without animation.
		msu = MapStatusUpdateFactory.zoomTo(f_int);
		mBaiduMap.setMapStatus(msu);
	}

	// 旋转
	private void setRoate(int roate) {
		// Animates the map rotation back to 0.
		status = new MapStatus.Builder().rotate(0).build();
		msu = MapStatusUpdateFactory.newMapStatus(status);
		mBaiduMap.animateMapStatus(msu);
	}

	private void deleteView() {
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		// Besides the scale and zoom controls, this hides the MapView's child view at index 1.
		mMapView.getChildAt(1).setVisibility(View.GONE);
	}

	// 设置地图显示位置
	private void setPosition() {
		if (G_longitude != null && !"".equals(G_longitude) && !"null".equals(G_longitude)) {
			// LatLng takes the latitude first, so the stored strings are parsed in the order
			// (latitude, longitude).
			LatLng latlng = new LatLng(Double.parseDouble(G_latitude), Double.parseDouble(G_longitude));
			msu = MapStatusUpdateFactory.newLatLng(latlng);
			mBaiduMap.setMapStatus(msu);
			// The progress dialog is hidden only when a usable longitude exists.
			ProgressUtil.hide();
		}
	}

	// 定位
	private void setLocation(final String G_longitude, final String G_latitude) {
		// The parameters shadow the fields of the same name, and the same "null" string check as
		// in onResume applies.
		if (G_longitude != null && !"".equals(G_longitude) && !"null".equals(G_longitude)) {
			workThread = new Thread() {
				@Override
				public void run() {
					super.run();
					// 设置定位标注的位置和图标
					position = new LatLng(Double.parseDouble(G_latitude), Double.parseDouble(G_longitude));
					// Only the marker options and the map update are built on the worker thread;
					// the overlay itself is added on the main thread through the handler.
					bdmap = BitmapDescriptorFactory.fromBitmap(bitmap);
					options = new MarkerOptions().position(position).icon(bdmap);
					msu = MapStatusUpdateFactory.newLatLng(position);
					// 交给主线程进行显示
					hashmap = new HashMap<String, Object>();
					hashmap.put("latlng", position);
					hashmap.put("msu", msu);
					hashmap.put("overlayoptions", options);
					message = new Message();
					message.obj = hashmap;
					// Code 10012 selects the position-marker branch of setInfo, which reads the
					// keys "latlng", "msu" and "overlayoptions" put into the map just above.
					message.what = 10012;
					asyHandler.sendMessage(message);
					workThread.interrupt();
				}
			};
			workThread.start();
		} else {
			// Without coordinates, only the progress dialog is closed.
			ProgressUtil.hide();
		}
	}

	// 用户触发异步线程交个主线程时调用此方法
	AsyTaskHandler asyHandler = new AsyTaskHandler(this) {
		@Override
		public void setInfo(Context context, Map<String, Object> map, int methodNumber) {
			switch (methodNumber) {
			case 10011:
				try {
					options = (OverlayOptions) map.get("overlayoptions");
					int index = (Integer) map.get("index");
					Marker marker = (Marker) mBaiduMap.addOverlay(options);
					bundle = new Bundle();
					// The marker's extra index links it back to its row in list, and the click
					// listener uses that index to read the row.
					bundle.putInt("index", index);
					marker.setExtraInfo(bundle);
					marker.setZIndex(0);
				} catch (Exception e) {
				} catch (OutOfMemoryError e) {
				}
				break;
			case 10012:
				try {
					position = (LatLng) map.get("latlng");
					options = (OverlayOptions) map.get("overlayoptions");
					msu = (com.baidu.mapapi.map.MapStatusUpdate) map.get("msu");
					// The position marker is added, the map is centred on it, and its index -1
					// makes a click show the address instead of opening a merchant.
					pointMarker = (Marker) mBaiduMap.addOverlay(options);
					mBaiduMap.setMapStatus(msu);
					pointMarker.setPosition(position);
					bundle = new Bundle();
					bundle.putInt("index", -1);
					pointMarker.setExtraInfo(bundle);
					// zIndex 1 draws the position marker above the merchant markers, which use 0.
					pointMarker.setZIndex(1);
					setAddress(address, position);
					// Relocation may be requested again once the marker is placed.
					isLocation = true;
					ProgressUtil.hide();
				} catch (Exception e) {
				} catch (OutOfMemoryError e) {
				}
				break;
			}
		}
	};

	// 标注点击事件
	private void markerSet() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Every marker added in setInfo carries an "index" extra: 0 or more for a merchant
				// row, or -1 for the position marker.
				bundle = marker.getExtraInfo();
				int i_map = bundle.getInt("index");
				if (i_map >= 0) {
					// The merchant's coordinates become the new "_new1" centre that initData reads
					// the next time this screen is built.
					UtilTool.storeString(MapLabel.this, "G_latitude_new1", list.get(i_map).get("Y_POINT").toString());
					UtilTool.storeString(MapLabel.this, "G_longitude_new1", list.get(i_map).get("X_POINT").toString());
					Intent intent = new Intent(MapLabel.this, GoodsShow2.class);
					float distance = Float.parseFloat(list.get(i_map).get("distance_d").toString());
					float scfw = Float.parseFloat(list.get(i_map).get("scfw_value").toString());
					UtilTool.storeString(MapLabel.this, "sj_dept_id", (String) list.get(i_map).get("data_deptId"));
					UtilTool.storeString(MapLabel.this, "mbid", (String) list.get(i_map).get("data_mbid"));
					String plusminutes = list.get(i_map).get("n_plusminutes").toString();
					String sc_or_not;
					// A merchant is within range when its distance does not exceed scfw_value; for
					// example, a distance of 3.2 with a scfw_value of 5 gives "true".
					if (distance > scfw) {
						sc_or_not = "false";
					} else {
						sc_or_not = "true";
					}
					intent.putExtra("FID", "" + list.get(i_map).get("FID"));
					intent.putExtra("OP_ID_PK", new StringBuilder(String.valueOf(OP_ID)).toString());
					intent.putExtra("roleId", n_roleid);
					// Takes the text before the first "#" and then the part after the first ":";
					// for example, "n:Shop#x" gives "Shop".
					intent.putExtra("shangJiaName",new StringBuilder(String.valueOf(list.get(i_map).get("FNAME").toString().split("#")[0].split(":")[1])).toString());
					// Reads back the department id stored a few lines above under "sj_dept_id".
					intent.putExtra("SHANGJIADEPT_ID", UtilTool.getString(MapLabel.this, "sj_dept_id"));
					intent.putExtra("tableName", tableName);
					intent.putExtra("layerCode", "null");
					intent.putExtra("picture", "" + list.get(i_map).get("PICNAME"));
					intent.putExtra("scf_value", list.get(i_map).get("scf_value").toString());
					intent.putExtra("mjyf_value", list.get(i_map).get("mjyf_value").toString());
					intent.putExtra("zfzt_value", list.get(i_map).get("zfzt_value").toString());
					intent.putExtra("sjdh_value", list.get(i_map).get("sjdh_value").toString());
					intent.putExtra("qsjg_value", list.get(i_map).get("qsjg_value").toString());
					intent.putExtra("is_yhq", list.get(i_map).get("isYHQ").toString());
					intent.putExtra("dept_id", list.get(i_map).get("data_deptId").toString());
					intent.putExtra("sc_or_not", sc_or_not);
					intent.putExtra("plusminutes", plusminutes);
					intent.putExtra("Flag_HomePage", "true");
					intent.putExtra("index", 0);
					ArrayList collect_list_item = new ArrayList<>();
					collect_list_item.add(list.get(i_map));
					intent.putParcelableArrayListExtra("collect_list_item", collect_list_item);
					startActivity(intent);
				} else if(i_map == -1) {
					position = marker.getPosition();
					setAddress(address, position);
				}
				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	// 在定位点上显示地址弹窗
	private void setAddress(final String address, final LatLng position) {
		// No window is shown when the address is null, empty or the string "null".
		if (address != null && !"".equals(address) && !"null".equals(address)) {
			// 创建InfoWindow展示的view
			Button button = new Button(this);
			button.setBackgroundResource(R.drawable.pop1);
			button.setText(address);
			// The bottom padding of 9 keeps the text clear of the bottom edge of the pop1
			// background.
			button.setPadding(15, 0, 15, 9);
			// 点击弹窗时隐藏InfoWindow
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						mBaiduMap.hideInfoWindow();
					} catch (Exception e) {

					}
				}
			});
			// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
			mInfoWindow = new InfoWindow(button, position, -20);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}
}
