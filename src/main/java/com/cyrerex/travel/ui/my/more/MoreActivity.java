/*
 * Shows a list of help entries fetched from the server and opens a screen depending on which entry
 * is tapped. onCreate sets up the nav bar, registers this activity as the response listener on a
 * LoginModel and posts the help request. OnMessageResponse later parses each entry into a
 * HelpModel, keeps it in data and its title in mores, then builds the adapter. The click listener
 * reads data by position, so it relies on data and mores being filled in the same order.
 */
package com.cyrerex.travel.ui.my.more;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.MoreAdapter;
import com.cyrerex.travel.model.HelpModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.general.CommentInfoActivity;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements BusinessResponse {
	private MoreAdapter mAdapter;
	private ListView morelistView;
	private String[] mores; 
	/**
	 * Raw HelpModel objects in server order; index i matches row i of the list view and mores[i].
	 */
	private ArrayList data = new ArrayList();
	private LoginModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_center_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		super.initNav(this, "更多", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);

		// 请求帮助列表
		dataModel = new LoginModel(this);
		// Registered before the request is posted so that the reply is delivered to
		// OnMessageResponse.
		dataModel.addResponseListener(this);
		Map<String, String> headers = new HashMap<String, String>();
		String url = "http://203.0.113.1/index.php?flow=api&ac=help";
	    
		Map<String, String> params = Request.getOnlyUsername("xiaoming");
		dataModel.doLoginAction(url, params);
		
		morelistView = (ListView) findViewById(R.id.more_list);

		morelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// The position is used directly as the index into data, so row order must match the
			// order entries were appended.
			HelpModel hm = (HelpModel) data.get(position);
			   
			// The title picks the target: the first literal opens FeedbackActivity, the contact-us
			// string resource opens ContactUsActivity, and any other entry is passed as a
			// serializable extra under "help" to CommentInfoActivity.
			if (hm.title.equals("意见反馈")) {
				Intent it = new Intent(MoreActivity.this,
				FeedbackActivity.class);
				startActivity(it);
			} else if (hm.title.equals(getString(R.string.contact_us_title_str))){
			    Intent it = new Intent(MoreActivity.this,
				ContactUsActivity.class);
				startActivity(it);
			} else {
			    Intent it = new Intent(MoreActivity.this,CommentInfoActivity.class);
				Bundle b1 = new Bundle();
				b1.putSerializable("help", hm);
				it.putExtras(b1);
				startActivity(it);
			}

			}

		});

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
		throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		Log.e("debug", "jj="+jo);
		// A result of 0 means success; any other value shows the status code and message in a
		// toast.
		if (sta.result == 0) {
			JSONArray simpleGoodsJsonArray = jo.getJSONArray("data");
			if (simpleGoodsJsonArray != null
				&& simpleGoodsJsonArray.length() > 0) {
				int len = simpleGoodsJsonArray.length();
 				// The array is sized from the reply, for example 4 entries give a mores of length
 				// 4, filled index by index alongside data.
 				mores = new String[len];
				for (int i = 0; i < len; i++) {
					JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
						.getJSONObject(i);
					HelpModel simplegoods = Response.parseHelpModel(simpleGoodsJsonObject);
					System.out.println("---"+simplegoods.title);
                    mores[i] = simplegoods.title;
					data.add(simplegoods);
				}
			       
			}
			 // The adapter is built after the loop from mores, so the list shows titles only once
			 // a successful reply has arrived.
			 mAdapter = new MoreAdapter(this, R.layout.demand_classes_item1, mores);
           morelistView.setAdapter(mAdapter);
		} else {
			T.showShort(this, "操作失败,原因：" + sta.result + "." + sta.message);
		}
	}

}
