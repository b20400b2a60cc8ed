package com.cyrerex.travel.model;

/**
 * 退单跟踪Model
 */
public class RefundSetModel {
	/**
	 * Not Serializable. It holds every RefundDetailModel field plus the second-reply fields
	 * refund_reply2, order_refund_status2 and time2.
	 */
	public String refund_time;//退款时间
	public String refund_exp;//退款交易
	public String refund_img;//退款图片
	public String refund_money;//退款金额
	public String refund_reason;//退款原因
	public String refund_reply;//退款回复
	public String refund_createtime;//退款创建时间
	
	public String refund_reply2;//卖家二次的退款回复
	
	public String order_id;//订单id
	public String order_sn;//订单号
	public String order_status;//订单状态
	public String order_refund_status;//买家的日志返回状态
	public String order_refund_status2;//卖家的日志对应的退款状态
	
	public String goods_name;//商品名称
	public String price;//商品单价
	public String amount;//商品当前价格
	public String transactions;//交易数量
	public String buyer_name;//买家名字
	public String seller_name;//卖家名字
	public String time2;//卖家的二次回复时间
	
	
	/**
	 * Starts false on each new instance; nothing in this class sets it.
	 */
	public boolean hasVal=false;
}
