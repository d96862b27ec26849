/*
 * Shows one existing record as an editable form and saves the edits back through a web service,
 * together with the pictures the user attached. onCreate reads the field definitions and values
 * from the launching Intent, merges them into listItemBeans and lets MyTable_UpdateRegister build
 * one TableRow per bean. Row i of tableLayout is always read alongside bean i, so everything here
 * depends on that index match. Saving runs from the confirmation dialog to updateSQL_ENTITY, which
 * turns the rows into an UPDATE string with getUpdate_sql1_oracle. It then starts an "updateSql"
 * CurrencyTask that uploads the images in the background, and the result arrives in handler_tbl,
 * which picks the next screen. Drop-down rows reload their options on touch through
 * "getDownListInfo" and can fill related fields through "getDefaultValue". Picture rows keep their
 * selected file paths in the row view's tag, and currentShowPicGallery records which row the
 * camera, the album or a delete is acting on.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.ImgAdapter;
import com.gs.adapter.TextAdapter3;
import com.gs.custom_ui.MyTable_UpdateRegister;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.BitmapCache;
import com.gs.util.DBManager;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the click, item-selected and touch listener for its views. findView casts
 * it to View.OnClickListener, and it is passed to MyTable_UpdateRegister as the context. Rows and
 * buttons are therefore told apart only by view id inside onClick, onItemSelected and onTouch, and
 * the ids 555, 199 and 666 are matched as plain integers.
 */
public class TableUpdate extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {
	private LayoutInflater mInflater;

	private LinearLayout mLinearLayout;
	private Intent intent;
	private Bundle bundle;
	/**
	 * Sent unchanged as the "TYPE" extra to DeleteImages and Image_Operation.
	 */
	private String TYPE = "update";
	private Boolean itemSelect = false;

	/**
	 * Position in listItemBeans of the row last clicked or touched, read from a parent view's
	 * R.id.tag_first tag. It stays -1 until a row has been used, and later steps use it to look up
	 * the bean behind the view.
	 */
	private int index=-1;
	/**
	 * Options list for the drop-down being reloaded: first taken from the spinner's
	 * R.id.tag_ssDownFirst tag, or replaced by T.getChoice() when that list does not start with
	 * the placeholder.
	 */
	private List<Map<String, Object>> list_downlist2=null;
	/**
	 * Options received for a cascaded drop-down. handler_tbl places them in textAdapter_downlist3
	 * and onTouch may load them from MenuManager.
	 */
	private List<Map<String, Object>> list_downlist=null;
	private Spinner spinner_downlist;
	private TextAdapter3 textAdapter_downlist3;
	    
	private MyDialog ll_img_dialog_new;


	private String top_title;

	private TableLayout tableLayout;
	private LinearLayout linearLayout;
	private TableRow tableRow;
	private Button btn_text;
	private EditText tableLayout_et;
	private Spinner tableLayout_spinner;

	private TextView tableLayout_tv;
	private TextView tv;
	private Button btn5;
	private Button btn3;
	private Button btn4;
	private Button btn_qx;

	private LinearLayout imgLayout;
	private Gallery imgFailGallery = null;
	private TextView tv_imgFail = null;
	private RadioGroup radioGroup_gallery = null;
	private ImgAdapter imgFailAdapter = null;

	/**
	 * Static list that collects image paths whose upload failed. This class only appends to it,
	 * and only when it is not null, and hands it to showImgFailDialog.
	 */
	public static List<String> img_fail_list;

	private TextView textView_top;
	private Button button_top_save;
	private Button btn1;
	private Button btn2;
	private LinearLayout imgFailLayout;
	/**
	 * Filled in onItemSelected with the PKID chosen for the first, second and third cascaded
	 * field, ranked by sort order. The first two slots get a trailing "%" and the third does not.
	 */
	private String[] address_ssx = new String[3];
	/**
	 * Maps a cascaded field's sort value to its selected PKID, one map per level. They are seeded
	 * in onCreate from the "pCode"/"cCode"/"xCode" entries returned by createRow and updated in
	 * onItemSelected.
	 */
	private Map<String, String> pCode = new HashMap<String, String>();
	private Map<String, String> cCode = new HashMap<String, String>();
	private Map<String, String> xCode = new HashMap<String, String>();
	private Bitmap fitBitMap = null;

	private String layerCode;

	/**
	 * Last text picked in each of the four business-time spinners. They are static, so a value
	 * outlives this activity, and the SQL builders read them for the seqid "55" field.
	 */
	public static String selectedItem1;
	public static String selectedItem2;
	public static String selectedItem3;
	public static String selectedItem4;
	/**
	 * Date shown by the date picker, set to the current date in onCreate and overwritten by
	 * mDateSetListener.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Hour and minute bounds for the business-time spinners, parsed from "H:mm" text. A value of 0
	 * means "not set", so initSpinnertime falls back to 24:00 as the end.
	 */
	private int hour1;
	private int hour2;
	private int minute1;
	private int minute2;
	private String time1;
	private String time2;

	private Date date1;
	private Date date2;
	private Date date3;
	private Date date4;

	private int mHour;
	private int mMinute;
	private int mSecond;

	private Spinner spinner1;

	/**
	 * Pictures already stored on the server for this record, filled by the "downloadImg_new"
	 * response after entries without PICNAME0 are removed.
	 */
	private List<Map<String, Object>> list_imgAll = new ArrayList<Map<String, Object>>();
	private ArrayList<String> list_imgAll_data;
	private String img_tip = null;

	private List<Map<String, Object>> list_value;
	private List<Map<String, Object>> list_table;
	private List<ItemBean> listItemBeans;

	/**
	 * Set on ACTION_DOWN and cleared on ACTION_MOVE of a cascaded spinner, which separates a tap
	 * from a drag.
	 */
	private boolean onTouchFlag = true;

	private String y1="";
	private String y2="";
	private String picUrl = "";
	
	private Dialog imgFailDialog = null;
	
	private String currentClickPicName = "图片";
	/**
	 * Rebuilt on every save. Each entry maps "imgUrl" to the list of paths from one picture row
	 * and "picName" to that row's Ename, so every file is uploaded under the field it belongs to.
	 */
	private List<HashMap<String, Object>> insertPicList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Read from the "Data_Flag" extra. When it is "true", a successful save or Back returns to
	 * DataListPage instead of DataDetailPage.
	 */
	private String Data_Flag = "";
	
	/**
	 * Current user's ids and name read through UtilTool in onCreate. dept_id and user_id are sent
	 * with the update and drop-down requests.
	 */
	private String user_id="",dept_id="",n_roleid="",user_name="";
	
	/**
	 * Set when the launching extras contain the key "isCaiDanLieBiao" at all, whatever its value,
	 * and passed to createRow.
	 */
	private boolean isCaiDanLieBiao = false ; 
	
	private TextView shangpinxiugai;
	private String pic_NAME;
	private String tableName;
	private String FID;
	private int OP_ID;
	private TextView tv_payment;
	private TextView tv_wxts;
	private TextView tv_hengxian;
		/**
		 * A single confirmation dialog shared by Save and Back. Its two buttons get new listeners
		 * each time it is shown, so what "yes" does depends on which of the two opened it.
		 */
		private MyDialog is_pay_ment;
		private Button payment_cannel;
		private Button payment_yes;
		
