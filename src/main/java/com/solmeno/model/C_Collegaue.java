/*
 * Wraps either an organization Colleague or a PublicContactItem behind one set of getters, each of
 * which dispatches on the runtime type of the wrapped object and returns null, 0 or "" for
 * anything else. It also carries pinyin data for sorting; firstPY is computed from pinyin when
 * setContactObject runs, so setPinyin has to be called first for the letter to reflect it. Online
 * state and Colleague department names come from the shared LiveApplication.structure.
 */
package com.solmeno.model;

import com.cyrerex.travel.LiveApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smackx.contact.PublicContactItem;
import org.jivesoftware.smackx.enums.Enums;
import org.jivesoftware.smackx.structure.Colleague;

public class C_Collegaue {

	/**
	 * Expected to be a Colleague or a PublicContactItem; with any other value every getter returns
	 * its fallback.
	 */
	private Object contactObject;
	private String pinyin = "";
	private String firstPY;
	private String firstPYs = "";

	private List<String> pinyinSplit = new ArrayList<String>();

	public List<String> getPinyinSplit() {
		return pinyinSplit;
	}

	public void setPinyinSplit(List<String> pinyinSplit) {
		this.pinyinSplit = pinyinSplit;
	}

	public boolean isOnLine() {
		// Only Colleagues can be online, and only while LiveApplication.connectioned is set;
		// presence is a lookup of the jid in the structure's onlineJids set.
		if (LiveApplication.connectioned && contactObject instanceof Colleague) {
			String jid = ((Colleague) contactObject).getJid();
			return LiveApplication.structure.onlineJids.contains(jid);
		}

		return false;
	}

	public Object getContactObject() {
		return contactObject;
	}

	public void setContactObject(Object contactObject) {
		this.contactObject = contactObject;
		// Uses the pinyin already stored; a later setPinyin does not update firstPY, though
		// setFirstPY can overwrite it directly.
		this.firstPY = getFirstPyWithSortKey(pinyin);
	}

	public String getFirstPYs() {
		return firstPYs;
	}

	public void setFirstPYs(String firstPYs) {
		this.firstPYs = firstPYs;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getFirstPY() {
		return firstPY;
	}

	public void setFirstPY(String firstPY) {
		this.firstPY = firstPY;
	}

	private String getFirstPyWithSortKey(String sortKey) {
		String firstPY = "#";
		if (!StringUtils.isBlank(sortKey)) {

			// Drops CJK characters and takes the first remaining character upper-cased, e.g. "LI
			// 李" gives "L"; unlike LocalContact there is no check against A–Z, and a blank or
			// all-CJK key gives "#".
			String pinyin = sortKey.replaceAll("[\\u4E00-\\u9FA5]", "");
			if (!StringUtils.isEmpty(pinyin)) {
				firstPY = StringUtils.upperCase(pinyin).substring(0, 1);
			}
		}

		return firstPY;
	}

	public int getSexValue() {
		if (contactObject instanceof Colleague) {
			return ((Colleague) contactObject).getSex().getValue();
		} else if (contactObject instanceof PublicContactItem) {
			return ((PublicContactItem) contactObject).getSex().getValue();
		}
		return 0;
	}

	public String getSexValueString() {
		if (contactObject instanceof Colleague) {
			// Any sex value other than Male yields "女".
			return ((Colleague) contactObject).getSex().getValue() == Enums.Sex.Male.getValue() ? "男" : "女";
		} else if (contactObject instanceof PublicContactItem) {
			return ((PublicContactItem) contactObject).getSex().getValue() == Enums.Sex.Male.getValue() ? "男" : "女";
		}
		return "";
	}

	public String getName() {
		if (contactObject instanceof Colleague) {
			return ((Colleague) contactObject).getName();
		} else if (contactObject instanceof PublicContactItem) {
			return ((PublicContactItem) contactObject).getName();
		}
		return null;
	}

	public String getMobile() {
		if (contactObject instanceof Colleague) {
			return ((Colleague) contactObject).getMobile();
		} else if (contactObject instanceof PublicContactItem) {
			return ((PublicContactItem) contactObject).getMobile();
		}
		return null;
	}

	public String getTelephone() {
		if (contactObject instanceof Colleague) {
			return ((Colleague) contactObject).getTelephone();
		} else if (contactObject instanceof PublicContactItem) {
			return ((PublicContactItem) contactObject).getTelephone();
		}
		return null;
	}

	public String getEmail() {
		if (contactObject instanceof Colleague) {
			return ((Colleague) contactObject).getEmail();
		} else if (contactObject instanceof PublicContactItem) {
			return ((PublicContactItem) contactObject).getEmail();
		}
		return null;
	}

	public String getShortTel() {
		if (contactObject instanceof Colleague) {
			// For a Colleague this is the SIP extension; for a public contact it is the regular
			// telephone, the same value getTelephone returns.
			return ((Colleague) contactObject).getSipExt();
		} else if (contactObject instanceof PublicContactItem) {
			return ((PublicContactItem) contactObject).getTelephone();
		}
		return null;
	}

	public long getId() {
		if (contactObject instanceof Colleague) {
			return ((Colleague) contactObject).getId();
		} else if (contactObject instanceof PublicContactItem) {
			return ((PublicContactItem) contactObject).getId();
		}
		return 0;
	}

	public String getJId() {
		if (contactObject instanceof Colleague) {
			// Only Colleagues have a jid; public contacts get null.
			return ((Colleague) contactObject).getJid();
		}
		return null;
	}

	public String getDeptName() {
		if (contactObject instanceof Colleague) {
			if (LiveApplication.structure != null && LiveApplication.structure.raw != null) {
				// Resolves the Colleague's department id through the raw structure's department
				// entries; without a loaded structure the method returns null.
				return LiveApplication.structure.raw.getDepartmentEntry(((Colleague) contactObject).getDepartmentId()).getName();
			} else {
				return null;
			}
		} else if (contactObject instanceof PublicContactItem) {
			return ((PublicContactItem) contactObject).getDepartment();
		}
		return null;
	}

	public String getPosition() {
		if (contactObject instanceof Colleague) {
			if (LiveApplication.structure != null && LiveApplication.structure.raw != null) {
				// A Colleague yields its company name, and only when the structure is loaded; a
				// public contact yields its own position field.
				return ((Colleague) contactObject).getCompanyName();
			} else {
				return null;
			}
		} else if (contactObject instanceof PublicContactItem) {
			return ((PublicContactItem) contactObject).getPosition();
		}
		return null;
	}

}
