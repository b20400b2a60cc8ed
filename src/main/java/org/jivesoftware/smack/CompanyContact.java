/*
 * Fetches the company contact list from the server over a Connection. reload sends a
 * CompanyContactPacket and registers a listener filtered on its packet ID. The listener
 * unregisters itself on the first match. For a RESULT with no extensions, it swaps in the returned
 * list, sets companyInitialized and calls notifyAll on this instance.
 */
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.contact.CompanyContactItem;
import org.jivesoftware.smackx.packet.CompanyContactPacket;

public class CompanyContact
{
	boolean companyInitialized = false;
	private String requestPacketId;
	private List<CompanyContactItem> contacts;
	private Connection connection;

	public CompanyContact(Connection connection)
	{
		super();
		this.connection = connection;
		// Starts empty, so getContacts returns a list rather than null before any reply.
		contacts = new ArrayList<CompanyContactItem>();
	}

	public List<CompanyContactItem> getContacts()
	{
		return contacts;
	}

	public void reload()
	{
		CompanyContactPacket contactPacket = new CompanyContactPacket();
		requestPacketId = contactPacket.getPacketID();
		PacketFilter filter = new PacketIDFilter(requestPacketId);
		connection.addPacketListener(new CompanyResultListener(), filter);
		connection.sendPacket(contactPacket);
	}

	private class CompanyResultListener implements PacketListener
	{
		public void processPacket(Packet packet)
		{
			connection.removePacketListener(this);
			if (packet instanceof CompanyContactPacket)
			{
				CompanyContactPacket contactPacket = (CompanyContactPacket) packet;
				if (contactPacket.getType().equals(IQ.Type.RESULT))
				{
					if (contactPacket.getExtensions().isEmpty())
					{
						// Replaces the reference instead of refilling the old list, so a list
						// obtained earlier from getContacts keeps its old entries.
						contacts = contactPacket.getContacts();
						synchronized (CompanyContact.this)
						{
							companyInitialized = true;
							CompanyContact.this.notifyAll();
						}
					}
				}
			}
		}
	}
}