	/**
	 * Stores the picked date and writes the formatted value into btn_text, which is the date
	 * button last clicked in onClick case 555.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay(btn_text);
		}
	};
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		MapApps.addActivity(this);
		TabHost tabHost = (TabHost) findViewById(R.id.main_tab2); 
		if(tabHost != null){ 
			tabHost.setup();
		}
		// The confirmation dialog is built once here, and its views are looked up once and reused
		// by onClick and onKeyDown.
		is_pay_ment = MyDialog.createDialog(this,R.layout.is_pay_ment);
		payment_cannel = (Button)is_pay_ment.findViewById(R.id.pay_cannel);
		payment_yes = (Button)is_pay_ment.findViewById(R.id.pay_yes);
		tv_payment = (TextView)is_pay_ment.findViewById(R.id.tv_payment);
		tv_wxts = (TextView)is_pay_ment.findViewById(R.id.tv_wxts);
		tv_hengxian = (TextView)is_pay_ment.findViewById(R.id.tv_hengxian);
		shangpinxiugai = (TextView)findViewById(R.id.shangpinxiugai);
		
		user_id=UtilTool.getUserStr(TableUpdate.this, "USER_ID");
	    dept_id=UtilTool.getUserStr(TableUpdate.this, "DEPT_ID");
		n_roleid=UtilTool.getUserStr(TableUpdate.this, "N_ROLEID");
		user_name=UtilTool.getUserStr(TableUpdate.this, "USER_NAME");
		
		mInflater = LayoutInflater.from(this);
		intent=getIntent();
		// This local bundle hides the field of the same name. The field is only assigned later,
		// when starting other activities.
		Bundle bundle = intent.getExtras();
		FID = bundle.getString("FID");
		// OP_ID arrives as a string extra. A missing or non-numeric value makes parseInt throw,
		// and onCreate fails.
		OP_ID = Integer.parseInt(bundle.getString("OP_ID"));
		tableName = bundle.getString("tableName");
		layerCode=bundle.getString("layerCode");
		top_title = bundle.getString("TOP_TITLE");
		picUrl = bundle.getString("picture");
		String shangpin ;
		shangpin= bundle.getString("ShangPinXiuGai");
		// The literal string "null" counts as absent, so only a real value makes the label
		// visible.
		if(shangpin != null && !shangpin.equals("null")){
			shangpinxiugai.setVisibility(View.VISIBLE);
		}
		if (bundle.containsKey("isCaiDanLieBiao")) {
			isCaiDanLieBiao = true ; 
		}
		IntentFilter filter = new IntentFilter();
		// Both the camera screen and the album path in handler deliver chosen image paths as a
		// FLAG_IMAGE_UPDATE broadcast, which myReceiver_img handles.
		filter.addAction("FLAG_IMAGE_UPDATE");
		registerReceiver(myReceiver_img, filter);

		final Calendar calendar = Calendar.getInstance(); 
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		 // Hour, minute and second are captured only here, so every date chosen later is shown and
		 // saved with the time at which this screen was opened.
		 mHour = calendar.get(Calendar.HOUR_OF_DAY);
	    mMinute = calendar.get(Calendar.MINUTE);
	    mSecond = calendar.get(Calendar.SECOND);

		findView(this);
		ProgressUtil.show(this,R.string.loading);
		// "list_map" holds, by position, the field values, the field definitions, and optionally
		// the small and the large image URL lists. Indexes 2 and 3 are read only when the list is
		// long enough, otherwise the empty defaults stay.
		ArrayList arraylist = bundle.getParcelableArrayList("list_map");
		list_value=(List<Map<String, Object>>) arraylist.get(0);
		list_table=(List<Map<String, Object>>) arraylist.get(1);
		if(arraylist!=null&&arraylist.size()>=3){
			listSmallImgUrl = (List<String>) arraylist.get(2);
		}
		if(arraylist!=null&&arraylist.size()>=4){
			listBigImgUrl = (List<String>) arraylist.get(3);
		}

		// Merges definitions and values into one ItemBean per field, in the order the rows will be
		// built.
		listItemBeans = DealData.getData_T_V_New(list_table, list_value);
		Data_Flag = intent.getStringExtra("Data_Flag");
		
		if (listItemBeans != null) {
			for (int i = 0; i < listItemBeans.size(); i++) {

				
				// If several fields have the PICTURE type, the last one's Ename wins. pic_NAME
				// also decides which result messages handler_tbl shows after a save.
				if("PICTURE".equals(listItemBeans.get(i).getDataType())) {
					
					pic_NAME = listItemBeans.get(i).getEname();
				}
			}
			// The template row views found in findView are given to MyTable_UpdateRegister, which
			// builds the form into tableLayout.
			MyTable_UpdateRegister up = new MyTable_UpdateRegister(tableLayout,
					tableRow, linearLayout, this, tableLayout_tv,
					tableLayout_et, listItemBeans, tableLayout_spinner,
					OP_ID, layerCode);

			Map<String, Object> map = up.createRow(listItemBeans,
					isCaiDanLieBiao);
			
			// The business-hours values are read once and then removed from storage, so they carry
			// over to exactly one form. Parsing "H:mm" text such as "8:30" gives hour1 = 8 and
			// minute1 = 30. An empty value leaves the fields at 0.
			time1 = UtilTool.getString(TableUpdate.this, "营业上午开始时间");
			time2 = UtilTool.getString(TableUpdate.this, "营业上午结束时间");
			time3 = UtilTool.getString(TableUpdate.this, "营业下午开始时间");
			time4 = UtilTool.getString(TableUpdate.this, "营业下午结束时间");
			UtilTool.removeString(TableUpdate.this, "营业上午开始时间");
			UtilTool.removeString(TableUpdate.this, "营业上午结束时间");
			UtilTool.removeString(TableUpdate.this, "营业下午开始时间");
			UtilTool.removeString(TableUpdate.this, "营业下午结束时间");
			if (!TextUtils.isEmpty(time1)) {
				String[] times = time1.split(":");
				hour1 = Integer.parseInt(times[0]);
				minute1 = Integer.parseInt(times[1]);
			}
			
			if (!TextUtils.isEmpty(time2)) {
				String[] times = time2.split(":");
				hour2 = Integer.parseInt(times[0]);
				minute2 = Integer.parseInt(times[1]);	
			}
			
			if (!TextUtils.isEmpty(time3)) {
				String[] times = time3.split(":");
				hour3 = Integer.parseInt(times[0]);
				minute3 = Integer.parseInt(times[1]);
			}
			
			if (!TextUtils.isEmpty(time4)) {
				String[] times = time4.split(":");
				hour4 = Integer.parseInt(times[0]);
				minute4 = Integer.parseInt(times[1]);	
			}
			
			// Each map entry has the form "sort,PKID", for example "3,110" gives pCode {"3" ->
			// "110"}, and the three maps are seeded only when all three entries are present.
			if (map != null) {
				String pCodeMap = (String) map.get("pCode");
				String cCodeMap = (String) map.get("cCode");
				String xCodeMap = (String) map.get("xCode");
				if (!(pCodeMap == null || cCodeMap == null || xCodeMap == null)) {
					if (pCodeMap.split(",")[1] != null) {
						pCode.put(pCodeMap.split(",")[0], pCodeMap.split(",")[1]);
					} else {
						pCode.put(pCodeMap.split(",")[0], "");
					}
					if (cCodeMap.split(",")[1] != null) {
						cCode.put(cCodeMap.split(",")[0], cCodeMap.split(",")[1]);
					} else {
						cCode.put(cCodeMap.split(",")[0], "");
					}
					if (xCodeMap.split(",")[1] != null) {
						xCode.put(xCodeMap.split(",")[0], xCodeMap.split(",")[1]);
					} else {
						xCode.put(xCodeMap.split(",")[0], "");
					}
				}
			}
		} else {
			Toast.makeText(this, R.string.noInfos, Toast.LENGTH_SHORT).show();
		}

		if(list_imgAll!=null&&!"".equals(list_imgAll)){
			this.img_tip ="当前图片"+list_imgAll.size()+"张";
		}else{
			this.img_tip ="";
		}
		this.img_tip ="";
	}
	
	/**
	 * Asks the server for the pictures stored under field Ename of this record. The parameters are
	 * FID, OP_ID, 150 and Ename, in that order. The reply comes back to handler_tbl as
	 * "downloadImg_new". Without a network connection it opens NetworkPromptActivity instead.
	 */
	private synchronized void download_img(String Ename) {
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", FID);
		servicesParameters.put("String", OP_ID);
		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", Ename);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("downloadImg_new", servicesParameters,
					handler_tbl, this) {
			}.execute();
		} else {
			Intent intent = new Intent(TableUpdate.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregistering here balances the registerReceiver call in onCreate, so the receiver no
		// longer refers to a destroyed activity.
		unregisterReceiver(myReceiver_img);
		MapApps.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Clears the tab container and inflates the update layout into it. It keeps the template row
	 * views that MyTable_UpdateRegister copies, builds the gallery and failure layouts used later,
	 * and builds the picture-action dialog. Every button is wired to this activity's onClick.
	 */
	private void findView(Context context) {
		mLinearLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		mLinearLayout.removeAllViews();
		ScrollView linearlayout = (ScrollView) mInflater.inflate(
				R.layout.update, null);
		tableLayout = (TableLayout) linearlayout.findViewById(R.id.update_tl);
		linearLayout = (LinearLayout) linearlayout
				.findViewById(R.id.update_linearlayout);
		tableRow = (TableRow) linearlayout.findViewById(R.id.update_tableRow1);
		tableLayout_tv = (TextView) linearlayout
				.findViewById(R.id.update_tableLayout_tv);
		tableLayout_et = (EditText) linearlayout
				.findViewById(R.id.update_tableLayout_et);
		tableLayout_spinner = (Spinner) linearlayout
				.findViewById(R.id.update_tableLayout_spinner);
		mLinearLayout.addView(linearlayout);

		layout_img = (LinearLayout) findViewById(R.id.linearlayout_img);

		// pub_gallery is inflated only so that radioGroup_gallery is available; updateSQL_ENTITY
		// reads the compression choice from it.
		imgLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.pub_gallery, null);
		gallery = (Gallery) imgLayout.findViewById(R.id.pub_gallery_gallery);
		tv_gallery = (TextView) imgLayout
				.findViewById(R.id.pub_gallery_textview);
		tv_gallery.setText(MapApps.MOST);
		radioGroup_gallery = (RadioGroup) imgLayout.findViewById(R.id.pub_gallery_radioGroup);
		imgFailLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.imgfail, null);
		imgFailGallery = (Gallery) imgFailLayout.findViewById(R.id.gallery1);
		tv_imgFail = (TextView) imgFailLayout.findViewById(R.id.tv1);
		textView_top = (TextView) findViewById(R.id.maintop_title);
		button_top_save = (Button) findViewById(R.id.maintop_button_right_btn);
		textView_top.setText(top_title == null ? MapApps.ProjectCname
				: top_title);
		button_top_save.setText("保存");
		button_top_save.setOnClickListener((View.OnClickListener) context);
		button_top_save.setVisibility(View.VISIBLE);
		
		
		// Picture-action dialog opened from a picture row (case 199). Its five buttons view,
		// delete, take a photo, pick from the album and manage existing pictures.
		ll_img_dialog_new = MyDialog.createDialog(TableUpdate.this,
				R.layout.pri_update_img1);
		btn1 = (Button) ll_img_dialog_new.findViewById(R.id.pri_update_img1_btn1);
		btn2 = (Button) ll_img_dialog_new.findViewById(R.id.pri_update_img1_btn2);
		btn3 = (Button) ll_img_dialog_new.findViewById(R.id.pri_update_img1_btn3);
		btn4 = (Button) ll_img_dialog_new.findViewById(R.id.pri_update_img1_btn4);
		btn5 = (Button) ll_img_dialog_new.findViewById(R.id.pri_update_img1_btn5);
		btn_qx = (Button) ll_img_dialog_new.findViewById(R.id.quxiao);
		btn3.setVisibility(View.VISIBLE);
		btn4.setVisibility(View.VISIBLE);
		btn5.setVisibility(View.VISIBLE);
		btn_qx.setVisibility(View.VISIBLE);

		btn1.setOnClickListener((View.OnClickListener) context);
		btn2.setOnClickListener((View.OnClickListener) context);
		btn3.setOnClickListener((View.OnClickListener) context);
		btn4.setOnClickListener((View.OnClickListener) context);
		btn4.setOnClickListener((View.OnClickListener) context);
		btn5.setOnClickListener((View.OnClickListener) context);
		btn_qx.setOnClickListener((View.OnClickListener) context);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Date button inside a row. The row index comes from the parent's tag, and the date dialog
		// opens only when that field's type is DATE.
		case 555:
			index =(Integer) ((View) v.getParent()).getTag(R.id.tag_first);
			 btn_text = (Button) v;
			String dataType1 = null;
			dataType1 = listItemBeans.get(index).getDataType();
			if("DATE".equals(dataType1)){
				showDialog(1);
			}

			break;
		// Save. For the "yhq" action, the static checks set by MyTable_UpdateRegister must all
		// pass, in the order user name, phone, password length and unregistered phone, before the
		// confirmation is shown. Each failed check shows its own message and stops the save.
		case R.id.maintop_button_right_btn:
			UtilTool.storeString(TableUpdate.this, "isRefresh_bocui", "true");
			type_update="0";
			if(getIntent().getAction()!=null&&getIntent().getAction().equals("yhq")){
				if(!MyTable_UpdateRegister.isUser){
					Toast.makeText(TableUpdate.this, "请输入用户名", Toast.LENGTH_LONG).show();
					break;
				}
				if(!MyTable_UpdateRegister.isPhone){
					Toast.makeText(TableUpdate.this, "请输入正确手机号", Toast.LENGTH_LONG).show();
					break;
				}
				if(!MyTable_UpdateRegister.isPassword){
					Toast.makeText(TableUpdate.this, "密码不能小于6位", Toast.LENGTH_LONG).show();
					break;
				}
				if(MyTable_UpdateRegister.isExistPhone){
					Toast.makeText(TableUpdate.this, "此号码已注册", Toast.LENGTH_LONG).show();
					break;
				}
				
				tv_wxts.setVisibility(View.VISIBLE);
				tv_hengxian.setVisibility(View.VISIBLE);
				payment_yes.setText("确定");
				payment_cannel.setText("取消");
				tv_payment.setText("        您确定要保存这条记录吗？");
				
				// The listener is set again on every Save because onKeyDown puts the exit action
				// on the same shared button.
				payment_yes.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						is_pay_ment.dismiss();
						updateSQL_ENTITY("0");
					}
				});
				payment_cannel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						is_pay_ment.dismiss();
						
					}
				});

				// Errors raised while showing the dialog are caught and ignored, so a failed show
				// does not stop the activity.
				if(is_pay_ment!=null&&!is_pay_ment.isShowing()){
					try {
						is_pay_ment.show();
					} catch (Exception e) {
					}
				}
			}else{
				tv_wxts.setVisibility(View.VISIBLE);
				tv_hengxian.setVisibility(View.VISIBLE);
				payment_yes.setText("确定");
				payment_cannel.setText("取消");
				tv_payment.setText("        您确定要保存这条记录吗？");
				


				payment_yes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					is_pay_ment.dismiss();
					updateSQL_ENTITY("0");
				}
			});
			payment_cannel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					is_pay_ment.dismiss();
				}
			});
             if(is_pay_ment!=null&&!is_pay_ment.isShowing()){
				try {
					is_pay_ment.show();
				} catch (Exception e) {
				}
			}
			}
			

			break;
		case R.id.quxiao:
			if (ll_img_dialog_new != null && ll_img_dialog_new.isShowing()) {
				try {
					ll_img_dialog_new.dismiss();
				} catch (Exception e) {
				}

			}
			break;

		// Picture-row button. It records the row's label and gallery as the current targets for
		// the camera, album and delete paths. It refreshes the server picture list on every click,
		// even when the row already holds MOST_NUM pictures and the dialog is not shown.
		case 199:
			currentClickPicName = (String) v.getTag();
			currentShowPicGallery = (LinearLayout) v.getTag(R.id.btn);
			List<String> hasPicUrl = (List<String>) currentShowPicGallery.getTag();
			String Ename = (String) currentShowPicGallery.getTag(R.id.Ename);
			download_img(Ename);
			String picCname = (String) currentShowPicGallery.getTag(R.id.Cname);
			if (picCname != null && !"".equals(picCname)) {
				if ("null".equals(picCname)) {
				} else {
				}
			} else {
			}
			if (hasPicUrl != null && hasPicUrl.size() == MapApps.MOST_NUM) {
				Toast.makeText(TableUpdate.this,
						"最多可上传" + MapApps.MOST_NUM + "张", Toast.LENGTH_LONG)
						.show();
				break;
			}
			if (ll_img_dialog_new != null && !ll_img_dialog_new.isShowing()) {
				try {
					ll_img_dialog_new.show();
				} catch (Exception e) {
				}
			}
			break;
			
		// MoreImage gets the small and the large URL lists as a two-element list under the key
		// "listSmallImgUrl".
		case R.id.pri_update_img1_btn1:
			ll_img_dialog_new.dismiss();
			intent = new Intent(TableUpdate.this, MoreImage.class);
			bundle = new Bundle();
			bundle.putString("text", "图片：查看更多图片");
			bundle.putString("FID", FID);
			bundle.putString("OP_ID", OP_ID+"");
			ArrayList arraylist = new ArrayList();
			arraylist.add(listSmallImgUrl);
			arraylist.add(listBigImgUrl);
			bundle.putParcelableArrayList("listSmallImgUrl", arraylist);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// Reads the cached table definition file "OPID_<OP_ID>" through TableVersionUtil and
		// parses it as JSON. For each PICTURE definition with a usable FIELD_ID it stores that id
		// under "FIELD_ID_J", so with several such fields the last one stays.
		case R.id.pri_update_img1_btn2:
			ll_img_dialog_new.dismiss();
			String fileName_three = "OPID_" + OP_ID;
			TableVersionUtil tableversionUtil_three = new TableVersionUtil();
			String SDCardRoot_three = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

			File fileD_three = new File(SDCardRoot_three + MapApps.SD_DOWNLOAD_DATA + fileName_three);
			String tblStr_add_three = null;
			List<Map<String, Object>> list_tables_json_three = null;
			
			if (SDCardUtil.checkSDCardPresent() && SDCardUtil.checkSDCardRead()) {
				try {
					tblStr_add_three = tableversionUtil_three
							.readXMLFile(fileName_three);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (tblStr_add_three != null) {
					try {
						JsonService jss = new JsonService();
						list_tables_json_three = jss.JsontoListMaps(tblStr_add_three);
					} catch (Exception e) {

					}
				}
			}
			for (int i = 0; list_tables_json_three != null && i < list_tables_json_three.size(); i++) {
				if (list_tables_json_three.get(i).get("DATATYPE").toString().equals("PICTURE")) {
					String s_FIELD_ID = list_tables_json_three.get(i).get("FIELD_ID").toString();
					if (s_FIELD_ID != null && !"null".equals(s_FIELD_ID) && !"".equals(s_FIELD_ID)) {
						UtilTool.storeString(TableUpdate.this, "FIELD_ID_J", s_FIELD_ID);
					}
				}
			}
			
			intent = new Intent(this, DeleteImages.class);
			Bundle bundle_delete = new Bundle();

			// Element positions depend on the data: the PICID list comes first only when
			// list_imgAll is not empty. Otherwise list_imgAll_data moves to index 0 and every
			// later element shifts down by one.
			ArrayList array5 = new ArrayList();
			List<String> picIdsList_ = new ArrayList<String>();
			if(list_imgAll.size()>0){
				for(int i=0;i<list_imgAll.size() ; i++){
					picIdsList_.add(list_imgAll.get(i).get("PICID").toString());
				}	
			array5.add(picIdsList_);
			}
			array5.add(list_imgAll_data);
			array5.add(list_value);
			array5.add(list_table);
		
			bundle_delete.putParcelableArrayList("data", array5);
			bundle_delete.putString("OP_ID", OP_ID + "");
			bundle_delete.putString("tableName",tableName);
			bundle_delete.putString("FID", FID);
			bundle_delete.putString("PIC_NAME", pic_NAME);
			bundle_delete.putString("TYPE", TYPE);
			intent.putExtras(bundle_delete);
			startActivity(intent);
			break;
			
		// Camera path. Camera is told to reply with the FLAG_IMAGE_UPDATE broadcast, which adds
		// the new shots to currentShowPicGallery, so a picture row must have been clicked first.
		// The counts sent are the total from the last save and the number already in this row.
		case R.id.pri_update_img1_btn3:
			ll_img_dialog_new.cancel();
			List<String> hasPicUrl1 = (List<String>) currentShowPicGallery.getTag();
			String Ename1 = (String) currentShowPicGallery.getTag(R.id.Cname);
			if (hasPicUrl1 != null && hasPicUrl1.size() == MapApps.MOST_NUM) {
				Toast.makeText(TableUpdate.this,
						"当前最多支持同时上传" + MapApps.MOST_NUM + "张图片",
						Toast.LENGTH_LONG).show();
				break;
			}
			List<String> currentPhotos = list_imgUrl;
			intent = new Intent(TableUpdate.this, Camera.class);
			intent.putExtra("FLAG_BROADCAST", "FLAG_IMAGE_UPDATE");
			intent.putExtra("currentPhotoCounts", currentPhotos == null ? 0
					: currentPhotos.size());
			intent.putExtra("picCname", hasPicUrl1 == null ? 0 : hasPicUrl1.size());
			startActivity(intent);
			break;
		// Album path. Request code 150001 brings the result to onActivityResult. If no activity
		// can handle the pick intent, the exception becomes a toast.
		case R.id.pri_update_img1_btn4:
			ll_img_dialog_new.dismiss();
			if (list_imgUrl != null) {
				if (list_imgUrl.size() == MapApps.MOST_NUM) {
					Toast.makeText(TableUpdate.this,
							"当前最多支持同时上传" + MapApps.MOST_NUM + "张图片",
							Toast.LENGTH_LONG).show();
					break;
				}
			}
			try {
				Intent picIntent = new Intent(Intent.ACTION_PICK, null);
				picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				
				this.startActivityForResult(picIntent,150001);
			} catch (Exception e) {
				Toast.makeText(TableUpdate.this, "手机系统中未找到相册", Toast.LENGTH_SHORT).show();
			}

			break;
		// Manage pictures. It returns early when the server reports none. Otherwise it repeats the
		// definition lookup (here FIELD_ID is stored without the null or empty check) and sends
		// list_imgAll, the PICIDs when present, the values and the definitions to Image_Operation.
		case R.id.pri_update_img1_btn5:
			ll_img_dialog_new.dismiss();
			if (list_imgAll.size() == 0) {
				Toast.makeText(TableUpdate.this, "暂无图片", Toast.LENGTH_LONG).show();
				break;
			}
			
			String fileName = "OPID_" + OP_ID;
			TableVersionUtil tableversionUtil = new TableVersionUtil();
			String SDCardRoot = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

			File fileD = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA + fileName);
			String tblStr_add = null;
			List<Map<String, Object>> list_tables_json = null;
			if (SDCardUtil.checkSDCardPresent() && SDCardUtil.checkSDCardRead()) {
				try {
					tblStr_add = tableversionUtil.readXMLFile(fileName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (tblStr_add != null) {
					try {
						JsonService jss = new JsonService();
						list_tables_json = jss.JsontoListMaps(tblStr_add);
					} catch (Exception e) {

					}
				}
			}
			for (int i = 0; list_tables_json != null && i < list_tables_json.size(); i++) {
				if (list_tables_json.get(i).get("DATATYPE").toString().equals(
						"PICTURE")) {
					String s_FIELD_ID = list_tables_json.get(i).get("FIELD_ID")
							.toString();
					UtilTool.storeString(TableUpdate.this, "FIELD_ID_J",
							s_FIELD_ID);
				}

			}
			
			intent = new Intent(TableUpdate.this, Image_Operation.class);
			
			List<String> picIdsList = new ArrayList<String>();
			bundle = new Bundle();
			// As with array5, the PICID list is added only when pictures exist, so list_value sits
			// at index 1 or 2 depending on the data.
			ArrayList array0 = new ArrayList();
			array0.add(list_imgAll);
			if(list_imgAll.size()>0){
				for(int i=0;i<list_imgAll.size() ; i++){
					picIdsList.add(list_imgAll.get(i).get("PICID").toString());
				}	
				array0.add(picIdsList);
			}
    
			array0.add(list_value);
			array0.add(list_table);
			bundle.putParcelableArrayList("list_imgAll", array0);
			bundle.putString("OP_ID", OP_ID + "");
			bundle.putString("tableName", tableName);
			bundle.putString("FID", FID);
			bundle.putString("PIC_NAME", pic_NAME);
			bundle.putString("TYPE", TYPE);
			bundle.putString("picture", picUrl);
			intent.putExtras(bundle);

			startActivity(intent);
			break;
		// Removes one path from the flat list and rebuilds its gallery, or clears the picture
		// layout when nothing is left. Deletes inside a row's own gallery are handled in onTouch
		// instead.
		case R.id.pub_imgdel_del:
			int index_del = (Integer) v.getTag(R.id.tag_del);
			list_imgUrl.remove(index_del);
			if (list_imgUrl.size() == 0) {
				layout_img.removeAllViews();
			} else {
				imgAdapter = new ImgAdapter(this, list_imgUrl);
				gallery.setAdapter(imgAdapter);
			}
			break;
		}
	}
	
	
