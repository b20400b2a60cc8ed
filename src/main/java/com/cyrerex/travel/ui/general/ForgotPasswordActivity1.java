/*
 * Resets the login password of a user who is not logged in, using only a phone number and an SMS
 * code. getVcode asks the server to send a code. OnClick1 checks the inputs and posts phone, code
 * and new password. OnMessageResponse handles both replies through the shared LoginModel. A
 * successful code request starts countThread, which posts a message once a second to myHandler,
 * and myHandler counts the button text down from 60 and re-enables the button at zero.
 */
package com.cyrerex.travel.ui.general;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity1 extends BaseActivity implements BusinessResponse {

	private EditText  confirm_pwd, phone_input,
					  vali_code_input, pay_pwd;	
	private LoginModel loginModel;	
	private Dialog mLoginDialog;
	private Button button1;


	/**
	 * Static, so the remaining seconds are shared by every instance of this activity. The handler
	 * decrements it and the counting thread reads it.
	 */
	private static volatile int countTime = 60;
	/**
	 * True while no countdown runs. It is cleared before countThread starts and set again by the
	 * STOP_TIME handler.
	 */
	private static volatile boolean isExit = true;
	private static final int STOP_TIME = 0;
	private static final int UPDATE_TIME = 1;
	private String phone;
	private String i_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd_page1);
		PushManager pushManager = PushManager.getInstance();
		pushManager.initialize(this.getApplicationContext());
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		initTitleNav();
		initView();
	}

	private void initView() {
		confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
		phone_input = (EditText) findViewById(R.id.phone_input);
		vali_code_input = (EditText) findViewById(R.id.vali_code_input);
		pay_pwd = (EditText) findViewById(R.id.pay_pwd);
		button1 = (Button) findViewById(R.id.button1); // 获取
	}

	public void initTitleNav() {
		super.initNav(ForgotPasswordActivity1.this, "重置登录密码", true, false,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ForgotPasswordActivity1.this.finish();
					}
				}, null, 0);
	}

	/**
	 * Only checks that the phone field is non-empty, then requests an SMS with an empty second
	 * argument to Request.getSendSMS. No loading dialog is shown for this request.
	 */
	public void getVcode(View v) {
		phone=phone_input.getText().toString();
		if(StringUtils.isEmpty(phone)){
			T.showShort(ForgotPasswordActivity1.this, "请输入手机号");
		}else{
			String url="http://203.0.113.10/index.php?flow=api&ac=send_phone";
			Map<String,String> params=Request.getSendSMS(phone, "");
			loginModel.doLoginAction(url, params);
		}
	
	}

	/**
	 * Checks run in order and stop at the first failure: code present, password length 8 to 20
	 * inclusive, confirmation equal. For example, a 7-character password is rejected even when
	 * both fields match, and a 20-character one passes.
	 */
	public void OnClick1(View v) {
		phone = phone_input.getText().toString();
		String vcode=vali_code_input.getText().toString();
		String pp = pay_pwd.getText().toString();
		String cp = confirm_pwd.getText().toString();
		if (StringUtils.isEmpty(vcode)) {
			T.showShort(ForgotPasswordActivity1.this, "请先获取验证码");
		} else if (pp.length()<8||pp.length()>20) {
			T.showShort(ForgotPasswordActivity1.this, "密码长度不能小于8位且不能大于20位");
		} else if (!pp.equals(cp)) {
			T.showShort(ForgotPasswordActivity1.this, "2次密码输入不匹配");
		} else {
			// The dialog stays up until OnMessageResponse dismisses it, whether the reply succeeds
			// or fails.
			mLoginDialog = DialogUtil.getLoginDialog(this, "加载中...");
			if (mLoginDialog != null && !mLoginDialog.isShowing()) {
				mLoginDialog.show();
			}
			String url="http://203.0.113.10/index.php?flow=api&ac=reset_password_for_unlogin";
			Map<String,String> params=new HashMap<String,String>();
			params.put("phone", phone);
			params.put("code", vcode);
			params.put("newpassword", pp);
			loginModel.doLoginAction(url, params);
		}
	}

	/**
	 * One callback serves both requests, so the request URL decides which branch runs.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {	
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		// Parsed before branching, so every reply must carry the fields STATUS.fromJson reads. A
		// result of 0 takes the success path, and any other value shows the server's message.
		STATUS sta = STATUS.fromJson(jo);
		Log.e("debug", "jo=="+jo);
		if (sta.result == 0) {
			if (url.equals("http://203.0.113.10/index.php?flow=api&ac=send_phone")) {
				T.showLong(ForgotPasswordActivity1.this, "验证码已发送");
				i_code = sta.data;
				isExit = false;
				// a finished thread cannot be started again, so run the countdown on a fresh one
				if (countThread.getState() != Thread.State.NEW) {
					// The old thread object serves as the Runnable, so the new thread runs the
					// same countdown body.
					countThread = new Thread(countThread);
				}
				countThread.start();
			} else {
				// Any successful reply other than the SMS request is treated as the password reset
				// and closes the screen.
				T.showShort(this, "密码重置成功!");
				finish();
			}
		}else{
			T.showShort(ForgotPasswordActivity1.this, sta.message);	
		}
	}


	/**
	 * Created on the main thread during field initialisation, so messages are handled there, and
	 * the button can be changed here but not from countThread.
	 */
	@SuppressLint("NewApi")
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TIME:
				button1.setClickable(false);
				// Shows the current value and then decrements it. Starting from 60, the first tick
				// shows "60 s", and after 60 ticks the value is 0.
				button1.setText("" + (countTime--) + " s");
				button1.setTextColor(Color.GRAY);
				button1.setBackground(null);
				break;

			// Restores the idle state: the counter goes back to 60 and isExit is set to true, so a
			// later SMS request can start a fresh countdown.
			case STOP_TIME:
				isExit = true;
				countTime = 60;
				button1.setText("重新获取");		
				button1.setBackgroundResource(R.drawable.button_normal);
				button1.setTextColor(ForgotPasswordActivity1.this.getResources().getColor(R.color.button_normal_color));
				button1.setClickable(true);
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Produces ticks only. The decrement happens in myHandler, so the loop stops only once the
	 * main thread has handled enough UPDATE_TIME messages to bring countTime to 0.
	 */
	private Thread countThread = new Thread() {
		@Override
		public void run() {
			while (!isExit) {
				// At 0, sends STOP_TIME and returns. Otherwise it sends a tick and sleeps about
				// one second, which makes the countdown last about 60 seconds.
				while (countTime >= 0) {
					if (countTime == 0) {
						Message message = new Message();
						message.what = STOP_TIME;
						myHandler.sendMessage(message);
						return;
					} else {
						try {
							Message message = new Message();
							message.what = UPDATE_TIME;
							myHandler.sendMessage(message);
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}
	};
}
