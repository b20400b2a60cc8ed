// Stand-in for the app's PHP API server: the demands: market, publishing, bids, adoption and the demand order workflow calls.
package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "demands" (a question with its reward; status 0 published, 1 in trade, 2 done), "bids"
 * (status 1 bidding, 2 adopted, 3 not adopted, 4 withdrawn) and "orders": every demand has one order row
 * (goods_type "1", goods_id = demand id, order_status 0 published, 1 adopted = reward paid into escrow,
 * 2 solved by the seller, 3 confirmed = paid out, 4 done), with the keys Response.parseRequireModel and
 * parseMyBuyGoodsModel read. Adopting takes the bid's price from the buyer's balance into frozen_money;
 * confirming pays it to the seller.
 */
final class DemandApi {

	private DemandApi() {
	}

	static void register(final ApiServer s) {
		s.on("requirement_add", r -> add(s, r));
		s.on("require_market", r -> market(s, r));
		s.on("require_detail", r -> detail(s, r));
		s.on("offer_price", r -> offer(s, r));
		s.on("requirement_submit", r -> adopt(s, r));
		s.on("trans_pay", r -> confirm(s, r));
		s.on("trans_submit", r -> delay(s, r));
		s.on("requirement_delete", r -> cancel(s, r));
		s.on("price_delete", r -> withdraw(s, r));
		s.on("accept_delete", r -> giveUp(s, r));
		s.on("requirement_over", r -> over(s, r));
		s.on("price_fish_delete", r -> deleteBid(s, r));
		// a bid's picture (imageType 4, id = bid id) becomes the bid's image
		final ApiServer.Handler upload = s.handler("my_upload_img");
		s.on("my_upload_img", r -> {
			Object o = upload.handle(r);
			Map<?, ?> m = (Map<?, ?>) o;
			Map<String, Object> bid = s.table("bids").get(r.get("id"));
			if ("4".equals(r.get("imageType")) && bid != null && Integer.valueOf(1).equals(m.get("flag"))) {
				bid.put("image", String.valueOf(m.get("image_path")) + m.get("image_name"));
			}
			return o;
		});
	}

	// ---- helpers ----

