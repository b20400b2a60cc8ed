package com.cyrerex.travel.data;

/**
 * One cached category response: ctype names the kind of data ("goods"), content is the whole JSON
 * response and createDate the time it was stored, in seconds.
 */
public class CateCache {

	private String ctype;

	private String content;

	private int createDate;

	public CateCache(String ctype, String content, int createDate) {
		this.ctype = ctype;
		this.content = content;
		this.createDate = createDate;
	}

	public String getCtype() {
		return ctype;
	}

	public String getContent() {
		return content;
	}

	public int getCreateDate() {
		return createDate;
	}
}
