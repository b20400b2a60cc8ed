/*
 * Shows a paged, filterable list of services and opens a details screen for a tapped row. onCreate
 * builds the views, then sends a filter-options request and the first list request. Both answer
 * through mHandler: message 1 wires the category tab and message 2 replaces or extends
 * mServeListInfo. The tab controls, the search box and the pull gestures all write into the shared
 * mFilterInfo, so each request carries the current filter values. The page number travels as a
 * string in mFilterInfo.page, which onLoadMore reads back to work out the next page.
 */
package acom.jqm.project.activity;

import acom.jqm.project.adapter.ServeListAdapter;
import acom.jqm.project.control.ServeListTabControl;
import acom.jqm.project.model.AreaInfo;
import acom.jqm.project.model.LanguageInfo;
import acom.jqm.project.model.ServeListFilterInfo;
import acom.jqm.project.model.ServeListInfo;
import acom.jqm.project.request.FindGuidRequest;
import acom.jqm.project.request.FindTranslationRequest;
import acom.jqm.project.request.ServeListRequest;
import acom.jqm.project.utils.Tools;
import acom.jqm.project.view.listview.XListView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;

import java.util.ArrayList;
import java.util.List;

public class ServeListActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener {
	

	private XListView mListView;
	private Context getInstance;
	private ServeListAdapter mAdapter;
	private List<ServeListInfo> mServeListInfo;
	private LinearLayout mTitleLayout_1,mTitleLayout_2;
	/**
	 * Entry mode from the "key" extra: GUIDE_IN selects area filters, SEARCH_IN swaps in the
	 * search title bar, and any other value falls back to translation languages.
	 */
	private int mType;
	private List<AreaInfo> mAreaInfos;
	private List<LanguageInfo> mLanguageInfoList;
	public static final int DEFUALT = 0;
	public static final int GUIDE_IN = 1;
	public static final int TRANSLATION_IN = 2;
	public static final int SEARCH_IN = 3;
	private ServeListFilterInfo mFilterInfo;
	/**
	 * True only between startServeListHttpRequest and the next list response, so that response
	 * closes the header through endRefreshBack; later requests leave it false.
	 */
	private boolean isStartRequest;
	/**
	 * nowPage is the page requested next; when page 1 arrives the list is replaced, and on later pages
	 * results are appended.
	 */
	private int nowPage = 1;
	/**
	 * Page size sent with each request; a response with fewer rows than this counts as the last
	 * page.
	 */
	private int pageNum = 5;
	private PopupWindow  mPopupWindow;
	private ImageView mShowPopBg;
	private ImageView mBackBtn;
	
