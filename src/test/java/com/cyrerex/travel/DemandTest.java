package com.cyrerex.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrerex.travel.model.CateModel;
import com.cyrerex.travel.model.DemandRequestModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.my.deal.ComplainDetailsActivity;
import com.cyrerex.travel.ui.my.deal.DemandMyDealActivity;
import com.cyrerex.travel.ui.my.deal.RefundDetailsActivity;
import com.cyrerex.travel.ui.my.account.FinanceRechargeActivity;
import com.cyrerex.travel.ui.require.DemandClasseshActivity;
import com.cyrerex.travel.ui.require.DemandClasseshActivity2;
import com.cyrerex.travel.ui.require.DemandCommentActivity;
import com.cyrerex.travel.ui.require.DemandDelayActivity;
import com.cyrerex.travel.ui.require.DemandPublishActivity2;
import com.cyrerex.travel.ui.require.DemandSearchActivity;
import com.cyrerex.travel.ui.require.DemandDetailActivity;
import com.cyrerex.travel.ui.require.DemandDetailActivity1;
import com.cyrerex.travel.ui.require.DemandDetailActivity3;
import com.cyrerex.travel.ui.require.DemandIndexActivity;
import com.cyrerex.travel.ui.require.DemandListActivity;
import com.cyrerex.travel.ui.require.DemandOverActivity;
import com.cyrerex.travel.ui.require.DemandPayActivity;
import com.cyrerex.travel.ui.require.DemandPublishActivity;
import com.cyrerex.travel.ui.require.DemandQuoteActivity;
import com.cyrerex.travel.ui.start.TabIndexActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Stand;

