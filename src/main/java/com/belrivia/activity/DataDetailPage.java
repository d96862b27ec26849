/*
 * Shows the details of one record. onCreate reads the record id and type from the intent extras
 * and requests the record's values. The shared handler wsh then fetches the table structure, from
 * a cached file on external storage when one is usable and otherwise from the service, and merges
 * structure and values into items. Those items are drawn as header lines and tappable rows. The
 * edit button runs the same two-step fetch for type 20 with updateFlag set, so the structure reply
 * hands both lists to TableUpdate instead of drawing them. judge and fill share the s-fields, the
 * sb builder and direction, so judge must run for an item before fill renders it.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.DataDetailPageAdapter;
import com.gs.adapter.GoodsGalleryAdapter;
import com.gs.custom_ui.MyGallery;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.AsyncImageLoader;
import com.gs.util.FileCache;
import com.gs.util.FileCache2;
import com.gs.util.GetNetWork;
import com.gs.util.LinearLayoutForList;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataDetailPage extends Activity implements OnClickListener,OnTouchListener
 {
	/**
	 * left, right and content are reassigned for each body row drawn in successGetInfos, so they
	 * always point at the most recently inflated row; coast collects the header lines and the
	 * gallery.
	 */
	private LinearLayout left,right, mLinearLayout, coast, content;

	private LayoutInflater mInflater;
	TextView shengjia,yuanjia,yuanjia_value;
	RelativeLayout sheng_lay ;
	private AlertDialog dialog;
	/**
	 * front and imageview are likewise re-bound per body row; catelist is the record picture
	 * inside the cateshow layout.
	 */
	private ImageView catelist,front,imageview;
	private FrameLayout imagelist;
	private LinearLayoutForList linearLayoutForList;
	private TextView around, cate, hotel, sights, round, number,textView_top,textView;

	private int width;
	private int height;
	private float screenDensity;
	private Button maintop_btn_right, button_top_map;
	private RelativeLayout top_lay;

	private AsyncImageLoader asyncImageLoader;
	private String picname;
	private Bitmap defaultBmp;

	/**
	 * Set only by judge, from the item's location code: "0" gives "left", "1" gives "right". Any
	 * other code keeps the previous value, which starts as "", and in that case a plain body text
	 * view is built but never added to the row.
	 */
	private String direction = "";
	private LinearLayout backLL;
	private Button back;
	private Button login;
	/**
	 * Items merged from the table structure and the record values by DealData.getData_T_V_New;
	 * when it is empty, a toast is shown and nothing is drawn.
	 */
	private List<ItemBean> list;
	/**
	 * Parsed from the OP_ID extra; it is sent with the detail request and names the cached
	 * structure file, e.g. OPID_9 for OP_ID 9.
	 */
	private int OP_ID;
	private String FID;
	private String top_title;
	private String layerCode;
	private String tableName;
	private Bundle bundle;

	private List<Map<String, Integer>> listw = new ArrayList<Map<String, Integer>>();
	/**
	 * list_table holds the structure rows from the getTableFormation reply, and list_value holds
	 * the record rows from either detail reply.
	 */
	private List<Map<String, Object>> list_table = null;
	private List<Map<String, Object>> list_value = null;
	private String latitude = "null";
	private String longitude = "null";
	/**
	 * Per-item values copied by judge from an ItemBean (name, value, show-name code, colour, left
	 * and right attach text, bold flag, font size, seqid) and read by fill and the row loop.
	 */
	private String s0,s1,s2,s4,s5,s6,s7,s8,s9;
	private String path = "";
	private List<HashMap<String, Object>> listMap = null;
	private DataDetailPageAdapter adapter;
	/**
	 * updateFlag becomes "true" only in the getDetailInformation branch; from then on the
	 * structure reply opens TableUpdate instead of drawing the page.
	 */
	private String updateFlag = "", user_id = "";
	private String dept_id = "";
	private String n_roleid = "";
	private String sjshzt = "";
	private String shangJiaName;
	/**
	 * Read from stored user values; used as the record id of the edit request and passed on to
	 * TableUpdate as FID.
	 */
	private String lssj_qyid = "";

	private String share_path = "http://www.shop.example";
	private boolean is_collect = true;

	private Map<String, String> hasPicList = new HashMap<String, String>();
	/**
	 * Shared builder: judge and extract replace it with a fresh one, so fill appends to an empty
	 * builder only when judge ran just before it.
	 */
	private StringBuilder sb;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling it after
		// the content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenDensity = dm.density;
		width = dm.widthPixels;
		height = dm.heightPixels;
		// Registers this page with MapApps; onDestroy removes it again.
		MapApps.addActivity(this);
		mInflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		asyncImageLoader = new AsyncImageLoader();
		// defaultBmp is the placeholder that FileCache2.initPhoto shows while the record picture
		// loads.
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
				R.drawable.nopic);
		defaultBmp = bd.getBitmap();

		textView_top = (TextView) findViewById(R.id.maintop_title);
		maintop_btn_right = (Button) findViewById(R.id.maintop_myself_denglu);
		maintop_btn_right.setOnClickListener(this);
		maintop_btn_right.setText("\u4fee\u6539");

		// The intent action picks the title text; any other action, or none, leaves the title as
		// the layout defines it.
		if(intent.getAction()!=null&&intent.getAction().equals("caidan")){
			this.textView_top.setVisibility(View.VISIBLE);
			this.textView_top.setText("\u5546\u54c1\u8be6\u60c5");
		}else if(intent.getAction()!=null&&intent.getAction().equals("detial")){
			this.textView_top.setVisibility(View.VISIBLE);
			this.textView_top.setText("\u5e97\u94fa\u8be6\u60c5");
		}else if(intent.getAction()!=null&&intent.getAction().equals("qiye")){
			this.textView_top.setVisibility(View.VISIBLE);
			this.textView_top.setText("\u6211\u7684\u4f01\u4e1a");
		}


		 bundle = intent.getExtras();
		// The OP_ID extra must be decimal text, since Integer.parseInt throws
		// NumberFormatException for anything else, including null.
		OP_ID = Integer.parseInt(bundle.getString("OP_ID"));
		FID = bundle.getString("FID");
		top_title = bundle.getString("top_title");
		layerCode = bundle.getString("layerCode");
		tableName = bundle.getString("tableName");

		path = bundle.getString("picture");
		shangJiaName = bundle.getString("shangJiaName");

		// The first element is taken as the record list, which matches how this page wraps
		// list_map in a one-element list for MapLabel. If that element is not a List, the cast
		// throws, and the whole list is used instead.
		ArrayList arraylist = bundle.getParcelableArrayList("collect_list_item");
		if (arraylist != null && arraylist.size() > 0) {
			try {
				this.list_map = (List<Map<String, Object>>) arraylist.get(0);
			} catch (Exception e) {
				this.list_map = arraylist;
			}
		}

		// n_roleid and lssj_qyid feed the edit request and the edit-button rules below; sjshzt is
		// read again inside findView.
		user_id = UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		sjshzt = UtilTool.getUserStr(this, "SJSHZT");
		lssj_qyid = UtilTool.getUserStr(this, "LSSJ_QYID");

		// findView runs before the request so that button_top_map, coast and the other views exist
		// when the handler callbacks arrive.
		findView();
		// The progress indicator is shown before the request; on the no-network path it is hidden
		// at once.
		ProgressUtil.show(DataDetailPage.this, R.string.loading);
		// Each put pairs a type name with a value: the record id, the numeric type, a fixed role
		// code and 150.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", FID);
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("String", "JHXT_GISGLY");
		servicesParameters.put("Integer", 150);
		if(GetNetWork.getDecideNetwork(this)){
			// The reply comes back to wsh under the method name "getDetailInformation_souBao",
			// which selects the first branch of successGetInfos.
			new CurrencyTask("getDetailInformation_souBao",servicesParameters,wsh,this){
		 
			}.execute();
		}else{
			ProgressUtil.hide();
			Intent intente = new Intent(this, NetworkPromptActivity.class);
			startActivity(intente);
		}

	}

	/**
	 * Builds the static part of the page: the list scroll view and the cateshow block go into
	 * main_tab_container, and the record picture, the listeners and the rules for which top
	 * buttons are shown are set up.
	 */
	private void findView() {
		top_lay = (RelativeLayout) findViewById(R.id.main);
		mLinearLayout = (LinearLayout) this
				.findViewById(R.id.main_tab_container);
		// Clearing the container first keeps earlier children from staying in front of the two
		// layouts added here.
		mLinearLayout.removeAllViews();
		ScrollView linearlayout = (ScrollView) mInflater.inflate(
				R.layout.linearlayoutforlist, null);
		linearLayoutForList = (LinearLayoutForList) linearlayout
				.findViewById(R.id.linearLayoutForList);
		mLinearLayout.addView(linearlayout);

		button_top_map = (Button) findViewById(R.id.maintop_button_right);
		button_top_map.setOnClickListener(this);
		// The map button is hidden when the stored flag is "false", or when it is "true" and OP_ID
		// equals one of the two MapApps type constants; any other stored value leaves the button
		// as it is.
		if (UtilTool.getString(this, "hasPoint").equals("true")) {
			if (OP_ID == MapApps.int_OP_ID_value_9
					|| OP_ID == MapApps.int_OP_ID_value_20) {
				button_top_map.setVisibility(View.GONE);
			}
		} else if (UtilTool.getString(this, "hasPoint").equals("false")) {
			button_top_map.setVisibility(View.GONE);
		}

		ScrollView cateshow = (ScrollView) mInflater.inflate(
				R.layout.cateshow, null);
		this.imagelist = (FrameLayout)cateshow.findViewById(R.id.imagelist);
		cate = (TextView) cateshow.findViewById(R.id.cate);
		hotel = (TextView) cateshow.findViewById(R.id.hotel);
		round = (TextView) cateshow.findViewById(R.id.round);
		number = (TextView) cateshow.findViewById(R.id.number);
		sights = (TextView) cateshow.findViewById(R.id.sights);
		catelist = (ImageView) cateshow.findViewById(R.id.image);
		coast =  (LinearLayout)cateshow.findViewById(R.id.coast);

		// Only the presence of showdetailFlag matters, not its value; it also limits the header to
		// one row in the structure reply.
		if (getIntent().getStringExtra("showdetailFlag") != null)
		{
		   imagelist.setVisibility(View.GONE);
		}

		mLinearLayout.addView(cateshow);
		login = (Button) findViewById(R.id.login);
		back = (Button) findViewById(R.id.back);

		back.setOnClickListener(new SkipBackListener());
		login.setOnClickListener(new SkipLoginListener());

		cate.setOnClickListener(new SkipCateListener());
		round.setOnClickListener(new SkipRoundListener());
		hotel.setOnClickListener(new SkipHotelListener());
		sights.setOnClickListener(new SkipSightsListener());

		// A null path, "" or the literal "null" all mean the record has no picture.
		if (path != null && !"".equals(path) && !"null".equals(path)) {
			catelist.setTag(path);
			FileCache2.initPhoto(catelist, path, defaultBmp, this,asyncImageLoader);
			// A separate thread downloads the same picture and stores it through FileCache; a
			// failed download or save is ignored and does not affect the image on screen.
			final FileCache f = new FileCache();
			new Thread() {
				public void run() {
					try {
						Bitmap bm = f.getBitmapNet(path);
						if (bm != null) {
							f.savaBmpData(path, bm);
						}
					} catch (IOException e) {
					}
				}
			}.start();
		} else {
			catelist.setImageResource(R.drawable.nopic);
		}

		// Tapping the record picture closes the page.
		catelist.setOnClickListener(new SkipImageListener());

		backLL = (LinearLayout) findViewById(R.id.maintop_button_fh);
		backLL.setVisibility(View.VISIBLE);
		// The back layout uses the touch listener, which closes the page on ACTION_UP.
		backLL.setOnTouchListener(this);

		// Inflated once and shared: the seqid 65 row attaches it and fills yuanjia_value, and a
		// seqid 68 row fills shengjia inside the same view.
		sheng_lay = (RelativeLayout) mInflater.inflate(R.layout.sheng_lay, null);

		if (n_roleid != null && (n_roleid.equals("3") || n_roleid.equals("4") || n_roleid.equals("JHXT_GISGLY") || n_roleid.equals("5")
				|| n_roleid.equals("6"))) {
			if (OP_ID == MapApps.int_OP_ID_value_20) {
				maintop_btn_right.setVisibility(View.VISIBLE);
			} else
				maintop_btn_right.setVisibility(View.GONE);

		}

		// These checks run in order and each sets the same button, so the last one that applies
		// wins: the action checks below override this status check.
		if (UtilTool.getUserStr(DataDetailPage.this, "SJSHZT").equals("\u5ba1\u6838\u901a\u8fc7")) {
			maintop_btn_right.setVisibility(View.VISIBLE);
		} else {
			maintop_btn_right.setVisibility(View.GONE);
		}



		if (getIntent().getAction() != null
				&& (getIntent().getAction().equals("caidan") || getIntent().getAction().equals("detial"))) {
			maintop_btn_right.setVisibility(View.GONE);
		}

		if (getIntent().getAction() != null && getIntent().getAction().equals("qiye")) {
			maintop_btn_right.setVisibility(View.VISIBLE);
		}
	}

	private List<Map<String, Object>> list_map;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintop_myself_denglu:
			// 修改

			ProgressUtil.show(DataDetailPage.this, R.string.loading);
			// Starts the edit flow; the structure reply that follows opens TableUpdate and closes
			// this page.
			getData();

			break;
		case R.id.maintop_button_right:
			// Without a collected list item, the map shows the record this page has loaded.
			if(list_map==null){
				list_map = list_value;
			}

			ProgressUtil.show(DataDetailPage.this, R.string.loading);
			// 地图

			String type = UtilTool.getString(this, "mapType");

			Intent intentmap1 = new Intent(DataDetailPage.this,MapLabel.class);
			// list_map is wrapped as the only element of a list, the same form that onCreate
			// unwraps from collect_list_item.
			bundle = new Bundle();
			ArrayList array = new ArrayList();

			array.add(list_map);
			bundle.putParcelableArrayList("list_mapapp", array);
			bundle.putString("OP_ID", OP_ID + "");
			bundle.putString("tableName", tableName);
			bundle.putString("top_button", "false");
			intentmap1.putExtras(bundle);
			startActivity(intentmap1);

			break;
		case R.id.maintop_button_fh:
			finish();
			break;
		case R.id.item_frist_moreimage:
			Intent intent = new Intent(this, MoreImage.class);
			bundle = new Bundle();
			bundle.putString("OP_ID", OP_ID + "");
			bundle.putString("FID", FID);
			// The tapped view must carry a tag; toString on a null tag throws.
			bundle.putString("text", v.getTag().toString());
			if (adapter != null)
			{
				ArrayList array_t = new ArrayList();
				array_t.add(adapter.getString());
				array_t.add(adapter.getURL());
				bundle.putParcelableArrayList("listSmallImgUrl", array_t);
			}

			intent.putExtras(bundle);
			startActivity(intent);
			break;

		default:
			break;

		}
	}

	/**
	 * Requests the record of lssj_qyid as type "20" under the user's role. Its reply reaches the
	 * getDetailInformation branch of wsh. Being synchronized on the activity only serialises the
	 * calls; each call still starts its own task.
	 */
	private synchronized void getData() {

		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", lssj_qyid);
		servicesParameters.put("Integer", "20");
		servicesParameters.put("String", n_roleid);
		servicesParameters.put("Integer", 150);
		if (GetNetWork.getDecideNetwork(this)) {
			 
			new CurrencyTask("getDetailInformation",servicesParameters,wsh,this){}.execute();


		} else {

			Intent intenta = new Intent(this, NetworkPromptActivity.class);
			startActivity(intenta);
		}
	}

	/**
	 * Receives the replies of every CurrencyTask started here and dispatches on the method name.
	 * Every error callback hides the map button and shows a toast.
	 */
	WebServicesHandler wsh = new WebServicesHandler(this){

		@Override
		public void netWorkError(Context context, String method) {
			button_top_map.setVisibility(View.GONE);
			Toast.makeText(DataDetailPage.this, "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void getDataError(Context context, String method) {
			Toast.makeText(DataDetailPage.this, R.string.getDataError, Toast.LENGTH_SHORT).show();
			button_top_map.setVisibility(View.GONE);
			if("getDetailInformation_souBao".equals(method)){

			}else if("getTableFormation".equals(method)){

			}
		}

		@Override
		public void noInfos(Context context, String method) {
			button_top_map.setVisibility(View.GONE);
		 	Toast.makeText(DataDetailPage.this, "\u6570\u636e\u8fd4\u56de\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void successGetInfos(Context context,
									Map<String, Object> connMap, String methodName) {
			if ("getDetailInformation_souBao".equals(methodName)) {// 通过服务类型和各项数据查询出所有的该数据的数据详细信息
                isHide =false;
                // These values are later merged with the structure and used for the gallery
                // pictures.
                list_value = (List<Map<String, Object>>) connMap.get("connList");

				//请求地图表结构的数据
				WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("Integer", OP_ID);
				servicesParameters.put("String", "JHXT_GISGLY");

				// The structure request reads the cached file first and asks the service only when
				// the file is missing or its content is unusable.
				new CurrencyTask("getTableFormation",servicesParameters,wsh,DataDetailPage.this){

					@Override
					protected Map<String, Object> doInBackground(Void... params) {

						// 先判断文件是否存在，如果不存在再请求网络。
						String fileName = "OPID_" + OP_ID;
						TableVersionUtil vUtil = new TableVersionUtil();
						// 1.先判断存储卡是否可用
						String SDCardRoot = null;

						if (SDCardUtil.checkSDCardPresent()) {

							SDCardRoot = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath();

						}

						// 存储卡
						File XMLFile = new File(SDCardRoot
								+ MapApps.SD_DOWNLOAD_DATA + fileName);

						// The cache path is the card root, then MapApps.SD_DOWNLOAD_DATA, then
						// OPID_<OP_ID>. If the file exists but the card checks fail, neither
						// branch runs and currencyMap is returned as it stands.
						String tblStr_xml = null;
						List<Map<String, Object>> listMaps = null;
						if (!XMLFile.exists()) {
							currencyMap = getInfos();
							if (currencyMessage.arg1 == 100001)
								return currencyMap;
						} else if (SDCardUtil.checkSDCardPresent()
								&& SDCardUtil.checkSDCardRead()) {

							try {
								tblStr_xml = vUtil.readXMLFile(fileName);
							} catch (Exception e) {
							}

							if (tblStr_xml != null) {
								// arg1 is set as soon as cached text is read, before parsing, so a
								// failed parse still goes on to the getInfos call below, which
								// resets the result.
								currencyMessage.arg1 = 100000;

								try {
									JsonService jsonService = new JsonService();
									listMaps = jsonService
											.JsontoListMaps(tblStr_xml);
								} catch (Exception e) {
								}

								// The cached result carries the keys successGetInfos reads
								// (connXML, connList) plus methodName, so the handler treats
								// cached and fetched structures alike.
								if (listMaps != null && listMaps.size() != 0) {
									currencyMap.put("connXML", tblStr_xml);
									currencyMap.put("connList", listMaps);
									currencyMap.put("methodName", "getTableFormation");
								} else {
									currencyMap = getInfos();
									if (currencyMessage.arg1 == 100001)
										return currencyMap;
								}
							} else {
								currencyMap = getInfos();
								if (currencyMessage.arg1 == 100001)
									return currencyMap;
							}
						}

						return currencyMap;
					}
				}.execute();

			} else if ("getTableFormation".equals(methodName)) {
                isHide =false;

					// connXML is the raw structure text, which is saved as the cache file for the
					// next request of this type.
					String sstrXMl = (String) connMap.get("connXML");
					TableVersionUtil vUtil = new TableVersionUtil();
					String fileName = "OPID_" + OP_ID;
					String SDCardRoot = "";
					if (SDCardUtil.checkSDCardPresent()) {
						SDCardRoot = Environment.getExternalStorageDirectory()
								.getAbsolutePath();
					}

					File file = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA
							+ fileName);
					// The file is written only when none exists yet, so later requests read it; an
					// IOException simply skips the save.
					if (!file.exists()) {
						try {
							vUtil.saveTableStr(fileName, sstrXMl);
						} catch (IOException e) {

						}
					}

					list_table = (List<Map<String, Object>>) connMap.get("connList");

					// 判断大字段
					ArrayList<ItemBean> listItemBeans = DealData
							.getData(list_table);
					for (int i = 0; i < listItemBeans.size(); i++) {
						if ("PICTURE".equals(listItemBeans.get(i).getDataType()))
							picname = listItemBeans.get(i).getEname();
					}

					// When the merged list is empty, the method returns before either the edit
					// hand-off or any drawing.
					list =  DealData.getData_T_V_New(list_table, list_value);
					if(list.size()==0){
						Toast.makeText(DataDetailPage.this, "\u6682\u65e0\u6570\u636e", Toast.LENGTH_SHORT).show();
						return;
					}

					//数据修改的方法
					if (updateFlag.equals("true")) {
						String local_file_name = null;
						Intent intent13 = new Intent(DataDetailPage.this,TableUpdate.class);
						bundle = new Bundle();
						ArrayList list_map = new ArrayList();
						//请求的数据
						list_map.add(list_value);
						//request表结构数据
						list_map.add(list_table);

						if (adapter != null) {
							list_map.add(adapter.getString());
							list_map.add(adapter.getURL());
						}

						bundle.putParcelableArrayList("list_map", list_map);
						bundle.putString("FID", lssj_qyid);
						bundle.putString("OP_ID", MapApps.OP_ID_value_20);
						bundle.putString("tableName", "ini_sjsq_qy");
						bundle.putString("layerCode", "false");
						bundle.putString("name", local_file_name);
						intent13.putExtras(bundle);

						startActivity(intent13);
						finish();
						return;
					}
					
					
					Iterator<Integer>  keys;
					// Items are grouped by table row in a TreeMap, so rows come out in ascending
					// order. Items with a null, "null", "" or "0" row each get a new row after the
					// highest one. Example: rows 1, 1 and 3 plus two unplaced items give the keys
					// 1, 3, 4 and 5.
					Map<Integer, List<ItemBean>> map = new TreeMap<Integer, List<ItemBean>>();

					List<ItemBean> noRowList = new ArrayList<ItemBean>();

					int maxRow = 0;

					for (int j = 0; j < list.size(); j++) {

						if (list.get(j).getTblrow() != null
								&& !"null".equals(list.get(j).getTblrow())
								&& !"".equals(list.get(j).getTblrow())
								&& !"0".equals(list.get(j).getTblrow())) {
							// 按照行进行分组

							int tblRow = Integer.parseInt(list.get(j).getTblrow());

							if (maxRow < tblRow) {
								maxRow = tblRow;
							}

							if (map.get(tblRow) == null) {
								List<ItemBean> list_ = new ArrayList<ItemBean>();
								list_.add(list.get(j));
								map.put(tblRow, list_);
							} else {

								List<ItemBean> list_ = map.get(tblRow);
								list_.add(list.get(j));
							}
						} else {

							noRowList.add(list.get(j));
						}

					}

					for (int j = 0; j < noRowList.size(); j++) {
						ArrayList<ItemBean> newList = new ArrayList<ItemBean>();
						newList.add(noRowList.get(j));

						maxRow++;
						map.put(maxRow, newList);
					}

					// Within each row, items are ordered by their numeric sort value: every pair
					// (k, k2) with k before k2 is swapped when k sorts higher, which ends with
					// ascending order.
					keys = map.keySet().iterator();
					while (keys.hasNext()) {
						Integer key = keys.next();
						List<ItemBean> list_ = map.get(key);

						for (int k = 0; k < list_.size() - 1; k++) {
		 
							for (int k2 = k + 1; k2 < list_.size(); k2++) {
								if (Integer.parseInt(list_.get(k).getSort()) > Integer
										.parseInt(list_.get(k2).getSort())) {

									ItemBean item1 = list_.get(k);
									ItemBean item2 = list_.get(k2);
									// The swap uses add and remove. Inserting item1 at k2 pushes
									// item2 to k2+1, which is then removed; inserting item2 at k
									// pushes item1 to k+1, which is removed. Example: [7, 3]
									// becomes [3, 7].
									list_.add(k2, item1);
									list_.remove(k2 + 1);

									list_.add(k, item2);
									list_.remove(k + 1);

								}
							}
						}
					}

					// The first rowContrl keys are drawn as header lines in coast and all later
					// keys as body rows in content; showdetailFlag cuts the header to one row and
					// lets coast span the full width.
					int rowContrl = 2;
					if (getIntent().getStringExtra("showdetailFlag") != null) {
						// 只显示第一行数据
						rowContrl = 1;

                        imagelist.setVisibility(View.GONE);
                        coast.setLayoutParams(new LinearLayout.LayoutParams(
                                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					}

					// k counts keys in ascending order and increases once per row, whether or not
					// the row drew anything.
					int k=0;
					keys = map.keySet().iterator();
					while (keys.hasNext()) {
						Integer key = keys.next();
						List<ItemBean> value = map.get(key);

						final float scale = getResources().getDisplayMetrics().density;

						if (k < rowContrl) {
							LinearLayout linear = (LinearLayout) mInflater.inflate(R.layout.detail, null);
							for (int i=0; i<value.size(); i++)
							{
								// The value of a seqid "2" item replaces shangJiaName.
								if ("2".equals(value.get(i).getSeqid()))
								{
									shangJiaName = value.get(i).getCname_value();
								}

								TextView te3 = new TextView(DataDetailPage.this);
								te3.setLayoutParams(new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
								te3.setGravity(Gravity.LEFT);

								// judge must come first: it loads the s-fields and resets sb,
								// which fill then reads and appends to.
								judge(i,value);
								fill(te3, s0, s1, s2, s4, s5, s6,s7,s8);

								// The first row is drawn larger, with extra bottom padding. At
								// density 2, the side padding is (int)(5 * 2) + 10 = 20 pixels and
								// the bottom padding is 20.
								if (k == 0)
								{
									te3.setTextSize(20);
									te3.setTextColor(Color.BLACK);
									te3.setPadding((int)(5 * scale) + 10, 2, (int)(5 * scale + 10), (int)(10 * scale));
								}
								else
								{
									te3.setPadding((int)(5 * scale) + 10, 2, (int)(5 * scale + 10), 0);
								}
								te3.setSingleLine(false);
								linear.addView(te3);
							}

							coast.addView(linear);



							// 列出商铺图
							if (getIntent().getStringExtra("showdetailFlag") != null) {
								MyGallery mGallery = new MyGallery(DataDetailPage.this);

								ArrayList<String> picUrls = new ArrayList<String>();
								String s = (String)list_value.get(0).get("PICNAME");
		      
								String picPath_big = (String)list_value.get(0).get("FORMERPICNAME");
								if (picPath_big != null)
			                    {
			                        // Big picture names are separated by "###". The limit -1 keeps
			                        // trailing empty parts, which the loop skips, so
			                        // "a.jpg###b.jpg###" yields a.jpg and b.jpg. Only the first
			                        // value row is read.
			                        String[] picArray = picPath_big.split("###", -1);
			                        for (int l=0; l<picArray.length; l++)
			                        {
			                            if (picArray[l] != null && !"".equals(picArray[l]))
			                            {
			                                picUrls.add(picArray[l]);
			                            }
			                        }
			                    }
								GoodsGalleryAdapter gga = new GoodsGalleryAdapter (DataDetailPage.this, picUrls, width, height);

								mGallery.setAdapter(gga);
								mGallery.setLayoutParams(new LinearLayout.LayoutParams(
										LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
								mGallery.setSpacing(6);
								coast.addView(mGallery);
							}
							
						}
						else
						{
							
							
							for (int i=0; i<value.size(); i++)
							{
								if ("2".equals(value.get(i).getSeqid()))
								{
									shangJiaName = value.get(i).getCname_value();
								}

								// For seqid 49 or 53, a value of "0" is replaced by a fixed
								// display string before the item is rendered.
								if((value.get(i).getSeqid().equals("49") ||value.get(i).getSeqid().equals("53")  ) &&
										value.get(i).getCname_value()!= null && !value.get(i).getCname_value().equals("null")
										&& value.get(i).getCname_value().equals("0")){
									value.get(i).setCname_value("\u5426");
								}

								judge(i,value);

								// An item is skipped when its value is null, "", "null" or a fixed
								// placeholder string, or when its seqid is "15"; in that case no
								// row is inflated for it.
								if ("\u8bf7\u9009\u62e9".equals(s1) || "".equals(s1) ||"null".equals(s1) || s1==null|| "15".equals(s9))
								{
									continue;
								}
								
								content = (LinearLayout)findViewById(R.id.content);
								// Each shown item gets its own inflated row, with its own tap
								// handler and arrow image.
								RelativeLayout rellay = (RelativeLayout)mInflater.inflate(R.layout.rellay, null);
								rellay.setPadding(10, 3, 10, 2);
								
								front = (ImageView)rellay.findViewById(R.id.front);
								left = (LinearLayout)rellay.findViewById(R.id.left);
								right = (LinearLayout)rellay.findViewById(R.id.right);
								imageview = (ImageView)rellay.findViewById(R.id.imageview);

								// 需要将原价和现价组合在一起
								String telStr="";
								
									 
									//第一个原价
									if (value.get(i).getSeqid().equals("65"))
									{
										// seqid 65 attaches the shared sheng_lay to this row's
										// left column and renders its value through fill's seqid
										// 65 path.
										yuanjia = (TextView)sheng_lay.findViewById(R.id.yuanjia);
										yuanjia_value = (TextView)sheng_lay.findViewById(R.id.yuanjia_value);
										left.addView(sheng_lay);
										
										fill(yuanjia_value, s0, s1, s2, s4, s5, s6,s7,s8);
									}
									else if (value.get(i).getSeqid().equals("68"))
									{
										// seqid 68 fills shengjia inside sheng_lay; it appears
										// where the seqid 65 item attached that layout.
										shengjia = (TextView)sheng_lay.findViewById(R.id.shengjia);
										shengjia.setVisibility(View.VISIBLE);
										fill(shengjia, s0, s1, s2, s4, s5, s6,s7,s8);
									}
									else
									{
										TextView te3 = new TextView(DataDetailPage.this);
										te3.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
										te3.setGravity(Gravity.LEFT);
										te3.setTextColor(Color.BLACK);
										te3.setPadding(5, 0, 5, 0);
										
										// Only seqid "0" may wrap; every other text stays on one
										// line and is cut with an ellipsis at the end.
										if (!"0".equals(value.get(i).getSeqid()))
										{
											te3.setSingleLine(true);
											te3.setEllipsize(TruncateAt.END);
										} 
										
										fill(te3, s0, s1, s2, s4, s5, s6,s7,s8);
										if (direction.equals("left"))
										{
											left.addView(te3);
										}
										else if (direction.equals("right"))
										{
											// A right-aligned item hides the left column and the
											// front image of its row and shows the right column.
											left.setVisibility(View.GONE);
											front.setVisibility(View.GONE);
											right.setVisibility(View.VISIBLE);
											right.addView(te3);
										}
									
									}
									
									// The arrow image stays visible only for seqids 41, 57 and 40,
									// the ones the row tap handler acts on.
									if (!"41".equals(value.get(i).getSeqid()) && !"57".equals(value.get(i).getSeqid()) && !"40".equals(value.get(i).getSeqid()))
									{
										imageview.setVisibility(View.GONE);
									}

	 

									// telStr is fresh for each item, so each row's handler sees
									// only its own "seqid:value;", e.g. "41:12345;".
									telStr += value.get(i).getSeqid() + ":" + value.get(i).getCname_value() + ";";
									click(rellay, telStr);
								 	content.addView(rellay);
							}
								
						}
						
						k++;
					}

			} else if ("getDetailInformation".equals(methodName)) {

				// updateFlag is set before the structure request, so its reply takes the edit
				// branch above.
				updateFlag = "true";
                isHide =false;

                list_value = (List<Map<String, Object>>) connMap.get("connList");

				// The edit record also becomes the list that a later map tap sends to MapLabel.
				list_map = list_value;
				WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("Integer", 20);
				servicesParameters.put("String", n_roleid);

				new CurrencyTask("getTableFormation",servicesParameters,wsh,DataDetailPage.this){

					@Override
					protected Map<String, Object> doInBackground(Void... params) {

						if (getNetConnectStatus()) {
							// 表示网络可用

							// 先判断文件是否存在，如果不存在再请求网络。
							String fileName = "OPID_" + 20;
							TableVersionUtil vUtil = new TableVersionUtil();
							// 1.先判断存储卡是否可用
							String SDCardRoot = null;

							if (SDCardUtil.checkSDCardPresent()) {

								SDCardRoot = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath();

							}

							// 存储卡
							File XMLFile = new File(SDCardRoot
									+ MapApps.SD_DOWNLOAD_DATA + fileName);

							String tblStr_xml = null;
							List<Map<String, Object>> listMaps = null;
							if (!XMLFile.exists()) {
								currencyMap = getInfos();
								if (currencyMessage.arg1 == 100001)
									return currencyMap;
							} else if (SDCardUtil.checkSDCardPresent()
									&& SDCardUtil.checkSDCardRead()) {

								try {
									tblStr_xml = vUtil.readXMLFile(fileName);
								} catch (Exception e) {
								}

								if (tblStr_xml != null) {
									currencyMessage.arg1 = 100000;

									try {
										JsonService jsonService = new JsonService();
										listMaps = jsonService
												.JsontoListMaps(tblStr_xml);
									} catch (Exception e) {
									}

									if (listMaps != null && listMaps.size() != 0) {
										currencyMap.put("connXML", tblStr_xml);
										currencyMap.put("connList", listMaps);
										currencyMap.put("methodName", "getTableFormation");
									} else {
										currencyMap = getInfos();
										if (currencyMessage.arg1 == 100001)
											return currencyMap;
									}
								} else {
									currencyMap = getInfos();
									if (currencyMessage.arg1 == 100001)
										return currencyMap;
								}
							}

						} else {
							return createDefaultMap();
						}
						return currencyMap;
					}
				}.execute();

			}
		}
	};

	/**
	 * Opens the login page; the back and image listeners below just close this page.
	 */
	class SkipLoginListener implements OnClickListener {
		public void onClick(View v) {
			Intent intentlogin = new Intent(DataDetailPage.this, Login.class);
			startActivity(intentlogin);
		}
	}

	class SkipImageListener implements OnClickListener {
		public void onClick(View v) {

			finish();
		}
	}

	class SkipCateListener implements OnClickListener {
		public void onClick(View v) {

		}
	}

	class SkipRoundListener implements OnClickListener {
		public void onClick(View v) {

		}
	}

	class SkipHotelListener implements OnClickListener {
		public void onClick(View v) {

		}
	}

	class SkipSightsListener implements OnClickListener {
		public void onClick(View v) {

		}
	}

	class SkipBackListener implements OnClickListener {
		public void onClick(View v) {

			finish();
		}
	}

	// 监听Menu菜单按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press closes the page and the menu key is swallowed; both return true,
		// while every other key goes to the default handling.
		boolean onKeyDown = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		} else if (keyCode == event.KEYCODE_MENU) {

		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	class SkipShareListener implements OnClickListener {
		public void onClick(View v) {

		}
	}

	/**
	 * 获取网络
	 */
	public String getDecideNetwork() {
		// Returns "gprswin" when either Wi-Fi or mobile data is connected, and "gprsfail"
		// otherwise; Wi-Fi is checked first.
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		State wiffi = connManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		String gprsnetwork = "";
		// 如果WiFi网络可用
		if (State.CONNECTED == wiffi) {
			String gprs = "gprswin";
			gprsnetwork += gprs;
		} else {
			State mobile = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).getState();
			if (State.CONNECTED == mobile) {
				String gprs = "gprswin";
				gprsnetwork += gprs;
			} else {
				String gprs = "gprsfail";
				gprsnetwork += gprs;
			}

		}
		return gprsnetwork;
	}

	// 打电话
	private void extract(final String str) {

		// split takes a regular expression; the separators passed in by click have no special
		// meaning in a regex, so each one splits literally.
		String[] hisArray = telnumber.split(str);

		final CharSequence[] items = new CharSequence[hisArray.length];
		for (int i = 0; i < hisArray.length; i++) {
			sb = new StringBuilder();
			// Each dialog entry is a fixed prefix followed by one number; the tap handler later
			// strips everything that is not a digit.
			items[i] = sb.append("\u62e8\u6253\u7535\u8bdd\uff1a").append(hisArray[i]).toString();
		}

		dialog = new AlertDialog.Builder(this)
				.setTitle("\u5546\u5bb6\u7535\u8bdd")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						String s = items[item].toString();
						// Removing every character outside 0-9 leaves only the digits, so a "+" or
						// "-" in the number is dropped before dialing.
						String regEx = "[^0-9]";
						Pattern p = Pattern.compile(regEx);
						Matcher m = p.matcher(s);
						String num = m.replaceAll("").trim().toString();

						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + num));
						startActivity(intent);
					}
				}).setNegativeButton("\u53d6\u6d88", null).create();
		dialog.show();

	}

	private String telnumber;

	/**
	 * It returns true for every view, so touches on any view using this listener are consumed and
	 * not turned into clicks.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {

		case R.id.maintop_button_fh:

			if (event.getAction() == MotionEvent.ACTION_UP) {
				finish();
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

			}

			break;

		}

		return true;
	}


	@Override
	protected void onDestroy() {

		super.onDestroy();

		MapApps.removeActivity(this);

	}

	/**
	 * Copies the fields of item i into the shared s-fields, resets sb for the following fill, and
	 * updates direction from the location code; s3 is used only for that update.
	 */
	private void judge(int i, List<ItemBean> value)
	{
		sb = new StringBuilder();
		ItemBean item=value.get(i);


							s0=item.getCname();
		      s1=item.getCname_value();
		      s2=item.getTblisshowcolunmname();
		      String s3=item.getTbllocation();
		      s4=item.getColumnColor();
		      s5=item.getLeftAttachInfo();
		      s6=item.getRightAttachInfo();
		      s7=item.getIsBold();
		      s8=item.getFontSize();
		      s9=item.getSeqid();
		if ("0".equals(s3))
		{
			direction = "left";
		}
		else if ("1".equals(s3))
		{
			direction = "right";
		}
		
	}
	/**
	 * Builds the display text from value s1, name s0 and attach texts s5/s6, then applies colour,
	 * bold and size. With s2 "1", s0 "Tel", s1 "123" and empty attach texts, the result is
	 * "Tel:123"; with s5 present, the colon is left out.
	 */
	private void fill(TextView textview, String s0, String s1, String s2, String s4, String s5, String s6,String s7,String s8)
	{
		String s = "";
		
		// If the name or value is empty or "null", or the value is the placeholder, s stays "" and
		// the view's text is not changed.
		if (!"".equals(s1) && !"".equals(s0) && !"null".equals(s1) && !"\u8bf7\u9009\u62e9".equals(s1) && !"null".equals(s0))
		{
			if ("0".equals(s2))
			{
				if ("".equals(s5) && "".equals(s6))
				{
					s = sb.append(s1).toString();
				}
				else if ("".equals(s5) && !"".equals(s6))
				{
					s = sb.append(s1).append(s6).toString();
				}
				else if (!"".equals(s5) && "".equals(s6))
				{
					s = sb.append(s5).append(s1).toString();
				}
				else if (!"".equals(s5) && !"".equals(s6))
				{
					s = sb.append(s5).append(s1).append(s6).toString();
				}
			}
			else if ("1".equals(s2))
			{
				if ("".equals(s5) && "".equals(s6))
				{
					s = sb.append(s0).append(":").append(s1).toString();
				}
				else if ("".equals(s5) && !"".equals(s6))
				{
					s = sb.append(s0).append(":").append(s1).append(s6).toString();
				}
				else if (!"".equals(s5) && "".equals(s6))
				{
					s = sb.append(s0).append(s5).append(s1).toString();
				}
				else if (!"".equals(s5) && !"".equals(s6))
				{
					s = sb.append(s0).append(s5).append(s1).append(s6).toString();
				}
			}
		}


      if (s != null  && !"".equals(s))
      {
	      // s9 is the field judge set, not a parameter, so the seqid comes from the last judge
	      // call.
	      if (s9.equals("65")){
				// For seqid 65 only the part after the first ":" is shown, when fill built
				// "name:value" (s2 "1" with no left attach text); other texts are shown whole.
				textview.setText(s.substring(s.indexOf(":") + 1));
				textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				// Colour, bold and size go to the 原价 label; a header row has none, so its own text.
				TextView label = yuanjia != null ? yuanjia : textview;
				
				if (!"null".equals(s4) && s4!=null)
				{
						// Colours are six hex digits with "ff" prepended for full opacity:
						// "FF0000" becomes 0xFFFF0000, and intValue keeps the low 32 bits, giving
						// opaque red.
						int bigint = new BigInteger("ff" + s4,16).intValue();
				
						label.setTextColor(bigint);
				}
					
				//设置是否加粗
				TextPaint tp = label.getPaint();
				if("0".equals(s7)){
					tp.setFakeBoldText(false);
				}else if("1".equals(s7)){
					tp.setFakeBoldText(true);
				}
				//设置字体大小
				if(!"null".equals(s8) && s8!=null){
					// Here the size is used as given, e.g. "14.5" stays 14.5; the other path below
					// truncates it to 14.
					label.setTextSize(Float.parseFloat(s8));
				}
			}else{
				textview.setText(s);
				//设置字体颜色
				if (!"null".equals(s4) && s4!=null)
				{
						int bigint = new BigInteger("ff" + s4,16).intValue();
						textview.setTextColor(bigint);
						
				}
				//设置是否加粗
				TextPaint tp = textview.getPaint();
				if("0".equals(s7)){
					tp.setFakeBoldText(false);
				}else if("1".equals(s7)){
					tp.setFakeBoldText(true);
				}
				//设置字体大小
				if(!"null".equals(s8) && s8!=null){
					textview.setTextSize((int)Float.parseFloat(s8));
				}
			}
      }

	}
	
	/**
	 * Attaches a tap handler that parses "seqid:value;" entries. Seqid 41 or 57 dials the value,
	 * splitting it into a choice dialog when it contains a separator, and seqid 40 opens MapLabel
	 * with list_map.
	 */
	private void click(RelativeLayout layout,final String s)
	{
		final String[] item=s.split(";");
		layout.setOnClickListener(new OnClickListener()
		{
			
			
			
			@Override
			public void onClick(View v)
			{
				for (int i=0; i<item.length; i++)
				{
					if ("41".equals(item[i].split(":")[0]+"") || "57".equals(item[i].split(":")[0]+""))
					{
						// Only the text between the first and second colon is taken as the number.
						telnumber = item[i].trim().split(":", -1)[1];

						// Separators are tried in a fixed order: space, colon, semicolon, comma,
						// then one more character; the first one found is used for the split, and
						// a value with none of them is dialed directly.
						if (telnumber.contains(" "))
						{
							extract(" ");
						}
						else if (telnumber.contains(":"))
						{
							extract(":");
						}
						else if (telnumber.contains(";"))
						{
							extract(";");
						}
						else if (telnumber.contains(","))
						{
							extract(",");
						}
						else if (telnumber.contains("\u3001"))//商家电话中间可能会出现这个字符
						{
							extract("\u3001");
						}
						else
						{
							
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri
									.parse("tel:" + telnumber));
							startActivity(intent);
						}
					}

					// A seqid 40 row opens the same map view as the top map button, in the same
					// one-element wrapped form.
					if ("40".equals(item[i].split(":")[0]+""))
					{

						ProgressUtil.show(DataDetailPage.this, R.string.loading);
						String type = UtilTool.getString(DataDetailPage.this, "mapType");

						Intent intentmap1 = new Intent(DataDetailPage.this,MapLabel.class);
						bundle = new Bundle();
						ArrayList array = new ArrayList();

						array.add(list_map);
						bundle.putParcelableArrayList("list_mapapp", array);
						bundle.putString("OP_ID", OP_ID + "");
						bundle.putString("tableName", tableName);
						bundle.putString("top_button", "false");
						intentmap1.putExtras(bundle);
						startActivity(intentmap1);

					}
				}
			}
		});
	}

	
	


}
