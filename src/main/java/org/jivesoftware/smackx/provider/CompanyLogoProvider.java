/*
 * Reads a vCard reply into a CompanyLogoCard, taking the text of NICKNAME as the name and the text
 * of BINVAL as the photo. Both values are stored only when the vCard element closes.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.CompanyLogoCard;
import org.xmlpull.v1.XmlPullParser;

public class CompanyLogoProvider implements IQProvider{

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		CompanyLogoCard logoPacket = new CompanyLogoCard();
    	// If an element appears more than once, its last text wins; if it never appears, null is
    	// stored.
    	String name = null;  
    	String photo = null; 
    	int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("NICKNAME".equals(parser.getName())) {
					name = parser.nextText() ;
				}else if("BINVAL".equals(parser.getName())){
					photo = parser.nextText();
				}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("vCard".equals(parser.getName()))
		     {
				logoPacket.setName(name);
				logoPacket.setPhoto(photo);
				 return logoPacket;
		     }
			   break;
		  }
		  }
	}
}
