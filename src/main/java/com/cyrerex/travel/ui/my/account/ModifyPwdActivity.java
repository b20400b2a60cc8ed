/*
 * Changes the login password of the phone-verified user. getVcode requests an SMS code for the
 * phone held in LiveApplication, and OnClick1 posts that code with the new password. Each server
 * reply reaches OnMessageResponse through the LoginModel listener. A successful code request
 * starts a countdown thread that posts per-second messages to myHandler, which relabels button1 on
 * the main thread until the button may be used again. onDestroy stops that thread, clears queued
 * messages and resets the static countdown fields, so a later instance starts from 60.
 */
package com.cyrerex.travel.ui.my.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity implements BusinessResponse{
	private TextView vali_phone;
	private EditText confirm_pwd;
	private EditText vali_code_input;
	private EditText pay_pwd;
	/**
	 * Read from the application in onCreate.
	 */
	MemberModel user=null;
	private LoginModel loginModel;
	private String i_code;
	private Dialog mLoginDialog;  
	private Button button1;
	private void initComponent(){
		vali_phone = (TextView) findViewById(R.id.vali_phone);
		confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
		vali_code_input = (EditText) findViewById(R.id.vali_code_input);
		pay_pwd = (EditText) findViewById(R.id.pay_pwd);
		button1 = (Button) findViewById(R.id.button1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pwd_page);
		PushManager.getInstance().initialize(this.getApplicationContext());  		
		initTitleNav();
		initComponent();
		// An 11-character phone number is masked to its first three and last three characters; a
		// number of any other length shows in full.
		if(LiveApplication.mInstance.phone.length()==11)
        vali_phone.setText("已验证手机："+LiveApplication.mInstance.phone.substring(0, 3)+"*****"+LiveApplication.mInstance.phone.substring(8,11));
		else
		vali_phone.setText("已验证手机："+LiveApplication.mInstance.phone);
        user=getLApp().getUserModel();
        loginModel = new LoginModel(this);
        loginModel.addResponseListener(this);
	}
	
	public void initTitleNav(){
		super.initNav(this, "修改登录密码", true, false,new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null,0);
	}
	
	/**
	 * 发送验证码调取
	 */
	public void getVcode(View v){
		// With no bound phone no SMS can be sent, so the request is skipped.
		if(StringUtils.isEmpty(LiveApplication.mInstance.phone)){
			T.showShort(this, "未绑定手机号");
		}else{
			String url = "http://203.0.113.10/index.php?flow=api&ac=send_phone";
			Map<String, String> params = Request.getSendSMS(LiveApplication.mInstance.phone,LiveApplication.mInstance.getUserModel().username);
			loginModel.doLoginAction(url, params);
		}
	}
	
	/**
	 * 修改密码调取
	 */
	public void OnClick1(View v){
		String vcode=vali_code_input.getText().toString();
    	String pp=pay_pwd.getText().toString();
    	String cp=confirm_pwd.getText().toString();
    	if(StringUtils.isEmpty(vcode)){
    		T.showShort(this, "请先获取验证码");
        }else if(pp.length()<8||pp.length()>20){
        	T.showShort(this, "密码不能少于8位且不能大于20位");
        }else if(!pp.equals(cp)){
	   			T.showShort(this, "2次密码输入不匹配");
    	}else{
    		mLoginDialog = DialogUtil.getLoginDialog(this, "加载中...");  
            if (mLoginDialog != null && !mLoginDialog.isShowing()) {  
                mLoginDialog.show();                
            }  
    		// The request carries the bound phone, the entered code, the new password as typed and
    		// the user cookie.
    		String url = "http://203.0.113.10/index.php?flow=api&ac=reset_password_for_unlogin";  
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("phone", LiveApplication.mInstance.phone);
    		params.put("code", vcode);
    		params.put("newpassword", pp);
            params.put("user", getLApp().getUserCookie());
            loginModel.doLoginAction(url, params);
    	}
	}

	private static final int STOP_TIME = 0; 
	private static final int UPDATE_TIME = 1; 
	/**
	 * Handles messages on the main thread, so only this code touches button1 while the countdown
	 * thread posts message codes.
	 */
	@SuppressLint("NewApi") private Handler myHandler = new Handler() { 
	@Override 
	public void handleMessage(Message msg) { 
		switch (msg.what) { 
		// 执行停止倒计时 
		case STOP_TIME: 
			// Ends the countdown: resets countTime to 60 for the next send and makes the button
			// pressable again.
			isExit = true; 
			countTime = 60; 
			button1.setText("重新获取"); 
			button1.setBackgroundResource(R.drawable.button_normal);
			button1.setTextColor(getResources().getColor(R.color.button_normal_color));
			button1.setClickable(true); 
			break; 
		// 执行更新按钮倒计时 
		case UPDATE_TIME: 
			button1.setClickable(false); 
			// Shows the value, then decrements it, so starting from 60 the label normally runs 60
			// s down to 1 s before STOP_TIME arrives.
			button1.setText((countTime--) + " s"); 
			button1.setTextColor(Color.GRAY);
			button1.setBackground(null);
			break; 
		default: 
			break; 
		} 
		super.handleMessage(msg); 
	} 
	}; 
	private static volatile boolean isExit = true; // 是否停止计时线程 
	/**
	 * Volatile because the handler decrements it on the main thread while the countdown thread
	 * reads it.
	 */
	private static volatile int countTime = 60; // 倒计时时间 
	private Thread countThread = new Thread() { 
	@Override 
	public void run() { 
	while (!isExit) { 
		// The inner loop also checks isExit, so when onDestroy sets it the countdown stops after
		// at most one sleep, even while countTime is still above 0.
		while (!isExit && countTime >= 0) { 
		// Reaching 0 sends STOP_TIME and sets isExit, which ends both loops.
		if (countTime == 0) { 
		Message message = new Message(); 
		message.what = STOP_TIME; 
		myHandler.sendMessage(message); 
		isExit = true; 
		break; 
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

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
		STATUS sta=STATUS.fromJson(jo);
		// result 0 means success, and the URL separates the code request from the password reset.
		if(sta.result==0){
			if (url.equals("http://203.0.113.10/index.php?flow=api&ac=send_phone")) {
				T.showLong(this, "验证码已发送");
				i_code=sta.data;
				isExit = false; 
				// a thread can only be started once, so a resend runs the countdown on a fresh one
				if (countThread.getState() != Thread.State.NEW) {
					countThread = new Thread(countThread);
				}
				countThread.start(); 
			}else{
				 T.showShort(this, "密码设置成功!");
		         finish();
			}
		}else{
			 // Failures show only the server message and keep the screen open for another try.
			 T.showShort(this, sta.message);
		}
		
	}

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication)super.getApplication();
	}
	
	@Override
	public void onBackPressed() {
        // Dismisses any pending loading dialog before the default back handling finishes the
        // activity.
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
        super.onBackPressed();
    }

	@Override
	protected void onDestroy() {
		// Setting isExit and interrupting the thread ends a sleeping countdown at once: the
		// InterruptedException is caught, the loop conditions re-read isExit, and run returns.
		isExit = true;
		countTime = 60;
		countThread.interrupt();
		// Drops any queued UPDATE_TIME or STOP_TIME messages so none of them redraws button1 after
		// the activity is gone.
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
