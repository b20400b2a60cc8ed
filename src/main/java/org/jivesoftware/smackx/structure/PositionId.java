package org.jivesoftware.smackx.structure;

/**
 * The id of one post an employee holds.
 */
public class PositionId {
	private long id;

	public PositionId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}
}
