/*
 * Shows a list of chat-history entries, one ImUser per row, drawing text from its message getters
 * and loading its avatar through an ImageLoader. CeeBaseAdapter supplies dataList and mInflater
 * and uses createCellView, createCellHolder and bindData to build and fill each row.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.ImUser;

import java.util.ArrayList;

public class ChatHistoryAdapter extends CeeBaseAdapter {

	private ImageLoader imageLoader;

	public ChatHistoryAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
		// Built with the extra true flag of ImageLoader's two-argument constructor.
		imageLoader = new ImageLoader(c, true);
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		// Looks up the user, type, date, text and avatar views once per cell.
		holder.msg_user = (TextView) cellView.findViewById(R.id.msg_user);
		holder.msg_type = (TextView) cellView.findViewById(R.id.msg_type);
		holder.msg_date = (TextView) cellView.findViewById(R.id.msg_date);
		holder.msg_txt = (TextView) cellView.findViewById(R.id.msg_txt);
		holder.msg_avatar = (ImageView) cellView.findViewById(R.id.msg_avatar);

		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder cellHolder) {
		// Every element of dataList is expected to be an ImUser.
		final ImUser friend = (ImUser) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) cellHolder;

		// All four text fields are set on each bind, so reused rows keep no stale text.
		holder.msg_user.setText(friend.getMsgUser());
		holder.msg_type.setText(friend.getMsgType());
		holder.msg_date.setText(friend.getMsgDate());
		holder.msg_txt.setText(friend.getMsgTxt());
		// A null avatar skips loading and shows the default image.
		if (friend.getMsgAvatar() != null)
			imageLoader.DisplayImage(friend.getMsgAvatar(), holder.msg_avatar,
					R.drawable.default_image);
		else
			imageLoader.DisplayImage(null, holder.msg_avatar, R.drawable.default_image);

		return cellView;
	}

	@Override
	public View createCellView() {
		// Inflated without a parent, so the row's layout parameters are left for the list to
		// supply.
		View cellView = mInflater.inflate(R.layout.chat_history_item, null);
		return cellView;
	}

	public class CategoryHolder extends CeeBaseAdapter.CeeCellHolder {
		TextView msg_user;
		TextView msg_type;
		TextView msg_date;
		TextView msg_txt;
		ImageView msg_avatar;

	}

}
