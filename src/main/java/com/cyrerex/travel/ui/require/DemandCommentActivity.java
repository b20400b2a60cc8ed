/*
 * Shows a fixed rating page with a title bar whose back button closes it. Its click handlers open
 * the login, register or order-publishing screens; nothing here sends a rating.
 */
package com.cyrerex.travel.ui.require;

import acom.jqm.project.activity.BuyerActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.ui.general.RegisterActivity;

/**
 * function:评价完成activity 评价提交类
 */

public class DemandCommentActivity  extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_comment_page);
		PushManager.getInstance().initialize(getApplicationContext());
		
		initTitleNav();
	}
	
	public void initTitleNav() {
		// The back button only finishes this screen.
		super.initNav(this, "问题评价", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		}, null, 0);
	}
	
	public void onLoginClick(View v) {
		Intent it = new Intent(this, BuyerActivity.class);
		startActivity(it);
	}
	
	public void onRegisterClick(View v) {
		Intent it = new Intent(this, RegisterActivity.class);
		startActivity(it);

	}
	public void onClick1(View v)
	{
		Intent it = new Intent(this, DemandPublishOrderActivity.class);
		startActivity(it);
	}

}
