/*
 * Builds an editable form as table rows from a list of ItemBean field descriptions and connects
 * each input to validation and to the hosting Context. createRow walks the list once. For each
 * item other than seqid "1", getItemViewType chooses a dropdown Spinner or an input path, which
 * yields an EditText, a date, picture or media Button, business-hours spinners, an editable phone
 * list or a region spinner, depending on data type and seqid. setTextNullListener and
 * setEtListenerForAddGoods attach watchers that keep the static flags current and fill the
 * price-difference field. The phone watcher calls phonePanDuan, whose web-service reply arrives in
 * wsh. Spinner and button events go to the Context, which must implement the click, touch and
 * item-selected listener interfaces.
 */
package com.gs.custom_ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.TextAdapter2;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.Constant;
import com.gs.util.DBManager;
import com.gs.util.GetNetWork;
import com.gs.util.MyTable_Register;
import com.gs.util.ProgressUtil;
import com.gs.util.SouBaoDBManager;
import com.gs.util.T;
import com.gs.util.UtilTool;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.NetworkPromptActivity;
import com.belrivia.activity.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The public static flags hold the latest validation result of the name, phone and password fields
 * and are shared by every instance of this class.
 */
public class MyTable_UpdateRegister {

	/**
	 * The passed-in views serve as layout templates: createRow copies their LayoutParams onto each
	 * new label, input, spinner and row, and only tableLayout receives the built rows.
	 */
	private TableLayout tableLayout;
	private TableRow tableRow_style;
	private LinearLayout linearLayout;
	private TextView tableLayout_tv;
	private EditText tableLayout_et;
	private List<ItemBean> list;
	private Spinner tableLayout_spinner;
	private int op_id;
	/**
	 * isUser, isPhone and isPassword start true, so a form whose watchers have not fired yet
	 * counts as valid; isExistPhone changes only through the phone check and the web-service
	 * reply.
	 */
	public static boolean isUser = true;
	public static boolean isPhone = true;
	public static boolean isPassword = true;
	public static boolean isExistPhone = false;
	public static boolean isSonghuoren = false;

	/**
	 * Static, so each constructor replaces it for all instances; setAdapter, the listeners and wsh
	 * all use whichever Context was set last.
	 */
	private static Context context;
	/**
	 * The EditText last clicked or focused in any instance; the required-field checks flag this
	 * field rather than the one whose watcher fired.
	 */
	private static EditText currentEt;
	/**
	 * Region code from getSSXcode for the latest seqid 8, 9 or 10 dropdown; it is overwritten at
	 * each of those rows and reused by the entry built right after.
	 */
	private String code;

	private String layerCode;

	/**
	 * Filled while rows are built: seqid 65 goes to editText1, 42 to editText2 and the disabled
	 * field 68 to editText3, and the price watchers read them.
	 */
	private EditText editText1;
	private EditText editText2;
	private EditText editText3;

	/**
	 * Values of the seqid 8, 9 and 10 dropdowns, recorded in list order so each getSSXcode call
	 * sees the levels read before it.
	 */
	private String sheng;
	private String shi;
	private String xian;
	private List<ItemBean> listSSX = new ArrayList<ItemBean>();

	/**
	 * Set false by the region branch when a row received a spinner, so the fallback does not also
	 * add the EditText; reset to true after each such row.
	 */
	private boolean flag = true;

	/**
	 * Returned by createRow; it keeps its pCode, cCode and xCode entries across calls on the same
	 * instance.
	 */
	private Map<String,Object> map = new HashMap<String, Object>();

	/**
	 * Stores the template views, the field list and the Context; the Context also becomes the
	 * static one that every instance uses.
	 */
	public MyTable_UpdateRegister(TableLayout tableLayout, TableRow tableRow,
			LinearLayout linearLayout, Context context,
			TextView tableLayout_tv, EditText tableLayout_et,
			List<ItemBean> list, Spinner tableLayout_spinner, int op_id,
			String layerCode) {
		this.tableLayout = tableLayout;
		this.tableRow_style = tableRow;
		this.linearLayout = linearLayout;
		MyTable_UpdateRegister.context = context;
		this.tableLayout_tv = tableLayout_tv;
		this.tableLayout_et = tableLayout_et;
		this.list = list;
		this.tableLayout_spinner = tableLayout_spinner;
		this.op_id = op_id;
		this.layerCode = layerCode;
	}

	/**
	 * Wraps the entries in a TextAdapter2 bound to the static context; each map in l is one
	 * dropdown item.
	 */
	public static void setAdapter(Spinner spinner, List<Map<String, Object>> l) {
		TextAdapter2 adapterTemp2 = new TextAdapter2(context, l);
		adapterTemp2.notifyDataSetChanged();
		spinner.setAdapter(adapterTemp2);
	}

	/**
	 * Reads the constructor's list, not createRow's argument, so createRow must be given the same
	 * list or one no longer than it.
	 */
	public int getItemViewType(int position) {
		return "1".equals(list.get(position).getDownlistType()) ? 1
				: 2;// 1代表下拉list 2代表不是
																	// 下拉list
	}

