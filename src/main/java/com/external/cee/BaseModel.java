package com.external.cee;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Base of the request models: holds the AQuery that sends the requests and hands every reply to
 * all registered BusinessResponse listeners.
 */
public class BaseModel implements BusinessResponse {

	protected AQuery aq;
	private ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

	public BaseModel(Context ctx) {
		aq = new AQuery(ctx);
	}

	/**
	 * A listener added twice is kept once.
	 */
	public void addResponseListener(BusinessResponse listener) {
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	/**
	 * Passes the reply to every listener in the order they were added; a JSONException from one
	 * stops the rest and reaches the caller.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		for (BusinessResponse listener : businessResponseArrayList) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
