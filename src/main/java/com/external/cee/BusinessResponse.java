/*
 * Callback contract for handing a request's URL, parsed JSON body and AjaxStatus to a receiver,
 * which may throw JSONException.
 */
package com.external.cee;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: BusinessResponse
 * @Description: 对数据响应的基类
 */
public interface BusinessResponse {

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
