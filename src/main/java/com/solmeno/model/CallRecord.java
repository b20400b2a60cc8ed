/*
 * Holds one call-log entry as a mutable bean whose fields are public and also exposed through
 * getters and setters, so callers may use either. Both constructors fill every field except
 * callDuring, and the one without an id leaves id at 0 until setId is called.
 */
package com.solmeno.model;

public class CallRecord {
	public long getId() {
		return id;
	}

	public long id;

	/**
	 * Boxed Integer, so unlike the long fields it can be null when never set.
	 */
	public Integer calltype;

	public String name;

	/** 电话号码 */
	public String number;

	public String position;

	public String sex;

	/**
	 * No constructor sets this; it stays 0 unless setCallDuring is called.
	 */
	public long callDuring;

	public long callDate;

	public CallRecord() {
	}
	
	public CallRecord(long id, Integer calltype, String name, String number,
			String position, String sex, long callDate) {
		this.id = id;
		this.calltype = calltype;
		this.name = name;
		this.number = number;
		this.position = position;
		this.sex = sex;
		this.callDate = callDate;
	}

	public CallRecord(Integer calltype, String name, String number,
			String position, String sex, long callDate) {
		this.calltype = calltype;
		this.name = name;
		this.number = number;
		this.position = position;
		this.sex = sex;
		this.callDate = callDate;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public long getCallDuring() {
		return callDuring;
	}

	public void setCallDuring(long callDuring) {
		this.callDuring = callDuring;
	}

	public long getCallDate() {
		return callDate;
	}

	public void setCallDate(long callDate) {
		this.callDate = callDate;
	}

	public Integer getCalltype() {
		return calltype;
	}

	public void setCalltype(Integer calltype) {
		this.calltype = calltype;
	}

}
