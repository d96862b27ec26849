package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The reviewer's merchant applications (the "my" tab's 商家审核): list, filter by district, approve, reject. */
@RunWith(RobolectricTestRunner.class)
public class ShenHeTest {

	private static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** Taps row i of the application list; the detail screen it opens. */
	private static MyEstablishment open(ShenHeZhuangTaiActivity list, int i) {
		ListView rows = (ListView) list.findViewById(R.id.shenghe_lv);
		ShadowLooper.idleMainLooper();
		rows.performItemClick(rows.getChildAt(i), i, i);
		MyEstablishment detail = Robolectric.buildActivity(MyEstablishment.class, next(list)).setup().get();
		TestSupport.waitUntil(() -> ((TextView) detail.findViewById(R.id.qy_name)).getText().length() > 0);
		return detail;
	}

	private static Map<String, Object> application(StubServer server, int id) {
		return server.query("SELECT q.N_SQZTID, q.V_BHYY, u.N_ROLEID FROM INI_SJSQ_QY q JOIN USER_USERS u"
				+ " ON u.USER_ID = q.USER_ID WHERE q.N_QYID = ?", id).get(0);
	}

	@Test
	public void listFilterApproveAndReject() {
		StubServer server = TestSupport.startServer();
		server.update("INSERT INTO INI_SJSQ_QY (N_QYID, USER_ID, DEPT_ID, V_QYMC, V_LXDH, V_CYDZ, V_JYFW, N_SHIID,"
				+ " N_XIANID, N_SQZTID) VALUES (3, 5, 13, '赵记面馆', '13500000000', '朝阳区工体北路1号', '面食',"
				+ " 11010000, 11010500, 1)");
		TestSupport.signIn("13900000000", "123456");
		Intent fromMyTab = new Intent(RuntimeEnvironment.getApplication(), ShenHeZhuangTaiActivity.class)
				.putExtra("n_roleid", "JHXT_GISGLY");
		ShenHeZhuangTaiActivity list = Robolectric.buildActivity(ShenHeZhuangTaiActivity.class, fromMyTab).setup().get();
		TestSupport.waitUntil(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));

		list.findViewById(R.id.btn_shaixuan).performClick();
		SearchNavigation districts = Robolectric.buildActivity(SearchNavigation.class, next(list)).setup().get();
		TableLayout table = (TableLayout) districts.findViewById(R.id.allStoreTable);
		table.findViewWithTag("朝阳区").performClick();
		list = Robolectric.buildActivity(ShenHeZhuangTaiActivity.class, next(districts)).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.shenghe_lv);
		TestSupport.waitUntil(() -> rows.getAdapter().getCount() == 2);

		MyEstablishment detail = open(list, 1);
		assertEquals("赵记小吃店", ((TextView) detail.findViewById(R.id.qy_name)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_shenhe).getVisibility());
		ShadowToast.reset();
		detail.findViewById(R.id.btn_shenhe).performClick();
		TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("审核成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, application(server, 2).get("N_SQZTID"));
		assertEquals("3", application(server, 2).get("N_ROLEID"));

		detail = open(list, 0);
		detail.findViewById(R.id.btn_bohui).performClick();
		ShenHeBoHui reject = Robolectric.buildActivity(ShenHeBoHui.class, next(detail)).setup().get();
		((EditText) reject.findViewById(R.id.et_reason)).setText("营业执照不清晰");
		ShadowToast.reset();
		reject.findViewById(R.id.ll_tijiao).performClick();
		TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("驳回成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(3, application(server, 3).get("N_SQZTID"));
		assertEquals("营业执照不清晰", application(server, 3).get("V_BHYY"));
	}
}
