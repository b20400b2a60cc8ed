package org.jivesoftware.smackx.workgroup;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A work group: one hosted conference room, its room info and its members.
 */
public class WorkGroupItem {
	private String jid;
	private String name;
	private String node;
	private String subject;
	private String description;
	private Collection<WorkGroupMemberItem> members = new ArrayList<WorkGroupMemberItem>();

	public WorkGroupItem(String jid, String name, String node, String subject, String description) {
		this.jid = jid;
		this.name = name;
		this.node = node;
		this.subject = subject;
		this.description = description;
	}

	public void setMembers(Collection<WorkGroupMemberItem> members) {
		this.members = members;
	}
}
