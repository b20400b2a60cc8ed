/*
 * Holds one order review as Serializable String fields: the buyer's side (content, score, time,
 * anonymity flag, IP) and the seller's reply and score. Numeric values such as scores and the
 * status code stay as text, so readers compare or parse them themselves.
 */
package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * 我的评价model
 */
public class MyCommentModel implements Serializable {
	/**
	 * A fixed version of 1 keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	public String comment_id ;
	public String order_id ;//订单id
	public String user_id ;//用户id
	public String user_time ;//用户评价时间
	public String user_name ;//用户名
	public String goods_name ;//商品信息
	public String seller_id ;//卖家id	
	public String seller_time ;//卖家回复时间
	public String seller_name ;//卖家名
	public String seller_score ;//卖家评分
	public String goods_type ;//商品、需求
	public String status ;//评价状态(0未评价、1用户好评、2差评、3卖家评价)
	public String good_id ;
	public String good_name ;
	public String parent_id ;
	public String content ;
	public String score ;
	public String add_time ;
	public String is_anonymous ;//是否匿名
	public String ip_address ;//用户ip
	public String seller_content ;//卖家回复内容
	public String seller_ip_address ;//卖家ip
	public String comment_time ;
	public String comment_user_name ;
	public String comment_content ;
	public String comment_is_anonymous ;
	public String comment_score ;
}
