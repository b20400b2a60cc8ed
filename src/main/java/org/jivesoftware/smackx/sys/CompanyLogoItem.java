package org.jivesoftware.smackx.sys;

/**
 * A company's name and its logo as base64 text.
 */
public class CompanyLogoItem {
	private String name;
	private String photo;

	public CompanyLogoItem(String name, String photo) {
		this.name = name;
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}
}
