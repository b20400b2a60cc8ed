// Stand-in for the app's PHP API server: the sellers: shops, publishing goods, drafts, sold orders, comment management calls;
// also reports, the favourites lists (marks; GoodsApi adds them) and the Big V application.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "stores" (id = store_id, keys of Response.parseShopInfoModel), "goods" (id = good_id, keys of
 * Response.parseGoodsModel), "drafts" (unlisted goods, same keys), "orders" (keys of parseMyBuyGoodsModel),
 * "reports" (keys of parseReportModel), "marks" ({id, user_id, type good|shop, target id}), "big_v" (applications).
 */
final class SellerApi {

	private SellerApi() {
	}

	static void register(final ApiServer s) {
		s.on("apply_creat_store", r -> openStore(s, r, true));
		s.on("creat_store", r -> openStore(s, r, false));
		s.on("getStoreInfo", r -> getStoreInfo(s, r));
		s.on("store_setting", r -> storeSetting(s, r));
		s.on("goods_edit", r -> goodsEdit(s, r));
		s.on("return_draft", r -> returnDraft(s, r));
		s.on("good_delete", r -> goodDelete(s, r));
		s.on("draft", r -> drafts(s, r));
		s.on("draft_delete", r -> draftDelete(s, r));
		s.on("pricing", r -> pricing(s, r));
		s.on("sellerCompleteOrder", r -> sellerCompleteOrder(s, r));
		s.on("apply_v", r -> applyV(s, r));
		s.on("jubao", r -> jubao(s, r));
		s.on("my_report", r -> myReport(s, r));
		s.on("get_goods_mark", r -> goodsMarks(s, r));
		s.on("del_mark", r -> delMark(s, r));
		// uploads of a goods image (imageType 0, id = good_id) and a shop logo (imageType 3, id = store_id)
		final ApiServer.Handler upload = s.handler("my_upload_img");
		s.on("my_upload_img", r -> {
			Object o = upload.handle(r);
			@SuppressWarnings("unchecked")
			Map<String, Object> m = (Map<String, Object>) o;
			if (Integer.valueOf(1).equals(m.get("flag"))) {
				String path = "" + m.get("image_path") + m.get("image_name");
				Map<String, Object> row = null;
				if ("0".equals(r.get("imageType"))) {
					row = s.table("goods").get(r.get("id"));
					if (row == null) {
						row = s.table("drafts").get(r.get("id"));
					}
					if (row != null) {
						row.put("good_thumb", path);
					}
				} else if ("3".equals(r.get("imageType"))) {
					row = s.table("stores").get(r.get("id"));
					if (row != null) {
						row.put("store_logo", path);
					}
				}
			}
			return o;
		});
	}

	// ---- shops ----

	static Map<String, Object> storeOf(ApiServer s, String userId) {
		for (Map<String, Object> st : s.table("stores").values()) {
			if (String.valueOf(st.get("user_id")).equals(userId)) {
				return st;
			}
		}
		return null;
	}

