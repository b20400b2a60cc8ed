/*
 * Lists the user's orders in a pull-to-refresh list that can be filtered by status through a radio
 * group. Changing the filter, refreshing or loading more resets or advances the page and calls
 * loadData, which posts through loginModel. OnMessageResponse then sorts each reply by its URL.
 * Order-list replies append parsed models to data, which the adapter shows. Other replies handle
 * refund cancellation, requirement deletion and an outgoing SIP call. A repeating runnable asks
 * the adapter to redraw every 15 seconds until the activity is destroyed.
 */
package com.cyrerex.travel.ui.my.deal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.DemandMyDealAdapter;
import com.cyrerex.travel.model.AuctionModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.require.DemandDetailActivity1;
import com.cyrerex.travel.ui.require.DemandPublishActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.mini.LinphoneMiniManager;

/***
 * 我的订单交易页面
 */
public class DemandMyDealActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, BusinessResponse, XListView.IXListViewListener {
	private XListView xListView1;
	private LoginModel loginModel;
	private Dialog mLoginDialog;
	private RadioGroup radioGroup; // 容纳点击按钮的组
	private RadioButton rb_1; // 容纳交易状态全部
	private RadioButton rb_2; // 交易进行中
	private RadioButton rb_3; // 退款中
	private RadioButton rb_4; // 交易执行中
	private RadioButton rb_5; // 已经结束
	private DemandMyDealAdapter listAdapter1;
	/**
	 * Raw list shared with the adapter. It holds RequireModel items: pages are appended here, and
	 * the list is cleared whenever a load starts from page 1.
	 */
	ArrayList data = new ArrayList();
	/**
	 * Page number kept as a string; onLoadMore parses it, adds one and stores it back.
	 */
	private String page = "1";
	private TextView msg;
	/**
	 * The current status filter, reused by refresh, load-more and the reload after a delete so
	 * they all keep the selected tab.
	 */
	private String listType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_my_deal_page);

		PushManager.getInstance().initialize(this.getApplicationContext());

		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		mLoginDialog = DialogUtil.getLoginDialog(this, "加载中...");

		rb_1 = (RadioButton) this.findViewById(R.id.rb_1);
		rb_2 = (RadioButton) this.findViewById(R.id.rb_2);
		rb_3 = (RadioButton) this.findViewById(R.id.rb_3);
		rb_4 = (RadioButton) this.findViewById(R.id.rb_4);
		rb_5 = (RadioButton) this.findViewById(R.id.rb_5);

		radioGroup = (RadioGroup) this.findViewById(R.id.radiogroup_condition);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						ifchecked(checkedId);
					}
				});
		// The adapter must exist before the first check, because checking rb_1 fires the listener,
		// which starts a load whose reply uses listAdapter1.
		content();
		rb_1.setChecked(true);
		handler.postDelayed(runnable, 1000); // 1秒后填充列表，之后每15秒重新填充

	}

	/*
	 * 填充列表
	 */
	public void content() {

		listAdapter1 = new DemandMyDealAdapter(this, data, loginModel,
				getLApp().getUserCookie());
		xListView1 = (XListView) findViewById(R.id.demand_listview);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setXListViewListener(this, 1);
		xListView1.setRefreshTime();

		xListView1.setAdapter(listAdapter1);
		xListView1.setOnItemClickListener(this);
	}

	/**
	 * Resets to page 1 and clears the list before loading, so a new filter never mixes with rows
	 * from the old one. The filter codes are "" for all, and "0" to "3" for the other tabs. An
	 * unknown id checks rb_1 but loads "0".
	 */
	public void ifchecked(int checkedId) {
		page = "1";
		if (data != null) {
			data.clear();
		}
		switch (checkedId) {
		case R.id.rb_1:
			rb_1.setChecked(true);
			checkedGroup("");
			listType = "";
			break;
		case R.id.rb_2:
			rb_2.setChecked(true);
			checkedGroup("0");
			listType = "0";
			break;
		case R.id.rb_3:
			rb_3.setChecked(true);
			checkedGroup("1");
			listType = "1";
			break;

		case R.id.rb_4:
			rb_4.setChecked(true);
			checkedGroup("2");
			listType = "2";
			break;

		case R.id.rb_5:
			rb_5.setChecked(true);
			checkedGroup("3");
			listType = "3";
			break;

		default:
			rb_1.setChecked(true);
			checkedGroup("0");
			listType = "0";
			break;
		}
	}

	/**
	 * 加载网络数据
	 */
	protected void checkedGroup(String type) {
		if (mLoginDialog != null && !mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}

		loadData(type);

	}

	private void loadData(String type) {
		// Each request asks for 10 rows of category "1" for the current page.
		String page_size = "10";
		String keyword = "";
		String isdel = "";
		String cookie = getLApp().getUserCookie();
		String category = "1";

		Map<String, String> params = Request.getOrder(page + "", page_size,
				type, keyword, isdel, cookie, category);
		String url = "http://203.0.113.17/index.php?flow=api&ac=order";

		loginModel.doLoginAction(url, params);
	}

	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			update();
			// Re-posts itself, so the redraw repeats every 15 seconds. onDestroy removes the
			// callback to end the cycle.
			handler.postDelayed(this, 15000);// 15秒
		}

		void update() {
			listAdapter1.notifyDataSetChanged();
		}
	};

	@Override
	public void onRefresh(int id) {
		xListView1.setRefreshTime();
		data.clear();
		page = "1";
		checkedGroup(listType);
	}

	@Override
	public void onLoadMore(int id) {
		// For example, "1" becomes "2". The next reply's rows are appended after the current ones.
		page = String.valueOf(Integer.valueOf(page) + 1);
		checkedGroup(listType);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (data != null && !data.isEmpty()) {

			// The list position is shifted down by one, so position 1 opens data index 0.
			RequireModel msg = (RequireModel) data.get(position - 1);
			Intent it = new Intent(this, DemandDetailActivity1.class);
			it.putExtra("wodexuqiu", "wodexuqiu");
			it.putExtra("requiremodel", msg);
			this.startActivity(it);

		}

	}

	public void onClickBack(View v) {
		this.finish();
	}

	public void onClickAdd(View v) {
		Intent it = new Intent(this, DemandPublishActivity.class);
		this.startActivity(it);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}

		STATUS sta = STATUS.fromJson(jo);
		// A non-zero result only redraws the adapter with the data already held.
		if (sta.result == 0) {
			if (url.equals("http://203.0.113.10/index.php?flow=api&ac=cancelRefund")) {
				T.showShort(this, "取消退款成功");
			} else if ("http://203.0.113.10/index.php?flow=api&ac=requirement_delete".equals(url)) {
				// After a successful delete, the list reloads from page 1 with the current filter,
				// but without showing the progress dialog.
				data.clear();
				page = "1";
				loadData(listType);
				T.showShort(DemandMyDealActivity.this, "撤销成功！");
			} else if ("http://203.0.113.17/index.php?flow=api&ac=member_delete_requirement".equals(url)) {
				// 无需处理
			} else if (url.equals("http://203.0.113.10/index.php?flow=api&ac=getSipForUserIdAndName")) {
				LinphoneMiniManager mManager = LiveApplication.mInstance.callManager;
				String sipNo = jo.getJSONObject("data")
						.optString("telephoneExt");

				// The callee address is the extension from the reply joined to a fixed host, and
				// the extension also serves as the display name.
				String to = sipNo + "@" + "203.0.113.17";
				String displayName = sipNo;

				mManager.newOutgoingCall(to, displayName, 1, "");
			} else {
				JSONArray simpleGoodsJsonArray;
				// If data is null, no rows are added, but the adapter is still told to redraw.
				if (!jo.isNull("data")) {
					try {
						finalize();
					} catch (Throwable e) {
						e.printStackTrace();
					}
					simpleGoodsJsonArray = jo.getJSONObject("data")
							.getJSONArray("list");

					if (simpleGoodsJsonArray != null
							&& simpleGoodsJsonArray.length() > 0) {
						for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
							JSONObject simpleGoodsJsonObject = (JSONObject) simpleGoodsJsonArray
									.getJSONObject(i);

							RequireModel subModel = Response
									.parseRequireModel(simpleGoodsJsonObject);
							if(!simpleGoodsJsonObject.isNull("auction")){
								JSONObject auctionJSONObject = simpleGoodsJsonObject.getJSONObject("auction").getJSONObject("data");
								AuctionModel auction = new AuctionModel();
								auction.id= auctionJSONObject.optString("id");
								auction.store_id= auctionJSONObject.optString("store_id");
								auction.requirement_id= auctionJSONObject.optString("requirement_id");
								auction.price= auctionJSONObject.optString("price");
								auction.description= auctionJSONObject.optString("description");
								auction.is_fap= auctionJSONObject.optString("is_fap");
								auction.image= auctionJSONObject.optString("image");
								auction.reason= auctionJSONObject.optString("reason");
								auction.status= auctionJSONObject.optString("status");
								auction.is_del= auctionJSONObject.optString("is_del");
								auction.add_time= auctionJSONObject.optString("add_time");
								auction.store_name= auctionJSONObject.optString("store_name");
								auction.user_id= auctionJSONObject.optString("user_id");
								auction.username= auctionJSONObject.optString("username");
								auction.im_online= simpleGoodsJsonObject.optString("im_online");
								auction.is_company= auctionJSONObject.optString("is_company");
								auction.is_v= auctionJSONObject.optString("is_v");
								auction.v_certification= auctionJSONObject.optString("v_certification");
							}
							// Each parsed row is appended, so load-more pages build up in order.
							data.add(subModel);
						}

					}

				}
				listAdapter1.notifyDataSetInvalidated();
				listAdapter1.notifyDataSetChanged();
			}
		} else {
			listAdapter1.notifyDataSetInvalidated();
			listAdapter1.notifyDataSetChanged();
		}

	}

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
