package com.gs.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.belrivia.activity.DataDetailPage;
import com.belrivia.activity.DataListPage;
import com.belrivia.activity.GuanLiCaiDan;
import com.belrivia.activity.GuanLiFenDian;
import com.belrivia.activity.Login;
import com.belrivia.activity.MainTabActivity_NEW;
import com.belrivia.activity.MoreActivity;
import com.belrivia.activity.PersonalDataActivity;
import com.belrivia.activity.R;
import com.belrivia.activity.ShenHeZhuangTaiActivity;
import com.belrivia.activity.SongHuoRenGuanLiActivity;
import com.belrivia.activity.TableAdd;
import com.belrivia.activity.TestSupport;
import com.gs.util.UtilTool;

import stubserver.StubServer;

/** The home screen's "my" tab: account header, approval status, the menu by role, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MainBoCuiTest {
	private StubServer server;
	private MainTabActivity_NEW main;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	/** Signs in (unless user is null), opens the home screen's 4th tab and waits for the account's status. */
	private View myTab(String user) {
		if (user != null)
			TestSupport.signIn(user, "123456");
		else
			TestSupport.startApp();
		UtilTool.storeUser(RuntimeEnvironment.getApplication(), "head_url", ""); // the last account's
		main = Robolectric.buildActivity(MainTabActivity_NEW.class).setup().get();
		main.findViewById(R.id.radio_four).performClick();
		if (user != null)
			TestSupport.waitUntil(() -> UtilTool.getUserStr(main, "head_url").length() > 0);
		return main.getSupportFragmentManager().findFragmentById(R.id.fragement_bocui).getView();
	}

	/** Taps an entry of the tab; the screen it starts, or null. */
	private String opens(View tab, int entry) {
		tab.findViewById(entry).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static String text(View tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	@Test
	public void merchantSeesAccountStatusAndMenuWhoseEntriesOpenTheirScreens() {
		View tab = myTab("13800000000");
		assertEquals("13800000000", text(tab, R.id.my_name));
		assertEquals("审核通过", UtilTool.getUserStr(main, "SJSHZT"));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.commit_start).getVisibility());
		assertEquals("我的店铺", text(tab, R.id.shanghu_text));
		assertEquals("我的商品", text(tab, R.id.shangpin_text));
		assertEquals("企业信息", text(tab, R.id.qy_text));
		assertEquals(View.GONE, tab.findViewById(R.id.sjsh).getVisibility());

		tab.findViewById(R.id.head_lays).performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonalDataActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("2", profile.getStringExtra("id"));
		assertEquals(GuanLiCaiDan.class.getName(), opens(tab, R.id.my_add_shangpin));
		assertEquals(DataListPage.class.getName(), opens(tab, R.id.my_add_shanghu));
		assertEquals(GuanLiFenDian.class.getName(), opens(tab, R.id.my_add_fendiangl));
		assertEquals(SongHuoRenGuanLiActivity.class.getName(), opens(tab, R.id.my_add_songhuoren));
		assertEquals(DataDetailPage.class.getName(), opens(tab, R.id.my_qiyesq));
		assertEquals(MoreActivity.class.getName(), opens(tab, R.id.my_add_more));
	}

	@Test
	public void menuFollowsTheRole() {
		View tab = myTab("13900000000");
		assertEquals(View.VISIBLE, tab.findViewById(R.id.sjsh).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.my_add_shanghu).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.my_add_more).getVisibility());
		assertEquals(ShenHeZhuangTaiActivity.class.getName(), opens(tab, R.id.sjsh));
		tab.findViewById(R.id.hhrsh).performClick();
		assertEquals("暂未开启！", ShadowToast.getTextOfLatestToast());

		tab = myTab("13500000000"); // a buyer without a shop, whose application waits for review
		assertEquals("添加商品", text(tab, R.id.shangpin_text));
		assertEquals("我要开店", text(tab, R.id.shanghu_text));
		assertEquals(TableAdd.class.getName(), opens(tab, R.id.my_add_shanghu));
		assertEquals("等待审核", UtilTool.getUserStr(main, "SJSHZT"));

		tab = myTab("13700000000");
		assertEquals(View.GONE, tab.findViewById(R.id.my_add_songhuoren).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.my_add_fendiangl).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.sjsh).getVisibility());

		tab = myTab("13600000000");
		assertEquals(View.VISIBLE, tab.findViewById(R.id.my_add_songhuoren).getVisibility());
		assertNull(opens(tab, R.id.my_add_fendiangl));
		assertEquals("分店用户不可以操作此功能", ShadowToast.getTextOfLatestToast());
		assertNull(opens(tab, R.id.my_add_shangpin));
		assertEquals("分店用户不可以操作此功能", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void entriesWhileLoggedOutAskToLogIn() {
		View tab = myTab(null);
		assertEquals("您还没有登录，请先登录", text(tab, R.id.my_name));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.login_right_btn).getVisibility());
		for (int entry : new int[] { R.id.my_add_shangpin, R.id.my_add_shanghu, R.id.my_add_fendiangl,
				R.id.my_add_songhuoren, R.id.my_qiyesq }) {
			ShadowToast.reset();
			assertNull(opens(tab, entry));
			assertEquals("请先登录，再来操作哦！", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(Login.class.getName(), opens(tab, R.id.head_lays));
	}

	@Test
	public void logOutAfterConfirming() {
		View tab = myTab("13800000000");
		server.update("UPDATE USER_USERS SET N_ISONLINE = 1, V_TOKEN = 'token' WHERE USER_ID = 2");
		tab.findViewById(R.id.save_right_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认退出当前用户吗？", ((TextView) confirm.findViewById(R.id.tv_payment)).getText().toString().trim());
		confirm.findViewById(R.id.pay_yes).performClick();
		TestSupport.waitUntil(() -> server.query("SELECT V_TOKEN FROM USER_USERS WHERE USER_ID = 2 AND N_ISONLINE = 0")
				.stream().anyMatch(r -> r.get("V_TOKEN") == null));
		assertEquals("", UtilTool.getUserStr(main, "USER_ID"));
		assertEquals("", UtilTool.getUserStr(main, "SJSHZT"));
		assertEquals("您还没有登录，请先登录", text(tab, R.id.my_name));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.login_right_btn).getVisibility());
	}
}
