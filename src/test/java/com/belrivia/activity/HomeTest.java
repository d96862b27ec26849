package com.belrivia.activity;

import static com.belrivia.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.gs.util.UtilTool;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home screen: Back twice to exit (A10), the session token check and the login dialog (A9). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Static state of the home screen lasts for the whole run: start from a fresh process's values.
		Splashy_New.is_login = true;
		Field exit = MainTabActivity_NEW.class.getDeclaredField("isExit");
		exit.setAccessible(true);
		exit.set(null, false);
	}

	/** Signs the merchant in on the Login screen the splash opens; the home screen Login opens next. */
	private ActivityController<MainTabActivity_NEW> home() {
		Login login = LoginTest.openLogin().get();
		type(login, R.id.edt_dl_nc, "13800000000");
		type(login, R.id.edt_dl_mm, "123456");
		login.findViewById(R.id.btn_dl_reg).performClick();
		TestSupport.waitUntil(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(MainTabActivity_NEW.class, next);
	}

	/** The showing login dialog (its "去登录" button), or null; a tab's loading dialog may show beside it. */
	private static Dialog loginDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.login_yes) != null) {
				return d;
			}
		}
		return null;
	}

	private static boolean exitArmed() {
		try {
			Field armed = MainTabActivity_NEW.class.getDeclaredField("isExit");
			armed.setAccessible(true);
			return (Boolean) armed.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean back(MainTabActivity_NEW home) {
		return home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceExitsAndReportsTheOnlineTime() {
		ActivityController<MainTabActivity_NEW> controller = home().setup();
		MainTabActivity_NEW home = controller.get();
		TestSupport.waitUntil(() -> server.query("SELECT 1 FROM USER_USERS WHERE USER_ID = 2 AND N_ISONLINE = 1")
				.size() == 1);
		back(home);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// Once the two-second window has passed, a press only arms the exit again, every time.
		for (int i = 0; i < 2; i++) {
			TestSupport.waitUntil(() -> !exitArmed());
			back(home);
			assertFalse(home.isFinishing());
		}
		back(home);
		assertTrue(home.isFinishing());
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		TestSupport.waitUntil(() -> server.query("SELECT 1 FROM USER_ONLINE WHERE USER_ID = 2").size() == 2);
		controller.pause().stop().destroy();
		TestSupport.waitUntil(() -> server.query("SELECT 1 FROM USER_USERS WHERE USER_ID = 2 AND N_ISONLINE = 0")
				.size() == 1);
	}

	@Test
	public void tabSwitchWhileLoggedOutOffersTheLogin() {
		MainTabActivity_NEW home = home().setup().get();
		home.findViewById(R.id.radio_three).performClick();
		assertNull(loginDialog());

		UtilTool.storeUser(home, "USER_ID", "");
		home.findViewById(R.id.radio_two).performClick();
		Dialog login = loginDialog();
		login.findViewById(R.id.login_yes).performClick();
		assertFalse(login.isShowing());
		assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstTokenMismatchAfterStartKeepsTheUser() throws Exception {
		ActivityController<MainTabActivity_NEW> controller = home();
		server.update("UPDATE USER_USERS SET V_TOKEN = 'another-device' WHERE USER_ID = 2");
		MainTabActivity_NEW home = controller.setup().get();
		assertFalse(Splashy_New.is_login);
		Field once = MainTabActivity_NEW.class.getDeclaredField("isOnce");
		once.setAccessible(true);
		TestSupport.waitUntil(() -> {
			try {
				return !once.getBoolean(home);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		assertEquals("2", UtilTool.getUserStr(home, "USER_ID"));
		assertNull(loginDialog());
	}
}
