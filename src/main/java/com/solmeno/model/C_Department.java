/*
 * Tree node pairing a raw Department with its parent C_Department, null for roots; C_Structure
 * fills its inherited child and member lists.
 */
package com.solmeno.model;

import com.solmeno.core.ALog;

import org.jivesoftware.smackx.structure.Department;

public final class C_Department extends TreeModel {
	public final Department raw;
	public final C_Department parent;

	public C_Department(Department department, C_Department parent) {
		this.raw = department;
		this.parent = parent;
		
		ALog.i("====" + raw.getName());
	}
}
