/*
 * Shows the refund-refusal screen: it sets the layout, starts the push service with the
 * application context and builds a title bar whose back button closes the activity.
 */
package com.cyrerex.travel.ui.my.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.ui.general.ForgotPasswordActivity1;

public class RefusedRefundActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refused_refund);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initTitleNav();

	}

	public void initTitleNav() {
		super.initNav(this, "拒绝退款", true, false,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, null, 0);
	}
	/**
	 * The public void method with a View parameter matches the form Android needs for an onClick
	 * attribute in a layout; it starts ForgotPasswordActivity1 with no extras.
	 */
	public void onClick1(View v) {
		
		Intent it = new Intent(RefusedRefundActivity.this,
				ForgotPasswordActivity1.class);
		startActivity(it);

	}
}
