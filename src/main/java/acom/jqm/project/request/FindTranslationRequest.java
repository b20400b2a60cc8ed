/*
 * Loads the category list for the id fixed in its URL with a GET. Each object in the JSON array
 * reply becomes a LanguageInfo with the same ten fields FindGuidRequest reads, and the list goes
 * to the Handler as message 1 while the raw text is returned.
 */
package acom.jqm.project.request;

import acom.jqm.project.model.LanguageInfo;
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

public class FindTranslationRequest extends AsyncTask<Void, Void, String> {

	private Handler mHanlder = null;
	public String mUrl;
	public HashMap<String, String> mapParams;
	private String backInfo;

	public FindTranslationRequest(Handler handler) {
		mHanlder = handler;
		mUrl = "http://203.0.113.17/index.php?id=277&flow=api&ac=getCategoryList";
	}

	@Override
	protected String doInBackground(Void... arg0) {
		backInfo = HttpRequestUtil.sendGet(mUrl, mHanlder);
		
		// Logs the whole reply before parsing, so a failing parse can be compared against the text
		// actually received.
		AppLog.i("找翻译------------data----------"+backInfo);
		List<LanguageInfo> infoList = new ArrayList<LanguageInfo>();
		try {
			// An empty array still yields message 1 with an empty list; a malformed reply throws
			// before obtainMessage, and then no message is sent at all.
			JSONArray array = new JSONArray(backInfo);
			for (int i = 0; i < array.length(); i++) {
				LanguageInfo languageInfo = new LanguageInfo();
				JSONObject obj = array.getJSONObject(i);
				// optString turns absent keys into empty strings, so every setter below receives a
				// non-null value.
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
				languageInfo.setId(id);
				languageInfo.setTitle(title);
				languageInfo.setIs_show(is_show);
				languageInfo.setKeywords(keywords);
				languageInfo.setSort(sort);
				languageInfo.setPinying(pinying);
				languageInfo.setName(name);
				languageInfo.setDiscription(discription);
				languageInfo.setIs_cate(is_cate);
				languageInfo.setParent_id(parent_id);
				infoList.add(languageInfo);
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
