/*
 * Builds a "more" menu screen by inflating a second layout into the tab container of the shared
 * main layout, then sends each row tap to another screen, a share popup or an update check.
 * onCreate registers the activity with MapApps and onDestroy removes it, so the two calls pair
 * across the activity's life. Analytics page timing is sent from onResume and onPause, each time
 * only when the network check passes.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.UpdateVersion.UpdateMain;
import com.gs.util.GetNetWork;
import com.gs.util.ShareUtils;
import com.gs.util.UtilTool;
import com.umeng.analytics.MobclickAgent;

public class MoreActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Both ids are read from stored user data in onCreate; they start as empty strings until then.
	 */
	private String user_id = "";
	private String dept_id = "";
	private LinearLayout maintop_button_fh;
	private TextView maintop_title;
	private RelativeLayout more_lin_xgmm;
	private RelativeLayout more_lin_sz;
	private RelativeLayout more_lin_yq;
	private RelativeLayout more_lin_gx;
	private RelativeLayout more_lin_gy;
	private RelativeLayout about_app;
	private LinearLayout top_lay;
	private RelativeLayout more_idea_back;
	private UpdateMain updataMain;
	/**
	 * Static, so one flag is shared by every instance; it gates the update check in onClick.
	 */
	public static boolean isShow=false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		MapApps.addActivity(MoreActivity.this);
		this.user_id = UtilTool.getUserStr(this, "USER_ID");
		this.dept_id = UtilTool.getUserStr(this, "DEPT_ID");
		maintop_button_fh = ((LinearLayout) findViewById(R.id.maintop_button_fh));
		this.maintop_button_fh.setOnTouchListener(this);
		this.maintop_button_fh.setVisibility(View.VISIBLE);
		// Must run after setContentView, because findView looks up main_tab_container and the
		// title in the main layout.
		findView();
	}

	public void findView() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Inflated with a null parent, so the root's layout_* attributes from XML are not applied
		// and the view has to be attached by hand with addView below.
		LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.more, null);
		LinearLayout mainTabContainer = (LinearLayout) findViewById(R.id.main_tab_container);
		mainTabContainer.setBackgroundColor(getResources().getColor(
				R.color.gouwuche_gray));
		mainTabContainer.addView(linearLayout);
		maintop_title = (TextView) findViewById(R.id.maintop_title);
		maintop_title.setVisibility(View.VISIBLE);
		maintop_title.setText("更  多");
		top_lay = (LinearLayout) linearLayout.findViewById(R.id.top_lay);
		more_lin_sz = (RelativeLayout) linearLayout
				.findViewById(R.id.more_lin_sz);
		more_lin_yq = (RelativeLayout) linearLayout
				.findViewById(R.id.more_lin_yq);
		more_lin_gx = (RelativeLayout) linearLayout
				.findViewById(R.id.more_lin_gx);
		more_lin_gy = (RelativeLayout) linearLayout
				.findViewById(R.id.more_lin_gy);
		// idea_back and about_app are found through the activity rather than the inflated view;
		// this works only because addView has already attached the inflated layout to the window's
		// hierarchy.
		more_idea_back = (RelativeLayout) findViewById(R.id.idea_back);
		more_lin_xgmm = (RelativeLayout) linearLayout
				.findViewById(R.id.more_lin_xgmm);
		this.more_lin_xgmm.setOnClickListener(this);
		about_app = (RelativeLayout) findViewById(R.id.about_app);
		this.about_app.setOnClickListener(this);
		more_lin_sz.setOnClickListener(this);
		more_lin_yq.setOnClickListener(this);
		more_lin_gx.setOnClickListener(this);
		more_lin_gy.setOnClickListener(this);
		more_idea_back.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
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
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.more_lin_sz:
			intent = new Intent(this, Install.class);
			this.startActivity(intent);
			break;
		case R.id.more_lin_yq:
			// Sharing needs a connection; without one the user is sent to a prompt screen instead.
			if (GetNetWork.getDecideNetwork(this)) {
				ShareUtils.initSharePopupWindow(top_lay, this, getResources()
						.getString(R.string.app_name), MapApps.share_path, "");
			} else {
				intent = new Intent(this, NetworkPromptActivity.class);
				this.startActivity(intent);
			}
			break;
		case R.id.more_lin_xgmm:
			intent = new Intent(this, UpdateUserPwdActivity.class);
			this.startActivity(intent);
			break;
		case R.id.more_lin_gx:
			// The flag is cleared before the update starts, so repeated taps do nothing until the
			// flag is set true again.
			if (isShow) {
				isShow=false;
				updataMain = new UpdateMain();
				updataMain.Update1(MoreActivity.this);
				
			}
			break;
		case R.id.idea_back:
			intent = new Intent(this, IdeaBackActivity.class);
			this.startActivity(intent);
			break;
		case R.id.more_lin_gy:
			intent = new Intent(this, AboutActivity.class);
			this.startActivity(intent);
			break;
		case R.id.about_app:
			intent = new Intent(this, AboutAppActivity.class);
			this.startActivity(intent);
			break;
		}
	}

	protected void onResume() {
		super.onResume();
		// The same network check guards the matching calls in onPause, so page start and page end
		// are sent under the same condition.
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageStart("更多页面"); // 统计页面
			MobclickAgent.onResume(this); // 统计时长
		}
	}

	protected void onPause() {
		super.onPause();
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageEnd("更多页面");
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(MoreActivity.this);
	}

}
