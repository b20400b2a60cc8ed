/*
 * Query IQ in jabber:x:iq:sip that holds SIP account properties in a concurrent map and outgoing
 * lines in a list. Each collection is guarded by its own lock, so work on one does not block the
 * other, and both getters return read-only snapshots. Its XML is the empty base query.
 */
package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.PacketBase;
import org.jivesoftware.smackx.voip.SipAccountItem;

public class SipAccountPacket extends PacketBase {
	public static final String tagName = "item";
	private Map<String, String> sipAccounts = new ConcurrentHashMap<String, String>();
	private List<SipAccountItem.OutLine> outLine = new ArrayList<SipAccountItem.OutLine>();

	public SipAccountPacket() {
		super("jabber:x:iq:sip");
		SetTagName("query");
	}

	public void AddSipAccountProperty(String key, String value) {
		synchronized (sipAccounts) {
			// A null value is skipped rather than stored, and the first value stored for a key is
			// kept.
			if(!sipAccounts.containsKey(key)&&key!=null&&value!=null)
				sipAccounts.put(key, value);
		}
	}

	public Map<String, String> GetSipAccountPropertys() {
		synchronized (sipAccounts) {
			return Collections
					.unmodifiableMap(new ConcurrentHashMap<String, String>(
							sipAccounts));
		}
	}
	
	public List<SipAccountItem.OutLine> GetOutLines() {
		synchronized (outLine) {
			// The copy is taken under the list's lock, so it stays consistent with concurrent
			// AddOutLine calls.
			return Collections
					.unmodifiableList(new ArrayList<SipAccountItem.OutLine>(
							outLine));
		}
	}
	
	public void AddOutLine(String no,String description){
		synchronized (outLine) {
			// Each call appends a new outline built from the number and description, and
			// duplicates remain.
			outLine.add(new SipAccountItem.OutLine(no, description));
		}		
	}

}
