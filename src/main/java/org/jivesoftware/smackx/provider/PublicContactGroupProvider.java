/*
 * Reads a query of group elements into a PublicContactGroupPacket, adding each group's id, name,
 * description and weight in document order, and returns the packet when the query closes.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.PublicContactGroupPacket;
import org.xmlpull.v1.XmlPullParser;

public class PublicContactGroupProvider  implements IQProvider{
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		PublicContactGroupPacket publicGroup = new PublicContactGroupPacket();
    	long id;
    	String name;
    	String description;
    	int weight;
    	int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("group".equals(parser.getName())) {
					// id and weight are required numbers: a missing or non-numeric value makes
					// parseLong or parseInt throw and fails the parse. name and description may be
					// null.
					id = Long.parseLong(parser.getAttributeValue(null, "id"));
					name = parser.getAttributeValue(null, "name");
					description = parser.getAttributeValue(null, "description");
					weight = Integer.parseInt(parser.getAttributeValue(null, "weight"));
					publicGroup.AddGroup(id, name, description, weight);
				}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("query".equals(parser.getName()))
		     {			  
				 return publicGroup;
		     }
			   break;
		  }
		  }
	}

}
