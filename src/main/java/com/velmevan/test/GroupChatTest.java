/*
 * Logs in, joins a fixed multi-user chat room by sending available presence to room/nickname, then
 * prints every presence and message packet for 500 seconds before disconnecting.
 */
package com.velmevan.test;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XmppSession;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;

public class GroupChatTest {
	public static void main(String[] args) {
		XmppSession.host = "127.0.0.1";
		XmppSession.port = 5222;
		XMPPConnection connection = null;
		
		try {
			connection = XmppSession.getInstance().getXmppConnection();
			connection.login("ceshi1", "PASSWORD");
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("wrong:" + e.toString());
			return;
		}

		String roomJid = "448dee77-a6db-4587-b3ce-55ed4dd4f6fe@conference.localhost";
		//发送群上线包
		Presence presence = new Presence(Presence.Type.available);
		// The resource part after the room JID is the nickname used in the room, here ceshi1.
		presence.setTo(new StringBuilder(String.valueOf(roomJid)).append("/ceshi1").toString());
		connection.sendPacket(presence);
		
		// 创建监听：处理群消息和群的在线信息变化(成员上线、下线、消息等)
		PacketFilter orFilter = new OrFilter(
				new PacketTypeFilter(Presence.class), new PacketTypeFilter(
						Message.class));
		// The OrFilter passes any Presence or Message, not only those from this room, and is added
		// after the join presence, so replies that arrive before this line are not printed.
		connection.addPacketListener(new MyPacketListener(), orFilter);
		
		try {
			Thread.sleep(500000);
		} catch (Exception e) {
		}
		connection.disconnect();
	}
	
}
