package org.jivesoftware.smackx.structure;

public class Position {
	private long id;
	private String name;
	private int level;
	private boolean allowAccess;

	public Position(long id, String name, int level, boolean allowAccess) {
		this.id = id;
		this.name = name;
		this.level = level;
		this.allowAccess = allowAccess;
	}

	public long getId() {
		return id;
	}
}
