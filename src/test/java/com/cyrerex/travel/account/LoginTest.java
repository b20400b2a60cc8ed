package com.cyrerex.travel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.db.ChatProvider;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.start.TabIndexActivity;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	/** Registers name at the stand-in by a new phone number starting with prefix (4 digits); returns the phone. */
	static String register(String name, String prefix) throws Exception {
		String phone = prefix + String.format("%07d", System.nanoTime() / 1000 % 10000000);
		String code = TestServers.post("send_phone", "phone=" + phone).getString("data");
		TestServers.post("register_member", "username=" + name + "&password=secret88&phone=" + phone + "&code=" + code);
		return phone;
	}

	@Test
	public void loginLoadsMemberAndSignsIntoImAndSip() throws Exception {
		String name = "login" + System.nanoTime() % 100000;
		String phone = register(name, "1370");
		register(name + "b", "1371");
		ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", 5222, "203.0.113.10");
		cc.setSASLAuthenticationEnabled(false);
		XMPPConnection peer = new XMPPConnection(cc);
		peer.connect();
		peer.login(name + "b", "secret88", "android");
		Message offline = new Message(name + "@203.0.113.10", Message.Type.chat);
		offline.setBody("{\"content\":\"你好\"}");
		peer.sendPacket(offline);
		peer.disconnect();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("fromIndex", "1");
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class, in).setup().get();
		((EditText) a.findViewById(R.id.account_input)).setText(name);
		((EditText) a.findViewById(R.id.password_input)).setText("secret88");
		a.findViewById(R.id.login_btn).performClick();
		TestServers.waitFor(() -> a.isFinishing());

		LiveApplication app = LiveApplication.mInstance;
		assertEquals(phone, app.phone);
		assertEquals(name, app.getUserModel().username);
		assertTrue(LiveApplication.xmpp.isAuthenticated());
		assertEquals(name + "@203.0.113.10/android", LiveApplication.xmpp.getUser());
		JSONObject member = TestServers.post("get_member_info", "user=" + app.getUserCookie()).getJSONObject("data");
		assertEquals(member.getString("telephoneExt"), LiveApplication.sipAccount.getSipAccount().getExt());
		assertEquals(TabIndexActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(name, LiveApplication.getSp().getString("C_S_USERNAME", null));
		Cursor c = app.getContentResolver().query(ChatProvider.CONTENT_URI, null, "message = '你好'", null, null);
		assertEquals(1, c.getCount()); // fetched by XEP-0013
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		String name = "wrong" + System.nanoTime() % 100000;
		register(name, "1372");
		LiveApplication.getSp().edit().putString("C_S_USERNAME", name).putString("C_S_PASSWORD", "badpass1").commit();
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(name, ((EditText) a.findViewById(R.id.account_input)).getText().toString());
		a.findViewById(R.id.login_btn).performClick();
		TestServers.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("用户名或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(a.isFinishing());
	}
}
