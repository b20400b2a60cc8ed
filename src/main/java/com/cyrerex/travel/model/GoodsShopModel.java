package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * A good or demand together with its store and the seller's SIP account, in one serializable
 * object.
 */
public class GoodsShopModel implements Serializable{
	/**
	 * Changing this fixed value stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = -5746166273095540571L;

	public String good_id; // 商码
	public String store_id;// 店铺id
	public String cate_id; // 二级分类id
	public String type_id;// 一级分类id
	public String three_id;// 三级分类id
	public String user_id;//用户id
	public String user_name;// 用户名
	/**
	 * One class serves both kinds of item, so check good_type before treating an item as a good.
	 */
	public String good_type; // 商品属性（1，需求 ，2，商品）
	public String good_name; // 商品名
	public String good_thumb; // 商品图片
	public String description; // 商品描述
	public String price; // 商品价格
	public String selled; // 是否有货
	public String collects; // 收藏数量
	public String popu; // 搜索人数
	public String prais_rate; // 好评率
	public String add_time; // 添加时间
	public String del_time;// 删除时间90天后可物理删除
	public String is_del;
	public String status; // 默认1，3为删除
	public String good_top; // 1：是首页的推荐2:首页热门推荐
	public String brand_id; // 品牌id
	public String back;// 后台推荐 1：推荐 0：不推荐
	public String count;// 搜索一次+1
	public String child_zh; // 子分类
	public String state; // 商品状态
	public String credit_value; // 获取积分
	public String desc_level; // 描述相符 1：优秀2：良好 3：一般 4：不好
	public String a_price; // 底价
	public String price1; // 5天价格
	public String price2; // 10天价格
	public String price3; // 15天价格
	public String time_billing; // 计费单位
	public String if_phone; // 是否电话签约
	public String on_site_service; // 是否现场服务
	public String legalize; 		// 是否认证商品
	public String is_return; 		// 是否是不满意退款
	public String is_fap; 			// 是否是担保交易
	public String is_v; 			// 是否是认证商户
	public String is_company; 		// 是否是企业
	/**
	 * telephoneExt and sipPass together give the SIP account needed to reach the seller.
	 */
	public String telephoneExt;// SIP编号
	public String sipPass;// SIP登录密码
	public String phone;
	public String score;

	public String store_name; // 店铺名
	/**
	 * Here "0" means offline, whereas FILTER uses "2" for offline and "0" for all.
	 */
	public String im_online; // 在线1，0不在线
	public String store_logo;// 店铺logo
	public String v_certification;//用户认证信息
	public String gooddescription;//需求描述
	public String tag;
	public String haoplv;
}
