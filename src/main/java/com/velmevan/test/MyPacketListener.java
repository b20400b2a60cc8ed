/*
 * Prints each Presence and each Message it receives as XML; the two checks are independent, and
 * other packet types print nothing.
 */
package com.velmevan.test;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

	/**
	 * 监听处处理群消息和群的在线信息变化
	 */
	class MyPacketListener implements PacketListener {
		
		@Override
		public void processPacket(Packet packet) {

			if (packet instanceof Presence) {
				System.out.println("改变在线状态  : " + packet.toXML());
			}
			
			if (packet instanceof Message) {
				System.out.println("处理群组聊天的消息: " + packet.toXML());
			}

		}
	}
