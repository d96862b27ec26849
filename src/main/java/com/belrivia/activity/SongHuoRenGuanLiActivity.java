/*
 * Shows the department's senders (送货人) in a list and lets them be added, edited or deleted through
 * web-service calls. onResume reloads the list with getSender_list every time, so coming back from
 * TableAdd or TableUpdate refreshes it. A tap, or the edit button of the long-press dialog,
 * fetches the record with getDetailInformation, then its field description with getTableFormation,
 * and opens TableUpdate with both. The delete button calls deleteSender. Every call reports to the
 * shared handler wsh, which picks its branch by method name, while pos, pos_short and
 * long_short_bool carry the chosen row from the click to the reply.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.SHRListAdapter;
import com.gs.json.JsonService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 送货人管理
 */
public class SongHuoRenGuanLiActivity extends Activity {
	private LinearLayout back;
	private Button top_right;
	private TextView title;
	private TextView nodatda_warn;
	private ListView shr_list;
	private SHRListAdapter adapter;
	/**
	 * Field description from the getTableFormation reply, sent to TableUpdate after the record
	 * values.
	 */
	private List<Map<String, Object>> list_table = new ArrayList<Map<String, Object>>();
	/**
	 * Record values from the getDetailInformation reply, kept here until the getTableFormation
	 * reply pairs them with the field description.
	 */
	private List<Map<String, Object>> list_value = new ArrayList<Map<String, Object>>();
	/**
	 * Rows on screen. Each list load replaces this reference with the server's list, so the
	 * adapter is handed the new list through notifyData.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Reply rows of deleteSender; only the first row's n_shrzt_flag is read.
	 */
	private List<Map<String, Object>> del_list = new ArrayList<Map<String, Object>>();
	private MyDialog dialog;
	private Button update;
	private Button delete;
	/**
	 * Row picked by long press, used by the dialog's edit and delete buttons and by the delete
	 * reply to remove that row locally.
	 */
	public static int pos;
	public static int pos_short;
	/**
	 * Set by a tap so the getTableFormation branch takes FID from pos_short instead of pos, then
	 * reset there after use.
	 */
	private boolean long_short_bool = false;
	private String n_roleid = "";
	private String deptId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.songhuoren_guanli_activity);
		// Role and department come from stored user data before initView, since the requests and
		// loadData depend on them.
		n_roleid = UtilTool.getUserStr(SongHuoRenGuanLiActivity.this,
				"N_ROLEID");
		deptId = UtilTool.getUserStr(SongHuoRenGuanLiActivity.this, "DEPT_ID");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return, so the list always reflects the server after
		// an add, edit or delete.
		loadData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.center_title);
		back = (LinearLayout) findViewById(R.id.top_back_left);
		top_right = (Button) findViewById(R.id.save_right_btn);
		title.setText("送货人管理");
		top_right.setVisibility(View.VISIBLE);
		top_right.setText("添加");
		// Clears the button background so it shows as plain text.
		top_right.setBackgroundDrawable(null);
	    nodatda_warn = (TextView)findViewById(R.id.nodata_warn);
		shr_list = (ListView) findViewById(R.id.shr_list);
		adapter = new SHRListAdapter(this, list);
		shr_list.setAdapter(adapter);
		// Long-press dialog; its edit and delete buttons are looked up in the dialog's own layout,
		// not the activity's.
		dialog = MyDialog.createDialog(this, R.layout.caidanliebiao_caozuo);
		update = (Button) dialog.findViewById(R.id.xiugaimingcheng);
		delete = (Button) dialog.findViewById(R.id.shanchucitiao);
		setClick();
	}

	private void setClick() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		top_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SongHuoRenGuanLiActivity.this,
						TableAdd.class);
				// The add screen gets op code 90, table USER_USERS, layerCode "false" and action
				// "yhq", the same values later sent to TableUpdate.
				intent.putExtra("OP_ID", "90");
				intent.putExtra("tableName", "USER_USERS");
				intent.putExtra("layerCode", "false");
				intent.setAction("yhq");
				startActivity(intent);
			}
		});
		shr_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				pos = position;
				dialog.show();
				// Returning true consumes the long press, so the tap listener does not also fire
				// for it.
				return true;
			}
		});
		shr_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int postion, long arg3) {
				long_short_bool = true;
				pos_short = postion;
				update(pos_short);
			}
		});
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// long_short_bool stays false on this path, so the detail screen's FID is taken
				// from pos.
				update(pos);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// pos is left unchanged, and the deleteSender reply removes the row at that index.
				delYHQ(list.get(pos).get("user_id").toString());
			}
		});
	}

	/**
	 * Closes the dialog, then requests the row's details with its user_id, op code 90, the role
	 * and 150, added as type/value pairs in this order.
	 */
	private void update(int position) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		ProgressUtil.show(SongHuoRenGuanLiActivity.this, R.string.loading);
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", list.get(position).get("user_id")
				.toString());
		servicesParameters.put("Integer", 90);// 操作码
		servicesParameters.put("String", n_roleid);
		servicesParameters.put("Integer", 150);
		// Without a network no request is sent. The progress indicator is hidden and
		// NetworkPromptActivity is opened instead; loadData and delYHQ do the same.
		if (GetNetWork.getDecideNetwork(SongHuoRenGuanLiActivity.this)) {
			new CurrencyTask("getDetailInformation", servicesParameters, wsh,
					SongHuoRenGuanLiActivity.this) {

			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(SongHuoRenGuanLiActivity.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	private synchronized void loadData() {
		ProgressUtil.show(SongHuoRenGuanLiActivity.this, R.string.loading);
		WebServicesMap param = new WebServicesMap();
		// Third argument is sent as an empty string.
		param.put("String", "90");// 送货人操作码
		param.put("String", deptId);// 部门编号
		param.put("String", "");
		if (GetNetWork.getDecideNetwork(SongHuoRenGuanLiActivity.this)) {
			new CurrencyTask("getSender_list", param, wsh,
					SongHuoRenGuanLiActivity.this) {

			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(SongHuoRenGuanLiActivity.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 删除某个送货人
	 * 
	 * @param ID
	 */
	private synchronized void delYHQ(String ID) {
		// Sends the sender's id, op code 90 and an empty string; the row at pos is removed only
		// after a successful reply.
		ProgressUtil.show(SongHuoRenGuanLiActivity.this, "正在删除，请稍候...");
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", ID);
		servicesParameters.put("String", "90");
		servicesParameters.put("String", "");
		if (GetNetWork.getDecideNetwork(SongHuoRenGuanLiActivity.this)) {
			new CurrencyTask("deleteSender", servicesParameters, wsh,
					SongHuoRenGuanLiActivity.this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(SongHuoRenGuanLiActivity.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * One handler serves all four calls; methodName tells which request a reply belongs to.
	 */
	WebServicesHandler wsh = new WebServicesHandler(
			SongHuoRenGuanLiActivity.this) {

		@Override
		public void netWorkError(Context context, String methodName) {

		}

		@Override
		public void noInfos(Context context, String methodName) {
			// Only an empty list load swaps the list for the no-data warning; other empty replies
			// are ignored.
			if ("getSender_list".equals(methodName)) {
				shr_list.setVisibility(View.GONE);
				nodatda_warn.setVisibility(View.VISIBLE);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			if ("deleteSender".equals(methodName)) {// 删除返回码
				del_list.clear();
				del_list = (List<Map<String, Object>>) connMap.get("connList");
				// Success only when the first reply row's n_shrzt_flag is the string "true". The
				// row is then removed locally instead of reloading the whole list.
				if ("true".equals(del_list.get(0).get("n_shrzt_flag"))) {// 删除成功
					Toast.makeText(SongHuoRenGuanLiActivity.this, "删除成功！",
							Toast.LENGTH_SHORT).show();
					list.remove(pos);
					adapter.notifyData(list);
				} else {
					Toast.makeText(SongHuoRenGuanLiActivity.this,
							"删除失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			} else if ("getSender_list".equals(methodName)) {// 送货人列表
				list.clear();
				List<Map<String, Object>> connList = (List<Map<String, Object>>) connMap.get("connList");
				if (dialog.isShowing())
					dialog.dismiss();
				// A non-null reply becomes list and the list view is shown again, undoing what
				// noInfos hid.
				if (connList != null) {
					list = connList;
				    shr_list.setVisibility(View.VISIBLE);
				    nodatda_warn.setVisibility(View.GONE);
					adapter.notifyData(list);
				}
			} else if ("getDetailInformation".equals(methodName)) {// 详情1
				isHide = false;
				// Keeps the values, then starts a second task for the field description; its reply
				// lands in the getTableFormation branch below.
				list_value = (List<Map<String, Object>>) connMap
						.get("connList");
				/*
				 * 取得表字段说明：优先读取本地缓存文件，没有则从服务器下载
				 */
				String n_roleid = UtilTool.getUserStr(
						SongHuoRenGuanLiActivity.this, "N_ROLEID");
				WebServicesMap param = new WebServicesMap();
				param.put("Integer", 90);// 送货人操作码
				param.put("String", n_roleid);// 用户角色
				new CurrencyTask("getTableFormation", param, wsh,
						SongHuoRenGuanLiActivity.this) {

					@Override
					protected Map<String, Object> doInBackground(
							Void... params) {
						// Replaces the default background work so a cached description file on the
						// SD card is used before asking the server.
						Map<String, Object> connMap = null;
						// With no connection, the task returns createDefaultMap() without reading
						// the file or calling the server.
						if (!getNetConnectStatus()) {
							connMap = createDefaultMap();
						} else {
							boolean fileExist = true;
							String tblStr_xml = null;
							String fileName = "OPID_" + 90;
							TableVersionUtil vUtil = new TableVersionUtil();
							String SDCardRoot = null;
							if (SDCardUtil.checkSDCardPresent()) {
								SDCardRoot = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath();
							}
							File XMLFile = new File(SDCardRoot
									+ MapApps.SD_DOWNLOAD_DATA + fileName);
							// With no cached file, getInfos() fetches from the server. When
							// currencyMessage.arg1 is 100001 afterwards, that map is returned at
							// once.
							if (!XMLFile.exists()) {
								fileExist = false;
								currencyMap = getInfos();
								if (currencyMessage.arg1 == 100001)
									return currencyMap;
							}
							// The cache is read only if the file existed and the card is present
							// and readable.
							if (fileExist
									&& SDCardUtil.checkSDCardPresent()
									&& SDCardUtil.checkSDCardRead()) {
								try {
									tblStr_xml = vUtil.readXMLFile(fileName);
								} catch (Exception e) {
									e.printStackTrace();
								}
								List<Map<String, Object>> listMaps = null;
								if (tblStr_xml != null) {
									currencyMessage.arg1 = 100000;
									try {
										JsonService jsonService = new JsonService();
										listMaps = jsonService
												.JsontoListMaps(tblStr_xml);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// A cache that fails to parse or parses to no rows falls back
									// to getInfos(), as if no file existed.
									if (listMaps == null
											|| listMaps.size() == 0) {
										currencyMap = getInfos();
										if (currencyMessage.arg1 == 100001) {
											return currencyMap;
										}
									} else {
										// Builds the same reply shape a server call gives (raw
										// text, parsed rows, method name), so the handler treats
										// cached and downloaded data alike.
										currencyMap.put(
												"connXML",
												tblStr_xml);
										currencyMap.put(
												"connList",
												listMaps);
										currencyMap.put(
												"methodName",
												"getTableFormation");
									}
								} else {
									currencyMap = getInfos();
									if (currencyMessage.arg1 == 100001)
										return currencyMap;
								}
							}
							connMap = currencyMap;
						}
						return connMap;
					}
				}.execute();
			} else if ("getTableFormation".equals(methodName)) {// 详情2
				isHide = true;
				String sstrXMl = (String) connMap
						.get("connXML");
				TableVersionUtil vUtil = new TableVersionUtil();
				String fileName = "OPID_" + 90;
				String SDCardRoot = "";
				if (SDCardUtil.checkSDCardPresent()) {
					SDCardRoot = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
				}
				File file = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA
						+ fileName);
				// The raw text is saved only when no cache file exists yet, so later detail views
				// read it locally. An existing file is never overwritten here.
				if (!file.exists()) {
					try {
						vUtil.saveTableStr(fileName, sstrXMl);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				list_table = (List<Map<String, Object>>) connMap.get("connList");
				// When DealData.getData_T_V over the field description and values returns nothing,
				// only a toast is shown and no screen opens.
				if(DealData.getData_T_V(list_table,
						list_value).size() == 0) {
					Toast.makeText(SongHuoRenGuanLiActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent_Detail = new Intent(
							SongHuoRenGuanLiActivity.this, TableUpdate.class);
					Bundle extras = new Bundle();
					// Packs the values first and the field description second into one parcelable
					// list.
					ArrayList list_map = new ArrayList();
					list_map.add(list_value);
					list_map.add(list_table);
					extras.putParcelableArrayList("list_map", list_map);
					// A tap sets long_short_bool, so FID comes from pos_short; the flag is cleared
					// so a later edit from the long-press dialog uses pos.
					if (!long_short_bool) {
						extras.putString("FID", list.get(pos).get("user_id")
								.toString());
					} else {
						extras.putString("FID",
								list.get(pos_short).get("user_id").toString());
						long_short_bool = false;
					}
					extras.putString("OP_ID", "90");
					extras.putString("picture", "");
					extras.putString("tableName", "USER_USERS");
					extras.putString("layerCode", "false");
					intent_Detail.putExtras(extras);
					intent_Detail.setAction("yhq");
					startActivity(intent_Detail);
				}
			}
		}

		@Override
		public void getDataError(Context context, String methodName) {
			// On a data error the dialog is only closed; the screen state is left as it was.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};

	/**
	 * MD5 摘要，返回小写十六进制字符串
	 * 
	 * @param PWD
	 */
	public static String JiaoMiPWD(String PWD) {
		// Returns the 16-byte MD5 of the string's default-charset bytes as 32 lowercase hex
		// characters. Each byte gives its high nibble, then its low one; for byte 0xAB (-85), -85
		// >>> 4 & 0xf is 10 ('a') and -85 & 0xf is 11 ('b'), giving "ab". Returns null if MD5 is
		// unavailable.
		String md5 = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(PWD.getBytes());
			byte md[] = mdInst.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			md5 = new String(str);
			return md5;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;

	}
}
