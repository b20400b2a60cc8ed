package com.cyrerex.travel.ui.start;

import acom.jqm.project.activity.BuyerActivity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.cyrerex.travel.R;
import com.cyrerex.travel.ui.TabActivityResultListener;
import com.cyrerex.travel.ui.goods.GoodsIndexActivity;
import com.cyrerex.travel.ui.message.CommunicationActivity;
import com.cyrerex.travel.ui.my.MyCenterActivity;
import com.cyrerex.travel.ui.require.DemandIndexActivity;

/**
 * 主界面：底部五个标签（首页、服务、需求、消息、我的），各标签为子界面。
 */
public class TabIndexActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {

	private static final int[] TAB_IDS = { R.id.rbtn_0, R.id.rbtn_1, R.id.rbtn_2, R.id.rbtn_3, R.id.rbtn_4 };
	private static final Class<?>[] TAB_CLASSES = { BuyerActivity.class, GoodsIndexActivity.class,
			DemandIndexActivity.class, CommunicationActivity.class, MyCenterActivity.class };

	private FrameLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_index);
		container = (FrameLayout) findViewById(R.id.main_tab_container);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.maintab_buttom_layout);
		tabs.setOnCheckedChangeListener(this);
		// 充值或从“我的”登录后回到“我的”
		tabs.check(getIntent().hasExtra("isFromCharge") ? R.id.rbtn_4 : R.id.rbtn_0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId) {
				Intent intent = new Intent(this, TAB_CLASSES[i]);
				View view = getLocalActivityManager().startActivity("tab" + i, intent).getDecorView();
				container.removeAllViews();
				container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity current = getLocalActivityManager().getCurrentActivity();
		if (current instanceof TabActivityResultListener) {
			((TabActivityResultListener) current).onTabActivityResult(requestCode, resultCode, data);
		}
	}
}
