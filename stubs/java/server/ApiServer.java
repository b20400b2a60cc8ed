// Stand-in for the app's PHP API server (http://203.0.113.x/index.php?flow=api&ac=NAME): the JDK's HTTP server,
// data kept in memory, categories/areas/languages/banners read from a small seed file.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

	/** One `ac=` of the API: gets the request, returns the object written back as JSON. */
	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A request: query + form fields in one map, plus the uploaded file of a multipart body. */
	static class Req {
		final Map<String, String> form = new HashMap<String, String>();
		String fileName;
		byte[] fileBytes;

		String get(String key) {
			String v = form.get(key);
			return v == null ? "" : v;
		}
	}

	/** Every key of Response.parseMemberModel, in its order. */
	static final String[] MEMBER_KEYS = { "user_id", "username", "password", "pay_password", "avatar", "name",
			"real_name", "id_number", "gender", "birthday", "user_money", "frozen_money", "points", "phone",
			"residence", "living", "reg_time", "cur_login", "last_login", "last_ip", "logins", "class",
			"activation", "state", "parent_id", "salt", "is_del", "safe_dj", "mj_xy", "is_money", "cur_ip",
			"im_online", "store_id", "mibao_set", "sipPass", "telephoneExt", "sign_source", "location",
			"re_invitation_code", "card_num", "password_rzq", "expires", "rz_type", "belongs_bank",
			"ifInstallation", "frozen_time", "email", "limit_money", "machine_code", "ex_invitation_code" };

	static final String UPLOAD_DIR = "attms/upload/web/";

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer http;
	private File staticDir;

	// ---- the in-memory store ----
	private List<Object> categories = new ArrayList<Object>();
	private List<Object> areas = new ArrayList<Object>();
	private List<Object> banners = new ArrayList<Object>();
	/** user_id -> member record (all values strings, keys as MEMBER_KEYS). */
	final Map<String, Map<String, String>> members = new LinkedHashMap<String, Map<String, String>>();
	/** user_id -> login password. */
	final Map<String, String> passwords = new HashMap<String, String>();
	/** session token (form field `user`) -> user_id. */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** phone -> last SMS code sent to it. */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/** path below the host root -> uploaded bytes. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The other areas' records (goods, stores, orders, ...): table name -> id -> row. */
	final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<String, Map<String, Map<String, Object>>>();
	private int nextRowId = 1000;
	private int nextUserId = 1;
	private int nextFile = 1;

	private ApiServer() {
		on("getAllCategoryList", this::getAllCategoryList);
		on("getCategoryList", this::getCategoryList);
		on("getBannerList", this::getBannerList);
		on("send_phone", this::sendPhone);
		on("register_member", this::registerMember);
		on("login", this::login);
		on("get_member_info", this::getMemberInfo);
		on("my_upload_img", this::uploadImg);
		// each area of the API adds its own ac= handlers
		AccountApi.register(this);
		GoodsApi.register(this);
		OrderApi.register(this);
		SellerApi.register(this);
		DemandApi.register(this);
		CallApi.register(this);
	}

	void on(String ac, Handler h) {
		handlers.put(ac, h);
	}

	public static ApiServer start(int port) throws IOException {
		ApiServer s = new ApiServer();
		s.loadSeed();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s::serve);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		start(port);
		System.out.println("API stand-in listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	@SuppressWarnings("unchecked")
	private void loadSeed() throws IOException {
		File f = new File(System.getProperty("api.seed", "stubs/server/seed.json"));
		Map<String, Object> seed = (Map<String, Object>) Json.parse(
				new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		categories = (List<Object>) seed.get("categories");
		areas = new ArrayList<Object>((List<Object>) seed.get("areas"));
		areas.addAll((List<Object>) seed.get("languages"));
		banners = (List<Object>) seed.get("banners");
		Map<String, Object> seedTables = (Map<String, Object>) seed.get("tables");
		if (seedTables != null) {
			for (Map.Entry<String, Object> t : seedTables.entrySet()) {
				for (Object row : (List<Object>) t.getValue()) {
					Map<String, Object> r = (Map<String, Object>) row;
					table(t.getKey()).put(String.valueOf(r.get("id")), r);
				}
			}
		}
		staticDir = new File(f.getAbsoluteFile().getParentFile(), "files");
	}

	// ---- HTTP plumbing ----

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path == null || path.isEmpty()) {
				path = "/";
			}
			if (!path.equals("/index.php")) {
				serveFile(ex, path.substring(1));
				return;
			}
			Req r = new Req();
			parseUrlencoded(ex.getRequestURI().getRawQuery(), r.form);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				parseMultipart(body, type, r);
			} else {
				parseUrlencoded(new String(body, StandardCharsets.ISO_8859_1), r.form);
			}
			Handler h = handlers.get(r.get("ac"));
			Object reply;
			if (h == null) {
				reply = fail(-1, "unknown ac: " + r.get("ac"));
			} else {
				synchronized (this) {
					reply = h.handle(r);
				}
			}
			send(ex, 200, "application/json; charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] b;
		synchronized (this) {
			b = files.get(path);
		}
		File f = new File(staticDir, path);
		if (b == null && !path.contains("..") && f.isFile()) {
			b = Files.readAllBytes(f.toPath());
		}
		if (b == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
		send(ex, 200, type, b);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	/** Form text is read byte-for-byte (ISO-8859-1) and decoded as UTF-8 percent-escapes. */
	private static void parseUrlencoded(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) throws IOException {
		String utf8 = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		try {
			return URLDecoder.decode(utf8, "UTF-8");
		} catch (IllegalArgumentException e) {
			return utf8;
		}
	}

	/** Text parts go into the form; the (first) part with a filename becomes the uploaded file. */
	private static void parseMultipart(byte[] body, String type, Req r) {
		int bi = type.indexOf("boundary=");
		String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		int pos = all.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			if (all.startsWith("--", start)) {
				break;
			}
			int next = all.indexOf(delim, start);
			if (next < 0) {
				break;
			}
			String part = all.substring(start, next);
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd >= 0) {
				String head = part.substring(0, headEnd);
				String content = part.substring(headEnd + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				String name = headerParam(head, "name");
				String fileName = headerParam(head, "filename");
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (fileName != null) {
					if (r.fileBytes == null) {
						r.fileName = fileName;
						r.fileBytes = bytes;
					}
				} else if (name != null) {
					r.form.put(name, new String(bytes, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerParam(String head, String key) {
		int k = head.indexOf(" " + key + "=\"");
		if (k < 0) {
			k = head.indexOf(";" + key + "=\"");
		}
		if (k < 0) {
			return null;
		}
		int st = k + key.length() + 3;
		return new String(head.substring(st, head.indexOf('"', st)).getBytes(StandardCharsets.ISO_8859_1),
				StandardCharsets.UTF_8);
	}

	// ---- reply helpers ----

	static Map<String, Object> ok(Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", 0);
		m.put("message", "ok");
		m.put("data", data);
		return m;
	}

	static Map<String, Object> ok(String msg, Object data) {
		Map<String, Object> m = ok(data);
		m.put("message", msg);
		return m;
	}

	static Map<String, Object> fail(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", code);
		m.put("message", msg);
		m.put("data", "");
		return m;
	}

	Map<String, Map<String, Object>> table(String name) {
		Map<String, Map<String, Object>> t = tables.get(name);
		if (t == null) {
			t = new LinkedHashMap<String, Map<String, Object>>();
			tables.put(name, t);
		}
		return t;
	}

	/** A new row id, unique across tables. */
	synchronized String nextId() {
		return String.valueOf(nextRowId++);
	}

	/** The logged-in member named by the form field `user` (the login token), or null. */
	Map<String, String> me(Req r) {
		String id = sessions.get(r.get("user"));
		return id == null ? null : members.get(id);
	}

	/** Makes token a session of the member userId. */
	void session(String token, String userId) {
		sessions.put(token, userId);
	}

	/** The members connected to the XMPP stand-in now, one name a line (written by its mod_online_file). */
	static final String ONLINE_FILE = "/tmp/travel-xmpp/online-" + System.getenv().getOrDefault("TRAVEL_XMPP_ADDR", "127.0.0.1")
			+ ".txt";

	/**
	 * The online state of user_id as im_online answers it: "1" while the member is connected to the IM server,
	 * else "0"; a seed seller that no member plays keeps the im_online of his seed services.
	 */
	String online(String userId) {
		Map<String, String> m = members.get(userId);
		if (m == null) {
			for (Map<String, Object> g : table("goods").values()) {
				if (userId.equals(g.get("user_id")) && g.get("im_online") != null) {
					return (String) g.get("im_online");
				}
			}
			return "0";
		}
		try {
			String node = m.get("username").replace("@", "").toLowerCase();
			return Files.readAllLines(new File(ONLINE_FILE).toPath()).contains(node) ? "1" : "0";
		} catch (IOException e) {
			return "0";
		}
	}

	Map<String, String> memberByName(String name) {
		for (Map<String, String> m : members.values()) {
			if (m.get("username").equals(name) || m.get("phone").equals(name)) {
				return m;
			}
		}
		return null;
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	// ---- ac= handlers ----

	/** Service categories: {id, is_cate, is_show, keyword, name, parent_id, sort}, parent_id "0" = top level. */
	Object getAllCategoryList(Req r) {
		return ok(categories);
	}

	/** Areas (id=249) or languages (id=277): every descendant of the id, as a bare array. */
	@SuppressWarnings("unchecked")
	Object getCategoryList(Req r) {
		List<Object> out = new ArrayList<Object>();
		List<String> parents = new ArrayList<String>();
		parents.add(r.get("id"));
		for (int p = 0; p < parents.size(); p++) {
			for (Object o : areas) {
				Map<String, Object> a = (Map<String, Object>) o;
				if (parents.get(p).equals(String.valueOf(a.get("parent_id")))) {
					out.add(a);
					parents.add(String.valueOf(a.get("id")));
				}
			}
		}
		return out;
	}

	/** Home banners as a bare array: {id, title, thumb_url (below the host root), url, appcode, ...}. */
	Object getBannerList(Req r) {
		return banners;
	}

	/** Issues a 6-digit SMS code for `phone` (until it is used); there is no SMS gateway, so the code is the reply's data. */
	Object sendPhone(Req r) {
		String phone = r.get("phone");
		if (!phone.matches("1\\d{10}")) {
			return fail(-1, "手机号码格式不正确");
		}
		String code = smsCodes.get(phone); // an unused code is sent again
		if (code == null) {
			code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, code);
		}
		System.out.println("[api] SMS to " + phone + ": " + code);
		return ok(code);
	}

	/** Registers by phone + SMS code; an empty username becomes the phone number. */
	Object registerMember(Req r) {
		String phone = r.get("phone");
		String password = r.get("password");
		String username = r.get("username").isEmpty() ? phone : r.get("username");
		boolean byPhone = !"1".equals(r.get("rz_type")); // rz_type 1: by e-mail, the phone stays unverified
		if (phone.isEmpty() || byPhone && !r.get("code").equals(smsCodes.get(phone))) {
			return fail(-1, "验证码错误");
		}
		if (memberByName(phone) != null || memberByName(username) != null) {
			return fail(-1, "该手机号已注册");
		}
		smsCodes.remove(phone);
		String id = String.valueOf(nextUserId++);
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String k : MEMBER_KEYS) {
			m.put(k, "");
		}
		m.put("user_id", id);
		m.put("username", username);
		m.put("phone", phone);
		m.put("email", r.get("email"));
		m.put("rz_type", r.get("rz_type"));
		m.put("reg_time", now());
		m.put("user_money", "0.00");
		m.put("frozen_money", "0.00");
		m.put("is_money", "0.00");
		m.put("points", "0");
		m.put("logins", "0");
		m.put("activation", byPhone ? "1" : "0");
		m.put("state", "1");
		m.put("parent_id", "0");
		m.put("is_del", "0");
		m.put("im_online", "0");
		m.put("password_rzq", "0");
		m.put("telephoneExt", String.valueOf(8000 + Integer.parseInt(id)));
		m.put("ex_invitation_code", String.valueOf(10000 + Integer.parseInt(id)));
		m.put("re_invitation_code", r.form.containsKey("icode") ? r.get("icode") : r.get("re_invitation_code"));
		members.put(id, m);
		passwords.put(id, password);
		AccountApi.xmppAccount(username, password, m);
		return ok("");
	}

	/** Checks the password of `username` (user name or phone); data.user is the session token. */
	Object login(Req r) {
		Map<String, String> m = memberByName(r.get("username"));
		if (m == null || !passwords.get(m.get("user_id")).equals(r.get("password"))) {
			return fail(-1, "用户名或密码错误");
		}
		if ("0".equals(m.get("activation"))) {
			return fail(-3, "手机号码尚未验证，请先验证");
		}
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder token = new StringBuilder();
		for (byte x : b) {
			token.append(String.format("%02x", x));
		}
		session(token.toString(), m.get("user_id"));
		m.put("last_login", m.get("cur_login"));
		m.put("cur_login", now());
		m.put("logins", String.valueOf(Integer.parseInt(m.get("logins")) + 1));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("user_id", m.get("user_id"));
		data.put("username", m.get("username"));
		data.put("user", token.toString());
		return ok(data);
	}

	/** Member record of `username` (default: the caller), for a logged-in caller. */
	Object getMemberInfo(Req r) {
		Map<String, String> self = me(r);
		if (self == null) {
			return fail(-2, "请先登录");
		}
		Map<String, String> m = r.get("username").isEmpty() ? self : memberByName(r.get("username"));
		if (m == null) {
			return fail(-1, "用户不存在");
		}
		m.put("im_online", online(m.get("user_id")));
		return ok(m);
	}

	/**
	 * Keeps the uploaded bytes under attms/upload/web/ (served back on GET of image_path + image_name).
	 * imageType "1" with id = user_id makes the image that member's avatar.
	 */
	Object uploadImg(Req r) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (r.fileBytes == null || r.fileBytes.length == 0) {
			m.put("flag", 0);
			return m;
		}
		String ext = ".jpg";
		if (r.fileName != null && r.fileName.lastIndexOf('.') >= 0) {
			ext = r.fileName.substring(r.fileName.lastIndexOf('.')).toLowerCase();
		}
		String name = System.currentTimeMillis() + "_" + (nextFile++) + ext;
		files.put(UPLOAD_DIR + name, r.fileBytes);
		if ("1".equals(r.get("imageType")) && members.containsKey(r.get("id"))) {
			members.get(r.get("id")).put("avatar", UPLOAD_DIR + name);
		}
		m.put("flag", 1);
		m.put("image_path", UPLOAD_DIR);
		m.put("image_name", name);
		return m;
	}

	/** The handler of an ac= (null if none): an area may wrap or only fill in a shared one. */
	Handler handler(String ac) {
		return handlers.get(ac);
	}

	/**
	 * The pay password rule of every area: kept as the app sends it (plain text, set by reset_pay_password).
	 * Null when given is m's pay password, else the failure reply.
	 */
	static Map<String, Object> payPassword(Map<String, String> m, String given) {
		String p = m.get("pay_password");
		if (p == null || p.isEmpty()) {
			return fail(-5, "请先设置支付密码");
		}
		return p.equals(given) ? null : fail(-5, "支付密码错误");
	}

	/** For tests: the shared tables back to the seed file's rows. */
	public synchronized void resetTables() throws IOException {
		tables.clear();
		loadSeed();
	}
}
