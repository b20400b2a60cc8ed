/*
 * Incoming-call screen: the answer button calls answer, opens the KTalkT call screen and finishes,
 * while the reject button calls reject and finishes. A handler created with the activity turns a
 * MSG_BACK message into moveBack, which runs the onStop logic, and onStop both drops any queued
 * MSG_BACK and clears the static started flag.
 */
package com.solmeno.t.msg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeno.core.AppT;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.R;

public class KTalkInT extends AppT {
	public static boolean started = false;
	/**
	 * Message codes for mHandler; of these only MSG_BACK has a case in handleMessage.
	 */
	final int MSG_ANSWER = 1;
	final int MSG_ANSWER_SPEAKER = 2;
	final int MSG_BACK = 3;
	final int MSG_TICK = 4;
	final int MSG_POPUP = 5;
	boolean first;
	private Button answerLayout;
	private Button rejectLayout;
	private TextView callNumberTv;
	private TextView departmentTv;
	private TextView nameTv;
	private ImageView photoImage;

	Context mContext = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.k_talk_in);
		answerLayout = (Button)findViewById(R.id.call_in_recieve_btn);
		rejectLayout = (Button)findViewById(R.id.call_in_reject_btn);
		answerLayout.setOnClickListener(this);
		rejectLayout.setOnClickListener(this);
		callNumberTv = (TextView)findViewById(R.id.call_in_number);
		
		departmentTv = (TextView)findViewById(R.id.call_in_contact_depart);
		nameTv = (TextView)findViewById(R.id.call_in_contact_name);
		photoImage = (ImageView)findViewById(R.id.call_in_contact_photo);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
		// Removing queued MSG_BACK messages keeps the handler from calling moveBack again after
		// the screen has already stopped.
		mHandler.removeMessages(MSG_BACK);
		started = false;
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
	
	public void answer(){
	}
	
	public void reject(){
		
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.call_in_recieve_btn){
			this.answer();
			// answer runs before KTalkT is opened, and finish then removes this screen so it does
			// not stay behind the call screen.
			AndroidUtil.open(this, KTalkT.class);
			finish();
		}else if(v.getId() == R.id.call_in_reject_btn){
			this.reject();
			finish();
		}
	}
	
	void moveBack() {
		this.onStop();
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
	public void onResume() {
		super.onResume();
	}
}
