package com.gs.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belrivia.activity.Splashy_New;
import com.belrivia.activity.TestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Server calls as the screens make them, {@code new CurrencyTask(method, params, handler, this) {}.execute()},
 * through the backend stand-in: each way a call can end reaches its own WebServicesHandler callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTaskTest {
	private final List<String> calls = new ArrayList<String>();
	private Splashy_New screen;

	@Before
	public void setUp() {
		TestSupport.startServer();
		screen = TestSupport.startApp();
	}

	@After
	public void tearDown() {
		TestSupport.stopServer();
	}

	@Test
	public void rowsReachSuccessAndNoRowsReachNoInfos() {
		new CurrencyTask("userLanding", login("123456"), handler(), screen) {
		}.execute();
		assertEquals("successGetInfos userLanding USER_ID=2", next());
		new CurrencyTask("userLanding", login("654321"), handler(), screen) {
		}.execute();
		assertEquals("noInfos userLanding", next());
	}

	@Test
	public void anHttpErrorReachesGetDataError() {
		new CurrencyTask("noSuchMethod", new WebServicesMap(), handler(), screen) {
		}.execute();
		assertEquals("getDataError noSuchMethod", next());
	}

	@Test
	public void noConnectionReachesNetWorkErrorAndTheRetryHandler() {
		TestSupport.stopServer();
		final List<Integer> retries = new ArrayList<Integer>();
		Handler screenHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				retries.add(msg.what);
			}
		};
		new CurrencyTask("getDBType", new WebServicesMap(), handler(), screen, screenHandler, 100) {
		}.execute();
		assertEquals("netWorkError getDBType", next());
		assertEquals("[100]", retries.toString());
	}

	/** Login's parameters: account, password, type 2 (phone), "", push token, "1". */
	private static WebServicesMap login(String password) {
		WebServicesMap p = new WebServicesMap();
		for (String v : new String[] {"13800000000", password, "2", "", "", "1"})
			p.put("String", v);
		return p;
	}

	private String next() {
		TestSupport.waitUntil(() -> !calls.isEmpty());
		return calls.remove(0);
	}

	private WebServicesHandler handler() {
		return new WebServicesHandler(screen) {
			@SuppressWarnings("unchecked")
			@Override
			public void successGetInfos(Context context, Map<String, Object> connMap, String methodName) {
				List<Map<String, Object>> list = (List<Map<String, Object>>) connMap.get("connList");
				assertTrue(((String) connMap.get("connXML")).contains("USER_ID"));
				calls.add("successGetInfos " + methodName + " USER_ID=" + list.get(0).get("USER_ID"));
			}

			@Override
			public void noInfos(Context context, String methodName) {
				calls.add("noInfos " + methodName);
			}

			@Override
			public void netWorkError(Context context, String methodName) {
				calls.add("netWorkError " + methodName);
			}

			@Override
			public void getDataError(Context context, String methodName) {
				calls.add("getDataError " + methodName);
			}
		};
	}
}
