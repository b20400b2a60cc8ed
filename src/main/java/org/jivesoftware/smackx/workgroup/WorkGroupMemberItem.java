package org.jivesoftware.smackx.workgroup;

import org.jivesoftware.smackx.enums.Enums;

/**
 * One member of a work group (conference room) with its contact details.
 */
public class WorkGroupMemberItem {
	private String affiliation;
	private String jid;
	private String nickname;
	private String telephone;
	private String mobile;
	private Enums.Sex sex;
	private String ext;
	private String birthPlace;
	private String email;
	private String fax;

	public WorkGroupMemberItem(String affiliation, String jid, String nickname, String telephone, String mobile,
			Enums.Sex sex, String ext, String birthPlace, String email, String fax) {
		this.affiliation = affiliation;
		this.jid = jid;
		this.nickname = nickname;
		this.telephone = telephone;
		this.mobile = mobile;
		this.sex = sex;
		this.ext = ext;
		this.birthPlace = birthPlace;
		this.email = email;
		this.fax = fax;
	}
}
