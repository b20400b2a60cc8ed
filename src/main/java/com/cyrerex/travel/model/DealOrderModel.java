package com.cyrerex.travel.model;

/**
 * Order as shown in deal lists. Every field is a string, including amounts, flags and status
 * codes, so compare codes as text.
 */
public class DealOrderModel {
	public String id;
	public String order_id;
	public String order_sn; //订单编号
	public String add_time; //生成时间
	public String requirement_id;
	public String buyer_id; //买家id
	public String buyer_name; //买家名字
	public String seller_id; //卖家id
	public String seller_name; //卖家名字
	public String payment_id; //第三方支付
	public String payment_name; //第三方支付名字
	public String discount_amount; //优惠金额
	public String amount; //订单金额(暂时不会用)
	public String pay_time; //支付时间
	public String ship_time;
	public String finished_time;
	public String comment;
	public String invoice_no; //发票信息
	/**
	 * These codes are not in flow order. 0 closes a trade at any point, while 10, 20 and 30 follow
	 * the normal path.
	 */
	public String status; //交易流程状态：10：提交订单  20：订单发出  30：交易完成 0：交易关闭
	public String is_valid; //是否有效；0：无效1：有效（用户删除，单方删除删除暂不加）
	public String sell_del; //卖家是否删除
	public String mall_del; //用户是否删除
	public String status_exp;
	public String store_id;
	public String spec_id;
	public String quantity;
	public String specification;
	public String price; //itme价格
	public String goods_id; //商品id
	public String goods_name; //商品名称
	public String goods_image; //商品图片
	public String is_fp; //是否担保交易
	/**
	 * Evaluation only moves forward: 0 none, then 1 commented, then 2 once a follow-up comment is
	 * added.
	 */
	public String evaluation; //0：未评论 1：已评论  2：追加评论
	public String score; //好评
	public String receive_time; //收货时间
	public String store_name; //店铺名
	public String standard_id;
	public String seller_score; //买家好评
	public String address_id;
	public String out_trade_sn; //外部交易号
	public String transactions; //交易号
	public String complainInfo; //投诉详情
	public String credit_value; //获得积分
}
