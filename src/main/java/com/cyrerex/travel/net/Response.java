/*
 * Converts JSON objects from server responses into the app's model objects. Each parse method
 * takes one JSONObject and returns null when it is null. Otherwise it returns a new model whose
 * String fields are filled with optString, so a missing key becomes an empty string instead of an
 * error. Most methods copy keys one by one, and some rename them along the way.
 * parseRequireDetailModel and parseOrderInfoModel also read nested data, while the banner,
 * shop-search and goods-shop parsers hand off to parseObject, which fills public fields by
 * reflection from keys that match the field names. All methods are static and share no state, so
 * they can be called in any order.
 */
package com.cyrerex.travel.net;

import acom.jqm.project.model.ServeListInfo;

import com.external.activeandroid.util.Log;
import com.cyrerex.travel.model.AuctionModel;
import com.cyrerex.travel.model.BalanceModel;
import com.cyrerex.travel.model.BannerModel;
import com.cyrerex.travel.model.CardModel;
import com.cyrerex.travel.model.CateModel;
import com.cyrerex.travel.model.ChargeModel;
import com.cyrerex.travel.model.CityModel;
import com.cyrerex.travel.model.CommentModel;
import com.cyrerex.travel.model.ComplainDetailsModel;
import com.cyrerex.travel.model.DealOrderModel;
import com.cyrerex.travel.model.DealRecordModel;
import com.cyrerex.travel.model.GoodsMarkModel;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.GoodsOrderInfo;
import com.cyrerex.travel.model.GoodsShopModel;
import com.cyrerex.travel.model.HelpModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.MessageModel;
import com.cyrerex.travel.model.MyAddressModel;
import com.cyrerex.travel.model.MyBuyGoodsModel;
import com.cyrerex.travel.model.OrderInfoModel;
import com.cyrerex.travel.model.PaymentModel;
import com.cyrerex.travel.model.RefundDetailModel;
import com.cyrerex.travel.model.RefundModel;
import com.cyrerex.travel.model.ReportModel;
import com.cyrerex.travel.model.RequireDetailModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.model.ShopInfoModel;
import com.cyrerex.travel.model.ShopMarkModel;
import com.cyrerex.travel.model.ShopSearchModel;
import com.cyrerex.travel.model.SmsModel;
import com.cyrerex.travel.model.SubAccountModel;
import com.cyrerex.travel.model.WithdrawModel;
import com.cyrerex.travel.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回数据
 */
public class Response {

	/**
	 * 解析短信验证码
	 */
	public static SmsModel parseSmsModel(JSONObject json) throws JSONException {
		// The result stays null when json is null, so callers must check for null before reading
		// fields. optString gives the text of any value, so {"code":0} yields code "0", and an
		// absent msg yields "". Only optString is used, so despite the signature no JSONException
		// is raised here.
		SmsModel model = null;
		if (json != null) {
			model = new SmsModel();
			// The code value is copied as text and not checked here; deciding whether it means
			// success happens elsewhere.
			model.code = json.optString("code");
			model.msg = json.optString("msg");
			model.smsid = json.optString("smsid");
		}
		return model;
	}

	/**
	 * 解析银行卡列表
	 */
	public static CardModel parseCardModel(JSONObject json) throws JSONException {
		// Each call handles a single card entry and does not iterate over an array. A null json
		// gives null, while an empty object gives a CardModel whose seven fields are all "".
		CardModel model = null;
		if (json != null) {
			model = new CardModel();
			// Each key name equals its field name, so a key the server spells differently leaves
			// the field as "" with no error raised.
			model.bank_id = json.optString("bank_id");
			model.user_id = json.optString("user_id");
			model.name = json.optString("name");
			// if_default is stored as text, so a JSON boolean true arrives as "true" and a number
			// 1 as "1". Comparisons elsewhere must use the exact form the server sends.
			model.if_default = json.optString("if_default");
			model.bank_number = json.optString("bank_number");
			model.genus_bank = json.optString("genus_bank");
			model.add_time = json.optString("add_time");
		}
		return model;
	}

	/**
	 * 解析商品列表
	 */
	public static GoodsModel parseGoodsModel(JSONObject json) throws JSONException {
		// Goods, store, seller account and address keys from one flat JSON object all go into a
		// single GoodsModel. Each assignment is independent, so the order of the lines does not
		// matter, and every absent key leaves "" in its field.
		GoodsModel model = null;
		if (json != null) {
			model = new GoodsModel();
			model.prais_rate = json.optString("prais_rate");
			model.agrade = json.optString("agrade");
			model.credit_value = json.optString("credit_value");
			model.legalize = json.optString("legalize");
			model.is_return = json.optString("is_return");
			model.store_name = json.optString("store_name");
			// price and price1 to price3 stay strings. Any arithmetic needs a parse first, and
			// Double.parseDouble throws NumberFormatException on the "" that a missing key
			// produces.
			model.price = json.optString("price");
			model.good_id = json.optString("good_id");
			model.store_id = json.optString("store_id");
			model.cate_id = json.optString("cate_id");
			model.type_id = json.optString("type_id");
			model.brand_id = json.optString("brand_id");
			model.good_name = json.optString("good_name");
			model.description = json.optString("description");
			model.good_thumb = json.optString("good_thumb");
			model.user_id = json.optString("user_id");
			model.user_name = json.optString("user_name");
			model.status = json.optString("status");
			model.add_time = json.optString("add_time");
			model.del_time = json.optString("del_time");
			model.price1 = json.optString("price1");
			model.price2 = json.optString("price2");
			model.price3 = json.optString("price3");
			model.tag = json.optString("tag");
			// count and selled are also text, so an absent key gives "" rather than 0. Numeric
			// checks must allow for that.
			model.count = json.optString("count");
			model.selled = json.optString("selled");
			model.back = json.optString("back");
			model.is_del = json.optString("is_del");
			model.child_zh = json.optString("child_zh");
			model.is_fap = json.optString("is_fap");
			model.score = json.optString("score");
			model.popu = json.optString("popu");
			model.collects = json.optString("collects");
			model.mibao_set = json.optString("mibao_set");
			model.password_rzq = json.optString("password_rzq");
			model.rz_type = json.optString("rz_type");
			model.sign_source = json.optString("sign_source");
			model.belongs_bank = json.optString("belongs_bank");
			model.im_online = json.optString("im_online");
			model.telephoneExt = json.optString("telephoneExt");
			model.sipPass = json.optString("sipPass");
			model.limit_money = json.optString("limit_money");
			model.location = json.optString("location");
			model.expires = json.optString("expires");
			model.ifInstallation = json.optString("ifInstallation");
			model.re_invitation_code = json.optString("re_invitation_code");
			model.ex_invitation_code = json.optString("ex_invitation_code");
			model.gooddescription = json.optString("gooddescription");
			model.residence = json.optString("residence");
			model.living = json.optString("living");
			model.reg_time = json.optString("reg_time");
			model.cur_login = json.optString("cur_login");
			model.last_login = json.optString("last_login");
			model.cur_ip = json.optString("cur_ip");
			model.last_ip = json.optString("last_ip");
			model.logins = json.optString("logins");
			model.activation = json.optString("activation");
			model.parent_id = json.optString("parent_id");
			model.salt = json.optString("salt");
			model.safe_dj = json.optString("safe_dj");
			model.mj_xy = json.optString("mj_xy");
			model.is_money = json.optString("is_money");
			model.password = json.optString("password");
			model.pay_password = json.optString("pay_password");
			model.card_num = json.optString("card_num");
			model.email = json.optString("email");
			model.avatar = json.optString("avatar");
			model.name = json.optString("name");
			model.real_name = json.optString("real_name");
			model.id_number = json.optString("id_number");
			model.gender = json.optString("gender");
			model.birthday = json.optString("birthday");
			model.user_money = json.optString("user_money");
			model.frozen_money = json.optString("frozen_money");
			model.points = json.optString("points");
			model.phone = json.optString("phone");
			model.count_goods = json.optString("count_goods");
			model.comments = json.optString("comments");
			model.state = json.optString("state");
			model.end_time = json.optString("end_time");
			model.recommended = json.optString("recommended");
			model.is_company = json.optString("is_company");
			model.store_logo = json.optString("store_logo");
			// If image or store_logo holds a JSON array or object, optString stores its JSON text,
			// such as "[...]", rather than a parsed list.
			model.image = json.optString("image");
			model.im_qq = json.optString("im_qq");
			model.im_msn = json.optString("im_msn");
			model.service_degree = json.optString("service_degree");
			model.consistent_degree = json.optString("consistent_degree");
			model.specialization_degree = json.optString("specialization_degree");
			model.is_v = json.optString("is_v");
			model.v_certification = json.optString("v_certification");
			model.a_price = json.optString("a_price");
			model.time_billing = json.optString("time_billing");
			model.on_site_service = json.optString("on_site_service");
			model.desc_level = json.optString("desc_level");
			model.good_top = json.optString("good_top");
			model.if_phone = json.optString("if_phone");
			model.three_id = json.optString("three_id");
			model.good_type = json.optString("good_type");
			model.store_cate_id = json.optString("store_cate_id");
			model.username = json.optString("username");
			model.region_id = json.optString("region_id");
			model.region_name = json.optString("region_name");
			model.address = json.optString("address");
			model.zipcode = json.optString("zipcode");
			model.tel = json.optString("tel");
		}
		return model;
	}

