/*
 * Query IQ that collects public contact items in a list locked on itself and returns read-only
 * copies. The namespace is jabber:x:iq:publicContact unless a caller passes another one.
 */
package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.PacketBase;
import org.jivesoftware.smackx.contact.PublicContactItem;

public class PublicContactPacket extends PacketBase {

	private List<PublicContactItem> contacts = new ArrayList<PublicContactItem>();
	public PublicContactPacket() {
		super("jabber:x:iq:publicContact");
		SetTagName("query");
	}
	/**
	 * Swaps in a caller-given namespace and keeps query as the tag name.
	 */
	public PublicContactPacket(String uri){
		super(uri);
		SetTagName("query");
	}
	
	public void AddContact(PublicContactItem contact){
		synchronized (contacts) {
			contacts.add(contact);
		}
	}
	
	
	public List<PublicContactItem> getContacts() {
		synchronized (contacts) {
			// The returned copy keeps insertion order and ignores later adds.
			return Collections.unmodifiableList(new ArrayList<PublicContactItem>(contacts));
		}
    }

}
