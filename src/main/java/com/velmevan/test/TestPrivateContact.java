/*
 * Logs in as a test user and prints the existing private contacts with their group names. It then
 * inserts two contacts, name0 and name1, each in its own insertPrivateContact call and each
 * holding the same group object. The connection is disconnected at the end of main.
 */
package com.velmevan.test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.PrivateContact;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XmppSession;
import org.jivesoftware.smackx.contact.PrivateContactItem;

public class TestPrivateContact {

    public static void main(String[] args) {
        XmppSession.host = "203.0.113.2";
        XmppSession.port = 5222;

        XMPPConnection connection = null;
        try {
            connection = XmppSession.getInstance().getXmppConnection();
            // Returns without logging in when no connection could be made.
            if (connection == null) { return; }// 连接不上服务器
            connection.login("ceshi11000000", "PASSWORD");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("wrong:" + e.toString());
            return;
        }

        PrivateContact privateContact = org.jivesoftware.smack.Managers.getPrivateContact(connection);
        System.out.println("1通讯录联系人数量:" + privateContact.getContacts().size());

        List<PrivateContactItem> beans = privateContact.getContacts();
        for (PrivateContactItem item : beans) {
            System.out.println("item name : " + item.getName());
            List<PrivateContactItem.Group> groups = item.getGroups();
            for (PrivateContactItem.Group group : groups) {
                System.out.println("item belong group : " + group.getName());
            }
        }

        // 电话本分组
        PrivateContactItem.Group insertgroup = new PrivateContactItem.Group();
        insertgroup.setName("未分组");
        // The description here, and the position and birthplace below, are the four-letter string
        // "null", not a null reference.
        insertgroup.setDescription("null");

        // 插入联系人
        for (int i = 0; i < 2; i++) {
            // Two passes, i = 0 and 1; a fresh one-item list per pass means each contact is
            // inserted separately, and the progress line prints the zero-based index after its
            // insert.
            List<PrivateContactItem> insertitems = new ArrayList<PrivateContactItem>();
            PrivateContactItem item3 = new PrivateContactItem();
            item3.setName("name" + i);
            item3.setEmail("email" + i);
            item3.setFax("fax" + i);
            item3.setTelephone("telephone" + i);
            item3.setMobile("mobile" + i);
            item3.setPosition("null");
            item3.setSex(1);
            item3.setBirthday(new Date());
            item3.setBirthplace("null");
            item3.setSharecontactid(0L);
            item3.AddGroup(insertgroup);
            insertitems.add(item3);
            org.jivesoftware.smack.Managers.insertPrivateContact(connection, insertitems);
            System.out.println("插入第 : " + i + " 条 ");
        }

        connection.disconnect();
    }
}
