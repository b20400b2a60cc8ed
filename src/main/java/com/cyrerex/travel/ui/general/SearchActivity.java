/*
 * Collects a search keyword and either opens a result list or returns the keyword to the caller.
 * Keywords entered through the keyboard's search action or the search icon are appended to the
 * shared in-memory history LiveApplication.slist, which the history list displays. Tapping a
 * history entry searches again without saving it. A type button and its popup set stype, while an
 * optional "stype" extra fixes the type and hides the other choices. forward picks the target from
 * isIndexFwd and both type values.
 */
package com.cyrerex.travel.ui.general;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.external.activeandroid.Model;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.SearchHistoryAdapter;
import com.cyrerex.travel.model.SearchLog;
import com.cyrerex.travel.ui.goods.GoodsListActivity;
import com.cyrerex.travel.ui.goods.shop.ShopSearchActivity;
import com.cyrerex.travel.ui.require.DemandListActivity;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText searchInput;
	private ImageView searchBtn;
	private TextView footer;

	private SearchHistoryAdapter listAdapter;
	private ListView searchlistView;
	/**
	 * Type chosen on this screen: "0", "1" or "2", starting at "0".
	 */
	private String stype="0";
	/**
	 * Type fixed by the caller, or null when the extra is absent.
	 */
	private String intentstype=null;
	/**
	 * True when opened with isIndex; results then open a list activity here instead of being
	 * returned with setResult.
	 */
	private boolean isIndexFwd=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		PushManager.getInstance().initialize(this.getApplicationContext());
		isIndexFwd=getIntent().getBooleanExtra("isIndex", false);
		intentstype=getIntent().getStringExtra("stype");
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String keyword = view.getText().toString();
					if (StringUtils.isBlank(keyword)) {
						T.showShort(SearchActivity.this, "关键字不能为空");
					} else {
						saveKeyword(keyword, stype);
						forward(keyword);
					}
				}

				// Returns true for every action, so the editor action is consumed even when it is
				// not a search.
				return true;
			}
		});

		searchlistView = (ListView) findViewById(R.id.history_list);

		loadKeywords();
		// The adapter shares LiveApplication.slist, so saves and clears change what it shows.
		listAdapter = new SearchHistoryAdapter(this,
				R.layout.search_history_item, LiveApplication.slist);
		searchlistView.setAdapter(listAdapter);
		searchlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// History taps forward the stored keyword without re-saving it or using its
					// saved type.
					String kword=LiveApplication.slist.get(position).keyword;
					forward(kword);
				

			}
		});

		searchBtn = (ImageView) findViewById(R.id.search_search);
		searchBtn.setOnClickListener(this);
		
				Button01 = (Button) findViewById(R.id.Button01);
				// A fixed type sets the button label and removes the button's drawables.
				if("0".equals(intentstype)){
					Button01.setText("服务");
					Button01.setCompoundDrawables(null, null, null, null);
				}
				if("1".equals(intentstype)){
					Button01.setText("问题");
					Button01.setCompoundDrawables(null, null, null, null);
				}
				if("2".equals(intentstype)){
					Button01.setText("店铺");
					Button01.setCompoundDrawables(null, null, null, null);
				}
				Button01.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popinit(v);
					}
				});
	}

	public void clickClear(View v) {
		clear();
		listAdapter.notifyDataSetInvalidated();
	}

	private void forward(String keyword) {
		if (isIndexFwd) {
			// Either value can select a target, and "1" is tested before "2". For example, stype
			// "2" with intentstype "1" opens DemandListActivity, while stype "0" with intentstype
			// null falls through to GoodsListActivity.
			if(stype.equals("1") || "1".equals(intentstype)){
				Intent it = new Intent(this,DemandListActivity.class);
				it.putExtra("keyword", keyword);
				startActivity(it);
				finish();
			}else{
				if(stype.equals("2") || "2".equals(intentstype)){
					Intent it=new Intent(this,ShopSearchActivity.class);
					it.putExtra("keyword", keyword);
					startActivity(it);
					finish();
				}else{
					Intent it = new Intent(this,GoodsListActivity.class);
					it.putExtra("keyword", keyword);
					startActivity(it);
					finish();
				}
			}
		} else {
			// When not launched from the index, the keyword goes back to the caller as RESULT_OK
			// and this screen closes.
			Intent it = new Intent();
			it.putExtra("keyword", keyword);
			setResult(RESULT_OK, it);
			finish();
		}
	}

	protected void saveKeyword(String key, String stype) {
		SearchLog slog = new SearchLog();
		slog.keyword = key;
		slog.stype=stype;
		// Appends without checking for duplicates, so searching the same keyword twice adds two
		// entries.
		LiveApplication.slist.add(slog);
	}

	protected void delete(long id) {
		Model.delete(SearchLog.class, id);
	}

	protected void clear() {
		// Clears the shared list; callers must notify listAdapter afterwards.
		LiveApplication.slist.clear();
	}

	protected void loadKeywords() {
	}

	@Override
	public void onClick(View v) {
		if (v == footer) {
			clear();
			listAdapter.notifyDataSetInvalidated();
		} else if (v == searchBtn) {
			String keyword = searchInput.getText().toString();
			if (StringUtils.isBlank(keyword)) {
				T.showShort(this, "关键字不能为空");
			} else {
				saveKeyword(keyword, stype);
				forward(keyword);
			}

		}

	}
	Button Button01;
	PopupWindow popupWindow;
	TextView view1;
	TextView view2;
	TextView view3;
	/**
	 * Builds a new popup on each tap, sized from the anchor's width: a 100-pixel-wide button gives
	 * a 200 by 210 popup. tv1, tv2 and tv3 map to types "0", "1" and "2".
	 */
	protected void popinit(View v) {
		View pop_view = LayoutInflater.from(this).inflate(R.layout.search_type_popup, null);
		 view1 = (TextView) pop_view.findViewById(R.id.tv1);
		 view2 = (TextView) pop_view.findViewById(R.id.tv2);
		 view3 = (TextView) pop_view.findViewById(R.id.tv3);

		 popupWindow = new PopupWindow(pop_view, v.getWidth() * 2, v.getWidth()
				* 2 + 10);
		popupWindow.setFocusable(true);
		// A background drawable together with focusable lets outside touches and Back dismiss the
		// popup.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.showAsDropDown(Button01);
		
		// When the intent fixes a type, stype is forced to it and the popup is dismissed right
		// after showing, so the user cannot switch type. The other two options are also hidden.
		if("0".equals(intentstype)){
			Button01.setText("服务");  
			stype="0";
			popupWindow.dismiss();
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
		}
		if("1".equals(intentstype)){
			Button01.setText("问题");  
			stype="1";
			popupWindow.dismiss();
			view1.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
		}
		if("2".equals(intentstype)){
			Button01.setText("店铺");  
			stype="2";
			popupWindow.dismiss();
			view2.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
		}
		
		view1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button01.setText("服务");
				stype="0"; 
				popupWindow.dismiss();
			}
		});
		view2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button01.setText("问题");
				stype="1";
				popupWindow.dismiss();
			}
		});
		view3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button01.setText("店铺");
				stype="2";
				popupWindow.dismiss();
			}
		});
	}

}
