/*
 * Holds one purchase-request row as shown in a user's list, flattening the requirement, the buyer
 * and seller, the order, refund, comment and complaint state into String fields. The related bid
 * sits in a nested AuctionModel. There are no methods, so all status codes and amounts are
 * interpreted by the code that reads them.
 */
package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * 我需要的求购model
 */
public class RequireModel  implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * No initializer, so auction stays null until filled, unlike the list in RequireDetailModel.
	 */
	public AuctionModel auction;
	public String goods_type ;
	public String  seller_id ;
	public String  buyer_id ;
	public String  buyer_name ;
	public String  seller_name ;
	public String  seller_store_id ;
	public String  seller_store_name ;
	public String  seller_store_logo ;
	public String  seller_prais_rate ;
	public String  buyer_avatar ;
	public String  buyer_im_online ;
	public String  seller_im_online ;
	public String  requirement_type_id ;
	public String  requirement_cate_id ;
	public String  requirement_three_id ;
	public String  v_certification ;
	public String  requirement_is_company ;
	public String  requirement_is_v ;
	public String  requirement_is_fap ;
	public String  requirement_description ;
	public String  requirement_chjia_count ;
	public String  goods_name ;
	public String  goods_image ;
	public String  transactions ;
	public String  price ;
	public String  auction_id ;
	public String  amount ;
	public String  quantity ;
	public String  order_id ;
	public String  order_sn ;
	public String  order_status ;//订单状态0等待买家付款１等待卖家付款2等待卖家发货3等待买家收货4交易成功
	public String  auction_status ;//2专含有订单状态属性
	/**
	 * The pay, ship, receive and finished times are text, so ordering or comparing them needs
	 * parsing first.
	 */
	public String  pay_time ;
	public String  ship_time ;
	public String  receive_time ;
	public String  finished_time ;
	public String  order_refund_status ;
	public String  comment_user_time ;
	public String  comment_status ;
	public String  is_cancel ;
	public String  complain_id ;
	public String  complain_status ;
	public String  complain_user_id ;
	public String end_time ;
	public String add_time ;
	public String complain_is_cancel ;
	public String goods_id ;
	public String auction_add_time ;
	public String order_refund_addtime ;
	public String comment_seller_time ;
	public String order_refund_id ;
	public String phone ;
}
