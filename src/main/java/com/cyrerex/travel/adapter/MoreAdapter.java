/*
 * Shows an array or list of strings, one text view per row. It uses the view holder pattern, where
 * each newly inflated row stores its holder as its tag. The two-argument constructor defaults the
 * row layout to demand_classes_items.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrerex.travel.R;

import java.util.ArrayList;

public class MoreAdapter extends ArrayAdapter<String> {

	private int resouceViewId;

	public MoreAdapter(Context context, String[] objects) {
		this(context, R.layout.demand_classes_items, objects);
	}

    public MoreAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
		resouceViewId = resource;
	}

    /**
     * Takes a raw ArrayList, so each element must be a String: assigning getItem's result to a
     * String casts it in getView.
     */
    public MoreAdapter(Context context, int resource, ArrayList objects){
        super(context, resource, objects);
        resouceViewId = resource;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		
		if (convertView == null) {
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
			convertView = vi.inflate( resouceViewId, null);
			
			view = new ViewHolder();			
			// The chosen layout needs a category_name TextView, or tvNum is null and setText
			// throws.
			view.tvNum = (TextView) convertView.findViewById(R.id.category_name);
            convertView.setTag(view);
		}else{
			view = (ViewHolder) convertView.getTag();
		}
		
		String bean = getItem(position);
		
		view.tvNum.setText(bean);


		return convertView;
	}

	class ViewHolder {
		TextView tvNum;
	}
}
