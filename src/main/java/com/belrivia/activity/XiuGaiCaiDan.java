/*
 * Lets the user change the quantities of the items in an order and sends only the changes to the
 * server. onCreate flattens the "key" extra, a map of lists of item rows, into list2, records each
 * row's original quantity in maplist and marks every row checked in mapinfo. ItemAdapter's rows
 * have minus, plus and a check box, and they write the edited quantities into mapdate, keyed by
 * n_guanxiid. The submit button compares maplist with mapdate and builds '#'-terminated strings of
 * ids, amounts and change types. These go with the change count and order id to the web method
 * addAndRemoveCaiByOrderId, and wsh reports the result. dingdanId is set only as rows are bound in
 * getView.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XiuGaiCaiDan extends Activity {
	private TextView maintop_title;
	/**
	 * Intent payload: for each key, a list of item rows whose maps carry n_guanxiid, n_shul,
	 * n_spjg, n_dingdanid and spName.
	 */
	private HashMap<String, ArrayList<HashMap<String, Object>>> spMap;
	private HashMap<String, Object> map1 = null;
	private RelativeLayout btn_tijiao;//提交按钮
	private ItemAdapter adapter;
	private ListView listview;
	/**
	 * Order id taken from the most recently bound row; it stays null until getView has run at
	 * least once.
	 */
	private String dingdanId;
	ArrayList<HashMap<String, Object>> list2 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Quantities the user has edited, keyed by n_guanxiid; rows never touched have no entry here.
	 */
	HashMap<String, Integer> mapdate = new HashMap<String, Integer>();
	/**
	 * Original quantity of each row, keyed by n_guanxiid; a duplicate id keeps the last row's
	 * value.
	 */
	HashMap<String, Integer> maplist = new HashMap<String, Integer>();
	/**
	 * Check box state per n_guanxiid, initially true for every row.
	 */
	private HashMap<String, Boolean> mapinfo = new HashMap<String, Boolean>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiugaidingdan);
		// 接收传入的订单商品数据
		Bundle bundle = getIntent().getExtras();
		// With no list, nothing is shown and submitting just finishes, because maplist stays
		// empty.
		ArrayList arr = bundle.getParcelableArrayList("key");
		if (arr != null) {
			spMap = (HashMap<String, ArrayList<HashMap<String, Object>>>) arr.get(0);
			Iterator s1 = spMap.keySet().iterator();
			while (s1.hasNext()) {
				String key = (String) s1.next();
				ArrayList<HashMap<String, Object>> lista = (ArrayList<HashMap<String, Object>>) spMap.get(key);
				for (int i = 0; i < lista.size(); i++) {
					map1 = lista.get(i);
					// n_shul must parse as an int here, or onCreate throws.
					maplist.put(map1.get("n_guanxiid").toString(), Integer.parseInt(map1.get("n_shul").toString()));
					list2.add(map1);
					mapinfo.put(map1.get("n_guanxiid").toString(), true);
				}
			}
		}
		listview = (ListView) findViewById(R.id.xiugailist);
		adapter = new ItemAdapter(XiuGaiCaiDan.this, list2);
		listview.setAdapter(adapter);
		
		btn_tijiao = (RelativeLayout) findViewById(R.id.btn_tijiao);
		btn_tijiao.setOnClickListener(new View.OnClickListener() {
			//提交按钮的点击事件
			@Override
			public void onClick(View view) {
				int old_number;
				int sp_number = 0;
				String guanxi_string = "";
				String number_string = "";
				String type_string = "";
				Iterator s2 = maplist.keySet().iterator();
				while (s2.hasNext()) {
					int now_number = 0;
					String key = (String) s2.next();
					old_number = maplist.get(key);
					// Only rows the user edited are compared; untouched rows never produce a
					// change.
					if (mapdate.containsKey(key)) {
						// An unchecked row counts as quantity 0 whatever mapdate holds.
						if (mapinfo.get(key)) {
							now_number = mapdate.get(key);
						}else {
							now_number = 0;
						}
						// Decrease, type "0": e.g. old 5, now 3 appends "id#", "2#" and "0#". The
						// empty test only decides whether this is the first entry; both branches
						// append the same text.
						if (old_number > now_number) {
							sp_number++;
							int number = old_number - now_number;
							String type = "0";
							if ("".equals(guanxi_string.trim())) {
								guanxi_string = key + "#";
							} else {
								guanxi_string = guanxi_string + key + "#";
							}
							if ("".equals(number_string.trim())) {
								number_string = number + "#";
							} else {
								number_string = number_string + number + "#";
							}
							if ("".equals(type_string.trim())) {
								type_string = type + "#";
							} else {
								type_string = type_string + type + "#";
							}
						} else if (old_number < now_number) {
							sp_number++;
							int number = now_number - old_number;
							String type = "1";
							if ("".equals(guanxi_string.trim())) {
								guanxi_string = key + "#";
							} else {
								guanxi_string = guanxi_string + key + "#";
							}
							if ("".equals(number_string.trim())) {
								number_string = number + "#";
							} else {
								number_string = number_string + number + "#";
							}
							if ("".equals(type_string.trim())) {
								type_string = type + "#";
							} else {
								type_string = type_string + type + "#";
							}
						}
					} 

				}
				// If nothing changed, the screen closes without calling the server.
				if (sp_number > 0) {
					XiuGaiCaiDan(dingdanId, guanxi_string, type_string, String.valueOf(sp_number), number_string);
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Five values go in under the same key "String", in this order: order id, ids, types, change
	 * count, amounts.
	 */
	private synchronized void XiuGaiCaiDan(final String dingdanId, final String guanxiid, final String type,
			final String sp_count, final String n_shul) {
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", dingdanId);
		servicesParameters.put("String", guanxiid);
		servicesParameters.put("String", type);
		servicesParameters.put("String", sp_count);
		servicesParameters.put("String", n_shul);
		// With no network, any progress dialog is hidden and NetworkPromptActivity is opened
		// instead of making the call.
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("addAndRemoveCaiByOrderId", servicesParameters, wsh, XiuGaiCaiDan.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(XiuGaiCaiDan.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	// 修改订单商品信息自定义适配器
	class ItemAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<HashMap<String, Object>> list2;
		/**
		 * Scratch fields overwritten on every getView call; only the values for the row being
		 * bound are meaningful.
		 */
		private String spsl;
		private String gxid;
		private String spjg;
		private Context context;

		public ItemAdapter(Context context, ArrayList<HashMap<String, Object>> list2) {
			this.context = context;
			// 将加载组件的xml文件加载使用
			this.inflater = LayoutInflater.from(context);
			this.list2 = list2;
		}

		@Override
		public int getCount() {
			return list2.size();
		}

		@Override
		public Object getItem(int position) {
			return list2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (LinearLayout) inflater.inflate(R.layout.shangpingxiugaixinxi, null);
				holder.edText = (TextView) convertView.findViewById(R.id.edText);
				holder.btdown = (ImageView) convertView.findViewById(R.id.btdown);
				holder.btup = (ImageView) convertView.findViewById(R.id.btup);
				holder.tv_shangpingname = (TextView) convertView.findViewById(R.id.tv_shangpingname);
				holder.tvTotal = (TextView) convertView.findViewById(R.id.tvTotal);
				holder.tv_danjia = (TextView) convertView.findViewById(R.id.tv_danjia);
				holder.isCheckBox = (CheckBox) convertView.findViewById(R.id.isCheckBox);
				// The tags link each button and the check box to its own row's quantity, total and
				// check box, so the listeners update the right row when views are recycled.
				holder.btdown.setTag(R.id.downview, holder.edText);// 加tag
				holder.btup.setTag(R.id.upview, holder.edText);
				holder.btdown.setTag(R.id.downview_total, holder.tvTotal);// 加tag
				holder.btup.setTag(R.id.upview_total, holder.tvTotal);
				holder.btdown.setTag(R.id.downview_shull, holder.isCheckBox);// 加tag
				holder.btup.setTag(R.id.upview_shull, holder.isCheckBox);
				holder.isCheckBox.setTag(R.id.checkview_shull, holder.edText);
				holder.isCheckBox.setTag(R.id.checkview_total, holder.tvTotal);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			spsl = list2.get(position).get("n_shul").toString();
			spjg = list2.get(position).get("n_spjg").toString();
			gxid = list2.get(position).get("n_guanxiid").toString();
			// Detaching the listener first stops setChecked on a recycled view from firing the old
			// listener and writing into mapdate and mapinfo.
			holder.isCheckBox.setOnCheckedChangeListener(null);
			// An empty or zero original quantity shows unchecked; otherwise the stored mapinfo
			// state is shown.
			if (spsl == null || "".equals(spsl.trim()) || "0".equals(spsl.trim())) {
				holder.isCheckBox.setChecked(false);
			} else {
				holder.isCheckBox.setChecked(mapinfo.get(gxid));
			}
			int shuliang = Integer.parseInt(spsl);
			if (shuliang == 0) {
				holder.isCheckBox.setBackgroundResource(R.drawable.noselector);
			} else {
				holder.isCheckBox.setBackgroundResource(R.drawable.selector);
			}
			// Overwritten on every bind, so submit uses the order id of the last row shown.
			dingdanId = list2.get(position).get("n_dingdanid").toString();
			// An edited quantity wins over the original, so the value survives scrolling and
			// recycling.
			String shown = mapdate.containsKey(gxid) ? String.valueOf(mapdate.get(gxid)) : spsl;
			holder.edText.setText(shown);
			holder.tv_danjia.setText(list2.get(position).get("n_spjg").toString());
			// 商品名称
			holder.tv_shangpingname.setText(list2.get(position).get("spName").toString());
			// Row total = shown quantity × unit price, e.g. 3 × 2.5 gives 7.5.
			float total = Float.parseFloat(shown) * Float.parseFloat(spjg);
			holder.tvTotal.setText(String.valueOf(total));

			// Rebound on every call because a recycled view may still carry the previous row's id
			// and price.
			holder.btdown.setTag(R.id.gunaxiId_down, gxid);
			holder.btup.setTag(R.id.gunaxiId_up, gxid);
			holder.btdown.setTag(R.id.downview_spjg, spjg);
			holder.btup.setTag(R.id.upview_spjg, spjg);
			holder.isCheckBox.setTag(R.id.gunaxiId_check, gxid);

			final ViewHolder hd = holder;
			// 减少按钮点击事件
			holder.btdown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the quantity from the display; a result below zero (already at 0)
					// changes nothing, and reaching 0 also switches the check box background to
					// noselector.
					int n_shul = Integer.parseInt(hd.edText.getText().toString().trim());
					n_shul--;
					TextView view_down = (TextView) v.getTag(R.id.downview);
					TextView view_total = (TextView) v.getTag(R.id.downview_total);
					if (n_shul > 0) {
						view_down.setText(String.valueOf(n_shul));
						TextView tag = (TextView) v.getTag(R.id.downview_total);
						float total = Float.parseFloat(v.getTag(R.id.downview_spjg).toString()) * n_shul;
						view_total.setText(String.valueOf(total));
						mapdate.put(v.getTag(R.id.gunaxiId_down).toString(), n_shul);
					} else if (n_shul == 0) {
						view_down.setText("0");
						view_total.setText("0");
						CheckBox cb = (CheckBox) v.getTag(R.id.downview_shull);
						cb.setBackgroundResource(R.drawable.noselector);
						mapdate.put(v.getTag(R.id.gunaxiId_down).toString(), 0);
					}
				}
			});
			// 增加按钮点击事件
			holder.btup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Going up from 0 restores the selector background but leaves the check box's
					// checked state unchanged.
					int n_shul = Integer.parseInt(hd.edText.getText().toString().trim());
					if (n_shul == 0) {
						CheckBox cb1 = (CheckBox) v.getTag(R.id.upview_shull);
						cb1.setBackgroundResource(R.drawable.selector);
					}
					n_shul++;
					TextView view_up = (TextView) v.getTag(R.id.upview);
					view_up.setText(String.valueOf(n_shul));
					TextView view_total = (TextView) v.getTag(R.id.upview_total);
					float total = Float.parseFloat(v.getTag(R.id.upview_spjg).toString()) * n_shul;
					view_total.setText(String.valueOf(total));
					mapdate.put(v.getTag(R.id.gunaxiId_up).toString(), n_shul);

				}
			});
			holder.isCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unchecking zeros the displayed quantity, total and mapdate entry; checking
					// again only records the state, so the quantity stays 0 until changed with the
					// buttons.
					if (isChecked == false) {
						TextView view_down = (TextView) buttonView.getTag(R.id.checkview_shull);
						view_down.setText("0");
						TextView view_total = (TextView) buttonView.getTag(R.id.checkview_total);
						view_total.setText("0");
						buttonView.setBackgroundResource(R.drawable.noselector);
						mapdate.put(buttonView.getTag(R.id.gunaxiId_check).toString(), 0);
					}
					mapinfo.put(buttonView.getTag(R.id.gunaxiId_check).toString(), isChecked);
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv_shangpingname;
		TextView tv_danjia;
		ImageView btdown;
		TextView edText;
		ImageView btup;
		CheckBox isCheckBox;
		TextView tvTotal;
	}

	/**
	 * Handles the service reply using the flag of the first result row: "true" means success and
	 * closes the screen, "1" means the removal amount is too large, and anything else is a
	 * failure; the other callbacks do nothing.
	 */
	WebServicesHandler wsh = new WebServicesHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap, String methodName) {
			if ("addAndRemoveCaiByOrderId".equals(methodName)) {
				List<Map<String, Object>> resultList = (List<Map<String, Object>>) connMap.get("connList");
				if (resultList.get(0).get("flag").equals("true")) {
					Toast.makeText(getBaseContext(), "修改成功", Toast.LENGTH_LONG).show();
					finish();
				} else if (resultList.get(0).get("flag").equals("1")) {
					Toast.makeText(getBaseContext(), "数量太大不够移除！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getBaseContext(), "修改失败", Toast.LENGTH_LONG).show();
				}

			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
		}

		@Override
		public void netWorkError(Context context, String methodName) {
		}

		@Override
		public void getDataError(Context context, String methodName) {
		}

	};

}
