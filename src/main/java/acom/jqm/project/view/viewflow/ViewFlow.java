package acom.jqm.project.view.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Horizontal paging view fed by an Adapter, one page per screen width. Only the selected page
 * and up to mSideBuffer pages on each side are loaded; after every page change the loaded window
 * moves with the selection. The page can be changed by a swipe or, when started, by a timer
 * every timeSpan milliseconds. A FlowIndicator follows the scrolling.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int MSG_AUTO_FLOW = 1;

	private LinkedList<View> mLoadedViews = new LinkedList<View>();
	/** Adapter position of the first loaded page. */
	private int mFirstLoadedPosition;
	/** Adapter position of the selected page. */
	private int mCurrentAdapterIndex;
	/** Index of the selected page among the loaded ones (and among the children). */
	private int mCurrentScreen;
	private int mNextScreen = INVALID_SCREEN;
	private int mSideBuffer = 2;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private int mTouchSlop;
	private int mMaximumVelocity;
	private Adapter mAdapter;
	private DataSetObserver mDataSetObserver;
	private ViewSwitchListener mViewSwitchListener;
	private FlowIndicator mIndicator;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow = false;

	private Handler mAutoFlowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_AUTO_FLOW && mAutoFlow) {
				if (mTouchState == TOUCH_STATE_REST && getChildCount() > 0) {
					snapToScreen(mCurrentScreen + 1);
				}
				sendEmptyMessageDelayed(MSG_AUTO_FLOW, mTimeSpan);
			}
		}
	};

	/**
	 * Called when the selected page changes.
	 */
	public static interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Number of pages loaded on each side of the selected one. BuyerActivity sets it to the banner
	 * count, and the indicator draws that many circles.
	 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		if (mAdapter != null && mAdapter.getCount() > 0) {
			fillBuffer(mCurrentAdapterIndex);
		}
	}

	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		mAutoFlowHandler.removeMessages(MSG_AUTO_FLOW);
		mAutoFlowHandler.sendEmptyMessageDelayed(MSG_AUTO_FLOW, mTimeSpan);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		mAutoFlowHandler.removeMessages(MSG_AUTO_FLOW);
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		mViewSwitchListener = l;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mDataSetObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					reload();
				}

				@Override
				public void onInvalidated() {
					reload();
				}
			};
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		mLoadedViews.clear();
		removeAllViewsInLayout();
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		if (mCurrentScreen < mLoadedViews.size()) {
			return mLoadedViews.get(mCurrentScreen);
		}
		return null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	@Override
	public void setSelection(int position) {
		mNextScreen = INVALID_SCREEN;
		mScroller.forceFinished(true);
		if (mAdapter == null || mAdapter.getCount() == 0) {
			mLoadedViews.clear();
			removeAllViewsInLayout();
			requestLayout();
			return;
		}
		position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		fillBuffer(position);
		notifySwitched();
	}

	private void reload() {
		mNextScreen = INVALID_SCREEN;
		mScroller.forceFinished(true);
		mLoadedViews.clear();
		removeAllViewsInLayout();
		if (mAdapter.getCount() > 0) {
			fillBuffer(Math.min(mCurrentAdapterIndex, mAdapter.getCount() - 1));
		}
		requestLayout();
	}

	/**
	 * Loads the pages around position, keeping the pages already loaded there and reusing the
	 * others as convert views, and scrolls to the page at position.
	 */
	private void fillBuffer(int position) {
		int first = Math.max(0, position - mSideBuffer);
		int last = Math.min(mAdapter.getCount() - 1, position + mSideBuffer);
		View[] kept = new View[last - first + 1];
		List<View> recycled = new ArrayList<View>();
		for (int i = 0; i < mLoadedViews.size(); i++) {
			int p = mFirstLoadedPosition + i;
			if (p >= first && p <= last) {
				kept[p - first] = mLoadedViews.get(i);
			} else {
				recycled.add(mLoadedViews.get(i));
			}
		}
		removeAllViewsInLayout();
		mLoadedViews.clear();
		for (int p = first; p <= last; p++) {
			View child = kept[p - first];
			if (child == null) {
				View convertView = recycled.isEmpty() ? null : recycled.remove(0);
				child = mAdapter.getView(p, convertView, this);
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			mLoadedViews.add(child);
		}
		mFirstLoadedPosition = first;
		mCurrentAdapterIndex = position;
		mCurrentScreen = position - first;
		layoutPages();
		scrollTo(mCurrentScreen * getWidth(), 0);
		requestLayout();
		invalidate();
	}

	private void layoutPages() {
		int width = getWidth();
		int height = getHeight();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
		}
	}

	private void notifySwitched() {
		View view = getSelectedView();
		if (mIndicator != null) {
			mIndicator.onSwitched(view, mCurrentAdapterIndex);
		}
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(view, mCurrentAdapterIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec;
		if (heightMode == MeasureSpec.EXACTLY) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutPages();
		if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST && mNextScreen == INVALID_SCREEN) {
			scrollTo(mCurrentScreen * getWidth(), 0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAutoFlowHandler.removeMessages(MSG_AUTO_FLOW);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		addMovement(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				snapToDestination();
			}
			endTouch();
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (mLastMotionX - x);
			if (mTouchState == TOUCH_STATE_REST && Math.abs(deltaX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mLastMotionX = x;
				int scrollX = getScrollX();
				if (deltaX < 0) {
					if (scrollX > 0) {
						scrollBy(Math.max(-scrollX, deltaX), 0);
					}
				} else if (deltaX > 0) {
					int available = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
					if (available > 0) {
						scrollBy(Math.min(available, deltaX), 0);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
					snapToScreen(mCurrentScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
					snapToScreen(mCurrentScreen + 1);
				} else {
					snapToDestination();
				}
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			endTouch();
			break;
		}
		return true;
	}

	private void addMovement(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void endTouch() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		mTouchState = TOUCH_STATE_REST;
		if (mAutoFlow) {
			// A touch restarts the wait, so the page does not move right after a swipe.
			startAutoFlowTimer();
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width == 0) {
			return;
		}
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		int newX = whichScreen * getWidth();
		int delta = newX - getScrollX();
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			int screen = mNextScreen;
			mNextScreen = INVALID_SCREEN;
			if (screen != mCurrentScreen) {
				fillBuffer(mFirstLoadedPosition + screen);
				notifySwitched();
			}
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// The indicator gets the scroll as if every page from position 0 were laid out.
			int offset = mFirstLoadedPosition * getWidth();
			mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}
}
