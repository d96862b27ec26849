/*
 * Shows the signed-in user's "my" page: name, head photo, star rating and a set of entry rows
 * whose visibility depends on the user's role and shop state. Data flows in a fixed chain:
 * onResume reads the cached user fields, and when the refresh flag is "true" calls getSHZT. That
 * request's result is handled in wsh, which stores the review and shop fields, redraws the rows
 * and then calls loadPersonal, whose result sets the head photo. Logging out, whether from the
 * exit dialog or the "com.refresh.myself" broadcast, wipes the stored user keys and resets the
 * rows to the logged-out layout.
 */
package com.gs.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.baidu.util.Located;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.AsyncImageLoader;
import com.gs.util.FileCache2;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.util.VisitSQL;
import com.gs.view.CircleImageView;
import com.gs.view.MyDialog;
import com.belrivia.activity.DataDetailPage;
import com.belrivia.activity.DataListPage;
import com.belrivia.activity.GuanLiCaiDan;
import com.belrivia.activity.GuanLiFenDian;
import com.belrivia.activity.Login;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.MoreActivity;
import com.belrivia.activity.NetworkPromptActivity;
import com.belrivia.activity.PersonalDataActivity;
import com.belrivia.activity.R;
import com.belrivia.activity.ShenHeZhuangTaiActivity;
import com.belrivia.activity.SongHuoRenGuanLiActivity;
import com.belrivia.activity.TableAdd;

import java.util.List;
import java.util.Map;

/**
 * Acts as the single click listener for every entry row and both title buttons, dispatching on the
 * view id in onClick.
 */
public class MainBoCui extends Fragment implements View.OnClickListener {
	private CircleImageView head_img;
	private RelativeLayout head_lay, add_songhuoren, add_shanghu, add_shangpin,
			more, fendiangl, qiyesq, hhrsh, sjsh;
	private LinearLayout back;
	private TextView title, my_name, add_shanghu_text, line1, line2, line3,
			add_shangpin_text,tv_hengxian;
	private TextView qiyesq_text,tv_payment,tv_wxts;
	private Button quit_button,login_button,payment_yes,payment_cannel;
	private VisitSQL visitSQL;
	private SharedPreferences.Editor editor;
	/**
	 * The host activity from onAttach; every preference read, request, toast and receiver
	 * registration goes through it, so it must be set before onCreate runs.
	 */
	private Activity context;
	private SharedPreferences settings;
	private Intent intent;
	private ImageView my_sp_img,commit_start;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Placeholder bitmap taken from the default head drawable, passed to FileCache2.initPhoto
	 * while a head image loads.
	 */
	private Bitmap defaultBmp;
	private MyDialog is_pay_ment;
	/**
	 * Null until the first personal-detail response; after that it holds the last head URL that
	 * was drawn, and onResume compares it with the stored "head_url" to notice a changed photo.
	 */
	String head_url_old;

