package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.gs.model.ItemBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TableAdd extends Activity implements AdapterView.OnItemSelectedListener,
		View.OnClickListener, View.OnTouchListener {

	/** 营业时间下拉列表控件 */
	private Spinner spinner1, spinner2, spinner3, spinner4;

	/**
	 * These are static, so the selections are shared by every instance and outlive the activity.
	 */
	private static String selectedItem1;
	private static String selectedItem2;
	private static String selectedItem3;
	private static String selectedItem4;

	private List<ItemBean> listItemBeans;

	// 判断网络是否可用
	public String getDecideNetwork() {

		// Gives "gprswin" when either WIFI or mobile is connected, and "gprsfail" when neither is.
		String str_message = "";
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		if (NetworkInfo.State.CONNECTED == state) { // 判断是否正在使用WIFI网络
			str_message = "gprswin";
		} else {
			state = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState();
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
		SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
		spinner.setPrompt("请选择营业时间");
		List<String> mItems = new ArrayList<String>();
		Date date1 = new Date();
		// Only hour and minute are set; seconds and the date stay at the current time, so both
		// ends share the same day and seconds when compared.
		date1.setHours(beginhour);
		date1.setMinutes(beginminute);
		Date date2 = new Date();
		date2.setHours(endhour);
		date2.setMinutes(endminute);
		timeChange(sdf, mItems, date1, date2);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(TableAdd.this,
				android.R.layout.simple_spinner_item, mItems);
		spinner.setAdapter(adapter);
		// Position counts the "请选择" placeholder as 0, so the first real time slot is position 1.
		spinner.setSelection(position);
	}

	private void timeChange(SimpleDateFormat sdf, List<String> mItems,
			Date date1, Date date2) {
		String str;
		int hours, minutes;
		mItems.add("请选择");
		// Builds half-hour steps from the start time up to the end time inclusive, after the "请选择"
		// placeholder. For example, 8:00 to 9:00 gives "请选择", "8:00", "8:30", "9:00".
		while (date1.getTime() <= date2.getTime()) {
			str = sdf.format(date1);
			hours = date1.getHours();
			minutes = date1.getMinutes();
			// Only starting minutes of 0 or 30 reach exactly 60; any other minute goes past 60 and
			// is left for Date to normalise.
			minutes = minutes + 30;
			if (minutes == 60) {
				minutes = 0;
				hours = hours + 1;
			}
			date1.setHours(hours);
			date1.setMinutes(minutes);
			// When the step lands on 24:00 it adds the literal "24:00" instead of the formatted
			// value for the current step, then stops. The date would otherwise roll into the next
			// day and never be shown as 24:00.
			if (hours == 24 && minutes == 0) {
				mItems.add("24:00");
				break;
			} else {
				mItems.add(str);
			}
		}
	}

	public static boolean getIsNull_tableLayout(Context context,
			TableLayout tableLayout, List<ItemBean> listItemBeans, String str) {
		// Assumes the list is non-empty; an empty list throws here. A leading bean with seqid "1"
		// is dropped first, so bean i is then read against child row i of the table.
		if (null != listItemBeans.get(0)
				&& "1".equals(listItemBeans.get(0).getSeqid())) {
			listItemBeans.remove(listItemBeans.get(0));
		}
		for (int i = 0; i < listItemBeans.size(); i++) {

			// Rows and beans are matched by index, so the table must hold at least as many
			// children as the list has beans; a row whose id is appert is skipped without moving
			// the bean index.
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
							// Seqid "32" and PICTURE fields get no check.
							if ("32".equals(listItemBeans.get(i).getSeqid())) {
							}
							if ("PICTURE".equals(listItemBeans.get(i)
									.getDataType())) {
							}
							if (listItemBeans.get(i).getSeqid().equals("41")) {
								// The phone row holds a layout whose EditText children are joined.
								// At least one non-blank number is needed to pass.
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
								// In update mode the four hours selections come from TableUpdate's
								// static fields, replacing the values kept in this class.
								if (str.equals("update")) {
									selectedItem1 = TableUpdate.selectedItem1;
									selectedItem2 = TableUpdate.selectedItem2;
									selectedItem3 = TableUpdate.selectedItem3;
									selectedItem4 = TableUpdate.selectedItem4;
								}
								// Opening hours are entered as two pairs. A pair with only one
								// side chosen is rejected, and so is a form where both pairs have
								// the same start and end.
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
								// Any other required field besides "60" must be an EditText at
								// child index 1, otherwise the cast throws.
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
		spinner1 = (Spinner) view.findViewById(R.id.yysj1_btn);
		spinner2 = (Spinner) view.findViewById(R.id.yysj2_btn);
		spinner3 = (Spinner) view.findViewById(R.id.yysj3_btn);
		spinner4 = (Spinner) view.findViewById(R.id.yysj4_btn);
	}
}
