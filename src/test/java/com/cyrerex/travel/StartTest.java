package com.cyrerex.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import acom.jqm.project.activity.BuyerActivity;
import acom.jqm.project.activity.SplashActivity;
import acom.jqm.project.view.viewflow.ViewFlow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cyrerex.travel.data.CateCache;
import com.cyrerex.travel.data.CateCacheDao;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.goods.GoodsIndexActivity;
import com.cyrerex.travel.ui.message.CommunicationActivity;
import com.cyrerex.travel.ui.require.DemandIndexActivity;
import com.cyrerex.travel.ui.start.TabIndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	@Test
	public void splashLoadsCategoriesThenTabsShowEachScreen() {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestServers.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TabIndexActivity.class.getName(), next.getComponent().getClassName());
		LiveApplication app = (LiveApplication) RuntimeEnvironment.getApplication();
		assertTrue(app.getCates().size() > 0);
		assertEquals(1, new CateCacheDao(app).getLog("goods").size());

		final TabIndexActivity tabs = Robolectric.buildActivity(TabIndexActivity.class, next).setup().get();
		final Activity home = tabs.getLocalActivityManager().getCurrentActivity();
		assertTrue(home instanceof BuyerActivity);
		TestServers.waitFor(() -> {
			ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewflow);
			return flow.getAdapter() != null && flow.getAdapter().getCount() > 0;
		});

		((RadioButton) tabs.findViewById(R.id.rbtn_1)).performClick();
		Activity services = tabs.getLocalActivityManager().getCurrentActivity();
		assertTrue(services instanceof GoodsIndexActivity);
		assertTrue(((ListView) services.findViewById(R.id.cate_list)).getAdapter().getCount() > 0);

		((RadioButton) tabs.findViewById(R.id.rbtn_2)).performClick();
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof DemandIndexActivity);
		((RadioButton) tabs.findViewById(R.id.rbtn_3)).performClick();
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof CommunicationActivity);

		((RadioButton) tabs.findViewById(R.id.rbtn_4)).performClick();
		Intent login = shadowOf(tabs).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void secondStartReadsCategoriesFromTheCache() {
		LiveApplication app = (LiveApplication) RuntimeEnvironment.getApplication();
		CateCacheDao dao = new CateCacheDao(app);
		dao.addLog(new CateCache("goods", "{\"result\":0,\"data\":[{\"id\":\"900\",\"name\":\"缓存分类\","
				+ "\"parent_id\":\"0\",\"is_cate\":\"1\",\"is_show\":\"1\",\"sort\":\"1\"}]}", 0));
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestServers.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(1, app.getCates().size());
		assertEquals("缓存分类", app.getCates().get(0).name);

		// offline, with the one cached category in memory: the splash moves on when its fade-in ends
		shadowOf(splash).getNextStartedActivity(); // the tabs that the cache start opened
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		final SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestServers.waitFor(() -> shadowOf(offline).peekNextStartedActivity() != null);
		assertEquals(TabIndexActivity.class.getName(),
				shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
	}
}
