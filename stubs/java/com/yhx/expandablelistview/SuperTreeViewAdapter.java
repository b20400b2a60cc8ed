// Stand-in for com.yhx.expandablelistview.SuperTreeViewAdapter: the three-level variant of
// TreeViewAdapter. Its callers only construct it and give it no nodes, so it holds none.
package com.yhx.expandablelistview;

import android.content.Context;
import android.widget.ExpandableListView;

public class SuperTreeViewAdapter extends TreeViewAdapter {

	/**
	 * stvClickEvent is for clicks on the inner lists' child rows, which it never has.
	 */
	public SuperTreeViewAdapter(Context context, ExpandableListView.OnChildClickListener stvClickEvent) {
		super(context, 38);
	}
}
