/*
 * Lists the current user's finished demands, with a tap to open details and a long press to
 * delete. The list load and the delete both go through one LoginModel, and OnMessageResponse tells
 * their replies apart by URL. onItemLongClick saves the row index in delPosition before sending
 * the delete, and a successful delete removes that row. The list request is sent once, from
 * onCreate, and its rows are appended to data.
 */
package com.cyrerex.travel.ui.require;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.DemandMyDealAdapter;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemandOverActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener ,BusinessResponse {

	private XListView xListView1;
	private DemandMyDealAdapter listAdapter1;
	ArrayList data = new ArrayList();

	private Dialog mLoginDialog;
	private LoginModel loginModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_over_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		// Sets the nav title; its back button closes this screen.
		super.initNav(this, "商家已完成的问题", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemandOverActivity.this.finish();
			}
		}, null,0);
		xListView1 = (XListView) findViewById(R.id.demand_listview);
		// Paging and refresh are off; one request loads the whole list.
		xListView1.setPullLoadEnable(false);
		xListView1.setPullRefreshEnable(false);
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		// The adapter gets the shared loginModel and the user cookie along with the row list.
		listAdapter1 = new DemandMyDealAdapter(this, data, loginModel, getLApp().getUserCookie());
		xListView1.setAdapter(listAdapter1);
		xListView1.setOnItemClickListener(this);
		xListView1.setOnItemLongClickListener(this);

		this.loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one for the XListView header row at position 0.
		RequireModel msg = (RequireModel) data.get(position - 1);
		Intent it = new Intent(this, DemandDetailActivity3.class);
		it.putExtra("requiremodel", msg);
		this.startActivity(it);

	}

	public void onClickBack(View v) {
		finish();
	}

	// 获取我处理的问题
	private void loadData() {
		if (mLoginDialog != null && !mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}
		String url = "http://203.0.113.10/index.php?flow=api&ac=requirement_over";
		// Empty filter fields and type "0" send a query limited only by the current user's id and
		// cookie.
		String is_fap = "";
		String is_company = "";
		String time1 = "";
		String time2 = "";
		String description = "";
		String user_id = this.getLApp().getUserModel().user_id;
		String type = "0";
		Map<String, String> params = Request.getRequirementOver(type, user_id,
				time1, time2, description, is_fap, is_company, getLApp().getUserCookie());
		loginModel.doLoginAction(url, params);
	}

	private void deleteRecord(String au_id) {
		if (mLoginDialog != null && !mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}
		String url = "http://203.0.113.10/index.php?flow=api&ac=price_fish_delete";
		String user_id = this.getLApp().getUserModel().user_id;
		// The delete uses the row's auction_id as au_id.
		Map<String, String> params = Request.getPriceFishDelete(au_id, user_id);
		loginModel.doLoginAction(url, params);
	}

	/**
	 * Data index of the row being deleted, set by onItemLongClick and read when the delete reply
	 * arrives.
	 */
	private int delPosition;
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}

		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			// Only the delete URL takes this branch; every other successful reply is parsed as
			// list data.
			if (url.equals("http://203.0.113.10/index.php?flow=api&ac=price_fish_delete")) {
				T.showShort(this, sta.message);
				// Removes by index, so this is the row chosen by the last long press.
				data.remove(delPosition);
				this.listAdapter1.notifyDataSetInvalidated();
				this.listAdapter1.notifyDataSetChanged();
				
			} else {
				JSONArray simpleGoodsJsonArray = jo.getJSONObject("data")
						.getJSONArray("list");

				// An empty or missing list leaves data and the adapter untouched.
				if (simpleGoodsJsonArray != null
						&& simpleGoodsJsonArray.length() > 0) {
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
								.getJSONObject(i);
						RequireModel subModel = Response
								.parseRequireModel(simpleGoodsJsonObject);
						data.add(subModel);
					}
					this.listAdapter1.notifyDataSetInvalidated();
					this.listAdapter1.notifyDataSetChanged();
				}
			}
		} else {
			// Any non-zero result, for either request, shows the code and the server message.
			T.showShort(this, "登录失败,原因：" + sta.result + "." + sta.message);
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent,
									View view, int pos, long id) {

		// Minus one for the header row: long-pressing position 3 targets data index 2.
		this.delPosition = pos - 1;
		
		RequireModel rModel =(RequireModel)  data.get(pos - 1) ;
		String  id2 = rModel.auction_id;
		deleteRecord(id2);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}
}
