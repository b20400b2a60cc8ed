/*
 * Drives a two-step phone rebinding screen. In the first step the user requests an SMS code for
 * the currently bound number and submits it. In the second step the user enters a new number,
 * requests a code for it and submits both. Every request goes through one LoginModel, and
 * OnMessageResponse branches on the request URL to move the flow forward. CountThread and
 * myHandler share the static countTime and isExit fields to run the 60-second resend countdown on
 * button1, while flag records which step is active.
 */
package com.cyrerex.travel.ui.my.account;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeBindingPhoneActivity extends BaseActivity implements BusinessResponse{
	private Button button1,pdemand_next;
	private TextView phone,tip;
	private EditText vali_code_input;
	private EditText new_phone_input;
	private LinearLayout valid_phone;
	private String phoneNo,i_code;
	private String yesverificat;
	private ImageView img1;
	private LoginModel dataModel;
	/**
	 * Static and volatile because CountThread reads it on its own thread while myHandler
	 * decrements it on the main thread; being static, one value is shared by all instances of this
	 * screen.
	 */
	private static volatile int countTime = 60;
    private static final int STOP_TIME = 0;
    private static final int UPDATE_TIME = 1;
    /**
     * True while no countdown runs; it is set false just before a CountThread starts and back to
     * true when the countdown stops or a step completes.
     */
    private static volatile boolean isExit = true;
    /**
     * True during the first step (verify the bound number); nextBinding sets it false for the
     * second step.
     */
    private boolean flag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_binding_phone);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initTitleNav();
		button1 = (Button) findViewById(R.id.button1);
		pdemand_next = (Button) findViewById(R.id.pdemand_next);
		phone = (TextView) findViewById(R.id.phone);
		tip = (TextView) findViewById(R.id.tip);
		vali_code_input = (EditText) findViewById(R.id.vali_code_input);
		new_phone_input = (EditText) findViewById(R.id.new_phone_input);
		valid_phone = (LinearLayout) findViewById(R.id.valid_phone);
		img1 = (ImageView) findViewById(R.id.img1);
		phoneNo = LiveApplication.mInstance.phone;
		// An 11-character number is masked, keeping the first three and last three characters, so
		// 13812345678 shows as 138*****678; any other length is shown as is.
		if(phoneNo.length() == 11){
			phone.setText(phoneNo.substring(0, 3)+"*****"+phoneNo.substring(8, 11));
		}else{
			phone.setText(phoneNo);
		}
		dataModel = new LoginModel(this);
        dataModel.addResponseListener(this);
        
        // First-step submit: sends the code for the bound number. nextBinding later replaces this
        // listener with the second-step one.
        pdemand_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String cc = vali_code_input.getEditableText().toString();
				if (cc != null && !"".equals(cc)) {
					String url = "http://203.0.113.17/index.php?flow=api&ac=changeBindingPhone";
					Map<String, String> params = new HashMap<String, String>();
					params.put("code", cc);
					params.put("user", LiveApplication.mInstance.getUserCookie());;
					dataModel.doLoginAction(url, params);
				}else {
					T.showShort(ChangeBindingPhoneActivity.this, "请先获取验证码");
				}
			}
		});
	}
	public void initTitleNav(){
		super.initNav(this, "修改绑定手机", true, false, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
		
	}
	/**
	 * Requests an SMS code. In step one it uses the stored bound number; in step two it uses the
	 * number typed into new_phone_input, which also replaces phoneNo. The empty-number message
	 * differs by step.
	 */
	public void onClick1(View v){
		if(!flag){
			phoneNo = new_phone_input.getEditableText().toString();
		}
		if (StringUtils.isEmpty(phoneNo)) {
			if(!flag){
			T.showShort(ChangeBindingPhoneActivity.this,"请输入手机号");
			}else{
				T.showShort(ChangeBindingPhoneActivity.this,"您尚未绑定手机号");
			}
            return;
        }
		String url = "http://203.0.113.17/index.php?flow=api&ac=send_phone";
		Map<String, String> params = Request.getSendSMS(phoneNo,LiveApplication.mInstance.getUserModel().username);
		dataModel.doLoginAction(url, params);
	}
	/**
	 * 进入第二步：输入新手机号并提交验证码
	 */
	private void nextBinding() {
		// Switches the screen to step two. It hides the bound-number row, shows the new-number
		// input and clears the old code so the empty check blocks resubmitting it.
		pdemand_next.setText("确定");
		flag = false;
		tip.setTextColor(getResources().getColor(R.color.lightOrange));
		img1.setBackgroundResource(R.drawable.step2);
		new_phone_input.setVisibility(View.VISIBLE);
		valid_phone.setVisibility(View.GONE);
		vali_code_input.setText("");
		pdemand_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String code = vali_code_input.getEditableText().toString();
				String phone = new_phone_input.getEditableText().toString();
				if (StringUtils.isEmpty(code)) {
                    T.showShort(ChangeBindingPhoneActivity.this,"请先获取验证码");
					return;
				}
				if(code != null&& phone != null&&!"".equals(code)&&!"".equals(phone)){
					String url = "http://203.0.113.17/index.php?flow=api&ac=changeNewPhone";
					Map<String, String> params = new HashMap<String, String>();
					// yesverificat was read from the changeBindingPhone response and is forwarded
					// here together with the new code and number.
					params.put("yesverificat", yesverificat);
					params.put("code", code);
					params.put("phone", phone);
					params.put("user", LiveApplication.mInstance.getUserCookie());
					dataModel.doLoginAction(url, params);
				}
			}
		});
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		 // A zero result means success. Any other result only shows the server message and leaves
		 // the current step unchanged.
		 STATUS sta = STATUS.fromJson(jo);
		 if (sta.result == 0) {
			 if(url.equals("http://203.0.113.17/index.php?flow=api&ac=send_phone")){
				 T.showLong(ChangeBindingPhoneActivity.this, "验证码已发送");
				 i_code = sta.data;
				 isExit = false;
			        Thread countThread = new CountThread();
			        countThread.start();
			 }
			 if(url.equals("http://203.0.113.17/index.php?flow=api&ac=changeBindingPhone")){
				 yesverificat = jo.getJSONObject("data").optString("yesverificat");
			        isExit = true;
			        // With countTime at 0, a running CountThread posts STOP_TIME on its next
			        // check. The handler then resets countTime to 60 and re-enables button1, so a
			        // code can be sent for the new number.
			        countTime = 0;
			        nextBinding();
			 }
			 if(url.equals("http://203.0.113.17/index.php?flow=api&ac=changeNewPhone")){
				 		T.showShort(ChangeBindingPhoneActivity.this, sta.message);
				 		isExit = true;
				 		finish();
			 }
		 }else{
			 T.showShort(ChangeBindingPhoneActivity.this, sta.message);
		 }
	}
	class CountThread extends Thread {
        @Override
        public void run() {
            // The inner loop posts UPDATE_TIME about once a second and the handler does the
            // decrementing, so this thread reaches STOP_TIME only through the handler's countdown
            // or an external reset of countTime to 0.
            while(!isExit){
                while(countTime>=0){
                    if(countTime == STOP_TIME){
                        Message message = new Message();
                        message.what = STOP_TIME;
                        myHandler.sendMessage(message);
                        return;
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
    }
	/**
	 * Built with the default constructor during activity construction, so it handles messages on
	 * the main thread, where button1 may be changed.
	 */
	private Handler myHandler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) { // 通过不同消息标志来分别处理
                case STOP_TIME: // 倒计时结束，恢复发送按钮

                    isExit = true;
                    countTime = 60;
                    button1.setText("发送验证码");
                    button1.setBackgroundResource(R.drawable.button_normal);
                    button1.setTextColor(ChangeBindingPhoneActivity.this.getResources().getColor(R.color.button_normal_color));
                    button1.setClickable(true);
                    break;
                case UPDATE_TIME: // 更新倒计时显示
                    button1.setClickable(false);
                    // Shows the current value and then decrements it. Starting from 60, the button
                    // reads 60 s, 59 s and so on down to 1 s before the thread sees 0.
                    button1.setText((countTime--)+(" s"));
                    button1.setTextColor(Color.GRAY);
                    button1.setBackgroundResource(R.drawable.short_btn_white);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
}
