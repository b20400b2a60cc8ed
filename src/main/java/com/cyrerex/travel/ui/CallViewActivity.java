package com.cyrerex.travel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

/**
 * 视频通话界面(CallAccpetActivity 在视频通话接通时打开)：挂断结束当前通话；通话结束(CALL_END_EVENT)时关闭。
 */
public class CallViewActivity extends BaseActivity {

	private BroadcastReceiver endReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_view_page);
		registerReceiver(endReceiver, new IntentFilter("CALL_END_EVENT"));
	}

	public void onClickHangUp(View v) {
		LiveApplication.mInstance.callManager.terminateCall();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(endReceiver);
	}
}
