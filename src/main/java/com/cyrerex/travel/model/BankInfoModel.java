/*
 * Holds a bank's name, a default-bank flag as text and an int icon id. getBankICon returns the
 * value stored by setBankIConID.
 */
package com.cyrerex.travel.model;

public class BankInfoModel {
	private String bankName, defaultbank;
	private int bankIConID;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public int getBankICon() {
		return bankIConID;
	}

	public void setBankIConID(int bankIConID) {
		this.bankIConID = bankIConID;
	}

	public String getDefaultbank() {
		return defaultbank;
	}

	public void setDefaultbank(String defaultbank) {
		this.defaultbank = defaultbank;
	}
}
