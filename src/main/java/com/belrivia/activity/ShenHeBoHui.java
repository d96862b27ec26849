/*
 * Screen where a reviewer enters a reason for rejecting the record whose id arrives in the
 * "lssj_qyid" extra. Submitting sends "examFail" to the server; a "true" reply opens the review
 * status screen and closes this one.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;

import java.util.List;
import java.util.Map;

public class ShenHeBoHui extends Activity implements View.OnClickListener, View.OnTouchListener{
	private LinearLayout back_ll,ll_tijiao;
	private EditText etReason;
	private List<Map<String, Object>> list2 = null;
	/**
	 * Id of the record being rejected; the sending screen provides it.
	 */
	private String lssj_qyid = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenhebohui);
		ll_tijiao = (LinearLayout) findViewById(R.id.ll_tijiao);
		back_ll = (LinearLayout) findViewById(R.id.top_back_left);
		etReason = (EditText) findViewById(R.id.et_reason);
		
		lssj_qyid = getIntent().getStringExtra("lssj_qyid");
		back_ll.setOnTouchListener(this);
		ll_tijiao.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_tijiao:
			// The reason is not checked, so an empty text is sent as it is.
			String reason = etReason.getText().toString();
			examineFail(lssj_qyid, reason);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.top_back_left:
			// Leaves only on ACTION_UP. onTouch returns true, which consumes the whole gesture for
			// the back button.
			if (event.getAction()==MotionEvent.ACTION_UP) {
				finish();	
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	private synchronized void examineFail(String vlssjQyid, String vcontex) {
		WebServicesMap servicesParameters = new WebServicesMap();
		// All four arguments share the key "String", so only the insertion order separates them.
		// The first is the fixed value "20" and the last is null.
		servicesParameters.put("String", "20");
		servicesParameters.put("String", vlssjQyid);
		servicesParameters.put("String", vcontex);
		servicesParameters.put("String", null);
		// Without a network the request is not sent; the network prompt screen opens instead.
		if (GetNetWork.getDecideNetwork(ShenHeBoHui.this)) {
			new CurrencyTask("examFail", servicesParameters, wsh, ShenHeBoHui.this) {
			}.execute();
		} else {
			Intent intenta = new Intent(ShenHeBoHui.this, NetworkPromptActivity.class);
			startActivity(intenta);
		}
	}
	
	WebServicesHandler wsh = new WebServicesHandler(ShenHeBoHui.this) {

		@Override
		public void netWorkError(Context context, String method) {
		}

		@Override
		public void successGetInfos(Context context, Map<String, Object> infoMap, String method) {
			if ("examFail".equals(method)) {
				list2 = (List<Map<String, Object>>) infoMap.get("connList");
				// A missing or empty "connList" shows no message at all. Otherwise the first row's
				// "boolean" value decides between the success and failure toasts.
				if (list2!=null && list2.size()>=1) {
					if (list2.get(0).get("boolean").toString().equals("true")) {//驳回成功
						Toast.makeText(ShenHeBoHui.this, "驳回成功！", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(ShenHeBoHui.this,ShenHeZhuangTaiActivity.class);
						startActivity(intent);
						ShenHeBoHui.this.finish();
					}else {
						Toast.makeText(ShenHeBoHui.this, "驳回失败！", Toast.LENGTH_LONG).show();
					}
				}
			}

		}

		@Override
		public void noInfos(Context context, String method) {
			if ("examFail".equals(method)) {
			}
		}

		@Override
		public void getDataError(Context context, String method) {
		}

	};
}
