package com.external.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Single list panel: a tap hands the item's value and text to OnSelectListener, and the text
 * becomes the show text.
 */
public class ViewLeft extends LinearLayout implements ViewBaseAction {

	private ArrayList<String> items;
	private ArrayList<String> itemsVaule;
	private String showText;
	private OnSelectListener mOnSelectListener;

	/**
	 * itemsVaule holds the value for each text in items, by index. The first item starts as the
	 * show text.
	 */
	public ViewLeft(Context context, ArrayList<String> items, ArrayList<String> itemsVaule) {
		super(context);
		this.items = items;
		this.itemsVaule = itemsVaule;
		showText = items.isEmpty() ? "" : items.get(0);
		setBackgroundColor(Color.WHITE);
		final ListView list = new ListView(context);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, items));
		list.setItemChecked(0, true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showText = ViewLeft.this.items.get(position);
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(ViewLeft.this.itemsVaule.get(position), showText);
				}
			}
		});
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
		public void getValue(String distance, String showText);
	}
}
