package com.cyrerex.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.ui.general.CommentInfoActivity;
import com.cyrerex.travel.ui.goods.GoodsInfoActivity;
import com.cyrerex.travel.ui.my.account.FinanceRechargeActivity;
import com.cyrerex.travel.ui.my.account.MyAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsInfoTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	private static GoodsInfoActivity open(String goodId) throws Exception {
		return Robolectric.buildActivity(GoodsInfoActivity.class,
				new Intent().putExtra("goods", GoodsBrowseTest.goods(goodId))).setup().get();
	}

	@Test
	public void buyPageShowsTheBuyerAgreementAndTakesTheChosenAddress() throws Exception {
		TestServers.signIn("addr4b");
		TestServers.post("add_my_address", "receive_username=张三&phone=13800000000&address=曼谷素坤逸路1号&user="
				+ LiveApplication.mInstance.getUserCookie());
		final GoodsInfoActivity info = open("3002");
		TestServers.waitFor(() -> LiveApplication.mInstance.defaultAddress != null);
		info.findViewById(R.id.buy_it_btn).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.layout2).getVisibility());

		info.findViewById(R.id.agreement_btn).performClick();
		Intent it = BrowseTest.next(info);
		assertEquals(CommentInfoActivity.class.getName(), BrowseTest.target(it));
		CommentInfoActivity help = Robolectric.buildActivity(CommentInfoActivity.class, it).setup().get();
		assertEquals("买家服务协议", ((TextView) help.findViewById(R.id.navigationbar_title)).getText().toString());

		info.findViewById(R.id.change_btn).performClick();
		it = shadowOf(info).getNextStartedActivity();
		assertEquals(MyAddressActivity.class.getName(), BrowseTest.target(it));
		final MyAddressActivity book = Robolectric.buildActivity(MyAddressActivity.class, it).setup().get();
		final ListView rows = (ListView) book.findViewById(R.id.cate_list);
		TestServers.waitFor(() -> rows.getAdapter().getCount() > 0);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.select_btn).performClick();
		shadowOf(info).receiveResult(it, Activity.RESULT_OK, shadowOf(book).getResultIntent());
		assertEquals("曼谷素坤逸路1号", ((TextView) info.findViewById(R.id.emailaddr_tv)).getText().toString());
		assertEquals("张三", ((TextView) info.findViewById(R.id.addr_mame_tv)).getText().toString());
	}

	@Test
	public void buyingStartsWithOneAndChecksQuantityAndBalance() throws Exception {
		TestServers.signIn("poor4b");
		GoodsInfoActivity info = open("3001");
		assertEquals("1", ((EditText) info.findViewById(R.id.shop_car_item_editNum)).getText().toString());
		info.findViewById(R.id.buy_it_btn).performClick();
		assertEquals("余额不足，请充值之后再购买", ShadowToast.getTextOfLatestToast());
		Intent it = shadowOf(info).getNextStartedActivity();
		assertEquals(FinanceRechargeActivity.class.getName(), BrowseTest.target(it));
		assertEquals(300f, it.getFloatExtra("cashmony", 0), 0.01);

		((EditText) info.findViewById(R.id.shop_car_item_editNum)).setText("0");
		info.findViewById(R.id.buy_it_btn).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null);

		// an emptied quantity field: 购买 asks again, 减 starts over at 1
		ShadowAlertDialog.reset();
		((EditText) info.findViewById(R.id.shop_car_item_editNum)).setText("");
		info.findViewById(R.id.buy_it_btn).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null);
		info.onClk1(null);
		assertEquals("1", ((EditText) info.findViewById(R.id.shop_car_item_editNum)).getText().toString());
	}
}
