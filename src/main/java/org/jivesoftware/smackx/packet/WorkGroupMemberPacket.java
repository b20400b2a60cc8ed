package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.PacketBase;
import org.jivesoftware.smackx.workgroup.WorkGroupMemberItem;

/**
 * The members of one work group (conference room), asked of the room with an empty query.
 */
public class WorkGroupMemberPacket extends PacketBase {
	public static final String NAMESPACE = "http://x.jabber.org/protocol/muc#members";

	private final List<WorkGroupMemberItem> items = new ArrayList<WorkGroupMemberItem>();

	public WorkGroupMemberPacket() {
		super(NAMESPACE);
		SetTagName("query");
	}

	public void addItem(WorkGroupMemberItem item) {
		synchronized (items) {
			items.add(item);
		}
	}

	public Collection<WorkGroupMemberItem> getItems() {
		synchronized (items) {
			return Collections.unmodifiableList(new ArrayList<WorkGroupMemberItem>(items));
		}
	}
}
