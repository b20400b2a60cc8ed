/*
 * Collects the field elements of a query into a ServerArgsPacket, pairing each field's var
 * attribute with the text of its value child. A pair is stored when the field closes, and the
 * packet is returned when the query closes.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.ServerArgsPacket;
import org.xmlpull.v1.XmlPullParser;

public class ServerArgsProvider implements IQProvider{

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ServerArgsPacket serverArgs = new ServerArgsPacket();
    	// The value is cleared when each field starts, so a field with no value child is not
    	// stored.
    	String key = null;  
    	String value = null; 
    	int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("field".equals(parser.getName())) {
					// The key is kept until the field end tag, where it is paired with the value
					// read in between.
					key = parser.getAttributeValue(null, "var");
					value = null;
				}else if("value".equals(parser.getName())){
					// nextText reads the element's text, so a field with several value children
					// keeps only the last one.
					value = parser.nextText();
				}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("query".equals(parser.getName()))
		     {			  
				 return serverArgs;
		     }else if ("field".equals(parser.getName()) && value != null){
		    	 serverArgs.AddServerArg(key, value);
		     }
			   break;
		  }
		  }
	}

}
