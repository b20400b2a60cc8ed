/*
 * Reads a SIP account query into a SipAccountPacket. Attributes of an item element become
 * properties under fixed names, and each out element adds an outside line from its no and
 * description attributes. The packet is returned when the query closes.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.SipAccountPacket;
import org.xmlpull.v1.XmlPullParser;

public class SipAccountProvider implements IQProvider{

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		SipAccountPacket sipAccount = new SipAccountPacket();
    	int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("item".equals(parser.getName())) {
				  // Each of the six attributes is stored under the same name it is read from, and
				  // a missing attribute is stored as null.
				  String port = parser.getAttributeValue(null, "port");
				  sipAccount.AddSipAccountProperty("port", port);
				  String password = parser.getAttributeValue(null, "password");
				  sipAccount.AddSipAccountProperty("password",password);
				  String userName = parser.getAttributeValue(null, "userName");
				  sipAccount.AddSipAccountProperty("userName", userName);
				  String server = parser.getAttributeValue(null, "server");
				  sipAccount.AddSipAccountProperty("server",server);
				  String server1 = parser.getAttributeValue(null, "server1");
				  sipAccount.AddSipAccountProperty("server1", server1);
				  String ext = parser.getAttributeValue(null, "ext");
				  sipAccount.AddSipAccountProperty("ext", ext);
				}else if("out".equals(parser.getName())){
					// Each out element adds one line, in document order; missing attributes are
					// passed as null.
					String no = parser.getAttributeValue(null, "no");
					String description = parser.getAttributeValue(null, "description");
					sipAccount.AddOutLine(no, description);
				}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("query".equals(parser.getName()))
		     {			  
				 return sipAccount;
		     }
			   break;
		  }
		  }
	}
}
