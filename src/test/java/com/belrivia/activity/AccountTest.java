package com.belrivia.activity;

import static com.belrivia.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gs.util.UtilTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The forgotten-password code flow (A5) and binding an e-mail (A6). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		TestSupport.startApp();
	}

	private static void waitForToast(String text) {
		TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private ForgetPswActivity forgetScreen() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.login_foget_psw).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		return (ForgetPswActivity) Robolectric.buildActivity(ForgetPswActivity.class, next).setup().get();
	}

	@Test
	public void forgottenPasswordCodeSetsANewPasswordThatSignsIn() {
		ForgetPswActivity forget = forgetScreen();
		type(forget, R.id.forget_emial, "13700000000");
		forget.findViewById(R.id.get_yzm).performClick();
		waitForToast("验证码发送成功，请注意查收！");
		String code = (String) server.query("SELECT V_CODE FROM SMS_CODE WHERE V_PHONE = ?", "13700000000").get(0)
				.get("V_CODE");
		type(forget, R.id.forget_yzm, code);
		forget.findViewById(R.id.forget_btn).performClick();
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals("13700000000", next.getStringExtra("forget_user_name"));

		NewPswSetActivity set = Robolectric.buildActivity(NewPswSetActivity.class, next).setup().get();
		type(set, R.id.new_psw, "newpass1");
		type(set, R.id.new_psw_again, "newpass1");
		set.findViewById(R.id.new_psw_btn).performClick();
		waitForToast("密码修改成功！");

		Login login = TestSupport.signIn("13700000000", "newpass1");
		assertEquals("3", UtilTool.getUserStr(login, "USER_ID"));
	}

	@Test
	public void resetRefusesUnknownPhoneWrongCodeAndUnequalPasswords() {
		ForgetPswActivity forget = forgetScreen();
		type(forget, R.id.forget_emial, "13311111111");
		forget.findViewById(R.id.get_yzm).performClick();
		waitForToast("没有此用户！");
		type(forget, R.id.forget_emial, "13700000000");
		forget.findViewById(R.id.get_yzm).performClick();
		waitForToast("验证码发送成功，请注意查收！");
		type(forget, R.id.forget_yzm, "x");
		forget.findViewById(R.id.forget_btn).performClick();
		assertEquals("验证码输入错误！", ShadowToast.getTextOfLatestToast());
		assertFalse(forget.isFinishing());

		Intent intent = new Intent().putExtra("forget_user_name", "13700000000");
		NewPswSetActivity set = Robolectric.buildActivity(NewPswSetActivity.class, intent).setup().get();
		type(set, R.id.new_psw, "12345");
		type(set, R.id.new_psw_again, "12345");
		set.findViewById(R.id.new_psw_btn).performClick();
		assertEquals("请输入6-16位数字或字母！", ShadowToast.getTextOfLatestToast());
		type(set, R.id.new_psw, "newpass1");
		type(set, R.id.new_psw_again, "newpass2");
		set.findViewById(R.id.new_psw_btn).performClick();
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", server.query("SELECT USER_PASSWORD FROM USER_USERS WHERE USER_ID = 3").get(0)
				.get("USER_PASSWORD"));
	}

	@Test
	public void bindingAnEmailStoresItForTheUser() {
		TestSupport.signIn("13700000000", "123456");
		ActivityController<PersonalDataActivity> profile = Robolectric.buildActivity(PersonalDataActivity.class).setup();
		PersonalDataActivity personal = profile.get();
		TextView email = personal.findViewById(R.id.email_text);
		TestSupport.waitUntil(() -> "绑定邮箱".equals(email.getText().toString()));
		TestSupport.tap(personal.findViewById(R.id.email_lay));
		Intent next = shadowOf(personal).getNextStartedActivity();
		BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class, next).setup().get();
		type(bind, R.id.bind_user_name, "13700000000");
		type(bind, R.id.bind_email_num, "li.peisong");
		bind.findViewById(R.id.bind_btn).performClick();
		assertEquals("请输入正确邮箱账号", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.bind_email_num, "boss@example.com");
		bind.findViewById(R.id.bind_btn).performClick();
		waitForToast("此邮箱已经被绑定！");
		type(bind, R.id.bind_email_num, "li@example.com");
		bind.findViewById(R.id.bind_btn).performClick();
		waitForToast("绑定成功！");
		assertEquals("li@example.com", server.query("SELECT V_YX FROM USER_USERS WHERE USER_ID = 3").get(0).get("V_YX"));
		profile.pause().resume(); // back on the profile
		TestSupport.waitUntil(() -> "li@example.com".equals(email.getText().toString()));
	}
}
