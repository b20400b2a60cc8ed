/*
 * Shows a paged, filterable list of demands from the market endpoint. One DemandFilter, fr, holds
 * every query parameter; the sort, category and filter tabs, the keyword bar, the category picker,
 * pull-to-refresh and load-more all change fr and then call loadData. loadData posts fr through
 * LoginModel, and the reply arrives in OnMessageResponse. That method either clears or appends to
 * data depending on fr.isClear, records the page in pageModel, and switches between the list and a
 * no-data note. The first load runs from onResume, not onCreate, so every return to the screen
 * reloads page 1.
 */
package com.cyrerex.travel.ui.require;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.expandtabview.ExpandTabView;
import com.external.expandtabview.ViewLeft;
import com.external.expandtabview.ViewMiddle;
import com.external.expandtabview.ViewRequireFilter;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.BuyerAdapter1;
import com.cyrerex.travel.model.CateModel;
import com.cyrerex.travel.model.DemandFilter;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.PageModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.general.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemandListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener, BusinessResponse {

	private static final String TAG = ">>>>>DemandListActivity<<<<<";
	/**
	 * Item list shared with listAdapter1; it is cleared and refilled in place and never
	 * reassigned, so the adapter always sees the current rows.
	 */
	ArrayList data = new ArrayList();
	private BuyerAdapter1 listAdapter1;
	private XListView xListView1;

	private TextView mNoDataNoteTextView;

	/**
	 * Page info from the latest response; hasPages holds the page numbers already loaded, which
	 * onLoadMore checks before asking for another page.
	 */
	private PageModel pageModel;
	// search filter sent with the market request
	private DemandFilter fr;
	// filter tab views
	private ExpandTabView expandTabView;
	private ViewMiddle viewMiddle;
	private ViewLeft viewLeft;
	private ViewRequireFilter viewMyFilter;
	/**
	 * Index order sets each tab's position: 0 sort, 1 category, 2 filter. getPositon and the tab
	 * titles depend on this order.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ArrayList<String> groups = new ArrayList<String>();
	private ArrayList<String> lefts = new ArrayList<String>();
	private ArrayList<String> rights = new ArrayList<String>();
	/**
	 * Keyed by group index in groups. A group with subcategories starts with an extra "all" entry,
	 * so child position c > 0 maps to third-level index c - 1.
	 */
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
	/**
	 * Second-level categories, with an added entry (id "-1") at index 0, so list indexes line up
	 * with the group positions viewMiddle reports.
	 */
	ArrayList<CateModel> cates_level_2;
	ArrayList<CateModel> cates_level_3;

	private LoginModel loginModel;
	/**
	 * Sent as page_size and compared with the returned row count to detect the last page.
	 */
	private static final int PAGE_SIZE = 10;

	// for search keyword
	private LinearLayout searchLayout;
	private String keyword;
	private TextView keywordResult;
	private ImageView deleteKeywordIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_page);
		PushManager.getInstance().initialize(this.getApplicationContext());

		fr = new DemandFilter();
		listAdapter1 = new BuyerAdapter1(this, data);
		xListView1 = (XListView) findViewById(R.id.demand_listview);
		xListView1.setPullLoadEnable(true);
		// The id 1 is handed back to onRefresh and onLoadMore, which do not use it.
		xListView1.setXListViewListener(this, 1);
		xListView1.setAdapter(listAdapter1);
		xListView1.setOnItemClickListener(this);
		xListView1.setFooterState(0);

		mNoDataNoteTextView = (TextView) this.findViewById(R.id.no_data_tv);

		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);

		pageModel = new PageModel();
		pageModel.hasPages.clear();

		expendTab();

		// Default query: page 1, PAGE_SIZE rows, latest end_time first, replacing any old rows.
		fr.page = "1";
		fr.page_size = String.valueOf(PAGE_SIZE);
		fr.order = "end_time desc";
		fr.isClear = true;
		// An optional "cate" extra narrows cate_id. initMenuData, onClickCate and initListener
		// also use the same extra as the root category.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			CateModel cateModel = (CateModel) bundle.get("cate");
			if (cateModel != null) {
				fr.cate_id = cateModel.id;
			}
		}
		initSearchComp();
		// The keyword is only applied later, in doSearch, which runs from onResume.
		keyword = getIntent().getStringExtra("keyword");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the first, so coming back from the detail or publish
		// screens reloads page 1.
		doSearch();
	}

	private void initSearchComp() {
		this.searchLayout = (LinearLayout) findViewById(R.id.filter_ly);
		this.keywordResult = (TextView) findViewById(R.id.keyword_f);
		this.deleteKeywordIv = (ImageView) findViewById(R.id.k_delete);

		searchLayout.setVisibility(View.GONE);

		deleteKeywordIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting keyword to null stops doSearch from applying it again on the next
				// resume, and the empty string drops it from the query.
				keyword = null;
				fr.keyword = "";
				fr.isClear = true;

				searchLayout.setVisibility(View.GONE);
				loadData(fr);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The category picker and the search screen both use request code 0. A "goods" extra marks
		// a category result; any other result is read as a search keyword.
		if (data != null && !"".equals(data)) {
			switch (requestCode) {
			case 0:
				CateModel goods = (CateModel) data.getSerializableExtra("goods");
				if (goods != null) {// the category picker's result
					// The picked item is used as a third-level category: its parent becomes
					// type_id and its own id becomes three_id.
					fr.type_id = goods.parent_id;
					fr.three_id = goods.id;
					fr.isClear = true;
					loadData(fr);
					break;
				}
				keyword = data.getStringExtra("keyword");
				searchLayout.setVisibility(View.VISIBLE);
				keywordResult.setText(keyword);
				fr.keyword = keyword;
				fr.isClear = true;
				loadData(fr);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void doSearch() {
		if (keyword != null) {
			searchLayout.setVisibility(View.VISIBLE);
			keywordResult.setText(keyword);
			fr.keyword = keyword;
		}
		fr.isClear = true;
		loadData(fr);
	}

	public void onClickSearch(View v) {
		Intent it = new Intent(this, SearchActivity.class);
		it.putExtra("stype", "1");
		this.startActivityForResult(it, 0);
	}

	public void onClickAdd(View v) {

		// With no user cookie, the login screen opens and this screen closes instead of opening
		// the publish form.
		if (this.getLApp().getUserCookie() == null) {
			Intent it = new Intent(this, LoginActivity.class);
			this.startActivity(it);
			this.finish();
		} else {
			Intent it = new Intent(this, DemandPublishActivity.class);
			this.startActivity(it);
		}
	}

	public void onClickCate(View view) {
		Intent it = new Intent(this, DemandClasseshActivity.class);
		CateModel cate = (CateModel) getIntent().getSerializableExtra("cate");
		// Without a "cate" extra, the first category whose parent id is "0" is used, the same
		// fallback as in initMenuData and initListener.
		it.putExtra("cate", cate != null ? cate : getLApp().getCatesByPid("0").get(0));
		this.startActivityForResult(it, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The XListView header takes position 0, so position 1 (the first row) maps to data index
		// 0.
		int pos = position - 1;
		Intent it = new Intent(DemandListActivity.this,
				DemandDetailActivity.class);
		RequireModel gcModel = (RequireModel) data.get(pos);
		it.putExtra("requiremodel", gcModel);
		// 判断是需求广场还是我的需求
		it.putExtra("xuqiushichang", "xuqiushichang");

		startActivity(it);
	}

	public void onClickBack(View v) {
		finish();
	}

	private void loadData(DemandFilter fr) {
		String url = "http://203.0.113.10/index.php?flow=api&ac=require_market";
		// A new query always asks for page 1, even after load-more has moved fr.page. onLoadMore
		// sets isClear to false so that its page is kept.
		if (fr.isClear) { // a new query starts from page 1
			fr.page = "1";
		}
		Map<String, String> params = Request.getRequireMarket(fr);
		Log.e("debug", "pparm=" + params);
		// The reply reaches OnMessageResponse through the listener registered on loginModel in
		// onCreate.
		loginModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		STATUS sta = STATUS.fromJson(jo);
		Log.e("debug", "market=" + jo);
		int backDataSize = 0;
		// Rows are cleared before the result code is checked, so a failed fresh query leaves an
		// empty list and shows the no-data note.
		if (fr.isClear) {
			data.clear();
		}
		if (sta.result == 0) {
			JSONArray simpleGoodsJsonArray = jo.getJSONObject("data")
					.getJSONArray("list");
			JSONObject pageJo = jo.getJSONObject("data").getJSONObject(
					"page_info");
			pageModel = PageModel.parseModel(pageJo);
			// Records the returned page number so onLoadMore will not request it again.
			pageModel.hasPages.add(pageModel.page);

			// Stays 0 when the result code is not 0, so the footer check below is skipped.
			backDataSize = simpleGoodsJsonArray.length();
			for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
				JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
						.getJSONObject(i);

				RequireModel subModel = Response
						.parseRequireModelForMarket(simpleGoodsJsonObject);
				data.add(subModel);
			}
		}

		xListView1.setFooterState(1);
		this.listAdapter1.notifyDataSetInvalidated();
		this.listAdapter1.notifyDataSetChanged();

		// A short page is the last page. With page_size 10 and 4 rows returned, the footer is
		// removed; 0 rows or a full page of 10 leaves it.
		if (backDataSize < Integer.parseInt(fr.page_size)
				&& backDataSize > 0) {
			xListView1.removeFooterView();
		}
		if (data == null || data.isEmpty()) {
			mNoDataNoteTextView.setVisibility(View.VISIBLE);
			xListView1.setVisibility(View.GONE);
		} else {
			mNoDataNoteTextView.setVisibility(View.GONE);
			xListView1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh(int id) {
		xListView1.setRefreshTime();
		fr.isClear = true;
		// Sets page to 1 here as well, although loadData also does this because isClear is true.
		fr.page = "1";
		loadData(fr);
	}

	@Override
	public void onLoadMore(int id) {
		// Load-more fires only while total_page is above the last requested page. For example,
		// with total_page 3 after page 1, it requests page 2, unless hasPages already contains it.
		// The next page is worked out from pageModel.page, not from fr.page.
		int current_page = Integer.parseInt(fr.page);
		if (pageModel != null && pageModel.total_page > current_page) {
			// 检查是否已经加载过当前的页数据
			if (!pageModel.hasPages.contains(pageModel.page + 1)) {
				fr.isClear = false;
				fr.page = (pageModel.page + 1) + "";
				loadData(fr);
			}
		}
	}

	/**
	 * The order matters: initView builds the menu data and tab views, initVaule registers them
	 * with the tab bar, and only then does initListener attach the select handlers.
	 */
	private void expendTab() {
		initView();
		initVaule();
		initListener();
	}

	/**
	 * Builds the category tab from the intent's "cate" or the first top-level category. Each
	 * second-level group becomes a title, and its third-level names become the children.
	 */
	private void initMenuData() {
		CateModel key=(CateModel)this.getIntent().getSerializableExtra("cate");
		
		if(key==null){
			String level = "0";
			ArrayList<CateModel> cates_level1 = this.getLApp().getCatesByPid(level);
			key=cates_level1.get(0);
		}
		cates_level_2 = this.getLApp().getCatesByPid(key.id);
		CateModel object = new CateModel();
		object.name = "分类";
		object.id = "-1";
		// This index-0 group stands for "no second-level filter"; the middle listener treats group
		// 0, child 0 as the whole root category.
		cates_level_2.add(0, object);

		int gsize = cates_level_2.size();
		for (int groupIndex = 0; groupIndex < gsize; groupIndex++) {
			CateModel rcModel = cates_level_2.get(groupIndex);
			groups.add(rcModel.name);

			LinkedList<String> tItem = new LinkedList<String>();
			cates_level_3 = this.getLApp().getCatesByPid(rcModel.id);
			int csize = cates_level_3.size();
			for (int j = 0; j < csize; j++) {
				// The "all" entry goes first only when subcategories exist; a group with none gets
				// the single fallback entry below instead.
				if (j == 0) {
					tItem.add("全部");
				}
				CateModel rcModel1 = cates_level_3.get(j);
				tItem.add(rcModel1.name);
			}
			if (csize == 0) {
				tItem.add("全部问题");
			}
			children.put(groupIndex, tItem);
		}
	}

	/**
	 * Each label must match a string tested in the viewLeft listener, which turns it into an order
	 * clause.
	 */
	private void initLRData() {
		lefts.add("默认");
		lefts.add("参与人数升序");
		lefts.add("参与人数降序");
		lefts.add("悬赏价格升序");
		lefts.add("悬赏价格降序");
		lefts.add("信用升序");
		lefts.add("信用降序");
		lefts.add("期限升序");
		lefts.add("期限降序");
	}

	private void initView() {
		initMenuData();
		initLRData();
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);

		// The same list serves as both values and display text.
		viewLeft = new ViewLeft(this, lefts, lefts);

		viewMiddle = new ViewMiddle(this, groups, children);

		viewMyFilter = new ViewRequireFilter(this);
	}

	private void initVaule() {
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewMyFilter);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("排序");
		mTextArray.add("分类");
		mTextArray.add("筛选");
		// The fixed tab titles are set first, then replaced by the text each view currently shows.
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle(viewLeft.getShowText(), 0);
		expandTabView.setTitle(viewMiddle.getShowText(), 1);
		expandTabView.setTitle(viewMyFilter.getShowText(), 2);
	}

	private void initListener() {
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				// "默认" clears the order. A label that matches nothing leaves the previous order
				// unchanged.
				if (showText.equals("默认")) {
					fr.order = "";
				} else if (showText.equals("参与人数升序")) {
					fr.order = "chjia_count asc";
				} else if (showText.equals("参与人数降序")) {
					fr.order = "chjia_count desc";
				} else if (showText.equals("悬赏价格升序")) {
					fr.order = "price asc";
				} else if (showText.equals("悬赏价格降序")) {
					fr.order = "price desc";
				} else if (showText.equals("信用升序")) {
					fr.order = "mj_xy asc";
				} else if (showText.equals("信用降序")) {
					fr.order = "mj_xy desc";
				} else if (showText.equals("期限升序")) {
					fr.order = "end_time asc";
				} else if (showText.equals("期限降序")) {
					fr.order = "end_time desc";
				}
				onRefresh(viewLeft, showText);
			}
		});

		// The root category is resolved once when the listener is set up, with the same fallback
		// as initMenuData.
		final  CateModel  intentCate=(CateModel)this.getIntent().getSerializableExtra("cate");
		final  CateModel  key=intentCate!=null ? intentCate : getLApp().getCatesByPid("0").get(0);
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue( int gPos,int cPos, String showText) {
				if(key!=null){
					CateModel level_2=cates_level_2.get(gPos);
					// Group 0 with child 0 clears both sub-levels. Child 0 of another group
					// filters by that group only. Otherwise the child maps to a third-level id:
					// for example, gPos 2 and cPos 3 give level_3.get(2). If the index is out of
					// range, three_id keeps its earlier value.
					if (gPos==0 &&  cPos == 0) {
						fr.cate_id = key.id;
						fr.type_id = "";
						fr.three_id = "";
					}else if (cPos == 0) {
						fr.cate_id = key.id;
						fr.type_id = level_2.id;
						fr.three_id = "";
					} else {
						int i=cPos-1;
						ArrayList<CateModel> level_3 = getLApp().getCatesByPid(level_2.id);
						fr.cate_id = key.id;
						fr.type_id=level_2.id;
						if(level_3.size()>i){
							fr.three_id = level_3.get(i).id;
						}
					}
					onRefresh(viewMiddle, showText);
				}
			}
		});

		viewMyFilter.setOnSelectListener(new ViewRequireFilter.OnSelectListener() {

			@Override
		public void getValue(HashMap<String, String> distance,
					String showText) {
				// An empty map still reloads, keeping the earlier price and flag values in fr.
				if (!distance.isEmpty()) {
					// 设置最低价格和最高价格
					String lowPrice = distance.get("lowPrice");
					String highPrice = distance.get("highPrice");

					String cb1 = distance.get("cb1");
					String cb2 = distance.get("cb2");
					String cb3 = distance.get("cb3");
					String cb4 = distance.get("cb4");

					// Map values are copied as given; a missing key sets that field to null.
					fr.lowerprice = lowPrice;
					fr.highprice = highPrice;
					fr.is_fap = cb1;
					fr.im_online = cb2;
					fr.is_company = cb3;
					fr.is_v = cb4;

					onRefresh(viewMyFilter, showText);
				} else {
					onRefresh(viewMyFilter, showText);
				}
			}
		});
	
		viewMyFilter.setOnCancleListener(new ViewRequireFilter.OnCancleListener() {

			@Override
			public void onCancle() {
				expandTabView.onPressBack();
			}
		});
}

	/**
	 * Closes the open panel, updates that tab's title if the text changed, then reloads from page
	 * 1.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		fr.isClear = true;
		loadData(fr);
	}

	/**
	 * Matches by reference in mViewArray; returns -1 for a view not registered, and onRefresh then
	 * skips the title update.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onBackPressed() {
		// The activity closes only when onPressBack returns false; otherwise back just closes the
		// open tab panel.
		if (!expandTabView.onPressBack()) {
			finish();
		}
	}

	/**
	 * Same value as the literal request code 0 that onClickSearch and onClickCate pass.
	 */
	public static final int GET_CATE_CODE = 0;

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}
}
