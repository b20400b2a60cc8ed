/*
 * Shows the user's two balance labels and a menu of finance actions, then opens another screen for
 * each menu tap. onCreate fills the labels from the shared application instance and sets a
 * navigation bar whose back action closes the screen. It binds the finance_lists string array to a
 * list whose taps reach onItemClick. onItemClick maps the row position to a target activity and
 * starts it through forward.
 */
package com.cyrerex.travel.ui.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.MoreAdapter;

/*
 * 资金管理
 */
public class FinanceCenterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView morelistView;
	private TextView user_money_tv; 
	private TextView is_money; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_center_page);
		PushManager.getInstance().initialize(this.getApplicationContext()); 
                user_money_tv = (TextView) findViewById(R.id.user_money_tv); 
                is_money = (TextView) findViewById(R.id.is_money); 
                String money =LiveApplication.mInstance.getUserModel().user_money;
                // A missing value or the literal text "null" is shown as zero, so the label reads
                // "0元" rather than "null元".
                if(money==null||"null".equals(money)){money="0";}
                is_money.setText(money+"元 ");
                // Unlike the label above, this one keeps its layout text when the value is missing
                // or the text "null".
                if(LiveApplication.mInstance.is_money!=null&&!"null".equals(LiveApplication.mInstance.is_money)){
                    user_money_tv.setText(LiveApplication.mInstance.is_money+"元 ");
                } 
		super.initNav(this, "资金管理", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				FinanceCenterActivity.this.finish();
			}
		}, null, 0);

		// Row order in this resource array must match the position cases in onItemClick.
		String[] mores = this.getResources().getStringArray(R.array.finance_lists);

		morelistView = (ListView) this.findViewById(R.id.more_list);
		morelistView.setAdapter(new MoreAdapter(this,
				R.layout.demand_classes_item1, mores));
		morelistView.setOnItemClickListener(this);

	}

	/**
	 * Starts the given activity with no extras.
	 */
	void forward(Class<?> fwdClass) {
		Intent it = new Intent(this, fwdClass);
		startActivity(it);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// Positions above 2 match no case, so any extra rows in the array open nothing.
		switch (arg2) {
		case 0:
			forward(FinanceCashActivity.class);
			break;
		case 1:
			forward(FinanceRechargeActivity.class);
			break;
		case 2:
			forward(FinanceDealActivity.class);
			break;
		}

	}

}
