package com.cyrerex.travel.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.ui.my.deal.DealCommentActivity;
import com.cyrerex.travel.ui.my.deal.DealComplainActivity;
import com.cyrerex.travel.ui.my.deal.DealGoodsActivity;
import com.cyrerex.travel.ui.my.deal.DealRefundActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Stand;

@RunWith(RobolectricTestRunner.class)
public class DealTest {

	private String sellerToken;

	@Before
	public void setUp() throws Exception {
		TestServers.start();
		TestServers.signIn("i5dealer");
		sellerToken = LiveApplication.mInstance.getUserCookie();
		TestServers.signIn("i5client");
		Stand.setMember("i5client", "pay_password", "pay12345");
		Stand.setMember("i5client", "user_money", "500.00");
		TestServers.signIn("i5client");
	}

	/** An order of the signed-in buyer, paid when paid is true; returns its id. */
	static String order(String seller, boolean paid) throws Exception {
		GoodsModel g = Stand.goods(seller, "清迈徒步向导", "50", "1");
		String user = LiveApplication.mInstance.getUserCookie();
		String id = TestServers.post("buy", "good_id=" + g.good_id + "&number=1&user=" + user).getJSONObject("data")
				.getString("order_id");
		if (paid) {
			TestServers.post("pay", "order_id=" + id + "&pay_password=pay12345&user=" + user);
		}
		return id;
	}

	static DealGoodsActivity openList() {
		final DealGoodsActivity list = Robolectric.buildActivity(DealGoodsActivity.class).setup().get();
		TestServers.waitFor(() -> adapter(list) != null && adapter(list).getCount() > 2);
		return list;
	}

	static ListAdapter adapter(DealGoodsActivity list) {
		return ((ListView) list.findViewById(R.id.deal_goods_list)).getAdapter();
	}

