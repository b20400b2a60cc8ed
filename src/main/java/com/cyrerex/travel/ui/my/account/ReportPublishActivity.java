/*
 * Lets the user type a report and send it to the server, with a loading dialog shown while the
 * request runs. onCreate registers this activity as the response listener of a LoginModel, so the
 * reply to the request sent from onClick1 comes back through OnMessageResponse, which closes the
 * dialog and shows the outcome. recept_id is read from the launching intent's extras and sent
 * along with the text.
 */
package com.cyrerex.travel.ui.my.account;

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
import com.cyrerex.travel.util.Constants;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增举报
 */
public class ReportPublishActivity extends BaseActivity implements
		BusinessResponse {
	private EditText contentEt;
	String content;
	private Dialog mLoginDialog;
	private LoginModel loginModel;
	String recept_id;
	
	private void initComponent() {
		contentEt = (EditText) findViewById(R.id.content_et);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_publish);
		initComponent();
		//个推注册
		PushManager.getInstance().initialize(this.getApplicationContext());
		// 初始化标题栏和导航
		initTitleNav();
		recept_id = getIntent().getStringExtra("recept_id");
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
	}

	public void initTitleNav() {
		super.initNav(
				this,
				"举报",
				true,
				false,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ReportPublishActivity.this.finish();
					}
				},
				null,
				0);
	}

	/**
	 * Empty text stops here with a short notice; otherwise a new dialog is built and shown, the
	 * sender falls back to a fixed id when nobody is signed in, and the text, sender and recept_id
	 * are posted.
	 */
	public void onClick1(View v) {
		content = contentEt.getText().toString();
		if (StringUtils.isEmpty(content)) {
			T.showShort(this, "发送内容不能为空");
		} else {
			mLoginDialog = DialogUtil.getLoginDialog(this, "加载中...");
			if (mLoginDialog != null && !mLoginDialog.isShowing()) {
				mLoginDialog.show();
			}
			String user_id = Constants.test_UID;
			if(getLApp().getUserModel()!=null){
				user_id = getLApp().getUserModel().user_id;
			}
			String url = "http://203.0.113.17/index.php?flow=api&ac=jubao";
			Map<String, String> params = Request.getJubao(user_id,
					content, recept_id);
			// 请求服务器
			loginModel.doLoginAction(url, params);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The dialog is closed before the status is read, so it also goes away on a failure reply;
		// a result of 0 shows the server's message as is, and any other code is shown together
		// with that number.
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			T.showShort(this, sta.message);
		} else {
			T.showShort(this, "登录失败,原因：" + sta.result + "." + sta.message);
		}
	}

	public void onClkFinish(View v) {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Dismissing first keeps a showing dialog from outliving the finished activity's window.
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		super.onBackPressed();
	}

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}
}
