/*
 * Feedback screen: the send button checks for a stored login, non-blank feedback text and a
 * network, then searchData posts the text, phone, user id and app version to the "saveSuggestBack"
 * service through a CurrencyTask. Replies arrive in wsh, which clears both inputs on success.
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
import com.gs.util.RequestUtils;
import com.gs.util.UtilTool;

import java.util.List;
import java.util.Map;

public class IdeaBackActivity extends Activity {
	
	private LinearLayout top_left;
	private TextView top_title;
	private Button top_right;

	private EditText idea_edit;
	private EditText user_name;
	
	// 反馈内容
	private String V_FKNR;
	// 电话号码
	private String V_DIANHUA;
	// 客户端当前版本
	private String version;
	// 用户ID
	private String USER_ID;

	/**
	 * Receives the task's outcome; each error path only shows a toast and keeps the typed text.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) connMap
					.get("connList");

			if ("saveSuggestBack".equals(methodName)) {
				// Reads the "bool" flag of the first returned row; anything other than "true" is
				// ignored silently, and an empty list would throw.
				String er = (String) (list.get(0)).get("bool");
				if (er.equals("true")) {
					Toast.makeText(IdeaBackActivity.this, "发送成功！",
							Toast.LENGTH_SHORT).show();
					idea_edit.setText("");
					user_name.setText("");
				} 
			} 
		}

		@Override
		public void noInfos(Context context, String methodName) {
			Toast.makeText(IdeaBackActivity.this,
					"数据返回为空", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(IdeaBackActivity.this,
					"请检查您的网络设置！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void getDataError(Context context, String methodName) {
			Toast.makeText(IdeaBackActivity.this, "数据异常，请重试！",
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MapApps.addActivity(this);
		setContentView(R.layout.idea_back_activity);
		initView();
	}

	private void initView() {
		top_left = (LinearLayout) findViewById(R.id.top_back_left);
		top_title = (TextView) findViewById(R.id.center_title);
		top_right = (Button) findViewById(R.id.save_right_btn);
		top_title.setText("意见反馈");
		top_left.setVisibility(View.GONE);
		top_right.setVisibility(View.VISIBLE);
		top_right.setText("发送");
		top_right.setBackgroundResource(R.drawable.send_bg);

		idea_edit = (EditText) findViewById(R.id.idea_edit);
		user_name = (EditText) findViewById(R.id.user_name_edit);
		setClick();
	}

	private void setClick() {
		top_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Read on every click, so logging in after opening this screen is picked up
				// without reopening it.
				USER_ID = UtilTool.getUserStr(IdeaBackActivity.this, "USER_ID");
				if (USER_ID == null || USER_ID.equals("")) {
					Toast.makeText(IdeaBackActivity.this, "请先登陆！",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(IdeaBackActivity.this,
							Login.class);
					// The "idea" action marks the login request as coming from this screen.
					intent.setAction("idea");
					startActivity(intent);
				} else {
					// Text that is empty after trimming is rejected.
					if (idea_edit.getText().toString().trim().equals("")||idea_edit.getText().toString().trim()==null) {
						Toast.makeText(IdeaBackActivity.this, "反馈内容不为空！",
								Toast.LENGTH_SHORT).show();
					} else {
						V_FKNR = idea_edit.getText().toString().trim();
						V_DIANHUA=user_name.getText().toString().trim();
						try {
							// An exception from here is only printed, so nothing is sent and the
							// user sees no message.
							version = RequestUtils
									.getVersionName(IdeaBackActivity.this);
							if (GetNetWork.getDecideNetwork(IdeaBackActivity.this)) {
								searchData();
							} else {
								Intent intent = new Intent(IdeaBackActivity.this,
										NetworkPromptActivity.class);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	public synchronized void searchData() {

		// Values are added in this order: feedback text, phone, user id, app version, then "1" and
		// an empty string.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", V_FKNR);
		servicesParameters.put("String", V_DIANHUA);
		servicesParameters.put("String", USER_ID);
		servicesParameters.put("String", version);
		servicesParameters.put("String", "1");
		servicesParameters.put("String", "");

		// Checked again because searchData is public and can be called without the click handler's
		// network test.
		if (GetNetWork.getDecideNetwork(this)) {
			CurrencyTask task = new CurrencyTask("saveSuggestBack",
					servicesParameters, wsh, IdeaBackActivity.this) {
			};
			task.execute();
		} else {
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with MapApps.addActivity in onCreate.
		MapApps.removeActivity(this);
	}

}
