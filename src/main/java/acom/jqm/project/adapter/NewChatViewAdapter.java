/*
 * Shows the stored chat messages with one contact as left or right bubbles. The messages are
 * loaded once from ChatDbManager when the adapter is built and are not reloaded afterwards.
 */
package acom.jqm.project.adapter;

import acom.jqm.project.db.ChatDbManager;
import acom.jqm.project.db.ChatInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.travel.R;

import java.util.List;

public class NewChatViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	ChatDbManager dbManager;
	private Context mContext;
	private String toJid;
	private List<ChatInfo> infoList;

	public NewChatViewAdapter(Context context,String avatar) {
		mContext = context;
		this.toJid = avatar;
		this.mInflater = LayoutInflater.from(context);
		dbManager = new ChatDbManager(context);
		infoList = dbManager.selectAllInfo(avatar);
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Direction "0" is drawn on the left and anything else on the right. Reporting this as the
		// view type makes the list reuse a row only for the same bubble layout, so the holder
		// found in its tag matches.
		return infoList.get(position).getDirection().equals("0") ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();

			if (infoList.get(position).getDirection().equals("0")) {
				convertView = mInflater.inflate(R.layout.chat_item_left, null);
				mHolder.chatText = (TextView) convertView.findViewById(R.id.textView2);

			} else {
				convertView = mInflater.inflate(R.layout.chat_item_right, parent,
						false);
				mHolder.chatText = (TextView) convertView.findViewById(R.id.textView2);

			}
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Only the text changes on reuse, which works because the layout was already fixed by the
		// view type.
		mHolder.chatText.setText(infoList.get(position).getMessage());

		return convertView;
	}

	class ViewHolder {
		TextView chatText;
	}

}
