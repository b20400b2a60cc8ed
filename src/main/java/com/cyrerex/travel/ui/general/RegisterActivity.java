/*
 * Registers a new account by phone number. getCode checks the number and posts it to the
 * send_phone endpoint. When that succeeds, OnMessageResponse starts a background countdown, and
 * myHandler turns the countdown's messages into button updates that lock the code button for about
 * a minute. OnClick1 checks the code and password and passes them to regMember; a successful
 * register_member response sends the user to LoginActivity. Both requests go through loginModel,
 * and responses are told apart only by comparing the request URL string, so the URLs in the
 * request methods and in OnMessageResponse must stay identical.
 */
package com.cyrerex.travel.ui.general;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.CheckUtil;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	

	Dialog mLoginDialog;
	private EditText vali_code_input;
	private EditText login_pwd;
	private EditText phone_input;
	private EditText invitation_code_input;
	private LoginModel loginModel;
	/**
	 * These fields are static, so every instance of this screen shares the countdown state. isExit
	 * is false only while a countdown is running: OnMessageResponse clears it and STOP_TIME sets
	 * it again.
	 */
	private static volatile boolean isExit = true;
	/**
	 * Seconds left. Only handleMessage decrements it, on the main thread, while the countdown
	 * thread reads it.
	 */
	private static volatile int countTime = 60;
	private static final int STOP_TIME = 0;
	private static final int UPDATE_TIME = 1;
	private TextView tv_reg;
	private Button button1;
	
	/**
	 * Runs on the main thread, so every button change the countdown thread asks for is made here.
	 */
	private Handler myHandler = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case STOP_TIME: {

				// Resetting both statics lets the next successful send_phone response start a
				// fresh 60-second countdown.
				isExit = true;
				countTime = 60;
				button1.setText("重新获取");
				button1.setClickable(true);
				button1.setBackgroundResource(R.drawable.button_normal);
				button1.setTextColor(getResources().getColor(R.color.button_normal_color));
				break;
			}
			case UPDATE_TIME: {
				button1.setClickable(false);
				// Shows the current value and then decrements it, so the thread sees countTime
				// reach 0 only after the label has read "1 s". For example, 60 draws "60 s" and
				// leaves 59.
				button1.setText(String.valueOf(countTime--) + " s");
				button1.setTextColor(Color.GRAY);
				button1.setBackground(null);

				break;
			}
			}
			super.handleMessage(msg);
		};
	};

	private void initComponent(){
		phone_input = (EditText) findViewById(R.id.phone_input);
		vali_code_input = (EditText) findViewById(R.id.vali_code_input);
		invitation_code_input = (EditText) findViewById(R.id.invitation_code_input);
		login_pwd = (EditText) findViewById(R.id.login_pwd);
		button1 = (Button)findViewById(R.id.button1);
		tv_reg = (TextView)findViewById(R.id.textView2);
	}
	
	/**
	 * Only shows a tip dialog for an empty or malformed number and returns nothing, so callers
	 * must repeat the test to stop.
	 */
	private void checkPhoneNo(String no) {

		if ( StringUtils.isEmpty(no)) {
			DialogUtil.showTipDialog(this, "", "请输入手机号");
			
		} else if (!CheckUtil.isMobileNO(no)) {
			DialogUtil.showTipDialog(this, "", "请输入正确手机号");
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		initTitleNav();
		initComponent();
		
		loginModel = new LoginModel(this);
		// Registering this activity makes loginModel deliver the results of both requests to
		// OnMessageResponse.
		loginModel.addResponseListener(this);
		
		// OnClick1 shows this dialog before registering, and it is dismissed on any response.
		mLoginDialog = DialogUtil.getLoginDialog(this,"执行中");
		tv_reg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
	}

	
	public void initTitleNav(){
		super.initNav(this, "用户注册", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					finish();
			}
		}, null, 0);
		
	}

	public void getCode(View v){
		String phone=phone_input.getText().toString();
		checkPhoneNo(phone);
		if (StringUtils.isEmpty(phone) || !CheckUtil.isMobileNO(phone)) {
			return;
		}
		String url="http://203.0.113.17/index.php?flow=api&ac=send_phone";
		String username="";
		// Sends the logged-in user's name when one exists, otherwise an empty string.
		if(LiveApplication.mInstance!=null && LiveApplication.mInstance.getUserModel()!=null){
			username=	LiveApplication.mInstance.getUserModel().username;
		}
		Map<String, String> params = Request.getSendSMS(phone, username);
		loginModel.doLoginAction(url, params);
	}
	
	public void onClickPhone(View v){
		// ACTION_CALL starts the call directly rather than opening the dialer.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
		startActivity(intent);
	}
	
	public void OnClick1(View v){
		String pwd = login_pwd.getText().toString();
		String phone=phone_input.getText().toString();
		String code = vali_code_input.getText().toString();
		String icode = invitation_code_input.getText().toString();
		// Checks run in order: the code must be non-empty, then the password must be 8 to 20
		// characters. For example, a 7-character password shows the tip and sends nothing.
		if (StringUtils.isEmpty(code)) {
			DialogUtil.showTipDialog(this, "", "请先获取验证码");
		}else if (StringUtils.isEmpty(pwd) || pwd.length()<8 ||pwd.length()>20) {
			DialogUtil.showTipDialog(this, "", "请输入有效账户密码");
		}else{
			
			if (StringUtils.isEmpty(icode)) {
				// An empty invitation code is replaced by the fixed value 10000 before sending.
				icode = "10000";
			}
			
			if (mLoginDialog != null && !mLoginDialog.isShowing()) {
				mLoginDialog.show();
			}
			regMember("", pwd, "", phone, "2", code, icode);
		}
	}
	
	private void sendtime() {
		// Each pass sends UPDATE_TIME and sleeps one second. Once countTime has dropped to 0 it
		// sends STOP_TIME and returns, ending the thread, so the outer isExit loop only decides
		// whether counting starts at all.
		new Thread(){
			public void run(){

				while(!isExit){
					while(countTime>=0){
						if(countTime==0){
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
		}.start();


	}
	
	public void regMember(String username, String password, String email, String phone, String rz_type, String code,String icode){
		String url="http://203.0.113.17/index.php?flow=api&ac=register_member";
		// Only password, phone, code and icode come from the arguments; email is always sent as an
		// empty string and the type as "2".
		Map<String, String> params = Request.getRegisterMember(username, password, "", phone, "2", code, icode);
		loginModel.doLoginAction(url, params);
	}
	
	public void OnClick2(View v){
		Intent it = new Intent(this,RegProtocolActivity.class);
		startActivity(it);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		
		STATUS sta = STATUS.fromJson(jo);
		// The dialog is dismissed before the result is checked, so a failed request also closes
		// it.
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		// A result of 0 marks success; any other value shows the server's message.
		if (sta.result == 0) {
			if(url.equals("http://203.0.113.17/index.php?flow=api&ac=send_phone")){
				T.showLong(this, "验证码已发送");	
				// isExit must be cleared before sendtime, or the thread's outer loop exits at once
				// without counting.
				isExit=false;
				sendtime();

			}
			if(url.equals("http://203.0.113.17/index.php?flow=api&ac=register_member")){
				T.showLong(this, "注册成功");	 
				Intent it=new Intent(this,LoginActivity.class);
				it.putExtra("fromReg", "1");
				// Clearing the task means Back from the login screen does not return here.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(it);
				finish();
			}
		}else{
			T.showShort(this, sta.message);
		}
	}
}
