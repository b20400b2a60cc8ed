/*
 * Collects the functionCode attribute of each permission element in a query into a FunctionPacket
 * and returns it when the query closes.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.FunctionPacket;
import org.xmlpull.v1.XmlPullParser;

public class FunctionProvider implements IQProvider{
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		FunctionPacket functions = new FunctionPacket();
    	String code = null;  
    	int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("permission".equals(parser.getName())) {
					// The code is held until the permission end tag and then added with the same
					// string as both arguments; a permission without the attribute passes null.
					code = parser.getAttributeValue(null, "functionCode");
				}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("query".equals(parser.getName())){			  
				 return functions;
		     }else if ("permission".equals(parser.getName())){
		    	 functions.AddFunctionCode(code, code);
		     }
			   break;
		  }
		  }
	}
}
