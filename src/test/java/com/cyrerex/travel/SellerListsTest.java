package com.cyrerex.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.ui.my.deal.DemandMyDealActivity;
import com.cyrerex.travel.ui.my.seller.CommentManagementActivity;
import com.cyrerex.travel.ui.require.DemandDetailActivity1;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Stand;

@RunWith(RobolectricTestRunner.class)
public class SellerListsTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	private static String cookie() {
		return LiveApplication.mInstance.getUserCookie();
	}

	@Test
	public void commentManagementListsTheBuyersCommentsOnMyServices() throws Exception {
		String seller = TestServers.signIn("cmseller").user_id;
		String buyer = TestServers.signIn("cmbuyer").user_id;
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("order_id", "CM1");
		o.put("order_status", "3");
		o.put("goods_type", "0");
		o.put("good_id", "3001");
		o.put("goods_name", "曼谷一日游向导");
		o.put("seller_id", seller);
		o.put("buyer_id", buyer);
		Stand.table("orders").put("CM1", o);
		TestServers.post("order_comment", "order_id=CM1&score=2&content=" + java.net.URLEncoder.encode("准时又耐心", "UTF-8")
				+ "&user=" + cookie());

		TestServers.signIn("cmseller");
		CommentManagementActivity a = Robolectric.buildActivity(CommentManagementActivity.class).setup().get();
		final ListView rows = (ListView) a.findViewById(R.id.comment_list);
		TestServers.waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals("准时又耐心", ((TextView) row.findViewById(R.id.cmt_content)).getText().toString());
		assertEquals("cmbuyer", ((TextView) row.findViewById(R.id.cmt_user)).getText().toString());
	}

	@Test
	public void myDemandDealsListOpensADemandAndCancelsIt() throws Exception {
		TestServers.signIn("ddbuyer");
		Stand.setMember("ddbuyer", "user_money", "100");
		Stand.setMember("ddbuyer", "pay_password", "123456");
		String id = TestServers.post("requirement_add", "user=" + cookie() + "&title=" + java.net.URLEncoder.encode("清迈包车", "UTF-8")
				+ "&description=d&price=20&days=3&pay_password=123456&is_fap=0&is_company=0&is_v=0"
				+ "&cate_id=3&type_id=31&three_id=260").getJSONObject("data").getString("id");

		final DemandMyDealActivity a = Robolectric.buildActivity(DemandMyDealActivity.class).setup().get();
		final ListView rows = (ListView) a.findViewById(R.id.demand_listview);
		TestServers.waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals("已发布", ((TextView) row.findViewById(R.id.status_tip)).getText().toString());

		rows.performItemClick(row, rows.getHeaderViewsCount(), 0);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(DemandDetailActivity1.class.getName(), it.getComponent().getClassName());
		assertEquals(id, ((RequireModel) it.getSerializableExtra("requiremodel")).goods_id);

		row.findViewById(R.id.right_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServers.waitFor(() -> "撤销成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", Stand.table("demands").get(id).get("is_cancel"));
	}
}
