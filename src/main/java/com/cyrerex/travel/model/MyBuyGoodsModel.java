package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * 我买到的商品model
 * 
 */
public class MyBuyGoodsModel implements Serializable {
	/**
	 * Fixed ID; keep it unchanged when adding or removing fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All values, including prices, counts and status codes, are Strings. Compare codes with
	 * equals, e.g. "4".equals(order_status) for a finished trade, and parse price or amount before
	 * calculating.
	 */
	public String complain_id;
	public String goods_type ;//商品类型
	public String seller_id ;//发布者id
	public String buyer_id ;//需求者id
	public String buyer_name ;//需求者名称
	public String seller_name ;//发布者名称
	public String seller_store_id ;//卖家店铺id
	public String seller_store_name ;//卖家店铺名称
	public String seller_store_logo ;//卖家头像
	public String seller_prais_rate ;//卖家好评率
	public String buyer_avatar ;//买家头像
	public String buyer_im_online ;//买家是否在线
	public String seller_im_online ;//卖家是否在线
	public String v_certification ;//v码
	public String requirement_is_company ;//需求是否是公司
	public String requirement_is_v ;//需求是否是实名认证
	public String requirement_is_fap ;//需求是否高级认证
	public String requirement_chjia_count ;//需求的还价次数
	public String goods_name ;//商品名
	public String goods_image ;//商品图片
	public String transactions ;//商品交易数量
	public String price ;//商品原价
	public String auction_id ;//讨价的id
	public String amount ;//商品当前价格
	public String quantity ;//商品数量
	public String order_id ;//订单id
	public String order_sn ;//订单号
	public String order_status ;//订单状态2为未发货3已发货4交易成功
	public String pay_time ;
	public String ship_time ;
	public String receive_time ;
	public String finished_time ;
	public String is_cancel ;
	public String end_time ;
	public String add_time ;
	public String order_refund_id ;//退款id
	public String order_refund_status ;//退款状态
	public String comment_status ;//评价状态1买家还没评价2买家已经好评、差评3卖家给买家回复
	public String comment_seller_time ;//卖家回复评语时间
	public String auction_status ;//交易讨价状态为0的时候显示没有订单添加的时间显示为讨价添加时间否则为订单添加时间
	public String complain_status ;//投诉状态为3 投诉解决
	public String complain_is_cancel ;//用户后台请求投诉状态 用户后台请求投诉状态 后台管理员同意后为1未同意是0
	public String complain_user_id ;//投诉人userid
	public String comment_user_time ;//买家评论时间
}
