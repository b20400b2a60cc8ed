package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.PacketBase;

/**
 * Tells the server that the client has finished initialising after login (sent as an IQ set to
 * the server host), so the server may now push what it holds for the user, such as offline files.
 */
public class ClientInitFinished extends PacketBase {
	public static final String NAMESPACE = "http://x.jabber.org/protocol/client#init";

	public ClientInitFinished() {
		super(NAMESPACE);
		SetTagName("query");
	}
}
