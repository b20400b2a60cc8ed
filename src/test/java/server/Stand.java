package server;

import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.model.GoodsModel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Test set-up and look-up of the API stand-in's records: member fields, a service on sale, tables and their rows. */
public final class Stand {

	private Stand() {
	}

	public static void setMember(String username, String key, String value) {
		TestServers.api().memberByName(username).put(key, value);
	}

	public static String member(String username, String key) {
		return TestServers.api().memberByName(username).get(key);
	}

	public static Map<String, Object> row(String table, String id) {
		return table(table).get(id);
	}

	/** A shared table (id -> row) of the stand-in, e.g. the rows other areas' screens create. */
	public static Map<String, Map<String, Object>> table(String name) {
		return TestServers.api().table(name);
	}

	/** A service of seller on sale (a_price 1 = fixed price, 2 = per minute), as the detail screen gets it. */
	public static GoodsModel goods(String seller, String name, String price, String aPrice) {
		ApiServer s = TestServers.api();
		Map<String, String> m = s.memberByName(seller);
		Map<String, Object> g = new LinkedHashMap<String, Object>();
		String id = s.nextId();
		g.put("id", id);
		g.put("good_id", id);
		g.put("good_name", name);
		g.put("price", price);
		g.put("a_price", aPrice);
		g.put("user_id", m.get("user_id"));
		g.put("user_name", m.get("username"));
		g.put("store_name", m.get("username") + "的店铺");
		s.table("goods").put(id, g);
		GoodsModel gm = new GoodsModel();
		gm.good_id = id;
		gm.good_name = name;
		gm.price = price;
		gm.a_price = aPrice;
		gm.user_id = m.get("user_id");
		gm.user_name = m.get("username");
		gm.username = m.get("username");
		gm.store_name = m.get("username") + "的店铺";
		return gm;
	}
}
