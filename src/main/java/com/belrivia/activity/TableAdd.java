/*
 * Loads a server-defined field layout for the operation ID it is given, builds the entry form from
 * it, collects the user's input and images, and saves the result as a new record. The layout comes
 * from a cached file on external storage or from the getTableFormation call. Every result returns
 * through handler_tbl, which branches on the method name. The form's rows are paired by position
 * with listItemBeans, so code that reads a row at index i reads the bean at index i as well. A
 * save runs getRefer, which validates the form, builds an insert statement (writing a local copy
 * when the database type is oracle or mysql) and submits it with image uploads in a CurrencyTask;
 * the outcome then decides which screen opens next.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.baidu.location.BDLocation;
import com.gs.adapter.ImgAdapter;
import com.gs.adapter.TextAdapter3;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.BitmapCache;
import com.gs.util.DBManager;
import com.gs.util.DateFormateUtil;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.MenuManager;
import com.gs.util.MyTable_Register;
import com.gs.util.ProgressUtil;
import com.gs.util.Rotate_utils;
import com.gs.util.SDCardUtil;
import com.gs.util.StrUtils;
import com.gs.util.T;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;
import com.gs.util.Variable;
import com.gs.view.MyDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//新增表格
/**
 * Form screen that builds an entry table from a server-supplied field layout, fills location and
 * region defaults, and routes to the next screen after a save. All row lookups pair child i of
 * tableLayout with listItemBeans.get(i), so rows must be added in the same order as the beans.
 *
 * Form screen for adding a record to a dynamic table; it listens for clicks, spinner selections
 * and touches on the views it builds.
 */
public class TableAdd extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnTouchListener {
	/**
	 * Method name for the cascading-dropdown request; handler_tbl matches the same literal
	 * "getDownListInfo" in its success, empty and network-error branches, so the two must stay
	 * equal.
	 */
	private static final String GET_DOWN_LIST_INFO = "getDownListInfo";
	/**
	 * Read by getIssue during save: when issuep is true and both are non-null, an empty text in
	 * either one blocks the save; when either is null the check passes.
	 */
	public static EditText We1;
	public static EditText We2;
	// 选择时的时间
	private static String chooseTime = "";
	//定位经纬度
	private Intent intent;
	/**
	 * Button that the date dialog callback writes into via updateDisplay; set by the click
	 * handlers just before a picker dialog is shown.
	 */
	private Button btn_text;
	/** 服务播出类型 */
	public int bsService=0;
	/**
	 * btn1 to btn4 keep the last business-hour spinner touched in onTouch; spinner_downlist is the
	 * cascading dropdown last released in onTouch and is the target of every getDownListInfo
	 * result.
	 */
	private Spinner btn1, btn2, btn3, btn4, spinner_downlist;
	// 返回的经纬度信息
	private String latitude="";
	/**
	 * Coordinates are kept as text and are refreshed from the SHARE_ip_info preferences before
	 * use; an empty string means no position is known.
	 */
	private String longitude="";
	private LayoutInflater mInflater;
	/** 营业时间下拉列表控件 */
	private Spinner spinner1, spinner2, spinner3, spinner4, tableLayout_spinner;

	/**
	 * Opened in onStart; the oracle statement builder writes the last values entered for each
	 * field into these preferences, so that builder must not run before onStart.
	 */
	private SharedPreferences settings;

	/**
	 * Each child row is matched by position with listItemBeans; child 1 of a row is the input view
	 * (EditText, Button or a LinearLayout that wraps a Spinner).
	 */
	private TableLayout tableLayout;
	private EditText tableLayout_et;
	private TextView tableLayout_tv,tv_wxts,tv_hengxian,tv_payment;
	private TextView textView_map;
	private String title_bstype;
	private LinearLayout layout_map_register;
	private TableRow tableRow_style;
	private Map<String, Object> maps;
	private List<Map<String, Object>> list, list_table;
	/**
	 * Built from list_table by DealData.getData. getIsNull_tableLayout may remove its first
	 * element when that element's seqid is "1".
	 */
	private List<ItemBean> listItemBeans;
	private Date date1;
	private Date date2;
	private Date date3;
	private Date date4;
	// 日历控件对应的年，月，日
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private int mSecond;
	String ival = "false";
	/**
	 * 普查点的OPID（pk）；
	 */
	private int OP_ID = 0;
	/**
	 * OP_ID_PK is taken from the launching intent and only forwarded to GoodsShow2 after a save.
	 */
	private String OP_ID_PK="";
	// 表名
	private String TBL_NAME = null;
	/**
	 * Statement built by getRefer on the latest save attempt and sent as the insert parameter.
	 */
	private String insert_sql = "";
	//新增获取地址省市区的代码(分别对应的代码xx;yy;zz)
	//详细地址信息
	private String address = "";
	/**
	 * 省、市、县 数组
	 */
	private String[] address_ssx = new String[3];

	/**
	 * 下拉筛选条件
	 */
	//下拉树的内容
	// 下拉数据list
	// 下拉数据列表值
	private List<Map<String, Object>> list_downlist = null;
	/**
	 * Items for the dropdown being opened, read from the spinner's tag_ssDownFirst tag or replaced
	 * by the T.getChoice() placeholder list.
	 */
	private List<Map<String, Object>> listItems_downlist = null;
	/**
	 * getRefer refuses to save when this holds exactly two entries and the second one is one of
	 * its two error texts.
	 */
	private List<String> listItems = new ArrayList<String>();
	/**
	 * Static so the static getIsNull_tableLayout can check them; filled from the four
	 * business-hour spinners, or copied from TableUpdate when validation runs in update mode.
	 */
	private static String selectedItem1, selectedItem2, selectedItem3, selectedItem4;
	/**
	 * Adapter rebuilt on each dropdown touch; the handler later swaps its items for the server or
	 * cached list and reattaches it to spinner_downlist.
	 */
	private TextAdapter3 textAdapter_downlist3;
	/** 表示播放开始的小时、分钟 */
	/**开始时间的时*/
	/**开始时间的分*/
	private int hour1 = 9, minute1 = 0;
	/** 表示播放结束的小时、分钟 */
	private int hour2 = 14, minute2 = 30;

	/** 表示播放开始的小时、分钟 */
	private int hour3 = 16, minute3 = 30;
	/** 表示播放结束的小时、分钟 */
	private int hour4 = 21, minute4 = 30;

	/**
	 * Keyed by the row's sort value; hold the province, city and district codes taken from the
	 * stored ssx_code triple when the region rows are filled.
	 */
	public Map<String, String> pCode = new HashMap<String, String>();
	public Map<String, String> cCode = new HashMap<String, String>();
	public Map<String, String> xCode = new HashMap<String, String>();

	/**
	 * Row index of the field being edited, read from the tag_first tag of an ancestor view; shared
	 * by the time picker, dropdown touch and selection handlers.
	 */
	private int index = -1;
	// 隐患登记中，父类层
	private String layerCode = "";
	// 判断是否填入关键性数据
	public static boolean issuep = true;
	/**
	 * Ename of the last PICTURE field in the layout; used as the picture field name for uploads
	 * and as a value in the local-save preferences.
	 */
	private String pic_NAME = null;
	/**
	 * Record key chosen during the save task (r_flag1); the text "false" means no record key is
	 * available.
	 */
	private String fid = "0";
	private String type = "";

	//图片展示控件
	private LinearLayout layout_img;

	// 保存在当前路径下的照片
	private List<String> list_imgUrl = null;
	private List<String> list_imgUrl_add = null;
	/**
	 * Paths of the JPEG copies written by createRotateLocalPictures; joined with ";" into the
	 * imgURL preference entry of the local record.
	 */
	private List<String> list_imgUrl_rotate_local = null;

	private Gallery gallery = null;
	private Gallery imgFailGallery = null;
	private TextView tv_gallery = null;
	private TextView tv_imgFail = null;

	private RadioGroup radioGroup_gallery = null;

	private ImgAdapter imgAdapter = null;
	private ImgAdapter imgFailAdapter = null;

	/**
	 * Bitmap being rotated by the rotate buttons; replaced by each rotation before it is written
	 * back to the tags and cache.
	 */
	private Bitmap fitBitMap = null;

	//行政区域
	private String province = null;
	private String city = null;
	private String district = null;

	/**保存导入失败的图像url*/
	public static List<String> img_fail = new ArrayList<String>();
	private LinearLayout imgLayout;
	private LinearLayout imgFailLayout;
	private Dialog imgFailDialog = null;
	/** 播出时间选择框 */
	private Dialog timeShowDialog = null;

	private LinearLayout linearLayout;

	private Button btn_map = null;

	// 日期，时间选择
	private Button currency_btn = null;

	/**
	 * 数据库中只存储了文件的名字 ；图像要存在系统的图像库中，这里是图像的绝对路径，加载图像用
	 */
	//指定图片地址（来自拍照）
	private String local_file_name = null;

	private String AncryptArgument = "ENCRYPT_ARGUMENT_PLACEHOLDER";
	/** 用于存储从本地添加的图片，用于和网络拉到的图片数量相加 */
	private ArrayList<String> list_img_local_add = null;

	//离线展现下拉树表示字段
	private int listfieldnetWork = 0;

	/**
	 * Layout rows parsed from the cached file in onCreate; netWorkError reuses them to rebuild
	 * listItemBeans when a dropdown request fails.
	 */
	private List<Map<String, Object>> listMaps_network = null;

	/**
	 * Relation field and parent key of the last dropdown request, kept so the offline fallback can
	 * ask MenuManager for the same list.
	 */
	private String y1 = "";
	private String y2 = "";

	/**
	 * Set on ACTION_DOWN and cleared on ACTION_MOVE over a dropdown; nothing else in this class
	 * reads it.
	 */
	private boolean onTouchFlag = false;

	private Button button_top_save = null;

	public static String G_longitude_old = "";
	public static String G_latitude_old = "";
	/**
	 * Name of the local record file, "OPID_<op>_<seqid 2 value>_<count>", set by the oracle
	 * builder; the save task uses it to look up that record in the TL_LOCAL preferences, so the
	 * builder must run first.
	 */
	private String name_loacl = "";

	//保存自建联表主键值（老主键值）
	String val1 = null;
	//自建联修改后的表的表主键值（新主建值）（当表为分支表时不用该值）
	String val2 = null;
	//保存自建联返回成功后的老主建值
	String val3 = null;
	//保存自建联返回成功后修改后的表的主键值（当表为分支表时不用该值）
	String val4 = null;
	//保存自建联返回成功后找的表的FIIELD_ID
	//其他带入参数
	int val5 = 0;
	String field = "";
	String issue = "";
	/** 单选框对象 */
	private MyDialog ll_img_dialog_new;

	/**
	 * Confirmation dialog created once in onCreate; onClick rebinds its yes and cancel listeners
	 * on every save press.
	 */
	private MyDialog is_pay_ment;
	private Button payment_cannel;
	private Button payment_yes;
	private EditText e1 = null;
	private EditText e2 = null;
	/**
	 * Set to "true" when the layout was loaded from the cache or fetched online, "false"
	 * otherwise.
	 */
	public String upo = "false";
	//是否继承
	private String flag_inhert;
	/**
	 * 从哪个表中获取的数据
	 */
	private String databaseType = "";
	private BaiduServiceUtil baiduServiceUtil;
	private Bitmap bm = null;
	/**
	 * 保存图片的分类编码信息
	 */
	//类别ID
	private String CATEGORY = "";
	//类别名称
	private String CATEGORY_NAME = "";
	/**
	 * 当前点击的图片tv显示的信息的前缀
	 */
	//记录用户当前点击的图片
	private String currentClickPicName = "图片";
	//***图片布局-----***//
	private LinearLayout currentShowPicGallery = null;
	/**
	 * Each entry pairs one picture row's image list ("imgUrl") with that row's picture field name
	 * ("picName"); the oracle save task uploads images row by row from it.
	 */
	private List<HashMap<String, Object>> insertPicList = new ArrayList<HashMap<String, Object>>();
	/**
	 * 跳转的标志
	 */
	private String flag_str = "";
	/**
	 * City, county and hot-area IDs plus the seqid 2 text, filled while the oracle statement is
	 * built and sent as trailing parameters of insertEntitySql_SouBao.
	 */
	private String city_idString = "";
	private String rmsqId = "";
	private String xian_idString = "";
	private String msStr = "";
	private String user_id = "";
	private String dept_id = "";
	private String n_roleid = "";
	private String user_name = "";
	private String FID = "";
	/**
	 * Last chosen index in each business-hour spinner. In the list initSpinnertime builds, index k
	 * is (k-1)×30 minutes after 0:00, so the defaults 19, 30, 34 and 44 match 9:00, 14:30, 16:30
	 * and 21:30, the same as the hour and minute defaults.
	 */
	private int position1 = 19;
	private int position2 = 30;
	private int position3 = 34;
	private int position4 = 44;

/**
 * Receives the paths picked by the camera screen or the gallery (both send FLAG_IMAGE_INSERT) and
 * merges them into the image list kept as the tag of currentShowPicGallery, the picture row last
 * clicked.
 */
private BroadcastReceiver myReceiver_img = new BroadcastReceiver() {
	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("FLAG_IMAGE_INSERT".equals(intent.getAction())) {
			List<String> mImgUrl = intent
					.getStringArrayListExtra("FLAG_IMAGE_INSERT");
			if (currentShowPicGallery == null) {
				Toast.makeText(TableAdd.this, "选取图片失败，请您稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
			else {
				// 取得已选图片列表
				List<String> hasPicUrl = (List<String>) currentShowPicGallery.getTag();
				if (hasPicUrl == null) {
					hasPicUrl = mImgUrl;
					if (currentShowPicGallery != null) {
						currentShowPicGallery.setTag(hasPicUrl);
					}
				}
				else {
					// Only the first incoming path is checked for a duplicate; on a match nothing
					// is added and the gallery is left as it was.
					if (hasPicUrl.contains(mImgUrl.get(0))) {
						Toast.makeText(TableAdd.this, "此图片已选择",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						// New paths go to the front, so the latest pick shows first in the
						// gallery.
						hasPicUrl.addAll(0, mImgUrl);
						if (currentShowPicGallery != null) {
							currentShowPicGallery.setTag(hasPicUrl);
						}
					}
				}
				if (currentShowPicGallery != null) {
					if (hasPicUrl != null && hasPicUrl.size() != 0) {
						currentShowPicGallery.setVisibility(View.VISIBLE);
					}
					Gallery gallery = (Gallery) currentShowPicGallery
							.findViewById(R.id.pub_gallery_gallery);
					if (mImgUrl != null) {
						if (MapApps.MOST_NUM < mImgUrl.size()) {
							mImgUrl.subList(0, MapApps.MOST_NUM);
						}
						ImgAdapter imgAdapter = new ImgAdapter(
								TableAdd.this,
								hasPicUrl,
								currentShowPicGallery);
						gallery.setAdapter(imgAdapter);
						TextView tv = (TextView) currentShowPicGallery
								.findViewById(R.id.pub_gallery_textview);
						tv.setText("您已选择 " + hasPicUrl.size() +" 张"
								+ currentClickPicName + MapApps.MOST);
						// Assumes the picture row sits three levels below the form's ScrollView;
						// the scroll keeps the current vertical position and sets the horizontal
						// offset to 50.
						ScrollView scrollView = (ScrollView) currentShowPicGallery
								.getParent().getParent().getParent();
						scrollView.smoothScrollTo(50,
								scrollView.getScrollY());
					}
				}
			}
		}
	}
};

	/**
	 * Reads the operation ID, table name, layer code, category and navigation flags from the
	 * intent, prepares the dialogs and the image broadcast receiver, then starts the layout load.
	 * The form is built later by handler_tbl when that load returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏头部默认标题栏
		setContentView(R.layout.registermain3);// 设置布局
		MapApps.addActivity(this);
		user_id = UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		user_name = UtilTool.getUserStr(this, "USER_NAME");
		// The confirmation dialog and its buttons are looked up once here; onClick only rebinds
		// listeners and texts on them.
		is_pay_ment = MyDialog.createDialog(this, R.layout.is_pay_ment);
		payment_cannel = (Button) is_pay_ment.findViewById(R.id.pay_cannel);
		payment_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);
		tv_payment = (TextView) is_pay_ment.findViewById(R.id.tv_payment);
		tv_wxts = (TextView) is_pay_ment.findViewById(R.id.tv_wxts);
		tv_hengxian = (TextView) is_pay_ment.findViewById(R.id.tv_hengxian);

		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("FLAG_IMAGE_INSERT");
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks or the unregister throws.
		registerReceiver(myReceiver_img, filter);

		mInflater = LayoutInflater.from(this);
		// Seeds the date and time fields used by updateDisplay and by the SQL Server date column.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		mSecond = c.get(Calendar.SECOND);
		intent = getIntent();
		// Integer.parseInt throws NumberFormatException when the OP_ID extra is missing or not
		// numeric, so callers must always pass it as decimal text.
		OP_ID = Integer.parseInt(intent.getStringExtra("OP_ID"));// 动态表单ID
		OP_ID_PK = intent.getStringExtra("OP_ID_PK");// 动态表单主键
		TBL_NAME = intent.getStringExtra("tableName");// 动态表单表名
		layerCode = intent.getStringExtra("layerCode");// 动态表单图层Code
		local_file_name = intent.getStringExtra("name");
		CATEGORY = intent.getStringExtra("CATEGORY");// 物品风貌大类ID
		CATEGORY_NAME = intent.getStringExtra("NAME");// 物品风貌大类名称
		flag_str = intent.getStringExtra("FLAG_ADD");// 物品风貌标识
		FID = intent.getStringExtra("FID_GOODS");// 物品风貌标识
		list_img_local_add = intent.getStringArrayListExtra("FLAG_IMAGE_INSERT");

		// Views must be bound before the load task starts, because its result is applied to
		// tableLayout.
		findView(this);
		ProgressUtil.show(TableAdd.this, R.string.loading);
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("String", n_roleid);
		// Loads the layout off the main thread: with a connection type up but no real connectivity
		// it returns createDefaultMap(); otherwise it prefers the file OPID_<OP_ID> under the
		// download directory and falls back to the web call when the file is missing, unreadable
		// or parses to nothing.
		new CurrencyTask("getTableFormation", servicesParameters, handler_tbl, TableAdd.this)
		{
			protected Map<String, Object> doInBackground(Void... params)
			{
				String work = getDecideNetwork();
				Map<String, Object> map;
				// getDecideNetwork only checks that wifi or mobile reports CONNECTED;
				// getNetConnectStatus is the task's own reachability test, so both are needed to
				// choose the default map.
				if ("gprswin".equals(work) && !getNetConnectStatus()) {
					map = createDefaultMap();
				} else {
					String fileName = "OPID_" + OP_ID;
					TableVersionUtil vUtil = new TableVersionUtil();
					String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
					File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA + fileName);
					String tblStr_xml = null;
					List<Map<String, Object>> listMaps = null;
					if (!XMLFile.exists()) {
						String works = getDecideNetwork();
						if ("gprswin".equals(works)) {
							currencyMap = getInfos();
							upo = "true";
						} else {
							upo = "false";
						}
						if (currencyMessage.arg1 == 100001) {
							return currencyMap;
						}
					} else {
						if (SDCardUtil.checkSDCardPresent() && SDCardUtil.checkSDCardRead()) {
							try {
								tblStr_xml = vUtil.readXMLFile(fileName);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							if (tblStr_xml != null) {
								upo = "true";
								currencyMessage.arg1 = 100000;
								try {

									JsonService jService = new JsonService();
									listMaps = jService.JsontoListMaps(tblStr_xml);
									listMaps_network = listMaps;
								} catch (Exception e) {
									e.printStackTrace();
								}
								// An empty or unparsable cached file is treated as missing and the
								// layout is fetched online.
								if (listMaps == null || listMaps.size() == 0) {
									upo = "false";
									currencyMap = getInfos();
									if (currencyMessage.arg1 == 100001) {
										return currencyMap;
									}
								} else {
									// The cached result is given the same connList, connXML and
									// methodName keys a web result carries, so successGetInfos
									// handles both in the same way.
									currencyMap.put("connList", listMaps);
									currencyMap.put("connXML", tblStr_xml);
									currencyMap.put("methodName", "getTableFormation");
								}
							} else {
								if (currencyMessage.arg1 == 100001) {
									return currencyMap;
								}
							}
						}
					}
					map = currencyMap;
				}
				return map;
			}
		}.execute();
		if ("false".equals(upo)) {

		}
	}

	/**
	 * Opens the add_newMessage1 preferences that the oracle statement builder writes into.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		settings = getSharedPreferences(MapApps.add_newMessage1, Context.MODE_PRIVATE);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Dismisses the failed-image dialog so its window is not leaked, unregisters the receiver from
	 * onCreate, and stops the location service the google branch may have started.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (imgFailDialog != null && imgFailDialog.isShowing()) {
			imgFailDialog.dismiss();
		}
		unregisterReceiver(myReceiver_img);// 注销广播
		MapApps.removeActivity(this);
		Intent intent = new Intent(this, GoogleLocationService.class);
		stopService(intent);
	}

	/***
	 * 初始化控件
	 * 
	 * @param conext
	 */
	private void findView(Context conext)
	{
		// Binds the layout views, including the template row, text, edit and spinner views that
		// handler_tbl passes to MyTable_Register. The argument is cast to View.OnClickListener, so
		// it must be this activity.
		layout_map_register = (LinearLayout) findViewById(R.id.linearlayout_register_map);
		textView_map = (TextView) findViewById(R.id.register_map_textview);
		layout_map_register.setVisibility(View.GONE);
		layout_img = (LinearLayout) findViewById(R.id.linearlayout_img);

		/*
		 * 动态加载图片
		 */

		imgLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pub_gallery, null);
		gallery = (Gallery) imgLayout.findViewById(R.id.pub_gallery_gallery);
		tv_gallery = (TextView) imgLayout.findViewById(R.id.pub_gallery_textview);
		tv_gallery.setText(MapApps.MOST);
		radioGroup_gallery = (RadioGroup) imgLayout.findViewById(R.id.pub_gallery_radioGroup);

		imgFailLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.imgfail, null);
		imgFailGallery = (Gallery) imgFailLayout.findViewById(R.id.gallery1);
		tv_imgFail = (TextView) imgFailLayout.findViewById(R.id.tv1);
		/* 设置样式 */
		tableLayout = (TableLayout) findViewById(R.id.tl);// 控件
		tableRow_style = (TableRow) findViewById(R.id.tableRow1);// 控件
		tableLayout_tv = (TextView) findViewById(R.id.tableLayout_tv);// 控件
		tableLayout_et = (EditText) findViewById(R.id.tableLayout_et);// 控件
		tableLayout_spinner = (Spinner) findViewById(R.id.tableLayout_spinner);// 控件
		linearLayout = (LinearLayout) findViewById(R.id.linearlayout);

		button_top_save = (Button) findViewById(R.id.maintop_button_right_btn);
		button_top_save.setText("\u4fdd\u5b58");
		button_top_save.setVisibility(View.VISIBLE);
		button_top_save.setOnClickListener((View.OnClickListener) conext);
		textView_map.setOnClickListener((View.OnClickListener) conext);

		// The image-source dialog's camera, gallery and cancel buttons are handled in onClick by
		// their ids.
		ll_img_dialog_new = MyDialog.createDialog(this, R.layout.pri_update_img1);
		Button btn_shouji = (Button) ll_img_dialog_new.findViewById(R.id.pri_add_shouji);
		btn_shouji.setOnClickListener(this);
		btn_shouji.setVisibility(View.VISIBLE);
		Button btn_bendi = (Button) ll_img_dialog_new.findViewById(R.id.pri_add_bendi);
		btn_bendi.setOnClickListener(this);
		btn_bendi.setVisibility(View.VISIBLE);
		Button btn_qx = (Button) ll_img_dialog_new.findViewById(R.id.quxiao);
		btn_qx.setVisibility(View.VISIBLE);
		btn_qx.setOnClickListener(this);

	}

