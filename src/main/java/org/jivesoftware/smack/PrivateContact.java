/*
 * Loads and backs up the private contact list over a Connection. reload sends a
 * PrivateContactPacket query, and insert sends a PrivateContactBackupPacket of type SET carrying
 * the current contacts. Both register the same kind of one-shot listener on their packet ID. The
 * listener acts only on a PrivateContactPacket RESULT with no extensions; it then replaces
 * contacts, sets privateContactInitialized and calls notifyAll.
 */
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.contact.PrivateContactItem;
import org.jivesoftware.smackx.packet.PrivateContactBackupPacket;
import org.jivesoftware.smackx.packet.PrivateContactPacket;

public class PrivateContact
{
	boolean privateContactInitialized = false;
	private String requestPacketId;
	private List<PrivateContactItem> contacts;
	private Connection connection;

	public PrivateContact(Connection connection)
	{
		super();
		this.connection = connection;
		// Starts empty, so an insert before any reload sends no contacts.
		contacts = new ArrayList<PrivateContactItem>();
	}
	
	/**
	 * Keeps the caller's list reference, so insert sends whatever that list holds when it is
	 * called.
	 */
	public PrivateContact(Connection connection, List<PrivateContactItem> items)
	{
		super();
		this.connection = connection;
		contacts = items;
	}

	public List<PrivateContactItem> getContacts()
	{
		return contacts;
	}

	public void reload()
	{
		PrivateContactPacket contactPacket = new PrivateContactPacket();
		requestPacketId = contactPacket.getPacketID();
		PacketFilter filter = new PacketIDFilter(requestPacketId);
		connection.addPacketListener(new PrivateContactResultListener(),
				filter);
		connection.sendPacket(contactPacket);
	}
	public void insert()
    {
    	PrivateContactBackupPacket contactPacket = new PrivateContactBackupPacket();
    	contactPacket.setType(IQ.Type.SET);
    	contactPacket.setSendcontacts(contacts);//存放要发送的数据
    	// Overlapping reload and insert calls overwrite this field with the latest ID; each
    	// listener still filters on the ID it was given.
    	requestPacketId = contactPacket.getPacketID();
		PacketFilter filter = new PacketIDFilter(requestPacketId);
		connection.addPacketListener(new PrivateContactResultListener(),
				filter);
		connection.sendPacket(contactPacket);
    }

	private class PrivateContactResultListener implements PacketListener
	{
		public void processPacket(Packet packet)
		{
			connection.removePacketListener(this);
			// An insert reply that is not a PrivateContactPacket is dropped after the listener
			// removes itself.
			if (packet instanceof PrivateContactPacket)
			{
				PrivateContactPacket contactPacket = (PrivateContactPacket) packet;
				if (contactPacket.getType().equals(IQ.Type.RESULT))
				{
					if (contactPacket.getExtensions().isEmpty())
					{
						contacts = contactPacket.getContacts();
						synchronized (PrivateContact.this)
						{
							privateContactInitialized = true;
							PrivateContact.this.notifyAll();
						}
					}
				}
			}
		}
	}
}
