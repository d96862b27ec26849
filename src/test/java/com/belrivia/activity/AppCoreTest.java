package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;

import com.baidu.location.LocationClient;
import com.gs.util.CrashHandler;
import com.gs.util.DBManager;
import com.gs.util.UtilTool;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's core as its start uses it: the manifest's Application, and the one-shot location fix
 * of the start screen, which stores the position and finds the region codes in the bundled data.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCoreTest {
	@After
	public void tearDown() {
		LocationClient.setDeviceLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, null, null, null);
		TestSupport.stopServer();
	}

	@Test
	public void applicationSetsUpTheProcessAndLogsCrashes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MapApps);
		assertSame(app, MapApps.mDemoApp);
		assertNotNull(MapApps.mSpeechSynthesizer);
		assertEquals(AudioManager.RINGER_MODE_NORMAL,
				((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());

		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		// The host starts the app again for each test in one JVM: the handler is installed again.
		CrashHandler.getInstance().setExceptionCatchMethod(app);
		handler.uncaughtException(new Thread("worker"), new IllegalStateException("broken on purpose"));
		String log = "";
		for (File f : new File(MapApps.LOGPATH).listFiles())
			log += new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("thread worker\njava.lang.IllegalStateException: broken on purpose"));
	}

	@Test
	public void startScreenLocatesTheDeviceAndStoresItsRegionCodes() {
		TestSupport.startServer();
		Splashy_New splash = Robolectric.buildActivity(Splashy_New.class).setup().get();
		ShadowLooper.idleMainLooper();
		// No fix yet: the app offers to try again.
		Dialog retry = ShadowDialog.getLatestDialog();
		assertTrue(retry.isShowing());
		assertEquals("", UtilTool.getString(splash, "G_longitude"));

		LocationClient.setDeviceLocation(39.9843, 116.3107, "北京市", "北京市", "海淀区", "北京市海淀区中关村大街1号");
		retry.findViewById(R.id.pay_yes).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("116.3107", UtilTool.getString(splash, "G_longitude"));
		assertEquals("39.9843", UtilTool.getString(splash, "G_latitude"));
		assertEquals("北京市海淀区中关村大街1号", UtilTool.getString(splash, "G_address"));
		assertEquals("海淀区", UtilTool.getString(splash, "district"));
		assertEquals("11010000", splash.getSharedPreferences("localCity", 0).getString("shiId", null));
		// DBManager copied its database from res/raw and found the codes by the names.
		assertTrue(new File(MapApps.SOUBAO_DB_PATH, DBManager.DB_NAME).isFile());
		assertEquals("11000000;11010000;11010800;", UtilTool.getString(splash, "ssx_code"));
		assertEquals("北京市;北京市;海淀区;", UtilTool.getString(splash, "ssx_name"));
	}
}
