/*
 * Search page for requirements. It loads the search layout and sets up a title bar whose back
 * button finishes the screen; its single click handler opens `FinanceDealActivity`.
 */
package com.cyrerex.travel.ui.require;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.ui.my.account.FinanceDealActivity;

public class DemandSearchActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.demand_search_page1);
		
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		super.initNav(this, "问题-搜索", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemandSearchActivity.this.finish();
			}
		}, null, 0);
	}

	/**
	 * Named generically, this handler opens the finance deal screen rather than running a search.
	 */
	public void onClick1(View v) {
		Intent it = new Intent(this, FinanceDealActivity.class);
		startActivity(it);
	}
}
