/*
 * Login screen: the account and password fields are filled in advance, and a login click checks
 * that neither is empty, then shows a progress dialog and starts a timeout watcher thread.
 * mHandler handles every result. It first stops the watcher and closes the dialog, then acts on
 * the message code: 1 opens FriendsActivity, 2 shows a failure toast and 0 shows a timeout toast.
 * Within this class, only the watcher sends a message, and that message is LOGIN_OUT_TIME. The
 * register button opens CallOutActivity, and onDestroy stops the watcher.
 */
package com.cyrerex.travel.im;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.R;
import com.cyrerex.travel.sip.CallOutActivity;
import com.cyrerex.travel.sip.SipRegistration;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;
import com.umeng.analytics.MobclickAgent;

/**
 * 登陆界面
 * 
 */
public class IMLoginActivity extends FragmentActivity {
	public static final String LOGIN_ACTION = "com.cyrerex.livetranslation.im.LOGIN";
	/**
	 * Message codes for mHandler; 0 is used for the timeout.
	 */
	private static final int LOGIN_IN_1 = 1;
	private static final int LOGIN_IN_2 = 2;
	private static final int LOGIN_OUT_TIME = 0;
	private EditText mAccountEt;
	private EditText mPasswordEt;
	private Button mLoginBtn;
	/**
	 * Created once in initView and reused by every login click.
	 */
	private ConnectionOutTimeProcess mLoginOutTimeProcess;
	private String mAccount;
	private String mPassword;

	private SipRegistration tutorial;
	//模拟测试数据
	private String testAccount="demo_user";
	private String testPassword="YOUR_PASSWORD";
	private Dialog mLoginDialog;
	/**
	 * Created along with the activity, so messages sent from the watcher thread are handled on the
	 * UI thread, where the dialog and toasts can be used.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stopping here clears running, which ends the watcher loop.
			if ((mLoginOutTimeProcess != null) && mLoginOutTimeProcess.running)
				mLoginOutTimeProcess.stop();
			if ((mLoginDialog != null) && mLoginDialog.isShowing())
				mLoginDialog.dismiss();

			switch (msg.what) {
			case LOGIN_IN_1:
				Intent it1 = new Intent(IMLoginActivity.this,FriendsActivity.class);
				startActivity(it1);
				break;
			case LOGIN_IN_2:
				T.showShort(IMLoginActivity.this, "登录失败...");
				break;
			case LOGIN_OUT_TIME:
				T.showShort(IMLoginActivity.this, "连接超时");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page);
		PushManager.getInstance().initialize(this.getApplicationContext());

		initView();
		tutorial = new SipRegistration();
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLoginOutTimeProcess != null) {
			mLoginOutTimeProcess.stop();
			mLoginOutTimeProcess = null;
		}
	}

	private void initView() {
		mAccountEt = (EditText) findViewById(R.id.account_input);
		mPasswordEt = (EditText) findViewById(R.id.password_input);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		
		// Fills the fields in advance from testAccount and testPassword.
		mAccountEt.setText(testAccount);
		mPasswordEt.setText(testPassword);
		
		mLoginDialog = DialogUtil.getLoginDialog(this, "登录中");
		mLoginOutTimeProcess = new ConnectionOutTimeProcess();
	}

	public void onLoginClick(View v){
		mAccount = mAccountEt.getText().toString();
		mPassword = mPasswordEt.getText().toString();
		// TextUtils.isEmpty is true for both null and "", so either one shows the empty-account
		// toast.
		if (TextUtils.isEmpty(mAccount)) {
			T.showShort(this, "账号不能为空");
		} else if (TextUtils.isEmpty(mPassword)) {
			T.showShort(this, "密码不能为空");
		} else {
			if ((mLoginDialog != null) && (!mLoginDialog.isShowing()))
				mLoginDialog.show();
			// This guard stops a second watcher thread from starting while one is still running.
			if ((mLoginOutTimeProcess != null) && (!mLoginOutTimeProcess.running)) {
				mLoginOutTimeProcess.start();
			}
		}
	}

	public void onRegisterClick(View v){
		Intent it = new Intent(this, CallOutActivity.class);
		startActivity(it);
	}
	
	/**
	 * While running is true, checks the elapsed time about every 10 ms. Once more than 20000 ms
	 * have passed since start, it posts LOGIN_OUT_TIME.
	 */
	class ConnectionOutTimeProcess implements Runnable {
		private Thread thread;
		private long startTime;
		/**
		 * The only loop condition: start sets it and stop clears it.
		 */
		public boolean running = false;

		ConnectionOutTimeProcess() {
			this.thread = null;
			this.startTime = 0L;
		}

		public void run() {
			while (this.running) {
				// For example, if started at time t, the check first holds at t+20001 ms, and the
				// message is posted on each pass until mHandler's stop call clears running.
				if (System.currentTimeMillis() - this.startTime > 20000L)
					mHandler.sendEmptyMessage(LOGIN_OUT_TIME);
				try {
					Thread.sleep(10L);
				} catch (Exception localException) {
				}
			}
		}

		public void start() {
			this.thread = new Thread(this);
			// running and startTime are set before thread.start, so the loop does not exit at once
			// and the first check measures from now.
			this.running = true;
			this.startTime = System.currentTimeMillis();
			this.thread.start();
		}

		public void stop() {
			// stop does not interrupt the thread; the loop ends at its next check, after at most
			// one 10 ms sleep.
			this.running = false;
			this.thread = null;
			this.startTime = 0L;
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	private class TutorialLaunchingThread extends Thread {
		public void run() {
		}
  }

}