	/**
	 * 解析服务列表
	 */
	public static ServeListInfo parseServeListInfo(JSONObject json) throws JSONException {
		// Reads the same keys, in the same order, as parseGoodsModel, but into a ServeListInfo
		// from the acom.jqm.project.model package. A key added to one method is not picked up by
		// the other unless it is added there as well.
		ServeListInfo model = null;
		if (json != null) {
			model = new ServeListInfo();
			model.prais_rate = json.optString("prais_rate");
			model.agrade = json.optString("agrade");
			model.credit_value = json.optString("credit_value");
			model.legalize = json.optString("legalize");
			model.is_return = json.optString("is_return");
			model.store_name = json.optString("store_name");
			// As in parseGoodsModel, prices and counts stay as strings, and a missing key yields
			// "" instead of zero.
			model.price = json.optString("price");
			model.good_id = json.optString("good_id");
			model.store_id = json.optString("store_id");
			model.cate_id = json.optString("cate_id");
			model.type_id = json.optString("type_id");
			model.brand_id = json.optString("brand_id");
			model.good_name = json.optString("good_name");
			model.description = json.optString("description");
			model.good_thumb = json.optString("good_thumb");
			model.user_id = json.optString("user_id");
			model.user_name = json.optString("user_name");
			model.status = json.optString("status");
			model.add_time = json.optString("add_time");
			model.del_time = json.optString("del_time");
			model.price1 = json.optString("price1");
			model.price2 = json.optString("price2");
			model.price3 = json.optString("price3");
			model.tag = json.optString("tag");
			model.count = json.optString("count");
			model.selled = json.optString("selled");
			model.back = json.optString("back");
			model.is_del = json.optString("is_del");
			model.child_zh = json.optString("child_zh");
			model.is_fap = json.optString("is_fap");
			model.score = json.optString("score");
			model.popu = json.optString("popu");
			model.collects = json.optString("collects");
			model.mibao_set = json.optString("mibao_set");
			model.password_rzq = json.optString("password_rzq");
			model.rz_type = json.optString("rz_type");
			model.sign_source = json.optString("sign_source");
			model.belongs_bank = json.optString("belongs_bank");
			model.im_online = json.optString("im_online");
			model.telephoneExt = json.optString("telephoneExt");
			model.sipPass = json.optString("sipPass");
			model.limit_money = json.optString("limit_money");
			model.location = json.optString("location");
			model.expires = json.optString("expires");
			model.ifInstallation = json.optString("ifInstallation");
			model.re_invitation_code = json.optString("re_invitation_code");
			model.ex_invitation_code = json.optString("ex_invitation_code");
			model.gooddescription = json.optString("gooddescription");
			model.residence = json.optString("residence");
			model.living = json.optString("living");
			model.reg_time = json.optString("reg_time");
			model.cur_login = json.optString("cur_login");
			model.last_login = json.optString("last_login");
			model.cur_ip = json.optString("cur_ip");
			model.last_ip = json.optString("last_ip");
			model.logins = json.optString("logins");
			model.activation = json.optString("activation");
			model.parent_id = json.optString("parent_id");
			model.salt = json.optString("salt");
			model.safe_dj = json.optString("safe_dj");
			model.mj_xy = json.optString("mj_xy");
			model.is_money = json.optString("is_money");
			model.password = json.optString("password");
			model.pay_password = json.optString("pay_password");
			model.card_num = json.optString("card_num");
			model.email = json.optString("email");
			model.avatar = json.optString("avatar");
			model.name = json.optString("name");
			model.real_name = json.optString("real_name");
			model.id_number = json.optString("id_number");
			model.gender = json.optString("gender");
			model.birthday = json.optString("birthday");
			model.user_money = json.optString("user_money");
			model.frozen_money = json.optString("frozen_money");
			model.points = json.optString("points");
			model.phone = json.optString("phone");
			model.count_goods = json.optString("count_goods");
			model.comments = json.optString("comments");
			model.state = json.optString("state");
			model.end_time = json.optString("end_time");
			model.recommended = json.optString("recommended");
			model.is_company = json.optString("is_company");
			model.store_logo = json.optString("store_logo");
			model.image = json.optString("image");
			model.im_qq = json.optString("im_qq");
			model.im_msn = json.optString("im_msn");
			model.service_degree = json.optString("service_degree");
			model.consistent_degree = json.optString("consistent_degree");
			model.specialization_degree = json.optString("specialization_degree");
			model.is_v = json.optString("is_v");
			model.v_certification = json.optString("v_certification");
			model.a_price = json.optString("a_price");
			model.time_billing = json.optString("time_billing");
			model.on_site_service = json.optString("on_site_service");
			model.desc_level = json.optString("desc_level");
			model.good_top = json.optString("good_top");
			model.if_phone = json.optString("if_phone");
			model.three_id = json.optString("three_id");
			model.good_type = json.optString("good_type");
			model.store_cate_id = json.optString("store_cate_id");
			model.username = json.optString("username");
			model.region_id = json.optString("region_id");
			model.region_name = json.optString("region_name");
			model.address = json.optString("address");
			model.zipcode = json.optString("zipcode");
			model.tel = json.optString("tel");
		}
		return model;
	}

