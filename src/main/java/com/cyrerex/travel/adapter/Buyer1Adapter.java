/*
 * Binds RequireModel items to rows of the given layout. Each row shows the buyer id, price,
 * formatted add and end times, a shortened description, the order status and a count. Items are
 * held as plain Objects and cast to RequireModel when bound. Rows are reused through a ViewHolder
 * kept in the view tag.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrerex.travel.R;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.TimeUtil;

import java.util.ArrayList;

public class Buyer1Adapter extends ArrayAdapter<Object> {

	private int resouceViewId;

	public Buyer1Adapter(Context context, int resource,
			ArrayList objects)
		{
		super(context, resource, objects);
		this.resouceViewId = resource;
	}

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		ViewHolder holder;
		if (cellView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cellView = inflater.inflate(resouceViewId, null);
			holder = new ViewHolder();
			holder.rqu_name = (TextView) cellView
					.findViewById(R.id.rqu_name);
			holder.rqu_money = (TextView) cellView
					.findViewById(R.id.rqu_money);
			holder.rqu_time = (TextView) cellView
					.findViewById(R.id.rqu_time);
			holder.rqu_content = (TextView) cellView
					.findViewById(R.id.rqu_content);
			holder.rqu_has_time = (TextView) cellView
					.findViewById(R.id.rqu_has_time);
			holder.rqu_status = (TextView) cellView
					.findViewById(R.id.rqu_status);
			holder.rqu_count = (TextView) cellView
					.findViewById(R.id.rqu_count);
			

			cellView.setTag(holder);
		} else {
			holder = (ViewHolder) cellView.getTag();
		}

		// Every item in the list must be a RequireModel, otherwise this cast throws
		// ClassCastException.
		RequireModel model = (RequireModel) getItem(position);
		holder.rqu_name.setText(model.buyer_id);
		holder.rqu_money.setText(model.price);
		// Both timestamps go through TimeUtil.parseTime, so the start and end fields share one
		// format.
		holder.rqu_time.setText(TimeUtil.parseTime(model.add_time));
		holder.rqu_has_time.setText(TimeUtil.parseTime(model.end_time));
		// A null description sets empty text instead of leaving a recycled row's old text.
		// Otherwise the text goes to StringUtils.subString with 30 as the limit.
		if (model.requirement_description != null) {
			holder.rqu_content.setText(StringUtils.subString(model.requirement_description, 30));
		} else {
			holder.rqu_content.setText("");
		}
		holder.rqu_status.setText(model.order_status);
		holder.rqu_count.setText(model.requirement_chjia_count);

		return cellView;
	}

	class ViewHolder {
		TextView rqu_name;
		TextView rqu_money;
		TextView rqu_time;
		TextView rqu_content;
		TextView rqu_has_time;
		TextView rqu_status;
		TextView rqu_count;
	}
}
