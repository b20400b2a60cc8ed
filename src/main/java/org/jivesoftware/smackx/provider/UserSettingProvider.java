/*
 * Turns a query payload of field elements into a UserSettingPacket. Each field's var attribute
 * becomes the key and the text of its value element becomes the value, and the pair is added when
 * the field closes. Parsing stops at the first query end tag.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.UserSettingPacket;
import org.xmlpull.v1.XmlPullParser;

public class UserSettingProvider implements IQProvider {
	public UserSettingProvider() {
		super();
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		UserSettingPacket userSettingPacket = new UserSettingPacket();
		boolean done = false;
		String key = null;
        String value = null;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
                if ("field".equals(parser.getName())) {
                    key = parser.getAttributeValue(null, "var");
                    value = null;
                } else if ("value".equals(parser.getName())) {
                    // nextText reads the element's text and leaves the parser on the value end
                    // tag; if a field holds several value elements, only the last is kept.
                    value = parser.nextText();
                }
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("query".equals(parser.getName())) {
					done = true;
                } else if ("field".equals(parser.getName()) && value != null) {
                    // Stored when the field closes. value is reset at each field start, so a field
                    // without a value element is not stored.
                    userSettingPacket.AddUserSetting(key, value);
				}
			}
		}
		return userSettingPacket;
	}
}
