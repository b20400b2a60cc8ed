package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * 店铺信息Model
 * 
 */
public class ShopInfoModel implements Serializable {

	/**
	 * No declared serialVersionUID, so field changes alter the computed ID. Scores, rates and
	 * counts are Strings.
	 */
	public String store_id;//店铺ID
	public String username;//注册用户名
	public String real_name;//真实名字
	public String store_name;//店名名称
	public String store_logo;//店名logo
	public String description;//店名描述
	public String store_cate_id;//店铺类别id
	public String tel;//电话
	public String zipcode;//邮编
	public String selled;//专营商品--出售商品
	public String count_goods;//商品数量
	public String comments;//专营商品--货到的评数
	public String prais_rate;//专营商品--好评率
	public String haopin_num;//专营商品--好评数
	/**
	 * Rating and degree values are Strings; parse them before comparing or averaging.
	 */
	public String specialization_degree ;//专营商品--专业化
	public String consistent_degree;//描述--一致程度
	public String service_degree;//描述--服务态度
	public String credit_value ;//交易积分
	public String is_v ;//是否实名认证
	public String is_company ;//是否公司
	public String v_certification ;//v码
	public String user_id ;//用户id
	public String add_time ;//添加时间
	public String end_time ;//最后结束时间

}
