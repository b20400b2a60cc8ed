package com.cyrerex.travel.model;

/**
 * An order joined with its goods and store, every field a string. The group under the complaint
 * heading is set only by complaint searches.
 */
public class GoodsOrderInfo {
	public String id;//id
	public String order_sn;//订单编位;
	public String add_time;//生成时间
	public String requirement_id;//需求id
	public String buyer_id;; //买家id
	public String buyer_name; //买家名称
	public String seller_id; //卖家id
	public String seller_name; //卖家名称
	public String payment_id; //支付方式
	public String discount_amount; //折扣金额
	public String amount; //订单金额
	public String quantity;
	public String pay_time; //支付时间
	public String ship_time; //发货时间
	public String finished_time;//完成时间
	public String comment; //评价
	public String invoice_no; //发票内容
	/**
	 * status holds the flow code and status_exp its text. Compare codes as strings.
	 */
	public String status; //交易流程状态
	public String is_valid; //是否有效
	public String status_exp;//订单状态
	public String goods_id;  //商品id
	public String price;//商品须求价格
	public String goods_image; //商品图片
	public String specification; // 商品尺寸
	public String receive_time;//收货时间
	public String prais_rate;  // 好评率
	public String is_fp;  //是否是担保交易	
	public String order_id;//订单id
	public String evaluation;//是否已评论
	public String mall_del; // 订单状态
	public String sell_del;//卖家是否已删除
	public String goods_name; //产品名称
	public String store_name;//店铺名称
	public String store_id;
	public String address_id;
	public String out_trade_sn; //外部交易号
	public String transactions;//交易号
	public String spec_id;
	/**
	 * Here price holds the demand price and price1 the base price. Neither is the order total,
	 * which is amount.
	 */
	public String price1; //物品的底价

	public String standard_id;
	public String count_exp;

	//下面的字段是搜索订单投诉  信息实体
	public String good_status;
	public String call_time;
	public String note_text;  //备注 
	public String note_img;   //备注图片 
	public String actual_spending; //消费金额
	public String goods_type; //需求名称
	public String credit_value; // 获得积分
	public String description;// 投诉描述
	public String count;//订单评论后的客服回复状态

}