	/**
	 * 解析留言
	 */
	public static MessageModel parseMessageModel(JSONObject json) throws JSONException {
		// Sender and recipient are kept as separate id/name pairs (user_id/username and
		// recept_user_id/recept_username), with no link between them. isdel and message_status are
		// text flags copied unchanged.
		MessageModel model = null;
		if (json != null) {
			model = new MessageModel();
			model.id = json.optString("id");
			model.user_id = json.optString("user_id");
			model.username = json.optString("username");
			model.recept_user_id = json.optString("recept_user_id");
			model.recept_username = json.optString("recept_username");
			model.content = json.optString("content");
			model.addtime = json.optString("addtime");
			model.isdel = json.optString("isdel");
			model.message_status = json.optString("message_status");
		}
		return model;
	}

	/**
	 * 解析用户信息
	 */
	public static MemberModel parseMemberModel(JSONObject json) throws JSONException {
		// Fills the full member record from one JSON object. Money values such as user_money and
		// frozen_money stay as text, and every missing key becomes "".
		MemberModel model = null;
		if (json != null) {
			model = new MemberModel();
			model.user_id = json.optString("user_id");
			model.username = json.optString("username");
			model.password = json.optString("password");
			model.pay_password = json.optString("pay_password");
			model.avatar = json.optString("avatar");
			model.name = json.optString("name");
			model.real_name = json.optString("real_name");
			model.id_number = json.optString("id_number");
			model.gender = json.optString("gender");
			model.birthday = json.optString("birthday");
			model.user_money = json.optString("user_money");
			model.frozen_money = json.optString("frozen_money");
			model.points = json.optString("points");
			model.phone = json.optString("phone");
			model.residence = json.optString("residence");
			model.living = json.optString("living");
			model.reg_time = json.optString("reg_time");
			model.cur_login = json.optString("cur_login");
			model.last_login = json.optString("last_login");
			model.last_ip = json.optString("last_ip");
			model.logins = json.optString("logins");
			// The JSON key "class" goes into the field clas. It is the only key in this method
			// whose field name differs from the key.
			model.clas = json.optString("class");
			model.activation = json.optString("activation");
			model.state = json.optString("state");
			model.parent_id = json.optString("parent_id");
			model.salt = json.optString("salt");
			model.is_del = json.optString("is_del");
			model.safe_dj = json.optString("safe_dj");
			model.mj_xy = json.optString("mj_xy");
			model.is_money = json.optString("is_money");
			model.cur_ip = json.optString("cur_ip");
			// im_online, store_id and the keys after it are read the same way. A member with no
			// store gets store_id "" rather than null.
			model.im_online = json.optString("im_online");
			model.store_id = json.optString("store_id");
			model.mibao_set = json.optString("mibao_set");
			model.sipPass = json.optString("sipPass");
			model.telephoneExt = json.optString("telephoneExt");
			model.sign_source = json.optString("sign_source");
			model.location = json.optString("location");
			model.re_invitation_code = json.optString("re_invitation_code");
			model.card_num = json.optString("card_num");
			model.password_rzq = json.optString("password_rzq");
			model.expires = json.optString("expires");
			model.rz_type = json.optString("rz_type");
			model.belongs_bank = json.optString("belongs_bank");
			model.ifInstallation = json.optString("ifInstallation");
			model.frozen_time = json.optString("frozen_time");
			model.email = json.optString("email");
			model.limit_money = json.optString("limit_money");
			model.machine_code = json.optString("machine_code");
			model.ex_invitation_code = json.optString("ex_invitation_code");
		}
		return model;
	}

	/**
	 * 基本城市结构
	 */
	public static CityModel parseCityModel(JSONObject json) throws JSONException {
		// Unlike most parsers here, this one renames every key: parent_id goes to pid, region_id
		// to id, region_type to type and region_name to name. For example,
		// {"region_id":"12","parent_id":"3","region_type":"2","region_name":"A"} gives id "12",
		// pid "3", type "2" and name "A".
		CityModel model = null;
		if (json != null) {
			model = new CityModel();
			model.pid = json.optString("parent_id");
			model.id = json.optString("region_id");
			model.type = json.optString("region_type");
			model.name = json.optString("region_name");
		}
		return model;
	}

	/**
	 * 解析交易订单
	 */
	public static DealOrderModel parseDealOrderModel(JSONObject json) throws JSONException {
		// Copies the flat deal-order record. Seller, buyer, payment and timing keys land side by
		// side, and timestamps such as pay_time and ship_time stay as raw text.
		DealOrderModel model = null;
		if (json != null) {
			model = new DealOrderModel();
			model.seller_name = json.optString("seller_name");
			model.transactions = json.optString("transactions");
			model.goods_name = json.optString("goods_name");
			model.finished_time = json.optString("finished_time");
			model.order_id = json.optString("order_id");
			model.is_valid = json.optString("is_valid");
			model.evaluation = json.optString("evaluation");
			model.sell_del = json.optString("sell_del");
			model.id = json.optString("id");
			model.amount = json.optString("amount");
			model.address_id = json.optString("address_id");
			model.quantity = json.optString("quantity");
			model.store_name = json.optString("store_name");
			model.ship_time = json.optString("ship_time");
			model.buyer_id = json.optString("buyer_id");
			model.credit_value = json.optString("credit_value");
			model.status = json.optString("status");
			model.standard_id = json.optString("standard_id");
			model.store_id = json.optString("store_id");
			model.receive_time = json.optString("receive_time");
			model.spec_id = json.optString("spec_id");
			model.buyer_name = json.optString("buyer_name");
			model.pay_time = json.optString("pay_time");
			model.goods_image = json.optString("goods_image");
			model.out_trade_sn = json.optString("out_trade_sn");
			model.discount_amount = json.optString("discount_amount");
			model.requirement_id = json.optString("requirement_id");
			model.price = json.optString("price");
			model.status_exp = json.optString("status_exp");
			model.payment_name = json.optString("payment_name");
			model.goods_id = json.optString("goods_id");
			model.specification = json.optString("specification");
			model.mall_del = json.optString("mall_del");
			model.is_fp = json.optString("is_fp");
			model.seller_id = json.optString("seller_id");
			model.order_sn = json.optString("order_sn");
			model.payment_id = json.optString("payment_id");
			model.add_time = json.optString("add_time");
			model.comment = json.optString("comment");
			model.invoice_no = json.optString("invoice_no");
			model.score = json.optString("score");
			model.seller_score = json.optString("seller_score");
			// complainInfo is read with optString, so a nested object or array under that key is
			// kept as its JSON text and not parsed into fields.
			model.complainInfo = json.optString("complainInfo");
		}
		return model;
	}