	/** apply_creat_store (the role application: five fields) or creat_store (one tap): opens the caller's shop. */
	static Object openStore(ApiServer s, ApiServer.Req r, boolean application) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return ApiServer.fail(-2, "请先登录");
		}
		if (application) {
			for (String k : new String[] { "real_name", "im_qq", "email", "tel", "description" }) {
				if (r.get(k).trim().isEmpty()) {
					return ApiServer.fail(-1, "请填写完整的申请资料");
				}
			}
		}
		if (storeOf(s, me.get("user_id")) != null) {
			return ApiServer.fail(-1, "您已开通店铺");
		}
		String id = s.nextId();
		Map<String, Object> st = new LinkedHashMap<String, Object>();
		st.put("id", id);
		st.put("store_id", id);
		st.put("user_id", me.get("user_id"));
		st.put("username", me.get("username"));
		st.put("store_name", me.get("username") + "的店铺");
		st.put("store_logo", "");
		st.put("store_cate_id", "");
		st.put("tel", application ? r.get("tel") : me.get("phone"));
		st.put("zipcode", "");
		st.put("description", r.get("description"));
		st.put("real_name", r.get("real_name"));
		st.put("im_qq", r.get("im_qq"));
		st.put("email", r.get("email"));
		st.put("add_time", ApiServer.now());
		st.put("prais_rate", "0");
		st.put("comments", "0");
		st.put("haopin_num", "0");
		st.put("is_v", "0");
		st.put("v_certification", "0");
		st.put("is_company", "0");
		st.put("specialization_degree", "5.0");
		st.put("consistent_degree", "5.0");
		st.put("service_degree", "5.0");
		st.put("credit_value", "0");
		st.put("end_time", "");
		s.table("stores").put(id, st);
		me.put("store_id", id);
		AccountApi.directory(me, st.get("email"), st.get("tel"));
		return ApiServer.ok("");
	}

	/** The shop of member user_id (default: the caller), with its live goods count and sales. */
	static Object getStoreInfo(ApiServer s, ApiServer.Req r) {
		Map<String, String> me = s.me(r);
		String uid = r.get("user_id").isEmpty() && me != null ? me.get("user_id") : r.get("user_id");
		Map<String, Object> st = storeOf(s, uid);
		if (st == null) {
			return ApiServer.fail(-1, "您还没有开通店铺");
		}
		int count = 0;
		int selled = 0;
		for (Map<String, Object> g : s.table("goods").values()) {
			if (st.get("store_id").equals(g.get("store_id"))) {
				count++;
				selled += Integer.parseInt(String.valueOf(g.get("selled")));
			}
		}
		st.put("count_goods", String.valueOf(count));
		st.put("selled", String.valueOf(selled));
		return ApiServer.ok(st);
	}

	/** The caller's shop settings; the name may change once, from the default "<username>的店铺". */
	static Object storeSetting(ApiServer s, ApiServer.Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return ApiServer.fail(-2, "请先登录");
		}
		Map<String, Object> st = storeOf(s, me.get("user_id"));
		if (st == null) {
			return ApiServer.fail(-1, "您还没有开通店铺");
		}
		String name = r.get("store_name").trim();
		if (!name.isEmpty() && !name.equals(st.get("store_name"))) {
			if (!(me.get("username") + "的店铺").equals(st.get("store_name"))) {
				return ApiServer.fail(-1, "店铺名称只能修改一次");
			}
			st.put("store_name", name);
		}
		st.put("tel", r.get("tel"));
		st.put("zipcode", r.get("zipcode"));
		st.put("description", r.get("description"));
		if (!r.get("store_logo").isEmpty()) {
			st.put("store_logo", r.get("store_logo"));
		}
		return ApiServer.ok("");
	}

	// ---- goods and drafts ----

	/**
	 * Publishes (fa_bu) or keeps as a draft (go_draft) a service of the caller's shop; good_id empty = new.
	 * A published draft keeps its id (the app then deletes the draft). data = the good id.
	 */
	static Object goodsEdit(ApiServer s, ApiServer.Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return ApiServer.fail(-2, "请先登录");
		}
		Map<String, Object> st = storeOf(s, me.get("user_id"));
		if (st == null) {
			return ApiServer.fail(-1, "您还没有开通店铺");
		}
		if (r.get("good_name").trim().isEmpty() || r.get("description").trim().isEmpty()
				|| r.get("cate_id").isEmpty()) {
			return ApiServer.fail(-1, "请填写完整的服务信息");
		}
		if (!r.get("a_price").equals("1") && !r.get("a_price").equals("2")) {
			return ApiServer.fail(-1, "请选择交易类型");
		}
		try {
			if (Double.parseDouble(r.get("price1")) <= 0) {
				return ApiServer.fail(-1, "价格必须大于0");
			}
		} catch (NumberFormatException e) {
			return ApiServer.fail(-1, "价格格式不正确");
		}
		String id = r.get("good_id");
		Map<String, Object> g = id.isEmpty() ? null : s.table("goods").get(id);
		if (g == null && !id.isEmpty()) {
			g = s.table("drafts").get(id);
			g = g == null ? null : new LinkedHashMap<String, Object>(g);
		}
		if (g != null && !st.get("store_id").equals(g.get("store_id"))) {
			return ApiServer.fail(-1, "不能编辑别人的服务");
		}
		if (g == null) {
			id = id.isEmpty() ? s.nextId() : id;
			g = new LinkedHashMap<String, Object>();
			g.put("id", id);
			g.put("good_id", id);
			g.put("selled", "0");
			g.put("collects", "0");
			g.put("popu", "0");
			g.put("comments", "0");
			g.put("prais_rate", st.get("prais_rate"));
			g.put("add_time", ApiServer.now());
			g.put("good_thumb", "");
			g.put("good_type", "0");
			g.put("is_del", "0");
		}
		for (String k : new String[] { "good_name", "description", "a_price", "price1", "type_id", "three_id",
				"cate_id", "brand_id", "store_cate_id", "is_fap", "if_free", "is_recommend", "count" }) {
			g.put(k, r.get(k).trim());
		}
		if (!r.get("good_thumb").isEmpty() && !"null".equals(r.get("good_thumb"))) {
			g.put("good_thumb", r.get("good_thumb"));
		}
		g.put("price", g.get("price1"));
		g.put("price2", "2".equals(g.get("a_price")) ? g.get("price1") : "");
		g.put("price3", "");
		g.put("time_billing", "2".equals(g.get("a_price")) ? "1" : "0");
		g.put("store_id", st.get("store_id"));
		g.put("store_name", st.get("store_name"));
		g.put("store_logo", st.get("store_logo"));
		g.put("v_certification", st.get("v_certification"));
		g.put("is_v", st.get("is_v"));
		g.put("is_company", st.get("is_company"));
		g.put("user_id", me.get("user_id"));
		g.put("user_name", me.get("username"));
		g.put("username", me.get("username"));
		g.put("telephoneExt", me.get("telephoneExt"));
		boolean draft = r.get("fa_bu").isEmpty() && !r.get("go_draft").isEmpty();
		g.put("status", draft ? "0" : "1");
		if (draft) {
			s.table("goods").remove(id);
		}
		s.table(draft ? "drafts" : "goods").put(id, g);
		return ApiServer.ok(id);
	}

	/** A page of rows: {list, page_info{page, page_size, total_page, total}}. */
	static Map<String, Object> page(List<Map<String, Object>> rows, ApiServer.Req r, int defSize) {
		int page = r.get("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("page"))) : 1;
		int size = r.get("page_size").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("page_size"))) : defSize;
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			list.add(rows.get(i));
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("page", String.valueOf(page));
		info.put("page_size", String.valueOf(size));
		info.put("total_page", String.valueOf((rows.size() + size - 1) / size));
		info.put("total", String.valueOf(rows.size()));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", list);
		data.put("page_info", info);
		return data;
	}

	/** The caller's good_id in table `from`, or null. */
	static Map<String, Object> ownGood(ApiServer s, ApiServer.Req r, String from, String id) {
		Map<String, String> me = s.me(r);
		Map<String, Object> g = s.table(from).get(id);
		if (me == null || g == null || !me.get("user_id").equals(String.valueOf(g.get("user_id")))) {
			return null;
		}
		return g;
	}

	/** Unlists a service: it moves to the drafts. */
	static Object returnDraft(ApiServer s, ApiServer.Req r) {
		Map<String, Object> g = ownGood(s, r, "goods", r.get("good_id"));
		if (g == null) {
			return ApiServer.fail(-1, "服务不存在");
		}
		s.table("goods").remove(r.get("good_id"));
		g.put("status", "0");
		s.table("drafts").put(r.get("good_id"), g);
		return ApiServer.ok("");
	}

	static Object goodDelete(ApiServer s, ApiServer.Req r) {
		if (ownGood(s, r, "goods", r.get("good_id")) == null) {
			return ApiServer.fail(-1, "服务不存在");
		}
		s.table("goods").remove(r.get("good_id"));
		return ApiServer.ok("");
	}

	/** The caller's drafts, newest first. */
	static Object drafts(ApiServer s, ApiServer.Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return ApiServer.fail(-2, "请先登录");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : s.table("drafts").values()) {
			if (me.get("user_id").equals(String.valueOf(g.get("user_id")))) {
				rows.add(0, g);
			}
		}
		return ApiServer.ok(page(rows, r, 100));
	}

	static Object draftDelete(ApiServer s, ApiServer.Req r) {
		if (ownGood(s, r, "drafts", r.get("id")) == null) {
			return ApiServer.fail(-1, "草稿不存在");
		}
		s.table("drafts").remove(r.get("id"));
		return ApiServer.ok("");
	}

	// ---- sold orders ----

	static boolean is(Map<String, Object> o, String key, String... values) {
		String v = String.valueOf(o.get(key));
		for (String x : values) {
			if (x.equals(v)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The caller's sold orders of goods_type (0 services, 1 demands), newest first. status: "" all, 0-4 the
	 * order state (not cancelled), 5 refund open (applied/modified), 6 complaint open.
	 */
	static Object pricing(ApiServer s, ApiServer.Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return ApiServer.fail(-2, "请先登录");
		}
		String type = r.get("goods_type").isEmpty() ? "0" : r.get("goods_type");
		String st = r.get("status");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : s.table("orders").values()) {
			if (!me.get("user_id").equals(String.valueOf(o.get("seller_id"))) || !is(o, "goods_type", type)) {
				continue;
			}
			boolean cancelled = is(o, "is_cancel", "1");
			boolean in = st.isEmpty()
					|| (st.equals("5") ? is(o, "order_refund_status", "0", "3")
							: st.equals("6") ? is(o, "complain_status", "0", "1") && !is(o, "complain_is_cancel", "1")
									: !cancelled && is(o, "order_status", st));
			if (in) {
				rows.add(0, OrderApi.live(s, o));
			}
		}
		return ApiServer.ok(page(rows, r, 10));
	}

	static Map<String, Object> order(ApiServer s, String id) {
		return s.table("orders").get(id);
	}

	/** The seller marks a paid order as served. */
	static Object sellerCompleteOrder(ApiServer s, ApiServer.Req r) {
		Map<String, String> me = s.me(r);
		Map<String, Object> o = order(s, r.get("order_id"));
		if (me == null || o == null || !me.get("user_id").equals(String.valueOf(o.get("seller_id")))) {
			return ApiServer.fail(-1, "订单不存在");
		}
		if (!is(o, "order_status", "1") || is(o, "order_refund_status", "0", "3")) {
			return ApiServer.fail(-1, "订单状态不允许此操作");
		}
		o.put("order_status", "2");
		o.put("ship_time", ApiServer.now());
		return ApiServer.ok("已通知买家确认", "");
	}

	// ---- Big V ----

	/** The caller's shop applies for the V mark: v_certification becomes -1 (pending). */
	static Object applyV(ApiServer s, ApiServer.Req r) {
		Map<String, String> me = s.me(r);
		Map<String, Object> st = me == null ? null : storeOf(s, me.get("user_id"));
		if (st == null) {
			return ApiServer.fail(-1, "您还没有开通店铺");
		}
		if (r.get("sc").trim().isEmpty()) {
			return ApiServer.fail(-1, "请输入您擅长的行业");
		}
		if (is(st, "v_certification", "-1")) {
			return ApiServer.fail(-1, "您的申请正在审核中");
		}
		st.put("v_certification", "-1");
		Map<String, Object> app = new LinkedHashMap<String, Object>(r.form);
		app.remove("user");
		app.put("store_id", st.get("store_id"));
		app.put("add_time", ApiServer.now());
		s.table("big_v").put(String.valueOf(st.get("store_id")), app);
		return ApiServer.ok("");
	}

	// ---- reports ----

	/** A report by member user_id about member recept_id (may be empty: a report to the site). */
	static Object jubao(ApiServer s, ApiServer.Req r) {
		Map<String, String> by = s.members.get(r.get("user_id"));
		if (by == null) {
			return ApiServer.fail(-2, "请先登录");
		}
		if (r.get("content").trim().isEmpty()) {
			return ApiServer.fail(-1, "举报内容不能为空");
		}
		Map<String, String> about = s.members.get(r.get("recept_id"));
		String id = s.nextId();
		Map<String, Object> rep = new LinkedHashMap<String, Object>();
		rep.put("id", id);
		rep.put("user_id", by.get("user_id"));
		rep.put("username", by.get("username"));
		rep.put("jb_user_id", by.get("user_id"));
		rep.put("jb_username", by.get("username"));
		rep.put("bjb_user_id", about == null ? "" : about.get("user_id"));
		rep.put("bjb_username", about == null ? "" : about.get("username"));
		rep.put("jb_yuanyin", r.get("content"));
		rep.put("jb_content", r.get("content"));
		rep.put("jb_info", "");
		rep.put("status", "0");
		rep.put("add_time", ApiServer.now());
		s.table("reports").put(id, rep);
		return ApiServer.ok("");
	}

	/** status 1: reports about the caller; 2: reports the caller made. Newest first. */
	static Object myReport(ApiServer s, ApiServer.Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return ApiServer.fail(-2, "请先登录");
		}
		String key = "1".equals(r.get("status")) ? "bjb_user_id" : "jb_user_id";
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rep : s.table("reports").values()) {
			if (me.get("user_id").equals(String.valueOf(rep.get(key)))) {
				rows.add(0, rep);
			}
		}
		return ApiServer.ok(page(rows, r, 10));
	}

	// ---- favourites ----

	/**
	 * The caller's kept services or shops; a row's user_id is the seller's (its online flag is shown).
	 * Rows whose service or shop is gone are left out.
	 */
	static Object goodsMarks(ApiServer s, ApiServer.Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return ApiServer.fail(-2, "请先登录");
		}
		boolean shop = "shop".equals(r.get("type"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : s.table("marks").values()) {
			if (!me.get("user_id").equals(m.get("user_id")) || !(shop ? "shop" : "good").equals(m.get("type"))) {
				continue;
			}
			Map<String, Object> t = s.table(shop ? "stores" : "goods").get(m.get("target"));
			if (t == null) {
				continue;
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", m.get("id"));
			row.put("user_id", t.get("user_id"));
			row.put("store_id", t.get("store_id"));
			row.put("cate_id", shop ? t.get("store_cate_id") : t.get("cate_id"));
			row.put("cate_name", "");
			if (shop) {
				row.put("store_name", t.get("store_name"));
				row.put("store_logo", t.get("store_logo"));
				row.put("is_del", "0");
				row.put("is_company", t.get("is_company"));
				row.put("v_certification", t.get("v_certification"));
			} else {
				row.put("goods_id", t.get("good_id"));
				row.put("good_name", t.get("good_name"));
				row.put("good_thumb", t.get("good_thumb"));
				row.put("status", t.get("status"));
				row.put("price", t.get("price"));
			}
			rows.add(0, row);
		}
		return ApiServer.ok(page(rows, r, 5));
	}

	/** Removes a kept service (id = the mark id) or shop (id = store_id) of the caller. */
	static Object delMark(ApiServer s, ApiServer.Req r) {
		Map<String, String> me = s.me(r);
		if (me == null) {
			return ApiServer.fail(-2, "请先登录");
		}
		boolean shop = "shop".equals(r.get("type"));
		String found = null;
		for (Map<String, Object> m : s.table("marks").values()) {
			if (me.get("user_id").equals(m.get("user_id")) && (shop ? "shop" : "good").equals(m.get("type"))
					&& r.get("id").equals(shop ? m.get("target") : m.get("id"))) {
				found = String.valueOf(m.get("id"));
			}
		}
		if (found == null) {
			return ApiServer.fail(-1, "收藏不存在");
		}
		s.table("marks").remove(found);
		return ApiServer.ok("");
	}
}
