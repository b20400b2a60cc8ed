/*
 * A message-box tab listing recent conversations through MsgBoxAdapter. refreshMsg rebuilds the
 * list on resume, on notice broadcasts, and on any message posted to the Handler that is published
 * in LiveApplication.tab0Handler while the screen is resumed. Row 0 opens the notice screen. Other
 * rows find the conversation partner among the colleagues and open the chat. Online/offline and
 * connectivity broadcasts, registered from onStart to onStop, only redraw the current adapter;
 * connectivity changes also update LiveApplication.connectioned.
 */
package com.solmeno.t;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmeno.adapter.MsgBoxAdapter;
import com.solmeno.core.ALog;
import com.solmeno.model.C_Recent_Message;
import com.solmeno.t.msg.KMessageBodyT;
import com.solmeno.t.msg.TabNoticeT;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import org.jivesoftware.smackx.structure.Colleague;

public class TabMessageT extends TabT implements AdapterView.OnItemClickListener, Handler.Callback {

	private ListView tabMsgList;
	private ConnectionReceiver connectionReceiver;
	private OnlineOfflineReceiver onOffLinereceiver;
	private NoticeReceiver receiver;
	private MsgBoxAdapter msgBoxAdapter;
	/**
	 * Uses this class as its callback, so any message posted to it ends in refreshMsg.
	 */
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);

		this.setContentView(R.layout.tab_message);
		tabMsgList = (ListView) this.findViewById(R.id.tab_msg_list);
		tabMsgList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public Object doTask(int taskFlag, Object... params) throws Exception {
		return super.doTask(taskFlag, params);
	}

	@Override
	public void taskDone(int taskFlag, Object result) {
		super.taskDone(taskFlag, result);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the notice entry, so it opens the notice screen before any adapter lookup.
		if (position == 0) {
			AndroidUtil.open(this, TabNoticeT.class);
			return;
		}

		C_Recent_Message recent_Message;
		recent_Message = (C_Recent_Message) msgBoxAdapter.getItem(position);

		// Without the organisation structure there are no colleagues to match, so nothing opens.
		if (LiveApplication.structure == null) {
			return;
		}
		for (Colleague c : LiveApplication.structure.getAllChildrenCollegaues()) {
			// If the current user sent the latest message, the partner is the recipient; otherwise
			// it is the sender. For example, with user id 5 and a message from 5 to 9, colleague 9
			// becomes current.
			if (recent_Message.latest_Message.from == LiveApplication.structure.user.getId()) {
				if (c.getId() == recent_Message.latest_Message.to) {
					LiveApplication.currentContact.setContactObject(c);
				}
			} else {
				if (c.getId() == recent_Message.latest_Message.from) {
					LiveApplication.currentContact.setContactObject(c);
				}
			}

		}

		// If no colleague matched, currentContact keeps its earlier value when the chat opens.
		AndroidUtil.open(this, KMessageBodyT.class);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is withdrawn while paused so other code stops posting refreshes to this
		// screen. onResume publishes it again.
		LiveApplication.tab0Handler = null;
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 注册notice接收处理广播
		receiver = new NoticeReceiver();
		// onPause unregisters this receiver, so its life matches the resumed period.
		IntentFilter intentFilter = new IntentFilter("com.solmeno.notice_receive_insert");
		registerReceiver(receiver, intentFilter);

		LiveApplication.tab0Handler = this.handler;

		this.refreshMsg();
	}

	private void refreshMsg() {
		// Each refresh builds a fresh adapter and then fills it through setDatas.
		msgBoxAdapter = new MsgBoxAdapter(this);
		tabMsgList.setAdapter(msgBoxAdapter);

		msgBoxAdapter.setDatas();
	}

	@Override
	public boolean handleMessage(Message msg) {
		refreshMsg();

		return false;
	}

	public class NoticeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshMsg();
		}
	}

	private void refreshOnlineOffline() {
		// Redraws the existing rows without reloading data.
		msgBoxAdapter.notifyDataSetChanged();
	}

	public class OnlineOfflineReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshOnlineOffline();
		}
	}

	public class ConnectionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			ALog.i("ConnectionReceiver receive action " + action);
			if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
				ALog.i("网络变化了");
				// Sets connectioned from isNetOk and then redraws the rows.
				if (!isNetOk()) {
					LiveApplication.connectioned = false;
				} else {
					LiveApplication.connectioned = true;
				}
				refreshOnlineOffline();
			}
		}
	}

	@Override
	protected void onStop() {
		// Unregisters the two receivers that onStart registers.
		unregisterReceiver(onOffLinereceiver);
		unregisterReceiver(connectionReceiver);
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		onOffLinereceiver = new OnlineOfflineReceiver();
		IntentFilter intentFilter = new IntentFilter("com.solmeno.online_offline_notice");
		registerReceiver(onOffLinereceiver, intentFilter);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registers for connectivity changes with the filter priority set to 1000.
		filter.setPriority(1000);
		connectionReceiver = new ConnectionReceiver();
		registerReceiver(connectionReceiver, filter);
	}
}