	/**
	 * 交易记录
	 */
	public static DealRecordModel parseDealRecordModel(JSONObject json) throws JSONException {
		// The record can carry withdrawal keys (withdraw_money, card_num) and balance keys
		// (remain_money, order_sn, order_id). Whichever set a given entry lacks is left as "".
		DealRecordModel model = null;
		if (json != null) {
			model = new DealRecordModel();
			model.id = json.optString("id");
			model.user_id = json.optString("user_id");
			model.card_num = json.optString("card_num");
			model.withdraw_money = json.optString("withdraw_money");
			model.user_money = json.optString("user_money");
			model.exp = json.optString("exp");
			model.status = json.optString("status");
			model.time = json.optString("time");
			model.user_name = json.optString("user_name");
			model.status_exp = json.optString("status_exp");
			model.message = json.optString("message");
			model.type_exp = json.optString("type_exp");
			model.order_sn = json.optString("order_sn");
			model.order_id = json.optString("order_id");
			model.remain_money = json.optString("remain_money");
		}
		return model;
	}

	/**
	 * 店铺标记
	 */
	public static ShopMarkModel parseShopMarkModel(JSONObject json) throws JSONException {
		// Reads one favourite-store entry. Both the store's own ids and its category (cate_id,
		// cate_name) are copied, and is_del, is_company and v_certification stay as text flags.
		ShopMarkModel model = null;
		if (json != null) {
			model = new ShopMarkModel();
			model.id = json.optString("id");
			model.user_id = json.optString("user_id");
			model.store_id = json.optString("store_id");
			model.store_name = json.optString("store_name");
			model.store_logo = json.optString("store_logo");
			model.cate_id = json.optString("cate_id");
			model.cate_name = json.optString("cate_name");
			model.is_del = json.optString("is_del");
			model.is_company = json.optString("is_company");
			model.v_certification = json.optString("v_certification");
		}
		return model;
	}

	/**
	 * 商品标记
	 */
	public static GoodsMarkModel parseGoodsMarkModel(JSONObject json) throws JSONException {
		// The goods id is read from the key "goods_id" here, while parseGoodsModel reads
		// "good_id". Each method must be used on the response shape whose spelling it expects, or
		// the id comes back as "".
		GoodsMarkModel model = null;
		if (json != null) {
			model = new GoodsMarkModel();
			model.id = json.optString("id");
			model.user_id = json.optString("user_id");
			model.store_id = json.optString("store_id");
			model.goods_id = json.optString("goods_id");
			model.good_name = json.optString("good_name");
			model.cate_id = json.optString("cate_id");
			model.cate_name = json.optString("cate_name");
			model.good_thumb = json.optString("good_thumb");
			model.status = json.optString("status");
			model.price = json.optString("price");
		}
		return model;
	}

	/**
	 * 帮助中心
	 */
	public static HelpModel parseHelpModel(JSONObject json) throws JSONException {
		// Reads one help article; title and content are copied verbatim, including any markup the
		// server includes.
		HelpModel model = null;
		if (json != null) {
			model = new HelpModel();
			model.id = json.optString("id");
			model.cate_id = json.optString("cate_id");
			model.title = json.optString("title");
			model.content = json.optString("content");
			model.status = json.optString("status");
			model.addtime = json.optString("addtime");
		}
		return model;
	}

	/**
	 * 解析子账号列表
	 */
	public static SubAccountModel parseSubAccountModel(JSONObject json) throws JSONException {
		// Reads the same account keys as the start of parseMemberModel, ending at rz_type. Fields
		// that parseMemberModel also fills, such as store_id or location, are not read here.
		SubAccountModel model = null;
		if (json != null) {
			model = new SubAccountModel();
			model.user_id = json.optString("user_id");
			model.username = json.optString("username");
			model.password = json.optString("password");
			model.pay_password = json.optString("pay_password");
			model.avatar = json.optString("avatar");
			model.name = json.optString("name");
			model.real_name = json.optString("real_name");
			model.id_number = json.optString("id_number");
			model.gender = json.optString("gender");
			model.birthday = json.optString("birthday");
			model.user_money = json.optString("user_money");
			model.frozen_money = json.optString("frozen_money");
			model.points = json.optString("points");
			model.phone = json.optString("phone");
			model.residence = json.optString("residence");
			model.living = json.optString("living");
			model.reg_time = json.optString("reg_time");
			model.cur_login = json.optString("cur_login");
			model.last_login = json.optString("last_login");
			model.last_ip = json.optString("last_ip");
			model.logins = json.optString("logins");
			// As in parseMemberModel, the JSON key "class" is stored in clas.
			model.clas = json.optString("class");
			model.activation = json.optString("activation");
			model.state = json.optString("state");
			model.parent_id = json.optString("parent_id");
			model.salt = json.optString("salt");
			model.is_del = json.optString("is_del");
			model.safe_dj = json.optString("safe_dj");
			model.mj_xy = json.optString("mj_xy");
			model.is_money = json.optString("is_money");
			model.card_num = json.optString("card_num");
			model.email = json.optString("email");
			model.mibao_set = json.optString("mibao_set");
			model.password_rzq = json.optString("password_rzq");
			model.rz_type = json.optString("rz_type");
		}
		return model;
	}

	/**
	 * 举报类型
	 */
	public static ReportModel parseReportModel(JSONObject json) throws JSONException {
		// The reporting and reported parties are kept as separate fields (jb_user_id/jb_username
		// and bjb_user_id/bjb_username). The reason and content are copied as text.
		ReportModel model = null;
		if (json != null) {
			model = new ReportModel();
			model.id = json.optString("id");
			model.user_id = json.optString("user_id");
			model.username = json.optString("username");
			model.jb_user_id = json.optString("jb_user_id");
			model.bjb_user_id = json.optString("bjb_user_id");
			model.jb_yuanyin = json.optString("jb_yuanyin");
			model.jb_content = json.optString("jb_content");
			model.status = json.optString("status");
			model.add_time = json.optString("add_time");
			model.jb_info = json.optString("jb_info");
			model.jb_username = json.optString("jb_username");
			model.bjb_username = json.optString("bjb_username");
		}
		return model;
	}

	/**
	 * 收货地址
	 */
	public static MyAddressModel parseMyAddressModel(JSONObject json) throws JSONException {
		// Reads one delivery address. region_name is taken as sent, with no lookup against
		// CityModel data.
		MyAddressModel model = null;
		if (json != null) {
			model = new MyAddressModel();
			model.address_id = json.optString("address_id");
			model.user_id = json.optString("user_id");
			model.receive_username = json.optString("receive_username");
			model.region_id = json.optString("region_id");
			model.region_name = json.optString("region_name");
			model.address = json.optString("address");
			model.zipcode = json.optString("zipcode");
			model.tel = json.optString("tel");
			model.phone = json.optString("phone");
		}
		return model;
	}

