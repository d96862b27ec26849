package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.sql.Blob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.gs.adapter.ImageOperationAdapter;

import stubserver.StubServer;

/** Editing a listed shop (TableUpdate) and its pictures, and moving its map point (TableUpdate_Map). */
@RunWith(RobolectricTestRunner.class)
public class ShopEditTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	/** Taps the form's picture button and, once the pictures are known, an entry of its dialog. */
	private static Intent pictures(TableUpdate edit, int entry) {
		edit.findViewById(199).performClick();
		Screens.settle(1000);
		return Screens.started(() -> ShadowDialog.getLatestDialog().findViewById(entry).performClick());
	}

	private byte[] picture(int id) throws Exception {
		Blob data = (Blob) server.query("SELECT DATA FROM APP_IMAGE WHERE PICID = ?", id).get(0).get("DATA");
		return data.getBytes(1, (int) data.length());
	}

	@Test
	public void editAShopsFieldsAndPictures() throws Exception {
		TableUpdate edit = Screens.open(TableUpdate.class,
				Screens.editRow(Screens.myShops(), 0, R.id.pri_update_shuxing));
		TableLayout form = edit.findViewById(R.id.update_tl);
		assertEquals("老北京饭庄", ((EditText) ((TableRow) form.getChildAt(0)).getChildAt(1)).getText().toString());

		// Turn the first picture a quarter and submit it.
		byte[] before = picture(1001);
		Image_Operation turn = Screens.open(Image_Operation.class, pictures(edit, R.id.pri_update_img1_btn5));
		GridView turned = turn.findViewById(R.id.gridView1);
		TestSupport.waitUntil(() -> {
			shadowOf(turned).populateItems();
			return turned.getChildCount() > 0
					&& ((ImageOperationAdapter.ViewHolder) turned.getChildAt(0).getTag()).iv.getTag() != null;
		});
		turn.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Screens.menuItem(R.id.radio_button1).performClick();
		turned.performItemClick(turned.getChildAt(0), 0, 0);
		turn.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Screens.menuItem(1001).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(turn::isFinishing);
		assertEquals("图片更改成功", ShadowToast.getTextOfLatestToast());
		assertFalse(Arrays.equals(before, picture(1001)));

		// Delete the first picture; the form opens again.
		DeleteImages delete = Screens.open(DeleteImages.class, pictures(edit, R.id.pri_update_img1_btn2));
		LinearLayout chooser = delete.findViewById(R.id.layout_webnav);
		TestSupport.waitUntil(() -> chooser.findViewWithTag("item_1") != null
				&& ((ViewGroup) chooser.findViewWithTag("item_1")).getChildCount() > 0);
		chooser.findViewWithTag("item_0").performClick();
		Intent again = Screens.started(() -> {
			delete.findViewById(R.id.maintop_button_right_btn).performClick();
			TestSupport.waitUntil(delete::isFinishing);
		});
		assertEquals("删除照片  成功", ShadowToast.getTextOfLatestToast());
		assertEquals(TableUpdate.class.getName(), again.getComponent().getClassName());
		assertEquals(1, server.query("SELECT PICID FROM APP_IMAGE WHERE FID = '1'").size());

		// In the form opened again: a new photo and a new name, saved.
		TableUpdate edit2 = Screens.open(TableUpdate.class, again);
		TableLayout form2 = edit2.findViewById(R.id.update_tl);

		// More pictures, the one left full screen; a swipe finds no other.
		MoreImage more = Screens.open(MoreImage.class, pictures(edit2, R.id.pri_update_img1_btn1));
		GridView grid = more.findViewById(R.id.gridview);
		TestSupport.waitUntil(() -> {
			shadowOf(grid).populateItems();
			return grid.getChildCount() == 1 && ((ViewGroup) grid.getChildAt(0)).getChildAt(0).getVisibility() != View.VISIBLE;
		});
		ViewPagerActivity full = Screens.open(ViewPagerActivity.class,
				Screens.started(() -> grid.performItemClick(grid.getChildAt(0), 0, 0)));
		assertEquals("1 / 1", ((TextView) full.findViewById(R.id.tv_current_matrix)).getText().toString());
		View pager = full.findViewById(R.id.iv_photo);
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 40, 100, 0));
		assertEquals("当前只有一张图片", ShadowToast.getTextOfLatestToast());
		Screens.takePhoto(edit2, pictures(edit2, R.id.pri_update_img1_btn3));
		((EditText) ((TableRow) form2.getChildAt(0)).getChildAt(1)).setText("老北京饭庄总店");
		String detail = "百年老店，京味家常菜：烤鸭、炸酱面与各色小吃。";
		((EditText) ((TableRow) form2.getChildAt(19)).getChildAt(1)).setText(detail); // 商家详情
		Intent shown = Screens.started(() -> {
			edit2.findViewById(R.id.maintop_button_right_btn).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
			TestSupport.waitUntil(edit2::isFinishing);
		});
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(shown);
		assertEquals("老北京饭庄总店", server.query("SELECT V_NAME FROM TBL_MEISHI WHERE FID = 1").get(0).get("V_NAME"));
		assertEquals(detail, server.query("SELECT V_XQ FROM TBL_MEISHI WHERE FID = 1").get(0).get("V_XQ"));
		assertEquals(2, server.query("SELECT PICID FROM APP_IMAGE WHERE FID = '1'").size());
	}

	@Test
	public void moveAShopsPointOnTheMap() {
		LocationClient.setDeviceLocation(39.98, 116.31, "北京市", "北京市", "海淀区", "北京市海淀区中关村大街1号");
		TableUpdate_Map map = Screens.open(TableUpdate_Map.class, Screens.editRow(Screens.myShops(), 0, 765));
		MapView view = map.findViewById(R.id.map_View);
		view.getMap().performMapClick(new LatLng(39.99, 116.33));
		view.getMap().performMapClick(new LatLng(39.99, 116.33));
		Screens.settle(1000);
		map.findViewById(R.id.maintop_button_right_btn).performClick();
		TestSupport.waitUntil(() -> "坐标修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("116.33 39.99", server.query("SELECT N_LONGITUDE || ' ' || N_LATITUDE P FROM TBL_MEISHI WHERE FID = 1")
				.get(0).get("P").toString().replaceAll("0+\\b", ""));
	}

	@Test
	public void automaticModeSubmitsTheLocationFix() {
		LocationClient.setDeviceLocation(39.98, 116.31, "北京市", "北京市", "海淀区", "北京市海淀区中关村大街1号");
		TableUpdate_Map map = Screens.open(TableUpdate_Map.class, Screens.editRow(Screens.myShops(), 0, 765));
		((MapView) map.findViewById(R.id.map_View)).getMap().performMapClick(new LatLng(39.99, 116.33));
		map.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		shadowOf(Screens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.map_radioButton_zd).performClick();
		Screens.settle(1000);
		map.findViewById(R.id.maintop_button_right_btn).performClick();
		TestSupport.waitUntil(() -> "坐标修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("116.31 39.98", server.query("SELECT N_LONGITUDE || ' ' || N_LATITUDE P FROM TBL_MEISHI WHERE FID = 1")
				.get(0).get("P").toString().replaceAll("0+\\b", ""));
	}

	@Test
	public void thePointIsKeptWithoutALocationFix() {
		TableUpdate_Map map = Screens.open(TableUpdate_Map.class, Screens.editRow(Screens.myShops(), 0, 765));
		((MapView) map.findViewById(R.id.map_View)).getMap().performMapClick(new LatLng(39.99, 116.33));
		map.findViewById(R.id.maintop_button_right_btn).performClick();
		assertEquals("当前没有定位到坐标", ShadowToast.getTextOfLatestToast());
		assertEquals("116.310700", server.query("SELECT N_LONGITUDE FROM TBL_MEISHI WHERE FID = 1").get(0)
				.get("N_LONGITUDE").toString());
	}

	@Test
	public void tickingAPictureLeavesTheRestLoading() {
		TableUpdate edit = Screens.open(TableUpdate.class,
				Screens.editRow(Screens.myShops(), 0, R.id.pri_update_shuxing));
		Intent intent = pictures(edit, R.id.pri_update_img1_btn2);
		// The shop's two pictures, each listed ten times, so that loading is still going on at the tick.
		ArrayList<Object> data = new ArrayList<Object>(intent.getExtras().getParcelableArrayList("data"));
		for (int list = 0; list < 2; list++) {
			ArrayList<Object> repeated = new ArrayList<Object>();
			for (int i = 0; i < 10; i++)
				repeated.addAll((List<?>) data.get(list));
			data.set(list, repeated);
		}
		intent.putParcelableArrayListExtra("data", (ArrayList) data);
		DeleteImages delete = Screens.open(DeleteImages.class, intent);
		LinearLayout chooser = delete.findViewById(R.id.layout_webnav);
		TestSupport.waitUntil(() -> loaded(chooser) > 0);
		((ViewGroup) chooser.getChildAt(0)).getChildAt(0).performClick();
		TestSupport.waitUntil(() -> loaded(chooser) == 20);
	}

	/** The pictures DeleteImages shows, column by column. */
	private static int loaded(LinearLayout chooser) {
		int n = 0;
		for (int c = 0; c < chooser.getChildCount(); c++)
			for (int r = 0; r < ((ViewGroup) chooser.getChildAt(c)).getChildCount(); r++)
				n += ((ViewGroup) ((ViewGroup) chooser.getChildAt(c)).getChildAt(r)).getChildCount();
		return n;
	}

	@Test
	public void picturesAreNotSubmittedUntilOneIsTurnedOrChosen() {
		TableUpdate edit = Screens.open(TableUpdate.class,
				Screens.editRow(Screens.myShops(), 0, R.id.pri_update_shuxing));
		Image_Operation pictures = Screens.open(Image_Operation.class, pictures(edit, R.id.pri_update_img1_btn5));
		KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		pictures.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
		// A menu cell the grid reuses for another entry takes that entry's id.
		GridView grid = shadowOf(Screens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview2);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals(grid.getAdapter().getView(1, null, grid).getId(), grid.getAdapter().getView(1, cell, grid).getId());
		Screens.menuItem(R.id.radio_button1).performClick();
		pictures.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
		Screens.menuItem(1001).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请旋转需要提交的图片", ShadowToast.getTextOfLatestToast());

		pictures.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
		Screens.menuItem(1003).performClick();
		pictures.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
		Screens.menuItem(R.id.radio_button0).performClick();
		pictures.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
		Screens.menuItem(1001).performClick();
		assertEquals("请选择要删除的图片", ShadowToast.getTextOfLatestToast());
		assertFalse(pictures.isFinishing());
		assertEquals(2, server.query("SELECT PICID FROM APP_IMAGE WHERE FID = '1'").size());
	}
}
