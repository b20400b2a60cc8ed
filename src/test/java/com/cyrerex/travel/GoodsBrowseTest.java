package com.cyrerex.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import acom.jqm.project.activity.SplashActivity;

import com.cyrerex.travel.model.CateModel;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.ui.general.SearchActivity;
import com.cyrerex.travel.ui.goods.GoodsInfoActivity;
import com.cyrerex.travel.ui.goods.GoodsInfoCommentActivity;
import com.cyrerex.travel.ui.goods.GoodsListActivity;
import com.cyrerex.travel.ui.goods.ReportAddActivity;
import com.cyrerex.travel.ui.goods.shop.ShopCenterActivity;
import com.cyrerex.travel.ui.goods.shop.ShopInfoActivity;
import com.cyrerex.travel.ui.goods.shop.ShopSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsBrowseTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
		TestServers.post("getAllCategoryList", "");
	}

	static GoodsModel goods(String id) throws Exception {
		return com.cyrerex.travel.net.Response.parseGoodsModel(TestServers.post("goods_view", "good_id=" + id)
				.getJSONObject("data").getJSONObject("good"));
	}

	static int items(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void categoryListOpensAServiceToCollectReportAndReadComments() throws Exception {
		CateModel life = new CateModel();
		life.id = "3";
		life.name = "生活";
		final GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
				new Intent().putExtra("cate", life)).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.goods_listview);
		TestServers.waitFor(() -> rows.getAdapter().getCount() > 3);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("东京购物陪同", ((TextView) row.findViewById(R.id.goods_name_tv)).getText().toString());
		row.performClick();
		Intent it = BrowseTest.next(list);
		assertEquals(GoodsInfoActivity.class.getName(), BrowseTest.target(it));

		TestServers.signIn("collector4");
		GoodsInfoActivity info = Robolectric.buildActivity(GoodsInfoActivity.class, it).setup().get();
		info.onClickGoodsCollect(null);
		TestServers.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", goods("3003").collects);
		info.onClickComment(null);
		final GoodsInfoCommentActivity comments = Robolectric.buildActivity(GoodsInfoCommentActivity.class,
				new Intent().putExtra("goods", goods("3001"))).setup().get();
		final ListView crows = (ListView) comments.findViewById(R.id.comment_list);
		TestServers.waitFor(() -> crows.getAdapter().getCount() > 3);
		assertEquals(View.GONE, crows.getAdapter().getView(1, null, crows).findViewById(R.id.is_anonymous).getVisibility());
		GoodsModel many = server.Stand.goods("collector4", "多评服务", "100", "1"); // eleven comments: the footer loads the eleventh
		for (int i = 0; i < 11; i++) {
			server.Stand.table("comments").put(many.good_id + "-" + i, new java.util.HashMap<String, Object>(
					java.util.Map.of("id", many.good_id + "-" + i, "good_id", many.good_id, "content", "评论" + i)));
		}
		ListView mrows = (ListView) Robolectric.buildActivity(GoodsInfoCommentActivity.class,
				new Intent().putExtra("goods", many)).setup().get().findViewById(R.id.comment_list);
		TestServers.waitFor(() -> mrows.getAdapter().getCount() == 12); // header, ten, footer
		mrows.getAdapter().getView(11, null, mrows).performClick();
		TestServers.waitFor(() -> mrows.getAdapter().getCount() == 13);

		info.onClickReport(null);
		it = BrowseTest.next(info);
		assertEquals(ReportAddActivity.class.getName(), BrowseTest.target(it));
		ReportAddActivity report = Robolectric.buildActivity(ReportAddActivity.class, it).setup().get();
		report.onClick1(null);
		assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.content_et)).setText("虚假服务");
		report.onClick1(null);
		TestServers.waitFor(() -> report.isFinishing());
	}

	@Test
	public void searchKeepsHistoryAndOpensServicesOrShops() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra("isIndex", true)).setup().get();
		search.findViewById(R.id.search_search).performClick();
		assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.search_input)).setText("翻译");
		search.findViewById(R.id.search_search).performClick();
		Intent it = BrowseTest.next(search);
		assertEquals(GoodsListActivity.class.getName(), BrowseTest.target(it));
		assertEquals("翻译", it.getStringExtra("keyword"));
		search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("isIndex", true)).setup().get();
		ListView history = (ListView) search.findViewById(R.id.history_list);
		history.performItemClick(null, 0, 0);
		assertEquals("翻译", BrowseTest.next(search).getStringExtra("keyword"));
		// the list (its menus show the categories the splash loads), then ✕ on the keyword: page 1 of all services
		BrowseTest.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
		final GoodsListActivity found = Robolectric.buildActivity(GoodsListActivity.class, it).setup().get();
		final ListView rows = (ListView) found.findViewById(R.id.goods_listview);
		TestServers.waitFor(() -> items(rows) == 3);
		found.findViewById(R.id.k_delete).performClick();
		TestServers.waitFor(() -> items(rows) == 5);
	}

	@Test
	public void shopSearchOpensTheShopItsGoodsAndProfile() throws Exception {
		final ShopSearchActivity found = Robolectric.buildActivity(ShopSearchActivity.class,
				new Intent().putExtra("keyword", "翻译")).setup().get();
		final ListView shops = (ListView) found.findViewById(R.id.shop_listview);
		TestServers.waitFor(() -> shops.getAdapter().getCount() > 2);
		shops.performItemClick(null, 1, 1);
		Intent it = BrowseTest.next(found);
		assertEquals(ShopCenterActivity.class.getName(), BrowseTest.target(it));
		final ShopCenterActivity shop = Robolectric.buildActivity(ShopCenterActivity.class, it).setup().get();
		final ListView rows = (ListView) shop.findViewById(R.id.goods_listview);
		TestServers.waitFor(() -> rows.getAdapter().getCount() > 3);
		TestServers.signIn("fan4");
		shop.onClickGoodsCollect(null);
		TestServers.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		shop.onClickShopInfo(null);
		it = BrowseTest.next(shop);
		assertEquals(ShopInfoActivity.class.getName(), BrowseTest.target(it));
		final ShopInfoActivity profile = Robolectric.buildActivity(ShopInfoActivity.class, it).setup().get();
		TestServers.waitFor(() -> "王老师翻译工作室".equals(((TextView) profile.findViewById(R.id.shop_name)).getText().toString()));
	}
}
