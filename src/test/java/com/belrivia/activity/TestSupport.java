package com.belrivia.activity;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.baidu.location.LocationClient;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;

import stubserver.StubServer;

/**
 * Test support: a fresh backend stand-in for each test class, the proxy setting that points the
 * app's fixed server domain at it, waiting for the app's background requests, and signing in.
 */
public final class TestSupport {
	private static StubServer server;

	private TestSupport() {
	}

	/**
	 * A new stand-in with a fresh database; the app's requests reach it through the proxy. The device
	 * has its SD card mounted and no location fix, and what the app keeps in static fields from an
	 * earlier test's screens is cleared.
	 */
	public static StubServer startServer() {
		stopServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LocationClient.setDeviceLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, null, null, null);
		ProgressUtil.pd = null;
		MapApps.dept_id_qx = "";
		TableAdd.G_latitude_old = TableAdd.G_longitude_old = "";
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Runs the main looper, delayed messages included, until the condition holds (10 s at most). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A finger's tap: a click only on a view that is shown and takes clicks. */
	public static void tap(View view) {
		if (!view.isShown())
			throw new AssertionError("the view is not shown");
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	/** The app's start screen, which sets the server addresses and asks the server its settings. */
	public static Splashy_New startApp() {
		UtilTool.storeString(RuntimeEnvironment.getApplication(), "pushmarker", "");
		Splashy_New splash = Robolectric.buildActivity(Splashy_New.class).setup().get();
		waitUntil(() -> UtilTool.getString(splash, "pushmarker").length() > 0);
		return splash;
	}

	/** Starts the app, then signs in through the Login screen; returns once the account is stored. */
	public static Login signIn(String user, String password) {
		startApp();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.edt_dl_nc)).setText(user);
		((EditText) login.findViewById(R.id.edt_dl_mm)).setText(password);
		login.findViewById(R.id.btn_dl_reg).performClick();
		waitUntil(() -> user.equals(UtilTool.getUserStr(login, "USER_NAME")) || login.isFinishing());
		return login;
	}
}
