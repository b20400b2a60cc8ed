/*
 * Shows the comment-management menu for a buyer or a shop owner, chosen by the intent's identity
 * extra, and opens the comment list for the chosen direction. For a shop owner it also requests
 * the store info through the login model; OnMessageResponse parses the reply and showLay0 fills
 * the shop summary panel. The two tap handlers pass a direction code and the identity on to
 * CommentListActivity.
 */
package com.cyrerex.travel.ui.my.deal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.model.ShopInfoModel;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.my.CommentListActivity;
import com.cyrerex.travel.util.PraisImageUrl;
import com.cyrerex.travel.util.T;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易--评论
 */
public class MyDealCommentActivity extends BaseActivity implements BusinessResponse {

	private TextView item1, item2;
	private String identity;
	private LoginModel dataModel;
	private LinearLayout lay0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);
		item1 = (TextView) findViewById(R.id.item1);
		item2 = (TextView) findViewById(R.id.item2);
		lay0 = (LinearLayout) findViewById(R.id.lay0);
		// Any value other than "b" or "s" matches neither branch, so no title is set and the item
		// texts keep their layout values.
		identity = getIntent().getStringExtra("identity"); // b:买家   s:店主
		if ("b".equals(identity)) {
			initNav("评价管理-买家");
			item1.setText("作为买家收到的评价");
			item2.setText("对他人的评价");
		} else if ("s".equals(identity)) {
			// The store request only starts here; the data arrives later through
			// OnMessageResponse, which fills the panel.
			getShopInfo();
			initNav("评价管理-卖家");
			item1.setText("作为卖家收到的评价");
			item2.setText("对他人的评价");
		}
		item1 = (TextView) findViewById(R.id.item1);
		item2 = (TextView) findViewById(R.id.item2);
	}
	
	/**
	 * Builds the request parameters from the current user id and session cookie.
	 */
	private void getShopInfo() {
		 String url = "http://203.0.113.17/index.php?flow=api&ac=getStoreInfo";
	        String user_id = getLApp().getUserModel().user_id;
	        String user = getLApp().getUserCookie();
	        Map<String, String> params = Request.getShopInfo(user_id,user);
	        dataModel.doLoginAction(url, params);
	}
	
	/**
	 * Makes the shop panel visible only once store data has been parsed, so buyers never see it.
	 */
	private void showLay0(ShopInfoModel showInfo) {
		lay0.setVisibility(View.VISIBLE);
		TextView shop_name = (TextView) findViewById(R.id.shop_name);
		ImageView honst = (ImageView) findViewById(R.id.honst);
		TextView good_rate = (TextView) findViewById(R.id.good_rate);
		TextView major = (TextView) findViewById(R.id.major);
		TextView desc = (TextView) findViewById(R.id.desc);
		TextView srv = (TextView) findViewById(R.id.srv);
		shop_name.setText(showInfo.store_name);
		PraisImageUrl.setPraisimage(honst, showInfo.prais_rate, true);
		good_rate.setText(showInfo.comments);
		// Keeps one digit after the decimal point, for example "4.8567" has its point at index 1
		// and becomes substring(0, 3), giving "4.8".
		major.setText(showInfo.specialization_degree.substring(0, showInfo.specialization_degree.indexOf(".") + 2));
		desc.setText(showInfo.consistent_degree.substring(0, showInfo.consistent_degree.indexOf(".") + 2));
		srv.setText(showInfo.service_degree.substring(0, showInfo.service_degree.indexOf(".") + 2));
		
	}
	

	
	private void initNav(String title) {
		super.initNav(this, title, true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
	}
	
	/**
	 * A seller opens direction 1; any other identity, including buyer, opens direction 2.
	 */
	public void toComment1(View v) {
		if ("s".equals(identity)) {
			Intent it = new Intent(this, CommentListActivity.class);
			it.putExtra("direction", "1"); // 作为卖家收到的评价
			it.putExtra("identity", identity);
			startActivity(it);
		} else {
			Intent it = new Intent(this, CommentListActivity.class);
			it.putExtra("direction", "2"); // 作为买家收到的评价
			it.putExtra("identity", identity);
			startActivity(it);
		}
	}
	
	/**
	 * Direction 3 is used for both identities.
	 */
	public void toComment2(View v) {
		Intent it = new Intent(this, CommentListActivity.class);
		it.putExtra("direction", "3"); // 对他人的评价
		it.putExtra("identity", identity);
		startActivity(it);
	}

	/**
	 * Casts the application object to this app's application class.
	 */
	@Override
	public LiveApplication getLApp() {
		return (LiveApplication)super.getApplication();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		STATUS sta = STATUS.fromJson(jo);
		
		// Result 0 counts as success and only the store-info reply is acted on; any failure shows
		// the server message.
		if (sta.result == 0) {
			if ("http://203.0.113.17/index.php?flow=api&ac=getStoreInfo".equals(url)) { // 店主获取店铺信息
				JSONObject dList = jo.getJSONObject("data");
				ShopInfoModel showInfo = Response.parseShopInfoModel(dList);
				showLay0(showInfo);
			}
		} else {
			T.showShort(this, sta.message);
		}
	}
	
	
}
