package org.jivesoftware.smackx.structure;

public class Department {
	private long id;
	private String name;
	private int seqNo;
	private String remark;
	private long parentId;
	private String coding;
	private boolean allowAccess;
	private String areaCode;

	public Department(long id, String name, int seqNo, String remark, long parentId, String coding,
			boolean allowAccess, String areaCode) {
		this.id = id;
		this.name = name;
		this.seqNo = seqNo;
		this.remark = remark;
		this.parentId = parentId;
		this.coding = coding;
		this.allowAccess = allowAccess;
		this.areaCode = areaCode;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getParentId() {
		return parentId;
	}

	public String getCoding() {
		return coding;
	}
}
