/*
 * Dialog version of the add-address form, used from MyAddressActivity. The Register button
 * validates the three fields, requires a signed-in user, shows a progress dialog and posts the new
 * address through its own loginModel. On a successful reply it broadcasts "ADDR_ADD_SUCCESS",
 * which MyAddressActivity's receiver turns into a list reload, then dismisses itself. On failure
 * the dialog stays open with the typed text.
 */
package com.cyrerex.travel.ui.my.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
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

public class MyAddressAddDialog extends Dialog implements BusinessResponse{

	String name,phone,address;
	private EditText nameEt,phoneEt,addressEt;
	private Button registerBtn;
	
	
    private Dialog mLoginDialog;//提交中
    
    private LoginModel loginModel;
    
    /**
     * Must be a MyAddressActivity, since onClickRegister casts it to that class to build the
     * progress dialog; any other context throws ClassCastException there.
     */
    private  Context context;

	/**
	 * 初始化输入控件
	 */
	private void initComponent() {
		nameEt=(EditText)findViewById(R.id.name_input);
		phoneEt=(EditText) findViewById(R.id.phone_input);
		addressEt= (EditText) findViewById(R.id.address_input);
		registerBtn=(Button)findViewById(R.id.register);
		// The button is wired in code because click handling for this layout goes through the
		// dialog, not an activity.
		registerBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onClickRegister();
			}	    		  
		});
	}
	
	public MyAddressAddDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * theme is a style resource, for example R.style.mydialog as used by MyAddressActivity.
	 */
	public MyAddressAddDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_add_dialog);
		initComponent();
		
	    // Created in onCreate, so onClickRegister can only run after the dialog has been shown.
	    loginModel = new LoginModel(context);
	    loginModel.addResponseListener(this);
	}
	 
	 
	public void onClickRegister() {
	
		name=nameEt.getText().toString();
    	phone=phoneEt.getText().toString();
    	address=addressEt.getText().toString();
    	
    	if (StringUtils.isEmpty(name)) { //姓名非空
			T.showShort(context, "姓名不能为空");
		}else if(StringUtils.isEmpty(phone)){
			T.showShort(context, "手机号不能为空");
    	}else if(StringUtils.isEmpty(address)){
			T.showShort(context, "地址不能为空");
		} else {
			
            // Reads the user from the static application instance because a Dialog has no
            // getApplication.
            if (LiveApplication.mInstance.getUserModel() == null) {
                T.showShort(context, "请先登录");
                return;
            }
            //显示提交中
            mLoginDialog = DialogUtil.getLoginDialog((MyAddressActivity) context, "加载中...");
            if (mLoginDialog != null && !mLoginDialog.isShowing()) {
                mLoginDialog.show();
            }
            String user_id = Constants.test_UID;
            String cookie ="";
            // The cookie stays an empty string when no user model exists.
            if (LiveApplication.mInstance.getUserModel() != null) {
    	        user_id = LiveApplication.mInstance.getUserModel().user_id;
    	        cookie = LiveApplication.mInstance.getUserCookie();
    	    }
            String url = "http://203.0.113.10/index.php?flow=api&ac=add_my_address";
        	Map<String, String> params = Request.getAddMyAddress(user_id, name, phone, address,cookie);
            loginModel.doLoginAction(url, params);
			
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		
		//隐藏提交中
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
        
        STATUS sta = STATUS.fromJson(jo);
        if (sta.result == 0) {
            //通知地址列表刷新
            T.showShort(context, sta.message);
            // The action string must match the one MyAddressActivity registers, or the list is not
            // refreshed.
            Intent intent = new Intent("ADDR_ADD_SUCCESS");
            context.sendBroadcast(intent);
            // Dismissed only on success, so on failure the user can edit and resubmit.
            this.dismiss();
            
        } else {
            T.showShort(context, "登录失败,原因：" + sta.result + "." + sta.message);
        }
	}
}
