/*
 * Fetches server arguments with one IQ query and caches them as a ServerArg. reload registers a
 * listener filtered on the outgoing packet's ID and then sends the query. The listener stores the
 * reply, sets the flag and wakes threads waiting on this object.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.ServerArgsPacket;
import org.jivesoftware.smackx.sys.ServerArg;

public class ServerArgs {

    private ServerArg arg;
    private String requestPacketId;
    boolean structureInitialized = false;
    private Connection connection;

    public ServerArgs(Connection connection) {
        this.connection = connection;
    }

    /**
     * Returns null until the first accepted reply has been processed.
     */
    public ServerArg GetServerArgsEntrys() {
        return arg;
    }

    public void reload() {
        ServerArgsPacket packet = new ServerArgsPacket();

        requestPacketId = packet.getPacketID();

        PacketFilter filter = new PacketIDFilter(requestPacketId);

        connection.addPacketListener(new ServerArgsResultListener(), filter);

        connection.sendPacket(packet);
    }

    private class ServerArgsResultListener implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            connection.removePacketListener(this);
            if (packet instanceof ServerArgsPacket) {
                ServerArgsPacket serverArgsPacket = (ServerArgsPacket) packet;

                // Error replies and results carrying extensions are ignored, so the previous value
                // and the flag stay as they were.
                if (serverArgsPacket.getType().equals(IQ.Type.RESULT) && serverArgsPacket.getExtensions().isEmpty()) {
                    arg = new ServerArg(serverArgsPacket.GetServerArgs());

                    // The flag is written under the same monitor used for notifyAll, so a waiter
                    // that checks it while holding the lock cannot miss the wake-up.
                    synchronized (ServerArgs.this) {
                        structureInitialized = true;
                        ServerArgs.this.notifyAll();
                    }
                }
            }
        }
    }
}
