/*
 * Logs in as an admin user, prints each private contact with its group names, then inserts three
 * contacts in the order name3, name2, name1 through three separate insertPrivateContact calls. All
 * three share one Group object. The listing is printed before any insert, so it does not show
 * them. The outer try/finally disconnects after the listing and inserts, whether they succeed or
 * throw.
 */
package com.velmevan.test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.PrivateContact;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XmppSession;
import org.jivesoftware.smackx.contact.PrivateContactItem;

public class TestDemo {

	public static void main(String[] args) {
		XmppSession.host = "127.0.0.1";
		XmppSession.port = 5222;
		XMPPConnection connection = null;
		try {
			connection = XmppSession.getInstance().getXmppConnection();
			// A null connection means the server could not be reached; nothing is open, so there
			// is nothing to disconnect.
			if (connection == null)
				return;//连接不上服务器
			connection.login("admin1000000", "PASSWORD");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("wrong:" + e.toString());
			// Login failed after connecting, so the open connection is closed here before
			// returning.
			if (connection != null)
				connection.disconnect();
			return;
		}

		try {
		PrivateContact privateContact = org.jivesoftware.smack.Managers.getPrivateContact(connection);
		// The count and the list below come from two separate getContacts calls.
		System.out.println("通讯录联系人数量:" + privateContact.getContacts().size());

		List<PrivateContactItem> beans = privateContact.getContacts();
		for (PrivateContactItem item : beans) {
			System.out.println("item name : " + item.getName());
			List<PrivateContactItem.Group> groups = item.getGroups();
			for (PrivateContactItem.Group group : groups) {
				System.out.println("item belong group : " + group.getName());
			}
		}

		// This one Group instance is added to every contact inserted below.
		PrivateContactItem.Group group = new PrivateContactItem.Group();
		group.setName("groupname1");
		group.setDescription("groupdesc1");

		{
			// 插入联系人03
			List<PrivateContactItem> insertitems = new ArrayList<PrivateContactItem>();
			PrivateContactItem item3 = new PrivateContactItem();
			item3.setName("name3");
			item3.setEmail("email3");
			item3.setFax("fax3");
			item3.setTelephone("telephone3");
			item3.setMobile("mobile3");
			item3.setPosition("position3");
			item3.setSex(1);
			// The birthday is the current time at the moment the item is built.
			item3.setBirthday(new Date());
			item3.setBirthplace("birthplace3");
			item3.setSharecontactid(0L);
			item3.AddGroup(group);
			insertitems.add(item3);
			// Each block builds its own one-item list, so each contact is sent in its own call.
			org.jivesoftware.smack.Managers.insertPrivateContact(connection, insertitems);
		}

		{
			// 插入联系人02
			PrivateContactItem item2 = new PrivateContactItem();
			item2.setName("name2");
			item2.setEmail("email2");
			item2.setFax("fax2");
			item2.setTelephone("telephone2");
			item2.setMobile("mobile2");
			item2.setPosition("position2");
			item2.setSex(1);
			item2.setBirthday(new Date());
			item2.setBirthplace("birthplace2");
			item2.setSharecontactid(0L);
			item2.AddGroup(group);

			List<PrivateContactItem> insertitems2 = new ArrayList<PrivateContactItem>();
			insertitems2.add(item2);
			org.jivesoftware.smack.Managers.insertPrivateContact(connection, insertitems2);
		}

		{
			// 插入联系人01
			PrivateContactItem item1 = new PrivateContactItem();
			item1.setName("name1");
			item1.setEmail("email1");
			item1.setFax("fax1");
			item1.setTelephone("telephone1");
			item1.setMobile("mobile1");
			item1.setPosition("position1");
			item1.setSex(1);
			item1.setBirthday(new Date());
			item1.setBirthplace("birthplace1");
			item1.setSharecontactid(0L);
			item1.AddGroup(group);

			List<PrivateContactItem> insertitems1 = new ArrayList<PrivateContactItem>();
			insertitems1.add(item1);
			org.jivesoftware.smack.Managers.insertPrivateContact(connection, insertitems1);
		}

		} finally {
		// Reached after the inserts or after any exception from them; that exception still
		// propagates once the connection is closed.
		connection.disconnect();
		}
	}
}
