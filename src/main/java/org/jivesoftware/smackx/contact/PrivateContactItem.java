package org.jivesoftware.smackx.contact;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One private (address book) contact with its groups. Built by the provider from a reply, or
 * filled through the setters for an upload.
 */
public class PrivateContactItem {
	private long id;
	private String telephone;
	private String mobile;
	private String position;
	private String department;
	private String companyaddress;
	private String email;
	private String name;
	private String companywebsite;
	private String birthplace;
	private String companyname;
	private int sex;
	private String description;
	private Date birthday;
	private long sharecontactid;
	private String fax;
	private final List<Group> groups = new ArrayList<Group>();

	public PrivateContactItem() {
	}

	public PrivateContactItem(long id, String telephone, String mobile, String position, String department,
			String companyaddress, String email, String name, String companywebsite, String birthplace,
			String companyname, int sex, String description, Date birthday, long sharecontactid, String fax) {
		this.id = id;
		this.telephone = telephone;
		this.mobile = mobile;
		this.position = position;
		this.department = department;
		this.companyaddress = companyaddress;
		this.email = email;
		this.name = name;
		this.companywebsite = companywebsite;
		this.birthplace = birthplace;
		this.companyname = companyname;
		this.sex = sex;
		this.description = description;
		this.birthday = birthday;
		this.sharecontactid = sharecontactid;
		this.fax = fax;
	}

	public void AddGroup(Group group) {
		synchronized (groups) {
			groups.add(group);
		}
	}

	/**
	 * A copy of the groups, in the order they were added.
	 */
	public List<Group> getGroups() {
		synchronized (groups) {
			return new ArrayList<Group>(groups);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}

	public long getSharecontactid() {
		return sharecontactid;
	}

	public void setSharecontactid(long sharecontactid) {
		this.sharecontactid = sharecontactid;
	}

	public static class Group {
		private long id;
		private String name;
		private String description;

		public Group() {
		}

		public Group(long id, String name) {
			this.id = id;
			this.name = name;
		}

		public long getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}
}