	private FrameLayout checkBtnBg1,checkBtnBg2,checkBtnBg3;
	private TextView checkBtnText1,checkBtnText2,checkBtnText3;
	private CheckBox  checkBtn1,checkBtn2,checkBtn3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initTabView();
	}

	private void initView() {
		getInstance = this;
		setContentView(R.layout.serve_list_view);
		mType = getIntent().getIntExtra("key", DEFUALT);
		
		mTitleLayout_1 = (LinearLayout) findViewById(R.id.mLayout1);
		mTitleLayout_2 = (LinearLayout) findViewById(R.id.mLayout2);
		if(mType==SEARCH_IN){
			initSearchView();
		}
		
		mBackBtn = (ImageView) findViewById(R.id.backBtns);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ServeListActivity.this.finish();
				
			}
		});
		//文字内容
		checkBtnBg1  = (FrameLayout)findViewById(R.id.checkBtn_paixv_fram);
		checkBtnBg2  = (FrameLayout)findViewById(R.id.checkBtn_fenlei_fram);
		checkBtnBg3  = (FrameLayout)findViewById(R.id.checkBtn_shanxuan_fram);
		
		checkBtnText1 = (TextView)findViewById(R.id.checkBtn_paixvText);
		checkBtnText2 = (TextView)findViewById(R.id.checkBtn_fenleiText);
		checkBtnText3 = (TextView)findViewById(R.id.checkBtn_shanxuanText);
		
		//popwindow的背景
		mShowPopBg =(ImageView)findViewById(R.id.showPopBg);
		//点击事件
		checkBtn1  = (CheckBox)findViewById(R.id.checkBtn_paixv);
		checkBtn2  = (CheckBox)findViewById(R.id.checkBtn_fenlei);
		checkBtn3  = (CheckBox)findViewById(R.id.checkBtn_shaixuan);
		
		mFilterInfo = new ServeListFilterInfo();
		
		mListView = (XListView) findViewById(R.id.mListView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(false);//是否显示底部“加载更多”
		mListView.setPullRefreshEnable(true);//是否支持下拉刷新
		mServeListInfo = new ArrayList<ServeListInfo>();
		mAdapter = new ServeListAdapter(getInstance, mServeListInfo);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(getInstance, ServeListDetailsActivity.class);
				// Row positions run one ahead of list indices, so position 1 opens
				// mServeListInfo.get(0).
				intent.putExtra("key", mServeListInfo.get(position-1).getGood_id());
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		// Order matters: mFilterInfo and the adapter must exist, and the intent's category id must
		// be in the filter, before startServeListHttpRequest sends the first page.
		flHttpRequest();
		initServeListHttpRequestData();
		startServeListHttpRequest();
	}

	private void initSearchView() {
		mTitleLayout_1.setVisibility(View.GONE);
		mTitleLayout_2.setVisibility(View.VISIBLE);
		this.findViewById(R.id.backBtnd).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ServeListActivity.this.finish();
			}
		});
		final EditText searchEdit = (EditText) this.findViewById(R.id.searchEdit);
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String searchStr = searchEdit.getText().toString();
				// Each non-empty edit starts a fresh search from page 1, so the answer clears the
				// list; emptying the box sends nothing and keeps the old keyword.
				if(!Tools.isEmpty(searchStr)){
					mFilterInfo.setKword(searchStr);
					nowPage = 1;
					serviceListHttpRequest();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * Applies an optional category preset from the launching intent; empty extras leave the
	 * defaults.
	 */
	private void initServeListHttpRequestData() {
		String id = getIntent().getStringExtra("id");
		String name = getIntent().getStringExtra("name");
		if(!Tools.isEmpty(id)){
			mFilterInfo.setCate_id(id);
		}
		if(!Tools.isEmpty(name)){
			checkBtnText2.setText(name);
		}
	}

	private void initTabView() {
		// Each tab gets its own ServeListTabControl sharing mHandler and mFilterInfo, so a choice
		// in either popup updates the same filter; the category tab waits for message 1.
		ServeListTabControl.Px  pxObj = new ServeListTabControl(mHandler,mPopupWindow,mShowPopBg,mFilterInfo).	new Px(getInstance, checkBtnText1,checkBtnBg1,checkBtn1);
		
		ServeListTabControl.Sx  sxObj = new ServeListTabControl(mHandler,mPopupWindow,mShowPopBg,mFilterInfo).
				new Sx(getInstance, checkBtnText3, checkBtnBg3, checkBtn3);
		
		checkBtn1.setOnCheckedChangeListener(pxObj);
		checkBtn3.setOnCheckedChangeListener(sxObj);
		
	}

	private void flHttpRequest() {
		// Areas for GUIDE_IN and languages for every other mode; the result returns as message 1.
		if(mType==GUIDE_IN){
			FindGuidRequest mRequest = new FindGuidRequest(mHandler);
			mRequest.execute();
		}else{
			FindTranslationRequest request = new FindTranslationRequest(mHandler);
			request.execute();
		}
	}
	
	private void serviceListHttpRequest(){
		// Stamping the page here keeps mFilterInfo.page equal to the last page requested; rows
		// come back as message 2.
		mFilterInfo.setPage(String.valueOf(nowPage));
		mFilterInfo.setPage_size(String.valueOf(pageNum));
		ServeListRequest mRequest = new ServeListRequest(mHandler,mFilterInfo);
		mRequest.execute();
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Filter options arrived; only now can the category checkbox open its popup.
			case 1:
				if(mType==GUIDE_IN){
					mAreaInfos  = (List<AreaInfo>) msg.obj;
                    ServeListTabControl.Fl_2 flObj = new ServeListTabControl(mHandler,mPopupWindow,mShowPopBg,mFilterInfo).	
                    		new Fl_2(getInstance, checkBtnText2, checkBtnBg2, checkBtn2,mAreaInfos);
                    checkBtn2.setOnCheckedChangeListener(flObj);
				}else{
					mLanguageInfoList = (List<LanguageInfo>) msg.obj;
					ServeListTabControl.Fl_1 flObj = new ServeListTabControl(mHandler,mPopupWindow,mShowPopBg,mFilterInfo).	
							new Fl_1(getInstance, checkBtnText2, checkBtnBg2, checkBtn2,mLanguageInfoList);
		            checkBtn2 .setOnCheckedChangeListener(flObj);
				}
				break;
			case 2:
				if(isStartRequest){
					mListView.endRefreshBack();
					isStartRequest = false;
				}
				// With pageNum 5, a page of 5 rows enables pull-to-load-more and a page of 3
				// disables it.
				if(((List<ServeListInfo>)msg.obj).size() >= pageNum&& msg.obj != null ){
					mListView.setPullLoadEnable(true);
				}else{
					mListView.setPullLoadEnable(false);
				}
				// Page "1" means a refresh or new search, so old rows are dropped; later pages are
				// appended after them.
				if("1".equals(mFilterInfo.page)){
					mServeListInfo.clear();
				}
				mServeListInfo.addAll((List<ServeListInfo>)msg.obj);
				mAdapter.setDataInfo(mServeListInfo);
				break;
			default:
				break;
			}
		}
	};
	
	
	private void startServeListHttpRequest() {
		mListView.startRefresh();
		isStartRequest = true;
		serviceListHttpRequest();
	}

	@Override
	public void onRefresh() {
		// Pull-down always restarts from page 1; the header closes on the 2-second timer, whenever
		// the response arrives.
		nowPage = 1;
		serviceListHttpRequest();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.stopRefresh();
				mListView.setRefreshTime("刚刚");
			}
		}, 2 * 1000);
	}

	@Override
	public void onLoadMore() {
		// The page after the last one requested; any page but 1 is appended.
		nowPage = Integer.parseInt(mFilterInfo.page) + 1;
		// After page 2 has loaded, mFilterInfo.page is "2", so page 3 is requested.
		serviceListHttpRequest();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.stopLoadMore();
				mListView.setRefreshTime("刚刚");
			}
		}, 2 * 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtns:
			finish();
			break;

		default:
			break;
		}
	}
	

}
