package com.cyrerex.travel.model;

/**
 * 店铺列表model
 * 
 */
public class ShopMarkModel {
	/**
	 * Not Serializable. Flags such as is_del and is_v are Strings, not booleans.
	 */
	public String id ;
	public String store_id ;//店铺id
	public String cate_id ;//店铺类别id
	public String is_del ;//是否删除
	public String user_id ;//用户id
	public String is_v ;//is_v 是否实名认证
	public String is_company ;//用户是否是公司用户0个人1是公司
	public String v_certification ;//v码
	public String store_name ;//店铺名称
	public String store_logo ;//店铺头像
	public String cate_name ;//型号名称
}
