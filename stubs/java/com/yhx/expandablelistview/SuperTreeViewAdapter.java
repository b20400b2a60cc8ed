// Stand-in for com.yhx.expandablelistview.SuperTreeViewAdapter: the three-level variant of
// TreeViewAdapter. Its callers only construct it and give it no nodes, so it holds none.
package com.yhx.expandablelistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

public class SuperTreeViewAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ExpandableListView.OnChildClickListener stvClickEvent;

	/**
	 * stvClickEvent is for clicks on the inner lists' child rows.
	 */
	public SuperTreeViewAdapter(Context context, ExpandableListView.OnChildClickListener stvClickEvent) {
		this.context = context;
		this.stvClickEvent = stvClickEvent;
	}

	@Override
	public int getGroupCount() {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return null;
	}
}
