/*
 * Displays a fixed list of twenty banks, each with its icon, and shows the tapped bank's name in a
 * toast. onCreate calls initData, initView, initListener and setAdapter in that order. The models
 * are built from two parallel arrays, then the list view is found, then the listener and adapter
 * are attached to it.
 */
package com.cyrerex.travel.ui.my.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.BankListAdapter;
import com.cyrerex.travel.model.BankInfoModel;

import java.util.ArrayList;

/**
 * 这是关于储蓄卡快捷支付总的额一个界面
 */
public class BankListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = ">>>>>BankListActivity<<<<<";

	/**
	 * 银行名称，与BANK_ICONS按下标一一对应
	 */
	private static final String[] BANK_NAMES = { "招商银行", "中国工商银行", "中国银行",
			"中国农业银行", "交通银行", "中国建设银行", "中国邮政储蓄银行", "中国光大银行", "中国民生银行",
			"浦发银行", "北京银行", "广发银行", "华夏银行", "南京银行", "宁波银行", "平安银行", "上海银行",
			"兴业银行", "中国人民银行", "中信银行" };

	/**
	 * Entry i here must be the icon for BANK_NAMES[i]. Reordering one array without the other
	 * shows the wrong icons.
	 */
	private static final int[] BANK_ICONS = { R.drawable.zhaoshangyinhang_icon,
			R.drawable.zhongguogongshangyinhang_icon,
			R.drawable.zhongguoyinhang_icon,
			R.drawable.zhongguonongyeyinhang_icon,
			R.drawable.jiaotongyinhang_icon,
			R.drawable.zhongguojiansheyinhang_icon,
			R.drawable.zhongguoyouzhengchuxuyinhang_icon,
			R.drawable.zhongguoguangdayinhang_icon,
			R.drawable.zhongguominshengyinhang_icon,
			R.drawable.pufayinhang_icon, R.drawable.beijingyinhang_icon,
			R.drawable.guangfayinhang_icon, R.drawable.huaxiayinhang_icon,
			R.drawable.nanjingyinhang_icon, R.drawable.ningboyinhang_icon,
			R.drawable.pinganyinhang_icon, R.drawable.shanghaiyinhang_icon,
			R.drawable.xingyeyinhang_icon,
			R.drawable.zhongguorenminyinhang_icon,
			R.drawable.zhongxinyinhang_icon };

	/**
	 * 这是银行列表的对象
	 */
	private ListView mBankListView;

	private ArrayList<BankInfoModel> mBankInfoModels = new ArrayList<BankInfoModel>();

	private BankListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.bank_list_layout);

		// 初始化个推
		PushManager.getInstance().initialize(getApplicationContext());

		// The data is built before setAdapter so the adapter starts with the full list. initView
		// must run before initListener, because the listener is attached to the ListView that
		// initView finds.
		initData();

		initView();

		initListener();

		setAdapter();

	}

	/**
	 * 初始化数据源的方法
	 */
	private void initData() {

		// The loop bound comes from BANK_NAMES, so BANK_ICONS needs at least as many entries. A
		// name without a matching icon throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < BANK_NAMES.length; i++) {
			BankInfoModel bankInfo = new BankInfoModel();
			bankInfo.setBankName(BANK_NAMES[i]);
			bankInfo.setBankIConID(BANK_ICONS[i]);
			mBankInfoModels.add(bankInfo);
		}

	}

	/**
	 * 初始化组件的方法
	 */
	private void initView() {

		super.initNav(this, "储蓄卡快捷支付", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BankListActivity.this.finish();
			}
		}, null, 0);
		mBankListView = (ListView) findViewById(R.id.bank_list);
	}

	/**
	 * 初始化监听器的方法
	 */
	private void initListener() {

		mBankListView.setOnItemClickListener(this);

	}

	/**
	 * 设置list列表的方法
	 */
	private void setAdapter() {

		// The first call creates and attaches the adapter. Later calls would only refresh it, but
		// onCreate calls this once.
		if (mAdapter == null) {
			mAdapter = new BankListAdapter(this, mBankInfoModels);
			mBankListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * list列表条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes mBankInfoModels directly. initData adds no null elements, so the
		// generic "银行" toast is only a fallback.
		BankInfoModel bankInfo = mBankInfoModels.get(position);
		if (bankInfo != null) {
			Toast.makeText(BankListActivity.this, bankInfo.getBankName(),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(BankListActivity.this, "银行", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
