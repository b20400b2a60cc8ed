/*
 * Builds a WorkGroupMemberPacket from the item elements of a query payload, adding one
 * WorkGroupMemberItem per item in document order with every field read from attributes. Other
 * elements are skipped, and the loop ends at the first query end tag.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.enums.Enums;
import org.jivesoftware.smackx.packet.WorkGroupMemberPacket;
import org.jivesoftware.smackx.workgroup.WorkGroupMemberItem;
import org.xmlpull.v1.XmlPullParser;

public class WorkGroupMemberProvider implements IQProvider {
    public WorkGroupMemberProvider() {
        super();
    }

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        WorkGroupMemberPacket packet = new WorkGroupMemberPacket();
        boolean done = false;
        while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if ("item".equals(parser.getName())) {
					String jid = parser.getAttributeValue(null, "jid");
					String affiliationStr = parser.getAttributeValue(null,
							"affiliation");
					String email = parser.getAttributeValue(null, "email");
					String fax = parser.getAttributeValue(null, "fax");
					String telephone = parser.getAttributeValue(null,
							"telephone");
					// The extension is read from the telephoneEx attribute.
					String ext = parser.getAttributeValue(null, "telephoneEx");
					String mobile = parser.getAttributeValue(null, "mobile");
					// sex is the only attribute that must be present: parseInt throws
					// NumberFormatException when it is missing or not an integer. The number is
					// then mapped through Enums.Sex before the item is built. The other values are
					// passed on as read, and are null when absent.
					int sex = Integer.parseInt(parser.getAttributeValue(null,
							"sex"));
					String birthPlace = parser.getAttributeValue(null,
							"birthplace");
					String nickname = parser.getAttributeValue(null, "nickname");
					Enums.Sex sexx = Enums.Sex.getSex(sex);
					WorkGroupMemberItem item = new WorkGroupMemberItem(affiliationStr, jid, nickname, telephone,
							mobile, sexx, ext, birthPlace, email, fax);
					packet.addItem(item);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("query".equals(parser.getName())) {
					done = true;
				}
			}
		}
        return packet;
    }
}
