package org.jivesoftware.smackx.contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smackx.enums.Enums;

/**
 * One public contact with the groups it belongs to.
 */
public class PublicContactItem {
	private long id;
	private String telephone;
	private String mobile;
	private String position;
	private String department;
	private String companyaddress;
	private String email;
	private String name;
	private String birthplace;
	private String website;
	private Enums.Sex sex;
	private long companyId;
	private String description;
	private String fax;
	private final List<Group> groups = new ArrayList<Group>();

	public PublicContactItem(long id, String telephone, String mobile, String position, String department,
			String companyaddress, String email, String name, String birthplace, String website, int sex,
			long companyId, String description, String fax) {
		this.id = id;
		this.telephone = telephone;
		this.mobile = mobile;
		this.position = position;
		this.department = department;
		this.companyaddress = companyaddress;
		this.email = email;
		this.name = name;
		this.birthplace = birthplace;
		this.website = website;
		this.sex = Enums.Sex.getSex(sex);
		this.companyId = companyId;
		this.description = description;
		this.fax = fax;
	}

	public void AddGroup(Group group) {
		synchronized (groups) {
			groups.add(group);
		}
	}

	public List<Group> getGroups() {
		synchronized (groups) {
			return Collections.unmodifiableList(new ArrayList<Group>(groups));
		}
	}

	public long getId() {
		return id;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPosition() {
		return position;
	}

	public String getDepartment() {
		return department;
	}

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public Enums.Sex getSex() {
		return sex;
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

		public long getId() {
			return id;
		}
	}
}
