/*
 * Shows turnover and order figures for the logged-in user. onResume fetches only when the stored
 * isRefresh_money flag reads "true", clears that flag, reads the user's IDs, and either calls
 * getSjMoney or zeroes every figure when no user ID is stored. getSjMoney runs the getTotalDd web
 * service through CurrencyTask, or opens NetworkPromptActivity when there is no network, and the
 * wsh handler fills the text views from the first row of the result.
 */
package com.gs.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.NetworkPromptActivity;
import com.belrivia.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 营业额
 */
public class MainMoney extends Fragment{

	/**
	 * Rows returned by getTotalDd; only the first row is read.
	 */
	private  List<Map<String,Object>> list_money;
	private Activity context;
	/**
	 * Filled by initView; the twelve figure views are all written both on success and when no user
	 * is stored.
	 */
	private TextView top_title,tv_total_yye_money,tv_total_lr_money,tv_month_yye_money,tv_month_lr_money,
	tv_yesterday_yye_money,tv_yesterday_lr_money,tv_month_xds,tv_month_jds,tv_month_fhps,tv_week_jdsl,
	tv_week_zxsj,tv_week_jdsd;
	private LinearLayout top_back;

	/**
	 * Filled by getUser from the stored user record; dept_id and user_id go into the request,
	 * while n_roleid is read but not passed.
	 */
	private String user_id="",dept_id="",n_roleid="";//登录人员信息ID
	public List<Map<String, Object>> map_listMoney=new ArrayList<Map<String, Object>>();


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context=activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.my_money_activity, null);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is reset to false right away, so later resumes skip the fetch until the key is
		// stored as "true" again.
		if("true".equals(UtilTool.getString(context, "isRefresh_money"))){
			UtilTool.storeString(context, "isRefresh_money", "false");
			UtilTool.storeString(context, "login_click_money", "false");
			// Any progress dialog still shown is closed before getSjMoney opens its own.
			ProgressUtil.hide();
			getUser();//获取用户对象
			// Null and empty IDs both count as no user and zero the display instead of calling the
			// service.
			if(user_id!=null&&!"".equals(user_id)){
				getSjMoney(dept_id, MapApps.OP_ID_value_1, user_id, null);
			}else{
				this.tv_total_yye_money.setText("0");
				this.tv_total_lr_money.setText("0");
				this.tv_month_yye_money.setText("0");
				this.tv_month_lr_money.setText("0");
				this.tv_yesterday_yye_money.setText("0");
				this.tv_yesterday_lr_money.setText("0");
				this.tv_month_xds.setText("0");
				this.tv_month_jds.setText("0");
				this.tv_month_fhps.setText("0");
				this.tv_week_jdsl.setText("0");
				this.tv_week_zxsj.setText("0");
				this.tv_week_jdsd.setText("0");
			}
		}

	}

	/**
	 * 获得登陆对象
	 */
	private void getUser(){
		user_id= UtilTool.getUserStr(context, "USER_ID");
		dept_id= UtilTool.getUserStr(context, "DEPT_ID");
		n_roleid= UtilTool.getUserStr(context, "N_ROLEID");
	}


	private void initView(View view) {
		top_back=(LinearLayout)view.findViewById(R.id.top_back);
		top_back.setVisibility(View.GONE);
		top_title=(TextView)view.findViewById(R.id.top_title);
		top_title.setText("营业额");
		tv_total_yye_money=(TextView)view.findViewById(R.id.tv_total_yye_money);
		tv_total_lr_money=(TextView)view.findViewById(R.id.tv_total_lr_money);
		tv_month_yye_money=(TextView)view.findViewById(R.id.tv_month_yye_money);
		tv_month_lr_money=(TextView)view.findViewById(R.id.tv_month_lr_money);
		tv_yesterday_yye_money=(TextView)view.findViewById(R.id.tv_yesterday_yye_money);
		tv_yesterday_lr_money=(TextView)view.findViewById(R.id.tv_yesterday_lr_money);
		tv_month_xds=(TextView)view.findViewById(R.id.tv_month_xds);
		tv_month_jds=(TextView)view.findViewById(R.id.tv_month_jds);
		tv_month_fhps=(TextView)view.findViewById(R.id.tv_month_fhps);
		tv_week_jdsl=(TextView)view.findViewById(R.id.tv_week_jdsl);
		tv_week_zxsj=(TextView)view.findViewById(R.id.tv_week_zxsj);
		tv_week_jdsd=(TextView)view.findViewById(R.id.tv_week_jdsd);

	}

	/**
	 * 获得实时营业额
	 */
	public synchronized void getSjMoney(String dept_id,String op_id,String user_id,String monthtype){
		// The dialog is shown before the network check, so the offline branch must hide it again.
		ProgressUtil.show(context, R.string.loading);
		WebServicesMap  param=new WebServicesMap();
		// Arguments go in under the same key "String" in the order dept_id, op_id, user_id, then a
		// null; the fourth entry is null whatever monthtype holds.
		param.put("String", dept_id);
		param.put("String", op_id);
		param.put("String", user_id);
		param.put("String",null);

		if(GetNetWork.getDecideNetwork(context)){
			// CurrencyTask calls the web method getTotalDd with these parameters and reports to
			// wsh, whose callbacks receive the method name.
			new CurrencyTask("getTotalDd",param,wsh,context){}.execute();
		}else {
			ProgressUtil.hide();
			Intent intent=new Intent(context,NetworkPromptActivity.class);
			startActivity(intent);
		}
	}


	//获得实时营业额接口调用
	WebServicesHandler wsh=new WebServicesHandler(context){

		@Override
		public void successGetInfos(Context mcontext,
				Map<String, Object> connMap, String methodName) {
			// Only getTotalDd results are handled; the rows come from connMap under connList, and
			// an empty list makes get(0) throw.
			if("getTotalDd".equals(methodName)){
				list_money=(List<Map<String, Object>>) connMap.get("connList");
				// Each value is joined with an empty string, so a missing key shows as the text
				// null, while a zyye of 1200 shows as 1200.
				tv_total_yye_money.setText(list_money.get(0).get("zyye")+"");
				tv_total_lr_money.setText(list_money.get(0).get("zyyelr")+"");
				tv_month_yye_money.setText(list_money.get(0).get("byyye")+"");
				tv_month_lr_money.setText(list_money.get(0).get("byyyelr")+"");
				tv_yesterday_yye_money.setText(list_money.get(0).get("zryye")+"");
				tv_yesterday_lr_money.setText(list_money.get(0).get("zryyelr")+"");
				tv_month_xds.setText(list_money.get(0).get("xiaodanshu")+"");
				tv_month_jds.setText(list_money.get(0).get("judanshu")+"");
				// Only the order count gets the 单 suffix, so 5 shows as 5单; fhps and jdsd are set
				// to 0 instead of being read from the row.
				tv_week_jdsl.setText(list_money.get(0).get("jiedanshu")+"单");
				tv_week_zxsj.setText(list_money.get(0).get("zxsj")+"");
				tv_month_fhps.setText("0");
				tv_week_jdsd.setText("0");
			}
		}

		@Override
		public void getDataError(Context mcontext, String methodName) {
			// Both error callbacks toast through the fragment's own context, not the mcontext
			// argument.
			Toast.makeText(MainMoney.this.context, "数据异常，请重试", Toast.LENGTH_SHORT).show();
		}

		// noInfos does nothing, so figures from an earlier load stay on screen.
		@Override
		public void noInfos(Context context, String methodName) {}

		@Override
		public void netWorkError(Context mcontext, String methodName) {
			Toast.makeText(MainMoney.this.context, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}
	};

}
