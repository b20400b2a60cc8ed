/*
 * Searches stores by the keyword passed in the "keyword" extra and lists them in pages of five.
 * onCreate wires the list and adapter over data1 and posts the first request to mHandler. Each
 * reply appends parsed ShopSearchModel entries to data1. Pull-up raises curPage by one and
 * requests the next page. Tapping a row builds a GoodsModel holding only the store id and name and
 * opens ShopCenterActivity with it.
 */
package com.cyrerex.travel.ui.goods.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.ShopSearchAdapter;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.model.ShopSearchModel;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.require.DemandOverActivity;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索店铺
 */
public class ShopSearchActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

	private XListView shopListView;
	/**
	 * A raw list that holds ShopSearchModel entries; the adapter reads this same instance, so
	 * appends show after a notify.
	 */
	ArrayList data1 = new ArrayList();
	/**
	 * Kept as a string because it goes straight into the request parameters.
	 */
	private String curPage = "1";
	private LoginModel loginModel;
	private ShopSearchAdapter listAdapter;
	public static final int GET_CATE_CODE = 0;// 获取分类子界面
	String keyword = "";
	String order = "add_time DESC";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_search_page);

		/*************************************************
		 * 个推 start
		 */
		PushManager.getInstance().initialize(this.getApplicationContext());
		/*
		 * 个推 end
		 *************************************************/

		initNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		shopListView = (XListView) findViewById(R.id.shop_listview);
		shopListView.setPullLoadEnable(true); // 允许加载
		shopListView.setRefreshTime();
		shopListView.setXListViewListener(this, 1); // 提供接口给外部使用
		shopListView.setFooterState(0);

		listAdapter = new ShopSearchAdapter(this, data1);
		shopListView.setAdapter(listAdapter);

		shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// List positions run one higher than indexes in data1, so one is subtracted before
				// the lookup.
				ShopSearchModel ssModel = (ShopSearchModel) data1.get(position - 1);
				// ShopCenterActivity reads only store_id and store_name from this model for its
				// title, request and favorite actions.
				GoodsModel gModel = new GoodsModel();
				gModel.store_id = ssModel.store_id;
				gModel.store_name = ssModel.store_name;
				Intent it = new Intent(ShopSearchActivity.this, ShopCenterActivity.class);
				it.putExtra(ShopCenterActivity.INTENT_TAG, gModel);
				startActivity(it);
			}
		});

		// getStringExtra gives null when no keyword was passed, and that value then goes to the
		// request builder as is.
		keyword = getIntent().getStringExtra("keyword");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				loadData(keyword, order);
			}
		});
	}

	/**
	 * 加载店铺列表
	 */
	private void loadData(String keyword, String order) {
		String url = "http://203.0.113.17/index.php?flow=api&ac=findshoplist";
		String page_size = "5";
		String is_company = "";// 是否查询公司店铺
		String im_online = "";
		System.out.println("----获取店铺------> " + keyword);
		Map<String, String> params = Request.getShopList(curPage, page_size, order, is_company, im_online, keyword);
		loginModel.doLoginAction(url, params);
	}

	/**
	 * 初始化导航
	 * 
	 * @param leftLsn
	 */
	protected void initNav(View.OnClickListener leftLsn) {
		ImageView navLeft = (ImageView) findViewById(R.id.nav_back_button);
		navLeft.setOnClickListener(leftLsn);
	}

	/**
	 * 点击事件
	 */
	public void onClickDemandOver(View v) {
		Intent it = new Intent(this, DemandOverActivity.class);
		startActivity(it);
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {
		// Example: "1" becomes "2" before the request is sent, so the request asks for the new
		// page.
		curPage = String.valueOf(Integer.valueOf(curPage) + 1);
		loadData(keyword, order);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A failure shows the server's message, while a success for any other URL is ignored.
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			if (url.equals("http://203.0.113.17/index.php?flow=api&ac=findshoplist")) {
				JSONArray simpleGoodsJsonArray = jo.getJSONObject("data").getJSONArray("list");
				// An empty page appends nothing and skips the adapter notify.
				if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray.getJSONObject(i);
						ShopSearchModel simplegoods = Response.parseShopSearchModel(simpleGoodsJsonObject);
						data1.add(simplegoods);
					}
					listAdapter.notifyDataSetInvalidated();
					listAdapter.notifyDataSetChanged();
				}
			}

		} else {
			T.showShort(this, sta.message);
		}
	}

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

}
