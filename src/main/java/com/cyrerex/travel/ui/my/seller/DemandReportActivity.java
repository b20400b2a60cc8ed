package com.cyrerex.travel.ui.my.seller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;

/**
 * 我参与的需求（卖家的报价/需求订单管理）
 */
public class DemandReportActivity extends BaseActivity {
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initNav(this, "参与的需求");
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		tabs.setShouldExpand(true);
		tabs.setViewPager(pager);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		// 与 SuperAwesomeCardFragmentDemand 的状态参数 ""/1/2/5/6/3/4 一一对应
		private final String[] TITLES = { "全部", "待服务", "待买家确认", "退款中", "投诉中",
				"待评价", "成功交易" };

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
			return SuperAwesomeCardFragmentDemand.newInstance(position);
		}
	}
}
