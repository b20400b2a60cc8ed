package com.cyrerex.travel.model;

/**
 * Search criteria for demands. Criteria that are not set stay null; only isClear is a real
 * boolean.
 */
public class DemandFilter {
	public String keyword;		//搜索关键字
	public String cate_id;		//三级分类名称
	public String order;		// 0全部 1认证店铺，2全部审核，3全部满意，
	public String im_online;   // 店铺在线1，0不在线
	public String is_v;			//是否是认证店家
	public String is_company;	//是否是企业
	public String is_fap;		//是否是担保
	public String lowerprice;		//最低价格
	public String highprice;		//最高价格
	public String page;		//当前页
	public String page_size;		//每页显示条速
	public String type_id;		//一级分类id
	public String three_id;		//二级分类id
	public boolean isClear;
}
