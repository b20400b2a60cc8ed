/*
 * Shows SearchLog keywords with a delete button on each row, reusing recycled row views through a
 * ViewHolder stored in the view tag. Deleting removes the entry from the application-wide
 * LiveApplication.slist and then asks the list to redraw.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.SearchLog;

import java.util.ArrayList;

public class SearchHistoryAdapter extends ArrayAdapter<SearchLog> {
	
	private int resouceViewId;
	
	public SearchHistoryAdapter(Context context, int resource,
			ArrayList objects) {
		super(context, resource, objects);
		this.resouceViewId = resource;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder view;
		// Views are looked up only when a row is freshly inflated; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(resouceViewId, null);
			view = new ViewHolder();
			view.tvNum = (TextView) convertView.findViewById(R.id.category_name);
			view.delBtn = (Button) convertView.findViewById(R.id.del_btn);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		
		
		final SearchLog bean = getItem(position);
		view.tvNum.setText(bean.keyword);
		view.delBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Removal matches by SearchLog equals and acts on LiveApplication.slist, not
				// through the adapter's own remove.
				if(LiveApplication.slist.contains(bean)){
					LiveApplication.slist.remove(bean);
				}
				SearchHistoryAdapter.this.notifyDataSetChanged();
				
			}
			
		});
		return convertView;
	}



	class ViewHolder {
		TextView tvNum;
		Button delBtn;
	
	}
}
