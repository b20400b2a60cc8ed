/*
 * Share screen: tapping the message row hands the fixed SHARE_TEXT and this activity to
 * AndroidUtil.msgContent, which builds the outgoing message.
 */
package com.solmeno.t.config;

import android.os.Bundle;
import android.view.View;

import com.solmeno.core.AppT;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.R;

public class CGifT extends AppT {
	
	private static String SHARE_TEXT = "Hi~ 给大家推荐一款很好用的通讯录，vv通讯录，下载地址 http://www.baidu.com/";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_gif);
		
		findViewById(R.id.share_2_weibo_layout).setOnClickListener(this);
		findViewById(R.id.share_2_message_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base-class click handling runs first, before the row-specific branch.
		super.onClick(v);
		
		if(R.id.share_2_weibo_layout == v.getId()){
			
		}else if(R.id.share_2_message_layout == v.getId()){
			AndroidUtil.msgContent(SHARE_TEXT, this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


}
