/*
 * Builds a PrivateContactPacket from a query of item elements that may hold group children. An
 * item start tag creates a PrivateContactItem from its attributes, including an optional
 * yyyy-MM-dd birthday. Group start tags add groups to that current item, and the item end tag
 * appends it to the packet. The packet is returned when the query closes.
 */
package org.jivesoftware.smackx.provider;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.contact.PrivateContactItem;
import org.jivesoftware.smackx.packet.PrivateContactPacket;
import org.xmlpull.v1.XmlPullParser;

public class PrivateContactProvider  implements IQProvider{

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		PrivateContactPacket privateContact = new PrivateContactPacket();
    	// Current contact, shared between the item start, group and item end branches until the
    	// next item replaces it.
    	PrivateContactItem contact = null;
    	long id;
    	String telephone;
    	String mobile;
    	String position;
    	String department;
    	String companyaddress;
    	String email;
    	String name;
    	String birthplace;
    	String companywebsite;
    	int sex;
    	String companyname;
    	String description;
    	long sharecontactid;
    	Date birthday;
    	String fax;
		int eventType;
		while (true)
		  {
		  eventType = parser.next();
		  switch (eventType) {
		  case XmlPullParser.START_TAG:
			  if ("item".equals(parser.getName())) {
					// id, sex and sharecontactid are parsed as numbers, so each must be present
					// and numeric or the parse throws; the text attributes may be null.
					id = Long.parseLong(parser.getAttributeValue(null, "id"));
					telephone = parser.getAttributeValue(null, "telephone");
					mobile = parser.getAttributeValue(null, "mobile");
					position = parser.getAttributeValue(null, "position");
					department = parser.getAttributeValue(null, "department");
					companyaddress = parser.getAttributeValue(null, "companyaddress");
					email = parser.getAttributeValue(null, "email");
					name = parser.getAttributeValue(null, "name");
					birthplace = parser.getAttributeValue(null, "birthplace");
					companywebsite = parser.getAttributeValue(null, "companywebsite");
					sex = Integer.parseInt(parser.getAttributeValue(null, "sex")); 
					companyname = parser.getAttributeValue(null, "companyname");
					description = parser.getAttributeValue(null, "description");
					sharecontactid = Long.parseLong(parser.getAttributeValue(null, "sharecontactid"));
					fax = parser.getAttributeValue(null, "fax");
					SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
					// An absent or empty birthday is left null. A present birthday must match
					// yyyy-MM-dd, otherwise the parse throws and no packet is returned.
					String birthdayValue = parser.getAttributeValue(null, "birthday");
					birthday = (birthdayValue == null || birthdayValue.length() == 0) ? null : dateFormater.parse(birthdayValue);
					// The constructor order differs from the read order: companywebsite comes
					// before birthplace, and sex comes after companyname, so check each position
					// when adding fields.
					contact = new PrivateContactItem(id, telephone, mobile, position, department, companyaddress,
							email, name, companywebsite, birthplace, companyname, sex, description, birthday ,sharecontactid,fax);
				}else if ("group".equals(parser.getName())) {
					id = Long.parseLong(parser.getAttributeValue(null, "id"));
					name = parser.getAttributeValue(null, "name");
					PrivateContactItem.Group group = new PrivateContactItem.Group(id, name);					
		    	    // Groups attach to the most recently opened item, the same contact that is
		    	    // added at its end tag.
		    	    contact.AddGroup(group); 	
				}
			   break;
		  case XmlPullParser.END_TAG:
			  if ("query".equals(parser.getName()))
		     {			  
				 return privateContact;
		     }else if ("item".equals(parser.getName())){
		    	 // The contact is added only when it closes, after all its groups have been
		    	 // attached.
		    	 privateContact.AddContact(contact); 	
		     }
			   break;
		  }
		  }
	}
}
