/*
 * Query IQ in jabber:x:iq:privateContact that collects private contact items, locking the list on
 * each add, and hands out read-only copies.
 */
package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.PacketBase;
import org.jivesoftware.smackx.contact.PrivateContactItem;

public class PrivateContactPacket extends PacketBase {

	private List<PrivateContactItem> contacts = new ArrayList<PrivateContactItem>();
	public PrivateContactPacket() {
		super("jabber:x:iq:privateContact");
		SetTagName("query");
	}
	
	public void AddContact(PrivateContactItem contact){
		synchronized (contacts) {
			contacts.add(contact);
		}
	}
	
	public List<PrivateContactItem> getContacts() {
		// The copy means later AddContact calls do not alter a list already returned.
		return Collections.unmodifiableList(new ArrayList<PrivateContactItem>(contacts));
    }

}
