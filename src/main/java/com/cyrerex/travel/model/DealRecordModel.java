package com.cyrerex.travel.model;

/**
 * One line of a user's account history, either a withdrawal or a trade. All amounts are strings.
 */
public class DealRecordModel {
	public String id;
	public String message;
	public String user_id;// 用户id
	public String user_name;// 用户名字
	public String remain_money; //用户剩余金额
	public String withdraw_money;// 提现金额
	public String time;// 提现时间
	public String status_exp;// 提现状态：0：待提现；1：已转账；2：提现失败
	public String status; // 提现状态
	public String exp;
	public String user_money;// 可用余额
	public String card_num; // 卡号
	public String order_id;     //交易id
	public String order_sn;     //订单号
	public String type_exp;     //交易类型

}
