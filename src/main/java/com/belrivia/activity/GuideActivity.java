package com.belrivia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.gs.Fragment.GuideItemFragment;
import com.gs.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide shown on the first launch: four pages to swipe through; the last page's button opens
 * the login screen.
 */
public class GuideActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		List<Fragment> pages = new ArrayList<Fragment>();
		for (int i = 1; i <= 4; i++) {
			pages.add(GuideItemFragment.getFragment(i));
		}
		pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), pages));
	}
}
