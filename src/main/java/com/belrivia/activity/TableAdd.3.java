package com.belrivia.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.json.JsonService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesMap;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Form screen for adding a record to a dynamic table; it listens for clicks, spinner selections
 * and touches on the views it builds.
 */
public class TableAdd extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnTouchListener
{
	private int OP_ID = 0;
	private String OP_ID_PK = "";
	private LayoutInflater mInflater;
	private LinearLayout linearLayout, imgLayout, imgFailLayout;
	private SharedPreferences settings;

	private LinearLayout layout_img, layout_map_register;
	private TextView textView_map, tv_payment, tv_wxts;

	// 日历控件对应的年，月，日
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private int mSecond;
	private String TBL_NAME = null;
	private String layerCode = "";
	private String type = "";
	private Gallery gallery = null, imgFailGallery = null;
	private TextView tv_gallery = null, tv_imgFail = null;
	private RadioGroup radioGroup_gallery = null;
	private MyDialog ll_img_dialog_new;
	private MyDialog is_pay_ment;
	private Button payment_cannel, payment_yes;
	private TextView tv_hengxian;
	private Dialog imgFailDialog = null;
	private String local_file_name = null;
	private Button btn_text;
	private ArrayList<String> list_img_local_add = null;
	private List<Map<String, Object>> listMaps_network = null;
	private TableLayout tableLayout;
	private TableRow tableRow_style;
	private TextView tableLayout_tv;
	private EditText tableLayout_et;
	private Spinner tableLayout_spinner;

	private Button button_top_save = null;
	private List<Map<String, Object>> list;
	private Intent intent;
	public String upo = "false";
	private String CATEGORY = "", CATEGORY_NAME = "";
	private String flag_str = "";
	private String user_id = "";
	private String dept_id = "";
	private String n_roleid = "";
	private String user_name = "";
	private String FID = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏头部默认标题栏
		setContentView(R.layout.registermain3);// 设置布局
		MapApps.addActivity(this);
		user_id = UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		user_name = UtilTool.getUserStr(this, "USER_NAME");
		is_pay_ment = MyDialog.createDialog(this, R.layout.is_pay_ment);
		payment_cannel = (Button) is_pay_ment.findViewById(R.id.pay_cannel);
		payment_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);
		tv_payment = (TextView) is_pay_ment.findViewById(R.id.tv_payment);
		tv_wxts = (TextView) is_pay_ment.findViewById(R.id.tv_wxts);
		tv_hengxian = (TextView) is_pay_ment.findViewById(R.id.tv_hengxian);

		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("FLAG_IMAGE_INSERT");
		// Registered here and unregistered in onDestroy; the two must stay paired or the receiver
		// leaks or unregister throws.
		registerReceiver(myReceiver_img, filter);

		mInflater = LayoutInflater.from(this);
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		mSecond = c.get(Calendar.SECOND);
		intent = getIntent();
		// OP_ID must be present as a numeric string; a missing or non-numeric extra makes parseInt
		// throw and the screen fails to open.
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

		findView(this);
		ProgressUtil.show(TableAdd.this, R.string.loading);
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("String", n_roleid);
		// Form definition request; the worker returns a map that is delivered to handler_tbl, with
		// arg1 100001 treated as a terminal result that is returned at once.
		new CurrencyTask("getTableFormation", servicesParameters, handler_tbl, TableAdd.this)
		{
			protected Map<String, Object> doInBackground(Void... params)
			{
				// With network type "gprswin" but no live connection, the form falls back to
				// createDefaultMap instead of the cached file or the service.
				String work = getDecideNetwork();
				Map<String, Object> map;
				if ("gprswin".equals(work) && !getNetConnectStatus()) {
					map = createDefaultMap();
				} else {
					// The cached form definition lives on external storage under "OPID_" plus the
					// form ID, e.g. OP_ID 12 reads ".../OPID_12" in the download folder.
					String fileName = "OPID_" + OP_ID;
					TableVersionUtil vUtil = new TableVersionUtil();
					String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
					File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA + fileName);
					String tblStr_xml = null;
					List<Map<String, Object>> listMaps = null;
					// No cached file: the service is queried only on "gprswin"; otherwise upo
					// stays "false" and the map returned is whatever currencyMap already holds.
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
						// When the card is missing or unreadable, nothing is loaded and
						// currencyMap is returned unchanged.
						if (SDCardUtil.checkSDCardPresent() && SDCardUtil.checkSDCardRead()) {
							try {
								tblStr_xml = vUtil.readXMLFile(fileName);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							if (tblStr_xml != null) {
								upo = "true";
								// A readable cache counts as success up front; this is overridden
								// below if the JSON yields no rows.
								currencyMessage.arg1 = 100000;
								try {

									JsonService jService = new JsonService();
									listMaps = jService.JsontoListMaps(tblStr_xml);
									// Keeps the parsed rows in the activity as well as in the
									// result map.
									listMaps_network = listMaps;
								} catch (Exception e) {
									e.printStackTrace();
								}
								// An empty or unparseable cache falls back to a fresh service
								// call, so a bad file does not leave the form blank when the
								// network answers.
								if (listMaps == null || listMaps.size() == 0) {
									upo = "false";
									currencyMap = getInfos();
									if (currencyMessage.arg1 == 100001) {
										return currencyMap;
									}
								} else {
									// The result carries both the parsed rows and the raw JSON
									// text under fixed keys, plus the method name for the handler
									// to dispatch on.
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
		// This runs right after execute() returns, before the background work has finished, so upo
		// here is still its initial value.
		if ("false".equals(upo)) {

		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Preferences are reopened on every start so later reads see the current stored values.
		settings = getSharedPreferences(MapApps.add_newMessage1, Context.MODE_PRIVATE);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (imgFailDialog != null && imgFailDialog.isShowing()) {
			imgFailDialog.dismiss();
		}
		unregisterReceiver(myReceiver_img);// 注销广播
		MapApps.removeActivity(this);
		Intent intent = new Intent(this, GoogleLocationService.class);
		// Stops the location service when this screen goes away.
		stopService(intent);
	}

	/***
	 * 初始化控件
	 * 
	 * @param conext
	 */
	private void findView(Context conext)
	{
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
		// Unicode escape for the save button label.
		button_top_save.setText("\u4fdd\u5b58");
		button_top_save.setVisibility(View.VISIBLE);
		// The context passed in must implement View.OnClickListener; the cast throws otherwise.
		button_top_save.setOnClickListener((View.OnClickListener) conext);
		textView_map.setOnClickListener((View.OnClickListener) conext);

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
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			ProgressUtil.hide();
			// Only arg1 150001 is handled; it rebroadcasts the received image list under the same
			// action this activity listens for.
			switch (msg.arg1) {

			case 150001:
				ArrayList<String> list = (ArrayList<String>) msg.obj;
				// Repeats the hide done above; calling it twice is harmless here.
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

		// monthOfYear is zero based, matching the Calendar.MONTH value stored in mMonth at
		// creation.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{

			mYear = year;

			mMonth = monthOfYear;

			mDay = dayOfMonth;

			// The chosen date is written to whichever button btn_text currently points to.
			updateDisplay(btn_text);
		}

	};

}
