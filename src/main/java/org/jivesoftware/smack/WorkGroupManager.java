/*
 * Builds a list of work groups from the rooms hosted on the server's conference service, and lets
 * the user join one of them. The constructor does the discovery synchronously: for each hosted
 * room it fetches room info and members and wraps them in a WorkGroupItem. The list is built once,
 * in the constructor only.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.util.StringUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.jivesoftware.smackx.workgroup.WorkGroupItem;
import org.jivesoftware.smackx.workgroup.WorkGroupMemberItem;

public class WorkGroupManager {

    List<WorkGroupItem> workGroups;
    private Connection connection;

    public WorkGroupManager(Connection connection) {
        this.connection = connection;
        InitWorkGroups();
    }

    public List<WorkGroupItem> getWorkGroups() {
        return workGroups;
    }

    private void InitWorkGroups() {
        workGroups = new ArrayList<WorkGroupItem>();

        // The service address prefixes the server's service name, e.g. example.org gives
        // conference.example.org.
        String serviceName = "conference." + connection.getServiceName();

        Collection<HostedRoom> hostedRooms;
        WorkGroupItem workGroupItem;
        try {
            if (!MultiUserChat.getHostedRooms(connection, serviceName).isEmpty()) {
                hostedRooms = MultiUserChat.getHostedRooms(connection, serviceName);
                for (HostedRoom room : hostedRooms) {
                    RoomInfo info = MultiUserChat.getRoomInfo(connection, room.getJid());

                    // The item gets the room JID, its name, the node part of the JID before the @,
                    // and the room's subject and description.
                    workGroupItem = new WorkGroupItem(room.getJid(), room.getName(), StringUtils.parseName(room.getJid()), info.getSubject(), info.getDescription());
                    workGroups.add(workGroupItem);

                    workGroupItem.setMembers(getWorkGroupMember(room.getJid()));
                }
            }
        } catch (XMPPException e) {
            // Failures while querying the conference service leave the list as far as it was filled
        }
    }

    public void PresentWorkGroup(String jid, String memberName) {
        MultiUserChat muc = new MultiUserChat(connection, jid);

        try {
            // Joins with memberName as the nickname; a failed join is only printed, not reported
            // to the caller.
            muc.join(memberName);
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    private Collection<WorkGroupMemberItem> getWorkGroupMember(String jid) {
        MultiUserChat muc = new MultiUserChat(connection, jid);
        Collection<WorkGroupMemberItem> members = new ArrayList<WorkGroupMemberItem>();
        try {
            // On XMPPException the empty list created above is returned, so a room whose member
            // query fails ends up with no members.
            members = Managers.getAllMembers(connection, jid);
        } catch (XMPPException e) {
            e.printStackTrace();
        }
        return members;
    }
}
