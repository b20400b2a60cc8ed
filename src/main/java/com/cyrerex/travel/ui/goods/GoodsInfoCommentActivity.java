/*
 * Shows paged comments for one goods item in a pull-to-load XListView. onCreate sets up the list
 * and an adapter over data, then has LoginModel send the first request (page 1, 10 per page). Each
 * reply arrives in OnMessageResponse, which appends the parsed CommentModels and increments
 * nowPage. onLoadMore requests page nowPage + 1 the same way, so nowPage is the only paging state.
 */
package com.cyrerex.travel.ui.goods;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.GoodsCommentAdapter;
import com.cyrerex.travel.model.CommentModel;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfoCommentActivity extends BaseActivity
		implements BusinessResponse, XListView.IXListViewListener {

	private XListView commentlistView;

	private GoodsCommentAdapter listAdapter;

	/**
	 * Shared with listAdapter. Appending here and then notifying the adapter is how new rows
	 * appear.
	 */
	private ArrayList data = new ArrayList();

	GoodsModel model;

	private LinearLayout spinnerLayout;
	private LoginModel dataModel;
	// pages of comments shown so far
	private int nowPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_info_comment);
		PushManager.getInstance().initialize(getApplicationContext());
		super.initNav(this, "服务评价", true, false, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		}, null, 0);
		spinnerLayout = (LinearLayout) findViewById(R.id.spinner_lay);
		spinnerLayout.setVisibility(View.GONE);
		commentlistView = (XListView) findViewById(R.id.comment_list);
		commentlistView.setPullLoadEnable(true);
		// Registers this activity with listener id 0. The list reports pulls through onRefresh and
		// onLoadMore.
		commentlistView.setXListViewListener(this, 0);
		commentlistView.setRefreshTime();
		listAdapter = new GoodsCommentAdapter(this,data);
		commentlistView.setAdapter(listAdapter);
		model = (GoodsModel) getIntent().getSerializableExtra("goods");
		dataModel = new LoginModel(this);
		// Registers this activity so every reply from doLoginAction comes back through
		// OnMessageResponse.
		dataModel.addResponseListener(this);
		String url = "http://203.0.113.17/index.php?flow=api&ac=getGoodsComment";
		Map<String, String> params = new HashMap<String, String>();
		String page = "1";
		String page_size = "10";
		params = Request.getGoodsComment(model.good_id, page, page_size);
		dataModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		Log.e("debug", "jo-" + jo);
		// Runs before the status check, so the load-more footer stops loading on success, on
		// failure and on an empty page.
		commentlistView.stopLoadMore();
		
		// A result of 0 is success. Any other value shows a toast with the result code and
		// message.
		if (sta.result == 0) {
			JSONArray simpleGoodsJsonArray = jo.getJSONObject("data")
					.getJSONArray("list");
			// An empty page appends nothing and leaves nowPage unchanged, so the next load-more
			// asks for the same page again.
			if (simpleGoodsJsonArray != null
					&& simpleGoodsJsonArray.length() > 0) {
				int len = simpleGoodsJsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
							.getJSONObject(i);
					CommentModel simplegoods = Response
							.parseCommentModel(simpleGoodsJsonObject);
					data.add(simplegoods);
				}
				// Example: the first reply brings 10 comments, nowPage goes from 0 to 1, and the
				// next onLoadMore requests page "2".
				nowPage++;
				listAdapter.notifyDataSetInvalidated();
				listAdapter.notifyDataSetChanged();
			}

		} else {
			T.showShort(this, "操作失败,原因：" + sta.result+"."+sta.message);
		}
	}

	@Override
	public void onRefresh(int id) {
		// A pull-down only updates the shown refresh time. No comments are reloaded.
		commentlistView.setRefreshTime();
	}

	@Override
	public void onLoadMore(int id) {
		// Uses the same endpoint and page size as onCreate, with the page number one past the
		// count of pages received so far.
		dataModel.doLoginAction("http://203.0.113.17/index.php?flow=api&ac=getGoodsComment",
				Request.getGoodsComment(model.good_id, String.valueOf(nowPage + 1), "10"));
	}
}