	/**
	 * 买到的商品
	 */
	public static MyBuyGoodsModel parseMyBuyGoodsModel(JSONObject json) throws JSONException {
		// Reads one purchased-order row. Keys prefixed with seller_, buyer_, complain_, comment_,
		// requirement_ and auction_ map straight to fields of the same name, so the row mixes
		// order, party, dispute and bidding state in one flat model.
		MyBuyGoodsModel model = null;
		if (json != null) {
			model = new MyBuyGoodsModel();
			model.order_id = json.optString("order_id");
			model.order_sn = json.optString("order_sn");
			model.order_status = json.optString("order_status");
			model.goods_type = json.optString("goods_type");
			model.transactions = json.optString("transactions");
			model.amount = json.optString("amount");
			model.price = json.optString("price");
			model.goods_name = json.optString("goods_name");
			model.goods_image = json.optString("goods_image");
			model.add_time = json.optString("add_time");
			model.end_time = json.optString("end_time");
			model.seller_id = json.optString("seller_id");
			model.seller_name = json.optString("seller_name");
			model.buyer_id = json.optString("buyer_id");
			model.buyer_name = json.optString("buyer_name");
			model.is_cancel = json.optString("is_cancel");
			model.pay_time = json.optString("pay_time");
			model.ship_time = json.optString("ship_time");
			model.receive_time = json.optString("receive_time");
			model.finished_time = json.optString("finished_time");
			model.quantity = json.optString("quantity");
			model.seller_prais_rate = json.optString("seller_prais_rate");
			model.seller_store_name = json.optString("seller_store_name");
			model.seller_store_id = json.optString("seller_store_id");
			model.v_certification = json.optString("v_certification");
			model.seller_store_logo = json.optString("seller_store_logo");
			model.seller_im_online = json.optString("seller_im_online");
			model.buyer_im_online = json.optString("buyer_im_online");
			model.buyer_avatar = json.optString("buyer_avatar");
			model.complain_id = json.optString("complain_id");
			model.complain_status = json.optString("complain_status");
			model.comment_status = json.optString("comment_status");
			model.order_refund_status = json.optString("order_refund_status");
			model.order_refund_id = json.optString("order_refund_id");
			model.requirement_is_fap = json.optString("requirement_is_fap");
			model.requirement_is_v = json.optString("requirement_is_v");
			model.requirement_is_company = json.optString("requirement_is_company");
			model.requirement_chjia_count = json.optString("requirement_chjia_count");
			model.auction_id = json.optString("auction_id");
			model.auction_status = json.optString("auction_status");
			model.comment_user_time = json.optString("comment_user_time");
			model.comment_seller_time = json.optString("comment_seller_time");
			model.complain_user_id = json.optString("complain_user_id");
			// complain_is_cancel is the last key read. Any key the server adds beyond this list is
			// ignored.
			model.complain_is_cancel = json.optString("complain_is_cancel");
		}
		return model;
	}

	/**
	 * 店铺信息
	 */
	public static ShopInfoModel parseShopInfoModel(JSONObject json) throws JSONException {
		// Reads a store profile. Rating values such as prais_rate, service_degree and credit_value
		// stay as strings, so any numeric use needs parsing and must handle "".
		ShopInfoModel model = null;
		if (json != null) {
			model = new ShopInfoModel();
			model.store_id = json.optString("store_id");
			model.user_id = json.optString("user_id");
			model.store_name = json.optString("store_name");
			model.store_logo = json.optString("store_logo");
			model.store_cate_id = json.optString("store_cate_id");
			model.tel = json.optString("tel");
			model.zipcode = json.optString("zipcode");
			model.description = json.optString("description");
			model.add_time = json.optString("add_time");
			model.prais_rate = json.optString("prais_rate");
			model.selled = json.optString("selled");
			model.comments = json.optString("comments");
			model.haopin_num = json.optString("haopin_num");
			model.username = json.optString("username");
			model.is_v = json.optString("is_v");
			model.v_certification = json.optString("v_certification");
			model.is_company = json.optString("is_company");
			model.specialization_degree = json.optString("specialization_degree");
			model.consistent_degree = json.optString("consistent_degree");
			model.service_degree = json.optString("service_degree");
			model.credit_value = json.optString("credit_value");
			model.count_goods = json.optString("count_goods");
			model.end_time = json.optString("end_time");
		}
		return model;
	}

	/**
	 * 余额明细
	 */
	public static BalanceModel parseBalanceModel(JSONObject json) throws JSONException {
		// Reads one balance-change line. type and type_exp are copied separately, so a display can
		// use type_exp while logic compares type.
		BalanceModel model = null;
		if (json != null) {
			model = new BalanceModel();
			model.id = json.optString("id");
			model.user_id = json.optString("user_id");
			model.user_money = json.optString("user_money");
			model.time = json.optString("time");
			model.message = json.optString("message");
			model.type_exp = json.optString("type_exp");
			model.order_sn = json.optString("order_sn");
			model.order_id = json.optString("order_id");
			model.remain_money = json.optString("remain_money");
			model.type = json.optString("type");
		}
		return model;
	}

	/**
	 * 支付记录
	 */
	public static PaymentModel parsePaymentModel(JSONObject json) throws JSONException {
		// Reads one payment line. The goods, order and both parties come from the same object, and
		// user_money and remain_money stay as text.
		PaymentModel model = null;
		if (json != null) {
			model = new PaymentModel();
			model.buyer_id = json.optString("buyer_id");
			model.seller_name = json.optString("seller_name");
			model.goods_name = json.optString("goods_name");
			model.buyer_name = json.optString("buyer_name");
			model.order_id = json.optString("order_id");
			model.type = json.optString("type");
			model.message = json.optString("message");
			model.id = json.optString("id");
			model.type_exp = json.optString("type_exp");
			model.time = json.optString("time");
			model.goods_type = json.optString("goods_type");
			model.seller_id = json.optString("seller_id");
			model.order_sn = json.optString("order_sn");
			model.user_id = json.optString("user_id");
			model.user_money = json.optString("user_money");
			model.remain_money = json.optString("remain_money");
		}
		return model;
	}

	/**
	 * 充值记录列表
	 */
	public static ChargeModel parseChargeModel(JSONObject json) throws JSONException {
		// Reads one top-up record. status and status_exp are kept separately, so the code value
		// and its text form can differ.
		ChargeModel model = null;
		if (json != null) {
			model = new ChargeModel();
			model.id = json.optString("id");
			model.user_id = json.optString("user_id");
			model.user_money = json.optString("user_money");
			model.time = json.optString("time");
			model.user_name = json.optString("user_name");
			model.charge_money = json.optString("charge_money");
			model.status = json.optString("status");
			model.status_exp = json.optString("status_exp");
		}
		return model;
	}

