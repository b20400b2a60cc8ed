package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * 商店搜索Model
 * 
 * 
 */
public class ShopSearchModel implements Serializable {

	/**
	 * Every field here uses the same key name as in ShopInfoModel. The scores are kept as Strings.
	 */
	public String store_id;//商店id
	public String store_logo;//商店logo
	public String store_name;//商店姓名
	public String description;//描述
	public String user_id;//用户id
	public String username;//用户名
	public String selled;//卖家
	public String service_degree;//服务
	public String specialization_degree;//专业
	public String consistent_degree;//信用
	public String add_time;//时间
	public String store_cate_id;//商店类别id

}
