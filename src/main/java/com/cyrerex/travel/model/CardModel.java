package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any field change
 * alters it.
 */
public class CardModel implements Serializable {
	public String user_id;
	public String bank_id;// 银行id
	public String genus_bank;// 银行名
	public String bank_number;// 卡号
	public String name;// 开户名
	public String add_time;// 添加时间
	public String if_default;// 是否为默认
}
