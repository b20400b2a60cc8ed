package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * A good flattened together with its store and the owner's account fields in one object. Every
 * value is a string, so numbers and flags must be parsed or compared as text.
 */
public class GoodsModel implements Serializable {
	/**
	 * Changing this value stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1L;

	public String good_id;    // 商码
	public String store_id;   // 店铺id
	public String cate_id;    // 二级分类id
	public String good_type;  // 商品属性
	public String good_name;  // 商品名
	public String good_thumb; // 商品图片
	public String description; // 商品描述
	public String price;       // 商品价格
	public String selled;      // 是否有货
	public String collects;    // 收藏数量
	public String popu;        // 搜索人数
	public String prais_rate;  // 好评率
	public String add_time;    // 添加时间
	public String del_time;    // 删除时间90天后可物理删除
	public String type_id;     // 一级分类
	public String three_id;    // 三级分类id
	/**
	 * Compare status as text, "1" or "3". It is held apart from is_del and state, which are
	 * separate fields.
	 */
	public String status;      // 默认1，3为删除
	public String good_top;    // 1：是首页的推荐2:首页热门推荐
	public String brand_id;    // 品牌id
	public String back;        // 后台推荐 1：推荐 0：不推荐
	public String count_goods; // 二级分类下商品数量
	public String child_zh;    // 子分类
	public String state;       // 商品状态
	public String credit_value; // 获取积分
	public String desc_level;  // 描述相符 1：优秀2：良好 3：一般 4：不好
	public String a_price;     // 底价
	/**
	 * price1 to price3 are fixed tiers for 5, 10 and 15 days. Any other day count has no price
	 * field here.
	 */
	public String price1;      // 5天价格
	public String price2;      // 10天价格
	public String price3;      // 15天价格
	public String time_billing; // 计费单位
	public String if_phone;    // 是否电话签约
	public String on_site_service; // 是否现场服务
	public String legalize;    // 是否认证商品
	public String is_return;   // 是否是不满意退款
	public String is_money;    // 是否是全款预付
	public String is_fap;      // 是否是担保交易
	public String is_v;        // 是否是认证商户
	public String is_company;  // 是否是企业
	public String is_del;
	public String phone;       // 电话
	public String tel;
	public String ifInstallation; // 是否有服务点
	public String pay_password; 
	public String recommended;
	public String count;
	public String comments;

	// 店铺字段
	public String store_name;  // 店铺名
	public String residence;   // 服务地区
	public String end_time;    // 结束时间
	public String birthday;    // 生日（从业时间）
	public String living;      // 居住地
	public String location;
	public String tag;         // 标签
	public String safe_dj;     // 保证金
	public String mibao_set;   // 是否设置密保
	public String id_number;   // 身份证号码
	public String username;    // 用户名
	public String password;    // 用户密码
	public String email;       // 邮箱
	public String gender;      // 用户性别
	public String reg_time;    // 注册时间
	public String last_login;  // 最后一次登陆时间
	public String last_ip;     // 最后登陆ip
	public String logins;      // 登陆总次数
	public String cur_login;   // 本次登陆时间
	public String cur_ip;	   // 本次登陆ip地址
	public String salt; 	   // 附加密码
	public String activation;
	public String sign_source;
	public String user_id;
	public String user_name;
	public String user_money;  // 用户拥有的金钱
	public String expires;
	public String store_cate_id;
	public String avatar;      // 用户头像
	public String real_name;   // 真实名字
	public String gooddescription;
	public String sipPass;
	public String rz_type;
	public String agrade;
	public String image;
	public String frozen_money; // 冻结金钱
	public String limit_money; // 资金封顶
	public String telephoneExt;// SIP编号
	public String card_num;
	public String belongs_bank;

	/**
	 * Ratings, contact ids and store location follow, all strings. im_online is "1" when online.
	 */
	public String points;      // 积分
	public String score;  // 评价等级
	public String im_qq;       // QQ号
	public String im_msn;      // 微信号
	public String im_online;   // 在线
	public String address;     // 店铺地址
	public String store_logo;  // 店铺logo
	public String mj_xy;       // 是否同意协议
	public String service_degree;       // 服务态度(普通用户
	public String consistent_degree;    // 文字相符
	public String specialization_degree;// 专业度
	public String password_rzq;   // 认证权
	public String v_certification; // 认证商户
	public String ex_invitation_code; // 已使用邀请码
	public String re_invitation_code; // 已获得邀请码
	public String region_id;    // 区域id
	public String region_name;  // 区域名
	public String zipcode;      // 邮编
	public String parent_id;    // 父id
	public String name;
}
