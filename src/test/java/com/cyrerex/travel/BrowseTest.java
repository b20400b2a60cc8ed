package com.cyrerex.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import acom.jqm.project.activity.BuyerActivity;
import acom.jqm.project.activity.FindGuideActivity;
import acom.jqm.project.activity.ServeListActivity;
import acom.jqm.project.activity.ServeListDetailsActivity;
import acom.jqm.project.activity.WebViewActivity;
import acom.jqm.project.model.ServeDetailsInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import acom.jqm.project.activity.BuyActivity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.goods.GoodsIndexActivity;
import com.cyrerex.travel.ui.my.account.FinanceRechargeActivity;
import com.cyrerex.travel.ui.require.DemandIndexActivity;
import com.cyrerex.travel.ui.start.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Stand;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	static Intent next(final Activity a) {
		TestServers.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static String target(Intent it) {
		return it.getComponent().getClassName();
	}

	@Test
	public void homeOpensTheFindersTheHotLineAndShare() {
		BuyerActivity home = Robolectric.buildActivity(BuyerActivity.class).setup().get();
		home.findViewById(R.id.image_btn1).performClick();
		assertEquals(FindGuideActivity.class.getName(), target(next(home)));
		home.findViewById(R.id.image_btn2).performClick();
		Intent it = next(home);
		assertEquals(GoodsIndexActivity.class.getName(), target(it));
		assertEquals(1, it.getIntExtra("key_1", 0));
		home.findViewById(R.id.image_btn4).performClick();
		assertEquals(DemandIndexActivity.class.getName(), target(next(home)));
		home.findViewById(R.id.image_btn3).performClick();
		TestServers.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_ok).performClick();
		it = next(home);
		assertEquals(Intent.ACTION_CALL, it.getAction());
		assertEquals("tel:4000000000", it.getDataString());
		home.onClickShare(null);
		it = next(home);
		assertEquals(ShareActivity.class.getName(), target(it));
		Robolectric.buildActivity(ShareActivity.class, it).setup().get().findViewById(R.id.share_qq_kj).performClick();
	}

	@Test
	public void guideAreaListsItsServicesAndOpensTheDetail() {
		final FindGuideActivity guide = Robolectric.buildActivity(FindGuideActivity.class,
				new Intent().putExtra("key_1", 1)).setup().get();
		final ListView countries = (ListView) guide.findViewById(R.id.mListView);
		TestServers.waitFor(() -> countries.getAdapter() != null);
		View thai = countries.getAdapter().getView(0, null, countries);
		assertTrue(((TextView) thai.findViewById(R.id.itemText)).getText().toString().startsWith("泰国"));
		GridView areas = (GridView) thai.findViewById(R.id.GridView1);
		areas.performItemClick(null, 0, 0);
		Intent it = next(guide);
		assertEquals("曼谷", it.getStringExtra("name"));

		final ServeListActivity list = Robolectric.buildActivity(ServeListActivity.class, it).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.mListView);
		TestServers.waitFor(() -> rows.getAdapter().getCount() > 2);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("曼谷一日游向导", ((TextView) row.findViewById(R.id.item_2)).getText().toString());
		assertEquals("300元", ((TextView) row.findViewById(R.id.item_5)).getText().toString());
		rows.performItemClick(row, 1, 1);
		it = next(list);
		assertEquals("3001", it.getStringExtra("key"));

		final ServeListDetailsActivity detail = Robolectric.buildActivity(ServeListDetailsActivity.class, it).setup().get();
		TestServers.waitFor(() -> "一口价".equals(((TextView) detail.findViewById(R.id.detailItem6)).getText().toString()));
		assertEquals("在线", ((TextView) detail.findViewById(R.id.detailItem4)).getText().toString());
		detail.findViewById(R.id.detailItem20).performClick();
		it = next(detail);
		assertEquals(WebViewActivity.class.getName(), target(it));
		detail.findViewById(R.id.lxBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.msg_ta_btn).performClick();
		assertEquals(LoginActivity.class.getName(), target(next(detail)));
		detail.findViewById(R.id.gmBtn).performClick();
		it = next(detail);
		assertEquals(BuyActivity.class.getName(), target(it));
	}

	@Test
	public void buyChecksTheBalanceAndOffersARecharge() throws Exception {
		TestServers.signIn("buyer4");
		Intent it = new Intent().putExtra("key", "3001");
		final ServeListDetailsActivity detail = Robolectric.buildActivity(ServeListDetailsActivity.class, it).setup().get();
		TestServers.waitFor(() -> "一口价".equals(((TextView) detail.findViewById(R.id.detailItem6)).getText().toString()));
		detail.findViewById(R.id.gmBtn).performClick();
		it = next(detail);
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, it).setup().get();
		buy.findViewById(R.id.jy_item26).performClick();
		assertEquals("600.0", ((TextView) buy.findViewById(R.id.jy_item5)).getText().toString());
		buy.findViewById(R.id.jy_item6).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("600.0", ((TextView) d.findViewById(R.id.topup)).getText().toString());
		d.findViewById(R.id.pro_topup).performClick();
		assertEquals(FinanceRechargeActivity.class.getName(), target(next(buy)));

		// with enough balance 实付 shows the amount due for both units too
		Stand.setMember("buyer4", "user_money", "1000.00");
		TestServers.signIn("buyer4");
		buy = Robolectric.buildActivity(BuyActivity.class, it).setup().get();
		buy.findViewById(R.id.jy_item26).performClick();
		buy.findViewById(R.id.jy_item6).performClick();
		assertEquals("600.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay)).getText().toString());

		// a unit price with decimals: 3 x 19.9 totals 59.7
		ServeDetailsInfo.ServeInfo info = (ServeDetailsInfo.ServeInfo) it.getExtras().get("obj_2");
		info.setPrice("19.9");
		buy = Robolectric.buildActivity(BuyActivity.class, it.putExtra("obj_2", info)).setup().get();
		buy.findViewById(R.id.jy_item26).performClick();
		buy.findViewById(R.id.jy_item26).performClick();
		assertEquals("59.7", ((TextView) buy.findViewById(R.id.jy_item5)).getText().toString());
	}

	@Test
	public void serviceListSearchesAndLoadsMorePages() {
		final ServeListActivity list = Robolectric.buildActivity(ServeListActivity.class,
				new Intent().putExtra("key", ServeListActivity.SEARCH_IN)).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.mListView);
		TestServers.waitFor(() -> rows.getAdapter().getCount() == 7);
		list.onLoadMore();
		TestServers.waitFor(() -> rows.getAdapter().getCount() == 8);
		((EditText) list.findViewById(R.id.searchEdit)).setText("翻译");
		TestServers.waitFor(() -> rows.getAdapter().getCount() == 5);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("1.5元/分", ((TextView) row.findViewById(R.id.item_5)).getText().toString());
		((CheckBox) list.findViewById(R.id.checkBtn_shaixuan)).setChecked(true);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pop.getContentView().findViewById(R.id.sxEdit2)).setText("100");
		pop.getContentView().findViewById(R.id.configBtn).performClick();
		TestServers.waitFor(() -> rows.getAdapter().getCount() == 4);
	}
}
