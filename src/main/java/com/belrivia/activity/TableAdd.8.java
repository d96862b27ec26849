package com.belrivia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import com.gs.adapter.ImgAdapter;
import com.gs.model.ItemBean;
import com.gs.util.BitmapCache;
import com.gs.util.DateFormateUtil;
import com.gs.util.Variable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TableAdd extends Activity implements AdapterView.OnItemSelectedListener,
		View.OnClickListener, View.OnTouchListener {
	// 判断是否填入关键性数据
	public static boolean issuep = true;
	private List<Map<String, Object>> list;
	private List<ItemBean> listItemBeans;
	private List<Map<String, Object>> list_table;
	private int OP_ID = 0;
	private String TBL_NAME = null; // 表名
	// 下拉数据列表值
	private List<Map<String, Object>> list_downlist = null;
	private String layerCode = ""; // 隐患登记中，父类层
	// 保存在当前路径下的照片
	private List<String> list_imgUrl = null;
	// 日期，时间选择
	private Button currency_btn = null;
	// 选择时的时间
	private static String chooseTime = "";
	private EditText e1 = null;
	private EditText e2 = null;
	private Bitmap bm = null;
	private String CATEGORY = "";
	private String CATEGORY_NAME = "";
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private int mSecond;

	/**
	 * 判断是否填写了关键性的数据
	 */
	public static String getIssue(EditText e1, EditText e2) {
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
				insert_sql1_value += ("select GETDATE(),");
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
		try {
			new BigDecimal(text);
			return text;
		} catch (NumberFormatException e) {
			return "'" + text.replace("'", "''") + "'";
		}
	}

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
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		spinner.setAdapter(adapter);
	}

	/** 返回图片布局（图片展示布局） */
	public void getImgLayout(Context context, LinearLayout ll_img,
			List<String> list_img, int itemw, int itemh) {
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
}
