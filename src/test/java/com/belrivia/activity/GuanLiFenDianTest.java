package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Branch management (the "my" tab's 分店管理): add one or a numbered batch, edit, delete one or many. */
@RunWith(RobolectricTestRunner.class)
public class GuanLiFenDianTest {
	private GuanLiFenDian screen;

	/** A tap as the screen's touch handlers take it: down and up inside the view. */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void type(View form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private ListView list() {
		return (ListView) screen.findViewById(R.id.fenDianListView);
	}

	private int shown() {
		return Integer.parseInt(((TextView) screen.findViewById(R.id.fendian_yiyoushuliang)).getText().toString());
	}

	/** Row i of the branch list, scrolled into view. */
	private View row(int i) {
		list().setSelection(i);
		ShadowLooper.idleMainLooper();
		return list().getChildAt(i - list().getFirstVisiblePosition());
	}

	/** Long-presses row i of the branch list and picks the entry of the menu. */
	private View rowMenu(int i, int entry) {
		ListView list = list();
		View row = row(i);
		list.getOnItemLongClickListener().onItemLongClick(list, row, i, 0);
		popup().findViewById(entry).performClick();
		return popup();
	}

	private static List<Map<String, Object>> branches(StubServer server) {
		return server.query("SELECT u.USER_NAME, d.DEPT_NAME, u.USER_PASSWORD FROM USER_USERS u JOIN USER_DEPTINFO d"
				+ " ON d.DEPT_ID = u.DEPT_ID WHERE d.PARENT_ID = 10 AND u.N_ROLEID = '4' ORDER BY u.USER_ID");
	}

	@Test
	public void addOneAndABatchThenEditAndDelete() {
		StubServer server = TestSupport.startServer();
		TestSupport.signIn("13800000000", "123456");
		screen = Robolectric.buildActivity(GuanLiFenDian.class).setup().get();
		TestSupport.waitUntil(() -> list().getAdapter() != null && shown() == 1);

		tap(screen.findViewById(R.id.fendian_add_ll));
		View form = popup();
		type(form, R.id.addEditRow_mingcheng, "2046");
		type(form, R.id.addEditRow_zhanghao, "13611112222");
		type(form, R.id.addEditRow_mima, "654321");
		form.findViewById(R.id.add_tiJiao).performClick();
		assertEquals("店名不能为纯数字", ShadowToast.getTextOfLatestToast());
		type(form, R.id.addEditRow_mingcheng, "老北京饭庄西单店");
		form.findViewById(R.id.add_tiJiao).performClick();
		TestSupport.waitUntil(() -> shown() == 2);

		tap(screen.findViewById(R.id.fendian_addPiLiangButton_ll));
		form = popup();
		type(form, R.id.piliangmingcheng, "京味");
		type(form, R.id.piliangmima, "888888");
		type(form, R.id.pilianggeshu, "3");
		form.findViewById(R.id.tijiao).performClick();
		TestSupport.waitUntil(() -> shown() == 5);
		List<Map<String, Object>> rows = branches(server);
		assertEquals(5, rows.size());
		assertEquals("13611112222", rows.get(1).get("USER_NAME"));
		assertEquals("老北京饭庄西单店", rows.get(1).get("DEPT_NAME"));
		assertEquals("京味00003", rows.get(4).get("USER_NAME"));
		assertEquals("京味00003", rows.get(4).get("DEPT_NAME"));
		assertEquals("888888", rows.get(4).get("USER_PASSWORD"));

		form = rowMenu(1, R.id.xiugaimingcheng);
		assertEquals("13611112222", ((EditText) form.findViewById(R.id.fendianzhanghao)).getText().toString());
		type(form, R.id.fendianmingcheng, "老北京饭庄西四店");
		form.findViewById(R.id.add_tiJiao).performClick();
		TestSupport.waitUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("老北京饭庄西四店", branches(server).get(1).get("DEPT_NAME"));

		rowMenu(0, R.id.shanchucitiao).findViewById(R.id.add_tiJiao).performClick();
		TestSupport.waitUntil(() -> shown() == 4);
		assertEquals("13611112222", branches(server).get(0).get("USER_NAME"));

		// Many at once: every row starts checked; a tapped row is left out.
		tap(screen.findViewById(R.id.fendian_deletePiLiangButton_ll));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom).getVisibility());
		list().performItemClick(row(0), 0, 0);
		screen.findViewById(R.id.allDelete).performClick();
		TestSupport.waitUntil(() -> shown() == 1);
		rows = branches(server);
		assertEquals(1, rows.size());
		assertEquals("老北京饭庄西四店", rows.get(0).get("DEPT_NAME"));
		assertTrue(server.query("SELECT * FROM USER_DEPTINFO WHERE DEPT_NAME LIKE '京味%'").isEmpty());
	}

	@Test
	public void firstBranchOfAShopWithoutBranches() {
		StubServer server = TestSupport.startServer();
		server.update("DELETE FROM USER_USERS WHERE DEPT_ID = 11");
		server.update("DELETE FROM USER_DEPTINFO WHERE DEPT_ID = 11");
		TestSupport.signIn("13800000000", "123456");
		screen = Robolectric.buildActivity(GuanLiFenDian.class).setup().get();
		TestSupport.waitUntil(() -> "您还未添加分店".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, shown());

		tap(screen.findViewById(R.id.fendian_add_ll));
		View form = popup();
		type(form, R.id.addEditRow_mingcheng, "老北京饭庄西单店");
		type(form, R.id.addEditRow_zhanghao, "1361111");
		type(form, R.id.addEditRow_mima, "12345");
		form.findViewById(R.id.add_tiJiao).performClick();
		assertEquals("请填写6-16位密码", ShadowToast.getTextOfLatestToast());
		type(form, R.id.addEditRow_mima, "123456");
		form.findViewById(R.id.add_tiJiao).performClick();
		assertEquals("请确认分店账号格式", ShadowToast.getTextOfLatestToast());
		type(form, R.id.addEditRow_zhanghao, "13700000000");
		form.findViewById(R.id.add_tiJiao).performClick();
		TestSupport.waitUntil(() -> "此分店账号已添加，请重新填写".equals(ShadowToast.getTextOfLatestToast()));

		tap(screen.findViewById(R.id.fendian_add_ll));
		form = popup();
		type(form, R.id.addEditRow_mingcheng, "老北京饭庄西单店");
		type(form, R.id.addEditRow_zhanghao, "13611112222");
		type(form, R.id.addEditRow_mima, "123456");
		form.findViewById(R.id.add_tiJiao).performClick();
		TestSupport.waitUntil(() -> shown() == 1);
		assertEquals("老北京饭庄西单店", branches(server).get(0).get("DEPT_NAME"));
	}
}
