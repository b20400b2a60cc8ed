/*
 * Posts a store-creation application built from five form fields to the same endpoint
 * ApplyRoleRequest uses, without any user identity fields, and returns the raw reply; the Handler
 * is only forwarded to sendPost.
 */
package acom.jqm.project.request;

import acom.jqm.project.utils.HttpRequestUtil;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.HashMap;

/**
 * 成为店主申请
  */
public class DredgeShopRequest extends AsyncTask<Void, Void, String> {
	private HashMap<String, String> hashMap;
	private String url="http://203.0.113.17/index.php?flow=api&ac=apply_creat_store" ;
	private Handler mHandler;
	private String backinfo;
	

	public DredgeShopRequest(Handler mHandler, String truename,
			String qqmsg, String email,
			String phone, String jy) {
		this.mHandler = mHandler;
		// A plain HashMap keeps no insertion order, unlike the LinkedHashMap used by the other
		// requests.
		hashMap = new HashMap<String, String>();
		hashMap.put("real_name", truename);
		hashMap.put("im_qq", qqmsg);
		hashMap.put("email", email);
		hashMap.put("tel", phone);
		hashMap.put("description", jy);

	}

	@Override
	protected String doInBackground(Void... arg0) {
		backinfo = HttpRequestUtil.sendPost(url,
				HttpRequestUtil.getUrlParams(hashMap), mHandler);
		return backinfo;
	}

}
