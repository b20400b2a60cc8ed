/*
 * Retrieves the user's settings from the server with a single IQ query and holds the parsed
 * UserSettingItem. reload attaches a listener that accepts only the reply whose ID matches the
 * query, then sends it. The listener detaches itself, stores the settings on a clean result, sets
 * the flag and notifies waiters.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.UserSettingPacket;
import org.jivesoftware.smackx.sys.UserSettingItem;

public class UserSetting {

    private UserSettingItem userSetting;
    private String requestPacketId;
    boolean userSettingInitialized = false;
    private Connection connection;

    public UserSetting(Connection connection) {
        this.connection = connection;
    }

    /**
     * Null before the first accepted reply.
     */
    public UserSettingItem getUserSetting() {
        return userSetting;
    }

    public void reload() {
        UserSettingPacket packet = new UserSettingPacket();

        requestPacketId = packet.getPacketID();
        PacketFilter filter = new PacketIDFilter(requestPacketId);

        connection.addPacketListener(new UserSettingResultListener(), filter);

        connection.sendPacket(packet);
    }

    private class UserSettingResultListener implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            connection.removePacketListener(this);
            if (packet instanceof UserSettingPacket) {
                UserSettingPacket userSettingPacket = (UserSettingPacket) packet;

                // The item is rebuilt only for a RESULT with no extensions; other replies leave
                // the last good value in place.
                if (userSettingPacket.getType().equals(IQ.Type.RESULT) && userSettingPacket.getExtensions().isEmpty()) {
                    userSetting = new UserSettingItem(userSettingPacket.GetUserSettings());

                    synchronized (UserSetting.this) {
                        userSettingInitialized = true;
                        UserSetting.this.notifyAll();
                    }
                }
            }
        }
    }
}
