package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * 用于发布需求
 *
 */
public class DemandRequestModel implements Serializable{
	/**
	 * Payload for publishing a demand. lat and lon are strings, so whoever fills them decides
	 * their format.
	 */
	private static final long serialVersionUID = 1L;
	public String title;//商品标题
	public String price;//标价
	public String cate_id;//商品分类id
	public String qq;//qq
	public String description;//商品描述
	public String user;//联系人
	public String address_id;//地址id
	public String file_url;//需求图片
	public String days;//几天内有效
	public String pay_password;//密码
	public String lat;
	public String lon;
	public String is_fap;//是否是担保订单
	public String is_v;//是否是认证订单
	public String is_company;//是否是企业订单
	public String phone;//需求所需电话
	public String user_id;
}
