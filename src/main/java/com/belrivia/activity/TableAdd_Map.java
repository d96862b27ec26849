/*
 * Lets the user view a location on a Baidu map, pick a new one by tapping, and return it as a
 * latitude and longitude string pair to TableAdd. onCreate resolves the start position, in order,
 * from TableAdd's static G_latitude_old/G_longitude_old, then stored G_latitude/G_longitude
 * values, then the launching intent's extras, and draws a green marker there. Map taps, the GPS
 * button and the pop-up menu's auto-locate mode all rewrite the shared latitude/longitude strings,
 * which the submit button sends back through setResult. Two CountDownTimers poll those strings;
 * every exit path cancels them before the activity finishes. The map type choice is kept in
 * SharedPreferences.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.gs.baidu.util.CanvasView;
import com.gs.custom_ui.PopMenu;
import com.gs.googlemaps.util.DistanceUtis;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;

public class TableAdd_Map extends Activity implements View.OnClickListener, ServiceConnection {
	private MapView mapView;
	private BaiduMap mBaiduMap = null;
	/**
	 * Default start point, kept only when none of the coordinate sources in onCreate yields usable
	 * values.
	 */
	private LatLng position = new LatLng(39.91521, 116.403876);
	private BitmapDescriptor bdmap;
	/**
	 * Zoom level seen at the last map tap or zoom-button press; onMapClick compares it with the
	 * live zoom to tell a zoom from a plain tap.
	 */
	private float iZoom = 0;
	private MapStatusUpdate msu;
	private boolean MapIerror = false;
	private FrameLayout frameLayout;
	private RelativeLayout rrr;
	private boolean hasMeasured = false;
	private int height;
	private Button btn_up, btn_reduce, btn_menu;
	private TextView tv, tv_MapError;
	private Button btn_right, gpsbtn;
	private PopMenu popMenu;
	private MarkerOptions options;
	/**
	 * Count of taps made without a zoom change; the submit button is re-enabled only from the
	 * second such tap onward.
	 */
	private int num = 0;
	private String latitude = "";
	private String longitude = "";
	/**
	 * Set once the GPS-button timer has handled its first valid reading, so the return-to-start
	 * step runs only once per press.
	 */
	private boolean flag_gps = false;
	/**
	 * True in manual mode; the auto-mode timer skips redrawing while it is set.
	 */
	private boolean flag_gps_sdzd = false;
	private String G_latitude = "39.91521";
	private String G_longitude = "116.403876";
	private RadioButton map_zdbtn, map_sdbtn;
	private CountDownTimer aCountDownTimer, aCountDownTimer1;
	private RadioButton map_btn_pmt, map_btn_wxt;
	private Intent intent;
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	/**
	 * Whether the user tapped the map since the last resume; it picks which confirmation text the
	 * submit dialog shows.
	 */
	private boolean isClick;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去导航
		setContentView(R.layout.map3);
		MapApps.addActivity(this);
		intent = getIntent();
		if ("baidu".equals("baidu")) {
			UtilTool.initGPS("once", TableAdd_Map.this, getApplication());
		} else {
			intent = new Intent(TableAdd_Map.this, GoogleLocationService.class);
			startService(intent); // 启动服务
		}
		// A previously chosen point held in TableAdd's statics wins over the stored values; empty
		// or "null" strings count as absent.
		if (TableAdd.G_latitude_old != null && TableAdd.G_longitude_old != null && !"".equals(TableAdd.G_latitude_old) && !"null".equals(TableAdd.G_latitude_old)
				&& !"".equals(TableAdd.G_longitude_old) && !"null".equals(TableAdd.G_longitude_old)) {
			G_latitude = TableAdd.G_latitude_old;
			G_longitude = TableAdd.G_longitude_old;
		} else {
			G_latitude = UtilTool.getString(TableAdd_Map.this, "G_latitude");
			G_longitude = UtilTool.getString(TableAdd_Map.this, "G_longitude");
		}
		// "0" is also treated as missing here, so a stored zero coordinate falls through to the
		// intent extras.
		if (G_latitude == null || "".equals(G_latitude) || "null".equals(G_latitude) || "0".equals(G_latitude) || G_longitude == null || "".equals(G_longitude)
				|| "null".equals(G_longitude) || "0".equals(G_longitude)) {
			latitude = intent.getStringExtra("latitude");
			longitude = intent.getStringExtra("longitude");
		} else {
			latitude = G_latitude;
			longitude = G_longitude;
		}
		// Double.parseDouble throws NumberFormatException if a non-empty value is not numeric, so
		// every source must hold plain decimal strings.
		if (latitude != null && longitude != null && !"".equals(latitude) && !"".equals(longitude) && !"null".equals(latitude) && !"null".equals(longitude)) {
			if ("baidu".equals("baidu")) {
				position = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
			} else {
				// 高德和goodle 加一下转换
				com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
				position = DistanceUtis.transformFromWGSToGCJ(latLng);
			}
		}
		tv_MapError = (TextView) this.findViewById(R.id.map3_textview);
		frameLayout = (FrameLayout) this.findViewById(R.id.map3_layout1);
		mapView = (MapView) findViewById(R.id.map_View);
		btn_up = (Button) findViewById(R.id.btn_up);
		btn_reduce = (Button) findViewById(R.id.btn_reduce);
		rrr = (RelativeLayout) findViewById(R.id.maintop_layout22);
		tv = (TextView) findViewById(R.id.maintop_title);
		btn_right = (Button) findViewById(R.id.maintop_button_right_btn);
		gpsbtn = (Button) findViewById(R.id.gps_button);
		tv.setText("查看地图");
		popMenu = new PopMenu(TableAdd_Map.this, "map_menu");
		popMenu.initMenu();
		mBaiduMap = mapView.getMap();
		frameLayout.setVisibility(View.VISIBLE);
		deleteView();
		// Starts at zoom 16; the zoom buttons below keep the level between their limits of 3 and
		// 18.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo((float) 16));
		mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {

			@Override
			public void onMapDoubleClick(LatLng latLng) {
				// A double tap turns zoom gestures off for the rest of the session; from then on
				// only btn_up and btn_reduce change the zoom.
				mBaiduMap.getUiSettings().setZoomGesturesEnabled(false);
			}
		});
		ViewTreeObserver vto = rrr.getViewTreeObserver();
		// The title bar's height is only known after layout, so it is read on the first pre-draw
		// pass.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener stays registered; hasMeasured makes the CanvasView be added at most
				// once, and a zero height adds none.
				if (!hasMeasured) {
					height = rrr.getMeasuredHeight();
					hasMeasured = true;
					if (height != 0) {
						CanvasView cView = new CanvasView(TableAdd_Map.this, height);
						frameLayout.addView(cView);
					}
				}
				// Returning true lets every frame draw as usual.
				return true;
			}
		});

		btn_right.setText("提交");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		gpsbtn.setOnClickListener(this);
		// Taken after the initial zoomTo so the first map tap does not mistake the starting zoom
		// for a user zoom.
		iZoom = mBaiduMap.getMapStatus().zoom;
		// The start marker uses the green icon at half size; markers drawn later use the full-size
		// icons.
		BitmapDrawable bd = (BitmapDrawable) ImgUtil.zoomDrawable(TableAdd_Map.this.getResources().getDrawable(R.drawable.pgreen), 0.5F);
		options = new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(bd.getBitmap()));
		mBaiduMap.addOverlay(options);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(position));
		map_zdbtn = (RadioButton) popMenu.popupWindow_Menu_parent.findViewById(R.id.map_radioButton_zd);
		map_sdbtn = (RadioButton) popMenu.popupWindow_Menu_parent.findViewById(R.id.map_radioButton_sd);
		map_btn_wxt = (RadioButton) popMenu.popupWindow_Menu_parent.findViewById(R.id.map_radioButton_wxt);
		map_btn_pmt = (RadioButton) popMenu.popupWindow_Menu_parent.findViewById(R.id.map_radioButton_pmt);
		map_btn_pmt.setOnClickListener(this);
		map_btn_wxt.setOnClickListener(this);
		map_zdbtn.setOnClickListener(this);
		map_sdbtn.setOnClickListener(this);

		map_btn_pmt.setText("平面图");
		map_btn_wxt.setText("卫星图");
		map_sdbtn.setText("手动定位");
		map_zdbtn.setText("自动定位");

		settings = getSharedPreferences("Map_Info", MODE_PRIVATE);
		editor = settings.edit();
		// "pmt" selects the normal map and "wxt" the satellite map; any other value, including the
		// empty default, leaves the map type and both buttons as they are.
		String TblAdd_MapFlag = settings.getString("TblAdd_MapFlag", "");
		if (TblAdd_MapFlag.equals("pmt")) {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			map_btn_pmt.setChecked(true);
			map_btn_wxt.setChecked(false);
		} else if (TblAdd_MapFlag.equals("wxt")) {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			map_btn_pmt.setChecked(false);
			map_btn_wxt.setChecked(true);
		}

		btn_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				float zoom = mBaiduMap.getMapStatus().zoom;
				// Raises the level by exactly one step from the live zoom, e.g. 17.5 becomes 18.5,
				// and re-centres on the green marker.
				if (zoom < 18) {
					iZoom = zoom + 1;
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(iZoom));
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(position));
				}
			}
		});
		btn_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				float zoom = mBaiduMap.getMapStatus().zoom;
				// Lowers one step while above 3, e.g. 3.5 becomes 2.5, then re-centres on the
				// green marker.
				if (zoom > 3) {
					iZoom = zoom - 1;
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(iZoom));
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(position));
				}
			}
		});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				isClick = true;
				// A changed zoom since the last tap means the user zoomed before tapping; the
				// tapped point then becomes the new green position.
				if (iZoom != mBaiduMap.getMapStatus().zoom) {// 缩放
					if (!btn_right.isEnabled()) {
						btn_right.setEnabled(true);
					}
					position = point;
					iZoom = mBaiduMap.getMapStatus().zoom;
				} else {// 移动
					// At an unchanged zoom the first tap only increments num; from num 1 onward
					// the submit button is enabled.
					if (num > 0) {
						if (!btn_right.isEnabled()) {
							btn_right.setEnabled(true);
						}
					}
					num++;
				}
				// Clearing drops every overlay, so both markers are redrawn: red at the tapped
				// point, green at position.
				mBaiduMap.clear();
				BitmapDrawable bd = (BitmapDrawable) TableAdd_Map.this.getResources().getDrawable(R.drawable.pred);
				options = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(bd.getBitmap()));
				mBaiduMap.addOverlay(options);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
				BitmapDrawable bd1 = (BitmapDrawable) TableAdd_Map.this.getResources().getDrawable(R.drawable.pgreen);
				options = new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(bd1.getBitmap()));
				mBaiduMap.addOverlay(options);
				// The tapped point, not the green position, is what submit returns, and it is also
				// stored in TableAdd's statics so a reopened map starts there.
				latitude = String.valueOf(point.latitude);
				longitude = String.valueOf(point.longitude);
				TableAdd.G_longitude_old = longitude;
				TableAdd.G_latitude_old = latitude;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Timers are stopped before the map view is destroyed so no tick can draw on a destroyed
		// map.
		if (aCountDownTimer1 != null) {
			aCountDownTimer1.cancel();
		}
		if (aCountDownTimer != null) {
			aCountDownTimer.cancel();
		}
		super.onDestroy();
		mapView.onDestroy();
		MapApps.removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Each return to the screen counts as having no new selection until the map is tapped
		// again.
		isClick = false;
	}

	@Override
	public void onClick(View v) {
		String title;
		String message;
		switch (v.getId()) {
		case R.id.maintop_button_right_btn:
			if (isClick) {
				title = "提交坐标";
				message = "是否提交定位坐标?";
			} else {
				title = "温馨提示";
				message = "您没有选择新的位置，是否提交？";
			}
			new AlertDialog.Builder(TableAdd_Map.this).setTitle(title).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (aCountDownTimer1 != null) {
						aCountDownTimer1.cancel();
					}
					if (aCountDownTimer != null) {
						aCountDownTimer.cancel();
					}
					Intent intent = new Intent();
					intent.setClass(TableAdd_Map.this, TableAdd.class);
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
					// -1 equals Activity.RESULT_OK; the current latitude/longitude strings travel
					// back as extras with the same keys onCreate reads.
					TableAdd_Map.this.setResult(-1, intent);
					TableAdd_Map.this.finish();
				}
			}).setNegativeButton("取消", null).show();
			break;
		case R.id.gps_button:
			// Manual locate: flag_gps_sdzd halts auto-mode redraws and the auto timer is stopped
			// before a 40 s timer polls every 3 s, about 14 ticks.
			flag_gps = false;
			flag_gps_sdzd = true;
			isClick = false;
			if (aCountDownTimer1 != null) {
				aCountDownTimer1.cancel();// 先停了定时器
			}
			try {
				ProgressUtil.show(TableAdd_Map.this, "正在获取定位信息...");
				aCountDownTimer = new CountDownTimer(40000, 3000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// "4.9E-324" is how Double.MIN_VALUE prints, so values equal to it are
						// rejected along with null and "null".
						if (longitude != null && latitude != null && !"null".equals(longitude) && !"null".equals(latitude)// 第一次获取成功
								&& !"4.9E-324".equals(longitude) && !"4.9E-324".equals(latitude)) {
							// On the first valid tick the map returns to the G_ start point, which
							// becomes the submitted value, and TableAdd's saved statics are
							// cleared so the next open reads stored values again.
							if (!flag_gps && G_longitude != null && G_latitude != null && !"".equals(G_longitude) && !"".equals(G_latitude) && !"null".equals(G_longitude)
									&& !"null".equals(G_latitude)) {
								ProgressUtil.hide();
								Toast.makeText(TableAdd_Map.this, "回到初始位置...经度：" + G_longitude + "纬度：" + G_latitude, Toast.LENGTH_SHORT).show();
								LatLng lat;
								if ("baidu".equals("baidu")) {
									lat = new LatLng(Double.parseDouble(G_latitude), Double.parseDouble(G_longitude));
								} else {
									com.google.android.gms.maps.model.LatLng gg_latLng = null;
									gg_latLng = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(G_latitude), Double.parseDouble(G_longitude));
									lat = DistanceUtis.transformFromWGSToGCJ(gg_latLng);
								}
								mBaiduMap.clear();
								BitmapDrawable bd = (BitmapDrawable) TableAdd_Map.this.getResources().getDrawable(R.drawable.pgreen);
								options = new MarkerOptions().position(lat).icon(BitmapDescriptorFactory.fromBitmap(bd.getBitmap()));
								mBaiduMap.addOverlay(options);
								mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(lat));
								latitude = G_latitude;// 存好
								longitude = G_longitude;
								TableAdd.G_latitude_old = "";
								TableAdd.G_longitude_old = "";
							}
							flag_gps = true;
						}
					}

					@Override
					public void onFinish() {
						// Only invalid G_ values at the end of the 40 s count as failure; then
						// location is requested again with the "twice" mode.
						if (G_longitude == null || G_latitude == null || "".equals(G_longitude) || "".equals(G_latitude) || "null".equals(G_longitude) || "null".equals(G_latitude) || "4.9E-324".equals(G_longitude)
								|| "4.9E-324".equals(G_latitude)) {// 定位失败，重新定位
							ProgressUtil.hide();
							Toast.makeText(TableAdd_Map.this, "获取定位信息失败，请重试！", Toast.LENGTH_SHORT).show();
							if ("baidu".equals("baidu")) {
								UtilTool.initGPS("twice", TableAdd_Map.this, getApplication());
							} else {
								intent = new Intent(TableAdd_Map.this, GoogleLocationService.class);
								startService(intent); // 启动服务
							}
						}
					}
				};
				aCountDownTimer.start();
			} catch (Exception e) {
			}
			break;
		case R.id.map_radioButton_sd:// 手动定位
			if (aCountDownTimer1 != null) {
				aCountDownTimer1.cancel();// 先停了定时器
			}
			// Manual mode only shows the GPS button; nothing is located until that button is
			// pressed.
			map_zdbtn.setChecked(false);
			gpsbtn.setVisibility(View.VISIBLE);
			popMenu.closePopMenuWindow();
			Toast.makeText(TableAdd_Map.this, "已经切换为手动获取坐标模式", Toast.LENGTH_SHORT).show();
			break;
		case R.id.map_radioButton_zd:
			if (aCountDownTimer != null) {
				aCountDownTimer.cancel();// 先停了定时器
			}
			if (aCountDownTimer1 != null) {
				aCountDownTimer1.cancel();
			}
			// Auto mode clears the manual flag so this timer's ticks draw, and sets flag_gps so a
			// manual timer started earlier would skip its restore step.
			flag_gps_sdzd = false;
			flag_gps = true;
			map_sdbtn.setChecked(false);
			gpsbtn.setVisibility(View.GONE);
			popMenu.closePopMenuWindow();
			Toast.makeText(TableAdd_Map.this, "已经切换为自动获取坐标模式", Toast.LENGTH_SHORT).show();
			ProgressUtil.show(TableAdd_Map.this, "正在获取定位信息...");
			// 8 h, i.e. 28,800,000 ms, ticking every 5 s; each valid tick redraws a single green
			// marker at the current latitude/longitude.
			aCountDownTimer1 = new CountDownTimer(8 * 60 * 60 * 1000L, 5000) {
				@Override
				public void onTick(long millisUntilFinished) {
					if (!flag_gps_sdzd) {
						if (longitude != null && latitude != null && !"null".equals(longitude) && !"null".equals(latitude)// 第一次获取成功
								&& !"4.9E-324".equals(longitude) && !"4.9E-324".equals(latitude)) {
							ProgressUtil.hide();
							Toast.makeText(TableAdd_Map.this, "定位信息...经度：" + longitude + "纬度：" + latitude, Toast.LENGTH_SHORT).show();
							mBaiduMap.clear();
							LatLng lat;
							if ("baidu".equals("baidu")) {
								lat = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
							} else {
								com.google.android.gms.maps.model.LatLng gg_latLng = null;
								gg_latLng = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
								lat = DistanceUtis.transformFromWGSToGCJ(gg_latLng);
							}
							BitmapDrawable bd = (BitmapDrawable) TableAdd_Map.this.getResources().getDrawable(R.drawable.pgreen);
							options = new MarkerOptions().position(lat).icon(BitmapDescriptorFactory.fromBitmap(bd.getBitmap()));
							mBaiduMap.addOverlay(options);
							mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(lat));
						}
					}
				}

				@Override
				public void onFinish() {
					// Failure is judged at the end of the 8 h run from the current strings; "" is
					// not checked here, unlike the manual timer.
					if (longitude == null || latitude == null || "null".equals(longitude) || "null".equals(latitude) || "4.9E-324".equals(longitude)
							|| "4.9E-324".equals(latitude)) {// 定位失败，重新定位
						ProgressUtil.hide();
						Toast.makeText(TableAdd_Map.this, "获取定位信息失败，请重试！", Toast.LENGTH_SHORT).show();
						if ("baidu".equals("baidu")) {
							UtilTool.initGPS("twice", TableAdd_Map.this, getApplication());
						} else {
							intent = new Intent(TableAdd_Map.this, GoogleLocationService.class);
							startService(intent); // 启动服务
						}
					}
				}
			};
			aCountDownTimer1.start();
			break;
		case R.id.map_radioButton_pmt:
			map_btn_wxt.setChecked(false);
			popMenu.closePopMenuWindow();
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			// Stored with commit so onCreate restores the same map type next time.
			editor.putString("TblAdd_MapFlag", "pmt");
			editor.commit();
			break;

		case R.id.map_radioButton_wxt:
			map_btn_pmt.setChecked(false);
			popMenu.closePopMenuWindow();
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			editor.putString("TblAdd_MapFlag", "wxt");
			editor.commit();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean wait = true;

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Back closes the menu when closePopMenuWindow returns true; only if it returns false
			// are the timers stopped and the activity finished, with no result set.
			if (!popMenu.closePopMenuWindow()) {
				if (aCountDownTimer1 != null) {
					aCountDownTimer1.cancel();// 先停了定时器
				}
				if (aCountDownTimer != null) {
					aCountDownTimer.cancel();// 先停了定时器
				}
				finish(); // 当点击了返回，结束此Activity
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			popMenu.openPopMenuWindow();
		} else {
			wait = super.onKeyDown(keyCode, event);
		}
		// Back and Menu are reported as handled; other keys get the default handling.
		return wait;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	private void deleteView() {
		mapView.showScaleControl(false); // 去除地图的比例尺视图
		mapView.showZoomControls(false);// 去除地图的缩放视图
		// Hides the MapView child at index 1; this depends on the SDK's child order.
		mapView.getChildAt(1).setVisibility(View.GONE);// 去除地图的logo视图
	}
}
