/*
 * Lets the user enter a server IPv4 address as four octet fields, a port and a project path,
 * builds the app's service and image URLs from them, and confirms the server with a getDBType
 * request before moving on. onCreate restores the last saved IP and port from the IP_Info
 * preferences into the fields. It also wires focus movement between the octet fields and loads the
 * '@'-separated history of "ip:port" entries into a dropdown popup. The confirm button validates
 * the input, writes the URLs into MapApps and preferences, and starts the request. wsh receives
 * the outcome and, on success, moves the entry to the front of the history and opens Splashy_New.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.gs.adapter.MyListViewAdapter;
import com.gs.net.ServiceURL;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpConfig extends Activity implements OnClickListener {

	private EditText et1, et2, et3, et4, et5, et_xiangmu, ett;
	private Button btn;
	private Button btn_clear;

	private SharedPreferences settings;
	private String IP = null;
	private String DUANKOU = null;
	private String DataBaseType = null;
	/**
	 * Maps "et1".."et4" to the octet fields so the key listener can find the previous field from a
	 * field's numeric tag; et5 is not in it.
	 */
	private Map<String, EditText> etMap = new HashMap<String, EditText>();
	private String ConfigType;
	/**
	 * Entries of the "ip_used" history, each "ip:port", most recent first; a popup item's tag
	 * indexes into this list.
	 */
	private List<String> str_dataList = new ArrayList<String>();
	private PopupWindow mPopup;
	private ListView mListView;
	private MyListViewAdapter mAdapter;
	private ImageButton ipconfig_xiala;
	/**
	 * Tracks whether the dropdown is shown so the arrow button can toggle it.
	 */
	private boolean mShowing = false;
	/**
	 * Set once the popup has been rebuilt on the first arrow click.
	 */
	private boolean mInitPopup;
	private WebServicesMap servicesParameters;
	private List<Map<String, Object>> list;
	private String ip_config_data = "";
	private String xiangmuqu;
	
	@Override
    protected void onDestroy() {
		// Hides any progress dialog still shown by a pending check so it does not outlive the
		// activity, then removes this activity from the MapApps registry.
		ProgressUtil.hide();
		MapApps.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.config);
		MapApps.addActivity(this);
        UtilTool.storeString(IpConfig.this,"ISYUMING","false");
		ett = (EditText) findViewById(R.id.etTest);
		ConfigType = "Login";
		et1 = (EditText) findViewById(R.id.et1);
		et2 = (EditText) findViewById(R.id.et2);
		et3 = (EditText) findViewById(R.id.et3);
		et4 = (EditText) findViewById(R.id.et4);
		et5 = (EditText) findViewById(R.id.et5);
		et_xiangmu = (EditText) findViewById(R.id.et_xiangmu);
		// The project path segment is restored from the last confirmed value.
		String xiangmu = UtilTool.getString(this, "XiangMu");
		if (xiangmu != null) {
			et_xiangmu.setText(xiangmu);
		}
		btn = (Button) findViewById(R.id.config_button);
		btn_clear = (Button) findViewById(R.id.clear_button);
		ipconfig_xiala = (ImageButton) findViewById(R.id.ipconfig_xiala2);
		ipconfig_xiala.setOnClickListener(this);

		if (et1.getText().toString().trim().length() != 0
				&& et2.getText().toString().trim().length() != 0
				&& et3.getText().toString().trim().length() != 0
				&& et4.getText().toString().trim().length() != 0) {
			et4.requestFocus();
		}

		settings = getSharedPreferences(MapApps.IP_Info, Context.MODE_PRIVATE);
		if (settings != null) {
			IP = settings.getString("IP", "");
			DUANKOU = settings.getString("DUANKOU", "");
			// An empty saved IP means no earlier successful configuration, so the fields are
			// cleared and the dropdown arrow is hidden.
			if (IP == null || "".equals(IP) || DUANKOU == null) {
				et1.setText("");
				et2.setText("");
				et3.setText("");
				et4.setText("");
				et5.setText("");
				ipconfig_xiala.setVisibility(View.GONE);
			} else {
				MapApps.IP = IP;
				MapApps.DUANKOU = DUANKOU;
				MapApps.URL2="http://" + MapApps.IP
						+ ":" + MapApps.DUANKOU + "/" + MapApps.XIANGMU
						+ "/MobileCommonServlet?";
				MapApps.PC_IMGURL2="http://" + MapApps.IP
						+ ":" + MapApps.DUANKOU + "/" + MapApps.XIANGMU + "/uploadImg";
				MapApps.PIC_PATH = "http://" + MapApps.IP
						+ ":" + MapApps.DUANKOU + "/" + MapApps.XIANGMU + "/ImageHTTPClient";
				UtilTool.storeString(this, "URL_cake_sj", MapApps.URL2);
				UtilTool.storeUser(this, "PATH_cake_sj", MapApps.PIC_PATH);
				
				String s1 = "";
				String s2 = "";
				String s3 = "";
				String s4 = "";
				if (IP.indexOf(".") > 0) {
					s1 = IP.substring(0, IP.indexOf("."));
					IP = IP.substring(IP.indexOf(".") + 1);
					if (IP.indexOf(".") > 0) {
						s2 = IP.substring(0, IP.indexOf("."));
						IP = IP.substring(IP.indexOf(".") + 1);
						if (IP.indexOf(".") > 0) {
							s3 = IP.substring(0, IP.indexOf("."));
							if (IP.indexOf(".") > 0) {
								s4 = IP.substring(IP.indexOf(".") + 1);
							}
						}
					}
				}
				et1.setText(s1);
				et2.setText(s2);
				et3.setText(s3);
				et4.setText(s4);
				et5.setText(DUANKOU);
			}
		} else {
			Toast.makeText(this, "请输入IP和端口号", Toast.LENGTH_SHORT).show();
			ipconfig_xiala.setVisibility(View.GONE);
		}

		// Auto-advance for the first octet: three characters move focus to et2 with the cursor at
		// its end. A fourth character is dropped, so "1921" becomes "192", and focus moves on.
		// That setText re-enters this watcher with three characters, which requests the same focus
		// again.
		TextWatcher tw1 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

            }

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() == 3) {
					et2.requestFocus();
					et2.setSelection(et2.getText().length());
				} else if (s.toString().trim().length() == 4) {
					et1.setText(s.toString()
							.subSequence(0, s.toString().length() - 1));
					et2.requestFocus();
					et2.setSelection(et2.getText().length());
				}
			}
		};

		// Same rule for the second octet, advancing to et3.
		TextWatcher tw2 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

            }

			@Override
			public void afterTextChanged(Editable s) {

				if (s.toString().trim().length() == 3) {
					et3.requestFocus();
					et3.setSelection(et3.getText().length());
				} else if (s.toString().trim().length() == 4) {
					et2.setText(s.toString()
							.subSequence(0, s.toString().length() - 1));
					et3.requestFocus();
					et3.setSelection(et3.getText().length());
				}
			}
		};

		// Same rule for the third octet, advancing to et4.
		TextWatcher tw3 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {


            }

			@Override
			public void afterTextChanged(Editable s) {

				if (s.toString().trim().length() == 3) {
					et4.requestFocus();
					et4.setSelection(et4.getText().length());
				} else if (s.toString().trim().length() == 4) {
					et3.setText(s.toString()
							.subSequence(0, s.toString().length() - 1));
					et4.requestFocus();
					et4.setSelection(et4.getText().length());
				}
			}
		};

		// The fourth octet neither advances focus nor trims input.
		TextWatcher tw4 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {


            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

            }

			@Override
			public void afterTextChanged(Editable s) {

            }
		};

		// When backspace is pressed in an empty octet field, focus moves to the preceding field
		// with the cursor at its end, so deleting continues across fields. Tag 1 has no
		// predecessor. Returning false still lets the field handle the key itself.
		android.view.View.OnKeyListener ol = new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode != KeyEvent.KEYCODE_BACK
						&& keyCode != KeyEvent.KEYCODE_MENU
						&& keyCode != KeyEvent.KEYCODE_HOME) {
					// The tag is the field's position 1–4, set below; every field given this
					// listener needs an Integer tag or this cast fails.
					int tag = (Integer) v.getTag();
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (tag != 1) {
							if (keyCode == KeyEvent.KEYCODE_DEL) {
								EditText et = etMap.get("et" + (tag - 1));
								if (((EditText) v).getText().toString().trim()
										.length() == 0) {
									et.requestFocus();
									et.setSelection(et.getText().length());
								}
							}
						}
					}
				}
				return false;
			}
		};

		// Must be filled before any key event, since the listener looks up "et" + (tag - 1).
		etMap.put("et1", et1);
		etMap.put("et2", et2);
		etMap.put("et3", et3);
		etMap.put("et4", et4);

		et1.setOnKeyListener(ol);
		et1.setTag(1);
		et1.addTextChangedListener(tw1);

		et2.setOnKeyListener(ol);
		et2.setTag(2);
		et2.addTextChangedListener(tw2);

		et3.setOnKeyListener(ol);
		et3.setTag(3);
		et3.addTextChangedListener(tw3);

		et4.setOnKeyListener(ol);
		et4.setTag(4);
		et4.addTextChangedListener(tw4);

		btn.setOnClickListener(this);
		btn_clear.setOnClickListener(this);

		ip_config_data = settings.getString("ip_used", "");
		if (ip_config_data != null && !"".equals(ip_config_data)) {

			str_dataList.clear();
			if (ip_config_data.indexOf("@") != -1) {
				int len = ip_config_data.split("@").length;
				for (int i = 0; i < len; i++) {
					str_dataList.add(ip_config_data.split("@")[i]);
				}
			} else {
				str_dataList.add(ip_config_data);
			}
		} else {
			ipconfig_xiala.setVisibility(View.GONE);
		}
		// Built here before layout, when the fields' getWidth values are still 0. The first arrow
		// click rebuilds it after the views are measured.
		initPopup(str_dataList);
	}

	/**
	 * Inflates mylistview_zlw, fills its ListView through MyListViewAdapter and wraps it in a
	 * popup as wide as the four octet fields plus the arrow button, with wrapped height.
	 */
	private void initPopup(List<String> datalist) {
		mAdapter = new MyListViewAdapter(this, datalist);
		LinearLayout popupWindow_view = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.mylistview_zlw, null);
		mListView = (ListView) popupWindow_view
				.findViewById(R.id.mylistview_z);
		mListView.setAdapter(mAdapter);
		int width = et1.getWidth() + et2.getWidth() + et3.getWidth()
				+ et4.getWidth() + ipconfig_xiala.getWidth();
		int high = LayoutParams.WRAP_CONTENT;

		mPopup = new PopupWindow(popupWindow_view, width, high, true);
		mPopup.setOutsideTouchable(true);
		// Not focusable, so the octet fields keep keyboard focus while the list is open.
		mPopup.setFocusable(false);
		// A non-null background lets PopupWindow react to outside touches on older platform
		// versions.
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mPopup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.myview_textview_zlw:
				// Item views carry their position in str_dataList as an Integer tag.
				int p = (Integer) v.getTag();
				String iPdk_Str = str_dataList.get(p);
				String s1 = "";
				String s2 = "";
				String s3 = "";
				String s4 = "";
				// Each entry is expected to look like "ip:port". An entry without ':' leaves the
				// port empty.
				String iP_Str = iPdk_Str.split(":")[0];
				String dkStr = iPdk_Str.indexOf(":") != -1 ? iPdk_Str.substring(iPdk_Str.indexOf(":") + 1) : "";
				if (iP_Str.indexOf(".") > 0) {
					s1 = iP_Str.substring(0, iP_Str.indexOf("."));
					iP_Str = iP_Str.substring(iP_Str.indexOf(".") + 1);
					if (iP_Str.indexOf(".") > 0) {
						s2 = iP_Str.substring(0, iP_Str.indexOf("."));
						iP_Str = iP_Str.substring(iP_Str.indexOf(".") + 1);
						if (iP_Str.indexOf(".") > 0) {
							s3 = iP_Str.substring(0, iP_Str.indexOf("."));
							if (iP_Str.indexOf(".") > 0) {
								s4 = iP_Str.substring(iP_Str.indexOf(".") + 1);
							}
						}
					}
				}
				et1.setText(s1);
				et2.setText(s2);
				et3.setText(s3);
				et4.setText(s4);
				et5.setText(dkStr);
				mShowing = false;
				mPopup.dismiss();
				break;
			case R.id.ipconfig_xiala2:
				// The rebuild runs once, and only when history exists, replacing the popup built
				// with zero width in onCreate.
				if (str_dataList != null && str_dataList.size() > 0
						&& !mInitPopup) {
					mInitPopup = true;
					initPopup(str_dataList);
				}
				if (mPopup != null) {
					if (!mShowing) {
						// Shown below et1, shifted up 5 pixels.
						mPopup.showAsDropDown(et1, 0, -5);
						mShowing = true;
					} else {
						mPopup.dismiss();
						mShowing = false;
					}
				}
				break;
			case R.id.config_button:
				ProgressUtil.show(IpConfig.this,"正在验证ip和端口号");
				// The project segment is stored first and read back into MapApps.XIANGMU, so the
				// URLs built below include it.
				String xiangmu = et_xiangmu.getText().toString().trim();
				UtilTool.storeString(this, "XiangMu", xiangmu);
				MapApps.XIANGMU = UtilTool.getString(this, "XiangMu");
				// Empty octets still leave their dots, so blank fields give a string such as
				// "192..1.10", which the format check below rejects.
				String Ip = et1.getText().toString().trim() + "."
						+ et2.getText().toString().trim() + "."
						+ et3.getText().toString().trim() + "."
						+ et4.getText().toString().trim();
				String Duankou = et5.getText().toString().trim();
				// A field containing the text "null", or an empty port, stops here with a prompt
				// to complete the input.
				if (Ip.contains("null") || Duankou.contains("null") || ("").equals(Duankou)) {
					ProgressUtil.hide();
					Toast.makeText(IpConfig.this, "请把信息补充完整！",
							Toast.LENGTH_SHORT).show();
				} else {
					MapApps.IP = Ip;
					MapApps.DUANKOU = Duankou;
				
					
					MapApps.URL2="http://" + MapApps.IP
							+ ":" + MapApps.DUANKOU + "/" + MapApps.XIANGMU
							+ "/MobileCommonServlet?";
					MapApps.PC_IMGURL2="http://" + MapApps.IP
							+ ":" + MapApps.DUANKOU + "/" + MapApps.XIANGMU + "/uploadImg";
					MapApps.PIC_PATH = "http://" + MapApps.IP
							+ ":" + MapApps.DUANKOU + "/" + MapApps.XIANGMU + "/ImageHTTPClient";
					UtilTool.storeString(this, "URL_cake_sj", MapApps.URL2);
					UtilTool.storeUser(this, "PATH_cake_sj", MapApps.PIC_PATH);
					
					
					settings = getSharedPreferences(MapApps.IP_Info,
							Context.MODE_PRIVATE);
					String regex = "\\d{1,3}.\\d{1,3}.\\d{1,3}.\\d{1,3}";
					if (Ip.matches(regex)) {

						if(!"".equals(""+ett.getText())){
							MapApps.URL2=ett.getText() + "/" + MapApps.XIANGMU
									+ "/MobileCommonServlet?";
							MapApps.PC_IMGURL2=ett.getText() +"/" + MapApps.XIANGMU + "/uploadImg";
							MapApps.PIC_PATH = ett.getText() +"/" + MapApps.XIANGMU + "/ImageHTTPClient";
							UtilTool.storeString(this, "URL_cake_sj", MapApps.URL2);
							UtilTool.storeUser(this, "PATH_cake_sj", MapApps.PIC_PATH);
							Toast.makeText(IpConfig.this, MapApps.URL2, Toast.LENGTH_LONG).show();
						}
						// A well-formed address is saved before the server answers, so a failed
						// check still leaves it as the address restored next time.
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("IP", Ip);
						editor.putString("DUANKOU", Duankou);
						editor.commit();

						isConnectWeb();
					} else {
						ProgressUtil.hide();
						Toast.makeText(IpConfig.this, "IP格式输入不正确",
								Toast.LENGTH_SHORT).show();
					}
				}

				break;
			case R.id.clear_button:
				// Clears et1..et5 by looking the fields up by name through reflection, so renaming
				// one makes its lookup throw NoSuchFieldException, which is only printed. The
				// project field and ett are not cleared.
				for (int i = 1; i <= 5; i++) {
					try {
						Field et = getClass().getDeclaredField("et" + i);
						EditText clearEt = (EditText) et.get(this);
						if (clearEt != null)
							clearEt.setText("");
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {

						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}
	/**
	 * Starts the asynchronous "getDBType" request with an empty parameter map. The outcome arrives
	 * in one of wsh's callbacks, each of which hides the progress dialog shown by the confirm
	 * button.
	 */
	public void isConnectWeb(){
		servicesParameters = new WebServicesMap();
		new CurrencyTask("getDBType", servicesParameters, wsh,
				IpConfig.this) {
		}.execute();
	}
	/**
	 * Created with the activity as context while the activity is constructed, before onCreate
	 * runs.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(IpConfig.this) {

		@Override
		public void netWorkError(Context paramContext, String paramString) {
			// This path hides the progress dialog, like noInfos.
			ProgressUtil.hide();
			Toast.makeText(paramContext, R.string.netWorkError,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void noInfos(Context paramContext, String paramString) {
			// An empty reply is reported the same way as a network error.
			ProgressUtil.hide();
			Toast.makeText(IpConfig.this, R.string.netWorkError,
					Toast.LENGTH_SHORT).show();
		}

		@SuppressWarnings({ "unchecked", "deprecation" })
		@Override
		public void successGetInfos(Context paramContext,
									Map<String, Object> paramMap, String paramString) {
			// Requires a non-empty "connList" whose first map has "DBType" and "itemName"; an
			// empty list throws here before the progress dialog is hidden.
			list = (List<Map<String, Object>>) paramMap.get("connList");
			DataBaseType = (String) list.get(0).get("DBType");
			ProgressUtil.hide();
			Editor editor=settings.edit();
			editor.putString("DataBaseType", DataBaseType);
			editor.putString("project",list.get(0).get("itemName").toString());
			String ipStr=MapApps.IP+":"+MapApps.DUANKOU;
			ip_config_data = settings.getString("ip_used", "");
			if (ip_config_data != null && !"".equals(ip_config_data)) {
				if(ip_config_data.indexOf(ipStr)!=-1){
					String rest = "";
					for (String entry : ip_config_data.split("@")) {
						if (!entry.equals(ipStr)) {
							rest = "".equals(rest) ? entry : rest + "@" + entry;
						}
					}
					ip_config_data = rest;
				}
				editor.putString("ip_used", ipStr+"@"+ip_config_data);
			}else{
				editor.putString("ip_used", ipStr);
			}
			editor.commit();
		
			// The global database type and project name change only after a successful reply.
			MapApps.DATABASETYPE=DataBaseType;
			MapApps.Project=list.get(0).get("itemName").toString();
			Toast.makeText(IpConfig.this, "已成功连接服务器！",
					Toast.LENGTH_SHORT).show();
			// In the login flow the confirmed address becomes ServiceURL's default and the app
			// continues to Splashy_New; finish removes this screen so Back does not return to it.
			if (ConfigType.equals("Login")) {
				ServiceURL.DEFAULTIP = MapApps.IP;
				ServiceURL.DEFAULTDUANKOU =MapApps. DUANKOU;

				Intent intent = new Intent(IpConfig.this, Splashy_New.class);

				intent.putExtra("isNetWorkState", "true");
				startActivity(intent);
				finish();

			} else if (ConfigType.equals("Grid")) {
				finish();
			}
		}

		@Override
		public void getDataError(Context paramContext, String paramString) {
			ProgressUtil.hide();
			Toast.makeText(
					paramContext,
					"IP/端口号设置有误或网络状态不佳",
					Toast.LENGTH_SHORT).show();
		}

	};

}
