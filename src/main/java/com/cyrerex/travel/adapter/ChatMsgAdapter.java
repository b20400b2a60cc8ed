/*
 * Shows chat-list rows from ChatListModel items. Each row shows a formatted time and the part of a
 * user identifier before "@", and its read marker is always hidden.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;
import com.cyrerex.travel.data.ChatListModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ChatMsgAdapter extends CeeBaseAdapter {

	/**
	 * Created once per adapter and reused to format every row's time.
	 */
	private SimpleDateFormat df;

	public ChatMsgAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
		// Month, day and 24-hour time with no year, in the device's default time zone.
		df = new SimpleDateFormat("MM-dd HH:mm:ss");
	}

	

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.msgTxt = (TextView) cellView.findViewById(R.id.msg_txt);
		holder.msgUser = (TextView) cellView.findViewById(R.id.msg_user);
		holder.msgIsRead = (ImageView) cellView.findViewById(R.id.is_read);

		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder cellHolder) {
		final ChatListModel friend = (ChatListModel) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) cellHolder;

		// getChatTime must hold epoch milliseconds as decimal text, or Long.parseLong throws.
		holder.msgTxt.setText(df.format(Long.parseLong(friend.getChatTime())));
		// Keeps the text before the first "@", e.g. "user1@host" gives "user1"; a value with no
		// "@" is shown whole.
		holder.msgUser.setText(friend.getAvatar().split("@")[0]);
		// The read marker stays hidden for every row here.
		holder.msgIsRead.setVisibility(View.GONE);

		return cellView;
	}

	@Override
	public View createCellView() {
		View cellView = mInflater.inflate(R.layout.message_list_item,
				null);
		return cellView;
	}

	public class CategoryHolder extends CeeBaseAdapter.CeeCellHolder {
		TextView msgTxt;
		TextView msgUser;
		ImageView msgIsRead;
	}

}
