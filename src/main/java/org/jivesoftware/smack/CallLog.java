/*
 * Requests call-log data from the server over a Connection and keeps the latest reply. reload
 * sends a CallLogPacket carrying the current item's properties and registers a one-shot listener
 * keyed on that packet ID. When a matching RESULT with no extensions arrives, the listener
 * replaces the item, sets callLogInitialized and calls notifyAll on this instance's monitor.
 */
package org.jivesoftware.smack;

import java.util.Map;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.CallLogPacket;
import org.jivesoftware.smackx.voip.CallLogItem;

public class CallLog
{
	/**
	 * Only the result listener sets this, and only under this instance's lock after an accepted
	 * reply; nothing resets it.
	 */
	boolean callLogInitialized = false;
	/**
	 * 用来查询结果Iq包用的
	 */
	private String requestPacketId;

	private CallLogItem callLog;

	/**
	 * 连接，和该类相关的Packet也将有该LINK派发和监听
	 */
	private Connection connection;

	/**
	 * 初始化CallLog
	 * 
	 * @param connection 连接
	 * @param propertys 呼叫日志的属性
	 */
	public CallLog(Connection connection,Map<String,String> propertys)
	{
		super();
		this.connection = connection;
		callLog = new CallLogItem(propertys);
	}


	/**
	 * 获取发话日志.
	 * 
	 * @return 发话日志.
	 */
	public CallLogItem getCallLog() 
	{
		return callLog;
	}
	

	/** 立刻重新请求消息 */
	public void reload()
	{
		CallLogPacket callLogPacket = new CallLogPacket();
		callLogPacket.AddAddPropertys(callLog.GetPropertys());
		requestPacketId = callLogPacket.getPacketID();
		/*
		 * 收听该Rquest包的返回结果
		 */
		PacketFilter filter = new PacketIDFilter(requestPacketId);
		// The listener is added before the send so that a fast reply cannot arrive unobserved.
		connection.addPacketListener(new CallLogResultListener(), filter);
		connection.sendPacket(callLogPacket);
	}

	/**
	 * 获取该Request的返回结果
	 * 
	 */
	private class CallLogResultListener implements PacketListener
	{

		public void processPacket(Packet packet)
		{
			// The listener removes itself on the first packet that passes the ID filter, so an
			// error reply ends listening without setting the flag or replacing the item.
			connection.removePacketListener(this);
			if (packet instanceof CallLogPacket)
			{
				CallLogPacket callLogPacket = (CallLogPacket) packet;
				if (callLogPacket.getType().equals(IQ.Type.RESULT))
				{
					if (callLogPacket.getExtensions().isEmpty())
					{
						callLog = new CallLogItem(
								callLogPacket.GetPropertys());
						synchronized (CallLog.this)
						{
							callLogInitialized = true;
							CallLog.this.notifyAll();
						}
					}
				}
			}
		}
	}
}
