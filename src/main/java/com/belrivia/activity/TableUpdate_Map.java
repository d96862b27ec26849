/*
 * Lets the user place one coordinate marker on a Baidu map and submit it for a record, either into
 * local files and preferences or through web services. onCreate wires the views, reads intent
 * extras, picks a start point and draws the marker. Map clicks then animate the marker through a
 * Timer that feeds a main-thread Handler. Two countdown timers poll a cached location fix for
 * automatic and manual positioning. The latitude and longitude string fields hold the point to
 * submit, and wsh handles each web call's result, chaining further calls and leaving for a list or
 * detail page.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.gs.json.JsonService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.UtilTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实现地图编辑功能
 * 1、标注点
 */
public class TableUpdate_Map extends Activity implements View.OnClickListener {
    public static final int whichNum = 1;
    private MapView mapView;
    private RelativeLayout rrr;
    /**
     * Height of the title bar rrr, measured once in the pre-draw listener and handed to the
     * CanvasView overlay.
     */
    private int height;
    private Intent intent;
    private String layerCode;
    private String OP_ID;
    private String fid;
    private String top_title;
    private BaiduMap mBaiduMap = null;
    /**
     * Reused by every redraw in the handler and the location timers to recentre the map on the
     * newest marker.
     */
    private MapStatusUpdate msu;
    private RadioButton map_btn_wxt;
    private RadioButton map_btn_pmt;
    private RadioButton map_zdbtn;
    private RadioButton map_sdbtn;
    private Button btn_up; // 放大
    private Button btn_reduce;// 缩小

    /**
     * Updated by the zoom buttons and by map clicks. A click that finds the map's zoom different
     * from this value is treated as following a gesture zoom, and it moves the marker at once.
     */
    private float iZoom = 0; // 当前地图的缩放级别
    private TextView tv;
    private Button btn;
    private FrameLayout frameLayout;
    private Button btn_menu;
    /**
     * num counts clicks made at an unchanged zoom. rnum is the index of the next animation frame;
     * it is shared with the Timer thread and reset to 0 after frame 11.
     */
    private int num = 0, rnum = 0; // 控制第一次点击和后续点击动画
    /**
     * Drives the marker animation. It is cancelled and replaced on each animated click, and
     * cancelled in onDestroy.
     */
    Timer timer = null;
    /**
     * Latest position drawn, either by an animation frame or by a location fix.
     */
    LatLng newov = null;
    /**
     * Set once in onCreate to the initial centre point; every animated path from setPoints starts
     * here.
     */
    LatLng oldov = null;
    private MarkerOptions options;
    private BitmapDescriptor bdmap;
    private Button btn_right;
    /**
     * Marker position. It keeps this fixed default when neither the intent nor the cached fix
     * supplies usable coordinates, and it is replaced by clicked points.
     */
    private LatLng centerPoint = new LatLng(39.91521, 116.403876);

    private PopMenu popMenu;
    /**
     * Guards the pre-draw listener, so the title bar is measured and CanvasView added at most once
     * even though the listener stays registered.
     */
    private boolean hasMeasured = false;
    /**
     * The Map_Info preferences keep the last chosen map type under TblUpdate_MapFlag; the editor
     * is used by the map-type buttons.
     */
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    /**
     * latitude and longitude are decimal strings for the point to submit. They are null when the
     * intent lacked the extras, and they are overwritten by clicks and location fixes.
     */
    private String x, y, latitude = "", tableName, longitude = "";// x,y为属性表中的对应表 需更新的字段
    /**
     * Copies of the intent coordinates. wsh inserts a new point when these are empty or 0.0 and
     * updates the existing one otherwise.
     */
    private String latitude_init = "", longitude_init = "";
    /**
     * Result flag of the updateSql web call; each follow-up task copies it into its result map
     * under modify.
     */
    private String r_flag = "";
    private Button gpsbtn;
    private LocationClient mLocationClient = null;
    /**
     * Set true by automatic mode and by the first valid manual fix. While it is true, the manual
     * timer's ticks no longer move the marker, so one manual request redraws at most once.
     */
    private boolean flag_gps = false;
    /**
     * When this equals true, the record is stored locally, and submit rewrites local files and
     * preferences instead of calling web services.
     */
    private String localMap_falg = "";
    private String localmap_index = "";
    private String local_titlenameStr = "";
    final int MESSAGE_WHAT = 1;
    /**
     * True after the manual locate button and false after automatic mode is chosen. While it is
     * true, the automatic timer's ticks skip redrawing.
     */
    private boolean flag_gps_sdzd = false;
    private String IFMANIPULATION;
    private String Data_Flag = "";
    private String picUrl = "";
    private String tbl_id_ename;// tbl关联字段
    /**
     * Last location fix, read as text from UtilTool storage by key. It is re-read before each
     * submit and on every timer tick.
     */
    private String G_longitude = "", G_latitude = "";
    LocationClientOption option;
    /**
     * Animation path from setPoints, indexed by the frame number carried in each handler message.
     */
    private List<LatLng> list = new ArrayList<LatLng>();
    private TextView tv_MapError;
    /**
     * True once the map has been clicked since the last onResume; it picks the wording of the
     * local submit dialog.
     */
    private boolean isClick = false;
    /**
     * aCountDownTimer runs the manual locate request and aCountDownTimer1 runs automatic mode.
     * Each mode cancels the other's timer, and back and onDestroy cancel both.
     */
    private CountDownTimer aCountDownTimer, aCountDownTimer1;

