/*
 * Lets a user prove they own a phone number before setting a new password. Tapping the code button
 * checks the number and calls the registerByTel_soubao web method through CurrencyTask. The wsh
 * callback stores the returned code in my_yzm and starts a Handler countdown on message 0.
 * Submitting compares the typed code with my_yzm and, on a match, passes the trimmed phone number
 * to NewPswSetActivity and closes this screen. When the countdown reaches zero it clears my_yzm
 * and re-enables the button.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.Constant;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;

import java.util.List;
import java.util.Map;

/*
 * 找回密码
 */
public class ForgetPswActivity extends Activity {
	private LinearLayout top_back;// 返回键
	private TextView top_title;// 标题
	private EditText forget_email;// 用户名（手机号）
	private EditText forget_yzm;// 验证码
	private Button get_yzm, forget_btn;// 获取验证码
	/**
	 * Seconds left in the resend countdown; the Handler shows it on the button, lowers it each
	 * tick and sets it back to 60 when it reaches zero.
	 */
	int num = 60;
	/**
	 * Code returned by the server for the current request; empty before any successful request and
	 * again after the countdown ends, so any non-empty entry then fails to match.
	 */
	private String my_yzm = "";// 验证码
	private List<Map<String, Object>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.forget_psw_activity);
		initView();
	}

	private void initView() {
		top_back = (LinearLayout) findViewById(R.id.top_back_left);
		top_title = (TextView) findViewById(R.id.center_title);
		top_title.setText("找回密码");
		forget_email = (EditText) findViewById(R.id.forget_emial);
		forget_yzm = (EditText) findViewById(R.id.forget_yzm);
		get_yzm = (Button) findViewById(R.id.get_yzm);
		forget_btn = (Button) findViewById(R.id.forget_btn);
		setClick();
	}

	private void setClick() {
		top_back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		// 获取验证码
		get_yzm.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Only a number accepted by Constant.strReg_num sends a request; anything else
				// just shows a toast.
				if (forget_email.getText().toString().trim() != null
						&& Constant.strReg_num(forget_email.getText().toString().trim())) {
					loadData();
				} else {
					Toast.makeText(ForgetPswActivity.this, "请输入正确手机号！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 点击提交按钮
		forget_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (forget_email.getText().toString().trim() != null
						&& !"".equals(forget_email.getText().toString().trim())
						&& Constant.strReg_num(forget_email.getText().toString().trim())) {
					if (forget_yzm.getText().toString().trim() != null && !"".equals(forget_yzm.getText().toString().trim())) {
						// The check is local against my_yzm; submitting makes no server call.
						if (!forget_yzm.getText().toString().trim().equals(my_yzm)) {// 判断验证码
							Toast.makeText(ForgetPswActivity.this, "验证码输入错误！", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(ForgetPswActivity.this, NewPswSetActivity.class);
							// 传递手机号
							intent.putExtra("forget_user_name", forget_email.getText().toString().trim());
							startActivity(intent);
							ForgetPswActivity.this.finish();
						}
					} else {
						Toast.makeText(ForgetPswActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ForgetPswActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/*
	 * 获取验证码倒计时
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 文本改变UI   
				if (num > 0) {
					get_yzm.setClickable(false);
					get_yzm.setText(new StringBuilder().append(num).toString());
					handler.sendEmptyMessageDelayed(0, 1000);
					num--;
				} else {
					my_yzm = "";

					get_yzm.setClickable(true);
					get_yzm.setText("获取验证码");
					num = 60;
					handler.removeMessages(0);
				}
				break;
			default:
				break;
			}
		}
	};

	/*
	 * 验证该账号是否存在
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void getDataError(Context context, String methodName) {
		}

		public void successGetInfos(Context context, Map<String, Object> connMap, String methodName) {
			// Every reply is read from the connList entry, and only its first row is examined.
			list = (List<Map<String, Object>>) connMap.get("connList");
			
			// Replies for other method names, such as getSendPass, change nothing here.
			if ("registerByTel_soubao".equals(methodName)) {
				if (list != null && list.get(0).get("flag1").equals("true")) {// 判断此用户是否存在
					if (list.get(0).get("flag2").equals("true")) {// 判断是否发送成功
						// Starting the countdown makes the code button unclickable, so no second
						// request can be sent until it ends.
						handler.sendEmptyMessage(0);
						
						my_yzm = list.get(0).get("yzm").toString();
						
						Toast.makeText(ForgetPswActivity.this, "验证码发送成功，请注意查收！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ForgetPswActivity.this, "验证码发送失败，请重试！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ForgetPswActivity.this, "没有此用户！", Toast.LENGTH_SHORT).show();
				}
			}
		}

		public void noInfos(Context context, String methodName) {
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(ForgetPswActivity.this, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 验证是否存在
	 */
	private synchronized void loadData() {
		ProgressUtil.show(this, "正在验证输入信息...");
		WebServicesMap servicesParameters = new WebServicesMap();
		// Sends the trimmed phone number followed by the fixed values "1", "3" and an empty
		// string.
		servicesParameters.put("String", forget_email.getText().toString().trim());
		servicesParameters.put("String", "1");
		servicesParameters.put("String", "3");
		servicesParameters.put("String", "");

		if (GetNetWork.getDecideNetwork(ForgetPswActivity.this)) {
			new CurrencyTask("registerByTel_soubao", servicesParameters, wsh, this) {
			}.execute();
		} else {
			// Offline, the dialog just shown is hidden here before NetworkPromptActivity opens.
			ProgressUtil.hide();
			Intent intent = new Intent(ForgetPswActivity.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 单独发送验证码
	 */
	private synchronized void sendEmail() {
		ProgressUtil.show(this, "正在验证输入信息...");
		WebServicesMap servicesParameters = new WebServicesMap();
		// Unlike loadData, the phone number goes out untrimmed, together with the current my_yzm.
		servicesParameters.put("String", forget_email.getText().toString());
		servicesParameters.put("String", my_yzm);
		servicesParameters.put("String", "");

		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getSendPass", servicesParameters, wsh, this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 生成4位随机数
	 */
	private String[] getRandomInteger() {
		String[] reuestArray = new String[4];
		for (int i = 0; i < 4; i++) {
			// Math.random() is in [0,1), so the product plus 1 lies in [1,10) and the cast gives a
			// digit from 1 to 9, never 0; for example 0.5 gives 5.5 and then 5.
			int x = (int) (Math.random() * 9 + 1);
			reuestArray[i] = String.valueOf(x);
		}

		return reuestArray;
	}

	/**
	 * 返回字符串
	 */
	private String getResponseStr(String[] response) {
		StringBuffer stringBuffer = new StringBuffer();
		// Joins the pieces in order with no separator, so {"3","7","1","9"} becomes "3719".
		for (String str : response) {
			stringBuffer.append(str);
		}
		return stringBuffer.toString();
	}

}
