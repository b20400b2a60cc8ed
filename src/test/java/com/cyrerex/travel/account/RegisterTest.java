package com.cyrerex.travel.account;

import static com.cyrerex.travel.account.Views.click;
import static com.cyrerex.travel.account.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.ui.general.ForgotPasswordActivity1;
import com.cyrerex.travel.ui.general.ForgotPasswordActivity2;
import com.cyrerex.travel.ui.general.ForgotPasswordActivity3;
import com.cyrerex.travel.ui.general.ForgotPasswordActivity4;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.general.RegProtocolActivity;
import com.cyrerex.travel.ui.general.RegisterActivity;
import com.cyrerex.travel.ui.general.RegisterActivity1;
import com.cyrerex.travel.ui.general.RegisterActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, verify the phone of an unverified account, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	private static String newPhone(String prefix) {
		return prefix + String.format("%07d", System.nanoTime() / 1000 % 10000000);
	}

	private static boolean loginOk(String name, String password) throws Exception {
		return TestServers.post("login", "username=" + name + "&password=" + password).getInt("result") == 0;
	}

	@Test
	public void registerByPhoneThenAgreement() throws Exception {
		final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(a, "注册");
		assertEquals("请先获取验证码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		String phone = newPhone("1380");
		type(a, "手机号", phone);
		click(a, "获取验证码");
		TestServers.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		String sms = TestServers.post("send_phone", "phone=" + phone).getString("data");
		type(a, "短信验证码", sms);
		type(a, "登录密码（8-20位）", "secret88");
		click(a, "注册");
		TestServers.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("fromReg"));
		assertTrue(loginOk(phone, "secret88"));

		click(a, "注册即表示同意《用户注册协议》");
		final RegProtocolActivity p = Robolectric.buildActivity(RegProtocolActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		TestServers.waitFor(() -> shadowOf((android.webkit.WebView) p.findViewById(R.id.webView1))
				.getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((android.webkit.WebView) p.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data
				.contains("用户注册协议"));
	}

	@Test
	public void unverifiedAccountVerifiesItsPhoneFromLogin() throws Exception {
		String name = "unver" + System.nanoTime() % 100000;
		String phone = newPhone("1381");
		TestServers.post("register_member", "username=" + name + "&password=secret88&phone=" + phone + "&rz_type=1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, "用户名/手机号", name);
		type(login, "密码", "secret88");
		login.findViewById(R.id.login_btn).performClick();
		TestServers.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent verify = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity1.class.getName(), verify.getComponent().getClassName());

		final RegisterActivity1 a = Robolectric.buildActivity(RegisterActivity1.class, verify).setup().get();
		TestServers.waitFor(() -> phone.equals(((TextView) a.findViewById(R.id.reg_mobile_input)).getText().toString()));
		click(a, "获取验证码");
		TestServers.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(a, "短信验证码", TestServers.post("send_phone", "phone=" + phone).getString("data"));
		click(a, "验证");
		TestServers.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		RegisterActivity2 done = Robolectric.buildActivity(RegisterActivity2.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		assertEquals(name + " 注册成功 !", ((TextView) done.findViewById(R.id.reg_result_tv)).getText().toString());
		assertTrue(loginOk(name, "secret88"));
	}

	@Test
	public void resetPasswordBySmsAndByUsername() throws Exception {
		String name = "forgot" + System.nanoTime() % 100000;
		String phone = LoginTest.register(name, "1382");
		final ForgotPasswordActivity1 a = Robolectric.buildActivity(ForgotPasswordActivity1.class).setup().get();
		type(a, "手机号", phone);
		click(a, "获取验证码");
		TestServers.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(a, "短信验证码", TestServers.post("send_phone", "phone=" + phone).getString("data"));
		type(a, "新密码（8-20位）", "newpass99");
		type(a, "确认新密码", "newpass99");
		click(a, "重置密码");
		TestServers.waitFor(() -> a.isFinishing());
		assertEquals("密码重置成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(loginOk(name, "newpass99"));

		Intent in = new Intent().putExtra("username", name);
		final ForgotPasswordActivity2 b = Robolectric.buildActivity(ForgotPasswordActivity2.class, in).setup().get();
		TestServers.waitFor(() -> phone.equals(((TextView) b.findViewById(R.id.reg_mobile_tv)).getText().toString()));
		click(b, "获取验证码");
		TestServers.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(b, "短信验证码", TestServers.post("send_phone", "phone=" + phone).getString("data"));
		click(b, "下一步");
		TestServers.waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		final ForgotPasswordActivity3 c = Robolectric.buildActivity(ForgotPasswordActivity3.class,
				shadowOf(b).getNextStartedActivity()).setup().get();
		type(c, "新密码（8-25位）", "third777x");
		type(c, "确认新密码", "third777x");
		click(c, "确定");
		TestServers.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
		assertEquals(ForgotPasswordActivity4.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loginOk(name, "third777x"));
	}
}
