/*
 * Builds and sends call-request messages over the app's shared XMPP connection. The three methods
 * differ only in the body, which is a payment code, a pipe and a record number. Each message is
 * sent as groupchat to the given address, with the current thread name as its thread. Its subject
 * is the caller's SIP extension at a fixed host.
 */
package com.cyrerex.travel.sip;

import com.cyrerex.travel.LiveApplication;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class CallProtocol {

	/**
	 * 导面请求体验电话
	 */
	public void requestFreeCall(String to) {
		// Every request reuses this same packet ID, so a reply cannot be told apart by ID.
		String id = "agsXMPP_18";
		String dataBody = "1|0";//1: 免费  2:预付  3：后付
		String xmlns = "jabber:client";
		String thr = Thread.currentThread().getName();

		Message msg = new Message(to, Message.Type.groupchat);
		msg.setBody(dataBody);
		msg.setFrom(LiveApplication.xmpp.getUser());
		msg.setPacketID(id);
		// Called on the class, so it sets a shared default namespace rather than one for this
		// message only.
		Packet.setDefaultXmlns(xmlns);
		msg.setThread(thr);
		String domain = LiveApplication.sipAccount.getSipAccount().getExt()+"@"+
				"203.0.113.10";
		msg.setSubject(domain);

		// A null xmpp or sipAccount in LiveApplication throws before anything is sent.
		LiveApplication.xmpp.sendPacket(msg);
	}
	
	/**
	 * 导面请求收费电话
	 */
	public void requestChargeCall(String to, String recordNo) {
		String id = "agsXMPP_18";
		// For recordNo "A12" the body becomes "3|A12".
		String dataBody = "3|" + recordNo;//1: 免费  2:预付  3：后付
		String xmlns = "jabber:client";
		String thr = Thread.currentThread().getName();

		Message msg = new Message(to, Message.Type.groupchat);
		msg.setBody(dataBody);
		msg.setFrom(LiveApplication.xmpp.getUser());
		msg.setPacketID(id);
		Packet.setDefaultXmlns(xmlns);
		msg.setThread(thr);
		String domain = LiveApplication.sipAccount.getSipAccount().getExt()+"@"+
				"203.0.113.10";
		msg.setSubject(domain);

		LiveApplication.xmpp.sendPacket(msg);
	}

	/**
	 * 导面请求收费电话WITH预收款
	 */
	public void requestChargeCallPrePay(String to, String recordNo) {
		String id = "agsXMPP_18";
		// Same layout with code 2, so "A12" gives "2|A12".
		String dataBody = "2|" + recordNo;//1: 免费  2:预付  3：后付
		String xmlns = "jabber:client";
		String thr = Thread.currentThread().getName();

		Message msg = new Message(to, Message.Type.groupchat);
		msg.setBody(dataBody);
		msg.setFrom(LiveApplication.xmpp.getUser());
		msg.setPacketID(id);
		Packet.setDefaultXmlns(xmlns);
		msg.setThread(thr);
		String domain = LiveApplication.sipAccount.getSipAccount().getExt()+"@"+
				"203.0.113.10";
		msg.setSubject(domain);

		LiveApplication.xmpp.sendPacket(msg);
	}

}
