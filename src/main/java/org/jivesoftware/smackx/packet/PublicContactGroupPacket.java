/*
 * Query IQ that collects public contact groups (id, name, description, weight) in call order, in a
 * list locked on itself. The namespace defaults to jabber:x:iq:publicContactGroup, or a subclass
 * supplies its own, as the company group packet does.
 */
package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.PacketBase;
import org.jivesoftware.smackx.contact.PublicContactGroupItem;

public class PublicContactGroupPacket extends PacketBase {

	private List<PublicContactGroupItem> groups = new ArrayList<PublicContactGroupItem>();

	public PublicContactGroupPacket() {
		super("jabber:x:iq:publicContactGroup");
		SetTagName("query");
	}
	/**
	 * Lets a subclass reuse the group list under another namespace while keeping query as the tag.
	 */
	public PublicContactGroupPacket(String uri){
		super(uri);
		SetTagName("query");
	}
	
	public void AddGroup(long id, String name, String description,int weight){
		synchronized (groups) {
			groups.add(new PublicContactGroupItem(id, name,description, weight));
		}
	}
	
	public List<PublicContactGroupItem> GetGroups(){
		synchronized (groups) {
			// Copying under the lock yields a snapshot unaffected by later AddGroup calls.
			return Collections.unmodifiableList(new ArrayList<PublicContactGroupItem>(groups));
		}
	}

}
