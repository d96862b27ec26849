/*
 * Shows the detail page for one record. onCreate reads OP_ID, FID and the other extras, builds the
 * screen in findView, and sends a getDetailInformation_souBao CurrencyTask. The shared handler wsh
 * receives every result and branches on its method name. The returned values are stored in
 * list_value, and a second task fetches the field layout (getTableFormation), reading it from a
 * cached OPID_ file on external storage when that file exists and parses to a non-empty list. The
 * getTableFormation result merges layout and values into ItemBean rows, groups and sorts them, and
 * adds text views, a gallery or a WebView to the screen. The edit button runs the same chain
 * through getDetailInformation, and the merged data then goes to TableUpdate instead of being
 * drawn.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

/**
 * 列表详情界面
 */
public class DataDetailPage_new extends Activity implements OnClickListener,OnTouchListener {
	/**
	 * Hidden together with imagelist and iv_Web when the intent carries showdetailFlag.
	 */
	private LinearLayoutForList linearLayoutForList;
	private LinearLayout left,right;
	private LinearLayout mLinearLayout,content;
	private Button back,login;
	private ImageView catelist;
	private TextView cate,hotel,round,number,sights;

	private TextView textView,textView_top;
	TextView yuanjia,yuanjia_value, shengjia;
	private LayoutInflater mInflater;

	private int width,height;
	private float screenDensity;
	
	private LinearLayout backLL;
	
	private DataDetailPageAdapter adapter ;

	private LinearLayout coast;
	private String FID,top_title,layerCode,picname, leftAttach,rightAttach,isBold,fontSize,seqid;
	private int OP_ID;
	private RelativeLayout top_lay, wait_lay;
	private AlertDialog dialog;
	private Bitmap defaultBmp;//默认图
	private ImageView iv_Web;
	private FrameLayout imagelist;
	private ImageView imageview, front;
	private Bundle bundle;
	private List<ItemBean> list;
	private List<Map<String, Object>> appertlist;
	private AsyncImageLoader asyncImageLoader ;
	private List<Map<String, Integer>> listw = new ArrayList<Map<String, Integer>>();
	/**
	 * Field layout from the getTableFormation result; the cached JSON file or getInfos supplies
	 * it.
	 */
	private List<Map<String, Object>> list_table = null;
	/**
	 * Record values from a detail request. Its first row also supplies PICNAME and FORMERPICNAME
	 * for the gallery.
	 */
	private List<Map<String, Object>> list_value = null;

	// 没有经纬度，不可以定位图标
	private Button button_top_map;

	private String tableName;
	/**
	 * Record handed to MapLabel. It comes from the collect_list_item extra or from a
	 * getDetailInformation result, and the map button falls back to list_value when it is still
	 * null.
	 */
	private List<Map<String, Object>> list_map;
	private String path = "";// 图片路径
	private List<HashMap<String, Object>> listMap = null;

	/**
	 * Set to "true" only by a getDetailInformation result. The next getTableFormation result then
	 * opens TableUpdate and finishes this page instead of drawing.
	 */
	private String updateFlag = "";
	private Button maintop_btn_right;


	/**
	 * Values of the logged-in user, read in onCreate. lssj_qyid is the record id sent by the edit
	 * request, and n_roleid controls the edit button and the role sent with it.
	 */
	private String user_id = "", dept_id = "", n_roleid = "", sjshzt = "",lssj_qyid="";
	String sheng_value;
	RelativeLayout sheng_lay;
	/**
	 * Reset by judge and by extract, and appended to by fill. Without a judge call between two
	 * fill calls the second text would carry the first.
	 */
	private StringBuilder sb;
	/**
	 * Set by judge from tbllocation "0" or "1"; any other location keeps the direction of the
	 * previous field, and "" before the first one.
	 */
	private String direction = "";
	private String share_path = "http://www.detailhost.example";
	private boolean is_collect = true;
	/**
	 * Label, value, label switch and colour of the field judge last loaded.
	 */
	private String cname,cnameValue,showColumnName,columnColor;
	private Map<String,String> hasPicList = new HashMap<String,String>();
	
	/**
	 * Set by a row's click handler and read by extract when the value holds several numbers.
	 */
	private String telnumber;
	private String format;
	private String latitude = "null";
	private String longitude = "null";
	/**
	 * Starts from the extra of the same name and is overwritten by the value of any field whose
	 * seqid is "2".
	 */
	private String shangJiaName;

	class SkipBackListener implements OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
	
	

	/**
	 * Set on cate in findView. Its handler does nothing, as do the other empty Skip listeners
	 * below.
	 */
	class SkipCateListener implements OnClickListener {
		public void onClick(View v) {


		}
	}

	class SkipShareListener implements OnClickListener {
		public void onClick(View v) {


		}
	}

	class SkipHotelListener implements OnClickListener {
		public void onClick(View v) {


		}
	}

	class SkipRoundListener implements OnClickListener {
		public void onClick(View v) {


		}
	}

	class SkipSightsListener implements OnClickListener {
		public void onClick(View v) {


		}
	}

	/* 跳转到登录页的Listener */
	class SkipLoginListener implements OnClickListener {
		/**
		 * Opens the Login screen on top of this page.
		 */
		public void onClick(View v) {

			Intent intentlogin = new Intent(DataDetailPage_new.this,
					Login.class);
			startActivity(intentlogin);
		}
	}

	/**
	 * Set on the photo in findView; tapping the photo closes the page.
	 */
	class SkipImageListener implements OnClickListener {
		public void onClick(View v) {

			finish();
		}
	}