/**
 * Runs the save after confirmation. It records the compression choice ("yasuo" for button 1,
 * "wusun" for button 2, and otherwise leaves passFlag as it was). Two checks must pass first: the
 * required-field check and the "true" result of TableAdd.getIssue, where "e1" and "e2" only show a
 * message. When both pass it collects the attached pictures and starts the update task.
 */
public void updateSQL_ENTITY(String type_shangbao) {
		UtilTool.storeString(TableUpdate.this, "page_Flag",
				"true");
		int radioId = radioGroup_gallery.getCheckedRadioButtonId();
		switch (radioId) {
		case R.id.pub_gallery_radioButton1:
			UtilTool.storeString(TableUpdate.this, "passFlag",
					"yasuo");
			break;
		case R.id.pub_gallery_radioButton2:
			UtilTool.storeString(TableUpdate.this, "passFlag",
					"wusun");
			break;
		default:
			break;
		}
		String refer;
		boolean b_tl = TableAdd.getIsNull_tableLayout(TableUpdate.this,tableLayout,listItemBeans, "update");
		String update_sql;
		refer = TableAdd.getIssue(TableAdd.We1, TableAdd.We2);
		if ("true".equals(refer)) {
			if (b_tl) {
				list_imgUrl =new ArrayList<String>();
				insertPicList = new ArrayList<HashMap<String,Object>>();
				// Only rows with id R.id.appert and a non-null tag count. For example, rows
				// holding 2 and 1 paths give list_imgUrl 3 entries and insertPicList 2 maps, in
				// row order. The upload loop depends on this order matching list_imgUrl.
				for(int i=0 ; i< tableLayout.getChildCount(); i++){
					if(tableLayout.getChildAt(i).getId()==R.id.appert){
						List<String> hasPicUrl = (List<String>) tableLayout.getChildAt(i).getTag();
						String picEname =(String) tableLayout.getChildAt(i).getTag(R.id.Ename);
						if(hasPicUrl!=null){
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("imgUrl", hasPicUrl);
							map.put("picName", picEname);
							list_imgUrl .addAll(hasPicUrl);
							insertPicList.add(map);
						}	
					}
				}
				// DATABASETYPE is loaded from preferences only when it is still empty or null.
				if ("".equals(MapApps.DATABASETYPE) ||MapApps.DATABASETYPE == null) {
					SharedPreferences sharedPreferences_ip = getSharedPreferences(MapApps.IP_Info, Context.MODE_PRIVATE);
					MapApps.DATABASETYPE = sharedPreferences_ip.getString("DataBaseType", "");
				}
				// The Oracle path is always taken; the SqlServer branch below is never reached.
				if ("oracle".equals("oracle")) {
					// "gprswin" means Wi-Fi or mobile data is connected. Only then does the first
					// progress message count pictures, for example "图片总共3张，0 张已上传！"; otherwise the
					// plain loading text is shown.
					String work = getDecideNetwork();
					if("gprswin".equals(work)){
						if (list_imgUrl == null) {
							ProgressUtil.show(TableUpdate.this, R.string.loading);
						} else {
							if(list_imgUrl.size()==0){
								ProgressUtil.show(TableUpdate.this, R.string.loading);
							}else{
								ProgressUtil.show(TableUpdate.this, "图片总共"+list_imgUrl.size()+"张，0 张已上传！");
							}
						}
						
					}else{
						ProgressUtil.show(TableUpdate.this, R.string.loading);
					}
					// The SQL is built on the UI thread before the task starts because it reads
					// the live row views. The service receives the SQL, OP_ID, the current title
					// text and dept_id.
					update_sql = getUpdate_sql1_oracle(tableLayout,
							listItemBeans, FID, list_table,type_shangbao);
					WebServicesMap servicesParameters1 = new WebServicesMap();
					servicesParameters1.put("String", update_sql);
					servicesParameters1.put("String", OP_ID);
					servicesParameters1.put("String", textView_top.getText().toString().trim());
					servicesParameters1.put("String", dept_id);
					
					new CurrencyTask("updateSql", servicesParameters1, handler_tbl,this) {
						@Override
						protected void onProgressUpdate(Void... values) {
							if(ProgressUtil.pd==null){
								ProgressUtil.show(TableUpdate.this, "图片总共"+list_imgUrl.size()+"张，"+UtilTool.getString(TableUpdate.this, "imgCount_list")+" 张已上传！");
							}else{
								ProgressUtil.pd.setMessage("图片总共"+list_imgUrl.size()+"张，"+UtilTool.getString(TableUpdate.this, "imgCount_list")+" 张已上传！");
							}
							
						}
						@Override
						protected Map<String, Object> doInBackground(Void... params) {
							if (!this.getNetConnectStatus()) {
								return this.createDefaultMap();
							} else {
								UtilTool.storeString(TableUpdate.this, "imgCount_list", 0+"");
								List<Boolean> listImg_b = new ArrayList<Boolean>();
								String actionUrl = MapApps.PC_IMGURL2;
								UtilTool.storeString(TableUpdate.this, "imgCount_list", 0+"");
								List<Map<String, Object>> v_fid = new ArrayList<Map<String, Object>>();
								Map<String, Object> m_fid = new HashMap<String, Object>();
								String FID_list = UtilTool.getString(TableUpdate.this, "FID_J");
								m_fid.put("RETURN_VALUE", FID_list);
								v_fid.add(m_fid);
								currencyMap = this.getInfos();
								if (currencyMessage.arg1 == 100001) {
									return currencyMap;
								} else {
									String r_flag1 = (String) ((List<Map<String, Object>>) currencyMap.get("connList")).get(
											0).get("updateSql");
									// RETURN_VALUE_IMG: -1 when the update failed, 1 when there
									// was nothing to upload or every upload succeeded, and 0 when
									// any upload failed.
									int img_value = -1;
									if (!"false".equals(r_flag1)&&list_imgUrl != null&&list_imgUrl.size() != 0) {
										for (int i = 0; i < insertPicList.size(); i++) {
											String picName=(String)insertPicList.get(i).get("picName");
											List<String>listImgUrl=(List<String>) insertPicList.get(i).get("imgUrl");
											for(int j=0 ;j<listImgUrl.size();j++){
												String imgUrl = listImgUrl.get(j);
												String srcImage= "/mnt/sdcard/gskj/smallPic/"+imgUrl.substring(imgUrl.lastIndexOf("/")+1);
											Boolean b_img = ImgUtil
												.uploadFile_ApacheClient(
														TableUpdate.this,
														OP_ID,
														picName,
														FID,
														"update",
														imgUrl, actionUrl,
														BitmapCache.getInstance().getBitmap(imgUrl));
											
											listImg_b.add(b_img);
											this.publishProgress();
											}
											
										}
										// Stops at the first failure. Results [true, false, true]
										// set img_value to 1 at i = 0 and then to 0 at i = 1. Only
										// the bitmaps of uploads before the first failure are
										// recycled and dropped from BitmapCache, and list_imgUrl
										// can be indexed here because it is in the same order as
										// listImg_b.
										for (int i = 0; i < listImg_b.size(); i++) {
											if (!listImg_b.get(i)) {
												img_value = 0;
												break;
											}
											img_value = 1;
											Bitmap bit = (Bitmap) BitmapCache.getInstance().getBitmap(list_imgUrl.get(i));
											if (bit != null && !bit.isRecycled()) {
												bit.recycle();
												bit = null;
											}
											BitmapCache.getInstance().hashRefs.remove(list_imgUrl.get(i));
										}
										// Failed paths are collected only while img_fail_list
										// exists. handler_tbl later shows them in
										// showImgFailDialog for a retry.
										for (int i = 0; i < listImg_b.size(); i++) {
											if (!listImg_b.get(i)) {
												if (img_fail_list == null) {
												} else if (list_imgUrl.get(i) != null) {
													img_fail_list.add(list_imgUrl.get(i));
													UtilTool.getString(TableUpdate.this, "img_fail_flag");
												}
											}
										}
									}else if(!"false".equals(r_flag1)&&(list_imgUrl == null||list_imgUrl.size()==0)) {
										img_value = 1;
									}
									currencyMap.put("RETURN_VALUE_IMG", img_value);
									return currencyMap;
								}
							}
						}
					}.execute();
				}else if("SqlServer".equals(MapApps.DATABASETYPE)){
					if (list_imgUrl == null) {
						ProgressUtil.show(TableUpdate.this, R.string.loading);
					} else {
						if(list_imgUrl.size()==0){
							ProgressUtil.show(TableUpdate.this, R.string.loading);
						}else{
							ProgressUtil.show(TableUpdate.this, "图片总共"+list_imgUrl.size()+"张，0 张已上传！");
						}
					}
					// Unlike the Oracle builder, this one skips values that did not change. Its
					// task uploads every path under the single pic_NAME field.
					update_sql = getUpdate_sql1_sqlServer(tableLayout,
							listItemBeans, FID, list_table);
					WebServicesMap servicesParameters1 = new WebServicesMap();
					servicesParameters1.put("String", update_sql);
					servicesParameters1.put("String", OP_ID);
					servicesParameters1.put("String", textView_top.getText().toString().trim());
					servicesParameters1.put("String", dept_id);
					new CurrencyTask("updateSql", servicesParameters1, handler_tbl,this) {
						@Override
						protected void onProgressUpdate(Void... values) {
							if(ProgressUtil.pd==null){
								ProgressUtil.show(TableUpdate.this, "图片总共"+list_imgUrl.size()+"张，"+UtilTool.getString(TableUpdate.this, "imgCount_list")+" 张已上传！");
							}else{
								ProgressUtil.pd.setMessage("图片总共"+list_imgUrl.size()+"张，"+UtilTool.getString(TableUpdate.this, "imgCount_list")+" 张已上传！");
							}
							
						}
						@Override
						protected Map<String, Object> doInBackground(Void... params) {
							if (!this.getNetConnectStatus()) {
								return this.createDefaultMap();
							} else {
								UtilTool.storeString(TableUpdate.this, "imgCount_list", 0+"");
								List<Boolean> listImg_b = new ArrayList<Boolean>();
								String actionUrl = MapApps.PC_IMGURL2;
								UtilTool.storeString(TableUpdate.this, "imgCount_list", 0+"");
								List<Map<String, Object>> v_fid = new ArrayList<Map<String, Object>>();
								Map<String, Object> m_fid = new HashMap<String, Object>();
								String FID_list = UtilTool.getString(TableUpdate.this, "FID_J");
								m_fid.put("RETURN_VALUE", FID_list);
								v_fid.add(m_fid);
								String r_flag1 = (String) ((List<Map<String, Object>>) currencyMap.get("connList")).get(
										0).get("updateSql");
								int img_value = -1;
								if (!"false".equals(r_flag1)&&pic_NAME!=null&&list_imgUrl!=null) {
									for (int i = 0; i < list_imgUrl.size(); i++) {
										String imgUrl = list_imgUrl.get(i);
										String srcImage= "/mnt/sdcard/gskj/smallPic/"+imgUrl.substring(imgUrl.lastIndexOf("/")+1);
										Boolean b_img = ImgUtil
											.uploadFile_ApacheClient(
													TableUpdate.this,
													OP_ID,
													pic_NAME,
													FID,
													"update",
													imgUrl, actionUrl,
													BitmapCache.getInstance().getBitmap(imgUrl));
										
										listImg_b.add(b_img);
										this.publishProgress();
										
										
									}
									for (int i = 0; i < listImg_b.size(); i++) {
										if (!listImg_b.get(i)) {
											img_value = 0;
											break;
										}
										img_value = 1;
										Bitmap bit = (Bitmap) Variable.imageMap.get(list_imgUrl.get(i));
										if (bit != null && !bit.isRecycled()) {
											bit.recycle();
											bit = null;
										}
										BitmapCache.getInstance().hashRefs.remove(list_imgUrl.get(i));
									}
									for (int i = 0; i < listImg_b.size(); i++) {
										
										if (!listImg_b.get(i)) {
										
											 img_fail_list.add(list_imgUrl.get(i));
											 UtilTool.storeString(TableUpdate.this, "img_fail_flag", "true");
										}
									}
								}
								
								currencyMap.put("RETURN_VALUE_IMG", img_value);
								return currencyMap;
							}
						}
					}.execute();
				}
			}
		}else if ("e1".equals(refer)) {
			Toast.makeText(TableUpdate.this, "请把发现问题填写完整", Toast.LENGTH_LONG).show();
		} else if ("e2".equals(refer)) {
			Toast.makeText(TableUpdate.this, "请把处理结果填写完整", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		// Cascaded drop-down spinner (id 666). Every event clears focus from the EditText being
		// edited, and the reload logic runs only on ACTION_UP.
		case 666:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				onTouchFlag = true;
			}
			if (MyTable_UpdateRegister.getCurrentEt() != null) {
				MyTable_UpdateRegister.getCurrentEt().clearFocus();
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				onTouchFlag = false;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				String[] seqId_SSX = MyTable_Register.getSeqId_SSX();
				List<String> sortList = new ArrayList<String>();
				for (int i = 0; i < listItemBeans.size(); i++) {
					if (listItemBeans.get(i).getSeqid().equals(seqId_SSX[0])) {
						sortList.add(listItemBeans.get(i).getSort());
					}
				}
				// The bean index is stored two levels up, on the spinner's row container.
				index=(Integer) ((View)v.getParent().getParent()).getTag(R.id.tag_first);
				
				spinner_downlist=(Spinner) v;
				ItemBean itemBean = listItemBeans.get(index);
				String field = itemBean.getFIELD_ID()+"";
				String listrelation = itemBean.getListrelation();
				String seqid = itemBean.getSeqid();
				String listrelationfield=null;
				String val2=null;
					// For a dependent list ("1"), the parent field's row is found by matching
					// FIELD_ID against listrelationfield, and its current PKID becomes val2. The
					// touch stops with a "fill required fields" message when that value is empty.
					if ("1".equals(listrelation)) {
						listrelationfield = itemBean.getListrelationfield();
						for (int i = 0; i < listItemBeans.size(); i++) {
							ItemBean itemBean2 = listItemBeans.get(i);
							if (listrelationfield != null&& listrelationfield.equals(itemBean2.getFIELD_ID()+ "")) {
								TableRow view_tl = (TableRow) tableLayout.getChildAt(i);
								LinearLayout ll = (LinearLayout) view_tl.getChildAt(1);
								Map<String, Object> sp_1 = (Map<String, Object>) ll.getChildAt(0).getTag();
								val2 = sp_1.get("PKID").toString().trim();
								if ("".equals(val2) || val2 == null) {
									Toast.makeText(TableUpdate.this, "请把必填项补充完整！",2).show();
									return false;
								}
							}
						}
				}
					// A count of 1 means only the first entry has been loaded, so the options are
					// requested now. The first entry stays when it is the placeholder "请选择", and
					// otherwise T.getChoice() replaces it until the server reply fills
					// textAdapter_downlist3.
					String listfield=(String) v.getTag(R.id.tag_ssDown);
					int count = spinner_downlist.getAdapter().getCount();
					if (count == 1&& listfield!=null) {
						list_downlist2=(List<Map<String, Object>>)v.getTag(R.id.tag_ssDownFirst);
						aName = list_downlist2.get(0).get("FKVALUE").toString().trim();
						if (!"请选择".equals(aName)) {
							list_downlist2 = null;
							list_downlist2 = T.getChoice();
						}
						textAdapter_downlist3 = null;
						textAdapter_downlist3 = new TextAdapter3(TableUpdate.this,list_downlist2);
						textAdapter_downlist3.notifyDataSetChanged();
						spinner_downlist.setAdapter(textAdapter_downlist3);
						getSharedPreferences(StrUtils.SHARE_ip_info, Context.MODE_PRIVATE);
						SharedPreferences settings = getSharedPreferences(StrUtils.SHARE_ip_info, Context.MODE_PRIVATE);
						String databaseType = settings.getString("project", "");
						// For these three "project" values a local menu from MenuManager is loaded
						// as well, and "getDownListInfo" is requested both in this branch and
						// again right after it, so that path sends the request twice.
						if("ARC_TL_TLYDJC".equals(databaseType)||"ARC_SY_NMGSY".equals(databaseType)||"ARC_WS_ZGNJ".equals(databaseType)){
							if(list_table!=null){
								listItemBeans = DealData.getData(list_table);
								SharedPreferences sp = getSharedPreferences(MapApps.IP_Info,Context.MODE_PRIVATE);
								String deptPk = sp.getString("DEPT_ID","null");
								try {
									list_downlist = null;
									JsonService jss = new JsonService();
									String menu = MenuManager.getMeNU(TableUpdate.this, Integer.parseInt(listfield), dept_id,listrelationfield,val2);
									list_downlist = jss.JsontoListMaps(menu);
								} catch (Exception e) {
									list_downlist = null;
									e.printStackTrace();
								}		
								WebServicesMap servicesParameters = new WebServicesMap();
								servicesParameters.put("Integer", Integer.parseInt(field));
								servicesParameters.put("String", user_id);
								servicesParameters.put("String", dept_id);
								servicesParameters.put("String", listrelationfield);
								servicesParameters.put("String", val2);
								listfieldnetWork= Integer.parseInt(listfield);
								y1=listrelationfield;
								y2=val2;
								if (GetNetWork.getDecideNetwork(TableUpdate.this)) {
									new CurrencyTask("getDownListInfo", servicesParameters, handler_tbl,this) {
									}.execute();
								} else {
									Intent intent = new Intent(TableUpdate.this,NetworkPromptActivity.class);
									startActivity(intent);
								}
							}else{
								Toast.makeText(TableUpdate.this, "暂无数据", 2).show();
							}
						}else{
							WebServicesMap servicesParameters_down = new WebServicesMap();
							servicesParameters_down.put("Integer", Integer.parseInt(field));
							servicesParameters_down.put("String", user_id);
							servicesParameters_down.put("String", dept_id);
							servicesParameters_down.put("String", listrelationfield);
							servicesParameters_down.put("String", val2);
							listfieldnetWork= Integer.parseInt(listfield);
							y1=listrelationfield;
							y2=val2;
						}
						WebServicesMap servicesParameters = new WebServicesMap();
						servicesParameters.put("Integer", Integer.parseInt(field));
						servicesParameters.put("String", user_id);
						servicesParameters.put("String", dept_id);
						servicesParameters.put("String", listrelationfield);
						servicesParameters.put("String", val2);
						if(GetNetWork.getDecideNetwork(TableUpdate.this)){
							new CurrencyTask("getDownListInfo", servicesParameters, handler_tbl,this) {
							}.execute();
						}else{
							Intent intent = new Intent(TableUpdate.this,NetworkPromptActivity.class);
							startActivity(intent);
						}
					}

					// A dependent list that is already loaded is reloaded on every touch, because
					// the parent field's value may have changed since.
					if(listrelationfield!=null&&!"".equals(listrelationfield)&&count!=1){
						list_downlist2=(List<Map<String, Object>>)v.getTag(R.id.tag_ssDownFirst);
						String aName = list_downlist2.get(0).get("FKVALUE").toString().trim();
						if (!"请选择".equals(aName)) {
							list_downlist2 = null;
							list_downlist2 = new ArrayList<Map<String, Object>>();
							list_downlist2.addAll(T.getChoice());
						}
						textAdapter_downlist3 = null;
						textAdapter_downlist3 = new TextAdapter3(TableUpdate.this,list_downlist2);
						textAdapter_downlist3.notifyDataSetChanged();
						spinner_downlist.setAdapter(textAdapter_downlist3);
						WebServicesMap servicesParameters = new WebServicesMap();
						servicesParameters.put("Integer", Integer.parseInt(field));
						servicesParameters.put("String", user_id);
						servicesParameters.put("String", dept_id);
						servicesParameters.put("String", listrelationfield);
						servicesParameters.put("String", val2);
						if(GetNetWork.getDecideNetwork(TableUpdate.this)){
							new CurrencyTask("getDownListInfo", servicesParameters, handler_tbl,this) {
							}.execute();
						}else{
							Intent intent = new Intent(TableUpdate.this,NetworkPromptActivity.class);
							startActivity(intent);
						}
					}
				}
				break;
		// Rotate right: the pressed image shows on ACTION_DOWN and is restored on ACTION_UP. After
		// a 100 ms CountDownTimer the bitmap in the tag_view tag is rotated 90 degrees and stored
		// back on this button, on the sibling view in its R.id.button_zheng tag and in BitmapCache
		// under the image path, so the upload sends the rotated image.
		case R.id.button_zheng:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.img_zheng_close_new);
			}
			if (event.getAction() == event.ACTION_UP) {
				v.setBackgroundResource(R.drawable.img_zheng_new);
				CountDownTimer count = new CountDownTimer(100, 100) {
					
					@Override
					public void onTick(long millisUntilFinished) {
						
					}
					
					@Override
					public void onFinish() {
						String Android_imgUrl = v.getTag().toString();
						fitBitMap = (Bitmap) v.getTag(R.id.tag_view);
						fitBitMap = Rotate_utils.rotateBitmap(fitBitMap, 90f);
						v.setTag(R.id.tag_view, fitBitMap);
						View view = (View) v.getTag(R.id.button_zheng);
						view.setTag(R.id.tag_view,fitBitMap);
						ImageView image = (ImageView)v.getTag(R.id.tag_del);
						image.setImageBitmap(fitBitMap);
						BitmapCache.getInstance().addCacheBitmap(Android_imgUrl,fitBitMap);
						Animation rotate = AnimationUtils.
								loadAnimation(TableUpdate.this, R.anim.rotate_zheng);
						image.startAnimation(rotate);
					}
				};
				count.start();
			}
			break;
		// Same as rotate right but by -90 degrees. Any failure during the rotation is caught and
		// only reported with a toast.
		case R.id.button_fan:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.img_fan_close_new);
			}
			if (event.getAction() == event.ACTION_UP) {
				v.setBackgroundResource(R.drawable.img_fan_new);
				CountDownTimer count = new CountDownTimer(100, 100) {
					
					@Override
					public void onTick(long arg0) {
						
					}
					
					@Override
					public void onFinish() {
						String Android_imgUrl = v.getTag().toString();
						try {
							fitBitMap = (Bitmap) v.getTag(R.id.tag_view);
							fitBitMap = Rotate_utils.rotateBitmap(fitBitMap, -90f);
							v.setTag(R.id.tag_view, fitBitMap);
							View view = (View) v.getTag(R.id.button_fan);
							view.setTag(R.id.tag_view,fitBitMap);
							ImageView image = (ImageView)v.getTag(R.id.tag_del);
							image.setImageBitmap(fitBitMap);
							BitmapCache.getInstance().addCacheBitmap(Android_imgUrl,fitBitMap);
							Animation rotate = AnimationUtils.
									loadAnimation(TableUpdate.this, R.anim.rotate_fan);
							image.startAnimation(rotate);
						} catch (Exception e) {
							Toast.makeText(TableUpdate.this, "抱歉，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				};
				count.start();
			}
			break;
		// Deletes one picture from a row's own gallery after the same 100 ms delay. The index and
		// the gallery come from the button's tags. When the last path goes, the row is hidden and
		// its tag set to null, so the next save skips it. Otherwise the adapter and the count text
		// are rebuilt.
		case R.id.pub_imgdel_del:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.img_del_close_new);
			}
			if (event.getAction() == event.ACTION_UP) {
				v.setBackgroundResource(R.drawable.img_del_new);
				CountDownTimer count = new CountDownTimer(100, 100) {
					
					@Override
					public void onTick(long millisUntilFinished) {
						
					}
					
					@Override
					public void onFinish() {
						int index_del = (Integer) v.getTag(R.id.tag_del);
						currentShowPicGallery = (LinearLayout) v.getTag(R.id.tag_view);
						
						List<String> mImgUrl =(List<String>) currentShowPicGallery.getTag();
						mImgUrl.remove(index_del);
						if (mImgUrl.size() == 0) {
							currentShowPicGallery.setVisibility(View.GONE);
							currentShowPicGallery.setTag(null);
						} else {
							Gallery gallery = (Gallery) currentShowPicGallery.findViewById(R.id.pub_gallery_gallery);
							ImgAdapter imgAdapter = new ImgAdapter(TableUpdate.this,mImgUrl ,currentShowPicGallery);
							gallery.setAdapter(imgAdapter);
							TextView tv_gallery = (TextView)currentShowPicGallery.findViewById(R.id.pub_gallery_textview);
							tv_gallery.setText("您已选择 " + mImgUrl.size() + " 张<"+currentClickPicName+">,"+MapApps.MOST);
						}
					}
				};
				count.start();
			}
			break;
		// Each business-time spinner gets half-hour options bounded by its neighbours. Spinner 1
		// runs from 0:00 to spinner 2's time, spinner 2 from spinner 1 to spinner 3, and so on. A
		// neighbour still at 0 is treated as unset, so the end falls back to 24:00.
		case R.id.yysj1_btn:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				spinner1 = (Spinner)v;
				if(hour2!=0){
					initSpinnertime(spinner1,0,0,hour2,minute2);
				}else{
					initSpinnertime(spinner1,0,0,24,0);
				}
			   }
			   break;
			
			case R.id.yysj2_btn:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				spinner2 = (Spinner)v;
				if(hour3!=0){
				 initSpinnertime(spinner2,hour1,minute1,hour3,minute3);
				}else{
					initSpinnertime(spinner2,hour1,minute1,24,0);
				}
			}
			break; 
			case R.id.yysj3_btn:
					if (event.getAction() == MotionEvent.ACTION_UP) {				
						spinner3 =(Spinner) v;
						if(hour4!=0){
							initSpinnertime(spinner3,hour2,minute2,hour4,minute4);
						}else{
							initSpinnertime(spinner3,hour2,minute2,24,0);
						}						
				}
				break; 
				case R.id.yysj4_btn:
					if (event.getAction() == MotionEvent.ACTION_UP) {				
						 spinner4 = (Spinner)v;
						 initSpinnertime(spinner4,hour3,minute3,24,0);
					}
					break; 
		
		
		}
		return false;
	}
	
	/**
	 * Adds newly chosen image paths to currentShowPicGallery. Without a target row it shows a
	 * failure toast. Otherwise the paths become the row's tag, or are put in front of the existing
	 * ones; only the first new path is checked for duplicates. Then the gallery is shown, its
	 * adapter and count text are rebuilt, and the ScrollView three parents up is scrolled.
	 */
	private BroadcastReceiver myReceiver_img = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			
			if ("FLAG_IMAGE_UPDATE".equals(intent.getAction())) {
				 List<String>  mImgUrl= (List<String>) intent.getStringArrayListExtra("FLAG_IMAGE_UPDATE");
				 if(currentShowPicGallery==null){
					 Toast.makeText(TableUpdate.this, "选取图片失败，请您稍后再试！", Toast.LENGTH_SHORT).show();
				 }else{
					 List<String> hasPicUrl = (List<String>) currentShowPicGallery.getTag();
					 if(hasPicUrl==null){
						hasPicUrl= mImgUrl;
						currentShowPicGallery.setTag(hasPicUrl);
					 }else{
							 if(hasPicUrl.contains(mImgUrl.get(0))){
								 Toast.makeText(TableUpdate.this, "此图片已选择", Toast.LENGTH_SHORT).show();
								 return;
							 }
							hasPicUrl.addAll(0,mImgUrl);
							currentShowPicGallery.setTag(hasPicUrl);
					 }
					 if(hasPicUrl!=null&&hasPicUrl.size()!=0){
						 currentShowPicGallery.setVisibility(View.VISIBLE);
					 }
					Gallery gallery = (Gallery)currentShowPicGallery.findViewById(R.id.pub_gallery_gallery);
					if (mImgUrl != null) {
						if (MapApps.MOST_NUM < mImgUrl.size()) {
							 mImgUrl = mImgUrl.subList(0, MapApps.MOST_NUM);
						}
						ImgAdapter imgAdapter = new ImgAdapter(context, hasPicUrl,currentShowPicGallery);
						gallery.setAdapter(imgAdapter);
						TextView tv = (TextView)currentShowPicGallery.findViewById(R.id.pub_gallery_textview);
						tv.setText("您已选择 " + hasPicUrl.size() + " 张" + currentClickPicName + MapApps.MOST);
						ScrollView scrollView = (ScrollView) currentShowPicGallery.getParent().getParent().getParent();
						scrollView.smoothScrollTo(50, scrollView.getScrollY());
					}
				 }
			}
		}
	};
	/**
	 * Flat list of every attached path, rebuilt on each save. The camera and album paths read its
	 * size to enforce MOST_NUM.
	 */
	private List<String> list_imgUrl=null;
	private List<String> list_imgUrl_add=null;
	
	
	/**
	 * The picture row currently being acted on. It is set by onClick case 199 and by the delete in
	 * onTouch, and read by the broadcast receiver and the camera path.
	 */
	private LinearLayout currentShowPicGallery = null;
	
	private int img_num = 0;

	private Gallery gallery = null;
	private TextView tv_gallery = null;
	private ImgAdapter imgAdapter = null;
	private LinearLayout layout_img;
	private String type = null;
	private String type_update = "";
	private Bitmap bm=null;
	
	/**
	 * Small and large picture URLs for MoreImage. They start from the Intent extras and are
	 * replaced by the server list on "downloadImg_new".
	 */
	private List<String> listSmallImgUrl = new ArrayList<String>() ; 
	private List<String> listBigImgUrl = new ArrayList<String>() ;
		/**
		 * Turns the album result, posted from a worker thread, into the same FLAG_IMAGE_UPDATE
		 * broadcast the camera sends, so both sources go through myReceiver_img.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ProgressUtil.hide();
				switch (msg.arg1) {
				case 150001:
					ArrayList<String> list = (ArrayList<String>) msg.obj;
					ProgressUtil.hide();
					type = "FLAG_IMAGE_UPDATE";
					Intent intent = new Intent();
					intent.setAction(type);
					intent.putStringArrayListExtra(type, list);
					((Activity) TableUpdate.this).sendBroadcast(intent);
					break;
				}
			}
		};

		/**
		 * Receives every CurrencyTask result started here, told apart by the method name in infos.
		 * netWorkError reacts only to the picture download, by hiding the manage button.
		 */
		WebServicesHandler handler_tbl = new WebServicesHandler(this) {
			@Override
			public void netWorkError(Context context, String infos) {
				isHide = false;
				if ("getDownListInfo".equals(infos)) {
				} else if ("updateSql".equals(infos)) {
				} else if ("downloadImg_new".equals(infos)) {
					btn5.setVisibility(View.GONE);
				}
			}

			// With no options for the drop-down the "no data" entries from T.getNo() are shown.
			// This relies on textAdapter_downlist3 and spinner_downlist having been set in onTouch
			// before the request. With no server pictures, the view, delete and manage buttons are
			// hidden.
			@Override
			public void noInfos(Context context, String infos) {
				isHide = false;
				if ("getDownListInfo".equals(infos)) {
					list_downlist = new ArrayList<Map<String, Object>>();
					list_downlist.addAll(T.getNo());
					textAdapter_downlist3.setListItems(list_downlist);
					textAdapter_downlist3.notifyDataSetChanged();
					spinner_downlist.setAdapter(textAdapter_downlist3);
				} else if ("updateSql".equals(infos)) {					
				} else if ("downloadImg_new".equals(infos)) {
					img_tip = "当前图片 0 张";
					btn1.setVisibility(View.GONE);
					btn2.setVisibility(View.GONE);
					btn5.setVisibility(View.GONE);
				}
			}

			@Override
			public void successGetInfos(Context context,Map<String, Object> connMap, String infos) {
				isHide = false;
				if ("getDownListInfo".equals(infos)) {
					// The reply is put into the adapter prepared in onTouch and set on the spinner
					// that was touched.
					list_downlist = (List<Map<String, Object>>) connMap.get("connList");
					textAdapter_downlist3.setListItems(list_downlist);
					textAdapter_downlist3.notifyDataSetChanged();
					spinner_downlist.setAdapter(textAdapter_downlist3);
				} else if ("updateSql".equals(infos)) {
					// The branches are checked in order, so "false" with a picture field fails
					// before the "yhq" branch is reached. For example, s = "true", pic_NAME set
					// and value_img = 0 keeps the saved fields and opens the retry dialog for the
					// failed images.
					List<Map<String, Object>> list = (List<Map<String, Object>>) connMap.get("connList");
					String s = list.get(0).get("updateSql").toString();
					int value_img = (Integer) connMap.get("RETURN_VALUE_IMG");
					 if ("false".equals(s) && pic_NAME!=null) {
						 Toast.makeText(TableUpdate.this,"保存失败",Toast.LENGTH_LONG).show();
						 ProgressUtil.hide();
					 } else if ("false".equals(s)&&getIntent().getAction()!=null&&getIntent().getAction().equals("yhq")) {
						 ProgressUtil.hide();
						 Toast.makeText(TableUpdate.this,"保存失败,请重试",Toast.LENGTH_LONG).show();
						 
					 } else if ("true".equals(s)&&getIntent().getAction()!=null&&getIntent().getAction().equals("yhq")) {
						 Toast.makeText(TableUpdate.this,"保存成功",Toast.LENGTH_LONG).show();
						 TableUpdate.this.finish();
					 }else if ("true".equals(s) && pic_NAME!=null&&value_img==0) {
						Toast.makeText(TableUpdate.this, "保存属性信息成功,上传图片失败", Toast.LENGTH_LONG).show();
						// The retry dialog is built once, with the list it receives the first
						// time, and is shown again on later failures.
						if (imgFailDialog == null) {
							imgFailDialog = showImgFailDialog(MapApps.ProjectCname, img_fail_list);
						}
						imgFailDialog.show();
					} else if ("true".equals(s)&& pic_NAME!=null&&value_img==1) {
						 
						UtilTool.storeString(TableUpdate.this, "img_fail_flag",null);
						Toast.makeText(TableUpdate.this,"保存成功",Toast.LENGTH_LONG).show();
						if (type_update.equals("1")) {
							UtilTool.storeString(TableUpdate.this, "ISHANDLE",
									"NO");
						}
						// After a full success, the next screen is chosen in this order: menu list
						// (OP_ID 9 with caiDanLieBiao), detail page (OP_ID 20), goods page
						// ("needreturn"), data list (Data_Flag), and finally the detail page.
						if (OP_ID ==MapApps.int_OP_ID_value_9 && "yes".equals(getIntent().getStringExtra("caiDanLieBiao"))) {
							Intent intent = new Intent(TableUpdate.this, CaiDanLieBiao.class);
							intent.putExtra("N_MBID", getIntent().getStringExtra("N_MBID"));
							intent.putExtra("topTip", getIntent().getStringExtra("topTip"));
							intent.putExtra("guanli", "yes");
							intent.putExtra("FID", FID);
							setResult(789, intent);
							TableUpdate.this.finish();

						}else if(OP_ID ==MapApps.int_OP_ID_value_20){
							Intent intent = new Intent(TableUpdate.this,DataDetailPage.class);
							Bundle bundle = new Bundle();
							bundle.putString("FID", FID + "");
							bundle.putString("OP_ID", OP_ID + "");
							bundle.putString("tableName", tableName);
							bundle.putString("picture", picUrl);
							bundle.putString("TOP_TITLE", top_title);
							bundle.putString("showdetailFlag", "yes");
							intent.putExtras(bundle);
							intent.setAction("qiye");
							startActivity(intent);
							TableUpdate.this.finish();
							
						}else if("yes".equals(getIntent().getStringExtra("needreturn"))){
							MapApps.closeLinShiActivitys();
							Intent intent = new Intent(TableUpdate.this, GoodsShow2.class);
							intent.putExtra("FID", getIntent().getStringExtra("MFID"));
							intent.putExtra("SHANGJIADEPT_ID", getIntent().getStringExtra("SHANGJIADEPT_ID"));
							intent.putExtra("OP_ID_PK", getIntent().getStringExtra("OP_ID_PK"));
							intent.putExtra("roleId", getIntent().getStringExtra("roleId"));
							intent.putExtra("tableName", getIntent().getStringExtra("mTableName"));
							intent.putExtra("shangJiaName", getIntent().getStringExtra("shangJiaName"));
							startActivity(intent);
							TableUpdate.this.finish();
						}else if(Data_Flag!=null && Data_Flag.equals("true")){
							Intent intent = new Intent(TableUpdate.this,DataListPage.class);
							intent.putExtra("OP_ID", OP_ID + "");
							intent.putExtra("layerCode", layerCode);
							intent.putExtra("tableName", tableName);
							intent.putExtra("picture", picUrl);
							startActivity(intent);
							TableUpdate.this.finish();
						} else{
							Intent intent = new Intent(TableUpdate.this,DataDetailPage.class);
							Bundle bundle = new Bundle();
							bundle.putString("FID", FID + "");
							bundle.putString("OP_ID", OP_ID + "");
							bundle.putString("tableName", tableName);
							bundle.putString("picture", picUrl);
							bundle.putString("TOP_TITLE", top_title);
							intent.putExtras(bundle);
							startActivity(intent);
							TableUpdate.this.finish();
						}
					} else if ("false".equals(s) && pic_NAME == null) {
						Toast.makeText(TableUpdate.this, "网络信号不佳,保存失败",Toast.LENGTH_LONG).show();
						ProgressUtil.hide();
					} else if ("true".equals(s) && pic_NAME == null) {
						Toast.makeText(TableUpdate.this, "保存成功",Toast.LENGTH_LONG).show();
						if(Data_Flag!=null && Data_Flag.equals("true")){
							Intent intent = new Intent(TableUpdate.this,DataListPage.class);
							intent.putExtra("OP_ID", OP_ID + "");
							intent.putExtra("layerCode", layerCode);
							intent.putExtra("tableName", tableName);
							intent.putExtra("picture", picUrl);
							startActivity(intent);
							TableUpdate.this.finish();
						}else{
							Intent intent = new Intent(TableUpdate.this,DataDetailPage.class);
							Bundle bundle = new Bundle();
							bundle.putString("FID", FID + "");
							bundle.putString("OP_ID", OP_ID + "");
							bundle.putString("tableName", tableName);
							bundle.putString("picture", picUrl);
							bundle.putString("TOP_TITLE", top_title);
							intent.putExtras(bundle);
							startActivity(intent);
							TableUpdate.this.finish();
						}
					}
				}else if ("getDefaultValue".equals(infos)) {
					// Fills fields from inherited defaults. Each returned ename is matched against
					// the rows before the first PICTURE row. A drop-down ("1") gets a one-item
					// adapter in its second spinner. Address rows (seqid 8/9/10) get the name from
					// DBManager in their first spinner.
					List<Map<String, Object>> jc_list = (List<Map<String, Object>>) connMap.get("connList");
					for (int k = 0; k < jc_list.size(); k++) {
						Map<String, Object> mapk = jc_list.get(k);
						String jc_ename = mapk.get("ename").toString();
						String jc_value = mapk.get("value").toString();
						
						if (tableLayout != null) {
							if (tableLayout.getChildCount() > 0) {
								for (int i = 0; i < tableLayout.getChildCount(); i++) {
									if (listItemBeans.size() == i|| listItemBeans.get(i).getDataType().equals("PICTURE")) {
										break;
									}
									TableRow view_tl = (TableRow) tableLayout.getChildAt(i);
									String seqid = listItemBeans.get(i).getSeqid();
									String isAddreass = listItemBeans.get(i).getIsAddreass();
									if (jc_ename.equals(listItemBeans.get(i).getEname())) {
										if("1".equals(listItemBeans.get(i).getDownlistType())) {
											LinearLayout ll =(LinearLayout) view_tl.getChildAt(1);
											Spinner spinner = (Spinner) ll.getChildAt(1);
											List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
											Map<String, Object> m = new HashMap<String, Object>();
											m.put("FKVALUE", jc_ename);
											m.put("PKID", jc_value);
											l.add((HashMap<String, Object>) m);
											MyTable_Register.setAdapter(TableUpdate.this, spinner, l);
										}else if("8".equals(seqid)||"9".equals(seqid)||"10".equals(seqid)){		
											jc_ename = DBManager.getNameBySeqid(
												jc_value, seqid,
												TableUpdate.this);
											LinearLayout ll =(LinearLayout) view_tl.getChildAt(1);
											Spinner spinner = (Spinner) ll.getChildAt(0);
											List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
											Map<String, Object> m = new HashMap<String, Object>();
											m.put("FKVALUE", jc_ename);
											m.put("PKID", jc_value);
											l.add((HashMap<String, Object>) m);
											MyTable_Register.setAdapter(TableUpdate.this, spinner, l);
										}
									}
								}
							}
						}
					}
				}else if ("downloadImg_new".equals(infos)) {
					// Entries whose PICNAME0 is missing or the text "null" are removed, and i--
					// keeps the loop from skipping the element that moves into the freed slot. For
					// example, three entries where the middle one lacks PICNAME0 leave two small
					// names and two large URLs.
					list_imgAll = (List<Map<String, Object>>) connMap.get("connList");
					list_imgAll_data = null;
					list_imgAll_data = new ArrayList<String>();
					for(int i=0;i<list_imgAll.size();i++){
						if((list_imgAll.get(i).get("PICNAME0") + "").equals("null")){
							list_imgAll.remove(i);
							i--;
						}
					}
					
					listBigImgUrl = new ArrayList<String>();
					for (int i = 0; i < list_imgAll.size(); i++) {
						list_imgAll_data.add(list_imgAll.get(i).get("PICNAME0").toString());
						listBigImgUrl.add(list_imgAll.get(i).get("FormerPICNAME0") + "");
					}
					listSmallImgUrl = list_imgAll_data;
					img_tip = "当前图片 " + list_imgAll.size() + " 张";
					if(list_imgAll.size()==0){
						btn5.setVisibility(View.GONE);
					}
					return;
				}
			}

			@Override
			public void getDataError(Context context, String infos) {
				isHide = false;
				if (!"downloadImg".equals(infos)) {
					if ("downloadImg_new".equals(infos)) {
						img_tip = "图片操作";
						btn5.setVisibility(View.GONE);
						return;
					} else {
						Toast.makeText(TableUpdate.this, R.string.getDataError,
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		};

		private int listfieldnetWork=0;
		private String aName;

		
		private int hour3;
		private int minute3;
		private int hour4;
		private int minute4;
		private String time3;
		private String time4;

		private Spinner spinner2;
		private Spinner spinner3;
		private Spinner spinner4;
		
		/**
		 * Builds the choices of one business-time spinner from today's date, with its hour and
		 * minute set to the two bounds.
		 */
		private void initSpinnertime(Spinner spinner,int beginhour,int beginminute, int endhour,int endminute) {
			SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
			spinner.setPrompt("请选择营业时间");
			List<String> mItems = new ArrayList<String>();
			
			Date date = new Date();
			date.setHours(beginhour);
			date.setMinutes(beginminute);	
			
			Date date1 = new Date();
			date1.setHours(endhour);
			date1.setMinutes(endminute);
			
			timeChange(sdf, mItems,date, date1);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mItems);
			spinner.setAdapter(adapter);
		}
		/**
		 * Adds the placeholder first, then each time from the start up to and including the end,
		 * in 30-minute steps. From 8:00 to 9:00 the list is "请选择", "8:00", "8:30", "9:00".
		 * Reaching exactly 24:00 adds "24:00" and ends the loop.
		 */
		private void timeChange(SimpleDateFormat sdf, List<String> mItems,Date date, Date time) {
			mItems.add("请选择");
			while (date.getTime() <= time.getTime()) {
				String temp = sdf.format(date);
				int hour = date.getHours();
				int minute = date.getMinutes();			
				minute += 30;
				if (minute == 60) {
					minute = 0;
					hour += 1;
				}
				
				date.setHours(hour);
				date.setMinutes(minute);
				if (hour == 24 && minute == 0) {
					mItems.add("24:00");
					break;
				}
				mItems.add(temp);
			}
		}

		// Doubles single quotes so a value cannot break out of its SQL string literal.
		private static String escapeSql(String value) {
			return value == null ? null : value.replace("'", "''");
		}

		/**
		 * Walks the rows next to their beans and appends "ENAME='value'," for each field it
		 * writes. It stops at the end of the beans or at the first PICTURE field, so fields after
		 * it are never written. Then it drops the last comma and adds the key filter. Two fields
		 * give "update T set A='x',B='y' where ID='7'". Seqid "2" rows also update the title bar.
		 */
		public String getUpdate_sql1_oracle(TableLayout tableLayout,
				List<ItemBean> list, String fid, List<Map<String, Object>> list_table,String type_shangbaoA) {
			String update_sql1 = "update " + tableName + " set ";
			String idName = DealData.getIdName(list_table);
			String sqlwhere = null;
			sqlwhere = " where " + idName + "='" + escapeSql(fid) + "'";

			for (int i = 0; i < tableLayout.getChildCount(); i++) {
				if (list.size() == i
						|| list.get(i).getDataType().equals("PICTURE")) {
					break;
				}
				TableRow view_tl = (TableRow) tableLayout.getChildAt(i);

				// Seqid 5 and 6 are always written from the EditText in column 1, even when the
				// row is hidden. Any other hidden row is skipped.
				if (list.get(i).getSeqid().equals("5")||list.get(i).getSeqid().equals("6")) {

					update_sql1 = update_sql1 + list.get(i).getEname() + "='"
							+ escapeSql(((EditText) view_tl.getChildAt(1)).getText().toString().trim()) + "',";
					continue;
				} else {
					if (view_tl.getVisibility() == View.GONE) {
						continue;
					}
				}

				if (list.size() == i) {
					break;
				}
				// Rows with seqid "1" are not written back.
				if ("1".equals(list.get(i).getSeqid())) {
					continue;
				}
				// For a drop-down the value is the map in the first child's tag. It is skipped
				// when FKVALUE still equals the original display value, or when PKID is empty.
				// ARC_SY_NMGSY stores "FKVALUE******PKID" and everything else stores only PKID.
				// The field name and map are also kept on the row's tags.
				if ("1".equals(list.get(i).getDownlistType())) {
					LinearLayout ll = (LinearLayout) view_tl.getChildAt(1);
					View sp_1 = ll.getChildAt(0);
					Map<String, Object> sp_11 = (Map<String, Object>) sp_1
							.getTag();
					String selectStr = sp_11.get("FKVALUE").toString().trim();
					if (selectStr.equals(list.get(i).getCname_value())) {
						continue;
					} else {

						String idString = sp_11.get("PKID").toString().trim();
						if (!"".equals(idString)) {
							if (MapApps.Project.equals("ARC_SY_NMGSY")) {
								update_sql1 += list.get(i).getEname() + "='"
										+ escapeSql(sp_11.get("FKVALUE").toString().trim())
										+ "******" + escapeSql(idString) + "',";
							} else {
								update_sql1 += list.get(i).getEname() + "='"
										+ escapeSql(idString) + "',";
							}
							ll.setTag(R.id.tag_first, list.get(i).getEname());
							ll.setTag(R.id.tag_second, sp_11);
						}
					}
				} else if (!list.get(i).getSeqid().equals("5")&&!list.get(i).getSeqid().equals("6")) {
					// Numbers outside the address seqids 8–11 are saved as quoted text. A seqid
					// "2" field other than V_CASEID reads column 0 and also copies column 1 into
					// the title.
					if (list.get(i).getDataType().equals("NUMBER")
							&& !list.get(i).getSeqid().equals("8")
							&& !list.get(i).getSeqid().equals("9")
							&& !list.get(i).getSeqid().equals("10")
							&& !list.get(i).getSeqid().equals("11")) {
						if ("2".equals(list.get(i).getSeqid())&&!"V_CASEID".equals(list.get(i).getEname())) {
							update_sql1 = update_sql1 + list.get(i).getEname()
									+ "='"
									+ escapeSql(((EditText) view_tl.getChildAt(0))
											.getText().toString().trim()) + "',";
							textView_top.setText(
									((EditText) view_tl.getChildAt(1)).getText().toString().trim());
						}else {
							update_sql1 = update_sql1 + list.get(i).getEname()
									+ "='"
									+ escapeSql(((EditText) view_tl.getChildAt(1))
											.getText().toString().trim()) + "',";
						}
					} else if ("14".equals(list.get(i).getSeqid())) {
						continue;
					}else if("PICTURE".equals(list.get(i).getDataType())||"MEDIA".equals(list.get(i).getDataType())){
						continue;
					} else if (list.get(i).getDataType().equals("DATE")) {
						String strDate = ((Button) view_tl.getChildAt(1)).getText().toString().trim();
						update_sql1 = update_sql1 + list.get(i).getEname() + "="+ "TO_DATE('" + escapeSql(strDate)+ "','yyyy-mm-dd hh24:mi:ss')" + ",";
					} else if ("13".equals(listItemBeans.get(i).getSeqid())) {
					} else {
						// Seqid "55" is the business-hours field. Two valid times give
						// "8:00-12:00", a valid second pair appends "/14:00-18:00", and a missing
						// or placeholder first pair saves "0:00-24:00".
						if (listItemBeans.get(i).getSeqid().equals("55")) {
							String yysj_str = null;
							if (!TextUtils.isEmpty(selectedItem1) && !TextUtils.isEmpty(selectedItem2)
								&& !selectedItem1.equals("请选择") && !selectedItem2.equals("请选择")) {
							yysj_str = selectedItem1 + "-" + selectedItem2;

							if (!TextUtils.isEmpty(selectedItem3)&& !TextUtils.isEmpty(selectedItem4)&& !selectedItem3.equals("请选择") && !selectedItem4.equals("请选择")) {
							yysj_str = selectedItem1 + "-" + selectedItem2 +"/"+ selectedItem3+ "-"+selectedItem4;
							}							    
						} else {
							yysj_str = "0:00-24:00";
						}
						update_sql1 = update_sql1 + list.get(i).getEname()
								+ "='" + yysj_str + "',";
						}else if(listItemBeans.get(i).getSeqid().equals("41")){
							LinearLayout phone=(LinearLayout) ((ViewGroup) view_tl.getChildAt(1)).getChildAt(0); 
							String phoneStr = "";
							for(int h=0; h<phone.getChildCount(); h++) {
								if (phone.getChildAt(h) instanceof EditText&&!TextUtils.isEmpty(((EditText) phone.getChildAt(h)).getText().toString().trim())) {
									if (TextUtils.isEmpty(phoneStr)) {
										phoneStr = ((EditText) phone.getChildAt(h)).getText().toString().trim();
									} else {
										phoneStr += ","
												+ ((EditText) phone.getChildAt(h)).getText().toString().trim();
									}
								}
							}
								String ename = listItemBeans.get(i).getEname();
								update_sql1 = update_sql1 + list.get(i).getEname()+ "='" + escapeSql(phoneStr) + "',";
						}else {

						// Fields whose seqid is in MyTable_Register's cascaded list are saved from
						// their spinner's PKID. They are skipped when it equals the original value
						// or is empty, and flag_SSX then marks the field as handled.
						String[] seqId_SSX = MyTable_Register.getSeqId_SSX();
						List<String> sortList = new ArrayList<String>();
						for (int j = 0; j < list.size(); j++) {
							if (list.get(j).getSeqid().equals(seqId_SSX[0])) {
								sortList.add(list.get(j).getSort());
							}
						}
						boolean flag_SSX = true;
						for (int j = 0; j < seqId_SSX.length; j++) {
							if (!(list.get(i).getSort() == null) && list.get(i).getSeqid().equals(seqId_SSX[j])) {
								LinearLayout ll = (LinearLayout) view_tl.getChildAt(1);
								Spinner sp_1 = (Spinner) ll.getChildAt(0);
								Map<String, Object> sp_11 = (Map<String, Object>) sp_1.getTag();
								String selectStr = sp_11.get("PKID").toString().trim();
								if (!selectStr.equals(list.get(i).getCname_value())) {
									String idString = sp_11.get("PKID").toString().trim();
									if (!"".equals(idString)) {
										update_sql1 = update_sql1 + list.get(i).getEname() + "='"+ escapeSql(idString) + "',";
									}
								}
								flag_SSX = false;
							}
						}
						// Every other text field is saved from column 1 except V_CASEID, V_APPID
						// and DATE types. A seqid "2" field also replaces the title text and
						// top_title, which later screens receive as TOP_TITLE.
						if (flag_SSX&& !list.get(i).getDataType().equals("PICTURE")&&!list.get(i).getDataType().equals("MEDIA")) {
									if("V_CASEID".equals(list.get(i).getEname())){
										
									}else if("V_APPID".equals(list.get(i).getEname())){
									}
									else{
										if("DATE".equals(list.get(i).getDataType())){
											
										}else{
											if("2".equals(list.get(i).getSeqid())&&!"V_CASEID".equals(list.get(i).getEname())&&!"V_APPID".equals(list.get(i).getEname())){
												textView_top.setText(((EditText) view_tl.getChildAt(1)).getText().toString().trim());
												top_title =((EditText) view_tl.getChildAt(1)).getText().toString().trim();
												}
											update_sql1 = update_sql1 + list.get(i).getEname() + "='"+ escapeSql(((EditText) view_tl.getChildAt(1)).getText().toString().trim()) + "',";
											
									}
								}
						}
						}
					}
				}
			}
			// Removes the trailing comma left by the last field before the key filter is added.
			update_sql1 = update_sql1.substring(0, update_sql1.length() - 1);
			update_sql1 = update_sql1 + sqlwhere;
			return update_sql1;
		}

		/**
		 * Same row walk as the Oracle builder, with three differences: hidden rows are not
		 * skipped, unchanged values are skipped by comparing with getCname_value, and DATE fields
		 * are not written.
		 */
		public String getUpdate_sql1_sqlServer(TableLayout tableLayout,
				List<ItemBean> list, String fid, List<Map<String, Object>> list_table) {
			String update_sql1 = "update " + tableName + " set ";
			String idName = DealData.getIdName(list_table);
			String sqlwhere = null;
			sqlwhere = " where " + idName + "='" + escapeSql(fid) + "'";

			for (int i = 0; i < tableLayout.getChildCount(); i++) {
				if (list.size() == i
						|| list.get(i).getDataType().equals("PICTURE")) {
					break;
				}
				TableRow view_tl = (TableRow) tableLayout.getChildAt(i);
				if (list.size() == i) {
					break;
				}
				if ("1".equals(list.get(i).getDownlistType())) {
					LinearLayout ll = (LinearLayout) view_tl.getChildAt(1);
					View sp_1 = ll.getChildAt(0);
					Map<String, Object> sp_11 = (Map<String, Object>) sp_1
							.getTag();
					String selectStr = sp_11.get("FKVALUE").toString().trim();
					if (selectStr.equals(list.get(i).getCname_value())) {
						continue;
					} else {
						String idString = sp_11.get("PKID").toString().trim();
						update_sql1 += list.get(i).getEname() + "='" + escapeSql(idString)
								+ "',";
					}
				} else if (list.get(i).getDataType().equals("NUMBER")) {
					if (list.get(i).getCname_value()
							.equals(((EditText) view_tl.getChildAt(1))
									.getText().toString().trim())) {
						continue;
					}
					if ("2".equals(list.get(i).getSeqid())) {
						update_sql1 = update_sql1
								+ list.get(i).getEname()
								+ "='"
								+ escapeSql(((EditText) view_tl.getChildAt(0)).getText()
										.toString().trim()) + "',";
					} else {
						update_sql1 = update_sql1
								+ list.get(i).getEname()
								+ "='"
								+ escapeSql(((EditText) view_tl.getChildAt(1)).getText()
										.toString().trim()) + "',";
					}

				} else if (list.get(i).getDataType().equals("DATE")) {

				} else {
					if ("2".equals(list.get(i).getSeqid())) {
						if (list.get(i).getCname_value()
								.equals(((EditText) view_tl.getChildAt(0))
										.getText().toString().trim())) {
							continue;
						}
						update_sql1 = update_sql1 + list.get(i).getEname()
								+ "='"
								+ escapeSql(((EditText) view_tl.getChildAt(0)).getText()
										.toString().trim()) + "',";
					} else {

						if (listItemBeans.get(i).getSeqid().equals("55")) {
							String yysj_str = null;
							if (!TextUtils.isEmpty(selectedItem1) && !TextUtils.isEmpty(selectedItem2)
									&& !selectedItem1.equals("请选择") && !selectedItem2.equals("请选择")) {
								yysj_str = selectedItem1 + "-" + selectedItem2;

								if (!TextUtils.isEmpty(selectedItem3)&& !TextUtils.isEmpty(selectedItem4)&& !selectedItem3.equals("请选择") && !selectedItem4.equals("请选择")) {
									yysj_str = selectedItem1 + "-" + selectedItem2+"/"+ selectedItem3+ "-"+selectedItem4;
								}
							} else {
								yysj_str = "0:00-24:00";
							}
							update_sql1 = update_sql1 + list.get(i).getEname()
									+ "='" + yysj_str + "',";
						} else {

							String[] seqId_SSX = MyTable_Register.getSeqId_SSX();
							List<String> sortList = new ArrayList<String>();
							for (int j = 0; j < list.size(); j++) {
								if (list.get(j).getSeqid().equals(seqId_SSX[0])) {
									sortList.add(list.get(j).getSort());
								}
							}
							boolean flag_SSX = true;
							for (int j = 0; j < seqId_SSX.length; j++) {
								if (!(list.get(i).getSort() == null)
										&& list.get(i).getSeqid()
												.equals(seqId_SSX[j])) {
									boolean b = "11".equals(seqId_SSX[j]);
									LinearLayout ll = (LinearLayout) view_tl
											.getChildAt(1);
									Spinner sp_1 = (Spinner) ll.getChildAt(0);
									Map<String, Object> sp_11 = (Map<String, Object>) sp_1
											.getTag();
									String selectStr = sp_11.get("PKID")
											.toString().trim();
									if (!selectStr.equals(list.get(i)
											.getCname_value())) {
										String idString = sp_11.get("PKID")
												.toString().trim();
										update_sql1 = update_sql1
												+ list.get(i).getEname() + "='"
												+ escapeSql(idString) + "',";
									}
									flag_SSX = false;
								}
							}
							if (flag_SSX
									&& !list.get(i).getCname_value()
											.equals(((EditText) view_tl
													.getChildAt(1)).getText()
													.toString().trim())) {
								update_sql1 = update_sql1
										+ list.get(i).getEname()
										+ "='"
										+ escapeSql(((EditText) view_tl.getChildAt(1))
												.getText().toString().trim())
										+ "',";
							}
						}

					}
				}
			}
			update_sql1 = update_sql1.substring(0, update_sql1.length() - 1);
			update_sql1 = update_sql1 + sqlwhere;
			return update_sql1;
		}


		/**
		 * The business-time spinners parse their "H:mm" choice into the matching hour and minute,
		 * and the placeholder resets them to 0 (unset) for the next initSpinnertime. A cascaded
		 * spinner (666) stores the chosen map as its tag, which the SQL builders read back as PKID
		 * and FKVALUE.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			switch (parent.getId()) {
			case R.id.yysj1_btn:
				selectedItem1 = (String) parent.getSelectedItem();
				if (!selectedItem1.equals("请选择")) {
				String[] time1 = selectedItem1.split(":");
				hour1 = Integer.parseInt(time1[0]);
				minute1 = Integer.parseInt(time1[1]);
				}
				else{
				hour1 = 0;
				minute1 = 0;
				}
				break;
			case R.id.yysj2_btn:
				selectedItem2 = (String) parent.getSelectedItem();
				if (!selectedItem2.equals("请选择")) {	
				String[] time2 = selectedItem2.split(":");
				hour2 = Integer.parseInt(time2[0]);
				minute2 = Integer.parseInt(time2[1]);
				}
				else{
					hour2 = 0;
					minute2 = 0;
				}
				break;
			case R.id.yysj3_btn:
				selectedItem3 = (String) parent.getSelectedItem();
				if (!selectedItem3.equals("请选择")) {
				String[] time3 = selectedItem3.split(":");
				hour3 = Integer.parseInt(time3[0]);
				minute3 = Integer.parseInt(time3[1]);
				}
				else{
				hour3 = 0;
				minute3 = 0;
				}
				break;
				
			case R.id.yysj4_btn:
				selectedItem4 = (String) parent.getSelectedItem();
				if (!selectedItem4.equals("请选择")) {	
				String[] time4 = selectedItem4.split(":");
				hour4 = Integer.parseInt(time4[0]);
				minute4 = Integer.parseInt(time4[1]);
				}
				else{
					hour4 = 0;
					minute4 = 0;
				}
				break;
				
			case 666:
				Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(position);
				parent.setTag(map);
				Map<String, Object> maps = (Map<String, Object>) parent.getAdapter().getItem(position);
				parent.setTag(map);
				 // When view is null the previous index is reused. Otherwise it comes from the
				 // view's third parent.
				 if(view!=null){
					 index =(Integer) ((View) view.getParent().getParent().getParent()).getTag(R.id.tag_first);
				 }
				ItemBean itemBean = listItemBeans.get(index);
				String field = itemBean.getFIELD_ID()+"";
				String isinherit = itemBean.getIsinherit();
				String listrelation = itemBean.getListrelation();
				String listrelationfield=null;
				// Only inherited fields ("1") with a dependent list ("1") look up a related field.
				// val2 is that field's PKID for a drop-down or its text otherwise, and the search
				// stops at the first drop-down match.
				if (!T.isBlank(isinherit) && "1".equals(isinherit)) {
					if(!T.isBlank(listrelation) && "1".equals(listrelation)){
						listrelationfield = itemBean.getListrelationfield();}
				}
				String val2=null,val1=null;
				if(maps.get("PKID")==null){
					val1=null;
				}else{
					val1=maps.get("PKID").toString().trim();
				}
				for (int i = 0; i < listItemBeans.size(); i++) {
					ItemBean itemBean2 = listItemBeans.get(i);
					String fieds = itemBean2.getFIELD_ID()+"";
					if (!T.isBlank(listrelationfield) && !T.isBlank(fieds) && listrelationfield.equals(fieds)) {
						TableRow view_tl2 = (TableRow) tableLayout.getChildAt(i);
						if("1".equals(listItemBeans.get(i).getDownlistType())) {
							LinearLayout ll =(LinearLayout) view_tl2.getChildAt(1);
							Map<String, Object> sp_1 = (Map<String, Object>) ll.getChildAt(0).getTag();
							val2 = sp_1.get("PKID").toString().trim();
							break;
						}else{
							val2 = ((EditText)view_tl2.getChildAt(1)).getText().toString().trim();
						}
					}
						
				}
				if(!T.isBlank(isinherit) && "1".equals(isinherit)){
					WebServicesMap servicesParameter = new WebServicesMap();
					// The pattern accepts digits only: "110" passes, while "" and "1a" do not.
					// "getDefaultValue" is requested only when both keys pass, and the reply fills
					// related rows in handler_tbl.
					String regexe = "^\\d*\\d+?\\d*$";
					if(val1!=null && val2!=null && val1.matches(regexe) && val2.matches(regexe)){
					servicesParameter.put("Integer", OP_ID);
					servicesParameter.put("Integer", Integer.parseInt(field));
					servicesParameter.put("String", val1);
					servicesParameter.put("String", val2);
					
					if(GetNetWork.getDecideNetwork(TableUpdate.this)){
						new CurrencyTask("getDefaultValue", servicesParameter, handler_tbl,this) {
						}.execute();
					}else{
						Intent intent = new Intent(TableUpdate.this,NetworkPromptActivity.class);
						startActivity(intent);
					}
					}
					
				}
				
				// The sort values of the fields sharing the first cascaded seqid are sorted
				// ascending. The chosen field's rank then picks its address_ssx slot: with sorts
				// 5, 6 and 7, a field sorted "6" fills slot 1 with PKID + "%".
				String[] seqId_SSX = MyTable_Register.getSeqId_SSX();
				List<Integer> sortArray = new ArrayList<Integer>();
				for (int i = 0; i < listItemBeans.size()-1; i++) {
					if (listItemBeans.get(i).getSeqid().equals(seqId_SSX[0])) {
						sortArray.add(Integer.parseInt(listItemBeans.get(i).getSort()));
					}
				}
				for (int i = 0; i < sortArray.size(); i++) {
					for (int j = i + 1; j < sortArray.size(); j++) {
						if (sortArray.get(i) > sortArray.get(j)) {
							int temp = sortArray.get(i);
							sortArray.set(i, sortArray.get(j));
							sortArray.set(j, temp);
						}
					}
				}

				if (!"请选择".equals(maps.get("FKVALUE"))) {
					if (sortArray != null && sortArray.size() > 0) {
						if (listItemBeans.get(index).getSort().equals(sortArray.get(0) + "")) {
							address_ssx[0] = maps.get("PKID") + "%";
						} else if (listItemBeans.get(index).getSort().equals(sortArray.get(0) + 1 + "")) {
							address_ssx[1] = maps.get("PKID") + "%";
						} else if (listItemBeans.get(index).getSort().equals(sortArray.get(0) + 2 + "")) {
							address_ssx[2] = maps.get("PKID")+"";
						}
					}
				}

				// The position of the field's seqid in the cascaded list decides which code map is
				// updated, keyed by the field's sort.
				for (int i = 0; i < seqId_SSX.length; i++) {

					if (!"".equals(listItemBeans.get(index).getSort())
							&& listItemBeans.get(index).getSort() != null&& seqId_SSX[i].equals(listItemBeans.get(index).getSeqid())) {
						switch (i) {
						case 0:
							pCode.put(listItemBeans.get(index).getSort(),(String) maps.get("PKID"));
							break;
						case 1:
							cCode.put(listItemBeans.get(index).getSort(),(String) maps.get("PKID"));
							break;
						case 2:
							xCode.put(listItemBeans.get(index).getSort(),(String) maps.get("PKID"));
							break;
						}
					}
				}		
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
		
		/**
		 * Returns "gprswin" when Wi-Fi or mobile data reports CONNECTED, and "gprsfail" otherwise.
		 * A missing NetworkInfo counts as not connected.
		 */
		public String getDecideNetwork(){
			String decide=null;
			String decideNetwork = "";
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State state = wifiInfo == null ? null : wifiInfo.getState();
			if (NetworkInfo.State.CONNECTED == state) {
				decideNetwork = "gprswin";
				decide= "" + decideNetwork;
			}else{
				NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				state = mobileInfo == null ? null : mobileInfo.getState();
				if (NetworkInfo.State.CONNECTED == state) {
					decideNetwork = "gprswin";
					decide = "" + decideNetwork;
				}else {
					decideNetwork = "gprsfail";
					decide = "" + decideNetwork;
				}
				decide = "" + decideNetwork;
			}
			return decide;
		}
	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {	
				tv_wxts.setVisibility(View.GONE);
				tv_hengxian.setVisibility(View.GONE);
				payment_yes.setText("确定");
				payment_cannel.setText("取消");
				tv_payment.setText("        信息未提交，确定退出？");
			
				payment_yes.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(OP_ID ==MapApps.int_OP_ID_value_9 && "yes".equals(getIntent().getStringExtra("caiDanLieBiao"))){
						TableUpdate.this.finish();
					}else if(OP_ID ==MapApps.int_OP_ID_value_20){
						Intent intent = new Intent(TableUpdate.this,DataDetailPage.class);
						bundle = new Bundle();
						bundle.putString("FID", FID + "");
						bundle.putString("OP_ID", OP_ID + "");
						bundle.putString("tableName", tableName);
						bundle.putString("picture", picUrl);
						bundle.putString("TOP_TITLE", top_title);
						bundle.putString("showdetailFlag", "yes");
						intent.putExtras(bundle);
						intent.setAction("qiye");
						startActivity(intent);
						TableUpdate.this.finish();
					}else if("yes".equals(getIntent().getStringExtra("needreturn"))){
						MapApps.closeLinShiActivitys();
						Intent intent = new Intent(TableUpdate.this, GoodsShow2.class);
						intent.putExtra("FID", getIntent().getStringExtra("MFID"));
						intent.putExtra("SHANGJIADEPT_ID", getIntent().getStringExtra("SHANGJIADEPT_ID"));
						intent.putExtra("OP_ID_PK", getIntent().getStringExtra("OP_ID_PK"));
						intent.putExtra("roleId", getIntent().getStringExtra("roleId"));
						intent.putExtra("tableName", getIntent().getStringExtra("mTableName"));
						intent.putExtra("shangJiaName", getIntent().getStringExtra("shangJiaName"));
						startActivity(intent);
						TableUpdate.this.finish();
					}else if(OP_ID==90){
						TableUpdate.this.finish();
						
					}else{
						if (list_imgUrl != null) {
							for (int i = 0; i < list_imgUrl.size(); i++) {
								if (null != Variable.imageMap.get(list_imgUrl.get(i)) && !((Bitmap) Variable.imageMap.get(list_imgUrl.get(i))).isRecycled()) {
									((Bitmap) Variable.imageMap.get(list_imgUrl.get(i))).recycle();
								}
							}
						}
						if(Data_Flag!=null && Data_Flag.equals("true")){
							Intent intent = new Intent(TableUpdate.this,DataListPage.class);
							intent.putExtra("OP_ID", OP_ID + "");
							intent.putExtra("layerCode", layerCode);
							intent.putExtra("tableName", tableName);
							intent.putExtra("picture", picUrl);
							startActivity(intent);
							TableUpdate.this.finish();
						}else{
							Intent intent = new Intent(TableUpdate.this,DataDetailPage.class);
							bundle = new Bundle();
							bundle.putString("FID", FID + "");
							bundle.putString("OP_ID", OP_ID + "");
							bundle.putString("tableName", tableName);
							bundle.putString("picture", picUrl);
							bundle.putString("TOP_TITLE", top_title);
							intent.putExtras(bundle);
							startActivity(intent);
							TableUpdate.this.finish();
						}
				
					}
				
				}
			});
			payment_cannel.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					is_pay_ment.dismiss();
					
				}
			});

			if(is_pay_ment!=null&&!is_pay_ment.isShowing()){
				try {
					is_pay_ment.show();
				} catch (Exception e) {
				}
			}
			return true;
				
			}			
			return super.onKeyDown(keyCode, event);
		}

		@Override
		protected Dialog onCreateDialog(int id, Bundle args) {
			switch (id) {
			case 1:
				return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			default:
				return null;
			}
		}

		@Override
		protected Dialog onCreateDialog(int id) {
			switch (id) {
			case 1:
				return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			default:
				return null;
			}
		}

		@Override
		protected void onPrepareDialog(int id, Dialog dialog) {
			switch (id) {
			case 1:
				((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
				break;
			default:
				break;
			}
		}

		/**
		 * Zero-pads every part and shifts the 0-based month by one: month index 2 gives "03", day
		 * 5 gives "05" and hour 9 gives "09". The text is written onto the button and returned.
		 */
		private String updateDisplay(Button btn) {
			String aString = new StringBuilder()
					.append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append(mDay < 10 ? "0" + mDay : mDay).append(" ")
					.append(mHour < 10 ? "0" + mHour : mHour + "").append(":")
					.append(mMinute < 10 ? "0" + mMinute : mMinute + "").append(":")
					.append(mSecond < 10 ? "0" + mSecond : mSecond + "")
					.toString();
			btn.setText(aString);
			return aString;
		}
		
		/**
		 * Writes each cached bitmap as a quality-100 JPEG into the local image folder under its
		 * original file name and returns the new paths. Paths with no cached bitmap are left out,
		 * and null or empty input returns null.
		 */
		public List<String> createRotateLocalPictures(List<String> list) {
			if (list == null || list.size() == 0) {
				return null;
			}
			List<String> returnList = new ArrayList<String>();
			FileOutputStream fos = null;
			for (int i = 0; i < list.size(); ++i) {
				String imgPath = list.get(i);
				String newPath = null;
				
				bm = BitmapCache.getInstance().getBitmap(imgPath);
				if (bm != null) {
					try {
						newPath = "/mnt/sdcard/gskj/localImage";
						File file = new File(newPath);
						if (!file.exists()) {
							file.mkdirs();
						}
						newPath = newPath
								+ "/"
								+ imgPath.substring((imgPath
										.lastIndexOf("/") + 1), imgPath
										.length());
						returnList.add(newPath);
						fos = new FileOutputStream(newPath);
						bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return returnList;
		}
		/**
		 * Only the album request (150001) is handled. The picked item's file path is read from the
		 * MediaStore DATA column and sent as a one-element list to handler, which rebroadcasts it
		 * as FLAG_IMAGE_UPDATE.
		 */
		protected void onActivityResult(int requestCode, int resultCode,Intent data) {
			 super.onActivityResult(requestCode, resultCode, data);
			 switch (requestCode) {
			  case 150001:
			   if (resultCode ==RESULT_OK && data != null)
			      {  
			      
			      	final Uri selectedImage = data.getData();
			      	String[] filePathColumn = {MediaStore.Images.Media.DATA};
			      	Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
			      	
			      	cursor.moveToFirst();
			      	int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			      	final String picturePath = cursor.getString(columnIndex);
			      	 cursor.close();
			      	new Thread() {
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
			      }
		
			  break;
			  }
			  }
		/**
		 * Marks "img_fail_flag", lists the failed images and asks whether to retry. "否" clears the
		 * flag and goes to the detail page. "是" rebuilds the UPDATE from the current rows and
		 * sends it again, and after it succeeds uploads only the paths in this list, all under
		 * pic_NAME.
		 */
		private Dialog showImgFailDialog(String titleId,final List<String> list){
			UtilTool.storeString(TableUpdate.this, "img_fail_flag", "true");
			imgFailAdapter = null;
			final List<String> list_img = list;
			imgFailAdapter = new ImgAdapter(TableUpdate.this,list_img,"true");
			imgFailGallery.setAdapter(imgFailAdapter);
			try {
				if(tv_imgFail!=null&&list_img!=null){
					tv_imgFail.setText("您有 "+list_img.size()+" 张图片上传失败,是否重新尝试上传？");
				}
			} catch (Exception e) {
			}
			Dialog dialog = new AlertDialog.Builder(TableUpdate.this)
					.setTitle(titleId)
					.setView(imgFailLayout)
					.setNegativeButton("否",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,int arg1) {
									UtilTool.storeString(TableUpdate.this, "img_fail_flag", null);
									Intent intent = new Intent(TableUpdate.this,DataDetailPage.class);
									bundle = new Bundle();
									bundle.putString("FID", FID + "");
									bundle.putString("OP_ID", OP_ID+"");
									bundle.putString("tableName", tableName);
									bundle.putString("picture", picUrl);
									bundle.putString("TOP_TITLE", top_title);
									intent.putExtras(bundle);
									TableUpdate.this.startActivity(intent);
									TableUpdate.this.finish();
								}
							})
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,int arg1) {
									imgFailDialog.dismiss();
									if (list_img != null && list_img.size() > 0) {
										ProgressUtil.show(TableUpdate.this,"图片总共" + list_img.size() + "张，0 张已上传！");
									}
									String update_sql = getUpdate_sql1_oracle(
											tableLayout, listItemBeans, FID,
											list_table,type_update);
									WebServicesMap servicesParameters1 = new WebServicesMap();
									servicesParameters1.put("String",update_sql);
									servicesParameters1.put("String", OP_ID);
									servicesParameters1.put("String", textView_top.getText().toString().trim());
									servicesParameters1.put("String", dept_id);
									new CurrencyTask("updateSql",servicesParameters1, handler_tbl,TableUpdate.this) {
												@Override
												protected void onProgressUpdate(Void... values) {
													if(ProgressUtil.pd==null){
														ProgressUtil.show(TableUpdate.this, "图片总共"+list_img.size()+"张，"+UtilTool.getString(TableUpdate.this, "imgCount_list")+" 张已上传！");
													}else{
														ProgressUtil.pd.setMessage("图片总共"+list_img.size()+"张，"+UtilTool.getString(TableUpdate.this, "imgCount_list")+" 张已上传！");
													}
												}
												@Override
												protected Map<String, Object> doInBackground(Void... params) {
													if (!this.getNetConnectStatus()) {
														return this.createDefaultMap();
													} else {
														// The update is sent again before any retry upload.
														// A 100001 result returns at once, and the uploads
														// run only when the update flag is not "false".
														currencyMap = this.getInfos();
														if (currencyMessage.arg1 == 100001) {
															return currencyMap;
														} else {
															UtilTool.storeString(TableUpdate.this, "imgCount_list", 0+"");
															List<Boolean> listImg_b = new ArrayList<Boolean>();
															String actionUrl = MapApps.PC_IMGURL2;
															UtilTool.storeString(TableUpdate.this, "imgCount_list", 0+"");
															List<Map<String, Object>> v_fid = new ArrayList<Map<String, Object>>();
															Map<String, Object> m_fid = new HashMap<String, Object>();
															String FID_list = UtilTool.getString(TableUpdate.this, "FID_J");
															m_fid.put("RETURN_VALUE", FID_list);
															v_fid.add(m_fid);
															String r_flag1 = (String) ((List<Map<String, Object>>) currencyMap.get("connList")).get(0).get("updateSql");
															int img_value = -1;
															if (!"false".equals(r_flag1)&&list_img != null) {
																for (int i = 0; i < list_img.size(); i++) {
																	String imgUrl = list_img.get(i);
																	String srcImage= "/mnt/sdcard/gskj/smallPic/"+imgUrl.substring(imgUrl.lastIndexOf("/")+1);
																	Boolean b_img = ImgUtil
																			.uploadFile_ApacheClient(
																					TableUpdate.this,
																					OP_ID,
																					pic_NAME,
																					FID,
																					"update",
																					imgUrl,actionUrl,
																					BitmapCache.getInstance().getBitmap(imgUrl));
																	listImg_b.add(b_img);
																	this.publishProgress();
																}
																for (int i = 0; i < listImg_b.size(); i++) {
																	if (!listImg_b.get(i)) {
																		img_value = 0;
																		break;
																	}
																	img_value = 1;
																	Bitmap bit = (Bitmap) Variable.imageMap.get(list_imgUrl.get(i));
																	if (bit != null && !bit.isRecycled()) {
																		bit.recycle();
																		bit = null;
																	}
																	BitmapCache.getInstance().hashRefs.remove(list_imgUrl.get(i));
																}
																for (int i = 0; i < listImg_b.size(); i++) {
																	if (!listImg_b.get(i)) {
																		img_fail_list.add(list_img.get(i));
																		UtilTool.storeString(TableUpdate.this, "img_fail_flag", "true");
																	}
																}
															}
															currencyMap.put("RETURN_VALUE_IMG", img_value);
															return currencyMap;
														}
													}
												}
											}.execute();
								}
							}).create();
			return dialog;
		}
}
