// Stand-in for com.yhx.expandablelistview.TreeViewAdapter: a two-level list adapter (parent rows with
// their child rows) for an ExpandableListView, rows built in code.
package com.yhx.expandablelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TreeViewAdapter extends BaseExpandableListAdapter {

	public static class TreeNode {
		public Object parent;
		public List<Object> childs = new ArrayList<Object>();
	}

	private Context context;
	private int rowHeight;
	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();

	/**
	 * rowHeight is in dp.
	 */
	public TreeViewAdapter(Context context, int rowHeight) {
		this.context = context;
		this.rowHeight = (int) (rowHeight * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The live list; pass it back to updateTreeNode after changing it.
	 */
	public List<TreeNode> getTreeNode() {
		return treeNodes;
	}

	public void updateTreeNode(List<TreeNode> nodes) {
		treeNodes = nodes;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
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
		return row(convertView, getGroup(groupPosition), 36);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return row(convertView, getChild(groupPosition, childPosition), 60);
	}

	private View row(View convertView, Object text, int indentDp) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding((int) (indentDp * context.getResources().getDisplayMetrics().density), 0, 0, 0);
		tv.setText(String.valueOf(text));
		return tv;
	}
}
