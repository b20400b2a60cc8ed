/*
 * Shows a two-tab pager with a PagerSlidingTabStrip bound to a ViewPager whose pages come from the
 * inner fragment adapter. onCreate reads the collectType intent extra to pick the starting tab,
 * sets up the title bar through initNav, and resolves uid and user from the application. The
 * adapter reads uid, user and collectType when it builds each page, so these fields are state
 * shared with the page fragments. onResume and onPause pass lifecycle events to the analytics
 * agent.
 */
package com.cyrerex.travel.ui.my.collect;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.astuetz.SuperAwesomeCardFragment;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.util.Constants;
import com.umeng.analytics.MobclickAgent;

public class CollectActivity extends FragmentActivity {

	
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private String uid;
	private String user;
	private int collectType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_page);
		PushManager.getInstance().initialize(getApplicationContext());
		initNav(this, "收藏");
		// A missing extra defaults to 0, so the pager opens on the first tab; the same value is
		// also handed to every page fragment.
		collectType = getIntent().getIntExtra("collectType",0);
		// setupViews
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);

		adapter = new MyPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);

		// Converts 2 dp to whole pixels for the gap between pages; at a density of 3.0 this gives
		// 6 px.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
        pager.setCurrentItem(collectType);
		tabs.setShouldExpand(true);
		// The tab strip reads its titles and count from the pager's adapter, so this must come
		// after setAdapter.
		tabs.setViewPager(pager);
		
		// uid starts as Constants.test_UID and user stays null unless the application holds a user
		// model; getItem reads both when a page is created, so they must be set before the pager
		// builds its fragments.
		uid = Constants.test_UID;
		if(getLApp().getUserModel()!=null){
			uid = getLApp().getUserModel().user_id;
			user = getLApp().getUserCookie();
		}
	}
	
	
	/**
	 * 初始界面头部
	 */
	protected void initNav(Activity ctx,String title,boolean isShowLeft,
			boolean isShowRight,final View.OnClickListener leftLsn,final View.OnClickListener rightLsn,
			int rightR){
		
		// Views are looked up on ctx rather than this, so the given activity's layout must contain
		// all three ids.
		TextView navTitle = (TextView) ctx.findViewById(R.id.navigationbar_title);
		ImageView navLeft = (ImageView) ctx.findViewById(R.id.nav_back_button);
		ImageView navRight = (ImageView) ctx.findViewById(R.id.item_grid_button);
		
		navTitle.setText(title);
		
		// rightR and rightLsn are used only when the right button is shown; otherwise it is
		// removed from the layout with GONE.
		if(isShowRight){
			navRight.setImageResource(rightR);
			navRight.setOnClickListener(rightLsn);
		}else{
			navRight.setVisibility(View.GONE);
		}
		
		if(isShowLeft){
			navLeft.setOnClickListener(leftLsn);
		}else{
			navLeft.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the left button as a back button that closes this activity and hides the right one, so
	 * the null listener and 0 resource are never applied.
	 */
	protected void initNav(Activity ctx,String title){
		initNav(ctx, title, true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
	}
	
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent sees each visit to this screen
		// start and end.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Supplies two pages, positions 0 and 1, titled from TITLES; getCount follows the array length
	 * so titles and pages stay in step.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

	        private final String[] TITLES = {"服务","店铺"};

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
	                // FragmentPagerAdapter reuses a fragment it has already added, so getItem runs
	                // only the first time a position is needed.
	                return SuperAwesomeCardFragment.newInstance(position,uid,user,collectType);
	        }

	}

}
