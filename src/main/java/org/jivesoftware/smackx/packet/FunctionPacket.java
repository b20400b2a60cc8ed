/*
 * Query IQ in jabber:x:iq:permission that collects function codes in a concurrent map and hands
 * out read-only snapshots. Its XML is the empty base query, so the codes do not appear in its own
 * output.
 */
package org.jivesoftware.smackx.packet;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.PacketBase;

public class FunctionPacket extends PacketBase {
	public static final String tagName = "permission";
	private Map<String, String> functionCodes = new ConcurrentHashMap<String, String>();

	public FunctionPacket() {
		super("jabber:x:iq:permission");
		SetTagName("query");
	}

	public void AddFunctionCode(String key, String value) {
		synchronized (functionCodes) {
			// The first value stored for a key wins, and ConcurrentHashMap throws
			// NullPointerException on a null key or value.
			if (!functionCodes.containsKey(key))
				functionCodes.put(key, value);
		}
	}

	public Map<String, String> GetFunctionCodes() {
		synchronized (functionCodes) {
			// The new map is a snapshot that later adds do not change.
			return Collections
					.unmodifiableMap(new ConcurrentHashMap<String, String>(
							functionCodes));
		}
	}

}
