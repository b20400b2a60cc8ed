/*
 * Query IQ in jabber:x:iq:smscount that gathers SMS count properties in a concurrent map and
 * returns read-only snapshots. Its XML is the empty base query.
 */
package org.jivesoftware.smackx.packet;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.PacketBase;

public class SmsCountPacket extends PacketBase{
	public static final String tagName = "smscount";
	private Map<String, String> smsCount = new ConcurrentHashMap<String, String>();
	
	public SmsCountPacket(){
		super("jabber:x:iq:smscount");
		SetTagName("query");
	}
	
	public void AddSmsCountProperty(String key,String value){
		synchronized (smsCount) {
			// The first value stored for a key wins, and ConcurrentHashMap throws
			// NullPointerException on a null key or value.
			if(!smsCount.containsKey(key))
				smsCount.put(key, value);
		}
	}
	
	public Map<String, String> GetSmsCountProperts(){
		synchronized (smsCount) {
			// Copying gives callers a snapshot that later adds do not change.
			return Collections.unmodifiableMap(new ConcurrentHashMap<String, String>(smsCount));
		}
	}
}
