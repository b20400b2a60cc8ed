/*
 * Shows the signed-in user's purchased-service orders in a pull-to-refresh list, filtered by five
 * radio-button tabs. Choosing a tab through ifchecked sets the static type filter, and
 * checkedGroup then clears the list and requests page 1 through loadData. Responses come back in
 * OnMessageResponse, which appends parsed rows to the shared data list and keeps the paging state
 * that onLoadMore reads. A repeating runnable builds the list adapter, and broadcasts about ended
 * calls or changed data switch tabs or reload the current filter. The current tab lives in the
 * static type field, so the receiver, onResume and refresh all reload the same filter.
 */
package com.cyrerex.travel.ui.my.deal;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.DealAdapter;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyBuyGoodsModel;
import com.cyrerex.travel.model.PageModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealGoodsActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener{

	public static DealGoodsActivity mInstance;//单例模式
	/**
	 * Status filter sent with each order request: "" for all orders, or "0" to "3" for the other
	 * tabs; static, so it outlives this instance.
	 */
	public static String type="";
	private RadioGroup radioGroup;
	private Dialog mLoginDialog;
	private XListView goodlistView; 
	/**
	 * Rows for every page loaded under the current filter, handed to the adapter when content()
	 * builds it.
	 */
	private ArrayList data=new ArrayList();
	private String reqType="0";
	private String uid="";
	private String cookie = "";
	private LoginModel dataModel;
	private DealAdapter mlistAdapter;
	private PageModel pageModel;
	private ArrayList loads = new ArrayList();
	private RadioButton rb_1,rb_2,rb_3,rb_4,rb_5;
	/**
	 * Set in onCreate so that the first onResume skips a reload that ifchecked has already
	 * started.
	 */
	private boolean isFromOnCreate = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.deal_center_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		super.initNav(this, "已购买的服务", true, false, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}}, null, 0);
		
		mInstance=this;
		isFromOnCreate = true;
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);
		pageModel = new PageModel();
		// Starts with no pages recorded, so onLoadMore cannot treat page 2 as already fetched.
		pageModel.hasPages.clear();
		mLoginDialog = DialogUtil.getLoginDialog(this, "加载中...");
		
		rb_1=(RadioButton) findViewById(R.id.rb_1);
		rb_2=(RadioButton) findViewById(R.id.rb_2);
		rb_3=(RadioButton) findViewById(R.id.rb_3);
		rb_4=(RadioButton) findViewById(R.id.rb_4);
		rb_5=(RadioButton) findViewById(R.id.rb_5);
		
		if (this.getLApp().getUserModel()!=null) 
		{
			uid=this.getLApp().getUserModel().user_id;
			cookie=this.getLApp().getUserCookie();
		}
		// The caller may preselect a tab by view id; rb_1 (all orders) is the default.
		int hecked=getIntent().getIntExtra("hecked", R.id.rb_1);
		// Runs before the change listener is attached, so this first selection loads data once and
		// does not also fire the listener.
		ifchecked(hecked);
		radioGroup=(RadioGroup) findViewById(R.id.radiogroup_condition);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				ifchecked(checkedId);
			}
		});
		registerBroadcast();
		// The list view gets its adapter only when this first runs, a second after creation; until
		// then mlistAdapter stays null.
		handler.postDelayed(runnable, 1000);
	}
	private Handler handler = new Handler();
	// Rebuilds the list adapter every 15 seconds
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			update();
			// Reschedules itself, so the loop stops only when onDestroy removes the callback.
			handler.postDelayed(this, 15000);
		}
		void update() {
			content();
		}
	};
	
	public void content()
	{
		goodlistView=(XListView) findViewById(R.id.deal_goods_list);
		goodlistView.setPullLoadEnable(true);
		goodlistView.setPullRefreshEnable(true);
		// Each run re-attaches this activity as listener and replaces the adapter around the same
		// data list and model.
		goodlistView.setXListViewListener(this, 1);
		mlistAdapter=new DealAdapter(this, data,dataModel);
		goodlistView.setAdapter(mlistAdapter);
	}
	private BroadcastReceiver myRev = new MyReceiver();
	private void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CALL_END_EVENT");
		intentFilter.addAction("SVC_DATA_CHANGED");
		intentFilter.addAction("DATA_CHANGED_EVENT");
		registerReceiver(myRev,intentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myRev);
		// Removing the callback stops the 15-second loop from touching views after the activity is
		// gone.
		handler.removeCallbacks(runnable);
	}
	class MyReceiver extends BroadcastReceiver	{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("CALL_END_EVENT".equals(action))
			{
				String isCallEnd=intent.getStringExtra("isCallEnd");
				int callType=intent.getIntExtra("callType", -1);
				if (isCallEnd!=null&&callType!=-1) 
				{
					// Only an ended call ("1") of callType 2 goes on; any other combination is
					// ignored.
					if (!"1".equals(isCallEnd)||2!=callType) return;
					int callStatus=LiveApplication.callStatus;
					
					if (6==callStatus)
					{
						// Checking the second tab fires the group's listener, which runs ifchecked
						// and reloads with type "0".
						rb_2.setChecked(true);
					}
				}
			}
			// Data-change broadcasts reload page 1 under whichever tab is currently selected.
			if("SVC_DATA_CHANGED".equals(action) || "DATA_CHANGED_EVENT".equals(action)) {
				checkedGroup(type);
			}
		}
	
	}
	
	public void ifchecked(int checkedId)
	{
		// Rows are dropped before the switch, so the old filter's items are gone even before
		// checkedGroup runs.
		if (data!=null) {
			data.clear();
		}
		
		// Each case turns its tab red and the rest black; rb_2 to rb_5 map to type "0" to "3", and
		// an unknown id falls back to the all-orders tab.
		switch (checkedId) {
		case R.id.rb_1:
			rb_1.setChecked(true);
			rb_1.setTextColor(Color.RED);
			rb_2.setTextColor(Color.BLACK);
			rb_3.setTextColor(Color.BLACK);
			rb_4.setTextColor(Color.BLACK);
			rb_5.setTextColor(Color.BLACK);
			type="";
			break;
		case R.id.rb_2:	
			type="0";
			rb_2.setChecked(true);
			rb_1.setTextColor(Color.BLACK);
			rb_2.setTextColor(Color.RED);
			rb_3.setTextColor(Color.BLACK);
			rb_4.setTextColor(Color.BLACK);
			rb_5.setTextColor(Color.BLACK);
			break;
		case R.id.rb_3:
			type="1";
			rb_3.setChecked(true);
			rb_1.setTextColor(Color.BLACK);
			rb_2.setTextColor(Color.BLACK);
			rb_3.setTextColor(Color.RED);
			rb_4.setTextColor(Color.BLACK);
			rb_5.setTextColor(Color.BLACK);
			break;
		case R.id.rb_4:
			type="2";
			rb_4.setChecked(true);
			rb_1.setTextColor(Color.BLACK);
			rb_2.setTextColor(Color.BLACK);
			rb_3.setTextColor(Color.BLACK);
			rb_4.setTextColor(Color.RED);
			rb_5.setTextColor(Color.BLACK);
			break;
		case R.id.rb_5:
			type="3";
			rb_5.setChecked(true);
			rb_1.setTextColor(Color.BLACK);
			rb_2.setTextColor(Color.BLACK);
			rb_3.setTextColor(Color.BLACK);
			rb_4.setTextColor(Color.BLACK);
			rb_5.setTextColor(Color.RED);
			break;
		default:
			type="";
			rb_1.setChecked(true);
			rb_1.setTextColor(Color.RED);
			rb_2.setTextColor(Color.BLACK);
			rb_3.setTextColor(Color.BLACK);
			rb_4.setTextColor(Color.BLACK);
			rb_5.setTextColor(Color.BLACK);
			break;
		}
		checkedGroup(type);
	}
	
	@Override
	public LiveApplication getLApp()
    {
    	return (LiveApplication)super.getApplication();
    }
	protected void checkedGroup(String status)
	{
		// A new filter or a refresh always restarts at page 1 with an empty list, so appended
		// pages never mix two filters.
		pageModel.page = 1;
		data.clear();
		if (mlistAdapter != null) {
			mlistAdapter.notifyDataSetChanged();
		}
		loadData(status);
	}
	
	protected void loadData(String status)
	{
		// Keeps the page number at 1 or above; pages are requested five rows at a time.
		if (pageModel.page < 1) pageModel.page = 1;
		String page = pageModel.page+"";
		String page_size = "5";
		String keyword = "";
		String isdel="";
		Map<String, String> params = Request.getOrder(page, page_size, status, keyword,isdel,cookie,"0");
		String url = "http://203.0.113.17/index.php?flow=api&ac=order";
		dataModel.doLoginAction(url, params);
		
		// The loading dialog opens after the request is issued and closes in OnMessageResponse,
		// whatever the result.
		if (mLoginDialog != null && !mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}
	}
	
	@Override
    protected void onResume() {
		// Every resume after the first reloads page 1 of the current filter, for example after
		// coming back from another screen.
		if(!isFromOnCreate) {
			data.clear();
			checkedGroup(type);
		}
		isFromOnCreate = false;
    	super.onResume();
    }
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)	throws JSONException {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		if (goodlistView != null) {
			// Both pull gestures are ended on every response, including failures, so the list
			// never stays stuck in a loading state.
			goodlistView.stopRefresh();
			goodlistView.stopLoadMore();
		}
		
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0)
		{
			if (url.equals("http://203.0.113.17/index.php?flow=api&ac=order"))
			{
				JSONArray simpleGoodsJsonArray=jo.getJSONObject("data").getJSONArray("list");
				JSONObject pageJo = jo.getJSONObject("data").getJSONObject("page_info");
				// The server's page_info becomes the paging state, and its page number is recorded
				// in hasPages so that onLoadMore never asks for the same page twice.
				pageModel = PageModel.parseModel(pageJo);
				pageModel.hasPages.add(pageModel.page);
				if (simpleGoodsJsonArray != null)
				{
					try{
						if (simpleGoodsJsonArray!=null&&simpleGoodsJsonArray.length()>0) 
						{
							for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {	
								JSONObject simpleGoodsJsonObject=simpleGoodsJsonArray.getJSONObject(i);
								MyBuyGoodsModel simplegoods=Response.parseMyBuyGoodsModel(simpleGoodsJsonObject);
								// Rows are appended rather than replacing the list; only
								// checkedGroup clears it, which is what lets load-more grow the
								// list.
								data.add(simplegoods);			
							}
						}
						mlistAdapter.notifyDataSetInvalidated();
						mlistAdapter.notifyDataSetChanged();
					} catch(Exception e) {Log.e("debug", "ex="+e.getMessage());}
				}
			}
		} else {
			T.showShort(this, sta.message);
		}
	}

	@Override
	public void onRefresh(int id) {
		goodlistView.setRefreshTime();
		pageModel.page = 1;
		checkedGroup(type);
	}

	@Override
	public void onLoadMore(int id) {
		if (pageModel != null) {
			// Asks for the next page only while pages remain; for example, with total_page 3 and
			// page 1 it requests page 2, while on page 3 of 3 it just stops the footer spinner.
			if (pageModel.total_page > pageModel.page) {
				if (!pageModel.hasPages.contains(pageModel.page+1)) {
					pageModel.page += 1;
					loadData(type);
					return;
				}
			}
		}
		goodlistView.stopLoadMore();
	}
}
