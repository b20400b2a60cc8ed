/*
 * Shows the seller's own store page. On each resume it clears the goods list and requests store
 * info, and the store-info reply fills the header and then requests page 1 of the store's goods.
 * All requests go through one LoginModel, and every reply arrives in OnMessageResponse, which
 * picks a branch by comparing the request URL. The showStore extra decides whether the store
 * header or the goods list is visible. Pull-to-refresh and load-more are wired only once a delayed
 * runnable first runs, and curPage keeps the last page requested so load-more can ask for the next
 * one.
 */
package com.cyrerex.travel.ui.my.seller;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.SalerShopAdapter;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.GoodsShopModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.PageModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.model.ShopInfoModel;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.goods.shop.ShopInfoActivity;
import com.cyrerex.travel.ui.my.more.GuruRequestActivity;
import com.cyrerex.travel.util.ImageUtils;
import com.cyrerex.travel.util.PraisImageUrl;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;
import com.cyrerex.travel.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerShopActivity extends BaseActivity implements View.OnClickListener,
BusinessResponse,XListView.IXListViewListener {
	// 发布按钮
	Button publishBtn;
	// 更新资料
	Button updateInfoBtn;
	// 草稿箱按钮
	Button draftBtn;
	
	private LinearLayout store_info_layout;
	
	/**
	 * Raw list handed to SalerShopAdapter in onCreate; the code clears and appends to this same
	 * instance and then calls notifyDataSetChanged.
	 */
	ArrayList data = new ArrayList();
	SalerShopAdapter listAdapter;

	private TextView nameTv;
	private TextView timeTv;
	private ImageView xinyuTv;

	/**
	 * Latest store-info reply; it is null until the first getShopInfo reply arrives, and loadData
	 * sends an empty store_id until then.
	 */
	ShopInfoModel showInfo = null;
	private LoginModel dataModel;
	private ImageLoader imageLoader;
	private ImageView imageView1;
	private XListView messagelistView;
	/**
	 * Page last passed to loadData, kept as a string; it is null before the first load, so
	 * onLoadMore does nothing until then.
	 */
	private String curPage = null;

	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA); 

	private Button mRequestBigVBtn;
	
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Copies the picked date into dateAndTime and the mYear/mMonth/mDay fields, then redraws
	 * timeTv; the next dialog opens on this date because onClick reads dateAndTime.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
	        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	            dateAndTime.set(Calendar.YEAR, year);
	            dateAndTime.set(Calendar.MONTH, monthOfYear);
	            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	            
	    		mYear = dateAndTime.get(Calendar.YEAR);
	    		mMonth = dateAndTime.get(Calendar.MONTH);
	    		mDay = dateAndTime.get(Calendar.DAY_OF_MONTH);

	            updateDateDisplay();
	        }
	};
	/**
	 * Writes the date as yyyyMMdd with no separators; Calendar months are zero-based, so month
	 * index 2 and day 7 become "03" and "07".
	 */
	private void updateDateDisplay() {
		timeTv.setText(
			new StringBuilder()
				.append(mYear)
				.append(mMonth + 1< 10 ? "0" + (mMonth + 1): mMonth + 1)
				.append(mDay < 10 ? "0" + mDay : mDay));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_shop_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);

		imageLoader = new ImageLoader(this);

		nameTv = (TextView) findViewById(R.id.name_tv);
		timeTv = (TextView) findViewById(R.id.time_tv);
		xinyuTv = (ImageView) findViewById(R.id.xinyu_tv);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		
		mRequestBigVBtn = (Button) findViewById(R.id.request_big_v_btn);
		store_info_layout =  (LinearLayout) findViewById(R.id.store_info_layout);
		updateInfoBtn =  (Button) findViewById(R.id.button1);
		publishBtn = (Button) findViewById(R.id.button2);
		draftBtn = (Button) findViewById(R.id.button3);
		
		updateInfoBtn.setOnClickListener(this);
		publishBtn.setOnClickListener(this);
		draftBtn.setOnClickListener(this);
		timeTv.setOnClickListener(this);
		
		// setOnClickListener makes the view clickable, so this call must come after it; with
		// clickable false, taps on timeTv do not reach onClick and the date picker stays closed.
		timeTv.setClickable(false);
		
		mRequestBigVBtn.setOnClickListener(this);

		// 初始化查询数据
		messagelistView = (XListView) findViewById(R.id.goods_listview);
		String title="卖家-店铺";
		// Only the exact extra "0" shows the goods list; a missing extra or any other value shows
		// the store header and hides the list.
		if("0".equals(getIntent().getStringExtra("showStore"))){
			store_info_layout.setVisibility(View.GONE);
			title = "发布的服务";
		}else{
			messagelistView.setVisibility(View.GONE);
			store_info_layout.setVisibility(View.VISIBLE);
		}
		super.initNav(this, title, true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
		listAdapter = new SalerShopAdapter(this, data, dataModel);
		messagelistView.setAdapter(listAdapter);
		// Pull refresh and load-more stay off until this runnable first calls content() one second
		// later.
		handler.postDelayed(runnable, 1000);
	}

	/**
	 * Enables both pull directions and registers this activity as the listener with id 1; the
	 * runnable calls this again every two minutes.
	 */
	public void content() {
		messagelistView.setPullLoadEnable(true);
		messagelistView.setPullRefreshEnable(true);
		messagelistView.setXListViewListener(this, 1);
	}

	@Override
	public void onRefresh(int id) {
		messagelistView.setRefreshTime();
		// Resets to page 1; a reply for page 1 clears data before appending, so refresh replaces
		// the list.
		curPage = "1";
		loadData(curPage);

	}

	@Override
	public void onLoadMore(int id) {
		// Example: curPage "2" requests page "3", and loadData stores "3" before the reply comes
		// back.
		if (curPage != null) {
			loadData(String.valueOf(Integer.parseInt(curPage) + 1));
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the list on every resume and then refetches store info; that reply reloads page
		// 1, so coming back from the add-goods, edit or draft screens shows current data.
		if(data!=null){
			data.clear();
			listAdapter.notifyDataSetChanged();
		}
		getShopInfo();
	}

	@Override
	public void onClick(View v) {
		if (v == publishBtn) {
			Intent it1 = new Intent(SellerShopActivity.this,
					SellerAddGoodsActivity.class);
			startActivity(it1);
		} else if (v == updateInfoBtn) {
			Intent it1 = new Intent(SellerShopActivity.this,
					ShopEditActivity.class);

			startActivity(it1);
		}else if (v == timeTv) {
			new DatePickerDialog(SellerShopActivity.this, dateSetListener , dateAndTime.get(Calendar.YEAR),
					 dateAndTime.get(Calendar.MONTH),dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
		} else if (v == mRequestBigVBtn) {
			// A non-null grade drawable for v_certification counts as the top level and only shows
			// a message; otherwise the request screen opens. This reads showInfo, so a store-info
			// reply must have arrived first.
			if (ImageUtils.getDrawableByBigVGrade(this, showInfo.v_certification) != null) {
				T.show(this, "您已是最高等级", 2000);
			} else {
				startActivity(new Intent(this, GuruRequestActivity.class));
			}
		} else if (v == imageView1) {
			Intent it = new Intent(SellerShopActivity.this, ShopInfoActivity.class);
			GoodsModel gm = new GoodsModel();
			gm.store_id = showInfo.store_id;
			gm.user_id = showInfo.user_id;
			it.putExtra("goods", gm);
			startActivity(it);
		} else {
			Intent it1 = new Intent(SellerShopActivity.this, DraftGoodsActivity.class);
			startActivity(it1);
		}
	}

	private void getShopInfo() {
		String url = "http://203.0.113.17/index.php?flow=api&ac=getStoreInfo";

		// The user's id is sent as the store id.
		String store_id = getLApp().getUserModel().user_id;
		String user = getLApp().getUserCookie();

		Map<String, String> params = Request.getShopInfo(store_id, user);
		dataModel.doLoginAction(url, params);
	}

	protected void loadData(String page) {
		String url = "http://203.0.113.17/index.php?flow=api&ac=getshopgoods";// 查询商品列表接口
		String store_id = ""; // 店铺ID
		String cate_id = ""; // 商品分类id
		this.curPage = page;
		String page_size = "10"; // 每页条数
		String order = "";
		String is_fap = ""; // 是否包邮
		String lowerprice = ""; // 最低价
		String highprice = ""; // 最高价
		String good_name_description = ""; // 商品名称
		String a_price = ""; // 成本价
		String keyword = ""; // 关键字或标签

		String cookie = getLApp().getUserCookie();
		if (showInfo != null) {
			store_id = showInfo.store_id;
		}
		Map<String, String> params = Request.getShopGoods(store_id, cate_id,
				page, page_size, order, is_fap, lowerprice, highprice,
				good_name_description, a_price, keyword, cookie);
		// Overwrites any order value Request.getShopGoods put in the map, so the list comes back
		// newest first.
		params.put("order", "add_time DESC");
		
		dataModel.doLoginAction(url, params);
	}

	private Handler handler = new Handler();
	// 每两分钟重新设置列表的刷新监听
	private Runnable runnable = new Runnable() {
		void update() {
			content();
		}
		// Reposts itself every 120000 ms (two minutes); onDestroy removes it, which ends the loop.
		public void run() {
			update();
			handler.postDelayed(runnable, 1000 * 60 * 2);
		}
	};

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A non-zero result from any request ends in the failure message with the server's text.
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			if ("http://203.0.113.17/index.php?flow=api&ac=getshopgoods".equals(url)) {// 商品接口
				// data
				JSONObject dList1 = jo.getJSONObject("data");
				// goods
				JSONArray simpleGoodsJsonArray = dList1.getJSONArray("list");
				// page
				JSONObject pageJo = dList1.getJSONObject("page_info");
				PageModel pageModel = PageModel.parseModel(pageJo);

				// Page 1 replaces the list and later pages append, so load-more grows it.
				if (pageModel.page == 1) {
					if (data != null)
						data.clear();
				}

				if (simpleGoodsJsonArray != null
						&& simpleGoodsJsonArray.length() > 0) {
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
								.getJSONObject(i);
						GoodsShopModel simplegoods = Response
								.parseGoodsShopModel(simpleGoodsJsonObject);
						data.add(simplegoods);
					}
				}
				listAdapter.notifyDataSetChanged();
			}else if ("http://203.0.113.17/index.php?flow=api&ac=return_draft".equals(url)) {//草稿箱
				T.showShort(this, sta.message);
				loadData("1");
			}else if ("http://203.0.113.17/index.php?flow=api&ac=good_delete".equals(url)) {//删除商品
				T.showShort(this, sta.message);
				loadData("1");
			} else {
				// 店铺信息
				JSONObject dList = jo.getJSONObject("data");
				showInfo = Response.parseShopInfoModel(dList);
				
				nameTv.setText(showInfo.store_name);
				nameTv.setSelected(true);
				timeTv.setText(TimeUtil.parseTime(showInfo.add_time));
				PraisImageUrl.setPraisimage(xinyuTv, showInfo.prais_rate,true);
				
				// Blank or "0" shows the request button, "-1" shows it as under review and not
				// clickable, and other values leave it as the layout set it.
				if (!"0".equalsIgnoreCase(showInfo.v_certification)
						&& !TextUtils.isEmpty(showInfo.v_certification)) {
					if ("-1".equalsIgnoreCase(showInfo.v_certification)) {
						mRequestBigVBtn.setVisibility(View.VISIBLE);
						mRequestBigVBtn.setText("大V审核中");
						mRequestBigVBtn.setClickable(false);
					}
				} else {
					mRequestBigVBtn.setVisibility(View.VISIBLE);
				}
				
				String show_img_url = showInfo.store_logo;
				if (!StringUtils.isBlank(showInfo.store_logo)) {
					String goods_img_url = "http://203.0.113.17/" + show_img_url;
					if (!StringUtils.isBlank(show_img_url)) {
						imageLoader.DisplayImage(goods_img_url, imageView1,
								R.drawable.default_store120);
						WindowManager wm = (WindowManager) getApplicationContext()
								.getSystemService(Context.WINDOW_SERVICE);
						 
						// The logo is sized to a quarter of the screen width, e.g. a 1080 px wide
						// screen gives a 270 px square.
						int W = wm.getDefaultDisplay().getWidth();
						imageView1.getLayoutParams().height =W / 4;
						imageView1.getLayoutParams().width = W / 4;
						imageView1.setOnClickListener(this);
					}
				}
				// Goods load only after store info, so loadData can send showInfo.store_id.
				loadData("1");
			}
		} else {
			T.showShort(this, "获取数据失败,原因：" + sta.message);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the two-minute repost so content() is not called after the activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
