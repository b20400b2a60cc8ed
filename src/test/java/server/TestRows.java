package server;

import java.util.Map;

/** Test access to the API stand-in's shared tables (rows other areas' screens create). */
public final class TestRows {

	private TestRows() {
	}

	public static Map<String, Map<String, Object>> table(ApiServer s, String name) {
		return s.table(name);
	}
}
