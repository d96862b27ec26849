package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.ShenHeAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.SouBaoDBManager;
import com.gs.util.UtilTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ShenHeZhuangTaiActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {
	private TextView sjysh, sjwsh;
	private ListView selllist1;
	private LinearLayout ll_Shaixuan, ll_Fanhui;
	private ShenHeAdapter ShenHeAdapter;
	private String shiId = "", xianId = "";
	private String orderBy = "1", type = "2", lssj_qyid = "";
	private String n_roleid = "";
	private Map<String, Object> map;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	WebServicesHandler wsh = new WebServicesHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			if ("getExamDataByWhere".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (list.size() != 0) {
					ShenHeAdapter.setListMap(list);
				} else {
					list.clear();
					ShenHeAdapter.setListMap(list);
				}
			}

		}

		@Override
		public void netWorkError(Context context, String methodName) {
		}

		@Override
		public void noInfos(Context context, String methodName) {
			Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
			list.clear();
			ShenHeAdapter.setListMap(list);
		}

		@Override
		public void getDataError(Context context, String methodName) {
		}
	};
	private String district;
	public static boolean isClick = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenghezhuangtai);
		initView();
		initOnClickListener();
		ShenHeAdapter = new ShenHeAdapter(this, type, list);
		selllist1.setAdapter(ShenHeAdapter);
		initDate();
	}

	private void initView() {
		sjysh = (TextView) findViewById(R.id.yishenghe);
		sjwsh = (TextView) findViewById(R.id.weishenghe);
		selllist1 = (ListView) findViewById(R.id.shenghe_lv);
		ll_Shaixuan = (LinearLayout) findViewById(R.id.btn_shaixuan);
		ll_Fanhui = (LinearLayout) findViewById(R.id.top_back_left);
	}

	private void initOnClickListener() {
		sjysh.setOnClickListener(this);
		sjwsh.setOnClickListener(this);
		ll_Shaixuan.setOnClickListener(this);
		ll_Fanhui.setOnTouchListener(this);
		// 已审核/未审核列表点击事件（跳转到经营户详情页面）
		selllist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ShenHeZhuangTaiActivity.this,
						MyEstablishment.class);
				intent.putExtra("lssj_qyid", view.getTag(R.id.adapter).toString());
				intent.putExtra("n_roleid", n_roleid);
				startActivity(intent);

			}
		});
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.top_back_left:
			if (event.getAction() == MotionEvent.ACTION_UP)
				finish();
			break;
		default:
			break;
		}
		return true;
	}

	private void initDate() {
		ProgressUtil.show(ShenHeZhuangTaiActivity.this, R.string.loading);
		Intent intent = getIntent();
		if ("ShenHeZhuangTaiActivity".equals(intent.getAction())) {
			district = intent.getStringExtra("NAME");
		} else {
			district = UtilTool.getString(ShenHeZhuangTaiActivity.this,
					"district");
		}
		/** 去掉区、县后缀再查询 **/
		if (district.contains("区"))
			district = district.replaceAll("区", "");
		else if (district.contains("县"))
			district = district.replaceAll("县", "");
		List<Map<String, Object>> result = SouBaoDBManager
				.getAreaInfos(
						this,
						"select N_XIANID from INI_XIAN where V_XIANNAME like '"
								+ district.replace("'", "''") + "%'");
		if (result != null && result.size() > 0) {
			xianId = (String) result.get(0).get("N_XIANID");
		}
		n_roleid = intent.getStringExtra("n_roleid");
		String city = UtilTool.getString(this, "city");
		if (city == null || "".equals(city)) {
			city = "北京";
		}
		if (city.contains("市"))
			city = city.replaceAll("市", "");
		List<Map<String, Object>> result1 = SouBaoDBManager
				.getAreaInfos(
						this,
						"select n_shiid from ini_shi where v_shiname like '"
								+ city.replace("'", "''") + "%'");
		if (result1 != null && result1.size() > 0) {
			shiId = (String) result1.get(0).get("N_SHIID");
		}
		if ("".equals(shiId) || "null".equals(shiId)) {
			shiId = "11010000";
			xianId = "11010800";
			LoadExamData(shiId, xianId, orderBy, type);
		} else {
			LoadExamData(shiId, xianId, orderBy, type);
		}
	}

	// 已审核/未审核接口定义
	public synchronized void LoadExamData(String shiId, String xianId,
			String orderBy, String type) {
		WebServicesMap param = new WebServicesMap();
		param.put("String", shiId);
		param.put("String", xianId);
		param.put("String", orderBy);
		param.put("String", type);
		param.put("String", null);
		if (GetNetWork.getDecideNetwork(ShenHeZhuangTaiActivity.this)) {
			new CurrencyTask("getExamDataByWhere", param, wsh,
					ShenHeZhuangTaiActivity.this) {

			}.execute();
		} else {
			Intent noNetwork = new Intent(ShenHeZhuangTaiActivity.this,
					NetworkPromptActivity.class);
			startActivity(noNetwork);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shaixuan:
			Intent intent = new Intent(ShenHeZhuangTaiActivity.this,
					SearchNavigation.class);
			startActivity(intent);
			break;
		case R.id.weishenghe:
			isClick = false;
			ProgressUtil.show(ShenHeZhuangTaiActivity.this, R.string.loading);
			sjwsh.setTextColor(Color.RED);
			sjysh.setTextColor((255 << 24) | (153 << 16) | (153 << 8) | 153);
			sjysh.setBackgroundResource(R.drawable.wddd_dianneidiancan);
			sjwsh.setBackgroundResource(R.drawable.wddd_dianneidiancanselected);
			LoadExamData(null, null, orderBy, "2");
			break;
		case R.id.yishenghe:
			isClick = true;
			ProgressUtil.show(ShenHeZhuangTaiActivity.this, R.string.loading);
			sjysh.setTextColor(Color.RED);
			sjwsh.setTextColor((255 << 24) | (153 << 16) | (153 << 8) | 153);
			sjysh.setBackgroundResource(R.drawable.wddd_waimaidingcanselected);
			sjwsh.setBackgroundResource(R.drawable.wddd_dianneidiancan);
			LoadExamData(null, null, orderBy, "3");
			break;
		}
	}
}
