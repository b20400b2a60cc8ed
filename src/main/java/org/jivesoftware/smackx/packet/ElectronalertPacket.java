/*
 * IQ in jabber:x:iq:electronalert that holds one alert's details and its read and received flags,
 * but serializes only the id and whichever flags are true, as a single item. The constructor
 * chosen decides the request: the id-only form sets received, the id-and-read form sets read from
 * its argument, and the full form fills the descriptive fields and leaves both flags false.
 */
package org.jivesoftware.smackx.packet;

import java.util.Date;

import org.jivesoftware.smack.packet.IQ;

public class ElectronalertPacket extends IQ{
	private long id;
	private String title;
	private String created;
	public String getTitle() {
		return title;
	}

	public String getCreated() {
		return created;
	}

	public Date getCreatedate() {
		return createdate;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getContent() {
		return content;
	}
	
	public long getId() {
		return id;
	}

	private Date createdate;
	private String receiver;
	private String content;
	private boolean isRead;
	private boolean isReceived;
	
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isReceived() {
		return isReceived;
	}

	public void setReceived(boolean isReceived) {
		this.isReceived = isReceived;
	}

	public ElectronalertPacket(long id){
		this.id=id;
		// Setting received makes getChildElementXML emit isreceived="true".
		this.isReceived=true;
	}
	
	public ElectronalertPacket(long id,boolean isRead){
		this.id=id;
		// Passing false leaves an item that carries only its id attribute.
		this.isRead=isRead;
	}
	
	public ElectronalertPacket(long id, String title,String created,Date createdate,String receiver,String content){
		this.id=id;
		this.title=title;
		this.created=created;
		this.createdate=createdate;
		this.receiver=receiver;
		this.content=content;
	}
	
	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
        buf.append("<query");
        buf.append(" xmlns=\"");
        buf.append("jabber:x:iq:electronalert");
        buf.append("\" ");
        buf.append(">");
        buf.append("<item");
        buf.append(" id=\"").append(this.id).append("\"");
        // Flags are written only when true, and a false flag is left out instead of being sent as
        // false. For example, new ElectronalertPacket(7, true) yields <query
        // xmlns="jabber:x:iq:electronalert" ><item id="7" isread="true"/></query>.
        if(isReceived){
        	buf.append(" isreceived=\"").append(isReceived).append("\"");
        }
        if(isRead){
        	buf.append(" isread=\"").append(isRead).append("\"");
        }
        buf.append("/>");
        buf.append("</query>");
        return buf.toString();
	}

}
