/*
 * Connects, logs in as a test user, stays connected for 5.5 seconds and disconnects; no message is
 * sent.
 */
package com.velmevan.test;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XmppSession;

public class SendMsgDemo {
    public static void main(String[] args) {
        XmppSession.host = "203.0.113.1";
        XmppSession.port = 5222;
        try {
            XMPPConnection connection = XmppSession.getInstance().getXmppConnection();
            if (connection != null) {
                try {
                    connection.login("testuser1000000", "PASSWORD");
                    Thread.sleep(5500);
                } finally {
                    // Runs even if login throws; the exception then reaches the outer catch and is
                    // printed.
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("wrong:" + e.toString());
        }
    }
}
