package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Delivery people (the "my" tab's 送货人管理): list, add through the form, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class SongHuoRenTest {

	private static void type(Activity form, int id, String text) {
		EditText field = (EditText) form.findViewById(id);
		field.performClick();
		field.setText(text);
	}

	@Test
	public void addEditAndDeleteADeliveryPerson() {
		StubServer server = TestSupport.startServer();
		TestSupport.signIn("13800000000", "123456");
		ActivityController<SongHuoRenGuanLiActivity> controller = Robolectric.buildActivity(SongHuoRenGuanLiActivity.class).setup();
		SongHuoRenGuanLiActivity screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.shr_list);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);

		screen.findViewById(R.id.save_right_btn).performClick();
		Intent add = shadowOf(screen).getNextStartedActivity();
		TableAdd form = Robolectric.buildActivity(TableAdd.class, add).setup().get();
		TestSupport.waitUntil(() -> form.findViewById(345) != null);
		type(form, 123, "小王");
		type(form, 234, "13711112222");
		type(form, 345, "12345");
		form.findViewById(R.id.maintop_button_right_btn).performClick();
		assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
		type(form, 345, "123456");
		form.findViewById(R.id.maintop_button_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		TestSupport.waitUntil(() -> form.isFinishing());
		assertEquals("8", server.query("SELECT N_ROLEID FROM USER_USERS WHERE N_TEL = '13711112222' AND DEPT_ID = 10"
				+ " AND USER_PASSWORD = '123456'").get(0).get("N_ROLEID"));

		controller.pause().resume(); // back from the form: the list reloads
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		TableUpdate edit = Robolectric.buildActivity(TableUpdate.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		TestSupport.waitUntil(() -> edit.findViewById(123) != null);
		assertEquals("小王", ((TextView) edit.findViewById(123)).getText().toString());
		type(edit, 123, "王小二");
		edit.findViewById(R.id.maintop_button_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		TestSupport.waitUntil(() -> !server.query("SELECT * FROM USER_USERS WHERE REAL_NAME = '王小二'").isEmpty());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.shanchucitiao).performClick();
		TestSupport.waitUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("13711112222", ((Map<?, ?>) list.getAdapter().getItem(0)).get("n_tel"));
		assertEquals(0, server.query("SELECT N_SHRZT FROM USER_USERS WHERE USER_ID = 3").get(0).get("N_SHRZT"));
	}
}
