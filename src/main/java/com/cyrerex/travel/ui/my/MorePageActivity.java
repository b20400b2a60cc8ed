/*
 * Shows a fixed menu from the mores string-array resource. Only the third entry leads anywhere,
 * opening MoreActivity; every other tap shows a not-implemented toast.
 */
package com.cyrerex.travel.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.MoreAdapter;
import com.cyrerex.travel.util.T;

/**
 * 更多
 * 
 */
public class MorePageActivity extends BaseActivity {

	private String[] mores;
	private MoreAdapter mAdapter;
	private ListView morelistView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_center_page);
		PushManager.getInstance().initialize(getApplicationContext());
		super.initNav(this, "更多", true,false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MorePageActivity.this.finish();
			}
		}, null, 0);

		// Titles come from resources, so no request or response listener is needed here, unlike
		// MoreActivity.
		mores = getResources().getStringArray(R.array.mores);
		morelistView = (ListView) findViewById(R.id.more_list);
		mAdapter = new MoreAdapter(this, R.layout.demand_classes_item1, mores);
		morelistView.setAdapter(mAdapter);

		morelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position is 0-based, so 2 is the third entry of R.array.mores; reordering that
				// array changes which row opens MoreActivity.
				if (position == 2) {
					Intent it = new Intent(MorePageActivity.this, MoreActivity.class);
					startActivity(it);
				} else {
					T.showShort(MorePageActivity.this, "暂无实现");
				}
			}
		});
	}

}
