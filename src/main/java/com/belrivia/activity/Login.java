/*
 * Drives the sign-in screen. logining() checks and classifies the typed account, then sends a
 * "userLanding" request through CurrencyTask, and every reply comes back through the shared
 * handler wsh. On success the handler stores the returned user fields with UtilTool and saves the
 * account name in the local table, with the password only when remember is checked. It then flags
 * the tabs to refresh, reports the previous account's online span, marks the user online and
 * finishes. Saved accounts fill the name field in onResume and feed a dropdown popup, where an
 * entry can be picked or deleted after a confirmation dialog.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.LoginedUserAdapter;
import com.gs.db.DBUtils;
import com.gs.db.DatabaseHelper;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.util.ValidateImageView;
import com.gs.view.MyDialog;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登陆
 */
public class Login extends Activity implements OnClickListener {

	private Button btn_enter;
	private Button pay_cannel;
	private Button pay_yes;
	private TextView login_foget_psw;// 忘记密码
	private LinearLayout maintop_button_fh;// 返回按钮
	private LinearLayout linearlayout_dl_yzm;
	private ImageButton login_xiala_button;
	private Button btn_logintoregist;// 返回注册
	private CheckBox checkbox_dl_xy;// 点击协议
	private CheckBox cb_mima;
	private RelativeLayout main;
	protected SharedPreferences sharedPreferences;
	private TextView maintop_titleTextView;
	private EditText edt_dl_name;
	private EditText edt_dl_pwd;
	private EditText edt_dl_yzm;// 登陆验证码
	private String dl_yh_txt;// 用户名
	private String dl_pwd_txt;// 密码
	private String dl_yzm_txt;// 验证码字符串
	private String mima;
	private Intent intent;
	private Context mContext;
	private MyDialog is_pay_ment;// 删除已登录账号的确认对话框
	// 登录接口返回的字段
	String n_roleid, N_CLAIM, n_ydshid;
	String user_name, user_realname, user_id, user_deptName, dept_id, user_yqm;
	String input_user_name;
	private boolean isReg=false;
	private Button bind_email;
	private List<Map<String, Object>> list;
	private int tag = 0;
	// 用来存放验证码数据
	private String[] responseArray = null;
	// 验证码照片
	private ValidateImageView view=null;
	private String userName_reg="";
	

