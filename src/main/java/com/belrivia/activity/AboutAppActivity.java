/*
 * Shows a static app-introduction screen: it sets the layout, hides the back button in the shared
 * top bar and sets the centre title. Nothing else on the screen is wired up here.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * 关于APP界面
 */
public class AboutAppActivity extends Activity {

	private TextView title;
	private LinearLayout back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_app_activity);
		title = (TextView) findViewById(R.id.center_title);
		back = (LinearLayout) findViewById(R.id.top_back_left);

		back.setVisibility(View.GONE);
		
		title.setText("软件介绍");
	}
}
