/*
 * Plain holder of one marked-goods entry with names, ids, thumbnail, price and status, all as
 * strings.
 */
package com.cyrerex.travel.model;

public class GoodsMarkModel {
	public String id;
	public String good_name;   // 商名名称
	public String user_id;   // 用户id
	public String goods_id;  // 商品id
	public String good_thumb; // 商品图片地址
	public String store_id;// 店铺id
	public String cate_id;  // 需求id
	public String price;
	public String status;
	public String cate_name;
}
