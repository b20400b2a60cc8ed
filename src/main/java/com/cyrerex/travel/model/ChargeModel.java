/*
 * Plain holder of one charge record's fields, with money values kept as strings.
 */
package com.cyrerex.travel.model;

public class ChargeModel {
	public String id;
	public String user_id;
	public String user_name;
	public String charge_money;
	public String time;
	public String status;
	public String status_exp;
	public String user_money;// 用户剩余金额
}
