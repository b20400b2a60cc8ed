/*
 * Query IQ in the jabber:x:iq:company namespace that collects company contact items in a list
 * locked on itself and hands out read-only copies. Its XML is the empty base query, so the
 * contacts do not appear in the packet's own output.
 */
package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.PacketBase;
import org.jivesoftware.smackx.contact.CompanyContactItem;

public class CompanyContactPacket extends PacketBase {

	private List<CompanyContactItem> contacts = new ArrayList<CompanyContactItem>();
	public CompanyContactPacket() {
		super("jabber:x:iq:company");
		SetTagName("query");
	}
	

	public void AddContact(CompanyContactItem contact){
		synchronized (contacts) {
			contacts.add(contact);
		}
	}
	
	public List<CompanyContactItem> getContacts() {
		synchronized (contacts) {
			// Copying under the lock gives a snapshot that stays consistent with concurrent
			// AddContact calls.
			return Collections.unmodifiableList(new ArrayList<CompanyContactItem>(contacts));
		}
	}

}
