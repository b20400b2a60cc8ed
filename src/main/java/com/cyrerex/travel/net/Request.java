package com.cyrerex.travel.net;

import com.cyrerex.travel.model.DemandFilter;
import com.cyrerex.travel.model.FILTER;
import com.cyrerex.travel.model.VModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 组装请求参数 (form fields posted to index.php?flow=api&ac=...; the caller supplies the url).
 * Every method returns a new map that the caller may add keys to. The session token goes in
 * the field "user". A null value is left in the map; the http layer does not send it.
 */
public class Request {

	/**
	 * 登录 (login, getPhoneForuser)
	 */
	public static Map<String, String> getLogin(String username, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		return params;
	}

	/**
	 * 获取会员信息 (get_member_info)
	 */
	public static Map<String, String> getMemeberInfo(String username, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("user", user);
		return params;
	}

	/**
	 * 发送短信验证码 (send_phone)
	 */
	public static Map<String, String> getSendSMS(String phone, String username) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("username", username);
		return params;
	}

	/**
	 * 注册 (register_member); icode 为邀请码
	 */
	public static Map<String, String> getRegisterMember(String username, String password,
			String email, String phone, String rz_type, String code, String icode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("email", email);
		params.put("phone", phone);
		params.put("rz_type", rz_type);
		params.put("code", code);
		params.put("re_invitation_code", icode);
		return params;
	}

	/**
	 * 注册验证 (validate_resigeter)
	 */
	public static Map<String, String> getValidateReg(String username, String rz_type,
			String email, String phone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("rz_type", rz_type);
		params.put("email", email);
		params.put("phone", phone);
		return params;
	}

	/**
	 * 用户名 (get_only_username, help)
	 */
	public static Map<String, String> getOnlyUsername(String username) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		return params;
	}

	/**
	 * 全部分类 (getAllCategoryList), 无参数
	 */
	public static Map<String, String> getRequireMarketCate() {
		return new HashMap<String, String>();
	}

	/**
	 * 空参数表, 调用者自行添加 (getSipForUserIdAndName, testPass ...)
	 */
	public static Map<String, String> getGoodCate() {
		return new HashMap<String, String>();
	}

	/**
	 * 收藏 (add_mark); type: good|shop
	 */
	public static Map<String, String> getAddMark(String user_id, String type, String cate,
			String id, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("type", type);
		params.put("cate", cate);
		params.put("id", id);
		params.put("user", user);
		return params;
	}

	/**
	 * 取消收藏 (del_mark)
	 */
	public static Map<String, String> getDeleteMark(String user_id, String type, String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("type", type);
		params.put("id", id);
		return params;
	}

	/**
	 * 收藏列表 (get_goods_mark)
	 */
	public static Map<String, String> getGoodsMark(String user_id, String type, String page,
			String page_size, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("type", type);
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("user", user);
		return params;
	}

	/**
	 * 收货地址列表 (get_my_address)
	 */
	public static Map<String, String> getMyAddress(String user_id, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("user", user);
		return params;
	}

	/**
	 * 添加收货地址 (add_my_address)
	 */
	public static Map<String, String> getAddMyAddress(String user_id, String receive_username,
			String phone, String address, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("receive_username", receive_username);
		params.put("phone", phone);
		params.put("address", address);
		params.put("user", user);
		return params;
	}

	/**
	 * 删除收货地址 (del_my_address)
	 */
	public static Map<String, String> getDeleteMyAddress(String user_id, String address_id,
			String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("address_id", address_id);
		params.put("user", user);
		return params;
	}

	/**
	 * 服务列表 (get_goods_list); 只发送有值的条件
	 */
	public static Map<String, String> getGoodsList(FILTER fr) {
		Map<String, String> params = new HashMap<String, String>();
		putNotEmpty(params, "cate_id", fr.cate_id);
		putNotEmpty(params, "is_company", fr.is_company);
		putNotEmpty(params, "lowpriece", fr.lowpriece);
		putNotEmpty(params, "highprice", fr.highprice);
		putNotEmpty(params, "kword", fr.kword);
		putNotEmpty(params, "is_fap", fr.is_fap);
		putNotEmpty(params, "order", fr.order);
		putNotEmpty(params, "page", fr.page);
		putNotEmpty(params, "page_size", fr.page_size);
		putNotEmpty(params, "im_online", fr.im_online);
		putNotEmpty(params, "is_v", fr.is_v);
		putNotEmpty(params, "a_price", fr.charging_mode);
		return params;
	}

	/**
	 * 需求市场 (require_market); 只发送有值的条件
	 */
	public static Map<String, String> getRequireMarket(DemandFilter fr) {
		Map<String, String> params = new HashMap<String, String>();
		putNotEmpty(params, "keyword", fr.keyword);
		putNotEmpty(params, "cate_id", fr.cate_id);
		putNotEmpty(params, "order", fr.order);
		putNotEmpty(params, "im_online", fr.im_online);
		putNotEmpty(params, "is_v", fr.is_v);
		putNotEmpty(params, "is_company", fr.is_company);
		putNotEmpty(params, "is_fap", fr.is_fap);
		putNotEmpty(params, "lowerprice", fr.lowerprice);
		putNotEmpty(params, "highprice", fr.highprice);
		putNotEmpty(params, "page", fr.page);
		putNotEmpty(params, "page_size", fr.page_size);
		putNotEmpty(params, "type_id", fr.type_id);
		putNotEmpty(params, "three_id", fr.three_id);
		return params;
	}

	/**
	 * 店铺服务列表 (getshopgoods)
	 */
	public static Map<String, String> getShopGoods(String store_id, String cate_id, String page,
			String page_size, String order, String is_fap, String lowerprice, String highprice,
			String good_name_description, String a_price, String keyword, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", store_id);
		params.put("cate_id", cate_id);
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("order", order);
		params.put("is_fap", is_fap);
		params.put("lowerprice", lowerprice);
		params.put("highprice", highprice);
		params.put("good_name_description", good_name_description);
		params.put("a_price", a_price);
		params.put("keyword", keyword);
		params.put("user", user);
		return params;
	}

	/**
	 * 店铺搜索 (findshoplist)
	 */
	public static Map<String, String> getShopList(String page, String page_size, String order,
			String is_company, String im_online, String keyword) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("order", order);
		params.put("is_company", is_company);
		params.put("im_online", im_online);
		params.put("keyword", keyword);
		return params;
	}

	/**
	 * 店铺信息 (get_shop_info, getStoreInfo)
	 */
	public static Map<String, String> getShopInfo(String user_id, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("user", user);
		return params;
	}

	/**
	 * 服务评价列表 (getGoodsComment)
	 */
	public static Map<String, String> getGoodsComment(String good_id, String page,
			String page_size) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("good_id", good_id);
		params.put("page", page);
		params.put("page_size", page_size);
		return params;
	}

	/**
	 * 举报服务 (q_jubao)
	 */
	public static Map<String, String> getQJubao(String good_id, String content, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("good_id", good_id);
		params.put("content", content);
		params.put("user_id", user_id);
		return params;
	}

	/**
	 * 举报用户 (jubao)
	 */
	public static Map<String, String> getJubao(String user_id, String content, String recept_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("content", content);
		params.put("recept_id", recept_id);
		return params;
	}

	/**
	 * 支付 (pay, okorder)
	 */
	public static Map<String, String> getPay(String order_id, String address_id,
			String pay_password, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		params.put("address_id", address_id);
		params.put("pay_password", pay_password);
		params.put("user", user);
		return params;
	}

	/**
	 * 是否设置了支付密码 (checkPayPassword)
	 */
	public static Map<String, String> getCheckPayPassword(String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", user);
		return params;
	}

	/**
	 * 下单 (buy)
	 */
	public static Map<String, String> getBuy(String good_id, String number, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("good_id", good_id);
		params.put("number", number);
		params.put("user", user);
		return params;
	}

	/**
	 * 订单列表 (order); category: 0 服务订单, 1 需求订单
	 */
	public static Map<String, String> getOrder(String page, String page_size, String status,
			String keyword, String isdel, String user, String category) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("status", status);
		params.put("keyword", keyword);
		params.put("isdel", isdel);
		params.put("user", user);
		params.put("category", category);
		return params;
	}

	/**
	 * 订单操作 (delete_order)
	 */
	public static Map<String, String> getOkokorder(String order_id, String type, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		params.put("type", type);
		params.put("user", user);
		return params;
	}

	/**
	 * 删除站内信 (delete_message); 也用于 getUserImOnline
	 */
	public static Map<String, String> getDeleteMessage(String id, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("user_id", user_id);
		return params;
	}

	/**
	 * 意见反馈 (feedBack)
	 */
	public static Map<String, String> getFeedbck(String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		return params;
	}

	/**
	 * 只有 id 的请求 (deleteComment)
	 */
	public static Map<String, String> getAnyId(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		return params;
	}

	/**
	 * 按服务 id 请求 (comment, draft)
	 */
	public static Map<String, String> getGoodId(String good_id, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("good_id", good_id);
		params.put("user", user);
		return params;
	}

	/**
	 * 发布/编辑服务 (goods_edit); cate_id 一级分类, type_id 二级分类, three_id 三级分类(所选的叶子);
	 * fa_bu / go_draft 是发布或存草稿的标志
	 */
	public static Map<String, Object> getGoodsEdit(String good_id, String good_name,
			String count, String description, String is_fap, String a_price, String three_id,
			String type_id, String cate_id, String if_free, String is_recommend,
			String store_cate_id, String brand_id, String fa_bu, String go_draft, String price1,
			String user, String good_thumb) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("good_id", good_id);
		params.put("good_name", good_name);
		params.put("count", count);
		params.put("description", description);
		params.put("is_fap", is_fap);
		params.put("a_price", a_price);
		params.put("type_id", type_id);
		params.put("three_id", three_id);
		params.put("cate_id", cate_id);
		params.put("if_free", if_free);
		params.put("is_recommend", is_recommend);
		params.put("store_cate_id", store_cate_id);
		params.put("brand_id", brand_id);
		params.put("fa_bu", fa_bu);
		params.put("go_draft", go_draft);
		params.put("price1", price1);
		params.put("user", user);
		params.put("good_thumb", good_thumb);
		return params;
	}

	/**
	 * 报价 (offer_price); id 需求id, oid 订单id
	 */
	public static Map<String, Object> getOfferPrice(String id, String oid, String user_id,
			String price, String description, String is_fap, String reason, String image) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("oid", oid);
		params.put("user_id", user_id);
		params.put("price", price);
		params.put("description", description);
		params.put("is_fap", is_fap);
		params.put("reason", reason);
		params.put("image", image);
		return params;
	}

	/**
	 * 修改个人资料 (modify_member); gender: 1 男, 2 女, 0 保密
	 */
	public static Map<String, String> getModifyMember(String user_id, String name,
			String real_name, String gender, String id_number, String avatar, String residence,
			String living, String birthday, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("name", name);
		params.put("real_name", real_name);
		params.put("gender", gender);
		params.put("id_number", id_number);
		params.put("avatar", avatar);
		params.put("residence", residence);
		params.put("living", living);
		params.put("birthday", birthday);
		params.put("user", user);
		return params;
	}

	/**
	 * 重置支付密码 (reset_pay_password); safe_dj 为密码强度
	 */
	public static Map<String, String> getResetPayPassword(String code, String safe_dj,
			String old_pay_password, String pay_password, String confirm_password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		params.put("safe_dj", safe_dj);
		params.put("old_pay_password", old_pay_password);
		params.put("pay_password", pay_password);
		params.put("confirm_password", confirm_password);
		return params;
	}

	/**
	 * 发布需求 (requirement_add)
	 */
	public static Map<String, String> getRequirementAdd(String user_id, String cate_id,
			String description, String lon, String lat, String price, String days, String phone,
			String address, String is_fap, String is_company, String pay_password,
			String file_url, String user, String title, String is_v) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("cate_id", cate_id);
		params.put("description", description);
		params.put("lon", lon);
		params.put("lat", lat);
		params.put("price", price);
		params.put("days", days);
		params.put("phone", phone);
		params.put("address", address);
		params.put("is_fap", is_fap);
		params.put("is_company", is_company);
		params.put("pay_password", pay_password);
		params.put("file_url", file_url);
		params.put("user", user);
		params.put("title", title);
		params.put("is_v", is_v);
		return params;
	}

	/**
	 * 需求详情 (require_detail)
	 */
	public static Map<String, String> getRequireDetail(String requirement_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("requirement_id", requirement_id);
		return params;
	}

	/**
	 * 结束需求 (requirement_over)
	 */
	public static Map<String, String> getRequirementOver(String type, String user_id,
			String time1, String time2, String description, String is_fap, String is_company,
			String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("user_id", user_id);
		params.put("time1", time1);
		params.put("time2", time2);
		params.put("description", description);
		params.put("is_fap", is_fap);
		params.put("is_company", is_company);
		params.put("user", user);
		return params;
	}

	/**
	 * 选定报价并支付 (requirement_submit); auction 为报价id
	 */
	public static Map<String, String> getRequirementSubmit(String user_id, String requirement_id,
			String pay_password, String auction) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("requirement_id", requirement_id);
		params.put("pay_password", pay_password);
		params.put("auction", auction);
		return params;
	}

	/**
	 * 需求交易付款 (trans_pay)
	 */
	public static Map<String, String> getTransPay(String user_id, String requirement_id,
			String pay_password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("requirement_id", requirement_id);
		params.put("pay_password", pay_password);
		return params;
	}

	/**
	 * 需求延期 (trans_submit)
	 */
	public static Map<String, String> getTransSubmit(String user_id, String requirement_id,
			String time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("requirement_id", requirement_id);
		params.put("time", time);
		return params;
	}

	/**
	 * 删除报价 (price_fish_delete)
	 */
	public static Map<String, String> getPriceFishDelete(String au_id, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("au_id", au_id);
		params.put("user_id", user_id);
		return params;
	}

	/**
	 * 投诉 (my_complain)
	 */
	public static Map<String, String> getMyComplain(String user_id, String order_id,
			String title, String content, String cert_image) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		params.put("title", title);
		params.put("content", content);
		params.put("cert_image", cert_image);
		return params;
	}

	/**
	 * 申请退款 (refund); refund_id 为已有的退款单id或空
	 */
	public static Map<String, String> getRefund(String order_id, String refund_id, String title,
			String amount, String content, String cert_image) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		params.put("refund_id", refund_id);
		params.put("title", title);
		params.put("amount", amount);
		params.put("content", content);
		params.put("cert_image", cert_image);
		return params;
	}

	/**
	 * 订单评价 (order_comment)
	 */
	public static Map<String, String> getOrderComment(String user_id, String order_id,
			String good_id, String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		params.put("good_id", good_id);
		params.put("content", content);
		return params;
	}

	/**
	 * 我的举报 (my_report); status: 1 我举报的, 2 被举报的
	 */
	public static Map<String, String> getMyReport(String user_id, String status, String page,
			String page_size, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("status", status);
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("user", user);
		return params;
	}

	/**
	 * 发送站内信 (send_message)
	 */
	public static Map<String, String> getSendMessage(String user_id, String username,
			String recept_username, String content, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("username", username);
		params.put("recept_username", recept_username);
		params.put("content", content);
		params.put("user", user);
		return params;
	}

	/**
	 * 店铺设置 (store_setting)
	 */
	public static Map<String, String> getStoreSetting(String user_id, String store_name,
			String store_cate_id, String zipcode, String tel, String description,
			String store_logo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("store_name", store_name);
		params.put("store_cate_id", store_cate_id);
		params.put("zipcode", zipcode);
		params.put("tel", tel);
		params.put("description", description);
		params.put("store_logo", store_logo);
		return params;
	}

	/**
	 * 交易记录 (get_record)
	 */
	public static Map<String, String> getDealRecord(String user_id, String type, String time1,
			String time2, String page, String page_size, String user, String direction,
			String keywordtype) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("type", type);
		params.put("time1", time1);
		params.put("time2", time2);
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("user", user);
		params.put("direction", direction);
		params.put("keywordtype", keywordtype);
		return params;
	}

	/**
	 * 提现 (get_withdraw)
	 */
	public static Map<String, String> getWithdraw(String user_id, int kaihu_bank,
			String card_num, String money, String pay_password, String exp, String card_name,
			String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("kaihu_bank", String.valueOf(kaihu_bank));
		params.put("card_num", card_num);
		params.put("money", money);
		params.put("pay_password", pay_password);
		params.put("exp", exp);
		params.put("card_name", card_name);
		params.put("user", user);
		return params;
	}

	/**
	 * 开通店铺 (creat_store)
	 */
	public static Map<String, String> getCreateStore(String type, String user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("user", user);
		return params;
	}

	/**
	 * 申请v认证 (apply_v)
	 */
	public static Map<String, String> getBigVRequest(VModel v) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("v_certification", v.v_certification);
		params.put("wx", v.wx);
		params.put("rrw", v.rrw);
		params.put("qqwb", v.qqwb);
		params.put("wb", v.wb);
		params.put("qzone", v.qzone);
		params.put("sc", v.sc);
		params.put("qt", v.qt);
		params.put("wxtime", v.wxtime);
		params.put("rrwtime", v.rrwtime);
		params.put("qqwbtime", v.qqwbtime);
		params.put("wbtime", v.wbtime);
		params.put("qzonetime", v.qzonetime);
		params.put("qttime", v.qttime);
		params.put("user", v.cookie);
		return params;
	}

	private static void putNotEmpty(Map<String, String> params, String key, String value) {
		if (value != null && value.length() > 0) {
			params.put(key, value);
		}
	}
}
