/*
 * Query IQ in the user#setting namespace that gathers user settings in a concurrent map and
 * returns read-only snapshots. Its XML is the empty base query.
 */
package org.jivesoftware.smackx.packet;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.PacketBase;

public class UserSettingPacket extends PacketBase {
	public static final String tagName = "field";
	private Map<String, String> userSettings = new ConcurrentHashMap<String, String>();
	
	public UserSettingPacket(){
		super("http://x.jabber.org/protocol/user#setting");
		SetTagName("query");
	}
	
	public void AddUserSetting(String key,String value){
		synchronized (userSettings) {
			// The first value stored for a key wins, and ConcurrentHashMap throws
			// NullPointerException on a null key or value.
			if(!userSettings.containsKey(key))
				userSettings.put(key, value);
		}
	}
	
	public  Map<String, String> GetUserSettings(){
		synchronized (userSettings) {
			// The copy shields callers from later additions.
			return Collections.unmodifiableMap(new ConcurrentHashMap<String, String>(userSettings));
		}
	}
}
