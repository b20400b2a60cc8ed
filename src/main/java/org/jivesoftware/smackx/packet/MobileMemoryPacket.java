/*
 * IQ in the voip#mobile namespace that holds one mobile memory item and renders it as a query
 * containing a single item element with server and mobile attributes.
 */
package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.PacketBase;
import org.jivesoftware.smackx.voip.MobileMemoryItem;

public class MobileMemoryPacket extends PacketBase{

	public static final String tagName = "item";
	private MobileMemoryItem item;
	
	public MobileMemoryPacket(){
			super("http://x.jabber.org/protocol/voip#mobile");
			SetTagName("query");
	}
	
	@Override
	public String getChildElementXML() {
		return "<" + GetTagName() + " xmlns=\"http://x.jabber.org/protocol/voip#mobile\" >" + getItemXML() + "</"+ GetTagName() + ">";
	 }
	 
	 private String getItemXML() {
	     // Values are inserted unescaped, and addItem must run before serializing, since a null
	     // item throws NullPointerException here.
	     return "<item server=\"" + item.getServer() + "\""+
	     		" mobile=\"" + item.getMobile() + "\" />";
	 } 
	 
	 public void addItem(MobileMemoryItem item){
		 // Replaces any earlier item, because the packet holds only one.
		 this.item=item;
	 }
	 
	 public MobileMemoryItem getItem(){
		 return item;
	 }
}
