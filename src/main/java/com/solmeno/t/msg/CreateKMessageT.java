/*
 * Activity that registers itself as click listener for msg_check_btn. Clicks, background tasks and
 * their results are all passed on to AppT without handling of its own.
 */
package com.solmeno.t.msg;

import android.os.Bundle;
import android.view.View;

import com.solmeno.core.AppT;
import com.cyrerex.travel.R;

public class CreateKMessageT extends AppT {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		findViewById(R.id.msg_check_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
		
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
