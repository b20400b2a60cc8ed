/*
 * Shows one tab of the user's saved items as a pull-to-refresh list: position 0 asks the server
 * for saved goods, and any other position asks for saved shops. onCreate reads the arguments set
 * by newInstance and sends the first page request through a LoginModel, which calls
 * OnMessageResponse back with the JSON. Refresh restarts at page 1 with an empty list, and
 * load-more asks for the next page. Each successful response appends its rows to data and rebuilds
 * the adapter over the whole list, with reqType choosing both the request and the model and
 * adapter the reply is parsed into.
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
import com.cyrerex.travel.adapter.CollectGoodsAdapter;
import com.cyrerex.travel.adapter.CollectShopAdapter;
import com.cyrerex.travel.model.GoodsMarkModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.model.ShopMarkModel;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人：我的收藏
 *
 */
public class SuperAwesomeCardFragment extends Fragment implements BusinessResponse,IXListViewListener {

	private static final String ARG_POSITION = "position";

	private int position;
	/**
	 * Holds GoodsMarkModel or ShopMarkModel rows depending on reqType; the list is raw, so its
	 * element type is set only by the branch of OnMessageResponse that fills it.
	 */
	ArrayList data = new ArrayList();
	private CollectGoodsAdapter listAdapter;
	private CollectShopAdapter mlistAdapter;
	private XListView collectView;
	private String reqType = "good";
	private LoginModel dataModel;
	private String uid="",user="";
	/**
	 * Positions already requested; it starts empty for each new instance, so the first onCreate of
	 * an instance always sends the request.
	 */
	private ArrayList loads = new ArrayList();
	private int collectType;
	/**
	 * The page number is kept as a string because it goes straight into the request map;
	 * onLoadMore parses it, adds one and stores it back.
	 */
	private String curPage="1";

	/**
	 * Packs the values into the fragment arguments so that onCreate can read them back, including
	 * when the system re-creates the fragment.
	 */
	public static SuperAwesomeCardFragment newInstance(int position,String uid,String user,int collectType) {
		SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString("user",user);
		b.putString("userid", uid);
		b.putInt("collectType",collectType);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);
		uid = getArguments().getString("userid");
		user = getArguments().getString("user");
		collectType = getArguments().getInt("collectType");
		if(position==0){
			reqType = "good";
		}else{
			reqType = "shop";
		}
		// dataModel is created only here, and onRefresh and onLoadMore call through it, so they
		// rely on this block having run.
		if(!loads.contains(position)){
			dataModel = new LoginModel(getActivity());
			dataModel.addResponseListener(this);
			loadData(reqType);
			loads.add(position);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		collectView = (XListView)inflater.inflate(R.layout.collect_item, null);
		collectView.setPullLoadEnable(true);
		collectView.setXListViewListener(this,1);
		return collectView;
	}



	
	
	@Override
	public void onRefresh(int id) {
		collectView.setRefreshTime();
		// Resetting to page 1 and using a new empty list means the next response builds the
		// adapter from fresh rows instead of appending to old ones.
		curPage = "1";
		data = new ArrayList();
		loadMoreData(this.reqType,curPage);
	}

	@Override
	public void onLoadMore(int id) {
		// For example, "1" parses to 1, becomes 2 and is stored as "2"; a non-numeric curPage
		// would make parseInt throw.
		curPage = String.valueOf((Integer.parseInt(curPage)+1));
		loadMoreData(this.reqType,curPage);
		
	}

	protected void loadData(String type) {
		String url = "http://203.0.113.17/index.php?flow=api&ac=get_goods_mark";
		String userId  = uid;
		// This is always the first page, unlike loadMoreData, which takes its page from curPage;
		// both ask for 5 rows.
		String page ="1";
		String page_size ="5";
		Map<String, String> params = Request.getGoodsMark(userId, type, page,
				page_size,user);
		dataModel.doLoginAction(url, params);
	}
	
	private void loadMoreData(String type,String page) {
		String url = "http://203.0.113.17/index.php?flow=api&ac=get_goods_mark";
		String userId  = uid;
		String page_size ="5";
		Map<String, String> params = Request.getGoodsMark(userId, type, page,
				page_size,user);
		dataModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both indicators are stopped on every reply, success or not; the null check covers a
		// reply that arrives before onCreateView has run.
		if (collectView != null) {
			collectView.stopRefresh();
			collectView.stopLoadMore();
		}
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			// This local data shadows the field, which is why the list below is reached as
			// this.data.
			JSONObject data = jo.getJSONObject("data");
			JSONArray simpleGoodsJsonArray = data.getJSONArray("list");
			// An empty page leaves the current adapter and rows as they are, and a non-zero result
			// is also dropped without a message.
			if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
				if(reqType.equals("good")){
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
								.getJSONObject(i);
						GoodsMarkModel simplegoods = Response
								.parseGoodsMarkModel(simpleGoodsJsonObject);
						this.data.add(simplegoods);
					}
					// A new adapter is built over the whole accumulated list each time, so earlier
					// pages stay visible after load-more.
					listAdapter = new CollectGoodsAdapter(getActivity(),this.data,uid);
					collectView.setAdapter(listAdapter);
				}else{
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
								.getJSONObject(i);
						ShopMarkModel simplegoods = Response
								.parseShopMarkModel(simpleGoodsJsonObject);
						this.data.add(simplegoods);
					}
					mlistAdapter = new CollectShopAdapter(getActivity(),this.data,uid);
					collectView.setAdapter(mlistAdapter);
				}
			}
		}
	}
}
