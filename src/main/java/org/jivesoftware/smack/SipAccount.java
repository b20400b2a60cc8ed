/*
 * Loads the user's SIP account from the server through one IQ round trip. reload sends the query
 * after registering a listener keyed to its packet ID. The listener builds a SipAccountItem from
 * the reply's account properties and GetOutLines data, then marks the account as loaded and
 * notifies waiters.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.SipAccountPacket;
import org.jivesoftware.smackx.voip.SipAccountItem;

public class SipAccount {

    private SipAccountItem item;
    private String requestPacketId;
    /**
     * Set on the first success and not cleared by reload, so it stays true while later requests
     * are still in flight.
     */
    boolean sipAccountInitialized = false;
    private Connection connection;

    public SipAccount(Connection connection) {
        this.connection = connection;
    }

    /**
     * Null until an accepted reply arrives; later reloads replace it only when their reply is a
     * clean result.
     */
    public SipAccountItem getSipAccount() {
        return item;
    }

    public void reload() {
        SipAccountPacket packet = new SipAccountPacket();

        requestPacketId = packet.getPacketID();
        PacketFilter filter = new PacketIDFilter(requestPacketId);

        connection.addPacketListener(new SipAccountResultListener(), filter);
        connection.sendPacket(packet);
    }

    private class SipAccountResultListener implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            connection.removePacketListener(this);
            if (packet instanceof SipAccountPacket) {
                SipAccountPacket sipAccountPacket = (SipAccountPacket) packet;

                if (sipAccountPacket.getType().equals(IQ.Type.RESULT) && sipAccountPacket.getExtensions().isEmpty()) {
                    item = new SipAccountItem(sipAccountPacket.GetSipAccountPropertys(), sipAccountPacket.GetOutLines());

                    synchronized (SipAccount.this) {
                        sipAccountInitialized = true;
                        SipAccount.this.notifyAll();
                    }
                }
            }
        }
    }
}