	/**
	 * Sends user_id, startTime, endTime and a null fourth value to "recordLineTime". The state
	 * argument is not passed on. When there is no network it opens NetworkPromptActivity and hides
	 * the progress dialog itself, because no task starts that would hide it.
	 */
	public void getZXTime(String user_id,String startTime,String endTime,String state) {
		ProgressUtil.show(this, R.string.loading);
		WebServicesMap param = new WebServicesMap();
		param.put("String", user_id);
		param.put("String", startTime);
		param.put("String", endTime);
		param.put("String", null);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("recordLineTime", param, wsh, this) {
			}.execute();
		} else {
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
			ProgressUtil.hide();
		}
	}

	/**
	 * Snapshot of the agreement checkbox, saved as the text "true" or "false" after a successful
	 * login.
	 */
	private boolean dlCboxIfChecked = false;
	private String user_login_data = "";
	private WebServicesMap servicesParameters;

	private List<String> str_dataList = new ArrayList<String>();
	/**
	 * Result of DBUtils.selectPwd; a list printing as "[null]" means the row exists but holds no
	 * saved password.
	 */
	private List<String> Str_dataPwd = new ArrayList<String>();
	/**
	 * One handler serves every CurrencyTask started here; methodName tells "userLanding",
	 * "updateIsOnlineNew" and "recordLineTime" replies apart, and only userLanding failures are
	 * shown to the user.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(Login.this, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void noInfos(Context context, String methodName) {
			if ("userLanding".equals(methodName)) {
				Toast.makeText(Login.this, R.string.loginError,
						Toast.LENGTH_SHORT).show();
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			if ("userLanding".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (list == null) {
					Toast.makeText(Login.this, "返回值为空!!", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Concatenating with "" turns a missing value into the text "null", which is
					// why user_id is later compared with "null" as well as "".
					n_ydshid = list.get(0).get("N_YDSHID") + "";
					user_name = list.get(0).get("USER_NAME") + "";
					user_id = list.get(0).get("USER_ID") + "";
					dept_id = list.get(0).get("DEPT_ID") + "";
					user_realname = list.get(0).get("REAL_NAME") + "";
					user_deptName = list.get(0).get("DEPT_NAME") + "";
					n_roleid = list.get(0).get("N_ROLEID").toString();
					N_CLAIM = list.get(0).get("N_CLAIM").toString();
					user_yqm = list.get(0).get("V_EXTENSIONID").toString();
					input_user_name=edt_dl_name.getText().toString();
					// 将user_name，user_id，dept_id，user_realname，dept_name，n_roleid存入工具类
					UtilTool.storeUser(Login.this, "USER_NAME", user_name);
					UtilTool.storeUser(Login.this, "USER_ID", user_id);
					UtilTool.storeUser(Login.this, "DEPT_ID", dept_id);
					UtilTool.storeUser(Login.this, "REAL_NAME", user_realname);
					UtilTool.storeUser(Login.this, "DEPT_NAME", user_deptName);
					UtilTool.storeUser(Login.this, "N_ROLEID", n_roleid);
					UtilTool.storeUser(Login.this,"V_EXTENSIONID", user_yqm);
					// The password is stored only when remember is checked; otherwise an empty
					// string replaces any earlier one.
					UtilTool.storeUser(Login.this, "my_psw", cb_mima.isChecked() ? edt_dl_pwd.getText().toString() : "");
					UtilTool.storeUser(Login.this, "my_user_name", input_user_name);
					UtilTool.storeUser(Login.this, "N_CLAIM", N_CLAIM);
					UtilTool.storeUser(Login.this, "N_YDSHID", n_ydshid);

					// 勾选了记住密码时才保存密码
					if (cb_mima.isChecked() == true) {
						// mima is assigned only here, so the insert below carries a password only
						// for logins with remember checked.
						mima = edt_dl_pwd.getText().toString();
					}
					/**
					 * 在进行插入的时候 首先判断这个用户名和密码对查一下 如果存在的话 就对这个用户名的数据进行删除 然后重新插入
					 * 这两步的处理是为了防止重复写入 如果不存在 则直接插入
					 */
					// 首先查一下
					int size = 0;
					// Deleting before inserting keeps one row per account name, so the dropdown
					// never lists a name twice.
					size = DBUtils.choose(DatabaseHelper.TABLE_NAME, Login.this,
							input_user_name);
					// 判断一下
					if (size != 0) {

						// 删除
						DBUtils.deleteById(DatabaseHelper.TABLE_NAME,
								Login.this, input_user_name);
						// 插入
						DBUtils.insert(DatabaseHelper.TABLE_NAME,
								input_user_name, mima, Login.this);
					} else {
						// 插入
						DBUtils.insert(DatabaseHelper.TABLE_NAME,
								input_user_name, mima, Login.this);
					}

					dlCboxIfChecked = checkbox_dl_xy.isChecked();
					UtilTool.storeUser(Login.this, "dlCboxIfChecked",
							dlCboxIfChecked + "");

					// Must run before finish() so the tab the user came from knows to reload with
					// the new account.
					setAction();

					// 当切换其他账号登陆的时候，记录其他账号的在线时长
					String startUserId = getSharedPreferences("user_id_time",
							Context.MODE_PRIVATE).getString("startUserId", "");
					String startTime = getSharedPreferences("user_id_time",
							Context.MODE_PRIVATE).getString("startTime", "");
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// java.sql.Date extends java.util.Date, so the formatter still prints the full
					// time of day from the millisecond value.
					Date currDate = new java.sql.Date(System.currentTimeMillis());// 获取当前时间
					String nowTime = formatter.format(currDate);
					if (startUserId != null
							&& !"".equals(startUserId)
							&& !startUserId.equals(user_id)) {
						getZXTime(startUserId,startTime, nowTime, null);
					}
					
					SharedPreferences userTime = getSharedPreferences(
							"user_id_time", Context.MODE_PRIVATE);
					Editor editor_user = userTime.edit();
					// Overwritten after the comparison above, so the next login compares against
					// this account.
					editor_user.putString("startUserId", user_id);
					editor_user.putString("startTime", nowTime);
					editor_user.commit();
					UtilTool.storeString(Login.this, "isLoginorNotSJ", "true");
					// 记录用户上线
					
					if(user_id!=null&&!"null".equals(user_id)&&!"".equals(user_id)){
						String token=UtilTool.getString(Login.this, "Splash_New_Token_Lp");
						if(token.length()>20){
							updateIsOnline(Integer.parseInt(user_id), 1,token);
						}else{
							updateIsOnline(Integer.parseInt(user_id), 1,"");
						}
					}

					// Only when LOGIN_FINISH is "true" is the main tab screen opened with firstGo;
					// the flag is reset first so later logins just close this screen.
					if ("true".equals(UtilTool.getUserStr(context,
							"LOGIN_FINISH"))) {
						UtilTool.storeUser(Login.this, "LOGIN_FINISH", "false");
						intent = new Intent(Login.this,
								MainTabActivity_NEW.class);
						intent.putExtra("firstGo", "true");
						startActivity(intent);
					}
					finish();
				}
			} else if ("updateIsOnlineNew".equals(methodName)) {
			}
		}

		// Only a userLanding error is reported; errors from the online-status and time calls stay
		// silent.
		@Override
		public void getDataError(Context context, String methodName) {
			if ("userLanding".equals(methodName)) {
				Toast.makeText(Login.this, "服务器连接异常!!", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
	private PopupWindow mPopup;
	/**
	 * Tracks whether the dropdown is open so the same button toggles it.
	 */
	private boolean mShowing;
	private LoginedUserAdapter mAdapter;
	/**
	 * Saved account names from DBUtils.selectAll; positions in this list are the tags carried by
	 * the dropdown rows.
	 */
	private List<String> newdatalist = new ArrayList<String>();
	private ListView mListView;
	/**
	 * Set once the dropdown has been rebuilt on the first button press.
	 */
	private boolean mInitPopup;
	private SharedPreferences settings1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		MapApps.addActivity(this);
		settings1 = getSharedPreferences(MapApps.loginedusertbl, Context.MODE_PRIVATE);
		findView();
		mContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setting the name fires the TextWatcher, which clears the password field, so the saved
		// password must be filled in after the name.
		newdatalist = DBUtils.selectAll(DatabaseHelper.TABLE_NAME, Login.this);
		String name="";
		if (newdatalist != null && !newdatalist.equals("")
				&& newdatalist.size() != 0) {
			name = newdatalist.get(0).toString();
			edt_dl_name.setText(name);
		}
		// With no saved accounts, name stays "" and the password lookup runs for an empty name.
		Str_dataPwd = DBUtils.selectPwd(DatabaseHelper.TABLE_NAME, name, Login.this);
		if (Str_dataPwd.size() != 0
				&& !Str_dataPwd.toString().equals("[null]")) {
			String pwd= Str_dataPwd.get(0).toString();
			edt_dl_pwd.setText(pwd);
			cb_mima.setChecked(true);
		}
		// Runs after onActivityResult, so a name just returned from registration replaces the
		// saved one and clears the password through the watcher.
		if (isReg) {
			edt_dl_name.setText(userName_reg);
			isReg = false;
		}
	}

	/**
	 * Inflates the login form into main_tab_container and binds the views and click listeners. The
	 * dropdown button is hidden when no account has been saved. The delete confirmation dialog is
	 * created once here; its button listeners are reassigned on each delete click.
	 */
	public void findView() {
		/**
		 * 将login.xml文件中的布局直接添加到主布局文件中
		 */
		LinearLayout layoutView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.login, null);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		linearLayout.setBackgroundColor(getResources().getColor(
				R.color.gray_fendian));
		linearLayout.addView(layoutView);
		bind_email = (Button) findViewById(R.id.bind_email);
		bind_email.setOnClickListener(this);
		bind_email.setVisibility(View.GONE);
		btn_enter = (Button) findViewById(R.id.btn_dl_reg);
		btn_enter.setOnClickListener(this);
		maintop_titleTextView = (TextView) findViewById(R.id.maintop_title);
		maintop_titleTextView.setText("用户登录");
		maintop_titleTextView.setVisibility(View.VISIBLE);
		maintop_button_fh = (LinearLayout) findViewById(R.id.maintop_button_fh);
		maintop_button_fh.setOnClickListener(this);
		maintop_button_fh.setVisibility(View.VISIBLE);
		checkbox_dl_xy = (CheckBox) findViewById(R.id.checkbox_dl_xy);
		edt_dl_name = (EditText) findViewById(R.id.edt_dl_nc);
		edt_dl_pwd = (EditText) findViewById(R.id.edt_dl_mm);
		cb_mima = (CheckBox) findViewById(R.id.cb_mima);
		login_foget_psw = (TextView) findViewById(R.id.login_foget_psw);
		login_foget_psw.setOnClickListener(this);
		btn_logintoregist = (Button) findViewById(R.id.btn_logintoregist);
		btn_logintoregist.setVisibility(View.VISIBLE);
		btn_logintoregist.setOnClickListener(this);
		login_xiala_button = (ImageButton) findViewById(R.id.login_xiala);
		login_xiala_button.setOnClickListener(this);
		// 进行查询,如果查询出来有数据 则代表已经登陆过了,设置下拉按钮显示,如果没有登陆过 则代表不显示
		newdatalist = DBUtils.selectAll(DatabaseHelper.TABLE_NAME, Login.this);
		if (newdatalist != null && !newdatalist.equals("")
				&& newdatalist.size() != 0) {
			initPopup(newdatalist);
		} else {
			login_xiala_button.setVisibility(View.GONE);
		}
		// 登陆账号的监听事件,设置当切换账号后,立马清除密码
		
			edt_dl_name.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Fires on every change, including setText calls made by this class, so a new
					// account name never keeps the previous account's password.
					edt_dl_pwd.setText("");
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		
		// 删除已登录账号的确认对话框
		is_pay_ment = MyDialog.createDialog(this, R.layout.is__delete);
		pay_cannel = (Button) is_pay_ment.findViewById(R.id.pay_cannel);
		pay_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);

	}

	// 当有账号登陆过后,这里就会被初始化 若没有账号登陆过 则不会初始化
	private void initPopup(List<String> datalist) {
		mAdapter = new LoginedUserAdapter(this, datalist);
		LinearLayout popupWindow_view = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.mylistview_zlw, null, false);
		mListView = (ListView) popupWindow_view
				.findViewById(R.id.mylistview_z);

		mListView.setAdapter(mAdapter);
		int height = LayoutParams.WRAP_CONTENT;
		int width = edt_dl_pwd.getWidth() + 5;
		mPopup = new PopupWindow(popupWindow_view, width, height, true);
		mPopup.setOutsideTouchable(true);
		// The popup does not take focus, so the text fields keep input while the list is open.
		mPopup.setFocusable(false);
		// Gives the popup a background so that outside touches can close it.
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mPopup.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Rows in the dropdown carry their list position as an Integer tag, which the row and
		// delete-button cases use to index newdatalist.
		switch (v.getId()) {
		case R.id.login_xiala:// 下拉按钮
			// Rebuilding once at first use sizes the popup from the password field after the
			// screen has been laid out.
			if (newdatalist != null && newdatalist.size() > 0 && !mInitPopup) {
				mInitPopup = true;
				initPopup(newdatalist);
			}
			if (mPopup != null) {
				if (!mShowing) {
					// Opens just under the name field, offset 5 pixels down.
					mPopup.showAsDropDown(edt_dl_name, 0, 5);
					mShowing = true;
				} else {
					mPopup.dismiss();
					mShowing = false;
				}
			}
			break;
			case R.id.login_foget_psw:// 忘记密码
				Intent intents = new Intent(this, ForgetPswActivity.class);
				startActivity(intents);
				break;
			case R.id.btn_dl_reg:// 登陆
				UtilTool.hiddeSoftInput(this, v);
				logining();
				break;
			case R.id.bind_email:
				Intent i = new Intent(this, BindEmailActivity.class);
				startActivity(i);
				break;
			case R.id.logined_user_zlw:
				int p = (Integer) v.getTag();
				// The name is set first because the watcher clears the password; the saved
				// password for that name is then restored and remember is checked.
				edt_dl_name.setText(newdatalist.get(p));
				edt_dl_name.setSelection(newdatalist.get(p).length());
			    Str_dataPwd = DBUtils.selectPwd(DatabaseHelper.TABLE_NAME, newdatalist.get(p), Login.this);
				if (Str_dataPwd.size() != 0 && !Str_dataPwd.toString().equals("[null]")) {
					String pwd= Str_dataPwd.get(0).toString();
					edt_dl_pwd.setText(pwd);
					cb_mima.setChecked(true);
				}
				
				mPopup.dismiss();
				mShowing = false;
				break;
			case R.id.logineduser_imagebutton_zlw:
				// Captured as final so the confirmation listener deletes the account that was
				// tapped; the listener is replaced on every delete click.
				final int p1 = (Integer) v.getTag();
				final String p2 = newdatalist.get(p1);// 获取到用户名
				pay_yes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						is_pay_ment.dismiss();
						DBUtils.deleteById(DatabaseHelper.TABLE_NAME,
								Login.this, p2);
						mShowing = false;
						newdatalist = DBUtils.selectAll(
								DatabaseHelper.TABLE_NAME, Login.this);
						// Refreshes the list from the table after the delete, and hides the
						// dropdown button once no accounts remain.
						mAdapter.setData(newdatalist);
						mAdapter.notifyDataSetChanged();
						if(newdatalist.size()==0){
							login_xiala_button.setVisibility(View.GONE);
						}
					}
				});
				pay_cannel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						is_pay_ment.dismiss();
					}
				});
				// Any exception from showing the dialog is ignored, and the delete simply does not
				// happen.
				try {
					is_pay_ment.show();
				} catch (Exception e) {

				}

				break;
			case R.id.btn_logintoregist:// 返回注册

				Intent intent = new Intent(this, RegiserActivity.class);
				// 10086 is the request code matched in onActivityResult to pick up the registered
				// name.
				startActivityForResult(intent, 10086);
				break;			
			case R.id.maintop_button_fh:// 返回上一页
				finish();
				break;		
		}

	}

	/**
	 * Account kind sent as the third userLanding parameter.
	 */
	private String type;

	// 首页登陆完成的验证
	private void logining() {
		// 首先获取一下用户输入的是个啥
		dl_yh_txt = edt_dl_name.getText().toString().trim();
		// 判断一下是啥
		// 这里判断后取得type 2.纯数字 1.不含@的其他输入 3.含@的输入
		if (str_onlyNum(dl_yh_txt)) {
			type = "2";
		} else if (strIsPhone(dl_yh_txt)) {
			type = "1";
		} else {
			type = "3";
		}
		if (type.equals("1")) {
			Toast.makeText(this, "请用手机号或邮箱登录！", Toast.LENGTH_SHORT).show();
		} else {

			// 然后获取密码
			dl_pwd_txt = edt_dl_pwd.getText().toString().trim();
			if (isLegal(dl_yh_txt, dl_pwd_txt)) {
				ProgressUtil.show(this, "正在验证输入信息...");
				// Parameters are added as name, password, type, an empty string, the token and
				// "1".
				servicesParameters = new WebServicesMap();
				servicesParameters.put("String", dl_yh_txt);
				servicesParameters.put("String", dl_pwd_txt);
				servicesParameters.put("String", type);
				servicesParameters.put("String", "");
				
				String marker=UtilTool.getString(this, "pushmarker");
				String SplashNewTokenLp=UtilTool.getString(this, "Splash_New_Token_Lp");
				// An empty, null or "null" token sends "". When pushmarker is "1", only a token
				// longer than 20 characters is sent; any other marker sends the token unchanged.
				if(SplashNewTokenLp!=null&&
						"".equals(SplashNewTokenLp)==false
						&&"null".equals(SplashNewTokenLp)==false){
					if("1".equals(marker)){
						if(SplashNewTokenLp.length()>20){
							servicesParameters
							.put("String",SplashNewTokenLp);
						}else{
							servicesParameters
							.put("String", "");
						}
					}else{
						servicesParameters
						.put("String", SplashNewTokenLp);
					}
				}else{
					servicesParameters
					.put("String", "");
				}
				
				servicesParameters.put("String", "1");
				if (GetNetWork.getDecideNetwork(this)) {
					new CurrencyTask("userLanding", servicesParameters, wsh,
							this) {
					}.execute();
				} else {
					Intent intent = new Intent(this,
							NetworkPromptActivity.class);
					startActivity(intent);
					ProgressUtil.hide();
				}
			}
		}
	}

	/**
	 * The name is checked first, so at most one toast appears; password checking is skipped while
	 * the name is empty.
	 */
	private boolean isLegal(String nameStr, String pwdStr) {
		boolean isLegal = true;

		if (nameStr == null || nameStr.equals("") || nameStr.length() <= 0) {
			isLegal = false;
			Toast.makeText(getBaseContext(), "用户名不能为空", Toast.LENGTH_LONG)
					.show();
		} else {
			if (pwdStr == null || pwdStr.equals("")
					|| pwdStr.trim().length() <= 0) {
				isLegal = false;
				Toast.makeText(getBaseContext(), "密码不能为空", Toast.LENGTH_LONG)
						.show();
			}
		}
		return isLegal;
	}

	/**
	 * 不含@时返回true
	 * 
	 * @param str
	 * @return
	 */
	public boolean strIsPhone(String str) {
		Boolean flag = true;
		if (str.contains("@")) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 判断是否是num或者数字组成的
	 * 
	 * @param str
	 * @return
	 */
	public boolean str_onlyNum(String str) {
		// TextUtils.isDigitsOnly also returns true for an empty string.
		return TextUtils.isDigitsOnly(str);
	}

	/**
	 * 判断是num与字母的组成
	 * 
	 * @param str
	 * @return
	 */
	public boolean strReg_numchar(String str) {
		// Trims first, then \w allows letters, digits and underscore; an all-space string trims to
		// "" and fails the match.
		boolean flag;
		String regex = "^\\w+$";
		if (str.trim().matches(regex)) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Math.random() is in [0, 1), so d lies in [1, 10) and each entry is a digit from 1 to 9; for
	 * example 0.5 gives 5.5 and then "5".
	 */
	private String[] getRandomInteger() {
		String[] reuestArray = new String[4];
		String randomInteger;
		for (int i = 0; i < 4; i++) {
			double d = (Math.random() * 9 + 1);
			randomInteger = String.valueOf((int) d);
			reuestArray[i] = randomInteger;
		}
		return reuestArray;
	}

	/**
	 * Joins the entries in order, so {"3","7","1","9"} gives "3719".
	 */
	private String getResponseStr(String[] response) {
		StringBuffer stringBuffer = new StringBuffer();
		for (String reuest : response) {
			stringBuffer.append(reuest);
		}
		return stringBuffer.toString();
	}

	// 页面销毁
	protected void onDestroy() {
		// Removes the entry added to MapApps in onCreate.
		MapApps.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 记录用户上线
	 */
	private void updateIsOnline(int user_id,int n_isonline,String token) {
		System.out.println("=======登录传值==");
		
		servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", user_id);
		servicesParameters.put("Integer", n_isonline);
		servicesParameters.put("String", token);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("updateIsOnlineNew", servicesParameters, wsh,
					this) {
			}.execute();
		} else {
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * action_number names the tab that opened login: that tab gets its isRefresh flag and the
	 * other three get their login flags. Any other value sets nothing.
	 */
	private void setAction() {
		// 1.地图 2.订单 3.钱包 4.播嘴
		// 将按钮的单击登陆状态都设置为true
		if ("1".equals(UtilTool.getString(this, "action_number"))) {
			UtilTool.storeString(this, "isRefresh_map", "true");
			UtilTool.storeString(this, "login_again_bocui", "true");
			UtilTool.storeString(this, "login_click_dingdan", "true");
			UtilTool.storeString(this, "login_click_money", "true");
		} else if ("2".equals(UtilTool.getString(this, "action_number"))) {
			UtilTool.storeString(this, "isRefresh_dingdan", "true");
			UtilTool.storeString(this, "login_click_map", "true");
			UtilTool.storeString(this, "login_click_money", "true");
			UtilTool.storeString(this, "login_again_bocui", "true");
		} else if ("3".equals(UtilTool.getString(this, "action_number"))) {
			UtilTool.storeString(this, "isRefresh_money", "true");
			UtilTool.storeString(this, "login_click_map", "true");
			UtilTool.storeString(this, "login_click_dingdan", "true");
			UtilTool.storeString(this, "login_again_bocui", "true");
		} else if ("4".equals(UtilTool.getString(this, "action_number"))) {
			UtilTool.storeString(this, "isRefresh_bocui", "true");
			UtilTool.storeString(this, "login_click_map", "true");
			UtilTool.storeString(this, "login_click_money", "true");
			UtilTool.storeString(this, "login_click_dingdan", "true");
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from registration is used; the name is held until onResume puts
		// it in the field.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10086:
				userName_reg = data.getStringExtra("userName_reg");
				isReg = true;
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}



}
