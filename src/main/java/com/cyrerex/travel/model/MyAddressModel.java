/*
 * Holds one saved address with its region and contact numbers as Serializable String fields.
 */
package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * 我的地址管理model
 */
public class MyAddressModel  implements Serializable{
	public String address_id;
	public String user_id;
	public String region_id;
	public String region_name;
	public String zipcode;
	public String address;
	public String phone;
	public String tel;
	public String receive_username;
}