	/** The first row of the list as shown (rows are newest first; the XListView header is item 0). */
	static View row(DealGoodsActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.deal_goods_list);
		return lv.getAdapter().getView(1, null, lv);
	}

	static String status(View row) {
		return ((TextView) row.findViewById(R.id.svc_status)).getText().toString();
	}

	static void answer(String pwd) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.pwd_input)).setText(pwd);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void confirmRateAndCancelFromTheList() throws Exception {
		Stand.setMember("i5dealer", "user_money", "0.00");
		final String paid = order("i5dealer", true);
		DealGoodsActivity list = openList();
		View row = row(list);
		assertEquals("已付款", status(row));
		row.findViewById(R.id.left_btn).performClick();
		answer("nope");
		TestServers.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		row.findViewById(R.id.left_btn).performClick();
		answer("pay12345");
		TestServers.waitFor(() -> "3".equals(Stand.row("orders", paid).get("order_status")));
		assertEquals("50.00", Stand.member("i5dealer", "user_money"));

		final DealGoodsActivity list2 = openList();
		row(list2).findViewById(R.id.right_btn).performClick();
		Intent rate = shadowOf(list2).getNextStartedActivity();
		assertEquals(DealCommentActivity.class.getName(), rate.getComponent().getClassName());
		DealCommentActivity cmt = Robolectric.buildActivity(DealCommentActivity.class, rate).setup().get();
		cmt.onClickCmt(null);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) cmt.findViewById(R.id.comment_content)).setText("讲解很细致");
		cmt.onClickCmt(null);
		TestServers.waitFor(() -> "2".equals(Stand.row("orders", paid).get("comment_status")));
		TestServers.waitFor(() -> "已评价".equals(status(row(list2))));

		final String unpaid = order("i5dealer", false);
		final DealGoodsActivity list3 = openList();
		assertEquals("待付款", status(row(list3)));
		row(list3).findViewById(R.id.mid_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServers.waitFor(() -> "订单已取消".equals(status(row(list3))));
		assertEquals("1", Stand.row("orders", unpaid).get("is_cancel"));
	}

	@Test
	public void refundRefusedThenComplaintFiledAndCancelled() throws Exception {
		final String id = order("i5dealer", true);
		final DealGoodsActivity list = openList();
		row(list).findViewById(R.id.mid_btn).performClick();
		Intent apply = shadowOf(list).getNextStartedActivity();
		DealRefundActivity refund = Robolectric.buildActivity(DealRefundActivity.class, apply).setup().get();
		refund.onClickCmt(null);
		assertEquals("原因不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) refund.findViewById(R.id.title_et)).setText("行程取消");
		((EditText) refund.findViewById(R.id.content_et)).setText("因天气原因取消");
		((EditText) refund.findViewById(R.id.money_et)).setText("80");
		refund.onClickCmt(null);
		assertEquals("金额超出", ShadowToast.getTextOfLatestToast());
		((EditText) refund.findViewById(R.id.money_et)).setText("20");
		refund.onClickCmt(null);
		TestServers.waitFor(() -> "0".equals(Stand.row("orders", id).get("order_refund_status")));

		String refundId = (String) Stand.row("orders", id).get("order_refund_id");
		TestServers.post("object", "id=" + refundId + "&message=已提供服务&user=" + sellerToken);
		final DealGoodsActivity list2 = openList();
		assertEquals("退款被拒", status(row(list2)));
		row(list2).findViewById(R.id.right_btn).performClick();
		Intent complain = shadowOf(list2).getNextStartedActivity();
		assertEquals(DealComplainActivity.class.getName(), complain.getComponent().getClassName());
		DealComplainActivity c = Robolectric.buildActivity(DealComplainActivity.class, complain).setup().get();
		((EditText) c.findViewById(R.id.content_et)).setText("导游未到场");
		c.onClickCmt(null);
		TestServers.waitFor(() -> "申请仲裁成功".equals(ShadowToast.getTextOfLatestToast()));

		final DealGoodsActivity list3 = openList();
		assertEquals("已申请仲裁", status(row(list3)));
		row(list3).findViewById(R.id.right_btn).performClick();
		TestServers.waitFor(() -> "取消仲裁成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", Stand.row("orders", id).get("complain_is_cancel"));
		assertTrue(Stand.row("complaints", (String) Stand.row("orders", id).get("complain_id")) != null);
	}

	/**
	 * The seller refused a refund, the buyer changed it; the refund detail screen lists both applications (the
	 * first with the refusal) and the seller agrees there: the money goes back to the buyer.
	 */
	@Test
	public void sellerAgreesToTheRefund() throws Exception {
		final String id = order("i5dealer", true);
		String user = LiveApplication.mInstance.getUserCookie();
		TestServers.post("refund", "order_id=" + id + "&title=改期&amount=30&content=行程变化&user=" + user);
		String refundId = (String) Stand.row("orders", id).get("order_refund_id");
		TestServers.post("object", "id=" + refundId + "&message=已提供部分服务&user=" + sellerToken);
		TestServers.post("refund", "order_id=" + id + "&title=改期&amount=20&content=行程变化&user=" + user);
		com.cyrerex.travel.model.RequireModel rm = new com.cyrerex.travel.model.RequireModel();
		rm.order_id = id;
		rm.order_refund_id = refundId;
		rm.buyer_name = "i5client";
		TestServers.signIn("i5dealer");
		final com.cyrerex.travel.ui.my.deal.RefundDetailsActivity d = Robolectric.buildActivity(
				com.cyrerex.travel.ui.my.deal.RefundDetailsActivity.class,
				new Intent().putExtra("requiremodel", rm).putExtra("identity", "s")).setup().get();
		TestServers.waitFor(() -> d.findViewById(R.id.mid_btn).getVisibility() == View.VISIBLE);
		assertEquals("20.00", ((TextView) d.findViewById(R.id.refund_money)).getText().toString());
		ListView history = (ListView) d.findViewById(R.id.refund_list);
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("卖家已拒绝退款申请。\n拒绝原因：已提供部分服务",
				((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.fr_res)).getText().toString());
		assertEquals("买家修改了退款申请",
				((TextView) history.getAdapter().getView(1, null, history).findViewById(R.id.tip)).getText().toString());
		d.findViewById(R.id.mid_btn).performClick();
		TestServers.waitFor(d::isFinishing);
		assertEquals("1", Stand.row("orders", id).get("order_refund_status"));
		assertEquals("470.00", Stand.member("i5client", "user_money"));
	}
}
