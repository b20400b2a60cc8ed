/*
 * Composes and sends a private message to the user named in the "recept_username" intent extra,
 * which MessageDetailActivity.onClickReply puts there. onClick1 checks the text, shows a progress
 * dialog and posts the request through a LoginModel. OnMessageResponse turns the server's STATUS
 * into a toast. The dialog is dismissed in OnMessageResponse, on back press or on destroy,
 * whichever comes first.
 */
package com.cyrerex.travel.ui.message;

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
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.Constants;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAddActivity extends BaseActivity implements BusinessResponse{
	private LoginModel loginModel;
	/**
	 * Recipient name, read once in onCreate. It is null if the launching intent lacks the extra,
	 * and it is passed unchanged to Request.getSendMessage.
	 */
	String recept_username;
	String content;
	private Dialog mLoginDialog;
	private EditText contentEt;
	private void initComponent() {
		contentEt=(EditText) findViewById(R.id.content_et);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_add);
		PushManager.getInstance().initialize(getApplicationContext());
		initComponent();
		recept_username=getIntent().getStringExtra("recept_username");

		loginModel = new LoginModel(this);
		// Registering this activity as the listener is what routes the send result into
		// OnMessageResponse.
		loginModel.addResponseListener(this);
	}
	
	public void onClick1(View v) {
		content=contentEt.getText().toString();
		// Blank input only shows a toast; no dialog is opened and no request is made.
		if(StringUtils.isEmpty(content)){
			T.showShort(MessageAddActivity.this, "发送内容不能为空");
		}else{
			mLoginDialog = DialogUtil.getLoginDialog(this, "加载中...");
			if (mLoginDialog != null && !mLoginDialog.isShowing()) {
				mLoginDialog.show();
			}
			// Without a logged-in user model, the request falls back to Constants.test_UID with an
			// empty username and an empty cookie.
			String user_id = Constants.test_UID;
			String username = "";
			String user = "";
			if (getLApp().getUserModel() != null) {
				MemberModel user1 = getLApp().getUserModel();
				user_id = user1.user_id;
				username = user1.username;
				user = getLApp().getUserCookie();
			}
			String url = "http://203.0.113.17/index.php?flow=api&ac=send_message";
			Map<String, String> params = Request.getSendMessage(user_id, username, recept_username, content, user);

			loginModel.doLoginAction(url, params);
			// finish() runs right after the request is handed off, so the activity does not wait
			// for OnMessageResponse before closing.
			finish();
		}

	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		STATUS sta = STATUS.fromJson(jo);
		
		// A result of 0 means success and shows the server's own message; any other code is shown
		// with its number and text.
		if (sta.result == 0) {
			T.showShort(this, sta.message);
		}else {
			T.showShort(this, "登录失败,原因：" + sta.result + "." + sta.message);
		}

	}
	
	public void onClkFinish(View v) {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

}
