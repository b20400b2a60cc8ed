// Stand-in for the app's PHP API server: the accounts: password reset, phone verification, profile, security, feedback, help articles calls.
// Each member also gets an account on the XMPP stand-in (stubs/xmpp, prosody) with the same password.
package server;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

final class AccountApi {

	/** The XMPP stand-in's virtual hosts (the app's XMPP domains). */
	static final String[] XMPP_HOSTS = { "203.0.113.10", "203.0.113.17", "203.0.113.1" };

	private AccountApi() {
	}

	static void register(final ApiServer s) {
		// the members start over with this server, and so do their SIP extensions
		new File(SIP_EXT_FILE).delete();
		s.on("pushMachineCode", r -> {
			Map<String, String> me = s.me(r);
			if (me == null) {
				return ApiServer.fail(-2, "请先登录");
			}
			me.put("machine_code", r.get("machineCode"));
			return ApiServer.ok("");
		});
		// the phone on record of an account (checks its password), e.g. to verify it
		s.on("getPhoneForuser", r -> {
			Map<String, String> m = s.memberByName(r.get("username"));
			if (m == null || !s.passwords.get(m.get("user_id")).equals(r.get("password"))) {
				return ApiServer.fail(-1, "用户名或密码错误");
			}
			return ApiServer.ok(m.get("phone"));
		});
		s.on("forget_pass1", r -> {
			Map<String, String> m = s.memberByName(r.get("username"));
			return m == null ? ApiServer.fail(-1, "用户不存在") : ApiServer.ok(m.get("phone"));
		});
		// i_code: the code send_phone issued; code: what the user typed. data.user: a session of the phone's member
		s.on("tel_validate", r -> {
			String phone = phoneOfCode(s, r.get("i_code"));
			if (phone == null || !r.get("code").equals(r.get("i_code")) || s.memberByName(phone) == null) {
				return ApiServer.fail(-1, "验证码错误");
			}
			s.smsCodes.remove(phone);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("user", session(s, s.memberByName(phone).get("user_id")));
			return ApiServer.ok(data);
		});
		s.on("validate_resigeter", r -> {
			Map<String, String> me = s.me(r);
			if (me == null) {
				return ApiServer.fail(-2, "请先登录");
			}
			me.put("activation", "1");
			return ApiServer.ok("");
		});
		// by SMS code {phone, code, newpassword} or by a session {user, newpassword}
		s.on("reset_password_for_unlogin", r -> {
			Map<String, String> m;
			if (r.form.containsKey("code")) {
				if (!r.get("code").equals(s.smsCodes.get(r.get("phone")))) {
					return ApiServer.fail(-1, "验证码错误");
				}
				s.smsCodes.remove(r.get("phone"));
				m = s.memberByName(r.get("phone"));
			} else {
				m = s.me(r);
			}
			if (m == null) {
				return ApiServer.fail(-1, "用户不存在");
			}
			s.passwords.put(m.get("user_id"), r.get("newpassword"));
			xmppAccount(m.get("username"), r.get("newpassword"), null);
			return ApiServer.ok("");
		});
		s.on("reset_pay_password", r -> {
			Map<String, String> me = s.me(r);
			if (me == null) {
				return ApiServer.fail(-2, "请先登录");
			}
			if (!r.get("code").equals(s.smsCodes.get(me.get("phone")))) {
				return ApiServer.fail(-1, "验证码错误");
			}
			if (r.get("pay_password").length() < 8 || !r.get("pay_password").equals(r.get("confirm_password"))) {
				return ApiServer.fail(-1, "两次输入的支付密码不一致");
			}
			s.smsCodes.remove(me.get("phone"));
			me.put("pay_password", r.get("pay_password"));
			me.put("safe_dj", r.get("safe_dj"));
			me.put("password_rzq", r.get("safe_dj")); // the security level the app shows (0/1/2)
			return ApiServer.ok("");
		});
		// step 1 of a new phone: the code sent to the old phone gives a one-time yesverificat
		s.on("changeBindingPhone", r -> {
			Map<String, String> me = s.me(r);
			if (me == null) {
				return ApiServer.fail(-2, "请先登录");
			}
			if (!r.get("code").equals(s.smsCodes.get(me.get("phone")))) {
				return ApiServer.fail(-1, "验证码错误");
			}
			s.smsCodes.remove(me.get("phone"));
			String yes = session(s, null);
			me.put("yesverificat", yes);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("yesverificat", yes);
			return ApiServer.ok(data);
		});
		s.on("changeNewPhone", r -> {
			Map<String, String> me = s.me(r);
			if (me == null) {
				return ApiServer.fail(-2, "请先登录");
			}
			String phone = r.get("phone");
			if (!r.get("yesverificat").equals(me.get("yesverificat")) || !r.get("code").equals(s.smsCodes.get(phone))) {
				return ApiServer.fail(-1, "验证码错误");
			}
			if (s.memberByName(phone) != null) {
				return ApiServer.fail(-1, "该手机号已注册");
			}
			s.smsCodes.remove(phone);
			me.remove("yesverificat");
			me.put("phone", phone);
			return ApiServer.ok("手机号修改成功", "");
		});
		s.on("modify_member", r -> {
			Map<String, String> me = s.me(r);
			if (me == null) {
				return ApiServer.fail(-2, "请先登录");
			}
			for (String k : new String[] { "name", "real_name", "gender", "id_number", "avatar", "residence", "living",
					"birthday" }) {
				if (r.form.containsKey(k)) {
					me.put(k, r.get(k));
				}
			}
			return ApiServer.ok("");
		});
		// the regions (region_id, parent_id, region_type 1 province / 2 city / 3 district, region_name)
		s.on("getcitys", r -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("province", new ArrayList<Object>(s.table("regions").values()));
			return ApiServer.ok(data);
		});
		s.on("feedBack", r -> {
			Map<String, String> me = s.me(r);
			if (me == null) {
				return ApiServer.fail(-2, "请先登录");
			}
			if (r.get("content").trim().isEmpty()) {
				return ApiServer.fail(-1, "请输入反馈内容");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", s.nextId());
			row.put("user_id", me.get("user_id"));
			row.put("content", r.get("content"));
			row.put("addtime", ApiServer.now());
			s.table("feedback").put((String) row.get("id"), row);
			return ApiServer.ok("感谢您的反馈", "");
		});
		// help articles (id, cate_id, title, content, status, addtime): all shown ones, or the one named by id
		s.on("help", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> h : s.table("help").values()) {
				if ("1".equals(String.valueOf(h.get("status")))
						&& (r.get("id").isEmpty() || r.get("id").equals(String.valueOf(h.get("id"))))) {
					out.add(h);
				}
			}
			return ApiServer.ok(out);
		});
	}

	private static String phoneOfCode(ApiServer s, String code) {
		for (Map.Entry<String, String> e : s.smsCodes.entrySet()) {
			if (e.getValue().equals(code)) {
				return e.getKey();
			}
		}
		return null;
	}

	/** A new random token; with a user_id it becomes that member's session (form field `user`). */
	static String session(ApiServer s, String userId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		if (userId != null) {
			s.session(token, userId);
		}
		return token;
	}

	/**
	 * Sets (creates or changes) the XMPP account of username on every virtual host with prosodyctl; a
	 * new member (non-null) gets his line in the company directory.
	 */
	static final String SIP_EXT_FILE = "/tmp/travel-xmpp/sip-ext.txt";

	static void xmppAccount(String username, String password, Map<String, String> member) {
		String cfg = new File(System.getProperty("xmpp.config", "stubs/xmpp/prosody.cfg.lua")).getAbsolutePath();
		String node = username.replace("@", "");
		try {
			for (String host : XMPP_HOSTS) {
				new ProcessBuilder("prosodyctl", "--config", cfg, "register", node, host, password).inheritIO().start()
						.waitFor();
			}
		} catch (IOException | InterruptedException e) {
			System.out.println("[api] no XMPP account for " + username + ": " + e);
		}
		if (member != null) {
			directory(member, "", "");
		}
	}

	/**
	 * Appends the member's line to the company directory that mod_company answers (SIP_EXT_FILE, tab
	 * separated: user, SIP extension, mobile, email, telephone; a member's last line counts): the
	 * email and tel that he gave for his shop, empty before he opens one.
	 */
	static void directory(Map<String, String> m, Object email, Object tel) {
		String line = String.join("\t", m.get("username").replace("@", "").toLowerCase(), m.get("telephoneExt"),
				m.get("phone"), String.valueOf(email), String.valueOf(tel)) + "\n";
		try {
			new File("/tmp/travel-xmpp").mkdirs();
			Files.write(Paths.get(SIP_EXT_FILE), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
		} catch (IOException e) {
			System.out.println("[api] no directory line for " + m.get("username") + ": " + e);
		}
	}
}
