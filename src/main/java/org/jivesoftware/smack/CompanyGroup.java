/*
 * Fetches the company's public contact groups over a Connection. reload sends a CompanyGroupPacket
 * and registers a one-shot listener filtered on that packet's ID. On a RESULT reply with no
 * extensions, the listener replaces groups with the returned list, sets companyGroupInitialized
 * and calls notifyAll on this instance's monitor.
 */
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.contact.PublicContactGroupItem;
import org.jivesoftware.smackx.packet.CompanyGroupPacket;

/**
 * 获取企业组
 *
 */
public class CompanyGroup 
{
	boolean companyGroupInitialized = false;
	private String requestPacketId;
	private List<PublicContactGroupItem> groups;
	private Connection connection;
	 
	public CompanyGroup(Connection connection) 
	{
		super();
		this.connection = connection;
		// Starts empty, so getGroups never yields null before the first reply.
		groups = new ArrayList<PublicContactGroupItem>();
	}
	
	public List<PublicContactGroupItem> getGroups() 
	{
		return groups;
	}
	
	public void reload()
	{
		CompanyGroupPacket groupPacket = new CompanyGroupPacket();
		requestPacketId = groupPacket.getPacketID();
		PacketFilter filter = new PacketIDFilter(requestPacketId);
		connection.addPacketListener(new CompanyGroupResultListener(), filter);
		connection.sendPacket(groupPacket);
	}
	
	private class CompanyGroupResultListener implements PacketListener
	{
		public void processPacket(Packet packet)
		{
			// Unregistering happens before any checks, so a reply of the wrong type or an error
			// ends listening without setting the flag.
			connection.removePacketListener(this);
			if(packet instanceof CompanyGroupPacket)
			{
				CompanyGroupPacket groupPacket = (CompanyGroupPacket)packet;
				if (groupPacket.getType().equals(IQ.Type.RESULT))
				{
					// A reply that carries any extension is skipped, which leaves groups and the
					// flag unchanged.
					if(groupPacket.getExtensions().isEmpty())
					{
						groups = groupPacket.GetGroups();
						synchronized (CompanyGroup.this)
						{
							companyGroupInitialized = true;
							CompanyGroup.this.notifyAll();
						}
					}
				}
			}
		}
	}
}
