/*
 * Carries an order reply: the order details in a nested GoodsOrderInfo plus the order id and the
 * user's balance as text.
 */
package com.cyrerex.travel.model;

import java.io.Serializable;

/***
 * 返回的订单数据
 */
public class OrderInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public GoodsOrderInfo order_info;
	public String order_id;
	public String user_money;

}
