/*
 * Lists the current user's comments, paged and filtered, in a pull-to-refresh XListView. The
 * intent's "direction" and "identity" extras choose the title and request params, and two spinners
 * set the score and trade-type filters. Every filter change, refresh or load-more goes through
 * loadData, which posts one page request. OnMessageResponse appends the parsed rows to the shared
 * data list that the adapter displays. Any reset must clear data and set page back to 1 before
 * calling loadData.
 */
package com.cyrerex.travel.ui.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.MyCommentAdapter;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyCommentModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价列表
 * 
 */
public class CommentListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	
	/**
	 * 进入方向 1=作为卖家收到的评价，2=作为买家收到的评价，3对他人的评价
	 */
	private String direct = "";
	/**
	 * 身份：s卖家、b买家
	 */
	private String identity;
	
	private XListView commentlistView;
	private MyCommentAdapter listAdapter;
	/**
	 * Shared with MyCommentAdapter, which displays it; rows from each response are appended here,
	 * and only filter changes and refresh clear it.
	 */
	private ArrayList data = new ArrayList();
	private LoginModel dataModel;
	/**
	 * 1-based page number sent with each request; onLoadMore increments it, and every reset sets
	 * it back to 1.
	 */
	private int page = 1;
	private Spinner cmtSpinner;
	private Spinner dealSpinner;
	private String cmtLevel = "";//评价类型，2=好评，1=中评，0=差评
	private String goodsType = "";//交易类型
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_info_comment);
		PushManager.getInstance().initialize(getApplicationContext());
		
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);
		
		direct = getIntent().getStringExtra("direction");
		identity = getIntent().getStringExtra("identity");
		// A direction other than "1", "2" or "3" skips initNav entirely; "3" appends a role name,
		// which is empty when identity is neither "s" nor "b".
		if("1".equals(direct)){
			initNav("作为卖家收到的评价");
		}else if("2".equals(direct)){
			initNav("作为买家收到的评价");
		}else if("3".equals(direct)){
			String identityName = "";
			if("s".equals(identity)){
				identityName = "卖家";
			}else if("b".equals(identity)){
				identityName = "买家";
			}
			initNav("对他人的评价-" + identityName);
		}

		commentlistView = (XListView) findViewById(R.id.comment_list);
		commentlistView.setPullLoadEnable(true);
		commentlistView.setPullRefreshEnable(true);
		commentlistView.setXListViewListener(this, 2);
		listAdapter = new MyCommentAdapter(this, data, direct, identity);

		commentlistView.setAdapter(listAdapter);

		// The first page is requested before the spinners are wired, so it uses the initial empty
		// filters.
		loadData();
		
		ArrayList<String> cmt = new ArrayList<String>();
		cmt.add("评价类型");
		cmt.add("好评");
		cmt.add("中评");
		cmt.add("差评");
		// 评价类型筛选
		cmtSpinner = (Spinner) findViewById(R.id.cmtSpinner);
		ArrayAdapter<String> cmtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cmt);
		cmtAdapter.setDropDownViewResource(R.layout.drop_down_item);
		cmtSpinner.setAdapter(cmtAdapter);
		cmtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					// Position 0 reloads only if a filter was set, so the position-0 callback a
					// Spinner delivers on first layout does not request page 1 a second time.
					if (!"".equals(cmtLevel)) {
						cmtLevel = "";
						data.clear();
						page = 1;
						loadData();
					}
					break;
				case 1:
					// Score values sent to the server are 2 for positive, 1 for neutral and 0 for
					// negative; each choice restarts from an empty list at page 1.
					cmtLevel = "2";// 好评
					data.clear();
					page = 1;
					loadData();
					break;
				case 2:
					cmtLevel = "1";// 中评
					data.clear();
					page = 1;
					loadData();
					break;
				case 3:
					cmtLevel = "0";// 差评
					data.clear();
					page = 1;
					loadData();
					break;

				default:
					cmtLevel = "";
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		dealSpinner = (Spinner) findViewById(R.id.dealSpinner);
		ArrayList<String> deal = new ArrayList<String>();
		deal.add("交易类型");
		deal.add("服务");
		deal.add("问题");
		ArrayAdapter<String> dealAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, deal);
		dealAdapter.setDropDownViewResource(R.layout.drop_down_item);
		dealSpinner.setAdapter(dealAdapter);
		dealSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					if (!"".equals(goodsType)) {
						goodsType = "";
						data.clear();
						page = 1;
						loadData();
					}
					break;
				case 1:
					// Trade type maps position 1 to "0" and position 2 to "1"; position 0 clears
					// it to an empty string.
					goodsType = "0";
					data.clear();
					page = 1;
					loadData();
					break;
				case 2:
					goodsType = "1";
					data.clear();
					page = 1;
					loadData();
					break;

				default:
					goodsType = "";
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * 初始化顶部导航
	 * @param title 页面标题
	 */
	private void initNav(String title){
		super.initNav(this, title, true,false,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentListActivity.this.finish();
			}
		}, null, 0);
	}
	private void loadData() {
		// Notifying first lets a list that a reset just cleared show as empty while the request is
		// in flight.
		listAdapter.notifyDataSetChanged();

		String user_type="";// 当前用户身份（1=买家，2=卖家）
		// Maps identity to the server's user_type: "s" gives "2", "b" gives "1", and anything else
		// gives an empty string.
		if("s".equals(identity)){
			//1和2是相反的
			user_type="2";
		}else if("b".equals(identity)){
			user_type="1";
		}
		
		Map<String, String> events = new HashMap<String, String>();

		String url = "http://203.0.113.17/index.php?flow=api&ac=comment";
		String user=getLApp().getUserCookie();

		Map<String, String> params = new HashMap();
		
		// 进入方向 1=作为卖家收到的评价，2=作为买家收到的评价，3我给他人的评价
		params.put("direction", direct);

		// 评价类型（2=好评，1=中评，0=差评）
		params.put("score", cmtLevel);

		// 当前用户身份（1=买家，2=卖家）
		params.put("user_type", user_type);

		// 交易类型
		params.put("goods_type", goodsType);

		// 第几页
		params.put("page", new StringBuilder(String.valueOf(page)).toString());
		params.put("user", LiveApplication.mInstance.getUserCookie());
		// 日志中不输出用户 cookie
		Map<String, String> loggedParams = new HashMap<String, String>(params);
		loggedParams.remove("user");
		 Log.e("debug", "jcp="+loggedParams);
		// The reply arrives later in OnMessageResponse through the listener registered in
		// onCreate.
		dataModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		 Log.e("debug", "jo9="+jo);

		if (sta.result == 0) {
			// getJSONObject and getJSONArray throw JSONException when "data" or "list" is missing,
			// so such a success reply leaves this method before any notify.
			JSONArray simpleGoodsJsonArray = jo.getJSONObject("data").getJSONArray("list");
			if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
				int len = simpleGoodsJsonArray.length();
				// Each element fills a fresh MyCommentModel through Response.parseObject and is
				// appended, so a page of 10 rows grows data from 20 to 30, for example.
				for (int i = 0; i < len; i++) {
					JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray.getJSONObject(i);
					MyCommentModel myCommentModel = new MyCommentModel();
					myCommentModel = (MyCommentModel) Response.parseObject(simpleGoodsJsonObject, myCommentModel);
					data.add(myCommentModel);

				}
				listAdapter.notifyDataSetInvalidated();
				listAdapter.notifyDataSetChanged();
				
			}
		} else {
			// Failure leaves data unchanged and shows the result code and message.
			T.showShort(this, "操作失败,原因：" + sta.result + "." + sta.message);
		}
		listAdapter.notifyDataSetChanged();

	}

	@Override
	public void onRefresh(int id) {
		commentlistView.setRefreshTime();
		// Refresh clears the list and restarts at page 1, the same reset the spinners perform.
		data.clear();
		page = 1;
		loadData();
	}

	@Override
	public void onLoadMore(int id) {
		// Increments before loading, so after page 1 the next pull requests page 2 and its rows
		// are appended to those already shown.
		page++;
		loadData();
	}
}
