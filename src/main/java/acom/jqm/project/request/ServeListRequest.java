/*
 * Fetches a filtered page of service listings in the background and hands the parsed result to a
 * Handler. The constructor copies each non-empty filter value into mapParams. doInBackground runs
 * on a worker thread after execute(): it encodes those parameters, posts them to mUrl, and turns
 * every element of the response's "list" array into a ServeListInfo. It then sends the resulting
 * list to the handler as a message with what set to 2. The handler is the only channel for the
 * parsed data; the task's own return value is the raw response text.
 */
package acom.jqm.project.request;

import acom.jqm.project.model.ServeListFilterInfo;
import acom.jqm.project.model.ServeListInfo;
import acom.jqm.project.utils.AppLog;
import acom.jqm.project.utils.HttpRequestUtil;
import acom.jqm.project.utils.Tools;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-use AsyncTask: each instance carries one filter and is started with execute(), which
 * AsyncTask allows only once per instance.
 */
public class ServeListRequest extends AsyncTask<Void, Void, String> {

	/**
	 * Public and read only when doInBackground runs, so a caller may replace it between
	 * construction and execute().
	 */
	public String mUrl;
	private Handler mHanlder;
	/**
	 * Filled by the constructor; like mUrl it is read at run time, so entries added before
	 * execute() are sent too.
	 */
	public HashMap<String, String> mapParams;
	/**
	 * Holds the raw response once sendPost returns, and becomes the task's result.
	 */
	private String backInfo;

