package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.Map;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The shop and company forms (TableAdd) as the "my" tab opens them, and the map point picker. */
@RunWith(RobolectricTestRunner.class)
public class ShopFormTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	static EditText input(TableLayout form, int row) {
		return (EditText) ((TableRow) form.getChildAt(row)).getChildAt(1);
	}

	/** Chooses an option of a form's dropdown by its text, as a tap then a pick. */
	static void choose(TableLayout form, int row, String text) {
		Spinner s = (Spinner) ((ViewGroup) ((TableRow) form.getChildAt(row)).getChildAt(1)).getChildAt(0);
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		int[] at = {-1};
		TestSupport.waitUntil(() -> {
			for (int i = 0; i < s.getAdapter().getCount(); i++)
				if (text.equals(((Map<?, ?>) s.getAdapter().getItem(i)).get("FKVALUE")))
					at[0] = i;
			return at[0] >= 0;
		});
		s.setSelection(at[0]);
		Screens.settle(300);
	}

	static void save(TableAdd add) {
		add.findViewById(R.id.maintop_button_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
	}

	@Test
	public void openAShopWithTwoPhotosThenFindItInTheList() throws Exception {
		TestSupport.signIn("13500000000", "123456");
		TableAdd add = Screens.open(TableAdd.class, Screens.fromMyTab(R.id.my_add_shanghu));
		TableLayout form = add.findViewById(R.id.tl);
		TestSupport.waitUntil(() -> form.getChildCount() > 0);
		save(add);
		assertEquals("请填写<商家名称>", ShadowToast.getTextOfLatestToast());

		input(form, 0).setText("新开小馆");
		choose(form, 1, "中餐");
		View photo = add.findViewById(888);
		for (int i = 0; i < 2; i++) {
			photo.performClick();
			Intent camera = Screens.started(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pri_add_shouji)
					.performClick());
			Screens.takePhoto(add, camera);
		}
		assertTrue(Screens.texts(form).contains("您已选择 2 张商家图片"));
		Intent list = Screens.started(() -> {
			save(add);
			TestSupport.waitUntil(add::isFinishing);
		});
		assertEquals("保存信息成功", ShadowToast.getTextOfLatestToast());
		String fid = server.query("SELECT FID FROM TBL_MEISHI WHERE V_NAME = ?", "新开小馆").get(0).get("FID").toString();
		assertEquals(2, server.query("SELECT PICID FROM APP_IMAGE WHERE TABLE_NAME = 'TBL_MEISHI' AND FID = ?", fid).size());

		DataListPage page = Screens.open(DataListPage.class, list);
		ListView shops = page.findViewById(R.id.mainDisplayContent);
		TestSupport.waitUntil(() -> shops.getAdapter() != null);
		assertTrue(Screens.rows(shops).toString(), Screens.rows(shops).toString().contains("新开小馆"));
	}

	@Test
	public void pickTheShopsPointOnTheMapForTheForm() {
		TestSupport.signIn("13500000000", "123456");
		TableAdd add = Screens.open(TableAdd.class, Screens.fromMyTab(R.id.my_add_shanghu));
		TableLayout form = add.findViewById(R.id.tl);
		TestSupport.waitUntil(() -> form.getChildCount() > 0);
		shadowOf(add).clearNextStartedActivities();
		add.findViewById(12345).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		TableAdd_Map map = Screens.open(TableAdd_Map.class, pick.intent);
		((MapView) map.findViewById(R.id.map_View)).getMap().performMapClick(new LatLng(39.99, 116.32));
		map.findViewById(R.id.maintop_button_right_btn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(map.isFinishing());
		shadowOf(add).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("已标注 点此修改", ((Button) add.findViewById(12345)).getText().toString());
		assertEquals("116.32", input(form, 17).getText().toString());
		assertEquals("39.99", input(form, 18).getText().toString());
	}

	@Test
	public void applyAsACompanyThenViewTheApplication() {
		server.update("DELETE FROM INI_SJSQ_QY WHERE USER_ID = 5");
		TestSupport.signIn("13500000000", "123456");
		Intent apply = Screens.fromMyTab(R.id.my_qiyesq);
		assertEquals("sqqy", apply.getAction());
		TableAdd add = Screens.open(TableAdd.class, apply);
		TableLayout form = add.findViewById(R.id.tl);
		TestSupport.waitUntil(() -> form.getChildCount() > 0);
		input(form, 0).setText("赵记餐饮有限公司");
		save(add);
		assertEquals("请填写<联系电话>", ShadowToast.getTextOfLatestToast());
		input(form, 2).setText("13500000000");
		save(add);
		TestSupport.waitUntil(add::isFinishing);
		assertEquals("1", server.query("SELECT N_SQZTID FROM INI_SJSQ_QY WHERE USER_ID = 5 AND V_QYMC = ?",
				"赵记餐饮有限公司").get(0).get("N_SQZTID").toString());

		Intent view = Screens.fromMyTab(R.id.my_qiyesq);
		assertEquals("qiye", view.getAction());
		DataDetailPage detail = Screens.open(DataDetailPage.class, view);
		TestSupport.waitUntil(() -> Screens.texts(detail.getWindow().getDecorView()).contains("赵记餐饮有限公司"));
		String shown = Screens.texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("我的企业") && shown.contains("等待审核"));

		// 修改, saved as it is: the 11-digit phone comes back whole.
		TableUpdate edit = Screens.open(TableUpdate.class, Screens.started(() -> {
			detail.findViewById(R.id.maintop_myself_denglu).performClick();
			TestSupport.waitUntil(() -> shadowOf(Screens.app()).peekNextStartedActivity() != null);
		}));
		edit.findViewById(R.id.maintop_button_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		TestSupport.waitUntil(edit::isFinishing);
		assertEquals("13500000000", server.query("SELECT V_LXDH FROM INI_SJSQ_QY WHERE USER_ID = 5").get(0).get("V_LXDH"));
	}

	@Test
	public void aPickerWithoutCoordinatesLeavesTheFormAsItWas() {
		TestSupport.signIn("13500000000", "123456");
		TableAdd add = Screens.open(TableAdd.class, Screens.fromMyTab(R.id.my_add_shanghu));
		TableLayout form = add.findViewById(R.id.tl);
		TestSupport.waitUntil(() -> form.getChildCount() > 0);
		shadowOf(add).clearNextStartedActivities();
		add.findViewById(12345).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		TableAdd_Map map = Screens.open(TableAdd_Map.class, pick.intent);
		map.findViewById(R.id.maintop_button_right_btn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(add).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("网络信号不佳,获取坐标失败", ShadowToast.getTextOfLatestToast());
		assertEquals("点此查看", ((Button) add.findViewById(12345)).getText().toString());
	}
}
