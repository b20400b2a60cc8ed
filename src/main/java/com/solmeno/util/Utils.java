package com.solmeno.util;

import org.jivesoftware.smack.XMPPConnection;

public class Utils {

	/**
	 * 获取左边第一个index
	 * 
	 * @return
	 */
	public static String getLeftString(String s, String index) {
		// Returns the prefix before the first match, or s unchanged when there is none;
		// "user@host/res" gives "user".
		int i = s.indexOf(index);
		if (i > -1)
			return s.substring(0, i);
		else
			return s;
	}

	public static String getUserName(XMPPConnection conn) {
		return getLeftString(conn.getUser(), "@");
	}

}
