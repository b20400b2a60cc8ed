/*
 * Serializable record for one comment on an order, holding both sides' content, scores, times and
 * modification fields, all stored as strings. The status codes listed on that field must therefore
 * be compared as text; for example, status.equals("2") marks a buyer follow-up.
 */
package com.cyrerex.travel.model;

import java.io.Serializable;

public class CommentModel implements Serializable{

	private static final long serialVersionUID = 1L;
	public String comment_id;
	public String parent_id;//回复评论id
	public String user_id;//用户id
	public String user_name;
	public String seller_id;
	public String seller_name;
	public String order_id;
	public String order_sn;
	public String good_id;
	public String good_name;
	public String content;//评论内容
	public String seller_content;//追评内容
	public String status;//状态；1：正常2：追评(买家追评)3：等待上传（卖家回复评论）4：追评(卖家追评)5：买家修改评论6：卖家修改评论10:删除（用户/卖家删除，单方删除暂不加)
	public String status_exp;
	public String score;
	public String add_time;
	public String ip_address;
	public String good_grade; 	// 商品评价
	public String user_grade;
	public String seller_score;
	public String seller_ip_address;
	public String seller_time;//卖家评论时间
	public String user_time;	//用户评论时间
	public String user_modify;
	public String seller_modify;

}
