/*
 * Base activity for the tab screens. Its setContentView override wires the four tab-bar views and
 * finds the new-message indicator, so every subclass layout must contain those ids. A tap on a tab
 * opens that tab's screen unless it is the current class. The unread indicator is recomputed on
 * resume and on each message or notice broadcast received between onStart and onStop.
 */
package com.solmeno.t;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;

import com.solmeno.core.AppT;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import org.jivesoftware.smackx.structure.Colleague;

public class TabT extends AppT {

	private Button havNewMsgIndicator;
	private MyReceiver receiver;
	/**
	 * A second instance of the same receiver type, used for the notice action; both instances just
	 * refresh the indicator.
	 */
	private MyReceiver noticeReceiver;

	@Override
	protected void onStart() {
		super.onStart();
		// 注册消息接收处理广播
		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter("com.solmeno.msg_receive_insert");
		registerReceiver(receiver, intentFilter);

		noticeReceiver = new MyReceiver();
		IntentFilter noticeFilter = new IntentFilter("com.solmeno.notice_receive_insert");
		registerReceiver(noticeReceiver, noticeFilter);

	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			refreshNewMsg();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tab_talk_layout) {
			// A tap on the current tab does nothing here, which leaves subclasses free to handle
			// it in their own onClick.
			if (this.getClass() == TabKTalkT.class) {
			} else {
				AndroidUtil.open(this, TabKTalkT.class, true);
			}
		} else if (v.getId() == R.id.tab_message_layout) {
			if (this.getClass() == TabMessageT.class) {
			} else {
				AndroidUtil.open(this, TabMessageT.class, true);
			}
		} else if (v.getId() == R.id.tab_contact_layout) {
			if (this.getClass() == TabContactV2T.class) {
			} else {
				AndroidUtil.open(this, TabContactV2T.class, true);
			}
		} else if (v.getId() == R.id.tab_config_layout) {
			if (this.getClass() == TabConfigT.class) {
			} else {
				AndroidUtil.open(this, TabConfigT.class, true);
			}
		}

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		this.findViewById(R.id.tab_talk_layout).setOnClickListener(this);
		this.findViewById(R.id.tab_message_layout).setOnClickListener(this);
		this.findViewById(R.id.tab_contact_layout).setOnClickListener(this);
		this.findViewById(R.id.tab_config_layout).setOnClickListener(this);

		// The indicator is looked up here, after the layout is set, because refreshNewMsg needs
		// it.
		havNewMsgIndicator = (Button) this.findViewById(R.id.hav_new_msg_btn);
		if (LiveApplication.structure != null) {
			Colleague user = LiveApplication.structure.user;
		}
	}

	@Override
	public void onBackPressed() {
		AndroidUtil.hideInput(this);
		// Back sends the whole task to the background instead of finishing this tab.
		this.moveTaskToBack(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshNewMsg();
	}

	private void refreshNewMsg() {
		if (LiveApplication.structure != null) {
			Colleague user = LiveApplication.structure.user;
			// Adds the database unread count for the user to the unread notices, so 0 messages
			// plus 2 notices still shows the indicator.
			int unread = LiveApplication.dbAdapter.getUnreadMsgCount(user.getId()) + LiveApplication.getUnreadNotice();
			AndroidUtil.showView(havNewMsgIndicator, unread > 0);
		}
	}

	@Override
	protected void onStop() {
		// Unregisters the two receivers that onStart registers.
		unregisterReceiver(receiver);
		unregisterReceiver(noticeReceiver);
		super.onStop();
	}

}
