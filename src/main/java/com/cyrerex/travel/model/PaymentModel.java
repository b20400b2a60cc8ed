package com.cyrerex.travel.model;

/**
 * 账单，担保model
 */
public class PaymentModel {
	/**
	 * Not Serializable, so it cannot go into an Intent as a Serializable extra. type is the text
	 * "1" or "2", not an int.
	 */
	public String id ;//id
	public String type ;//类型：1担保 2挂账
	public String user_id ;//自己id
	public String order_id ;//订单id
	public String order_sn ;///订单号
	public String user_money ;//账单现金
	public String buyer_id ;//买家id
	public String seller_id ;//卖家id
	public String buyer_name ;//买家姓名 承接者
	public String seller_name ;//卖家名字 发布者
	public String goods_name ;//商品名
	public String goods_type ;//商品种类 好货或需求
	public String type_exp ;//商品类型
	public String message ;//文字说明
	public String remain_money ;//现金余额
	public String time ;//时间
}