	// WebServics Handler处理类
	WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void netWorkError(Context context, String methodName) {
			button_top_map.setVisibility(View.GONE);
			Toast.makeText(DataDetailPage_new.this, "请检查您的网络设置",
					Toast.LENGTH_SHORT).show();
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			button_top_map.setVisibility(View.GONE);
			Toast.makeText(DataDetailPage_new.this, "数据返回为空",
					Toast.LENGTH_SHORT).show();
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}
		}

		@Override
		public void successGetInfos(final Context context,
				Map<String, Object> connMap, String methodName) {
			// First result of the page. It keeps the record values, then asks for the field layout
			// of OP_ID under the role JHXT_GISGLY.
			if ("getDetailInformation_souBao".equals(methodName)) {
				isHide = false;
				list_value = (List<Map<String, Object>>) connMap.get("connList");
			
				WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("Integer", OP_ID);
				servicesParameters.put("String", "JHXT_GISGLY");
				// doInBackground is overridden so the layout can come from the file OPID_<OP_ID>
				// under SD_DOWNLOAD_DATA. getInfos is only called when that file is missing or
				// unreadable as text, or when its JSON parses to an empty list.
				new CurrencyTask("getTableFormation", servicesParameters, wsh,
						DataDetailPage_new.this) {
					@Override
					protected Map<String, Object> doInBackground(
							Void... arg0) {
						String fileName = "OPID_" + OP_ID;
						// Without a card SDCardRoot stays null, and Java string concatenation
						// makes the path begin with the text "null".
						String SDCardRoot = null;
						String tblStr_xml = null;
						TableVersionUtil vUtil = new TableVersionUtil();
						List<Map<String, Object>> listMaps = null;
						if (SDCardUtil.checkSDCardPresent()) {
							SDCardRoot = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath();
						}
						File XMLFile = new File(SDCardRoot
								+ MapApps.SD_DOWNLOAD_DATA + fileName);
						if (!XMLFile.exists()) {
							currencyMap = getInfos();
							if (currencyMessage.arg1 == 100001) {
								return currencyMap;
							}
						} else {
							// If the file exists but the card is absent or unreadable, neither
							// branch runs and currencyMap is returned as the task already holds
							// it.
							if (SDCardUtil.checkSDCardPresent()) {
								if (SDCardUtil.checkSDCardRead()) {
									try {
										tblStr_xml = vUtil
												.readXMLFile(fileName);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (tblStr_xml != null) {
										// getInfos is not called on this path, so arg1 is set here
										// directly.
										currencyMessage.arg1 = 100000;
										try {
											JsonService js = new JsonService();
											listMaps = js.JsontoListMaps(tblStr_xml);
										} catch (Exception e) {
											e.printStackTrace();
										}

										if (listMaps != null
												&& listMaps.size() != 0) {
											// The same three keys the getTableFormation branch of
											// successGetInfos reads: connXML is written to file
											// only when no file exists, and connList becomes
											// list_table.
											currencyMap.put("connXML",
													tblStr_xml);
											currencyMap
													.put("connList", listMaps);
											currencyMap
													.put("methodName",
															"getTableFormation");
										} else {
											currencyMap = getInfos();
											if (currencyMessage.arg1 == 100001) {
												return currencyMap;
											}
										}
									} else {
										currencyMap = getInfos();
										if (currencyMessage.arg1 == 100001) {
											return currencyMap;
										}
									}
								}
							}
						}
						return currencyMap;
					}
				}.execute();
			} else if ("getTableFormation".equals(methodName)) {
				// Draws the screen from list_table and list_value. list_value must already be set
				// by a detail result, which is why this request is only sent from those branches.
				Map<Integer, List<ItemBean>> map;
				int cur_index;
				isHide = false;
				String sstrXMl = (String) connMap.get("connXML");
				TableVersionUtil vUtil = new TableVersionUtil();
				String fileName = "OPID_" + OP_ID;
				String SDCardRoot = "";
				if (SDCardUtil.checkSDCardPresent()) {
					SDCardRoot = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
				}
				File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA
						+ fileName);
				// The raw layout is saved under the OP_ID of this page, and only when no file
				// exists yet; an existing cache file is left untouched.
				if (!XMLFile.exists()) {
					try {
						vUtil.saveTableStr(fileName, sstrXMl);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				list_table = (List<Map<String, Object>>) connMap
						.get("connList");
				ArrayList<ItemBean> listItemBeans = DealData
						.getData(list_table);
				// picname ends up holding the ename of the last PICTURE field, and it keeps its
				// earlier value when there is none.
				for (int i = 0; i < listItemBeans.size(); i++) {
					if ("PICTURE".equals(listItemBeans.get(i).getDataType())) {
						picname = listItemBeans.get(i).getEname();
					}
				}

				// getData_T_V_New pairs layout entries with the record values. An empty result
				// shows a toast and ends the method before any view is added.
				list = DealData.getData_T_V_New(list_table,
						(List<Map<String, Object>>) list_value);
				if (list.size() == 0) {
					Toast.makeText(DataDetailPage_new.this, "暂无数据",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Edit flow: with updateFlag "true", the value list goes in at index 0 and the
				// layout at index 1. The adapter's getString and getURL entries follow only when
				// adapter is set. FID is replaced by lssj_qyid and the page finishes. OP_ID 20 on
				// its own passes through here and is drawn.
				if (OP_ID == MapApps.int_OP_ID_value_20 || "true".equals(updateFlag)) {
					
				
					if (updateFlag.equals("true")) {
						String name =null;
						Intent intent = new Intent(DataDetailPage_new.this,
								TableUpdate.class);
						bundle = new Bundle();
						ArrayList bundlelist = new ArrayList<Object>();
						bundlelist.add(list_value);
						bundlelist.add(list_table);
						if (adapter != null) {
							bundlelist.add(adapter.getString());
							bundlelist.add(adapter.getURL());
						}
						bundle.putParcelableArrayList("list_map", bundlelist);
						bundle.putString("FID", lssj_qyid);
						bundle.putString("OP_ID", MapApps.OP_ID_value_20);
						bundle.putString("tableName", "ini_sjsq_qy");
						bundle.putString("layerCode", "false");
						bundle.putString("name", name);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
						return;
					}
				}
				// Groups fields by tblrow in a TreeMap so rows come out in ascending order. Each
				// field with no row (null, empty, "null" or "0") gets a row of its own after the
				// largest numbered one. Example: rows 1, 1 and 3 plus two rowless fields give key
				// 1 with two fields, then keys 3, 4 and 5.
				map = new TreeMap<Integer, List<ItemBean>>();
				List<ItemBean> noRowList = new ArrayList<ItemBean>();
				int maxRow = 0;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getTblrow() == null
							|| "null".equals(list.get(i).getTblrow())
							|| "".equals(list.get(i).getTblrow())
							|| "0".equals(list.get(i).getTblrow())) {
						noRowList.add(list.get(i));
					} else {
						// Integer.parseInt throws NumberFormatException when tblrow is not
						// numeric.
						int tblRow = Integer.parseInt(list.get(i).getTblrow());
						if (maxRow < tblRow) {
							maxRow = tblRow;
						}
						if (map.get(tblRow) == null) {
							List<ItemBean> list_ = new ArrayList<ItemBean>();
							list_.add(list.get(i));
							map.put(tblRow, list_);
						} else {
							List<ItemBean> list_ = map.get(tblRow);
							list_.add(list.get(i));
						}
					}
				}
				for (int i = 0; i < noRowList.size(); i++) {
					List<ItemBean> newList = new ArrayList<ItemBean>();
					newList.add(noRowList.get(i));
					maxRow++;
					map.put(maxRow, newList);
				}
				// Sorts each row's fields by their numeric sort value with pairwise exchanges.
				// When item i sorts after item j, the two trade places through an insert and a
				// remove at j, then at i. Example: sorts 3,1,2 become 1,3,2 and then 1,2,3. Every
				// sort text must parse as an integer.
				Iterator iterator = map.keySet().iterator();
				while (iterator.hasNext()) {
					Integer key_ = (Integer) iterator.next();
					List<ItemBean> list_ = map.get(key_);
					int i, j;
					for (i = 0; i < list_.size() - 1; i++) {
						for (j = i + 1; j < list_.size(); j++) {
							if (Integer.parseInt(list_.get(i).getSort()) > Integer
									.parseInt(list_.get(j).getSort())) {
								ItemBean item1 = list_.get(i);
								ItemBean item2 = list_.get(j);
								list_.add(j, item1);
								list_.remove(j + 1);
								list_.add(i, item2);
								list_.remove(i + 1);
							}
						}
					}
				}
				// rowContrl is the number of leading rows drawn into coast as heading text; the
				// remaining rows become tappable detail lines. With showdetailFlag it is 0, so
				// every row takes the detail-line branch, and the web icon, list and image frame
				// are hidden.
				int rowContrl = 2;
				if (getIntent().getStringExtra("showdetailFlag") != null) {
					rowContrl = 0;
					iv_Web.setVisibility(View.GONE);
					linearLayoutForList.setVisibility(View.GONE);
					imagelist.setVisibility(View.GONE);
					coast.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
				}
				cur_index = 0;
				iterator = map.keySet().iterator();
				while (iterator.hasNext()) {
					Integer key_ = (Integer) iterator.next();
					List<ItemBean> value = map.get(key_);
					final float scale = getResources().getDisplayMetrics().density;
					// For the first row, size 20 and black are set after fill, so they replace any
					// fontSize or colour that fill applied.
					if (cur_index < rowContrl) {
						LinearLayout linear = (LinearLayout) mInflater
								.inflate(R.layout.detail, null);
						for (int i = 0; i < value.size(); i++) {
							// A field with seqid "2" carries the shop name.
							if ("2".equals(value.get(i).getSeqid())) {
								shangJiaName = value.get(i).getCname_value();
							}
							TextView text = new TextView(
									DataDetailPage_new.this);
							text.setLayoutParams(new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
							text.setGravity(Gravity.LEFT);
							judge(i, value);
							fill(text, cname, cnameValue, showColumnName,
									columnColor, leftAttach, rightAttach,
									isBold, fontSize);
							if (cur_index == 0) {
								text.setTextSize(20);
								text.setTextColor(Color.BLACK);
								text.setPadding((int) (5.0F * scale), 0,
										(int) (5.0F * scale),
										(int) (10.0F * scale));
							} else {
								text.setPadding((int) (5.0F * scale), 0,
										(int) (5.0F * scale), 0);
							}
							text.setSingleLine(false);
							linear.addView(text);
						}
						coast.addView(linear);
						if (getIntent().getStringExtra("showdetailFlag") != null) {
							MyGallery mGallery = new MyGallery(
									DataDetailPage_new.this);
							ArrayList<String> list = new ArrayList<String>();
							// FORMERPICNAME of the first value row is split on "###". Empty
							// pieces, including trailing ones that split with -1 keeps, are
							// skipped. Example: "a###b###" yields a and b.
							String picName = (String) list_value.get(0).get(
									"PICNAME");
							String picPath_big = (String) list_value.get(0)
									.get("FORMERPICNAME");
							
							if (picPath_big != null) {
								String[] picArray = picPath_big
										.split("###", -1);
								for (int l = 0; l < picArray.length; l++) {
									if (picArray[l] != null
											&& !"".equals(picArray[l])) {
										list.add(picArray[l]);
									}
								}
							}
							GoodsGalleryAdapter gga = new GoodsGalleryAdapter(
									DataDetailPage_new.this, list, width,
									height);
							mGallery.setAdapter(gga);
							mGallery.setLayoutParams(new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));
							mGallery.setSpacing(6);
							coast.addView(mGallery);
						}
					} else if (cur_index >= rowContrl) {
						for (int i = 0; i < value.size(); i++) {
							if ("2".equals(value.get(i).getSeqid())) {
								shangJiaName = value.get(i).getCname_value();
							}
							// For seqid 49 or 53, a stored value of "0" is shown as 否.
							if ((value.get(i).getSeqid().equals("49") || value
									.get(i).getSeqid().equals("53"))
									&& (value.get(i).getCname_value() != null && !value
											.get(i).getCname_value()
											.equals("null"))
									&& value.get(i).getCname_value()
											.equals("0")) {
								value.get(i).setCname_value("否");
							}
							judge(i, value);
							// Fields whose value is the placeholder 请选择, and field 15, get no row
							// at all.
							if (!"请选择".equals(cnameValue)
									&& !"15".equals(seqid)) {
								boolean blweb_flag = false;
								content = (LinearLayout) findViewById(R.id.content);
								LinearLayout content2 = (LinearLayout) findViewById(R.id.main_tab_container);
								content2.setGravity(Gravity.CENTER);
								// Each shown field gets its own inflated rellay with a front icon,
								// left and right columns and an image view. content and
								// main_tab_container are looked up again for every field.
								RelativeLayout rellay = (RelativeLayout) mInflater
										.inflate(R.layout.rellay, null);
								rellay.setPadding(10, 3, 10, 2);
								front = (ImageView) rellay
										.findViewById(R.id.front);
								left = (LinearLayout) rellay
										.findViewById(R.id.left);
								right = (LinearLayout) rellay
										.findViewById(R.id.right);
								imageview = (ImageView) rellay
										.findViewById(R.id.imageview);
								// telStr is reset for each field, so each row's click handler sees
								// only its own seqid:value pair.
								String telStr = "";
								LinearLayout linearLayout_web;
								// Field 59 carries the web detail. When it has a value, a WebView
								// loads the server's xiangqing.jsp for this FID and OP_ID, and the
								// wait overlay is hidden once the page finishes. Every other field
								// falls into the else branch below and is shown as a detail line.
								if (value.get(i).getSeqid().equals("59")) {

									if (!"".equals(cnameValue)
											&& !"null".equals(cnameValue)
											&& cnameValue != null) {
										iv_Web.setVisibility(View.GONE);
										linearLayout_web = (LinearLayout) LayoutInflater
												.from(
														DataDetailPage_new.this
																.getBaseContext())
												.inflate(R.layout.webview,
														null);
										WebView wvRef = (WebView) linearLayout_web
												.findViewById(R.id.webView);
										wvRef.getSettings().setJavaScriptEnabled(
												true);
										wvRef.setVisibility(View.VISIBLE);

									      wvRef.getSettings().setSupportZoom(true); //支持放大缩小

									      wvRef.getSettings().setBuiltInZoomControls(true); //是否显示缩放按钮

									      wvRef.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR); //默认缩放

									      wvRef.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局

										if ("www.detailhost.example" != null && !"".equals("www.detailhost.example".trim())) {
											wvRef.setWebViewClient(new WebViewClient() {
												
												@Override
												public void onPageFinished(
														WebView view, String url) {
													wait_lay.setVisibility(View.GONE);
												}

											});
											
											loadUrl(
													wvRef,
													"http://"
															+ "www.detailhost.example".trim()
															+ "/"
															+ MapApps.XIANGMU
															+ "/xiangqing.jsp?pkId="
															+ FID
															+ "&opId=" + OP_ID);
										} else {
											// Host from the ip_used preference of IP_Info. A value
											// containing "@" is cut before the first "@", so
											// "host:port@label" loads from host:port; without "@"
											// the value is used whole.
											SharedPreferences ipInfo = getSharedPreferences(
													MapApps.IP_Info, 0);
											String ipStr = ipInfo.getString(
													"ip_used", "");
											if (ipStr != null
													&& !"".equals(ipStr)
													&& !"null".equals(ipStr)) {
												
												if (ipStr.contains("@")) { // 判断是否是添加的ID地址（含一个@符号）
													String ipStrUrl = ipStr
															.substring(
																	0,
																	ipStr.indexOf("@"));
													
													wvRef.setWebViewClient(new WebViewClient() {
														
														@Override
														public void onPageFinished(
																WebView view, String url) {
															wait_lay.setVisibility(View.GONE);
														}

													});
													
													loadUrl(
															wvRef,
															"http://"
															+ ipStrUrl
															+ "/"
															+ MapApps.XIANGMU
															+ "/xiangqing.jsp?pkId="
															+ FID
															+ "&opId=" + OP_ID);
												} else {
													wvRef.setWebViewClient(new WebViewClient() {
														
														@Override
														public void onPageFinished(
																WebView view, String url) {
															wait_lay.setVisibility(View.GONE);
														}

													});
													
													loadUrl(
															wvRef,
															"http://"
															+ ipStr
															+ "/"
															+ MapApps.XIANGMU
															+ "/xiangqing.jsp?pkId="
															+ FID
															+ "&opId=" + OP_ID);
												}
											}
										}
										left.addView(linearLayout_web);
									} else {
										wait_lay.setVisibility(View.GONE);
										iv_Web.setVisibility(View.GONE);
										linearLayout_web = (LinearLayout) LayoutInflater
												.from(
														DataDetailPage_new.this
																.getBaseContext())
												.inflate(R.layout.webview,
														null);
										TextView tvRef = (TextView) linearLayout_web
												.findViewById(R.id.tv_webview);
										tvRef.setVisibility(View.VISIBLE);
										imageview.setVisibility(View.GONE);
										left.addView(linearLayout_web);
									}									
								}else{
									
										// Any other field also hides the overlay and the web icon
										// here, before its own text is added.
										wait_lay.setVisibility(View.GONE);
										iv_Web.setVisibility(View.GONE);
										linearLayout_web = (LinearLayout) LayoutInflater
												.from(
														DataDetailPage_new.this
																.getBaseContext())
												.inflate(R.layout.webview,
														null);
										TextView tvRef = (TextView) linearLayout_web
												.findViewById(R.id.tv_webview);
										tvRef.setVisibility(View.VISIBLE);
										imageview.setVisibility(View.GONE);
										linearLayout_web.setVisibility(View.VISIBLE);
								}

								// 设置原价
								if (value.get(i).getSeqid().equals("65")
										&& !("".equals(cnameValue))
										&& !("null".equals(cnameValue))
										&& (cnameValue != null)) {
									// Field 65 adds the shared sheng_lay to left and fills
									// yuanjia_value; fill's seqid-65 branch strikes that text
									// through. Field 68 only reveals and fills shengjia inside the
									// same sheng_lay, so it shows where field 65 placed that
									// layout.
									yuanjia = (TextView) sheng_lay
											.findViewById(R.id.yuanjia);
									yuanjia_value = (TextView) sheng_lay
											.findViewById(R.id.yuanjia_value);
									left.addView(sheng_lay);
									fill(yuanjia_value, cname, cnameValue,
											showColumnName, columnColor,
											leftAttach, rightAttach, isBold,
											fontSize);

								} else if (value.get(i).getSeqid()
										.equals("68")
										&& !("".equals(cnameValue))
										&& !("null".equals(cnameValue))
										&& (cnameValue != null)) {
									shengjia = (TextView) sheng_lay
											.findViewById(R.id.shengjia);
									shengjia.setVisibility(View.VISIBLE);
									fill(shengjia, cname, cnameValue,
											showColumnName, columnColor,
											leftAttach, rightAttach, isBold,
											fontSize);
								} else if (!("".equals(cnameValue))
										&& !("null".equals(cnameValue))
										&& (cnameValue != null)) {
									// Any other non-empty value becomes a black line of text, kept
									// to one line with an ellipsis unless seqid is "0". With
									// direction left it goes into left. With right, the left
									// column and front icon are hidden and it goes into right. Any
									// other direction adds nothing.
									TextView text = new TextView(
											DataDetailPage_new.this);
									text.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT));
									text.setGravity(Gravity.LEFT);
									text.setTextColor(Color.BLACK);
									text.setPadding(5, 0, 5, 0);
									if (!"0".equals(value.get(i).getSeqid())) {
										text.setSingleLine(true);
										text.setEllipsize(TruncateAt.END);
									}
									fill(text, cname, cnameValue,
											showColumnName, columnColor,
											leftAttach, rightAttach, isBold,
											fontSize);
									if (direction.equals("left")) {
										left.addView(text);
									} else if (direction.equals("right")) {
										left.setVisibility(View.GONE);
										front.setVisibility(View.GONE);
										right.setVisibility(View.VISIBLE);
										right.addView(text);
									}
								}
								// For fields other than phone (41, 57) and map (40), a non-empty
								// value hides the row's image view; those three keep it.
								if (!("41".equals(value.get(i).getSeqid()))
										&& !("57".equals(value.get(i)
												.getSeqid()))
										&& !("40".equals(value.get(i)
												.getSeqid()))) {
									if (!"".equals(cnameValue)
											&& !"null".equals(cnameValue)
											&& cnameValue != null) {
										imageview.setVisibility(View.GONE);
									}
								}

								telStr = telStr + value.get(i).getSeqid()
										+ ":" + value.get(i).getCname_value()
										+ ";";

								// The handler parses telStr again on each tap, so it must stay in
								// the seqid:value; form.
								click(rellay, telStr);
								if (blweb_flag) {
									content2.removeAllViews();
									content2.addView(linearLayout_web);
								} else {
									content.addView(rellay);
								}
							}
						}
					}
					cur_index++;
				}

			} else if ("getDetailInformation".equals(methodName)) {
				// Result of the edit request. It marks updateFlag, keeps the record as list_map
				// for the map screen, and asks for layout 20 under n_roleid.
				updateFlag = "true";
				isHide = false;
				list_value = (List<Map<String, Object>>) connMap.get("connList");
				list_map = list_value;
				WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("Integer", 20);
				servicesParameters.put("String", n_roleid);
				new CurrencyTask("getTableFormation", servicesParameters, wsh,
						DataDetailPage_new.this) {
					@Override
					protected Map<String, Object> doInBackground(
							Void... arg0) {
						// Without a connection the task returns createDefaultMap() and neither the
						// file nor the service is read.
						if(!getNetConnectStatus()){
							
							return createDefaultMap();
						}else{
							// Same cache lookup as the first request, but for the file OPID_20.
							String fileName = "OPID_" + 20;
							String SDCardRoot = null;
							String tblStr_xml = null;
							TableVersionUtil vUtil = new TableVersionUtil();
							List<Map<String, Object>> listMaps = null;
							if (SDCardUtil.checkSDCardPresent()) {
								SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
							}
							File XMLFile = new File(SDCardRoot+ MapApps.SD_DOWNLOAD_DATA + fileName);
							if (!XMLFile.exists()) {
								currencyMap = getInfos();
								if (currencyMessage.arg1 == 100001) {
									return currencyMap;
								}
							} else {
								if (SDCardUtil.checkSDCardPresent()) {
									if (SDCardUtil.checkSDCardRead()) {
										try {
											tblStr_xml = vUtil.readXMLFile(fileName);
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (tblStr_xml != null) {
											currencyMessage.arg1 = 100000;
											try {
												JsonService js = new JsonService();
												listMaps = js.JsontoListMaps(tblStr_xml);
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (listMaps != null && listMaps.size() != 0) {
												currencyMap.put("connXML",tblStr_xml);
												currencyMap.put("connList", listMaps);
												currencyMap.put("methodName","getTableFormation");
											} else {
												currencyMap = getInfos();
												if (currencyMessage.arg1 == 100001) {
													return currencyMap;
												}
											}
										} else {
											currencyMap = getInfos();
											if (currencyMessage.arg1 == 100001) {
												return currencyMap;
											}
										}
									}
								}
							}
							return currencyMap;
							
						}
					}
				}.execute();
			}
		}

		@Override
		public void getDataError(Context context, String methodName) {
			// Shows the error toast and hides the map button and the overlay for every method
			// name; the branches below add nothing.
			Toast.makeText(DataDetailPage_new.this, R.string.getDataError,
					Toast.LENGTH_SHORT).show();
			button_top_map.setVisibility(View.GONE);
			if (wait_lay.getVisibility() == View.VISIBLE) {
				wait_lay.setVisibility(View.GONE);
			}
			if ("getDetailInformation_souBao".equals(methodName)) {
			} else if ("getTableFormation".equals(methodName)) {
			} else if ("deleteEntityList".equals(methodName)) {

			}
		}
	};
	/**
	 * Loads the URL and then calls reload on it; a null view is ignored.
	 */
	public void loadUrl(WebView wv,String strUrl){
		if(wv != null){
			wv.loadUrl(strUrl);
			wv.reload();
		}
	}
	/**
	 * Splits telStr into seqid:value entries at ";". On a tap, seqid 41 or 57 dials its value, or
	 * offers a choice when there are several numbers, and seqid 40 opens MapLabel with list_map.
	 * Example: "41:123 456;" gives telnumber "123 456", which holds a space and goes to extract("
	 * ").
	 */
	private void click(RelativeLayout layout,final String telStr){
		final String[] item = telStr.split(";");
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 信息提取
				for (int i = 0; i < item.length; i++) {
					// 拨打商铺电话
					if ("41".equals(item[i].split(":")[0].toString())
							|| "57".equals(item[i].split(":")[0].toString())) {
						// split(":", -1)[1] keeps only the text between the first and second
						// colon, empty when the value is, and it throws if the entry has no colon.
						// A value holding a space, ";", "," or "、" offers a choice of numbers;
						// otherwise the value is dialed as it stands.
						telnumber = item[i].trim().split(":", -1)[1].toString();
						if (telnumber.contains(" ")) {
							extract(" ");
						} else if (telnumber.contains(":")) {
							extract(":");
						} else if (telnumber.contains(";")) {
							extract(";");
						} else if (telnumber.contains(",")) {
							extract(",");
						} else if (telnumber.contains("、")) {
							extract("、");
						} else {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri
									.parse("tel:" + telnumber));
							startActivity(intent);
						}
					}
					if ("40".equals(item[i].split(":")[0].toString())) {
						// The loading indicator is shown before MapLabel starts.
						ProgressUtil.show(DataDetailPage_new.this,
								R.string.loading);
						String mapType = UtilTool.getString(
								DataDetailPage_new.this, "mapType");
							Intent intentmap1 = new Intent(
									DataDetailPage_new.this,
									MapLabel.class);
							bundle = new Bundle();
							ArrayList bundlelist = new ArrayList<Object>();
							bundlelist.add(list_map);
							bundle.putParcelableArrayList("list_mapapp",
									bundlelist);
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
	/**
	 * Copies the attributes of field i into the shared fields and starts a fresh sb for the next
	 * fill. direction changes only for location "0" or "1".
	 */
	private void judge(int i, List<ItemBean> value) {
		sb = new StringBuilder();
		String location;
		ItemBean item = (ItemBean) value.get(i);
		cname = item.getCname();
		cnameValue = item.getCname_value();
		showColumnName = item.getTblisshowcolunmname();
		location = item.getTbllocation();
		columnColor = item.getColumnColor();
		leftAttach = item.getLeftAttachInfo();
		rightAttach = item.getRightAttachInfo();
		isBold = item.getIsBold();
		fontSize = item.getFontSize();
		seqid = item.getSeqid();
		if ("0".equals(location)) {
			direction = "left";
		} else if ("1".equals(location)) {
			direction = "right";
		}
	}

	/**
	 * Builds the text in sb from value, label and attachments, then styles the view. Nothing is
	 * set when the value or label is empty or "null", when the value is 请选择, or when
	 * showColumnName is neither "0" nor "1". Example: showColumnName 1, cname Phone, value 123 and
	 * no attachments give "Phone:123". A leftAttach of " = " replaces the colon: "Phone = 123".
	 * The parameters shadow the fields of the same names, except seqid.
	 */
	private void fill(TextView textview, String cname, String cnameValue,
			String showColumnName, String columnColor, String leftAttach,
			String rightAttach, String isBold, String fontSize) {
		String result = "";
		if (!("".equals(cnameValue)) && !("".equals(cname))
				&& !("null".equals(cnameValue))
				&& !("请选择".equals(cnameValue)) && !("null".equals(cname))) {
			if ("0".equals(showColumnName)) {
				if ("".equals(leftAttach) && "".equals(rightAttach)) {
					result = sb.append(cnameValue).toString();
				} else if ("".equals(leftAttach) && !"".equals(rightAttach)) {
					result = sb.append(cnameValue).append(rightAttach)
							.toString();
				} else if (!"".equals(leftAttach) && "".equals(rightAttach)) {
					result = sb.append(leftAttach).append(cnameValue)
							.toString();
				} else if (!"".equals(leftAttach) && !"".equals(rightAttach)) {
					result = sb.append(leftAttach).append(cnameValue).append(
							rightAttach).toString();
				}
			} else if ("1".equals(showColumnName)) {
				if ("".equals(leftAttach) && "".equals(rightAttach)) {
					result = sb.append(cname).append(":").append(cnameValue)
							.toString();
				} else if ("".equals(leftAttach) && !"".equals(rightAttach)) {
					result = sb.append(cname).append(":").append(cnameValue)
							.append(rightAttach).toString();
				} else if (!"".equals(leftAttach) && "".equals(rightAttach)) {
					result = sb.append(cname).append(leftAttach).append(
							cnameValue).toString();
				} else if (!"".equals(leftAttach) && !"".equals(rightAttach)) {
					result = sb.append(cname).append(leftAttach).append(
							cnameValue).append(rightAttach).toString();
				}
			}
		}
		if (result != null && !"".equals(result)) {
			// For field 65 the text after the first ":" is shown, and a text without one whole.
			// The text is struck through, but the colour, bold and size go to yuanjia rather than
			// to this view.
			if (seqid.equals("65")) {
				textview.setText(result.substring(result.indexOf(":") + 1));
				textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线
				if (!"null".equals(columnColor) && (columnColor != null)) {
					// The colour is six hex digits with FF put in front for full alpha. Example:
					// "FF0000" becomes 0xFFFF0000, opaque red. That value exceeds the int range,
					// so BigInteger parses it and intValue keeps the low 32 bits.
					BigInteger bi = new BigInteger("FF" + columnColor, 16);
					int bigint = bi.intValue();
					yuanjia.setTextColor(bigint);
				}
				TextPaint tp = yuanjia.getPaint();
				if ("0".equals(isBold)) {
					tp.setFakeBoldText(false);
				} else if ("1".equals(isBold)) {
					tp.setFakeBoldText(true);
				}
				if (!"null".equals(fontSize) && (fontSize != null)) {
					// Float.parseFloat throws NumberFormatException on a non-numeric size.
					yuanjia.setTextSize(Float.parseFloat(fontSize));
				}
			} else {
				textview.setText(result);
				if (!"null".equals(columnColor) && (columnColor != null)) {
					BigInteger bi = new BigInteger("FF" + columnColor, 16);
					int bigint = bi.intValue();
					textview.setTextColor(bigint);
				}
				TextPaint tp = textview.getPaint();
				if ("0".equals(isBold)) {
					tp.setFakeBoldText(false);
				} else if ("1".equals(isBold)) {
					tp.setFakeBoldText(true);
				}
				if (!"null".equals(fontSize) && (fontSize != null)) {
					textview.setTextSize(Float.parseFloat(fontSize));
				}
			}
		}
	}

	/**
	 * Returns the index of the position-th "/", counting from 1. Example: "a/b/c" with position 2
	 * gives 3. With fewer slashes the last find fails, and start() then throws
	 * IllegalStateException.
	 */
	public int getCharacterPosition(String string, int position) {
		// 这里是获取"/"符号的位置
		Matcher slashMatcher = Pattern.compile("/").matcher(string);
		int mIdx = 0;
		while (slashMatcher.find()) {
			mIdx++;
			// "/"符号第position次出现时停止
			if (mIdx == position) {
				break;
			}
		}
		return slashMatcher.start();
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		// width and height go to the gallery adapter.
		screenDensity = displaysMetrics.density;
		width = displaysMetrics.widthPixels;
		height = displaysMetrics.heightPixels;
		// Registers this page with MapApps; onDestroy removes it again.
		MapApps.addActivity(this);
		mInflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		wait_lay = (RelativeLayout) findViewById(R.id.wait_lay);
		// The wait overlay stays until a page finishes loading, a field hides it, or an error
		// callback runs.
		wait_lay.setVisibility(View.VISIBLE);
		asyncImageLoader = new AsyncImageLoader();

		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.nopic);
		defaultBmp = bd.getBitmap();
 
		textView_top = (TextView) findViewById(R.id.maintop_title);
		maintop_btn_right = (Button) findViewById(R.id.maintop_myself_denglu);
		maintop_btn_right.setOnClickListener(this);
		maintop_btn_right.setText("修改");

		// Only the actions caidan, detial and qiye set a title; any other action leaves the title
		// view as laid out.
		if (intent.getAction() != null
				&& intent.getAction().equals("caidan")) {
			textView_top.setVisibility(View.VISIBLE);
			textView_top.setText("商品详情");
		} else if (intent.getAction() != null
				&& intent.getAction().equals("detial")) {
			textView_top.setVisibility(View.VISIBLE);
			textView_top.setText("店铺详情");
		} else if (intent.getAction() != null
				&& intent.getAction().equals("qiye")) {
			textView_top.setVisibility(View.VISIBLE);
			textView_top.setText("我的企业");
		}

		bundle = intent.getExtras();
		// OP_ID is required. A missing bundle throws NullPointerException, and a missing or
		// non-numeric value throws NumberFormatException.
		OP_ID = Integer.parseInt(bundle.getString("OP_ID"));

		FID = bundle.getString("FID");
		top_title = bundle.getString("top_title");
		layerCode = bundle.getString("layerCode");
		tableName = bundle.getString("tableName");
		path = bundle.getString("picture");
		shangJiaName = bundle.getString("shangJiaName");
		ArrayList arraylist = new ArrayList<Object>();
		arraylist = bundle.getParcelableArrayList("collect_list_item");
		// 目标数据MAP
		if (arraylist != null && arraylist.size() > 0) {
			list_map = (List<Map<String, Object>>) arraylist.get(0);
		}
		// 获取登录者信息
		user_id = UtilTool.getUserStr(this, "USER_ID");
		dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		sjshzt = UtilTool.getUserStr(this, "SJSHZT");
		lssj_qyid = UtilTool.getUserStr(this, "LSSJ_QYID");
		// Runs after OP_ID and the user values are read, because findView uses OP_ID, n_roleid and
		// SJSHZT to set the buttons.
		findView();
		
		// Parameters go in order as FID, OP_ID, role and a timeout of 150.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", FID);
		servicesParameters.put("Integer", OP_ID);
		servicesParameters.put("String", "JHXT_GISGLY");// n_ROLEID
		servicesParameters.put("Integer", 150);// timeOut
		// Without a network the prompt screen opens and no request is sent, so the overlay stays
		// shown on this page.
		if (GetNetWork.getDecideNetwork(DataDetailPage_new.this)) {
			new CurrencyTask("getDetailInformation_souBao",
					servicesParameters, wsh, DataDetailPage_new.this){
				
			}.execute();
		}else{
			Intent intents = new Intent(DataDetailPage_new.this,
					NetworkPromptActivity.class);
			startActivity(intents);
		}
		

	}

	/**
	 * Clears main_tab_container, then adds the list scroll view and the cateshow scroll view in
	 * that order. It wires the buttons, loads the photo and decides whether the map and edit
	 * buttons show.
	 */
	private void findView() {
		
		top_lay = (RelativeLayout) findViewById(R.id.main);
		mLinearLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		mLinearLayout.removeAllViews();
		ScrollView linearlayout = (ScrollView) mInflater.inflate(
				R.layout.linearlayoutforlist, null);
		linearLayoutForList = (LinearLayoutForList) linearlayout
				.findViewById(R.id.linearLayoutForList);
		mLinearLayout.addView(linearlayout);

		button_top_map = (Button) findViewById(R.id.maintop_button_right);

		button_top_map.setOnClickListener(this);
		// 没有经纬度，不可以定位图标
		if (UtilTool.getString(this, "hasPoint").equals("true")) {
			if (OP_ID == MapApps.int_OP_ID_value_9
					|| OP_ID == MapApps.int_OP_ID_value_20) {
				button_top_map.setVisibility(View.GONE);
			}
		} else if (UtilTool.getString(this, "hasPoint").equals("false")) {
			button_top_map.setVisibility(View.GONE);
		}
		ScrollView cateshow = (ScrollView) mInflater.inflate(R.layout.cateshow,
				null);
		imagelist = (FrameLayout) cateshow.findViewById(R.id.imagelist);
		cate = (TextView) cateshow.findViewById(R.id.cate);
		hotel = (TextView) cateshow.findViewById(R.id.hotel);
		round = (TextView) cateshow.findViewById(R.id.round);
		number = (TextView) cateshow.findViewById(R.id.number);
		sights = (TextView) cateshow.findViewById(R.id.sights);
		catelist = (ImageView) cateshow.findViewById(R.id.image);
		coast = (LinearLayout) cateshow.findViewById(R.id.coast);
		iv_Web = (ImageView) cateshow.findViewById(R.id.iv_web);
		if (getIntent().getStringExtra("showdetailFlag") != null) {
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
		
		// path is checked against null, empty and the literal "null". The photo is loaded
		// asynchronously into catelist, and the full bitmap is also fetched and cached through
		// FileCache on a background thread.
		if(path!=null&&!"".equals(path) && !"null".equals(path)){
			// The tag carries the path, presumably for the loader to match; the shown code only
			// sets it.
			catelist.setTag(path);
			FileCache2.initPhoto(catelist, path,defaultBmp, this,asyncImageLoader);
			final FileCache fileCache  = new FileCache();
			
			new Thread() {
				public void run() {
					try {
						Bitmap bm = fileCache.getBitmapNet(path);
						if(bm!=null){
							fileCache.savaBmpData(path, bm);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}else{
			catelist.setImageResource(R.drawable.nopic);
		}
		catelist.setOnClickListener(new SkipImageListener());

		backLL = (LinearLayout) findViewById(R.id.maintop_button_fh);
		backLL.setVisibility(View.VISIBLE);
		backLL.setOnTouchListener(this);
		sheng_lay = (RelativeLayout) mInflater.inflate(R.layout.sheng_lay,
				null);

		// This role-based choice is overridden by the SJSHZT check that follows, and the action
		// checks after that override both: caidan and detial hide the button, qiye shows it.
		if (n_roleid != null) {
			if (n_roleid.equals("3") || n_roleid.equals("4")
					|| n_roleid.equals("JHXT_GISGLY") || n_roleid.equals("5")
					|| n_roleid.equals("6")) {

				if (OP_ID == MapApps.int_OP_ID_value_20) {
					maintop_btn_right.setVisibility(View.VISIBLE);
				} else {
					maintop_btn_right.setVisibility(View.GONE);
				}
			}
		}
		if (UtilTool.getUserStr(this, "SJSHZT").equals("审核通过")) {
			maintop_btn_right.setVisibility(View.VISIBLE);
		} else {
			maintop_btn_right.setVisibility(View.GONE);
		}
		
		
		if (getIntent().getAction() != null
				&& (getIntent().getAction().equals("caidan") || 
						getIntent().getAction().equals("detial"))) {
			maintop_btn_right.setVisibility(View.GONE);
		}
		
		if (getIntent().getAction() != null
				&& (getIntent().getAction().equals("qiye") )) {
			maintop_btn_right.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches this page's own buttons by view id.
		switch (v.getId()) {
		case R.id.item_frist_moreimage:
			Intent intent = new Intent(this, MoreImage.class);
			bundle = new Bundle();
			bundle.putString("OP_ID", OP_ID + "");
			bundle.putString("FID", FID);
			// The clicked view must carry a tag, or toString throws.
			bundle.putString("text", v.getTag().toString());

			if (adapter != null) {
				ArrayList array = new ArrayList<Object>();
				array.add(adapter.getString());
				array.add(adapter.getURL());
				bundle.putParcelableArrayList("listSmallImgUrl", array);
			}
			
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.maintop_myself_denglu:
			// The edit button shows the loading indicator and starts the edit request chain.
			ProgressUtil.show(DataDetailPage_new.this, R.string.loading);
			getData();
			break;
		// 定位在地图上
		case R.id.maintop_button_right:
			// Without a collected list item, the map shows the record this page has loaded.
			if (list_map == null) {
				list_map = list_value;
			}
			ProgressUtil.show(DataDetailPage_new.this, R.string.loading);
			String mapType = UtilTool.getString(this, "mapType");

					Intent intentmap1 = new Intent(DataDetailPage_new.this,
							MapLabel.class);
					bundle = new Bundle();
					ArrayList bundlelist = new ArrayList<Object>();
					bundlelist.add(list_map);
					bundle.putParcelableArrayList("list_mapapp", bundlelist);
					bundle.putString("OP_ID", OP_ID + "");
					bundle.putString("tableName", tableName);
					bundle.putString("top_button", "false");
					intentmap1.putExtras(bundle);
					startActivity(intentmap1);
			

			break;

		// 返回按钮
		case R.id.maintop_button_fh:
			finish();
			break;

		}
	}
	/**
	 * Requests the record lssj_qyid with operation 20 and the user's role. The result reaches wsh
	 * as getDetailInformation, which marks updateFlag and leads to TableUpdate.
	 */
	private synchronized void getData() {
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", lssj_qyid);
		servicesParameters.put("Integer", "20");
		servicesParameters.put("String", n_roleid);// n_ROLEID
		servicesParameters.put("Integer", 150);// timeOut
		if (GetNetWork.getDecideNetwork(DataDetailPage_new.this)) {
			new CurrencyTask("getDetailInformation", servicesParameters, wsh,
					DataDetailPage_new.this) {
			}.execute();
		}else{
			Intent intentd = new Intent(DataDetailPage_new.this,
					NetworkPromptActivity.class);
			startActivity(intentd);
		}
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on its first press finishes the page, and repeats are consumed. Menu is consumed
		// with no action, and every other key goes to the platform.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
			finish();
		else if (keyCode != KeyEvent.KEYCODE_MENU)
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * Returns "gprswin" when wifi or mobile is connected and "gprsfail" otherwise; wifi is checked
	 * first.
	 */
	public String getDecideNetwork() { // 使用移动网络还是wifi
		String result = "";
		// wifi,gprs

		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		State isWifi = network.getState();
		String decide = "";
		if (State.CONNECTED == isWifi) {
			decide = "gprswin";
		} else {
			NetworkInfo gprs_network = conn
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			State isGprs = gprs_network.getState();

			if (State.CONNECTED == isGprs) {
				decide = "gprswin";
			} else {
				decide = "gprsfail";
			}
		}

		result = "" + decide;
		return result;
	}

	/**
	 * Splits telnumber on symbol and lists each piece as a dial choice. The chosen text is reduced
	 * to its digits before dialling, so "0571-888" dials 0571888. Example: "123 456" split on " "
	 * gives two choices, and the second dials 456. split treats symbol as a regular expression.
	 */
	private void extract(String symbol) {
		final String[] hisArray = telnumber.split(symbol);
		final CharSequence[] items = new CharSequence[hisArray.length];
		for (int i = 0; i < hisArray.length; i++) {
			sb = new StringBuilder();
			items[i] = sb.append("拨打电话：").append(hisArray[i]).toString();
		}

		dialog = new AlertDialog.Builder(DataDetailPage_new.this).setTitle("商家电话")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogs, int item) {
						String s = items[item].toString();
						String regEx = "[^0-9]";
						Pattern p = Pattern.compile(regEx);
						String num = p.matcher(s).replaceAll("").trim()
								.toString();
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + num));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	/**
	 * Outside the back area the normal background is restored and nothing else happens. Inside it,
	 * any action but up shows the selected background, and up restores the normal one and
	 * finishes. Returning true consumes every touch on the view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.maintop_button_fh:
			Rect rect = new Rect();
			v.getLocalVisibleRect(rect);

			if (!rect.contains((int) event.getX(), (int) event.getY())) {
				v.findViewById(R.id.btn_fanhui).setBackgroundResource(
						R.drawable.zc_fanhui);
				break;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.findViewById(R.id.btn_fanhui).setBackgroundResource(
						R.drawable.zc_fanhui);
			} else {
				v.findViewById(R.id.btn_fanhui).setBackgroundResource(
						R.drawable.zc_fanhui_selected);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				finish();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the page from MapApps, matching addActivity in onCreate.
		MapApps.removeActivity(this);
	}
	
	
}
