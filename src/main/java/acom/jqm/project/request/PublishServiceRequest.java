/*
 * Fetches the goods of one store. It POSTs the store id and maps each object in the JSON array
 * reply onto a ServeListInfo holding five display fields. The list goes to the Handler as message
 * 1, and the raw reply is also returned.
 */
package acom.jqm.project.request;

import acom.jqm.project.model.ServeListInfo;
import acom.jqm.project.utils.AppLog;
import acom.jqm.project.utils.HttpRequestUtil;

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
 * 店铺首页商品
 * 
 */
public class PublishServiceRequest extends AsyncTask<Void, Void, String> {

	private Handler mHanlder = null;
	public String mUrl;
	public HashMap<String, String> mapParams;
	private String backInfo;

	public PublishServiceRequest(Handler handler, String store_id) {
		mHanlder = handler;
		mUrl = "http://203.0.113.17/index.php?flow=api&ac=getshopgoods";
		mapParams = new LinkedHashMap<String, String>();
		mapParams.put("store_id", store_id);
	}

	@Override
	protected String doInBackground(Void... arg0) {
		AppLog.i("异步请求开始。。。");
		backInfo = HttpRequestUtil.sendPost(mUrl,
				HttpRequestUtil.getUrlParams(mapParams), mHanlder);
		List<ServeListInfo> infoList = new ArrayList<ServeListInfo>();
		try {
			// Each array element must be an object or getJSONObject throws; either kind of parse
			// failure skips the message, so the handler gets no reply rather than an empty list.
			JSONArray array = new JSONArray(backInfo);
			for (int i = 0;i < array.length();i ++) {
				ServeListInfo serveListInfo = new ServeListInfo();
				JSONObject jsonObject = array.getJSONObject(i);
				// Only these five keys are read; other fields in each item are ignored, and absent
				// ones become empty strings.
				serveListInfo.setGood_thumb(jsonObject.optString("good_thumb"));
				serveListInfo.setGood_name(jsonObject.optString("good_name"));
				serveListInfo.setGood_type(jsonObject.optString("good_type"));
				serveListInfo.setPrice(jsonObject.optString("price"));
				serveListInfo.setSelled(jsonObject.optString("selled"));
				infoList.add(serveListInfo);
			}
			Message msg = mHanlder.obtainMessage();
			msg.what = 1;
			msg.obj = infoList;
			msg.sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return backInfo;
	}

}
