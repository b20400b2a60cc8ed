/*
 * IQ in the sms#user namespace whose query holds a submit-type data form with two fields: a
 * content field and a recipients field carrying one value per recipient. addItem must be called
 * before serializing, because both fields read the values it stores.
 */
package org.jivesoftware.smackx.packet;

import java.util.List;

import org.jivesoftware.smack.packet.PacketBase;
import org.jivesoftware.smack.util.StringUtils;

public class SmsPacket extends PacketBase{

	public static final String tagName = "field";
	private String content;
	private List<String> recipients;
	
	public SmsPacket(){
			super("http://x.jabber.org/protocol/sms#user");
			SetTagName("query");
	}
	
	@Override
	public String getChildElementXML() {
		return "<" + GetTagName() + " xmlns=\"http://x.jabber.org/protocol/sms#user\" >" + getItemXML() + "</"+ GetTagName() + ">";
	 }
	 
	 private String getItemXML() {
	     StringBuilder buf = new StringBuilder();
	     buf.append("<x xmlns=\"jabber:x:data\" type=\"submit\">");
	     buf.append("<field var=\"sms#content\">");
    	 buf.append("<value>");
    	 // The content is XML-escaped before it is placed inside the value element.
    	 buf.append(StringUtils.escapeForXML(content));
    	 buf.append("</value>");
    	 buf.append("</field>");
    	 buf.append("<field var=\"sms#recipients\">");
    	 // recipients must not be null, since the loop would throw, and an empty list gives a
    	 // recipients field with no values. For example, ["a","b"] yields <field
    	 // var="sms#recipients"><value>a</value><value>b</value></field>.
    	 for(String recipient:recipients){
    		 buf.append("<value>");
    		 buf.append(StringUtils.escapeForXML(recipient));
    		 buf.append("</value>");
    	 }
    	 buf.append("</field>");
	     buf.append("</x>");
	     return buf.toString();
	 } 
	 
	 public void addItem(String content, List<String> recipients){
		 this.content=content;
		 // Stores the caller's list itself, so changes made before serialization appear in the
		 // output.
		 this.recipients=recipients;
	 }
}
