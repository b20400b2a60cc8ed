package com.cyrerex.travel.model;

/**
 * A goods entry reduced to what a goods row shows: its name and the id to call for it.
 */
public class SIMPLEGOODS {

	public String name;

	public String call_id;
}
