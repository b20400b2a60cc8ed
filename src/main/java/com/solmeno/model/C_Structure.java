/*
 * Builds the organization tree from a Structure. create indexes colleagues by jid, makes every
 * department with parent id 0 a root, then fill attaches the remaining departments in repeated
 * passes, each new department taking its colleagues out of a shared unassigned list. The
 * constructor stores the roots and picks the logged-in user from the colleague entries; onlineJids
 * is read by C_Collegaue.isOnLine.
 */
package com.solmeno.model;

import com.solmeno.core.ALog;
import com.cyrerex.travel.LiveApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smack.Structure;
import org.jivesoftware.smackx.structure.Colleague;
import org.jivesoftware.smackx.structure.Department;

public class C_Structure extends TreeModel {

	public Colleague user;
	public final Structure raw;

	/**
	 * Keyed by jid; when two colleagues share a jid, the later entry wins.
	 */
	public Map<String, Colleague> u = new HashMap<String, Colleague>();
	public HashSet<String> onlineJids = new HashSet<String>();

	/**
	 * user becomes the first colleague whose jid's user part is the logged-in name (without "@"),
	 * skipping jids without "@". It stays null when none matches.
	 */
	private C_Structure(Structure structure, List<C_Department> departments, Map<String, Colleague> uTemp) {
		this.raw = structure;
		this.subDepartments.addAll(departments);
		this.u = uTemp;

		ALog.i("App.logInfo.username %s ", LiveApplication.logInfo.username);
		ALog.i("raw.getColleagueEntrys() %d ", raw.getColleagueEntrys().size());
		
		String self = LiveApplication.logInfo.getNoAtName();
		System.out.println(" self name --> " + self);
		
		for (Colleague each : raw.getColleagueEntrys()) {
			String jid = each.getJid();
			String name = each.getName();

			ALog.i("each jid %s" , jid);

			if (!StringUtils.contains(jid, "@"))
				continue;

			String eachUserName = jid.split("@")[0];
			

			ALog.i("jid %s eachUserName %s" , jid, eachUserName);
			ALog.i(eachUserName);
			
			if (eachUserName.equalsIgnoreCase(self)) {
				this.user = each;
				break;
			}

		}
	}

	public static C_Structure create(Structure structure) {

		ArrayList<C_Department> c_ds = new ArrayList<C_Department>();
		Map<String, Colleague> uTemp = new HashMap<String, Colleague>();

		 // A working copy: colleagues are removed as departments claim them, so each lands in at
		 // most one department, and those whose department is never built stay here.
		 LinkedList<Colleague> unhandleColleagues = new LinkedList<Colleague>(structure.getColleagueEntrys());

		for (Colleague each : unhandleColleagues) {
			ALog.i("jid %s" , each.getJid());
			uTemp.put(each.getJid(), each);
		}

		LinkedList<Department> unhandleDepart = new LinkedList<Department>(structure.getDepartmentEntrys());
		LinkedList<Department> handledDepart = new LinkedList<Department>();

		for (Department department : structure.getDepartmentEntrys()) {
			if (department.getParentId() == 0) {
				C_Department depart = new C_Department(department, null);
				addPerson2Depatment(unhandleColleagues, depart);
				c_ds.add(depart);
				handledDepart.add(department);
				handledDepart.add(department);
			}
		}

		// Leaves only non-root departments for fill.
		unhandleDepart.removeAll(handledDepart);

		// fill gets a copy so that departments it adds join its lookup list but not c_ds, which
		// stays the list of roots.
		fill(new ArrayList<C_Department>(c_ds), unhandleDepart, unhandleColleagues);

		return new C_Structure(structure, c_ds, uTemp);
	}

	private static void addPerson2Depatment(LinkedList<Colleague> unhandleColleagues, C_Department depart) {
		int count = unhandleColleagues.size();

		// Walking backwards lets remove(i) drop a match without shifting the elements still to
		// visit.
		for (int i = count - 1; i >= 0; i--) {
			Colleague person = unhandleColleagues.get(i);
			if (person.getDepartmentId() == depart.raw.getId()) {
				depart.collegaues.add(person);
				unhandleColleagues.remove(i);
			}
		}
	}

	private static void fill(ArrayList<C_Department> allDeparts, LinkedList<Department> unhandleData, LinkedList<Colleague> unhandleColleagues) {

		int count = unhandleData.size();

		// A department is placed only once its parent is placed; with root A, B under A and C
		// under B listed as [B, C], the backward pass reaches C first and skips it, places B, and
		// the recursive pass then places C.
		for (int i = count - 1; i >= 0; i--) {
			Department rawDepart = unhandleData.get(i);
			C_Department parent = null;

			for (C_Department each : allDeparts) {
				if (each.raw.getId() == rawDepart.getParentId()) {
					parent = each;
					break;
				}
			}

			if (parent != null) {
				C_Department newDepart = new C_Department(rawDepart, parent);
				addPerson2Depatment(unhandleColleagues, newDepart);
				parent.subDepartments.add(newDepart);
				allDeparts.add(newDepart);
				unhandleData.remove(i);
			}
		}
		int countAfterHandle = unhandleData.size();

		if (countAfterHandle == 0) {
			return;
		} else if (countAfterHandle >= count)
			throw new IllegalArgumentException("wrong data input");
		else {
			fill(allDeparts, unhandleData, unhandleColleagues);
		}
	}

}
