package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * One store's bid on a requirement. Every value is kept as a string, including price and the
 * yes/no flags.
 */
public  class AuctionModel implements Serializable {
	/**
	 * Changing this value stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1L;
	public  String id ;
	public  String requirement_id;//需求ID
	public  String store_id ;//店铺id
	public  String store_name;//店铺名字
	public  String store_logo;//店铺logo
	public  String price;
	public  String prais_rate;//好评
	public  String add_time;//添加时间
	public  String image;
	public  String reason;//理由
	public  String username;//用户名
	public  String description;//描述
	public  String is_del;//是否删除
	public  String user_id;//用户ID
	public  String status;//状态1：已选中  0没选中
	public  String is_company;//是否是企业
	public  String is_v;//是否是认证店铺
	public  String v_certification;//	认证图标
	public  String is_fap;//是否是担保卖家
	public  String im_online;//是否在线
	/**
	 * Held as text, so compare against "-1", "1" or "0", not numbers.
	 */
	public  String au_s;//进场状态（-1 失败  1成功 0 -备选）
	
}
