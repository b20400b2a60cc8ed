/*
 * Final payment step for publishing a new requirement. It receives a filled-in
 * `DemandRequestModel` as the serializable "requestModel" extra and shows its price next to the
 * user's balance. `onClickPublish` sends every field of the model to the `requirement_add`
 * endpoint through `loginModel`. On a zero result the reply opens `DemandPublishOrderActivity` and
 * closes this screen; otherwise the server message is shown.
 */
package com.cyrerex.travel.ui.require;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.DemandRequestModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.my.account.FinanceRechargeActivity;
import com.cyrerex.travel.util.T;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DemandPublishActivity2 extends BaseActivity implements BusinessResponse {
	
	private LoginModel loginModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_publish2);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initTitleNav();
		xuanshangjin_tv = (TextView) findViewById(R.id.xuanshangjin_tv);
		yue_tv = (TextView) findViewById(R.id.yue_tv);
		// The caller must supply this extra, because the price is read from it directly below.
		requestModel = (DemandRequestModel) getIntent().getSerializableExtra("requestModel");
		
		// Reads the user through the static `LiveApplication.mInstance` instead of `getLApp()`.
		MemberModel userModel = LiveApplication.mInstance.getUserModel(); 
		xuanshangjin_tv.setText("您将支付" + requestModel.price + "元作为悬赏金，请填写支付密码，确认支付。");
		yue_tv.setText("您的账户当前可用余额为" + userModel.user_money + "元。");
		
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(DemandPublishActivity2.this);
	}

	public void initTitleNav() {
		super
				.initNav(this, "支付赏金", true, false,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DemandPublishActivity2.this.finish();
							}
						}, null, 0);
	}
	
	/**
	 * Opens the recharge screen. The balance text is set only in `onCreate`, so it does not change
	 * on return.
	 */
	public void onClickCharge(View v) {
		Intent it = new Intent(this,FinanceRechargeActivity.class);
		startActivity(it);
	}
	
	public void onClickPublish(View v) {
		publishRequire();
	}
	
	/**
	 * The pay password and the user credentials also come from `requestModel`. This screen has no
	 * password field of its own.
	 */
	private void publishRequire() {
		final String url = "http://203.0.113.10/index.php?flow=api&ac=requirement_add";
//		user_id：用户id
//		cate_id:类别id
//		description：描述
//		lon：经度
//		lat：纬度
//		price：悬赏金额
//		days：发布天数
//		phone：电话
//		address:地址
//		is_fap：是否需要发票
//		is_company:是否公司
//		pay_password:支付密码
//		file_url:图片
		final Map<String, String> params = Request.getRequirementAdd(
						requestModel.user_id,
						requestModel.cate_id,
						requestModel.description, 
						requestModel.lon, 
						requestModel.lat,
						requestModel.price, 
						requestModel.days, 
						requestModel.phone,
						"", 
						requestModel.is_fap,
						requestModel.is_company, 
						requestModel.pay_password, 
						requestModel.file_url,
						requestModel.user,
						requestModel.title,
						requestModel.is_v);
		
		// No progress dialog is shown while the request is running.
		loginModel.doLoginAction(url, params);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		STATUS sta = STATUS.fromJson(jo);
		// Success shows no message. The user is taken straight to the confirmation screen, and
		// this screen is removed from the back stack.
		if (sta.result == 0) {
			Intent it = new Intent(this, DemandPublishOrderActivity.class);
			startActivity(it);
			this.finish();
		} else {
			T.showShort(this, sta.message);
		}
	}
	
	private TextView xuanshangjin_tv;
	private TextView yue_tv;
	DemandRequestModel requestModel;
}
