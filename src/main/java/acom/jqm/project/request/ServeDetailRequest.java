/*
 * Loads the details of one good by POSTing its id and splitting the JSON object reply into three
 * parts: contact fields at the top level, the good itself under "good", and its store under
 * "store". Each part fills its own object, and the three travel together to the Handler as message
 * 1 in a map keyed info1, info2 and info3. Parsing is all-or-nothing: a JSONException at any stage
 * skips the message, while doInBackground returns the raw reply either way.
 */
package acom.jqm.project.request;

import acom.jqm.project.model.ServeDetailsInfo;
import acom.jqm.project.utils.AppLog;
import acom.jqm.project.utils.HttpRequestUtil;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServeDetailRequest extends AsyncTask<Void, Void, String> {

	private Handler mHanlder = null;
	public String mUrl;
	public HashMap<String, String> mapParams;
	private String backInfo;

	public ServeDetailRequest(Handler handler, String id) {
		mHanlder = handler;
		mUrl = "http://203.0.113.17/index.php?flow=api&ac=goods_view";
		mapParams = new LinkedHashMap<String, String>();
		// The good id is the only parameter sent.
		mapParams.put("good_id", id);
	}

	@Override
	protected String doInBackground(Void... arg0) {
		AppLog.i("异步请求开始。。。");
		backInfo = HttpRequestUtil.sendPost(mUrl,
				HttpRequestUtil.getUrlParams(mapParams), mHanlder);
		try {

			// 获取整个
			JSONObject obj_1 = new JSONObject(backInfo);
			// 对数据格式处理
			ServeDetailsInfo Info_1 = new ServeDetailsInfo();

			Info_1.setIm_online(obj_1.optString("im_online"));
			Info_1.setSeller_phone(obj_1.optString("seller_phone"));
			Info_1.setTelephoneExt(obj_1.optString("telephoneExt"));

			// optString returns a nested object as its JSON text, which is parsed again below.
			// When the key is absent, the empty string makes that parse throw, so a reply without
			// "good" or "store" sends no message even though Info_1 is already filled.
			String serveInfoStr = obj_1.optString("good");
			String storeInfoStr = obj_1.optString("store");

			// 获取Good字段
			JSONObject obj_2 = new JSONObject(serveInfoStr);
			// 取出Good下的信息，并数据格式处理
			ServeDetailsInfo.ServeInfo Info_2 = (new ServeDetailsInfo()).new ServeInfo();
			// ServeInfo is an inner class, so Info_2 needs an enclosing ServeDetailsInfo; a new
			// instance is created for it rather than using Info_1.
			Info_2.setDesc_level(obj_2.optString("desc_level"));
			Info_2.setA_price(obj_2.optString("a_price"));
			Info_2.setPrais_rate(obj_2.optString("prais_rate"));
			Info_2.setCount(obj_2.optString("count"));
			Info_2.setChild_zh(obj_2.optString("child_zh"));
			Info_2.setTag(obj_2.optString("tag"));
			Info_2.setIf_phone(obj_2.optString("if_phone"));
			Info_2.setPopu(obj_2.optString("popu"));
			Info_2.setScore(obj_2.optString("score"));
			Info_2.setOn_site_service(obj_2.optString("on_site_service"));
			Info_2.setSales(obj_2.optString("sales"));
			Info_2.setDescription(obj_2.optString("description"));
			Info_2.setDel_time(obj_2.optString("del_time"));
			Info_2.setUser_id(obj_2.optString("user_id"));
			Info_2.setIs_fap(obj_2.optString("is_fap"));
			Info_2.setTime_billing(obj_2.optString("time_billing"));
			Info_2.setSelled(obj_2.optString("selled"));
			Info_2.setGood_type(obj_2.optString("good_type"));
			Info_2.setStatus(obj_2.optString("status"));
			Info_2.setBrand_id(obj_2.optString("brand_id"));
			Info_2.setBack(obj_2.optString("back"));
			Info_2.setCate_id(obj_2.optString("cate_id"));
			Info_2.setStore_id(obj_2.optString("store_id"));
			Info_2.setGood_top(obj_2.optString("good_top"));
			Info_2.setThree_id(obj_2.optString("three_id"));
			Info_2.setType_id(obj_2.optString("type_id"));
			Info_2.setGood_id(obj_2.optString("good_id"));
			Info_2.setGood_name(obj_2.optString("good_name"));
			Info_2.setUser_name(obj_2.optString("user_name"));
			Info_2.setPrice(obj_2.optString("price"));
			Info_2.setViews(obj_2.optString("views"));
			Info_2.setGood_thumb(obj_2.optString("good_thumb"));
			Info_2.setIs_del(obj_2.optString("is_del"));
			Info_2.setOrders(obj_2.optString("orders"));
			Info_2.setAdd_time(obj_2.optString("add_time"));
			Info_2.setPrice3(obj_2.optString("price3"));
			Info_2.setComments(obj_2.optString("comments"));
			Info_2.setCollects(obj_2.optString("collects"));
			Info_2.setPrice2(obj_2.optString("price2"));
			Info_2.setPrice1(obj_2.optString("price1"));
			// price_list is kept as text; if the server sends an array or object, optString yields
			// its JSON form for later parsing.
			Info_2.setPrice_list(obj_2.optString("price_list"));

			// 获得store字段
			JSONObject obj_3 = new JSONObject(storeInfoStr);
			// store下赋值单元
			ServeDetailsInfo.StoreInfo Info_3 = (new ServeDetailsInfo()).new StoreInfo();
			// 添加进store
			Info_3.setConsistent_degree(obj_3.optString("consistent_degree"));
			// StoreInfo is built the same way, on its own new enclosing ServeDetailsInfo rather
			// than Info_1.
			Info_3.setPrais_rate(obj_3.optString("prais_rate"));
			Info_3.setIs_company(obj_3.optString("is_company"));
			Info_3.setSpecialization_degree(obj_3
					.optString("specialization_degree"));
			Info_3.setService_degree(obj_3.optString("service_degree"));
			Info_3.setStore_logo(obj_3.optString("store_logo"));
			Info_3.setV_certification(obj_3.optString("v_certification"));
			Info_3.setAdd_time(obj_3.optString("add_time"));
			Info_3.setStore_name(obj_3.optString("store_name"));

			// The handler must read these three keys and cast the values back to ServeDetailsInfo,
			// ServeInfo and StoreInfo respectively.
			Map<String, Object> mapInfo = new HashMap<String, Object>();
			mapInfo.put("info1", Info_1);
			mapInfo.put("info2", Info_2);
			mapInfo.put("info3", Info_3);

			Message msgInfo = mHanlder.obtainMessage();
			msgInfo.what = 1;
			msgInfo.obj = mapInfo;
			msgInfo.sendToTarget();

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return backInfo;
	}
}