	/**
	 * fr must not be null, since every field is read from it. Only values that Tools.isEmpty does
	 * not reject become parameters; for example, a filter with just kword "abc" and page "1"
	 * yields the map kword=abc, page=1 and nothing else.
	 */
	public ServeListRequest(Handler hanlder,ServeListFilterInfo fr) {
		this.mHanlder = hanlder;
		mUrl = "http://203.0.113.17/index.php?flow=api&ac=get_goods_list";// 获取服务列表
		// LinkedHashMap keeps insertion order, so parameters are encoded in the order of the
		// checks below.
		mapParams = new LinkedHashMap<String, String>();
		if (!Tools.isEmpty(fr.cate_id)) {
			mapParams.put("cate_id", fr.cate_id);
		}
		if (!Tools.isEmpty(fr.is_company)) {
			mapParams.put("is_company", fr.is_company);
		}
		if (!Tools.isEmpty(fr.lowpriece)) {
			mapParams.put("lowpriece", fr.lowpriece);
		}
		if (!Tools.isEmpty(fr.highprice)) {
			mapParams.put("highprice", fr.highprice);
		}
		if (!Tools.isEmpty(fr.kword)) {
			mapParams.put("kword", fr.kword);
		}
		if (!Tools.isEmpty(fr.is_fap)) {
			mapParams.put("is_fap", fr.is_fap);
		}
		if (!Tools.isEmpty(fr.order)) {
			mapParams.put("order", fr.order);
		}
		if (!Tools.isEmpty(fr.page)) {
			mapParams.put("page", fr.page);
		}
		if (!Tools.isEmpty(fr.page_size)) {
			mapParams.put("page_size", fr.page_size);
		}
		if (!Tools.isEmpty(fr.im_online)) {
			mapParams.put("im_online", fr.im_online);
		}
		if (!Tools.isEmpty(fr.is_v)) {
			mapParams.put("is_v", fr.is_v);
		}
		// charging_mode is sent under the key a_price, the same name later read back into each
		// ServeListInfo.
		if (!Tools.isEmpty(fr.charging_mode)) {
			mapParams.put("a_price", fr.charging_mode);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		AppLog.i("异步请求开始。。。");
		String mUrl2 = HttpRequestUtil.getUrlParams(mapParams);
		// Blocks until the response text is returned; the handler is also passed through to
		// sendPost.
		backInfo = HttpRequestUtil.sendPost(mUrl, mUrl2, mHanlder);
		try {
			JSONObject object1 = new JSONObject(backInfo);
			// The "list" key is required: if it is absent or not an array, getJSONArray throws and
			// the handler gets no what-2 message.
			JSONArray jsons_1 = object1.getJSONArray("list");
			JSONObject jsons_2 = object1.optJSONObject("page_info");
			ServeListInfo serveListInfo = null;
			JSONObject jsonObject = null;
			List<ServeListInfo> infoList = new ArrayList<ServeListInfo>();
			// getJSONObject throws on any element that is not an object, which abandons the whole
			// list rather than skipping that entry.
			for (int i = 0; i < jsons_1.length(); i++) {
				jsonObject = jsons_1.getJSONObject(i);
				serveListInfo = new ServeListInfo();
				// optString yields an empty string for a missing key, so every property is set
				// even when the server omits it.
				serveListInfo.setPrais_rate(jsonObject.optString("prais_rate"));
				serveListInfo.setAgrade(jsonObject.optString("agrade"));
				serveListInfo.setCredit_value(jsonObject
						.optString("credit_value"));
				serveListInfo.setLegalize(jsonObject.optString("legalize"));
				serveListInfo.setIs_return(jsonObject.optString("is_return"));
				serveListInfo.setStore_name(jsonObject.optString("store_name"));
				serveListInfo.setPrice(jsonObject.optString("price"));
				serveListInfo.setGood_id(jsonObject.optString("good_id"));
				serveListInfo.setStore_id(jsonObject.optString("store_id"));
				serveListInfo.setCate_id(jsonObject.optString("cate_id"));
				serveListInfo.setType_id(jsonObject.optString("type_id"));
				serveListInfo.setBrand_id(jsonObject.optString("brand_id"));
				serveListInfo.setGood_name(jsonObject.optString("good_name"));
				serveListInfo.setDescription(jsonObject.optString("description"));
				serveListInfo.setGood_thumb(jsonObject.optString("good_thumb"));
				serveListInfo.setUser_id(jsonObject.optString("user_id"));
				serveListInfo.setUser_name(jsonObject.optString("user_name"));
				serveListInfo.setStatus(jsonObject.optString("status"));
				serveListInfo.setAdd_time(jsonObject.optString("add_time"));
				serveListInfo.setDel_time(jsonObject.optString("del_time"));
				serveListInfo.setPrice1(jsonObject.optString("price1"));
				serveListInfo.setPrice2(jsonObject.optString("price2"));
				serveListInfo.setPrice3(jsonObject.optString("price3"));
				serveListInfo.setTag(jsonObject.optString("tag"));
				serveListInfo.setCount(jsonObject.optString("count"));
				serveListInfo.setSelled(jsonObject.optString("selled"));
				serveListInfo.setBack(jsonObject.optString("back"));
				serveListInfo.setIs_del(jsonObject.optString("is_del"));
				serveListInfo.setChild_zh(jsonObject.optString("child_zh"));
				serveListInfo.setIs_fap(jsonObject.optString("is_fap"));
				serveListInfo.setScore(jsonObject.optString("score"));
				serveListInfo.setPopu(jsonObject.optString("popu"));
				serveListInfo.setCollects(jsonObject.optString("collects"));
				serveListInfo.setMibao_set(jsonObject.optString("mibao_set"));
				serveListInfo.setPassword_rzq(jsonObject
						.optString("password_rzq"));
				serveListInfo.setRz_type(jsonObject.optString("rz_type"));
				serveListInfo.setSign_source(jsonObject
						.optString("sign_source"));
				serveListInfo.setBelongs_bank(jsonObject
						.optString("belongs_bank"));
				serveListInfo.setIm_online(jsonObject.optString("im_online"));
				serveListInfo.setTelephoneExt(jsonObject
						.optString("telephoneExt"));
				serveListInfo.setSipPass(jsonObject.optString("sipPass"));
				serveListInfo.setLimit_money(jsonObject
						.optString("limit_money"));
				serveListInfo.setLocation(jsonObject.optString("location"));
				serveListInfo.setExpires(jsonObject.optString("expires"));
				serveListInfo.setIfInstallation(jsonObject
						.optString("ifInstallation"));
				serveListInfo.setRe_invitation_code(jsonObject
						.optString("re_invitation_code"));
				serveListInfo.setEx_invitation_code(jsonObject
						.optString("ex_invitation_code"));
				serveListInfo.setGooddescription(jsonObject
						.optString("gooddescription"));
				serveListInfo
						.setResidence(jsonObject.optString("residence"));
				serveListInfo.setLiving(jsonObject.optString("living"));
				serveListInfo.setReg_time(jsonObject.optString("reg_time"));
				serveListInfo.setCur_login(jsonObject.optString("cur_login"));
				serveListInfo
						.setLast_login(jsonObject.optString("last_login"));
				serveListInfo.setCur_ip(jsonObject.optString("cur_ip"));
				serveListInfo.setLast_ip(jsonObject.optString("last_ip"));
				serveListInfo.setLogins(jsonObject.optString("logins"));
				serveListInfo.setActivation(jsonObject
						.optString("activation"));
				serveListInfo.setParent_id(jsonObject.optString("parent_id"));
				serveListInfo.setSalt(jsonObject.optString("salt"));
				serveListInfo.setSafe_dj(jsonObject.optString("safe_dj"));
				serveListInfo.setMj_xy(jsonObject.optString("mj_xy"));
				serveListInfo.setIs_money(jsonObject.optString("is_money"));
				serveListInfo
						.setPassword(jsonObject.optString("password"));
				serveListInfo.setPay_password(jsonObject
						.optString("pay_password"));
				serveListInfo.setCard_num(jsonObject.optString("card_num"));
				serveListInfo.setEmail(jsonObject.optString("email"));
				serveListInfo.setAvatar(jsonObject.optString("avatar"));
				serveListInfo.setName(jsonObject.optString("name"));
				serveListInfo
						.setReal_name(jsonObject.optString("real_name"));
				serveListInfo
						.setId_number(jsonObject.optString("id_number"));
				serveListInfo.setGender(jsonObject.optString("gender"));
				serveListInfo
						.setBirthday(jsonObject.optString("birthday"));
				serveListInfo.setUser_money(jsonObject
						.optString("user_money"));
				serveListInfo.setFrozen_money(jsonObject
						.optString("frozen_money"));
				serveListInfo.setPoints(jsonObject.optString("points"));
				serveListInfo.setPhone(jsonObject.optString("phone"));
				serveListInfo.setCount_goods(jsonObject
						.optString("count_goods"));
				serveListInfo.setComments(jsonObject.optString("comments"));
				serveListInfo.setState(jsonObject.optString("state"));
				serveListInfo.setEnd_time(jsonObject.optString("end_time"));
				serveListInfo.setRecommended(jsonObject
						.optString("recommended"));
				serveListInfo.setIs_company(jsonObject
						.optString("is_company"));
				serveListInfo.setStore_logo(jsonObject
						.optString("store_logo"));
				serveListInfo.setImage(jsonObject.optString("image"));
				serveListInfo.setIm_qq(jsonObject.optString("im_qq"));
				serveListInfo.setIm_msn(jsonObject.optString("im_msn"));
				serveListInfo.setService_degree(jsonObject
						.optString("service_degree"));
				serveListInfo.setConsistent_degree(jsonObject
						.optString("consistent_degree"));
				serveListInfo.setSpecialization_degree(jsonObject
						.optString("specialization_degree"));
				serveListInfo.setIs_v(jsonObject.optString("is_v"));
				serveListInfo.setV_certification(jsonObject
						.optString("v_certification"));
				serveListInfo.setA_price(jsonObject.optString("a_price"));
				serveListInfo.setTime_billing(jsonObject
						.optString("time_billing"));
				serveListInfo.setOn_site_service(jsonObject
						.optString("on_site_service"));
				serveListInfo.setDesc_level(jsonObject
						.optString("desc_level"));
				serveListInfo.setGood_top(jsonObject.optString("good_top"));
				serveListInfo
						.setIf_phone(jsonObject.optString("if_phone"));
				serveListInfo.setThree_id(jsonObject.optString("three_id"));
				serveListInfo.setGood_type(jsonObject.optString("good_type"));
				serveListInfo.setStore_cate_id(jsonObject
						.optString("store_cate_id"));
				serveListInfo.setUsername(jsonObject.optString("username"));
				serveListInfo.setRegion_id(jsonObject.optString("region_id"));
				serveListInfo.setRegion_name(jsonObject
						.optString("region_name"));
				serveListInfo.setAddress(jsonObject.optString("address"));
				// zipcode is written directly to the field instead of through a setter.
				serveListInfo.zipcode = jsonObject.optString("zipcode");
				serveListInfo.setTel(jsonObject.optString("tel"));
				infoList.add(serveListInfo);
			}
			// obtainMessage targets mHanlder, so sendToTarget queues the message on that handler's
			// thread; what 2 marks a parsed list in obj, which is empty when the server returns an
			// empty array.
			Message msg = mHanlder.obtainMessage();
			msg.what = 2;
			msg.obj = infoList;
			msg.sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returned whether parsing succeeded or not.
		return backInfo;
	}

}
