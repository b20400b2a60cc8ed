/*
 * Holds one region entry as text, linked to its parent region through parent_id.
 */
package com.cyrerex.travel.model;

public class Province {
	public String region_id;
	public String parent_id;
	public String region_name;
	public String region_type;
	public String agency_id;
}
