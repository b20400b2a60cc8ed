package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The company logo reply: a vCard holding the company name as NICKNAME and the logo as base64
 * PHOTO/BINVAL.
 */
public class CompanyLogoCard extends IQ {
	private String name;
	private String photo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<vCard xmlns=\"").append(CompanyLogoPacket.NAMESPACE).append("\">");
		if (name != null) {
			buf.append("<NICKNAME>").append(StringUtils.escapeForXML(name)).append("</NICKNAME>");
		}
		if (photo != null) {
			buf.append("<PHOTO><BINVAL>").append(photo).append("</BINVAL></PHOTO>");
		}
		buf.append("</vCard>");
		return buf.toString();
	}
}
