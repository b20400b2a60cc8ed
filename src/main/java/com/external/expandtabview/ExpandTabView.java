package com.external.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * Row of tab buttons; tapping one drops its panel down below the row, tapping it again (or
 * outside) closes it.
 */
public class ExpandTabView extends LinearLayout {

	private ArrayList<ToggleButton> mButtons = new ArrayList<ToggleButton>();
	private ArrayList<View> mViews;
	private FrameLayout mContainer;
	private PopupWindow mPopup;
	private int mSelected = -1;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * One tab per text, each opening the view at the same index.
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		mViews = viewArray;
		mContainer = new FrameLayout(getContext());
		mPopup = new PopupWindow(mContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				closePanel();
			}
		});
		for (int i = 0; i < textArray.size(); i++) {
			final int position = i;
			ToggleButton button = new ToggleButton(getContext());
			button.setTextOn(textArray.get(i));
			button.setTextOff(textArray.get(i));
			button.setChecked(false);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelected == position) {
						onPressBack();
					} else {
						openPanel(position);
					}
				}
			});
			addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			mButtons.add(button);
		}
	}

	private void openPanel(int position) {
		if (mSelected >= 0) {
			hidePanel();
		}
		mSelected = position;
		mButtons.get(position).setChecked(true);
		View panel = mViews.get(position);
		if (panel.getParent() != null) {
			((ViewGroup) panel.getParent()).removeView(panel);
		}
		mContainer.addView(panel);
		if (panel instanceof ViewBaseAction) {
			((ViewBaseAction) panel).show();
		}
		if (!mPopup.isShowing()) {
			mPopup.showAsDropDown(this);
		}
	}

	private void hidePanel() {
		View panel = mViews.get(mSelected);
		if (panel instanceof ViewBaseAction) {
			((ViewBaseAction) panel).hide();
		}
		mContainer.removeAllViews();
		mButtons.get(mSelected).setChecked(false);
		mSelected = -1;
	}

	private void closePanel() {
		if (mSelected >= 0) {
			hidePanel();
		}
	}

	public void setTitle(String title, int position) {
		ToggleButton button = mButtons.get(position);
		button.setTextOn(title);
		button.setTextOff(title);
		button.setText(title);
	}

	public String getTitle(int position) {
		return mButtons.get(position).getText().toString();
	}

	/**
	 * Closes an open panel; false when none was open.
	 */
	public boolean onPressBack() {
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
			closePanel();
			return true;
		}
		return false;
	}
}