    /**
     * Order matters: findView and initData must run first, because the rest reads mapView, the
     * buttons and the intent coordinates they set. Then the map is configured, the start point
     * chosen, the marker drawn and the click listeners attached.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏window
        setContentView(R.layout.map3);
        // Registers this activity with MapApps; onDestroy removes it again.
        MapApps.addActivity(this);

        findView();
        initData();
        mBaiduMap = mapView.getMap();
        // Must follow the assignment of mapView, because it hides child views of that map view.
        clearView();

        // 设置地图标注缩放级别start
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
        // After any double-tap, zoom gestures stay disabled for the rest of this screen; nothing
        // in this class turns them back on.
        mBaiduMap
                .setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {

                    @Override
                    public void onMapDoubleClick(LatLng latlng) {
                        mBaiduMap.getUiSettings().setZoomGesturesEnabled(
                                false);
                    }
                });
        // 设置地图标注缩放级别end

        final ViewTreeObserver vto = rrr.getViewTreeObserver();
        // The title bar is measured on the first pre-draw pass, when its height is known, and a
        // CanvasView of that height is laid over frameLayout. A zero height skips the overlay but
        // still sets hasMeasured, so it is not retried. Returning true lets each draw proceed.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    height = rrr.getMeasuredHeight();

                    hasMeasured = true;
                    if (height != 0) {
                        CanvasView cView = new CanvasView(
                                TableUpdate_Map.this,
                                height
                        );
                        frameLayout.addView(cView);
                    }

                }
                return true;
            }
        });

        // 显示标注点
        if (latitude != null && longitude != null && !latitude.equals("")
                && !longitude.equals("") && !"null".equals(latitude)
                && !"null".equals(longitude)) {
            // Intent coordinates win when both are present, non-empty and not the text null. For
            // example, latitude 30.1 and longitude 120.2 give LatLng(30.1, 120.2).
            // Double.parseDouble throws NumberFormatException on any non-numeric text.
            centerPoint = new LatLng(Double.parseDouble(latitude),
                    Double.parseDouble(longitude));

        } else if ("null".equals(latitude) && "null".equals(longitude)
                && G_latitude != null && G_longitude != null
                && !"".equals(G_latitude) && !"".equals(G_longitude)) {
            // Reached only when both intent values are the literal text null and a cached fix
            // exists. Absent extras (null) skip both branches and keep the default centre.
            centerPoint = new LatLng(Double.parseDouble(G_latitude),
                    Double.parseDouble(G_longitude));

        }

        // 是否记录上次选择的地图类型
        settings = getSharedPreferences("Map_Info", Context.MODE_PRIVATE);
        // The editor is kept in a field so the map-type cases in onClick can persist the user's
        // choice.
        editor = settings.edit();
        String TblUpdate_MapFLag = settings.getString("TblUpdate_MapFlag", "");
        // pmt selects the normal map and wxt the satellite map. Any other or missing value leaves
        // the SDK's default type and the radio buttons untouched.
        if (TblUpdate_MapFLag.equals("pmt")) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            map_btn_pmt.setChecked(true);
            map_btn_wxt.setChecked(false);
        } else if (TblUpdate_MapFLag.equals("wxt")) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
            map_btn_pmt.setChecked(false);
            map_btn_wxt.setChecked(true);

        }
        // Centres on the chosen start point at the zoom of 16 set earlier.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(centerPoint));

        // The initial marker icon is passed through ImgUtil.zoomDrawable with factor 0.5F. Markers
        // redrawn later by the handler and the location timers use the drawable without that call.
        BitmapDrawable bd = (BitmapDrawable) ImgUtil
                .zoomDrawable(
                        getResources().getDrawable(R.drawable.pgreen),
                        0.5F
                );
        bdmap = BitmapDescriptorFactory
                .fromBitmap(bd.getBitmap());
        // options and bdmap are overwritten by each later redraw, so they always describe the
        // marker drawn most recently.
        options = new MarkerOptions().position(centerPoint).icon(bdmap);
        mBaiduMap.addOverlay(options);
        // Every later animation path begins at this starting point.
        oldov = centerPoint;
        // Records the zoom the map reports now, so the first click is not mistaken for a click
        // after a gesture zoom.
        iZoom = mBaiduMap.getMapStatus().zoom;
        btn_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Zooms in one level only while below 18, so 16 becomes 17, then recentres on the
                // marker. Setting iZoom here keeps the next click from being treated as a
                // gesture-zoom click.
                float zoom = mBaiduMap.getMapStatus().zoom;
                if (zoom < 18) {// 最大级别
                    iZoom = zoom + 1;
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory
                            .zoomTo(iZoom));
                    // Recentring comes after the zoom update, so the marker stays in view at the
                    // new level.
                    mBaiduMap
                            .setMapStatus(MapStatusUpdateFactory
                                    .newLatLng(centerPoint));

                }
            }
        });
        btn_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Zooms out one level only while above 3, so 4 becomes 3, then recentres on the
                // marker like the zoom-in button.
                float zoom = mBaiduMap.getMapStatus().zoom;
                if (zoom > 3) {// 最小级别
                    iZoom = zoom - 1;
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory
                            .zoomTo(iZoom));
                    mBaiduMap
                            .setMapStatus(MapStatusUpdateFactory
                                    .newLatLng(centerPoint));

                }
            }
        });
        // 地图点击
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng point) {

                // Marks a fresh pick, which switches the local submit dialog to its
                // confirm-coordinates wording.
                isClick = true;
                // 缩放级别改变后的点击直接移动标注点
                if (iZoom != mBaiduMap.getMapStatus().zoom) {
                    // A zoom change not made by the buttons moves the marker right away, even on
                    // the first click. iZoom is then refreshed, so later clicks at this zoom take
                    // the other branch.
                    centerPoint = point;
                    // setPoints with 10 returns 12 points: oldov, ten points in between, and the
                    // clicked point.
                    list = setPoints(oldov, centerPoint, 10);// 平滑过渡
                    // Cancelling the running Timer stops the previous animation before its frames
                    // interleave with the new one.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    TimerTask task = new TimerTask() {
                        public void run() {
                            // Runs on the Timer's background thread, so it only posts a frame
                            // index to the handler, which draws on the main thread. arg2 set to 4
                            // selects the marker-frame case.
                            Message mg = new Message();
                            mg.arg2 = 4;
                            mg.arg1 = rnum;
                            handler.sendMessage(mg);
                            rnum++;
                            // After frame 11 the Timer stops itself and the counter resets for the
                            // next animation; 12 frames at 50 ms take about 0.6 s.
                            if (rnum >= 12) {
                                timer.cancel();
                                rnum = 0;

                            }
                        }
                    };
                    // The first frame is sent at once, then one every 50 ms.
                    timer.schedule(task, 0, 50);
                    iZoom = mBaiduMap.getMapStatus().zoom;
                    // Stores the clicked point as text for submit; the marker animation runs
                    // independently of this.
                    latitude = String.valueOf(centerPoint.latitude);
                    longitude = String.valueOf(centerPoint.longitude);
                } else {
                    // Only clicks after the first one at an unchanged zoom move the marker.
                    if (num > 0) {
                        centerPoint = point;
                        list = setPoints(oldov, centerPoint, 10);// 平滑过渡
                        if (timer != null) {
                            timer.cancel();
                        }
                        // Same animation set-up as the gesture-zoom branch: cancel, then
                        // reschedule 12 frames 50 ms apart.
                        timer = new Timer();
                        TimerTask task = new TimerTask() {
                            public void run() {
                                Message mg = new Message();
                                mg.arg2 = 4;
                                mg.arg1 = rnum;
                                handler.sendMessage(mg);
                                rnum++;
                                if (rnum >= 12) {
                                    timer.cancel();
                                    rnum = 0;

                                }
                            }
                        };
                        timer.schedule(task, 0, 50);
                    } else {
                        // The first click at an unchanged zoom moves nothing. It relabels the
                        // right title button as Submit, rebinds it and shows the locate button,
                        // and the coordinates stored below are still those of the current centre
                        // point.
                        btn_right.setText(R.string.Submit);
                        btn_right.setOnClickListener(TableUpdate_Map.this);
                        gpsbtn.setVisibility(View.VISIBLE);
                        gpsbtn.setOnClickListener(TableUpdate_Map.this);
                    }
                    // Counted only in this branch, so a gesture-zoom click does not use up the
                    // first click.
                    num++;
                    latitude = String.valueOf(centerPoint.latitude);
                    longitude = String.valueOf(centerPoint.longitude);
                }
            }
        });

    }

    /**
     * Copies the intent extras into fields and starts a location request. It is called from
     * onCreate before the start point is chosen, and that step reads latitude, longitude and the
     * cached fix set here.
     */
    private void initData() {

        intent = getIntent();
        OP_ID = intent.getStringExtra("OP_ID");
        fid = intent.getStringExtra("FID");
        top_title = intent.getStringExtra("TOP_TITLE");
        layerCode = intent.getStringExtra("layerCode");
        x = intent.getStringExtra("x");
        y = intent.getStringExtra("y");
        tableName = intent.getStringExtra("tableName");
        Data_Flag = intent.getStringExtra("Data_Flag");
        picUrl = intent.getStringExtra("picture");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        // 启动定位GPS
        if ("baidu".equals("baidu")) {
            // Starts location through UtilTool.initGPS in mode once. The fix it produces is read
            // back later with UtilTool.getString under G_longitude and G_latitude.
            UtilTool.initGPS(
                    "once",
                    TableUpdate_Map.this,
                    getApplication()
            );
        } else {
            intent = new Intent(
                    TableUpdate_Map.this,
                    GoogleLocationService.class
            );
            startService(intent);
        }
        // May already hold a fix stored earlier; onCreate uses it as the start point when the
        // intent coordinates are the text null.
        G_longitude = UtilTool.getString(TableUpdate_Map.this, "G_longitude");
        G_latitude = UtilTool.getString(TableUpdate_Map.this, "G_latitude");

        // 手机本地地图数据
        localMap_falg = intent.getStringExtra("localMap_falg");
        localmap_index = intent.getStringExtra("localmap_index");
        local_titlenameStr = intent.getStringExtra("local_titlenameStr");

        // 备份
        latitude_init = latitude;
        longitude_init = longitude;
        // 列表中，通过Tbl_id_ename点击保存标注后，更新到对应的列表
        tbl_id_ename = intent.getStringExtra("tbl_id_ename");
        IFMANIPULATION = intent.getStringExtra("IFMANIPULATION");
    }

