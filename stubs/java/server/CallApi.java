// Stand-in for the app's PHP API server: the calls area - a member's SIP number, the pay-password check before
// a per-minute call, a member's online state, and the goods of a call's order (flow=sip).
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class CallApi {

	private CallApi() {
	}

	static void register(final ApiServer s) {
		// the SIP account of a member, by user_id or username: data.telephoneExt is the number to call
		s.on("getSipForUserIdAndName", r -> {
			if (s.me(r) == null) {
				return ApiServer.fail(-2, "请先登录");
			}
			Map<String, String> m = s.members.get(r.get("user_id"));
			if (m == null) {
				m = s.memberByName(r.get("username"));
			}
			if (m == null) {
				return ApiServer.fail(-1, "用户不存在");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("user_id", m.get("user_id"));
			data.put("username", m.get("username"));
			data.put("telephoneExt", m.get("telephoneExt"));
			return ApiServer.ok(data);
		});
		// checks the caller's pay password before a per-minute call
		s.on("testPass", r -> {
			Map<String, String> m = s.me(r);
			if (m == null) {
				return ApiServer.fail(-2, "请先登录");
			}
			Map<String, Object> bad = ApiServer.payPassword(m, r.get("pay_password"));
			return bad != null ? bad : ApiServer.ok("true");
		});
		// online count of a member (by username or user_id): the sessions it holds
		s.on("getUserImOnline", r -> {
			Map<String, String> m = s.memberByName(r.get("username"));
			if (m == null) {
				m = s.members.get(r.get("user_id"));
			}
			if (m == null) {
				return ApiServer.fail(-1, "用户不存在");
			}
			return ApiServer.ok(s.online(m.get("user_id")));
		});
		// flow=sip: the goods of the call's order as a bare object; amount is the per-minute price of a
		// per-minute order (transactions "2"), else the order amount
		s.on("getGoodForOrderId", r -> {
			Map<String, Object> o = s.table("orders").get(r.get("orderId"));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("seller_name", o == null ? "" : o.get("seller_name"));
			data.put("goods_name", o == null ? "" : o.get("goods_name"));
			data.put("url", o == null ? "" : o.get("goods_image"));
			data.put("amount", o == null ? "" : "2".equals(o.get("transactions")) ? o.get("price") : o.get("amount"));
			return data;
		});
	}
}
