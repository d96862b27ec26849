package com.belrivia.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication.Wrapper;

import com.gs.util.UtilTool;

/** Helpers of the shop, goods, form, image and map tests: reaching screens and reading what they show. */
final class Screens {
	private Screens() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The screen that the action starts (earlier starts, such as the splash's, are dropped). */
	static Intent started(Runnable action) {
		while (shadowOf(app()).getNextStartedActivity() != null)
			;
		action.run();
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Opens the home screen's "my" tab of the signed-in user and taps one of its entries. */
	static Intent fromMyTab(int entry) {
		MainTabActivity_NEW main = Robolectric.buildActivity(MainTabActivity_NEW.class).setup().get();
		main.findViewById(R.id.radio_four).performClick();
		TestSupport.waitUntil(() -> UtilTool.getUserStr(main, "head_url").length() > 0);
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.fragement_bocui).getView();
		return started(() -> tab.findViewById(entry).performClick());
	}

	/** The merchant's "我的店铺" list, as the "my" tab opens it, once its rows arrived. */
	static DataListPage myShops() {
		return myShopsScreen().get();
	}

	static ActivityController<DataListPage> myShopsScreen() {
		TestSupport.signIn("13800000000", "123456");
		ActivityController<DataListPage> page = Robolectric.buildActivity(DataListPage.class,
				fromMyTab(R.id.my_add_shanghu)).setup();
		ListView shops = page.get().findViewById(R.id.mainDisplayContent);
		TestSupport.waitUntil(() -> shops.getAdapter() != null);
		return page;
	}

	/** Taps "修改" on a row of the shop list and one entry of the dialog it opens; the screen that opens. */
	static Intent editRow(DataListPage page, int row, int entry) {
		ListView shops = page.findViewById(R.id.mainDisplayContent);
		shadowOf(shops).populateItems();
		shops.getChildAt(row).findViewById(R.id.updateBtn).performClick();
		return started(() -> {
			org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(entry).performClick();
			TestSupport.waitUntil(page::isFinishing);
		});
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Lets the app's background requests and posted work finish for a while. */
	static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** The texts of a view and its children, joined by "|". */
	static String texts(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), b);
	}

	/** The texts of each row a list shows. */
	static List<String> rows(ListView list) {
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(texts(list.getChildAt(i)));
		return rows;
	}

	/** An item of the pop-up menu (PopMenu) shown last. */
	static View menuItem(int id) {
		View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
		for (int g : new int[] {R.id.gridview1, R.id.gridview2})
			shadowOf((GridView) menu.findViewById(g)).populateItems();
		return menu.findViewById(id);
	}

	/**
	 * Runs the app's Camera screen as host opened it; the camera app writes a small JPEG. Robolectric
	 * hands a receiver the sender's context where a device hands the activity that registered it, so
	 * the photo broadcast is delivered to host's receivers with host as their context.
	 */
	static void takePhoto(Activity host, Intent cameraIntent) throws Exception {
		List<Wrapper> hosts = detach(host);
		int sent = shadowOf(app()).getBroadcastIntents().size();
		Camera camera = open(Camera.class, cameraIntent);
		detach(camera);
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Thread.sleep(1000); // the camera names its files by the second
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		List<Intent> all = shadowOf(app()).getBroadcastIntents();
		for (Intent i : new ArrayList<Intent>(all.subList(sent, all.size())))
			for (Wrapper w : hosts)
				if (w.intentFilter.matchAction(i.getAction()))
					w.broadcastReceiver.onReceive(host, i);
		for (Wrapper w : hosts)
			host.registerReceiver(w.broadcastReceiver, w.intentFilter);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<Wrapper> detach(Activity a) {
		List<Wrapper> found = new ArrayList<Wrapper>();
		for (Wrapper w : shadowOf(app()).getRegisteredReceivers())
			if (w.context == a.getBaseContext()) {
				found.add(w);
				app().unregisterReceiver(w.broadcastReceiver);
			}
		return found;
	}
}
