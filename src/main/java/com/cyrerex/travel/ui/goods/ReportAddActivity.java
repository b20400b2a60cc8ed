/*
 * Lets the user submit a text report about a goods item. onCreate reads good_id and user_id from
 * the intent and registers as listener on a LoginModel; onClick1 checks the text, shows a loading
 * dialog and posts the report together with the user cookie. OnMessageResponse closes the dialog,
 * then either shows the server message and finishes, or shows the error code and message.
 */
package com.cyrerex.travel.ui.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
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

public class ReportAddActivity extends BaseActivity implements BusinessResponse {
	private LoginModel loginModel;// 存放登录时的数据
	String good_id; String user_id; String content; 
	private EditText contentEt;
	private Dialog mLoginDialog = null;
	
     private void initComponent() {
    	 contentEt = (EditText) this.findViewById(R.id.content_et);
     }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_publish);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initTitleNav();
		initComponent();
		Intent it =getIntent();
		good_id =it.getStringExtra("good_id");
		user_id=it.getStringExtra("user_id");
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		// Multi-line input that wraps and starts at the top of the box.
		contentEt.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		contentEt.setGravity(Gravity.TOP);
		contentEt.setSingleLine(false);
		contentEt.setHorizontallyScrolling(false);
	}
	
	public void initTitleNav() {
		super.initNav(this, "举报", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
	}
	
	 public void onClick1(View v){
			content = contentEt.getText().toString();
			// Empty content only shows a toast and sends nothing.
			if(StringUtils.isEmpty(content)){
				T.showShort(ReportAddActivity.this, "发送内容不能为空");
			}else{
				mLoginDialog = DialogUtil.getLoginDialog(this, "加载中...");
				// The dialog is shown only when not already showing, so repeated taps do not stack
				// dialogs.
				if (mLoginDialog != null && !mLoginDialog.isShowing()) {
					mLoginDialog.show();
				}
				String url = "http://203.0.113.17/index.php?flow=api&ac=q_jubao";
				Map<String, String> params = Request.getQJubao(good_id, content, user_id);
				params.put("user", getLApp().getUserCookie());
				loginModel.doLoginAction(url, params);
			}
	    }
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// The dialog is closed before parsing so it disappears whatever the outcome.
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		STATUS sta = STATUS.fromJson(jo);
		Log.e("debug","jo="+jo);
		if (sta.result == 0) {
			T.showShort(ReportAddActivity.this, sta.message);
			onClkFinish();
		} else {
			// Failure keeps the screen open and shows both the result code and the server message.
			T.showShort(this, "登录失败,原因：" + sta.result + "." + sta.message);
		}
	}

	public void onClkFinish(){
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Closes a showing loading dialog before the normal back handling finishes the activity.
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		super.onBackPressed();
	}
	@Override
	public LiveApplication getLApp() {
		return (LiveApplication)super.getApplication();
	}
}
