package com.cyrerex.travel.sip;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

/**
 * 呼出：输入 SIP 号码拨打(IMLoginActivity 打开)。
 */
public class CallOutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_out_page);
	}

	public void onClickCall(View v) {
		String sipNo = ((EditText) findViewById(R.id.sip_no_et)).getText().toString();
		LiveApplication.mInstance.callManager.newOutgoingCall(sipNo + "@" + "203.0.113.17", sipNo, 1, "");
	}
}
