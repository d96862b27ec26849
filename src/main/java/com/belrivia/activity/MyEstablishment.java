/*
 * Shows one enterprise's details and, while its application is pending, lets the user approve it
 * or go to a rejection screen. onCreate reads lssj_qyid and n_roleid from the intent and starts
 * getData, whose web service reply arrives in wsh.successGetInfos. That handler fills the text
 * fields and photo and shows the two buttons only when the state is "等待审核". Approving goes through
 * examinePass, whose reply also lands in wsh, told apart by method name. With no network, either
 * call opens NetworkPromptActivity instead.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.AsyncImageLoader;
import com.gs.util.FileCache2;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;

import java.util.List;
import java.util.Map;

public class MyEstablishment extends Activity implements
		View.OnClickListener,View.OnTouchListener {

	private TextView name, time, tel,scfw, address;
	private List<Map<String, Object>> list_value = null;
	private List<Map<String, Object>> list1 = null;
	private LinearLayout sh_ll, back_ll,bs_ll;
	/**
	 * The display fields stay empty until the detail reply fills them; lssj_qyid and n_roleid are
	 * overwritten from the intent.
	 */
	private String n_roleid = "", lssj_qyid = "", shstate = "", qyname = "",
			sqTime = "", addreess = "", qytel = "", qyscfw = "",picUrl="";
	private ImageView qyIv;
	private AsyncImageLoader asyncImageLoader;
	private Bitmap defaultBmp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myestablishment);

		sh_ll = (LinearLayout) findViewById(R.id.btn_shenhe);
		bs_ll= (LinearLayout) findViewById(R.id.btn_bohui);
		back_ll = (LinearLayout) findViewById(R.id.top_back_left);
		name = (TextView) findViewById(R.id.qy_name);
		tel = (TextView) findViewById(R.id.qy_tel);
		address = (TextView) findViewById(R.id.qy_dizhi);
		time = (TextView) findViewById(R.id.qy_sqsj);
		scfw = (TextView) findViewById(R.id.qy_scfw);	
		qyIv=(ImageView) findViewById(R.id.qy_ImageView);
		// The static isClick flag on ShenHeZhuangTaiActivity flips on each visit: true shows the
		// buttons and clears it, false hides them and sets it; the detail reply later sets the
		// buttons again from the actual state.
		if(ShenHeZhuangTaiActivity.isClick){
			bs_ll.setVisibility(View.VISIBLE);
			sh_ll.setVisibility(View.VISIBLE);
			ShenHeZhuangTaiActivity.isClick=false;
		}else{
		bs_ll.setVisibility(View.INVISIBLE);
		sh_ll.setVisibility(View.INVISIBLE);
		ShenHeZhuangTaiActivity.isClick=true;
		}
		asyncImageLoader=new AsyncImageLoader();
		// This bitmap is passed to FileCache2.initPhoto as the default image for the enterprise
		// photo.
		Drawable draw=getApplication().getResources().getDrawable(R.drawable.nopic);
 		BitmapDrawable bd=(BitmapDrawable) draw;
 		defaultBmp=bd.getBitmap();
		Intent intent = getIntent();
     		lssj_qyid = intent.getStringExtra("lssj_qyid");
     		n_roleid = intent.getStringExtra("n_roleid");
		
			getData();	
			sh_ll.setOnClickListener(this);
			bs_ll.setOnClickListener(this);
			back_ll.setOnTouchListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	
	/**
	 * One handler serves both requests; methodName tells which reply arrived.
	 */
	WebServicesHandler wsh = new WebServicesHandler(MyEstablishment.this){
		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap,
				String methodName) {
			if("getDetailInformation_souBao".equals(methodName)){
				list_value= (List<Map<String, Object>>) connMap.get("connList");
				// Only the first row is read, and each value keeps only the text before its first
				// '#': "abc#def" becomes "abc", while a value without '#' stays whole.
				qyname = list_value.get(0).get("V_QYMC").toString().split("#")[0];
				sqTime = list_value.get(0).get("D_SQSJ").toString().split("#")[0];
				addreess = list_value.get(0).get("V_CYDZ").toString().split("#")[0];
				qytel= list_value.get(0).get("V_LXDH").toString().split("#")[0];
				qyscfw = list_value.get(0).get("V_JYFW").toString().split("#")[0];
				picUrl=list_value.get(0).get("PICNAME").toString().split("#")[0];
				shstate = list_value.get(0).get("N_SQZTID").toString().split("#")[0];
				// Approve and reject are offered only while the state reads "等待审核".
				if("等待审核".equals(shstate)){
					sh_ll.setVisibility(View.VISIBLE);	
					bs_ll.setVisibility(View.VISIBLE);
				}else{
					sh_ll.setVisibility(View.INVISIBLE);
					bs_ll.setVisibility(View.INVISIBLE);
				}
				name.setText(qyname);
				tel.setText(qytel);
				address.setText(addreess);
				time.setText(sqTime);
				scfw.setText(qyscfw);
				// Loads the picture at picUrl into qyIv, with the default bitmap from onCreate.
				FileCache2.initPhoto(qyIv, picUrl, defaultBmp, context, asyncImageLoader);
			}else if("loadSingExaminfo".equals(methodName)){
			list1 = (List<Map<String, Object>>) connMap.get("connList");
			System.out.println("===MyEstablishment====审核成功=list1="+list1);
			// An empty or null reply list shows nothing; otherwise the first row's "bool" value
			// decides success.
			if(list1 != null && list1.size() >= 1){
				if(list1.get(0).get("bool").toString().equals("true")){
					Toast.makeText(MyEstablishment.this, "审核成功！", Toast.LENGTH_LONG).show();
					// On success, returns to the status screen and closes this one.
					Intent intent=new Intent(MyEstablishment.this,ShenHeZhuangTaiActivity.class);
						startActivity(intent);
					MyEstablishment.this.finish();
				}else{
					Toast.makeText(MyEstablishment.this, "审核失败！", Toast.LENGTH_LONG).show();
				}
			}

			}
		}
		// Network errors and empty replies are ignored, and a data error is only logged.
		@Override
		public void netWorkError(Context context, String methodName) {
		}
		@Override
		public void noInfos(Context context, String methodName) {

		}
		@Override
		public void getDataError(Context context, String methodName) {
			System.out.println("===MyEstablishment====getDataError==");
		}
  };

	private synchronized void examinePass(String userid, String opId) {

		// Parameters are added in call order, each tagged with its type name.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", userid);
		servicesParameters.put("String", opId);

		// 判断是否有可用的网络
		if (GetNetWork.getDecideNetwork(MyEstablishment.this)) {
			// The reply is delivered to wsh under the method name "loadSingExaminfo".
			new CurrencyTask("loadSingExaminfo",
					servicesParameters, wsh, MyEstablishment.this) {

			}.execute();
		} else {
			Intent intent = new Intent(MyEstablishment.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	private synchronized void getData() {
		// 进度条
		ProgressUtil.show(MyEstablishment.this, R.string.loading);
		// Arguments in order: enterprise id, MapApps.int_OP_ID_value_20, role id and the fixed
		// integer 150.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", lssj_qyid);
		servicesParameters.put("Integer", MapApps.int_OP_ID_value_20);
		servicesParameters.put("String", n_roleid);
		servicesParameters.put("Integer", 150);
		// 判断是否有可用的网络
		if (GetNetWork.getDecideNetwork(MyEstablishment.this)) {
			// The reply reaches wsh.successGetInfos under "getDetailInformation_souBao".
			new CurrencyTask("getDetailInformation_souBao",servicesParameters, wsh, MyEstablishment.this) {

			}.execute();
		} else {
			Intent intent = new Intent(MyEstablishment.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shenhe:
			// Approval sends the enterprise id with a null second argument.
			examinePass(lssj_qyid, null);
			break;
		case R.id.btn_bohui:
			// Rejection is handled in ShenHeBoHui, which receives only the enterprise id.
			Intent intent = new Intent(this,ShenHeBoHui.class);
			intent.putExtra("lssj_qyid",lssj_qyid);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.top_back_left:// 退出当前页面
			// Leaves on release; returning true consumes every other event on the back area.
			if(event.getAction()==MotionEvent.ACTION_UP){
				finish();
			}
			break;
		}
		return true;
	}
	
	

}
