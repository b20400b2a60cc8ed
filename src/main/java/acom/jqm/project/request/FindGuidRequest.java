/*
 * Downloads a category list with a GET whose category id is fixed in the URL. Each JSON object in
 * the reply is mapped onto an AreaInfo, and the list goes to the Handler as message 1. The raw
 * reply text is also returned from doInBackground; FindTranslationRequest does the same for
 * another category id.
 */
package acom.jqm.project.request;

import acom.jqm.project.model.AreaInfo;
import acom.jqm.project.utils.AppLog;
import acom.jqm.project.utils.HttpRequestUtil;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGuidRequest extends AsyncTask<Void, Void, String> {

	private Handler mHanlder = null;
	public String mUrl;
	public HashMap<String, String> mapParams;
	private String backInfo;

	public FindGuidRequest(Handler handler) {
		mHanlder = handler;
		mUrl = "http://203.0.113.17/index.php?id=249&flow=api&ac=getCategoryList";
	}

	@Override
	protected String doInBackground(Void... arg0) {
		AppLog.i("异步请求开始。。。");
		// No parameters are sent; the query string in mUrl carries everything.
		backInfo = HttpRequestUtil.sendGet(mUrl, mHanlder);
		List<AreaInfo> infoList = new ArrayList<AreaInfo>();
		try {
			// If the reply is not a JSON array, or an element is not an object, the JSONException
			// skips the message entirely, so the handler hears nothing; missing keys just become
			// empty strings through optString.
			JSONArray array = new JSONArray(backInfo);
			for (int i = 0; i < array.length(); i++) {
				AreaInfo areaInfo = new AreaInfo();
				JSONObject obj = array.getJSONObject(i);
				String id = obj.optString("id");
				String title = obj.optString("title");
				String is_show = obj.optString("is_show");
				String keywords = obj.optString("keywords");
				String sort = obj.optString("sort");
				String pinying = obj.optString("pinying");
				String name = obj.optString("name");
				String discription = obj.optString("discription");
				String is_cate = obj.optString("is_cate");
				String parent_id = obj.optString("parent_id");
				areaInfo.setId(id);
				areaInfo.setTitle(title);
				areaInfo.setIs_show(is_show);
				areaInfo.setKeywords(keywords);
				areaInfo.setSort(sort);
				areaInfo.setPinying(pinying);
				areaInfo.setName(name);
				areaInfo.setDiscription(discription);
				areaInfo.setIs_cate(is_cate);
				areaInfo.setParent_id(parent_id);
				infoList.add(areaInfo);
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
