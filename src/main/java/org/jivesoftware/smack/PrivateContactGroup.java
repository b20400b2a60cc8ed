/*
 * Fetches the user's private contact groups over a Connection. reload sends a
 * PrivateContactGroupPacket and registers a listener filtered on its packet ID. The listener
 * removes itself on the first match. For an extension-free RESULT, it replaces groups with the
 * returned list, sets privateContactGroupInitialized and calls notifyAll on this instance.
 */
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.contact.PrivateContactGroupItem;
import org.jivesoftware.smackx.packet.PrivateContactGroupPacket;

public class PrivateContactGroup
{
	boolean privateContactGroupInitialized = false;
	private String requestPacketId;
	private List<PrivateContactGroupItem> groups;
	private Connection connection;
	 

	public PrivateContactGroup(Connection connection)
	{
		super();
		this.connection = connection;
		// Starts empty, so getGroups returns a list rather than null before any reply.
		groups = new ArrayList<PrivateContactGroupItem>();
	}

	public List<PrivateContactGroupItem> getGroups()
	{
		return groups;
	}

	public void reload()
	{
		PrivateContactGroupPacket groupPacket = new PrivateContactGroupPacket();
		requestPacketId = groupPacket.getPacketID();
		PacketFilter filter = new PacketIDFilter(requestPacketId);
		connection.addPacketListener(new PrivateContactGroupResultListener(),
				filter);
		connection.sendPacket(groupPacket);
	}

	private class PrivateContactGroupResultListener implements PacketListener
	{
		public void processPacket(Packet packet)
		{
			connection.removePacketListener(this);
			if (packet instanceof PrivateContactGroupPacket)
			{
				PrivateContactGroupPacket groupPacket = (PrivateContactGroupPacket) packet;
				if (groupPacket.getType().equals(IQ.Type.RESULT))
				{
					if (groupPacket.getExtensions().isEmpty())
					{
						// The reference is swapped, so a list taken earlier from getGroups still
						// holds the previous groups.
						groups = groupPacket.GetGroups();
						synchronized (PrivateContactGroup.this)
						{
							privateContactGroupInitialized = true;
							PrivateContactGroup.this.notifyAll();
						}
					}
				}
			}
		}
	}
}
