package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * 支付的参数实体类
 * 
 */
public class PayParamModel implements Serializable{
	/**
	 * Fixed ID. The prices are Strings and must be parsed before use.
	 */
	private static final long serialVersionUID = 1L;

	public String status;// 1发布中2成交3无成交4下架5预设
	public String good_id;// 商品ID
	public String order_id;// 订单id
	public String good_name;// 商品名称
	public String good_thumb;// 商品缩略图
	public String price;// 商品当前价格
	public String number;// 商品数量
	public String a_price;//a币

	

}
