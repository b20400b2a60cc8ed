/*
 * Shows a requirement detail page whose list holds the fixed strings "No.0" to "No.4", with
 * pull-to-refresh and load-more turned off. Buttons open the map, rating, payment and delay
 * screens. setListViewHeightBasedOnChildren can size a plain ListView to the total height of its
 * rows, so that all of them show inside a scroll view.
 */
package com.cyrerex.travel.ui.require;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.external.maxwin.view.XListViewScroll;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.DemandAdapter3;
import com.cyrerex.travel.ui.general.ForgotPasswordActivity1;
import com.cyrerex.travel.ui.start.TabIndexActivity;

import java.util.ArrayList;

/**
 * function:需求详情页面
 */
public class DemandDetailActivity2 extends BaseActivity implements AdapterView.OnItemClickListener {

	ArrayList data = new ArrayList();
	private XListViewScroll xListView1;
	private ScrollView scrollView1;
	private DemandAdapter3 listAdapter1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_detail2);
		PushManager.getInstance().initialize(getApplicationContext());
		
		// Fills data before the adapter is built, since the adapter is given this list.
		loadData();		
		listAdapter1 = new DemandAdapter3(this, data);
		xListView1 = (XListViewScroll) findViewById(R.id.demand_listview);
		xListView1.setPullLoadEnable(false);
		xListView1.setPullRefreshEnable(false);
		xListView1.setAdapter(listAdapter1);
		xListView1.setOnItemClickListener(this);
		scrollView1 = (ScrollView)findViewById(R.id.scrollView1); 
		// Scrolls to the top after the list is set up, so the page opens at its start.
		scrollView1.smoothScrollTo(0, 0);
	}
	protected void loadData() { 
		data.clear();
		// Five rows, numbered 0 to 4.
		for (int i = 0; i < 5; i++) {
			data.add("No." + i);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

	}
	public void onLoginClick(View v) {
		Intent it = new Intent(this, TabIndexActivity.class);
		startActivity(it);
	}
	public void onClickDemandMap(View v) {
		Intent it = new Intent(this, DemandMapActivity.class);
		startActivity(it);

	}
	public void onClick1(View v)
	{
		Intent it = new Intent(this, ForgotPasswordActivity1.class);
		startActivity(it);
	}
  /**
   * Sets the list's height to the sum of its row heights plus one divider between each pair of
   * rows. For example, three rows of 100px with 2px dividers give 300 + 2 × 2 = 304.
   */
  public void setListViewHeightBasedOnChildren(ListView listView) {
       // 获取ListView对应的Adapter
       ListAdapter listAdapter = listView.getAdapter(); 
       if (listAdapter == null) {
           // A list with no adapter keeps its current layout height.
           return;
       }

       int totalHeight = 0;
       for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
           // Each row is built again from the adapter here only to measure it; these views are not
           // the ones on screen.
           View listItem = listAdapter.getView(i, null, listView);
           // Passing 0 for both specs means unspecified with size 0, so each row reports its own
           // natural height.
           listItem.measure(0, 0); // 计算子项View 的宽高
           totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
       }

       ViewGroup.LayoutParams params = listView.getLayoutParams();
       params.height = totalHeight
               + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
       // listView.getDividerHeight()获取子项间分隔符占用的高度
       // params.height最后得到整个ListView完整显示需要的高度
       listView.setLayoutParams(params);
   }
	public void onClickComment(View v) {
		Intent it = new Intent(this, DemandCommentActivity.class);
		startActivity(it);
	}
	public void onClickConfirmPay(View v) {
		Intent it = new Intent(this, DemandPayActivity.class);
		startActivity(it);
	}
	
	public void onClickDelay(View v) {
		Intent it = new Intent(this, DemandDelayActivity.class);
		startActivity(it);
	}
}
