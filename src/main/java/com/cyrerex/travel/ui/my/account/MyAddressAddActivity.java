/*
 * Lets the user type a name, phone and address on a full page and submit them as a new delivery
 * address. onClick1 checks the fields, requires a signed-in user, shows a progress dialog and
 * posts the request through loginModel. OnMessageResponse hides the dialog and, on success,
 * returns to the address list and closes this page; on failure it stays open so the input can be
 * corrected.
 */
package com.cyrerex.travel.ui.my.account;

import android.app.Dialog;
import android.content.Intent;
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

public class MyAddressAddActivity extends BaseActivity implements BusinessResponse{

	/**
	 * Hold the last submitted text; they are read fresh from the EditTexts on every click.
	 */
	String name,phone,address;
	private EditText nameEt,phoneEt,addressEt;
	
    /**
     * Progress dialog shown while the request is pending; it is closed in OnMessageResponse or on
     * back press.
     */
    private Dialog mLoginDialog;//提交中
    
    private LoginModel loginModel;
	
    /**
     * 初始化输入控件
     */
    private void initComponent() {
    	nameEt=(EditText)findViewById(R.id.name_input);
    	phoneEt=(EditText) findViewById(R.id.phone_input);
    	addressEt= (EditText) findViewById(R.id.address_input);
  
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_add_page);
    	PushManager.getInstance().initialize(this.getApplicationContext());
		this.initTitleNav();
		initComponent();
		
	    loginModel = new LoginModel(this);
	    // The listener must be registered before any submit, or replies never reach
	    // OnMessageResponse.
	    loginModel.addResponseListener(this);
	}
	 
	 
	public void initTitleNav() {
		super.initNav(this, "添加收货地址", true, false,
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
		}, null, 0);
	}
	 
	
	public void onClick1(View v) {
	
		name=nameEt.getText().toString();
    	phone=phoneEt.getText().toString();
    	address=addressEt.getText().toString();
    	
    	// Fields are checked in order name, phone, address, and only the first empty one is
    	// reported.
    	if (StringUtils.isEmpty(name)) { //姓名非空
			T.showShort(this, "姓名不能为空");
		}else if(StringUtils.isEmpty(phone)){
			T.showShort(this, "手机号不能为空");
    	}else if(StringUtils.isEmpty(address)){
			T.showShort(this, "地址不能为空");
		} else {
			
            // Returns before the dialog is shown, so no progress dialog is left open when the user
            // is not signed in.
            if (getLApp().getUserModel() == null) {
                T.showShort(this, "请先登录");
                return;
            }
            //显示提交中
            mLoginDialog = DialogUtil.getLoginDialog(MyAddressAddActivity.this, "加载中...");  
            // Shows the dialog only if it is not already visible.
            if (mLoginDialog != null && !mLoginDialog.isShowing()) {
                mLoginDialog.show();
            }
            String user_id = Constants.test_UID;
            String cookie ="";
            if (getLApp().getUserModel() != null) {
    	        user_id = getLApp().getUserModel().user_id;
    	        cookie = getLApp().getUserCookie();
    	    }
            String url = "http://203.0.113.10/index.php?flow=api&ac=add_my_address";
        	// The cookie stays an empty string when no user model exists.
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
            T.showShort(this, sta.message);
            Intent it = new Intent(MyAddressAddActivity.this,MyAddressActivity.class);
            // Brings the existing MyAddressActivity back to the top and clears the activities
            // above it, and finish() then removes this page.
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            finish();
            
        } else {
            // Shows the numeric result code and the server message together.
            T.showShort(this, "登录失败,原因：" + sta.result + "." + sta.message);
        }
	}
	
	
	@Override
    public void onBackPressed() {
        // Closes the progress dialog so it does not outlive the activity when backing out
        // mid-request.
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
