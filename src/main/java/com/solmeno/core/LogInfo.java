package com.solmeno.core;

import org.apache.commons.lang.StringUtils;

public class LogInfo {

	public String username;
	public String password;
	public String ip;
	
	public int connectFlag;
	
	/**
	 * Returns the part after the first '@': "a@b@c" gives "b". A null username gives "", and "a@"
	 * gives "".
	 */
	public String getCompanyId() {
		String arr[];
		if (StringUtils.contains(username, "@")) {
			arr = username.split("@", -1);
			return arr[1];
		} 
		else {
			return "";
		}
	}
	
	public String getShortName() {
		String arr[];
		if (StringUtils.contains(username, "@")) {
			arr = username.split("@");
			return arr[0];
		} 
		else {
			return "";
		}
	}

	/**
	 * Removes every '@': "kim@c1" becomes "kimc1". A null username is returned as null.
	 */
	public String getNoAtName() {
		if (StringUtils.contains(username, "@")) {
			String noAtName = username.replace("@", "");
			return noAtName;
		} 
		else {
			return username;
		}
	}
}
