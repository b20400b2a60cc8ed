/*
 * Confirmation screen that prints the account name from the "account" extra followed by a success
 * text; its button opens LoginActivity in a new, cleared task.
 */
package com.cyrerex.travel.ui.general;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;

public class RegisterActivity2 extends BaseActivity{
	
	private TextView resultTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_page2);
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		initTitleNav();
		
		resultTv = (TextView)findViewById(R.id.reg_result_tv);
		// A missing extra is concatenated as the text "null".
		String acc=getIntent().getStringExtra("account")+" 注册成功 !";
		resultTv.setText(acc);
	}

	public void initTitleNav(){
		super.initNav(this, "注册成功", false, false, null, null, 0);
		
	}


	@SuppressLint("InlinedApi")
	public void OnClick1(View v){
		Intent it=new Intent(this,LoginActivity.class);
		it.putExtra("fromReg", "1");
		// Clearing the task removes the registration screens, so Back from login does not return
		// to them.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(it);
	}

}
