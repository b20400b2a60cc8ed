/*
 * Lists notices in a ListView through a KNoticeAdapter that is rebuilt on every resume. It is also
 * rebuilt when a "com.solmeno.notice_receive_insert" broadcast arrives while the screen is between
 * onResume and onPause. The receiver is registered in onResume and unregistered in onPause, so the
 * two calls stay paired. Tapping an ElectronalertPacket item hands it to NoticeBodyT through a
 * shared map and opens that screen.
 */
package com.solmeno.t.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmeno.adapter.KNoticeAdapter;
import com.solmeno.core.AppT;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import org.jivesoftware.smackx.packet.ElectronalertPacket;

public class TabNoticeT extends AppT implements AdapterView.OnItemClickListener {
	private ListView noticeList;
	private KNoticeAdapter noticeAdapter;
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.tab_notice);
		noticeList = (ListView) findViewById(R.id.tab_notice_list);
		//为消息列表设置选择的监听事件
		noticeList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
	}

	@Override
	public Object doTask(int flag, Object... params) throws Exception {
		return super.doTask(flag, params);
	}

	@Override
	public void taskDone(int flag, Object result) {
		super.taskDone(flag, result);
	}

	@Override
	public void onItemClick(AdapterView<?> listview, View arg1, int position,
			long arg3) {
		Object o = noticeAdapter.getItem(position);
		// Items that are not ElectronalertPacket are ignored.
		if(o instanceof ElectronalertPacket){
			ElectronalertPacket electronalertPacket = (ElectronalertPacket) o;
			// The key is the simple class name "NoticeBodyT", so the packet travels through
			// LiveApplication.args rather than the Intent.
			LiveApplication.args.put(NoticeBodyT.class.getSimpleName(), electronalertPacket);
			AndroidUtil.open(this, NoticeBodyT.class);
		}
		
		
	}
	
	/**
	 * A new receiver is created on each resume, and onPause unregisters that same instance;
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private NoticeReceiver receiver;
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//注册自定义广播接受者
		receiver = new NoticeReceiver();
		IntentFilter intentFilter = new IntentFilter("com.solmeno.notice_receive_insert");
		registerReceiver(receiver, intentFilter);
		refreshNotice();
	}

	public class NoticeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshNotice();
		}
	}
	
	private void refreshNotice() {
		// A new adapter is built and set rather than refreshing the old one, so the list shows
		// whatever the new KNoticeAdapter loads.
		noticeAdapter = new KNoticeAdapter(this);
		noticeList.setAdapter(noticeAdapter);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
