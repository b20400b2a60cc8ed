package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * 退单详情model
 * 
 */
public class RefundDetailModel implements Serializable {
	/**
	 * Fixed ID; keep it when editing fields so stored or passed instances still deserialize.
	 */
	private static final long serialVersionUID = -8410171161884470624L;

	public String order_id;//订单id
	public String order_sn;//订单号
	public String order_status;//订单状态
	public String order_refund_status;//退款状态
	public String goods_name;//商品名称
	public String price;//商品单价
	public String amount;//商品当前价格
	public String transactions;//交易数量
	public String buyer_name;//买家名字
	public String seller_name;//卖家名字
	public String refund_time;//退款时间
	public String refund_exp;//退款类型
	public String refund_img;//退款图片
	public String refund_money;//退款金额
	public String refund_reason;//退款理由
	public String refund_reply;//退款回复
	public String refund_createtime;//退款时间
}
