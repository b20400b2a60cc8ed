/*
 * Each instance of this fragment shows one status tab of a paged list of pricing records in a
 * pull-to-refresh XListView. onCreate maps the tab position to a status filter and requests page
 * 1, before onCreateView has built the list view. onResume then attaches the adapter. The shared
 * data list and page counter are reset by pull-to-refresh and by the DEMAND_DATA_CHANGED_EVENT
 * broadcast, and advanced by load-more. Every reply arrives in OnMessageResponse, which appends
 * parsed RequireModel rows to data and tells the adapter to redraw.
 */
package com.cyrerex.travel.ui.my.seller;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.DemandReportAdapter;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperAwesomeCardFragmentDemand extends Fragment implements BusinessResponse, XListView.IXListViewListener{

	private LoginModel dataModel;
	private DemandReportAdapter listAdapter;
	private XListView collectView;
	private Dialog mLoginDialog;
	
	/**
	 * Positions already loaded; the model, adapter and first request are created only when the
	 * position is not in this list yet.
	 */
	private ArrayList loads = new ArrayList();
	/**
	 * Backing list handed to the adapter: replies append to it, and refresh or broadcast clears
	 * it.
	 */
	private ArrayList data = new ArrayList();
	private String reqType;
	/**
	 * Kept as text because it is sent as-is as the page request parameter; it starts at "1".
	 */
	private String page = "1";
	
    private int position;
    
	/**
	 * The tab index goes into the fragment arguments so that onCreate can read it back, including
	 * after the fragment is recreated.
	 */
	public static SuperAwesomeCardFragmentDemand newInstance(int position) {
        SuperAwesomeCardFragmentDemand f = new SuperAwesomeCardFragmentDemand();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
		mLoginDialog = DialogUtil.getLoginDialog(getActivity(), "加载数据...");
		if(!loads.contains(position)){
			dataModel = new LoginModel(getActivity());
			dataModel.addResponseListener(this);
			listAdapter = new DemandReportAdapter(getActivity(), data,position,dataModel);
			Log.e("debug", "pos=" + position);
			// 根据页签位置确定请求的状态参数
			switch (position+1) {
			case 1:
				reqType = "";
				
				break;
			case 2:
				reqType = "1";
				
				break;
			case 3:
				reqType = "2";
				 
				break;
			case 4:
				reqType = "5";
				
				break;
			case 5:
				reqType = "6";
				
				break;
			case 6:
				reqType = "3";
				
				break;
			case 7:
				reqType = "4";
				break;

			default:
				break;
			}
			data.clear();
			loadData(reqType);
			loads.add(position);
		}
		
		
		//注册广播监听器
		IntentFilter filter = new IntentFilter();
		filter.addAction("DEMAND_DATA_CHANGED_EVENT");
		// Registered on the host activity and removed in onDestroy; the two calls must stay
		// paired.
		getActivity().registerReceiver(myReceiver, filter);
		
    }
    
    @Override
    public void onResume() {
    	// Relies on onCreateView having already set collectView, which the fragment lifecycle runs
    	// before onResume.
    	collectView.setPullLoadEnable(true);
        collectView.setPullRefreshEnable(true);
        // 设置监听器
        collectView.setXListViewListener(this,1);
        collectView.setAdapter(listAdapter);
    	super.onResume();
    }

    @Override
    public void onDestroy() {
    	//注销广播监听器
    	getActivity().unregisterReceiver(myReceiver);
    	super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		collectView = (XListView) inflater.inflate(R.layout.collect_item,null);
		return collectView;
    }
    /**
     * Resets to page 1 and empties the visible list before the request, so the reply's rows
     * replace the old ones rather than following them.
     */
    public void onRefresh(int id){ 
        collectView.setRefreshTime();
        page = "1";
        data.clear();
        listAdapter.notifyDataSetChanged();
        loadData(reqType);
    } 
    public void onLoadMore(int id) {
        // Page advances as text, e.g. "2" becomes "3"; the reply's rows are appended to the
        // existing list.
        int p = Integer.parseInt(page)+1;
        page =  String.valueOf(p);
        loadData(reqType);
    }
    
    @Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException{
		// Both indicators are stopped whichever request replied, because one handler serves
		// refresh, load-more and the action endpoints.
		if (collectView != null) {
			collectView.stopRefresh();
			collectView.stopLoadMore();
		}
		STATUS sta = STATUS.fromJson(jo);
		
		// Closes the progress dialog that loadData opened.
		if(mLoginDialog!=null&&mLoginDialog.isShowing()) mLoginDialog.dismiss();
		if(sta.result == 0){
			if(url.equals("http://203.0.113.10/index.php?flow=api&ac=sellerCompleteOrder")){
				T.showShort(getActivity(), sta.message);
			}else if (url.equals("http://203.0.113.10/index.php?flow=api&ac=price_delete")){
				T.showShort(getActivity(), "取消参与成功");
			}else if (!url.equals("http://203.0.113.10/index.php?flow=api&ac=accept_delete")){
				JSONArray simpleGoodsJsonArray = jo.getJSONObject("data").getJSONArray("list");
				if(simpleGoodsJsonArray!=null && simpleGoodsJsonArray.length() > 0){
					for(int i =0 ;i< simpleGoodsJsonArray.length();i++){
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray.getJSONObject(i);
						RequireModel subModel = Response.parseRequireModel(simpleGoodsJsonObject);
						data.add(subModel);
					}
					listAdapter.notifyDataSetInvalidated();
					listAdapter.notifyDataSetChanged();
				}
			}
		}else {
			T.showShort(getActivity(), sta.message);
		}
    }
    /**
	 * @param status 请求的状态参数
	 */
	private void loadData(String status){
		// Requests ten rows of goods_type 1 for the current page and status; the reply comes back
		// asynchronously through OnMessageResponse.
		String url = "http://203.0.113.10/index.php?flow=api&ac=pricing";
		Map<String,String> params = new HashMap<String,String>();
		
		params.put("status", status);
		params.put("goods_type", "1");
		params.put("page", page);
		params.put("page_size", "10");
		params.put("user", LiveApplication.mInstance.getUserCookie());
		dataModel.doLoginAction(url, params);
		
		Log.e("debug", "status=" + status + ", page=" + page);
		if(mLoginDialog!=null&&!mLoginDialog.isShowing())mLoginDialog.show();
	}
	
	 //注册一个广播监听器，需求数据变化后刷新列表
		private BroadcastReceiver myReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				page = "1";
				data.clear();
				listAdapter.notifyDataSetChanged();
				loadData(reqType);
			}
		};
}
