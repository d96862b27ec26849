package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gs.util.UtilTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The start: the manifest's launcher activity under Robolectric against the backend stand-in, past the
 * splash timer, through the guide and the login with the seed merchant to the home screen. Prints each
 * screen's activity and texts and writes a PNG of it to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStartTest {
	private final List<String> reached = new ArrayList<String>();

	@After
	public void tearDown() {
		TestSupport.stopServer();
	}

	@Test
	public void startReachesGuideLoginAndHome() throws Exception {
		StubServer server = TestSupport.startServer();
		System.out.println("backend stand-in on 127.0.0.1:" + server.port() + " (proxy for the app's server domain)");
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MapApps);
		// The manifest has two launcher entries: the app under its own name (the start) and "服务器设置" (IpConfig).
		PackageManager pm = app.getPackageManager();
		String appName = app.getApplicationInfo().loadLabel(pm).toString();
		String start = null;
		for (ResolveInfo entry : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
			System.out.println("launcher entry \"" + entry.loadLabel(pm) + "\": " + entry.activityInfo.name);
			if (appName.equals(entry.loadLabel(pm).toString())) {
				start = entry.activityInfo.name;
			}
		}
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, start);
		Class<? extends Activity> launcher = Class.forName(start).asSubclass(Activity.class);
		assertEquals(Splashy_New.class, launcher);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		show(splash, "1-splash");
		TestSupport.waitUntil(() -> UtilTool.getString(splash, "pushmarker").length() > 0);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

		GuideActivity guide = (GuideActivity) next(splash, GuideActivity.class);
		show(guide, "2-guide");
		((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(3, false);
		show(guide, "3-guide-last");
		guide.findViewById(R.id.click_text).performClick();

		Login login = (Login) next(guide, Login.class);
		((EditText) login.findViewById(R.id.edt_dl_nc)).setText("13800000000");
		((EditText) login.findViewById(R.id.edt_dl_mm)).setText("123456");
		show(login, "4-login");
		login.findViewById(R.id.btn_dl_reg).performClick();
		TestSupport.waitUntil(login::isFinishing);

		MainTabActivity_NEW home = (MainTabActivity_NEW) next(login, MainTabActivity_NEW.class);
		assertEquals("2", UtilTool.getUserStr(home, "USER_ID"));
		show(home, "5-home");
		assertEquals(Arrays.asList("Splashy_New", "GuideActivity", "GuideActivity", "Login", "MainTabActivity_NEW"),
				reached);
	}

	private Activity next(Activity from, Class<? extends Activity> expected) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(expected, started).setup().get();
	}

	/** Prints the screen's activity and texts and writes its PNG. */
	private void show(Activity activity, String name) throws Exception {
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		int w = 360;
		int h = 640;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		File dir = new File("target/screenshots");
		dir.mkdirs();
		File png = new File(dir, name + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("screen " + activity.getClass().getName() + " shows " + texts + " -> " + png.getPath());
		reached.add(activity.getClass().getSimpleName());
	}

	private static void collectTexts(View v, List<String> texts) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0 && v instanceof EditText) {
				t = ((EditText) v).getHint();
			}
			if (t != null && t.toString().trim().length() > 0) {
				texts.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