    /**
     * Looks up the map, the zoom buttons, the title bar and the four radio buttons held by the
     * PopMenu, and binds the clickable ones to this activity's onClick.
     */
    private void findView() {
        tv_MapError = (TextView) findViewById(R.id.map3_textview);
        // 绘图
        frameLayout = (FrameLayout) findViewById(R.id.map3_layout1);
        mapView = (MapView) findViewById(R.id.map_View);
        btn_up = (Button) findViewById(R.id.btn_up);
        btn_reduce = (Button) findViewById(R.id.btn_reduce);
        // 标题栏
        rrr = (RelativeLayout) findViewById(R.id.maintop_layout22);
        tv = (TextView) findViewById(R.id.maintop_title);
        // btn and btn_right come from the same view id, so the GONE set here is overridden by
        // VISIBLE two lines below. The button ends up visible and bound to onClick.
        btn = (Button) findViewById(R.id.maintop_button_right_btn);
        btn.setVisibility(View.GONE);
        btn_right = (Button) findViewById(R.id.maintop_button_right_btn);
        btn_right.setText("提交");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(TableUpdate_Map.this);
        gpsbtn = (Button) findViewById(R.id.gps_button);
        gpsbtn.setOnClickListener(TableUpdate_Map.this);
        tv.setText("地图");

        // 弹出菜单
        popMenu = new PopMenu(TableUpdate_Map.this, "map_menu");
        popMenu.initMenu();
        // The radio buttons are looked up inside popMenu.popupWindow_Menu_parent after initMenu.
        // The automatic/manual pair and the normal/satellite pair are unchecked against each other
        // by hand in onClick.
        map_zdbtn = (RadioButton) popMenu.popupWindow_Menu_parent
                .findViewById(R.id.map_radioButton_zd);
        map_sdbtn = (RadioButton) popMenu.popupWindow_Menu_parent
                .findViewById(R.id.map_radioButton_sd);
        map_zdbtn.setOnClickListener(TableUpdate_Map.this);
        map_sdbtn.setOnClickListener(TableUpdate_Map.this);
        map_btn_wxt = (RadioButton) popMenu.popupWindow_Menu_parent
                .findViewById(R.id.map_radioButton_wxt);
        map_btn_pmt = (RadioButton) popMenu.popupWindow_Menu_parent
                .findViewById(R.id.map_radioButton_pmt);
        map_btn_pmt.setText("平面图");
        map_btn_wxt.setText("卫星图");
        map_sdbtn.setText("手动定位");
        map_zdbtn.setText("自动定位");
        map_btn_pmt.setOnClickListener(TableUpdate_Map.this);
        map_btn_wxt.setOnClickListener(TableUpdate_Map.this);
        frameLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Dispatches on the view id to one of five actions: submit, automatic mode, manual mode, map
     * type, or a manual locate request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.maintop_button_right_btn:
                // Submit needs a cached fix even when the point came from a map click. If either
                // cached value is null, empty or the text null, only a toast is shown.
                G_longitude = UtilTool.getString(TableUpdate_Map.this, "G_longitude");
                G_latitude = UtilTool.getString(TableUpdate_Map.this, "G_latitude");
                if (G_longitude != null && !"null".equals(G_longitude) && !"".equals(G_longitude) && G_latitude != null && !"null".equals(G_latitude) && !"".equals(G_latitude)) {
                    // With the local flag set, the point is written into the stored SQL, the data
                    // file and the preferences after the user confirms. Otherwise it is sent to
                    // the web service.
                    if (localMap_falg != null && localMap_falg.equals("true")) {

                        String Err1 ;
                        String Err2 ;
                       // isClick chooses between a prompt to confirm the coordinates and a prompt
                       // warning that no new position was chosen.
                       if(isClick)
                       {
                           Err1 = "提交坐标";
                           Err2 = "是否提交定位坐标?";
                       }else
                       {
                           Err1="温馨提示";
                           Err2 = "您没有选择新的位置，是否提交？";
                       }
                        new AlertDialog.Builder(TableUpdate_Map.this)
                                .setTitle(Err1).setMessage(Err2)
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // Under LOCAL_Name_file plus OP_ID, TL_LOCAL holds
                                                // the directory of this operation's local records. A
                                                // missing directory or a failed listing ends the
                                                // handler with nothing written.
                                                SharedPreferences settings_loacl = getSharedPreferences(
                                                        "TL_LOCAL",
                                                        Context.MODE_PRIVATE
                                                );
                                                String filename = settings_loacl
                                                        .getString(
                                                                "LOCAL_Name_file" + OP_ID,
                                                                ""
                                                        );

                                                File file_local = new File(
                                                        filename
                                                );
                                                if (file_local.exists()) {

                                                    File[] files = file_local
                                                            .listFiles();
                                                    if (files != null) {

                                                        for (int c = 0; c < files.length; c++) {
                                                            File fil = files[c];

                                                            String name = fil
                                                                    .getName();
                                                            // Builds the name of the record file to match. For
                                                            // example, OP_ID 7, title Roads and index 3 give
                                                            // OPID_7_Roads_3. Only the matching file is
                                                            // rewritten, and the loop returns after it.
                                                            String name_local = "OPID_"
                                                                    + OP_ID
                                                                    + "_"
                                                                    + local_titlenameStr
                                                                    + "_"
                                                                    + localmap_index;
                                                            if (name
                                                                    .equals(name_local)) {
                                                                SharedPreferences settings = getSharedPreferences(
                                                                        "TL_LOCAL",
                                                                        Activity.MODE_PRIVATE
                                                                );
                                                                SharedPreferences.Editor prefsEditor = settings
                                                                        .edit();

                                                                // 表结构(开始)
                                                                String tblStr_xml = null;
                                                                List<Map<String, Object>> listMaps_table = null;
                                                                // 通过OPID，获取本地数据中，表的结构
                                                                if (SDCardUtil
                                                                        .checkSDCardPresent()
                                                                        && SDCardUtil
                                                                        .checkSDCardRead()) {

                                                                    try {

                                                                        tblStr_xml = new com.gs.util.TableVersionUtil()
                                                                                .readXMLFile(
                                                                                        "OPID_" + OP_ID
                                                                                );

                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                    if (tblStr_xml != null) {

                                                                        try {

                                                                            listMaps_table = new JsonService()
                                                                                    .JsontoListMaps(
                                                                                            tblStr_xml
                                                                                    );

                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                }
                                                                // 表结构(结束)

                                                                String longitude_tblKey = "";
                                                                String latitude_tblKey = "";
                                                                if (listMaps_table != null) {

                                                                    // SEQID 5 marks the longitude column and SEQID 6
                                                                    // marks the latitude column. Their ENAME values are
                                                                    // the names searched for in the stored SQL and the
                                                                    // data file; if several rows share a SEQID, the last
                                                                    // one wins.
                                                                    for (int i = 0; i < listMaps_table
                                                                            .size(); i++) {

                                                                        String seqId = (String) listMaps_table
                                                                                .get(i)
                                                                                .get("SEQID");
                                                                        String eName = (String) listMaps_table
                                                                                .get(i)
                                                                                .get("ENAME");
                                                                        if ("5".equals(seqId)) {
                                                                            longitude_tblKey = eName;

                                                                        } else if ("6".equals(seqId)) {
                                                                            latitude_tblKey = eName;
                                                                        }
                                                                    }
                                                                }

                                                                // The stored SQL must have the form
                                                                // prefix(k1,k2,...) values (v1,v2,...) and contain
                                                                // ') values ('. Without that text, the [1] index
                                                                // below throws.
                                                                String oldSql = settings
                                                                        .getString(
                                                                                name
                                                                                        + "sql",
                                                                                ""
                                                                        );
                                                                // Keys are the text between the first ( and ) values
                                                                // (, and values are the text after it minus the
                                                                // final character. For insert into T(A,LON,LAT)
                                                                // values (@1@,@0@,@0@) this gives keys A, LON, LAT
                                                                // and values @1@, @0@, @0@. Splitting on commas
                                                                // assumes no key or value contains one.
                                                                String temp = oldSql
                                                                        .split("\\) values \\(")[0];
                                                                temp = temp
                                                                        .substring(temp
                                                                                .indexOf("(") + 1);
                                                                String[] keys = temp
                                                                        .split(",");
                                                                temp = oldSql
                                                                        .split("\\) values \\(")[1];
                                                                temp = temp
                                                                        .substring(
                                                                                0,
                                                                                temp
                                                                                        .length() - 1
                                                                        );
                                                                String[] values = temp
                                                                        .split(",");
                                                                // Replaces the longitude and latitude values by
                                                                // position, wrapped in @. The chosen point is
                                                                // preferred; the cached fix is used when the field
                                                                // is null or empty.
                                                                for (int i = 0; i < keys.length; i++) {

                                                                    if (longitude_tblKey
                                                                            .equals(keys[i])) {
                                                                        if (longitude != null
                                                                                && !"".equals(longitude)) {
                                                                            values[i] = "@" + longitude + "@";
                                                                        } else {
                                                                            values[i] = "@" + G_longitude + "@";

                                                                        }

                                                                    } else if (latitude_tblKey
                                                                            .equals(keys[i])) {

                                                                        if (latitude != null
                                                                                && !"".equals(latitude)) {
                                                                            values[i] = "@" + latitude + "@";
                                                                        } else {
                                                                            values[i] = "@" + G_latitude + "@";
                                                                        }
                                                                    }
                                                                }

                                                                // Rebuilds the statement from the prefix before the
                                                                // first ( and the edited lists. With longitude 120.2
                                                                // and latitude 30.1, the example becomes insert into
                                                                // T(A,LON,LAT) values (@1@,@120.2@,@30.1@).
                                                                String newSql = oldSql
                                                                        .substring(0, oldSql
                                                                                .indexOf("("));
                                                                newSql = newSql
                                                                        + "(";
                                                                for (int i = 0; i < keys.length; i++) {
                                                                    if (keys.length - 1 == i) {
                                                                        newSql = newSql
                                                                                + keys[i];
                                                                    } else {
                                                                        newSql = newSql
                                                                                + keys[i]
                                                                                + ",";
                                                                    }
                                                                }
                                                                newSql = newSql
                                                                        + ") values (";
                                                                for (int i = 0; i < values.length; i++) {
                                                                    if (values.length - 1 == i) {
                                                                        newSql = newSql
                                                                                + values[i];
                                                                    } else {
                                                                        newSql = newSql
                                                                                + values[i]
                                                                                + ",";
                                                                    }
                                                                }
                                                                newSql = newSql
                                                                        + ")";

                                                                // 更新本地data文件
                                                                byte[] buffer = null;
                                                                FileInputStream fis;
                                                                try {
                                                                    // Reads the whole record file into a buffer sized by
                                                                    // available(). On an exception, buffer stays null
                                                                    // and the file rewrite is skipped, but the
                                                                    // preferences are still updated.
                                                                    fis = new FileInputStream(
                                                                            fil
                                                                    );
                                                                    buffer = new byte[fis
                                                                            .available()];
                                                                    fis.read(buffer);
                                                                    fis.close();
                                                                } catch (FileNotFoundException e) {
                                                                    e.printStackTrace();
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }

                                                                if (buffer != null) {

                                                                    String fileContent = new String(
                                                                            buffer
                                                                    );
                                                                    // 获取所有字段
                                                                    String[] fileKeys = fileContent
                                                                            .split("\\[\\{'key':'")[1]
                                                                            .split("','values':\\[\\{'value':'")[0]
                                                                            .split(";");
                                                                    // 获取字段值
                                                                    String[] fileValues = fileContent
                                                                            .split("','values':\\[\\{'value':'")[1]
                                                                            .split("'\\}\\]\\}\\]")[0]
                                                                            .split(";");

                                                                    // Besides the two coordinate fields, the sqlsentence
                                                                    // entry receives the rebuilt SQL, so the file and
                                                                    // the preferences hold the same statement.
                                                                    for (int i = 0; i < fileKeys.length; i++) {

                                                                        if (fileKeys[i]
                                                                                .equals(longitude_tblKey)) {
                                                                            if (longitude != null
                                                                                    && !"".equals(longitude)) {
                                                                                fileValues[i] = "@" + longitude + "@";
                                                                            } else {
                                                                                fileValues[i] = "@" + G_longitude + "@";

                                                                            }


                                                                        } else if (fileKeys[i]
                                                                                .equals(latitude_tblKey)) {

                                                                            if (latitude != null
                                                                                    && !"".equals(latitude)) {
                                                                                fileValues[i] = "@" + latitude + "@";
                                                                            } else {
                                                                                fileValues[i] = "@" + G_latitude + "@";
                                                                            }

                                                                        } else if (fileKeys[i]
                                                                                .equals("sqlsentence")) {
                                                                            fileValues[i] = newSql;
                                                                        }
                                                                    }


                                                                    // Writes the record back in the same layout. For
                                                                    // example, keys a;b with values 1;2 give
                                                                    // [{'key':'a;b','values':[{'value':'1;2'}]}].
                                                                    String fileStr = "[{'key':'";
                                                                    for (int i = 0; i < fileKeys.length; i++) {
                                                                        if (i == fileKeys.length - 1) {
                                                                            fileStr += fileKeys[i]
                                                                                    + "','values':[{'value':'";
                                                                        } else {
                                                                            fileStr += fileKeys[i]
                                                                                    + ";";
                                                                        }
                                                                    }
                                                                    for (int i = 0; i < fileValues.length; i++) {
                                                                        if (i == fileValues.length - 1) {
                                                                            fileStr += fileValues[i]
                                                                                    + "'}]}]";
                                                                        } else {
                                                                            fileStr += fileValues[i]
                                                                                    + ";";
                                                                        }
                                                                    }

                                                                    // getBytes uses the platform default charset, as
                                                                    // does new String(buffer) when the file is read.
                                                                    byte[] update_bytes = fileStr
                                                                            .getBytes();
                                                                    // 更新数据
                                                                    try {

                                                                        // Opening with append false truncates the file, so
                                                                        // the rebuilt record replaces the old contents.
                                                                        FileOutputStream fos = new FileOutputStream(
                                                                                fil,
                                                                                false
                                                                        );
                                                                        fos.write(update_bytes);
                                                                        fos.close();
                                                                    } catch (FileNotFoundException e) {
                                                                        e.printStackTrace();
                                                                    } catch (IOException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                                // X and Y hold the longitude and latitude text under
                                                                // this record's name. The cached fix is used when
                                                                // either chosen value is missing.
                                                                if (longitude != null
                                                                        && latitude != null
                                                                        && !"".equals(longitude)
                                                                        && !"".equals(latitude)) {
                                                                    prefsEditor
                                                                            .putString(
                                                                                    name
                                                                                            + "X",
                                                                                    longitude
                                                                            );
                                                                    prefsEditor
                                                                            .putString(
                                                                                    name
                                                                                            + "Y",
                                                                                    latitude
                                                                            );
                                                                } else {
                                                                    prefsEditor
                                                                            .putString(
                                                                                    name
                                                                                            + "X",
                                                                                    G_longitude
                                                                            );
                                                                    prefsEditor
                                                                            .putString(
                                                                                    name
                                                                                            + "Y",
                                                                                    G_latitude
                                                                            );
                                                                }

                                                                // 本地执行sql
                                                                prefsEditor
                                                                        .putString(
                                                                                name
                                                                                        + "sql",
                                                                                newSql
                                                                        );
                                                                // commit writes X, Y and sql synchronously before
                                                                // the activity moves on.
                                                                prefsEditor
                                                                        .commit();
                                                                Toast.makeText(
                                                                        TableUpdate_Map.this,
                                                                        "坐标修改成功！",
                                                                        Toast.LENGTH_SHORT
                                                                )
                                                                        .show();
                                                                // After the rewrite, returns to the list page for
                                                                // this operation and table. The return leaves the
                                                                // file loop.
                                                                Intent nextIntent = new Intent(
                                                                        TableUpdate_Map.this,
                                                                        DataListPage.class
                                                                );
                                                                nextIntent
                                                                        .putExtra(
                                                                                "OP_ID",
                                                                                OP_ID + ""
                                                                        );
                                                                nextIntent
                                                                        .putExtra(
                                                                                "tableName",
                                                                                tableName
                                                                        );
                                                                startActivity(nextIntent);
                                                                finish();
                                                                return;

                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {

                                            }
                                        }).show();
                    } else {

                        // Remote path: typed parameters are added in the order OP_ID, longitude,
                        // latitude, fid. Integer.parseInt throws NumberFormatException if OP_ID is
                        // not an integer.
                        WebServicesMap servicesParameters = new WebServicesMap();

                        servicesParameters.put(
                                "Integer",
                                Integer.parseInt(OP_ID)
                        );

                        // String concatenation turns a null coordinate into the text null before
                        // it is sent.
                        if (latitude != null && longitude != null
                                && !latitude.equals("")
                                && !longitude.equals("")) {
                            getUpdate_sql2(fid, tbl_id_ename, latitude,
                                    longitude, x, y, tableName);
                            servicesParameters.put(
                                    "String",
                                    longitude + ""
                            );
                            servicesParameters.put(
                                    "String",
                                    latitude + ""
                            );

                        } else {
                            getUpdate_sql2(fid, tbl_id_ename, latitude,
                                    longitude, x, y, tableName);
                            servicesParameters.put(
                                    "String",
                                    longitude + ""
                            );
                            servicesParameters.put(
                                    "String",
                                    latitude + ""
                            );

                        }

                        servicesParameters.put(
                                "String",
                                fid
                        );

                        // The call runs only when a network is available. wsh receives its result,
                        // and the progress dialog stays until wsh hides it. Without a network, the
                        // network prompt page opens instead.
                        if (GetNetWork.getDecideNetwork(TableUpdate_Map.this)) {
                            new CurrencyTask(
                                    "updatePointSde_SouBao",
                                    servicesParameters,
                                    wsh,
                                    TableUpdate_Map.this
                            ) {
                            }.execute();
                            ProgressUtil.show(
                                    TableUpdate_Map.this,
                                    R.string.loading
                            );

                        } else {
                            Intent intent = new Intent(
                                    TableUpdate_Map.this,
                                    NetworkPromptActivity.class
                            );
                            startActivity(intent);
                        }

                    }
                } else {
                    Toast.makeText(TableUpdate_Map.this, "当前没有定位到坐标", Toast.LENGTH_LONG).show();

                }

                break;
            // Automatic mode stops any manual request. It clears the manual flag so the automatic
            // ticks may redraw, and it sets flag_gps so manual ticks would not.
            case R.id.map_radioButton_zd:
                if (aCountDownTimer != null) {
                    aCountDownTimer.cancel();
                }
                flag_gps_sdzd = false;
                flag_gps = true;
                map_sdbtn.setChecked(false);
                gpsbtn.setVisibility(View.GONE);
                popMenu.closePopMenuWindow();
                Toast.makeText(TableUpdate_Map.this, "已经切换为自动获取坐标模式", Toast.LENGTH_SHORT).show();

                // The progress dialog stays open until the first valid fix or until the timer
                // finishes without one.
                ProgressUtil.show(TableUpdate_Map.this, "正在获取定位信息...");
                // Polls every 5 s for up to 8 hours (28,800,000 ms). While in automatic mode,
                // every tick that has a valid fix redraws the marker at that fix, which submit uses.
                aCountDownTimer1 = new CountDownTimer(28800000, 5000) {
                    public void onTick(long millisUntilFinished) {


                        // Each tick re-reads the cached fix. The literal strings null and 4.9E-324
                        // both count as no fix.
                        G_longitude = UtilTool.getString(TableUpdate_Map.this, "G_longitude");
                        G_latitude = UtilTool.getString(TableUpdate_Map.this, "G_latitude");
                        if (!flag_gps_sdzd) {
                            if (G_longitude != null && G_latitude != null && !"null".equals(G_longitude) && !"null".equals(G_latitude) && !"4.9E-324".equals(G_longitude) && !"4.9E-324".equals(G_latitude)) {
                                ProgressUtil.hide();
                                Toast.makeText(TableUpdate_Map.this, "定位信息..." + "经度：" + G_longitude + "纬度：" + G_latitude, Toast.LENGTH_SHORT).show();

                                // Clearing the map removes the previous marker, so only one marker
                                // is shown.
                                mBaiduMap.clear();
                                if ("baidu".equals("baidu")) {
                                    newov = new LatLng(Double.parseDouble(G_latitude), Double.parseDouble(G_longitude));
                                } else {
                                    com.google.android.gms.maps.model.LatLng bdLatLng_goole = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(G_latitude), Double.parseDouble(G_longitude));
                                    newov = DistanceUtis.transformFromWGSToGCJ(bdLatLng_goole);

                                }

                                BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.pgreen);
                                bdmap = BitmapDescriptorFactory.fromBitmap(bd.getBitmap());
                                options = new MarkerOptions().position(newov).icon(bdmap);
                                msu = MapStatusUpdateFactory.newLatLng(newov);
                                mBaiduMap.addOverlay(options);
                                mBaiduMap.setMapStatus(msu);
                                // The fix becomes the point that submit sends; ticks keep
                                // replacing it for as long as automatic mode runs.
                                latitude = G_latitude;
                                longitude = G_longitude;

                            }
                        }
                    }

                    public void onFinish() {

                        // At the end, only a missing fix is reported, and a new location request
                        // is started in mode twice. A valid fix needs no action.
                        if (G_longitude != null && G_latitude != null && !"null".equals(G_longitude) && !"null".equals(G_latitude) && !"4.9E-324".equals(G_longitude) && !"4.9E-324".equals(G_latitude)) {


                        } else {
                            ProgressUtil.hide();
                            Toast.makeText(TableUpdate_Map.this, "获取定位信息失败，请重试！", Toast.LENGTH_SHORT).show();
                            if ("baidu".equals("baidu")) {
                                //启动定位GPS
                                UtilTool.initGPS(
                                        "twice",
                                        TableUpdate_Map.this,
                                        getApplication()
                                );
                            } else {
                                intent = new Intent(TableUpdate_Map.this, GoogleLocationService.class);
                                startService(intent);
                            }
                        }

                    }
                };
                aCountDownTimer1.start();
                break;

            // Manual mode only stops the automatic timer and shows the locate button; the flags
            // change when that button is pressed.
            case R.id.map_radioButton_sd:
                if (aCountDownTimer1 != null) {
                    aCountDownTimer1.cancel();
                }
                map_zdbtn.setChecked(false);
                gpsbtn.setVisibility(View.VISIBLE);
                popMenu.closePopMenuWindow();
                Toast.makeText(TableUpdate_Map.this, "已经切换为手动获取坐标模式", Toast.LENGTH_SHORT).show();

                break;
            // Each map-type choice unchecks the other radio button by hand and persists the
            // choice, which the next onCreate restores.
            case R.id.map_radioButton_pmt:
                map_btn_wxt.setChecked(false);
                popMenu.closePopMenuWindow();
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

                editor.putString("TblUpdate_MapFlag", "pmt");
                editor.commit();
                break;
            case R.id.map_radioButton_wxt:
                map_btn_pmt.setChecked(false);
                popMenu.closePopMenuWindow();
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                editor.putString("TblUpdate_MapFlag", "wxt");
                editor.commit();
                break;
            // Manual locate polls for up to 40 s every 3 s, about 13 ticks. Setting flag_gps_sdzd
            // silences the automatic timer's redraws even if that timer were still running.
            case R.id.gps_button:
                flag_gps = false;
                flag_gps_sdzd = true;
                if (aCountDownTimer1 != null) {
                    aCountDownTimer1.cancel();
                }
                try {

                    ProgressUtil.show(TableUpdate_Map.this, "正在获取定位信息...");
                    aCountDownTimer = new CountDownTimer(40000, 3000) {
                        public void onTick(long millisUntilFinished) {
                            try {
                                G_longitude = UtilTool.getString(TableUpdate_Map.this, "G_longitude");
                                G_latitude = UtilTool.getString(TableUpdate_Map.this, "G_latitude");
                                if (G_longitude != null && G_latitude != null && !"null".equals(G_longitude) && !"null".equals(G_latitude) && !"4.9E-324".equals(G_longitude) && !"4.9E-324".equals(G_latitude)) {
                                    // flag_gps is false only until the first valid tick. The
                                    // marker jumps to the fix once, and later ticks leave it alone
                                    // so the user can keep adjusting it with clicks.
                                    if (!flag_gps) {

                                        ProgressUtil.hide();
                                        Toast.makeText(TableUpdate_Map.this, "回到初始位置..." + "经度：" + G_longitude + "纬度：" + G_latitude, Toast.LENGTH_SHORT).show();

                                        mBaiduMap.clear();
                                        if ("baidu".equals("baidu")) {
                                            newov = new LatLng(Double.parseDouble(G_latitude), Double.parseDouble(G_longitude));
                                        } else {
                                            com.google.android.gms.maps.model.LatLng bdLatLng_goole = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(G_latitude), Double.parseDouble(G_longitude));
                                            newov = DistanceUtis.transformFromWGSToGCJ(bdLatLng_goole);

                                        }

                                        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.pgreen);
                                        bdmap = BitmapDescriptorFactory.fromBitmap(bd.getBitmap());
                                        options = new MarkerOptions().position(newov).icon(bdmap);
                                        msu = MapStatusUpdateFactory.newLatLng(newov);
                                        mBaiduMap.addOverlay(options);
                                        mBaiduMap.setMapStatus(msu);
                                        latitude = G_latitude;
                                        longitude = G_longitude;
                                    }
                                    flag_gps = true;

                                }
                            } catch (Exception e) {
                            }
                        }

                        // Ends like the automatic timer: a missing fix triggers a failure toast
                        // and a new request in mode twice.
                        public void onFinish() {


                            if (G_longitude != null && G_latitude != null && !"null".equals(G_longitude) && !"null".equals(G_latitude) && !"4.9E-324".equals(G_longitude) && !"4.9E-324".equals(G_latitude)) {


                            } else {
                                ProgressUtil.hide();
                                Toast.makeText(TableUpdate_Map.this, "获取定位信息失败，请重试！", Toast.LENGTH_SHORT).show();
                                if ("baidu".equals("baidu")) {
                                    //启动定位GPS
                                    UtilTool.initGPS(
                                            "twice",
                                            TableUpdate_Map.this,
                                            getApplication()
                                    );
                                } else {
                                    intent = new Intent(TableUpdate_Map.this, GoogleLocationService.class);
                                    startService(intent);
                                }
                            }
                        }
                    };
                    aCountDownTimer.start();

                } catch (Exception e) {
                }


                break;

        }

    }

    /**
     * The first Back press (not a repeat) closes the menu, stops both location timers and
     * finishes. Menu opens the popup. Every other key, including a repeated Back, goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            popMenu.closePopMenuWindow();
            if (aCountDownTimer1 != null) {
                aCountDownTimer1.cancel();
            }
            if (aCountDownTimer != null) {
                aCountDownTimer.cancel();
            }
            finish();

        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

            popMenu.openPopMenuWindow();

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Forwarded so the map view pauses together with the activity.
     */
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    // 动画效果
    Handler handler = new Handler() {
        // Runs on the main thread, because the handler is created with the activity. Case 4 draws
        // frame arg1 from list: it clears the map first so exactly one marker shows, then
        // recentres on it.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.arg2) {
                case 4:
                    mBaiduMap.clear();
                    // list from setPoints with 10 holds 12 points, which matches frame indices 0
                    // to 11.
                    newov = list.get(msg.arg1);
                    BitmapDrawable bd = (BitmapDrawable) getResources()
                            .getDrawable(R.drawable.pgreen);
                    bdmap = BitmapDescriptorFactory
                            .fromBitmap(bd.getBitmap());
                    options = new MarkerOptions().position(newov).icon(bdmap);
                    msu = MapStatusUpdateFactory.newLatLng(newov);
                    mBaiduMap.addOverlay(options);
                    mBaiduMap.setMapStatus(msu);
                    break;
                default:
                    break;

            }

        }

    };

