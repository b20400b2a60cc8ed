// Stand-in for the app's PHP API server: the orders, payment, refunds, complaints, comments on orders,
// balance and records, recharge (with the Alipay merchant keys), withdraw, addresses, cards, site messages calls.
// Money is the member's user_money (text, 2 decimals); the price of an order is held by the platform from
// pay until the buyer confirms (then it goes to the seller) or a refund is agreed (then back to the buyer).
package server;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ApiServer.Req;

final class OrderApi {

	/** Bank names of bank_id_name; a card's genus_bank is an index into it. */
	static final String[] BANKS = { "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行", "招商银行",
			"中国邮政储蓄银行", "中信银行", "中国光大银行", "华夏银行", "中国民生银行", "兴业银行", "广发银行", "平安银行",
			"上海浦东发展银行" };

	private final ApiServer s;
	/** The stand-in merchant's Alipay settings (ac=getAlipay), key pair made at start. */
	private final Map<String, Object> alipay = new LinkedHashMap<String, Object>();

	private OrderApi(ApiServer s) throws Exception {
		this.s = s;
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair kp = g.generateKeyPair();
		alipay.put("PARTNER", "2088000000000001");
		alipay.put("SELLER", "pay@travel.example");
		alipay.put("RSA_PRIVATE", Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded()));
		alipay.put("RSA_ALIPAY_PUBLIC", Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()));
	}

	static void register(final ApiServer s) {
		final OrderApi a;
		try {
			a = new OrderApi(s);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		s.on("buy", a::buy);
		s.on("order", a::order);
		s.on("checkPayPassword", a::checkPayPassword);
		s.on("pay", a::pay);
		s.on("okorder", a::okorder);
		s.on("cancelOrder", a::cancelOrder);
		s.on("delete_order", a::deleteOrder);
		s.on("refund", a::refund);
		s.on("cancelRefund", a::cancelRefund);
		s.on("refundDetail", a::refundDetail);
		s.on("okrefund", a::okrefund);
		s.on("object", a::refuseRefund);
		s.on("my_complain", a::myComplain);
		s.on("cancelComplain", a::cancelComplain);
		s.on("complainDetail", a::complainDetail);
		s.on("complainReply", a::complainReply);
		s.on("order_comment", a::orderComment);
		s.on("comment", a::comment);
		s.on("deleteComment", a::deleteComment);
		s.on("charge", a::charge);
		s.on("getAlipay", r -> ApiServer.ok(a.alipay));
		s.on("chargeOk", a::chargeOk);
		s.on("get_withdraw", a::withdraw);
		s.on("get_record", a::record);
		s.on("bank_id_name", r -> ApiServer.ok(java.util.Arrays.asList(BANKS)));
		s.on("getMyBank", a::myBanks);
		s.on("updateMyBank", a::saveBank);
		s.on("updateUserBank", a::saveBank);
		s.on("deleteUserBank", a::deleteBank);
		s.on("get_my_address", a::myAddresses);
		s.on("add_my_address", a::addAddress);
		s.on("del_my_address", a::deleteAddress);
		s.on("get_message", a::messages);
		s.on("setMessageStatus", a::setMessageStatus);
		s.on("delete_message", a::deleteMessage);
		s.on("send_message", a::sendMessage);
	}

	// ---- helpers ----

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	static boolean blank(String v) {
		return v == null || v.trim().isEmpty() || "null".equals(v);
	}

	static double num(Object o) {
		try {
			return Double.parseDouble(str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String date(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(seconds) * 1000));
	}

	private static final Map<String, Object> NOT_LOGGED_IN = ApiServer.fail(-2, "请先登录");

	/** Adds delta to the member's balance and writes a money record of the given type (1 交易 2 充值 3 退款 4 提现). */
	void move(Map<String, String> m, double delta, String type, String exp, Map<String, Object> order) {
		double now = num(m.get("user_money")) + delta;
		m.put("user_money", money(now));
		m.put("is_money", money(now));
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		String id = s.nextId();
		rec.put("id", id);
		rec.put("type", type);
		rec.put("user_id", m.get("user_id"));
		for (String k : new String[] { "order_id", "order_sn", "buyer_id", "seller_id", "buyer_name", "seller_name",
				"goods_name", "goods_type" }) {
			rec.put(k, order == null ? "" : str(order.get(k)));
		}
		rec.put("user_money", money(delta));
		rec.put("type_exp", exp);
		rec.put("message", exp);
		rec.put("remain_money", money(now));
		rec.put("time", ApiServer.now());
		s.table("records").put(id, rec);
	}

	/** A site message from the system (username "admin") to the member. */
	void notice(String userId, String content) {
		Map<String, String> to = s.members.get(userId);
		if (to != null) {
			newMessage("0", "admin", to, content);
		}
	}

	private void newMessage(String fromId, String fromName, Map<String, String> to, String content) {
		Map<String, Object> msg = new LinkedHashMap<String, Object>();
		String id = s.nextId();
		msg.put("id", id);
		msg.put("user_id", fromId);
		msg.put("username", fromName);
		msg.put("recept_user_id", to.get("user_id"));
		msg.put("recept_username", to.get("username"));
		msg.put("content", content);
		msg.put("addtime", date(ApiServer.now()));
		msg.put("isdel", "0");
		msg.put("message_status", "0");
		s.table("messages").put(id, msg);
	}

	/** rows newest first, cut to the page: {list, page_info{page, page_size, total_page, total}}. */
	static Map<String, Object> page(List<Map<String, Object>> rows, Req r, int defSize) {
		Collections.reverse(rows);
		int size = (int) num(r.get("page_size"));
		size = size < 1 ? defSize : size;
		int page = Math.max(1, (int) num(r.get("page")));
		int total = rows.size();
		int totalPage = (total + size - 1) / size;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
			list.add(rows.get(i));
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("page", String.valueOf(page));
		info.put("page_size", String.valueOf(size));
		info.put("total_page", String.valueOf(totalPage));
		info.put("total", String.valueOf(total));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", list);
		data.put("page_info", info);
		return data;
	}

	/** An order row as the lists answer it: both parties' online state as it is now. */
	static Map<String, Object> live(ApiServer s, Map<String, Object> o) {
		o.put("seller_im_online", s.online(str(o.get("seller_id"))));
		o.put("buyer_im_online", s.online(str(o.get("buyer_id"))));
		return o;
	}

	private Map<String, Object> orderOf(Req r, String key) {
		return s.table("orders").get(r.get(key));
	}

	private Map<String, Object> complaintOf(Map<String, Object> o) {
		return s.table("complaints").get(str(o.get("complain_id")));
	}

	// ---- orders and payment ----

	/** Places an order of good_id x number for the caller: data.order_id. */
	Object buy(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		Map<String, Object> g = s.table("goods").get(r.get("good_id"));
		if (g == null) {
			return ApiServer.fail(-1, "服务不存在");
		}
		String sellerId = str(g.get("user_id"));
		if (sellerId.equals(me.get("user_id"))) {
			return ApiServer.fail(-1, "不能购买自己的服务");
		}
		int number = Math.max(1, (int) num(r.get("number")));
		String aPrice = blank(str(g.get("a_price"))) ? "1" : str(g.get("a_price"));
		double price = num(g.get("price"));
		Map<String, String> seller = s.members.get(sellerId);
		Map<String, Object> store = s.table("stores").get(str(g.get("store_id")));
		String id = s.nextId();
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("id", id);
		o.put("order_id", id);
		o.put("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
		o.put("order_status", "0");
		o.put("goods_type", "0");
		o.put("transactions", aPrice);
		o.put("good_id", r.get("good_id"));
		o.put("goods_id", r.get("good_id"));
		o.put("goods_name", str(g.get("good_name")));
		o.put("goods_image", str(g.get("good_thumb")));
		o.put("price", money(price));
		o.put("quantity", String.valueOf(number));
		o.put("amount", money("1".equals(aPrice) ? price * number : price));
		o.put("add_time", ApiServer.now());
		o.put("seller_id", sellerId);
		o.put("seller_name", seller == null ? str(g.get("user_name")) : seller.get("username"));
		o.put("buyer_id", me.get("user_id"));
		o.put("buyer_name", me.get("username"));
		o.put("buyer_avatar", me.get("avatar"));
		o.put("store_id", str(g.get("store_id")));
		o.put("seller_store_id", str(g.get("store_id")));
		o.put("seller_store_name", store == null ? str(g.get("store_name")) : str(store.get("store_name")));
		o.put("seller_store_logo", store == null ? "" : str(store.get("store_logo")));
		o.put("seller_prais_rate", str(g.get("prais_rate")));
		o.put("v_certification", store == null ? "" : str(store.get("v_certification")));
		o.put("is_cancel", "0");
		o.put("isdel", "0");
		for (String k : new String[] { "pay_time", "ship_time", "receive_time", "finished_time", "end_time",
				"comment_user_time", "comment_seller_time" }) {
			o.put(k, "");
		}
		o.put("complain_id", "-1");
		o.put("complain_status", "");
		o.put("complain_user_id", "");
		o.put("complain_is_cancel", "");
		o.put("comment_status", "0");
		o.put("order_refund_status", "-1");
		o.put("order_refund_id", "");
		o.put("auction_id", "");
		o.put("auction_status", "");
		s.table("orders").put(id, o);
		notice(sellerId, "买家 " + me.get("username") + " 订购了您的服务《" + o.get("goods_name") + "》，订单号 " + o.get("order_sn"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("order_id", id);
		data.put("order_sn", o.get("order_sn"));
		return ApiServer.ok("下单成功", data);
	}

	/** The caller's bought orders (category 0 = services), status "" = all, paged. */
	Object order(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		String goodsType = blank(r.get("category")) ? "0" : r.get("category");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : s.table("orders").values()) {
			if (me.get("user_id").equals(o.get("buyer_id")) && goodsType.equals(o.get("goods_type"))
					&& !"1".equals(o.get("isdel"))
					&& (r.get("status").isEmpty() || r.get("status").equals(o.get("order_status")))) {
				rows.add(live(s, o));
			}
		}
		return ApiServer.ok(page(rows, r, 5));
	}

	Object checkPayPassword(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		return ApiServer.ok(blank(me.get("pay_password")) ? "false" : "true");
	}

	/** The buyer pays an unpaid order from the balance; the platform holds the money. */
	Object pay(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		Map<String, Object> o = orderOf(r, "order_id");
		if (o == null || !me.get("user_id").equals(o.get("buyer_id"))) {
			return ApiServer.fail(-1, "订单不存在");
		}
		if (!"0".equals(o.get("order_status")) || "1".equals(o.get("is_cancel"))) {
			return ApiServer.fail(-1, "该订单不能付款");
		}
		Map<String, Object> bad = ApiServer.payPassword(me, r.get("pay_password"));
		if (bad != null) {
			return bad;
		}
		double amount = num(o.get("amount"));
		if (num(me.get("user_money")) < amount) {
			return ApiServer.fail(-4, "余额不足，请充值");
		}
		move(me, -amount, "1", "购买服务《" + o.get("goods_name") + "》付款", o);
		Map<String, Object> g = s.table("goods").get(str(o.get("goods_id")));
		if (g != null) {
			g.put("selled", String.valueOf((long) num(g.get("selled")) + (long) num(o.get("quantity"))));
		}
		o.put("order_status", "1");
		o.put("pay_time", ApiServer.now());
		o.put("address_id", r.get("address_id"));
		notice(str(o.get("seller_id")), "买家 " + me.get("username") + " 已为订单 " + o.get("order_sn") + " 付款，请尽快提供服务");
		return ApiServer.ok("支付成功", "");
	}

	/** The buyer confirms a paid/served order: the held money goes to the seller, the order waits for rating. */
	Object okorder(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		Map<String, Object> o = orderOf(r, "order_id");
		if (o == null || !me.get("user_id").equals(o.get("buyer_id"))) {
			return ApiServer.fail(-1, "订单不存在");
		}
		if (!"1".equals(o.get("order_status")) && !"2".equals(o.get("order_status"))) {
			return ApiServer.fail(-1, "该订单不能确认");
		}
		Map<String, Object> bad = ApiServer.payPassword(me, r.get("pay_password"));
		if (bad != null) {
			return bad;
		}
		Map<String, String> seller = s.members.get(str(o.get("seller_id")));
		if (seller != null) {
			move(seller, num(o.get("amount")), "1", "出售服务《" + o.get("goods_name") + "》收款", o);
		}
		o.put("order_status", "3");
		o.put("receive_time", ApiServer.now());
		notice(str(o.get("seller_id")), "买家已确认订单 " + o.get("order_sn") + "，货款已转入您的账户");
		return ApiServer.ok("确认交易成功", "");
	}

	/** Buyer or seller cancels an unpaid order. */
	Object cancelOrder(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		Map<String, Object> o = orderOf(r, "id");
		if (o == null || (!me.get("user_id").equals(o.get("buyer_id")) && !me.get("user_id").equals(o.get("seller_id")))) {
			return ApiServer.fail(-1, "订单不存在");
		}
		if (!"0".equals(o.get("order_status"))) {
			return ApiServer.fail(-1, "已付款的订单不能取消");
		}
		o.put("is_cancel", "1");
		return ApiServer.ok("订单已取消", "");
	}

	/** The buyer hides an order from the list. */
	Object deleteOrder(Req r) {
		Map<String, String> me = s.me(r);
		Map<String, Object> o = orderOf(r, "order_id");
		if (me == null || o == null || !me.get("user_id").equals(o.get("buyer_id"))) {
			return ApiServer.fail(-1, "订单不存在");
		}
		o.put("isdel", "1");
		return ApiServer.ok("");
	}

	// ---- refunds ----

	/** The buyer applies for (refund_id empty) or changes a refund of a paid order. */
	Object refund(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		Map<String, Object> o = orderOf(r, "order_id");
		if (o == null || !me.get("user_id").equals(o.get("buyer_id"))) {
			return ApiServer.fail(-1, "订单不存在");
		}
		if (!"1".equals(o.get("order_status")) && !"2".equals(o.get("order_status"))) {
			return ApiServer.fail(-1, "该订单不能申请退款");
		}
		double amount = num(r.get("amount"));
		if (blank(r.get("title")) || amount <= 0 || amount > num(o.get("amount"))) {
			return ApiServer.fail(-1, "请填写退款原因和正确的退款金额");
		}
		Map<String, Object> f = s.table("refunds").get(str(o.get("order_refund_id")));
		boolean change = f != null;
		if (!change) {
			f = new LinkedHashMap<String, Object>();
			String id = s.nextId();
			f.put("id", id);
			f.put("order_id", o.get("order_id"));
			f.put("refund_createtime", ApiServer.now());
			f.put("refund_reply", "");
			s.table("refunds").put(id, f);
			o.put("order_refund_id", id);
		}
		f.put("refund_reason", r.get("title"));
		f.put("refund_money", money(amount));
		f.put("refund_exp", r.get("content"));
		f.put("refund_img", r.get("cert_image"));
		f.put("refund_time", ApiServer.now());
		o.put("order_refund_status", change ? "3" : "0");
		log(f, str(o.get("order_refund_status")), "");
		notice(str(o.get("seller_id")), "买家" + (change ? "修改了" : "申请了") + "订单 " + o.get("order_sn") + " 的退款，请处理");
		Map<String, Object> reply = ApiServer.ok(o.get("order_refund_id"));
		reply.put("message", change ? "修改退款申请成功" : "申请退款成功");
		return reply;
	}

	/** The order of the refund `id` when the caller is its buyer (seller = false) or seller (seller = true). */
	private Map<String, Object> refundOrder(Req r, boolean seller) {
		Map<String, String> me = s.me(r);
		Map<String, Object> f = s.table("refunds").get(r.get("id"));
		if (me == null || f == null) {
			return null;
		}
		Map<String, Object> o = s.table("orders").get(str(f.get("order_id")));
		return me.get("user_id").equals(o.get(seller ? "seller_id" : "buyer_id")) ? o : null;
	}

	/**
	 * One entry of the refund's history (refund_log): the buyer's application or change (status 0/3, with its
	 * reason, money and explanation) or the answer to it (1 agreed, 2 refused with the reply, 4 cancelled).
	 */
	@SuppressWarnings("unchecked")
	private static void log(Map<String, Object> f, String status, String reply) {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("order_refund_status", status);
		e.put("refund_createtime", ApiServer.now());
		if ("0".equals(status) || "3".equals(status)) {
			for (String k : new String[] { "refund_reason", "refund_money", "refund_exp", "refund_img" }) {
				e.put(k, f.get(k));
			}
		}
		e.put("refund_reply", reply);
		if (f.get("refund_log") == null) {
			f.put("refund_log", new ArrayList<Object>());
		}
		((List<Object>) f.get("refund_log")).add(e);
	}

	private static boolean refundOpen(Map<String, Object> o) {
		return "0".equals(o.get("order_refund_status")) || "3".equals(o.get("order_refund_status"));
	}

	Object cancelRefund(Req r) {
		Map<String, Object> o = refundOrder(r, false);
		if (o == null || !refundOpen(o)) {
			return ApiServer.fail(-1, "退款不存在或已处理");
		}
		o.put("order_refund_status", "4");
		log(s.table("refunds").get(r.get("id")), "4", "");
		return ApiServer.ok("");
	}

	/** The refund (id) with its order: the RefundDetailModel keys plus seller_name's reply and its refund_log. */
	Object refundDetail(Req r) {
		Map<String, Object> o = refundOrder(r, false);
		if (o == null) {
			o = refundOrder(r, true);
		}
		if (o == null) {
			return ApiServer.fail(-1, "退款不存在");
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>(s.table("refunds").get(r.get("id")));
		for (String k : new String[] { "order_id", "order_sn", "order_status", "order_refund_status", "goods_name",
				"price", "amount", "transactions", "buyer_name", "seller_name" }) {
			d.put(k, o.get(k));
		}
		return ApiServer.ok(d);
	}

	/** The seller agrees: the refund goes back to the buyer, the rest of the held money to the seller. */
	Object okrefund(Req r) {
		Map<String, Object> o = refundOrder(r, true);
		if (o == null || !refundOpen(o)) {
			return ApiServer.fail(-1, "退款不存在或已处理");
		}
		Map<String, Object> f = s.table("refunds").get(r.get("id"));
		double back = num(f.get("refund_money"));
		double rest = num(o.get("amount")) - back;
		Map<String, String> buyer = s.members.get(str(o.get("buyer_id")));
		if ("1".equals(o.get("goods_type"))) { // a demand's reward was held at adoption: release it
			buyer.put("frozen_money", money(num(buyer.get("frozen_money")) - num(o.get("amount"))));
		}
		move(buyer, back, "3", "订单 " + o.get("order_sn") + " 退款", o);
		if (rest > 0.001) {
			move(s.me(r), rest, "1", "订单 " + o.get("order_sn") + " 部分退款后收款", o);
		}
		o.put("order_refund_status", "1");
		o.put("order_status", "4");
		o.put("finished_time", ApiServer.now());
		f.put("refund_reply", "同意退款");
		log(f, "1", "同意退款");
		notice(str(o.get("buyer_id")), "卖家已同意订单 " + o.get("order_sn") + " 的退款，" + money(back) + "元已退回您的账户");
		return ApiServer.ok("已同意退款", "");
	}

	/** ac=object: the seller refuses the refund with a message. */
	Object refuseRefund(Req r) {
		Map<String, Object> o = refundOrder(r, true);
		if (o == null || !refundOpen(o)) {
			return ApiServer.fail(-1, "退款不存在或已处理");
		}
		if (blank(r.get("message"))) {
			return ApiServer.fail(-1, "请填写拒绝理由");
		}
		o.put("order_refund_status", "2");
		s.table("refunds").get(r.get("id")).put("refund_reply", r.get("message"));
		log(s.table("refunds").get(r.get("id")), "2", r.get("message"));
		notice(str(o.get("buyer_id")), "卖家拒绝了订单 " + o.get("order_sn") + " 的退款：" + r.get("message"));
		return ApiServer.ok("已拒绝退款", "");
	}

	// ---- complaints ----

	private static Map<String, Object> complainEntry(String id, Map<String, String> who, String type, String reply,
			String image) {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("complain_list_id", id);
		e.put("complain_user_id", who.get("user_id"));
		e.put("complain_user_name", who.get("username"));
		e.put("complain_user_type", type);
		e.put("complain_reply", reply);
		e.put("complain_image", image);
		e.put("complain_file", "");
		e.put("complain_add_time", ApiServer.now());
		return e;
	}

	/** Buyer or seller files a complaint (arbitration) on an order. */
	Object myComplain(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		Map<String, Object> o = orderOf(r, "order_id");
		boolean buyer = o != null && me.get("user_id").equals(o.get("buyer_id"));
		if (o == null || (!buyer && !me.get("user_id").equals(o.get("seller_id")))) {
			return ApiServer.fail(-1, "订单不存在");
		}
		Map<String, Object> old = complaintOf(o);
		if (old != null && !"1".equals(old.get("is_cancel")) && !"2".equals(old.get("status"))) {
			return ApiServer.fail(-1, "该订单已在仲裁中");
		}
		if (blank(r.get("content"))) {
			return ApiServer.fail(-1, "请填写仲裁说明");
		}
		String id = s.nextId();
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("id", id);
		c.put("order_id", o.get("order_id"));
		c.put("user_id", me.get("user_id"));
		c.put("status", "0");
		c.put("is_cancel", "0");
		c.put("add_time", ApiServer.now());
		List<Object> list = new ArrayList<Object>();
		list.add(complainEntry(s.nextId(), me, buyer ? "buyer" : "seller", r.get("title") + "：" + r.get("content"),
				r.get("cert_image")));
		c.put("complain_list", list);
		s.table("complaints").put(id, c);
		o.put("complain_id", id);
		o.put("complain_status", "0");
		o.put("complain_is_cancel", "0");
		o.put("complain_user_id", me.get("user_id"));
		notice(str(o.get(buyer ? "seller_id" : "buyer_id")), "对方就订单 " + o.get("order_sn") + " 申请了仲裁，请在7天内补充证据");
		return ApiServer.ok(id);
	}

	/** The complaint `id` when the caller is the buyer or seller of its order. */
	private Map<String, Object> complaint(Req r, String key) {
		Map<String, String> me = s.me(r);
		Map<String, Object> c = s.table("complaints").get(r.get(key));
		if (me == null || c == null) {
			return null;
		}
		Map<String, Object> o = s.table("orders").get(str(c.get("order_id")));
		return me.get("user_id").equals(o.get("buyer_id")) || me.get("user_id").equals(o.get("seller_id")) ? c : null;
	}

	Object cancelComplain(Req r) {
		Map<String, Object> c = complaint(r, "id");
		if (c == null || !s.me(r).get("user_id").equals(c.get("user_id"))) {
			return ApiServer.fail(-1, "仲裁不存在");
		}
		if (!"0".equals(c.get("status")) || "1".equals(c.get("is_cancel"))) {
			return ApiServer.fail(-1, "该仲裁不能取消");
		}
		c.put("is_cancel", "1");
		s.table("orders").get(str(c.get("order_id"))).put("complain_is_cancel", "1");
		return ApiServer.ok("");
	}

	Object complainDetail(Req r) {
		Map<String, Object> c = complaint(r, "id");
		if (c == null) {
			return ApiServer.fail(-1, "仲裁不存在");
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("add_time", c.get("add_time"));
		d.put("complain_list", c.get("complain_list"));
		return ApiServer.ok(d);
	}

	@SuppressWarnings("unchecked")
	Object complainReply(Req r) {
		Map<String, Object> c = complaint(r, "complain_id");
		if (c == null) {
			return ApiServer.fail(-1, "仲裁不存在");
		}
		if (blank(r.get("complain_reply"))) {
			return ApiServer.fail(-1, "请填写留言内容");
		}
		((List<Object>) c.get("complain_list")).add(complainEntry(s.nextId(), s.me(r), r.get("complain_user_type"),
				r.get("complain_reply"), r.get("complain_image")));
		return ApiServer.ok("留言成功", "");
	}

	// ---- comments on orders ----

	/**
	 * Buyer (score) or seller (seller_score, view=order_comment) rates the other party of a confirmed order;
	 * comment_status 1 = seller rated, 2 = buyer rated; when both rated the order is done.
	 */
	Object orderComment(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		Map<String, Object> o = orderOf(r, "order_id");
		boolean seller = "order_comment".equals(r.get("view"));
		if (o == null || !me.get("user_id").equals(o.get(seller ? "seller_id" : "buyer_id"))) {
			return ApiServer.fail(-1, "订单不存在");
		}
		String mark = seller ? "1" : "2";
		if (!"3".equals(o.get("order_status")) || mark.equals(o.get("comment_status"))) {
			return ApiServer.fail(-1, "该订单不能评价");
		}
		String score = seller ? r.get("seller_score") : r.get("score");
		if (!score.matches("[012]") || blank(r.get("content"))) {
			return ApiServer.fail(-1, "请填写评价内容");
		}
		String id = s.nextId();
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("id", id);
		c.put("comment_id", id);
		c.put("order_id", o.get("order_id"));
		c.put("good_id", o.get("good_id"));
		c.put("goods_name", o.get("goods_name"));
		c.put("good_name", o.get("goods_name"));
		c.put("goods_type", o.get("goods_type"));
		c.put("seller_id", o.get("seller_id"));
		c.put("seller_name", o.get("seller_name"));
		c.put("user_id", me.get("user_id"));
		c.put("user_name", me.get("username"));
		c.put("target_id", o.get(seller ? "buyer_id" : "seller_id"));
		c.put("user_type", seller ? "2" : "1");
		c.put("comment_user_name", me.get("username"));
		c.put("comment_content", r.get("content"));
		c.put("content", r.get("content"));
		c.put("comment_score", score);
		c.put("score", score);
		c.put("comment_time", ApiServer.now());
		c.put("add_time", ApiServer.now());
		c.put("is_anonymous", "0");
		c.put("comment_is_anonymous", "0");
		// DealCommentDetailsActivity shows the seller's rating from seller_*, the buyer's from score/content/user_time
		c.put(seller ? "seller_score" : "user_time", seller ? score : ApiServer.now());
		if (seller) {
			c.put("seller_content", r.get("content"));
			c.put("seller_time", ApiServer.now());
		}
		s.table("comments").put(id, c);
		o.put(seller ? "comment_seller_time" : "comment_user_time", ApiServer.now());
		if (blank(str(o.get("comment_status"))) || "0".equals(o.get("comment_status"))) {
			o.put("comment_status", mark);
		} else {
			o.put("order_status", "4");
			o.put("finished_time", ApiServer.now());
		}
		return ApiServer.ok("评价成功", id);
	}

	/**
	 * Comments: direction 1 = received as seller, 2 = received as buyer, 3 = given; score/goods_type filter
	 * ("" = any); paged. Without direction (seller.CommentManagementActivity sends only good_id, "0" = all):
	 * the comments received on the caller's services as a bare array.
	 */
	Object comment(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		String uid = me.get("user_id");
		if (r.get("direction").isEmpty()) {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : s.table("comments").values()) {
				if (uid.equals(c.get("target_id")) && "1".equals(c.get("user_type"))
						&& ("0".equals(r.get("good_id")) || r.get("good_id").equals(c.get("good_id")))) {
					out.add(0, c);
				}
			}
			return ApiServer.ok(out);
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : s.table("comments").values()) {
			boolean mine;
			if ("3".equals(r.get("direction"))) {
				mine = uid.equals(c.get("user_id"));
			} else {
				mine = uid.equals(c.get("target_id")) && c.get("user_type").equals("1".equals(r.get("direction")) ? "1" : "2");
			}
			if (mine && (r.get("score").isEmpty() || r.get("score").equals(c.get("comment_score")))
					&& (r.get("goods_type").isEmpty() || r.get("goods_type").equals(c.get("goods_type")))) {
				rows.add(c);
			}
		}
		return ApiServer.ok(page(rows, r, 10));
	}

	/** The author deletes a comment. */
	Object deleteComment(Req r) {
		if (mine(r, "comments", "id", "user_id") == null) {
			return ApiServer.fail(-1, "评价不存在");
		}
		s.table("comments").remove(r.get("id"));
		return ApiServer.ok("");
	}

	// ---- balance: recharge, withdraw, records ----

	/** A recharge order of charge_money: data = its id, the Alipay out_trade_no. */
	Object charge(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		double m = num(r.get("charge_money"));
		if (m <= 0) {
			return ApiServer.fail(-1, "请输入正确的充值金额");
		}
		String id = s.nextId();
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("id", id);
		c.put("user_id", me.get("user_id"));
		c.put("money", money(m));
		c.put("paid", "0");
		c.put("add_time", ApiServer.now());
		s.table("charges").put(id, c);
		return ApiServer.ok(id);
	}

	/** Alipay reported the recharge out_trade_no paid: the balance rises once; data = the new balance. */
	Object chargeOk(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		Map<String, Object> c = s.table("charges").get(r.get("out_trade_no"));
		if (c == null || !me.get("user_id").equals(c.get("user_id")) || "1".equals(c.get("paid"))) {
			return ApiServer.fail(-1, "充值订单不存在");
		}
		c.put("paid", "1");
		move(me, num(c.get("money")), "2", "支付宝充值", null);
		return ApiServer.ok(me.get("user_money"));
	}

	Object withdraw(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		double m = num(r.get("money"));
		if (m <= 0 || !r.get("card_num").matches("\\d{16,20}") || blank(r.get("card_name"))) {
			return ApiServer.fail(-1, "请填写正确的提现信息");
		}
		Map<String, Object> bad = ApiServer.payPassword(me, r.get("pay_password"));
		if (bad != null) {
			return bad;
		}
		if (m > num(me.get("user_money"))) {
			return ApiServer.fail(-4, "余额不足");
		}
		int bank = (int) num(r.get("kaihu_bank")) - 1;
		String bankName = bank >= 0 && bank < BANKS.length ? BANKS[bank] : "";
		move(me, -m, "4", "提现到" + bankName + " 尾号" + r.get("card_num").substring(r.get("card_num").length() - 4), null);
		return ApiServer.ok("提现申请已提交", "");
	}

	/** Money records of the caller by type ("" = all) and time1..time2 (yyyy-MM-dd[ HH:mm:ss]), paged. */
	Object record(Req r) throws Exception {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		long from = time(r.get("time1"), 0);
		long to = time(r.get("time2"), Long.MAX_VALUE);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : s.table("records").values()) {
			long t = Long.parseLong(str(rec.get("time")));
			if (me.get("user_id").equals(rec.get("user_id"))
					&& (r.get("type").isEmpty() || r.get("type").equals(rec.get("type"))) && t >= from && t <= to) {
				rows.add(rec);
			}
		}
		Map<String, Object> data = page(rows, r, 5);
		if (((List<?>) data.get("list")).isEmpty()) {
			return ApiServer.fail(-1, "数据为空");
		}
		return ApiServer.ok(data);
	}

	private static long time(String text, long none) {
		String t = text.replace("null", "").trim();
		if (t.isEmpty()) {
			return none;
		}
		try {
			String f = t.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
			return new SimpleDateFormat(f).parse(t).getTime() / 1000;
		} catch (java.text.ParseException e) {
			return none;
		}
	}

	// ---- cards ----

	Object myBanks(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> b : s.table("banks").values()) {
			if (me.get("user_id").equals(b.get("user_id"))) {
				out.add(b);
			}
		}
		return ApiServer.ok(out);
	}

	/** updateMyBank adds a card, updateUserBank (bank_id) changes one; if_default 1 clears the others'. */
	Object saveBank(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		Map<String, Object> b;
		if ("updateUserBank".equals(r.get("ac"))) {
			b = s.table("banks").get(r.get("bank_id"));
			if (b == null || !me.get("user_id").equals(b.get("user_id"))) {
				return ApiServer.fail(-1, "银行卡不存在");
			}
		} else {
			b = new LinkedHashMap<String, Object>();
			String id = s.nextId();
			b.put("bank_id", id);
			b.put("user_id", me.get("user_id"));
			b.put("add_time", ApiServer.now());
		}
		int bank = (int) num(r.get("genus_bank"));
		if (!r.get("bank_number").matches("\\d{16,20}") || blank(r.get("name")) || bank < 0
				|| bank >= BANKS.length) {
			return ApiServer.fail(-1, "请填写正确的银行卡信息");
		}
		if ("1".equals(r.get("if_default"))) {
			for (Map<String, Object> o : s.table("banks").values()) {
				if (me.get("user_id").equals(o.get("user_id"))) {
					o.put("if_default", "0");
				}
			}
		}
		b.put("name", r.get("name"));
		b.put("bank_number", r.get("bank_number"));
		b.put("genus_bank", String.valueOf(bank));
		b.put("if_default", "1".equals(r.get("if_default")) ? "1" : "0");
		s.table("banks").put(str(b.get("bank_id")), b);
		return ApiServer.ok("保存成功", "");
	}

	Object deleteBank(Req r) {
		if (mine(r, "banks", "bank_id", "user_id") == null) {
			return ApiServer.fail(-1, "银行卡不存在");
		}
		s.table("banks").remove(r.get("bank_id"));
		return ApiServer.ok("删除成功", "");
	}

	// ---- addresses ----

	Object myAddresses(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : s.table("addresses").values()) {
			if (me.get("user_id").equals(a.get("user_id"))) {
				out.add(a);
			}
		}
		if (out.isEmpty()) {
			return ApiServer.fail(-1, "暂无地址");
		}
		return ApiServer.ok(out);
	}

	Object addAddress(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		if (blank(r.get("receive_username")) || blank(r.get("phone"))
				|| blank(r.get("address"))) {
			return ApiServer.fail(-1, "请填写联系人、电话和地址");
		}
		String id = s.nextId();
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("address_id", id);
		a.put("user_id", me.get("user_id"));
		a.put("receive_username", r.get("receive_username"));
		a.put("region_id", "");
		a.put("region_name", "");
		a.put("address", r.get("address"));
		a.put("zipcode", "");
		a.put("tel", r.get("phone"));
		a.put("phone", r.get("phone"));
		s.table("addresses").put(id, a);
		return ApiServer.ok("添加成功", id);
	}

	Object deleteAddress(Req r) {
		if (mine(r, "addresses", "address_id", "user_id") == null) {
			return ApiServer.fail(-1, "地址不存在");
		}
		s.table("addresses").remove(r.get("address_id"));
		return ApiServer.ok("删除成功", "");
	}

	// ---- site messages ----

	/** The caller's received site messages, newest first. */
	Object messages(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : s.table("messages").values()) {
			if (me.get("user_id").equals(m.get("recept_user_id")) && !"1".equals(m.get("isdel"))) {
				out.add(0, m);
			}
		}
		return ApiServer.ok(out);
	}

	private Map<String, Object> myMessage(Req r) {
		return mine(r, "messages", "id", "recept_user_id");
	}

	/** The row of table whose id is the form field idField, if the caller is its owner (ownerField). */
	private Map<String, Object> mine(Req r, String table, String idField, String ownerField) {
		Map<String, String> me = s.me(r);
		Map<String, Object> row = s.table(table).get(r.get(idField));
		return me == null || row == null || !me.get("user_id").equals(row.get(ownerField)) ? null : row;
	}

	Object setMessageStatus(Req r) {
		Map<String, Object> m = myMessage(r);
		if (m == null) {
			return ApiServer.fail(-1, "消息不存在");
		}
		m.put("message_status", "1");
		return ApiServer.ok("");
	}

	Object deleteMessage(Req r) {
		Map<String, Object> m = myMessage(r);
		if (m == null) {
			return ApiServer.fail(-1, "消息不存在");
		}
		m.put("isdel", "1");
		return ApiServer.ok("删除成功", "");
	}

	Object sendMessage(Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		Map<String, String> to = s.memberByName(r.get("recept_username"));
		if (to == null) {
			return ApiServer.fail(-1, "收信人不存在");
		}
		if (blank(r.get("content"))) {
			return ApiServer.fail(-1, "请输入内容");
		}
		newMessage(me.get("user_id"), me.get("username"), to, r.get("content"));
		return ApiServer.ok("发送成功", "");
	}
}
