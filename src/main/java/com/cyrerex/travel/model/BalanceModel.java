/*
 * Plain holder of public string fields for one balance record, with all values kept as text.
 */
package com.cyrerex.travel.model;

public class BalanceModel {
	public String id;
	public String user_id;
	public String user_money;
	public String remain_money;
	public String time;
	public String type;
	public String type_exp;
	public String order_id;
	public String order_sn;
	public String message;
}
