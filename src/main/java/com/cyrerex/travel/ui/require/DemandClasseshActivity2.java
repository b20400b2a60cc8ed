/*
 * Shows a flat list of service category names taken from the R.array.mores string array. Tapping a
 * list item does nothing. Other buttons open the login, register or order-publishing screens.
 */
package com.cyrerex.travel.ui.require;

import acom.jqm.project.activity.BuyerActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.DemandClassesAdapter2;
import com.cyrerex.travel.ui.general.RegisterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * function:选择需求分类activity
 */
public class DemandClasseshActivity2 extends BaseActivity {


	private ListView listview1;
	private List<String> data = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_classes);
		PushManager.getInstance().initialize(getApplicationContext());
		
		initTitleNav();
		// Fills data before the adapter is built, since the adapter is given this list.
		loadData();
		listview1 = (ListView) findViewById(R.id.listView1_demand1);
		listview1.setAdapter(new DemandClassesAdapter2(this,R.layout.demand_classes_item2, data));
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
			}
		});
	}

	private void loadData(){
		// Cleared first so a second load does not add the names twice; the names are copied in
		// array order.
		data.clear();
		String[] mores = getResources().getStringArray(R.array.mores);
		final int len = mores.length;
		for (int i = 0; i < len; i++) {
			data.add(mores[i]);
		}	
	}
	public void initTitleNav() {
		super.initNav(this, "服务分类", true, false, new View.OnClickListener() {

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
