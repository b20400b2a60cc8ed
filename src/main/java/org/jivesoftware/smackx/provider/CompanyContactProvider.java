/*
 * Builds a CompanyContactPacket from a query of item elements, each of which may hold group
 * children. An item start tag reads the contact attributes into a new CompanyContactItem. Group
 * start tags add groups to that current item, and the item end tag appends it to the packet. The
 * packet is returned when the query element closes.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.contact.CompanyContactItem;
import org.jivesoftware.smackx.packet.CompanyContactPacket;
import org.xmlpull.v1.XmlPullParser;

public class CompanyContactProvider implements IQProvider{
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		CompanyContactPacket companyContact = new CompanyContactPacket();
    	// Current contact, shared by the item start, group and item end branches; it keeps
    	// pointing at the last item until the next item replaces it.
    	CompanyContactItem contact = null;
    	long id;
    	String description;
    	String telephone;
    	String email;
    	int restriction;
    	String website;
    	String fax;
    	String name;
		int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("item".equals(parser.getName())) {
					// id and restriction go through Long.parseLong and Integer.parseInt, so a
					// missing or non-numeric value throws and the whole parse fails; the text
					// attributes are simply null when absent.
					id = Long.parseLong(parser.getAttributeValue(null, "id"));
					name = parser.getAttributeValue(null, "name");
					telephone = parser.getAttributeValue(null, "telephone");
					email = parser.getAttributeValue(null, "email");
					restriction = Integer.parseInt(parser.getAttributeValue(null, "restriction")); 
					description = parser.getAttributeValue(null, "description");
					website = parser.getAttributeValue(null, "website");
					fax = parser.getAttributeValue(null, "fax");
					contact = new CompanyContactItem(id, name, telephone, email, restriction,description,website,fax);
				}else if ("group".equals(parser.getName())) {
					id = Long.parseLong(parser.getAttributeValue(null, "id"));
					name = parser.getAttributeValue(null, "name");
					description = parser.getAttributeValue(null, "description");
					CompanyContactItem.Group group = new CompanyContactItem.Group(id, name, description);					
		    	    // Groups attach to the most recently opened item; for example, item 5 followed
		    	    // by two group elements gives contact 5 two groups.
		    	    contact.AddGroup(group); 	
				}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("query".equals(parser.getName()))
		     {			  
				 return companyContact;
		     }else if ("item".equals(parser.getName())){
		    	 // The contact is added only when its element closes, after all its groups have
		    	 // been attached.
		    	 companyContact.AddContact(contact); 	
		    	
		     }
			   break;
		  }
		  }
	}
}