    /**
     * Interpolates linearly in degrees and returns startp, num evenly spaced points, then endp. A
     * num of 1 or less becomes 1, giving start, midpoint and end. For example, start (30.00,
     * 120.00), end (30.11, 120.22) and num 10 give steps of 0.01 and 0.02, so the second point is
     * (30.01, 120.02) and the eleventh is (30.10, 120.20).
     */
    private List<LatLng> setPoints(LatLng startp, LatLng endp, int num) {
        if (num <= 1) {
            num = 1;
        }
        int length = num + 2;
        List<LatLng> arraylist = new ArrayList<LatLng>();
        arraylist.add(startp);
        double xs = startp.longitude;
        double ys = startp.latitude;
        double xe = endp.longitude;
        double ye = endp.latitude;
        // Divides by num + 1 so that num inner points split the segment into num + 1 equal steps.
        double chx = (xe - xs) / (num + 1);
        double chy = (ye - ys) / (num + 1);
        // i runs from 1 to num, so each endpoint is added exactly once, outside the loop.
        for (int i = 1; i < length - 1; i++) {
            double curx = xs + i * chx;
            double cury = ys + i * chy;
            // LatLng takes latitude first, so the y value is passed before the x value.
            LatLng latlng = new LatLng(cury, curx);
            arraylist.add(latlng);
        }
        arraylist.add(endp);
        return arraylist;

    }

