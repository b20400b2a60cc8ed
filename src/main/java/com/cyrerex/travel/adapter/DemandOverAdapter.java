/*
 * Shows a list of plain strings, one per demand_over_item row, writing each string into the
 * message_txt text view; the holder caches that view so bindData only sets text.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;

import java.util.ArrayList;

public class DemandOverAdapter extends CeeBaseAdapter {

	public DemandOverAdapter(Context c,ArrayList dataList){
		super(c, dataList);
	}
	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.categoryName = (TextView) cellView.findViewById(R.id.message_txt);
		
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder h) {
		// Each entry must be a String; any other type fails this cast.
		String categoryItem = (String) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) h;
		holder.categoryName.setText(categoryItem);
		return cellView;
	}
	
	  public class CategoryHolder extends CeeCellHolder {
	        TextView categoryName;
	    }

	@Override
	public View createCellView() {
		View cellView = null;
		cellView = mInflater.inflate(R.layout.demand_over_item, null);
		return cellView;
	}

}
