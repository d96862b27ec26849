/*
 * Shows the user agreement screen: it inflates the agreement layout into the shared main layout's
 * tab container, sets the title and shows the back button. The activity registers itself with
 * MapApps on create and removes itself on destroy. Lifting a touch on the back button closes it.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class YongHuXY extends Activity implements View.OnTouchListener{
	private LinearLayout maintop_button_fh;
	private TextView maintop_titleTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// 添加当前的activity 到list中，退出时全部关闭
		MapApps.addActivity(YongHuXY.this);
		findView();
	}

	private void findView() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		// The agreement content is inflated separately and added to the main layout's container
		// rather than set as the content view.
		LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.activity_yhxy, null);
		LinearLayout mLin = (LinearLayout) findViewById(R.id.main_tab_container);
		mLin.addView(view);
		// 显示界面的标题栏
		maintop_titleTextView = (TextView) findViewById(R.id.maintop_title);
		maintop_titleTextView.setText("用户协议");
		maintop_titleTextView.setVisibility(View.VISIBLE);
		// 界面的返回按钮
		maintop_button_fh = (LinearLayout) findViewById(R.id.maintop_button_fh);
		maintop_button_fh.setVisibility(View.VISIBLE);
		maintop_button_fh.setOnTouchListener(this);
	}

	/**
	 * 返回按钮抬起时关闭当前界面
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch is consumed by returning true; only lifting the finger on the back button
		// finishes the activity.
		switch (v.getId()) {
		case R.id.maintop_button_fh:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				this.finish();
			}
			break;
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// 关闭当前activity时，将该activity在list中删除
		MapApps.removeActivity(this);
		super.onDestroy();
	}

}
