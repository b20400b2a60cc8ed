/*
 * Query IQ in jabber:x:iq:structure that collects colleagues, positions and departments in three
 * separate lists. Each list is locked on itself, so adding to one does not block the others.
 * Getters return read-only copies taken under the matching lock, and the packet's own XML is the
 * empty base query.
 */
package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.jivesoftware.smack.packet.PacketBase;
import org.jivesoftware.smackx.structure.Colleague;
import org.jivesoftware.smackx.structure.Department;
import org.jivesoftware.smackx.structure.Position;

public class StructurePacket extends PacketBase {
	private ArrayList<Colleague> colleagues = new ArrayList<Colleague>();
	private ArrayList<Position> positions = new ArrayList<Position>();
	private ArrayList<Department> departments = new ArrayList<Department>();

	public StructurePacket() {
		super("jabber:x:iq:structure");
		SetTagName("query");
	}

	public void AddColleague(Colleague colleague) {
		synchronized (colleagues) {
			// Appends in call order, and duplicates are kept.
			colleagues.add(colleague);
		}
	}

	public void AddPosition(Position position) {
		synchronized (positions) {
			positions.add(position);
		}
	}

	public void AddDepartment(Department department) {
		synchronized (departments) {
			departments.add(department);
		}
	}

	public Collection<Colleague> getColleagues() {
		synchronized (colleagues) {
			// Typed as a Collection but backed by a list, so insertion order is preserved.
			return Collections.unmodifiableList(new ArrayList<Colleague>(
					colleagues));
		}
	}

	public Collection<Position> getPositions() {
		synchronized (positions) {
			return Collections.unmodifiableList(new ArrayList<Position>(
					positions));
		}
	}

	public Collection<Department> getDepartments() {
		synchronized (departments) {
			return Collections.unmodifiableList(new ArrayList<Department>(
					departments));
		}
	}
}
