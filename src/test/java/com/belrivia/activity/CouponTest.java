package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.gs.util.UtilTool;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Coupons (C10), from the "my" screen: added, published once the shop is approved, viewed, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	/** The "my" screen's coupon entry (its pager's second page); returns the coupon list once loaded. */
	private static ActivityController<YouHuiActivity> openCoupons(MySelfActivity my, int rows) {
		ViewPager pager = my.findViewById(R.id.first_viewPager);
		pager.setCurrentItem(1);
		TestSupport.waitUntil(() -> pager.findViewById(R.id.youhui) != null);
		pager.findViewById(R.id.youhui).performClick();
		ActivityController<YouHuiActivity> coupons = Robolectric.buildActivity(YouHuiActivity.class,
				MenuTest.started(my, YouHuiActivity.class).intent).setup();
		TestSupport.waitUntil(() -> items(coupons.get()).getCount() == rows);
		return coupons;
	}

	private static ListView list(YouHuiActivity a) {
		return (ListView) a.findViewById(R.id.youhui_viewPager).findViewById(R.id.dingDanList_sell);
	}

	/** The coupons shown (the list's own adapter; the list adds a header and a footer row). */
	private static BaseAdapter items(YouHuiActivity a) {
		ListAdapter l = list(a).getAdapter();
		return l == null ? new ArrayAdapter<Object>(a, 0) : (BaseAdapter) ((HeaderViewListAdapter) l).getWrappedAdapter();
	}

	private static View row(YouHuiActivity a, int i) {
		return items(a).getView(i, null, list(a));
	}

	/** The coupon form as the list's add button opens it. */
	private void addCoupon(YouHuiActivity coupons, String name, String amount, String minimum) {
		coupons.findViewById(R.id.right_btn).performClick();
		TableAdd add = Robolectric.buildActivity(TableAdd.class, MenuTest.started(coupons, TableAdd.class).intent)
				.setup().get();
		TableLayout tl = add.findViewById(R.id.tl);
		TestSupport.waitUntil(() -> tl.getChildCount() > 0);
		MenuTest.row(tl, 0).setText(name);
		MenuTest.row(tl, 1).setText(amount);
		MenuTest.row(tl, 2).setText(minimum);
		add.findViewById(R.id.maintop_button_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		TestSupport.waitUntil(add::isFinishing);
	}

	private String coupons() {
		return server.query("SELECT V_YHNAME, N_YHQJE, N_YHTJ, N_FBZT FROM INI_YHQ WHERE DEPT_ID = 10 ORDER BY N_YHID")
				.toString();
	}

	/** Signs the merchant in and opens the "my" screen; returns once it knows the shop's review status. */
	private static ActivityController<MySelfActivity> openMy(String status) {
		TestSupport.signIn("13800000000", "123456");
		ActivityController<MySelfActivity> my = Robolectric.buildActivity(MySelfActivity.class).setup();
		TestSupport.waitUntil(() -> status.equals(UtilTool.getUserStr(my.get(), "SJSHZT")));
		return my;
	}

	@Test
	public void addThenPublishOnceApprovedAndView() {
		// The merchant's application still waits for review.
		server.update("UPDATE INI_SJSQ_QY SET N_SQZTID = 1 WHERE USER_ID = 2");
		ActivityController<MySelfActivity> my = openMy("等待审核");
		ActivityController<YouHuiActivity> list = openCoupons(my.get(), 2);
		list.pause();
		addCoupon(list.get(), "新店开张", "6", "40");
		list.resume();
		TestSupport.waitUntil(() -> items(list.get()).getCount() == 3);
		assertEquals("新店开张", ((TextView) row(list.get(), 0).findViewById(R.id.yh_detial)).getText().toString());
		row(list.get(), 0).findViewById(R.id.fabu).performClick();
		assertEquals("您还没有通过审核", ShadowToast.getTextOfLatestToast());

		// Approved: back on the "my" screen the status is asked again.
		server.update("UPDATE INI_SJSQ_QY SET N_SQZTID = 2 WHERE USER_ID = 2");
		list.get().findViewById(R.id.top_back_left).performClick();
		my.pause().resume();
		TestSupport.waitUntil(() -> "审核通过".equals(UtilTool.getUserStr(my.get(), "SJSHZT")));
		YouHuiActivity coupons = openCoupons(my.get(), 3).get();
		row(coupons, 0).findViewById(R.id.fabu).performClick();
		TestSupport.waitUntil(() -> row(coupons, 0).findViewById(R.id.fabu).getVisibility() == View.GONE);
		assertEquals("[{V_YHNAME=满50减5, N_YHQJE=5, N_YHTJ=50, N_FBZT=1}, {V_YHNAME=周末特惠, N_YHQJE=8, N_YHTJ=80,"
				+ " N_FBZT=0}, {V_YHNAME=开业酬宾, N_YHQJE=10, N_YHTJ=30, N_FBZT=1}, {V_YHNAME=新店开张, N_YHQJE=6,"
				+ " N_YHTJ=40, N_FBZT=1}]", coupons());

		// Its detail (the list's first row is its header).
		shadowOf(list(coupons)).performItemClick(1);
		YouHuiDetialActivity detail = Robolectric.buildActivity(YouHuiDetialActivity.class,
				MenuTest.started(coupons, YouHuiDetialActivity.class).intent).setup().get();
		TestSupport.waitUntil(() -> detail.findViewById(R.id.wait_lay).getVisibility() == View.GONE);
		List<String> shown = MenuTest.texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("新店开张", "消费满 40 元使用", "6 元", "无")));
	}

	@Test
	public void editAndDeleteAnUnpublishedCouponOnly() {
		ActivityController<YouHuiActivity> list = openCoupons(openMy("审核通过").get(), 2);
		YouHuiActivity coupons = list.get();
		ListView l = list(coupons);
		l.getOnItemLongClickListener().onItemLongClick(l, null, 2, 2);
		assertEquals("此优惠卷已经发布，不可修改！", ShadowToast.getTextOfLatestToast());

		// 周末特惠, not yet published: its dialog edits it ...
		l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.xiugaimingcheng).performClick();
		Intent form = MenuTest.started(coupons, TableUpdate.class).intent;
		list.pause();
		TableUpdate edit = Robolectric.buildActivity(TableUpdate.class, form).setup().get();
		TableLayout tl = edit.findViewById(R.id.update_tl);
		TestSupport.waitUntil(() -> tl.getChildCount() > 0);
		MenuTest.row(tl, 0).setText("周末大促");
		edit.findViewById(R.id.maintop_button_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		TestSupport.waitUntil(edit::isFinishing);
		list.resume();
		TestSupport.waitUntil(() -> "周末大促".equals(((TextView) row(coupons, 0).findViewById(R.id.yh_detial)).getText()
				.toString()));
		assertEquals("[{V_YHNAME=周末大促, V_YHSJ=2024-01-01至2099-12-31}]",
				server.query("SELECT V_YHNAME, V_YHSJ FROM INI_YHQ WHERE N_YHID = 2").toString());

		// ... and deletes it.
		l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.shanchucitiao).performClick();
		TestSupport.waitUntil(() -> items(coupons).getCount() == 1);
		assertEquals("[{V_YHNAME=满50减5, N_YHQJE=5, N_YHTJ=50, N_FBZT=1}, {V_YHNAME=开业酬宾, N_YHQJE=10, N_YHTJ=30,"
				+ " N_FBZT=1}]", coupons());
	}
}
