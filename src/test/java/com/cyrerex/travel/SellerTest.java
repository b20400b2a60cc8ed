package com.cyrerex.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import acom.jqm.project.activity.ApplyRoleActivity;
import acom.jqm.project.activity.PublishServiceActivity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.model.CateModel;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.my.MyCenterActivity;
import com.cyrerex.travel.ui.my.account.ReportActivity;
import com.cyrerex.travel.ui.my.account.ReportPublishActivity;
import com.cyrerex.travel.ui.my.collect.CollectActivity;
import com.cyrerex.travel.ui.my.deal.DealCommentActivity;
import com.cyrerex.travel.ui.my.deal.DealComplainActivity;
import com.cyrerex.travel.ui.my.deal.RefundDetailsActivity;
import com.cyrerex.travel.ui.my.more.GuruRequestActivity;
import com.cyrerex.travel.ui.my.seller.DraftGoodsActivity;
import com.cyrerex.travel.ui.my.seller.GoodsCateActivity;
import com.cyrerex.travel.ui.my.seller.OrderGoodsActivity;
import com.cyrerex.travel.ui.my.seller.RefundResponseActivity;
import com.cyrerex.travel.ui.my.seller.SellerAddGoodsActivity;
import com.cyrerex.travel.ui.my.seller.SellerShopActivity;
import com.cyrerex.travel.ui.my.seller.CommentManagementActivity;
import com.cyrerex.travel.ui.my.seller.DemandReportActivity;
import com.cyrerex.travel.ui.my.seller.RefusedRefundActivity;
import com.cyrerex.travel.ui.my.seller.SellerGoodsDetailsActivity;
import com.cyrerex.travel.ui.my.deal.DemandMyDealActivity;
import com.cyrerex.travel.ui.general.ForgotPasswordActivity1;
import com.cyrerex.travel.model.MyBuyGoodsModel;
import com.cyrerex.travel.ui.my.seller.ShopEditActivity;
import com.cyrerex.travel.ui.require.DemandIndexActivity;
import com.cyrerex.travel.ui.goods.shop.ShopCenterActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Stand;

