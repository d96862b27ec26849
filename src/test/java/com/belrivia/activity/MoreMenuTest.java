package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.UpdateVersion.UpdateMain;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The "More" menu of the "my" tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		TestSupport.stopServer();
	}

	private MoreActivity signedInMore() {
		TestSupport.signIn("13800000000", "123456");
		return Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	@Test
	public void changingThePasswordChecksTheNewPairAndTheOldPassword() {
		UpdateUserPwdActivity pwd = open(signedInMore(), R.id.more_lin_xgmm, UpdateUserPwdActivity.class);
		type(pwd, R.id.update_edt_ymm, "123456");
		type(pwd, R.id.update_edt_xmm, "abc123");
		type(pwd, R.id.update_edt_qrmm, "abc124");
		pwd.findViewById(R.id.update_btn_save).performClick();
		assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());

		type(pwd, R.id.update_edt_ymm, "111111");
		type(pwd, R.id.update_edt_qrmm, "abc123");
		pwd.findViewById(R.id.update_btn_save).performClick();
		TestSupport.waitUntil(() -> "原密码输入不正确".equals(ShadowToast.getTextOfLatestToast()));

		type(pwd, R.id.update_edt_ymm, "123456");
		pwd.findViewById(R.id.update_btn_save).performClick();
		TestSupport.waitUntil(pwd::isFinishing);
		assertEquals("abc123", server.query("SELECT USER_PASSWORD FROM USER_USERS WHERE USER_ID = 2").get(0)
				.get("USER_PASSWORD"));
		Intent login = shadowOf(pwd).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals("changePsw", login.getAction());
	}

	@Test
	public void updateCheckSaysUpToDateThenOffersAndInstallsTheNewerVersion() {
		MoreActivity.isShow = false; // as in a new process
		MoreActivity more = signedInMore();
		// The home screen's map tab checks at every start; the manual check waits for that one.
		new UpdateMain().Update(more);
		TestSupport.waitUntil(() -> MoreActivity.isShow);
		more.findViewById(R.id.more_lin_gx).performClick();
		TestSupport.waitUntil(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

		server.update("UPDATE APP_CONFIG SET VERSIONCODE = 2");
		TestSupport.waitUntil(() -> MoreActivity.isShow);
		more.findViewById(R.id.more_lin_gx).performClick();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本,是否下载更新", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
		Intent install = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("/download/lpdcsj.apk"));
	}

	@Test
	public void feedbackRefusesEmptyTextAndStoresWhatIsSent() {
		IdeaBackActivity idea = open(signedInMore(), R.id.idea_back, IdeaBackActivity.class);
		idea.findViewById(R.id.save_right_btn).performClick();
		assertEquals("反馈内容不为空！", ShadowToast.getTextOfLatestToast());

		type(idea, R.id.idea_edit, "希望增加夜间模式");
		type(idea, R.id.user_name_edit, "13800000000");
		idea.findViewById(R.id.save_right_btn).performClick();
		TestSupport.waitUntil(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> sent = server.query("SELECT * FROM TBL_SUGGEST").get(0);
		assertEquals("希望增加夜间模式", sent.get("V_FKNR"));
		assertEquals("13800000000", sent.get("V_DIANHUA"));
		assertEquals(2, sent.get("USER_ID"));
		assertEquals("1.0", sent.get("V_VERSION"));
		assertEquals("", ((TextView) idea.findViewById(R.id.idea_edit)).getText().toString());
	}

	@Test
	public void inviteSharesTheDownloadAddressThroughTheChosenApp() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		ResolveInfo messenger = new ResolveInfo();
		messenger.activityInfo = new ActivityInfo();
		messenger.activityInfo.packageName = "com.example.messenger";
		messenger.activityInfo.name = "com.example.messenger.ShareActivity";
		messenger.nonLocalizedLabel = "Messenger";
		shadowOf(more.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"),
				messenger);

		more.findViewById(R.id.more_lin_yq).performClick();
		PopupWindow popup = shadowOf(more.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView apps = (ListView) popup.getContentView();
		assertEquals(1, apps.getAdapter().getCount());
		shadowOf(apps).performItemClick(0);
		Intent shared = shadowOf(more).getNextStartedActivity();
		assertEquals("com.example.messenger.ShareActivity", shared.getComponent().getClassName());
		assertEquals(more.getString(R.string.app_name) + " " + MapApps.share_path,
				shared.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(!popup.isShowing());
	}

	@Test
	public void aboutScreensShowTheUserAgreementAndTheIntroduction() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		AboutActivity about = open(more, R.id.more_lin_gy, AboutActivity.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.maintop_title)).getText().toString());
		YongHuXY agreement = open(about, R.id.about_rel_yhxy, YongHuXY.class);
		assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.maintop_title)).getText().toString());
		about.findViewById(R.id.about_rel_kfdh).performClick();
		assertEquals("tel:4000000000", shadowOf(about).getNextStartedActivity().getDataString());

		AboutAppActivity app = open(more, R.id.about_app, AboutAppActivity.class);
		assertEquals("软件介绍", ((TextView) app.findViewById(R.id.center_title)).getText().toString());
	}
}
