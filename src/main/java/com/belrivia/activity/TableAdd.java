package com.belrivia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.gs.adapter.ImgAdapter;
import com.gs.adapter.TextAdapter3;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.model.ItemBean;
import com.gs.view.MyDialog;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableAdd extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnTouchListener {
	public static EditText We1;
	public static EditText We2;
	private static String chooseTime = "";
	private Intent intent;
	private Button btn_text;
	/** 服务播出类型 */
	public int bsService=0;
	private Spinner btn1, btn2, btn3, btn4, spinner_downlist;
	private String latitude="";
	private String longitude="";
	private LayoutInflater mInflater;
	private Spinner spinner1, spinner2, spinner3, spinner4, tableLayout_spinner;

	private SharedPreferences settings;

	private TableLayout tableLayout;
	private EditText tableLayout_et;
	private TextView tableLayout_tv,tv_wxts,tv_hengxian,tv_payment;
	private TextView textView_map;
	private String title_bstype;
	private LinearLayout layout_map_register;
	private TableRow tableRow_style;
	private Map<String, Object> maps;
	private List<Map<String, Object>> list, list_table;
	private List<ItemBean> listItemBeans;
	private Date date1;
	private Date date2;
	private Date date3;
	private Date date4;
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
	private String OP_ID_PK="";
	private String TBL_NAME = null;
	private String insert_sql = "";
	private String address = "";
	/**
	 * 省、市、县 数组
	 */
	private String[] address_ssx = new String[3];

	/**
	 * 下拉筛选条件
	 */
	private List<Map<String, Object>> list_downlist = null;
	private List<Map<String, Object>> listItems_downlist = null;
	private List<String> listItems = new ArrayList<String>();
	private static String selectedItem1, selectedItem2, selectedItem3, selectedItem4;
	private TextAdapter3 textAdapter_downlist3;
	/** 表示播放开始的小时、分钟 */
	private int hour1 = 9, minute1 = 0;
	/** 表示播放结束的小时、分钟 */
	private int hour2 = 14, minute2 = 30;

	/** 表示播放开始的小时、分钟 */
	private int hour3 = 16, minute3 = 30;
	/** 表示播放结束的小时、分钟 */
	private int hour4 = 21, minute4 = 30;

	public Map<String, String> pCode = new HashMap<String, String>();
	public Map<String, String> cCode = new HashMap<String, String>();
	public Map<String, String> xCode = new HashMap<String, String>();

	private int index = -1;
	private String layerCode = "";
	public static boolean issuep = true;
	private String pic_NAME = null;
	private String fid = "0";
	private String type = "";

	private LinearLayout layout_img;

	private List<String> list_imgUrl = null;
	private List<String> list_imgUrl_add = null;
	private List<String> list_imgUrl_rotate_local = null;

	private Gallery gallery = null;
	private Gallery imgFailGallery = null;
	private TextView tv_gallery = null;
	private TextView tv_imgFail = null;

	private RadioGroup radioGroup_gallery = null;

	private ImgAdapter imgAdapter = null;
	private ImgAdapter imgFailAdapter = null;

	private Bitmap fitBitMap = null;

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

	private Button currency_btn = null;

	/**
	 * 数据库中只存储了文件的名字 ；图像要存在系统的图像库中，这里是图像的绝对路径，加载图像用
	 */
	private String local_file_name = null;

	private String AncryptArgument = "ENCRYPT_ARGUMENT_PLACEHOLDER";
	/** 用于存储从本地添加的图片，用于和网络拉到的图片数量相加 */
	private ArrayList<String> list_img_local_add = null;

	private int listfieldnetWork = 0;

	private List<Map<String, Object>> listMaps_network = null;

	private String y1 = "";
	private String y2 = "";

	private boolean onTouchFlag = false;

	private Button button_top_save = null;

	public static String G_longitude_old = "";
	public static String G_latitude_old = "";
	private String name_loacl = "";

	String val1 = null;
	String val2 = null;
	String val3 = null;
	String val4 = null;
	int val5 = 0;
	String field = "";
	String issue = "";
	/** 单选框对象 */
	private MyDialog ll_img_dialog_new;

	private MyDialog is_pay_ment;
	private Button payment_cannel;
	private Button payment_yes;
	private EditText e1 = null;
	private EditText e2 = null;
	public String upo = "false";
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
	private String CATEGORY = "";
	private String CATEGORY_NAME = "";
	/**
	 * 当前点击的图片tv显示的信息的前缀
	 */
	private String currentClickPicName = "图片";
	private LinearLayout currentShowPicGallery = null;
	private List<HashMap<String, Object>> insertPicList = new ArrayList<HashMap<String, Object>>();
	/**
	 * 跳转的标志
	 */
	private String flag_str = "";
	private String city_idString = "";
	private String rmsqId = "";
	private String xian_idString = "";
	private String msStr = "";
	private String user_id = "";
	private String dept_id = "";
	private String n_roleid = "";
	private String user_name = "";
	private String FID = "";
	private int position1 = 19;
	private int position2 = 30;
	private int position3 = 34;
	private int position4 = 44;

/**
 * Receives images chosen on another screen and adds them to the gallery block the user last
 * tapped.
 */
private BroadcastReceiver myReceiver_img = new BroadcastReceiver() {
	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		// Reacts only to the "FLAG_IMAGE_INSERT" action; the new image paths come in the extra of
		// the same name, and any other action is ignored.
		if ("FLAG_IMAGE_INSERT".equals(intent.getAction())) {
			List<String> mImgUrl = intent
					.getStringArrayListExtra("FLAG_IMAGE_INSERT");
			// The picked images belong to whichever gallery block was last tapped; with no such
			// block there is nowhere to put them, so the user is only told that picking failed.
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
					// Only the first incoming path is checked against the existing list, so a
					// repeated pick is rejected with a toast and nothing is added or redrawn.
					if (hasPicUrl.contains(mImgUrl.get(0))) {
						Toast.makeText(TableAdd.this, "此图片已选择",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						// New paths go to the front of the list, so the most recent pick shows
						// first in the gallery.
						hasPicUrl.addAll(0, mImgUrl);
						if (currentShowPicGallery != null) {
							currentShowPicGallery.setTag(hasPicUrl);
						}
					}
				}
				if (currentShowPicGallery != null) {
					// The block is made visible only once it holds at least one image; an empty
					// list leaves its visibility unchanged.
					if (hasPicUrl != null && hasPicUrl.size() != 0) {
						currentShowPicGallery.setVisibility(View.VISIBLE);
					}
					Gallery gallery = (Gallery) currentShowPicGallery
							.findViewById(R.id.pub_gallery_gallery);
					if (mImgUrl != null) {
						// The result of subList is not kept, so neither mImgUrl nor hasPicUrl is
						// cut down to MapApps.MOST_NUM here.
						if (MapApps.MOST_NUM < mImgUrl.size()) {
							mImgUrl.subList(0, MapApps.MOST_NUM);
						}
						// A fresh adapter is built over the whole accumulated list on every
						// delivery, so the gallery always shows every chosen image, not just the
						// new ones.
						ImgAdapter imgAdapter = new ImgAdapter(
								context,
								hasPicUrl,
								currentShowPicGallery);
						gallery.setAdapter(imgAdapter);
						TextView tv = (TextView) currentShowPicGallery
								.findViewById(R.id.pub_gallery_textview);
						// The count comes from the accumulated list, e.g. two earlier picks plus
						// one new gives "您已选择 3 张" followed by the current prefix and
						// MapApps.MOST.
						tv.setText("您已选择 " + hasPicUrl.size() +" 张"
								+ currentClickPicName + MapApps.MOST);
						// Assumes the block sits three levels below a ScrollView; a different
						// layout nesting makes this cast fail at run time.
						ScrollView scrollView = (ScrollView) currentShowPicGallery
								.getParent().getParent().getParent();
						// Scrolls horizontally to x = 50 while keeping the current vertical
						// position.
						scrollView.smoothScrollTo(50,
								scrollView.getScrollY());
					}
				}
			}
		}
	}
};
}
