/*
 * Confirms a successful password reset. It offers a way back to the login screen and a second
 * button that only shows a short toast. The navigation bar's back control finishes this activity.
 */
package com.cyrerex.travel.ui.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;

public class ForgotPasswordActivity4 extends BaseActivity {

	private EditText accountEt,passwordEt;
	private Button loginBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd_page4);
		PushManager pushManager = PushManager.getInstance();
		pushManager.initialize(this.getApplicationContext());
		initTitleNav();
	}	

	
	public void initTitleNav(){
		super.initNav(ForgotPasswordActivity4.this, "修改密码成功", true, false, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ForgotPasswordActivity4.this.finish();
			}
		}, null, 0);
	}
	
	/**
	 * The "fromReg" extra is set to "1" for LoginActivity to read.
	 */
	public void OnClick1(View v) {
		Intent it=new Intent(this,LoginActivity.class);
		it.putExtra("fromReg", "1");
		// Clearing the task combined with NEW_TASK removes all the recovery screens, so back from
		// login cannot return to them.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);
	}

	/**
	 * Shows a fixed toast text and sends no request.
	 */
	public void OnClick2(View v) {
		String text="获取验证码";
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}



}
