package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.CallLogPacket;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a call log from field elements, storing each field's var with the text of its value
 * child.
 */
public class CallLogProvider implements IQProvider{
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		CallLogPacket callLog = new CallLogPacket();
    	// These hold the current field's var and value; value is cleared at each field, so a field
    	// with no value child is not stored.
    	String var = null;  
    	String value = null; 
    	int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("field".equals(parser.getName())) {
					var = parser.getAttributeValue(null, "var");
					value = null;
				}else if("value".equals(parser.getName())){
					value = parser.nextText();
				}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("query".equals(parser.getName()))
		     {			  
				 return callLog;
		     }else if ("field".equals(parser.getName()) && value != null){
		    	 callLog.AddProperty(var, value);
		     }
			   break;
		  }
		  }
	}
}
