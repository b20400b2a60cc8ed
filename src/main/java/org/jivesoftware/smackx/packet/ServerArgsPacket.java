/*
 * Query IQ in the server#args namespace that gathers server arguments in a concurrent map and
 * returns read-only snapshots. Its XML is the empty base query.
 */
package org.jivesoftware.smackx.packet;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.PacketBase;

public class ServerArgsPacket extends PacketBase {

	public static final String tagName = "field";
	private Map<String, String> serverArgs = new ConcurrentHashMap<String, String>();

	public ServerArgsPacket() {
		super("http://x.jabber.org/protocol/server#args");
		SetTagName("query");
	}

	public void AddServerArg(String key, String value) {
		synchronized (serverArgs) {
			// The first value stored for a key wins, and ConcurrentHashMap throws
			// NullPointerException on a null key or value.
			if (!serverArgs.containsKey(key))
				serverArgs.put(key, value);
		}
	}

	public Map<String, String> GetServerArgs() {
		synchronized (serverArgs) {
			// The new map is a snapshot that later adds do not change.
			return Collections
					.unmodifiableMap(new ConcurrentHashMap<String, String>(
							serverArgs));
		}
	}

}