	/**
	 * 退款列表
	 */
	public static RefundModel parseRefundModel(JSONObject json) throws JSONException {
		// Reads one refund entry. amount is the refund amount and order_amount the order total,
		// both as text; cert_image holds whatever value the server sends under that key.
		RefundModel model = null;
		if (json != null) {
			model = new RefundModel();
			model.seller_name = json.optString("seller_name");
			model.status = json.optString("status");
			model.reason = json.optString("reason");
			model.goods_name = json.optString("goods_name");
			model.goods_image = json.optString("goods_image");
			model.order_id = json.optString("order_id");
			model.ip = json.optString("ip");
			model.id = json.optString("id");
			model.amount = json.optString("amount");
			model.user_name = json.optString("user_name");
			model.order_amount = json.optString("order_amount");
			model.exp = json.optString("exp");
			model.time = json.optString("time");
			model.status_exp = json.optString("status_exp");
			model.goods_id = json.optString("goods_id");
			model.specification = json.optString("specification");
			model.reply = json.optString("reply");
			model.quantity = json.optString("quantity");
			model.order_sn = json.optString("order_sn");
			model.user_id = json.optString("user_id");
			model.add_time = json.optString("add_time");
			model.cert_image = json.optString("cert_image");
			model.type = json.optString("type");
		}
		return model;
	}

	/**
	 * 退款详情
	 */
	public static RefundDetailModel parseRefundDetailModel(JSONObject json) throws JSONException {
		// Reads the refund detail view. refund_img is one string, so if the server sends an array
		// there, its JSON text is stored instead of a list.
		RefundDetailModel model = null;
		if (json != null) {
			model = new RefundDetailModel();
			model.seller_name = json.optString("seller_name");
			model.transactions = json.optString("transactions");
			model.refund_exp = json.optString("refund_exp");
			model.refund_reply = json.optString("refund_reply");
			model.refund_time = json.optString("refund_time");
			model.goods_name = json.optString("goods_name");
			model.buyer_name = json.optString("buyer_name");
			model.order_id = json.optString("order_id");
			model.refund_img = json.optString("refund_img");
			model.order_status = json.optString("order_status");
			model.amount = json.optString("amount");
			model.price = json.optString("price");
			model.refund_createtime = json.optString("refund_createtime");
			model.order_sn = json.optString("order_sn");
			model.refund_reason = json.optString("refund_reason");
			model.refund_money = json.optString("refund_money");
			model.order_refund_status = json.optString("order_refund_status");
		}
		return model;
	}

	/**
	 * 投诉详情
	 */
	public static ComplainDetailsModel parseComplainDetailModel(JSONObject json) throws JSONException {
		// Reads one entry of a complaint thread. complain_add_time and add_time are both copied,
		// so either timestamp is available.
		ComplainDetailsModel model = null;
		if (json != null) {
			model = new ComplainDetailsModel();
			model.complain_user_type = json.optString("complain_user_type");
			model.complain_id = json.optString("complain_id");
			model.complain_list_id = json.optString("complain_list_id");
			model.complain_image = json.optString("complain_image");
			model.complain_file = json.optString("complain_file");
			model.complain_user_name = json.optString("complain_user_name");
			model.complain_reply = json.optString("complain_reply");
			model.complain_add_time = json.optString("complain_add_time");
			model.complain_user_id = json.optString("complain_user_id");
			model.add_time = json.optString("add_time");
		}
		return model;
	}

	/**
	 * 提现记录列表
	 */
	public static WithdrawModel parseWithdrawModel(JSONObject json) throws JSONException {
		// Reads one withdrawal record. card_num identifies the target card as text, and the money
		// values are not parsed.
		WithdrawModel model = null;
		if (json != null) {
			model = new WithdrawModel();
			model.id = json.optString("id");
			model.user_id = json.optString("user_id");
			model.user_money = json.optString("user_money");
			model.time = json.optString("time");
			model.user_name = json.optString("user_name");
			model.withdraw_money = json.optString("withdraw_money");
			model.exp = json.optString("exp");
			model.card_num = json.optString("card_num");
			model.status = json.optString("status");
			model.status_exp = json.optString("status_exp");

		}
		return model;
	}
	
	/**
	 * 需求详情
	 */
	public static RequireDetailModel parseRequireDetailModel(JSONObject json) throws JSONException {
		// Copies the scalar requirement fields first and then builds the bid list. The status and
		// auction_id values read here drive the filter inside the loop, so they must be assigned
		// before the array is walked.
		RequireDetailModel model = null;
		if (json != null) {
			model = new RequireDetailModel();
			model.id = json.optString("id");
			model.require_order_id = json.optString("require_order_id");
			model.username = json.optString("username");
			model.user_id = json.optString("user_id");
			model.cate_id = json.optString("cate_id");
			model.type_id = json.optString("type_id");
			model.three_id = json.optString("three_id");
			model.description = json.optString("description");
			model.file_url = json.optString("file_url");
			model.lon = json.optString("lon");
			model.lat = json.optString("lat");
			model.price = json.optString("price");
			model.end_time = json.optString("end_time");
			model.phone = json.optString("phone");
			model.qq = json.optString("qq");
			model.add_time = json.optString("add_time");
			model.status = json.optString("status");
			model.is_del = json.optString("is_del");
			model.is_fap = json.optString("is_fap");
			model.is_company = json.optString("is_company");
			model.chjia_count = json.optString("chjia_count");
			model.auction_id = json.optString("auction_id");
			model.is_return = json.optString("is_return");
			model.a_price = json.optString("a_price");
			model.time_billing = json.optString("time_billing");
			model.on_site_service = json.optString("on_site_service");
			model.title = json.optString("title");
			model.is_v = json.optString("is_v");
			model.v_certification = json.optString("v_certification");
			model.refund_status = json.optString("refund_status");
			model.im_online = json.optString("im_online");
			model.avatar = json.optString("avatar");
			model.is_cancel = json.optString("is_cancel");
			JSONArray datas = null;
			// getJSONArray throws JSONException when auction_list is absent or not an array. That
			// exception leaves the method, so the caller gets no model even though the scalar
			// fields were already read.
			datas = json.getJSONArray("auction_list");
			// An empty array skips the loop and leaves auction_list with whatever content the new
			// model starts with.
			if(datas!=null&&datas.length()>0){
				for(int i=0;i<datas.length();i++){
					// getJSONObject throws JSONException if any element is not an object, which
					// aborts the whole parse and not just that bid.
					JSONObject item = datas.getJSONObject(i);
					AuctionModel au = new AuctionModel();
					au.id = item.optString("id");
					au.store_id = item.optString("store_id");
					au.requirement_id = item.optString("requirement_id");
					au.price = item.optString("price");
					au.description = item.optString("description");
					au.is_fap = item.optString("is_fap");
					au.image = item.optString("image");
					au.reason = item.optString("reason");
					au.status = item.optString("status");
					au.is_del = item.optString("is_del");
					au.add_time = item.optString("add_time");
					au.store_name = item.optString("store_name");
					au.user_id = item.optString("user_id");
					au.username = item.optString("username");
					au.im_online = item.optString("im_online");
					au.prais_rate = item.optString("prais_rate");
					au.is_v = item.optString("is_v");
					au.v_certification = item.optString("v_certification");
					au.au_s = item.optString("au_s");
					au.store_logo = item.optString("store_logo");
					// 状态为1时只保留auction_id对应的竞标
					if(model.status.equals("1")){
						if(model.auction_id!=null&&model.auction_id.equals(au.id)){
							model.auction_list.add(au);
						}
					}else{
						model.auction_list.add(au);
					}
				}
			}
		}
		// When json is null, no array is read and the method returns null.
		return model;
	}
	
