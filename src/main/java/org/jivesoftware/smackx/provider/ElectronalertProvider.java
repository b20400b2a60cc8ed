/*
 * Parses a query holding item elements into one ElectronalertPacket built from an item's
 * attributes. Each item replaces the packet built before it, so only the last item is returned,
 * and null is returned if the query has no item.
 */
package org.jivesoftware.smackx.provider;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.ElectronalertPacket;
import org.xmlpull.v1.XmlPullParser;

public class ElectronalertProvider implements IQProvider{
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ElectronalertPacket electronalert = null;
    	long id;  
    	String title; 
    	String reation;
    	Date createDate;
    	String from; 
    	String content;
		int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("item".equals(parser.getName())) {
					id = Long.parseLong(parser.getAttributeValue(null, "id"));
					title = parser.getAttributeValue(null, "title");
					// createdate must match yyyy-MM-dd HH:mm. An absent or empty attribute, or the
					// literal text null, leaves the date null, while any other text that does not
					// match throws ParseException.
					String createdateString = parser.getAttributeValue(null, "createdate");
					// The attribute created fills reation and receiver fills from, so the mapping
					// does not follow the names.
					reation = parser.getAttributeValue(null, "created");
					content = parser.getAttributeValue(null, "content");
					from = parser.getAttributeValue(null, "receiver");
					createDate = null;
					SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					if(createdateString != null && 
							!createdateString.equals("null") && 
							createdateString.length() > 0){
						createDate = dateFormater.parse(createdateString);
					}
					electronalert = new ElectronalertPacket(id,title,reation,createDate,from,content);
				}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("query".equals(parser.getName()))
		     {			  
				 return electronalert;
		     }
			   break;
		  }
		  }
	}
}
