/*
 * Shows one store's goods in a paged pull-to-refresh list, with actions to share the app, add the
 * store to favorites, search within the store and open its profile. onCreate reads the GoodsModel
 * extra for the store id and name, registers this activity as the LoginModel response listener and
 * requests page 1. Every server reply returns through OnMessageResponse, which tells requests
 * apart by URL. Goods replies append parsed items to mGoodsListData, which the adapter shares, and
 * record paging in mPageModel. onLoadMore and onRefresh read mPageModel.page and hasPages to
 * choose the next page, and a search result clears both and reloads from page 1.
 */
package com.cyrerex.travel.ui.goods.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.Buyer2Adapter;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.PageModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.general.SearchActivity;
import com.cyrerex.travel.ui.require.DemandOverActivity;
import com.cyrerex.travel.util.T;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺中心
 */
public class ShopCenterActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	public static final String TAG = ">>>>>ShopCenterActivity<<<<<";
	public static final String INTENT_TAG = "goods";
	public static final String PARAMS_ORDER_ID = "order";
	/**
	 * Sent under the "order" key after the request builder runs, so Map.put replaces any value the
	 * builder placed under that key.
	 */
	public static final String PARAMS_ORDER_VALUE = "add_time DESC"; // 按照添加时间进行逆序
	public static final int FIRST_OAGE_ID = 1; // 第一页的id
	public static final int GET_CATE_CODE = 0;
	private TextView mPageTitleTV; // 店铺名称

	private GoodsModel mGoodsModel;
	/**
	 * One LoginModel issues both the goods-list and the add-favorite requests, and both replies
	 * come back to this activity.
	 */
	private LoginModel mLoginModel; // 获取货源信息
	private PageModel mPageModel;
	private ArrayList<GoodsModel> mGoodsListData = new ArrayList<GoodsModel>();
	private Buyer2Adapter mGoodsListAdapter;

	private XListView mGoodsListView; // 货源列表
	/**
	 * Passed into every goods request and set only by a search result, so paging after a search
	 * stays filtered by it.
	 */
	private String keyword = ""; // 搜索关键字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shop_center_page);
		PushManager.getInstance().initialize(this.getApplicationContext());// 个推
		// The order matters: initView reads mGoodsModel.store_name, setAdapter needs the list view
		// from initView, and initListener must register the listener before loadData sends the
		// first request.
		initData();
		initView();
		initListener();
		setAdapter(); // 设置适配器
		loadData(FIRST_OAGE_ID);

		ShareSDK.initSDK(this);
	}

	private void initData() {
		mGoodsModel = (GoodsModel) getIntent().getSerializableExtra(INTENT_TAG);
		mLoginModel = new LoginModel(this);
		mPageModel = new PageModel();
		// hasPages holds the page numbers already loaded, and paging checks it so the same page is
		// not appended twice.
		mPageModel.hasPages.clear();
	}

	private void initView() {
		mPageTitleTV = (TextView) findViewById(R.id.title_tv);
		mPageTitleTV.setText(mGoodsModel.store_name);
		mGoodsListView = (XListView) findViewById(R.id.goods_listview);
		mGoodsListView.setPullLoadEnable(true); // 允许加载
		// The id given here is passed back to onRefresh and onLoadMore, which ignore it.
		mGoodsListView.setXListViewListener(this, FIRST_OAGE_ID); // 提供接口给外部使用
	}

	private void initListener() {
		initNav(new View.OnClickListener() {
			@Override
			public void onClick(View paramAnonymousView) {
				ShopCenterActivity.this.finish();
			}
		});
		mLoginModel.addResponseListener(this);
	}

	/**
	 * The first call builds the adapter over the same mGoodsListData instance, so later appends
	 * only need the notify calls in the else branch.
	 */
	private void setAdapter() {
		if (mGoodsListAdapter == null) {
			mGoodsListAdapter = new Buyer2Adapter(this, mGoodsListData, mLoginModel,
					LiveApplication.mInstance.callManager);
			mGoodsListView.setAdapter(mGoodsListAdapter);
		} else {
			mGoodsListAdapter.notifyDataSetInvalidated();
			mGoodsListAdapter.notifyDataSetChanged();
		}
	}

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

	/**
	 * 店铺基本信息
	 * 
	 * @param v
	 */
	public void onClickShopInfo(View v) {
		Intent it = new Intent(this, ShopInfoActivity.class);
		it.putExtra("goods", this.mGoodsModel);
		startActivity(it);

	}

	public void onClickShare(View v) {
		this.showShare();
	}

	private final void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// The share sheet takes a local image path, so the launcher icon is copied out of the
		// assets the first time it is missing; if the copy fails the error is logged and sharing
		// goes ahead anyway.
		File f = new File("/sdcard/Pictures/ic_launcher.png");
		if (!f.exists()) {
			try {
				copyDataToSD();
			} catch (IOException e) {
				Log.e("debug", "err-" + e.getMessage());
			}
		}

		// 标题
		oks.setTitle("旅行小站");
		// 标题链接
		oks.setTitleUrl("http://www.travel-app.example");
		// 分享文本
		oks.setText(this.getString(R.string.share_app));
		// 图片的本地路径
		oks.setImagePath("/sdcard/Pictures/ic_launcher.png");// 确保SDcard下面存在此张图片
		oks.setUrl("http://www.travel-app.example");
		oks.setSite("旅行小站"); // 分享网站
		oks.setSiteUrl("http://www.travel-app.example"); // 分享网站点
		oks.show(this);
	}

	/**
	 * Copies the asset in 1024-byte chunks until read stops returning a positive count, then
	 * flushes and closes both streams.
	 */
	private final void copyDataToSD() throws IOException {
		OutputStream myOutput = new FileOutputStream("/sdcard/Pictures/ic_launcher.png");
		InputStream myInput = this.getAssets().open("ic_launcher.png");
		byte[] buffer = new byte[1024];
		int length = myInput.read(buffer);
		while (length > 0) {
			myOutput.write(buffer, 0, length);
			length = myInput.read(buffer);
		}

		myOutput.flush();
		myInput.close();
		myOutput.close();
	}

	/**
	 * 店铺添加收藏
	 */
	public void onClickGoodsCollect(View v) {
		String url = "http://203.0.113.17/index.php?flow=api&ac=add_mark";
		String user_id = this.getLApp().getUserModel().user_id;
		String type = "shop";
		String cate = "16";
		String id = mGoodsModel.store_id;
		String user = this.getLApp().getUserCookie();
		// The reply is handled in OnMessageResponse under the add_mark URL, and only the server's
		// message is shown.
		Map<String, String> params = Request.getAddMark(user_id, type, cate, id, user);
		mLoginModel.doLoginAction(url, params);

	}

	/**
	 * 点击搜索
	 * 
	 * @param v
	 */
	public void onClickSearch(View v) {
		Intent it = new Intent(this, SearchActivity.class);
		it.putExtra("stype", "2");
		startActivityForResult(it, GET_CATE_CODE);
	}

	/**
	 * 加载货源信息
	 */
	private void loadData(int pageNum) {
		String url = "http://203.0.113.17/index.php?flow=api&ac=getshopgoods";
		String store_id = ""; // 店铺id（多个用，分割）
		String cate_id = ""; // 分类id
		// Clamps the page to at least FIRST_OAGE_ID, so a request for page 0 is sent as "1".
		String page = Integer.toString(pageNum < FIRST_OAGE_ID ? FIRST_OAGE_ID : pageNum);
		String page_size = "10"; // 数量
		String order = "";// 排序
		String is_fap = "";// 放入回收站
		String lowerprice = "";// 最低价
		String highprice = "";// 最高价
		String good_name_description = "";// 商品名称描述关键字
		String a_price = "";// 结算价
		String cookie = this.getLApp().getUserCookie();
		// Without the intent extra, store_id stays empty and the request is sent without a store
		// filter value.
		if (mGoodsModel != null) {
			store_id = mGoodsModel.store_id;
		}
		Map<String, String> params = Request.getShopGoods(store_id, cate_id, page, page_size, order, is_fap, lowerprice,
				highprice, good_name_description, a_price, keyword, cookie);
		params.put(PARAMS_ORDER_ID, PARAMS_ORDER_VALUE); // 以添加时间逆序排序
		mLoginModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(final String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS backStatus = STATUS.fromJson(jo);
		// A result of 0 means success; any other result only shows the server's message, whichever
		// request it answers.
		if (backStatus.result == 0) {
			if (url.equalsIgnoreCase("http://203.0.113.17/index.php?flow=api&ac=getshopgoods")) {
				JSONArray simpleGoodsJsonArray = jo.getJSONObject("data").getJSONArray("list");
				JSONObject pageJo = jo.getJSONObject("data").getJSONObject("page_info");
				/*
				 * 更新page信息
				 */
				PageModel pageModel = PageModel.parseModel(pageJo);
				// Page info is recorded before the items are appended, so hasPages already lists
				// the page when the list refreshes.
				refrashPageModel(pageModel);

				// An empty or missing list leaves the adapter untouched, though the page is still
				// marked as loaded.
				if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray.getJSONObject(i);
						GoodsModel simplegoods = Response.parseGoodsModel(simpleGoodsJsonObject);
						mGoodsListData.add(simplegoods);
					}
					setAdapter(); // 更新适配器信息
				}
			}
			if (url.equals("http://203.0.113.17/index.php?flow=api&ac=add_mark")) {
				T.showShort(this, backStatus.message);
			}

		} else {
			T.showShort(this, backStatus.message);
		}
	}

	/**
	 * Copies the reply's paging into the long-lived mPageModel and adds the page to hasPages; a
	 * loaded page can be requested again only after hasPages is cleared.
	 */
	private void refrashPageModel(PageModel pageModel) {
		mPageModel.page = pageModel.page;
		mPageModel.hasPages.add(pageModel.page);
		mPageModel.total_page = pageModel.total_page;
		mPageModel.total = pageModel.total;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 结束分享
		ShareSDK.stopSDK(this);
	}

	@Override
	public void onRefresh(int id) {
		com.external.activeandroid.util.Log.d(TAG, "onRefresh ");
		mGoodsListView.setRefreshTime();
		// Pull-down fetches the previous page only when it has not been loaded. Example: current
		// page 3 with hasPages {1,2,3} sends nothing, while page 3 with hasPages {3} requests page
		// 2.
		if (mPageModel != null && mPageModel.page > 1) {
			if (!mPageModel.hasPages.contains(mPageModel.page - 1)) {
				mPageModel.page = mPageModel.page - 1;
				com.external.activeandroid.util.Log.d(TAG, "onRefresh loadData page: " + mPageModel.page);
				loadData(mPageModel.page);
			}
		}
	}

	@Override
	public void onLoadMore(int id) {
		com.external.activeandroid.util.Log.d(TAG, "onLoadMore ");
		if (mPageModel != null) {
			// Example: total_page 5, page 2 and hasPages {1,2} request page 3. Once page reaches
			// total_page, pull-up is turned off and a toast says there is no more data.
			if (mPageModel.total_page > mPageModel.page) {
				if (!mPageModel.hasPages.contains(mPageModel.page + 1)) {
					// page moves forward before the reply arrives, and refrashPageModel then
					// overwrites it with the page the server reports.
					mPageModel.page = mPageModel.page + 1;
					com.external.activeandroid.util.Log.d(TAG, "onLoadMore loadData page: " + mPageModel.page);
					loadData(mPageModel.page);
				}
			} else {
				stopLoadDataAnyMore();
				Toast.makeText(this, R.string.shop_center_no_more_data_toast_text, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void stopLoadDataAnyMore() {
		mGoodsListView.setPullLoadEnable(false);
	}

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

	// 返回搜索内容
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SearchActivity returns the new keyword in the "keyword" extra; the list and page history
		// are cleared first so the filtered results do not mix with the old ones.
		if (data != null && !"".equals(data)) {
			if (resultCode == RESULT_OK) {
				keyword = data.getStringExtra("keyword");
				/* 重新获取数据列表 */
				mGoodsListData.clear();
				mPageModel.hasPages.clear();
				loadData(FIRST_OAGE_ID);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