	/**
	 * Reads a requirement record from the market listing into the same RequireModel that
	 * parseRequireModel fills, renaming keys to the order-style fields: a_price goes to
	 * transactions, file_url to goods_image, id to goods_id, title to goods_name, username and
	 * user_id to buyer_name and buyer_id, require_order_id to order_id, and status to
	 * order_status. Fields not listed here keep the model's initial values.
	 */
	public static RequireModel parseRequireModelForMarket(JSONObject json) throws JSONException {
		RequireModel model = null;
		if (json != null) {
			model = new RequireModel();
			model.phone = json.optString("phone");
			// For example, {"a_price":"50","title":"T","status":"1"} gives transactions "50",
			// goods_name "T" and order_status "1", so code that reads either kind of RequireModel
			// sees the same field names.
			model.transactions = json.optString("a_price");
			model.requirement_is_v = json.optString("is_v");
			model.goods_image = json.optString("file_url");
			model.buyer_im_online = json.optString("im_online");
			model.goods_id = json.optString("id");
			model.is_cancel = json.optString("is_cancel");
			model.buyer_name = json.optString("username");
			model.goods_name = json.optString("title");
			model.requirement_description = json.optString("description");
			model.buyer_id = json.optString("user_id");
			model.requirement_is_fap = json.optString("is_fap");
			model.requirement_chjia_count = json.optString("chjia_count");
			model.order_id = json.optString("require_order_id");
			model.order_status = json.optString("status");
			model.requirement_cate_id = json.optString("cate_id");
			model.buyer_avatar = json.optString("avatar");
			model.requirement_three_id = json.optString("three_id");
			model.requirement_type_id = json.optString("type_id");
			model.auction_id = json.optString("auction_id");
			model.price = json.optString("price");
			model.end_time = json.optString("end_time");
			model.requirement_is_company = json.optString("is_company");
			model.add_time = json.optString("add_time");
		}
		return model;
	}

	/**
	 * 需求订单列表
	 */
	public static RequireModel parseRequireModel(JSONObject json) throws JSONException {
		// Unlike the market variant, every key here has the same name as its field. Rows from this
		// method and from parseRequireModelForMarket are therefore the same type, but filled from
		// differently named keys.
		RequireModel model = null;
		if (json != null) {
			model = new RequireModel();
			model.comment_seller_time = json.optString("comment_seller_time");
			model.seller_name = json.optString("seller_name");
			model.order_refund_addtime = json.optString("order_refund_addtime");
			model.transactions = json.optString("transactions");
			model.order_refund_id = json.optString("order_refund_id");
			model.comment_status = json.optString("comment_status");
			model.amount = json.optString("amount");
			model.is_cancel = json.optString("is_cancel");
			model.seller_prais_rate = json.optString("seller_prais_rate");
			model.goods_type = json.optString("goods_type");
			model.complain_is_cancel = json.optString("complain_is_cancel");
			model.seller_store_id = json.optString("seller_store_id");
			model.quantity = json.optString("quantity");
			model.order_refund_status = json.optString("order_refund_status");
			model.ship_time = json.optString("ship_time");
			model.buyer_id = json.optString("buyer_id");
			model.auction_status = json.optString("auction_status");
			model.seller_store_name = json.optString("seller_store_name");
			model.receive_time = json.optString("receive_time");
			model.v_certification = json.optString("v_certification");
			model.pay_time = json.optString("pay_time");
			model.complain_status = json.optString("complain_status");
			// order_status comes from the key "order_status" here, whereas the market variant
			// takes it from "status".
			model.order_status = json.optString("order_status");
			model.complain_id = json.optString("complain_id");
			model.seller_store_logo = json.optString("seller_store_logo");
			model.auction_id = json.optString("auction_id");
			model.price = json.optString("price");
			model.end_time = json.optString("end_time");
			model.goods_id = json.optString("goods_id");
			model.seller_id = json.optString("seller_id");
			model.order_sn = json.optString("order_sn");
			model.requirement_is_company = json.optString("requirement_is_company");
			model.complain_user_id = json.optString("complain_user_id");
			model.requirement_three_id = json.optString("requirement_three_id");
			model.requirement_cate_id = json.optString("requirement_cate_id");
			model.auction_add_time = json.optString("auction_add_time");
			model.buyer_im_online = json.optString("buyer_im_online");
			model.comment_user_time = json.optString("comment_user_time");
			model.finished_time = json.optString("finished_time");
			model.goods_name = json.optString("goods_name");
			model.order_id = json.optString("order_id");
			model.seller_im_online = json.optString("seller_im_online");
			model.requirement_description = json.optString("requirement_description");
			model.buyer_avatar = json.optString("buyer_avatar");
			model.requirement_chjia_count = json.optString("requirement_chjia_count");
			model.buyer_name = json.optString("buyer_name");
			model.requirement_type_id = json.optString("requirement_type_id");
			model.goods_image = json.optString("goods_image");
			model.requirement_is_v = json.optString("requirement_is_v");
			model.add_time = json.optString("add_time");
			model.requirement_is_fap = json.optString("requirement_is_fap");
		}
		return model;
	}

	/**
	 * 订单详情
	 */
	public static OrderInfoModel parseOrderInfoModel(JSONObject json) throws JSONException {
		// user_money and order_id come from the top level, and the order detail comes from the
		// nested order_info object.
		OrderInfoModel model = null;
		if (json != null) {
			model = new OrderInfoModel();
			model.user_money = json.optString("user_money");
			model.order_id = json.optString("order_id");
			JSONObject item = null;
			// optJSONObject returns null when order_info is missing or not an object. In that case
			// model.order_info is not assigned, and the method still returns the model with only
			// user_money and order_id filled.
			item = json.optJSONObject("order_info");
			if(item!=null){
				GoodsOrderInfo info = new GoodsOrderInfo();
				// Each GoodsOrderInfo field is read from the nested object, not the top-level
				// json. A key that exists only at the top level, such as user_money, is not seen
				// here.
				info.actual_spending = item.optString("actual_spending");
				info.add_time = item.optString("add_time");
				info.address_id = item.optString("address_id");
				info.amount = item.optString("amount");
				info.buyer_id = item.optString("buyer_id");
				info.buyer_name = item.optString("buyer_name");
				info.call_time = item.optString("call_time");
				info.comment = item.optString("comment");
				info.count = item.optString("count");
				info.count_exp = item.optString("count_exp");
				info.credit_value = item.optString("credit_value");
				info.description = item.optString("description");
				info.discount_amount = item.optString("discount_amount");
				info.evaluation = item.optString("evaluation");
				info.finished_time = item.optString("finished_time");
				info.good_status = item.optString("good_status");
				info.goods_id = item.optString("goods_id");
				info.goods_image = item.optString("goods_image");
				info.goods_name = item.optString("goods_name");
				info.goods_type = item.optString("goods_type");
				info.id = item.optString("id");
				info.invoice_no = item.optString("invoice_no");
				info.is_fp = item.optString("is_fp");
				info.is_valid = item.optString("is_valid");
				info.mall_del = item.optString("mall_del");
				info.note_img = item.optString("note_img");
				info.note_text = item.optString("note_text");
				info.order_id = item.optString("order_id");
				info.order_sn = item.optString("order_sn");
				info.out_trade_sn = item.optString("out_trade_sn");
				info.pay_time = item.optString("pay_time");
				info.payment_id = item.optString("payment_id");
				info.prais_rate = item.optString("prais_rate");
				info.price = item.optString("price");
				info.price1 = item.optString("price1");
				info.quantity = item.optString("quantity");
				info.receive_time = item.optString("receive_time");
				info.requirement_id = item.optString("requirement_id");
				info.sell_del = item.optString("sell_del");
				info.seller_id = item.optString("seller_id");
				info.seller_name = item.optString("seller_name");
				info.status = item.optString("status");
				info.ship_time = item.optString("ship_time");
				info.spec_id = item.optString("spec_id");
				info.specification = item.optString("specification");
				info.standard_id = item.optString("standard_id");
				info.status_exp = item.optString("status_exp");
				info.store_id = item.optString("store_id");
				info.store_name = item.optString("store_name");
				info.transactions = item.optString("transactions");
				// order_info is assigned only after every field is filled, so a partly built
				// GoodsOrderInfo is never exposed.
				model.order_info = info;
			}
		}
		return model;
	}

