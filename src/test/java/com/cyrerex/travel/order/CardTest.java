package com.cyrerex.travel.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.ui.my.account.BankListActivity;
import com.cyrerex.travel.ui.my.account.CardEditActivity;
import com.cyrerex.travel.ui.my.account.ChargeActivity;
import com.cyrerex.travel.ui.my.account.FinanceCashActivity;
import com.cyrerex.travel.ui.my.account.ManageAccountActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class CardTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
		TestServers.signIn("i5cards");
	}

	static int cards() throws Exception {
		return TestServers.post("getMyBank", "user=" + LiveApplication.mInstance.getUserCookie())
				.getJSONArray("data").length();
	}

	@Test
	public void savedCardsAreAddedChangedAndDeleted() throws Exception {
		TestServers.post("updateMyBank", "name=王小明&bank_number=6222020200112233445&genus_bank=0&if_default=1&user="
				+ LiveApplication.mInstance.getUserCookie());
		FinanceCashActivity cash = Robolectric.buildActivity(FinanceCashActivity.class).setup().get();
		cash.onClickEdit(null);
		ActivityController<CardEditActivity> cc = Robolectric.buildActivity(CardEditActivity.class,
				shadowOf(cash).getNextStartedActivity()).setup();
		final CardEditActivity list = cc.get();
		final ListView lv = (ListView) list.findViewById(R.id.card_listview);
		TestServers.waitFor(() -> lv.getAdapter().getCount() > 2);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("中国工商银行", ((TextView) row.findViewById(R.id.bank)).getText().toString());
		assertEquals("6222*********3445", ((TextView) row.findViewById(R.id.card_id)).getText().toString());

		list.onClickAdd(null);
		ManageAccountActivity add = Robolectric.buildActivity(ManageAccountActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.card_id)).setText("1234");
		((EditText) add.findViewById(R.id.name)).setText("王小明");
		add.findViewById(R.id.edit).performClick();
		assertEquals("卡号填写错误", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.card_id)).setText("6228480011223344");
		add.findViewById(R.id.edit).performClick();
		TestServers.waitFor(add::isFinishing);
		assertEquals(2, cards());

		cc.pause().resume();
		TestServers.waitFor(() -> lv.getAdapter().getCount() == 4);
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.edit).performClick();
		Intent modify = shadowOf(list).getNextStartedActivity();
		assertEquals(15, modify.getStringArrayListExtra("banks").size());
		ManageAccountActivity edit = Robolectric.buildActivity(ManageAccountActivity.class, modify).setup().get();
		edit.findViewById(R.id.del).performClick();
		TestServers.waitFor(edit::isFinishing);
		assertEquals(1, cards());
	}

	@Test
	public void bankListFromTheRecharge() {
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class,
				new Intent().putExtra("money", "20")).setup().get();
		charge.findViewById(R.id.more_banks).performClick();
		BankListActivity banks = Robolectric.buildActivity(BankListActivity.class,
				shadowOf(charge).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) banks.findViewById(R.id.bank_list);
		assertEquals(20, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		assertEquals("招商银行", ShadowToast.getTextOfLatestToast());
	}
}
