package com.cyrerex.travel.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.ui.my.CommentListActivity;
import com.cyrerex.travel.ui.my.deal.DealCommentDetailsActivity;
import com.cyrerex.travel.ui.my.deal.MyDealCommentActivity;
import com.cyrerex.travel.ui.my.seller.CommentManagementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Stand;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
		TestServers.signIn("i5cseller");
		TestServers.signIn("i5cbuyer");
		Stand.setMember("i5cbuyer", "pay_password", "pay12345");
		Stand.setMember("i5cbuyer", "user_money", "500.00");
		TestServers.signIn("i5cbuyer");
	}

	static int rows(ListView lv) {
		return lv.getAdapter() == null ? 0 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The comment list that a row of the comment overview opens (identity as Mine's menu gives it). */
	static CommentListActivity open(String identity, int item) {
		MyDealCommentActivity o = Robolectric.buildActivity(MyDealCommentActivity.class,
				new Intent().putExtra("identity", identity)).setup().get();
		o.findViewById(item).performClick();
		Intent it = shadowOf(o).getNextStartedActivity();
		return Robolectric.buildActivity(CommentListActivity.class, it).setup().get();
	}

	@Test
	public void commentsReceivedFilteredShownAndDeleted() throws Exception {
		String buyer = LiveApplication.mInstance.getUserCookie();
		final String id = DealTest.order("i5cseller", true);
		TestServers.post("okorder", "order_id=" + id + "&pay_password=pay12345&user=" + buyer);
		TestServers.post("order_comment", "order_id=" + id + "&score=2&content=讲解很细致&user=" + buyer);
		TestServers.signIn("i5cseller");
		String seller = LiveApplication.mInstance.getUserCookie();
		TestServers.post("creat_store", "user=" + seller);
		String cid = TestServers.post("order_comment", "order_id=" + id + "&seller_score=1&content=很准时&view=order_comment&user="
				+ seller).getString("data");

		final MyDealCommentActivity o = Robolectric.buildActivity(MyDealCommentActivity.class,
				new Intent().putExtra("identity", "s")).setup().get();
		TestServers.waitFor(() -> o.findViewById(R.id.lay0).getVisibility() == View.VISIBLE);
		assertEquals("i5cseller的店铺", ((TextView) o.findViewById(R.id.shop_name)).getText().toString());
		final CommentListActivity got = open("s", R.id.item1);
		final ListView lv = (ListView) got.findViewById(R.id.comment_list);
		TestServers.waitFor(() -> rows(lv) == 1);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("讲解很细致", ((TextView) row.findViewById(R.id.cmt_content)).getText().toString());
		((Spinner) got.findViewById(R.id.cmtSpinner)).setSelection(3);
		TestServers.waitFor(() -> rows(lv) == 0);
		((Spinner) got.findViewById(R.id.cmtSpinner)).setSelection(0); // back to all levels
		TestServers.waitFor(() -> rows(lv) == 1);
		final ListView all = (ListView) Robolectric.buildActivity(CommentManagementActivity.class).setup().get()
				.findViewById(R.id.comment_list);
		TestServers.waitFor(() -> rows(all) == 1);

		final CommentListActivity given = open("s", R.id.item2);
		final ListView lv2 = (ListView) given.findViewById(R.id.comment_list);
		TestServers.waitFor(() -> rows(lv2) == 1);
		View mine = lv2.getAdapter().getView(1, null, lv2);
		mine.findViewById(R.id.center_btn).performClick();
		DealCommentDetailsActivity d = Robolectric.buildActivity(DealCommentDetailsActivity.class,
				shadowOf(given).getNextStartedActivity()).setup().get();
		assertEquals("中评", ((TextView) d.findViewById(R.id.cmt_vote)).getText().toString());
		assertEquals("很准时", ((TextView) d.findViewById(R.id.cmt_content)).getText().toString());
		mine.findViewById(R.id.right_btn).performClick();
		TestServers.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(lv2));
		assertNull(Stand.row("comments", cid));
	}
}
