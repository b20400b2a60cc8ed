/*
 * Lets a user post feedback text to the server or reach support another way, by launching WeChat
 * or QQ by package name or by calling a phone line. On creation it shows a fullscreen overlay and
 * sets up the navigation bar. It also registers itself on a LoginModel, so the server's reply to
 * the feedback post arrives in OnMessageResponse. sendMsg opens a progress dialog, which closes
 * when that reply arrives or when the user backs out.
 */
package com.cyrerex.travel.ui.my;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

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

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 */
public class MyFeedbackActivity extends BaseActivity implements BusinessResponse{
	private EditText contentEt;
	private LoginModel loginModel;
	private Dialog mLoginDialog;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfeedback);
        PushManager.getInstance().initialize(this.getApplicationContext());
        
        // The overlay appears each time the activity is created and stays up until its
        // ivNavigater_clickable image is tapped.
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.beg_backg);
        ImageView iv = (ImageView) dialog.findViewById(R.id.ivNavigater_clickable);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }

        });
        dialog.show();
		
		super.initNav(this, "意见反馈", true, false,  new View.OnClickListener() {
			
			/**点击导航栏返回按钮后关闭当前界面*/
			@Override
			public void onClick(View v) {
				MyFeedbackActivity.this.finish();
			}
		}, null, 0);
		
		contentEt = (EditText) findViewById(R.id.content_et);
		loginModel = new LoginModel(this);
		// This registration routes the result of doLoginAction in sendMsg back to
		// OnMessageResponse.
		loginModel.addResponseListener(this);
	}
	
	public void onClickMsg(View v){
		sendMsg();
	}
	
	public void onClickWeChat(View v){
		getResolveInfos("com.tencent.mm", "微信");
	}
	
	public void onClickQQ(View v){
		getResolveInfos("com.tencent.mobileqq", "QQ");
	}
	
	public void onClickPhone(View v){
		// ACTION_CALL places the call directly rather than opening the dialer, and Android allows
		// that only when the app holds the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4001234567"));
		startActivity(intent);
	}
	
	private void sendMsg() {
		String content = contentEt.getText().toString();
		// Blank input stops here with a hint, so neither the request nor the progress dialog is
		// started.
		if (StringUtils.isEmpty(content)) {
			T.showLong(this, "请输入反馈内容");
			return;
		}
		
		mLoginDialog = DialogUtil.getLoginDialog(this, "正在提交...");
		if (mLoginDialog != null && !mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}
		
		String url = "http://203.0.113.17/index.php?flow=api&ac=feedBack";
		Map<String, String> params = Request.getFeedbck(content);
		// The user cookie is added to the params built from the content, which ties the feedback
		// to the signed-in user.
		params.put("user", LiveApplication.mInstance.getUserCookie());

		loginModel.doLoginAction(url, params);
	}
	
	private void getResolveInfos(String pkgStr, String tip){
		Intent intent = new Intent(Intent.ACTION_MAIN, null);   
		intent.addCategory(Intent.CATEGORY_LAUNCHER);  
	    PackageManager pm = getPackageManager();  
	    // Lists every launcher activity on the device, sorted by display label. The loop starts
	    // the first entry whose package equals pkgStr, so for a package with several launcher
	    // entries the alphabetically first label wins.
	    List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);  
	    Collections.sort(appList,   
	            new ResolveInfo.DisplayNameComparator(pm));   
	   
	   boolean isFind = false;
	    for (int i = 0; i < appList.size(); i++) {  
	        String packageName = appList.get(i).activityInfo.packageName;
	        String className = appList.get(i).activityInfo.name;
	       Log.e("debug", "packageName = " + packageName);
	        if (pkgStr.equals(packageName)) {
	        	isFind = true;
	        	ComponentName component = new ComponentName(packageName, className);   
	            Intent intent1 = new Intent();   
	            // NEW_TASK starts the other app in its own task rather than on top of this one.
	            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
	            intent1.setComponent(component);   
	            startActivity(intent1);
	            break;
	        }
	    }
	    if (!isFind){
	    	Toast.makeText(this, "未检测到"+tip+"，请先安装！", Toast.LENGTH_LONG).show();
	    }
	}
	
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		STATUS sta = STATUS.fromJson(jo);
		// A result of 0 counts as success and closes the screen. Any other result only shows the
		// server message and keeps the typed text, so the user can retry.
		if (sta.result == 0) {
			T.showShort(this, sta.message);
			finish();
		} else
			T.showShort(this, sta.message);
	}

	@Override
	public void onBackPressed() {
		// Dismissing first stops the progress dialog from outliving the finishing activity.
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		super.onBackPressed();
	}
}
