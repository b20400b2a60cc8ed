// Stand-in for the app's PHP API server: the browsing: goods lists and details, search, comments, shops, favourites, reports calls.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "goods" (id = good_id; GoodsModel keys, store_id, user_id of the seller, cate_id/type_id/three_id:
 * a category, area (under 249) or language (under 277) id each; is_del "1" or status "0" = not on sale),
 * "stores" (id = store_id; ShopInfoModel keys), "comments" (CommentModel keys), "marks" (user_id, type
 * good|shop, cate, target id; listed and removed by SellerApi), "reports" (ReportModel keys; good_id).
 */
final class GoodsApi {

	private GoodsApi() {
	}

	static final String[] GOODS_KEYS = { "prais_rate", "agrade", "credit_value", "legalize", "is_return", "store_name",
			"price", "good_id", "store_id", "cate_id", "type_id", "brand_id", "good_name", "description", "good_thumb",
			"user_id", "user_name", "status", "add_time", "del_time", "price1", "price2", "price3", "tag", "count",
			"selled", "back", "is_del", "child_zh", "is_fap", "score", "popu", "collects", "im_online", "telephoneExt",
			"gooddescription", "phone", "count_goods", "comments", "is_company", "store_logo", "service_degree",
			"consistent_degree", "specialization_degree", "is_v", "v_certification", "a_price", "time_billing",
			"on_site_service", "desc_level", "good_top", "if_phone", "three_id", "good_type", "store_cate_id",
			"username", "address", "zipcode", "tel", "views", "sales", "orders" };

	static final String[] STORE_KEYS = { "store_id", "user_id", "store_name", "store_logo", "store_cate_id", "tel",
			"zipcode", "description", "add_time", "prais_rate", "selled", "comments", "haopin_num", "username", "is_v",
			"v_certification", "is_company", "specialization_degree", "consistent_degree", "service_degree",
			"credit_value", "count_goods", "end_time" };

