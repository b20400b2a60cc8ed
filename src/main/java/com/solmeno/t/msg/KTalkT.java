/*
 * Screen for a connected call: onStart sets first and the static started flag, and onStop clears
 * started and drops queued MSG_BACK messages; a MSG_BACK routed through mHandler and moveBack also
 * ends in onStop. The end-call view calls reject and finishes the screen, and the keyboard button
 * opens the KTalkInProcessT dial pad on top of it.
 */
package com.solmeno.t.msg;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solmeno.core.AppT;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.R;

/**
 * 正在连接的聊天页面
 */
public class KTalkT extends AppT {
	/**
	 * Static, so it tells whether an instance of this screen is between onStart and onStop.
	 */
	public static boolean started = false;
	private TextView tvNumber;
	private Button bt_keyboard;
	final int MSG_ANSWER = 1;
	final int MSG_ANSWER_SPEAKER = 2;
	final int MSG_BACK = 3;
	final int MSG_TICK = 4;
	final int MSG_POPUP = 5;
	final int SCREEN_OFF_TIMEOUT = 12000;
	boolean first;
	int oldtimeout;
	Sensor proximitySensor;
	ContactsContract.CommonDataKinds.Phone ccPhone;

	Context mContext = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.k_talk_process);
		tvNumber = (TextView)findViewById(R.id.call_name_txt);
		bt_keyboard = (Button)findViewById(R.id.bt_keyboard);
		bt_keyboard.setOnClickListener(this);
		findViewById(R.id.fl_end_call).setOnClickListener(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		first = true;
		started = true;
		
	}
	
	public void reject(){
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.fl_end_call){
			this.reject();
			finish();
		}else if(v.getId() == R.id.bt_keyboard){
			// The dial pad opens without finishing this screen, so closing the pad returns here.
			AndroidUtil.open(this, KTalkInProcessT.class);
		}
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
	public void onStop() {
		super.onStop();
		mHandler.removeMessages(MSG_BACK);
		started = false;
	}
	
	public void answer(){
		
	}
	
	void moveBack() {
		this.onStop();
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_BACK:
				moveBack();
				break;
			}
		}
	};
	
}
