package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.Constant;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;

import java.util.List;
import java.util.Map;

/**
 * A new account by phone number and password; Login receives the number as "userName_reg".
 */
public class RegiserActivity extends Activity {
	private EditText reg_phone, reg_psw, reg_psw_again;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.regiser);
		reg_phone = (EditText) findViewById(R.id.reg_phone);
		reg_psw = (EditText) findViewById(R.id.reg_psw);
		reg_psw_again = (EditText) findViewById(R.id.reg_psw_again);
		findViewById(R.id.reg_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				register();
			}
		});
	}

	private void register() {
		phone = reg_phone.getText().toString().trim();
		String psw = reg_psw.getText().toString();
		if (!Constant.strReg_num(phone)) {
			Toast.makeText(this, "请输入正确手机号！", Toast.LENGTH_SHORT).show();
		} else if (psw.length() < 6 || psw.length() > 16) {
			Toast.makeText(this, "请输入6-16位数字或字母！", Toast.LENGTH_SHORT).show();
		} else if (!psw.equals(reg_psw_again.getText().toString())) {
			Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
		} else if (!GetNetWork.getDecideNetwork(this)) {
			startActivity(new Intent(this, NetworkPromptActivity.class));
		} else {
			WebServicesMap params = new WebServicesMap();
			params.put("String", phone);
			params.put("String", psw);
			ProgressUtil.show(this, R.string.loading);
			new CurrencyTask("registerUser", params, wsh, this) {
			}.execute();
		}
	}

	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@SuppressWarnings("unchecked")
		public void successGetInfos(Context context, Map<String, Object> connMap, String methodName) {
			Map<String, Object> row = ((List<Map<String, Object>>) connMap.get("connList")).get(0);
			if ("true".equals(row.get("bool"))) {
				Toast.makeText(context, "注册成功！", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK, new Intent().putExtra("userName_reg", phone));
				finish();
			} else if ("true".equals(row.get("tellIsEmploied"))) {
				Toast.makeText(context, "此号码已注册", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
			}
		}

		public void noInfos(Context context, String methodName) {
			Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
		}

		public void netWorkError(Context context, String methodName) {
			Toast.makeText(context, R.string.netWorkError, Toast.LENGTH_SHORT).show();
		}

		public void getDataError(Context context, String methodName) {
			Toast.makeText(context, R.string.getDataError, Toast.LENGTH_SHORT).show();
		}
	};
}
