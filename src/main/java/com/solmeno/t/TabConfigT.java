/*
 * Settings tab screen: onCreate wires seven rows to this activity's onClick, which routes each row
 * by view id. Four rows open in-app screens through AndroidUtil.open, two hand a fixed web address
 * to whichever app handles ACTION_VIEW, and the logout row asks for confirmation before ending the
 * session.
 */
package com.solmeno.t;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.solmeno.t.config.CCallT;
import com.solmeno.t.config.CGifT;
import com.solmeno.t.config.CUpdatePwdT;
import com.solmeno.t.config.CZoneT;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

public class TabConfigT extends TabT {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_config);

		findViewById(R.id.config_recommend_layout).setOnClickListener(this);
		findViewById(R.id.config_call_layout).setOnClickListener(this);
		findViewById(R.id.config_feedback_layout).setOnClickListener(this);
		findViewById(R.id.config_about_kim_layout).setOnClickListener(this);
		findViewById(R.id.config_region_number_layout).setOnClickListener(this);
		findViewById(R.id.config_update_pwd_layout).setOnClickListener(this);
		findViewById(R.id.config_logout_layout).setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// The parent's onClick runs first for every click, before the row dispatch below.
		super.onClick(v);
		if (v.getId() == R.id.config_recommend_layout) {
			AndroidUtil.open(TabConfigT.this, CGifT.class);
		} else if (v.getId() == R.id.config_call_layout) {
			AndroidUtil.open(TabConfigT.this,  CCallT.class);
		} else if (v.getId() == R.id.config_feedback_layout) {
			String url = "http://www.baidu.com/";
			// The system picks an app for the http URI; this activity is not finished, so Back
			// returns here.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);
		} else if (v.getId() == R.id.config_about_kim_layout) {
			String url = "http://www.baidu.com/";
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);
		} else if (v.getId() == R.id.config_region_number_layout) {
			AndroidUtil.open(TabConfigT.this, CZoneT.class);
		} else if (v.getId() == R.id.config_update_pwd_layout) {
			AndroidUtil.open(TabConfigT.this, CUpdatePwdT.class);
		} else if (v.getId() == R.id.config_logout_layout) {
			// The logout steps live inside the Runnable handed to the confirm dialog, so nothing
			// is logged out until that action fires.
			AndroidUtil.confrim(TabConfigT.this, null, getString(R.string.alert_logout_net), new Runnable() {
				@Override
				public void run() {
					LiveApplication.logout();
					exitSipService();
					Intent intent = new Intent(TabConfigT.this, LoginT.class);
					startActivity(intent);
					// Finishing after starting LoginT takes this tab off the back stack, so Back
					// from the login screen cannot return to the logged-out settings.
					finish();
				}
			});
		}
	}
	
	/**
	 * 退出sip服务，当前为空实现
	 * */
	public void exitSipService(){
	}
}