@RunWith(RobolectricTestRunner.class)
public class DemandTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
		LiveApplication.mInstance.loadLocalFormDB();
		if (LiveApplication.mInstance.getCatesByPid("0").isEmpty()) {
			JSONArray cates = TestServers.post("getAllCategoryList", "").getJSONArray("data");
			ArrayList<CateModel> list = new ArrayList<CateModel>();
			for (int i = 0; i < cates.length(); i++) {
				list.add(Response.parseCateModel(cates.getJSONObject(i)));
			}
			LiveApplication.mInstance.setCates(list); // as the splash does with the server's categories
		}
	}

	/** Signs in name with a balance and the pay password 123456. */
	private static String member(String name, String money) throws Exception {
		TestServers.signIn(name);
		Stand.setMember(name, "user_money", money);
		Stand.setMember(name, "pay_password", "123456");
		LiveApplication.mInstance.getUserModel().user_money = money;
		return LiveApplication.mInstance.getUserCookie();
	}

	private static String publish(String user, String title, String price, String cate, String type, String three)
			throws Exception {
		return TestServers.post("requirement_add", "user=" + user + "&title=" + URLEncoder.encode(title, "UTF-8")
				+ "&description=d&price=" + price + "&days=3&pay_password=123456&is_fap=0&is_company=0&is_v=0"
				+ "&cate_id=" + cate + "&type_id=" + type + "&three_id=" + three).getJSONObject("data").getString("id");
	}

	/** seller's bid of price on the demand id; returns the bid's id. */
	private static String bid(String seller, String id, String price) throws Exception {
		return TestServers.post("offer_price", "id=" + id + "&price=" + price + "&description=ok&reason=ok&is_fap=0&user="
				+ seller).getJSONObject("data").getString("id");
	}

	private static RequireModel marketRow(String keyword) throws Exception {
		JSONObject row = TestServers.post("require_market", "keyword=" + URLEncoder.encode(keyword, "UTF-8"))
				.getJSONObject("data").getJSONArray("list").getJSONObject(0);
		return Response.parseRequireModelForMarket(row);
	}

	private static List<RequireModel> rows(ListView list) {
		List<RequireModel> out = new ArrayList<RequireModel>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) instanceof RequireModel) {
				out.add((RequireModel) a.getItem(i));
			}
		}
		return out;
	}

	/** Mine -> 我的需求交易, once its list shows the demand titled title. */
	private static DemandMyDealActivity myDemands(String title) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TabIndexActivity.class).putExtra("isFromCharge", "0");
		Activity mine = Robolectric.buildActivity(TabIndexActivity.class, in).setup().get().getLocalActivityManager()
				.getCurrentActivity();
		ListView menu = (ListView) mine.findViewById(R.id.ListView01);
		int pos = 0;
		while (!"我的需求交易".equals(menu.getAdapter().getItem(pos))) {
			pos++;
		}
		menu.performItemClick(null, pos, pos);
		DemandMyDealActivity deals = Robolectric
				.buildActivity(DemandMyDealActivity.class, next(mine, DemandMyDealActivity.class)).setup().get();
		ListView lv = (ListView) deals.findViewById(R.id.demand_listview);
		TestServers.waitFor(() -> rows(lv).stream().anyMatch(m -> title.equals(m.goods_name)));
		return deals;
	}

	/** The row of a list showing the demand titled title. */
	private static View row(Activity a, String title) {
		ListView lv = (ListView) a.findViewById(R.id.demand_listview);
		int i = 0;
		while (!(lv.getAdapter().getItem(i) instanceof RequireModel)
				|| !title.equals(((RequireModel) lv.getAdapter().getItem(i)).goods_name)) {
			i++;
		}
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Opens the market list's tab (排序, 分类, 筛选) and returns its panel. */
	private static ViewGroup tab(DemandListActivity list, int tab) {
		((ViewGroup) list.findViewById(R.id.expandtab_view)).getChildAt(tab).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0);
	}

	private static Intent next(Activity a, Class<?> c) {
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), it.getComponent().getClassName());
		return it;
	}

	private static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	private static boolean click(View v, String text) {
		if (v instanceof Button && text.contentEquals(((Button) v).getText()) && v.getVisibility() == View.VISIBLE) {
			v.performClick();
			return true;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (click(((android.view.ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void toast(String text) {
		toast(0, text);
	}

	/** Waits for a toast text shown after the first `before` toasts. */
	private static void toast(int before, String text) {
		try {
			TestServers.waitFor(() -> ShadowToast.shownToastCount() > before && text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast(), e);
		}
	}

	@Test
	public void homeCategoryOpensTheMarketListAndARowOpensTheDetail() throws Exception {
		String user = member("dmarket", "500");
		publish(user, "外滩夜游向导", "50", "3", "31", "108");
		publish(user, "英语口语陪练", "80", "2", "21", "104");
		for (int i = 0; i < 10; i++) {
			publish(user, "城市漫步" + i, "5", "3", "31", "109");
		}
		DemandIndexActivity home = Robolectric.buildActivity(DemandIndexActivity.class).setup().get();
		ListView cates = (ListView) home.findViewById(R.id.cate_list);
		int pos = 0;
		while (!"生活".equals(cates.getAdapter().getItem(pos))) {
			pos++;
		}
		cates.performItemClick(null, pos, pos);
		ActivityController<DemandListActivity> shown = Robolectric
				.buildActivity(DemandListActivity.class, next(home, DemandListActivity.class)).setup();
		final DemandListActivity list = shown.get();
		final ListView lv = (ListView) list.findViewById(R.id.demand_listview);
		TestServers.waitFor(() -> rows(lv).size() == 10);
		list.onLoadMore(1); // pull up: page 2
		TestServers.waitFor(() -> rows(lv).size() == 11);
		for (RequireModel m : rows(lv)) {
			assertEquals("3", m.requirement_cate_id);
		}
		assertTrue(rows(lv).stream().anyMatch(m -> "外滩夜游向导".equals(m.goods_name)));
		// coming back to the list and a new sort start again from page 1
		shown.pause().resume();
		TestServers.waitFor(() -> rows(lv).size() == 10);
		list.onLoadMore(1);
		TestServers.waitFor(() -> rows(lv).size() == 11);
		((ListView) tab(list, 0).getChildAt(0)).performItemClick(null, 4, 4); // 悬赏价格降序
		TestServers.waitFor(() -> rows(lv).size() == 10 && "外滩夜游向导".equals(rows(lv).get(0).goods_name));

		lv.performItemClick(null, 1, 1);
		Intent detail = next(list, DemandDetailActivity.class);
		assertEquals(rows(lv).get(0).goods_id, ((RequireModel) detail.getSerializableExtra("requiremodel")).goods_id);
	}

	@Test
	public void viewerSeesTheDetailAndMayBid() throws Exception {
		publish(member("downer", "500"), "故宫讲解", "60", "3", "31", "109");
		RequireModel m = marketRow("故宫讲解");
		member("dviewer", "0");
		Intent it = new Intent().putExtra("requiremodel", m).putExtra("xuqiushichang", "xuqiushichang");
		DemandDetailActivity d = Robolectric.buildActivity(DemandDetailActivity.class, it).setup().get();
		TestServers.waitFor(() -> "故宫讲解".contentEquals(((TextView) d.findViewById(R.id.title_tv)).getText()));
		assertEquals("发布", ((TextView) d.findViewById(R.id.rqu_status)).getText().toString());
		assertEquals("60.00", ((TextView) d.findViewById(R.id.rqu_price)).getText().toString());
		d.findViewById(R.id.quote_btn).performClick();
		assertEquals(m.goods_id, next(d, DemandQuoteActivity.class).getStringExtra("id"));
	}

	@Test
	public void publishChecksTitlePayPasswordAndBalance() throws Exception {
		member("dpub", "100");
		final DemandPublishActivity p = Robolectric.buildActivity(DemandPublishActivity.class).setup().get();
		Button send = (Button) p.findViewById(R.id.pdemand_next);
		send.performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) p.findViewById(R.id.title_input)).setText("帮我规划西藏行程");
		((EditText) p.findViewById(R.id.desc_input)).setText("七天，两个人");
		((EditText) p.findViewById(R.id.xuanshang_input)).setText("30");
		final EditText pwd = (EditText) p.findViewById(R.id.pay_password_input);
		pwd.setText("000000");
		send.performClick();
		TestServers.waitFor(() -> pwd.getText().length() == 0);
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());

		pwd.setText("123456");
		((EditText) p.findViewById(R.id.xuanshang_input)).setText("300");
		send.performClick();
		TestServers.waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
		assertEquals(200.0, next(p, FinanceRechargeActivity.class).getDoubleExtra("cashmony", 0), 0.001);

		((EditText) p.findViewById(R.id.xuanshang_input)).setText("30");
		send.performClick();
		toast("发布成功");
		RequireModel m = marketRow("帮我规划西藏行程");
		assertEquals("30.00", m.price);
		assertEquals("dpub", m.buyer_name);
	}

	@Test
	public void sellerBidsAndChangesHisBid() throws Exception {
		String id = publish(member("dasker", "500"), "成都美食向导", "70", "3", "32", "110");
		member("dbidder", "0");
		Intent it = new Intent().putExtra("id", id).putExtra("is_fap", "0");
		DemandQuoteActivity q = Robolectric.buildActivity(DemandQuoteActivity.class, it).setup().get();
		((EditText) q.findViewById(R.id.quote_input)).setText("40");
		click(q, "提交出价");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		((EditText) q.findViewById(R.id.quote_reason_input)).setText("本地人，熟悉小吃");
		click(q, "提交出价");
		toast("出价成功");
		int shown = ShadowToast.shownToastCount();
		click(q, "提交出价");
		toast(shown, "修改出价成功");
		((EditText) q.findViewById(R.id.quote_input)).setText("35");
		shown = ShadowToast.shownToastCount();
		click(q, "提交出价");
		toast(shown, "修改出价成功");
		JSONObject d = TestServers.post("require_detail", "requirement_id=" + id).getJSONObject("data");
		assertEquals(1, d.getJSONArray("auction_list").length());
		assertEquals("35.00", d.getJSONArray("auction_list").getJSONObject(0).getString("price"));
		assertEquals("1", d.getString("chjia_count"));
	}

	@Test
	public void buyerAdoptsABidThenConfirmsAndTheSellerMarksItSolved() throws Exception {
		String buyer = member("dbuyer", "50");
		String id = publish(buyer, "杭州西湖一日游", "45", "3", "31", "108");
		String cancelId = publish(buyer, "取消的问题", "10", "3", "31", "108");
		String seller = member("dsolver", "0");
		bid(seller, id, "40");
		bid(seller, cancelId, "5");
		member("dbuyer", "50");

		// the buyer's own demand, from Mine -> 我的需求交易 -> 去采纳: adopt the bid
		DemandMyDealActivity deals = myDemands("杭州西湖一日游");
		assertTrue(click(row(deals, "杭州西湖一日游"), "去采纳"));
		final DemandDetailActivity1 d = Robolectric.buildActivity(DemandDetailActivity1.class,
				next(deals, DemandDetailActivity1.class)).setup().get();
		final ListView bids = (ListView) d.findViewById(R.id.demand_listview);
		TestServers.waitFor(() -> bids.getAdapter() != null && bids.getAdapter().getCount() > 1);
		assertEquals("已有卖家参与出价", ((TextView) d.findViewById(R.id.rqu_status)).getText().toString());
		int row = bids.getHeaderViewsCount();
		View bidRow = bids.getAdapter().getView(row, null, bids);
		assertEquals("40.00", ((TextView) bidRow.findViewById(R.id.auc_price)).getText().toString());
		bidRow.findViewById(R.id.check_btn).performClick();
		Intent payIt = next(d, DemandPayActivity.class);
		assertEquals(LiveApplication.mInstance.getUserModel().user_id, payIt.getStringExtra("user_id"));

		DemandPayActivity pay = Robolectric.buildActivity(DemandPayActivity.class, payIt).setup().get();
		EditText pwd = (EditText) pay.findViewById(R.id.pay_password_input);
		pwd.setText("111111");
		click(pay, "确认支付");
		toast("操作失败,原因：-5.支付密码错误");
		pwd.setText("123456");
		click(pay, "确认支付");
		TestServers.waitFor(pay::isFinishing);
		JSONObject me = TestServers.post("get_member_info", "user=" + buyer).getJSONObject("data");
		assertEquals("10.00", me.getString("user_money"));
		assertEquals("40.00", me.getString("frozen_money"));

		// the seller's view: mark it solved
		member("dsolver", "0");
		JSONArray mine = TestServers.post("requirement_over", "type=0&user_id="
				+ LiveApplication.mInstance.getUserModel().user_id).getJSONObject("data").getJSONArray("list");
		RequireModel adopted = null;
		RequireModel open = null;
		for (int i = 0; i < mine.length(); i++) {
			RequireModel m = Response.parseRequireModel(mine.getJSONObject(i));
			if (m.goods_id.equals(id)) {
				adopted = m;
			} else if (m.goods_id.equals(cancelId)) {
				open = m;
			}
		}
		final DemandDetailActivity3 s = Robolectric.buildActivity(DemandDetailActivity3.class,
				new Intent().putExtra("requiremodel", adopted)).setup().get();
		TestServers.waitFor(() -> "已被采纳".contentEquals(((TextView) s.findViewById(R.id.rqu_status)).getText()));
		assertEquals("生活>旅游向导>行程规划", ((TextView) s.findViewById(R.id.cate)).getText().toString());
		s.findViewById(R.id.mid_btn).performClick();
		TestServers.waitFor(s::isFinishing);
		// a bid on another demand is withdrawn
		final DemandDetailActivity3 s2 = Robolectric.buildActivity(DemandDetailActivity3.class,
				new Intent().putExtra("requiremodel", open)).setup().get();
		TestServers.waitFor(() -> "等待买家采纳".contentEquals(((TextView) s2.findViewById(R.id.rqu_status)).getText())
				&& "取消参与".contentEquals(((Button) s2.findViewById(R.id.mid_btn)).getText()));
		s2.findViewById(R.id.mid_btn).performClick();
		toast("已取消参与");

		// the buyer confirms the deal and cancels the other demand
		member("dbuyer", "10");
		DemandMyDealActivity deals2 = myDemands("杭州西湖一日游");
		row(deals2, "杭州西湖一日游").performClick();
		final DemandDetailActivity1 d2 = Robolectric.buildActivity(DemandDetailActivity1.class,
				next(deals2, DemandDetailActivity1.class)).setup().get();
		TestServers.waitFor(() -> "杭州西湖一日游".contentEquals(((TextView) d2.findViewById(R.id.title_tv)).getText())
				&& "确认交易".contentEquals(((Button) d2.findViewById(R.id.mid_btn)).getText()));
		assertEquals("生活>旅游向导>行程规划", ((TextView) d2.findViewById(R.id.cate)).getText().toString());
		d2.findViewById(R.id.mid_btn).performClick();
		DemandPayActivity confirm = Robolectric.buildActivity(DemandPayActivity.class, next(d2, DemandPayActivity.class))
				.setup().get();
		((EditText) confirm.findViewById(R.id.pay_password_input)).setText("123456");
		click(confirm, "确认支付");
		toast("交易成功");
		JSONObject sm = TestServers.post("get_member_info", "user=" + seller).getJSONObject("data");
		assertEquals("40.00", sm.getString("user_money"));

		final DemandDetailActivity1 d3 = Robolectric.buildActivity(DemandDetailActivity1.class,
				new Intent().putExtra("requiremodel", marketRow("取消的问题"))).setup().get();
		TestServers.waitFor(() -> "取消的问题".contentEquals(((TextView) d3.findViewById(R.id.title_tv)).getText())
				&& "取消问题".contentEquals(((Button) d3.findViewById(R.id.right_btn)).getText()));
		d3.findViewById(R.id.right_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		toast("问题已取消");
		assertEquals(0, TestServers.post("require_market", "keyword=" + URLEncoder.encode("取消的问题", "UTF-8"))
				.getJSONObject("data").getJSONArray("list").length());
	}

	@Test
	public void anAgreedRefundReleasesTheHeldRewardAndDetailsOpensTheComplaint() throws Exception {
		String buyer = member("drefunder", "100");
		String id = publish(buyer, "退款的问题", "50", "3", "31", "108");
		String seller = member("drefundee", "0");
		String bid = bid(seller, id, "50");
		TestServers.post("requirement_submit", "user_id=" + Stand.member("drefunder", "user_id") + "&requirement_id="
				+ id + "&pay_password=123456&auction=" + bid + "&user=" + buyer);
		String order = (String) Stand.row("demands", id).get("require_order_id");
		String refund = "order_id=" + order + "&title=改期&amount=20&content=c&user=" + buyer;
		TestServers.post("refund", refund);
		String refundId = (String) Stand.row("orders", order).get("order_refund_id");
		TestServers.post("object", "id=" + refundId + "&message=no&user=" + seller);
		TestServers.post("my_complain", "order_id=" + order + "&title=t&content=c&user=" + buyer);

		// the buyer's 详情 > opens the complaint
		member("drefunder", "50");
		DemandMyDealActivity deals = myDemands("退款的问题");
		row(deals, "退款的问题").performClick();
		final DemandDetailActivity1 d = Robolectric.buildActivity(DemandDetailActivity1.class,
				next(deals, DemandDetailActivity1.class)).setup().get();
		TestServers.waitFor(() -> "已申请仲裁".contentEquals(((TextView) d.findViewById(R.id.rqu_status)).getText()));
		((View) d.findViewById(R.id.title).getParent()).performClick();
		next(d, ComplainDetailsActivity.class);

		// the seller agrees to the changed refund: 20 back to the buyer, 30 to the seller, nothing held
		TestServers.post("refund", refund);
		member("drefundee", "0");
		RequireModel rm = new RequireModel();
		rm.order_id = order;
		rm.order_refund_id = refundId;
		final RefundDetailsActivity agree = Robolectric.buildActivity(RefundDetailsActivity.class,
				new Intent().putExtra("requiremodel", rm).putExtra("identity", "s")).setup().get();
		TestServers.waitFor(() -> agree.findViewById(R.id.mid_btn).getVisibility() == View.VISIBLE);
		agree.findViewById(R.id.mid_btn).performClick();
		TestServers.waitFor(agree::isFinishing);
		assertEquals("70.00", Stand.member("drefunder", "user_money"));
		assertEquals("0.00", Stand.member("drefunder", "frozen_money"));
		assertEquals("30.00", Stand.member("drefundee", "user_money"));
	}

	@Test
	public void adoptingWithAShortBalanceShowsTheMissingAmount() throws Exception {
		String buyer = member("dpoor", "20");
		String id = publish(buyer, "短缺余额的问题", "20", "6", "61", "116");
		String seller = member("dexpensive", "0");
		String bid = bid(seller, id, "25");
		member("dpoor", "20");
		Intent it = new Intent().putExtra("user_id", LiveApplication.mInstance.getUserModel().user_id)
				.putExtra("requirement_id", id).putExtra("auction", bid).putExtra("auc_price", "25").putExtra("type", "1");
		DemandPayActivity pay = Robolectric.buildActivity(DemandPayActivity.class, it).setup().get();
		((EditText) pay.findViewById(R.id.pay_password_input)).setText("123456");
		click(pay, "确认支付");
		toast("余额不足，还差5.00元，请先充值");
	}

	@Test
	public void treePickerNarrowsTheMarketToTheChosenCategory() throws Exception {
		String user = member("dtree", "500");
		publish(user, "景点讲解需求", "20", "3", "31", "109");
		publish(user, "行程规划需求", "20", "3", "31", "108");
		CateModel life = null;
		for (CateModel c : LiveApplication.mInstance.getCatesByPid("0")) {
			if ("3".equals(c.id)) {
				life = c;
			}
		}
		final DemandListActivity list = Robolectric.buildActivity(DemandListActivity.class,
				new Intent().putExtra("cate", life)).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.demand_listview);
		TestServers.waitFor(() -> rows(lv).size() == 2);
		ViewGroup middle = tab(list, 1); // 分类: 生活服务 -> 全部 (no demands)
		((ListView) middle.getChildAt(0)).performItemClick(null, 2, 2);
		((ListView) middle.getChildAt(1)).performItemClick(null, 0, 0);
		TestServers.waitFor(() -> rows(lv).isEmpty());
		click(list, "选择分类");
		Intent pick = next(list, DemandClasseshActivity.class);
		DemandClasseshActivity picker = Robolectric.buildActivity(DemandClasseshActivity.class, pick).setup().get();
		ExpandableListView tree = (ExpandableListView) picker.findViewById(R.id.tree_list);
		tree.expandGroup(0);
		tree.performItemClick(null, 2, 0); // group 旅游向导 -> its second child 景点讲解
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("109", ((CateModel) result.getSerializableExtra("goods")).id);

		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, result);
		TestServers.waitFor(() -> !rows(lv).isEmpty() && rows(lv).stream().allMatch(m -> "109".equals(m.requirement_three_id)));
		assertNotNull(rows(lv).get(0).goods_id);
	}

	@Test
	public void screensNothingOpensStartWithTheExtrasTheyRead() throws Exception {
		String user = member("dlone", "100");
		String id = publish(user, "延期的问题", "10", "6", "61", "117");
		for (Class<? extends Activity> c : Arrays.asList(DemandClasseshActivity2.class,
				DemandSearchActivity.class, DemandCommentActivity.class)) {
			Robolectric.buildActivity(c).setup();
		}
		DemandRequestModel req = new DemandRequestModel();
		req.price = "10";
		Robolectric.buildActivity(DemandPublishActivity2.class, new Intent().putExtra("requestModel", req)).setup();
		String end = marketRow("延期的问题").end_time;
		DemandDelayActivity delay = Robolectric.buildActivity(DemandDelayActivity.class, new Intent()
				.putExtra("user_id", LiveApplication.mInstance.getUserModel().user_id).putExtra("requirement_id", id))
				.setup().get();
		((EditText) delay.findViewById(R.id.time_input)).setText("2");
		click(delay, "确定延期");
		toast("延期成功");
		assertEquals(Long.parseLong(end) + 2 * 86400, Long.parseLong(marketRow("延期的问题").end_time));
	}

	@Test
	public void finishedDemandsOpenTheSellerViewAndALongPressDeletesOne() throws Exception {
		String id = publish(member("doverbuyer", "100"), "结束的出价", "10", "6", "61", "116");
		String seller = member("doverseller", "0");
		String bid = bid(seller, id, "8");
		TestServers.post("price_delete", "au_id=" + bid + "&user=" + seller);
		DemandOverActivity o = Robolectric.buildActivity(DemandOverActivity.class).setup().get();
		final ListView lv = (ListView) o.findViewById(R.id.demand_listview);
		TestServers.waitFor(() -> rows(lv).size() == 1);
		lv.performItemClick(null, 1, 1);
		assertEquals(id, ((RequireModel) next(o, DemandDetailActivity3.class).getSerializableExtra("requiremodel")).goods_id);
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		toast("删除成功");
		assertTrue(rows(lv).isEmpty());
	}
}
