/*
 * Queries the server for SMS count data and caches it as an SmsCountItem. reload pairs each
 * outgoing request with a listener filtered on that request's ID. The listener drops itself, and
 * on a clean result stores the new item, raises the flag and notifies threads waiting on this
 * object.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.SmsCountPacket;
import org.jivesoftware.smackx.sms.SmsCountItem;

public class SmsCount {

    private SmsCountItem smsCount;
    private String requestPacketId;
    boolean smsCountInitialized = false;
    private Connection connection;

    public SmsCount(Connection connection) {
        this.connection = connection;
    }

    public SmsCountItem getSmsCount() {
        return smsCount;
    }

    public void reload() {
        SmsCountPacket req = new SmsCountPacket();

        requestPacketId = req.getPacketID();

        PacketFilter filter = new PacketIDFilter(requestPacketId);

        // Each reload adds its own listener, so overlapping reloads each wait for the reply
        // carrying their own ID.
        connection.addPacketListener(new SmsCountResultListener(), filter);

        connection.sendPacket(req);
    }

    private class SmsCountResultListener implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            connection.removePacketListener(this);
            if (packet instanceof SmsCountPacket) {
                SmsCountPacket smsCountPacket = (SmsCountPacket) packet;

                // Any error type or any extension in the reply skips the update.
                if (smsCountPacket.getType().equals(IQ.Type.RESULT) && smsCountPacket.getExtensions().isEmpty()) {
                    smsCount = new SmsCountItem(smsCountPacket.GetSmsCountProperts());

                    synchronized (SmsCount.this) {
                        smsCountInitialized = true;
                        SmsCount.this.notifyAll();
                    }
                }
            }
        }
    }
}
