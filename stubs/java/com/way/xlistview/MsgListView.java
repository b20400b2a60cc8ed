// Stand-in for the chat list com.way.xlistview.MsgListView: the same pull-to-refresh list as the
// Maxwin XListView stand-in, with a listener whose calls carry no id.
package com.way.xlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.external.maxwin.view.XListView;

public class MsgListView extends XListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListener;

	public MsgListView(Context context) {
		super(context);
	}

	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	@Override
	protected void fireRefresh() {
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	@Override
	protected void fireLoadMore() {
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}
}
