package com.cyrerex.travel.account;

import static com.cyrerex.travel.account.Views.click;
import static com.cyrerex.travel.account.Views.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.ui.my.account.AccountSecurityActivity;
import com.cyrerex.travel.ui.my.account.ChangeBindingPhoneActivity;
import com.cyrerex.travel.ui.my.account.CitesActivity;
import com.cyrerex.travel.ui.my.account.ModifyPayPwdActivity;
import com.cyrerex.travel.ui.my.account.ModifyPwdActivity;
import com.cyrerex.travel.ui.my.account.ModifyUserActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit the profile with the region picker; account security: pay password, login password, bound phone. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSecurityTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	private static JSONObject member() throws Exception {
		return TestServers.post("get_member_info", "user=" + LiveApplication.mInstance.getUserCookie()).getJSONObject("data");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Drags a wheel up by one row, as a finger does. */
	private static void dragUp(View wheel) {
		int row = wheel.getHeight() / 5 + 2;
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100 - row, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100 - row, 0));
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(cls, in).setup().get();
	}

	private static void smsCode(Activity a, String phone) throws Exception {
		a.findViewById(R.id.button1).performClick();
		TestServers.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		type(a, "短信验证码", TestServers.post("send_phone", "phone=" + phone).getString("data"));
	}

	@Test
	public void editProfileWithRegionPicker() throws Exception {
		MemberModel mm = TestServers.signIn("profile" + System.nanoTime() % 100000);
		final ModifyUserActivity a = Robolectric.buildActivity(ModifyUserActivity.class).setup().get();
		TestServers.waitFor(() -> mm.telephoneExt.equals(text(a, R.id.sipNo)) && LiveApplication.dData.size() > 0);
		type(a, "请输入昵称", "小周");
		click(a, "保密");
		ShadowDialog.getLatestDialog().findViewById(R.id.report_btn).performClick(); // 女
		a.findViewById(R.id.living).performClick();
		CitesActivity c = next(a, CitesActivity.class);
		dragUp(c.findViewById(R.id.province)); // 北京市 -> 广东省
		click(c, "完成");
		TestServers.waitFor(() -> "广东省-广州市-天河区".equals(text(a, R.id.living)));
		click(a, "保存");
		assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast()); // the chosen region stays
		type(a, "18位身份证号", "11010519491231002X");
		click(a, "保存");
		TestServers.waitFor(() -> a.isFinishing());
		assertEquals("修改资料成功!", ShadowToast.getTextOfLatestToast());
		JSONObject m = member();
		assertEquals("小周", m.getString("name"));
		assertEquals("2", m.getString("gender"));
		assertEquals("211", m.getString("living"));
		assertEquals("11010519491231002x", m.getString("id_number"));
	}

	@Test
	public void accountSecuritySetsPayPasswordNewPhoneThenLoginPassword() throws Exception {
		String name = "secure" + System.nanoTime() % 100000;
		String phone = TestServers.signIn(name).phone;
		ActivityController<AccountSecurityActivity> sc = Robolectric.buildActivity(AccountSecurityActivity.class).setup();
		final AccountSecurityActivity s = sc.get();
		TestServers.waitFor(() -> "*你还没有设置支付密码。".equals(text(s, R.id.tip)));
		assertEquals(phone.substring(0, 3) + "*****" + phone.substring(8), text(s, R.id.phone));

		click(s, "支付密码");
		final ModifyPayPwdActivity pay = next(s, ModifyPayPwdActivity.class);
		assertEquals("设置支付密码", text(pay, R.id.navigationbar_title));
		smsCode(pay, phone);
		type(pay, "支付密码（不少于8位）", "paypass88");
		type(pay, "确认密码", "paypass88");
		click(pay, "确定");
		TestServers.waitFor(() -> pay.isFinishing());
		assertEquals("密码设置成功!", ShadowToast.getTextOfLatestToast());
		sc.pause().resume();
		TestServers.waitFor(() -> "中".equals(text(s, R.id.sc)));

		click(s, "修改绑定手机");
		final ChangeBindingPhoneActivity b = next(s, ChangeBindingPhoneActivity.class);
		smsCode(b, phone);
		click(b, "下一步");
		TestServers.waitFor(() -> b.findViewById(R.id.new_phone_input).getVisibility() == View.VISIBLE);
		String newPhone = "1386" + String.format("%07d", System.nanoTime() / 1000 % 10000000);
		type(b, "新手机号", newPhone);
		smsCode(b, newPhone);
		click(b, "确定");
		TestServers.waitFor(() -> b.isFinishing());
		assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(newPhone, member().getString("phone"));
		sc.pause().resume();
		TestServers.waitFor(() -> (newPhone.substring(0, 3) + "*****" + newPhone.substring(8)).equals(text(s, R.id.phone)));
		click(s, "修改登录密码");
		final ModifyPwdActivity pwd = next(s, ModifyPwdActivity.class);
		smsCode(pwd, newPhone);
		type(pwd, "新登录密码（8-20位）", "login2pass");
		type(pwd, "确认密码", "login2pass");
		click(pwd, "确定");
		TestServers.waitFor(() -> pwd.isFinishing());
		assertEquals(0, TestServers.post("login", "username=" + name + "&password=login2pass").getInt("result"));

	}

	@Test
	public void emptyRequiredFieldsShowTheirMessages() throws Exception {
		TestServers.signIn("emptyf" + System.nanoTime() % 100000);
		final ModifyUserActivity a = Robolectric.buildActivity(ModifyUserActivity.class).setup().get();
		TestServers.waitFor(() -> text(a, R.id.sipNo).length() > 0);
		click(a, "保存");
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

		ModifyPayPwdActivity pay = Robolectric.buildActivity(ModifyPayPwdActivity.class).setup().get();
		click(pay, "确定");
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		ModifyPwdActivity pwd = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		click(pwd, "确定");
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		ChangeBindingPhoneActivity b = Robolectric.buildActivity(ChangeBindingPhoneActivity.class).setup().get();
		click(b, "下一步");
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
	}
}
