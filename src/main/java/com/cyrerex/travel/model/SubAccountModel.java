/*
 * Holds one sub-account record linked to its parent account through parent_id, as String fields
 * with no methods.
 */
package com.cyrerex.travel.model;

/**
 * 子账号model
 *
 */

public class SubAccountModel {
	public String user_id ;
	/**
	 * 是否设置密码标识*/
	public String is_money ;
	public String parent_id ;
	public String username ;//用户名
	public String name ;//昵称
	
	public String real_name ;//真实姓名
	public String password ;
	
	public String gender ;
	public String id_number ;//身份证
	public String card_num ;//xy卡
	public String birthday ;
	public String email ;
	public String phone ;
	public String points ;
	public String reg_time ;
	public String last_login ;
	public String cur_login ;
	public String last_ip ;
	public String state ;
	public String logins ;
	public String activation ;
	public String clas ;
	public String avatar ;
	public String residence ;
	public String living ;
	
	public String pay_password ;//支付密码
	/**
	 * Balances such as user_money and frozen_money are text and need parsing before arithmetic;
	 * is_money flags whether a password is set.
	 */
	public String user_money ;//钱包
	public String frozen_money ;
	public String mj_xy ;//信用
	public String mibao_set ;//是否设置有密保
	public String safe_dj ;//加保的难度
	public String rz_type ;
	public String is_del ;
	public String salt ;
	
	public String password_rzq ;
}
