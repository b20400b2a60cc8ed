/*
 * Shows a two-tab pager of report lists, with a navigation bar whose right button opens
 * ReportPublishActivity to file a new report. onCreate inflates the layout, starts the push SDK,
 * builds the bar and binds MyPagerAdapter to the ViewPager and tab strip, and only after that
 * fills uid and cookie from the application's user model. Each tab's fragment gets its position
 * plus those two values, and onResume/onPause pass lifecycle events to the analytics agent.
 */
package com.cyrerex.travel.ui.my.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.astuetz.SuperAwesomeCardFragmentReport;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.util.Constants;
import com.umeng.analytics.MobclickAgent;

public class ReportActivity extends FragmentActivity {

	private MyPagerAdapter adapter;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private String uid;
	private String cookie;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_page);
		//个推注册
		PushManager.getInstance().initialize(this.getApplicationContext());
		initNav(this, "举报管理");
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		tabs.setShouldExpand(true);
		tabs.setViewPager(pager);
		
		
		// With no signed-in user, uid falls back to a fixed constant and cookie stays null, and
		// both go to every tab fragment.
		uid = Constants.test_UID;
		if(getLApp().getUserModel()!=null){
			uid = getLApp().getUserModel().user_id;
			cookie = getLApp().getUserCookie();
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] TITLES = { "别人举报我的", "我做出的举报"};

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
			// uid and cookie are read when a page is requested, not when the adapter was built, so
			// the later assignment in onCreate still reaches the fragments; position is 0 or 1,
			// matching the two titles.
			return SuperAwesomeCardFragmentReport.newInstance(position, uid, cookie);
		}

	}

	/**
	 * The title, back and right views are looked up in ctx's current layout, so ctx must already
	 * have a content view with those ids; a false flag hides that button with GONE instead of
	 * wiring its listener, and rightButtonICON is used only when the right button shows.
	 */
	protected void initNav(Activity ctx, String title, boolean isShowLeft,
			boolean isShowRight, View.OnClickListener onLeft,
			View.OnClickListener onRight, int rightButtonICON) {
		ImageView nav_back_button;
		ImageView item_grid_button;
		TextView navigationbar_title;
		navigationbar_title = (TextView) ctx
				.findViewById(R.id.navigationbar_title);
		nav_back_button = (ImageView) ctx.findViewById(R.id.nav_back_button);
		item_grid_button = (ImageView) ctx.findViewById(R.id.item_grid_button);
		navigationbar_title.setText(title);
		if (isShowRight) {
			item_grid_button.setImageResource(rightButtonICON);
			item_grid_button.setOnClickListener(onRight);
		} else {
			item_grid_button.setVisibility(View.GONE);
		}
		if (isShowLeft) {
			nav_back_button.setOnClickListener(onLeft);
		} else {
			nav_back_button.setVisibility(View.GONE);
		}
	}

	/**
	 * Both buttons are shown: back closes this screen, and the right one, drawn with the report
	 * icon, starts ReportPublishActivity.
	 */
	protected void initNav(Activity ctx, String title) {
		initNav(ctx,
				title,
				true,
				true,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ReportActivity.this.finish();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(ReportActivity.this,
								ReportPublishActivity.class);
						startActivity(it);
					}
				}, R.drawable.nav_report);
	}

	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}
	
	@Override
	  protected void onResume() {  
	      super.onResume();  
	      MobclickAgent.onResume(this);  
	  }  
	    
	@Override
	  protected void onPause() {  
	      super.onPause();  
	      MobclickAgent.onPause(this);  
	  } 
}
