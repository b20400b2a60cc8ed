/*
 * Fetches one company's logo. reload(companyId) sends a CompanyLogoPacket for that ID and
 * registers a listener on its packet ID. The listener expects the reply as a CompanyLogoCard
 * rather than the request type. For a RESULT, it builds a CompanyLogoItem from the card's name and
 * photo, sets logoInitialized and calls notifyAll on this instance.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.CompanyLogoCard;
import org.jivesoftware.smackx.packet.CompanyLogoPacket;
import org.jivesoftware.smackx.sys.CompanyLogoItem;

public class CompanyLogo 
{
	boolean logoInitialized = false;
	private String requestPacketId;
	/**
	 * Null until the first accepted reply, so getLogo returns null before then.
	 */
	private CompanyLogoItem logoItem;
	private Connection connection;
	
	public CompanyLogo(Connection connection) 
	{
		super();
		this.connection = connection;
	}
	
	
	public CompanyLogoItem getLogo()
	{
		return logoItem;
	}
	
	public void reload(String companyId)
	{
		CompanyLogoPacket logoPacket = new CompanyLogoPacket();
		logoPacket.setCompanyId(companyId);
		requestPacketId = logoPacket.getPacketID();
		PacketFilter filter = new PacketIDFilter(requestPacketId);
		connection.addPacketListener(new CompanyLogoResultListener(), filter);
		connection.sendPacket(logoPacket);
	}
	
	private class CompanyLogoResultListener implements PacketListener
	{

		public void processPacket(Packet packet) 
		{
			connection.removePacketListener(this);
			if(packet instanceof CompanyLogoCard)
			{
				CompanyLogoCard logoCard = (CompanyLogoCard)packet;
				// Unlike the other loaders in this package, there is no extension check here: any
				// RESULT card is accepted.
				if(logoCard.getType().equals(IQ.Type.RESULT))
				{
					logoItem = new CompanyLogoItem(logoCard.getName(), logoCard.getPhoto());
					synchronized (CompanyLogo.this) 
					{
						logoInitialized = true;
						CompanyLogo.this.notifyAll();
					}
				}
			}
		}

		
	}
	
}