	static void register(final ApiServer s) {
		s.on("get_goods_list", r -> goodsList(s, r, r.get("kword"), onSale(s)));
		s.on("getshopgoods", r -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			List<String> ids = java.util.Arrays.asList(r.get("store_id").split(","));
			for (Map<String, Object> g : onSale(s)) {
				if (ids.contains(str(g.get("store_id")))) {
					rows.add(g);
				}
			}
			// with `page` a page {list, page_info} (the shop screens); without (acom PublishServiceRequest posts
			// only store_id) the bare list
			rows = goodsRows(s, r, r.get("keyword"), rows);
			return ApiServer.ok(r.form.containsKey("page") ? page(r, rows) : rows);
		});
		s.on("goods_view", r -> {
			Map<String, Object> g = s.table("goods").get(r.get("good_id"));
			if (g == null) {
				return ApiServer.fail(-1, "服务不存在");
			}
			g.put("views", String.valueOf(num(g.get("views")) + 1));
			Map<String, Object> good = goodsView(s, g);
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("im_online", good.get("im_online"));
			d.put("seller_phone", good.get("phone"));
			d.put("telephoneExt", good.get("telephoneExt"));
			d.put("good", good);
			d.put("store", storeView(s, s.table("stores").get(str(g.get("store_id")))));
			return ApiServer.ok(d);
		});
		s.on("getGoodsComment", r -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : s.table("comments").values()) {
				if (r.get("good_id").equals(str(c.get("good_id")))) {
					rows.add(c);
				}
			}
			Collections.reverse(rows);
			return ApiServer.ok(page(r, rows));
		});
		s.on("add_mark", r -> {
			Map<String, String> me = s.me(r);
			if (me == null) {
				return ApiServer.fail(-2, "请先登录");
			}
			String type = r.get("type");
			Map<String, Object> target = s.table("shop".equals(type) ? "stores" : "goods").get(r.get("id"));
			if (target == null || !("good".equals(type) || "shop".equals(type))) {
				return ApiServer.fail(-1, "收藏对象不存在");
			}
			for (Map<String, Object> m : s.table("marks").values()) {
				if (me.get("user_id").equals(m.get("user_id")) && type.equals(m.get("type"))
						&& r.get("id").equals(m.get("target"))) {
					return ApiServer.fail(-1, "您已收藏过了");
				}
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", s.nextId());
			m.put("user_id", me.get("user_id"));
			m.put("type", type);
			m.put("cate", r.get("cate"));
			m.put("target", r.get("id"));
			m.put("add_time", ApiServer.now());
			s.table("marks").put(str(m.get("id")), m);
			target.put("collects", String.valueOf(num(target.get("collects")) + 1));
			return ApiServer.ok("收藏成功", "");
		});
		s.on("q_jubao", r -> {
			Map<String, String> me = s.me(r);
			if (me == null) {
				return ApiServer.fail(-2, "请先登录");
			}
			if (r.get("content").trim().isEmpty()) {
				return ApiServer.fail(-1, "举报内容不能为空");
			}
			Map<String, Object> g = s.table("goods").get(r.get("good_id"));
			Map<String, Object> rep = new LinkedHashMap<String, Object>();
			rep.put("id", s.nextId());
			rep.put("user_id", me.get("user_id"));
			rep.put("username", me.get("username"));
			rep.put("jb_user_id", me.get("user_id"));
			rep.put("jb_username", me.get("username"));
			rep.put("bjb_user_id", r.get("user_id"));
			rep.put("bjb_username", g == null ? "" : str(goodsView(s, g).get("user_name")));
			rep.put("good_id", r.get("good_id"));
			rep.put("jb_yuanyin", "服务举报");
			rep.put("jb_content", r.get("content"));
			rep.put("jb_info", g == null ? "" : str(g.get("good_name")));
			rep.put("status", "0");
			rep.put("add_time", ApiServer.now());
			s.table("reports").put(str(rep.get("id")), rep);
			return ApiServer.ok("举报成功，我们会尽快处理", "");
		});
		s.on("get_shop_info", r -> {
			Map<String, Object> st = s.table("stores").get(r.get("store_id"));
			if (st == null) {
				for (Map<String, Object> x : s.table("stores").values()) {
					if (r.get("user_id").equals(str(x.get("user_id")))) {
						st = x;
					}
				}
			}
			return st == null ? ApiServer.fail(-1, "店铺不存在") : ApiServer.ok(storeView(s, st));
		});
		s.on("findshoplist", r -> {
			String kw = r.get("keyword").trim();
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> st : s.table("stores").values()) {
				Map<String, Object> v = storeView(s, st);
				if (kw.isEmpty() || str(v.get("store_name")).contains(kw) || str(v.get("description")).contains(kw)) {
					rows.add(v);
				}
			}
			return ApiServer.ok(page(r, rows));
		});
	}

	/** Goods on sale, as stored. */
	static List<Map<String, Object>> onSale(ApiServer s) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : s.table("goods").values()) {
			if (!"1".equals(str(g.get("is_del"))) && !"0".equals(str(g.get("status")))) {
				rows.add(g);
			}
		}
		return rows;
	}

	/** get_goods_list: filters, whitelisted order, page -> data {list, page_info}. */
	static Object goodsList(ApiServer s, ApiServer.Req r, String kw, List<Map<String, Object>> stored) {
		return ApiServer.ok(page(r, goodsRows(s, r, kw, stored)));
	}

	/** get_goods_list / getshopgoods: the stored rows that pass the filters, in the whitelisted order (else newest first). */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> goodsRows(ApiServer s, ApiServer.Req r, String kw, List<Map<String, Object>> stored) {
		Map<String, String> parent = new HashMap<String, String>();
		ApiServer.Req all = new ApiServer.Req();
		for (String root : new String[] { "249", "277" }) {
			all.form.put("id", root);
			for (Object o : (List<Object>) s.getCategoryList(all)) {
				Map<String, Object> a = (Map<String, Object>) o;
				parent.put(str(a.get("id")), str(a.get("parent_id")));
			}
		}
		for (Object o : (List<Object>) ((Map<String, Object>) s.getAllCategoryList(all)).get("data")) {
			Map<String, Object> c = (Map<String, Object>) o;
			parent.put(str(c.get("id")), str(c.get("parent_id")));
		}
		String cate = r.get("cate_id");
		kw = kw.trim();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : stored) {
			Map<String, Object> v = goodsView(s, g);
			if (!cate.isEmpty() && !under(parent, cate, v.get("cate_id")) && !under(parent, cate, v.get("type_id"))
					&& !under(parent, cate, v.get("three_id"))) {
				continue;
			}
			if (!kw.isEmpty() && !(str(v.get("good_name")) + str(v.get("gooddescription")) + str(v.get("store_name"))
					+ str(v.get("tag"))).contains(kw)) {
				continue;
			}
			double price = dbl(v.get("price"));
			if (!r.get("lowpriece").isEmpty() && price < dbl(r.get("lowpriece"))
					|| !r.get("highprice").isEmpty() && price > dbl(r.get("highprice"))) {
				continue;
			}
			if ("1".equals(r.get("im_online")) && num(v.get("im_online")) <= 0
					|| "2".equals(r.get("im_online")) && num(v.get("im_online")) > 0) {
				continue;
			}
			if ("1".equals(r.get("is_fap")) && !"1".equals(v.get("is_fap"))
					|| "1".equals(r.get("is_company")) && !"1".equals(v.get("is_company"))
					|| "1".equals(r.get("is_v")) && !"1".equals(v.get("is_v"))
					|| !r.get("a_price").isEmpty() && !r.get("a_price").equals(v.get("a_price"))) {
				continue;
			}
			rows.add(v);
		}
		String[] order = r.get("order").trim().toLowerCase().split("\\s+");
		Collections.reverse(rows); // newest first, also among rows of equal sort key
		if (order[0].matches("add_time|selled|popu|price")) {
			final String key = order[0];
			Comparator<Map<String, Object>> c = (a, b) -> Double.compare(dbl(a.get(key)), dbl(b.get(key)));
			rows.sort(order.length > 1 && order[1].equals("desc") ? c.reversed() : c);
		}
		return rows;
	}

	/** True when id is want or lies below want in the category/area/language trees. */
	static boolean under(Map<String, String> parent, String want, Object id) {
		for (String x = str(id); !x.isEmpty() && !x.equals("0"); x = str(parent.get(x))) {
			if (x.equals(want)) {
				return true;
			}
		}
		return false;
	}

	/** {list, page_info} of one page (page, page_size form fields; default 1 and 10). */
	static Map<String, Object> page(ApiServer.Req r, List<Map<String, Object>> rows) {
		int page = Math.max(1, (int) num(r.get("page")));
		int size = r.get("page_size").isEmpty() ? 10 : Math.max(1, (int) num(r.get("page_size")));
		int from = Math.min(rows.size(), (page - 1) * size);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("page", String.valueOf(page));
		info.put("page_size", String.valueOf(size));
		info.put("total_page", String.valueOf((rows.size() + size - 1) / size));
		info.put("total", String.valueOf(rows.size()));
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("list", new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + size))));
		d.put("page_info", info);
		return d;
	}

	/** A goods row as the app reads it: every GoodsModel key, the store's and the seller's fields joined in. */
	static Map<String, Object> goodsView(ApiServer s, Map<String, Object> g) {
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		for (String k : GOODS_KEYS) {
			v.put(k, "");
		}
		for (String k : new String[] { "im_online", "selled", "popu", "collects", "comments", "views", "sales", "price",
				"count", "is_company", "is_v", "is_fap" }) {
			v.put(k, "0");
		}
		v.put("prais_rate", "0.00");
		v.put("credit_value", "0.00");
		v.put("a_price", "1");
		Map<String, Object> st = s.table("stores").get(str(g.get("store_id")));
		if (st != null) {
			for (String k : new String[] { "store_name", "store_logo", "is_company", "is_v", "v_certification",
					"service_degree", "consistent_degree", "specialization_degree", "credit_value", "store_cate_id",
					"tel", "zipcode", "address" }) {
				if (st.get(k) != null) {
					v.put(k, st.get(k));
				}
			}
		}
		Map<String, String> seller = s.members.get(str(g.get("user_id")));
		if (seller != null) {
			v.put("user_name", seller.get("username"));
			v.put("telephoneExt", seller.get("telephoneExt"));
			v.put("phone", seller.get("phone"));
		}
		for (Map.Entry<String, Object> e : g.entrySet()) {
			if (e.getValue() != null && !"".equals(e.getValue())) {
				v.put(e.getKey(), e.getValue());
			}
		}
		v.put("im_online", s.online(str(g.get("user_id"))));
		v.put("good_id", str(g.get("id")));
		if (dbl(v.get("price")) == 0) {
			String p = str(v.get("price" + v.get("a_price")));
			v.put("price", p.isEmpty() ? str(v.get("price1")) : p);
		}
		if (str(v.get("price")).isEmpty()) {
			v.put("price", "0");
		}
		if (str(v.get("username")).isEmpty()) {
			v.put("username", v.get("user_name"));
		}
		if (str(v.get("gooddescription")).isEmpty()) {
			v.put("gooddescription", v.get("description"));
		}
		v.put("sales", v.get("selled"));
		return v;
	}

	/** A stores row with every ShopInfoModel key, the owner's name and the count of goods on sale. */
	static Map<String, Object> storeView(ApiServer s, Map<String, Object> st) {
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		for (String k : STORE_KEYS) {
			v.put(k, "");
		}
		for (String k : new String[] { "selled", "comments", "haopin_num", "is_v", "is_company", "count_goods" }) {
			v.put(k, "0");
		}
		for (String k : new String[] { "prais_rate", "specialization_degree", "consistent_degree", "service_degree",
				"credit_value" }) {
			v.put(k, "0.00");
		}
		if (st == null) {
			return v;
		}
		Map<String, String> owner = s.members.get(str(st.get("user_id")));
		if (owner != null) {
			v.put("username", owner.get("username"));
		}
		for (Map.Entry<String, Object> e : st.entrySet()) {
			if (e.getValue() != null && !"".equals(e.getValue())) {
				v.put(e.getKey(), e.getValue());
			}
		}
		v.put("store_id", str(st.get("id")));
		int n = 0;
		for (Map<String, Object> g : onSale(s)) {
			if (str(st.get("id")).equals(str(g.get("store_id")))) {
				n++;
			}
		}
		v.put("count_goods", String.valueOf(n));
		return v;
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static double dbl(Object o) {
		try {
			return Double.parseDouble(str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static long num(Object o) {
		return (long) dbl(o);
	}
}
