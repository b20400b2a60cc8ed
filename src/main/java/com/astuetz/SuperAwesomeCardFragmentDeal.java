/*
 * Shows one status tab of a seller's deals as a pull-to-refresh list backed by the pricing
 * request. onCreate maps the tab position to a status code, creates the LoginModel and a
 * SellerDealAdapter over the shared data list, and sends the first page request. onResume then
 * attaches that adapter and the refresh listener to the view made in onCreateView. Replies append
 * parsed MyBuyGoodsModel rows to data in place and notify the adapter. Tabs with an empty status
 * also reload on the DATA_CHANGED_EVENT broadcast, registering in onCreate and unregistering in
 * onDestroy under the same test.
 */
package com.astuetz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.SellerDealAdapter;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyBuyGoodsModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperAwesomeCardFragmentDeal extends Fragment implements BusinessResponse,IXListViewListener {

	private static final String ARG_POSITION = "position";

	private int position;
	/**
	 * The same list object is handed to the adapter, so it is only cleared and appended to, never
	 * replaced, which keeps the adapter in step.
	 */
	private ArrayList data = new ArrayList();
	private SellerDealAdapter mlistAdapter;
	private XListView collectView;
	private String reqType = "0";
	private LoginModel dataModel;
	private String uid="";
	private ArrayList loads = new ArrayList();
	/**
	 * Holds the value passed as "user" and is sent back as the user request parameter.
	 */
	private String cookie = "";
	/**
	 * One-based page sent with each request; onLoadMore raises it and onRefresh resets it.
	 */
	private int page = 1;
	
	public static SuperAwesomeCardFragmentDeal newInstance(int position,String uid,String user) {
		SuperAwesomeCardFragmentDeal f = new SuperAwesomeCardFragmentDeal();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString("userid", uid);
		b.putString("user", user);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);
		uid = getArguments().getString("userid");
		cookie = getArguments().getString("user");
		page = 1;
		// loads starts empty on a new instance, so this block runs on the first onCreate;
		// dataModel and mlistAdapter exist only after it, and onResume, onRefresh and the receiver
		// use them.
		if(!loads.contains(position)){
			dataModel = new LoginModel(getActivity());
			dataModel.addResponseListener(this);
			
			mlistAdapter = new SellerDealAdapter(getActivity(),data,position,dataModel);
			// Maps the position to a status code: for example, position 4 sends "5" and position 6
			// sends "3", while position 0 and any position past 7 send an empty status.
			if(position==0){
				reqType = "";
			}else if(position==1){
				reqType = "0";
			}else if(position==2){
				reqType = "1";
			}else if(position==3){
				reqType = "2";
			}else if(position==4){
				reqType = "5";
			}else if(position==5){
				reqType = "6";
			}else if(position==6){
				reqType = "3";
			}else if(position==7){
				reqType = "4";
			}else{
				reqType = "";
			}
			
			data.clear();
			loadData(reqType);
			loads.add(position);
		}
		
		// Only an empty-status tab registers for the broadcast, and onDestroy repeats this same
		// test, so the receiver is unregistered exactly when it was registered.
		if("".equals(reqType))
		{
			IntentFilter filter = new IntentFilter();  
	        filter.addAction("DATA_CHANGED_EVENT");  
	        getActivity().registerReceiver(myReceiver, filter);
		}
	}

	/**
	 * The receiver is created with the fragment, before onCreate, so it is ready by the time it is
	 * registered.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {  
	    
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	    	// Clearing and notifying before the reload removes the old rows at once; the request
	    	// then uses whatever page value is current.
	    	data.clear();
	    	mlistAdapter.notifyDataSetChanged();
	    	loadData(reqType);
	}  
	};  
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		collectView = (XListView) inflater.inflate(R.layout.collect_item,
				null);
	

		return collectView;
	}

	

	/**
	 * Listeners and the adapter are attached on every resume rather than in onCreateView;
	 * mlistAdapter must already exist from onCreate.
	 */
	@Override
	public void onResume() {
		collectView.setPullLoadEnable(true);
		collectView.setPullRefreshEnable(true);
		collectView.setXListViewListener(this,1);
		collectView.setAdapter(mlistAdapter);
		super.onResume();
	}


	@Override
	public void onDestroy() {
		if("".equals(reqType))
		{
			getActivity().unregisterReceiver(myReceiver);
		}
		super.onDestroy();
	}

	

	@Override
	public void onRefresh(int id) {
		collectView.setRefreshTime();
		data.clear();
		mlistAdapter.notifyDataSetChanged();
		page = 1;
		loadData(reqType);
	}

	@Override
	public void onLoadMore(int id) {
		// Asks for the next page, and the reply's rows are appended after the existing ones.
		page++;
		loadData(reqType);
	}
	
	protected void loadData(String status) {
		String url = "http://203.0.113.17/index.php?flow=api&ac=pricing";
		Map<String, String> params = new HashMap<String, String>();
		// goods_type is fixed at "0", and page is sent as a decimal string, so page 3 becomes "3".
		params.put("status", status);
		params.put("goods_type", "0");
		params.put("page", page+"");
		params.put("user", cookie);

		dataModel.doLoginAction(url, params);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (collectView != null) {
			collectView.stopRefresh();
			collectView.stopLoadMore();
		}
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			// Only replies from the same endpoint that loadData calls are parsed; replies from
			// other URLs with a zero result are ignored.
			if (url.equals("http://203.0.113.17/index.php?flow=api&ac=pricing")) {
			JSONObject data = jo.getJSONObject("data");
			JSONArray simpleGoodsJsonArray = data.getJSONArray("list");
			if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
								.getJSONObject(i);
						MyBuyGoodsModel simplegoods = Response
								.parseMyBuyGoodsModel(simpleGoodsJsonObject);
						this.data.add(simplegoods);
					}
					// The adapter already holds this.data, so notifying it is enough for the list
					// to redraw with the appended rows.
					mlistAdapter.notifyDataSetInvalidated();
					mlistAdapter.notifyDataSetChanged();
				
			}
			}
		}else{
			// A non-zero result shows the server's message through T.showShort and leaves the list
			// unchanged.
			T.showShort(getActivity(), sta.message);
		}
		
	}
}