@RunWith(RobolectricTestRunner.class)
public class SellerTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	private static String cookie() {
		return LiveApplication.mInstance.getUserCookie();
	}

	/** Signs in, opens the shop at the stand-in and signs in again (the user model then has store_id). */
	private static String openShop(String name) throws Exception {
		TestServers.signIn(name);
		TestServers.post("creat_store", "type=&user=" + cookie());
		return TestServers.signIn(name).store_id;
	}

	private static String publish(String name, String aPrice, String price) throws Exception {
		return TestServers.post("goods_edit", "good_id=&good_name=" + name + "&description=d&a_price=" + aPrice
				+ "&price1=" + price + "&type_id=11&three_id=100&cate_id=1&fa_bu=fa_bu&go_draft=&good_thumb=&user="
				+ cookie()).getString("data");
	}

	private static JSONObject store() throws Exception {
		return TestServers.post("getStoreInfo", "user_id=&user=" + cookie());
	}

	private static void clickDialog(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static View row(ListView list, int pos) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a.getView(pos, null, list);
	}

	/** The list of tab pos of a FragmentPagerAdapter on R.id.pager (null until created). */
	private static ListView tab(android.support.v4.app.FragmentActivity a, int pos) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pos);
		View v = f == null ? null : f.getView();
		return v instanceof ListView || v == null ? (ListView) v : (ListView) ((android.view.ViewGroup) v).getChildAt(0);
	}

	private static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount();
	}

	@Test
	public void openShopByApplicationOrOneTap() throws Exception {
		TestServers.signIn("shopapply");
		ApplyRoleActivity apply = Robolectric.buildActivity(ApplyRoleActivity.class).setup().get();
		apply.findViewById(R.id.applyBtn).performClick();
		assertEquals("请填写您的真实姓名", ShadowToast.getTextOfLatestToast());
		fill(apply, R.id.trueName_Text, "张三");
		fill(apply, R.id.qq_msg_Text, "12345");
		fill(apply, R.id.email_Text, "a@b.cn");
		fill(apply, R.id.phoneText, "13900000000");
		apply.findViewById(R.id.applyBtn).performClick();
		assertEquals("请填写您的领队或翻译经验", ShadowToast.getTextOfLatestToast());
		fill(apply, R.id.jyText, "五年导游");
		apply.findViewById(R.id.applyBtn).performClick();
		TestServers.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("申请成功"));
		assertEquals("shopapply的店铺", store().getJSONObject("data").getString("store_name"));
		apply.findViewById(R.id.applyBtn).performClick();
		TestServers.waitFor(() -> "您已开通店铺".equals(ShadowToast.getTextOfLatestToast()));

		TestServers.signIn("shoptap");
		LiveApplication.hasStore = false;
		DemandIndexActivity demands = Robolectric.buildActivity(DemandIndexActivity.class).setup().get();
		demands.onClickAdd(null);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		TestServers.waitFor(() -> shadowOf(demands).peekNextStartedActivity() != null);
		assertEquals(SellerAddGoodsActivity.class.getName(),
				shadowOf(demands).getNextStartedActivity().getComponent().getClassName());
		assertTrue(LiveApplication.hasStore);
		assertEquals(0, store().getInt("result"));
	}

	@Test
	public void myShopFromMineListsGoodsToEditUnlistAndDelete() throws Exception {
		String storeId = openShop("shopowner");
		String keep = publish("陪同导游", "1", "100");
		String gone = publish("上门翻译", "2", "3");
		MyCenterActivity mine = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		ListView sellerRows = (ListView) mine.findViewById(R.id.ListView04);
		sellerRows.performItemClick(null, 0, 0);
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(SellerShopActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("0", open.getStringExtra("showStore"));
		sellerRows.performItemClick(null, 3, 3);
		assertEquals(storeId, shadowOf(mine).getNextStartedActivity().getStringExtra("key"));

		SellerShopActivity shop = Robolectric.buildActivity(SellerShopActivity.class, open).setup().get();
		ListView goods = (ListView) shop.findViewById(R.id.goods_listview);
		TestServers.waitFor(() -> count(goods) == 2);
		assertEquals("上门翻译", ((TextView) row(goods, 0).findViewById(R.id.category_name)).getText().toString());
		row(goods, 0).findViewById(R.id.delBtn).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		TestServers.waitFor(() -> count(goods) == 1);
		assertNull(Stand.table("goods").get(gone));
		row(goods, 0).findViewById(R.id.callBtn).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		TestServers.waitFor(() -> count(goods) == 0);
		assertNotNull(Stand.table("drafts").get(keep));
		shop.findViewById(R.id.button1).performClick();
		Intent editIt = shadowOf(shop).getNextStartedActivity();
		ShopEditActivity edit = Robolectric.buildActivity(ShopEditActivity.class, editIt).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.shop_name);
		TestServers.waitFor(() -> "shopowner的店铺".equals(name.getText().toString()));
		assertTrue(name.isEnabled());
		Gallery.path = File.createTempFile("logo", ".png").getPath();
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", new File(Gallery.path));
		Robolectric.buildContentProvider(Gallery.class).create("media");
		edit.selectImg(null);
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		TestServers.waitFor(() -> "店铺LOGO设置成功".equals(ShadowToast.getTextOfLatestToast()));
		name.setText("老王导游");
		fill(edit, R.id.tel_input, "13911112222");
		edit.onClick1(null);
		TestServers.waitFor(edit::isFinishing);
		JSONObject st = store().getJSONObject("data");
		assertEquals("老王导游", st.getString("store_name"));
		assertEquals("13911112222", st.getString("tel"));
		assertTrue(st.getString("store_logo").startsWith("attms/upload/"));
	}

	@Test
	public void publishServiceWithPickerAndCategoryThenRepublishDraft() throws Exception {
		openShop("publisher");
		LiveApplication app = (LiveApplication) RuntimeEnvironment.getApplication();
		JSONArray cates = TestServers.post("getAllCategoryList", "").getJSONArray("data");
		ArrayList<CateModel> list = new ArrayList<CateModel>();
		for (int i = 0; i < cates.length(); i++) {
			list.add(Response.parseCateModel(cates.getJSONObject(i)));
		}
		app.setCates(list);
		SellerAddGoodsActivity add = Robolectric.buildActivity(SellerAddGoodsActivity.class).setup().get();
		fill(add, R.id.goods_name_input, "城市向导");
		fill(add, R.id.price1_input, "80");
		fill(add, R.id.goods_desc_input, "半日游");
		add.onClick1(null);
		TestServers.waitFor(() -> "分类不能为空".equals(ShadowToast.getTextOfLatestToast()));

		add.onClickCate(null);
		Intent pick = shadowOf(add).getNextStartedActivity();
		GoodsCateActivity cate = Robolectric.buildActivity(GoodsCateActivity.class, pick).setup().get();
		ListView cl = (ListView) cate.findViewById(R.id.cate_list);
		for (int i = 0; i < 3; i++) {
			cl.performItemClick(null, 0, 0);
		}
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(cate).getResultIntent());
		assertEquals("简历指导", ((TextView) add.findViewById(R.id.cate_tv)).getText().toString());
		add.onClick1(null);
		TestServers.waitFor(() -> "请选择交易类型".equals(ShadowToast.getTextOfLatestToast()));
		add.findViewById(R.id.Linchoose).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.btn_pick_photo).performClick();
		assertEquals("元/分钟", ((TextView) add.findViewById(R.id.danwei)).getText().toString());
		add.onClick1(null);
		TestServers.waitFor(add::isFinishing);
		Map<String, Object> found = null;
		for (Map<String, Object> x : Stand.table("goods").values()) {
			found = "城市向导".equals(x.get("good_name")) ? x : found;
		}
		final Map<String, Object> g = found;
		assertEquals("城市向导", g.get("good_name"));
		assertEquals("100", g.get("three_id"));
		assertEquals("2", g.get("a_price"));

		TestServers.post("return_draft", "good_id=" + g.get("good_id") + "&user=" + cookie());
		DraftGoodsActivity drafts = Robolectric.buildActivity(DraftGoodsActivity.class).setup().get();
		ListView dl = (ListView) drafts.findViewById(R.id.demand_listview);
		TestServers.waitFor(() -> count(dl) == 1);
		dl.performItemClick(null, 1, 1);
		Intent edit = shadowOf(drafts).getNextStartedActivity();
		assertEquals("1", edit.getStringExtra("fromDraft"));
		SellerAddGoodsActivity again = Robolectric.buildActivity(SellerAddGoodsActivity.class, edit).setup().get();
		assertEquals("简历指导", ((TextView) again.findViewById(R.id.cate_tv)).getText().toString());
		fill(again, R.id.price1_input, "90");
		again.onClick1(null);
		TestServers.waitFor(() -> !Stand.table("drafts").containsKey(g.get("good_id")));
		assertEquals("90", Stand.table("goods").get(g.get("good_id")).get("price1"));
	}

	private static Map<String, Object> order(String sellerId, String buyerId, String status, String refund) {
		String id = TestServers.api() == null ? "" : String.valueOf(System.nanoTime());
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("id", id);
		o.put("order_id", id);
		o.put("order_sn", "SN" + id);
		o.put("order_status", status);
		o.put("goods_type", "0");
		o.put("transactions", "1");
		o.put("amount", "50.00");
		o.put("price", "50.00");
		o.put("goods_name", "订单服务" + status);
		o.put("add_time", "1700000000");
		o.put("pay_time", "1700000100");
		o.put("seller_id", sellerId);
		o.put("buyer_id", buyerId);
		o.put("buyer_name", "buyer");
		o.put("is_cancel", "0");
		o.put("complain_status", "-1");
		o.put("order_refund_status", refund);
		o.put("order_refund_id", "R" + id);
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("id", "R" + id);
		f.put("order_id", id);
		f.put("refund_money", "50.00");
		Stand.table("refunds").put("R" + id, f);
		Stand.table("orders").put(id, o);
		return o;
	}

	@Test
	public void soldOrdersTabsAndActions() throws Exception {
		String buyer = TestServers.signIn("orderbuyer").user_id;
		String seller = TestServers.signIn("orderseller").user_id;
		Map<String, Object> unpaid = order(seller, buyer, "0", "-1");
		Map<String, Object> paid = order(seller, buyer, "1", "-1");
		Map<String, Object> refund = order(seller, buyer, "1", "0");
		Map<String, Object> toRate = order(seller, buyer, "3", "-1");
		OrderGoodsActivity orders = Robolectric.buildActivity(OrderGoodsActivity.class).setup().get();
		TestServers.waitFor(() -> tab(orders, 0) != null);
		ListView list = tab(orders, 0);
		TestServers.waitFor(() -> count(list) == 4);
		// newest first: toRate, refund, paid, unpaid
		Button rate = (Button) row(list, 0).findViewById(R.id.right_btn);
		assertEquals("评价", rate.getText().toString());
		rate.performClick();
		Intent comment = shadowOf(orders).getNextStartedActivity();
		assertEquals(DealCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("order_comment", comment.getStringExtra("view"));

		row(list, 1).findViewById(R.id.right_btn).performClick();
		Intent refuse = shadowOf(orders).getNextStartedActivity();
		assertEquals(RefundDetailsActivity.class.getName(), refuse.getComponent().getClassName());
		assertEquals("s", refuse.getStringExtra("identity"));
		RefundResponseActivity answer = Robolectric.buildActivity(RefundResponseActivity.class,
				new Intent().putExtra("refuse", "" + refund.get("order_refund_id"))).setup().get();
		answer.onClickok(null);
		assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());
		fill(answer, R.id.reason_et, "已经提供服务");
		answer.onClickok(null);
		TestServers.waitFor(() -> "您的拒绝已提交".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", refund.get("order_refund_status"));
		TestServers.waitFor(() -> count(list) == 4 && "已拒绝退款".equals(((TextView) row(list, 1).findViewById(R.id.svc_status)).getText().toString()));
		row(list, 1).findViewById(R.id.right_btn).performClick();
		assertEquals(DealComplainActivity.class.getName(),
				shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

		row(list, 2).findViewById(R.id.left_btn).performClick();
		// the list reloads after the answer: wait for it before the next action reloads it again
		TestServers.waitFor(() -> count(list) == 4 && "已服务".equals(((TextView) row(list, 2).findViewById(R.id.svc_status)).getText().toString()));
		assertEquals("2", paid.get("order_status"));
		Button cancel = (Button) row(list, 3).findViewById(R.id.right_btn);
		assertEquals("取消订单", cancel.getText().toString());
		cancel.performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		TestServers.waitFor(() -> "1".equals(unpaid.get("is_cancel")));
		TestServers.waitFor(() -> count(list) == 4 && "订单已取消".equals(((TextView) row(list, 3).findViewById(R.id.svc_status)).getText().toString()));
		assertFalse(toRate.containsKey("is_cancel") && "1".equals(toRate.get("is_cancel")));
		// the served order shows in the "待买家确认" tab (status 2)
		assertEquals(1, TestServers.post("pricing", "status=2&goods_type=0&page=1&user=" + cookie())
				.getJSONObject("data").getJSONArray("list").length());
	}

	@Test
	public void publishedServicesListShowsPriceAndSold() throws Exception {
		String storeId = openShop("lister");
		String id = publish("机场接送", "1", "120");
		// a buyer orders 2 and pays: the sold count grows by 2
		TestServers.signIn("listbuyer");
		Stand.setMember("listbuyer", "pay_password", "pay12345");
		Stand.setMember("listbuyer", "user_money", "500.00");
		String user = LiveApplication.mInstance.getUserCookie();
		String order = TestServers.post("buy", "good_id=" + id + "&number=2&user=" + user).getJSONObject("data").getString("order_id");
		TestServers.post("pay", "order_id=" + order + "&pay_password=pay12345&user=" + user);
		PublishServiceActivity ps = Robolectric.buildActivity(PublishServiceActivity.class,
				new Intent().putExtra("key", storeId)).setup().get();
		ListView lv = (ListView) ps.findViewById(R.id.lv_service);
		TestServers.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		View r = lv.getAdapter().getView(0, null, lv);
		assertEquals("机场接送", ((TextView) r.findViewById(R.id.category_names)).getText().toString());
		assertEquals("2", ((TextView) r.findViewById(R.id.textView4)).getText().toString());
	}

	@Test
	public void bigVApplicationFromTheShop() throws Exception {
		openShop("bigv");
		SellerShopActivity shop = Robolectric.buildActivity(SellerShopActivity.class).setup().get();
		Button v = (Button) shop.findViewById(R.id.request_big_v_btn);
		TestServers.waitFor(() -> v.getVisibility() == View.VISIBLE);
		v.performClick();
		Intent it = shadowOf(shop).getNextStartedActivity();
		assertEquals(GuruRequestActivity.class.getName(), it.getComponent().getClassName());
		GuruRequestActivity guru = Robolectric.buildActivity(GuruRequestActivity.class, it).setup().get();
		guru.findViewById(R.id.submit_btn).performClick();
		assertEquals(guru.getString(R.string.please_input_sc), ShadowToast.getTextOfLatestToast());
		fill(guru, R.id.adept_industry_value, "导游");
		fill(guru, R.id.share_date_value, "2026-01-01  10:00");
		guru.findViewById(R.id.submit_btn).performClick();
		assertEquals(guru.getString(R.string.please_input_account), ShadowToast.getTextOfLatestToast());
		fill(guru, R.id.account_weixin_value, "wx_bigv");
		guru.findViewById(R.id.submit_btn).performClick();
		TestServers.waitFor(guru::isFinishing);
		assertEquals("-1", store().getJSONObject("data").getString("v_certification"));
		SellerShopActivity again = Robolectric.buildActivity(SellerShopActivity.class).setup().get();
		TestServers.waitFor(() -> "大V审核中".equals(((Button) again.findViewById(R.id.request_big_v_btn)).getText().toString()));
	}

	@Test
	public void reportsInTwoTabsAndFilingOne() throws Exception {
		String other = TestServers.signIn("reported").user_id;
		TestServers.signIn("reporter");
		ReportActivity reports = Robolectric.buildActivity(ReportActivity.class).setup().get();
		reports.findViewById(R.id.item_grid_button).performClick();
		Intent it = shadowOf(reports).getNextStartedActivity();
		assertEquals(ReportPublishActivity.class.getName(), it.getComponent().getClassName());
		ReportPublishActivity pub = Robolectric.buildActivity(ReportPublishActivity.class, it.putExtra("recept_id", other))
				.setup().get();
		pub.onClick1(null);
		assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
		fill(pub, R.id.content_et, "虚假服务");
		pub.onClick1(null);
		TestServers.waitFor(() -> "ok".equals(ShadowToast.getTextOfLatestToast()));

		TestServers.signIn("reported");
		ReportActivity mine = Robolectric.buildActivity(ReportActivity.class).setup().get();
		TestServers.waitFor(() -> tab(mine, 1) != null);
		ListView aboutMe = tab(mine, 0);
		TestServers.waitFor(() -> count(aboutMe) == 1);
		assertEquals("虚假服务", ((TextView) row(aboutMe, 0).findViewById(R.id.rpt_content)).getText().toString());
		ListView byMe = tab(mine, 1);
		assertEquals(0, count(byMe));
	}

	@Test
	public void favouritesOfServicesAndShops() throws Exception {
		String storeId = openShop("favseller");
		String good = publish("美食向导", "1", "60");
		TestServers.signIn("favbuyer");
		TestServers.post("add_mark", "type=good&id=" + good + "&user=" + cookie());
		TestServers.post("add_mark", "type=shop&id=" + storeId + "&user=" + cookie());
		assertEquals("您已收藏过了", TestServers.post("add_mark", "type=shop&id=" + storeId + "&user=" + cookie())
				.getString("message"));
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class,
				new Intent().putExtra("collectType", 1)).setup().get();
		TestServers.waitFor(() -> tab(collect, 1) != null);
		ListView goods = tab(collect, 0);
		ListView shops = tab(collect, 1);
		TestServers.waitFor(() -> count(goods) == 1 && count(shops) == 1);
		View shopRow = row(shops, 0);
		assertEquals("favseller的店铺", ((TextView) shopRow.findViewById(R.id.shop_name)).getText().toString());
		shopRow.findViewById(R.id.shop_name).performClick();
		assertEquals(ShopCenterActivity.class.getName(),
				shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
		row(goods, 0).findViewById(R.id.delete_goods_btn).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		TestServers.waitFor(() -> Stand.table("marks").size() == 1);
	}
	@Test
	public void screensNothingOpensWorkWithTheirExtras() throws Exception {
		String buyer = TestServers.signIn("deadbuyer").user_id;
		String seller = TestServers.signIn("deadseller").user_id;
		Map<String, Object> o = order(seller, buyer, "1", "0");
		MyBuyGoodsModel m = Response.parseMyBuyGoodsModel(new JSONObject(o));
		com.cyrerex.travel.ui.my.seller.RefundDetailsActivity refund = Robolectric.buildActivity(
				com.cyrerex.travel.ui.my.seller.RefundDetailsActivity.class,
				new Intent().putExtra("refusegoods", m)).setup().get();
		assertEquals("buyer", ((TextView) refund.findViewById(R.id.buyer_id)).getText().toString());
		assertEquals("订单服务1", ((TextView) refund.findViewById(R.id.goods_info)).getText().toString());
		TestServers.waitFor(() -> "50.00".equals(((TextView) refund.findViewById(R.id.refund_money)).getText().toString()));
		refund.onClickOk(null);
		TestServers.waitFor(refund::isFinishing);
		assertEquals("1", o.get("order_refund_status"));
		assertEquals("50.00", TestServers.post("get_member_info", "username=deadbuyer&user=" + cookie())
				.getJSONObject("data").getString("user_money"));

		SellerGoodsDetailsActivity details = Robolectric.buildActivity(SellerGoodsDetailsActivity.class,
				new Intent().putExtra("commentdetails", m)).setup().get();
		assertEquals("buyer", ((TextView) details.findViewById(R.id.buyer_name)).getText().toString());
		RefusedRefundActivity refused = Robolectric.buildActivity(RefusedRefundActivity.class).setup().get();
		refused.onClick1(null);
		assertEquals(ForgotPasswordActivity1.class.getName(),
				shadowOf(refused).getNextStartedActivity().getComponent().getClassName());

		Map<String, Object> demand = order(seller, buyer, "1", "-1");
		demand.put("goods_type", "1");
		demand.put("requirement_chjia_count", "2");
		DemandReportActivity demands = Robolectric.buildActivity(DemandReportActivity.class).setup().get();
		TestServers.waitFor(() -> tab(demands, 0) != null && count(tab(demands, 0)) == 1);
		Robolectric.buildActivity(CommentManagementActivity.class).setup();
		Robolectric.buildActivity(DemandMyDealActivity.class).setup();
	}
}
