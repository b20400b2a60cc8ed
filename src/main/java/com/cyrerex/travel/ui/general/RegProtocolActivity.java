/*
 * Shows the registration protocol page. After the layout and title bar are set up, it requests the
 * help list and renders, in a WebView, the HTML content of the entry titled "规则中心".
 */
package com.cyrerex.travel.ui.general;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.HelpModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegProtocolActivity extends BaseActivity implements BusinessResponse{

	private WebView webView1;
	private LoginModel dataModel;
	
	private void initComp(){
		webView1 = (WebView) findViewById(R.id.webView1);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initTitleNav("注册协议");
		initComp();
		
		// Posted to the handler so the request starts after onCreate returns; dataModel is created
		// inside loadData, so it is null until this runs.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				loadData();
			}
		});
	}
	private void loadData(){
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);
		
		
		HashMap<String, String> _map = new HashMap<String, String>();
		String url="http://203.0.113.10/index.php?flow=api&ac=help";
		Map<String,String> params = Request.getOnlyUsername("xiaoming");
		dataModel.doLoginAction(url, params);
		
	}
	public void initTitleNav(String title) {
		super.initNav(this, title, true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		}, null, 0);

	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		// Result 0 means success. Only the first entry whose title matches exactly is rendered,
		// and if none matches the page stays empty. A failure shows the result code and message in
		// a toast.
		if (sta.result == 0) {
			JSONArray simpleGoodsJsonArray = jo
					.getJSONArray("data");
			if (simpleGoodsJsonArray != null
					&& simpleGoodsJsonArray.length() > 0) {

				int len = simpleGoodsJsonArray
						.length();
				int i;
				for (i = 0; i < len; i++) {

					JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
							.getJSONObject(i);
					HelpModel simplegoods = Response
							.parseHelpModel(simpleGoodsJsonObject);
					if (simplegoods.title
							.equals("规则中心")) {
						setData(simplegoods);
						break;
					}
				}
			}
		} else {

			// 操作失败
			T.showShort(
					this,
					"操作失败,原因："
							+ sta.result
							+ "."
							+ sta.message);
		}
	}
	
	private void setData(HelpModel model){
		// The content is loaded as UTF-8 HTML with the server root as base URL, so relative links
		// and images resolve against that server.
		webView1.loadDataWithBaseURL("http://203.0.113.10/", model.content, "text/html", "utf-8", null);
	}
}
