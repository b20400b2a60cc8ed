/*
 * Holds one list cell that is either a contact or a pinyin heading letter; type records which
 * constructor ran, and getFirstPY reads the matching field.
 */
package com.solmeno.local;

public class ContactCellStruct {
	public enum Type {
		CONTACT, PINYIN
	}
	public final Type type;

	public ContactCellStruct(LocalContact contact) {
		this.contact = contact;
		type = Type.CONTACT;
	}

	public ContactCellStruct(String pinyin) {
		this.pinyin = pinyin;
		type = Type.PINYIN;
	}

	public String getFirstPY() {
		return type == Type.PINYIN ? pinyin : (type == Type.CONTACT ? contact.firstPY : "");
	}

	public LocalContact contact;
	public String pinyin;
}
