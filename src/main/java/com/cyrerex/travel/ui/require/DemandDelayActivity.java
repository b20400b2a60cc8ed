/*
 * Sends a delay request for one requirement. The user and requirement ids come from the intent,
 * and the time is typed into a field. Tapping the delay button calls execData, which shows a
 * progress dialog and posts through LoginModel. OnMessageResponse closes the dialog and shows
 * either the server message or the failure code. The screen stays open in both cases.
 */
package com.cyrerex.travel.ui.require;

import acom.jqm.project.activity.BuyerActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.cyrerex.travel.util.T;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务延时
 * 
 */
public class DemandDelayActivity extends BaseActivity implements BusinessResponse {

	private LoginModel loginModel;
	private Dialog mLoginDialog;
	private EditText tEt;
	private String uId,rId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_delay);
		PushManager.getInstance().initialize(getApplicationContext()); 
		
		initTitleNav();
		
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		mLoginDialog = DialogUtil.getLoginDialog(this, "执行中...");
		Intent it = getIntent();
        // Both ids are taken from the intent as they are and sent unchecked; a missing extra goes
        // out as null.
        uId = it.getStringExtra("user_id");
        rId = it.getStringExtra("requirement_id"); 
        tEt = (EditText) findViewById(R.id.time_input);

	}
	public void initTitleNav() {
		super.initNav(this, "任务延时", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		}, null, 0);
	}
	 
	
	private void execData() {

		// 显示ProgressDialog
		if (mLoginDialog != null && !mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}
		
		String url = "http://203.0.113.1/index.php?flow=api&ac=trans_submit";
		
		String user_id = uId;
		String requirement_id =  rId;
		// The time is sent exactly as typed, with no check; empty text is sent too.
		String time = tEt.getText().toString();
		Map<String, String> params = Request.getTransSubmit(user_id, requirement_id,time);
		loginModel.doLoginAction(url, params);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Dismissed before parsing, so the dialog closes even if reading the JSON throws.
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		STATUS sta = STATUS.fromJson(jo);
		// A result of 0 shows the server's message; otherwise the code and message are shown.
		// Neither case closes the screen.
		if (sta.result == 0) {

			T.showShort(this, sta.message);
		} else {

			T.showShort(this, "操作失败,原因：" + sta.result + "." + sta.message);
		}

	}
	public void onLoginClick(View v) {
		Intent it = new Intent(this, BuyerActivity.class);
		startActivity(it);
	}
	
	public void onClickDelay(View v) {
		execData();
	}
  
}
