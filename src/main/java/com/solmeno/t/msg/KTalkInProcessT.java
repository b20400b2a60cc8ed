/*
 * Shows a twelve-key dial pad during a call and echoes each pressed key into a digits text view.
 * onCreate registers this activity as click listener for every key and fills the static
 * mDisplayMap from view id to key character, so onClick can treat any mapped id as a key press and
 * pass its character to appendDigit. Two other buttons close the screen, the end button calling
 * reject first.
 */
package com.solmeno.t.msg;

import android.content.Context;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solmeno.core.AppT;
import com.cyrerex.travel.R;

import java.util.HashMap;

public class KTalkInProcessT extends AppT {
	private TextView kTalkStatusTxt;
	/**
	 * Text view holding the digits typed so far; appendDigit reads it back before each append, so
	 * it is the only store of the dialled keys.
	 */
	TextView mDigits;
	boolean running;
	Thread toneThread;
	private Button endKTalkBtn;
	private Button showOnOffKeyboardBtn;
	@SuppressWarnings("unused")
	private boolean showOffKeyboard = false;
	private FrameLayout kTalkInKeyboardLayout;
	
	/**
	 * Static and shared by all instances; onCreate refills it each time, and because the keys are
	 * the same view ids the puts overwrite entries rather than add new ones.
	 */
	private final static HashMap<Integer, Character> mDisplayMap = new HashMap<Integer, Character>();
	private final static HashMap<Character, Integer> mToneMap = new HashMap<Character, Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.k_talk_in_process);
		kTalkStatusTxt = (TextView)findViewById(R.id.k_talk_status_txt);
		mDigits = (TextView)findViewById(R.id.process_call_in_number);
		endKTalkBtn = (Button)findViewById(R.id.end_k_talk_btn);
		showOnOffKeyboardBtn = (Button)findViewById(R.id.show_on_off_k_talk_btn);
		kTalkInKeyboardLayout = (FrameLayout)findViewById(R.id.k_talk_in_keyboard_layout);
		
		endKTalkBtn.setOnClickListener(this);
		showOnOffKeyboardBtn.setOnClickListener(this);
		findViewById(R.id.talk_in_process_num_one).setOnClickListener(this);
		findViewById(R.id.talk_in_process_num_two).setOnClickListener(this);
		findViewById(R.id.talk_in_process_num_three).setOnClickListener(this);
		findViewById(R.id.talk_in_process_num_four).setOnClickListener(this);
		findViewById(R.id.talk_in_process_num_five).setOnClickListener(this);
		findViewById(R.id.talk_in_process_num_six).setOnClickListener(this);
		findViewById(R.id.talk_in_process_num_seven).setOnClickListener(this);
		findViewById(R.id.talk_in_process_num_eight).setOnClickListener(this);
		findViewById(R.id.talk_in_process_num_nine).setOnClickListener(this);
		findViewById(R.id.talk_in_process_num_star).setOnClickListener(this);
		findViewById(R.id.talk_in_process_num_zero).setOnClickListener(this);
		findViewById(R.id.talk_in_process_num_well).setOnClickListener(this);
		
		mDisplayMap.put(R.id.talk_in_process_num_one, '1');
		mDisplayMap.put(R.id.talk_in_process_num_two, '2');
		mDisplayMap.put(R.id.talk_in_process_num_three, '3');
		mDisplayMap.put(R.id.talk_in_process_num_four, '4');
		mDisplayMap.put(R.id.talk_in_process_num_five, '5');
		mDisplayMap.put(R.id.talk_in_process_num_six, '6');
		mDisplayMap.put(R.id.talk_in_process_num_seven, '7');
		mDisplayMap.put(R.id.talk_in_process_num_eight, '8');
		mDisplayMap.put(R.id.talk_in_process_num_nine, '9');
		mDisplayMap.put(R.id.talk_in_process_num_zero, '0');
		mDisplayMap.put(R.id.talk_in_process_num_well, '#');
		mDisplayMap.put(R.id.talk_in_process_num_star, '*');


		mToneMap.put('1', ToneGenerator.TONE_DTMF_1);
		mToneMap.put('2', ToneGenerator.TONE_DTMF_2);
		mToneMap.put('3', ToneGenerator.TONE_DTMF_3);
		mToneMap.put('4', ToneGenerator.TONE_DTMF_4);
		mToneMap.put('5', ToneGenerator.TONE_DTMF_5);
		mToneMap.put('6', ToneGenerator.TONE_DTMF_6);
		mToneMap.put('7', ToneGenerator.TONE_DTMF_7);
		mToneMap.put('8', ToneGenerator.TONE_DTMF_8);
		mToneMap.put('9', ToneGenerator.TONE_DTMF_9);
		mToneMap.put('0', ToneGenerator.TONE_DTMF_0);
		mToneMap.put('#', ToneGenerator.TONE_DTMF_P);
		mToneMap.put('*', ToneGenerator.TONE_DTMF_S);
	}
	
	Context mContext = this;
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Key presses are found by lookup in mDisplayMap before the fixed button ids are tested,
		// so any id added to the map becomes a key without a new branch.
		if (mDisplayMap.containsKey(viewId)) {
			appendDigit(mDisplayMap.get(viewId));
		}else if(viewId==R.id.show_on_off_k_talk_btn){
			finish();
		}else if(viewId==R.id.end_k_talk_btn){
			reject();
			finish();
		}
		
	}
	
	public void reject(){
		
	}
	
	void appendDigit(char c) {
		// The new text is built from what is shown, so pressing 3 after 1 and 2 gives 123.
		String digits = mDigits.getText().toString() + c;
		mDigits.setText(digits);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public Object doTask(int flag, Object... params) throws Exception {
		return super.doTask(flag, params);
	}
	
	@Override
	public void taskDone(int flag, Object result) {
		super.taskDone(flag, result);
	}
	
}
