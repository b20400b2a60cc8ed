package org.jivesoftware.smackx.contact;

public class PrivateContactGroupItem {
	private long id;
	private String name;

	public PrivateContactGroupItem(long id, String name) {
		this.id = id;
		this.name = name;
	}
}
