/*
 * Binds a list of SampleBean items to rows inflated from the layout given at construction, and
 * shows each bean's number and name in two text views. Rows are reused: a new row gets a
 * ViewHolder stored as its tag, and a recycled row gets that holder back from the tag.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrerex.travel.R;

import java.util.List;

public class AListAdapter extends ArrayAdapter<SampleBean> {

	private int resouceViewId;

	public AListAdapter(Context context, int resource, List<SampleBean> objects) {
		super(context, resource, objects);
		this.resouceViewId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only when the list passes no recycled row is the layout inflated and searched for its
		// views; caching the holder means later binds skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resouceViewId, null);
			viewHolder = new ViewHolder();
			viewHolder.tvNum = (TextView) convertView.findViewById(R.id.enter_num);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.enter_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
	
		SampleBean  bean=(SampleBean) getItem(position);
		viewHolder.tvNum.setText(bean.getNum());
		viewHolder.tvName.setText(bean.getName());
		
		return convertView;
	}

	class ViewHolder {
		 TextView tvNum;
		 TextView tvName;
	}
}
