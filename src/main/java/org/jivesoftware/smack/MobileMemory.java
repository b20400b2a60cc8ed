/*
 * Sends a phone and PC sync setting to the server and keeps the server's answer. The constructor
 * builds an item from server and mobile with the flag true. reload sends that item in a
 * MobileMemoryPacket and registers a listener on the packet ID. The listener unregisters on the
 * first match. For an extension-free RESULT, it replaces the item with the reply's, sets
 * mobileMemoryInitialized and calls notifyAll.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.MobileMemoryPacket;
import org.jivesoftware.smackx.voip.MobileMemoryItem;

public class MobileMemory 
{
	boolean mobileMemoryInitialized = false;
	private String requestPacketId;
	private MobileMemoryItem item;
	private Connection connection;
	
	 
	/**
	 * 配置手机PC同步
	 * @param connection
	 * @param server
	 * @param mobile
	 */
	public MobileMemory(Connection connection, String server, String mobile)
	{
		super();
		this.connection = connection;
		item = new MobileMemoryItem(server, mobile, true);
	} 
	
	public MobileMemoryItem GetMobileMemoryItem()
	{
		return item;
	}
	
	public void reload()
	{
		MobileMemoryPacket memoryPacket = new MobileMemoryPacket();
		// Sends the current item, so after an accepted reply the next reload sends what the server
		// returned.
		memoryPacket.addItem(item);
		requestPacketId = memoryPacket.getPacketID();
		PacketFilter filter = new PacketIDFilter(requestPacketId);
		connection.addPacketListener(new MobileMemoryResultListener(), filter);
		connection.sendPacket(memoryPacket);
	}
	
	private class MobileMemoryResultListener implements PacketListener
	{
		public void processPacket(Packet packet)
		{
			connection.removePacketListener(this);
			if(packet instanceof MobileMemoryPacket)
			{
				MobileMemoryPacket mobileMemoryPacket = (MobileMemoryPacket)packet;
				if(mobileMemoryPacket.getType().equals(IQ.Type.RESULT))
				{
					if(mobileMemoryPacket.getExtensions().isEmpty())
					{
						// The request item is overwritten by the reply's item, so
						// GetMobileMemoryItem reflects the server's answer after an accepted
						// reply.
						item = mobileMemoryPacket.getItem();
						synchronized (MobileMemory.this) 
						{
							mobileMemoryInitialized = true;
							MobileMemory.this.notifyAll();
						}
					}
				}
			}
		}
	}
}
