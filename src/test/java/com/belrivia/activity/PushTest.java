package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.gs.net.InitService;
import com.gs.util.UtilTool;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.igexin.push.a.k;
import com.igexin.sdk.PushManager;
import com.tencent.android.tpush.XGPushManager;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** New-order pushes through Getui, JPush and XG, the Getui client id and its config store. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private StubServer server;
	private Application app;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		k.y = "";
	}

	private void usePushChannel(String marker) {
		server.update("UPDATE APP_CONFIG SET PUSH = ?", marker);
	}

	/** Waits for the app to start the given component, passing over others it started before. */
	private static Intent awaitStarted(Supplier<Intent> next, Class<?> component) {
		Intent[] found = new Intent[1];
		TestSupport.waitUntil(() -> {
			for (Intent started = next.get(); started != null && found[0] == null; started = next.get())
				if (component.getName().equals(started.getComponent().getClassName()))
					found[0] = started;
			return found[0] != null;
		});
		return found[0];
	}

	/** Runs the Getui client that the start screen started, as the system would. */
	private void runStartedInitService() {
		Intent started = awaitStarted(shadowOf(app)::getNextStartedService, InitService.class);
		Robolectric.buildService(InitService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean refreshSent() {
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			if ("com.refresh.do".equals(sent.getAction()))
				return true;
		return false;
	}

	@Test
	public void getuiNewOrderIsSpokenNotifiedAndOpensOrdersTab() {
		usePushChannel("1");
		TestSupport.startApp();
		Robolectric.buildActivity(MainTabActivity_NEW.class).setup();
		int spoken = SpeechSynthesizer.spoken().size();

		PushManager.deliverPayload(app, "{\"status\":\"Success\",\"title\":\"新订单\",\"content\":\"您有新的订单，请及时处理\","
				+ "\"dcfs\":\"2\",\"N_TABLENUMBER\":\"\"}");
		Intent open = awaitStarted(shadowOf(app)::getNextStartedActivity, MainTabActivity_NEW.class);
		assertEquals("您有新的订单，请及时处理", SpeechSynthesizer.spoken().get(spoken));
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("您有新的订单，请及时处理", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(refreshSent());
		assertEquals("2", MainTabActivity_NEW.dcfs);

		MainTabActivity_NEW home = Robolectric.buildActivity(MainTabActivity_NEW.class, open).setup().get();
		assertTrue(((RadioButton) home.findViewById(R.id.radio_two)).isChecked());
		assertEquals(0, MainTabActivity_NEW.biaoQian);
	}

	@Test
	public void jpushMessageWithEmptyExtrasIsIgnored() {
		usePushChannel("2");
		TestSupport.startApp();
		int spoken = SpeechSynthesizer.spoken().size();

		JPushInterface.deliverNotification(app, "您有新的订单", "{}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(spoken, SpeechSynthesizer.spoken().size());
		assertFalse(refreshSent());

		JPushInterface.deliverNotification(app, "您有新的订单", "{\"type\":\"Success\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您有新的订单", SpeechSynthesizer.spoken().get(spoken));
		assertTrue(refreshSent());
	}

	@Test
	public void xgTokenMessageLogsUserOut() {
		TestSupport.signIn("13800000000", "123456");
		assertFalse(UtilTool.getUserStr(app, "USER_ID").isEmpty());

		XGPushManager.deliverNotification(app, "下线通知", "你的账号已在其他设备上登陆", "{\"status\":\"Token\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", UtilTool.getUserStr(app, "USER_ID"));
		assertEquals("", UtilTool.getUserStr(app, "my_psw"));
		assertEquals("你的账号已在其他设备上登陆", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void getuiClientIdIsStoredAndReportedOnline() {
		usePushChannel("1");
		// The first start ends on the guide; the user signs in after it.
		TestSupport.startApp();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		TestSupport.signIn("13800000000", "123456");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		// A client id of 20 characters or fewer is not taken.
		app.sendBroadcast(new Intent(PushManager.ACTION).setPackage(app.getPackageName()).putExtra("action", 10002)
				.putExtra("clientid", "12345678901234567890"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", UtilTool.getString(app, "Splash_New_Token_Lp"));

		runStartedInitService();
		String cid = UtilTool.getString(app, "Splash_New_Token_Lp");
		assertTrue(cid.length() > 20);

		Robolectric.buildActivity(Splashy_New.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		TestSupport.waitUntil(() -> cid.equals(server.query(
				"SELECT V_TOKEN FROM USER_USERS WHERE N_TEL = '13800000000'").get(0).get("V_TOKEN")));
	}

	@Test
	public void getuiConfigStoreKeepsSettingsAcrossStarts() {
		usePushChannel("1");
		TestSupport.startApp();
		k.e = 7;
		k.j = Boolean.TRUE;
		runStartedInitService();
		String cid = k.y;
		assertEquals(cid, UtilTool.getString(app, "Splash_New_Token_Lp"));

		// The push client starts again in a new process: its settings come back from the store.
		k.e = null;
		k.j = null;
		k.y = "";
		Robolectric.buildActivity(Splashy_New.class).setup();
		runStartedInitService();
		assertEquals(Integer.valueOf(7), k.e);
		assertEquals(Boolean.TRUE, k.j);
		assertEquals(cid, k.y);
		assertEquals(cid, UtilTool.getString(app, "Splash_New_Token_Lp"));
	}
}
