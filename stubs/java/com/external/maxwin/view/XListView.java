// Stand-in for the Maxwin XListView (com.external.maxwin.view, as bundled in BeeFramework): a ListView
// with a pull-down refresh header and a "load more" footer, built in code.
package com.external.maxwin.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The header is list position 0, so item positions reported to click listeners are one more than
 * the adapter index. Pulling the header down past its ready height and letting go calls
 * onRefresh; pulling up at the end of the list, or tapping the footer, calls onLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh(int id);

		public void onLoadMore(int id);
	}

	private IXListViewListener mListener;
	private int mListenerId;

	private LinearLayout mHeaderView;
	private TextView mHeaderHint;
	protected TextView mHeaderTime;
	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private boolean mFooterAdded;

	private boolean mPullRefresh = true, mPullLoad;
	private boolean mRefreshing, mLoading;
	private int mReadyHeight, mFooterPull;
	private float mLastY = -1;

	private ListAdapter mAdapter;
	// Any change of the adapter's data ends a running load, so a caller that only refreshes its
	// adapter can load the next page again.
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			stopLoadMore();
		}
	};

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mReadyHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterHint = new TextView(context);
		int pad = mReadyHeight / 4;
		mFooterHint.setPadding(0, pad, 0, pad);
		mFooterHint.setText("查看更多");
		mFooterHint.setVisibility(View.GONE);
		mFooterView.addView(mFooterHint);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPullLoad && !mLoading) {
					startLoadMore();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, with the first adapter, so it stays the last row.
		if (!mFooterAdded) {
			addFooterView(mFooterView, null, false);
			mFooterAdded = true;
		}
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		stopLoadMore();
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l, int id) {
		mListener = l;
		mListenerId = id;
	}

	protected void fireRefresh() {
		if (mListener != null) {
			mListener.onRefresh(mListenerId);
		}
	}

	protected void fireLoadMore() {
		if (mListener != null) {
			mListener.onLoadMore(mListenerId);
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		if (!enable) {
			stopRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
		stopLoadMore();
	}

	/**
	 * Callers pass 0 before the first page and 1 after each page came in; either way the footer
	 * shows its idle "load more" look again and loading is allowed, also after removeFooterView.
	 */
	public void setFooterState(int state) {
		setPullLoadEnable(true);
	}

	/**
	 * Hides the footer and stops load-more, for when the last page has come in.
	 */
	public void removeFooterView() {
		setPullLoadEnable(false);
	}

	/**
	 * Stamps the header with the current time and closes a running refresh.
	 */
	public void setRefreshTime() {
		mHeaderTime.setText("最后更新：" + new SimpleDateFormat("HH:mm").format(new Date()));
		stopRefresh();
	}

	protected void showRefreshing() {
		mRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		setHeaderHeight(mReadyHeight);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	private void startLoadMore() {
		mLoading = true;
		mFooterHint.setText("正在加载...");
		fireLoadMore();
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterHint.setText("查看更多");
	}

	private int headerHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || dy > 0)) {
				setHeaderHeight(headerHeight() + (int) (dy / 2));
				mHeaderHint.setText(headerHeight() > mReadyHeight ? "松开刷新数据" : "下拉刷新");
				setSelection(0);
				return true;
			}
			if (mPullLoad && !mLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || dy < 0)) {
				mFooterPull = Math.max(0, mFooterPull - (int) (dy / 2));
				mFooterView.setPadding(0, 0, 0, mFooterPull);
				mFooterHint.setText(mFooterPull > mReadyHeight / 2 ? "松开载入更多" : "查看更多");
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (!mRefreshing && headerHeight() > 0) {
				if (headerHeight() > mReadyHeight) {
					showRefreshing();
					fireRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterPull > 0) {
				boolean ready = mFooterPull > mReadyHeight / 2;
				mFooterPull = 0;
				mFooterView.setPadding(0, 0, 0, 0);
				if (ready) {
					startLoadMore();
				} else {
					mFooterHint.setText("查看更多");
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
