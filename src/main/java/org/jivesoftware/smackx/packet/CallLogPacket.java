/*
 * IQ in the voip#user namespace whose query holds a submit-type jabber:x:data form with one field
 * per stored key/value pair. Properties live in a concurrent map: AddProperty keeps the first
 * value for a key, the bulk add overwrites existing keys, ClearProperty empties the map, and
 * GetPropertys returns a read-only snapshot. Serializing reads the map directly, so the output
 * reflects whatever it holds at that moment.
 */
package org.jivesoftware.smackx.packet;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.PacketBase;
import org.jivesoftware.smack.util.StringUtils;

public class CallLogPacket extends PacketBase{
	public static final String tagName = "field";
	private Map<String, String> propertys = new ConcurrentHashMap<String, String>();
	
	public CallLogPacket(){
			super("http://x.jabber.org/protocol/voip#user");
			SetTagName("query");
	}
	
	public String getChildElementXML() {
		// The element name and namespace are written out literally, producing the same query
		// wrapper as the tag name set in the constructor.
		return "<" + "query" + " xmlns=\"http://x.jabber.org/protocol/voip#user\" >" + getPropertyXML() + "</query>";
	 }
	 
	 private String getPropertyXML() {
	     StringBuilder buf = new StringBuilder();
	     buf.append("<x xmlns=\"jabber:x:data\" type=\"submit\">");
	     // Field order follows the hash map's iteration order, not insertion order, and the
	     // iterator tolerates concurrent changes.
	     Iterator<String> keys = propertys.keySet().iterator();
	     while(keys.hasNext()){
	    	 String key=keys.next();
	    	 String value=propertys.get(key);
	    	 buf.append("<field var=\"");
	    	 buf.append(StringUtils.escapeForXML(key));
	    	 buf.append("\">");
	    	 buf.append("<value>");
	    	 // ConcurrentHashMap holds no null values, so value is never null here.
	    	 buf.append(StringUtils.escapeForXML(value));
	    	 buf.append("</value>");
	    	 buf.append("</field>");
	    	}
	     buf.append("</x>");
	     return buf.toString();
	 } 
	 
	 public void AddProperty(String key,String value){
		 synchronized (propertys) {
			 // The first value stored for a key wins, and ConcurrentHashMap throws
			 // NullPointerException on a null key or value.
			 if(!propertys.containsKey(key)) propertys.put(key, value);
		}
	 }
	 
	 public void AddAddPropertys(Map<String, String> propertys){
		 synchronized (propertys) {
			 // Unlike AddProperty, keys that already exist are overwritten.
			 this.propertys.putAll(propertys);
		}
	 }
	 
	 public void ClearProperty(){
		 synchronized (propertys) {
			 this.propertys.clear();
		}
	 }
	 
	 public Map<String, String> GetPropertys(){
		 synchronized (propertys) {
			// Copying into a new map gives callers a snapshot that later adds or clears do not
			// change.
			return Collections.unmodifiableMap(new ConcurrentHashMap<String, String>(propertys));
		}
	 }
}
