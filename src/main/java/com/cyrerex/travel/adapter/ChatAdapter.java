package com.cyrerex.travel.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.cyrerex.travel.R;
import com.cyrerex.travel.util.TimeUtil;

/**
 * Messages of one conversation from ChatProvider: received messages on the left, sent ones
 * (from_me 1) on the right. "img" messages hold the picture's bytes as hex text and are shown as
 * the picture. The cursor is requeried whenever ChatProvider changes, so new rows appear by
 * themselves.
 */
public class ChatAdapter extends SimpleCursorAdapter {

	private static final int TYPE_RECEIVED = 0;
	private static final int TYPE_SENT = 1;

	private LayoutInflater mInflater;
	/** Own jid and the peer's jid, shown (before "@") next to the messages. */
	private String myAvatar;
	private String avatar;

	public ChatAdapter(Context context, Cursor c, String[] from, String myAvatar, String avatar) {
		// newView and bindView are overridden, so the base layout and column mapping are unused.
		super(context, 0, c, from, null);
		mInflater = LayoutInflater.from(context);
		this.myAvatar = myAvatar;
		this.avatar = avatar;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Cursor cursor = (Cursor) getItem(position);
		return isFromMe(cursor) ? TYPE_SENT : TYPE_RECEIVED;
	}

	private boolean isFromMe(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex("from_me")) == 1;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view;
		if (isFromMe(cursor)) {
			view = mInflater.inflate(R.layout.chat_msg_item_right, parent, false);
		} else {
			view = mInflater.inflate(R.layout.chat_msg_item_left, parent, false);
		}
		ViewHolder holder = new ViewHolder();
		holder.avatar = (ImageView) view.findViewById(R.id.icon);
		holder.name = (TextView) view.findViewById(R.id.chat_name);
		holder.time = (TextView) view.findViewById(R.id.datetime);
		holder.content = (TextView) view.findViewById(R.id.textView2);
		holder.picture = (ImageView) view.findViewById(R.id.msg_show_img);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		boolean fromMe = isFromMe(cursor);
		long date = cursor.getLong(cursor.getColumnIndex("date"));
		String message = cursor.getString(cursor.getColumnIndex("message"));
		String type = cursor.getString(cursor.getColumnIndex("message_type"));

		holder.avatar.setImageResource(R.drawable.login_default_avatar_offline);
		holder.name.setText(shortName(fromMe ? myAvatar : avatar, fromMe ? "我" : ""));
		holder.time.setText(TimeUtil.getChatTime(date));

		Bitmap bitmap = null;
		if ("img".equals(type) && message != null) {
			byte[] bytes = hexToBytes(message);
			if (bytes != null) {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		if (bitmap != null) {
			holder.picture.setImageBitmap(bitmap);
			holder.picture.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.GONE);
		} else {
			holder.picture.setImageDrawable(null);
			holder.picture.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(message);
		}
	}

	/** "user@host" gives "user"; a null jid gives fallback. */
	private String shortName(String jid, String fallback) {
		if (jid == null || jid.length() == 0) {
			return fallback;
		}
		return jid.split("@")[0];
	}

	/** Inverse of the hex encoding used when a picture is sent; null for text that is not hex. */
	private static byte[] hexToBytes(String hex) {
		int len = hex.length();
		if (len == 0 || len % 2 != 0) {
			return null;
		}
		byte[] out = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			int hi = Character.digit(hex.charAt(i), 16);
			int lo = Character.digit(hex.charAt(i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			out[i / 2] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView time;
		TextView content;
		ImageView picture;
	}
}
