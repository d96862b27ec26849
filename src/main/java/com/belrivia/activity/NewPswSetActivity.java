/*
 * Lets a user who started a password reset enter a new password twice, checks it, and sends it to
 * the web service method setNewPassword. The user name comes from the "forget_user_name" extra of
 * the starting intent. Without a network the NetworkPromptActivity is shown instead. The outcome
 * arrives through the WebServicesHandler callbacks, which show a toast and close the screen only
 * on success.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;

import java.util.List;
import java.util.Map;

public class NewPswSetActivity extends Activity {
	private LinearLayout top_back;
	private TextView top_title;
	private EditText new_psw ,new_psw_again;
	private Button btn;
	/**
	 * Result rows of the last setNewPassword call, taken from the "connList" entry of the response
	 * map.
	 */
	private List<Map<String, Object>> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.new_psw_set_activity);
		initView();
	}
	//UI布局
	private void initView() {
		top_back = (LinearLayout) findViewById(R.id.top_back_left);
		top_title = (TextView) findViewById(R.id.center_title);
		top_title.setText("新密码");
		new_psw = (EditText) findViewById(R.id.new_psw);
		new_psw_again  = (EditText) findViewById(R.id.new_psw_again);
		btn = (Button) findViewById(R.id.new_psw_btn);
		setClick();
	}
	//监听事件
	private void setClick() {
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NewPswSetActivity.this.finish();
			}
		});
		
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//判断用户输入的密码是否符合规范
				String new_Psw = new_psw.getText().toString();
				String again = new_psw_again.getText().toString();
				// Only the length is checked, 6 to 16 characters, not which characters are used.
				// For example "abc12" (5) is rejected; "abc123" typed twice the same goes on to
				// loadData.
				if (new_Psw != null && !new_Psw.equals("")) {
					if (new_Psw.length() < 6 || new_Psw.length() > 16) {
						Toast.makeText(NewPswSetActivity.this, "请输入6-16位数字或字母！", Toast.LENGTH_SHORT).show();
					} else {
						if (again != null && !again.equals("")) {
							if (again.length() < 6 || again.length() > 16) {
								Toast.makeText(NewPswSetActivity.this, "请输入6-16位数字或字母！", Toast.LENGTH_SHORT).show();
							} else if (!again.equals(new_Psw)) {
								Toast.makeText(NewPswSetActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
							}else {
								loadData();//开始进行网络连接
							}
						} else {
							Toast.makeText(NewPswSetActivity.this, "确认密码不为空！", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(NewPswSetActivity.this, "新密码不为空！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Tapping the confirm field gives an early warning if the first password is out of range;
		// it does not block input.
		new_psw_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (new_psw.getText().toString() != null && !"".equals(new_psw.getText().toString())) {
					if (new_psw.getText().toString().length() > 16 || new_psw.getText().toString().length() < 6) {
						Toast.makeText(NewPswSetActivity.this, "请输入6-16位数字或字母！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
	}
	//调用修改密码方法，执行网络连接
	private synchronized void loadData() {
		// The progress dialog opens before the network check, so the offline branch must hide it
		// again before leaving.
		ProgressUtil.show(this, "正在验证输入信息...");
		WebServicesMap servicesParameters = new WebServicesMap();
		// Parameters are added in the order user name, new password, empty string.
		servicesParameters.put("String", getIntent().getStringExtra("forget_user_name"));
		servicesParameters.put("String", new_psw.getText().toString());
		servicesParameters.put("String", "");
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("setNewPassword", servicesParameters, wsh, this) {
			}.execute();
		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(this,NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	//定义异步请求对象
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		
		@Override
		public void successGetInfos(final Context context, final Map<String, Object> connMap, String methodName) {
			// One handler may serve several methods, so only results for setNewPassword are
			// handled.
			if ("setNewPassword".equals(methodName)) {
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (list != null) {
					// Success needs the "bool" value of the first row to equal the string "true";
					// any other value, or a missing list, gives the retry toast.
					if (list.get(0).get("bool").equals("true")) {
						Toast.makeText(NewPswSetActivity.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(NewPswSetActivity.this, "密码修改失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(NewPswSetActivity.this, "密码修改失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		@Override
		public void noInfos(final Context context, String methodName) {
			Toast.makeText(NewPswSetActivity.this, "数据返回为空", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void netWorkError(final Context context, String methodName) {
			Toast.makeText(NewPswSetActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void getDataError(final Context context, String methodName) {
			Toast.makeText(NewPswSetActivity.this, "数据异常，请重试", Toast.LENGTH_SHORT).show();
		}
	};
}
