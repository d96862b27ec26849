/*
 * Lets a logged-in user change their password. onCreate reads USER_ID from stored user data and
 * inflates the form into the shared main layout. The save button validates three fields before
 * sending updateUserPwd. The response handler turns the flag in the first returned row into a
 * message and, on success, saves the new password and reopens Login with the changePsw action. The
 * activity registers itself with MapApps on create and removes itself on destroy.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.gs.util.UtilTool;

import java.util.List;
import java.util.Map;

public class UpdateUserPwdActivity extends Activity implements View.OnClickListener{

	private String user_id = "";
	private String dept_id = "";
	
	private Button update_btn_save;
	private EditText update_edt_xmm,update_edt_ymm,update_edt_qrmm;
	
	private WebServicesMap servicesParameters;
	private List<Map<String, Object>> list; 
	
	private TextView maintop_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main);
		MapApps.addActivity(this);
		
		user_id = UtilTool.getUserStr(UpdateUserPwdActivity.this, "USER_ID");
		dept_id = UtilTool.getUserStr(UpdateUserPwdActivity.this, "DEPT_ID");
		findView();
	}
	
	public void findView() {
		
		// The form is inflated without a parent and added into main_tab_container. Its fields must
		// therefore be found through layoutView, while the title is found on the activity's own
		// layout.
		LinearLayout layoutView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.updateuserpwd, null);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		linearLayout.addView(layoutView);
		
		maintop_title = (TextView) findViewById(R.id.maintop_title);
        maintop_title.setVisibility(View.VISIBLE);
        maintop_title.setText("\u4fee\u6539\u5bc6\u7801");
		
        update_edt_ymm = (EditText)layoutView.findViewById(R.id.update_edt_ymm);
        update_edt_xmm = (EditText)layoutView.findViewById(R.id.update_edt_xmm);
        update_edt_qrmm = (EditText)layoutView.findViewById(R.id.update_edt_qrmm);
        update_btn_save = (Button)layoutView.findViewById(R.id.update_btn_save);
        update_btn_save.setOnClickListener(this);
        
        
        

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.update_btn_save:
			UpdateUserPwd();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: old password, new password, confirmation,
	 * then equality. For example, a new value abc with confirmation abd shows the mismatch message
	 * and sends nothing. Fields are trimmed first, so one holding only spaces counts as empty.
	 */
	public synchronized void UpdateUserPwd()
	{
		String ymmStr = update_edt_ymm.getText().toString().trim();
		String xmmStr = update_edt_xmm.getText().toString().trim();
		String qrmmStr = update_edt_qrmm.getText().toString().trim();
		if(ymmStr==null||ymmStr.equals("")||ymmStr.length()==0)
		{
			Toast.makeText(UpdateUserPwdActivity.this,"原密码不能为空", Toast.LENGTH_LONG).show();
		}
		else if(xmmStr==null||xmmStr.equals("")||xmmStr.length()==0)
		{
			Toast.makeText(UpdateUserPwdActivity.this,"新密码不能为空", Toast.LENGTH_LONG).show();
		}
		else if(qrmmStr==null||qrmmStr.equals("")||qrmmStr.length()==0)
		{
			Toast.makeText(UpdateUserPwdActivity.this,"确认新密码不能为空", Toast.LENGTH_LONG).show();
		}
		else if(!xmmStr.equals(qrmmStr))
		{
			Toast.makeText(UpdateUserPwdActivity.this,"两次新密码输入不一致", Toast.LENGTH_LONG).show();
		}
		else
		{
			// Puts the user ID, the old password and the new password, in that order. Without a
			// network the prompt screen opens instead and no request is made.
			servicesParameters = new WebServicesMap();
			servicesParameters.put("String", user_id);
			servicesParameters.put("String", ymmStr);
			servicesParameters.put("String", xmmStr);
			
			if(GetNetWork.getDecideNetwork(this))
			{
				new CurrencyTask("updateUserPwd",servicesParameters,wsh,UpdateUserPwdActivity.this) {
				}.execute();
			}
			else
            {
                Intent intent = new Intent(UpdateUserPwdActivity.this,NetworkPromptActivity.class);
                startActivity(intent);
            }
		}
		
	}
	
	
    /**
	 * 用户的请求数据
	 */
		
	WebServicesHandler wsh = new WebServicesHandler(UpdateUserPwdActivity.this)
       {
    	
	 	   @Override
	 	   public void successGetInfos(Context context,Map<String, Object> connMap,String connKey) 
	 	   {
	 			// Only updateUserPwd is handled. A flag of 0 means the old password was wrong,
	 			// true means success, and any other value shows the failure message. A null list
	 			// shows nothing.
	 			if("updateUserPwd".equals(connKey))
	 			{
	 				list = (List<Map<String, Object>>) connMap.get("connList");
	 				if(list != null)
	 				{
	 					if((list.get(0).get("flag")).equals("0"))
	 					{
	 						Toast.makeText(UpdateUserPwdActivity.this,"原密码输入不正确", Toast.LENGTH_SHORT).show();
	 					}
	 					else if((list.get(0).get("flag")).equals("true"))
	 					{
	 						// On success the new value is saved under my_psw and Login opens with
	 						// the changePsw action. finish() closes this screen so Back does not
	 						// return to the form.
	 						UtilTool.storeUser(UpdateUserPwdActivity.this, "my_psw", update_edt_xmm.getText().toString());
	 			        	Toast.makeText(getBaseContext(), "\u5bc6\u7801\u4fee\u6539\u6210\u529f",Toast.LENGTH_LONG).show();
	 			        	Intent intnet = new Intent(UpdateUserPwdActivity.this,Login.class);
	 						intnet.setAction("changePsw");
							startActivity(intnet);
							finish();
	 					}
	 					else 
	 					{
	 						Toast.makeText(UpdateUserPwdActivity.this,"密码修改失败", Toast.LENGTH_SHORT).show();
	 					}
	 				}
	 			}
	 	   }
	 		   
		// The error callbacks only show a short toast. The form stays open with its input, so the
		// user can try again.
		@Override
		public void noInfos(Context context, String connKey) {
			Toast.makeText(UpdateUserPwdActivity.this, "\u6570\u636e\u8fd4\u56de\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void netWorkError(Context context, String connKey) {
			Toast.makeText(UpdateUserPwdActivity.this, "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void getDataError(Context context, String connKey) {
			Toast.makeText(UpdateUserPwdActivity.this, "\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
		} 		   
	 		   
	    };
	    
	    @Override
	    protected void onDestroy() 
	    {
	    	// Removes this activity from MapApps, matching the addActivity call in onCreate.
	    	MapApps.removeActivity(this);
	    	super.onDestroy();
	    }
		
}
