/*
 * Shows the details of one coupon fetched from a web service. onCreate binds the views, then
 * loadData reads an integer id from the intent extra N_YHID and, when GetNetWork reports a
 * connection, starts a CurrencyTask for method getYHInfo with the callbacks wsh, the handler and
 * code 100. successGetInfos fills the text views from the first returned row and hides the wait
 * layout. A network error, or message 100 on the handler, turns the wait layout into a
 * tap-to-retry panel; with no connection the screen opens NetworkPromptActivity and closes.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.belrivia.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YouHuiDetialActivity extends Activity {

	//左上角的按钮
	private LinearLayout back;
	//标题
	private TextView title ;
	//优惠券 名字
	private TextView text1;
	//有效日期
	private TextView text2;
	//使用要求
	private TextView text3;
	//优惠金额
	private TextView text4;
	/**
	 * Shows the V_YHBZ text of the first row, or 无 when that text is empty.
	 */
	private TextView text5;
	
	//等待界面
	private RelativeLayout wait_lay; 
	private ProgressBar wait_pro; 
	private TextView wait_text; 
	/**
	 * Rows of the last getYHInfo reply; only the first row is ever read.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.youhuidetial_activity);
		initView();
		loadData();
	}

	private void initView(){
		back=(LinearLayout)findViewById(R.id.top_back_left);
		title=(TextView)findViewById(R.id.center_title);
		title.setText("详细信息");
		
		text1=(TextView)findViewById(R.id.text1);
		text2=(TextView)findViewById(R.id.text2);
		text3=(TextView)findViewById(R.id.text3);
		text4=(TextView)findViewById(R.id.text4);
		text5=(TextView)findViewById(R.id.text5);
		
		wait_lay = (RelativeLayout) findViewById(R.id.wait_lay);
		wait_pro = (ProgressBar) findViewById(R.id.wait_pro_img);
		wait_text = (TextView) findViewById(R.id.wait_text);
		setClick();
	}
	/**
	 * Created with the activity on the main thread, so its messages run there; only what == 100 is
	 * handled, and it switches the screen into the retry state.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				setClickAgain();
				break;
			}
		}
	};
	/**
	 * The listener stays on the wait layout, so every later tap loads again; the spinner and wait
	 * text come back before the request starts.
	 */
	private void setClickAgain() {
		wait_pro.setVisibility(View.GONE);
		wait_text.setText(getResources().getString(R.string.wait_click_again_string));
		wait_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wait_pro.setVisibility(View.VISIBLE);
				wait_text.setText(getResources().getString(R.string.wait_string));
				loadData();
			}
		});
	}
	private void setClick(){
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	//调用webservice 方法
	private synchronized void loadData() {
		// Integer.parseInt throws NumberFormatException when the N_YHID extra is missing or not a
		// decimal number; for example "12" gives 12.
		WebServicesMap map = new WebServicesMap();
		map.put("Integer", 88);
		map.put("Integer", Integer.parseInt((getIntent().getStringExtra("N_YHID"))));
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getYHInfo",map,wsh,YouHuiDetialActivity.this,handler,100){
			}.execute();
		} else {
			Intent intent = new Intent(YouHuiDetialActivity.this,NetworkPromptActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	WebServicesHandler wsh = new WebServicesHandler(YouHuiDetialActivity.this) {
		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(YouHuiDetialActivity.this, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
			setClickAgain();
		}

		@Override
		public void noInfos(Context context, String methodName) {
			
		}

		@Override
		public void getDataError(Context context, String methodName) {
			
		}

		@SuppressWarnings("unchecked")
		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap,
				String methodName) {
			// If connList is null nothing changes and the wait layout stays visible; noInfos and
			// getDataError are empty, so they also leave it visible.
			if("getYHInfo".equals(methodName)){
				list = (List<Map<String, Object>>) connMap.get("connList");
			    if(list!=null){				    	
			    	wait_lay.setVisibility(View.GONE);
			    	//优惠券名称
			    	String N_YHID = list.get(0).get("V_YHNAME")
									.toString();
			    	//有效时间
			    	String V_YHSJ = list.get(0).get("V_YHSJ")
									.toString();

			    	//使用条件
			    	String N_YHTJ = list.get(0).get("N_YHTJ")
									.toString();
			    	//优惠金额
			    	String N_YHQJE = list.get(0).get("N_YHQJE")
									.toString();

			    	String V_YHBZ = list.get(0).get("V_YHBZ")
									.toString();
			    	
			    	text2.setText(V_YHSJ);
			    	// The amount gets no empty check, so "20" is shown as "20 元".
			    	text4.setText(N_YHQJE+" 元");
			    	
			    	// A value counts as empty when it is null, "" or the text "null"; for example
			    	// V_YHNAME "null" shows the fallback 优惠券.
			    	if(N_YHID!=null&&!N_YHID.equals("")&&!N_YHID.equals("null")){
			    		text1.setText(N_YHID);
			    	}else{
			    		text1.setText("优惠券");
			    	}
			    	
			    	if(N_YHTJ!=null&&!N_YHTJ.equals("")&&!N_YHTJ.equals("null")){
			    		// For example N_YHTJ "100" shows 消费满 100 元使用.
			    		text3.setText("消费满 "+N_YHTJ+" 元使用");
			    	}else{
			    		text3.setText("无");
			    	}
			    	
			    	if(V_YHBZ!=null&&!V_YHBZ.equals("")&&!V_YHBZ.equals("null")){
			    		text5.setText(V_YHBZ);
			    	}else{
			    		text5.setText("无");
			    	}
			    }
			}
		}
	};
}
