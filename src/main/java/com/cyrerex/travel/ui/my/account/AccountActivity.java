/*
 * Shows an account-management menu built from the access_lists string array and opens a screen for
 * the tapped row: row 0 goes to password change, every other row to user-info editing.
 */
package com.cyrerex.travel.ui.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.MoreAdapter;

/**
 * 账号管理界面
 */
public class AccountActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView morelistView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.demand_classes);
		
		// 初始化个推
		PushManager.getInstance().initialize(getApplicationContext());
		
		// The nav bar's back button closes this screen, and no right-hand action is set.
		super.initNav(this, "账号管理", true, false, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		}, null, 0);

		String[] mores = getResources().getStringArray(R.array.access_lists);
		morelistView = (ListView) findViewById(R.id.listView1_demand1);
		morelistView.setAdapter(new MoreAdapter(this,
				R.layout.demand_classes_item1, mores));
		morelistView.setOnItemClickListener(this);

	}

	/**
	 * Starts the given activity with an explicit Intent that carries no extras.
	 */
	void forward(Class<?> fwdClass) {
		Intent it = new Intent(this, fwdClass);
		startActivity(it);
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 is the first entry of access_lists; any other position, including a third or
		// later entry, opens ModifyUserActivity.
		if (arg2 == 0) {
			forward(ModifyPwdActivity.class);
		} else {
			forward(ModifyUserActivity.class);
		}
	}

}
