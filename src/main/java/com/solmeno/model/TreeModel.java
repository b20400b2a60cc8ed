/*
 * Models one node of a department tree, where each node holds its own colleagues and its child
 * C_Department nodes. The recursive helpers walk the tree depth-first. getAllChildrenCollegaues
 * gathers the colleagues of this node and of every subtree. findById searches the nodes in the
 * same order.
 */
package com.solmeno.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smackx.structure.Colleague;

public class TreeModel {
	public final List<C_Department> subDepartments = new ArrayList<C_Department>();
	public final List<Colleague> collegaues = new ArrayList<Colleague>();

	public TreeModel() {
	}

	public boolean haveSubDepartment() {
		return subDepartments.size() > 0;
	}

	public boolean haveColleague() {
		return collegaues.size() > 0;
	}

	public List<C_Department> getSubDepartments() {
		return subDepartments;
	}

	public List<Colleague> getColleagues() {
		return collegaues;
	}

	public List<Colleague> getAllChildrenCollegaues() {
		List<Colleague> children = new ArrayList<Colleague>();
		this.getContainCollegaues(children);
		return children;
	}

	/**
	 * Appends into the caller's list in preorder: this node's colleagues first, then each
	 * sub-department in list order. Nothing is deduplicated, so a colleague listed under two nodes
	 * appears twice.
	 */
	protected void getContainCollegaues(List<Colleague> contain) {
		contain.addAll(this.collegaues);
		Iterator<C_Department> iter = subDepartments.iterator();
		while (iter.hasNext()) {
			C_Department dep = iter.next();
			dep.getContainCollegaues(contain);
		}
	}

	public C_Department findById(long id) {
		// The node itself can match only when it is a C_Department; a plain TreeModel root is
		// searched only through its children, and null comes back when no node has the id.
		if ((this instanceof C_Department) && (((C_Department) this).raw.getId() == id)) {
			return (C_Department) this;
		} else {
			for (C_Department dep : subDepartments) {
				C_Department find = dep.findById(id);
				if (find != null)
					return find;
			}
			return null;
		}
	}

}
