/*
 * Shows an about screen by inflating a second layout into the shared main container and sending
 * taps on its rows to one click handler. onCreate must set the content view before findView runs,
 * because findView looks up the container and the title inside that view. The activity registers
 * with MapApps on create and removes itself on destroy.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.util.UtilTool;

public class AboutActivity extends Activity implements View.OnClickListener {

	private TextView maintop_title;
	private RelativeLayout about_rel_yhxy, about_rel_kfdh, about_rel_yx,
			about_rel_cz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		MapApps.addActivity(this);

		findView();
	}

	public void findView() {
		// The layout is inflated with no parent, so the layout_ attributes on its root are not
		// applied. The rows below are looked up through include rather than through the activity.
		LinearLayout include = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.about, null);
		LinearLayout content_main = (LinearLayout) findViewById(R.id.main_tab_container);
		content_main.setBackgroundColor(getResources().getColor(R.color.gouwuche_gray));
		content_main.addView(include);
		
		maintop_title=(TextView)findViewById(R.id.maintop_title);
		maintop_title.setVisibility(View.VISIBLE);
		maintop_title.setText("关于我们");

		about_rel_yhxy = (RelativeLayout) include
				.findViewById(R.id.about_rel_yhxy);
		about_rel_kfdh = (RelativeLayout) include
				.findViewById(R.id.about_rel_kfdh);
		about_rel_yx = (RelativeLayout) include.findViewById(R.id.about_rel_yx);
		about_rel_cz = (RelativeLayout) include.findViewById(R.id.about_rel_cz);

		about_rel_yhxy.setOnClickListener(this);
		about_rel_kfdh.setOnClickListener(this);
		about_rel_yx.setOnClickListener(this);
		about_rel_cz.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One row opens the agreement screen and two rows dial fixed numbers through UtilTool. Any
		// other id, about_rel_yx included, reaches default and does nothing.
		switch (v.getId()) {
		case R.id.about_rel_yhxy:
			Intent i = new Intent(this, YongHuXY.class);
			startActivity(i);
			break;
		case R.id.about_rel_kfdh:
			UtilTool.callTel(this, "4000000000", ",");
			break;
		case R.id.about_rel_cz:
			UtilTool.callTel(this, "01000000000", ",");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
}
