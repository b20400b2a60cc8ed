package com.external.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Two lists side by side: a tap on a group shows its children on the right; a tap on a child
 * hands the group index, child index and child text to OnSelectListener, and the child text
 * becomes the show text.
 */
public class ViewMiddle extends LinearLayout implements ViewBaseAction {

	private ArrayList<String> groups;
	private SparseArray<LinkedList<String>> children;
	private LinkedList<String> childItems = new LinkedList<String>();
	private ArrayAdapter<String> childAdapter;
	private int groupPosition;
	private String showText;
	private OnSelectListener mOnSelectListener;

	/**
	 * children holds each group's child texts under the group's index. The first group's name
	 * starts as the show text.
	 */
	public ViewMiddle(Context context, ArrayList<String> groups, SparseArray<LinkedList<String>> children) {
		super(context);
		this.groups = groups;
		this.children = children;
		showText = groups.isEmpty() ? "" : groups.get(0);
		setBackgroundColor(Color.WHITE);

		ListView groupList = new ListView(context);
		groupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		groupList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, groups));
		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showChildren(position);
			}
		});

		ListView childList = new ListView(context);
		childAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, childItems);
		childList.setAdapter(childAdapter);
		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showText = childItems.get(position);
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(groupPosition, position, showText);
				}
			}
		});

		addView(groupList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(childList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		if (!groups.isEmpty()) {
			groupList.setItemChecked(0, true);
			showChildren(0);
		}
	}

	private void showChildren(int position) {
		groupPosition = position;
		childItems.clear();
		if (children.get(position) != null) {
			childItems.addAll(children.get(position));
		}
		childAdapter.notifyDataSetChanged();
	}

	public String getShowText() {
		return showText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	public interface OnSelectListener {
		public void getValue(int gPos, int cPos, String showText);
	}
}
