/*
 * Pairs one public contact group with its member list, which starts empty and is filled by
 * C_Public.create.
 */
package com.solmeno.model;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.contact.PublicContactGroupItem;
import org.jivesoftware.smackx.contact.PublicContactItem;

public class C_PublicGroup {
	public final PublicContactGroupItem raw;
	public final List<PublicContactItem> items = new ArrayList<PublicContactItem>();
	public C_PublicGroup(PublicContactGroupItem raw) {
		this.raw = raw;
	}
}
