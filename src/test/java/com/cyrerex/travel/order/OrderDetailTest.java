package com.cyrerex.travel.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.ui.my.MyCenterActivity;
import com.cyrerex.travel.ui.my.deal.ComplainDetailsActivity;
import com.cyrerex.travel.ui.my.deal.DealGoodsActivity;
import com.cyrerex.travel.ui.my.deal.DealGoodsDetailsActivity;
import com.cyrerex.travel.ui.my.deal.DealGoodsStatusActivity;
import com.cyrerex.travel.ui.my.deal.LeaveMessageActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Stand;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	private String sellerToken;

	@Before
	public void setUp() throws Exception {
		TestServers.start();
		TestServers.signIn("i5dseller");
		sellerToken = LiveApplication.mInstance.getUserCookie();
		TestServers.signIn("i5dbuyer");
		Stand.setMember("i5dbuyer", "pay_password", "pay12345");
		Stand.setMember("i5dbuyer", "user_money", "500.00");
		TestServers.signIn("i5dbuyer");
	}

	/** The newest order's detail, opened by a tap on its row in My bought services. */
	static DealGoodsDetailsActivity openDetail() {
		DealGoodsActivity list = DealTest.openList();
		DealTest.row(list).performClick();
		Intent it = shadowOf(list).getNextStartedActivity();
		assertEquals(DealGoodsDetailsActivity.class.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(DealGoodsDetailsActivity.class, it).setup().get();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void sellerSeesThePaidStepOfAPerMinuteOrder() throws Exception {
		String user = LiveApplication.mInstance.getUserCookie();
		String good = Stand.goods("i5dseller", "清迈电话翻译", "2", "2").good_id;
		String id = TestServers.post("buy", "good_id=" + good + "&number=1&user=" + user).getJSONObject("data")
				.getString("order_id");
		TestServers.post("pay", "order_id=" + id + "&pay_password=pay12345&user=" + user);
		DealGoodsDetailsActivity d = openDetail();
		((android.view.View) d.findViewById(R.id.order_status).getParent().getParent()).performClick();
		Intent steps = shadowOf(d).getNextStartedActivity().putExtra("identity", "s");
		DealGoodsStatusActivity s = Robolectric.buildActivity(DealGoodsStatusActivity.class, steps).setup().get();
		assertEquals("买家已按时计费付款", text(s, R.id.cur_state_tip));
	}

	@Test
	public void detailShowsTheStepsAndConfirms() throws Exception {
		TestServers.imLogin("i5dseller"); // the seller's app is logged in
		TestServers.signIn("i5dbuyer");
		final String id = DealTest.order("i5dseller", true);
		DealGoodsDetailsActivity d = openDetail();
		assertEquals("已付款", text(d, R.id.order_status));
		assertEquals("￥50.00", text(d, R.id.real_money));
		// the seller is online: the call is offered
		d.onClickConnTa(null);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals("服务咨询", ((TextView) menu.findViewById(R.id.share_btn)).getText().toString());
		menu.dismiss();

		((android.view.View) d.findViewById(R.id.order_status).getParent().getParent()).performClick();
		Intent steps = shadowOf(d).getNextStartedActivity();
		DealGoodsStatusActivity s = Robolectric.buildActivity(DealGoodsStatusActivity.class, steps).setup().get();
		assertEquals("已付款，等待卖家提供服务", text(s, R.id.cur_state_tip));
		assertEquals(false, text(s, R.id.state_time2).isEmpty());

		d.findViewById(R.id.center_btn).performClick();
		DealTest.answer("pay12345");
		TestServers.waitFor(() -> "确认付款成功！".equals(String.valueOf(
				shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals("3", Stand.row("orders", id).get("order_status"));
		assertEquals("50.00", Stand.member("i5dseller", "user_money"));

		// the seller taps 退出登录: he is offline on the order
		TestServers.signIn("i5dseller");
		MyCenterActivity my = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		my.onClickLogout(null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServers.waitFor(() -> "0".equals(TestServers.post("getUserImOnline", "username=i5dseller").get("data")));
		TestServers.signIn("i5dbuyer");
		openDetail().onClickConnTa(null);
		assertEquals("对方不在线，您可以给TA留言",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.share_btn)).getText().toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void complaintThreadTakesAMessage() throws Exception {
		final String id = DealTest.order("i5dseller", true);
		String user = LiveApplication.mInstance.getUserCookie();
		TestServers.post("refund", "order_id=" + id + "&title=改期&amount=20&content=行程变化&user=" + user);
		String refundId = (String) Stand.row("orders", id).get("order_refund_id");
		TestServers.post("object", "id=" + refundId + "&message=已提供服务&user=" + sellerToken);
		TestServers.post("my_complain", "order_id=" + id + "&title=服务&content=导游未到场&user=" + user);
		DealGoodsDetailsActivity d = openDetail();
		assertEquals("已申请仲裁", text(d, R.id.order_status));

		d.toStatusDetailPage(null);
		Intent thread = shadowOf(d).getNextStartedActivity();
		assertEquals(ComplainDetailsActivity.class.getName(), thread.getComponent().getClassName());
		final ComplainDetailsActivity c = Robolectric.buildActivity(ComplainDetailsActivity.class, thread).setup().get();
		final ListView lv = (ListView) c.findViewById(R.id.complain_listview);
		TestServers.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
		TextView cname = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.cname);
		assertEquals("i5dbuyer-买家", cname.getText().toString());

		c.findViewById(R.id.right_btn).performClick();
		Intent leave = shadowOf(c).getNextStartedActivity();
		LeaveMessageActivity m = Robolectric.buildActivity(LeaveMessageActivity.class, leave).setup().get();
		m.onClickok(null);
		assertEquals("请输入留言", ShadowToast.getTextOfLatestToast());
		((EditText) m.findViewById(R.id.reply_et)).setText("补充：约定时间未见导游");
		m.onClickok(null);
		TestServers.waitFor(() -> m.isFinishing());
		String cid = (String) Stand.row("orders", id).get("complain_id");
		List<Object> list = (List<Object>) Stand.row("complaints", cid).get("complain_list");
		assertEquals(2, list.size());
	}
}
