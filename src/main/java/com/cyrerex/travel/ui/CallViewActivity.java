package com.cyrerex.travel.ui;

import android.os.Bundle;
import android.view.View;

import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

/**
 * 视频通话界面：挂断结束当前通话。
 */
public class CallViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_view_page);
	}

	public void onClickHangUp(View v) {
		LiveApplication.mInstance.callManager.terminateCall();
		finish();
	}
}
