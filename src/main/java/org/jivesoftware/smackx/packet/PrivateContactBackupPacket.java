/*
 * IQ in jabber:x:iq:privateContact that serializes a supplied list of private contacts. Each
 * contact becomes an item element whose fields are attribute-escaped, with its groups nested
 * inside as group elements. setSendcontacts stores the caller's list itself rather than copying
 * it, so changes the caller makes before serialization show up in the output.
 */
package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketBase;
import org.jivesoftware.smack.util.DateUtils;
import org.jivesoftware.smackx.contact.PrivateContactItem;

public class PrivateContactBackupPacket extends PacketBase{

	/**
	 * Starts empty, so a packet whose list was never set renders an empty query element.
	 */
	private List<PrivateContactItem> sendcontacts = new ArrayList<PrivateContactItem>();
	public PrivateContactBackupPacket() {
		super("jabber:x:iq:privateContact");
		SetTagName("query");
	}
	
	public void setSendcontacts(List<PrivateContactItem> sendcontacts) {
		this.sendcontacts = sendcontacts;
	}
	
	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
        buf.append("<query");
        buf.append(" xmlns=\"");
        buf.append("jabber:x:iq:privateContact");
        buf.append("\"");
        buf.append(">");
        for (PrivateContactItem item : sendcontacts) {
            buf.append("<item");
            buf.append(" name=\"");buf.append(escapeAttr(item.getName())+"\"");
            buf.append(" email=\"");buf.append(escapeAttr(item.getEmail())+"\"");
            buf.append(" fax=\"");buf.append(escapeAttr(item.getFax())+"\"");
            buf.append(" telephone=\"");buf.append(escapeAttr(item.getTelephone())+"\"");
            buf.append(" mobile=\"");buf.append(escapeAttr(item.getMobile())+"\"");
            buf.append(" position=\"");buf.append(escapeAttr(item.getPosition())+"\"");
            buf.append(" sex=\"");buf.append(escapeAttr(item.getSex())+"\"");
            // The closing quote of the birthday attribute travels inside the pattern string handed
            // to DateUtils.formatDate2Str instead of being appended here.
            buf.append(" birthday=\"");buf.append(DateUtils.formatDate2Str(item.getBirthday(), "yyyy-MM-dd HH:mm:ss\""));
            buf.append(" birthplace=\"");buf.append(escapeAttr(item.getBirthplace())+"\"");
            buf.append(" sharecontactid=\"");buf.append(escapeAttr(item.getSharecontactid())+"\"");
            buf.append(">");
            List<PrivateContactItem.Group> groups=item.getGroups();
            // getGroups must return a list, since a null one makes this loop throw, and an empty
            // list gives an item with no group children.
            for(PrivateContactItem.Group group:groups){
            	buf.append("<group");
            	buf.append(" id=\"");buf.append(escapeAttr(group.getId())+"\"");
            	buf.append(" name=\"");buf.append(escapeAttr(group.getName())+"\"");
            	buf.append(" description=\"");buf.append(escapeAttr(group.getDescription())+"\"");
            	buf.append("/>");
            }
            buf.append("</item>");
        }
        buf.append("</query>");
        return buf.toString();
	}

	private static String escapeAttr(Object value) {
		// String.valueOf turns null into the text "null". The ampersand is replaced first so the
		// entities added afterwards are not escaped again. For example, a&"b becomes a&amp;"b,
		// then a&amp;&quot;b.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}


}
