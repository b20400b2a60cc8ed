/*
 * Turns a query of item elements into a MobileMemoryPacket, making one MobileMemoryItem per item
 * from its server, mobile and local attributes. Items are added in document order, and the packet
 * is returned when the query closes.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.MobileMemoryPacket;
import org.jivesoftware.smackx.voip.MobileMemoryItem;
import org.xmlpull.v1.XmlPullParser;

public class MobileMemoryProvider  implements IQProvider{

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		MobileMemoryPacket memoryPacket = new MobileMemoryPacket();
    	String local = null;
    	String mobile = null;  
    	String server = null;
    	int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("item".equals(parser.getName())) {
					local = parser.getAttributeValue(null, "local");
					mobile = parser.getAttributeValue(null, "mobile");
					server = parser.getAttributeValue(null, "server");
					// local is converted with Boolean.parseBoolean, so only a case-insensitive
					// true gives true, and a missing or other value gives false.
					MobileMemoryItem memoryItem = new MobileMemoryItem(server,mobile,Boolean.parseBoolean(local));
					// Each item is added as soon as its start tag is read, so any content inside
					// an item is ignored.
					memoryPacket.addItem(memoryItem);
				}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("query".equals(parser.getName()))
		     {			  
				return memoryPacket;
		     }
			   break;
		  }
		  }
	}
}
