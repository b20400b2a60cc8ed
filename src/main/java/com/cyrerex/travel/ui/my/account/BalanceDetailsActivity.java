/*
 * Shows the details of one balance transaction from Intent extras supplied by the opening screen:
 * order number, amount, order id, type text and time. money_type is derived from type_exp:
 * refunds, refund requests and dividends show as income, and every other type shows as expense.
 */
package com.cyrerex.travel.ui.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;

/**
 * 账户余额-收支明细-详情
 */
public class BalanceDetailsActivity extends BaseActivity {
	TextView goods_name, dingdan_num, shouru_money, deal_id, shouru_status, deal_time, money_type;
	Bundle extras = new Bundle();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.balance_details);
		
		// 初始化个推
		PushManager.getInstance().initialize(getApplicationContext());
		
		super.initNav(this, "收支明细-详情", true, false, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
		// initView must run before setView, because setView writes into the TextViews that
		// initView looks up.
		initView();
		
		try {
			Intent it = getIntent();
			// Replaces the empty default Bundle with the extras the caller attached, which setView
			// reads.
			extras = it.getExtras();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setView();
	}

	protected void initView() {
		goods_name = (TextView) findViewById(R.id.goods_name);
		dingdan_num = (TextView) findViewById(R.id.dingdan_num);
		shouru_money = (TextView) findViewById(R.id.shouru_money);
		deal_id = (TextView) findViewById(R.id.deal_id);
		shouru_status = (TextView) findViewById(R.id.shouru_status);
		deal_time = (TextView) findViewById(R.id.deal_time);
		money_type = (TextView) findViewById(R.id.money_type);
	}
	
	protected void setView() {
		// A missing key makes getString return null, which TextView shows as empty text.
		dingdan_num.setText(extras.getString("order_sn"));
		shouru_money.setText(extras.getString("user_money"));
		deal_id.setText(extras.getString("order_id"));
		shouru_status.setText(extras.getString("type_exp"));
		deal_time.setText(extras.getString("time"));

		// type_exp
		String model = extras.getString("type_exp");
		// For example, type_exp "分红" gives 收入, while null or any unlisted text such as a purchase
		// gives 支出.
		if (model != null
				&& (model.equals("退款") || model.equals("申请退款") || model
						.equals("分红"))) {
			money_type.setText("收入");
		} else {
			money_type.setText("支出");
		}
	}
	public void onClickBack(View v) {
		finish();
	}
}
