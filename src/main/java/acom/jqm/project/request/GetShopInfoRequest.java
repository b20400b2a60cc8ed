/*
 * POSTs a user id and a user value to a URL supplied by the caller. The task returns nothing; the
 * reply from sendPost is not kept here, and the Handler is simply passed on to it.
 */
package acom.jqm.project.request;

import acom.jqm.project.utils.HttpRequestUtil;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.HashMap;

public class GetShopInfoRequest extends AsyncTask<Void, Void, Void> {
	public HashMap<String, String> mapParams;
	private Handler mHandler;
	private String mUrl;
	private String mId;
	private String mUse;

	public GetShopInfoRequest(Handler mHandler, String mUrl, String mId,
			String mUse) {
		this.mHandler = mHandler;
		this.mUrl = mUrl;
		this.mId = mId;
		this.mUse = mUse;
		mapParams = new HashMap<String, String>();

		mapParams.put("user_id", mId);
		mapParams.put("user", mUse);
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		HttpRequestUtil.sendPost(mUrl, HttpRequestUtil.getUrlParams(mapParams),
				mHandler);
		return null;
	}

}