	static BigDecimal money(Object v) {
		String t = v == null ? "" : String.valueOf(v).trim();
		try {
			return t.isEmpty() ? BigDecimal.ZERO : new BigDecimal(t);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String str(BigDecimal b) {
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	static String s(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static Map<String, Object> orderOf(ApiServer s, Map<String, Object> d) {
		return s.table("orders").get(s(d.get("require_order_id")));
	}

	/** The demand's order row with the demand's current figures. */
	static Map<String, Object> sync(ApiServer s, Map<String, Object> d) {
		Map<String, Object> o = orderOf(s, d);
		o.put("goods_name", d.get("title"));
		o.put("goods_image", d.get("file_url"));
		o.put("requirement_description", d.get("description"));
		o.put("requirement_chjia_count", d.get("chjia_count"));
		o.put("end_time", d.get("end_time"));
		o.put("is_cancel", d.get("is_cancel"));
		return o;
	}

	static int bidCount(ApiServer s, String demandId) {
		int n = 0;
		for (Map<String, Object> b : s.table("bids").values()) {
			if (demandId.equals(b.get("requirement_id")) && !"4".equals(b.get("status"))) {
				n++;
			}
		}
		return n;
	}

	// ---- ac= handlers ----

	/** Publishes a demand: checks the pay password and that the balance covers the reward. */
	static Object add(ApiServer s, ApiServer.Req r) {
		Map<String, String> m = s.me(r);
		if (m == null) {
			return ApiServer.fail(-2, "请先登录");
		}
		BigDecimal price = money(r.get("price"));
		if (r.get("title").trim().isEmpty() || r.get("description").trim().isEmpty()) {
			return ApiServer.fail(-1, "标题和描述不能为空");
		}
		if (price == null || price.signum() <= 0) {
			return ApiServer.fail(-1, "悬赏金额不正确");
		}
		Object bad = ApiServer.payPassword(m, r.get("pay_password"));
		if (bad != null) {
			return bad;
		}
		if (money(m.get("user_money")).compareTo(price) < 0) {
			return ApiServer.fail(-7, "余额不足，请先充值");
		}
		double days = r.get("days").isEmpty() ? 3 : Double.parseDouble(r.get("days"));
		long now = System.currentTimeMillis() / 1000;
		String id = s.nextId();
		String orderId = s.nextId();
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("id", id);
		d.put("title", r.get("title"));
		d.put("description", r.get("description"));
		d.put("file_url", r.get("file_url"));
		d.put("user_id", m.get("user_id"));
		d.put("username", m.get("username"));
		for (String k : new String[] { "cate_id", "type_id", "three_id", "phone", "address", "address_id", "lon",
				"lat", "is_fap", "is_company", "is_v" }) {
			d.put(k, r.get(k));
		}
		d.put("price", str(price));
		d.put("a_price", "悬赏" + str(price) + "元");
		d.put("add_time", String.valueOf(now));
		d.put("end_time", String.valueOf(now + (long) (days * 86400)));
		d.put("status", "0");
		d.put("is_del", "0");
		d.put("is_cancel", "0");
		d.put("chjia_count", "0");
		d.put("auction_id", "");
		d.put("require_order_id", orderId);
		s.table("demands").put(id, d);

		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("id", orderId);
		o.put("order_id", orderId);
		o.put("order_sn", "D" + now + orderId);
		o.put("order_status", "0");
		o.put("goods_type", "1");
		o.put("goods_id", id);
		o.put("transactions", "1");
		o.put("price", str(price));
		o.put("amount", str(price));
		o.put("quantity", "1");
		o.put("add_time", String.valueOf(now));
		o.put("buyer_id", m.get("user_id"));
		o.put("buyer_name", m.get("username"));
		o.put("buyer_avatar", m.get("avatar"));
		for (String k : new String[] { "seller_id", "seller_name", "seller_store_id", "seller_store_name",
				"seller_store_logo", "seller_prais_rate", "seller_im_online", "v_certification", "auction_id",
				"auction_status", "auction_add_time", "pay_time", "ship_time", "receive_time", "finished_time",
				"order_refund_addtime", "comment_user_time", "comment_seller_time", "complain_user_id",
				"complain_is_cancel" }) {
			o.put(k, "");
		}
		o.put("order_refund_id", "");
		o.put("order_refund_status", "-1");
		o.put("complain_id", "-1");
		o.put("complain_status", "-1");
		o.put("comment_status", "0");
		o.put("requirement_cate_id", d.get("cate_id"));
		o.put("requirement_type_id", d.get("type_id"));
		o.put("requirement_three_id", d.get("three_id"));
		o.put("requirement_is_fap", d.get("is_fap"));
		o.put("requirement_is_company", d.get("is_company"));
		o.put("requirement_is_v", d.get("is_v"));
		s.table("orders").put(orderId, o);
		sync(s, d);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", id);
		return ApiServer.ok("发布成功", data);
	}

	/** A demand as the market and the detail show it (with the publisher's avatar and online flag). */
	static Map<String, Object> view(ApiServer s, Map<String, Object> d) {
		Map<String, Object> v = new LinkedHashMap<String, Object>(d);
		Map<String, String> u = s.members.get(s(d.get("user_id")));
		v.put("avatar", u == null ? "" : u.get("avatar"));
		v.put("im_online", s.online(s(d.get("user_id"))));
		v.put("mj_xy", u == null ? "" : u.get("mj_xy"));
		v.put("v_certification", u == null ? "" : u.get("rz_type"));
		return v;
	}

	/** The market: open demands with the filters, the order and the page of DemandFilter. */
	static Object market(ApiServer s, ApiServer.Req r) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		BigDecimal low = money(r.get("lowerprice"));
		BigDecimal high = money(r.get("highprice"));
		String kw = r.get("keyword").trim();
		for (Map<String, Object> d : s.table("demands").values()) {
			Map<String, Object> v = view(s, d);
			String cate = r.get("cate_id");
			boolean ok = !"1".equals(d.get("is_cancel")) && !"1".equals(d.get("is_del"))
					&& (kw.isEmpty() || s(d.get("title")).contains(kw) || s(d.get("description")).contains(kw))
					// cate_id is matched at any level of the demand's category
					&& (cate.isEmpty() || cate.equals(d.get("cate_id")) || cate.equals(d.get("type_id"))
							|| cate.equals(d.get("three_id")))
					&& (r.get("type_id").isEmpty() || r.get("type_id").equals(d.get("type_id")))
					&& (r.get("three_id").isEmpty() || r.get("three_id").equals(d.get("three_id")));
			for (String f : new String[] { "is_fap", "is_v", "is_company" }) {
				ok = ok && (!"1".equals(r.get(f)) || "1".equals(d.get(f)));
			}
			ok = ok && (!"1".equals(r.get("im_online")) || !"0".equals(v.get("im_online")));
			BigDecimal p = money(d.get("price"));
			ok = ok && (r.get("lowerprice").isEmpty() || low == null || p.compareTo(low) >= 0)
					&& (r.get("highprice").isEmpty() || high == null || p.compareTo(high) <= 0);
			if (ok) {
				all.add(v);
			}
		}
		String[] order = r.get("order").trim().split("\\s+");
		if (order.length == 2) {
			final String key = order[0];
			final int dir = "desc".equalsIgnoreCase(order[1]) ? -1 : 1;
			all.sort((a, b) -> {
				BigDecimal x = money(a.get(key));
				BigDecimal y = money(b.get(key));
				int c = x != null && y != null ? x.compareTo(y) : s(a.get(key)).compareTo(s(b.get(key)));
				return dir * c;
			});
		}
		int page = Math.max(1, r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page")));
		int size = r.get("page_size").isEmpty() ? 10 : Integer.parseInt(r.get("page_size"));
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			list.add(all.get(i));
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("page", String.valueOf(page));
		info.put("page_size", String.valueOf(size));
		info.put("total_page", String.valueOf((all.size() + size - 1) / size));
		info.put("total", String.valueOf(all.size()));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", list);
		data.put("page_info", info);
		return ApiServer.ok(data);
	}

	/** One demand with its bids (auction_list). */
	static Object detail(ApiServer s, ApiServer.Req r) {
		String id = r.get("requirement_id").isEmpty() ? r.get("id") : r.get("requirement_id");
		Map<String, Object> d = s.table("demands").get(id);
		if (d == null) {
			return ApiServer.fail(-1, "问题不存在");
		}
		Map<String, Object> v = view(s, d);
		List<Object> bids = new ArrayList<Object>();
		for (Map<String, Object> b : s.table("bids").values()) {
			if (id.equals(b.get("requirement_id")) && !"4".equals(b.get("status"))) {
				Map<String, Object> bv = new LinkedHashMap<String, Object>(b);
				bv.put("im_online", s.online(s(b.get("user_id"))));
				bids.add(bv);
			}
		}
		v.put("auction_list", bids);
		return ApiServer.ok(v);
	}

	/** A bid on a demand by a logged-in member other than its publisher; a second bid changes the first. */
	static Object offer(ApiServer s, ApiServer.Req r) {
		Map<String, String> m = s.me(r);
		if (m == null) {
			return ApiServer.fail(-2, "请先登录");
		}
		Map<String, Object> d = s.table("demands").get(r.get("id"));
		if (d == null || "1".equals(d.get("is_cancel"))) {
			return ApiServer.fail(-1, "问题不存在或已取消");
		}
		if (m.get("user_id").equals(d.get("user_id"))) {
			return ApiServer.fail(-1, "此问题是您自己发布的哦");
		}
		if (!"0".equals(d.get("status"))) {
			return ApiServer.fail(-1, "该问题已采纳其他出价");
		}
		BigDecimal price = money(r.get("price"));
		if (price == null || price.signum() <= 0) {
			return ApiServer.fail(-1, "报价金额不正确");
		}
		if ("1".equals(d.get("is_fap")) && !"1".equals(r.get("is_fap"))) {
			return ApiServer.fail(-1, "该问题需要提供发票");
		}
		Map<String, Object> b = null;
		for (Map<String, Object> x : s.table("bids").values()) {
			if (d.get("id").equals(x.get("requirement_id")) && m.get("user_id").equals(x.get("user_id"))) {
				b = x;
			}
		}
		String msg = "修改出价成功";
		if (b == null) {
			msg = "出价成功";
			b = new LinkedHashMap<String, Object>();
			String bid = s.nextId();
			Map<String, Object> st = SellerApi.storeOf(s, m.get("user_id"));
			b.put("id", bid);
			b.put("requirement_id", d.get("id"));
			b.put("user_id", m.get("user_id"));
			b.put("username", m.get("username"));
			b.put("store_id", st == null ? "" : s(st.get("id")));
			b.put("store_name", st == null ? m.get("username") : s(st.get("store_name")));
			b.put("store_logo", st == null ? m.get("avatar") : s(st.get("store_logo")));
			b.put("prais_rate", st == null ? "" : s(st.get("prais_rate")));
			b.put("v_certification", m.get("rz_type"));
			b.put("image", "");
			b.put("is_del", "0");
			b.put("au_s", "1");
			b.put("add_unix", ApiServer.now());
			s.table("bids").put(bid, b);
		}
		b.put("price", str(price));
		b.put("description", r.get("description"));
		b.put("reason", r.get("reason").isEmpty() ? r.get("description") : r.get("reason"));
		b.put("is_fap", r.get("is_fap"));
		b.put("status", "1");
		b.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		d.put("chjia_count", String.valueOf(bidCount(s, s(d.get("id")))));
		sync(s, d);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", b.get("id"));
		return ApiServer.ok(msg, data);
	}

	static Map<String, Object> ownDemand(ApiServer s, Map<String, String> m, String id) {
		Map<String, Object> d = s.table("demands").get(id);
		return d != null && m != null && m.get("user_id").equals(d.get("user_id")) ? d : null;
	}

	/** Adopts a bid: the bid's price moves from the buyer's balance into escrow (frozen_money). */
	static Object adopt(ApiServer s, ApiServer.Req r) {
		Map<String, String> m = s.me(r);
		Map<String, Object> d = ownDemand(s, m, r.get("requirement_id"));
		if (d == null || !m.get("user_id").equals(r.get("user_id"))) {
			return ApiServer.fail(-1, "只能采纳自己问题的出价");
		}
		Map<String, Object> b = s.table("bids").get(r.get("auction"));
		if (b == null || !d.get("id").equals(b.get("requirement_id")) || !"1".equals(b.get("status"))) {
			return ApiServer.fail(-1, "出价不存在");
		}
		if (!"0".equals(d.get("status")) || "1".equals(d.get("is_cancel"))) {
			return ApiServer.fail(-1, "该问题已采纳其他出价");
		}
		Object bad = ApiServer.payPassword(m, r.get("pay_password"));
		if (bad != null) {
			return bad;
		}
		BigDecimal amount = money(b.get("price"));
		BigDecimal balance = money(m.get("user_money"));
		if (balance.compareTo(amount) < 0) {
			Map<String, Object> f = ApiServer.fail(-9, "余额不足");
			f.put("data", "余额不足，还差" + str(amount.subtract(balance)) + "元，请先充值");
			return f;
		}
		m.put("user_money", str(balance.subtract(amount)));
		m.put("frozen_money", str(money(m.get("frozen_money")).add(amount)));
		for (Map<String, Object> x : s.table("bids").values()) {
			if (d.get("id").equals(x.get("requirement_id")) && "1".equals(x.get("status"))) {
				x.put("status", "3");
			}
		}
		b.put("status", "2");
		b.put("au_s", "2");
		d.put("status", "1");
		d.put("auction_id", b.get("id"));
		Map<String, Object> o = sync(s, d);
		o.put("order_status", "1");
		o.put("pay_time", ApiServer.now());
		o.put("amount", str(amount));
		o.put("auction_id", b.get("id"));
		o.put("auction_status", "2");
		o.put("auction_add_time", b.get("add_time"));
		o.put("seller_id", b.get("user_id"));
		o.put("seller_name", b.get("username"));
		o.put("seller_store_id", b.get("store_id"));
		o.put("seller_store_name", b.get("store_name"));
		o.put("seller_store_logo", b.get("store_logo"));
		o.put("seller_prais_rate", b.get("prais_rate"));
		o.put("v_certification", b.get("v_certification"));
		return ApiServer.ok("采纳成功，悬赏金已托管", "");
	}

	/** The buyer confirms the deal: the escrowed amount goes to the seller. */
	static Object confirm(ApiServer s, ApiServer.Req r) {
		Map<String, String> m = s.me(r);
		Map<String, Object> d = ownDemand(s, m, r.get("requirement_id"));
		if (d == null || !m.get("user_id").equals(r.get("user_id"))) {
			return ApiServer.fail(-1, "只能确认自己的问题");
		}
		Map<String, Object> o = orderOf(s, d);
		if (!"1".equals(o.get("order_status")) && !"2".equals(o.get("order_status"))) {
			return ApiServer.fail(-1, "当前状态不能确认交易");
		}
		Object bad = ApiServer.payPassword(m, r.get("pay_password"));
		if (bad != null) {
			return bad;
		}
		BigDecimal amount = money(o.get("amount"));
		m.put("frozen_money", str(money(m.get("frozen_money")).subtract(amount)));
		Map<String, String> seller = s.members.get(s(o.get("seller_id")));
		seller.put("user_money", str(money(seller.get("user_money")).add(amount)));
		o.put("order_status", "3");
		o.put("receive_time", ApiServer.now());
		d.put("status", "2");
		return ApiServer.ok("交易成功", "");
	}

	/** Extends a demand of user_id by `time` days (the call carries no session). */
	static Object delay(ApiServer s, ApiServer.Req r) {
		Map<String, Object> d = ownDemand(s, s.members.get(r.get("user_id")), r.get("requirement_id"));
		BigDecimal days = money(r.get("time"));
		if (d == null || days == null || days.signum() <= 0) {
			return ApiServer.fail(-1, "延期失败");
		}
		long end = Math.max(Long.parseLong(s(d.get("end_time"))), System.currentTimeMillis() / 1000);
		d.put("end_time", String.valueOf(end + days.multiply(new BigDecimal(86400)).longValue()));
		sync(s, d);
		return ApiServer.ok("延期成功", "");
	}

	/** The buyer cancels a demand that has no adopted bid. */
	static Object cancel(ApiServer s, ApiServer.Req r) {
		Map<String, Object> d = ownDemand(s, s.me(r), r.get("requirement_id"));
		if (d == null || !"0".equals(d.get("status"))) {
			return ApiServer.fail(-1, "该问题不能取消");
		}
		d.put("is_cancel", "1");
		sync(s, d);
		return ApiServer.ok("问题已取消", "");
	}

	static Map<String, Object> ownBid(ApiServer s, Map<String, String> m, String id) {
		Map<String, Object> b = s.table("bids").get(id);
		return b != null && m != null && m.get("user_id").equals(b.get("user_id")) ? b : null;
	}

	/** The seller withdraws a bid that was not adopted. */
	static Object withdraw(ApiServer s, ApiServer.Req r) {
		Map<String, Object> b = ownBid(s, s.me(r), r.get("au_id"));
		if (b == null || !"1".equals(b.get("status"))) {
			return ApiServer.fail(-1, "该出价不能取消");
		}
		b.put("status", "4");
		Map<String, Object> d = s.table("demands").get(s(b.get("requirement_id")));
		d.put("chjia_count", String.valueOf(bidCount(s, s(d.get("id")))));
		sync(s, d);
		return ApiServer.ok("已取消参与", "");
	}

	/** The adopted seller gives up: the escrow goes back to the buyer and the demand is open again. */
	static Object giveUp(ApiServer s, ApiServer.Req r) {
		Map<String, Object> b = ownBid(s, s.me(r), r.get("au_id"));
		Map<String, Object> d = b == null ? null : s.table("demands").get(s(b.get("requirement_id")));
		if (d == null || !"2".equals(b.get("status")) || !"1".equals(orderOf(s, d).get("order_status"))) {
			return ApiServer.fail(-1, "不能放弃服务");
		}
		Map<String, Object> o = orderOf(s, d);
		Map<String, String> buyer = s.members.get(s(d.get("user_id")));
		BigDecimal amount = money(o.get("amount"));
		buyer.put("frozen_money", str(money(buyer.get("frozen_money")).subtract(amount)));
		buyer.put("user_money", str(money(buyer.get("user_money")).add(amount)));
		b.put("status", "4");
		b.put("au_s", "1");
		for (Map<String, Object> x : s.table("bids").values()) {
			if (d.get("id").equals(x.get("requirement_id")) && "3".equals(x.get("status"))) {
				x.put("status", "1");
			}
		}
		d.put("status", "0");
		d.put("auction_id", "");
		d.put("chjia_count", String.valueOf(bidCount(s, s(d.get("id")))));
		for (String k : new String[] { "pay_time", "auction_id", "auction_status", "auction_add_time", "seller_id",
				"seller_name", "seller_store_id", "seller_store_name", "seller_store_logo", "seller_prais_rate",
				"seller_im_online", "v_certification" }) {
			o.put(k, "");
		}
		o.put("order_status", "0");
		o.put("amount", d.get("price"));
		sync(s, d);
		return ApiServer.ok("已放弃服务", "");
	}

	/** A seller's bids as order-shaped rows (the demand's order with this bid's auction fields). */
	static Map<String, Object> sellerRow(ApiServer s, Map<String, Object> b) {
		Map<String, Object> d = s.table("demands").get(s(b.get("requirement_id")));
		Map<String, Object> row = new LinkedHashMap<String, Object>(sync(s, d));
		if (!b.get("id").equals(d.get("auction_id"))) {
			row.put("order_status", "0");
		}
		row.put("is_cancel", "4".equals(b.get("status")) ? "1" : d.get("is_cancel"));
		row.put("auction_id", b.get("id"));
		row.put("auction_status", b.get("status"));
		row.put("auction_add_time", b.get("add_time"));
		row.put("price", b.get("price"));
		return row;
	}

	/** The demands the member user_id bid on (type 0), newest first; time1/time2 bound the bid's time. */
	static Object over(ApiServer s, ApiServer.Req r) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> b : s.table("bids").values()) {
			String t = s(b.get("add_unix"));
			if (r.get("user_id").equals(b.get("user_id")) && !"1".equals(b.get("is_del"))
					&& (r.get("time1").isEmpty() || t.compareTo(r.get("time1")) >= 0)
					&& (r.get("time2").isEmpty() || t.compareTo(r.get("time2")) <= 0)) {
				list.add(0, sellerRow(s, b));
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", list);
		return ApiServer.ok(data);
	}

	/** Removes one of the member's own bids from his list. */
	static Object deleteBid(ApiServer s, ApiServer.Req r) {
		Map<String, Object> b = s.table("bids").get(r.get("au_id"));
		if (b == null || !r.get("user_id").equals(b.get("user_id")) || "1".equals(b.get("status"))
				|| "2".equals(b.get("status"))) {
			return ApiServer.fail(-1, "删除失败");
		}
		b.put("is_del", "1");
		return ApiServer.ok("删除成功", "");
	}
}
