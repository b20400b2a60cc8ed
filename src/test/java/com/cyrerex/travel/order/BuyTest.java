package com.cyrerex.travel.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.ui.goods.GoodsInfoActivity;
import com.cyrerex.travel.ui.my.account.FinanceRechargeActivity;
import com.cyrerex.travel.ui.order.BuyActivity;
import com.cyrerex.travel.ui.order.BuyOKActivity;
import com.cyrerex.travel.ui.order.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Stand;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
		TestServers.signIn("i5seller");
		TestServers.signIn("i5buyer");
		Stand.setMember("i5buyer", "pay_password", "pay12345");
		Stand.setMember("i5buyer", "user_money", "100.00");
		TestServers.signIn("i5buyer");
	}

	static Intent detail(GoodsModel g) {
		return new Intent().putExtra("goods", g);
	}

	static GoodsInfoActivity openDetail(GoodsModel g) {
		GoodsInfoActivity info = Robolectric.buildActivity(GoodsInfoActivity.class, detail(g)).setup().get();
		((EditText) info.findViewById(R.id.shop_car_item_editNum)).setText("2");
		return info;
	}

	/** The order the detail screen hands on is placed by BuyActivity; BuyOKActivity pays it with the pay password. */
	@Test
	public void fixedPriceServiceIsOrderedAndPaid() {
		GoodsModel g = Stand.goods("i5seller", "曼谷一日向导", "30", "1");
		GoodsInfoActivity info = openDetail(g);
		info.findViewById(R.id.buy_it_btn).performClick();
		Intent buy = shadowOf(info).getNextStartedActivity();
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());

		final BuyActivity order = Robolectric.buildActivity(BuyActivity.class, buy).setup().get();
		assertEquals("60.00元", ((android.widget.TextView) order.findViewById(R.id.goods_total_money)).getText().toString());
		order.findViewById(R.id.order_btn).performClick();
		assertEquals("请阅读买家协议，同意此协议才可正常购买", ShadowToast.getTextOfLatestToast());
		((CheckBox) order.findViewById(R.id.ck_agree)).setChecked(true);
		order.findViewById(R.id.order_btn).performClick();
		TestServers.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent pay = shadowOf(order).getNextStartedActivity();
		String orderId = LiveApplication.mInstance.order_id;
		assertEquals("0", Stand.row("orders", orderId).get("order_status"));

		final BuyOKActivity ok = Robolectric.buildActivity(BuyOKActivity.class, pay).setup().get();
		EditText pwd = (EditText) ok.findViewById(R.id.pay_pwd_et);
		pwd.setText("wrong");
		ok.OnClick2(null);
		TestServers.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("支付密码错误！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("0", Stand.row("orders", orderId).get("order_status"));

		ShadowAlertDialog.reset();
		pwd.setText("pay12345");
		ok.OnClick2(null);
		TestServers.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("赶快联系卖家解决您的问题吧！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("1", Stand.row("orders", orderId).get("order_status"));
		assertEquals("40.00", Stand.member("i5buyer", "user_money"));
	}

	/** Short balance opens the recharge screen with the missing amount; per minute pays through the wizard. */
	@Test
	public void shortBalanceRechargesAndPerMinuteServiceIsPaidInTheWizard() {
		GoodsInfoActivity info = openDetail(Stand.goods("i5seller", "包车一周", "80", "1"));
		info.findViewById(R.id.buy_it_btn).performClick();
		Intent recharge = shadowOf(info).getNextStartedActivity();
		assertEquals(FinanceRechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals(60f, recharge.getFloatExtra("cashmony", 0), 0.001);

		GoodsModel g = Stand.goods("i5seller", "电话翻译", "2", "2");
		info = openDetail(g);
		info.findViewById(R.id.buy_it_btn).performClick();
		info.findViewById(R.id.buy_it_btn).performClick();
		// the order is placed first (BuyActivity from the wizard's continue step)
		info.onClickDealContinue(null);
		final BuyActivity order = Robolectric.buildActivity(BuyActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		((CheckBox) order.findViewById(R.id.ck_agree)).setChecked(true);
		order.findViewById(R.id.order_btn).performClick();
		TestServers.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		// BuyOKActivity, taken off so that only the wizard's next screen is waited for below
		assertEquals(BuyOKActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

		((CheckBox) info.findViewById(R.id.checkBox1)).setChecked(true);
		info.onClickOK(null);
		((EditText) info.findViewById(R.id.et_pwd)).setText("pay12345");
		final GoodsInfoActivity wizard = info;
		wizard.onClickOK(null);
		TestServers.waitFor(() -> shadowOf(wizard).peekNextStartedActivity() != null);
		Intent payPage = shadowOf(wizard).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), payPage.getComponent().getClassName());
		assertEquals("1", Stand.row("orders", LiveApplication.mInstance.order_id).get("order_status"));
		Robolectric.buildActivity(PayActivity.class, payPage).setup();
	}
}
