package com.solmeno.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solmeno.t.msg.CreateMessageT;

/**
 * The message list of the SMS screen. Messages sent through the server are not stored anywhere
 * (CreateMessageT only reports the outcome), so there is nothing to list.
 */
public class MsgAdapter extends BaseAdapter {
	private CreateMessageT host;

	public MsgAdapter(CreateMessageT host) {
		this.host = host;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
