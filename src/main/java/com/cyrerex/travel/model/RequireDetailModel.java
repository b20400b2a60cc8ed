/*
 * Holds the detail of one requirement listing together with its bids. The rest are String fields
 * for price, contact, location, seller badges and status, so numbers and times need parsing before
 * use.
 */
package com.cyrerex.travel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 需求详情model
 */
public class RequireDetailModel  implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so readers can iterate it without a null check unless a caller
	 * replaces it.
	 */
	public ArrayList<AuctionModel>auction_list=new ArrayList<AuctionModel>();
	public String auction_id ;
	public String price ;
	public String a_price ;
	public String status ;
	public String id ;
	public String title ;
	public String description ;
	public String phone ;
	public String qq ;
	public String time_billing ;
	public String refund_status ;
	public String end_time ;
	public String is_return ;
	public String three_id ;
	public String on_site_service ;
	/**
	 * lon and lat are text coordinates and must be parsed before any distance or map use.
	 */
	public String lon ;
	public String lat ;
	public String user_id ;
	public String username ;
	public String type_id ;
	public String cate_id ;
	public String v_certification ;
	public String is_company ;
	public String is_v ;
	public String is_fap ;
	public String im_online ;
	public String avatar ;
	public String is_cancel ;
	public String add_time ;
	public String is_del ;
	public String chjia_count ;
	public String require_order_id ;
	public String file_url ;//上传图片路径

}
