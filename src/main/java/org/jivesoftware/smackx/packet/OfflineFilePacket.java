/*
 * IQ in the bytestreams namespace whose query carries a tag attribute taken from the offline file
 * type, followed by a nested stream-initiation element and a data form. All three parts are
 * supplied through setters and are concatenated in that order when the packet serializes.
 */
package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.PacketBase;
import org.jivesoftware.smackx.enums.Enums;

public class OfflineFilePacket extends PacketBase {

	private Enums.OfflineFileType tag;
	private StreamInitiation si;
	private DataForm data;

	public OfflineFilePacket() {
		super("http://x.jabber.org/protocol/bytestreams");
		SetTagName("query");
	}

	@Override
	public String getChildElementXML() {
		// Tag, si and data must all be set before serializing, because a null one throws
		// NullPointerException, and the tag text is whatever the enum's toString returns.
		return "<" + GetTagName()
				+ " xmlns=\"http://x.jabber.org/protocol/bytestreams\" tag=\""
				+ tag.toString() + "\">" + si.getChildElementXML()
				+ data.toXML() + "</" + GetTagName() + ">";

	}

	public Enums.OfflineFileType getTag() {
		return tag;
	}

	public void setTag(Enums.OfflineFileType tag) {
		this.tag = tag;
	}

	public StreamInitiation getSi() {
		return si;
	}

	public void setSi(StreamInitiation si) {
		this.si = si;
	}

	public DataForm getData() {
		return data;
	}

	public void setData(DataForm data) {
		this.data = data;
	}
}
