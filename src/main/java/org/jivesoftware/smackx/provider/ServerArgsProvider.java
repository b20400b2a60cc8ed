package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.ServerArgsPacket;
import org.xmlpull.v1.XmlPullParser;

/**
 * Collects server arguments from field elements, pairing each var with its value child's text when
 * the field closes.
 */
public class ServerArgsProvider implements IQProvider{

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ServerArgsPacket serverArgs = new ServerArgsPacket();
    	// These are not reset between fields, so a field with no value child keeps the previous
    	// value.
    	String key = null;  
    	String value = null; 
    	int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("field".equals(parser.getName())) {
					key = parser.getAttributeValue(null, "var");
				}else if("value".equals(parser.getName())){
					value = parser.nextText();
				}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("query".equals(parser.getName()))
		     {			  
				 return serverArgs;
		     }else if ("field".equals(parser.getName())){
		    	 serverArgs.AddServerArg(key, value);
		     }
			   break;
		  }
		  }
	}

}
