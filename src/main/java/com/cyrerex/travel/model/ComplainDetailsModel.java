/*
 * Serializable holder for one complaint detail entry with the user, reply, amount, image and
 * attachment fields, all stored as strings, so values such as price need parsing before any
 * arithmetic.
 */
package com.cyrerex.travel.model;

import java.io.Serializable;

public class ComplainDetailsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String complain_list_id;
	public String complain_id;//投诉ID
	public String complain_user_id;//用户ID
	public String complain_user_name;//用户名
	public String complain_user_type;
	public String complain_reply;//根据status区分
	public String add_time;//添加时间
	public String price;//退款金额/赔偿金额
	public String complain_image;//图片
	public String complain_add_time;//申请时间
	public String complain_file;//凭证附件
}
