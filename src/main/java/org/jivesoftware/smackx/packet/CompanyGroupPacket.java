/*
 * Public contact group packet that changes only the namespace, to jabber:x:iq:companyGroup, and
 * inherits all group handling.
 */
package org.jivesoftware.smackx.packet;

public class CompanyGroupPacket extends PublicContactGroupPacket {

	public CompanyGroupPacket() {
		super("jabber:x:iq:companyGroup");
	}
}
