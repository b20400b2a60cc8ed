/*
 * Loads the organisation structure of colleagues, departments and positions from the server and
 * indexes it for lookup. reload empties every collection, then sends one StructurePacket with a
 * listener bound to its packet ID. On a clean result insertStructureItem appends each entry to an
 * ordered list and a keyed map, after which the initialized flag is set and waiters on this object
 * are notified. Readers get unmodifiable views of the lists or look items up by JID or numeric id.
 */
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.StructurePacket;
import org.jivesoftware.smackx.structure.Colleague;
import org.jivesoftware.smackx.structure.Department;
import org.jivesoftware.smackx.structure.Position;

public class Structure {

    /**
     * Keyed by JID; colleagues without a JID appear only in the list.
     */
    private final Map<String, Colleague> colleagues;
    /**
     * Department and position maps are keyed by the decimal string of the item's id, and lookups
     * convert their long argument the same way, e.g. id 42 is stored and fetched under "42".
     */
    private final Map<String, Department> departments;
    private final Map<String, Position> positions;
    /**
     * Copy-on-write lists keep insertion order and let readers iterate the views while a reply is
     * being inserted.
     */
    private final List<Colleague> colleagueEntrys;
    private final List<Department> departmentEntrys;
    private final List<Position> positionEntrys;
    private String requestPacketId;
    boolean structureInitialized = false;
    private Connection connection;

    public Structure(Connection connection) {
        this.connection = connection;
        colleagues = new ConcurrentHashMap<String, Colleague>();
        departments = new ConcurrentHashMap<String, Department>();
        positions = new ConcurrentHashMap<String, Position>();
        colleagueEntrys = new CopyOnWriteArrayList<Colleague>();
        departmentEntrys = new CopyOnWriteArrayList<Department>();
        positionEntrys = new CopyOnWriteArrayList<Position>();
    }

    public void reload() {
        // Clearing happens before the request goes out, so between here and the reply every getter
        // sees empty data.
        colleagues.clear();
        departments.clear();
        positions.clear();
        colleagueEntrys.clear();
        departmentEntrys.clear();
        positionEntrys.clear();

        StructurePacket packet = new StructurePacket();

        requestPacketId = packet.getPacketID();

        PacketFilter filter = new PacketIDFilter(requestPacketId);

        connection.addPacketListener(new StructureResultListener(), filter);

        connection.sendPacket(packet);
    }

    public Collection<Colleague> getColleagueEntrys() {
        // Read-only for callers, but the view follows later clears and inserts of the underlying
        // list.
        return Collections.unmodifiableCollection(colleagueEntrys);
    }

    public Colleague getColleagueEntry(String jid) {
        return colleagues.get(jid);
    }

    public Collection<Department> getDepartmentEntrys() {
        return Collections.unmodifiableCollection(departmentEntrys);
    }

    public Department getDepartmentEntry(long id) {
        return departments.get(String.valueOf(id));
    }

    public Collection<Position> getPositionEntrys() {
        return Collections.unmodifiableCollection(positionEntrys);
    }

    public Position getPositionEntry(long id) {
        return positions.get(String.valueOf(id));
    }

    private void insertStructureItem(StructurePacket structurePacket) {
        Collection<Colleague> colleagueEntry = structurePacket.getColleagues();
        Collection<Department> departmentEntry = structurePacket.getDepartments();
        Collection<Position> positionEntry = structurePacket.getPositions();

        for (Colleague item : colleagueEntry) {
            colleagueEntrys.add(item);
            // Null or empty JIDs are kept out of the map, which also avoids the null key that
            // ConcurrentHashMap rejects.
            if (item.getJid() != null && !"".equals(item.getJid())) {
                colleagues.put(item.getJid(), item);
            }
        }
        for (Department item : departmentEntry) {
            departmentEntrys.add(item);
            // A later department with the same id replaces the earlier one in the map, while both
            // stay in the list.
            departments.put(String.valueOf(item.getId()), item);
        }
        for (Position item : positionEntry) {
            positionEntrys.add(item);
            positions.put(String.valueOf(item.getId()), item);
        }
    }

    private class StructureResultListener implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            if (packet instanceof StructurePacket) {
                StructurePacket structurePacket = (StructurePacket) packet;

                if (structurePacket.getType().equals(IQ.Type.RESULT) && structurePacket.getExtensions().isEmpty()) {

                    insertStructureItem(structurePacket);

                    synchronized (Structure.this) {
                        structureInitialized = true;
                        Structure.this.notifyAll();
                    }
                }
            }
            // Removal comes after processing here, and it happens for every packet the filter
            // passes, error replies included.
            connection.removePacketListener(this);
        }
    }
}
