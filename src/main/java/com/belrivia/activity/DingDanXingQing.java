/*
 * Shows the details of one order, lets staff in certain roles accept, finish or cancel it, and
 * prints receipts. On each resume, the "ddid" extra from the intent starts two web calls:
 * getDDDetial and DaYing. Their results come back through wsh.successGetInfos, which picks a
 * branch by method name. The detail result goes to initView, which parses the "#"/"," goods string
 * into spMap, builds the goods rows and works out the totals. The print result only stores
 * spStrPrint, which DayingpPrint and getPrintInfo read together with the ddh, d_cjsj, n_dcfs and
 * number fields that initView sets. Status buttons in onClick go through update_ddzt and are
 * guarded by isReceive, which is cleared while a status call runs and set back by every outcome of
 * that call.
 */
package com.belrivia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bluetoothprinter.BlueToothService;
import com.gs.baidu.util.Located;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.Arith;
import com.gs.util.GetNetWork;
import com.gs.util.PrinterUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.Result;
import com.gs.util.UtilTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class DingDanXingQing extends Activity implements OnClickListener {
	/**
	 * Layout sections that initView shows or hides depending on ordering mode, fees, discount,
	 * invoice title and role.
	 */
	private LinearLayout btnBack, shrfp_lin, order_tv_scfei, xiangqing_id,
			youhui_linear, Linlayout_spxx, dindan_beizhu, shr_lin,
			linearlayout_zffs, dindan_zhuohao, feiyong_traffic,
			feiyong_parcel, n_zongjia;
	private RelativeLayout dindan_time, notify_id, bottom_lay;

	/**
	 * Text views filled by initView from the detail response; order_shrDh later gets its own call
	 * listener.
	 */
	private TextView order_yf, order_zj, order_YHQ, order_shrName, order_number,
			order_shrDh, order_shrDz, order_zffs, order_gddh, order_Scsj,
			text_scfei, order_tv_scxx, text_spfy, btn_order_call,
			order_fs_xq, order_d_cjsj, order_shrfptt, beizhu_text,
			zhuohao_number,order_total;
	/**
	 * Status buttons whose visibility initView sets from role, order status and whether the user
	 * is the one who accepted the order.
	 */
	private Button detial_jd, detial_cannel, detial_over, detial_cannel2,
			btn_xiugai;
	private TextView accounts;
	/**
	 * map is the first row of the detail response, and mapprint is the first row of the print
	 * response.
	 */
	private Map<String, Object> map, mapprint;
	private TextView btn_order_cancel_month1;
	private TextView tv_dayinxiaopiao;

	/**
	 * dialog is reassigned by both cancel dialogs and by setDialog and setDialog1, so it points to
	 * whichever one was created last.
	 */
	private AlertDialog dialog, alert, alert1, alert2;
	/**
	 * These three values are loaded from stored user data in onCreate; n_roleid decides which
	 * status buttons initView shows.
	 */
	private String n_roleid = "";
	private String dept_id = "";
	private String user_id = "";
	private String mmlx = "1";
	private String name = "";
	private String FID = "";
	/**
	 * Order id from N_DINGDANID, or "" when missing or "null"; it is sent with every status
	 * change, appended to sql and printed on receipts.
	 */
	private String ddh = "";
	/**
	 * Prefix only; update_zffs appends ddh and sends the whole text to the updateSql service.
	 */
	public static String sql = "update ini_dingdan set N_ZFFSID=6,N_DDZTID=9,N_YHID=' ' where N_DINGDANID=";
	/**
	 * Message what value that mHandler treats as a payment result.
	 */
	private final int RQF_PAY = 1;// 支付返回结果标识
	/**
	 * Blocks a second status request: a click clears it when a call starts, and every
	 * update_Ddzt_djz1 outcome, a cancelled dialog or the back key sets it to true again.
	 */
	private boolean isReceive = true;
	private boolean isShow_cancel = false;
	/**
	 * spStr is the goods string from the detail call, used for the screen; spStrPrint comes from
	 * the print call and stays "" until that call returns.
	 */
	private String spStr = "";
	private String spStrPrint = "";
	/**
	 * Goods rows grouped by the type field of each record, kept in first-seen order; it is null
	 * until a non-empty goods string is parsed, and it is handed to XiuGaiCaiDan.
	 */
	private LinkedHashMap<String, ArrayList<HashMap<String, Object>>> spMap;
	/**
	 * n_dcfs is the ordering mode ("2" dine-in, otherwise "1"); spzjg is the goods total for the
	 * screen, and sp_zjg the total last printed.
	 */
	String d_cjsj, n_dcfs, n_guanxiid, spzjg = "", sp_zjg = "";
	String xiaofei = "消费金额：";
	/**
	 * Taken from N_INTERVAL, defaulting to "60" when the key is absent.
	 */
	private String n_interval;
	/**
	 * Code of the last status request; the success handler reads it to pick the failure toast.
	 */
	private String control_type;
	/**
	 * Table number and remark, set only for orders whose response carries N_DCFS.
	 */
	String number = "", remark = "";
	/**
	 * Read from the PrintXiaoPiaoActivity static when this activity is created; DayingpPrint does
	 * nothing while it is null.
	 */
	BlueToothService mBTService = PrintXiaoPiaoActivity.mBTService;
	/**
	 * Set by the accept button so that a successful status reply prints through PrinterUtil
	 * instead of closing the screen.
	 */
	private boolean isJiedanZT = false;

	@SuppressLint("InflateParams")
	@SuppressWarnings({ "deprecation", "static-access" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dingdanxiangqing);
		// The user fields are read before findView and before any request, because initView
		// compares them with the order's accept user and role.
		MapApps.addActivity(this);
		dept_id = UtilTool.getUserStr(this, "DPET_ID");
		user_id = UtilTool.getUserStr(this, "USER_ID");
		n_roleid = UtilTool.getUserStr(this, "N_ROLEID");
		// Only views are bound here; loading happens in onResume, so the order is fetched again
		// every time the screen comes back, for example from XiuGaiCaiDan.
		findView();
	}

	/**
	 * Sends the order id, MapApps.OP_ID_value_1 and an empty string to getSjDdxx_detail_lp_new;
	 * the reply reaches initView through wsh.
	 */
	public synchronized void getDDDetial(String ddid) {
		ProgressUtil.show(this, R.string.loading);
		WebServicesMap param = new WebServicesMap();
		// ddid + "" turns a missing extra into the text "null" rather than a null value.
		param.put("String", ddid + "");
		param.put("String", MapApps.OP_ID_value_1);
		param.put("String", "");
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getSjDdxx_detail_lp_new", param, wsh, this) {}
					.execute();
		} else {
			// Offline, the progress hidden here is the one shown above, and the screen is closed
			// after opening the network prompt.
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@SuppressLint("ShowToast")
	@SuppressWarnings({ "unused", "deprecation" })
	private void initView(Map<String, Object> map) {
		// Old rows are removed first, because each resume calls this again and would otherwise
		// append a second copy of every goods row.
		Linlayout_spxx.removeAllViews();// 先清空
		ddh = (String) map.get("N_DINGDANID");
		String n_sjhm = (String) map.get("N_SJHM");// 收件人手机号
		String shsj_mc = (String) map.get("V_SHSJNAME");// 商家名称
		String v_ddztname = (String) map.get("V_DDZTNAME");// 订单状态名称
		String v_shr = (String) map.get("V_SHR");// 收货人名称
		String v_xxdz = (String) map.get("V_XXDZ");// 收货人地址
		String v_dwmc = (String) map.get("V_DWMC");// 发票抬头
		spStr = (String) map.get("spStr");// 商品字符串
		String n_sjyf = (String) map.get("N_SJYF");// 配送费
		String n_zffs = (String) map.get("N_ZFFS");// 支付方式名称
		String ddztid = (String) map.get("N_DDZTID");// 订单状态ID
		String d_scsj = (String) map.get("D_SCSJ");// 送到时间
		d_cjsj = (String) map.get("D_CJSJ_D");// 订单创建时间
		String s = (String) map.get("N_QSJG");// 商家起送价
		String n_scf = (String) map.get("N_SCF");// 商家要收的费
		String n_mjyf = (String) map.get("N_MJYF");// 免配送费额度
		// When N_DCFS is absent, n_dcfs keeps its previous value (null on first load) and neither
		// branch's visibility changes or stored DCStyle runs.
		if (map.containsKey("N_DCFS")) {// 1不是厅店，2在厅店点餐
			n_dcfs = (String) map.get("N_DCFS");
			// Dine-in hides the receiver, delivery time and payment sections and shows table
			// number and remark instead.
			if ("2".equals(n_dcfs)) {
				shr_lin.setVisibility(View.GONE);
				dindan_time.setVisibility(View.GONE);
				linearlayout_zffs.setVisibility(View.GONE);
				dindan_zhuohao.setVisibility(View.VISIBLE);
				dindan_beizhu.setVisibility(View.VISIBLE);
				if (map.containsKey("N_TABLENUMBER")){
					number = (String) map.get("N_TABLENUMBER");// 桌号
					// The server sends the text "null" for an empty table number, so "00" is shown
					// and printed in its place.
					if("null".equals(number)){
						number="00";
					}
				}else{
					number = "00";
				}
				if (map.containsKey("N_REMARKS")){
					remark = (String) map.get("N_REMARKS");// 备注
					if("".equals(remark)||"null".equals(remark)){
						remark="暂无备注";
					}
				}else{
					remark="暂无备注";
				}
				zhuohao_number.setText(number);
				beizhu_text.setText(remark);
				UtilTool.storeString(DingDanXingQing.this, "DCStyle", "2");
			} else {
				// Any mode other than "2" is normalised to "1", which makes receipts print the
				// takeaway line.
				n_dcfs = "1";
				dindan_beizhu.setVisibility(View.VISIBLE);
				if (map.containsKey("N_REMARKS")){
					remark = (String) map.get("N_REMARKS");// 备注
					if("".equals(remark)||"null".equals(remark)){
						remark="暂无备注";
					}
				}else{
					remark="暂无备注";
				}
				beizhu_text.setText(remark);
				UtilTool.storeString(DingDanXingQing.this, "DCStyle", "1");
			}
		}
		
		if (map.containsKey("N_INTERVAL")) {// 间隔时间
			n_interval = (String) map.get("N_INTERVAL");
		} else {
			n_interval = "60";
		}
		String youhui = "";
		if (map.containsKey("YOUHUI")) {// 订单优惠金额
			youhui = (String) map.get("YOUHUI");
		}
		String n_guhua = "";
		if (map.containsKey("N_GUHUA")) {
			n_guhua = (String) map.get("N_GUHUA");
		}

		FID = (String) map.get("N_SJID");
		name = (String) map.get("SJNAME");
		// The accounts view is shown only for online payment, status "1" and role "2".
		if ("网上支付".equals(n_zffs) && "1".equals(ddztid)
				&& "2".equals(n_roleid)) {
			accounts.setVisibility(View.VISIBLE);
		}
		if (dept_id != null && user_id != null && n_roleid != null) {
			// Only these roles get status buttons; for all other roles the bottom bar keeps its
			// layout default.
			if (n_roleid.equals("8") || n_roleid.equals("4")
					|| n_roleid.equals("3") || n_roleid.equals("JHXT_GISGLY")) {// 根据角色显示接单与取消按钮
				mmlx = "1";
				// Status "9" or "10": a different accepting user hides every button and shows a
				// toast, while the accepting user gets cancel-after-accept and finish.
				if (ddztid != null
						&& (ddztid.equals("9") || ddztid.equals("10"))) {
					if (!user_id.equals(map.get("ACCEPT_USERID"))) {// 如果登陆人id不等于接单人id
						bottom_lay.setVisibility(View.VISIBLE);
						detial_jd.setVisibility(View.GONE);
						detial_cannel.setVisibility(View.GONE);
						detial_cannel2.setVisibility(View.GONE);
						detial_over.setVisibility(View.GONE);
						Toast.makeText(
								DingDanXingQing.this,
								"已被" + map.get("ACCEPT_USERNAME") + "接单", 1)
								.show();
					} else {
						bottom_lay.setVisibility(View.VISIBLE);
						detial_jd.setVisibility(View.GONE);
						detial_cannel.setVisibility(View.GONE);
						detial_cannel2.setVisibility(View.VISIBLE);
						detial_over.setVisibility(View.VISIBLE);
					}
				} else if (ddztid.equals("8")) {// 待结订单
					if (!user_id.equals(map.get("ACCEPT_USERID"))) {// 如果登陆人id不等于接单人id侧不显示按钮
						bottom_lay.setVisibility(View.VISIBLE);
						detial_jd.setVisibility(View.GONE);
						detial_cannel.setVisibility(View.GONE);
						detial_cannel2.setVisibility(View.GONE);
						detial_over.setVisibility(View.GONE);
						btn_xiugai.setVisibility(View.GONE);
						Toast.makeText(DingDanXingQing.this,
								map.get("ACCEPT_USERNAME") + "已完成", 1).show();
					} else {
						bottom_lay.setVisibility(View.GONE);
					}
				} else if (ddztid.equals("4")) {// 已支付待接单
					bottom_lay.setVisibility(View.VISIBLE);
					detial_jd.setVisibility(View.VISIBLE);
					detial_cannel.setVisibility(View.VISIBLE);
					detial_cannel2.setVisibility(View.GONE);
				}
			}
		}

		// The service sends the text "null" for empty fields; these checks turn it into "" or "无"
		// for display.
		if (n_sjyf == null || n_sjyf.equals("null")) {// 配送费
			n_sjyf = "";
		}
		if (ddh == null || ddh.equals("null")) {
			ddh = "";
		}
		if (n_sjhm == null || n_sjhm.equals("null")) {
		}
		if (shsj_mc == null || shsj_mc.equals("null")) {
		}
		if (v_ddztname == null || v_ddztname.equals("null")) {
		}
		if (v_shr == null || v_shr.equals("null")) {
			v_shr = "";
		}
		if (v_xxdz == null || v_xxdz.equals("null")) {
			v_xxdz = "";
		}
		// Without an invoice title, the invoice section is hidden.
		if (v_dwmc == null || v_dwmc.equals("null")) {
			v_dwmc = "无";
			shrfp_lin.setVisibility(View.GONE);
		}
		if (spStr == null || spStr.equals("null")) {
			spStr = "";
		}
		if (n_zffs == null || n_zffs.equals("null")) {
			n_zffs = "";
		}
		if (d_scsj == null || d_scsj.equals("null")) {
			d_scsj = "无";
		}

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		double sum = 0;
		int fenshu = 0;
		double parcel = 0;
		// Records are separated by "#" and fields by ","; every record needs at least nine fields
		// (id, goods id, name, price, price difference, quantity, packing fee, type, relation id),
		// or indexing throws, and price and quantity must parse as numbers.
		if (spStr != null && !spStr.equals("")) {
			String[] len = spStr.split("#");// 与下面逐项拆分一致，不保留末尾的空字符串
			spMap = new LinkedHashMap<String, ArrayList<HashMap<String, Object>>>();

			for (int i = 0; i < len.length; i++) {
				// Each field splits the whole string again; index i lines up with len because both
				// use the same split.
				String n_dingdanid = spStr.split("#")[i].split(",")[0];// 订单编号
				String n_spid = spStr.split("#")[i].split(",")[1];// 商品ID
				String spName = spStr.split("#")[i].split(",")[2];// 商品名称
				double n_spjg = Double.parseDouble(spStr.split("#")[i]
						.split(",")[3]);// 商品价格
				String n_cjjg = spStr.split("#")[i].split(",")[4];// 差价价格
				int n_shul = Integer.parseInt(spStr.split("#")[i].split(",")[5]);// 商品数量

				n_guanxiid = spStr.split("#")[i].split(",")[8];// 加菜还是菜品

				if (spStr.split("#")[i].split(",")[6] != null) {
					// The packing fee is per unit, so it is multiplied by quantity: a fee of 1.5
					// with quantity 2 adds 3.0.
					parcel += Double.parseDouble(spStr.split("#")[i]
							.split(",")[6]) * n_shul;
				}
				String n_dcType = "0";
				if (spStr.split("#")[i].split(",")[7] != null) {// 商品类型
					n_dcType = spStr.split("#")[i].split(",")[7];
				}

				// fenshu counts the quantity of every record, including records the drawing loop
				// later skips because of a different order id.
				fenshu += n_shul;

				if (n_dingdanid == null) {
					n_dingdanid = "";
				}
				if (n_spid == null) {
					n_spid = "";
				}
				if (spName == null) {
					spName = "";
				}
				if (n_cjjg == null) {
					n_cjjg = "";
				}
				if (n_guanxiid == null) {
					n_guanxiid = "";
				}
				// Records are grouped by type: an existing type list gets the row appended, and a
				// new type starts a list in spMap.
				if (spMap.containsKey(n_dcType)) {// 判断是否有区分数据
					ArrayList<HashMap<String, Object>> list = spMap.get(n_dcType);// 将对应的类型取出
					HashMap<String, Object> map3 = new HashMap<String, Object>();
					map3.put("n_dingdanid", n_dingdanid);
					map3.put("n_spid", n_spid);
					map3.put("spName", spName);
					map3.put("n_spjg", n_spjg);
					map3.put("n_cjjg", n_cjjg);
					map3.put("n_shul", n_shul);
					// parcel here is the running packing total up to this record, not this
					// record's own fee.
					map3.put("parcel", parcel);
					map3.put("n_dcType", n_dcType);
					map3.put("n_guanxiid", n_guanxiid);
					list.add(map3);
				} else {// 如果不存在，则新增
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> map3 = new HashMap<String, Object>();
					map3.put("n_dingdanid", n_dingdanid);
					map3.put("n_spid", n_spid);
					map3.put("spName", spName);
					map3.put("n_spjg", n_spjg);
					map3.put("n_cjjg", n_cjjg);
					map3.put("n_shul", n_shul);
					map3.put("parcel", parcel);
					map3.put("n_dcType", n_dcType);
					map3.put("n_guanxiid", n_guanxiid);
					list.add(map3);
					spMap.put(n_dcType, list);
				}
				// With 2 × 12.5 and 1 × 8, sum becomes 33.0 and spzjg "33.0"; spzjg keeps its old
				// value when the goods string is empty.
				sum = sum + n_shul * n_spjg;
				spzjg = String.valueOf(sum);
			}
			LinearLayout linear1;
			LinearLayout linear2;
			LinearLayout linear3;
			LinearLayout linearLayout;
			TextView tv;
			TextView tv1;
			TextView tv2;
			int Sum = 0;
			for (String key : spMap.keySet()) {
				ArrayList<HashMap<String, Object>> list1 = spMap.get(key);
				// Sum counts every grouped record, so the summary line also includes rows that are
				// not drawn.
				Sum = Sum + list1.size();
				if (spMap.size() >= 1) {
					// Every type key other than 0 gets a grey divider and a "加菜：" header with that
					// key; the key must parse as an integer.
					if(Integer.valueOf(key) != 0){
						ImageView iv = new ImageView(this);
						iv.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, 1));
						iv.setPadding(0, 10, 0, 10);
						iv.setBackgroundColor(Color.GRAY);

						tv1 = new TextView(this);
						tv1.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));
						tv1.setTextSize(17);
						tv1.setGravity(Gravity.CENTER_VERTICAL);
						tv1.setPadding(0, 10, 0, 5);
						tv1.setText("加菜：" + key);
						Linlayout_spxx.addView(iv);
						Linlayout_spxx.addView(tv1);
					}
				}
				for (int i = 0; i < list1.size(); i++) {
					HashMap<String, Object> map1 = list1.get(i);
					if (ddh != null && (String) map1.get("n_dingdanid") != null) {
						// Only rows whose order id equals ddh are drawn; the others still count in
						// Sum, fenshu and the money totals.
						if (ddh.equals((String) map1.get("n_dingdanid"))) {// 过滤被修改后的菜或跟订单无关的菜
							linear1 = new LinearLayout(DingDanXingQing.this);
							// Name, quantity and price sit in one horizontal row with layout
							// weights 2, 5 and 4.
							linear1.setLayoutParams(new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT, 2));
							linear1.setGravity(19);
							linear1.setOrientation(LinearLayout.HORIZONTAL);

							linear2 = new LinearLayout(DingDanXingQing.this);
							linear2.setLayoutParams(new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT, 5));
							linear2.setGravity(21);
							linear2.setOrientation(LinearLayout.HORIZONTAL);

							linear3 = new LinearLayout(DingDanXingQing.this);
							linear3.setLayoutParams(new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT, 4));
							linear3.setGravity(21);
							linear3.setOrientation(LinearLayout.HORIZONTAL);

							linearLayout = new LinearLayout(
									DingDanXingQing.this);
							linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
							linearLayout.setGravity(Gravity.CENTER_VERTICAL);
							linearLayout.setOrientation(LinearLayout.HORIZONTAL);

							tv = new TextView(DingDanXingQing.this);
							tv.setTextSize(14);
							tv.setGravity(Gravity.CENTER_VERTICAL);
							tv.setPadding(0, 0, 0, 0);
							tv.setText((String) map1.get("spName"));

							tv1 = new TextView(DingDanXingQing.this);
							tv1.setTextSize(14);
							tv1.setGravity(Gravity.CENTER_VERTICAL);
							tv1.setPadding(0, 0, 0, 10);
							tv1.setText(map1.get("n_shul") + "份");

							tv2 = new TextView(DingDanXingQing.this);
							tv2.setTextSize(14);
							tv2.setSingleLine(true);
							tv2.setGravity(Gravity.CENTER_VERTICAL);
							tv2.setPadding(0, 0, 0, 10);
							tv2.setText(map1.get("n_spjg") + "/份");
							// A row with quantity 0 is drawn in red.
							if (map1.get("n_shul") != null
									&& "0".equals(map1.get("n_shul").toString())) {
								tv.setTextColor(Color.RED);
								tv1.setTextColor(Color.RED);
								tv2.setTextColor(Color.RED);
							} else {
								tv.setTextColor(Color.BLACK);
								tv1.setTextColor(Color.BLACK);
								tv2.setTextColor(Color.BLACK);
							}
							linear1.addView(tv);
							linear2.addView(tv1);
							linear3.addView(tv2);
							linearLayout.addView(linear1);
							linearLayout.addView(linear2);
							linearLayout.addView(linear3);
							Linlayout_spxx.addView(linearLayout);

						}
					}
				}

			}
			// 商品数量
			TextView tvsum = new TextView(this);
			tvsum.setTextSize(16);
			tvsum.setSingleLine(true);
			tvsum.setGravity(Gravity.RIGHT);
			tvsum.setPadding(0, 10, 0, 10);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tvsum.setLayoutParams(lp2);
			// For example, three records with quantities 2, 1 and 1 read "您一共点3道菜,共4份".
			tvsum.setText("您一共点" + Sum + "道菜,共" + fenshu + "份");
			tvsum.setTextColor(Color.BLACK);
			Linlayout_spxx.addView(tvsum);
			// 商品数量结束
		}
		// A non-zero packing total is shown and added to the total; otherwise the packing row is
		// hidden.
		if (parcel != 0 && parcel != 0) {// 打包费
			order_tv_scfei.setVisibility(View.VISIBLE);
			text_scfei.setText(parcel + "元");
			sum += parcel;
		} else {
			feiyong_parcel.setVisibility(View.GONE);
		}

		// An empty, "null" or "0" delivery fee hides its row and becomes "0", so the parse below
		// does not fail.
		if (n_sjyf == null || n_sjyf.equals("") || "null".equals(n_sjyf)
				|| "0".equals(n_sjyf)) {
			feiyong_traffic.setVisibility(View.GONE);
			n_sjyf = "0";
		}

		sum = sum + Double.parseDouble(n_sjyf);

		// The discount is subtracted from the total; "5" is shown as "-5.0元", and "5.0" is shown
		// unchanged as "-5.0元".
		if (youhui != null && !"".equals(youhui) && !"null".equals(youhui)) {// 优惠金额
			youhui_linear.setVisibility(View.VISIBLE);// 修改优惠金额显示
			if (youhui.contains(".0")) {
				order_YHQ.setText("-" + youhui + "元");
			} else {
				order_YHQ.setText("-" + youhui + ".0元");
			}
			sum = sum - Double.parseDouble(youhui);
		} else {
			youhui_linear.setVisibility(View.GONE);
		}

		// If the merchant has a free-delivery threshold and the goods total is below it, N_SCF is
		// added; with goods 33.0, threshold 40 and N_SCF 3, the total rises by 3.
		if (n_mjyf != null && !n_mjyf.equals("null") && !n_mjyf.equals("")) {// 判断商家是否有免配费的功能
			if (Double.valueOf(spzjg) < Double.valueOf(n_mjyf)) {
				if (n_scf != null && !"null".equals(n_scf) && !"".equals(n_scf)) {
					sum = sum + Double.valueOf(n_scf);// 未达到免配送费额度时加收费用
				}
			}
		}

		text_spfy.setText(spzjg);// 商品费用
		order_number.setText(ddh);// 订单编号
		order_shrName.setText(v_shr);// 收货人
		order_shrDh.setText(n_sjhm);// 收货人电话
		// This listener replaces the one findView set, so taps on the receiver phone start a call
		// to n_sjhm instead of reaching onClick.
		order_shrDh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + n_sjhm));
				startActivity(intent);
			}
		});

		if (!"".equals(n_guhua) && !"null".equals(n_guhua)
				&& n_guhua != null) {// 顾客的固定座机号码
			order_gddh.setVisibility(View.VISIBLE);
			order_gddh.setText(n_guhua);
		} else {
			order_gddh.setVisibility(View.GONE);
		}
		
		// Phone numbers are underlined as tappable for every role except "2".
		if (!"2".equals(n_roleid)){
			order_shrDh.getPaint().setUnderlineText(true); // 下划线
			order_gddh.getPaint().setUnderlineText(true); // 下划线
		}
		order_shrDz.setText(v_xxdz);// 收货地址
		order_Scsj.setText(d_scsj);// 送达时间
		order_yf.setText(n_sjyf);// 配送费
		// The total is passed through Arith.round with scale 1 before display.
		order_zj.setText(Arith.round(sum, 1) + "");// 总价
		order_zffs.setText(n_zffs);// 支付方式
		order_shrfptt.setText(v_dwmc);// 发票抬头
		order_d_cjsj.setText(d_cjsj);// 订单创建时间
		order_fs_xq.setText(String.valueOf(fenshu) + "份");
		
		//厅店显示总价
		if("2".equals(n_dcfs)){//在厅店点餐时，显示总价
			// Dine-in shows a separate total only when delivery or packing is non-zero; it is
			// goods + delivery + packing, so 33.0 + 0 + 3.0 shows 36.0, with no discount or N_SCF.
			if (Float.parseFloat(n_sjyf) == 0 && (float) parcel == 0) {
				n_zongjia.setVisibility(View.GONE);
			} else {
				float coast = Float.parseFloat(spzjg) + Float.parseFloat(n_sjyf) + (float)parcel;
				order_total.setText(String.valueOf(coast));
			}
		}else{
			n_zongjia.setVisibility(View.GONE);
		}
		

	}

	/**
	 * Binds every view this screen uses and routes clicks to onClick; the edit button starts
	 * visible, and only initView's status "8" branch hides it.
	 */
	private void findView() {
		detial_jd = (Button) findViewById(R.id.detial_jd);
		detial_over = (Button) findViewById(R.id.detial_over);
		detial_cannel = (Button) findViewById(R.id.detial_cannel);
		// detial_cannel2 is bound to the id detial_cannel1, which is the case onClick handles for
		// cancelling after acceptance.
		detial_cannel2 = (Button) findViewById(R.id.detial_cannel1);

		order_yf = (TextView) findViewById(R.id.order_YF);
		order_zj = (TextView) findViewById(R.id.order_ZJ);
		order_YHQ = (TextView) findViewById(R.id.order_YHQ);
		text_spfy = (TextView) findViewById(R.id.text_spfy);
		order_Scsj = (TextView) findViewById(R.id.order_shSj);
		text_scfei = (TextView) findViewById(R.id.text_scfei);
		order_gddh = (TextView) findViewById(R.id.order_gddh);
		order_zffs = (TextView) findViewById(R.id.order_zffs);
		order_shrDz = (TextView) findViewById(R.id.order_shrDz);
		order_shrDh = (TextView) findViewById(R.id.order_shrDh);
		order_fs_xq = (TextView) findViewById(R.id.order_fs_xq);
		order_d_cjsj = (TextView) findViewById(R.id.order_d_cjsj);
		order_number = (TextView) findViewById(R.id.order_number);
		order_shrfptt = (TextView) findViewById(R.id.order_shrfptt);
		order_shrName = (TextView) findViewById(R.id.order_shrName);
		order_tv_scxx = (TextView) findViewById(R.id.order_tv_scxx);
		btn_order_call = (TextView) findViewById(R.id.btn_order_call);
		btn_order_cancel_month1 = (TextView) findViewById(R.id.btn_order_cancel_month1);

		btnBack = (LinearLayout) findViewById(R.id.image_back);
		xiangqing_id = (LinearLayout) findViewById(R.id.xiangqing_id);
		youhui_linear = (LinearLayout) findViewById(R.id.youhui_linear);
		Linlayout_spxx = (LinearLayout) findViewById(R.id.Linlayout_spxx);
		order_tv_scfei = (LinearLayout) findViewById(R.id.order_tv_scfei);
		notify_id = (RelativeLayout) findViewById(R.id.notify_id);
		bottom_lay = (RelativeLayout) findViewById(R.id.bottom_lay);
		shr_lin = (LinearLayout) findViewById(R.id.shr_lin);
		dindan_time = (RelativeLayout) findViewById(R.id.dingdan_time);
		linearlayout_zffs = (LinearLayout) findViewById(R.id.linearlayout_zffs);
		dindan_zhuohao = (LinearLayout) findViewById(R.id.dindan_zhuohao);
		dindan_beizhu = (LinearLayout) findViewById(R.id.dindan_beizhu);
		beizhu_text = (TextView) findViewById(R.id.beizhu_text);
		zhuohao_number = (TextView) findViewById(R.id.zhuohao_number);
		feiyong_traffic = (LinearLayout) findViewById(R.id.feiyong_traffic);
		feiyong_parcel = (LinearLayout) findViewById(R.id.feiyong_parcel);
		btn_xiugai = (Button) findViewById(R.id.btn_xiugai);
		btn_xiugai.setVisibility(View.VISIBLE);

		btnBack.setOnClickListener(this);
		detial_jd.setOnClickListener(this);
		order_gddh.setOnClickListener(this);
		detial_over.setOnClickListener(this);
		order_shrDh.setOnClickListener(this);
		detial_cannel.setOnClickListener(this);
		btn_order_call.setOnClickListener(this);
		detial_cannel2.setOnClickListener(this);
		btn_order_cancel_month1.setOnClickListener(this);
		btn_xiugai.setOnClickListener(this);
		tv_dayinxiaopiao = (TextView) findViewById(R.id.tv_dayinxiaopiao);
		tv_dayinxiaopiao.setOnClickListener(this);
		
		order_total = (TextView) findViewById(R.id.order_total);
		shrfp_lin = (LinearLayout) findViewById(R.id.shrfp_lin);
		n_zongjia = (LinearLayout) findViewById(R.id.zongjia);
	}

	// 设置监听方法

	@SuppressLint("ShowToast")
	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		// Dispatches on view id; status actions share isReceive, so only one status request runs
		// at a time.
		switch (v.getId()) {
		case R.id.image_back:// 返回键
			finish();
			break;
		case R.id.detial_jd:// 接单按钮
			// This is set before the isReceive check, so it also becomes true when the click is
			// ignored.
			isJiedanZT = true;
			if (isReceive) {
				Flag_change();
				isReceive = false;
				control_type = "1";
				// Code "1" requests acceptance; the Bluetooth copies print right away, and the
				// PrinterUtil print waits for a successful reply.
				update_ddzt(ddh, control_type);
				
				printCopies();
			}
			break;
		case R.id.tv_dayinxiaopiao:// 打印小票
			// A manual print sends the Bluetooth copies and the PrinterUtil text, both built from
			// spStrPrint.
			printCopies();
			PrinterUtil.print(DingDanXingQing.this, getPrintInfo());
			break;
		case R.id.btn_xiugai:
			Intent intent_Xiu = new Intent(DingDanXingQing.this,
					XiuGaiCaiDan.class);
			Bundle gg = new Bundle();
			// spMap travels as the only element of a list under "key"; it is null when no goods
			// were parsed.
			ArrayList arr = new ArrayList();
			arr.add(spMap);
			gg.putParcelableArrayList("key", arr);
			intent_Xiu.putExtras(gg);
			startActivity(intent_Xiu);
			break;
		case R.id.detial_over:// 完成按钮
			// Unlike accept, the refresh flags are set even when a request is already running;
			// code "4" finishes the order, and success closes the screen.
			Flag_change();
			if (isReceive) {
				isReceive = false;
				control_type = "4";
				update_ddzt(ddh, control_type);
			}
			break;
		case R.id.detial_cannel:
			// 取消按钮
			if (isReceive) {
				LinearLayout inflate2;
				inflate2 = (LinearLayout) LayoutInflater.from(this).inflate(
						R.layout.dingdan_cancel_dialog, null);
				dialog = new AlertDialog.Builder(this).create();
				dialog.show();
				dialog.getWindow().setContentView(inflate2);
				Button dingdan_delete_ok_btn = (Button) inflate2
						.findViewById(R.id.dingdan_cancel_ok_btn);
				dingdan_delete_ok_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						isReceive = false;
						Flag_change();
						control_type = "2";
						// Code "2" is the cancel request before acceptance.
						update_ddzt(ddh, control_type);
						dialog.dismiss();
					}
				});
				Button dingdan_delete_cancel_btn = (Button) inflate2
						.findViewById(R.id.dingdan_cancel_cancel_btn);
				dingdan_delete_cancel_btn
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});

				dialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						isReceive = true;
					}
				});
			}
			break;

		case R.id.detial_cannel1:
			// 接单后的取消按钮
			LinearLayout inflate3;
			if (isReceive) {
				inflate3 = (LinearLayout) LayoutInflater.from(this).inflate(
						R.layout.dingdan_cancel_dialog, null);
				dialog = new AlertDialog.Builder(this).create();
				dialog.show();
				dialog.getWindow().setContentView(inflate3);
				Button dingdan_delete_ok_btn = (Button) inflate3
						.findViewById(R.id.dingdan_cancel_ok_btn);
				dingdan_delete_ok_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						isReceive = false;
						Flag_change();
						control_type = "2";
						// This sends "20" while control_type is "2", so a failed reply shows the
						// 拒单失败 toast.
						update_ddzt(ddh, "20");
						dialog.dismiss();
					}
				});
				Button dingdan_delete_cancel_btn = (Button) inflate3
						.findViewById(R.id.dingdan_cancel_cancel_btn);
				dingdan_delete_cancel_btn
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								isReceive = true;
								dialog.cancel();
							}
						});

				dialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						isReceive = true;
					}
				});
			}
			break;
		}
	}

	/** The receipt on the bluetooth printer, as many times as 设置 asks (FENSHU). */
	private void printCopies() {
		// An empty FENSHU prints nothing and "0" prints nothing; "2" prints the receipt twice; a
		// non-numeric value throws.
		String fenshu= UtilTool.getString(DingDanXingQing.this, "FENSHU");
		if(!"".equals(fenshu)){
			int fen = Integer.parseInt(fenshu);
			
			for(int f=0;f<fen;f++){
				DayingpPrint();
			}
		}
	}

	/**
	 * Writes one receipt to the Bluetooth printer from ddh, d_cjsj, n_dcfs, number and spStrPrint,
	 * aligning columns by writing one of the btt spacing arrays chosen by each field's length.
	 */
	public void DayingpPrint() {
		if (mBTService == null) {
			return;
		}
		// Returns without writing when the service reports state 6.
		if (mBTService.getState() == 6) {
			return;
		}
		byte[] tt = { 0x1b, 0x40 }; // 打印机初始化
		byte[] bh = { 0x0A }; // 换行符
		byte[] bt = { 0x1b, 0x38, 0x02 }; // 大字体
		byte[] btt1 = { 0x1b, 0x66, 0x00, 0x01 }; // 大字体间隔
		byte[] btt2 = { 0x1b, 0x66, 0x00, 0x02 };
		byte[] btt3 = { 0x1b, 0x66, 0x00, 0x03 };
		byte[] btt4 = { 0x1b, 0x66, 0x00, 0x04 };
		byte[] btt5 = { 0x1b, 0x66, 0x00, 0x05 };
		byte[] btt6 = { 0x1b, 0x66, 0x00, 0x06 };
		byte[] btt7 = { 0x1b, 0x66, 0x00, 0x07 };
		byte[] btt8 = { 0x1b, 0x66, 0x00, 0x08 };
		byte[] btt9 = { 0x1b, 0x66, 0x00, 0x09 };
		byte[] btt10 = { 0x1b, 0x66, 0x00, 0x10 };
		byte[] btt11 = { 0x1b, 0x66, 0x00, 0x12 };
		byte[] bs = { 0x1b, 0x66, 0x00, 0x12 };
		byte[] btt13 = { 0x1b, 0x66, 0x00, 0x12 };
		byte[] bs1 = { 0x1b, 0x66, 0x00, 0x14 };
		byte[] bs2 = { 0x1b, 0x66, 0x00, 0x16 };
		mBTService.write(bt);
		mBTService.PrintCharacters("单号：" + ddh);
		mBTService.write(bh);
		mBTService.PrintCharacters("时间：" + d_cjsj);
		mBTService.write(bh);
		mBTService.write(bt);
		// Dine-in prints table and mode only when number is not "null"; mode "1" prints the
		// takeaway line; a null n_dcfs prints neither.
		if (!"null".equals(n_dcfs)){
			if ("2".equals(n_dcfs)) {
				if (!"null".equals(number)){
					mBTService.PrintCharacters("桌号：" + number);
					mBTService.write(bh);
					mBTService.PrintCharacters("点餐类型：在店点餐");
					mBTService.write(bh);
				}
			} else{
				if("1".equals(n_dcfs)) {
				mBTService.PrintCharacters("点餐类型：外卖点餐");
				mBTService.write(bh);
				}
			}
		}
		mBTService.PrintCharacters("--------------------------------");
		// Each header cell is followed by a spacing array except the last one, which ends the
		// line.
		String[] cai = new String[] { "序号", "菜名", "数量", "价格(元)" }; // 排列标题
		for (int i = 0; i < cai.length; i++) {
			mBTService.write(bt);
			mBTService.PrintCharacters(cai[i].toString());
			if (i == 0) {
				mBTService.write(btt3);
			} else if (i == 1) {
				mBTService.write(btt6);
			} else if (i == 2) {
				mBTService.write(btt3);
			}
		}
		mBTService.PrintCharacters("--------------------------------");
		double sumfen = 0;
		if (spStrPrint != null && !spStrPrint.equals("")) {
			String[] len = spStrPrint.split("#");
			for (int h = 0; h < len.length; h++) {
				String name = len[h].split(",")[2];// 商品名称

				// A 9-character name prints as its first 7 characters plus ".".
				if (name.length() > 7) {// 大于7个字的截断
					name = name.substring(0, 7);
					name = name + ".";
				}

				mBTService.write(bt);
				String ff = (h + 1) + "";// 序号

				mBTService.PrintCharacters(ff);// 菜品序号
				// A one-digit index gets btt2 and longer indexes get btt1, so two-digit indexes
				// take up the same width.
				if (ff.length() == 1) {
					mBTService.write(btt2);
				} else {
					mBTService.write(btt1);
				}

				mBTService.PrintCharacters(name);// 菜品名称
				if (name.length() == 7) {
					mBTService.write(btt1);
				} else if (name.length() == 1) {
					mBTService.write(btt13);
				} else if (name.length() == 2) {
					mBTService.write(btt11);
				} else if (name.length() == 3) {
					mBTService.write(btt9);
				} else if (name.length() == 4) {
					mBTService.write(btt7);
				} else if (name.length() == 5) {
					mBTService.write(btt5);
				} else if (name.length() == 6) {
					mBTService.write(btt3);
				}

				int n_shuld = Integer.parseInt(len[h].split(",")[5]);
				String s1 = n_shuld + "";
				String shuliang = s1 + "";
				// A quantity of three or more digits gets no spacing before it.
				if (shuliang.length() == 1) {
					mBTService.write(btt2);
				} else if (shuliang.length() == 2) {
					mBTService.write(btt1);
				}

				mBTService.write(bt);
				mBTService.PrintCharacters(shuliang);// 菜品份数

				// The price is printed in Java's double text form: 8 becomes "8.0" (length 3,
				// btt5) and 12.5 becomes "12.5" (length 4, btt4).
				double n_spjgd = Double.parseDouble(len[h].split(",")[3]);
				String s2 = n_spjgd + "";
				String jiage = s2 + "";
				if (jiage.length() == 3) {
					mBTService.write(btt5);
				} else if (jiage.length() == 4) {
					mBTService.write(btt4);
				} else if (jiage.length() == 5) {
					mBTService.write(btt3);
				} else if (jiage.length() == 6) {
					mBTService.write(btt2);
				}
				mBTService.PrintCharacters(jiage);// 菜品价格
				mBTService.write(bh);
				// sp_zjg is overwritten with the running total each row; with no print goods it
				// keeps its previous value, "" at first.
				sumfen += n_shuld * n_spjgd;
				sp_zjg = String.valueOf(sumfen);
			}
		}

		mBTService.PrintCharacters("--------------------------------");
		mBTService.write(bh);
		mBTService.write(btt10);
		mBTService.PrintCharacters(xiaofei + sp_zjg);
		mBTService.write(bh);
		byte[] bb = { 0x1b, 0x66, 0x01, 0x05 };
		mBTService.write(bb);
	}

	private void Flag_change() {
		// Stores refresh flags in preferences; the action_number value decides whether the map or
		// the order list is marked with isRefresh, and money is marked in both cases.
		if ("1".equals(UtilTool.getString(this, "action_number"))) {// 地图订单状态刷新
			UtilTool.storeString(this, "isRefresh_map", "true");// 地图
			UtilTool.storeString(this, "login_click_dingdan", "true");
			UtilTool.storeString(this, "login_click_money", "true");
		} else {
			UtilTool.storeString(this, "login_click_map", "true");
			UtilTool.storeString(this, "isRefresh_dingdan", "true");
			UtilTool.storeString(this, "login_click_money", "true");
		}
	}

	// 修改订单状态
	public synchronized void update_ddzt(String ddid, String control_type) {
		// Sends order id, user_id and a status code ("1" accept, "2" or "20" cancel, "4" finish,
		// "3" after payment) to update_Ddzt_djz1; the reply is handled in wsh.
		ProgressUtil.show(this, R.string.loading);
		WebServicesMap param = new WebServicesMap();
		param.put("String", ddid);
		param.put("String", user_id);
		param.put("String", control_type);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("update_Ddzt_djz1", param, wsh, this) {}.execute();
		} else {
			// Offline, the screen stays open and isReceive keeps whatever the caller set; the back
			// key sets it true again.
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		// Both requests are started on every resume and may return in either order, so printing
		// before the print reply arrives prints no goods. The dialogs are rebuilt each time.
		super.onResume();
		Intent intent = getIntent();
		getDDDetial(intent.getStringExtra("ddid"));
		DaYing(intent.getStringExtra("ddid"));
		Notify();
		setDialog();
		setDialog1();
	}

	// 抢单 拨打商家电话的提示信息
	private void Notify() {
		// Only builds the dialog into alert; it is not shown here.
		alert = new AlertDialog.Builder(DingDanXingQing.this).setTitle("友情提示")
				.setMessage("商家没有留下电话，请选择其他联系方式！")
				.setPositiveButton("确定", null).create();
	}

	// 支付失败转货到付款
	private void setDialog() {
		// alert2 and dialog both point to this dialog; mHandler shows it when a payment result is
		// not a success. Confirm switches the payment method, and cancel closes the screen.
		alert2 = dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle("支付失败")
				.setMessage("是否使用货到付款？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						update_zffs();

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						finish();
					}
				}).create();// 创建
	}

	private void setDialog1() {
		// Built after setDialog in onResume, so dialog ends up pointing to alert1.
		alert1 = dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle("修改失败")
				.setMessage("是否继续修改？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						update_zffs();

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						finish();
					}
				}).create();// 创建
	}

	// 更改支付方式
	private synchronized void update_zffs() {
		// With ddh "123", the text sent to updateSql is the sql prefix ending in
		// "N_DINGDANID=123"; successGetInfos has no branch for updateSql, so only failure toasts
		// follow.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", sql + ddh);
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("updateSql", servicesParameters, wsh, this) {}
					.execute();
		} else {
			// No progress was shown by this method, so hiding here only affects one still open
			// from another call.
			ProgressUtil.hide();
			// 跳转到自动设置网络界面
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	private synchronized void DaYing(String ddid) {
		// Same parameters as the detail request, but the reply only fills spStrPrint for receipts;
		// unlike getDDDetial, it does not close the screen when offline.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", ddid + "");
		servicesParameters.put("String", MapApps.OP_ID_value_1);
		servicesParameters.put("String", "");
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getSjDdxxPrint_lp", servicesParameters, wsh, this) {}
					.execute();
		} else {
			// 跳转到自动设置网络界面
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	WebServicesHandler wsh = new WebServicesHandler(this) {
		@SuppressWarnings("unchecked")
		@SuppressLint({ "CommitPrefEdits", "ShowToast" })
		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap, String methodAccionType) {
			// Only the first row of connList is used; an empty list would throw on get(0).
			if ("getSjDdxx_detail_lp_new".equals(methodAccionType)) {
				List<Map<String, Object>> list = (List<Map<String, Object>>) connMap.get("connList");
				if (list != null) {
					map = list.get(0);
					// The detail layout replaces notify_id only once data has arrived.
					notify_id.setVisibility(View.GONE);
					xiangqing_id.setVisibility(View.VISIBLE);
					initView(map);
				}
			}else if ("update_Ddzt_djz1".equals(methodAccionType)) {// 修改订单状态
				List<Map<String, Object>> list = (List<Map<String, Object>>) connMap.get("connList");
				// Set before the result is checked, so the buttons are usable again whether the
				// request succeeded or failed.
				isReceive = true;
				if (list != null) {
					// A "ddztid" key means another user already accepted the order; otherwise
					// "bool" equal to "true" marks success.
					if (!list.get(0).containsKey("ddztid")) {
						if (list.get(0).get("bool").equals("true")) {
							// Starts location updates after a successful change unless the
							// isLocation preference is "true".
							if (!"true".equals(UtilTool.getString(
									DingDanXingQing.this, "isLocation"))) {
								sendbroadcast();
							}
							// A successful accept prints through PrinterUtil and keeps the screen
							// open; every other success closes it.
							if(isJiedanZT){
								isJiedanZT = false;
								PrinterUtil.print(DingDanXingQing.this,
										getPrintInfo());
							}else{
								finish();
							}
						} else {
							// Only accept and cancel failures get a toast; a failed finish ("4")
							// shows nothing.
							if (control_type.equals("1")) {
								Toast.makeText(DingDanXingQing.this, "接单失败",
										Toast.LENGTH_LONG).show();
							} else if (control_type.equals("2")) {
								Toast.makeText(DingDanXingQing.this, "拒单失败",
										Toast.LENGTH_LONG).show();
							}
						}
					} else {
						Toast.makeText(DingDanXingQing.this,
								list.get(0).get("username") + "已接单",
								Toast.LENGTH_LONG).show();
						UtilTool.storeString(context, "isRefresh_dingdan",
								"true");
					}
				}
			} else if("getSjDdxxPrint_lp".equals(methodAccionType)) {
				List<Map<String, Object>> listprint = (List<Map<String, Object>>) connMap.get("connList");
				if (listprint != null) {
					// Keeps only the goods string, which the receipt methods read later.
					mapprint = listprint.get(0);
					spStrPrint =(String) mapprint.get("spStr");
				}
			}
		}

		@Override
		public void netWorkError(Context context, String methodAccionType) {
			// Only failures of the status call unblock the buttons; other failing calls just show
			// the toast.
			if ("update_Ddzt_djz1".equals(methodAccionType)) {
				isReceive = true;
			}
			Toast.makeText(DingDanXingQing.this, "请检查您的网络设置",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void noInfos(Context context, String methodAccionType) {
			if ("update_Ddzt_djz1".equals(methodAccionType)) {
				isReceive = true;
			}
			Toast.makeText(DingDanXingQing.this, "数据返回为空",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void getDataError(Context context, String methodAccionType) {
			if ("update_Ddzt_djz1".equals(methodAccionType)) {
				isReceive = true;
			}
			Toast.makeText(DingDanXingQing.this, "数据异常，请重试",
					Toast.LENGTH_SHORT).show();
		}

	};

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// resultStatus is read from the first ";" part after "=":
			// "resultStatus={9000};memo=..." yields "{9000}".
			Result resultObj = new Result((String) msg.obj);
			String result = (String) msg.obj;
			switch (msg.what) {
			case RQF_PAY:
				if (result != null && !"".equals(result)) {
					if (result != null && !"".equals(result)) {
						// 判断resultStatus 为“9000”则代表支付成功
						if ("{9000}".equals(result.split(";")[0].split("=")[1])) {
							// The screen closes right after the "3" request is sent, without
							// waiting for its reply.
							update_ddzt(ddh, "3");
							Toast.makeText(DingDanXingQing.this, "支付成功",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							// On any other status, the cash-on-delivery dialog is offered once,
							// and not again while it is already showing.
							if (alert2 != null && !alert2.isShowing()) {
								alert2.show();
							}
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};

	// 定位
	private void sendbroadcast() {
		// Both operands are the same literal, so the Located service is the one started.
		if ("baidu".equals("baidu")) {
			// 调用Service
			Intent intent = new Intent(this, Located.class);
			startService(intent);
		} else {
			Intent intent = new Intent(this, GoogleLocationService.class);
			startService(intent);
		}
	}

	@SuppressWarnings({ "unused" })
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key unblocks status requests before the default handling closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isReceive = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the same receipt as DayingpPrint as plain text for PrinterUtil, padding columns with
	 * spaces instead of spacing arrays.
	 */
	private StringBuffer getPrintInfo() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("单号：" + ddh + "\n");
		buffer.append("时间：" + d_cjsj + "\n");
		if (!"null".equals(n_dcfs)){
			if ("2".equals(n_dcfs)) {
				if (!"null".equals(number)){
					buffer.append("桌号：" + number +"\n");
					buffer.append("点餐类型：在店点餐"+"\n");
					}
			} else{
				if("1".equals(n_dcfs)) {
					buffer.append("点餐类型：外卖点餐"+"\n");
					}
			}
		}
		buffer.append("--------------------------------"+"\n");
		// This header is appended without a line break, so the dashes that follow continue on the
		// same line.
		buffer.append("序号    菜名      数量   价格(元)");
		buffer.append("--------------------------------"+"\n");
		double sumfen = 0;
		if (spStrPrint != null && !spStrPrint.equals("")) {
			String[] len = spStrPrint.split("#");
			for (int h = 0; h < len.length; h++) {
				String name = len[h].split(",")[2];// 商品名称
				if (name.length() > 7) {// 大于7个字的截断
					name = name.substring(0, 7);
					name = name + ".";
				}

				buffer.append(h + 1);// 菜品序号
				// An index above 9 is followed by two spaces, otherwise one space.
				if((h+1)>9){
					buffer.append("  ");
				}else{
					buffer.append(" ");
				}
				
				buffer.append(name);// 菜品名称
				// Shorter names get more padding, two spaces for each missing character: length 6
				// gets 3 spaces, length 3 gets 9, and length 1 gets 13.
				if (name.length() == 7) {
					buffer.append(" ");
				} else if (name.length() == 1) {
					buffer.append("             ");
				} else if (name.length() == 2) {
					buffer.append("           ");
				} else if (name.length() == 3) {
					buffer.append("         ");
				} else if (name.length() == 4) {
					buffer.append("       ");
				} else if (name.length() == 5) {
					buffer.append("     ");
				} else if (name.length() == 6) {
					buffer.append("   ");
				}
				int n_shuld = Integer.parseInt(len[h].split(",")[5]);
				// A quantity above 9 is preceded by two spaces, otherwise one.
				if(n_shuld>9){
					buffer.append("  ");
				}else{
					buffer.append(" ");
				}	
				buffer.append(n_shuld);// 菜品份数
				
				double n_spjgd = Double.parseDouble(len[h].split(",")[3]);
				String jiage = n_spjgd + "";// 价格
				// The price uses double text form, so "8.0" gets 5 spaces and "12.5" gets 4;
				// prices of seven or more characters get no padding.
				if (jiage.length() == 3) {
					buffer.append("     ");
				} else if (jiage.length() == 4) {
					buffer.append("    ");
				} else if (jiage.length() == 5) {
					buffer.append("   ");
				} else if (jiage.length() == 6) {
					buffer.append("  ");
				}
				
				buffer.append(jiage+"\n");// 菜品价格
				
				sumfen += n_shuld * n_spjgd;
				// As in DayingpPrint, sp_zjg ends as the sum of quantity × price over all print
				// records.
				sp_zjg = String.valueOf(sumfen);
			}
		}
		
		buffer.append("--------------------------------"+"\n");
		buffer.append("          ");
		// The xiaofei label with the total, followed by a blank line.
		buffer.append(xiaofei + sp_zjg + "\n\n");
		return buffer;
	}

}
