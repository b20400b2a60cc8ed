/*
 * Query IQ in jabber:x:iq:privateContactGroup that builds private contact groups from an id and a
 * name, stores them in a list locked on itself, and returns read-only snapshots.
 */
package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.PacketBase;
import org.jivesoftware.smackx.contact.PrivateContactGroupItem;

public class PrivateContactGroupPacket extends PacketBase {

	private List<PrivateContactGroupItem> groups = new ArrayList<PrivateContactGroupItem>();

	public PrivateContactGroupPacket() {
		super("jabber:x:iq:privateContactGroup");
		SetTagName("query");
	}
	
	public void AddGroup(long id, String name) {
		synchronized (groups) {
			// Every call appends a new item in call order, and duplicates are kept.
			groups.add(new PrivateContactGroupItem(id, name));
		}
	}

	public List<PrivateContactGroupItem> GetGroups() {
		synchronized (groups) {
			return Collections.unmodifiableList(new ArrayList<PrivateContactGroupItem>(groups));
		}
	}
	
}
