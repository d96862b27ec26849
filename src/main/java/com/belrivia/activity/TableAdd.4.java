package com.belrivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.gs.adapter.ImgAdapter;
import com.gs.adapter.TextAdapter3;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesMap;
import com.gs.util.BitmapCache;
import com.gs.util.GetNetWork;
import com.gs.util.MenuManager;
import com.gs.util.MyTable_Register;
import com.gs.util.Rotate_utils;
import com.gs.util.T;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableAdd extends Activity implements AdapterView.OnItemSelectedListener,
		android.view.View.OnClickListener, android.view.View.OnTouchListener { 

	private static final String GET_DOWN_LIST_INFO = "getDownListInfo";

	private List<ItemBean> listItemBeans;

	private List<Map<String, Object>> list_table;

	private Spinner spinner_downlist;

	private TextAdapter3 textAdapter_downlist3;

	private List<Map<String, Object>> list_downlist = null;// 下拉数据list

	private List<Map<String, Object>> listItems_downlist = null;

	private TableLayout tableLayout;

	private int index = -1;

	private Intent intent;

	private Gallery gallery = null;

	private ImgAdapter imgAdapter = null;
	private Bitmap fitBitMap = null;

	private int listfieldnetWork = 0;
	private String y1 = "";
	private String y2 = "";

	private Spinner btn1;

	private Spinner btn2;

	private Spinner btn3;

	private Spinner btn4;
	private boolean onTouchFlag = false;

	String val2 = null;

	String field="";

	/**
	 * Routes touch events by view id. Returning false lets each view's own handling (opening a
	 * spinner, clicking a button) still run after this method.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.yysj1_btn:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Spinner btn = (Spinner) v;
				btn1 = btn;
				// The time picker is filled only when the finger lifts, so a spinner is rebuilt on
				// the same gesture that opens it. Each of the four pickers starts from its own
				// position field.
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
				// A 100 ms timer defers the rotation so the released-state background is drawn
				// before the bitmap work starts. The bitmap is rotated by +90 degrees.
				CountDownTimer countDownTimer = new CountDownTimer(100, 100) {

					public void onTick(long millisUntilFinished) {

					}

					public void onFinish() {
						String imgUrl = v1.getTag().toString();
						fitBitMap = (Bitmap) v1.getTag(R.id.tag_view);
						// Each press rotates the bitmap that is already stored, so turns add up
						// (two presses give 180 degrees). The result is written back to this view,
						// to the linked view and to the cache under the same URL, so all three
						// hold the same image.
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
				// Mirror of the button_zheng case, but it rotates by -90 degrees and plays the
				// rotate_fan animation.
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

					public void onFinish() {
						// Here the tag_del tag holds the list position as an Integer. On the
						// rotate buttons the same tag holds the ImageView, so this view and the
						// rotate buttons cannot share a tag layout.
						int index = (Integer) v1.getTag(R.id.tag_del);
						currentShowPicGallery = (LinearLayout) v1
								.getTag(R.id.tag_view);
						List<String> mImgUrl = (List<String>) currentShowPicGallery
								.getTag();
						mImgUrl.remove(index);
						// When the last image is removed, the gallery is hidden and its tag set to
						// null. A later read of the tag for this gallery therefore gets null, not
						// an empty list.
						if (mImgUrl.size() == 0) {
							currentShowPicGallery.setVisibility(View.GONE);
							currentShowPicGallery.setTag(null);
						} else {
							Gallery gallery = (Gallery) currentShowPicGallery
									.findViewById(R.id.pub_gallery_gallery);
							// The adapter is rebuilt around the shortened list instead of being
							// notified, so the gallery's positions stay in line with mImgUrl after
							// the removal.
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

		// 666 is the id given to the drop-down spinners that are built in code. This case has no
		// break, so it falls through into default.
		case 666: // 下拉框
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// onTouchFlag is set on ACTION_DOWN and cleared by any ACTION_MOVE, so it stays
				// true only for a tap without a drag.
				this.onTouchFlag = true;
			}
				if (MyTable_Register.getCurrentEt() != null) {
					MyTable_Register.getCurrentEt().clearFocus();
				}
				{
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						this.onTouchFlag = false;
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						spinner_downlist = (Spinner) v;
						// The spinner's grandparent row carries its index into listItemBeans in
						// the tag_first tag. That index must match the row's position in
						// tableLayout.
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
						// When listrelation is "1", this field depends on a parent field. The PKID
						// selected in the parent row becomes val2, and an empty PKID stops the tap
						// with a prompt to choose the parent first.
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
									
									// A true return here consumes the event, so the spinner does
									// not open while its parent has no selection.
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
						// Walks the chain of dependents. Each match resets that row to item 0, and
						// field1 then moves on to the matched field, so grandchildren are reset
						// too. This only works if each child appears after its parent in
						// listItemBeans.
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
						// The first entry of the stored list is the placeholder. If it is not
						// "请选择", the list is replaced by T.getChoice() before the adapter is
						// rebuilt.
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

						// Without list_table there is nothing to rebuild, and the user sees "暂无数据"
						// instead.
						if (list_table != null) {
							listItemBeans = DealData.getData(list_table);
							SharedPreferences sharedPreferences = getSharedPreferences(
									MapApps.IP_Info, 0);
							sharedPreferences.getString(
									"DEPT_ID", "null");
							try {
								list_downlist = null;
								JsonService jsonService = new JsonService();
								// This is the local menu lookup. Any failure leaves list_downlist
								// null and lets the network request below go ahead.
								list_downlist = JsonService
										.JsontoListMaps(MenuManager.getMeNU(this,
												Integer.parseInt(listfield),
												dept_id, listrelationfield, val2));

							} catch (Exception e) {
								list_downlist = null;
								e.printStackTrace();
							}

							WebServicesMap servicesParameters_down = new WebServicesMap();
							// WebServicesMap is filled by position. The order (field id, user,
							// dept, parent field, parent value) must match the parameter order of
							// getDownListInfo.
							servicesParameters_down.put("Integer", Integer
									.parseInt(field));
							servicesParameters_down.put("String", user_id);
							servicesParameters_down.put("String", dept_id);
							servicesParameters_down.put("String",
									listrelationfield);
							servicesParameters_down.put("String", val2);


							// The request arguments are saved in fields so that the reply in
							// handler_tbl can tell which list it is answering.
							listfieldnetWork = Integer.parseInt(listfield);
							this.y1 = listrelationfield;
							this.y2 = val2;
							// With no network, the task is skipped and NetworkPromptActivity is
							// opened instead.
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

						// For a dependent field, the adapter reset and the request run a second
						// time with the same arguments, so two getDownListInfo calls go out for
						// one tap.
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

	private String currentClickPicName = "图片";

	private LinearLayout currentShowPicGallery = null;



	private String user_id = "";
	private String dept_id = "";

	/**
	 * Start positions for the four time pickers, passed to initSpinnertime as the position to
	 * show.
	 */
	private int position1 =19;
	private int position2 =30;
	private int position3 =34;
	private int position4 =44;

}
