/*
 * Shows a fixed list of five labels, "No.0" to "No.4", with pull-to-refresh and load-more turned
 * off and no action on item clicks. Three click handlers open the tab index, demand list and
 * password screens.
 */
package com.cyrerex.travel.ui.require;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.BuyerAdapter1;
import com.cyrerex.travel.ui.general.ForgotPasswordActivity1;
import com.cyrerex.travel.ui.start.TabIndexActivity;

import java.util.ArrayList;

public class DemandMapActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private XListView xListView1;
	private BuyerAdapter1 listAdapter1;
	ArrayList data = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_map_page);
		PushManager.getInstance().initialize(this.getApplicationContext());

		// The data is filled before the adapter is built, and the adapter gets this same list
		// object.
		loadData();
		listAdapter1 = new BuyerAdapter1(this, data);
		xListView1 = (XListView) findViewById(R.id.demand_listview);
		xListView1.setPullLoadEnable(false);
		xListView1.setPullRefreshEnable(false);
		xListView1.setAdapter(listAdapter1);
		xListView1.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	protected void loadData() {
		// Clearing first keeps exactly five rows even if this is called again.
		data.clear();
		for (int i = 0; i < 5; i++) {
			data.add("No." + i);
		}
	}

	public void onLoginClick(View v) {
		Intent it = new Intent(this, TabIndexActivity.class);
		startActivity(it);
	}

	public void onClickDemandList(View v) {
		Intent it = new Intent(this, DemandListActivity.class);
		startActivity(it);
	}

	public void onClick1(View v) {
		Intent it = new Intent(this, ForgotPasswordActivity1.class);
		startActivity(it);
	}
}
