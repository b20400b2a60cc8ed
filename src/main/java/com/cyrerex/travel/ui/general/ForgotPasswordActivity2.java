/*
 * Verifies identity by SMS, the second step of the username-based password recovery. onCreate asks
 * the server for the phone number tied to the username passed in and locks it into the mobile
 * field. onClick2 requests an SMS code and starts the same 60-second button countdown used
 * elsewhere. OnClick1 posts the returned i_code with the typed code. A successful validation opens
 * ForgotPasswordActivity3 with the username and the server's "user" value. All replies arrive
 * through the single LoginModel listener and are routed by URL.
 */
package com.cyrerex.travel.ui.general;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity2 extends BaseActivity implements BusinessResponse {

	private EditText mobileEt, codeEt;
	private Button loginBtn;
	private LoginModel loginModel;
	String i_username;
	String i_code;
	String code;
	String mobile;
	private Button button1;

	/**
	 * Static and volatile, shared by all instances of this class and read by countThread while
	 * myHandler decrements it.
	 */
	private static volatile int countTime = 60;
	private static volatile boolean isExit = true;
	private static final int STOP_TIME = 0;
	private static final int UPDATE_TIME = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd_page2);
		PushManager pushManager = PushManager.getInstance();
		pushManager.initialize(this.getApplicationContext());

		// Needed by every request this screen makes. It is also forwarded to the next step.
		i_username = getIntent().getStringExtra("username");

		initTitleNav();
		initView();

		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);

		// Runs right after the listener is registered, so its reply fills the mobile field.
		// fortype is sent as the fixed value "2".
		String url = "http://203.0.113.10/index.php?flow=api&ac=forget_pass1";
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", i_username);
		params.put("fortype","2");
		loginModel.doLoginAction(url, params);
	}

	private void initView() {
		mobileEt = (EditText) findViewById(R.id.reg_mobile_tv);
		codeEt = (EditText) findViewById(R.id.reg_confrim_input);
		button1 = (Button) findViewById(R.id.button1); // 获取
	}

	public void initTitleNav() {
		super.initNav(ForgotPasswordActivity2.this, "验证身份", true, false,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ForgotPasswordActivity2.this.finish();
					}
				}, null, 0);
	}

	/**
	 * Both fields must be non-empty. i_code is the value returned by the SMS request, so
	 * validation expects onClick2 to have succeeded first.
	 */
	public void OnClick1(View v) {
		mobile = mobileEt.getText().toString();
		code = codeEt.getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			T.showShort(ForgotPasswordActivity2.this, "手机号不能为空");
		} else if (StringUtils.isEmpty(code)) {
			T.showShort(ForgotPasswordActivity2.this, "验证码不能为空");
		} else {
			String url = "http://203.0.113.10/index.php?flow=api&ac=tel_validate";
			Map<String, String> params = new HashMap<String, String>();
			params.put("i_code", i_code);
			params.put("code", code);
			loginModel.doLoginAction(url, params);
		}
	}

	/**
	 * The phone number comes from the field that the forget_pass1 reply filled and locked. The
	 * username goes along so the server can match the two.
	 */
	public void onClick2(View v) {
		mobile = mobileEt.getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			T.showShort(ForgotPasswordActivity2.this, "手机号不能为空");
		} else {
			String url = "http://203.0.113.10/index.php?flow=api&ac=send_phone";
			Map<String,String> params = Request.getSendSMS(mobile, i_username);
			loginModel.doLoginAction(url, params);
		}
	}

	/**
	 * Each URL check is independent. For a successful reply, at most one branch matches the
	 * request that produced it.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			if (url.equals("http://203.0.113.10/index.php?flow=api&ac=validate_resigeter")) { 
				Intent it = new Intent(this, RegisterActivity2.class);
				it.putExtra("account", i_username);
				startActivity(it);
			} else {
				if(url.equals("http://203.0.113.10/index.php?flow=api&ac=send_phone")) {
					T.showLong(ForgotPasswordActivity2.this, "验证码已发送");
					i_code = sta.data;
					// Cleared before the thread starts; otherwise its outer loop would exit at
					// once.
					isExit = false;
					// a finished thread cannot be started again, so run the countdown on a fresh one
					if (countThread.getState() != Thread.State.NEW) {
						countThread = new Thread(countThread);
					}
					countThread.start();
					Log.i("smsdebug", "i_code:" + i_code);
				}
				// Fills the mobile field from the reply and makes it non-focusable, so the user
				// cannot edit the number the code is sent to.
				if (url.equals("http://203.0.113.10/index.php?flow=api&ac=forget_pass1")) {
					mobileEt.setText(sta.data);
					mobileEt.setFocusable(false);
					mobileEt.setFocusableInTouchMode(false);
				}
				// The constant is on the left of equals, so a null URL simply fails the test.
				if("http://203.0.113.10/index.php?flow=api&ac=tel_validate".equals(url)){
					// Requires a "data" object in the reply. getJSONObject throws JSONException if
					// it is absent, while a missing "user" key only yields an empty string.
					JSONObject m1=jo.getJSONObject("data");
					Intent it=new Intent(this,ForgotPasswordActivity3.class);
					it.putExtra("username", i_username);
					it.putExtra("user", m1.optString("user"));
					startActivity(it);
					
				}
			}

		} else {
			T.showShort(ForgotPasswordActivity2.this, sta.message);
		}
	}
	
	/**
	 * Bound to the main thread's looper, so button updates happen there, not on countThread.
	 */
	@SuppressLint("NewApi")
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TIME:
				button1.setClickable(false);
				// Shows the current count and then decrements it, so 60 is displayed first and the
				// 60th tick leaves 0. Red text without a background marks the disabled state.
				button1.setText("" + (countTime--) + " s");
				button1.setTextColor(Color.RED);
				button1.setBackgroundResource(0);
				break;

			// Resets the counter to 60 and isExit to true, and restores the button's normal look
			// and clickability.
			case STOP_TIME:
				isExit = true;
				countTime = 60;
				button1.setText("重新获取");		
				button1.setBackgroundResource(R.drawable.button_normal);
				button1.setTextColor(ForgotPasswordActivity2.this.getResources().getColor(R.color.button_normal_color));
				button1.setClickable(true);
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Only sends messages; the count changes in myHandler. The inner loop keeps ticking about once
	 * a second until it sees 0, then sends STOP_TIME and returns.
	 */
	private Thread countThread = new Thread() {
		@Override
		public void run() {
			while (!isExit) {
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
