package com.belrivia.activity;

import static com.belrivia.activity.LoginTest.text;
import static com.belrivia.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gs.util.UtilTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The server setting (A2), the manifest's second launcher: its checks, the connection test against the
 * stand-in on this machine (127.0.0.1 and the stand-in's port) and the history of addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class IpConfigTest {

	@After
	public void restoreDomain() {
		// Splashy_New sets the app's fixed domain again (ISYUMING "true") for the tests that follow.
		TestSupport.startApp();
	}

	private static void address(IpConfig config, String a, String b, String c, String d, String port) {
		type(config, R.id.et1, a);
		type(config, R.id.et2, b);
		type(config, R.id.et3, c);
		type(config, R.id.et4, d);
		type(config, R.id.et5, port);
	}

	@Test
	public void checkedAddressIsSavedToTheHistoryAndRestartsTheApp() {
		StubServer server = TestSupport.startServer();
		String port = String.valueOf(server.port());
		IpConfig config = Robolectric.buildActivity(IpConfig.class).setup().get();
		type(config, R.id.et_xiangmu, "gsmobile");
		address(config, "127", "0", "0", "1", "");
		config.findViewById(R.id.config_button).performClick();
		assertEquals("请把信息补充完整！", ShadowToast.getTextOfLatestToast());
		address(config, "127", "0", "0", "", port);
		config.findViewById(R.id.config_button).performClick();
		assertEquals("IP格式输入不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(config).getNextStartedActivity());

		address(config, "127", "0", "0", "1", port);
		config.findViewById(R.id.config_button).performClick();
		TestSupport.waitUntil(config::isFinishing);
		assertEquals("已成功连接服务器！", ShadowToast.getTextOfLatestToast());
		SharedPreferences ip = RuntimeEnvironment.getApplication().getSharedPreferences(MapApps.IP_Info, 0);
		assertEquals("127.0.0.1", ip.getString("IP", ""));
		assertEquals(port, ip.getString("DUANKOU", ""));
		assertEquals("127.0.0.1:" + port, ip.getString("ip_used", ""));
		assertEquals("oracle", ip.getString("DataBaseType", ""));
		Intent next = shadowOf(config).getNextStartedActivity();
		assertEquals(Splashy_New.class.getName(), next.getComponent().getClassName());

		// Opened again, the screen shows the saved address and offers it from the history list.
		ip.edit().putString("ip_used", "10.0.0.5:8080@127.0.0.1:" + port).commit();
		IpConfig again = Robolectric.buildActivity(IpConfig.class).setup().get();
		assertEquals("1", text(again, R.id.et4));
		assertEquals(View.VISIBLE, again.findViewById(R.id.ipconfig_xiala2).getVisibility());
		again.findViewById(R.id.clear_button).performClick();
		assertEquals("", text(again, R.id.et1));
		again.findViewById(R.id.ipconfig_xiala2).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.mylistview_z);
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.myview_textview_zlw).performClick();
		assertEquals("10", text(again, R.id.et1));
		assertEquals("5", text(again, R.id.et4));
		assertEquals("8080", text(again, R.id.et5));

		// Connecting again keeps whole a history entry whose port only begins with this one.
		ip.edit().putString("ip_used", "127.0.0.1:" + port + "0").commit();
		type(again, R.id.et_xiangmu, "gsmobile");
		address(again, "127", "0", "0", "1", port);
		again.findViewById(R.id.config_button).performClick();
		TestSupport.waitUntil(again::isFinishing);
		assertEquals("127.0.0.1:" + port + "@127.0.0.1:" + port + "0", ip.getString("ip_used", ""));

		// The splash it opens builds the addresses from the app's fixed domain again (Splashy_New's
		// ISYUMING), so the app itself keeps talking to www.app-server.example.
		Robolectric.buildActivity(Splashy_New.class, next).setup();
		assertEquals("true", UtilTool.getString(config, "ISYUMING"));
		assertTrue(MapApps.URL2.startsWith("http://www.app-server.example/"));
	}
}
