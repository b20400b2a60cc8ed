/*
 * Loads the function codes the server grants over a Connection. reload sends a FunctionPacket and
 * registers a one-shot listener on its packet ID. For an extension-free RESULT, the listener wraps
 * the returned codes in a new FunctionItem, sets functionInitialized and calls notifyAll on this
 * instance.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.FunctionPacket;
import org.jivesoftware.smackx.sys.FunctionItem;

/**
 * 获取功能权限
 *
 */
public class Function 
{
	boolean functionInitialized = false;
	private String requestPacketId;
	/**
	 * The constructor does not set this field, so getFunctions returns null until a reply is
	 * accepted.
	 */
	private FunctionItem function;
	private Connection connection;
	
	public Function(Connection connection) 
	{
		super();
		this.connection = connection;
	}
	
	public FunctionItem getFunctions() 
	{
		return function;
	}
	
	public void reload()
	{
		FunctionPacket functionPacket = new FunctionPacket();
		requestPacketId = functionPacket.getPacketID();
		PacketFilter filter = new PacketIDFilter(requestPacketId);
		connection.addPacketListener(new FunctionResultListener(), filter);
		connection.sendPacket(functionPacket);
	}
	
	private class FunctionResultListener implements PacketListener
	{
		public void processPacket(Packet packet)
		{
			// The listener removes itself on the first ID match, whatever the reply holds, so each
			// reload gets one answer at most.
			connection.removePacketListener(this);
			if(packet instanceof FunctionPacket)
			{
				FunctionPacket functionPacket = (FunctionPacket)packet;
				if (functionPacket.getType().equals(IQ.Type.RESULT))
				{
					if(functionPacket.getExtensions().isEmpty())
					{
						function = new FunctionItem(functionPacket.GetFunctionCodes());
						synchronized (Function.this)
						{
							functionInitialized = true;
							Function.this.notifyAll();
						}
					}
				}
			}
		}
	}
}
