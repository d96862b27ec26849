/*
 * Screen where the user picks a location: it lists the addresses saved on the server for the
 * current city and appends POI keyword search results in that city to the same list. Both result
 * paths write into the shared arraylist, which the adapter holds by reference, so a refresh only
 * needs notifyDataSetChanged. Choosing an entry, or the user's own position, saves it through
 * "saveScAddr" and then tiaozhuan opens DataListPage and finishes this screen. Callers must set
 * the lon and lat fields before calling tiaozhuan, because it forwards those fields rather than
 * taking them as arguments. A long press deletes an entry locally, and also on the server when it
 * came from there.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.gs.model.AddModel;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.SouBaoDBManager;
import com.gs.util.UtilTool;
import com.gs.util.VisitSQL;
import com.gs.view.MyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选取地点页面
 **/
public class SearchPoint extends Activity {
    private EditText searchText;
    private Button searchBtn;
    private ListView searchList;
    private TextView tv_hengxian;
    private TextView tv_payment;
    private TextView tv_wxts;
    private RelativeLayout checklocation;
    private TextView myself;
    // 百度地图对象
    private BaiduMap mBaiduMap = null;
    private MapView mapView;
    private MyDialog is_pay_ment;
    /**
     * Backing list for the adapter. Server rows and POI results are appended here in arrival order
     * and are never cleared, so repeated searches keep adding to the list.
     */
    private List<AddModel> arraylist = new ArrayList<AddModel>();
    /**
     * City passed to every POI city search. It comes from the starting intent's "city_name" extra.
     */
    private String city_name = "";
    /**
     * Preferences file "localCity". Its "shiId" entry holds the city id currently in use and is
     * rewritten when the user agrees to switch city.
     */
    private SharedPreferences sp;
    private PoiSearch mPoiSearch = null;
    private Button payment_cannel;
    private Button payment_yes;
    /**
     * City id read from preferences in onCreate. It is used for the saved-address query and is
     * stamped on every POI result.
     */
    private String shiId = "";
    private String dept_id = "";
    /**
     * Replaced with a fresh instance and re-initialised on every jump to the data list page.
     */
    public static VisitSQL visitSQL;
    private WebServicesMap servicesParameters;
    private String lon = "";
    private String lat = "";
    private String layerCode = "";
    /**
     * Default coordinates; onCreate overwrites both with the values stored under "G_latitude" and
     * "G_longitude".
     */
    public static String G_latitude = "39.91521";
    private String index = "";
    private String city_location = "";
    private String shi_location = "";
    public String G_longitude = "116.403876";
    public String G_address = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_point);
        MapApps.addActivity(this);
        mapView = (MapView) findViewById(R.id.map_View);
        searchText = (EditText) findViewById(R.id.searchText);
        searchBtn = (Button) findViewById(R.id.searchBtn);
        searchList = (ListView) findViewById(R.id.searchList);

        // One dialog instance serves every row's delete prompt. Its buttons get new listeners on
        // each long press, so they always act on the row pressed last.
        is_pay_ment = MyDialog.createDialog(this, R.layout.is_pay_ment);
        payment_cannel = (Button) is_pay_ment.findViewById(R.id.pay_cannel);
        payment_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);
        tv_payment = (TextView) is_pay_ment
                .findViewById(R.id.tv_payment);
        tv_wxts = (TextView) is_pay_ment
                .findViewById(R.id.tv_wxts);
        tv_hengxian = (TextView) is_pay_ment
                .findViewById(R.id.tv_hengxian);
        mapView = (MapView) findViewById(R.id.map_View);
        // 获取地图控制器
        mBaiduMap = mapView.getMap();
        // The POI search object must be destroyed in onDestroy; results arrive through
        // poiListener.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

        sp = getSharedPreferences("localCity", Context.MODE_PRIVATE);
        shiId = sp.getString("shiId", "");
        city_name = getIntent().getStringExtra("city_name");
        searchText.setText(getIntent().getStringExtra("LOCATION"));
        dept_id = UtilTool.getUserStr(SearchPoint.this, "DEPT_ID");
        checklocation = (RelativeLayout)findViewById(R.id.checklocation);
        myself = (TextView)findViewById(R.id.myself);
        // Position and address stored elsewhere in the app. G_address decides what the
        // own-position row shows on first tap.
        G_longitude = UtilTool.getString(this, "G_longitude");
        G_latitude = UtilTool.getString(this, "G_latitude");
        G_address = UtilTool.getString(this, "G_address");
        checklocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the row shows a placeholder or error text, a tap only tries to fill in the
                // stored address. Only a second tap, once a real address is shown, saves it and
                // moves on.
                if("网络不给力！请稍后尝试！".equals(myself.getText().toString()) ||
                        "点击确定自己的位置".equals(myself.getText().toString()) ||
                        "".equals(myself.getText())){
                    if(G_address != null && !"".equals(G_address.trim())){
                        myself.setText(G_address);
                    }else{
                        myself.setText("网络不给力！请稍后尝试！");
                    }
                }else{
                    // Resolves the city id of the user's current position into shi_location before
                    // it is compared with the selected city.
                    getId();
                    // 获取当前地名和坐标,并保存
                    final String name = myself.getText().toString();
                    lon = G_longitude;
                    lat = G_latitude;
                    // When the position lies in the selected city, the address is saved and the
                    // list opens at once. Otherwise the user must first choose which city to use.
                    if(shiId.equals(shi_location)){
                        getInfos(shiId, name, lon, lat, dept_id);
                        tiaozhuan(shiId);
                    }else{
                        AlertDialog xiugai_alterDialog = new AlertDialog.Builder(SearchPoint.this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("确认")
                                .setMessage("是否切换城市？")
                                .setPositiveButton("确认",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // On confirm, the position's city becomes the stored city.
                                        // The address is then saved under that city and the list
                                        // opens for it.
                                        sp.edit().putString("shiId", shi_location).commit();
                                        getInfos(shi_location, name, lon, lat, dept_id);
                                        tiaozhuan(shi_location);
                                    }
                                })
                                .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getInfos(shiId, name, lon, lat, dept_id);
                                        tiaozhuan(shiId);
                                    }
                                }).create();
                        xiugai_alterDialog.show();
                    }
                }
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                UtilTool.hiddeSoftInput(SearchPoint.this, searchBtn);
                // The search is limited to city_name with up to 10 results per page. Results are
                // appended to the current list rather than replacing it.
                mPoiSearch.searchInCity(new PoiCitySearchOption().city(city_name)
                        .keyword(searchText.getText().toString()).pageCapacity(10));
            }
        });
        // Starts the asynchronous load of the addresses saved for this department and city. The
        // rows appear later through wsh.
        getInfo(shiId, dept_id);
        // When the caller supplied a non-empty "LOCATION", the same text already shown in the box
        // is searched automatically.
        if(getIntent().getStringExtra("LOCATION") != null && !"".equals(getIntent().getStringExtra("LOCATION"))){
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(city_name)
                    .keyword(getIntent().getStringExtra("LOCATION").toString()).pageCapacity(10));
        }
        // The adapter is assigned only here. The wsh and poiListener callbacks call
        // adapter.change, so they depend on it being set by the time their results are delivered.
        adapter = new ListViewSelectedAdapter(this, arraylist);
        searchList.setAdapter(adapter);
    }

    /**
     * Saves an address on the server. All five values use the same key, so only their insertion
     * order tells them apart: city id, name, longitude, latitude, department id.
     */
    private synchronized void getInfos(String shiId, String vName, String vLon, String vLat, String vDeptId) {
        WebServicesMap servicesParameters = new WebServicesMap();
        servicesParameters.put("String", shiId);
        servicesParameters.put("String", vName);
        servicesParameters.put("String", vLon);
        servicesParameters.put("String", vLat);
        servicesParameters.put("String", vDeptId);
        // Without a network the request is not sent; the network prompt screen opens instead.
        if (GetNetWork.getDecideNetwork(this)) {
            new CurrencyTask("saveScAddr", servicesParameters, wsh, SearchPoint.this) {
            }.execute();
        } else {
            Intent intent2 = new Intent(this, NetworkPromptActivity.class);
            startActivity(intent2);
        }
    }

    /**
     * Queries saved addresses. The order here is department id first and then city id, the reverse
     * of getInfos.
     */
    private synchronized void getInfo(String shiId, String vDeptId) {
        WebServicesMap servicesParameters = new WebServicesMap();
        servicesParameters.put("String", vDeptId);
        servicesParameters.put("String", shiId);
        if (GetNetWork.getDecideNetwork(this)) {
            new CurrencyTask("searchScAddr", servicesParameters, wsh, this) {
            }.execute();
        } else {
            Intent intent2 = new Intent(this, NetworkPromptActivity.class);
            startActivity(intent2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放POI检索实例
        mPoiSearch.destroy();
        mapView.onDestroy();
        MapApps.removeActivity(this);
    }

    /**
     * get data!
     */
    WebServicesHandler wsh = new WebServicesHandler(this) {
        // Shared callback for all three server calls; each handler branches on the method name.
        // Only a failed "searchScAddr" shows a toast, so save and delete failures stay silent.
        @Override
        public void netWorkError(Context context, String method) {
            if ("searchScAddr".equals(method)){
                Toast.makeText(SearchPoint.this, "网络连接失败",
                        Toast.LENGTH_SHORT).show();
            }else if("saveScAddr".equals(method)){

            }
        }

        @Override
        public void successGetInfos(Context context, Map<String, Object> infoMap, String method) {
            // Every row of "connList" must carry N_DIZHIID, V_DIZHINAME, N_LONGITUDE, N_LATITUDE
            // and N_SHIID, since each value is read with toString. The server id kept in the model
            // is what a later delete sends.
            if ("searchScAddr".equals(method)){
                List<Map<String, Object>> list22 = (List<Map<String, Object>>) infoMap
                        .get("connList");
                for (int i = 0; i < list22.size(); i++) {
                    AddModel address = new AddModel();
                    Map<String, Object> map = list22.get(i);
                    String dizhiid = map.get("N_DIZHIID")
                            .toString();
                    String shiname = map
                            .get("V_DIZHINAME").toString();
                    String lon = map.get("N_LONGITUDE").toString();
                    String lat = map.get("N_LATITUDE").toString();
                    String shiId = map.get("N_SHIID").toString();
                    address.setAddress(shiname);
                    address.setId(dizhiid);
                    address.setLongitude(lon);
                    address.setLatitude(lat);
                    address.setShiId(shiId);
                    arraylist.add(address);
                    adapter.change(arraylist);
                }
            }else if("saveScAddr".equals(method)) {

            }
        }

        @Override
        public void noInfos(Context context, String method) {
            if ("searchScAddr".equals(method)){

            }else if("saveScAddr".equals(method)){

            }
        }

        @Override
        public void getDataError(Context context, String method) {
            // Shown for any method, including save and delete.
            Toast.makeText(SearchPoint.this, "数据异常，请重试",
                    Toast.LENGTH_SHORT).show();
            if ("searchScAddr".equals(method)){

            }else if("saveScAddr".equals(method)){

            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // On error, including an empty search, a toast is shown and the list keeps its current
            // rows.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> poiInfos = result.getAllPoi();
                for (PoiInfo poiInfo : poiInfos) {
                    String name = poiInfo.name;
                    // The coordinate goes from double through String to float, which keeps about
                    // seven significant digits. For example, 116.403876 comes back as roughly
                    // 116.40388.
                    float lon = Float.parseFloat(String.valueOf(poiInfo.location.longitude)) ;
                    float lat = Float.parseFloat(String.valueOf(poiInfo.location.latitude)) ;
                    AddModel address = new AddModel();
                    address.setAddress(name);
                    address.setLatitude(String.valueOf(lat));
                    address.setLongitude(String.valueOf(lon));
                    address.setShiId(shiId);
                    // "FALSE" marks a search result that exists only locally. The delete handler
                    // checks this id to skip the server call.
                    address.setId("FALSE");
                    arraylist.add(address);
                }
                // One refresh after the whole page of results has been appended.
                adapter.change(arraylist);
            } else {
                Toast.makeText(SearchPoint.this, "抱歉，未找到结果", Toast.LENGTH_LONG)
                        .show();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }
    };

    /**
     * Sends "deleteScAddr" with a saved address id. wsh has no branch for this method, so a failed
     * deletion is reported only through the generic data-error toast.
     */
    private synchronized void getInfo(final String id2) {
        WebServicesMap servicesParameters = new WebServicesMap();
        servicesParameters.put("String", id2);
        if (GetNetWork.getDecideNetwork(this)) {
            new CurrencyTask("deleteScAddr", servicesParameters, wsh, this) {
            }.execute();
        } else {
            Intent intent2 = new Intent(this, NetworkPromptActivity.class);
            startActivity(intent2);
        }
    }

    private ListViewSelectedAdapter adapter;

    // 跳转页面
    private void tiaozhuan(String vCityID) {
        // Loads category data and store data for the chosen city into local storage before the
        // list page opens.
        visitSQL = new VisitSQL();
        visitSQL.initCategoryData(this);
        visitSQL.initStoreData(vCityID, this);
        Intent intent = new Intent();
        intent.setClass(SearchPoint.this, DataListPage.class);
        // Reads the lon and lat fields, so both call paths assign them before this call. The
        // remaining extras are fixed values that put the list page into search mode.
        intent.putExtra("Longitude", lon);
        intent.putExtra("Latitude", lat);
        intent.putExtra("OP_ID", MapApps.OP_ID_value_1);
        intent.putExtra("tableName", "tbl_meishi");//数据表名
        intent.putExtra("layerCode", "A00002");
        intent.putExtra("Flag_Search", "true");
        intent.putExtra("Flag_HomePage", "true");
        intent.putExtra("home_index", "0");
        intent.putExtra("EXTRA", "extra");
        intent.putExtra("ISTRUE", "true");
        startActivity(intent);
        // Finishes this screen so that Back from the list does not return to the picker.
        SearchPoint.this.finish();
    }

    /**
     * Adapter over the same list object as arraylist. Rows removed here therefore disappear from
     * the activity's list as well.
     */
    class ListViewSelectedAdapter extends BaseAdapter {
        private List<AddModel> al;
        private LayoutInflater inflater;
        private Context context;

        public ListViewSelectedAdapter(Context context, List<AddModel> al) {
            this.al = al;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        /**
         * Swaps in the list reference and redraws. Callers pass the list they have just changed.
         */
        public void change(List<AddModel> al) {
            this.al = al;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return al.size();
        }

        @Override
        public AddModel getItem(int position) {
            return al.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("unused")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled: the holder is built once per inflated view and reused
            // through its tag.
            ViewHolder mHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.saveaddress, null);
                mHolder = new ViewHolder();
                mHolder.linear = (LinearLayout) convertView
                        .findViewById(R.id.savelinear);
                mHolder.textview = (TextView) convertView
                        .findViewById(R.id.savetext);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            mHolder.textview.setText(al.get(position).getAddress());
            mHolder.textview.setPadding(10, 10, 10, 10);
            mHolder.textview.setTextSize(20.0f);
            mHolder.textview.setTextColor(Color.BLACK);

            // A long press opens the confirmation dialog and returns true, so the row's click
            // listener does not also fire.
            mHolder.linear.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    payment_yes.setText("确定");
                    payment_cannel.setText("取消");
                    tv_payment.setText("        现在没有定到位置，是否继续定位？");
                    payment_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Entries with a server id first ask the server to delete them, then
                            // are removed locally. In every branch the entry at position is
                            // removed and the list redrawn.
                            is_pay_ment.dismiss();
                            // 判断是什么搜索
                            if("FALSE".equals(al.get(position).getId())){
                                if(al.size() == 1){
                                    al.remove(position);
                                    change(al);
                                }else if(position == al.size() - 1){
                                    // 当前删除的是最后一条数据
                                    al.remove(position);
                                    change(al);
                                }else{
                                    al.remove(position);
                                    change(al);
                                }
                            }else{
                                // The id is read before the row is removed, because removing it
                                // shifts the later rows down.
                                getInfo(al.get(position).getId().toString());
                                if(al.size() == 1){
                                    al.remove(position);
                                    change(al);
                                }else if(position == al.size() - 1){
                                    // 当前删除的是最后一条数据
                                    al.remove(position);
                                    change(al);
                                }else{
                                    al.remove(position);
                                    change(al);
                                }
                            }
                        }
                    });
                    payment_cannel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            is_pay_ment.dismiss();
                        }
                    });
                    // The dialog opens only when it is not already showing. An exception raised by
                    // show() is discarded.
                    if (is_pay_ment != null && !is_pay_ment.isShowing()) {
                        try {
                            is_pay_ment.show();
                        } catch (Exception e) {
                        }
                    }
                    // Returning true consumes the long press, so the click listener does not fire.
                    return true;
                }
            });

            // A tap saves the entry under the entry's own city id, which may differ from the
            // stored one, and then opens the list for that city.
            mHolder.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddModel slected_addModel = getItem(position);
                    String name = slected_addModel.getAddress();
                    lon = slected_addModel.getLongitude();
                    lat = slected_addModel.getLatitude();
                    String shiId = slected_addModel.getShiId();
                    // Stored as "LOCATION" so later screens can show the chosen place.
                    UtilTool.storeString(SearchPoint.this, "LOCATION", name);
                    getInfos(shiId, name, lon, lat, dept_id);
                    tiaozhuan(shiId);
                }
            });

            return convertView;
        }

        class ViewHolder {
            private LinearLayout linear;
            private TextView textview;
        }
    }

    /**
     * Sets shi_location to the id of the city named in "G_SHIID", with "北京市" as the default. The
     * local table needs at least one matching row, since the first row is read without a check.
     */
    private void getId(){
        city_location = UtilTool.getString(SearchPoint.this, "G_SHIID");
        if(city_location == null || "".equals(city_location)){
            city_location = "北京市";
        }
        // Drops the "市" suffix so a prefix match also finds stored names, e.g. "北京市" becomes "北京"
        // and matches v_shiname like '北京%'.
        String shiName = city_location.replaceAll("市", "");
        // 转义单引号，避免拼接进SQL时出错
        String sql_gg_temp = "select n_shiid from ini_shi where v_shiname like '"+shiName.replace("'", "''")+"%'";
        List ids_list = SouBaoDBManager.getAreaInfos(this, sql_gg_temp);
        shi_location = (String) ((Map) ids_list.get(0)).get("N_SHIID");
    }
}
