/*
 * Reads a query of group elements into a PrivateContactGroupPacket, adding each group's id and
 * name in document order, and returns the packet when the query closes.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.PrivateContactGroupPacket;
import org.xmlpull.v1.XmlPullParser;

public class PrivateContactGroupProvider implements IQProvider{
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		PrivateContactGroupPacket privateGroup = new PrivateContactGroupPacket();
    	long id;
    	String name;
    	int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("group".equals(parser.getName())) {
					// A missing or non-numeric id makes Long.parseLong throw, which ends the whole
					// parse.
					id = Long.parseLong(parser.getAttributeValue(null, "id"));
					name = parser.getAttributeValue(null, "name");
					privateGroup.AddGroup(id, name);
				}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("query".equals(parser.getName()))
		     {			  
				 return privateGroup;
		     }
			   break;
		  }
		  }
	}
}
