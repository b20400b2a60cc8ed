package com.cyrerex.travel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.net.Response;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;

import server.ApiServer;

/** Starts the API stand-in once and points the app's HTTP at it; waits on the main looper. */
public final class TestServers {

	private static ApiServer api;

	private TestServers() {
	}

	public static synchronized void start() throws java.io.IOException {
		if (api == null) {
			api = ApiServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(api.port()));
			// the XMPP stand-in (prosody), left running for later runs; the app dials it at 127.0.0.1, or
			// at the loopback address in TRAVEL_XMPP_ADDR (a second prosody beside one already running)
			String addr = System.getenv().getOrDefault("TRAVEL_XMPP_ADDR", "127.0.0.1");
			if (!listening(addr, 5222)) {
				new java.io.File("/tmp/travel-xmpp").mkdirs();
				new ProcessBuilder("prosody", "--config", new java.io.File("stubs/xmpp/prosody.cfg.lua").getAbsolutePath(),
						"-D").inheritIO().start();
				for (int i = 0; i < 100 && !listening(addr, 5222); i++) {
					sleep(100);
				}
			}
			System.setProperty("xmpp.host", addr);
		}
		api.resetTables(); // each test starts from the seed's goods, stores, orders, ...
	}

	private static boolean listening(String addr, int port) {
		try (java.net.Socket s = new java.net.Socket(addr, port)) {
			return true;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The running API stand-in (for test setup, e.g. a member's balance). */
	public static ApiServer api() {
		return api;
	}

	/**
	 * Registers (once) and logs in username at the API stand-in, and keeps the session in the app
	 * as LoginActivity does; the password is "secret88".
	 */
	public static MemberModel signIn(String username) throws Exception {
		String phone = "139" + String.format("%08d", Math.abs(username.hashCode()) % 100000000);
		String code = post("send_phone", "phone=" + phone).getString("data");
		post("register_member", "username=" + username + "&password=secret88&phone=" + phone + "&code=" + code);
		String user = post("login", "username=" + username + "&password=secret88").getJSONObject("data").getString("user");
		MemberModel mm = Response.parseMemberModel(post("get_member_info", "user=" + user).getJSONObject("data"));
		LiveApplication app = LiveApplication.mInstance;
		app.setUserCookie(user);
		app.setUserModel(mm);
		LiveApplication.mToken = user;
		LiveApplication.mUserName = username;
		app.user_cur_money = mm.user_money;
		app.phone = mm.phone;
		app.pay_password = mm.pay_password;
		return mm;
	}

	/** Signs name in at the API and the XMPP stand-in as LoginActivity does. */
	public static void imLogin(String name) throws Exception {
		signIn(name);
		org.junit.Assert.assertNull(LiveApplication.login("203.0.113.10", name, "secret88"));
	}

	/** A second member's own client (sign it in before the app's user), logged in on host with resource "android" as the app does. */
	public static XMPPConnection peer(String name, String host) throws Exception {
		signIn(name);
		ConnectionConfiguration cc = new ConnectionConfiguration(System.getProperty("xmpp.host"), 5222, host);
		cc.setSASLAuthenticationEnabled(false);
		XMPPConnection c = new XMPPConnection(cc);
		c.connect();
		c.login(name, "secret88", "android");
		return c;
	}

	/** Posts a form to the API stand-in as the app does and returns the reply. */
	public static JSONObject post(String ac, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10/index.php?flow=api&ac=" + ac).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		return new JSONObject(in.hasNext() ? in.next() : "{}");
	}

	/** Idles the main looper until cond holds (the servers answer on other threads). */
	public static void waitFor(Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + 15000;
		Exception last = null;
		while (true) {
			try {
				if (cond.call()) {
					break;
				}
			} catch (Exception e) {
				// the screen is still between states (e.g. a list being reloaded)
				last = e;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out", last);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
