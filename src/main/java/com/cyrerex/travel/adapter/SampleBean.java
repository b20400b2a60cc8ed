package com.cyrerex.travel.adapter;

/**
 * Row of AListAdapter: a number and a name, both shown as text.
 */
public class SampleBean {

	private String num;

	private String name;

	public SampleBean(String num, String name) {
		this.num = num;
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public String getName() {
		return name;
	}
}
