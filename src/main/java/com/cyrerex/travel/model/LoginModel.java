/*
 * Sends form requests through the aq ajax helper and feeds each reply, converted from JSONP to a
 * JSONObject, into OnMessageResponse, so callers get results through that handler rather than a
 * return value. Both request methods use the same callback logic and attach the PHPSESSID cookie
 * from LiveApplication when one is set. printf echoes the URL and parameter keys to stdout, and
 * bindTextView writes text into a view of an activity.
 */
package com.cyrerex.travel.model;

import acom.jqm.project.utils.AppLog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BaseModel;
import com.external.cee.CeeCallback;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.util.JsonpUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录模块
 *
 */
public class LoginModel  extends BaseModel {
		
	
	public LoginModel(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Sends the request and hands the parsed reply to OnMessageResponse. The param names are echoed
	 * to stdout first, so params must not be null.
	 */
	public void doLoginAction(String url,Map<String, String> params){
		printf(url, params);
		CeeCallback<String> cb = new CeeCallback<String>(){
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				AppLog.i("上传服务器地址"+url);
				AppLog.i("服务器返回------------------------参数"+json);
				
				// A null reply is still passed on, as a null JSONObject, so the response handler
				// runs on failures too and must cope with null.
				if(json==null){
					JSONObject jo1=null;
					try {
						OnMessageResponse(url,jo1,status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{	
					String jonsPString=json.toString();
				 	// The body is converted from JSONP to plain JSON before parsing; if parsing
				 	// throws, the trace is printed and OnMessageResponse is not called.
				 	String jsonjson= JsonpUtil.jsonPtoJson(jonsPString);
				 	JSONObject jo;
					try {
						jo = new JSONObject(jsonjson);
						OnMessageResponse(url,jo,status);
					} catch (JSONException e) {
						e.printStackTrace();
					}			
					// invalidate runs only on the non-null branch, after the handler returns.
					status.invalidate();
				}
			}
		};		
		
		// The session cookie is sent only when PHPSESSID is neither null nor empty.
		if(LiveApplication.PHPSESSID!=null&&!"".equals(LiveApplication.PHPSESSID)){
			cb.header("Cookie", "PHPSESSID=" + LiveApplication.PHPSESSID);
		}
		aq.ajax(url, params, String.class, cb);		
	}
	
	/**
	 * Same flow as doLoginAction but takes Object-valued params and skips the printf echo.
	 */
	public void doLoginActionImg(String url,Map<String, Object> params){
		
		
		
		CeeCallback<String> cb = new CeeCallback<String>(){
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				if(json==null){
					System.out.println(" 返回空值 ");
					JSONObject jo1=null;
					try {
						OnMessageResponse(url,jo1,status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{	
					String jonsPString=json.toString();
				 	String jsonjson= JsonpUtil.jsonPtoJson(jonsPString);
				 	JSONObject jo;
					try {
						jo = new JSONObject(jsonjson);
						OnMessageResponse(url,jo,status);
					} catch (JSONException e) {
						e.printStackTrace();
					}			
					status.invalidate();
				}
			}
		};		
		if(LiveApplication.PHPSESSID!=null&&!"".equals(LiveApplication.PHPSESSID)){
			cb.header("Cookie", "PHPSESSID=" + LiveApplication.PHPSESSID);
		}
		aq.ajax(url, params, String.class, cb);		
	}

	
	/**
	 * Prints only the keys, never the values.
	 */
	public void printf(String url,Map<String, String> params){
		System.out.println("--start--");
		System.out.println("url -> "+url);
		Iterator<Map.Entry<String,String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
		  Map.Entry<String,String> entry = it.next();
		  Object key = entry.getKey();//键 
		  System.out.println(key);
		}
		System.out.println("--over--");
	}
	
	/**
	 * The id must name a TextView in the activity's current layout for the cast and setText to
	 * work.
	 */
	public void bindTextView(Activity activity,int Rid,String text){
		TextView tx=(TextView)activity.findViewById(Rid);
		tx.setText(text);
	}
	
	
}
