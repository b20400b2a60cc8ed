/*
 * Requests the public contact groups from the server and keeps the latest reply. reload sends one
 * query and registers a single-use listener matched to that query's packet ID. On a clean result
 * the listener stores the returned groups, sets the initialized flag and wakes threads waiting on
 * this object's monitor.
 */
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.contact.PublicContactGroupItem;
import org.jivesoftware.smackx.packet.PublicContactGroupPacket;

public class PublicContactGroup {

    /**
     * Empty until a reply arrives; a result replaces the reference with the packet's own list
     * rather than filling this one, so a caller holding the old list keeps the old contents.
     */
    private List<PublicContactGroupItem> groups;
    private String requestPacketId;
    boolean publicContactGroupInitialized = false;
    private Connection connection;

    public PublicContactGroup(Connection connection) {
        this.connection = connection;
        groups = new ArrayList<PublicContactGroupItem>();
    }

    public List<PublicContactGroupItem> getGroups() {
        return groups;
    }

    public void reload() {
        PublicContactGroupPacket packet = new PublicContactGroupPacket();

        requestPacketId = packet.getPacketID();

        PacketFilter filter = new PacketIDFilter(requestPacketId);

        // The listener is registered before the packet is sent so that a reply arriving
        // immediately still reaches it.
        connection.addPacketListener(new PublicContactGroupResultListener(), filter);

        connection.sendPacket(packet);

    }

    private class PublicContactGroupResultListener implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            // Removed on the first packet that matches the ID, even an error reply, so each
            // listener handles one response.
            connection.removePacketListener(this);
            if (packet instanceof PublicContactGroupPacket) {
                PublicContactGroupPacket groupPacket = (PublicContactGroupPacket) packet;

                if (groupPacket.getType().equals(IQ.Type.RESULT) && groupPacket.getExtensions().isEmpty()) {
                    groups = groupPacket.GetGroups();

                    synchronized (PublicContactGroup.this) {
                        publicContactGroupInitialized = true;
                        PublicContactGroup.this.notifyAll();
                    }
                }
            }
        }
    }
}
