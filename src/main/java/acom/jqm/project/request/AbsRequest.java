/*
 * Fetches the banner list on a background thread: it POSTs a fixed parameter set, turns the JSON
 * array reply into AbsInfo objects and posts them to the caller's Handler as message 1. A parse
 * failure also posts message 1, with an empty list, and doInBackground returns the raw reply text
 * in both cases.
 */
package acom.jqm.project.request;

import acom.jqm.project.model.AbsInfo;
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
 * 获取横幅图片列表
 * 
 */
public class AbsRequest extends AsyncTask<Void, Void, String> {

	/**
	 * Receives the result message, and is also handed to HttpRequestUtil.sendPost.
	 */
	private Handler mHanlder = null;
	public String mUrl;
	public HashMap<String, String> mapParams;
	private String backInfo;

	public AbsRequest(Handler handler) {
		mHanlder = handler;
		mUrl = "http://203.0.113.17/index.php?flow=api&ac=getBannerList";
		mapParams = new LinkedHashMap<String, String>();
		// This one fixed pair is the only parameter sent.
		mapParams.put("test", "hello,world");
	}

	@Override
	protected String doInBackground(Void... arg0) {
		AppLog.i("异步请求开始。。。");
		backInfo = HttpRequestUtil.sendPost(mUrl,
				HttpRequestUtil.getUrlParams(mapParams), mHanlder);
		List<AbsInfo> infoList = new ArrayList<AbsInfo>();
		try {
			JSONArray array = new JSONArray(backInfo);
			for (int i = 0;i < array.length();i ++) {
				AbsInfo absInfo = new AbsInfo();
				JSONObject obj = array.getJSONObject(i);
				String id = obj.optString("id");
				String title = obj.optString("title");
				String thumb_url = obj.optString("thumb_url");
				// The reply's thumbnail path is relative, so the server root is prefixed; a
				// missing key gives optString's empty string and leaves just the root.
				thumb_url = "http://203.0.113.17/" + thumb_url;
				String url = obj.optString("url");
				String appcode = obj.optString("appcode");
				absInfo.setId(id);
				absInfo.setTitle(title);
				absInfo.setThumb_url(thumb_url);
				absInfo.setUrl(url);
				absInfo.setAppcode(appcode);
				infoList.add(absInfo);
			}
			Message msg = mHanlder.obtainMessage();
			msg.what = 1;
			msg.obj = infoList;
			msg.sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = mHanlder.obtainMessage();
			msg.what = 1;
			msg.obj = new ArrayList<AbsInfo>();
			msg.sendToTarget();
		}
		return backInfo;
	}

}
