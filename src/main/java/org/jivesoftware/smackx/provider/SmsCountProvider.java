/*
 * Copies the totalbalance and userbalance attributes of a smscount element into a SmsCountPacket
 * and returns the packet when the query closes.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.SmsCountPacket;
import org.xmlpull.v1.XmlPullParser;

public class SmsCountProvider  implements IQProvider{
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		SmsCountPacket smsCount = new SmsCountPacket();
    	int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("smscount".equals(parser.getName())) {
				  // The values are stored as raw strings without numeric parsing, so a missing
				  // attribute is stored as null.
				  smsCount.AddSmsCountProperty("totalbalance", parser.getAttributeValue(null, "totalbalance"));
				  smsCount.AddSmsCountProperty("userbalance", parser.getAttributeValue(null, "userbalance"));
			}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("query".equals(parser.getName()))
		     {			  
				 return smsCount;
		     }
			   break;
		  }
		  }
	}
}
