/*
 * Binds an email address to an account. The user types an account name and an email, the button
 * checks both locally, and loadData sends them with the stored user id to the addYx web service.
 * Replies come back through the wsh handler, which shows a toast for each outcome and closes the
 * screen only on success.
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
import com.gs.util.UtilTool;

import java.util.List;
import java.util.Map;

/**
 * 绑定邮箱界面
 * 
 */
public class BindEmailActivity extends Activity {
	private LinearLayout top_back;
	private TextView top_title;

	private EditText bind_user_name, bind_email_num;
	private Button bind_btn;
	
	/**
	 * Read once in onCreate from UtilTool's user store under USER_ID, and sent as the last service
	 * parameter.
	 */
	private String user_id;
	private List<Map<String, Object>> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bind_email_activity);
		
		user_id = UtilTool.getUserStr(BindEmailActivity.this,"USER_ID");
		
		
		initView();
	}
	
	private void initView(){
		top_back = (LinearLayout) findViewById(R.id.top_back_left);
		top_title = (TextView) findViewById(R.id.center_title);
		
		
		top_title.setText("绑定邮箱");
		
		bind_user_name = (EditText) findViewById(R.id.bind_user_name);
		bind_email_num = (EditText) findViewById(R.id.bind_email_num);
		bind_btn = (Button) findViewById(R.id.bind_btn);
		
		setClick();
	}
	
	private void setClick(){
		//返回
		top_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BindEmailActivity.this.finish();
			}
		});
		//绑定邮箱
		bind_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name_value = bind_user_name.getText().toString();
				String email_value = bind_email_num.getText().toString();
				
				// The checks run in order, and each failure stops with a toast: empty account,
				// then empty email, then an email without '@'. For example, name abc with email
				// a@b reaches loadData. The email test only looks for an '@' character.
				if(name_value != null && !"".equals(name_value)){
					if(email_value != null && !"".equals(email_value)){
						if(!email_value.contains("@")){
							Toast.makeText(BindEmailActivity.this, "请输入正确邮箱账号", Toast.LENGTH_SHORT).show();
						}else{
							loadData();
						}
					}else{
						Toast.makeText(BindEmailActivity.this, "邮箱不为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(BindEmailActivity.this, "账号不为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//输入邮箱账号
		bind_email_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the email field while the account is empty only shows a warning; it does
				// not block typing.
				String name_value = bind_user_name.getText().toString();
				
				if(name_value == null || "".equals(name_value)){
					Toast.makeText(BindEmailActivity.this, "账号不为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private WebServicesHandler wsh=new WebServicesHandler(this) {
  	    
  		@Override
  		public void successGetInfos(Context objectIn,Map<String, Object> connMap, String methodName) {
  			
  			// The reply list is stored before the method name is checked, so any reply that
  			// reaches this handler replaces it.
  			list = (List<Map<String, Object>>)connMap.get("connList");
  			
  			if("addYx".equals(methodName)){
  				if(list != null){
  					// Only the first row is read. isuser, then isyx, then bool must each equal the
  					// string "true", and the first one that does not picks the failure toast. A
  					// null list shows nothing.
  					if(list.get(0).get("isuser").equals("true")){
  						if(list.get(0).get("isyx").equals("true")){
  							if(list.get(0).get("bool").equals("true")){
  								Toast.makeText(BindEmailActivity.this, "绑定成功！", Toast.LENGTH_SHORT).show();
  								BindEmailActivity.this.finish();
  							}else{
  								Toast.makeText(BindEmailActivity.this, "绑定失败，请重试！", Toast.LENGTH_SHORT).show();
  							}
  						}else{
  							Toast.makeText(BindEmailActivity.this, "此邮箱已经被绑定！", Toast.LENGTH_SHORT).show();
  						}
  					}else{
  						Toast.makeText(BindEmailActivity.this, "该用户不存在！", Toast.LENGTH_SHORT).show();
  					}
  				}
  			}
  			
  		}
  		
  		@Override
  		public void noInfos(Context objectIn, String methodName) {
  			Toast.makeText(BindEmailActivity.this, "数据返回为空", Toast.LENGTH_SHORT).show();
  		}
  	
  		@Override
  		public void netWorkError(Context objectIn, String methodName) {
  			Toast.makeText(BindEmailActivity.this, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
  		}
  	
  		@Override
  		public void getDataError(Context objectIn, String methodName) {
  			Toast.makeText(BindEmailActivity.this, "数据异常，请重试", Toast.LENGTH_SHORT).show();
  		}
  	};

  	/**
  	 * 
  	 * 加载数据
  	 */
  	private synchronized void loadData() {
  		// The progress dialog is hidden in this method only on the no-network branch.
  		ProgressUtil.show(BindEmailActivity.this, "数据加载中，请稍候...");
  		WebServicesMap servicesParameters = new WebServicesMap();
  		// Three parameters are put in the order email, account name, user id, all under the key
  		// "String". How they are passed on depends on WebServicesMap.
  		servicesParameters.put("String", bind_email_num.getText().toString());
  		servicesParameters.put("String", bind_user_name.getText().toString());
  		servicesParameters.put("String", user_id);
  		
  		if (GetNetWork.getDecideNetwork(BindEmailActivity.this)) {
  			CurrencyTask currencyTask = new CurrencyTask("addYx",servicesParameters, wsh, BindEmailActivity.this) {
  			};
  			currencyTask.execute(new Void[0]);
  		} else {
  			ProgressUtil.hide();
  			Intent intent = new Intent(BindEmailActivity.this,
  					NetworkPromptActivity.class);
  			startActivity(intent);
  		}
  	}
}
