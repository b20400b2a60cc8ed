package org.jivesoftware.smackx.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * One company contact with the groups it belongs to.
 */
public class CompanyContactItem {
	private long id;
	private String name;
	private String telephone;
	private String email;
	private int restriction;
	private String description;
	private String website;
	private String fax;
	private final List<Group> groups = new ArrayList<Group>();

	public CompanyContactItem(long id, String name, String telephone, String email, int restriction,
			String description, String website, String fax) {
		this.id = id;
		this.name = name;
		this.telephone = telephone;
		this.email = email;
		this.restriction = restriction;
		this.description = description;
		this.website = website;
		this.fax = fax;
	}

	public void AddGroup(Group group) {
		synchronized (groups) {
			groups.add(group);
		}
	}

	public static class Group {
		private long id;
		private String name;
		private String description;

		public Group(long id, String name, String description) {
			this.id = id;
			this.name = name;
			this.description = description;
		}
	}
}
