/*
 * Sends free-text feedback to the server through a LoginModel, which hands the server's JSON back
 * to OnMessageResponse. onCreate must create the model and register this activity as its listener
 * before onClickAdd can send anything. A progress dialog kept in mLoginDialog is shown when a
 * request goes out. It is closed either when the reply arrives or when the user presses back.
 */
package com.cyrerex.travel.ui.my.more;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements
		BusinessResponse {

	private EditText contentEt;
    private Dialog mLoginDialog;
    private LoginModel loginModel;
	private void initComponent() {
		contentEt = (EditText) findViewById(R.id.content_et);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initTitleNav();
		initComponent();
        loginModel = new LoginModel(this);
        loginModel.addResponseListener(this);
	}

	public void initTitleNav() {
		super.initNav(this, "意见反馈", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
	}
	/**
	 * Empty input only shows a toast and sends nothing. Otherwise the method shows the progress
	 * dialog, builds the parameters with Request.getFeedbck, adds the session cookie from the
	 * application instance under the "user" key, and posts them.
	 */
	public void onClickAdd(View v){
		String content = contentEt.getText().toString();
		if(StringUtils.isEmpty(content)){
			T.showShort(this, "内容不能为空");
		}else{
	        mLoginDialog = DialogUtil.getLoginDialog(this, "加载中...");
	        if (mLoginDialog != null && !mLoginDialog.isShowing()) {
	            mLoginDialog.show();
	        }
			String url = "http://203.0.113.17/index.php?flow=api&ac=feedBack";
			Map<String, String> params = Request.getFeedbck(content);
			params.put("user", LiveApplication.mInstance.getUserCookie());
			loginModel.doLoginAction(url, params);
		}

	}

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
        // A result of 0 counts as success: the server message is shown and the screen closes. Any
        // other result shows the message and keeps the typed text so the user can try again.
        STATUS sta = STATUS.fromJson(jo);
        if(sta.result == 0){
        	T.showShort(this, sta.message);
        	this.finish();
        }else{
        	T.showShort(this, sta.message);
        }
    }
    @Override
    public void onBackPressed() {
        // Closes a progress dialog that is still visible before the normal back handling finishes
        // the activity, so the dialog does not outlive the screen.
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
        super.onBackPressed();
    }

}