    /**
     * Builds the string update tableName set x = 'lon', y = 'lat' where tbl_id_ename=fid by
     * concatenation. For example, T, LON, LAT, 120.2, 30.1, ID and 42 give update T set LON =
     * '120.2', LAT = '30.1' where ID=42.
     */
    public String getUpdate_sql2(String fid, String tbl_id_ename,
                                 String latitude, String longitude, String x, String y,
                                 String tableName) {
        String update_sql = "update " + tableName + " set ";
        String sqlwhere = " where " + tbl_id_ename + "=" + fid;

        String upXY = "";
        // Returns an empty string when either coordinate is null or both are empty. If only one is
        // empty, the SQL is still built with '' for that column.
        if (latitude != null && longitude != null
                && (!latitude.equals("") || !longitude.equals(""))) {

            upXY += x + " = '" + longitude + "', " + y + " = '" + latitude + "'";
        }
        if (upXY.equals("")) {
            update_sql = "";
        } else if (!upXY.equals("")) {
            update_sql += upXY + sqlwhere;
        }
        return update_sql;

    }

    /**
     * Stops both location timers and the animation Timer and drops any queued frame messages
     * before the map view is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MapApps.removeActivity(this);
        if (aCountDownTimer1 != null) {
            aCountDownTimer1.cancel();
        }
        if (aCountDownTimer != null) {
            aCountDownTimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        // Resets the dialog wording, so returning to this screen counts as no new pick until the
        // next click.
        isClick = false;
    }

    /**
     * Hides the MapView's child views at indices 1, 2 and 3. If the view has fewer children,
     * getChildAt returns null and this throws.
     */
    private void clearView() {

        mapView.getChildAt(1).setVisibility(View.GONE);
        mapView.getChildAt(2).setVisibility(View.GONE);
        mapView.getChildAt(3).setVisibility(View.GONE);
    }

