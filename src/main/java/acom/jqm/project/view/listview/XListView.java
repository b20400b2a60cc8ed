package acom.jqm.project.view.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.way.xlistview.MsgListView;

/**
 * The pull-to-refresh list under the name ServeListActivity uses. Its listener (inherited
 * IXListViewListener) takes no id, and it can show and close the refresh header for a load the
 * screen starts itself.
 */
public class XListView extends MsgListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the header as refreshing without calling onRefresh.
	 */
	public void startRefresh() {
		showRefreshing();
	}

	public void endRefreshBack() {
		stopRefresh();
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}
}
