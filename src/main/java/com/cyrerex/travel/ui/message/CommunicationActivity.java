package com.cyrerex.travel.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.ui.my.account.ChatHistoryActivity;
import com.cyrerex.travel.ui.my.account.VoiceChatRecordsActivity;

/**
 * 通讯：文字聊天记录与语音聊天记录的入口。
 */
public class CommunicationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.communication_page);
		initNav(this, "通讯", false, false, null, null, 0);
	}

	public void onClickChatHistory(View v) {
		startActivity(new Intent(this, ChatHistoryActivity.class));
	}

	public void onClickVoiceRecords(View v) {
		startActivity(new Intent(this, VoiceChatRecordsActivity.class));
	}
}
