/*
 * Shows the account's security state: the masked phone number, whether a payment password exists,
 * and the strength level of the login password. Each onResume posts a member-info request through
 * LoginModel, and OnMessageResponse receives the reply. It stores the parsed MemberModel on the
 * application, copies its phone into the app-wide phone field, then calls setData to fill the
 * views. hasPay is set from that reply and passed to the pay-password screen. The button handlers
 * open the pay-password, login-password and phone-binding screens.
 */
package com.cyrerex.travel.ui.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSecurityActivity extends BaseActivity implements
		BusinessResponse {

	private LoginModel loginModel;
	private TextView phone, securityLevel, tip;
	private LinearLayout lay;
	/**
	 * Starts as true, so a tap before the first reply arrives tells the pay-password screen that a
	 * payment password exists.
	 */
	private boolean hasPay = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.account_security);

		// 初始化个推
		PushManager.getInstance().initialize(getApplicationContext());

		super.initNav(this, "账户安全", true, false, new View.OnClickListener() {
			public void onClick(View v) {
				AccountSecurityActivity.this.finish();
			}
		}, null, 0);

		loginModel = new LoginModel(this);
		// Registering here routes every LoginModel reply to OnMessageResponse below.
		loginModel.addResponseListener(this);

		phone = (TextView) this.findViewById(R.id.phone);
		securityLevel = (TextView) this.findViewById(R.id.sc);
		tip = (TextView) this.findViewById(R.id.tip);
		lay = (LinearLayout) this.findViewById(R.id.lay);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the views after the user returns from the password
		// or phone screens.
		loadUserInfo();
	}

	private void setData(MemberModel mm) {

		// Only 11-character numbers are masked. The first three and last three characters are
		// kept, with five asterisks between, so the length stays 11; for example 12345678901
		// becomes 123*****901. Numbers of any other length are shown as they are.
		if (mm.phone.length() == 11) {
			phone.setText(mm.phone.substring(0, 3)
					+ "*****"
					+ mm.phone.substring(
							mm.phone.length() - 3,
							mm.phone.length()));
		} else {
			phone.setText(mm.phone);
		}
		// A null, empty or literal "null" pay_password counts as unset. In that case only the
		// prompt is shown and the strength row lay is hidden.
		if ((mm.pay_password == null) || ("null".equals(mm.pay_password)) || ("".equals(mm.pay_password))) {
			hasPay = false;
			tip.setText("*你还没有设置支付密码。");
			lay.setVisibility(View.GONE);

		}
		else {
			hasPay = true;
			// password_rzq "0", "1" and "2" map to low, medium and high strength, and the tip is
			// hidden only for "2". Any other value leaves the tip, level and row as they were
			// before.
			if("0".equals(mm.password_rzq)){
				tip.setText("*密码太弱，有被盗号风险。");
				securityLevel.setText("低");
				lay.setVisibility(View.VISIBLE);
			}
			else if("1".equals(mm.password_rzq)){
				tip.setText("*建议您设置更高强度的密码。");
				securityLevel.setText("中");
				lay.setVisibility(View.VISIBLE);
			}
			
			else if("2".equals(mm.password_rzq)){
				tip.setVisibility(View.GONE);
				securityLevel.setText("高");
				lay.setVisibility(View.VISIBLE);
			}
		}
	}

	private void loadUserInfo() {
		String url = "http://203.0.113.10/index.php?flow=api&ac=get_member_info";
		Map<String, String> param = new HashMap<String, String>();
		// The HashMap allocated on the line above is replaced by the map that
		// Request.getMemeberInfo builds from the current user's username and cookie.
		param = Request.getMemeberInfo(LiveApplication.mInstance.getUserModel().username,
				LiveApplication.mInstance.getUserCookie());
		loginModel.doLoginAction(url, param);
	}

	public void toPayPwdPage(View v) {
		Intent intent = new Intent(AccountSecurityActivity.this,
				ModifyPayPwdActivity.class);
		// Tells ModifyPayPwdActivity whether a payment password already exists, using the value
		// from the latest reply.
		intent.putExtra("hasPay", hasPay);
		AccountSecurityActivity.this.startActivity(intent);
	}

	public void toChgPwdPage(View v) {
		Intent it = new Intent(AccountSecurityActivity.this,
				ModifyPwdActivity.class);
		AccountSecurityActivity.this.startActivity(it);
	}
	
	public void toBindingPhonePage(View v) {
		Intent it = new Intent(AccountSecurityActivity.this,
				ChangeBindingPhoneActivity.class);
		AccountSecurityActivity.this.startActivity(it);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		// Only result 0 is handled, and any other status is ignored. The URL must match the string
		// that loadUserInfo posts exactly, or the reply is dropped.
		if (sta.result == 0) {
			if(url.equals("http://203.0.113.10/index.php?flow=api&ac=get_member_info")) {
				JSONObject m1 = jo.getJSONObject("data");
				MemberModel mm = Response.parseMemberModel(m1);
				getLApp().setUserModel(mm);
				LiveApplication.mInstance.phone = mm.phone; // the password screens send their codes to it
				setData(mm);
			}
		}
	}
}
