package com.cyrerex.travel.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.alipay.MobileSecurePayer;
import com.cyrerex.travel.ui.my.account.ChargeActivity;
import com.cyrerex.travel.ui.my.account.FinanceCashActivity;
import com.cyrerex.travel.ui.my.account.FinanceDealActivity;
import com.cyrerex.travel.ui.my.account.FinanceRechargeActivity;
import com.cyrerex.travel.ui.start.TabIndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Stand;

@RunWith(RobolectricTestRunner.class)
public class FundsTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	@After
	public void tearDown() {
		MobileSecurePayer.testPaid = false;
	}

	/** Recharge: unpaid by Alipay changes nothing; paid, chargeOk raises the balance and records it. */
	@Test
	public void rechargeThroughAlipayThenRecords() throws Exception {
		TestServers.signIn("i5charger");
		FinanceRechargeActivity input = Robolectric.buildActivity(FinanceRechargeActivity.class).setup().get();
		((EditText) input.findViewById(R.id.cashmony)).setText("60");
		input.findViewById(R.id.next_btn).performClick();
		Intent next = shadowOf(input).getNextStartedActivity();
		final ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, next).setup().get();
		charge.findViewById(R.id.fast_pay_layout).performClick();
		TestServers.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("提交失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("0.00", Stand.member("i5charger", "user_money"));

		MobileSecurePayer.testPaid = true;
		charge.findViewById(R.id.fast_pay_layout).performClick();
		TestServers.waitFor(() -> shadowOf(charge).peekNextStartedActivity() != null);
		assertEquals(TabIndexActivity.class.getName(), shadowOf(charge).getNextStartedActivity().getComponent().getClassName());
		assertEquals("60.00", Stand.member("i5charger", "user_money"));

		final FinanceDealActivity records = Robolectric.buildActivity(FinanceDealActivity.class).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.fdeal_list);
		TestServers.waitFor(() -> list.getAdapter().getCount() > 2);
		Thread.sleep(500); // time for a second page-1 answer, which would list the record twice
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getAdapter().getCount()); // header, the one record, footer
		TextView money = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.use_money);
		assertEquals("+60.00", money.getText().toString());
		records.findViewById(R.id.rb_5).performClick();
		TestServers.waitFor(() -> "没有更多数据了哦".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Withdraw checks the pay password at the server and takes the money. */
	@Test
	public void withdrawWithPayPassword() throws Exception {
		TestServers.signIn("i5saver");
		Stand.setMember("i5saver", "pay_password", "pay12345");
		Stand.setMember("i5saver", "user_money", "100.00");
		TestServers.signIn("i5saver");
		FinanceCashActivity cash = Robolectric.buildActivity(FinanceCashActivity.class).setup().get();
		((EditText) cash.findViewById(R.id.EditText01)).setText("6222020000000000123");
		((EditText) cash.findViewById(R.id.name)).setText("张三");
		((EditText) cash.findViewById(R.id.money_input)).setText("30");
		((EditText) cash.findViewById(R.id.pay_desc_input)).setText("生活费");
		((EditText) cash.findViewById(R.id.pay_pwd_input)).setText("bad");
		cash.findViewById(R.id.cash_btn).performClick();
		TestServers.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) cash.findViewById(R.id.pay_pwd_input)).setText("pay12345");
		cash.findViewById(R.id.cash_btn).performClick();
		// the screen's answer, not only the server's change (else it lands in the next test)
		TestServers.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("您的取现请求已提交，我们将在1-2个工作日内打到您的账户",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("70.00", Stand.member("i5saver", "user_money"));
	}
}