	/**
	 * Lets phoneStr record only the first text change of the phone field, which is the stored
	 * number set by createRow; later edits are compared with it.
	 */
	boolean isGetPhoneStr = false;

	/**
	 * string is the field's isnullable value, where "0" marks a required field. The required-field
	 * checks act on currentEt, while the name (id 123), phone (id 234) and password (id 345) rules
	 * act on et itself.
	 */
	public void setTextNullListener(final EditText et, final String string) {
		et.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Records which field the user touched last, so the shared required checks know
				// which one to flag.
				currentEt = (EditText) arg0;
			}
		});
		et.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// On gaining focus, an empty required field shows the grey error at once.
				if (arg1) {
					currentEt = (EditText) arg0;
					if (currentEt.getText().toString().length() == 0
							&& "0".equals(string)) {
						currentEt.setError(getErrorInfoStr("此处不能为空"));
					}
				}
			}
		});
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// For the phone field, the first change stores the starting number in phoneStr,
				// and phone keeps the field so a later web-service reply can mark it.
				if (et.getId() == 234) {
					if (arg0 != null && !isGetPhoneStr) {
						phoneStr = arg0.toString();
						isGetPhoneStr = true;
					}
					phone = et;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Checks currentEt rather than et, so text set from code, as createRow does, can
				// flag whichever field was touched last.
				if (currentEt != null
						&& currentEt.getText().toString().length() == 0
						&& "0".equals(string)) {
					currentEt.setError(getErrorInfoStr("此处不能为空"));
				}
				if (et != null) {
					// 姓名
					if (et.getId() == 123) {
						if (et.getText().toString().trim().length() > 0) {
							isUser = true;
						}else {
							isUser = false;
							et.setError(getErrorInfoStr("此处不能为空"));
						}
					}
					// 手机号
					if (et.getId() == 234) {
						phone = et;
						// A number that passes Constant.strReg_num is sent to the server only when
						// it differs from phoneStr. Keeping the starting number sets isExistPhone
						// false without a network call.
						isPhone = Constant.strReg_num(et.getText().toString()
								.trim());

						if (Constant
								.strReg_num(et.getText().toString().trim())) {
							isPhone = true;
							if (phoneStr.equals(et.getText().toString().trim())) {
								isExistPhone = false;
							} else {
								phonePanDuan(et.getText().toString().trim());
							}
						} else {
							et.setError(getErrorInfoStr("请输入正确手机号"));
							isPhone = false;
						}
					}
					//密码
					if (et.getId() == 345) {
						// Password field: fewer than six characters after trimming, e.g. "abc12",
						// clears isPassword.
						if ((et.getText().toString().trim().length() < 6)) {
							et.setError(getErrorInfoStr("密码长度不得小于6位"));
							isPassword = false;
						}else {
							isPassword = true;
						}
					}
				}
			}
		});
		et.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				// Delete on an empty required field shows the error and consumes the key event by
				// returning true.
				if (arg2.getKeyCode() == KeyEvent.KEYCODE_DEL
						&& currentEt.getText().toString().length() == 0
						&& "0".equals(string)) {
					currentEt.setError(getErrorInfoStr("此处不能为空"));
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Counts items whose downlistType is "1", the same test getItemViewType uses; types "1", "2",
	 * "1" give 2.
	 */
	public int getDownlistSize(List<ItemBean> list) {

		int dowmlistSize = 0;
		for (int i = 0; i < list.size(); i++) {
			if (("1".equals(list.get(i).getDownlistType()))) {
				dowmlistSize++;
			}
		}
		return dowmlistSize;
	}

	/**
	 * Appends one row per item, except seqid "1", to tableLayout and returns map. When
	 * isCaiDanLieBiao is true, dropdown values are "name@id" strings or names looked up in
	 * TBL_DIC_CAITYPE. Otherwise they are names resolved through getSSXcode.
	 */
	public Map<String,Object> createRow(List<ItemBean> list, boolean isCaiDanLieBiao) {

		// Picture rows wait here and are added after all other rows, each followed by its gallery.
		List<TableRow> tableRow_pic = new ArrayList<TableRow>();

		for (int i = 0; i < list.size(); i++) {
			TableRow tr = new TableRow(context);
			TextView tv = new TextView(context);
			Spinner spinner = new Spinner(context);
			EditText et = new EditText(context);
			Button btn = new Button(context);
			LinearLayout ll_for_spinner = new LinearLayout(context);
			int type = getItemViewType(i);
			// 给EditText设置最大长度
			int length;
			// Maximum length comes from the data length and defaults to 10 when that is zero or
			// negative; the filter is set even if the row never shows the EditText.
			if (list.get(i).getDataLength() > 0) {
				length = list.get(i).getDataLength();
			} else {
				length = 10;
			}
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					length) });

			TextPaint mPaint = new TextPaint();

			// Fields are recognised by data length together with seqid or label. The ids set here
			// are the ones the watchers in setTextNullListener and setEtListenerForAddGoods test.
			if (list.get(i).getDataLength() != 0) {

				if (list.get(i).getDataLength() == 10) {
					// For seqid 65 and 42 a price watcher recomputes field 68, which is disabled
					// so the user cannot type into it.
					if (list.get(i).getSeqid().equals("65")) {
						// 商超价  --编号为65
						et.setId(10065);
						setEtListenerForAddGoods(et);
						editText1 = et;
					} else if (list.get(i).getSeqid().equals("42")) {
						// 柏翠价  --编号为42
						et.setId(10042);
						setEtListenerForAddGoods(et);
						editText2 = et;
					} else if (list.get(i).getSeqid().equals("68")) {
						// 差价-编号为68-不可填写
						et.setId(10068);
						et.setEnabled(false);
						editText3 = et;
					} 
				}
			
				if (list.get(i).getDataLength() == 40 && list.get(i).getCname().equals("姓名") ) {
					et.setId(123);
				} 
				
				// A length-11 "手机号" field sets isSonghuoren; this class only ever sets it to true.
				if (list.get(i).getDataLength() == 11 && list.get(i).getCname().equals("手机号") ) {
					isSonghuoren = true;
					et.setId(234);
				} 
				
				if (list.get(i).getDataLength() == 40 && list.get(i).getCname().equals("默认密码") ) {
					et.setId(345);
				}
			}

				// Items with seqid "1" get no row at all.
				if (!"1".equals(list.get(i).getSeqid())) {
					switch (type) {

					case 1:
						// For seqid 2 or a label T.isBlank accepts, an empty trimmed label becomes
						// "名称:"; any other label gets a colon appended.
						if ("2".equals(list.get(i).getSeqid()) || (T.isBlank(list.get(i).getCname()))) {
							if ("".equals(list.get(i).getCname().trim())) {
								tv.setText("名称:");
							}else {
								tv.setText(list.get(i).getCname() + ":");
							}
						} else {
							tv.setText(list.get(i).getCname() + ":");
						}
						tv.setLayoutParams(tableLayout_tv.getLayoutParams());
						tv.setGravity(Gravity.CENTER);
						tv.setTextColor(Color.BLACK);
						tv.setTextSize(15);
						tv.setEms(5);
						tr.addView(tv);
						tr.setBackgroundResource(R.drawable.bg_bottom);
						// =============================下拉框代码
						List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();// 用于存放下拉项目
						// cname_value is split on "@". With both a name and an id, that pair is
						// the initial entry. With only a name, the id is looked up by name, with
						// single quotes doubled for the SQL literal. Otherwise only the
						// T.getChoice entries are offered. For example, "Fruit@12" gives name
						// Fruit and id 12.
						if (isCaiDanLieBiao) {
							String xiaLastr[] = list.get(i).getCname_value()
									.toString().split("@");
							// 有集合
							if (xiaLastr[0] != null && !"null".equals(xiaLastr[0])
									&& xiaLastr.length >= 2 && xiaLastr[1] != null
									&& !"null".equals(xiaLastr[1])) {
								l.addAll(T.getFirstValue(xiaLastr[0],xiaLastr[1]));
								spinner.setEnabled(true);
							} else if (xiaLastr != null && xiaLastr[0] != null
									&& !"".equals(xiaLastr[0])
									&& !"null".equals(xiaLastr[0])) {// 有名字没有集合的
								List<Map<String,Object>> xialist = SouBaoDBManager.getAreaInfos(context,"select N_CAILEIID from TBL_DIC_CAITYPE where V_CAILEINAME = '"+xiaLastr[0].replace("'", "''")+"'");
								if (xialist != null && xialist.size() > 0) {
									l.addAll(T.getFirstValue(xiaLastr[0],xialist.get(0).get("N_CAILEIID").toString()));
									spinner.setEnabled(true);
								}else {
									l.addAll(T.getChoice());
									spinner.setEnabled(true);
								}
							}else {
								l.addAll(T.getChoice());
								spinner.setEnabled(true);
							}
						}else {
							// Here cname_value is the item's own value. Seqid 8, 9 and 10 record
							// sheng, shi and xian in turn and refresh code from all three.
							String xiaLastr = list.get(i).getCname_value().toString();
							if ("8".equals(list.get(i).getSeqid())) {
								sheng = xiaLastr;
								code = SouBaoDBManager.getSSXcode(context,sheng,shi,xian,8);
							}
							if ("9".equals(list.get(i).getSeqid())) {
								shi = xiaLastr;
								code = SouBaoDBManager.getSSXcode(context,sheng,shi,xian,9);
							}
							if ("10".equals(list.get(i).getSeqid())) {
								xian = xiaLastr;
								code = SouBaoDBManager.getSSXcode(context,sheng,shi,xian,10);
							}
							//没有集合没有名字不加任何东西  加上请选择
							if (xiaLastr != null &&!"null".equals(xiaLastr)) {
								l.addAll(T.getFirstValue(xiaLastr,code));
								spinner.setEnabled(true);
							}else {
								l.addAll(T.getChoice());
								spinner.setEnabled(true);
							}
						}

						setAdapter(spinner, l);

						// The casts throw ClassCastException unless the Context implements both
						// listener interfaces.
						spinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) context);
						spinner.setOnTouchListener((OnTouchListener) context);
						// All dropdowns share id 666, so the Context tells them apart by tags. The
						// default tag holds the first entry, tag_ssDown holds the item's listfield
						// and tag_ssDownFirst holds the whole entry list.
						spinner.setId(666);// 设置ID为666
						spinner.setTag(l.get(0));// 给spinner加Tag
						spinner.setTag(R.id.tag_ssDown, list.get(i).getListfield());// 给spinner加Tag
						spinner.setTag(R.id.tag_ssDownFirst, l);// 给spinner加Tag
						spinner.setLayoutParams(tableLayout_spinner
								.getLayoutParams());
						spinner.setBackgroundResource(R.drawable.spinner_style);

						ll_for_spinner.setLayoutParams(linearLayout
								.getLayoutParams());
						ll_for_spinner.setGravity(Gravity.CENTER);
						ll_for_spinner.addView(spinner);
						tr.addView(ll_for_spinner);
						break;
					// =================
					case 2:
						// Seqid 5 and 6 are disabled here and hidden after the switch.
						if ("5".equals(list.get(i).getSeqid())
								|| "6".equals(list.get(i).getSeqid())) {
							et.setEnabled(false);
						}
						tv.setLayoutParams(tableLayout_tv.getLayoutParams());
						tv.setText(list.get(i).getCname() + ":");
						tv.setGravity(Gravity.CENTER);// 设置内容居中
						tv.setTextColor(Color.BLACK);

						tv.setTextSize(15);
						tv.setEms(6);
						// Must come before et.setText below, so the phone watcher records the
						// stored number as phoneStr.
						setTextNullListener(et, list.get(i).getIsnullable());
						if ("2".equals(list.get(i).getSeqid())) {
							if ("".equals(list.get(i).getCname().trim())) {
								tv.setText("名称:");
							}else {
								tv.setText(list.get(i).getCname() + ":");
							}
							tr.addView(tv);
							tr.setBackgroundResource(R.drawable.bg_bottom);
						}else {
							tv.setText(list.get(i).getCname() + ":");
							tr.addView(tv);
						}

						// A literal "null" value shows as an empty field.
						et.setText("null".equals(list.get(i)
								.getCname_value()) ? "" : list.get(i)
								.getCname_value());

						et.setBackgroundResource(R.drawable.edit_login);
						et.setLayoutParams(tableLayout_et.getLayoutParams());
						et.setEms(5);
						et.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

						if ("0".equals(list.get(i).getIsnullable())) {
						}

						// Numeric fields other than seqid 8 to 11 accept digits and a decimal
						// point but no sign, through DigitsKeyListener(false, true).
						if ("NUMBER".equals(list.get(i).getDataType())
								&& !list.get(i).getSeqid().equals("8")
								&& !list.get(i).getSeqid().equals("9")
								&& !list.get(i).getSeqid().equals("10")
								&& !list.get(i).getSeqid().equals("11")) {
							et.setKeyListener(new DigitsKeyListener(false, true));
							tr.addView(et);
						} else if("14".equals(list.get(i).getSeqid())){
							TextView textView = new TextView(context);
							String tv_value = list.get(i).getCname_value();
							tr.setVisibility(View.GONE);
							textView.setTextSize(15);
							textView.setTextColor(Color.BLACK);
							tr.addView(textView);
							textView.setPadding(0, 10, 0, 10);

						} else if ("DATE".equals(list.get(i)
								.getDataType())) {// 日期字段显示为按钮
							et.setVisibility(View.GONE);
							btn.setVisibility(View.VISIBLE);
							String  str = list.get(i).getCname_value();
							String timeStr = "";
							String dataTime[];
							// A null cname_value shows an empty date. A "sysdate" value hides the
							// whole row. Otherwise a date such as "2020/1/5 10:00" becomes
							// "2020-1-5". A date with only two parts would throw on dataTime[2].
							if (str != null && str.contains("sysdate")) {
								tr.setVisibility(View.GONE);
							}else if(str == null || "".equals(str) || "null".equals(str)){
								timeStr = "";
							}else {
								String timess[] = list.get(i).getCname_value().split(" ")[0].split("/");
								String timesss[] = list.get(i).getCname_value().split(" ")[0].split("-");
								if(timess.length > 1){
									dataTime = timess;
									timeStr = dataTime[0] + "-" + dataTime[1]
											+ "-" + dataTime[2];
								}else if(timesss.length > 1){
									dataTime = timesss;
									timeStr = dataTime[0] + "-" + dataTime[1]
											+ "-" + dataTime[2];
								}
								
							}
							// Button id 555 lets the Context's click handler recognise date rows.
							btn.setText(timeStr.trim());
							btn.setId(555);
							btn.setOnClickListener((OnClickListener) context);
							tr.addView(btn);

						} else if ("PICTURE".equals(list.get(i)
								.getDataType())) {
							// The picture row keeps its Ename and Cname as tags for the gallery
							// added after the loop, and is not added to the table inside the loop.
							et.setVisibility(View.GONE);
							btn.setVisibility(View.VISIBLE);
							btn.setId(199);
							btn.setOnClickListener((OnClickListener) context);
							btn.setText("编辑图片");
							btn.setTag(list.get(i).getCname());
							tr.addView(btn);
							tr.setTag(R.id.Ename, list.get(i).getEname());
							tr.setTag(R.id.Cname, list.get(i).getCname());
							tableRow_pic.add(tr);
						} else if ("MEDIA".equals(list.get(i)
								.getDataType())) {
							// Media rows show a button with id 888 whose clicks go to the Context.
							et.setVisibility(View.GONE);
							btn.setVisibility(View.VISIBLE);
							btn.setId(888);
							btn.setOnClickListener((OnClickListener) context);
							btn.setText("上传视频");
							tr.addView(btn);
						} else if ("13".equals(list.get(i).getSeqid())) {
							// Seqid 13 and 19 show their value as plain text with a leading space
							// instead of an input.
							TextView tv_name = new TextView(context);
							tv_name.setText(" "
									+ list.get(i).getCname_value());
							tv_name.setTextColor(Color.BLACK);
							tv_name.setTextSize(16);
							btn.setVisibility(View.GONE);
							tr.addView(tv_name);
							tv_name.setPadding(0, 10, 0, 10);
						} else if ("19".equals(list.get(i)
								.getSeqid())) {
							TextView tv_name = new TextView(context);
							tv_name.setText(" "
									+ list.get(i).getCname_value());
							tv_name.setTextColor(Color.BLACK);
							tv_name.setTextSize(16);
							et.setVisibility(View.GONE);
							tr.addView(tv_name);
							tv_name.setPadding(0, 10, 0, 10);
						} else if  (list.get(i).getSeqid().equals("55")){ //营业时间
							
							// Business hours are "start-end" or "start-end/start-end", defaulting
							// to "9:00-20:00". Each time fills one single-entry spinner and is
							// saved with UtilTool.storeString. For example,
							// "8:30-12:00/14:00-18:00" gives 8:30, 12:00, 14:00 and 18:00. With
							// one part, the third and fourth spinners show "请选择".
							LinearLayout innerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.yiyeshijian, null);
							Spinner btn1 = (Spinner) innerLayout.findViewById(R.id.yysj1_btn);
							Spinner btn2 = (Spinner) innerLayout.findViewById(R.id.yysj2_btn);
							Spinner btn3 = (Spinner) innerLayout.findViewById(R.id.yysj3_btn);
							Spinner btn4 = (Spinner) innerLayout.findViewById(R.id.yysj4_btn);
							String yysj = list.get(i).getCname_value();
							if (yysj == null || TextUtils.isEmpty(yysj.trim()) || "null".equals(yysj.trim())) {
								yysj = "9:00-20:00";
							}
							List<String> mItems1 = new ArrayList<String>();
							List<String> mItems2 = new ArrayList<String>();
							List<String> mItems3 = new ArrayList<String>();
							List<String> mItems4 = new ArrayList<String>();
							String[] str = yysj.split("/");
							
							// A value with more than two "/" parts matches neither branch and
							// leaves all four lists empty.
							if (str.length == 1) {
									if (!TextUtils.isEmpty(str[0])) {
										String[] str1 = str[0].split("-");
										if (!TextUtils.isEmpty(str1[0])) {
											mItems1.add(str1[0]);
											UtilTool.storeString(context, "营业上午开始时间", str1[0]);
										}else {
											mItems1.add("请选择");
										}
										if (!TextUtils.isEmpty(str1[1])) {
											mItems2.add(str1[1]);
											UtilTool.storeString(context, "营业上午结束时间", str1[1]);
										}else {
											mItems2.add("请选择");
										}
									}else {
										mItems1.add("请选择");
										mItems2.add("请选择");
									}
								mItems3.add("请选择");
								mItems4.add("请选择");
									
							}else if (str.length == 2) {
								if (!TextUtils.isEmpty(str[0])) {
									String[] str1 = str[0].split("-");
									if (!TextUtils.isEmpty(str1[0])) {
										mItems1.add(str1[0]);
										UtilTool.storeString(context, "营业上午开始时间", str1[0]);
									}else {
										mItems1.add("请选择");
									}
									if (!TextUtils.isEmpty(str1[1])) {
										mItems2.add(str1[1]);
										UtilTool.storeString(context, "营业上午结束时间", str1[1]);
									}else {
										mItems2.add("请选择");
									}
								}else {
									mItems1.add("请选择");
									mItems2.add("请选择");
								}
								if (!TextUtils.isEmpty(str[1])) {
									String[] str2 = str[1].split("-");
									if (!TextUtils.isEmpty(str2[0])) {
										mItems3.add(str2[0]);
										UtilTool.storeString(context, "营业下午开始时间", str2[0]);
									}else {
										mItems3.add("请选择");
									}
									if (!TextUtils.isEmpty(str2[1])) {
										mItems4.add(str2[1]);
										UtilTool.storeString(context, "营业下午结束时间", str2[1]);
									}else {
										mItems4.add("请选择");
									}
								}else {
									mItems3.add("请选择");
									mItems4.add("请选择");
								}
							}

							
							ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item, mItems1);
							btn1.setAdapter(adapter1);
							ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item, mItems2);
							btn2.setAdapter(adapter2);
							ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item, mItems3);
							btn3.setAdapter(adapter3);
							ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item, mItems4);
							btn4.setAdapter(adapter4);
							// The four time spinners send touch and selection events to the
							// Context, like the other dropdowns.
							btn1.setOnTouchListener((OnTouchListener) context);
							btn2.setOnTouchListener((OnTouchListener) context);
							btn3.setOnTouchListener((OnTouchListener) context);
							btn4.setOnTouchListener((OnTouchListener) context);
							btn1.setOnItemSelectedListener((OnItemSelectedListener) context);
							btn2.setOnItemSelectedListener((OnItemSelectedListener) context);
							btn3.setOnItemSelectedListener((OnItemSelectedListener) context);
							btn4.setOnItemSelectedListener((OnItemSelectedListener) context);
							tr.addView(innerLayout);
							
							
						}else if (list.get(i).getSeqid().equals("41")) {
							// A comma-separated list such as "123,456" becomes one EditText per
							// number, and the button appends an empty one. The local phoneStr and
							// phone shadow the fields of the same name, which stay unchanged.
							String phoneStr = list.get(i).getCname_value();
							String[] phoness = phoneStr.split(",");
							final LayoutParams phonelp = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParams phonelp2 = new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LinearLayout phonell = new LinearLayout(context);
							phonell.setOrientation(LinearLayout.VERTICAL);
							final LinearLayout phone = new LinearLayout(context);
							phone.setOrientation(LinearLayout.VERTICAL);
							phonell.setLayoutParams(linearLayout
									.getLayoutParams());
							phone.setLayoutParams(phonelp);
							
							Button phoneBtn = new Button(context);
							phoneBtn.setText("添加新电话");
							phoneBtn.setLayoutParams(phonelp2);
							phoneBtn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									EditText phoneEt = new EditText(context);
									phoneEt.setLayoutParams(phonelp);
									phoneEt.setHint("请输入电话号码");
									phone.addView(phoneEt);
								}
							});
							for (int j = 0; j < phoness.length; j++) {
								EditText phoneEt = new EditText(context);
								phoneEt.setLayoutParams(phonelp);
								phone.addView(phoneEt);
								phoneEt.setText(phoness[j]);
							}
							phonell.addView(phone);
							phonell.addView(phoneBtn);
							tr.addView(phonell);
						} else {
							// An item whose seqid is in MyTable_Register.getSeqId_SSX becomes a
							// region spinner. Its index j is passed to getNameByCode and picks the
							// map key: 1 gives pCode, 2 gives cCode and 3 gives xCode.
							String[] seqId_SS = MyTable_Register.getSeqId_SSX();
							for (int j = 0; j < seqId_SS.length; j++) {
								
								if (list.get(i).getSeqid() != null
										&& list.get(i).getSeqid()
												.equals(seqId_SS[j])) {

									if ("11".equals(seqId_SS[j])) {
									}

									// =====================================================地区三级联动代码开始
									List<Map<String, Object>> l1 = new ArrayList<Map<String, Object>>();// 用于存放下拉项目

									// With a stored code, the entries are T.getChoice followed by
									// the named entry. The item before this one supplies the sort
									// and value saved in map; sort 7 and value 3301 give "7,3301".
									// This needs a preceding item in the list.
									if (list.get(i).getCname_value() != null && !list.get(i).getCname_value().toString().equals("") && !list.get(i).getCname_value().toString().equals("null")) {
											String code = list.get(i - 1).getCname_value().toString();
											l1.addAll(T.getChoice());//加一个请选择
											//获取下拉中的编号(三级联动要用到)
											String code_ssx = list.get(i).getCname_value();											
											String ssx_name = DBManager.getNameByCode(code_ssx,j,context);
											
											l1.addAll(T.getFirstValue(ssx_name,code_ssx));//加上对应的name和后台获取的code
											
											if (j == 1) {
												map.put("pCode", list.get(i - 1).getSort()+","+code);
											}else if (j == 2) {
												map.put("cCode", list.get(i - 1).getSort()+","+code);
											}else if (j == 3) {
												map.put("xCode", list.get(i - 1).getSort()+","+code);
											}
									} else {
										l1.addAll(T.getChoice());
									}

									setAdapter(spinner, l1);

									spinner.setOnItemSelectedListener((OnItemSelectedListener) context);
									// Selects and tags the stored entry when there is one,
									// otherwise the first entry.
									if (l1.size() > 1) {
										spinner.setSelection(1);
									} else {
										spinner.setSelection(0);
									}
									spinner.setOnTouchListener((OnTouchListener) context);
									spinner.setId(666);
									spinner.setEnabled(true);
									spinner.setTag(R.id.tag_ssDownFirst, l1);// 给spinner加Tag
									if (l1.size() > 1) {
										spinner.setTag(l1.get(1));
									} else {
										spinner.setTag(l1.get(0));
									}
									spinner.setLayoutParams(tableLayout_spinner
											.getLayoutParams());
									spinner.setBackgroundResource(R.drawable.spinner_style);

									ll_for_spinner
											.setLayoutParams(linearLayout
													.getLayoutParams());
									ll_for_spinner.setGravity(Gravity.CENTER);
									ll_for_spinner.addView(spinner);
									tr.addView(ll_for_spinner);
									flag = false;
									// ============================================================地区三级联动代码结束
								}
							}
							// Items that did not match a region seqid fall back to the plain
							// EditText.
							if (flag) {
								if ("5"
										.equals(list.get(i).getSeqid())
										|| "6".equals(list.get(i)
												.getSeqid())) {
									et.setEnabled(false);
								}
								tr.addView(et);
							}
							flag = true;
						}
						break;
					}

					// Required labels turn red; seqid 43, 44, 45, 5 and 6 rows are added to the
					// table but hidden.
					if ("0".equals(list.get(i).getIsnullable())) {
						tv.setTextColor(Color.RED);// 把字段不能为空的标题设置红色
					}
					if ("43".equals(list.get(i).getSeqid())) {
						tr.setVisibility(View.GONE);
					}
					if ("44".equals(list.get(i).getSeqid())) {
						tr.setVisibility(View.GONE);
					}
					if ("45".equals(list.get(i).getSeqid())) {
						tr.setVisibility(View.GONE);
					}
					if ("5".equals(list.get(i).getSeqid())) {
						tr.setVisibility(View.GONE);
					}
					if ("6".equals(list.get(i).getSeqid())) {
						tr.setVisibility(View.GONE);
					}
					tr.setBackgroundResource(R.drawable.bg_bottom);
					tr.setLayoutParams(tableRow_style.getLayoutParams());
					tr.setGravity(Gravity.CENTER);
					// tag_first stores the item's index, so a row can be traced back to its
					// ItemBean.
					tr.setTag(R.id.tag_first, i);
					if (!"PICTURE".equals(list.get(i).getDataType())) {
						tableLayout.addView(tr);
					}
				}
		}
		// Each picture row is followed by a pub_gallery layout. Child 1 is the row's button (the
		// label is child 0), and the button's btn tag points to that gallery.
		for (int j = 0; j < tableRow_pic.size(); j++) {
			tableLayout.addView(tableRow_pic.get(j));
			Button btn = (Button) tableRow_pic.get(j).getChildAt(1);
			LinearLayout innerLayout = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.pub_gallery, null);
			innerLayout.setTag(R.id.Ename, tableRow_pic.get(j).getTag(R.id.Ename));
			innerLayout.setTag(R.id.Cname, tableRow_pic.get(j).getTag(R.id.Cname));
			innerLayout.setId(R.id.appert);
			tableLayout.addView(innerLayout);
			btn.setTag(R.id.btn, innerLayout);
		}
		// Splits the picture limit across the picture fields, at least 1 each. A limit of 9 with 2
		// fields gives 4, and 1 with 3 fields gives 1. The static value is overwritten, so a later
		// call divides the already-divided value.
		if (tableRow_pic.size() > 0) {
			MapApps.MOST_NUM = MapApps.MOST_NUM / tableRow_pic.size() == 0 ? 1
					: MapApps.MOST_NUM / tableRow_pic.size();
			MapApps.MOST = "(最多选择 " + MapApps.MOST_NUM + " 张)";
		}
		return map;
	}

	

	/**
	 * Returns the last touched field across all instances, or null until one is clicked or
	 * focused.
	 */
	public static EditText getCurrentEt() {
		return currentEt;
	}

	/**
	 * Wraps the message in grey font markup, which setError then shows.
	 */
	private CharSequence getErrorInfoStr(String infoStr) {
		return Html.fromHtml("<font color=#808183>" + infoStr + "</font>");
	}
	
	private String phoneStr;

	private EditText phone;

	/**
	 * Calls the tellIsEmploied web-service method with the number, or opens NetworkPromptActivity
	 * when there is no network. The reply arrives later in wsh, and isExistPhone keeps its old
	 * value until then.
	 */
	private synchronized void phonePanDuan(String tell) {
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", tell);
		if (GetNetWork.getDecideNetwork(context)) {
			new CurrencyTask("tellIsEmploied", servicesParameters,wsh,context) {
			}.execute();
		} else {
			Intent intent = new Intent(context, NetworkPromptActivity.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * On success, "true" in the first row's tellIsEmploied sets isExistPhone and marks the phone
	 * field the watcher saw last; any other value clears it. The error callbacks show a toast and
	 * leave isExistPhone unchanged.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(context) {

		@Override
		public void netWorkError(Context mcontext, String methodName) {
			Toast.makeText(context, R.string.netWorkError, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void noInfos(Context mcontext, String methodName) {
			ProgressUtil.hide();
			Toast.makeText(context, R.string.netWorkError, Toast.LENGTH_SHORT).show();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context mcontext,
				Map<String, Object> connMap, String methodName) {
			List<Map<String, Object>> list1 = (List<Map<String, Object>>) connMap
					.get("connList");
			if ((list1.get(0).get("tellIsEmploied").toString()).equals("true")) {
				isExistPhone = true;
				if (phone != null) {
					phone.setError(getErrorInfoStr("此号码已注册"));
				}
			} else {
				isExistPhone = false;
			}
		}

		@Override
		public void getDataError(Context mcontext, String methodName) {
			Toast.makeText(context, "网络状态不佳！", Toast.LENGTH_SHORT)
					.show();
		}

	};
	
	/**
	 * Keeps the difference field (10068) equal to the price from field 10065 minus the price from
	 * field 10042, written in "##.#" format. For example, 12.5 minus 10 shows "2.5". An equal or
	 * negative result leaves the field empty and explains it in the hint. Text that is not yet
	 * a number, such as a lone ".", leaves the field empty.
	 */
	public void setEtListenerForAddGoods(final EditText et) {
		
		// Only ids 10065 and 10042 get a watcher. Each takes the edited price from the Editable
		// and the other price from its stored field.
		if (et.getId() == 10065) {
			et.addTextChangedListener(new TextWatcher() {
				
				DecimalFormat formatVal = new DecimalFormat("##.#");
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				}
				@Override
				public void afterTextChanged(Editable arg0) {
					// editText2 and editText3 are read at each edit, not when the watcher is
					// attached, so list order does not matter once both rows exist.
					if (editText2 != null && editText3 != null) {
						String str_42 = editText2.getText().toString().trim();
						String str_65 = arg0.toString().trim();
						if (!(str_42.equals("") || str_65.equals(""))) {
							double d_42;
							double d_65;
							try {
								d_42 = Double.parseDouble(str_42);
								d_65 = Double.parseDouble(str_65);
							} catch (NumberFormatException e) {
								editText3.setText("");
								return;
							}
							// "##.#" drops a zero fraction, so 20 minus 12 shows "8"; equal prices
							// show "0" only as the hint.
							if (d_65 >= d_42) {
								if (d_65 == d_42) {
									editText3.setText("");
									editText3.setHint("0");
								}else {
									double d_cha = d_65 - d_42;
									editText3.setText(formatVal.format(d_cha));
								}
							}else {
								editText3.setText("");
								editText3.setHint("当前商超价小于柏翠价");
							}
						}else {
							editText3.setText("");
							if (str_42.equals("") && !str_65.equals("")) {
								editText3.setHint("当前还未填写柏翠价");
							}else if (!str_42.equals("") && str_65.equals("")) {
								editText3.setHint("当前还未填写商超价");
							}else {
								editText3.setHint("请填写柏翠家及商超价");
							}
						}
					}
				}
			});
		}
		
		// Mirrors the 10065 watcher with the roles swapped; only the wording of the
		// negative-difference hint changes.
		if (et.getId() == 10042) {
			et.addTextChangedListener(new TextWatcher() {
				
				DecimalFormat formatVal = new DecimalFormat("##.#");
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				}
				@Override
				public void afterTextChanged(Editable arg0) {
					if (editText1 != null && editText3 != null) {
						String str_65 = editText1.getText().toString().trim();
						String str_42 = arg0.toString().trim();
						if (!(str_42.equals("") || str_65.equals(""))) {
							double d_65;
							double d_42;
							try {
								d_65 = Double.parseDouble(str_65);
								d_42 = Double.parseDouble(str_42);
							} catch (NumberFormatException e) {
								editText3.setText("");
								return;
							}
							if (d_65 >= d_42) {
								if (d_65 == d_42) {
									editText3.setText("");
									editText3.setHint("0");
								}else {
									double d_cha = d_65 - d_42;
									editText3.setText(formatVal.format(d_cha));
								}
							}else {
								editText3.setText("");
								editText3.setHint("当前柏翠价大于商超价");
							}
						}else {
							editText3.setText("");
							if (str_65.equals("") && !str_42.equals("")) {
								editText3.setHint("当前还未填写商超价");
							}else if (!str_65.equals("") && str_42.equals("")) {
								editText3.setHint("当前还未填写柏翠价");
							}else {
								editText3.setHint("请填写柏翠家及商超价");
							}
						}
					}
				}
			});
		}
		
	}
	
	

}