	// 收到图片列表后广播 FLAG_IMAGE_INSERT
	private Handler handler = new Handler()
	{
		// Runs on the main thread. The gallery-pick thread posts arg1 150001 with a one-path list,
		// which is re-sent as a FLAG_IMAGE_INSERT broadcast so gallery picks reach the same
		// receiver as camera shots.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			ProgressUtil.hide();
			switch (msg.arg1) {

			case 150001:
				ArrayList<String> list = (ArrayList<String>) msg.obj;
				ProgressUtil.hide();
				type = "FLAG_IMAGE_INSERT";
				Intent intent = new Intent();
				intent.setAction(type);
				intent.putStringArrayListExtra(type, list);
				sendBroadcast(intent);
				break;
			default:
			}

		}

	};
	/***
	 * 日期选择的回调
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{

		// Stores the chosen date and shows it, with the time fields captured in onCreate, on the
		// button last set as btn_text; used by the dialog that onCreateDialog creates for id 1.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{

			mYear = year;

			mMonth = monthOfYear;

			mDay = dayOfMonth;

			updateDisplay(btn_text);
		}

	};

	//网络请求结果处理
	WebServicesHandler handler_tbl=new WebServicesHandler(this){
		// Dispatches every result of this screen's web calls by method name: layout load, dropdown
		// list, insert, default values and image update.
		public void successGetInfos(Context context,Map<String, Object> connMap, String methodName) {
			String s=(String)connMap.get("connXML");
			if("getTableFormation".equals(methodName)){
				String sstrXMl=(String)connMap.get("connXML");
				TableVersionUtil vUtil=new TableVersionUtil();
				String fileName="OPID_"+ OP_ID;
				//存储在SD卡上面
				String SDCardRoot="";//根路径
				boolean bb=SDCardUtil.checkSDCardPresent();
				if(bb){
					SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
				}
				File file_version=new File(SDCardRoot+MapApps.SD_DOWNLOAD_DATA+ fileName);
				boolean bb2=file_version.exists();
				// The layout is written to the cache only when no file exists yet; an existing
				// cache file is left as it is.
				if(bb2 != true){//不存在表格
					try {
						vUtil.saveTableStr(fileName, sstrXMl);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				list_table=(List<Map<String, Object>>) connMap.get("connList");
				// From here the order of listItemBeans must match the order of rows
				// MyTable_Register adds to tableLayout, because every later lookup pairs them by
				// index.
				listItemBeans=DealData.getData(list_table);
				//设置key值
				for (int i = 0; i < listItemBeans.size(); i++) {
					if ("PICTURE".equals(listItemBeans.get(i).getDataType())) {
						pic_NAME = listItemBeans.get(i).getEname();
					}
				}
				tableLayout.removeAllViews();
				// The inherit flag passed to MyTable_Register is true only when flag_inhert is the
				// text "true".
				if(flag_inhert!=null && flag_inhert.equals("true")){
					new MyTable_Register(tableLayout, tableRow_style, linearLayout, TableAdd.this, 
					tableLayout_tv, tableLayout_et, listItemBeans, tableLayout_spinner,user_name ,layerCode,OP_ID,local_file_name,title_bstype,true,handler_tbl);
				}else{
					new MyTable_Register(tableLayout, tableRow_style, linearLayout, TableAdd.this, 
							tableLayout_tv, tableLayout_et, listItemBeans, tableLayout_spinner,user_name ,layerCode,OP_ID,local_file_name,title_bstype,false,handler_tbl);
				}
				// The business-hour spinners exist only after MyTable_Register has built the rows,
				// so they are looked up afterwards.
				getSpinner(tableLayout);//获取下拉表框值
				SharedPreferences share = getSharedPreferences(StrUtils.SHARE_ip_info,MODE_PRIVATE);
			    longitude = share.getString("longitude", "");
				latitude = share.getString("latitude", "");
				
				province=UtilTool.getString(TableAdd.this, "province");
				city=UtilTool.getString(TableAdd.this, "city");
				district=UtilTool.getString(TableAdd.this, "district");
				
				
				// With stored coordinates present and not the text 4.9E-324, the longitude (seqid
				// 5) and latitude (seqid 6) fields are first cleared; the coordinate loop further
				// down fills them again.
				if(latitude != null && longitude != null && !"4.9E-324".equals(latitude) && !"4.9E-324".equals(longitude)) {
					for(int i=0;i<tableLayout.getChildCount();i++){//初始化经纬度
						if(listItemBeans.size()==i)break;
						if(listItemBeans.get(i).getDataType().equals("PICTURE"))break;//取到图片字段
						TableRow view_tl=(TableRow) tableLayout.getChildAt(i);
						if("5".equals(listItemBeans.get(i).getSeqid())){
							EditText et=(EditText) view_tl.getChildAt(1);
							et.setText("");
						}
						else if("6".equals(listItemBeans.get(i).getSeqid())){
							EditText et=(EditText) view_tl.getChildAt(1);
							et.setText("");
						}
					}
				}

				//定位经纬度
				String mode="baidu";
				// mode is fixed to "baidu" just above, so only this branch runs; the google branch
				// repeats the same region filling after starting GoogleLocationService.
				if("baidu".equals(mode)){
					//百度定位
					baiduServiceUtil = new BaiduServiceUtil(TableAdd.this,getApplication()) {
						// Hides the loading indicator once a position fix arrives.
						@Override
						public void doOther_alreadyPoint(BDLocation bdlocation) {
					
							ProgressUtil.hide();
						}
						
						// Once a place name is resolved, looks up the stored province, city and
						// district names in the local database and shows the matching single-entry
						// choice in each region dropdown.
						@Override
						public void doOther_alreadyLocationName(BDLocation bdlocation) {
							address=UtilTool.getString(TableAdd.this, "ssx_code");
							String province_code,city_code,district_code;
							//新增定位地址传代码
							try{
								// ssx_code holds "province;city;district" codes. When it is null
								// or has fewer than three parts, the exception path stores and
								// uses a fixed fallback triple instead.
								String []arr=address.split(";");
								province_code=arr[0];//已经获取到-省代码
								city_code=arr[1];//已经获取到-市代码
								district_code=arr[2];//已经获取到-区代码
							}catch (Exception e) {
								UtilTool.storeString(TableAdd.this, "ssx_code", "11000000;11010000;11010800");//存入了北京市的代码
								address="11000000;11010000;11010800";
								String []arr=address.split(";");
								province_code=arr[0];//已经获取到-省代码
								city_code=arr[1];//已经获取到-市代码
								district_code=arr[2];//已经获取到-区代码
							}
						
							// Names are matched exactly, with single quotes doubled so a quote in
							// a name stays inside the SQL literal.
							List<Map<String,String>> listMapProvince=DBManager.getResult(TableAdd.this,
									"select * from province where name='"+String.valueOf(UtilTool.getString(TableAdd.this, "province")).replace("'", "''")+"'");
							List<Map<String,String>> listMapCity=DBManager.getResult(TableAdd.this,
									"select * from city where name='"+String.valueOf(UtilTool.getString(TableAdd.this, "city")).replace("'", "''")+"'");
							List<Map<String,String>> listMapDistrict=DBManager.getResult(TableAdd.this,
									"select * from district where name='"+String.valueOf(UtilTool.getString(TableAdd.this, "district")).replace("'", "''")+"'");
							
							// When any of the three names has no match, the dropdowns are left
							// untouched and ssx_code keeps its earlier value.
							if(listMapProvince.size()==0 || listMapCity.size()==0 || listMapDistrict.size()==0){
								return;
							}
							// The codes found in the database replace ssx_code, so the next
							// opening of the form starts from them.
							String ssx_codex=listMapProvince.get(0).get("code").toString()+";"+
									listMapCity.get(0).get("code").toString()+";"+
									listMapDistrict.get(0).get("code").toString();
							
							//存取
							UtilTool.storeString(TableAdd.this, "ssx_code", ssx_codex);
							
							for(int i=0;i<tableLayout.getChildCount();i++){//初始化行政区域
								if(listItemBeans.size()==i)break;
								if(listItemBeans.get(i).getDataType().equals("PICTURE"))break;//取到图片字段
								TableRow view_tl=(TableRow) tableLayout.getChildAt(i);
								// Region rows are the seqid 8, 9 and 10 rows marked with
								// isAddreass "1". The spinner is the first child of the row's
								// second child, and its one-item adapter carries FKVALUE for
								// display and PKID for the stored code. pCode, cCode and xCode get
								// the codes read from ssx_code before this lookup.
								if("8".equals(listItemBeans.get(i).getSeqid()) && "1"
										.equals(listItemBeans.get(i).getIsAddreass())){
									LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
									Spinner spinner_table=(Spinner) ll.getChildAt(0);

									List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
									Map<String, Object> map1 = new HashMap<String, Object>();
									map1.put("FKVALUE", UtilTool.getString(TableAdd.this, "province"));
									map1.put("PKID", listMapProvince.get(0).get("code").toString());
									l.add((HashMap) map1);
									MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
									pCode.put(listItemBeans.get(i).getSort(), province_code);
								}
								else if("9".equals(listItemBeans.get(i).getSeqid()) && "1"
										.equals(listItemBeans.get(i).getIsAddreass())){
									LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
									Spinner spinner_table=(Spinner) ll.getChildAt(0);
									
									List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
									Map<String, Object> map1 = new HashMap<String, Object>();
									map1.put("FKVALUE", UtilTool.getString(TableAdd.this, "city"));
									map1.put("PKID", listMapCity.get(0).get("code").toString());
									l.add((HashMap) map1);
									MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
									cCode.put(listItemBeans.get(i).getSort(), city_code);
								}
								else if("10".equals(listItemBeans.get(i).getSeqid()) && "1"
										.equals(listItemBeans.get(i).getIsAddreass())){
									LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
									Spinner spinner_table=(Spinner) ll.getChildAt(0);
									
									List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
									Map<String, Object> map1 = new HashMap<String, Object>();
									map1.put("FKVALUE", UtilTool.getString(TableAdd.this, "district"));
									map1.put("PKID", listMapDistrict.get(0).get("code").toString());
									l.add((HashMap) map1);
									MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
									xCode.put(listItemBeans.get(i).getSort(), district_code);
								}
							}

							
						}
					};
					// The callbacks above run only after this call starts the location service.
					baiduServiceUtil.startBaiduService();	
				}else if("google".equals(mode)){
					//谷歌定位
					
					intent=new Intent(TableAdd.this,GoogleLocationService.class);
					// Starts the service that onDestroy stops.
					TableAdd.this.startService(intent);
					
					 //获取地址(省市区)数据
					  address=UtilTool.getString(TableAdd.this, "ssx_code");
					  String province_code,city_code,district_code;
					  try{
						  String []arr=address.split(";");
						  province_code=arr[0];//已经获取到-省代码
						  city_code=arr[1];	//市代码
						  district_code=arr[2];//区代码
					  }catch (Exception e) {
						  //定位未成功-默认显示北京市代码
						  UtilTool.storeString(TableAdd.this, "ssx_code", "11000000;11010000;11010800");//存取
						  address="11000000;11010000;11010800";
						  String []arr=address.split(";");
						  province_code=arr[0];
						  city_code=arr[1];
						  district_code=arr[2];
					  }

					 //查询数据库获取中文对应代码
					 List<Map<String,String>> listMapProvince=DBManager.getResult(TableAdd.this,
							"select * from province where name='"+String.valueOf(UtilTool.getString(TableAdd.this, "province")).replace("'", "''")+"'");
					 List<Map<String,String>> listMapCity=DBManager.getResult(TableAdd.this,
							"select * from city where name='"+String.valueOf(UtilTool.getString(TableAdd.this, "city")).replace("'", "''")+"'");
					 List<Map<String,String>> listMapDistrict=DBManager.getResult(TableAdd.this,
							"select * from district where name='"+String.valueOf(UtilTool.getString(TableAdd.this, "district")).replace("'", "''")+"'");
					
					if(listMapProvince.size()==0 || listMapCity.size()==0 || listMapDistrict.size()==0){
						return;
					}
						//列表组装成字符串
						String ssx_codex=listMapProvince.get(0).get("code").toString()+";"+
								listMapCity.get(0).get("code").toString()+";"+
								listMapDistrict.get(0).get("code").toString();
					    //存取
						UtilTool.storeString(TableAdd.this, "ssx_code", ssx_codex);
						
						for(int i=0;i<tableLayout.getChildCount();i++){//初始化行政区域
							if(listItemBeans.size()==i)break;
							if(listItemBeans.get(i).getDataType().equals("PICTURE"))break;//取到图片字段
							TableRow view_tl=(TableRow) tableLayout.getChildAt(i);
							if("8".equals(listItemBeans.get(i).getSeqid()) && "1".equals(listItemBeans.get(i).getIsAddreass())){
								LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
								Spinner spinner_table=(Spinner) ll.getChildAt(0);

								List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("FKVALUE", UtilTool.getString(TableAdd.this, "province"));
								map1.put("PKID", listMapProvince.get(0).get("code").toString());
								l.add((HashMap) map1);
								MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
								pCode.put(listItemBeans.get(i).getSort(), province_code);
							}
							else if("9".equals(listItemBeans.get(i).getSeqid()) && "1".equals(listItemBeans.get(i).getIsAddreass())){
								LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
								Spinner spinner_table=(Spinner) ll.getChildAt(0);
								
								List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("FKVALUE", UtilTool.getString(TableAdd.this, "city"));
								map1.put("PKID", listMapCity.get(0).get("code").toString());
								l.add((HashMap) map1);
								MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
								cCode.put(listItemBeans.get(i).getSort(), city_code);
							}
							else if("10".equals(listItemBeans.get(i).getSeqid()) && "1".equals(listItemBeans.get(i).getIsAddreass())){
								LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
								Spinner spinner_table=(Spinner) ll.getChildAt(0);
								
								List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("FKVALUE", UtilTool.getString(TableAdd.this, "district"));
								map1.put("PKID", listMapDistrict.get(0).get("code").toString());
								l.add((HashMap) map1);
								MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
								xCode.put(listItemBeans.get(i).getSort(), district_code);
							}
						}
	
				}

				//经纬度优先取传入值,否则取本地存储值
				String xpoint_add;
				String ypoint_add;
				// Coordinates passed by the caller win only when both extras are non-empty;
				// otherwise the stored G_longitude and G_latitude are used. Longitude goes into
				// the seqid 5 field and latitude into the seqid 6 field.
				if(getIntent().getStringExtra("latitude")!=null && !"".equals(getIntent().getStringExtra("latitude")) && getIntent().getStringExtra("longitude")!=null && !"".equals(getIntent().getStringExtra("longitude"))){
					xpoint_add=getIntent().getStringExtra("longitude");
					ypoint_add=getIntent().getStringExtra("latitude");
				}else{//在本地获取
					xpoint_add=UtilTool.getString(TableAdd.this, "G_longitude");
					ypoint_add=UtilTool.getString(TableAdd.this, "G_latitude");
				}
				// Stops at the first PICTURE bean or when the beans run out, so fields after the
				// picture rows are never filled.
				for(int i=0;i<tableLayout.getChildCount();i++){//初始化经纬度
					if(listItemBeans.size()==i)break;
					if(listItemBeans.get(i).getDataType().equals("PICTURE"))break;//取到图片字段
					TableRow view_tl=(TableRow) tableLayout.getChildAt(i);
					if("5".equals(listItemBeans.get(i).getSeqid())){
						EditText et=(EditText) view_tl.getChildAt(1);
						et.setText(xpoint_add+"");
					}
					else if("6".equals(listItemBeans.get(i).getSeqid())){ 
						EditText et=(EditText) view_tl.getChildAt(1);
						et.setText(ypoint_add+"");
					}
				}
				
			}else if ("getDownListInfo".equals(methodName)) {
				list_downlist=null;
				list_downlist = (List<Map<String, Object>>) connMap.get("connList");
				textAdapter_downlist3.setListItems(list_downlist);
				textAdapter_downlist3.notifyDataSetChanged();
				spinner_downlist.setAdapter(textAdapter_downlist3);
			}else if("insertEntitySql_SouBao".equals(methodName)){
				List<Map<String, Object>> returnInfoList= (List<Map<String, Object>>) connMap.get("connList");
				String s2=returnInfoList.get(0).get(methodName).toString();
				//显示的是 RETURN_VALUE_IMG
				int value_img=(Integer)connMap.get("RETURN_VALUE_IMG");
				
				if("false".equals(s2)){
					Toast.makeText(TableAdd.this, "保存信息失败", Toast.LENGTH_LONG).show();
				}
				else{
					//保存信息成功
					if(value_img==-1){
						Toast.makeText(TableAdd.this, "保存信息成功", Toast.LENGTH_LONG).show();
					}else if(value_img==0){//信息成功-图片失败
						Toast.makeText(TableAdd.this, "保存信息成功,上传图片失败", Toast.LENGTH_LONG).show();
					}else if(value_img==1){//信息成功-图片成功
						UtilTool.storeString(TableAdd.this, "FID_J","0");//采用计数,判断是否图片都上传成功
						UtilTool.storeString(TableAdd.this, "img_fail_flag", null);
						Toast.makeText(TableAdd.this, "保存信息成功", Toast.LENGTH_LONG).show();
					}
					// Clears the two static flags on MyTable_Register after each finished insert;
					// the no-data and error branches clear them as well.
					MyTable_Register.length11_flag=false;
					MyTable_Register.length40_flag=false;
					//保存后跳转
					if(!"".equals(FID)&& FID!=null && !"null".equals(FID) && OP_ID != MapApps.int_OP_ID_value_20){
						Intent newIntent = new Intent(TableAdd.this, GoodsShow2.class);
						newIntent.putExtra("OP_ID_PK", OP_ID_PK);
						newIntent.putExtra("FID", FID);
						newIntent.putExtra("roleId", "JHXT_GISGLY");
						newIntent.putExtra("shangJiaName", getIntent().getStringExtra("shangJiaName"));
						newIntent.setAction("NO_SHOW");
						startActivity(newIntent);
						finish();
					}else if(OP_ID == MapApps.int_OP_ID_value_20){
						finish();
					}else if(OP_ID == 33){
						setResult(321);
						finish();
					}else if(OP_ID == MapApps.int_OP_ID_value_9 && "yes".equals(getIntent().getStringExtra("caiDanLieBiao"))){
						Intent intent = new Intent(TableAdd.this,CaiDanLieBiao.class);
						intent.putExtra("N_MBID", getIntent().getStringExtra("N_MBID"));
						setResult(789, intent);
						finish();
					}else if (getIntent().getAction() != null && getIntent().getAction().equals("yhq")) {
						finish();
					}else{
						Intent newIntent=new Intent(TableAdd.this,DataListPage.class);
						newIntent.putExtra("OP_ID", OP_ID+"");
						newIntent.putExtra("tableName", TBL_NAME);
						newIntent.putExtra("layerCode", layerCode);
						newIntent.putExtra("CATEGORY", CATEGORY);
						newIntent.putExtra("NAME", CATEGORY_NAME);
						newIntent.setAction("TableAdd");
						startActivity(newIntent);
						finish();
					
					}
				}
				
			}else if("getDefaultValue".equals(methodName)){
				List<Map<String, Object>> jc_list=(List<Map<String, Object>>)connMap.get("connList");
				for (int k = 0; k < jc_list.size(); k++) {
					Map<String, Object> mapk=jc_list.get(k);
					String jc_ename=mapk.get("ename").toString();
					String jc_value=mapk.get("value").toString();
					String jc_cname=mapk.get("downCnameValue").toString();
					
					// The row scan stops at the first PICTURE bean, so defaults for fields after
					// the pictures are not applied.
					if(tableLayout!=null && tableLayout.getChildCount()>0){//一层循环
						for(int i=0;i<tableLayout.getChildCount();i++){
							if(listItemBeans.size()==i)break;
							if(listItemBeans.get(i).getDataType().equals("PICTURE"))break;//取到图片字段
							TableRow view_tl=(TableRow) tableLayout.getChildAt(i);
							String seqid=listItemBeans.get(i).getSeqid();
							String isaddr=listItemBeans.get(i).getIsAddreass();
							if (jc_ename == null || jc_ename.equals("null")) {
								jc_ename = "";
							}
							if (jc_value == null || jc_value.equals("null")) {
								jc_value = "";
							}
							if (jc_cname == null || jc_cname.equals("null")) {
								jc_cname = "";
							}
							// Dropdown rows get a single choice (display name, value). Seqid 13
							// and 14 rows are skipped. Region rows 8 to 11 show the name DBManager
							// finds for the value, and DATE rows keep their own text.
							if(jc_ename.equals(listItemBeans.get(i).getEname())){
								if("1".equals(listItemBeans.get(i).getDownlistType())){
									LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
									Spinner spinner_table=(Spinner) ll.getChildAt(0);
									if(spinner_table==null)continue;
									List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
									Map<String, Object> map1 = new HashMap<String, Object>();
									map1.put("FKVALUE", jc_cname);
									map1.put("PKID", jc_value);
									l.add((HashMap) map1);
									MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
								}else if(!listItemBeans.get(i).getSeqid().equals("13") && !listItemBeans.get(i).getSeqid().equals("14")){
									// The region branch is taken only when the row's input is a
									// LinearLayout; otherwise the value is written as plain text.
									if(("8".equals(seqid) || "9".equals(seqid) || "10".equals(seqid) || "11".equals(seqid))
											&& view_tl.getChildAt(1) instanceof LinearLayout){
										if("8".equals(seqid)){//设置省下拉值
											jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
										}
										else if("9".equals(seqid)){//设置市下拉值
											jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
										}
										else if("10".equals(seqid)){//设置区下拉值
											jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
										}
										else if("11".equals(seqid)){
											jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
										}
										LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
										Spinner spinner_table=(Spinner) ll.getChildAt(0);
										List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
										Map<String, Object> map1 = new HashMap<String, Object>();
										map1.put("FKVALUE", jc_ename);
										map1.put("PKID", jc_value);
										l.add((HashMap) map1);
										MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
									}else{
										if(!listItemBeans.get(i).getDataType().equals("DATE")){// 日期不给默认值
											EditText et=(EditText) view_tl.getChildAt(1);
											et.setText(jc_value);
										}
									}
								}
							}
						}
					}
				}

			}
			else if("updateImg".equals(methodName)){
				//显示的是 RETURN_VALUE_IMG
				int value_img=(Integer)connMap.get("RETURN_VALUE_IMG");
				// Any result other than -1 counts as success here and routes with the same rules
				// as a finished insert, without the operation 33, 9 and yhq cases.
				if(value_img!=-1){
					UtilTool.storeString(TableAdd.this, "FID_J","0");//采用计数,判断是否图片都上传成功
					UtilTool.storeString(TableAdd.this, "img_fail_flag", null);
					Toast.makeText(TableAdd.this, "保存信息成功", Toast.LENGTH_LONG).show();
					if(FID!=null && !"".equals(FID) && !"null".equals(FID) && OP_ID != MapApps.int_OP_ID_value_20){
						Intent newIntent = new Intent(TableAdd.this, GoodsShow2.class);
						newIntent.putExtra("OP_ID_PK", OP_ID_PK);
						newIntent.putExtra("FID", FID);
						newIntent.putExtra("roleId", "JHXT_GISGLY");
						newIntent.setAction("NO_SHOW");
						startActivity(newIntent);
						finish();
					}else if(OP_ID == MapApps.int_OP_ID_value_20){
						finish();
					}
					else{
						Intent newIntent=new Intent(TableAdd.this,DataListPage.class);
						newIntent.putExtra("OP_ID", OP_ID+"");
						newIntent.putExtra("tableName", TBL_NAME);
						newIntent.putExtra("layerCode", layerCode);
						newIntent.putExtra("CATEGORY", CATEGORY);
						newIntent.putExtra("NAME", CATEGORY_NAME);
						startActivity(newIntent);
						finish();
					
					}
				}else{
					Toast.makeText(TableAdd.this, "上传图片失败", Toast.LENGTH_LONG).show();
				}
			}
		}
		// Handles calls that returned no data: an empty dropdown gets the T.getNo() placeholder
		// list, and a failed insert clears the same static flags as success.
		public void noInfos(Context context, String methodName) {
			if("getTableFormation".equals(methodName)){

			}else if ("getDownListInfo".equals(methodName)) {
				list_downlist=new ArrayList<Map<String,Object>>();
				list_downlist.addAll(T.getNo());
				textAdapter_downlist3.setListItems(list_downlist);
				textAdapter_downlist3.notifyDataSetChanged();
				spinner_downlist.setAdapter(textAdapter_downlist3);
			}else if("getDefaultValue".equals(methodName)){
			}
			else if("updateImg".equals(methodName)){
				Toast.makeText(TableAdd.this, "上传图片失败", Toast.LENGTH_LONG).show();
			}
			else if("insertEntitySql_SouBao".equals(methodName)){
				MyTable_Register.length11_flag=false;
				MyTable_Register.length40_flag=false;
			}
		}
		// Network failures fall back to local data where possible. Dropdown lists are rebuilt from
		// the cached layout and the MenuManager menu, using the field and parent key saved by
		// onTouch. Defaults come from MenuManager using the values saved by onItemSelected.
		public void netWorkError(Context context, String methodName) {
			if("getTableFormation".equals(methodName)){

			}
			else if ("getDownListInfo".equals(methodName)) {
				// listMaps_network is set only when the layout came from the cache file, so
				// without it there is no offline list.
				if(listMaps_network!=null){
					list_table=listMaps_network;
					listItemBeans=DealData.getData(list_table);
					//获取组织机构编号
					SharedPreferences share = getSharedPreferences(MapApps.IP_Info, MODE_PRIVATE ); 
					String  DEPT_ID=share.getString("DEPT_ID", "null");//部门编号
					
					try{
						list_downlist=null;
						JsonService jsonService=new JsonService();
						list_downlist=JsonService.JsontoListMaps(MenuManager.getMeNU(TableAdd.this, listfieldnetWork, dept_id,y1,y2));
					}catch (Exception e) {
						e.printStackTrace();
					}
					if(list_downlist!=null && !"".equals(list_downlist)){
						textAdapter_downlist3.setListItems(list_downlist);
						textAdapter_downlist3.notifyDataSetChanged();
						spinner_downlist.setAdapter(textAdapter_downlist3);
					}else{
						Toast.makeText(TableAdd.this, "暂无数据", 2).show();
					}
				
				}else{
					Toast.makeText(TableAdd.this, "暂无数据", 2).show();
				}
			}
			else if("insertEntitySql_SouBao".equals(methodName)){
				MyTable_Register.length11_flag=false;
				MyTable_Register.length40_flag=false;
			}
			else if("getDefaultValue".equals(methodName)){
				// Runs only once per inherit selection: ival and the saved key are cleared before
				// the local defaults are applied.
				if(!"".equals(ival)&& "true".equals(ival) && !"".equals(val3)&& val3!=null){
					ival="false";
					List<Map<String, Object>> jc_list=MenuManager.getDefaultValue(TableAdd.this, OP_ID, val5, val3, val4);
					val3="";//需要清空
					val5=0;
					for (int k = 0; k < jc_list.size(); k++) {
						Map<String, Object> mapk=jc_list.get(k);
						String jc_ename=mapk.get("ename").toString();
						String jc_value=mapk.get("value").toString();
						String jc_cname=mapk.get("downCnameValue").toString();
						//去执行获得默认值
						if(tableLayout!=null && tableLayout.getChildCount()>0){//一层循环
							for(int i=0;i<tableLayout.getChildCount();i++){
								if(listItemBeans.size()==i)break;
								if(listItemBeans.get(i).getDataType().equals("PICTURE"))break;//取到图片字段
								TableRow view_tl=(TableRow) tableLayout.getChildAt(i);
								String seqid=listItemBeans.get(i).getSeqid();
								String isaddr=listItemBeans.get(i).getIsAddreass();
								if (jc_ename == null || jc_ename.equals("null")) {
									jc_ename = "";
								}
								if (jc_value == null || jc_value.equals("null")) {
									jc_value = "";
								}
								if (jc_cname == null || jc_cname.equals("null")) {
									jc_cname = "";
								}
								if(jc_ename.equals(listItemBeans.get(i).getEname())){
									if("1".equals(listItemBeans.get(i).getDownlistType())){
										LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
										Spinner spinner_table=(Spinner) ll.getChildAt(0);
										if(spinner_table==null)continue;
										List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
										Map<String, Object> map1 = new HashMap<String, Object>();
										map1.put("FKVALUE", jc_cname);
										map1.put("PKID", jc_value);
										l.add((HashMap) map1);
										MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
									}else if(!listItemBeans.get(i).getSeqid().equals("13") && !listItemBeans.get(i).getSeqid().equals("14")){
										if(("8".equals(seqid) || "9".equals(seqid) || "10".equals(seqid) || "11".equals(seqid))){
											if("8".equals(seqid)){//设置省下拉值
												jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
											}
											else if("9".equals(seqid)){//设置市下拉值
												jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
											}
											else if("10".equals(seqid)){//设置区下拉值
												jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
											}
											else if("11".equals(seqid)){
												jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
											}
											LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
											Spinner spinner_table=(Spinner) ll.getChildAt(0);
											List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
											Map<String, Object> map1 = new HashMap<String, Object>();
											map1.put("FKVALUE", jc_ename);
											map1.put("PKID", jc_value);
											l.add((HashMap) map1);
											MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
										}else{
											if(!listItemBeans.get(i).getDataType().equals("DATE")){// 日期不给默认值
												EditText et=(EditText) view_tl.getChildAt(1);
												et.setText(jc_value);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			else{
				Toast.makeText(TableAdd.this, R.string.netWorkError, Toast.LENGTH_LONG).show();
			}
			
		}
		// connMap here is the handler's own field, not a parameter of this method. The generic
		// error toast is shown before any branch.
		public void getDataError(Context context, String methodName) {
			Toast.makeText(TableAdd.this, R.string.getDataError, Toast.LENGTH_LONG).show();
			if("uploadImg".equals(methodName)){
				int value_img=(Integer)connMap.get("RETURN_VALUE_IMG");
				if(value_img==0){
					Toast.makeText(TableAdd.this, "上传图片失败", Toast.LENGTH_LONG).show();
				}
				else if(value_img==1){
					UtilTool.storeString(TableAdd.this, "FID_J", "0");//采用计数,判断是否图片都上传成功
					UtilTool.storeString(TableAdd.this, "img_fail_flag", null);
					Toast.makeText(TableAdd.this, "上传图片成功", Toast.LENGTH_LONG).show();
					if(FID!=null && !"".equals(FID)&& !"null".equals(FID) && OP_ID != MapApps.int_OP_ID_value_20){
						Intent newIntent = new Intent(TableAdd.this, GoodsShow2.class);
						newIntent.putExtra("OP_ID_PK", OP_ID_PK);
						newIntent.putExtra("FID", FID);
						newIntent.putExtra("roleId", "JHXT_GISGLY");
						startActivity(newIntent);
						finish();
					}else if(OP_ID == MapApps.int_OP_ID_value_20){
						finish();
					}
					else{
						Intent newIntent=new Intent(TableAdd.this,DataListPage.class);
						newIntent.putExtra("OP_ID", OP_ID+"");
						newIntent.putExtra("tableName", TBL_NAME);
						newIntent.putExtra("layerCode", layerCode);
						newIntent.putExtra("CATEGORY", CATEGORY);
						newIntent.putExtra("NAME", CATEGORY_NAME);
						startActivity(newIntent);
						finish();
					
					}
				}
			}
			else if("insertEntitySql_SouBao".equals(methodName)){
				// Even after a data error on insert, the screen moves on with the usual routing;
				// the DataListPage intent also carries poblic "true".
				if(FID!=null && !"".equals(FID)&& !"null".equals(FID) && OP_ID != MapApps.int_OP_ID_value_20){
					Intent newIntent = new Intent(TableAdd.this, GoodsShow2.class);
					newIntent.putExtra("OP_ID_PK", OP_ID_PK);
					newIntent.putExtra("FID", FID);
					newIntent.putExtra("roleId", "JHXT_GISGLY");
					newIntent.setAction("NO_SHOW");
					startActivity(newIntent);
					finish();
				}else if(OP_ID == MapApps.int_OP_ID_value_20){
					finish();
				}
				else{
					Intent newIntent=new Intent(TableAdd.this,DataListPage.class);
					newIntent.putExtra("OP_ID", OP_ID+"");
					newIntent.putExtra("tableName", TBL_NAME);
					newIntent.putExtra("layerCode", layerCode);
					newIntent.putExtra("CATEGORY", CATEGORY);
					newIntent.putExtra("NAME", CATEGORY_NAME);
					newIntent.putExtra("poblic", "true");
					startActivity(newIntent);
					finish();
				}
				
				MyTable_Register.length11_flag=false;
				MyTable_Register.length40_flag=false;
			}
		}
	};

	/**
	 * Handles clicks for this screen; the numeric cases match view ids assigned as numbers rather
	 * than from resources.
	 */
	public void onClick(final View v) {
		switch (v.getId()) {
			// A picture row's add button: its tag holds the label used in the count text, and its
			// R.id.btn tag holds the gallery layout that later picks are merged into.
			case 888://点击图片控件
				currentClickPicName =  (String)(v.getTag());
				//->设置当前点击的图片在哪个展示布局上
				currentShowPicGallery = (LinearLayout)v.getTag(R.id.btn);

				List<String> hasPicUrl_ = (List<String>)currentShowPicGallery.getTag();//已经有了的图片，判断大小
				String picCname_ = (String)currentShowPicGallery.getTag(R.id.Cname);//中文名
				if(picCname_!=null&&!"".equals(picCname_)&&"null".equals(picCname_)){
				}

				// The limit check uses equality with MapApps.MOST_NUM, so only a list of exactly
				// that size stops the dialog from opening.
				if(hasPicUrl_!=null&&hasPicUrl_.size() == MapApps.MOST_NUM) {

					Toast.makeText(this,"最多可上传"+MapApps.MOST_NUM+"张",Toast.LENGTH_LONG).show();
					break;// 图片数量已达上限，不能继续添加了
				}

				if(ll_img_dialog_new!=null){if(!ll_img_dialog_new.isShowing()){try {
					ll_img_dialog_new.show();
				} catch (Exception e) {
				}}}
				break;
			// Save: sets the isRefresh_bocui flag, then asks for confirmation. Only the yes button
			// calls getRefer("0").
			case R.id.maintop_button_right_btn://保存
				UtilTool.storeString(this, "isRefresh_bocui", "true");

				// For the "yhq" action, user name, phone and password checks from MyTable_Register
				// must pass, and the phone must not already be registered, before the confirmation
				// is shown.
				if (getIntent().getAction() != null && getIntent().getAction().equals("yhq")) {
					////用户注册：判断用户名、手机号、密码，以及号码是否已注册
					if(!MyTable_Register.isUser){Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();break;}
					if(!MyTable_Register.isPhone){Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_LONG).show();break;}
					if(!MyTable_Register.isPassword){Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_LONG).show();break;}
					if(MyTable_Register.isExistPhone){Toast.makeText(this, "此号码已注册", Toast.LENGTH_LONG).show();break;}
					payment_yes.setText("确定");
					payment_cannel.setText("取消");
					tv_payment.setText("        您确定要保存这条记录吗？");
					payment_yes.setOnClickListener(new View.OnClickListener() {

						public void onClick(final View v) {
							is_pay_ment.dismiss();
							getRefer("0");//保存
						}
					});
					payment_cannel.setOnClickListener(new View.OnClickListener() {

						public void onClick(final View v) {
							is_pay_ment.dismiss();// 关闭对话框
						}
					});
					if(is_pay_ment!=null){if(!is_pay_ment.isShowing()){try {
						is_pay_ment.show();
					} catch (Exception e) {
					}}}



				} else {
					payment_yes.setText("确定");
					payment_cannel.setText("取消");
					tv_payment.setText("        您确定要保存这条记录吗？");
					payment_yes.setOnClickListener(new View.OnClickListener() {

						public void onClick(final View v) {
							is_pay_ment.dismiss();
							getRefer("0");//保存
						}
					});
					payment_cannel.setOnClickListener(new View.OnClickListener() {

						public void onClick(final View v) {
							is_pay_ment.dismiss();// 关闭对话框

						}
					});
					if(is_pay_ment!=null){if(!is_pay_ment.isShowing()){try {
						is_pay_ment.show();
					} catch (Exception e) {
					}}}

				}

				break;
			// Opens the map picker with the stored coordinates; the result comes back to
			// onActivityResult under request code 110000.
			case 12345:
				Intent intent1 = new Intent(this, TableAdd_Map.class);//我的位置
				SharedPreferences sett2 = getSharedPreferences(StrUtils.SHARE_ip_info, Context.MODE_PRIVATE);
				latitude = sett2.getString("latitude", "");
				longitude = sett2.getString("longitude", "");
				intent1.putExtra("latitude", latitude);
				intent1.putExtra("longitude", longitude);
				startActivityForResult(intent1, 110000);
				break;
			case R.id.quxiao://取消
				if (ll_img_dialog_new != null) {
					if (ll_img_dialog_new.isShowing()) {
						try {
							ll_img_dialog_new.dismiss();
						} catch (Exception e) {
						}
					}
				}
				break;
			case R.id.pri_add_shouji://手机
				ll_img_dialog_new.dismiss();
				List<String> hasPicUrl = (List<String>)currentShowPicGallery.getTag();//已经有了的图片，判断大小
				String picCname = (String)currentShowPicGallery.getTag(R.id.Cname);//中文名
				if(hasPicUrl!=null&&hasPicUrl.size() == MapApps.MOST_NUM) {
					Toast.makeText(this,"当前最多支持同时上传"+MapApps.MOST_NUM+"张图片",Toast.LENGTH_LONG).show();
					break;// 图片数量已达上限，不能继续添加了
				}
				// The camera screen receives the current count so it can limit new shots, and
				// sends its results back through the FLAG_IMAGE_INSERT broadcast.
				intent = new Intent(this, Camera.class);
				intent.putExtra("FLAG_BROADCAST", "FLAG_IMAGE_INSERT");
				intent.putExtra("currentPhotoCounts", hasPicUrl ==null?0:hasPicUrl.size());
				intent.putExtra("picCname", picCname);
				startActivity(intent);
				break;
			// A gallery pick returns under request code 150001; when no activity can handle the
			// pick, the exception path shows a toast.
			case R.id.pri_add_bendi://本地
				ll_img_dialog_new.dismiss();
				try{
					Intent intent = new Intent(Intent.ACTION_PICK,null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent,150001);
				}catch(Exception e){
					Toast.makeText(this, "手机系统中未找到相册", Toast.LENGTH_SHORT).show();
				}
				break;
			// Start and end time share timeShowDialog with case 555, so the dialog is built once
			// by whichever case runs first and reused afterwards; the Set button writes to
			// currency_btn.
			case R.id.start_time:
				btn_text = (Button) v;
				currency_btn = (Button) btn_text;
				if (timeShowDialog == null) {
					timeShowDialog = showDayShowDialog(R.string.choosetime);
				}
				timeShowDialog.show();
				break;
			case R.id.end_time:
				btn_text = (Button) v;
				currency_btn = (Button) btn_text;
				if (timeShowDialog == null) {
					timeShowDialog = showDayShowDialog(R.string.choosetime);
				}
				timeShowDialog.show();
				break;
			// The clicked button's parent carries the row index in tag_first, which selects the
			// bean for this date-and-time field.
			case 555:
				index = (Integer)((View)v.getParent()).getTag(R.id.tag_first);
				btn_text = (Button) v;
				listItemBeans.get(index).getDataType();
				currency_btn = (Button) btn_text;
				if (timeShowDialog == null) {
					timeShowDialog = showTimeShowDialog(R.string.choosetime);
				}
				timeShowDialog.show();
			  break;
			//删除时的回调事件
			case R.id.pub_imgdel_del:
				// When failed uploads are pending (img_fail_flag set), the index is removed from
				// the failed list and the screen moves to DataListPage once that list is empty.
				// Otherwise the index is removed from list_imgUrl and the gallery is rebuilt.
				int index = (Integer)v.getTag(R.id.tag_del);
				v.setBackgroundResource(R.drawable.img_del_close);
				if (UtilTool.getString(this, "img_fail_flag") != null) {
					img_fail.remove(index);
					if (img_fail.size() == 0) {
						Intent intent = new Intent(this, DataListPage.class);
						intent.putExtra("OP_ID", String.valueOf(OP_ID));
						intent.putExtra("tableName", TBL_NAME);
						intent.putExtra("layerCode",layerCode);
						intent.putExtra("CATEGORY", CATEGORY);
						intent.putExtra("NAME", CATEGORY_NAME);
						startActivity(intent);
						finish();
					} else {
						imgFailAdapter = null;
						imgFailAdapter = new ImgAdapter(TableAdd.this,
								img_fail, "true");
						imgFailGallery.setAdapter(imgFailAdapter);
					}

				} else {
					String imgPath = list_imgUrl.get(index);
					list_imgUrl.remove(index);
					String fileName = imgPath.split("/")[imgPath.split("/").length -1];

					if (list_imgUrl.size() == 0) {
						layout_img.removeAllViews();
					} else {
						imgAdapter = null;
						imgAdapter = new ImgAdapter(TableAdd.this, list_imgUrl);
						gallery.setAdapter(imgAdapter);
						tv_gallery.setText("您已选择 "+ list_imgUrl.size()+ " 张图片" + MapApps.MOST);
					}
				}

				break;
			case R.id.register_map_textview:
				Intent intent2 = new Intent(this, TableAdd_Map.class);//我的位置
				SharedPreferences sett = getSharedPreferences(StrUtils.SHARE_ip_info, Context.MODE_PRIVATE);
				latitude = sett.getString("latitude", "");
				longitude = sett.getString("longitude", "");
				intent2.putExtra("latitude", latitude);
				intent2.putExtra("longitude", longitude);
				startActivityForResult(intent2, 110000);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with extras is treated as a map result unless its request code is 150001;
		// request 110000 qualifies even without RESULT_OK.
		if ((requestCode == 110000 || resultCode == RESULT_OK)
				&& data != null && data.getExtras() != null && requestCode!= 150001) {
			latitude = data.getExtras().getString("latitude");
			longitude = data.getExtras().getString("longitude");
			// An empty latitude or longitude is treated as a failed fix: a toast is shown and
			// nothing is stored.
			if (latitude.equals("") || "".equals(longitude)) {
				Toast.makeText(this, "网络信号不佳,获取坐标失败", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			SharedPreferences share = getSharedPreferences(StrUtils.SHARE_ip_info, Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = share.edit();
			edt.putString("longitude", longitude);
			edt.putString("latitude", latitude);
			edt.commit();
			// View 12345 is the map button that opens the picker; its label changes to show that a
			// point is marked.
			btn_map = (Button) findViewById(12345);
			btn_map.setText("已标注 点此修改");
			//系统标注的点
			for (int i = 0; i < tableLayout.getChildCount(); i++) {
				TableRow view_tl = (TableRow) tableLayout.getChildAt(i);
				// Returns rather than breaks, so the method ends at the first PICTURE bean or when
				// the beans run out.
				if (listItemBeans.size() == i)
					return;
				if (listItemBeans.get(i).getDataType()
						.equals("PICTURE"))
					return;
				if ("5".equals(listItemBeans.get(i).getSeqid())) {
					EditText et = (EditText) view_tl.getChildAt(1);
					et.setText(longitude);
					bsService = 1; // 获取经纬度赋值
				} else if ("6".equals(listItemBeans.get(i).getSeqid())) {
					EditText et = (EditText) view_tl.getChildAt(1);
					et.setText(latitude);
					bsService = 1; // 获取经纬度赋值
				}
			}

		}else if(requestCode==150001 && data != null){
			// Resolves the picked content URI to a file path through the media DATA column, then
			// hands it to a thread that posts it to handler.
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			final String picturePath = cursor.getString(columnIndex);
			cursor.close();
			new Thread(){
				public void run() {

					ArrayList<String> list = new ArrayList<String>();
					String Android_imgUrl = picturePath;
					list.add(Android_imgUrl);
					Message msg = new Message();
					msg.obj = list;
					msg.arg1 = 150001;
					handler.sendMessage(msg);
				};

			}.start();
		}else{
			Log.v("intent 返回数据失败","intent 返回数据失败");
		}
	}


	/**
	 * Joins the three region parts with "%" and appends them to address when all three are set.
	 * Example: address "" with parts a, b, c gives "a%b%c%", and trimming the last character
	 * leaves "a%b%c". Each call appends again to the current address; the parameters are not read.
	 */
	public String getAddress_tableLayout(TableLayout tableLayout,List<ItemBean> listItemBeans){
		// 地址组装, 省市县
		if(address_ssx[0]!=null&&address_ssx[1]!=null&&address_ssx[2]!=null){
			for (int i=0; i<address_ssx.length; i++) {
				address +=address_ssx[i]+"%";
			}
			address =address.substring(0,address.length()-1);
		}
		String adc = address;
		return adc;
	}

    /**
     * Handles dropdown selections: case 666 fetches inherited default values for cascading fields,
     * and the four business-hour spinners keep their start and end times in order.
     */
    @Override
	public void onItemSelected(AdapterView<?> parent, View view,int position, long Id) {
		switch (parent.getId()) {
			case 666:
				issue=parent.getItemAtPosition(position).toString();
				@SuppressWarnings("unchecked")
				Map<String ,Object>item=(Map<String ,Object>)((Adapter)parent.getAdapter()).getItem(position);
				parent.setTag(item);
				if(view!=null){
					// The row index comes from the tag on the selected view's third ancestor; when
					// view is null the previous index is kept.
					index=(Integer)((View)view.getParent().getParent().getParent()).getTag(R.id.tag_first);
				}
				//字段bean
				ItemBean itemBean=listItemBeans.get(index);
				//字段ID
				field=itemBean.getFIELD_ID()+"";
				//是否级联
				String isinherit=itemBean.getIsinherit();
				String listrelation=itemBean.getListrelation();
				//获取级联联表主键值
			try{
				String listrelationfield=null;
				// A related field is looked up only when the bean has both isinherit "1" and
				// listrelation "1".
				if(isinherit!=null&&"1".equals(isinherit)){
					if("1".equals(listrelation)){
						listrelationfield=itemBean.getListrelationfield();
					}
				}
				// val1 is the chosen item's key. val2 is the key of the related dropdown row, or
				// the trimmed text of the related input row.
				val1=item.get("PKID").toString().trim();
				for(int i=0;i<listItemBeans.size();i++){
					ItemBean itemBean2=listItemBeans.get(i);
					String fieds=(itemBean2.getFIELD_ID()+"");
					if(listrelationfield!=null&&!T.isBlank(fieds) ){
						if(listrelationfield.equals(fieds)){
							TableRow view_tl=(TableRow)tableLayout.getChildAt(i);
							if("1".equals(listItemBeans.get(i).getDownlistType())){
								LinearLayout ll=(LinearLayout)view_tl.getChildAt(1);
								Map<String, Object> map=(Map<String ,Object>)ll.getChildAt(0).getTag();
								val2=map.get("PKID").toString().trim();
								break;
								}else{
								val2= ((EditText) view_tl
										.getChildAt(1)).getText().toString().trim();
							}
						}
					}
				}

			}catch (Exception e) {
					e.printStackTrace();
				}
				// Inherit fields ask the server for defaults based on the two keys. val3 to val5
				// keep the request so netWorkError can apply local defaults with the same values.
				if("1".equals(isinherit)){
					WebServicesMap servicesParameter = new WebServicesMap();
					servicesParameter.put("Integer", OP_ID);
					servicesParameter.put("Integer", Integer.parseInt(field));
					servicesParameter.put("String", val1);//联表表主键值
					servicesParameter.put("String", val2);//联表表主键值
                        ival="true";//将是否自关联操作成功标志置为true
                        val3=val1;  //保存自建联操作前的主建值
                        val4=val2;  //保存自建联操作后的主建值
                        val5=Integer.parseInt(field);  //获取自建联操作的表的字段Id
					if (GetNetWork.getDecideNetwork(this)) {
						new CurrencyTask("getDefaultValue",
								servicesParameter, handler_tbl, TableAdd.this) {
						}.execute();
					}else{
						Intent intent = new Intent(this, NetworkPromptActivity.class);
						startActivity(intent);
					}
				}

				break;

			case R.id.yysj1_btn:
				selectedItem1 = (String)parent.getSelectedItem();
                int positionll=parent.getSelectedItemPosition();
                // Index 0 is the "请选择" placeholder, so the stored position is kept when the
                // placeholder is chosen.
                if (positionll!=0) {
                	position1=positionll;
				}
				if (!selectedItem1.equals("请选择")) {
					String[] time1=selectedItem1.split(":");
					hour1=Integer.parseInt(time1[0]);
					minute1=Integer.parseInt(time1[1]);

				}
				// A first start at or after the first end resets the end to 0:00 and moves its
				// remembered index one step past the start. Example: start 15:00 (index 31) with
				// end 14:30 sets position2 to 32, which is 15:30.
				if(hour1>hour2){
					hour2=0;
					minute2=0;
					position2=position1+1;
					initSpinnertime(spinner2,0, 0, 24, 0, 0);
				}else if(hour1==hour2){
					if(minute1>=minute2){
						hour2=0;
						minute2=0;
						position2=position1+1;
						initSpinnertime(spinner2,0, 0, 24, 0, 0);
					}
				}
				break;
			case R.id.yysj2_btn:
				selectedItem2 = (String)parent.getSelectedItem();
                int positionll2=parent.getSelectedItemPosition();
                if (positionll2!=0) {
					position2=positionll2;
				}
				if (!selectedItem2.equals("请选择")) {
					String[] time2=selectedItem2.split(":");
					hour2=Integer.parseInt(time2[0]);
					minute2=Integer.parseInt(time2[1]);

				}
				// The first end must be after the first start, otherwise it is reset; otherwise,
				// when the second start is not after the first end, both second-pair spinners are
				// reset to the slots after position2.
				if(hour2<hour1){
					hour2=0;
					minute2=0;
					position2=position1+1;
					initSpinnertime(spinner2,0, 0, 24, 0, 0);
				}else if (hour2==hour1&&minute2<=minute1) {
						hour2=0;
						minute2=0;
						position2=position1+1;
						initSpinnertime(spinner2,0, 0, 24, 0, 0);
				}else if (hour3<hour2) {
					hour3=0;
					hour4=0;
					minute3=0;
					minute4=0;
					position3=position2+1;
					position4=position2+2;
					initSpinnertime(spinner3,0, 0, 24, 0, 0);
					initSpinnertime(spinner4,0, 0, 24, 0, 0);
				}else if (hour3==hour2&&minute3<=minute2) {
					hour3=0;
					hour4=0;
					minute3=0;
					minute4=0;
					position3=position2+1;
					position4=position2+2;
					initSpinnertime(spinner3,0, 0, 24, 0, 0);
					initSpinnertime(spinner4,0, 0, 24, 0, 0);
				}
				break;
			case R.id.yysj3_btn:
				selectedItem3 = (String)parent.getSelectedItem();
                  int positionll3=parent.getSelectedItemPosition();
                if (positionll3!=0) {
					position3=positionll3;
				}
				if (!selectedItem3.equals("请选择")) {
					String[] time3=selectedItem3.split(":");
					hour3=Integer.parseInt(time3[0]);
					minute3=Integer.parseInt(time3[1]);

				}
				// The second start must be after the first end, otherwise it is reset; otherwise,
				// when the second end is not after it, the second end is reset.
				if(hour3<hour2){
					hour3=0;
					minute3=0;
					position3=position2+1;
					initSpinnertime(spinner3,0, 0, 24, 0, 0);
				}else if (hour3==hour2&&minute3<=minute2){
						btn3 = (Spinner) parent;
						hour3=0;
						minute3=0;
						position3=position2+1;
						initSpinnertime(spinner3,0, 0, 24, 0, 0);
				}else if (hour3>hour4) {
					hour4=0;
					minute4=0;
					position4=position3+1;
					initSpinnertime(spinner4,0, 0, 24, 0, 0);
				}else if(hour3==hour4){
					if(minute3>=minute4){
						hour4=0;
						minute4=0;
						position4=position3+1;
						initSpinnertime(spinner4,0, 0, 24, 0, 0);
					}
				}
				break;

			case R.id.yysj4_btn:

				selectedItem4 = (String)parent.getSelectedItem();
				int positionll4=parent.getSelectedItemPosition();
				if (positionll4!=0) {
					position4=positionll4;
				}
				if (!selectedItem4.equals("请选择")) {
					String[] time4=selectedItem4.split(":");
					hour4=Integer.parseInt(time4[0]);
					minute4=Integer.parseInt(time4[1]);

				}
				// The second end must be after the second start, otherwise it is reset to the slot
				// after position3.
				if(hour4<hour3){
					hour4=0;
					minute4=0;
					position4=position3+1;
					initSpinnertime(spinner4,0, 0, 24, 0, 0);
				}else if (hour4==hour3){
					if(minute4<=minute3){
						hour4=0;
						minute4=0;
						position4=position3+1;
						initSpinnertime(spinner4,0, 0, 24, 0, 0);
					}
				}
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Handles touches: business-hour spinners are refilled and reselected before they open, the
	 * rotate and delete buttons act after a 100 ms timer, and cascading dropdowns load their
	 * items. Returning false lets the spinner open as usual.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		// Each business-hour spinner is rebuilt on release with initSpinnertime and set back to
		// the index stored for it, because the selection handler may have reset its list.
		case R.id.yysj1_btn:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Spinner btn = (Spinner) v;
				btn1 = btn;
				initSpinnertime(btn1, 0, 0, 24, 0, position1);

			}
			break;
		case R.id.yysj2_btn:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Spinner btn = (Spinner) v;
				btn2 = btn;
				initSpinnertime(btn2, 0, 0, 24, 0, position2);

			}
			break;
		case R.id.yysj3_btn:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Spinner btn = (Spinner) v;
				btn3 = btn;
				initSpinnertime(btn3, 0, 0, 24, 0, position3);

			}

			break;
		case R.id.yysj4_btn:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Spinner btn = (Spinner) v;
				btn4 = btn;
				initSpinnertime(btn4, 0, 0, 24, 0, position4);

			}
			break;
		case R.id.button_zheng:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.img_zheng_close_new);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundResource(R.drawable.img_zheng_new);
				final View v1 = v;
				// The 100 ms delay lets the pressed drawable show before the bitmap work runs on
				// the main thread.
				CountDownTimer countDownTimer = new CountDownTimer(100, 100) {

					public void onTick(long millisUntilFinished) {

					}

					// The rotated bitmap is written back to this button, its partner button and
					// the preview image (found through the tags), then cached under the image path
					// (the button's plain tag) so uploads and local copies use the rotated
					// version.
					public void onFinish() {
						String imgUrl = v1.getTag().toString();
						fitBitMap = (Bitmap) v1.getTag(R.id.tag_view);
						fitBitMap = Rotate_utils.rotateBitmap(fitBitMap, 90);
						v1.setTag(R.id.tag_view, fitBitMap);
						View v2 = (View) v1.getTag(R.id.button_zheng);
						v2.setTag(R.id.tag_view, fitBitMap);
						ImageView image = (ImageView) v1.getTag(R.id.tag_del);
						image.setImageBitmap(fitBitMap);
						BitmapCache.getInstance().addCacheBitmap(imgUrl,
								fitBitMap);
						Animation animation = AnimationUtils.loadAnimation(
								TableAdd.this, R.anim.rotate_zheng);
						image.startAnimation(animation);

					}
				};
				countDownTimer.start();
			}

			break;
		case R.id.button_fan:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.img_fan_close_new);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundResource(R.drawable.img_fan_new);
				final View v1 = v;
				CountDownTimer countDownTimer = new CountDownTimer(100, 100) {

					public void onTick(long arg0) {

					}

					public void onFinish() {
						String imgUrl = v1.getTag().toString();
						fitBitMap = (Bitmap) v1.getTag(R.id.tag_view);
						fitBitMap = Rotate_utils.rotateBitmap(fitBitMap, -90);
						v1.setTag(R.id.tag_view, fitBitMap);
						View v2 = (View) v1.getTag(R.id.button_fan);
						v2.setTag(R.id.tag_view, fitBitMap);
						ImageView image = (ImageView) v1.getTag(R.id.tag_del);
						image.setImageBitmap(fitBitMap);
						BitmapCache.getInstance().addCacheBitmap(imgUrl,
								fitBitMap);
						Animation animation = AnimationUtils.loadAnimation(
								TableAdd.this, R.anim.rotate_fan);
						image.startAnimation(animation);

					}
				};
				countDownTimer.start();
			}

			break;
		case R.id.pub_imgdel_del:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.img_del_close_new);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundResource(R.drawable.img_del_new);
				final View v1 = v;

				CountDownTimer countDownTimer = new CountDownTimer(100, 100) {

					public void onTick(long millisUntilFinished) {

					}

					// The tag_view tag holds the gallery layout; emptying its list hides the
					// gallery and clears the tag, so the next pick starts a new list.
					public void onFinish() {
						int index = (Integer) v1.getTag(R.id.tag_del);
						currentShowPicGallery = (LinearLayout) v1
								.getTag(R.id.tag_view);
						List<String> mImgUrl = (List<String>) currentShowPicGallery
								.getTag();
						mImgUrl.remove(index);
						if (mImgUrl.size() == 0) {
							currentShowPicGallery.setVisibility(View.GONE);
							currentShowPicGallery.setTag(null);
						} else {
							Gallery gallery = (Gallery) currentShowPicGallery
									.findViewById(R.id.pub_gallery_gallery);
							ImgAdapter imgAdapter = new ImgAdapter(
									TableAdd.this, mImgUrl,
									currentShowPicGallery);
							gallery.setAdapter(imgAdapter);
							TextView tv = (TextView) currentShowPicGallery
									.findViewById(R.id.pub_gallery_textview);
							tv.setText("您已选择 " + mImgUrl.size() + " 张<"
									+ currentClickPicName + ">," + MapApps.MOST);
						}
					}
				};
				countDownTimer.start();
			}

			break;

		// Cascading dropdown: on release, checks that its parent field has a value, resets its
		// child dropdowns, shows the placeholder, then loads the list from local menus and the
		// server.
		case 666: // 下拉框
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.onTouchFlag = true;
			}
				// Clears focus from the text field being edited on every event over the dropdown,
				// not only on release.
				if (MyTable_Register.getCurrentEt() != null) {
					MyTable_Register.getCurrentEt().clearFocus();
				}
				{
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						this.onTouchFlag = false;
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						spinner_downlist = (Spinner) v;
						index = (Integer) ((View) v.getParent().getParent())
								.getTag(R.id.tag_first);
						ItemBean itemBean = listItemBeans.get(index);
						String listfield = itemBean.getListfield();
						String field = itemBean.getFIELD_ID() + "";
						// webservice 需要的参数
						String listrelation = itemBean.getListrelation();
						String listrelationfield = null;
						itemBean.getSeqid();
						String val2 = null;
						// With a parent relation, an empty parent key stops here with a toast, and
						// returning true consumes the touch so the dropdown does not open.
						if ("1".equals(listrelation)) {
							listrelationfield = itemBean.getListrelationfield();
							for (int i = 0; i < listItemBeans.size(); i++) {
								ItemBean itemBean2 = listItemBeans.get(i);
								if (listrelationfield != null
										&& listrelationfield.equals(itemBean2
												.getFIELD_ID() + "")) {

									TableRow view_tl = (TableRow) tableLayout
											.getChildAt(i);
									LinearLayout ll = (LinearLayout) view_tl
											.getChildAt(1);
									Map<String, Object> map2 = (Map<String, Object>) ll
											.getChildAt(0).getTag();
									 val2 = map2.get("PKID").toString()
											.trim();
									String tipName = itemBean2.getCname();
									
									if("".equals(tipName.trim())){
										tipName = "请先选择其他数据";
									}else{
										tipName = "请先选择<"+tipName+">";
									}
									
									if ("".equals(val2) || val2 == null) {
										Toast.makeText(TableAdd.this,
												tipName,
												2).show();
										return true;
									}

								}
							}
						}

						// 编辑的时候，所有子级下拉都设置为空
						String field1 = field;
						// field1 moves to each reset child, so a chain is cleared as it appears in
						// list order. Example: with A as parent of B and B as parent of C,
						// touching A resets B, then C when C comes after B.
						for (int k = 0; k < listItemBeans.size(); k++) {
							ItemBean itemBean2 = listItemBeans.get(k);
							String listrelationfield2 = itemBean2
									.getListrelationfield();
							if (field1.equals(listrelationfield2)) {
								TableRow view_tl = (TableRow) tableLayout
										.getChildAt(k);
								LinearLayout ll = (LinearLayout) view_tl
										.getChildAt(1);
								Spinner spinner = (Spinner) ll.getChildAt(0);
								spinner.setSelection(0);
								field1 = itemBean2.getFIELD_ID() + "";
							}
						}

						((Spinner) v).getAdapter().getCount();
						listItems_downlist = (List<Map<String, Object>>) v
								.getTag(R.id.tag_ssDownFirst);
						// When the first saved item is not the "请选择" placeholder, the list is
						// replaced by T.getChoice(), so the dropdown starts from a placeholder
						// until the data arrives.
						String aName = listItems_downlist.get(0).get("FKVALUE")
								.toString().trim();

						if (!"请选择".equals(aName)) {
							listItems_downlist = null;
							listItems_downlist = new ArrayList<Map<String, Object>>();
							listItems_downlist.addAll(T.getChoice());
						}

						textAdapter_downlist3 = null;
						textAdapter_downlist3 = new TextAdapter3(this,
								listItems_downlist);
						textAdapter_downlist3.notifyDataSetChanged();
						spinner_downlist.setAdapter(textAdapter_downlist3);

						// listItemBeans is rebuilt from list_table here, replacing the bean
						// objects used by the rest of the screen.
						if (list_table != null) {
							listItemBeans = DealData.getData(list_table);
							SharedPreferences sharedPreferences = getSharedPreferences(
									MapApps.IP_Info, 0);
							sharedPreferences.getString(
									"DEPT_ID", "null");
							try {
								list_downlist = null;
								JsonService jsonService = new JsonService();
								// The local menu list is built first; a successful getDownListInfo
								// response replaces it.
								list_downlist = JsonService
										.JsontoListMaps(MenuManager.getMeNU(this,
												Integer.parseInt(listfield),
												dept_id, listrelationfield, val2));

							} catch (Exception e) {
								list_downlist = null;
								e.printStackTrace();
							}

							WebServicesMap servicesParameters_down = new WebServicesMap();
							servicesParameters_down.put("Integer", Integer
									.parseInt(field));
							servicesParameters_down.put("String", user_id);
							servicesParameters_down.put("String", dept_id);
							servicesParameters_down.put("String",
									listrelationfield);
							servicesParameters_down.put("String", val2);


							// The list field, relation field and parent key are kept for
							// netWorkError, which rebuilds the same list offline.
							listfieldnetWork = Integer.parseInt(listfield);
							this.y1 = listrelationfield;
							this.y2 = val2;
							if (GetNetWork.getDecideNetwork(this)) {
								new CurrencyTask(GET_DOWN_LIST_INFO,
										servicesParameters_down, handler_tbl,
										this) {
								}.execute();
							} else {
								// 无网络时打开网络提示页面
								Intent intent;
								intent = new Intent(this,
										NetworkPromptActivity.class);
								startActivity(intent);
							}
						} else {
							Toast.makeText(TableAdd.this,
									"暂无数据", 2).show();
						}

						// With a relation field, the placeholder, local load and server request
						// run a second time for the same spinner.
						if (listrelationfield != null && !"".equals(listrelationfield)) {
							listItems_downlist = (List<Map<String, Object>>) v
									.getTag(R.id.tag_ssDownFirst);
							String aName1 = listItems_downlist.get(0).get(
									"FKVALUE").toString().trim();

							if (!"请选择".equals(aName1)) {
								listItems_downlist = null;
								listItems_downlist = new ArrayList<Map<String, Object>>();
								listItems_downlist.addAll(T.getChoice());
							}

							textAdapter_downlist3 = null;
							textAdapter_downlist3 = new TextAdapter3(this,
									listItems_downlist);
							textAdapter_downlist3.notifyDataSetChanged();
							spinner_downlist.setAdapter(textAdapter_downlist3);

							if (list_table != null) {
								listItemBeans = DealData.getData(list_table);
								SharedPreferences sharedPreferences = getSharedPreferences(
										MapApps.IP_Info, 0);
								sharedPreferences.getString(
										"DEPT_ID", "null");
								try {
									list_downlist = null;
									JsonService jsonService = new JsonService();
									list_downlist = JsonService
											.JsontoListMaps(MenuManager.getMeNU(this,
													Integer.parseInt(listfield),
													dept_id, listrelationfield, val2));
								} catch (Exception e) {
									list_downlist = null;
									e.printStackTrace();
								}

								WebServicesMap servicesParameters_down = new WebServicesMap();
								servicesParameters_down.put("Integer", Integer
										.parseInt(field));
								servicesParameters_down.put("String", user_id);
								servicesParameters_down.put("String", dept_id);
								servicesParameters_down.put("String",
										listrelationfield);
								servicesParameters_down.put("String", val2);


								listfieldnetWork = Integer.parseInt(listfield);
								this.y1 = listrelationfield;
								this.y2 = val2;
								if (GetNetWork.getDecideNetwork(this)) {
									new CurrencyTask(GET_DOWN_LIST_INFO,
											servicesParameters_down,
											handler_tbl, this) {
									}.execute();
								} else {
									// 无网络时打开网络提示页面
									Intent intent;
									intent = new Intent(this,
											NetworkPromptActivity.class);
									startActivity(intent);
								}
							} else {
								Toast.makeText(TableAdd.this,
										"暂无数据", 2).show();
							}
						}
					}
				}
		default:
			break;
		}
		return false;
	}

	public void getRefer(String typr) {
		// Stores the image-quality choice in the passFlag preference before the upload reads it.
		int radioId = radioGroup_gallery.getCheckedRadioButtonId();
		switch (radioId) {
		case R.id.pub_gallery_radioButton1:
			UtilTool.storeString(this, "passFlag", "yasuo");
			break;
		case R.id.pub_gallery_radioButton2:
			UtilTool.storeString(this, "passFlag", "wusun");
			break;
		default:
			break;
		}
		UtilTool.storeString(this, "passFlag", "yasuo");
		// A data list with only the placeholder and an error text blocks the save with a matching
		// message.
		if (listItems.size() == 2
				&& "暂无数据".equals(listItems.get(1).toString())) {
			Toast.makeText(this, "暂无可用数据！", Toast.LENGTH_SHORT).show();
		} else if (listItems.size() == 2
				&& "获取数据失败".equals(listItems.get(1).toString())) {
			Toast.makeText(this, "网络信号不佳,连接失败！", Toast.LENGTH_SHORT).show();
		} else {
			// Both the required-field check and getIssue must pass; getIssue's result is compared
			// as text with "true".
			boolean b2 = getIsNull_tableLayout(this, tableLayout, listItemBeans,
					"add");
			String refer = getIssue(We1, We2);
			if ("true".equals(new StringBuilder(String.valueOf(refer))
					.toString()) && b2) {
				// layerCode "false" saves the record without coordinates; otherwise the
				// coordinates stored last are used.
				if ("false".equals(layerCode)) {
					latitude = "";
					longitude = "";
				} else {
					SharedPreferences share = getSharedPreferences(
							StrUtils.SHARE_ip_info, 0);
					longitude = share.getString("longitude", "");
					latitude = share.getString("latitude", "");
				}
				list_imgUrl = new ArrayList<String>();
				for (int i = 0; i < tableLayout.getChildCount(); i++) {
					// Picture rows have the id R.id.appert; their tag holds the chosen paths and
					// their Ename tag the picture field name.
					if (tableLayout.getChildAt(i).getId() == R.id.appert) {
						List<String> hasPicUrl = (List<String>) tableLayout
								.getChildAt(i).getTag();
						String picEname = (String) tableLayout.getChildAt(i)
								.getTag(R.id.Ename);
						if (hasPicUrl != null) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("imgUrl", hasPicUrl);
							map.put("picName", picEname);
							list_imgUrl.addAll(hasPicUrl);
							insertPicList.add(map);
						}
					}
				}
				// The database type is loaded once from the IP_Info preferences and cached in
				// MapApps.DATABASETYPE; it chooses the statement builder below.
				if ("".equals(MapApps.DATABASETYPE)
						|| MapApps.DATABASETYPE == null) {
					SharedPreferences ipInfo = getSharedPreferences(
							MapApps.IP_Info, 0);
					MapApps.DATABASETYPE = ipInfo.getString("DataBaseType", "");
				}
				if ("oracle".equals(MapApps.DATABASETYPE)
						|| "mysql".equals(MapApps.DATABASETYPE)) {
					// Besides returning the statement, this builder writes the local record file,
					// sets name_loacl and fills city_idString, xian_idString, rmsqId and msStr,
					// which the parameters below need.
					insert_sql = getinsert_sql1_tableLayout_oracle(tableLayout,
							listItemBeans, list_downlist, OP_ID, dept_id,
							list_table);
					// With a connection, the progress text shows the image total when images are
					// present; without one only the loading text is shown.
					String work = getDecideNetwork();
					if ("gprswin".equals(work)) {
						if (list_imgUrl == null) {
							ProgressUtil.show(this, R.string.loading);
						} else if (list_imgUrl.size() == 0) {
							ProgressUtil.show(this, R.string.loading);
						} else {
							ProgressUtil.show(this, "图片总共"
									+ list_imgUrl.size() + "张，0 张已上传！");
						}
					} else {
						ProgressUtil.show(this, R.string.loading);
					}
					// The FLAG_ADD extra "true" sends "0", any other value sends "1".
					String s1 = (flag_str != null && flag_str.equals("true")) ? "0"
							: "1";
					WebServicesMap servicesParameters1 = new WebServicesMap();
					servicesParameters1.put("Integer", OP_ID);
					servicesParameters1.put("String", insert_sql);
					servicesParameters1.put("Integer", Integer.parseInt(dept_id));
					servicesParameters1.put("Integer", Integer.parseInt(user_id));
					servicesParameters1.put("String", s1);
					servicesParameters1.put("String",
							UtilTool.getString(this, "xl_idStr"));
					servicesParameters1.put("String", city_idString);
					servicesParameters1.put("String", xian_idString);
					servicesParameters1.put("String", rmsqId);
					servicesParameters1.put("String", msStr);
					new CurrencyTask("insertEntitySql_SouBao",
							servicesParameters1, handler_tbl, this) {
						// Upload progress uses the imgCount preference, reset to "0" before
						// uploads begin; the dialog is recreated if it has been closed.
						@Override
						protected void onProgressUpdate(Void... values) {
							String work = getDecideNetwork();
							if ("gprswin".equals(work)) {
								if (ProgressUtil.pd == null) {
									ProgressUtil.show(TableAdd.this, "图片总共"
											+ list_imgUrl.size()
											+ "张，"
											+ UtilTool.getString(TableAdd.this,
													"imgCount") + " 张已上传！");
								} else {
									ProgressUtil.pd.setMessage("图片总共"
											+ list_imgUrl.size()
											+ "张，"
											+ UtilTool.getString(TableAdd.this,
													"imgCount") + " 张已上传！");
								}
							}
						}

						// Saves the rotated image copies, records the local entry in TL_LOCAL, and
						// then either keeps the record for later (no connection) or inserts it and
						// uploads its images. The map it returns is what handler_tbl receives.
						@Override
						protected Map<String, Object> doInBackground(
								Void... params) {
							if (list_imgUrl != null && list_imgUrl.size() > 0) {
								list_imgUrl_rotate_local = createRotateLocalPictures(list_imgUrl);
							}
							// The record entry is looked up by name_loacl as set by the statement
							// builder; its status keys are reset to not-uploaded before the
							// outcome is known.
							SharedPreferences settings_loacl = getSharedPreferences(
									"TL_LOCAL", 0);
							String name_local = settings_loacl.getString(
									"LOCAL_Name" + name_loacl, "");
							String filename = settings_loacl.getString(
									"LOCAL_Name_file" + OP_ID, "");
							SharedPreferences.Editor editor_loacl = settings_loacl
									.edit();
							editor_loacl.putString(name_local + "typr", "");
							editor_loacl.putString("zt" + name_local, "false");
							editor_loacl.putString("FID" + name_local, "");
							String y = "";
							if (list_imgUrl_rotate_local != null
									&& !"".equals(list_imgUrl_rotate_local)) {
								for (int i = 0; i < list_imgUrl_rotate_local
										.size(); i++) {
									y = y
											+ list_imgUrl_rotate_local.get(i)
											+ ";";
								}
								editor_loacl.putString("imgURL" + name_local, y);
								editor_loacl.commit();
							}
							Map map;
							// Without a connection the record is marked pending (zt true, upload
							// flag false), the result carries methodName SAVELOCAL, and the cached
							// bitmaps are recycled to free memory.
							if (!getNetConnectStatus()) {
								// No network: keep the record locally for a later upload
								editor_loacl.putString("zt" + name_local, "true");
								editor_loacl.putString(name_local, "false");
								editor_loacl.putString(name_local + "pic_name",
										pic_NAME);
								HashMap map1 = new HashMap();
								map = map1;
								map1.put("methodName", "SAVELOCAL");
								String y1 = "";
								if (list_imgUrl_rotate_local != null
										&& !"".equals(list_imgUrl_rotate_local)) {
									for (int i = 0; i < list_imgUrl_rotate_local
											.size(); i++) {
										y1 = y1
												+ list_imgUrl_rotate_local
														.get(i) + ";";
									}
									editor_loacl.putString("imgURL" + name_local,
											y1);
									editor_loacl.commit();
								} else {
									editor_loacl.putString("imgURL" + name_local,
											"");
									editor_loacl.commit();
								}
								if (null != bm && !bm.isRecycled()) {
									bm.recycle();
								}
								if (null != ImgAdapter.bm
										&& !ImgAdapter.bm.isRecycled()) {
									ImgAdapter.bm.recycle();
								}
								if (list_imgUrl != null) {
									for (int i = 0; i < list_imgUrl.size(); i++) {
										try {
											Bitmap recycleBitmap = BitmapCache
													.getInstance().getBitmap(
															list_imgUrl.get(i));
											if (null != recycleBitmap
													&& !recycleBitmap
															.isRecycled()) {
												recycleBitmap.recycle();
											}
										} catch (Exception e) {
										}
									}
								}
							} else {
								// A task message with arg1 100001 returns the web result at once
								// and leaves the record marked not uploaded.
								currencyMap = getInfos();
								if (currencyMessage.arg1 == 100001) {
									editor_loacl.putString(name_local, "false");
									return currencyMap;
								}
								if (currencyMap == null) {
									editor_loacl.putString(name_local, "false");
									editor_loacl.commit();
								} else {
									editor_loacl.putString(name_local, "true");
									new StringBuilder(String.valueOf(filename))
											.append(File.separator).append(name_local)
											.toString();
									editor_loacl.commit();
								}
								List<Boolean> b = new ArrayList<Boolean>();
								String actionUrl = MapApps.PC_IMGURL2;
								String r_flag1 = null;
								UtilTool.storeString(TableAdd.this, "imgCount",
										"0");
								List<Map<String, Object>> v_fid = new ArrayList<Map<String, Object>>();
								Map<String, Object> m = new HashMap<String, Object>();
								String FID = UtilTool.getString(TableAdd.this,
										"FID_J");
								m.put("RETURN_VALUE", FID);
								v_fid.add(m);
								List<Map<String, Object>> flag1;
								// FID_J holds the record key from an earlier save whose images did
								// not all upload. When it is "0", empty or null, the key from this
								// insert's result is used; otherwise uploads attach to that
								// earlier record.
								if ("0".equals(FID) || "".equals(FID)
										|| FID == null) {
									flag1 = ((List<Map<String, Object>>) currencyMap
											.get("connList"));
								} else {
									flag1 = v_fid;
								}
								String imgURL_fail = "";
								// The key is read from RETURN_VALUE when present, else from
								// insertEntitySql_SouBao; no result list gives "false".
								if (flag1 == null) {
									r_flag1 = "false";
								} else if (((Map) flag1.get(0))
										.containsKey("RETURN_VALUE")) {
									r_flag1 = (String) flag1.get(0).get(
											"RETURN_VALUE");
								} else if (((Map) flag1.get(0))
										.containsKey("insertEntitySql_SouBao")) {
									r_flag1 = (String) flag1.get(0).get(
											"insertEntitySql_SouBao");
								}
								fid = r_flag1;
								int img_value = -1;
								// Images are uploaded only when a record key exists and there is
								// at least one image.
								if (!"false".equals(r_flag1)
										&& list_imgUrl != null
										&& !"false".equals(fid)
										&& list_imgUrl.size() != 0) {
									editor_loacl.putString(name_local
											+ "pic_name", pic_NAME);
									editor_loacl.putString(name_local, "false");
									editor_loacl.commit();
									// The insertEntitySql_SouBao value is stored as FID_J ("0"
									// when it is missing) so a later retry can reach the same
									// record.
									String S_FID_J = (String) ((Map) flag1.get(0))
											.get("insertEntitySql_SouBao");
									if (S_FID_J == null
											|| "null".equals(S_FID_J)
											|| "".equals(S_FID_J)) {
										S_FID_J = "0";
									}
									UtilTool.storeString(TableAdd.this,
											"FID_J", S_FID_J);
									editor_loacl.putString("FID" + name_local,
											S_FID_J);
									editor_loacl.commit();
									// Uploads are grouped by picture row so each image is sent
									// with its own field name; progress is published after each
									// file.
									for (int i = 0; i < insertPicList.size(); i++) {
										String picName = (String) insertPicList
												.get(i).get("picName");
										List<String> listImgUrl = (List<String>) insertPicList
												.get(i).get("imgUrl");
										for (int j = 0; j < listImgUrl.size(); j++) {
											String imgUrl = listImgUrl.get(j);
											String s = "/mnt/sdcard/gskj/smallPic/"
													+ imgUrl
															.substring(imgUrl
																	.lastIndexOf("/") + 1);
											b.add(ImgUtil.uploadFile_ApacheClient(
													TableAdd.this, OP_ID,
													picName, r_flag1, "insert",
													imgUrl, actionUrl,
													BitmapCache.getInstance()
															.getBitmap(imgUrl)));
											publishProgress(new Void[0]);
										}
									}
									// img_value ends at 1 only when every upload succeeded.
									// Example: [true, true] gives 1; [true, false, true] sets 1,
									// then 0 at the second entry and stops.
									for (int i = 0; i < b.size(); i++) {
										if (!b.get(i).booleanValue()) {
											img_value = 0;
											break;
										} else {
											img_value = 1;
										}
									}
									// Failed entries are matched by position to list_imgUrl, added
									// to img_fail and flagged with img_fail_flag "true".
									for (int i2 = 0; i2 < b.size(); i2++) {
										if (!b.get(i2).booleanValue()
												&& list_imgUrl != null) {
											img_fail.add(list_imgUrl.get(i2));
											imgURL_fail = imgURL_fail
													+ list_imgUrl.get(i2) + ";";
											UtilTool.storeString(TableAdd.this,
													"img_fail_flag", "true");
										}
									}
									// Only a full upload marks the local record as done.
									if (img_value == 1) {
										editor_loacl.putString("zt"
												+ name_local, "true");
										editor_loacl.putString(name_local,
												"true");
										editor_loacl.commit();
									}
								} else if (!"false".equals(r_flag1)) {
								}
								editor_loacl.putString(name_local + "pic_name",
										pic_NAME);
								editor_loacl.commit();
								// handler_tbl reads this value to choose the success message and
								// whether to clear FID_J.
								currencyMap.put("RETURN_VALUE_IMG", img_value);
								map = currencyMap;
							}
							return map;
						}
					}.execute(new Void[0]);
				} else if ("SqlServer".equals(MapApps.DATABASETYPE)) {
					// The SQL Server path writes no local copy and uploads every image under the
					// single pic_NAME field.
					insert_sql = getinsert_sql1_tableLayout_sqlServer(
							tableLayout, listItemBeans, list_downlist, OP_ID,
							dept_id, list_table);
					String work = getDecideNetwork();
					if ("gprswin".equals(work)) {
						if (list_imgUrl == null) {
							ProgressUtil.show(this, R.string.loading);
						} else if (list_imgUrl.size() == 0) {
							ProgressUtil.show(this, R.string.loading);
						} else {
							ProgressUtil.show(this, "图片总共"
									+ list_imgUrl.size() + "张，0 张已上传！");
						}
					} else {
						ProgressUtil.show(this, R.string.loading);
					}
					String s1 = (flag_str != null && flag_str.equals("true")) ? "0"
							: "1";
					WebServicesMap servicesParameters1 = new WebServicesMap();
					servicesParameters1.put("Integer", OP_ID);
					servicesParameters1.put("String", insert_sql);
					servicesParameters1.put("Integer", Integer.parseInt(dept_id));
					servicesParameters1.put("Integer", Integer.parseInt(user_id));
					servicesParameters1.put("String", s1);
					servicesParameters1.put("String",
							UtilTool.getString(this, "xl_idStr"));
					servicesParameters1.put("String", city_idString);
					servicesParameters1.put("String", xian_idString);
					servicesParameters1.put("String", rmsqId);
					servicesParameters1.put("String", msStr);
					new CurrencyTask("insertEntitySql_SouBao",
							servicesParameters1, handler_tbl, this) {
						@Override
						protected void onProgressUpdate(Void... values) {
							String work = getDecideNetwork();
							if ("gprswin".equals(work)) {
								if (ProgressUtil.pd == null) {
									ProgressUtil.show(TableAdd.this, "图片总共"
											+ list_imgUrl.size()
											+ "张，"
											+ UtilTool.getString(TableAdd.this,
													"imgCount") + " 张已上传！");
								} else {
									ProgressUtil.pd.setMessage("图片总共"
											+ list_imgUrl.size()
											+ "张，"
											+ UtilTool.getString(TableAdd.this,
													"imgCount") + " 张已上传！");
								}
							}
						}

						@Override
						protected Map<String, Object> doInBackground(
								Void... params) {
							Map map;
							if (!getNetConnectStatus()) {
								SharedPreferences settings_loacl = getSharedPreferences(
										"TL_LOCAL", 0);
								String name_local = settings_loacl.getString(
										"LOCAL_Name", "");
								SharedPreferences.Editor editor_loacl = settings_loacl
										.edit();
								editor_loacl.putString(name_local, "false");
								HashMap map1 = new HashMap();
								map = map1;
								map1.put("methodName", "SAVELOCAL");
							} else {
								List<Boolean> b = new ArrayList<Boolean>();
								String actionUrl = MapApps.PC_IMGURL2;
								UtilTool.storeString(TableAdd.this, "imgCount",
										"0");
								List<Map<String, Object>> v_fid = new ArrayList<Map<String, Object>>();
								Map<String, Object> m = new HashMap<String, Object>();
								String FID = UtilTool.getString(TableAdd.this,
										"FID_J");
								m.put("RETURN_VALUE", FID);
								v_fid.add(m);
								List<Map<String, Object>> flag1;
								if ("0".equals(FID) || "".equals(FID)
										|| FID == null) {
									flag1 = ((List<Map<String, Object>>) currencyMap
											.get("connList"));
								} else {
									flag1 = v_fid;
								}
								// This path reads the key only from RETURN_VALUE.
								String r_flag1;
								if (flag1 == null) {
									r_flag1 = "false";
								} else {
									r_flag1 = (String) flag1.get(0).get(
											"RETURN_VALUE");
								}
								fid = r_flag1;
								int img_value = -1;
								if (!"false".equals(r_flag1)
										&& list_imgUrl != null) {
									String S_FID = flag1.get(0)
											.get("RETURN_VALUE").toString();
									if (S_FID == null
											|| "null".equals(S_FID)
											|| "".equals(S_FID)) {
										S_FID = "0";
									}
									UtilTool.storeString(TableAdd.this,
											"FID_J", S_FID);
									for (int i = 0; i < list_imgUrl.size(); i++) {
										String imgUrl = list_imgUrl.get(i);
										String s = "/mnt/sdcard/gskj/smallPic/"
												+ imgUrl.substring(imgUrl
														.lastIndexOf("/") + 1);
										b.add(ImgUtil.uploadFile_ApacheClient(
												TableAdd.this, OP_ID,
												pic_NAME, fid, "insert",
												imgUrl, actionUrl,
												BitmapCache.getInstance()
														.getBitmap(imgUrl)));
										publishProgress(new Void[0]);
									}
									// Each cached bitmap is recycled as its result is checked, and
									// the loop stops at the first failure.
									for (int i = 0; i < b.size(); i++) {
										if (!b.get(i).booleanValue()) {
											img_value = 0;
											break;
										} else {
											img_value = 1;
										}
										Bitmap recycleBitmap = BitmapCache
												.getInstance().getBitmap(
														list_imgUrl.get(i));
										if (null != recycleBitmap
												&& !recycleBitmap.isRecycled()) {
											recycleBitmap.recycle();
										}
									}
									for (int i2 = 0; i2 < b.size(); i2++) {
										if (!b.get(i2).booleanValue()) {
											img_fail.add(list_imgUrl.get(i2));
											UtilTool.storeString(TableAdd.this,
													"img_fail_flag", "true");
										}
									}
								}
								currencyMap.put("RETURN_VALUE_IMG", img_value);
								map = currencyMap;
							}
							return map;
						}

					}.execute(new Void[0]);
				} else {
					// With any other database type nothing is sent.
					Toast.makeText(this, "网络信号不佳", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * 提交数据生成提交语句
	 * 
	 * @param tableLayout
	 * @param listItemBeans
	 *            表的字段信息
	 * @param list_downlist
	 * @param OP_ID
	 * @param dept_id
	 *            部门id
	 * @param list_table
	 * @return 返回插入语句
	 */
	public String getinsert_sql1_tableLayout_oracle(
			TableLayout tableLayout, List<ItemBean> listItemBeans,
			List<Map<String, Object>> list_downlist, int OP_ID, String dept_id,
			List<Map<String, Object>> list_table)
	{
		// 下拉框字段的值
		Map<String, String> downListMap = new HashMap<String, String>();
		// Builds the insert as parallel strings: insert_sql1 and insert_sql1_value form the
		// statement that is returned; insert_sql1_values is the copy stored in the local file;
		// strField and strValue feed the saved-input preferences; insert_sql1_K and insert_sql1_V
		// feed the local record text. Example: table T, key ID, dept 5 and one text field NAME
		// holding a'b give "insert into T (ID, dept_id ,NAME) values (?,5,'a''b')".
		String insert_sql1 = "insert into " + TBL_NAME + " (";// 插入语句
		// ?替换的语句的values为拼串值
		String insert_sql1_value = ") values (?," + dept_id + ",";
		String insert_sql1_values = ") values (?," + dept_id + ",";
		// 用于保存输入值
		String strField = "insert into " + TBL_NAME + " (";
		String strValue = ") values (?," + dept_id + ",";
		String insert_sql1_K = "(";
		String insert_sql1_V = ") values ('?','" + dept_id + "'" + ",";
		// 支持每个表的主键不一样
		String idName = DealData.getIdName(list_table);
		insert_sql1 = insert_sql1 + idName + ", dept_id ,";
		strField = strField + idName + ", dept_id ,";
		insert_sql1_K = insert_sql1_K + idName + ", dept_id ,";

		String seqid_2 = "";// seqid为2的字段值，用于本地文件名
		// OP_ID为90时默认角色为8
		if (OP_ID == 90)
		{
			insert_sql1 += "N_ROLEID,";
			insert_sql1_value += " '8',";
			insert_sql1_K += "N_ROLEID,";
			insert_sql1_V += " '8',";
		}
		for (int i = 0; i < tableLayout.getChildCount()
				&& listItemBeans.size() != i; i++)
		{
			// 遍历布局中的每行组件
			if (listItemBeans.get(i).getDataType().equals("PICTURE"))
				break;

			TableRow view_tl = (TableRow) tableLayout.getChildAt(i);

			// Dropdown rows store the PKID from the spinner's tag. An empty PKID leaves the column
			// out of the statement but adds 'null' to the record text, which stores
			// "FKVALUE====PKID" for filled rows.
			if ("1".equals(listItemBeans.get(i).getDownlistType()))
			{
				LinearLayout ll = (LinearLayout) view_tl.getChildAt(1);

				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) ll.getChildAt(
						0).getTag();
				// 读取辅助信息
				String idString = map.get("PKID").toString().trim();
				map.get("FKVALUE").toString().trim();
				downListMap.put(listItemBeans.get(i).getEname().trim(), map
						.get("FKVALUE").toString().trim());
				if (!"".equals(idString))
				{// 生成insert语句
					insert_sql1 = insert_sql1
							+ listItemBeans.get(i).getEname().toString().trim()
							+ ",";
					insert_sql1_value = insert_sql1_value + "'" + idString
							+ "',";
					// 保存id信息
					insert_sql1_values = insert_sql1_values + "'" + idString
							+ "'" + ",";

					strField = strField + listItemBeans.get(i).getEname().toString().trim()
							+ ",";
					strValue = strValue + "'" + idString
							+ "',";
					insert_sql1_K = insert_sql1_K
							+ listItemBeans.get(i).getEname().toString().trim()
							+ ",";
					insert_sql1_V = insert_sql1_V + "'"
							+ map.get("FKVALUE").toString().trim() + "====" + idString
							+ "',";
					if ("2".equals(listItemBeans.get(i).getSeqid()))
						seqid_2 = map.get("FKVALUE").toString().trim();
				} else
				{// 无id信息
					insert_sql1_K = insert_sql1_K
							+ listItemBeans.get(i).getEname().toString().trim()
							+ ",";
					insert_sql1_V = insert_sql1_V + "'null'" + ",";
				}

				// 记录市级、县级及热门商圈的id
				if ("9".equals(listItemBeans.get(i).getSeqid().trim()))
				{
					// The city, county and hot-area IDs are recorded even when empty, overwriting
					// any earlier value.
					city_idString = idString;
				} else if ("10".equals(listItemBeans.get(i).getSeqid().trim()))
				{
					xian_idString = idString;
				} else if ("11".equals(listItemBeans.get(i).getSeqid().trim()))
				{
					// 热门商圈对象id
					rmsqId = idString;
				}

			} else if (listItemBeans.get(i).getDataType().equals("NUMBER")
					&& !listItemBeans.get(i).getSeqid().equals("8")
					&& !listItemBeans.get(i).getSeqid().equals("9") //市级
					&& !listItemBeans.get(i).getSeqid().equals("10") //县级
					&& !listItemBeans.get(i).getSeqid().equals("11") //热门商圈id
					&& !listItemBeans.get(i).getSeqid().equals("43")
					&& !listItemBeans.get(i).getSeqid().equals("44")
					&& !listItemBeans.get(i).getSeqid().equals("45"))
			{
				// Plain numeric fields are inserted unquoted, exactly as typed; address and seqid
				// 43 to 45 rows fall through to later branches.
				if (!"".equals(((EditText) view_tl.getChildAt(1)).getText()
						.toString().trim())
						&& ((EditText) view_tl.getChildAt(1)).getText()
								.toString().trim() != null)
				{
					insert_sql1 = insert_sql1
							+ listItemBeans.get(i).getEname() + ",";
					insert_sql1_value = insert_sql1_value
							+ ((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim() + ",";
					insert_sql1_values = insert_sql1_values
							+ ((EditText) view_tl.getChildAt(1)).getText()
							.toString().trim() + ",";
					strField = strField
							+ listItemBeans.get(i).getEname() + ",";
					strValue = strValue
							+ ((EditText) view_tl.getChildAt(1)).getText()
							.toString().trim() + ",";
					insert_sql1_K = insert_sql1_K + listItemBeans.get(i).getEname()
							+ ",";
					insert_sql1_V = insert_sql1_V + "'"
							+ ((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim() + "'" + ",";
					if ("2".equals(listItemBeans.get(i).getSeqid()))
						seqid_2 = ((EditText) view_tl.getChildAt(1)).getText()
								.toString().trim();
					downListMap.put(
							listItemBeans.get(i).getEname().trim(),
							((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim());
				} else
				{// 无数据
					insert_sql1_K = insert_sql1_K
							+ listItemBeans.get(i).getEname() + ",";
					insert_sql1_V = insert_sql1_V + "'null'" + ",";
				}
			} else if ("43".equals(listItemBeans.get(i).getSeqid().trim()))
			{

				// Seqid 43 always takes the FID passed in the intent, whatever the row shows.
				String pk_ename = listItemBeans.get(i).getEname();
				insert_sql1 += pk_ename + ",";
				insert_sql1_value += " '" + FID + "',";
				insert_sql1_K += pk_ename + ",";
				insert_sql1_V += " '" + FID + "',";

			} else if (listItemBeans.get(i).getDataType().equals("DATE"))
			{
				// A date left at "请选择" goes in as TO_DATE('') in the statement and as an empty
				// string in the record text.
				String strDate = ((Button) view_tl.getChildAt(1)).getText()
						.toString().trim();
				if (strDate.equals("请选择"))
				{
					strDate = "";
				}

				insert_sql1 = insert_sql1
						+ listItemBeans.get(i).getEname() + ",";
				insert_sql1_value = insert_sql1_value + "TO_DATE('" + strDate
						+ "','yyyy-mm-dd hh24:mi:ss')" + "," ;

				insert_sql1_values = insert_sql1_values + "TO_DATE('" + strDate
						+ "','yyyy-mm-dd hh24:mi:ss')" + ",";

				insert_sql1_K = insert_sql1_K + listItemBeans.get(i).getEname()
						+ ",";
				insert_sql1_V = insert_sql1_V + "'" + strDate + "'" + ",";
				if ("2".equals(listItemBeans.get(i).getSeqid()))
					seqid_2 = "TO_DATE('" + strDate + "','yyyy-mm-dd hh24:mi:ss')";
			} else if ("PICTURE".equals(listItemBeans.get(i).getDataType())
					|| "MEDIA".equals(listItemBeans.get(i).getDataType()))
			{
			} else
			{
				// 营业时间
				if (listItemBeans.get(i).getSeqid().equals("55"))
				{
					// Business hours fall back to "0:00-24:00" unless both first-pair spinners are
					// chosen; a fully chosen second pair is appended after "/", e.g.
					// "9:00-14:30/16:30-21:30".
					String yysj_str;
					if (TextUtils.isEmpty(selectedItem1)
							|| TextUtils.isEmpty(selectedItem2)
							|| selectedItem1.equals("请选择")
							|| selectedItem2.equals("请选择"))
					{
						yysj_str = "0:00-24:00";
					} else
					{
						yysj_str = selectedItem1 + "-" + selectedItem2;

						if (!TextUtils.isEmpty(selectedItem3)
								&& !TextUtils.isEmpty(selectedItem4)
								&& !selectedItem3.equals("请选择")
								&& !selectedItem4.equals("请选择"))
						{
							yysj_str += "/" + selectedItem3 + "-"
									+ selectedItem4;
						}
					}
					String pk_ename = listItemBeans.get(i).getEname();
					insert_sql1 += pk_ename + ",";
					insert_sql1_value += " '" + yysj_str + "',";

					insert_sql1_K += pk_ename + ",";
					insert_sql1_V += " '" + yysj_str + "',";

				} else if (listItemBeans.get(i).getSeqid().equals("41"))
				{
					// Non-empty phone fields inside the row are joined with commas; continue skips
					// the seqid 2 and msStr handling.
					LinearLayout phone = (LinearLayout) ((ViewGroup) view_tl
							.getChildAt(1)).getChildAt(0);
					String phoneStr = "";
					for (int h = 0; h < phone.getChildCount(); h++)
					{
						if (phone.getChildAt(h) instanceof EditText)
						{
							if (!TextUtils.isEmpty(((EditText) phone
									.getChildAt(h)).getText().toString().trim()))
							{
								if (TextUtils.isEmpty(phoneStr))
								{
									phoneStr = ((EditText) phone.getChildAt(h))
											.getText().toString().trim();
								} else
								{
									phoneStr += ","
											+ ((EditText) phone.getChildAt(h))
													.getText().toString().trim();
								}
							}
						}
					}

					String pk_ename = listItemBeans.get(i).getEname();
					insert_sql1 += pk_ename + ",";
					insert_sql1_value += " '" + phoneStr + "',";

					insert_sql1_K += pk_ename + ",";
					insert_sql1_V += " '" + phoneStr + "',";
					continue;
				} else if (listItemBeans.get(i).getSeqid().equals("60"))
				{
					// Seqid 60 joins the non-empty button texts of the row with "至".
					LinearLayout phone = (LinearLayout) ((ViewGroup) view_tl
							.getChildAt(1));
					String phoneStr = "";
					for (int h = 0; h < phone.getChildCount(); h++)
					{
						if (phone.getChildAt(h) instanceof Button)
						{
							if (!TextUtils.isEmpty(((Button) phone
									.getChildAt(h)).getText().toString().trim()))
							{
								if (TextUtils.isEmpty(phoneStr))
								{
									phoneStr = ((Button) phone.getChildAt(h))
											.getText().toString().trim();
								} else
								{
									phoneStr += "至"
											+ ((Button) phone.getChildAt(h))
													.getText().toString().trim();
								}
							}
						}
					}

					String pk_ename = listItemBeans.get(i).getEname();
					insert_sql1 += pk_ename + ",";
					insert_sql1_value += " '" + phoneStr + "',";

					insert_sql1_K += pk_ename + ",";
					insert_sql1_V += " '" + phoneStr + "',";

					continue;
				} else if (listItemBeans.get(i).getSeqid().equals("71"))
				{
					String phoneStr = "";
					phoneStr = ((EditText) view_tl.getChildAt(1)).getText()
							.toString().trim();
					String pk_ename = listItemBeans.get(i).getEname();
					insert_sql1 += pk_ename + ",";
					insert_sql1_value += " '" + phoneStr + "',";

					insert_sql1_K += pk_ename + ",";
					insert_sql1_V += " '" + phoneStr + "',";

				} else if (((EditText) view_tl.getChildAt(1)).getText()
						.toString().trim() != null)
				{
					// Every remaining row lands here. Single quotes are doubled only in the
					// statement that is sent, not in the stored copies.
					insert_sql1 = insert_sql1
							+ listItemBeans.get(i).getEname() + ",";
					strField = strField + listItemBeans.get(i).getEname()+ ",";
					insert_sql1_K = insert_sql1_K
							+ listItemBeans.get(i).getEname() + ",";

					insert_sql1_value = insert_sql1_value
							+ "'"
							+ ((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim().replace("'", "''") + "',";
					insert_sql1_values = insert_sql1_values
							+ "'"
							+ ((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim() + "',";

					strValue = strValue
							+ "'"
							+ ((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim() + "',";

					insert_sql1_V = insert_sql1_V
							+ "'"
							+ ((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim() + "'" + ",";
					if ("2".equals(listItemBeans.get(i).getSeqid()))
					{
						seqid_2 = ((EditText) view_tl.getChildAt(1)).getText()
								.toString().trim();
						msStr = seqid_2;
					}
				} else
				{// 无数据
					insert_sql1_K = insert_sql1_K
							+ listItemBeans.get(i).getEname() + ",";
					insert_sql1_V = insert_sql1_V + "'null'" + ",";
				}
			}
		}
		// 加上默认值
		SharedPreferences Notnetwork = getSharedPreferences(MapApps.op_where,
				Context.MODE_PRIVATE);
		// The preference for this operation holds defaults as "ename@@x@@value", several joined
		// with "##"; only the first and third parts are used. Example: "A@@b@@c" adds column A
		// with value 'c'.
		String op_where = Notnetwork.getString(OP_ID + "", "");
		if (op_where != null && !op_where.equals("") && !op_where.equals("null"))
		{// 需要过滤条件
			if (op_where.indexOf("##") == -1)
			{// 只有一个过滤
				String defaultEname = op_where.split("@@")[0];
				String defaultValue = op_where.split("@@")[2];
				insert_sql1 += defaultEname + ",";
				insert_sql1_value += "'" + defaultValue + "'" + ",";
				insert_sql1_K += defaultEname + ",";
				insert_sql1_V += "'" + defaultValue + "'" + ",";
			} else
			{// 多项过滤
				int len = op_where.split("##").length;
				for (int i = 0; i < len; i++)
				{
					String info = op_where.split("##")[i];
					String defaultEname = info.split("@@")[0];
					String defaultValue = info.split("@@")[2];
					insert_sql1 += defaultEname + ", ";
					insert_sql1_value += " '" + defaultValue + "',";
					insert_sql1_K += defaultEname + ", ";
					insert_sql1_V += " '" + defaultValue + "',";
				}
			}
		}
		// 添加默认USER_ID信息
		if (OP_ID == MapApps.int_OP_ID_value_20)
		{
			// Operation int_OP_ID_value_20 records also store the current user ID.
			insert_sql1 += "USER_ID,";
			insert_sql1_value += " '" + user_id + "',";
			insert_sql1_K += "USER_ID,";
			insert_sql1_V += " '" + user_id + "',";
		}
		// 去掉最后一个，
		insert_sql1 = insert_sql1.substring(0, insert_sql1.length() - 1);

		// insert_sql takes the column list before n_mbid is appended, so the local copy leaves out
		// the menu ID column.
		String insert_sql = insert_sql1;

		// 提交菜单列表说明mbid
		if (OP_ID == MapApps.int_OP_ID_value_9
				&& "yes".equals(getIntent().getStringExtra("caiDanLieBiao")))
		{
			insert_sql1 += ",n_mbid";
		}

		insert_sql1_value = insert_sql1_value.substring(0,
				insert_sql1_value.length() - 1);// values

		if (OP_ID == MapApps.int_OP_ID_value_9
				&& "yes".equals(getIntent().getStringExtra("caiDanLieBiao")))
		{
			// N_MBID is appended unquoted, as received in the intent.
			insert_sql1_value += "," + getIntent().getStringExtra("N_MBID");
		}

		insert_sql1_values = insert_sql1_values.substring(0,
				insert_sql1_values.length() - 1);
		insert_sql1_value = insert_sql1_value + ")";
		insert_sql1_values = insert_sql1_values + ")";
		insert_sql1_K = insert_sql1_K.substring(0, insert_sql1_K.length() - 1);
		insert_sql1_V = insert_sql1_V.substring(0, insert_sql1_V.length() - 1);
		insert_sql1_V = insert_sql1_V + ")";
		insert_sql = insert_sql + insert_sql1_values;
		insert_sql1 = insert_sql1 + insert_sql1_value;

		// Column names are read between the first "(" and ")" and values after "values", both
		// split on commas; index 2 onward skips the key and dept_id. Example: NAME with 'abc'
		// stores "<OP_ID>_NAME" = "abc", and dropdown columns then get ",<display text>" appended.
		strField += strValue;
		// 保存输入值
		SharedPreferences.Editor editor = settings.edit();
		String head = strField.substring(strField.indexOf("(") + 1,
				strField.indexOf(")"));
		String[] key = head.split(",");
		String value = strField.split("values")[1].trim();
		String[] val = value.substring(1, value.length() - 1).split(",");
		for (int i = 2; i < val.length; i++)
		{
			if (!"sysdate".equals(val[i]))
			{
				editor.putString(OP_ID + "_" + key[i].trim(), val[i].replace("'",
						"").trim());
				editor.commit();
				 // 下拉框字段追加保存其显示值
				 for(String k:downListMap.keySet()){
					 if(k.equals(key[i])){
						 editor.putString(OP_ID+"_"+k, settings.getString(OP_ID+"_"+k, "")+","+downListMap.get(k));
						 editor.commit();
					 }
				 }
			}
		}

		  // The local record text has the form
		  // [{'key':'col1;…;sqlsentence','values':[{'value':'v1;…;<statement>'}]}], with single
		  // quotes in the statement changed to @ so they do not end the quoted value.
		  String[] K = new DateFormateUtil().getTBL_YDXSJL(insert_sql1_K);
		  String[] V = new DateFormateUtil().getValues(insert_sql1_V);
		  StringBuffer sb = new StringBuffer();
		  sb.append(" [{'key':'");
		  for (int i_loop = 0; i_loop < K.length - 1; i_loop++)
		  {
		   sb.append(K[i_loop]+";");
		  }
		  sb.append(K[K.length - 1] + ";" + "sqlsentence" + "','values':[{'value':'");
		  for (int i_loop = 0; i_loop < V.length - 1; i_loop++)
		  {
		   sb.append(V[i_loop]+";");
		  }
		  String insert_sql_copy = insert_sql.replaceAll("'", "@");
		  sb.append(V[V.length - 1] + ";" + insert_sql_copy + "'}]}]");
		  

		SharedPreferences d = getSharedPreferences(MapApps.IP_Info,
				Context.MODE_PRIVATE);
		String str;
		str = Environment.getExternalStorageDirectory().toString()
				+ MapApps.GSKJ + d.getString("USER_NAME", "");
		// Records go under external storage + GSKJ + user name + OP_ID. The number is 0 when the
		// folder is created, otherwise file count + 1: with three files, the next record is
		// OPID_<op>_<seqid 2 value>_4.
		String filenamestr = str + File.separator + OP_ID;

		File file = new File(filenamestr);
		long num;
		if (!file.exists())
		{
			file.mkdirs();
			num = 0;

		} else
		{
			num = file.listFiles().length + 1;
		}
		try
		{
			name_loacl = "OPID_" + OP_ID + "_" + seqid_2 + "_" + num;
			OutputStream o = new FileOutputStream(file
					+ File.separator + name_loacl);
			o.write(sb.toString().getBytes());
			o.close();

			// 设置共有文件
			SharedPreferences notshared = getSharedPreferences(
					"TL_LOCAL", Activity.MODE_PRIVATE);
			// Registers the record in TL_LOCAL with its folder, its name, an upload flag "false",
			// the statement and coordinates; the save task later updates these entries by name.
			SharedPreferences.Editor editor_loacl = notshared.edit();
			editor_loacl.putString("LOCAL_Name_file" + OP_ID, filenamestr);
			editor_loacl.putString("LOCAL_Name" + name_loacl,
					name_loacl);
			editor_loacl.putString(name_loacl, "false");
			editor_loacl.putString(name_loacl + "sql", insert_sql1);
			editor_loacl.putString(name_loacl + "X", longitude);
			editor_loacl.putString(name_loacl + "Y", latitude);
			editor_loacl.commit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return insert_sql1;
	}

	/**
	 * 判断是否填写了关键性的数据
	 */
	public static String getIssue(EditText e1, EditText e2) {
		// Returns "true", or "e1"/"e2" for the first empty field; the check runs only while issuep
		// is set and both fields exist.
		String issue = "true";
		if (issuep) {
			if (e1 != null && e2 != null) {
				if ("".equals(e1.getText().toString().trim())) {
					issue = "e1";
				} else if ("".equals(e2.getText().toString().trim())) {
					issue = "e2";
				}
				return issue;
			} else
				return issue;
		} else
			return issue;

	}

	/**
	 * On the first back press, recycles the bitmaps of the current images held in
	 * Variable.imageMap, reopens DataListPage when the screen was started with action
	 * "datalistAdd", and closes; the event still goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 释放内存
			int listSize = 0;
			if (list_imgUrl != null) {
				listSize = list_imgUrl.size();
				for (int i = 0; i < listSize; i++) {
					if (Variable.imageMap.get(list_imgUrl.get(i)) != null
							&& !((Bitmap) Variable.imageMap.get(list_imgUrl.get(i)))
									.isRecycled()) {
						((Bitmap) Variable.imageMap.get(list_imgUrl.get(i))).recycle();
					}
				}
			}
			if (getIntent().getAction() != null
					&& getIntent().getAction().equals("datalistAdd")) {
				Intent intent = new Intent(TableAdd.this, DataListPage.class);
				intent.putExtra("OP_ID", OP_ID + "");
				intent.putExtra("tableName", TBL_NAME);
				intent.putExtra("layerCode", layerCode);
				intent.putExtra("CATEGORY", CATEGORY);
				intent.putExtra("NAME", CATEGORY_NAME);
				intent.setAction("TableAdd");
				startActivity(intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** sql_server数据库 插入新数据 */
	public String getinsert_sql1_tableLayout_sqlServer(TableLayout tableLayout,
			List<ItemBean> listItemBeans,
			List<Map<String, Object>> list_downlist, int OP_ID, String dept_id,
			List<Map<String, Object>> list_table) {
		// Builds a plain insert with no local copy. Empty text, number and dropdown values are
		// left out; numbers pass through toNumberLiteral and text has single quotes doubled.
		String insert_sql1 = "";
		String insert_sql1_value = "";
		insert_sql1_value = "";
		insert_sql1 = "insert into " + TBL_NAME + " (";
		insert_sql1_value = ") values (?," + dept_id + ",";
		TableRow view_tl = null;
		String idValue = DealData.getIdName(list_table);
		// id--此id是搜索表，搜索子表数据的的关联值
		insert_sql1 += idValue + ", dept_id ,";
		// 构建sql语句
		for (int i = 0; i < tableLayout.getChildCount(); i++) {
			if (listItemBeans.size() == i) {
				break;
			} else if (listItemBeans.get(i).getDataType().equals("PICTURE")) {
				break;
			}
			view_tl = (TableRow) tableLayout.getChildAt(i);

			if ("1".equals(listItemBeans.get(i).getDownlistType())) {
				String downList_Value = ((Map<String, Object>) ((LinearLayout) view_tl
						.getChildAt(1)).getChildAt(0).getTag()).get("PKID")
						.toString().trim();
				if (!"".equals(downList_Value)) {
					insert_sql1 += listItemBeans.get(i).getEname().toString()
							.trim()
							+ ",";
					insert_sql1_value += ("'" + downList_Value.replace("'", "''") + "',");
				}
			} else if (listItemBeans.get(i).getDataType().equals("NUMBER")) {
				if ("".equals(((EditText) view_tl.getChildAt(1)).getText()
						.toString().trim())
						|| ((EditText) view_tl.getChildAt(1)).getText()
								.toString().trim() == null) {

				} else {
					insert_sql1 += listItemBeans.get(i).getEname() + ",";
					insert_sql1_value += (toNumberLiteral(((EditText) view_tl.getChildAt(1))
							.getText().toString().trim()) + ",");
				}
			} else if (listItemBeans.get(i).getDataType().equals("DATE")) {
				// Date columns use the activity's date fields, not the row's text. Example: month
				// index 2 and day 5 give "-03-05'", with the year in front.
				String dateValue = "'";
				if (mMonth + 1 >= 10) {
					dateValue += (mYear + "-" + (mMonth + 1) + "-");
				} else {
					dateValue += (mYear + "-0" + (mMonth + 1) + "-");
				}
				if (mDay >= 10) {
					dateValue += (mDay + "'");
				} else {
					dateValue += ("0" + mDay + "'");
				}
				insert_sql1 += (listItemBeans.get(i).getEname() + ",");
				insert_sql1_value += (dateValue + ",");
			} else {
				if ("".equals(((EditText) view_tl.getChildAt(1)).getText()
						.toString().trim())
						|| ((EditText) view_tl.getChildAt(1)).getText()
								.toString().trim() == null) {

				} else {
					insert_sql1 += listItemBeans.get(i).getEname() + ",";
					// 单引号转义，防止拼接出错
					insert_sql1_value += ("'"
							+ ((EditText) view_tl.getChildAt(1)).getText()
									.toString().trim().replace("'", "''") + "',");
				}
			}
		}
		insert_sql1 = insert_sql1.substring(0, insert_sql1.length() - 1);
		insert_sql1_value = insert_sql1_value.substring(0,
				insert_sql1_value.length() - 1);
		insert_sql1_value += ")";
		insert_sql1 = insert_sql1 + insert_sql1_value;
		return insert_sql1;
	}

	/** 数字字段：合法数字原样写入，否则作为字符串常量写入 */
	private static String toNumberLiteral(String text) {
		// Valid BigDecimal text is written unquoted ("12.5", "1E3"); anything else becomes a
		// quoted string with quotes doubled, e.g. "12a" becomes '12a'.
		try {
			new BigDecimal(text);
			return text;
		} catch (NumberFormatException e) {
			return "'" + text.replace("'", "''") + "'";
		}
	}

	/**
	 * Dialog id 1 is a date picker seeded with the current date fields; onPrepareDialog reapplies
	 * them each time it is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * Formats the date and time fields as zero-padded "yyyy-MM-dd HH:mm:ss", adding 1 to the
	 * zero-based month. The time part is the one captured in onCreate.
	 */
	private String updateDisplay(Button btn) {
		String showTime = (new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? ("0" + (mMonth + 1))
						: (mMonth + 1)).append("-").append(
				(mDay < 10) ? ("0" + mDay) : mDay).append(" ").append(
				mHour < 10 ? ("0" + mHour) : (mHour + "")).append(":").append(
				mMinute < 10 ? ("0" + mMinute) : (mMinute + "")).append(":")
				.append(mSecond < 10 ? ("0" + mSecond) : (mSecond + ""))).toString();
		btn.setText(showTime);
		return showTime;
	}

	/** 设置下拉列表弹框内容 */
	public void setAdapter(Spinner spinner, List<String> list, Context context) {
		// The dropdown rows reuse the simple spinner item layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		spinner.setAdapter(adapter);
	}

	/** 返回图片布局（图片展示布局） */
	public void getImgLayout(Context context, LinearLayout ll_img,
			List<String> list_img, int itemw, int itemh) {
		// Inflates a new gallery row for the given paths and adds it to ll_img; itemw and itemh
		// are not used.
		LinearLayout img_layout = (LinearLayout) LayoutInflater.from(
				TableAdd.this).inflate(R.layout.pub_gallery, null);
		Gallery img_gallery = (Gallery) img_layout
				.findViewById(R.id.pub_gallery_gallery);
		ImgAdapter imgAdapter = new ImgAdapter(context, list_img);
		img_gallery.setAdapter(imgAdapter);
		ll_img.addView(img_layout);
	}

	// dialog选择器
	private Dialog showTimeShowDialog(int titleId) {
		// chooseTime holds "y-M-d H:m:0" without padding. Date changes keep the part after the
		// space and time changes keep the part before it; the Set button writes the formatted text
		// to currency_btn.
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		final int hour = c.get(Calendar.HOUR_OF_DAY);
		final int minute = c.get(Calendar.MINUTE);

		LinearLayout time_layout = (LinearLayout) LayoutInflater.from(
				TableAdd.this).inflate(R.layout.timeshow, null);
		final TextView tv_date = (TextView) time_layout
				.findViewById(R.id.tv_date);
		final DatePicker datePicker = (DatePicker) time_layout
				.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) time_layout
				.findViewById(R.id.timepicker);
		chooseTime = year + "-" + (month + 1) + "-" + day + " " + hour + ":"
				+ minute + ":" + "0";
		tv_date.setText(DateFormateUtil.getDateShowStr(chooseTime, 0));
		timePicker.setIs24HourView(true);
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				chooseTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth
						+ " " + (chooseTime.split(" "))[1];
				tv_date.setText(DateFormateUtil.getDateShowStr(chooseTime, 0));
			}
		});
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				chooseTime = (chooseTime.split(" "))[0] + " " + hourOfDay + ":"
						+ minute + ":" + "0";
				tv_date.setText(DateFormateUtil.getDateShowStr(chooseTime, 0));
			}
		});
		return new AlertDialog.Builder(TableAdd.this)
				.setTitle(titleId)
				.setView(time_layout)
				.setNegativeButton("设  置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						currency_btn.setText(DateFormateUtil.getDateShowStr(
								chooseTime, 0));
					}
				}).create();
	}

	// 只获得日期
	private Dialog showDayShowDialog(int titleId) {
		// Date-only picker with the time view hidden. The month is zero-padded but the day is not:
		// month index 2, day 5 gives "<year>-03-5".
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		LinearLayout day_layout = (LinearLayout) LayoutInflater.from(
				TableAdd.this).inflate(R.layout.timeshow, null);
		final TextView tv_date = (TextView) day_layout
				.findViewById(R.id.tv_date);
		final DatePicker datePicker = (DatePicker) day_layout
				.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) day_layout
				.findViewById(R.id.timepicker);
		timePicker.setVisibility(View.GONE);
		if (month < 9) {
			chooseTime = year + "-" + "0" + (month + 1) + "-" + day;
		} else {
			chooseTime = year + "-" + (month + 1) + "-" + day;
		}
		tv_date.setText(chooseTime);
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				if (monthOfYear < 9) {
					chooseTime = year + "-" + "0" + (monthOfYear + 1) + "-"
							+ +dayOfMonth;
				} else {
					chooseTime = year + "-" + (monthOfYear + 1) + "-"
							+ dayOfMonth;
				}
				tv_date.setText(chooseTime);
			}
		});
		return new AlertDialog.Builder(TableAdd.this)
				.setTitle(titleId)
				.setView(day_layout)
				.setNegativeButton("设  置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						currency_btn.setText(chooseTime);
					}
				}).create();
	}

	// 将缓存中的图片保存到本地目录，并返回新路径
	public List<String> createRotateLocalPictures(List<String> localImgList) {

		if (localImgList == null || localImgList.size() == 0) {
			return null;
		}
		List<String> realList = new ArrayList<String>();
		for (int i = 0; i < localImgList.size(); i++) {
			String imgUrl = localImgList.get(i);
			bm = BitmapCache.getInstance().getBitmap(imgUrl);
			if (bm != null) {
				FileOutputStream fos = null;
				try {
					String storgePath = "/mnt/sdcard/gskj/localImage";
					File f = new File(storgePath);
					if (!f.exists()) {
						f.mkdirs();
					}
					storgePath = storgePath
							+ "/"
							+ imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
					realList.add(storgePath);
					fos = new FileOutputStream(storgePath);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return realList;
	}

	// 判断网络是否可用
	public String getDecideNetwork() {

		// Returns "gprswin" when wifi or mobile is CONNECTED, and "gprsfail" otherwise; it does
		// not test that the server can be reached.
		String str_message = "";
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		if (NetworkInfo.State.CONNECTED == state) { // 判断是否正在使用WIFI网络
			str_message = "gprswin";
		} else {
			NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			state = mobileInfo == null ? null : mobileInfo.getState();
			if (NetworkInfo.State.CONNECTED == state) { // 判断是否正在使用GPRS网络
				str_message = "gprswin";
			} else { // 两者都没有
				str_message = "gprsfail";

			}
		}
		return str_message;
	}

	/**
	 * 营业时间
	 */
	private synchronized void initSpinnertime(Spinner spinner, int beginhour,
			int beginminute, int endhour, int endminute, int position) {
		// Synchronized because the touch and selection handlers both refill the same spinners.
		// Every caller uses 0:00 to 24:00, giving "请选择" at index 0 followed by half-hour slots.
		SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
		spinner.setPrompt("请选择营业时间");
		List<String> mItems = new ArrayList<String>();
		Date date1 = new Date();
		date1.setHours(beginhour);
		date1.setMinutes(beginminute);
		Date date2 = new Date();
		date2.setHours(endhour);
		date2.setMinutes(endminute);
		timeChange(sdf, mItems, date1, date2);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(TableAdd.this,
				android.R.layout.simple_spinner_item, mItems);
		spinner.setAdapter(adapter);
		spinner.setSelection(position);
	}

	/**
	 * Adds a slot, then moves date1 on by 30 minutes. When the step reaches 24:00 it adds "24:00"
	 * instead of the current slot and stops, so the list ends "…, 23:00, 24:00" and 23:30 is not
	 * offered.
	 */
	private void timeChange(SimpleDateFormat sdf, List<String> mItems,
			Date date1, Date date2) {
		String str;
		int hours, minutes;
		mItems.add("请选择");
		while (date1.getTime() <= date2.getTime()) {
			str = sdf.format(date1);
			hours = date1.getHours();
			minutes = date1.getMinutes();
			minutes = minutes + 30;
			if (minutes == 60) {
				minutes = 0;
				hours = hours + 1;
			}
			date1.setHours(hours);
			date1.setMinutes(minutes);
			if (hours == 24 && minutes == 0) {
				mItems.add("24:00");
				break;
			} else {
				mItems.add(str);
			}
		}
	}

	/**
	 * Checks required fields and toasts the first problem; it returns false on the first failure
	 * and true otherwise. Only visible, non-picture rows whose input is not a Button, with
	 * downlistType "0" and isnullable "0", are checked. A first bean with seqid "1" is removed
	 * from the caller's list before the scan.
	 */
	public static boolean getIsNull_tableLayout(Context context,
			TableLayout tableLayout, List<ItemBean> listItemBeans, String str) {
		if (null != listItemBeans.get(0)
				&& "1".equals(listItemBeans.get(0).getSeqid())) {
			listItemBeans.remove(listItemBeans.get(0));
		}
		for (int i = 0; i < listItemBeans.size(); i++) {

			if (tableLayout.getChildAt(i).getId() != R.id.appert) {
				TableRow view_tl = (TableRow) tableLayout.getChildAt(i);
				if (view_tl.getVisibility() != View.GONE
						&& !(view_tl.getChildAt(1) instanceof Button)) {
					if ("0".equals(listItemBeans.get(i).getDownlistType())) {
						if ("0".equals(listItemBeans.get(i).getIsnullable())) {
							if ("2".equals(listItemBeans.get(i).getSeqid())) {
								View child = view_tl.getChildAt(1);
								if (child instanceof TextView) {
									if ("".equals(((TextView) view_tl
											.getChildAt(1)).getText()
											.toString().trim())) {
										// 给出提示
										Toast.makeText(context, "请填写<"
												+ listItemBeans.get(i)
														.getCname() + ">",
												Toast.LENGTH_LONG).show();
										return false;
									}
								} else if (child instanceof EditText) {
									if ("".equals(((EditText) view_tl
											.getChildAt(1)).getText()
											.toString().trim())) {
										// 给出提示
										Toast.makeText(context, "请填写<"
												+ listItemBeans.get(i)
														.getCname() + ">",
												Toast.LENGTH_LONG).show();
										return false;
									}
								}
							}
							if ("DATE".equals(listItemBeans.get(i)
									.getDataType())) {
								if ("".equals(((TextView) view_tl.getChildAt(1))
										.getText().toString().trim())) {
									// 给出提示
									Toast.makeText(context, "请填写<"
											+ listItemBeans.get(i).getCname()
											+ ">", Toast.LENGTH_LONG).show();
									return false;
								}
							}
							if ("32".equals(listItemBeans.get(i).getSeqid())) {
							}
							if ("PICTURE".equals(listItemBeans.get(i)
									.getDataType())) {
							}
							// Phone rows need at least one non-empty number.
							if (listItemBeans.get(i).getSeqid().equals("41")) {
								LinearLayout phone = (LinearLayout) ((ViewGroup) view_tl
										.getChildAt(1)).getChildAt(0);
								String yes = "";
								int count = phone.getChildCount();
								for (int j = 0; j < count; j++) {
									if (phone.getChildAt(j) instanceof EditText) {
										if (!TextUtils
												.isEmpty(((EditText) phone
														.getChildAt(j))
														.getText().toString()
														.trim())) {
											if (TextUtils.isEmpty(yes)) {
												yes = ((EditText) phone
														.getChildAt(j))
														.getText().toString()
														.trim();
											} else {
												yes = yes
														+ ((EditText) phone
																.getChildAt(j))
																.getText()
																.toString()
																.trim() + ",";
											}
										}
									}
								}
								if (yes.equals("")) {
									// 给出提示
									Toast.makeText(context, "请至少填写一个联系电话",
											Toast.LENGTH_LONG).show();
									return false;
								}
							} else if (listItemBeans.get(i).getSeqid()
									.equals("55")) {// 营业时间
								// In update mode the times come from TableUpdate's static fields.
								if (str.equals("update")) {
									selectedItem1 = TableUpdate.selectedItem1;
									selectedItem2 = TableUpdate.selectedItem2;
									selectedItem3 = TableUpdate.selectedItem3;
									selectedItem4 = TableUpdate.selectedItem4;
								}
								// A half-filled pair fails, as does a first pair and second pair
								// that are both equal (for example both at "请选择"). Example: start
								// "请选择" with end "14:30" fails.
								if ("请选择".equals(selectedItem1)
										&& !"请选择".equals(selectedItem2)
										|| (!("请选择".equals(selectedItem3)) && ("请选择"
												.equals(selectedItem4)))) {
									// 给出提示
									Toast.makeText(context, "请正确填写<"
											+ listItemBeans.get(i).getCname()
											+ ">", Toast.LENGTH_LONG).show();
									return false;
								} else if (("请选择".equals(selectedItem3)
										&& !"请选择".equals(selectedItem4) || (!"请选择"
										.equals(selectedItem1)) && ("请选择"
										.equals(selectedItem2)))) {
									// 给出提示
									Toast.makeText(context, "请正确填写<"
											+ listItemBeans.get(i).getCname()
											+ ">", Toast.LENGTH_LONG).show();
									return false;
								} else if (selectedItem1.equals(selectedItem2)
										&& selectedItem3.equals(selectedItem4)) {
									// 给出提示
									Toast.makeText(context, "请正确填写<"
											+ listItemBeans.get(i).getCname()
											+ ">", Toast.LENGTH_LONG).show();
									return false;
								}
							} else if (!listItemBeans.get(i).getSeqid()
									.equals("60")) {
								if ("".equals(((EditText) view_tl.getChildAt(1))
										.getText().toString().trim())) {
									// 给出提示
									Toast.makeText(context, "请填写<"
											+ listItemBeans.get(i).getCname()
											+ ">", Toast.LENGTH_LONG).show();
									return false;
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * 获取下拉框控件
	 */
	private void getSpinner(View view) {
		// The business-hour spinners are found by id inside the built form; each is null when the
		// layout has no such row.
		spinner1 = (Spinner) view.findViewById(R.id.yysj1_btn);
		spinner2 = (Spinner) view.findViewById(R.id.yysj2_btn);
		spinner3 = (Spinner) view.findViewById(R.id.yysj3_btn);
		spinner4 = (Spinner) view.findViewById(R.id.yysj4_btn);
	}
}
