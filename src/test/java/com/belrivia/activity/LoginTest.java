package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gs.db.DBUtils;
import com.gs.db.DatabaseHelper;
import com.gs.util.UtilTool;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Signing in (A3), its input checks, and a new account coming back to the login screen (A4). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	/** A later launch (the guide seen): the splash passes to Login after its 3 seconds. */
	static ActivityController<Login> openLogin() {
		RuntimeEnvironment.getApplication().getSharedPreferences(MapApps.is_first, 0).edit()
				.putString("lauch", "first").commit();
		Splashy_New splash = TestSupport.startApp();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(Login.class, next).setup();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void signInStoresUserRemembersPasswordAndOpensHome() {
		Login login = openLogin().get();
		type(login, R.id.edt_dl_nc, "13800000000");
		type(login, R.id.edt_dl_mm, "123456");
		((CheckBox) login.findViewById(R.id.cb_mima)).setChecked(true);
		login.findViewById(R.id.btn_dl_reg).performClick();
		TestSupport.waitUntil(login::isFinishing);

		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(MainTabActivity_NEW.class.getName(), home.getComponent().getClassName());
		assertEquals("2", UtilTool.getUserStr(login, "USER_ID"));
		assertEquals("10", UtilTool.getUserStr(login, "DEPT_ID"));
		assertEquals("3", UtilTool.getUserStr(login, "N_ROLEID"));
		assertEquals("老北京饭庄", UtilTool.getUserStr(login, "DEPT_NAME"));
		assertEquals(Arrays.asList("123456"), DBUtils.selectPwd(DatabaseHelper.TABLE_NAME, "13800000000", login));
		TestSupport.waitUntil(() -> server.query("SELECT 1 FROM USER_USERS WHERE USER_ID = 2 AND N_ISONLINE = 1")
				.size() == 1);

		Login again = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("13800000000", text(again, R.id.edt_dl_nc));
		assertEquals("123456", text(again, R.id.edt_dl_mm));
		assertTrue(((CheckBox) again.findViewById(R.id.cb_mima)).isChecked());
	}

	@Test
	public void savedAccountListFillsTheFormAndDeletesAfterConfirming() {
		Context app = RuntimeEnvironment.getApplication();
		DBUtils.insert(DatabaseHelper.TABLE_NAME, "13600000000", "123456", app);
		DBUtils.insert(DatabaseHelper.TABLE_NAME, "13800000000", null, app);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("13800000000", text(login, R.id.edt_dl_nc));
		assertEquals("", text(login, R.id.edt_dl_mm));

		login.findViewById(R.id.login_xiala).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.mylistview_z);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.logined_user_zlw).performClick();
		assertEquals("13600000000", text(login, R.id.edt_dl_nc));
		assertEquals("123456", text(login, R.id.edt_dl_mm));
		assertFalse(popup.isShowing());

		row.findViewById(R.id.logineduser_imagebutton_zlw).performClick();
		assertEquals(Arrays.asList("13800000000", "13600000000"), DBUtils.selectAll(DatabaseHelper.TABLE_NAME, login));
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		assertEquals(Arrays.asList("13800000000"), DBUtils.selectAll(DatabaseHelper.TABLE_NAME, login));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void emptyOrUnusableNameOrPasswordIsRefused() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.btn_dl_reg).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edt_dl_nc, "13800000000");
		login.findViewById(R.id.btn_dl_reg).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edt_dl_nc, "boss");
		type(login, R.id.edt_dl_mm, "123456");
		login.findViewById(R.id.btn_dl_reg).performClick();
		assertEquals("请用手机号或邮箱登录！", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheLoginError() {
		TestSupport.startApp();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.edt_dl_nc, "13800000000");
		type(login, R.id.edt_dl_mm, "654321");
		login.findViewById(R.id.btn_dl_reg).performClick();
		TestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", UtilTool.getUserStr(login, "USER_ID"));
	}

	@Test
	public void newAccountComesBackToTheLoginName() {
		TestSupport.startApp();
		ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
		Login login = controller.get();
		login.findViewById(R.id.btn_logintoregist).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(10086, asked.requestCode);

		RegiserActivity reg = Robolectric.buildActivity(RegiserActivity.class, asked.intent).setup().get();
		type(reg, R.id.reg_phone, "13312345678");
		type(reg, R.id.reg_psw, "abc123");
		type(reg, R.id.reg_psw_again, "abc123");
		reg.findViewById(R.id.reg_btn).performClick();
		TestSupport.waitUntil(reg::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertEquals(1, server.query("SELECT 1 FROM USER_USERS WHERE N_TEL = ? AND USER_PASSWORD = ?",
				"13312345678", "abc123").size());

		controller.pause().stop();
		shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
		controller.restart().resume();
		assertEquals("13312345678", text(login, R.id.edt_dl_nc));
	}
}
