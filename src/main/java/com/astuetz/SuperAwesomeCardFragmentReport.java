/*
 * Shows one category of the user's reports as a pull-to-refresh list, ten rows per page. onCreate
 * derives the status from the tab position and sends the first request through a LoginModel.
 * onCreateView then builds a ReportAdapter over the shared data list and wires up the refresh
 * listener. Each successful response appends parsed ReportModel rows to that list and notifies the
 * adapter, while refresh clears the list and starts again at page 1.
 */
package com.astuetz;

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
import com.cyrerex.travel.adapter.ReportAdapter;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.ReportModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperAwesomeCardFragmentReport extends Fragment implements BusinessResponse,IXListViewListener {

	private static final String ARG_POSITION = "position";

	private int position;
	private ArrayList data = new ArrayList();
	private ReportAdapter mlistAdapter;
	private XListView collectView;
	/**
	 * onCreate replaces this before onCreateView reads it for the adapter, so the adapter gets the
	 * position-based status.
	 */
	private String reqType = "0";
	private LoginModel dataModel;
	private String uid="",cookie;
	private ArrayList loads = new ArrayList();
	private int page = 1;
	
	public static SuperAwesomeCardFragmentReport newInstance(int position,String uid,String user) {
		SuperAwesomeCardFragmentReport f = new SuperAwesomeCardFragmentReport();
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
		// dataModel is created only inside this block, which runs on the first onCreate of each
		// instance because loads starts empty.
		if(!loads.contains(position)){
			dataModel = new LoginModel(getActivity());
			dataModel.addResponseListener(this);
			// The status is the position plus one, so position 0 sends "1" and position 2 sends
			// "3".
			reqType = String.valueOf(position+1);
			loadData(reqType);
			loads.add(position);
		}
	}

	

	@Override
	public void onRefresh(int id) {
		collectView.setRefreshTime();
		data.clear();
		// Notifying right after clearing empties the list on screen before the new first page
		// arrives.
		mlistAdapter.notifyDataSetChanged();
		page = 1;
		loadData(reqType);
	}


	@Override
	public void onLoadMore(int id) {
		// OnMessageResponse appends the next page's rows after the current ones.
		page++;
		loadData(reqType);
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		collectView = (XListView) inflater.inflate(R.layout.collect_item,
				null);
		// The adapter is built here because onCreate has already set reqType; it wraps the same
		// data list that replies append to.
		mlistAdapter = new ReportAdapter(getActivity(),data,reqType);
		collectView.setPullLoadEnable(true);
		collectView.setPullRefreshEnable(true);
		collectView.setXListViewListener(this,1);
		collectView.setAdapter(mlistAdapter);

		return collectView;
	}

	

	protected void loadData(String status) {
		String url = "http://203.0.113.17/index.php?flow=api&ac=my_report";
		String user_id = uid;
		String page_size = "10";

		// The page field is read when this is called, so onRefresh and onLoadMore set it before
		// calling.
		Map<String, String> params = Request.getMyReport(user_id,
				status, String.valueOf(page), page_size,cookie);
		dataModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both indicators are stopped on every reply; the null check covers a reply that arrives
		// before onCreateView has run.
		if (collectView != null) {
			collectView.stopRefresh();
			collectView.stopLoadMore();
		}
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			JSONObject data = jo.getJSONObject("data");
			JSONArray simpleGoodsJsonArray = data.getJSONArray("list");
			if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
					System.out.println("------"+this.position+"--------"+simpleGoodsJsonArray.length());
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
								.getJSONObject(i);
						ReportModel simplegoods = Response
								.parseReportModel(simpleGoodsJsonObject);
						this.data.add(simplegoods);
					}
					mlistAdapter.notifyDataSetInvalidated();
					mlistAdapter.notifyDataSetChanged();
				
			}
		}else{
			// A failed result shows the server's message through T.showShort and leaves the rows
			// unchanged.
			T.showShort(getActivity(), sta.message);
		}
		
	}
}
