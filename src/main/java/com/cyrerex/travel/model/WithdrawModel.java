package com.cyrerex.travel.model;

/**
 * 账户提现model
 * 
 *
 */
public class WithdrawModel {
	/**
	 * Amounts and status are Strings; parse them before comparing money.
	 */
	public String id ;//提现id
	public String user_id ;//用户id
	public String user_name ;//用户姓名
	public String user_money ;//用户现金
	public String withdraw_money ;//提现金额
	public String time ;//提现时间
	public String exp ;//提现说明
	public String status ;//提现状态
	public String status_exp ;//提现状态说明
	public String card_num ;//卡号
}
