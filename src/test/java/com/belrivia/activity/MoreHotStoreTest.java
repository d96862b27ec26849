package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Hot business areas by district (MoreHotStore, which nothing in the app opens), from the local database. */
@RunWith(RobolectricTestRunner.class)
public class MoreHotStoreTest {

	private static List<Object> items(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(adapter.getItem(i));
		return items;
	}

	@Test
	public void hotAreasByDistrictAndByLetter() {
		MoreHotStore screen = Robolectric.buildActivity(MoreHotStore.class).setup().get();
		ListView districts = (ListView) screen.findViewById(R.id.xianContentList);
		ListView areas = (ListView) screen.findViewById(R.id.contentList);
		assertEquals(List.of("全部商区", "东城区", "西城区", "朝阳区", "海淀区"), items(districts));

		// All areas, grouped by their letter: the side bar jumps to a letter's row.
		assertEquals(List.of("三里屯"), areas.getAdapter().getItem('S' - 'A'));
		assertEquals(List.of("王府井", "五道口"), areas.getAdapter().getItem('W' - 'A'));
		View bar = ((ViewGroup) screen.findViewById(R.id.sidebar)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 6.5f / 27, 0));
		ShadowLooper.idleMainLooper();
		assertEquals('G' - 'A', areas.getFirstVisiblePosition());
		areas.getChildAt(0).findViewWithTag("国贸").performClick();
		Intent review = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShenHeZhuangTaiActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("国贸", review.getStringExtra("NAME"));

		districts.performItemClick(null, 3, 3);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertEquals(List.of("全部朝阳区", "三里屯", "国贸"), items(areas));
		areas.performItemClick(null, 1, 1);
		assertEquals("三里屯", shadowOf(screen).getNextStartedActivity().getStringExtra("NAME"));
		assertTrue(screen.isFinishing());
	}
}