	private String user_id = "", dept_id = "", n_roleid = "", user_name = "";
	private String sjshzt = "", lssj = "", lssj_count = "", lssj_jp = "",
			lssj_qyid = "";
	private String sj_opid = "", n_roleid_new = "", n_yhpf = "", n_spsl = "";
	/**
	 * Set by setViewVisable and read by onClick to choose between opening the existing shop or
	 * enterprise record and opening the add form.
	 */
	private boolean is_sh = false, is_qy = false;
	private List<Map<String, Object>> list_sh;
	private List<Map<String, Object>> list;
	private WebServicesMap servicesParameters;
	private MyBroadcastReceiver receiver;// 动态注册广播建立
	private boolean isAfreshLogin = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// 注册广播，收到后退出登录
		initReceiver(context);
	}

	@Override
	public void onDetach() {
		// The receiver is nulled after unregistering so that a second detach does not unregister
		// it again.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDetach();
	}

	public void onCreate(Bundle savedInstanceState) {
		// Forces the first onResume after creation to take the full reload path through getSHZT.
		UtilTool.storeString(context, "isRefresh_bocui", "true");
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Preferences and the launch intent are read from the activity here, so onAttach must
		// already have run.
		View view = inflater.inflate(R.layout.mybocui_activity, null);
		settings = context.getSharedPreferences(MapApps.user_info_sj,
				Context.MODE_PRIVATE);
		editor = settings.edit();
		intent = context.getIntent();
		// 数据库操作
		if (visitSQL == null) {
			SharedPreferences settings = context.getSharedPreferences(
					MapApps.localCity, Context.MODE_PRIVATE);
			String shiId = settings.getString("shiId", "");
			visitSQL = new VisitSQL();
			visitSQL.initCategoryData(context);// 初始化商家类别数据
			visitSQL.initStoreData(shiId, context);// 初始化商家数据
		}

		asyncImageLoader = new AsyncImageLoader();
		Drawable draw = context.getApplication().getResources()
				.getDrawable(R.drawable.myself_head_img);
		// The cast assumes myself_head_img is a bitmap resource; any other drawable type would
		// throw a ClassCastException here.
		BitmapDrawable bd = (BitmapDrawable) draw;
		defaultBmp = bd.getBitmap();
		
		findView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the cached user fields on every resume, so a login done in another screen shows
		// up here without a new request.
		getUserInfo();
		if (head_url_old!=null) {
			String head_url=UtilTool.getUserStr(context, "head_url");
			if (!head_url_old.equals(head_url)) {
				// The photo is only refreshed when the stored URL differs from the one last drawn
				// and the logged-in user is the one whose details were loaded.
				if (user_id != null && !"".equals(user_id)
						&& user_id.equals(UtilTool.getUserStr(context, "USER_ID"))) {
					if (!"".equals(head_url_old) || !head_url_old.equals("null")) {
						FileCache2.getInstance().clearImgByImgUrl(head_url_old);
					}
					// When the refresh flag is "true", the block below already reloads the photo
					// through getSHZT and loadPersonal, so the direct reload is done only when no
					// full refresh is pending.
					if (!"true".equals(UtilTool.getString(context,
							"isRefresh_bocui"))) {
						if (head_url!=null && !head_url.equals("")) {
							FileCache2.initPhoto(head_img, head_url, defaultBmp,
									context, asyncImageLoader);
						}
					}
				}
			}
		}
		// The flag is cleared first, so the full reload happens at most once until something such
		// as onCreate or the add-shop click sets it to "true" again.
		if ("true".equals(UtilTool.getString(context, "isRefresh_bocui"))) {
			UtilTool.storeString(context, "isRefresh_bocui", "false");
			UtilTool.storeString(context, "login_again_bocui", "false");
			ProgressUtil.hide();
			if (user_id == null || "".equals(user_id)) {
				my_name.setText("您还没有登录，请先登录");
				head_img.setImageResource(R.drawable.myself_head_img);
				quit_button.setVisibility(View.GONE);
				login_button.setVisibility(View.VISIBLE);
			} else {
				my_name.setText(user_name);
				getSHZT();// 加载审核状态及个人信息数据
				quit_button.setVisibility(View.VISIBLE);
				login_button.setVisibility(View.GONE);
			}
		}
	}

	// 按角色设置各入口的可见性
	private void setViewVisable() {
		add_songhuoren.setVisibility(View.VISIBLE);
		add_shanghu.setVisibility(View.VISIBLE);

		if (n_roleid.equals("4") || n_roleid.equals("6") || n_roleid.equals("8")) {
			if (n_roleid.equals("8")) {
				add_songhuoren.setVisibility(View.GONE);
				add_shanghu.setVisibility(View.GONE);
			}
			fendiangl.setVisibility(View.GONE);
			qiyesq.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.GONE);
			add_shangpin.setVisibility(View.GONE);
			sjsh.setVisibility(View.GONE);
			hhrsh.setVisibility(View.GONE);
		} else {
			if ("JHXT_GISGLY".equals(n_roleid)) {
				add_songhuoren.setVisibility(View.GONE);
				add_shanghu.setVisibility(View.GONE);
				fendiangl.setVisibility(View.GONE);
				qiyesq.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				add_shangpin.setVisibility(View.GONE);
				add_songhuoren.setVisibility(View.GONE);
				add_shanghu.setVisibility(View.GONE);
				more.setVisibility(View.GONE);
				sjsh.setVisibility(View.VISIBLE);
				line3.setVisibility(View.VISIBLE);
				hhrsh.setVisibility(View.VISIBLE);
			} else {
				sjsh.setVisibility(View.GONE);
				hhrsh.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
				add_shangpin.setVisibility(View.VISIBLE);
				add_shanghu.setVisibility(View.VISIBLE);
				fendiangl.setVisibility(View.VISIBLE);
				qiyesq.setVisibility(View.VISIBLE);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				// An empty, null or literal "null" enterprise id labels the row as an enterprise
				// application (企业申请) and makes a click open the add form; any other value labels
				// it as enterprise info (企业信息) and opens the detail page.
				if (lssj_qyid == null || "null".equals(lssj_qyid.trim())
						|| "".equals(lssj_qyid.trim())) {
					qiyesq_text.setText("企业申请");
					is_qy = false;
				} else {
					qiyesq_text.setText("企业信息");
					is_qy = true;
				}
			}
		}
		// The same null, "null" and empty test decides the shop row: no shop id gives the
		// open-a-shop label (我要开店), any id gives the my-shop label (我的店铺).
		if (sj_opid == null || "null".equals(sj_opid.trim())
				|| "".equals(sj_opid)) {
			add_shanghu_text.setText("我要开店");
			is_sh = false;
		} else {
			add_shanghu_text.setText("我的店铺");
			is_sh = true;
		}

		// Only the exact value "1" switches to the my-goods label and icon; for example "0", "2",
		// empty or null all keep the add-goods label.
		if (n_spsl == null || "null".equals(n_spsl.trim())
				|| "".equals(n_spsl) || !"1".equals(n_spsl)) {
			add_shangpin_text.setText("添加商品");
			my_sp_img.setImageResource(R.drawable.add_sp_img);
		} else {
			add_shangpin_text.setText("我的商品");
			my_sp_img.setImageResource(R.drawable.my_sp_img);
		}
	}

	// 获取用户信息
	private void getUserInfo() {
		// Values come from the stored user record, so they reflect the last login or the last
		// getSHZT response stored through UtilTool.storeUser.
		user_name = UtilTool.getUserStr(context, "USER_NAME");
		user_id = UtilTool.getUserStr(context, "USER_ID");
		dept_id = UtilTool.getUserStr(context, "DEPT_ID");
		n_roleid = UtilTool.getUserStr(context, "N_ROLEID");
		sj_opid = UtilTool.getUserStr(context, "SJ_OPID");
		lssj_qyid = UtilTool.getUserStr(context, "LSSJ_QYID");
		sjshzt = UtilTool.getUserStr(context, "SJSHZT");
		my_name.setText(user_name);
	}

	// 获取个人信息
	private synchronized void loadPersonal() {
		ProgressUtil.show(context, R.string.loading);
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		// Both branches add the same value.
		if (n_roleid.equals("8")) {
			servicesParameters.put("Integer", 55);
		} else {
			servicesParameters.put("Integer", 55);
		}

		servicesParameters.put("String", n_roleid);
		servicesParameters.put("Integer", 300);
		// With no network the spinner is hidden and the network prompt screen opens instead of
		// sending the request.
		if (GetNetWork.getDecideNetwork(context)) {
			// 加载个人信息数据
			new CurrencyTask("getDetailInformation_souBao", servicesParameters,
					wsh, context) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(context, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	// 获取审核状态
	public synchronized void getSHZT() {
		ProgressUtil.show(context, R.string.loading);
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", n_roleid);
		if (GetNetWork.getDecideNetwork(context)) {
			// 加载审核状态数据
			new CurrencyTask("getShzt_SouBao", servicesParameters, wsh, context) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(context, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	private void findView(View view) {
		// The confirm dialog and its widgets are looked up once here and reused for every logout
		// confirmation.
		is_pay_ment = MyDialog.createDialog(context, R.layout.is_pay_ment);
		payment_cannel = (Button) is_pay_ment.findViewById(R.id.pay_cannel);
		payment_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);
		tv_payment = (TextView) is_pay_ment.findViewById(R.id.tv_payment);
		tv_wxts=(TextView) is_pay_ment.findViewById(R.id.tv_wxts);
		tv_hengxian=(TextView) is_pay_ment.findViewById(R.id.tv_hengxian);
		
		title = (TextView) view.findViewById(R.id.center_title);
		back = (LinearLayout) view.findViewById(R.id.top_back_left);
		quit_button = (Button) view.findViewById(R.id.save_right_btn);
		login_button = (Button) view.findViewById(R.id.login_right_btn);
		quit_button.setText("退 出");
		login_button.setText("登 录");
		// The back button is hidden, presumably because this page sits in the main tab layout
		// rather than being pushed on a stack.
		back.setVisibility(View.GONE);
		title.setText("我的粮票");
		head_lay = (RelativeLayout) view.findViewById(R.id.head_lays);
		add_songhuoren = (RelativeLayout) view
				.findViewById(R.id.my_add_songhuoren);
		add_shanghu = (RelativeLayout) view.findViewById(R.id.my_add_shanghu);
		add_shangpin = (RelativeLayout) view.findViewById(R.id.my_add_shangpin);
		fendiangl = (RelativeLayout) view.findViewById(R.id.my_add_fendiangl);
		qiyesq = (RelativeLayout) view.findViewById(R.id.my_qiyesq);
		more = (RelativeLayout) view.findViewById(R.id.my_add_more);
		sjsh = (RelativeLayout) view.findViewById(R.id.sjsh);
		hhrsh = (RelativeLayout) view.findViewById(R.id.hhrsh);
		my_name = (TextView) view.findViewById(R.id.my_name);
		add_shanghu_text = (TextView) view.findViewById(R.id.shanghu_text);
		add_shangpin_text = (TextView) view.findViewById(R.id.shangpin_text);
		qiyesq_text = (TextView) view.findViewById(R.id.qy_text);

		head_img = (CircleImageView) view.findViewById(R.id.my_head);

		commit_start = (ImageView) view.findViewById(R.id.commit_start);
		my_sp_img = (ImageView) view.findViewById(R.id.sp_img);

		line1 = (TextView) view.findViewById(R.id.my_line1);
		line2 = (TextView) view.findViewById(R.id.my_line2);
		line3 = (TextView) view.findViewById(R.id.my_line3);

		setClick();
	}

	private void setClick() {
		head_lay.setOnClickListener(this);
		add_shanghu.setOnClickListener(this);
		add_shangpin.setOnClickListener(this);
		add_songhuoren.setOnClickListener(this);
		fendiangl.setOnClickListener(this);
		qiyesq.setOnClickListener(this);
		more.setOnClickListener(this);
		quit_button.setOnClickListener(this);
		login_button.setOnClickListener(this);
		sjsh.setOnClickListener(this);
		hhrsh.setOnClickListener(this);
	}

	/**
	 * 退出登录
	 */
	public void exitUser() {
		
		commit_start.setVisibility(View.GONE);
		
		// 设置基本属性
		head_img.setImageResource(R.drawable.myself_head_img);
		my_name.setText("您还没有登录，请先登录");
		quit_button.setVisibility(View.GONE);
		login_button.setVisibility(View.VISIBLE);
		UtilTool.storeUser(context, "N_CLAIM", "");

		UtilTool.storeUser(context, "USER_ID", "");
		
		UtilTool.storeUser(context, "N_YDSHID", "");
		
		UtilTool.storeUser(context, "DEPT_ID", "");
		
		UtilTool.storeUser(context, "N_ROLEID", "");

		editor.clear().commit();
		// Runs before user_id is cleared below, so the token request still carries the id of the
		// user who is leaving.
		delToken();// 销毁token
		MapApps.dept_id_qx = "";
		sjshzt = "";
		dept_id = "";
		user_id = "";
		n_roleid = "";

		// Puts the rows back into the layout used for the default role branch, with the review
		// rows hidden.
		add_songhuoren.setVisibility(View.VISIBLE);
		add_shanghu.setVisibility(View.VISIBLE);
		add_shangpin.setVisibility(View.VISIBLE);
		fendiangl.setVisibility(View.VISIBLE);
		qiyesq.setVisibility(View.VISIBLE);
		more.setVisibility(View.VISIBLE);
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.VISIBLE);

		sjsh.setVisibility(View.GONE);
		hhrsh.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
	}

	/**
	 * 用于广播接受后退出登录
	 */
	public void exitUserNew() {

		commit_start.setVisibility(View.GONE);
		
		// 设置基本属性
		head_img.setImageResource(R.drawable.myself_head_img);
		my_name.setText("您还没有登录，请先登录");
		quit_button.setVisibility(View.GONE);
		login_button.setVisibility(View.VISIBLE);
		UtilTool.storeUser(context, "USER_ID", "");
		UtilTool.storeUser(context, "N_CLAIM", "");
		UtilTool.storeUser(context, "DEPT_ID", "");
		UtilTool.storeUser(context, "N_ROLEID", "");
		UtilTool.storeUser(context, "N_YDSHID", "");
		editor.clear().commit();
		MapApps.dept_id_qx = "";
		sjshzt = "";
		dept_id = "";
		user_id = "";
		n_roleid = "";

		add_songhuoren.setVisibility(View.VISIBLE);
		add_shanghu.setVisibility(View.VISIBLE);
		add_shangpin.setVisibility(View.VISIBLE);
		fendiangl.setVisibility(View.VISIBLE);
		qiyesq.setVisibility(View.VISIBLE);
		more.setVisibility(View.VISIBLE);
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.VISIBLE);

		sjsh.setVisibility(View.GONE);
		hhrsh.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
	}

	/**
	 * Sends the current user_id to "clearToken" through wsh, which has no branch for this method,
	 * so the reply causes no further UI change.
	 */
	private synchronized void delToken() {
		ProgressUtil.show(context, R.string.loading);
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		if (GetNetWork.getDecideNetwork(context)) {
			// 清除token
			new CurrencyTask("clearToken", servicesParameters, wsh, context) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(context, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_lays:
			// With no user id the header opens the login screen; otherwise it opens the profile
			// page with the user, role and department ids.
			if (user_id == null || "".equals(user_id)) {
				Intent int_login = new Intent(context, Login.class);
				startActivity(int_login);
			} else {
				Intent in = new Intent(context, PersonalDataActivity.class);
				in.putExtra("id", user_id);
				in.putExtra("n_id", n_roleid);
				in.putExtra("d_id", dept_id);
				startActivity(in);
			}
			break;
		case R.id.my_add_shangpin:
			if (user_id == null || "".equals(user_id)) {
				Toast.makeText(context, "请先登录，再来操作哦！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Roles "4" and "6" are refused with a toast here and in the branch-management
				// row, while the same rows are also hidden for them by setViewVisable.
				if (n_roleid.equals("4") || n_roleid.equals("6")) {
					Toast.makeText(context, "分店用户不可以操作此功能",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(context, GuanLiCaiDan.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.my_add_shanghu:
			// Set before the login check, so returning from any screen opened here reloads the
			// review state and the row labels.
			UtilTool.storeString(context,"isRefresh_bocui", "true");
			if (user_id == null || "".equals(user_id)) {
				Toast.makeText(context, "请先登录，再来操作哦！", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (is_sh) {
					Intent intent = new Intent(context, DataListPage.class);
					intent.putExtra("OP_ID", MapApps.OP_ID_value_1);
					intent.putExtra("tableName", MapApps.TABLE_NAME_SHOP);
					intent.putExtra("layerCode", "A00002");
					intent.putExtra("VISIT_DATA", visitSQL);
					intent.putExtra("EXTRA", "extra");
					startActivity(intent);
				} else {
					// Both category ids are stored as "2" before opening the add form, and the
					// form only opens when MapApps.op_id_lb holds a real value; an empty or "null"
					// value shows a toast instead.
					String dl_idStr = "2";
					String xl_idStr = "2";
					String op_id_lb = MapApps.op_id_lb;
					UtilTool.storeString(context, "dl_idStr", dl_idStr);
					UtilTool.storeString(context, "xl_idStr", xl_idStr);
					if (op_id_lb !=null && !"".equals(op_id_lb)
							&& !"null".equals(op_id_lb)) {
						Intent intent = new Intent(context, TableAdd.class);
						intent.putExtra("OP_ID", op_id_lb);
						intent.putExtra("tableName", MapApps.tablename);
						intent.putExtra("layerCode", MapApps.layerCode);
						intent.putExtra("CATEGORY", "");
						intent.putExtra("NAME", "");
						intent.putExtra("FLAG_ADD", "true");
						startActivity(intent);
					}else{
						Toast.makeText(context, "该表暂时不支持添加数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.my_qiyesq:
			if (user_id == null || "".equals(user_id)) {
				Toast.makeText(context, "请先登录，再来操作哦！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// lssj_qyid, set by the last getSHZT response, identifies the enterprise record
				// that the detail page opens.
				if (is_qy) {
					Intent intent = new Intent(context, DataDetailPage.class);
					Bundle bundle = new Bundle();
					bundle.putString("OP_ID", MapApps.OP_ID_value_20);
					bundle.putString("FID", lssj_qyid);
					bundle.putString("tableName", "ini_sjsq_qy");
					bundle.putString("layerCode", "false");
					bundle.putString("showdetailFlag", "yes");
					bundle.putString("myself_flag", "true");
					intent.putExtras(bundle);
					intent.setAction("qiye");
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, TableAdd.class);
					intent.setAction("sqqy");
					intent.putExtra("OP_ID", MapApps.OP_ID_value_20);
					intent.putExtra("tableName", "INI_SJSQ_QY");
					intent.putExtra("layerCode", "false");
					intent.putExtra("CATEGORY", "");
					intent.putExtra("NAME", "");
					startActivity(intent);
				}
			}
			break;
		case R.id.my_add_fendiangl:
			if (user_id == null || "".equals(user_id)) {
				Toast.makeText(context, "请先登录，再来操作哦！", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (n_roleid.equals("4") || n_roleid.equals("6")) {
					Toast.makeText(context, "分店用户不可以操作此功能",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(context, GuanLiFenDian.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.my_add_songhuoren:
			if (user_id == null || "".equals(user_id)) {
				Toast.makeText(context, "请先登录，再来操作哦！", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent in = new Intent(context, SongHuoRenGuanLiActivity.class);
				startActivity(in);
			}
			break;

		case R.id.my_add_more:
			Intent intents = new Intent(context,MoreActivity.class);
			startActivity(intents);
			break;
		case R.id.sjsh:
			Intent intent2 = new Intent(context,ShenHeZhuangTaiActivity.class);
			intent2.putExtra("n_roleid", n_roleid);
			startActivity(intent2);
			break;
		case R.id.hhrsh:
			// This review row only shows a toast and opens nothing.
			Toast.makeText(context, "暂未开启！", Toast.LENGTH_LONG).show();
			break;
			
		case R.id.save_right_btn:
			payment_yes.setText("确定");
			payment_cannel.setText("取消");
			tv_payment.setText("        确认退出当前用户吗？");
			// The confirm and cancel listeners are attached again on every click of the exit
			// button, replacing the previous ones on the shared dialog.
			payment_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// These three flags are set to "true" for other screens to read; nothing in this
				// class reads them.
				UtilTool.storeString(context, "login_click_map","true");
				UtilTool.storeString(context, "login_click_dingdan","true");
				UtilTool.storeString(context, "login_click_money","true");
				is_pay_ment.dismiss();
				// The id is read again from storage so the offline update uses the id of whoever
				// is stored as logged in right now.
				user_id=UtilTool.getUserStr(context, "USER_ID");
				if (user_id!=null&&!"".equals(user_id)&&!"null".equals(user_id)) {
					// Marks the user offline (0) before exitUser clears the stored id; an id that
					// is not numeric would make parseInt throw here.
					updateIsOnline(Integer.parseInt(user_id), 0);
				}
				exitUser();
				UtilTool.storeString(context, "isLoginorNotSJ", "false");
				// 停止监听地理位置信息
				intent = new Intent(context, GoogleLocationService.class);
				context.stopService(intent);

				Intent intent = new Intent(context, Located.class);
				context.stopService(intent);
			}
			});

			payment_cannel.setOnClickListener(new View.OnClickListener() 
			{
			@Override
			public void onClick(View v) {
			is_pay_ment.dismiss();
			}
			});
			// The dialog is shown only if it is not already visible, and any exception from show
			// is caught and dropped, so the click then has no visible effect.
			if(is_pay_ment!=null && is_pay_ment.isShowing()==false){
			try {
			is_pay_ment.show();
			} catch (Exception e) {
			}
			}
			break;
		case R.id.login_right_btn:
			Intent intent1=new Intent(context,Login.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	/**
	 * One handler receives the replies of every request in this class and branches on the method
	 * name.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(context) {
		@Override
		public void noInfos(Context mcontext, String methodName) {
			// An empty review result clears the stored review status and shop type and the
			// matching fields; loadPersonal is not started in this case, so the head photo is not
			// reloaded.
			if ("getShzt_SouBao".equals(methodName)) {
				editor.putString("USER_SJSHZT", "");
				editor.putString("USER_LSSJ", "");
				editor.commit();
				sjshzt = "";
				lssj = "";
			}
		}

		@Override
		public void getDataError(Context context, String methodName) {

		}

		@Override
		public void successGetInfos(Context mcontext,
				Map<String, Object> connMap, String methodName) {
			if ("getShzt_SouBao".equals(methodName)) {
				// Each row overwrites the same fields and stored keys, so with several rows the
				// last one decides what is kept and shown.
				list_sh = (List<Map<String, Object>>) connMap.get("connList");
				if (list_sh != null) {
					for (int i = 0; i < list_sh.size(); i++) {
						sjshzt = (String) list_sh.get(i).get("v_sqzt");
						lssj = (String) list_sh.get(i).get("n_lssj");
						lssj_count = (String) list_sh.get(i).get("n_lsdsl");
						// A missing, empty, "null" or "0" shop count is replaced by "100"; for
						// example "0" is stored as "100", while "5" is kept.
						if (lssj_count == null || "".equals(lssj_count)
								|| "null".equals(lssj_count)
								|| "0".equals(lssj_count)) {
							lssj_count = "100";
						}
						lssj_jp = (String) list_sh.get(i).get("n_qymcjp");
						lssj_qyid = (String) list_sh.get(i).get("n_qyid");
						sj_opid = (String) list_sh.get(i).get("op_id");
						n_roleid_new = (String) list_sh.get(i).get("n_roleid_new");
						n_yhpf = (String) list_sh.get(i).get("n_yhpf");
						n_spsl = (String) list_sh.get(i).get("n_spsl");
						UtilTool.storeUser(MainBoCui.this.context, "LSSJ", lssj);
						UtilTool.storeUser(MainBoCui.this.context, "SJSHZT", sjshzt);
						UtilTool.storeUser(MainBoCui.this.context, "LSSJ_JP", lssj_jp);
						UtilTool.storeUser(MainBoCui.this.context, "SJ_OPID", sj_opid);
						UtilTool.storeUser(MainBoCui.this.context, "LSSJ_QYID", lssj_qyid);
						UtilTool.storeUser(MainBoCui.this.context, "LSSJ_COUNT", lssj_count);
						// The new role is stored, but setViewVisable below still uses the n_roleid
						// read in getUserInfo; the stored value takes effect at the next onResume.
						UtilTool.storeUser(MainBoCui.this.context, "N_ROLEID", n_roleid_new);
						//做级别显示
						if (n_yhpf==null||"".equals(n_yhpf)||"null".equals(n_yhpf)) {
							commit_start.setVisibility(View.GONE);
						}else{
							commit_start.setVisibility(View.VISIBLE);
							setStart(Integer.parseInt(n_yhpf));
						}
						setViewVisable();
					}
				}
				// Called after the loop even when the list is null, so the personal details load
				// whenever a review result arrives.
				loadPersonal();// 加载个人信息数据
			} else if ("getDetailInformation_souBao".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (list!=null) {
					// Only the first row is read; a PICNAME such as "a.jpg#b.jpg" yields "a.jpg",
					// and a null, empty or "null" name yields "default".
					if (list.get(0).containsKey("PICNAME")) {
						String head_url="";
						if (list.get(0).get("PICNAME")!=null) {
							if (!"".equals(list.get(0).get("PICNAME"))
									&& !"null".equals(list.get(0).get("PICNAME"))) {
								head_url = list.get(0).get("PICNAME").toString().split("#")[0];
							}
						}
						if (head_url == null || head_url.equals("null")
								|| head_url.equals("")) {
							head_url = "default";
						}
						// Stored both in the field and under "head_url", so onResume sees them
						// equal and does not redraw until the stored URL changes elsewhere.
						head_url_old=head_url;
						UtilTool.storeUser(MainBoCui.this.context, "head_url", head_url);
						FileCache2.initPhoto(head_img, head_url, defaultBmp,
								MainBoCui.this.context, asyncImageLoader);
					}
				}
			}else if("updateIsOnlineNew".equals(methodName))
			{
			}
		}

		@Override
		public void netWorkError(Context mcontext, String methodName) {
			// The same toast is shown for a network error on any of the requests, including the
			// token and online-state updates.
			Toast.makeText(MainBoCui.this.context, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * 设置星级
	 */
	private void setStart(int i) {
		switch (i) {
		case -1:
			commit_start.setVisibility(View.GONE);
			break;
		case 0:
			commit_start.setImageResource(R.drawable.start0);
			break;
		case 1:
			commit_start.setImageResource(R.drawable.start1);
			break;
		case 2:
			commit_start.setImageResource(R.drawable.start2);
			break;
		case 3:
			commit_start.setImageResource(R.drawable.start3);
			break;
		case 4:
			commit_start.setImageResource(R.drawable.start4);
			break;
		case 5:
			commit_start.setImageResource(R.drawable.start5);
			break;
		default:
			break;
		}
	}
	
	//登录或退出状态更新
	private void updateIsOnline(int user_id,int n_isonline){
		servicesParameters=new WebServicesMap();
		servicesParameters.put("Integer", user_id);
		servicesParameters.put("Integer", n_isonline);
		String token=UtilTool.getString(context, "Splash_New_Token_Lp");
		servicesParameters.put("String", token);
		if (GetNetWork.getDecideNetwork(context)) {
			new CurrencyTask("updateIsOnlineNew", servicesParameters, wsh,context) {}.execute();
		}else {
			Intent intent = new Intent(context, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Listens for the "com.refresh.myself" action on the activity context passed from onAttach.
	 */
	private void initReceiver(Context context) {
		receiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.refresh.myself");
		// Registered on the activity in onAttach and unregistered in onDetach, so at most one
		// receiver is active per attach.
		context.registerReceiver(receiver, intentFilter);
    }
    /**
     * Any matching broadcast logs the user out through exitUserNew, without the server token
     * request that exitUser sends.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	exitUserNew();
        }
    }
}
