package org.jivesoftware.smack;

import org.jivesoftware.smack.provider.ProviderManager;

import com.solmeno.core.ConnectionSupport;

/**
 * One XMPP session for the stand-alone programs: set host and port, then getXmppConnection gives
 * a connected connection that is not logged in yet. The host is also the XMPP service name; the system
 * property xmpp.host, when set, is the address dialled instead (as LiveApplication.login does).
 */
public class XmppSession {
	public static String host;
	public static int port;

	private static XmppSession instance;
	private XMPPConnection connection;

	public static synchronized XmppSession getInstance() {
		if (instance == null) {
			instance = new XmppSession();
		}
		return instance;
	}

	/**
	 * Reuses the session's connection while it is connected, otherwise opens a new one. Returns
	 * null when the server cannot be reached.
	 */
	public synchronized XMPPConnection getXmppConnection() {
		if (connection != null && connection.isConnected()) {
			return connection;
		}
		ConnectionSupport.configure(ProviderManager.getInstance());
		XMPPConnection newConnection = new XMPPConnection(new ConnectionConfiguration(System.getProperty("xmpp.host", host), port, host));
		try {
			newConnection.connect();
		} catch (XMPPException e) {
			e.printStackTrace();
			return null;
		}
		ConnectionSupport.initFeatures(newConnection);
		connection = newConnection;
		return connection;
	}
}
