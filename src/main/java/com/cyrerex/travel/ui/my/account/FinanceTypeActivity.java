/*
 * Lists the record kinds from the finace_record_types array and opens the record list for the
 * tapped kind. The row position becomes the "type" extra, which FinanceDealActivity uses as an
 * index into its five filter buttons. So the array order must follow that screen's button order,
 * and the array can hold at most five rows.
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
 * 收支明细类型选择
 * 交易记录、
 * 收支明细、
 * 充值记录、
 * 退款记录、
 * 提现记录
 * 
 * */
public class FinanceTypeActivity extends BaseActivity { 

	private ListView morelistView;
	private MoreAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_center_page);
		PushManager.getInstance().initialize(this.getApplicationContext());

		super.initNav(this, "收支明细", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				FinanceTypeActivity.this.finish();
			}
		}, null, 0);
		String[] mores = this.getResources().getStringArray(R.array.finace_record_types);
		morelistView = (ListView) this.findViewById(R.id.more_list);
		// Each row is drawn with the same item layout that the finance menu uses.
		mAdapter = new MoreAdapter(this, R.layout.demand_classes_item1, mores);
		morelistView.setAdapter(mAdapter);  
		morelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, 
					int position, long id) {   
					forward(FinanceDealActivity.class, position);  
			}
		});
	} 
	/**
	 * Starts the target activity and carries the tapped row position in the "type" extra.
	 */
	void forward(Class<?> fwdClass, int fwdId) {
		Intent it = new Intent(this, fwdClass); 
		it.putExtra("type", fwdId); 
		startActivity(it); 
	}
	 
}
