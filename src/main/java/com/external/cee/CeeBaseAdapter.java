package com.external.cee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over dataList. A subclass makes a row with createCellView, finds its views once in
 * createCellHolder (the holder is kept as the row's tag) and fills the row in bindData.
 */
public abstract class CeeBaseAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected ArrayList dataList;

	public CeeBaseAdapter(Context c, ArrayList dataList) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
		this.dataList = dataList;
	}

	public static class CeeCellHolder {
	}

	protected abstract CeeCellHolder createCellHolder(View cellView);

	protected abstract View bindData(int position, View cellView, ViewGroup parent, CeeCellHolder cellHolder);

	public abstract View createCellView();

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		CeeCellHolder holder;
		if (cellView == null) {
			cellView = createCellView();
			holder = createCellHolder(cellView);
			cellView.setTag(holder);
		} else {
			holder = (CeeCellHolder) cellView.getTag();
		}
		return bindData(position, cellView, parent, holder);
	}
}
