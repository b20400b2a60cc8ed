package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * 退单model
 */
public class RefundModel implements Serializable {
	/**
	 * Fixed ID; keep it when editing fields.
	 */
	private static final long serialVersionUID = 195696704110282359L;

	public String id;//退款单id
	public String user_id;//买家id
	public String seller_name;//卖家姓名
	public String user_name;//买家姓名
	public String ip;//买家ip
	public String order_amount;//订单金额
	public String order_sn;//订单号
	public String order_id;//订单id
	public String status_exp;//退款状态
	/**
	 * Branch on this code, not on status_exp, which is display text.
	 */
	public String status;//退款状态码
	public String type;//退款类型
	public String goods_id;//商品id
	public String goods_name;//商品名称
	public String goods_image;//商品图片
	public String quantity;//商品数量
	public String amount;//商品当前价格
	public String time;//退款时间
	public String exp;//退款说明
	public String cert_image;//退款图片
	public String reply;//退款回复
	public String reason;//退款原因
	public String specification;//规格
	public String add_time;//退款时间

}
