package org.jivesoftware.smack;

import java.util.List;

import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.SmsPacket;
import org.jivesoftware.smackx.sms.SmsItem;

/**
 * Sends one SMS through the server and keeps the outcome. The server answers with a plain result
 * when the message went out and with an error otherwise; no reply body is read.
 */
public class Sms {
	private final SmsItem smsInfo = new SmsItem();
	private Connection connection;

	public Sms(Connection connection) {
		this.connection = connection;
	}

	public SmsItem getSmsInfo() {
		return smsInfo;
	}

	/**
	 * Sends the text to the recipients, written as "Name#mobile", as an IQ set and waits for the
	 * answer up to the packet reply timeout.
	 */
	public void send(String content, List<String> recipients) {
		SmsPacket packet = new SmsPacket();
		packet.setType(IQ.Type.SET);
		packet.addItem(content, recipients);
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(packet.getPacketID()));
		connection.sendPacket(packet);
		Packet reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();
		if (reply == null) {
			smsInfo.SetErrorMessage("No response from the server.");
		} else if (reply instanceof IQ && IQ.Type.RESULT.equals(((IQ) reply).getType())) {
			smsInfo.setSendStatus(true);
		} else if (reply.getError() != null) {
			smsInfo.SetErrorMessage(reply.getError().toString());
		}
	}
}
