/*
 * Builds a PublicContactPacket from a query of item elements, each of which may hold group
 * children. An item start tag creates a PublicContactItem from its attributes, and group start
 * tags add groups to it. The item end tag appends it to the packet, and the packet is returned
 * when the query closes.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.contact.PublicContactItem;
import org.jivesoftware.smackx.packet.PublicContactPacket;
import org.xmlpull.v1.XmlPullParser;

public class PublicContactProvider implements IQProvider{

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		PublicContactPacket publicContact = new PublicContactPacket();
    	// Current contact, shared by the item start, group and item end branches; it is replaced
    	// at each new item.
    	PublicContactItem contact = null;
    	long id;
    	String telephone;
    	String mobile;
    	String position;
    	String department;
    	String companyaddress;
    	String email;
    	String name;
    	String birthplace;
    	String website;
    	int sex;
    	long companyId;
    	String description;
    	String fax;
		int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("item".equals(parser.getName())) {
					// id, sex and companyId are parsed as numbers, so each must be present and
					// numeric or the parse throws.
					id = Long.parseLong(parser.getAttributeValue(null, "id"));
					telephone = parser.getAttributeValue(null, "telephone");
					mobile = parser.getAttributeValue(null, "mobile");
					position = parser.getAttributeValue(null, "position");
					department = parser.getAttributeValue(null, "department");
					companyaddress = parser.getAttributeValue(null, "companyaddress");
					email = parser.getAttributeValue(null, "email");
					name = parser.getAttributeValue(null, "name");
					birthplace = parser.getAttributeValue(null, "birthplace");
					// website is read from the attribute named companywebsite.
					website = parser.getAttributeValue(null, "companywebsite");
					sex = Integer.parseInt(parser.getAttributeValue(null, "sex")); 
					companyId = Long.parseLong(parser.getAttributeValue(null, "companyId"));
					description = parser.getAttributeValue(null, "description");
					fax = parser.getAttributeValue(null, "fax");
					// The arguments follow the constructor's order, with birthplace before website
					// and sex before companyId.
					contact = new PublicContactItem(id, telephone, mobile, position, department, companyaddress,
							email, name, birthplace, website, sex, companyId,description, fax);
				}else if ("group".equals(parser.getName())) {
					id = Long.parseLong(parser.getAttributeValue(null, "id"));
					name = parser.getAttributeValue(null, "name");
					description = parser.getAttributeValue(null, "description");
					PublicContactItem.Group group = new PublicContactItem.Group(id, name, description);					
		    	    // Groups attach to the item most recently opened.
		    	    contact.AddGroup(group);	
				}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("query".equals(parser.getName()))
		     {			  
				 return publicContact;
		     } else if ("item".equals(parser.getName())){
		    	 // The contact is added at its end tag, once all its groups have been attached.
		    	 publicContact.AddContact(contact); 	
		     } 
			   break;
		  }
		  }
	}
}
