/*
 * Confirms a bounty payment with the user's pay password. It reads the user, requirement and
 * auction ids and a `type` from the launching Intent, and shows the amount and the balance.
 * `onClick1` uses `type` to choose one of two endpoints and sends the request through
 * `loginModel`. The reply reaches `OnMessageResponse` because this activity registers itself as
 * the model's listener. That method closes the progress dialog, and on success it records which
 * endpoint succeeded in `refresh` and finishes.
 */
package com.cyrerex.travel.ui.require;

import acom.jqm.project.activity.BuyerActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.general.RegisterActivity;
import com.cyrerex.travel.ui.my.account.FinanceRechargeActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付悬赏金，选择卖家
 */
public class DemandPayActivity extends BaseActivity implements BusinessResponse {

	private LoginModel loginModel;

	private Dialog mLoginDialog;

	private String uId;

	private String rId;

	private String aId;
	
	private TextView TextView03;

	/**
	 * Selects the endpoint in `onClick1`: "1" sends `requirement_submit`, and any other value,
	 * null included, sends `trans_pay`.
	 */
	private String type=null;

	private TextView TextView01;
	private EditText payPasswordEt;
	/**
	 * Static, so it is still readable after this activity has finished. It starts at -1, becomes 1
	 * after a successful `trans_pay` and 0 after a successful `requirement_submit`.
	 */
	public static int refresh=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_pay);
		
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		TextView03 = (TextView) findViewById(R.id.TextView03);
		// The balance is read once here, so the text shows the balance at the moment the screen
		// opened.
		TextView03.setText("您的账户当前可用余额为"+getLApp().getUserModel().user_money+"元。");

		TextView01 = (TextView) findViewById(R.id.TextView01);

		initTitleNav();

		this.mLoginDialog = DialogUtil.getLoginDialog(this, "执行中...");
		Intent it = getIntent();
		uId = it.getStringExtra("user_id");
		rId = it.getStringExtra("requirement_id");
		// The auction id is sent only by `checkData`; `payData` does not use it.
		aId = it.getStringExtra("auction");
		type = it.getStringExtra("type");
		String auc_price = it.getStringExtra("auc_price");
		// A missing or empty price is shown as "0" rather than as "null" in the prompt below.
		if (StringUtils.isEmpty(auc_price)) {
			auc_price = "0";
		}
		TextView01.setText("您将支付" + auc_price + "元作为悬赏金，请输入支付密码确认选择卖家。");

		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		payPasswordEt = (EditText) findViewById(R.id.pay_password_input);
	}

	private void checkData() {

		// Shows the progress dialog only if it is not already up; `OnMessageResponse` dismisses it
		// when the reply arrives.
		if (null != mLoginDialog && !mLoginDialog.isShowing())
			mLoginDialog.show();

		String url = "http://203.0.113.10/index.php?flow=api&ac=requirement_submit";
		String user_id = uId;
		String requirement_id = rId;
		String pay_password = payPasswordEt.getText().toString();
		String auction = aId;

		Map<String, String> params = Request.getRequirementSubmit(user_id,
				requirement_id, pay_password, auction);
		// The session cookie is added as "user" after the request map is built.
		params.put("user", getLApp().getUserCookie());
		this.loginModel.doLoginAction(url, params);
	}
	private void payData() {

		if (null != mLoginDialog && !mLoginDialog.isShowing())
			mLoginDialog.show();
		// This URL must match the literal compared in `OnMessageResponse`, or a successful payment
		// will not set `refresh`.
		String url = "http://203.0.113.10/index.php?flow=api&ac=trans_pay";
		String user_id = uId;
		String requirement_id = rId;
		String pay_password = payPasswordEt.getText().toString();
	
		Map<String, String> params = Request.getTransPay(user_id,
				requirement_id, pay_password);
		params.put("user", getLApp().getUserCookie());
		this.loginModel.doLoginAction(url, params);
	}

	public void initTitleNav() {
		super.initNav(this, "选择卖家", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemandPayActivity.this.finish();
			}
		}, null, 0);
	}

	public void onLoginClick(View v) {
		Intent it = new Intent(this, BuyerActivity.class);
		startActivity(it);
	}

	public void onRegisterClick(View v) {
		Intent it = new Intent(this, RegisterActivity.class);
		startActivity(it);
	}

	/**
	 * Public with a single `View` parameter, which is the signature a layout `onClick` attribute
	 * needs.
	 */
	public void onClick1(View v) {
		Log.e("debug", "typee="+type);
		if ("1".equals(type)){
		    checkData();
		}else{		
			payData();
		}
	}
	
	public void onClickMoney(View v) {
		Intent it = new Intent(this, FinanceRechargeActivity.class);
		startActivity(it);
	}
	
	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The dialog is dismissed before the result is checked, so it closes on failure as well as
		// on success.
		if (null != mLoginDialog && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		STATUS sta = STATUS.fromJson(jo);
		// Result 0 is success. For -9 the `data` field is shown instead of `message`. Any other
		// code is shown together with its message.
		if (sta.result == 0) {
			T.showShort(this, sta.message);
			if("http://203.0.113.10/index.php?flow=api&ac=trans_pay".equals(url)){
				refresh=1;
			}
			if("http://203.0.113.10/index.php?flow=api&ac=requirement_submit".equals(url)){
				refresh=0;
			}
			this.finish();
		} else if (sta.result == -9) {
			T.showShort(this, sta.data);
		} else {
			T.showShort(this, "操作失败,原因：" + sta.result + "." + sta.message);
		}
	}
}
