/*
 * Mail compose screen. The cancel button opens a two-item choice dialog titled "新邮件". Whichever
 * item is picked, the listener only calls goBack, so the choice itself is not acted on.
 */
package com.solmeno.t.msg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.solmeno.core.AppT;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.R;

public class CreateMailT extends AppT {
	
	/**
	 * Dialog items in display order; the listener receives their index (0 or 1) as which.
	 */
	private static final String[] cancelMailItem = {"删除草稿","存储草稿"};
	
	DialogInterface.OnClickListener selectCancelMailListener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// which is ignored here; both items lead straight back.
			goBack();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		findViewById(R.id.mail_send_btn).setOnClickListener(this);
		findViewById(R.id.mail_cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// AppT's click handling runs before the cancel check.
		super.onClick(v);
		
		if(v.getId() == R.id.mail_cancel_btn){
			AndroidUtil.showSelectAlertDialog(this, "新邮件", cancelMailItem, selectCancelMailListener);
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

	
	
	
}