	/**
	 * 解析行业分类
	 */
	public static CateModel parseCateModel(JSONObject json) throws JSONException {
		// Reads one category node. parent_id links it to its parent, and sort, is_show and is_cate
		// stay as text, so ordering by sort needs numeric parsing.
		CateModel model = null;
		if (json != null) {
			model = new CateModel();
			model.id = json.optString("id");
			model.is_cate = json.optString("is_cate");
			model.is_show = json.optString("is_show");
			model.keyword = json.optString("keyword");
			model.name = json.optString("name");
			model.parent_id = json.optString("parent_id");
			model.sort = json.optString("sort");
		}
		return model;
	}

	/**
	 * 交易评价
	 */
	public static CommentModel parseCommentModel(JSONObject json) throws JSONException {
		// Reads one review together with the seller's reply. The buyer-side fields (user_*, score)
		// and the seller-side fields (seller_*) are kept separate, so each party's grade, time and
		// content can be shown independently.
		CommentModel model = null;
		if (json != null) {
			model = new CommentModel();
			model.user_id = json.optString("user_id");
			model.add_time = json.optString("add_time");
			model.comment_id = json.optString("comment_id");
			model.content = json.optString("content");
			model.good_grade = json.optString("good_grade");
			model.good_id = json.optString("good_id");
			model.good_name = json.optString("good_name");
			model.ip_address = json.optString("ip_address");
			model.order_id = json.optString("order_id");
			model.order_sn = json.optString("order_sn");
			model.parent_id = json.optString("parent_id");
			model.score = json.optString("score");
			model.seller_content = json.optString("seller_content");
			model.seller_id = json.optString("seller_id");
			model.seller_ip_address = json.optString("seller_ip_address");
			model.seller_modify = json.optString("seller_modify");
			model.seller_name = json.optString("seller_name");
			model.seller_score = json.optString("seller_score");
			model.seller_time = json.optString("seller_time");
			model.status = json.optString("status");
			model.status_exp = json.optString("status_exp");
			model.user_grade = json.optString("user_grade");
			model.user_modify = json.optString("user_modify");
			model.user_name = json.optString("user_name");
			model.user_time = json.optString("user_time");
		}
		return model;
	}
	
	/**
	 * 解析搜索店铺结果
	 */
	public static ShopSearchModel parseShopSearchModel(JSONObject json) throws JSONException {
		// Unlike the hand-written parsers above, this one fills its fields by reflection. Only
		// public fields whose names match keys with non-empty values are set; all other fields
		// keep the values set when the object was created.
		ShopSearchModel model = null;
		if (json != null) {
			ShopSearchModel _model = new ShopSearchModel();
			// The cast holds because parseObject returns either the instance it was given or null.
			// A null result, after a caught reflection exception, is passed straight back to the
			// caller.
			model = (ShopSearchModel) parseObject(json, _model);
		}
		return model;
	}
	
	/**
	 * Parses a banner entry through the same reflection path, so a new public field on BannerModel
	 * is filled automatically when the server sends a key with the same name.
	 */
	public static BannerModel parseBannerModel(JSONObject json) throws JSONException {
		BannerModel model = null;
		if (json != null) {
			BannerModel _model = new BannerModel();
			model = (BannerModel) parseObject(json, _model);
		}
		return model;
	}
	
	/**
	 * Parses a goods-shop entry by reflection, in the same way as parseBannerModel and
	 * parseShopSearchModel.
	 */
	public static GoodsShopModel parseGoodsShopModel(JSONObject json) throws JSONException {
		GoodsShopModel model = null;
		if (json != null) {
			GoodsShopModel _model = new GoodsShopModel();
			model = (GoodsShopModel) parseObject(json, _model);
		}
		return model;
	}
	
	/**
	 * 利用反射解析,根据JSON值给对象赋值
	 * @param json 获取结果
	 * @param _model 数据模型实例或空
	 */
	public static Object parseObject(JSONObject json, Object _model) throws JSONException {
		// model stays null until every field has been visited, so a null json or a caught
		// reflection exception both lead to a null return.
		Object model = null;
		try {
			if (json != null) {
				if(_model==null){
					_model = _model.getClass().newInstance();
				}
				// getDeclaredFields lists only the fields declared on the runtime class itself, so
				// fields inherited from a superclass are never filled. The array order is
				// unspecified, which does not matter here because each field is set independently.
				Field[] fields = _model.getClass().getDeclaredFields();
				String str = "";
				for (Field f : fields) {
					// The JSON key looked up is the Java field name exactly; case and underscores
					// must match the server's key.
					str = json.optString(f.getName());
					// Two conditions gate each assignment. The value must be non-empty, so a
					// missing key or "" keeps the field's initial value. The modifier set must
					// equal Modifier.PUBLIC exactly, so private fields and public fields that are
					// also static or final are skipped. For {"title":"A","link":""}, a public
					// title field becomes "A" and link is left unchanged.
					if(!StringUtils.isEmpty(str)&&f.getModifiers()==Modifier.PUBLIC){
						// The value is always a String, so every field that reaches this line must
						// be of type String. Field.set throws IllegalArgumentException for other
						// types, and that exception is not one of the two caught below.
						f.set(_model, str);
					}
				}
				// The instance that was passed in is returned, filled in place; no copy is made.
				model = _model;
			}
		} catch (InstantiationException e) {
			// The failure is only logged, with the exception text appended; execution then falls
			// through and null is returned.
			Log.e("实例化异常:抽象类或接口不能实例化。"+e);
		} catch (IllegalAccessException e) {
			// Also only logged, so callers see a null model and not an exception.
			Log.e("安全权限异常:类的安全等级不够，请设置为public。"+e);
		}
		// The result is either the filled instance or null, and callers of the three wrapper
		// parsers receive it unchanged.
		return model;
	}
}
