/*
 * Submits a store-creation application by POST. The logged-in user's name and URL-encoded token
 * from LiveApplication are added when set, followed by the five form fields. The raw reply is
 * returned from doInBackground; no message is built here, and the Handler is only passed to
 * sendPost.
 */
package acom.jqm.project.request;

import acom.jqm.project.utils.AppLog;
import acom.jqm.project.utils.HttpRequestUtil;
import acom.jqm.project.utils.Tools;

import android.os.AsyncTask;
import android.os.Handler;

import com.cyrerex.travel.LiveApplication;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ApplyRoleRequest extends AsyncTask<Void, Void, String> {

	private Handler mHanlder = null;
	public String mUrl;
	public HashMap<String, String> mapParams;
	private String backInfo;

	public ApplyRoleRequest(Handler handler, String trueName, String msnQQ,
			String email, String tel, String introduce) {
		mHanlder = handler;
		mUrl = "http://203.0.113.17/index.php?flow=api&ac=apply_creat_store";
		mapParams = new LinkedHashMap<String, String>();
		// Both identity fields are optional; each is added only when Tools.isEmpty returns false,
		// so an anonymous call sends just the form fields.
		if (!Tools.isEmpty(LiveApplication.mUserName)) {
			mapParams.put("username", LiveApplication.mUserName);
		}
		if (!Tools.isEmpty(LiveApplication.mToken)) {
			// The single-argument URLEncoder.encode uses the platform default charset.
			mapParams.put("user", URLEncoder.encode(LiveApplication.mToken));
			AppLog.i("用户未登录!");
		}
		mapParams.put("real_name", trueName);
		mapParams.put("im_qq", msnQQ);
		mapParams.put("email", email);
		mapParams.put("tel", tel);
		mapParams.put("description", introduce);
	}

	@Override
	protected String doInBackground(Void... arg0) {
		AppLog.i("异步请求开始。。。");
		backInfo = HttpRequestUtil.sendPost(mUrl,
				HttpRequestUtil.getUrlParams(mapParams), mHanlder);
		return backInfo;
	}

}
