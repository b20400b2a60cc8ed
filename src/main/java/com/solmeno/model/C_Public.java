/*
 * Builds the public contact directory from an XMPP connection: groups are fetched first and
 * indexed by id, then each contact is added to every group it names.
 */
package com.solmeno.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.contact.PublicContactGroupItem;
import org.jivesoftware.smackx.contact.PublicContactItem;

public class C_Public {
	public final List<C_PublicGroup> groups;

	public C_Public() {
		groups = new ArrayList<C_PublicGroup>();
	}

	public static C_Public create(XMPPConnection connection) {
		C_Public result = new C_Public();
		Map<Long, C_PublicGroup> groupKeys = new HashMap<Long, C_PublicGroup>();

		for (PublicContactGroupItem each : org.jivesoftware.smack.Managers.getPublicContactGroup(connection).getGroups()) {
			C_PublicGroup object = new C_PublicGroup(each);

			groupKeys.put(object.raw.getId(), object);
			result.groups.add(object);
		}

		for (PublicContactItem each : org.jivesoftware.smack.Managers.getPublicContact(connection).getContacts()) {
			for (PublicContactItem.Group group : each.getGroups()) {
				// Every group id a contact names must belong to a fetched group, because the map
				// lookup result is used directly; a contact in two groups appears in both lists.
				groupKeys.get(group.getId()).items.add(each);
			}
		}
		return result;
	}
}