    /**
     * Result handler shared by every web call here, dispatching on methodName. updateSql chains a
     * point insert or update; the other two report success or failure, hide the progress dialog
     * and leave for the list or detail page.
     */
    private WebServicesHandler wsh = new WebServicesHandler(TableUpdate_Map.this) {

        @Override
        public void successGetInfos(Context context,
                                    Map<String, Object> connMap, String methodName) {

            if ("updateSql".equals(methodName)) {
                isHide = false;

                // A null list counts as failure; otherwise the first row's updateSql value is the
                // flag.
                List<Map<String, Object>> res_updateSql = (List<Map<String, Object>>) connMap
                        .get("connList");// 得到服务器加装的数据，并封装到list中
                if (res_updateSql == null) {// 如果list为空
                    r_flag = "false";
                } else {

                    r_flag = (String) res_updateSql.get(0).get("updateSql");
                }

                if ("true".equals(r_flag)) {
                    // An empty or 0.0 original coordinate means no point existed yet, so
                    // insertPointSde is called with an extra Integer 0 between latitude and fid. A
                    // null original fails all four tests and takes the updatePointSde_SouBao path.
                    if ("".equals(latitude_init) || "".equals(longitude_init) || "0.0".equals(latitude_init) || "0.0".equals(longitude_init)) {

                        WebServicesMap servicesParameters = new WebServicesMap();
                        servicesParameters.put(
                                "Integer",
                                Integer.parseInt(OP_ID)
                        );
                        servicesParameters
                                .put("String", longitude + "");
                        servicesParameters
                                .put("String", latitude + "");

                        servicesParameters.put("Integer", 0);
                        servicesParameters.put("String", fid);


                        new CurrencyTask(
                                "insertPointSde",
                                servicesParameters,
                                wsh,
                                TableUpdate_Map.this
                        ) {
                            @Override
                            protected Map<String, Object> doInBackground(
                                    Void... params
                            ) {
                                // Without a network, the task returns its default map. Otherwise
                                // it stores r_flag under modify in the result, unless
                                // currencyMessage.arg1 is 100001.
                                if (getNetConnectStatus() == false) {
                                    return createDefaultMap();
                                } else {
                                    currencyMap = getInfos();
                                    if (currencyMessage.arg1 == 100001) {
                                    } else {
                                        currencyMap.put("modify", r_flag);
                                    }

                                }
                                return currencyMap;
                            }
                        }.execute();

                    } else {

                        WebServicesMap servicesParameters = new WebServicesMap();
                        servicesParameters.put(
                                "Integer",
                                Integer.parseInt(OP_ID)
                        );
                        servicesParameters
                                .put("String", longitude + "");
                        servicesParameters
                                .put("String", latitude + "");

                        servicesParameters.put("String", fid);


                        new CurrencyTask(
                                "updatePointSde_SouBao",
                                servicesParameters,
                                wsh,
                                TableUpdate_Map.this
                        ) {
                            @Override
                            protected Map<String, Object> doInBackground(
                                    Void... params
                            ) {
                                if (getNetConnectStatus() == false) {
                                    return createDefaultMap();
                                } else {
                                    currencyMap = getInfos();
                                    if (currencyMessage.arg1 == 100001) {
                                    } else {
                                        currencyMap.put("modify", r_flag);
                                    }

                                }
                                return currencyMap;
                            }
                        }.execute();
                    }

                } else {
                    Toast.makeText(TableUpdate_Map.this, "网络信号不佳，修改失败", Toast.LENGTH_SHORT).show();
                }

            } else if ("updatePointSde_SouBao".equals(methodName)) {
                isHide = false;
                List<Map<String, Object>> list_updatePointSde_SouBao = (List<Map<String, Object>>) connMap
                        .get("connList");
                String modify;
                if (list_updatePointSde_SouBao == null) {
                    modify = "false";
                } else {
                    // The success flag is the first row's value keyed by the method name itself.
                    modify = (String) list_updatePointSde_SouBao.get(0).get(
                            methodName
                    );
                }
                // On success, the text true is stored through UtilTool under
                // flag_value_rightbutton.
                if ("true".equals(modify)) {
                    UtilTool.storeString(TableUpdate_Map.this, "flag_value_rightbutton", "true");
                    Toast.makeText(TableUpdate_Map.this, "坐标修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TableUpdate_Map.this, "坐标修改失败", Toast.LENGTH_SHORT).show();
                }
                ProgressUtil.hide();
                // Navigation happens whether or not the update succeeded. Data_Flag equal to true
                // returns to the list page; anything else, including null, opens the record's
                // detail page.
                if (Data_Flag != null && Data_Flag.equals("true")) {
                    Intent nextIntent = new Intent(TableUpdate_Map.this,
                            DataListPage.class);
                    nextIntent.putExtra("OP_ID", OP_ID + "");
                    nextIntent.putExtra("layerCode", layerCode);
                    nextIntent.putExtra("tableName", tableName);
                    nextIntent.putExtra("picture", picUrl);
                    startActivity(nextIntent);
                    finish();
                } else {
                    Intent nextIntent = new Intent(TableUpdate_Map.this,
                            DataDetailPage.class);
                    Bundle bundle = new Bundle();
                    // 设置转播内容
                    bundle.putString("FID", fid);
                    bundle.putString("OP_ID", OP_ID);
                    bundle.putString("tableName", tableName);
                    bundle.putString("layerCode", layerCode);
                    nextIntent.putExtras(bundle);
                    startActivity(nextIntent);
                    finish();

                }
            } else if ("insertPointSde".equals(methodName)) {
                isHide = false;
                List<Map<String, Object>> list_insertPointSde = (List<Map<String, Object>>) connMap
                        .get("connList");
                String modify;
                if (list_insertPointSde == null) {
                    modify = "false";
                } else {
                    // Read the same way as the update result: the first row's value under the
                    // method name.
                    modify = (String) list_insertPointSde.get(0).get(
                            methodName
                    );
                }
                if ("true".equals(modify)) {
                    UtilTool.storeString(TableUpdate_Map.this, "flag_value_rightbutton", "true");
                    Toast.makeText(TableUpdate_Map.this, "坐标修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TableUpdate_Map.this, "坐标修改失败", Toast.LENGTH_SHORT).show();
                }
                ProgressUtil.hide();
                // Same navigation as after an update, except that the detail page also receives
                // TOP_TITLE.
                if (Data_Flag != null && Data_Flag.equals("true")) {
                    Intent nextIntent = new Intent(TableUpdate_Map.this,
                            DataListPage.class);
                    nextIntent.putExtra("OP_ID", OP_ID + "");
                    nextIntent.putExtra("layerCode", layerCode);
                    nextIntent.putExtra("tableName", tableName);
                    nextIntent.putExtra("picture", picUrl);
                    startActivity(nextIntent);
                    finish();
                } else {
                    Intent nextIntent = new Intent(TableUpdate_Map.this,
                            DataDetailPage.class);
                    Bundle bundle = new Bundle();
                    // 设置转播内容
                    bundle.putString("FID", fid);
                    bundle.putString("OP_ID", OP_ID);
                    bundle.putString("tableName", tableName);
                    bundle.putString("layerCode", layerCode);
                    bundle.putString("TOP_TITLE", top_title);
                    nextIntent.putExtras(bundle);
                    startActivity(nextIntent);
                    finish();

                }
            }

        }

        // Each error callback only shows a toast and keeps the user on this screen.
        @Override
        public void noInfos(Context context, String methodName) {
            Toast.makeText(TableUpdate_Map.this, R.string.noInfos,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void netWorkError(Context context, String methodName) {
            Toast.makeText(TableUpdate_Map.this, R.string.netWorkError,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void getDataError(Context context, String methodName) {
            Toast.makeText(TableUpdate_Map.this, R.string.getDataError,
                    Toast.LENGTH_SHORT).show();
        }

    };

}
