/*
 * Shows the seller's service orders as eight tabbed pages and rebuilds those pages every two
 * minutes while the screen is in front. A Handler on the main thread runs the runnable, which
 * calls content(). content() drops the old page fragments, installs a fresh MyPagerAdapter and
 * rebinds the tab strip, keeping the tab that was selected. onResume restarts the timer one second
 * out, and onPause and onDestroy cancel it, so refreshes stop while the screen is hidden. Each
 * page fragment gets its position plus the uid and cookie read from the application's user model
 * in onCreate.
 */
package com.cyrerex.travel.ui.my.seller;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.astuetz.SuperAwesomeCardFragmentDeal;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.util.Constants;
import com.umeng.analytics.MobclickAgent;

/**
 * 我卖出的服务订单管理
 */
public class OrderGoodsActivity extends FragmentActivity {
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private int currentColor = 0xFFC7392F;
	/**
	 * Falls back to the test UID, with a null cookie, when the application has no user model at
	 * onCreate.
	 */
	private String uid = Constants.test_UID;
	private String cookie = null;
	/**
	 * Created on the main thread, so content() and its fragment transactions run there.
	 */
	private Handler handler = new Handler();
	// 每两分钟刷新一次
	private Runnable runnable = new Runnable() {
		void update() {
			content();
		}

		@Override
		public void run() {
			update();
			// Reposting itself keeps the loop going until removeCallbacks cancels it, and each run
			// refreshes before it waits 120000 ms.
			handler.postDelayed(this, 120000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_goods_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initNav(this, "卖出的服务");
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		changeColor(currentColor);
		if (getLApp().getUserModel() != null) {
			uid = getLApp().getUserModel().user_id;
			cookie = getLApp().getUserCookie();
		}
		// The pager has no adapter and the tabs are unbound until this first run calls content().
		handler.postDelayed(runnable, 1000);

	}

	public void content() {

		// Saved before the adapter is dropped, because setAdapter(null) and the new adapter reset
		// the pager's position; on the first run it is 0.
		int current = pager.getCurrentItem();
		FragmentManager fm = getSupportFragmentManager();
		if (adapter != null) {
			pager.setAdapter(null);
			FragmentTransaction ft = fm.beginTransaction();
			for (int i = 0; i < adapter.getCount(); i++) {
				// FragmentPagerAdapter's tag for the page, so the old pages go and the new ones load
				Fragment f = fm.findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
				if (f != null) {
					ft.remove(f);
				}
			}
			ft.commit();
			// Makes the removals finish now, so the new adapter finds no fragment under those tags
			// and calls getItem for fresh pages instead of reattaching the old ones.
			fm.executePendingTransactions();
		}
		adapter = new MyPagerAdapter(fm);

		pager.setAdapter(adapter);
		// Passing false jumps straight to the saved tab without a scroll animation.
		pager.setCurrentItem(current, false);

		// Converts 2 dp to pixels for this screen's density; for example, density 2.0 gives (int)
		// 4.0 = 4 px.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		tabs.setShouldExpand(true);
		// Rebinding is needed after each new adapter so the strip reads its titles from that
		// adapter.
		tabs.setViewPager(pager);
	}

	/**
	 * Looks up the title, back and right-hand views in ctx's layout, so setContentView must run
	 * first. A hidden side never gets its listener.
	 */
	protected void initNav(Activity ctx, String title, boolean isShowLeft,
			boolean isShowRight, View.OnClickListener listener1,
			View.OnClickListener listener2, int rightImg) {
		final TextView navTitle = (TextView) ctx
				.findViewById(R.id.navigationbar_title);
		final ImageView navLeft = (ImageView) ctx
				.findViewById(R.id.nav_back_button);
		final ImageView navRight = (ImageView) ctx
				.findViewById(R.id.item_grid_button);

		navTitle.setText(title);

		if (isShowRight) {
			navRight.setImageResource(rightImg);
			navRight.setOnClickListener(listener2);
		} else {
			navRight.setVisibility(View.GONE);
		}

		if (isShowLeft) {
			navLeft.setOnClickListener(listener1);
		} else {
			navLeft.setVisibility(View.GONE);
		}
	}

	protected void initNav(Activity ctx, String title) {
		// The back button finishes the screen. The right button is hidden, so its null listener
		// and 0 image are never used.
		initNav(ctx, title, true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
	}

	private void changeColor(int newColor) {
		tabs.setIndicatorColor(newColor);
	}

	public void onColorClicked(View v) {
		// The view's tag must be a colour string that Color.parseColor accepts, such as
		// "#FFC7392F"; otherwise it throws IllegalArgumentException.
		int color = Color.parseColor(v.getTag().toString());
		changeColor(color);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The index of a title in this array is the position passed to that page's fragment.
		 */
		private final String[] TITLES = { "全部", "待买家付款", "待服务", "待买家确认", "退款中",
				"投诉中", "待评价", "成功交易" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// uid and cookie are read from the outer activity when a page is created, not when the
			// adapter is built.
			return SuperAwesomeCardFragmentDeal.newInstance(position, uid,
					cookie);

		}

	}

	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Removing first leaves only one pending run, even though onCreate has already posted one.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		handler.removeCallbacks(runnable);
	}
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
