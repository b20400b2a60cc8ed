package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Asks the server for a company's logo card. It is a vcard-temp get, addressed to no one, that
 * names the company in a companyId attribute:
 * <vCard xmlns="vcard-temp" companyId="1000000"/>. The reply is a vCard parsed by
 * CompanyLogoProvider.
 */
public class CompanyLogoPacket extends IQ {
	public static final String ELEMENT = "vCard";
	public static final String NAMESPACE = "vcard-temp";

	private String companyId;

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\"");
		if (companyId != null) {
			buf.append(" companyId=\"").append(StringUtils.escapeForXML(companyId)).append("\"");
		}
		buf.append("/>");
		return buf.toString();
	}
}
