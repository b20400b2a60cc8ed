/*
 * Fetches the public contact list over a Connection. reload sends a PublicContactPacket and
 * registers a one-shot listener on that packet's ID. For a RESULT with no extensions, the listener
 * replaces contacts with the reply's list, sets publicContactInitialized and calls notifyAll on
 * this instance's monitor.
 */
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.contact.PublicContactItem;
import org.jivesoftware.smackx.packet.PublicContactPacket;

public class PublicContact
{
	boolean publicContactInitialized = false;
	private String requestPacketId;
	private List<PublicContactItem> contacts;
	private Connection connection;

	public PublicContact(Connection connection)
	{
		super();
		this.connection = connection;
		// Starts empty, so getContacts returns a list rather than null before any reply.
		contacts = new ArrayList<PublicContactItem>();
	}

	public List<PublicContactItem> getContacts()
	{
		return contacts;
	}

	public void reload()
	{
		PublicContactPacket contactPacket = new PublicContactPacket();
		requestPacketId = contactPacket.getPacketID();
		PacketFilter filter = new PacketIDFilter(requestPacketId);
		connection.addPacketListener(new PublicContactResultListener(), filter);
		connection.sendPacket(contactPacket);
	}

	private class PublicContactResultListener implements PacketListener
	{
		public void processPacket(Packet packet)
		{
			// Removal comes first, so an error reply ends listening and leaves contacts and the
			// flag unchanged.
			connection.removePacketListener(this);
			if (packet instanceof PublicContactPacket)
			{
				PublicContactPacket contactPacket = (PublicContactPacket) packet;
				if (contactPacket.getType().equals(IQ.Type.RESULT))
				{
					if (contactPacket.getExtensions().isEmpty())
					{
						// Replaces the reference, so a list obtained earlier keeps its old
						// entries.
						contacts = contactPacket.getContacts();
						synchronized (PublicContact.this)
						{
							publicContactInitialized = true;
							PublicContact.this.notifyAll();
						}
					}
				}
			}
		}
	}
}
