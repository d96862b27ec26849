package com.belrivia.activity;

import static com.belrivia.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gs.util.UtilTool;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The start's branches (A1): offline, and a remembered sign-in that goes straight to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	private static void network(boolean up) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.DetailedState detail = up ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED;
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
		}
	}

	@Test
	public void offlineStartOpensTheNetworkPromptWhichClosesOnceOnline() {
		network(false);
		Splashy_New splash = Robolectric.buildActivity(Splashy_New.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(NetworkPromptActivity.class.getName(), next.getComponent().getClassName());

		NetworkPromptActivity prompt = Robolectric.buildActivity(NetworkPromptActivity.class, next).setup().get();
		prompt.findViewById(R.id.layout_wifi).performClick();
		network(true);
		TestSupport.waitUntil(prompt::isFinishing);
		assertEquals("网络连接成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rememberedSignInStartsAtHomeAndReportsOnline() throws InterruptedException {
		Login login = LoginTest.openLogin().get();
		type(login, R.id.edt_dl_nc, "13800000000");
		type(login, R.id.edt_dl_mm, "123456");
		login.findViewById(R.id.btn_dl_reg).performClick();
		TestSupport.waitUntil(login::isFinishing);
		TestSupport.waitUntil(() -> server.query("SELECT 1 FROM USER_USERS WHERE N_ISONLINE = 1").size() == 1);
		server.update("UPDATE USER_USERS SET N_ISONLINE = 0");

		// getDBType's answer (it stores the push marker) comes within the splash's 3 seconds: wait for it
		// without moving the clock, then let the 3 seconds pass.
		UtilTool.storeString(login, "pushmarker", "");
		Splashy_New splash = Robolectric.buildActivity(Splashy_New.class).setup().get();
		long end = System.currentTimeMillis() + 10000;
		while (UtilTool.getString(splash, "pushmarker").isEmpty() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainTabActivity_NEW.class.getName(), next.getComponent().getClassName());
		TestSupport.waitUntil(() -> server.query("SELECT 1 FROM USER_USERS WHERE USER_ID = 2 AND N_ISONLINE = 1")
				.size() == 1);
	}
}
