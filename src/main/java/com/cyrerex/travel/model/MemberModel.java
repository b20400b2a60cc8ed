/*
 * Holds a member account record as public String fields, one per value, including numeric, date
 * and money values kept as text. It has no methods, so any parsing or conversion happens in the
 * code that fills or reads it.
 */
package com.cyrerex.travel.model;

public class MemberModel{
	public String user_id;
	public String parent_id;
	public String clas;
	public String real_name;
	public String username;
	public String name;
	public String password;
	public String gender;
	public String id_number;
	public String card_num;
	public String birthday;
	public String email;
	public String telephoneExt;
	public String phone;
	public String expires;
	public String points;
	/**
	 * Money amounts such as limit_money, frozen_money and user_money are Strings, so callers must
	 * parse them before doing arithmetic.
	 */
	public String limit_money;
	public String frozen_money;
	public String belongs_bank;
	public String user_money;
	public String salt;
	public String password_rzq;
	public String avatar;
	public String residence;
	public String living;
	public String location;
	public String logins;
	public String reg_time;
	public String last_login;
	public String last_ip;
	public String state;
	public String activation;
	public String is_money;
	public String safe_dj;
	public String machine_code;
	public String frozen_time;
	public String cur_login;
	public String cur_ip;
	public String re_invitation_code;
	public String ex_invitation_code;
	public String is_del;
	public String mj_xy;
	public String mibao_set;
	public String rz_type;
	public String sipPass;
	public String ifInstallation;
	public String pay_password;
	public String im_online;
	public String store_id;
	public String sign_source;
	
}
