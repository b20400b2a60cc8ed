package org.jivesoftware.smackx.contact;

public class PublicContactGroupItem {
	private long id;
	private String name;
	private String description;
	private int weight;

	public PublicContactGroupItem(long id, String name, String description, int weight) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.weight = weight;
	}

	public long getId() {
		return id;
	}
}
