package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.gs.util.UtilTool;

import stubserver.StubServer;

/** The profile screen, opened from the "my" tab's header: nickname, sex and avatar. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {

	@Test
	public void editNicknameAndAvatar() throws Exception {
		StubServer server = TestSupport.startServer();
		TestSupport.signIn("13800000000", "123456");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivity.class).putExtra("id", "2");
		PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class, open).setup().get();
		EditText name = (EditText) profile.findViewById(R.id.name_text);
		TestSupport.waitUntil(() -> name.getText().length() > 0
				&& "审核通过".equals(((TextView) profile.findViewById(R.id.shzt_text)).getText().toString()));
		assertEquals("13800000000", name.getText().toString());
		assertEquals("男", ((TextView) profile.findViewById(R.id.sex_text)).getText().toString());

		name.setText("");
		profile.findViewById(R.id.save_right_btn).performClick();
		assertEquals("昵称不能为空！！", ShadowToast.getTextOfLatestToast());

		// A picture from the gallery, cropped, becomes the new avatar.
		profile.findViewById(R.id.head_imgs).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.women).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "tmp_pic.jpg"))) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
		assertNotNull(PersonalDataActivity.photoBm);

		name.setText("老张");
		profile.findViewById(R.id.save_right_btn).performClick();
		TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("信息修改成功"));
		assertEquals("信息修改成功！", ShadowToast.getTextOfLatestToast()); // the avatar's upload succeeded too
		assertEquals("老张", server.query("SELECT USER_NAME FROM USER_USERS WHERE USER_ID = 2").get(0).get("USER_NAME"));
		assertEquals("1", server.query("SELECT N_SEX FROM USER_USERS WHERE USER_ID = 2").get(0).get("N_SEX"));
		assertTrue(server.query("SELECT PICID FROM APP_IMAGE WHERE TABLE_NAME = 'USER_USERS' AND FID = '2'"
				+ " AND ENAME = 'USER_PICTURE'").size() == 1);
		assertEquals("老张", UtilTool.getUserStr(profile, "USER_NAME"));

		// Reopened, the "my" tab's header shows the uploaded picture (the default one is 64 pixels wide).
		int uploaded = PersonalDataActivity.photoBm.getWidth();
		MainTabActivity_NEW main = Robolectric.buildActivity(MainTabActivity_NEW.class).setup().get();
		main.findViewById(R.id.radio_four).performClick();
		ImageView head = main.findViewById(R.id.my_head);
		TestSupport.waitUntil(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == uploaded);
	}
}
