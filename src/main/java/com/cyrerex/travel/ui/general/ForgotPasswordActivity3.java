/*
 * Final input step of username-based recovery: takes a new password twice and posts it with the
 * "user" value from the previous screen. On a successful reply it opens ForgotPasswordActivity4,
 * and on a failed one it shows the server's message.
 */
package com.cyrerex.travel.ui.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity3 extends BaseActivity implements
		BusinessResponse {

	private EditText psw, pswdonfirm;
	String i_username;
	private LoginModel loginModel;
	String pswstr;
	String pswdonfirmstr;
	/**
	 * Received from ForgotPasswordActivity2's validation reply, and it identifies the account in
	 * the reset request instead of the username.
	 */
	private String user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd_page3);
		PushManager pushManager = PushManager.getInstance();
		pushManager.initialize(this.getApplicationContext());

		// Both extras are read before any request, since OnClick1 sends user.
		Intent it=getIntent();
		this.i_username = it.getStringExtra("username");
		this.user=it.getStringExtra("user");
		
		initTitleNav();
		initView();
		
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
	}

	private void initView() {
		psw = (EditText) findViewById(R.id.forget_pwd_input);
		pswdonfirm = (EditText) findViewById(R.id.forget_confrim_input);
	}

	public void initTitleNav() {
		super.initNav(ForgotPasswordActivity3.this, "重置密码", true, false,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ForgotPasswordActivity3.this.finish();
					}
				}, null, 0);
	}

	/**
	 * Checks stop at the first failure: password non-empty, length 8 to 25 inclusive, confirmation
	 * non-empty, both equal. For example, 26 characters are rejected, and 25 matching ones are
	 * sent.
	 */
	public void OnClick1(View v) {
		pswstr = psw.getText().toString();
		pswdonfirmstr = pswdonfirm.getText().toString();

		if (StringUtils.isEmpty(pswstr)) {
			T.showShort(ForgotPasswordActivity3.this, "密码不能为空");
		}else if(pswstr.length()<8||pswstr.length()>25){
			T.showShort(this, "密码长度为8-25位");
		}else {
			if (StringUtils.isEmpty(pswdonfirmstr)) {
				T.showShort(ForgotPasswordActivity3.this, "密码不能为空");
			} else {
				if (!pswstr.equals(pswdonfirmstr)) {
					T.showShort(this, "密码不一致");
				} else {
					// Only user and newpassword are sent; no SMS code goes with this request.
					String url="http://203.0.113.10/index.php?flow=api&ac=reset_password_for_unlogin";
					Map<String,String> params=new HashMap<String,String>();
					params.put("user", user);
					params.put("newpassword", pswstr);
					loginModel.doLoginAction(url, params);
				}
			}
		}
	}

	/**
	 * A successful reply to any other URL does nothing here.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		STATUS sta=STATUS.fromJson(jo);
		if(sta.result==0){
			// This screen stays on the back stack when the success screen opens.
			if(url.equals("http://203.0.113.10/index.php?flow=api&ac=reset_password_for_unlogin")){
				Intent it= new Intent(this,ForgotPasswordActivity4.class);
				startActivity(it);
			}
		}else{
			T.showShort(this, sta.message);
		}
	}


}
