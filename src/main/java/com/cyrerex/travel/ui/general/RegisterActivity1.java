/*
 * Verifies the phone number of an account that already exists. The number comes from the "tel"
 * extra; when that is missing, it is fetched through getPhoneForuser using the username and
 * password extras. Requests chain through OnMessageResponse: send_phone stores the returned i_code
 * and starts the countdown, tel_validate checks the typed code and triggers validate_resigeter,
 * and that request's success opens RegisterActivity2. Countdown state lives in static fields that
 * the countdown thread reads and myHandler updates on the main thread.
 */
package com.cyrerex.travel.ui.general;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class RegisterActivity1 extends BaseActivity implements 
		BusinessResponse {

	/**
	 * Holds the number shown to the user, filled from tel or from the getPhoneForuser response.
	 */
	private TextView mobileEt;
	private EditText codeEt;
	private LoginModel loginModel;
	private static volatile boolean isExit = true;
	private static volatile int countTime = 60;
	private static final int STOP_TIME = 0;
	private static final int UPDATE_TIME = 1;
	private Button button1;
	/**
	 * i_code holds the data returned by send_phone and stays null until a code has been sent on
	 * this screen. i_username is the account name passed on to RegisterActivity2.
	 */
	String tel,mobile,code,username,password,i_code,i_username;

	private Handler myHandler = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case STOP_TIME: {
				isExit = true;
				countTime = 60;
				button1.setText("重新获取");
				button1.setBackgroundResource(R.drawable.button_normal);
				button1.setTextColor(getResources().getColor(R.color.button_normal_color));
				button1.setClickable(true);
				break;
			}
			case UPDATE_TIME: {
				button1.setClickable(false);
				// Shows the value and then decrements it, so "60 s" is drawn and 59 is left. This
				// decrement is what brings the thread to its stop at 0.
				button1.setText(String.valueOf(countTime--) + " s");
				button1.setTextColor(Color.GRAY);
				button1.setBackground(null);
				break;
			}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * This thread is never started itself: OnMessageResponse wraps it in a new Thread, so its run
	 * can execute again after a countdown has finished. It sends one UPDATE_TIME per second and a
	 * final STOP_TIME when countTime reaches 0, then returns.
	 */
	private Thread countThread=new Thread() {
		public void run() {

			while (!isExit) {
				while (countTime >= 0) {
					if (countTime == 0) {
						// 用handler把更新界面
						Message message = new Message();
						message.what = STOP_TIME;
						{
							myHandler.sendMessage(message);
							return;
						}
					}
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
	};
	
	private void initComponent() {
		mobileEt = (TextView) findViewById(R.id.reg_mobile_input);
		codeEt = (EditText) findViewById(R.id.vali_code_input);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_page1);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initTitleNav();
		initComponent();
		
		Intent it=getIntent();
		tel=it.getStringExtra("tel");
		i_username=it.getStringExtra("account");
		// Without a tel extra, the account name is taken from the username extra and the phone
		// number is requested with the username and password extras.
		if(tel==null){
			username=it.getStringExtra("username");
			password=it.getStringExtra("password");
			i_username=username;
			mHandler.post(new Runnable(){

				@Override
				public void run() {
					loadTel();
				}
				
			});
		}
		// tel may still be null here; the getPhoneForuser response fills the field later.
		mobileEt.setText(tel);
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		
		button1 = (Button)findViewById(R.id.button1);
	}

	public void initTitleNav() {
		super.initNav(this, "验证手机号", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
	}

	public void onClick1(View v){
		mobile = mobileEt.getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			T.showShort(this, "手机号不能为空");
		} else {
			String url="http://203.0.113.17/index.php?flow=api&ac=send_phone";
			Map<String, String> params = Request.getSendSMS(mobile,i_username);
			loginModel.doLoginAction(url, params);
		}
	}
	public void loadTel(){
		String url="http://203.0.113.17/index.php?flow=api&ac=getPhoneForuser";
		Map<String, String> params=Request.getLogin(username, password);
		loginModel.doLoginAction(url, params);	
	}
	public void onClick2(View v) {
		mobile = mobileEt.getText().toString();
		code = codeEt.getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			T.showShort(this, "手机号不能为空");
		}else if (StringUtils.isEmpty(code)) {
			T.showShort(this, "验证码不能为空");
		}  else {
			
			String url="http://203.0.113.17/index.php?flow=api&ac=tel_validate"; //验证验证码是否
			Map<String,String> params=new HashMap<String,String>();	
			// i_code is the value saved from the send_phone response, so the code must have been
			// requested on this screen first; otherwise null is sent.
			params.put("i_code",i_code);
			params.put("code",code);
			loginModel.doLoginAction(url, params);
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		STATUS sta = STATUS.fromJson(jo);
		// Responses are told apart by exact URL, so each string here must match the one its
		// request used.
		if (sta.result == 0) {
			if(url.equals("http://203.0.113.17/index.php?flow=api&ac=validate_resigeter")){
				Intent it=new Intent(this,RegisterActivity2.class);
				// Passes the account name that RegisterActivity2 shows in its success text.
				it.putExtra("account", i_username);
				startActivity(it);
			}else{
				if(url.equals("http://203.0.113.17/index.php?flow=api&ac=send_phone")){
					T.showLong(this, "验证码已发送");
					// Saved for the later tel_validate request.
					i_code=sta.data;
					isExit=false;
					// isExit is cleared first so the thread's outer loop runs.
					new Thread(countThread).start();
				}
				if(url.equals("http://203.0.113.17/index.php?flow=api&ac=getPhoneForuser")){
					mobileEt.setText(sta.data);
					tel=sta.data;
				}
				if(url.equals("http://203.0.113.17/index.php?flow=api&ac=tel_validate")){

					// getJSONObject throws JSONException when data is missing or not an object,
					// which leaves this method without sending validate_resigeter.
					JSONObject data=jo.getJSONObject("data");	
					// The "user" value from the validation response is added to a request built
					// from i_username and tel.
					Map<String,String> params=Request.getValidateReg(i_username,"2","",tel);
					params.put("user",data.optString("user"));
					loginModel.doLoginAction("http://203.0.113.17/index.php?flow=api&ac=validate_resigeter", params);		

				}	
			}
		} else {
			T.showShort(this, sta.message);
		}
	}

}
