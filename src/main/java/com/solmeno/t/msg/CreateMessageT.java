/*
 * Composes a text message to one or several contacts. The SEND_MSG_TYPE extra (0 single, 1
 * multiple) picks which header row is visible and how recipients are read from
 * LiveApplication.args under this class's simple name. Send checks for non-blank text, then
 * executeWeb runs doTask, which calls Managers.sendSms on the shared XMPP connection with
 * "name#mobile" entries. taskDone reports the returned send status. onResume refreshes the
 * recipient names and message list, and onActivityResult stores a camera or gallery image for
 * chat.
 */
package com.solmeno.t.msg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.adapter.MsgAdapter;
import com.solmeno.core.ALog;
import com.solmeno.core.AppT;
import com.solmeno.model.C_Collegaue;
import com.solmeno.util.AndroidUtil;
import com.solmeno.util.FileUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smack.Sms;

public class CreateMessageT extends AppT {
	
	/**
	 * Task flag passed to executeWeb and matched again in doTask and taskDone.
	 */
	private static final int SEND_MSG_BY_SERVER_FLAG = 0;
	
	/**
	 * 0 for a single recipient, 1 for several; it is set once in onCreate.
	 */
	private int sendMsgType;
	
	private LinearLayout  mainTabLayout;//遮罩的总布局

	private LinearLayout selectAddContextLayout;
	private TextView msgReceiverNameTxt;//收信人
	private Button selectAddContextBtn;
	private EditText sendMsgInput;
	private ListView msgListView;
	
	/**
	 * Filled once in onCreate and read by the name display and the recipient builder.
	 */
	private List<C_Collegaue> selectContacts = new ArrayList<C_Collegaue>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.create_msg);
		mainTabLayout = (LinearLayout)findViewById(R.id.main_tab);
		
		selectAddContextLayout = (LinearLayout)findViewById(R.id.select_add_context_layout);
		selectAddContextBtn = (Button)findViewById(R.id.select_add_context_btn);
		
		sendMsgInput = (EditText)findViewById(R.id.send_msg_input);
		msgReceiverNameTxt = (TextView)findViewById(R.id.msg_receiver_name_txt);
		msgListView = (ListView)findViewById(R.id.msg_list);
		
		// A missing extra falls back to 0, the single-recipient mode.
		sendMsgType = getIntent().getIntExtra("SEND_MSG_TYPE", 0);
		
		if(sendMsgType == 0){//单人
			selectAddContextBtn.setVisibility(View.GONE);
			selectAddContextLayout.setVisibility(View.VISIBLE);
			
			// The args entry must be one C_Collegaue for this mode.
			selectContacts.add((C_Collegaue)LiveApplication.args.get(CreateMessageT.class.getSimpleName()));
		}else if(sendMsgType == 1){//多人
			selectAddContextBtn.setVisibility(View.VISIBLE);
			selectAddContextLayout.setVisibility(View.GONE);
			
			// Here the same key must hold a List of contacts, and addAll throws on null. A type
			// other than 0 or 1 leaves the list empty.
			selectContacts.addAll((List<C_Collegaue>) LiveApplication.args.get(CreateMessageT.class.getSimpleName()));
		}
		
		findViewById(R.id.msg_cancel_btn).setOnClickListener(this);
		findViewById(R.id.add_other_contact_layout).setOnClickListener(this);
		findViewById(R.id.select_add_context_layout).setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.msg_cancel_btn){
			goBack();
		}else if(v.getId() == R.id.add_other_contact_layout){
			goBack();
		}else if(v.getId() == R.id.select_add_context_layout){
			AndroidUtil.hideInput(this);
			// The main tab's height is passed to the dialog as its vertical position.
			int downPositionY = mainTabLayout.getHeight();
			
			AndroidUtil.showMsgMoreSelectDialog(this, downPositionY);
		}else if(v.getId() == R.id.send_btn){
			// The text is kept in a field because doTask reads it later, so it must be set before
			// executeWeb.
			msgContent = sendMsgInput.getText().toString();
			if(StringUtils.isBlank(msgContent)){
				AndroidUtil.shortToast(this, getString(R.string.chat_context_empty));
			}else {
				executeWeb(SEND_MSG_BY_SERVER_FLAG,getString(R.string.send_msg_process));
			}
		}
	}
	
	String msgContent;
	@Override
	public Object doTask(int flag, Object... params) throws Exception {
		if(flag == SEND_MSG_BY_SERVER_FLAG){
			if(sendMsgType == 0)
				return org.jivesoftware.smack.Managers.sendSms(LiveApplication.xmpp, msgContent, getRecieveMobile());
			else if(sendMsgType == 1)
				return org.jivesoftware.smack.Managers.sendSms(LiveApplication.xmpp, msgContent, getRecieveMobile());
		}
		// A type other than 0 or 1, or any other flag, falls through to AppT.
		return super.doTask(flag, params);
	}
	
	@Override
	public void taskDone(int flag, Object result) {
		if(flag == SEND_MSG_BY_SERVER_FLAG){
			// A null result counts as a failure, like a false send status.
			if(result != null){
				Sms sms = (Sms)result;
				if(sms.getSmsInfo().getSendStatus()){
					AndroidUtil.hint(this, getString(R.string.send_msg_success));
				}else{
					AndroidUtil.alert(this, getString(R.string.send_msg_failed));
				}
			}else{
				AndroidUtil.alert(this, getString(R.string.send_msg_failed));
			}
		}
		// The base handling runs after the user has been told the outcome.
		super.taskDone(flag, result);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshRevcieveNameTxt();
		// A new adapter is created on every resume, so the list is rebuilt each time the screen
		// returns.
		msgListView.setAdapter(new MsgAdapter(this));
	}
	
	/**
	 * When this file exists, its image is used in preference to the returned intent data.
	 */
	public File cameraImageSavdFile;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 照相图片返回 或者 本地相册图片返回
		if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK) {
			File imgFile = null;
			try {
				// 相机拍照保存的图片
				if (cameraImageSavdFile != null && cameraImageSavdFile.exists()) {
					imgFile = FileUtil.saveLocalChatImageByFile(cameraImageSavdFile);
				}
				ALog.i("result %s", data+"");
				// Nothing is saved when there is neither a camera file nor returned data.
				if (imgFile == null && data == null) {
					return;
				}
				// 返回数据中的图片处理
				if (imgFile == null) {
					Uri selectedImage = data.getData();
					InputStream imageStream = getContentResolver().openInputStream(selectedImage);
					// A gallery image is stored under the current time in milliseconds as its
					// name.
					FileUtil.saveLocalChatImageByStream(imageStream, System.currentTimeMillis()+"");
				}
			} catch (Exception e) {
				// Any failure while opening or saving is only logged.
				ALog.i(e.getMessage());
			}
		}
	}
	
	private void refreshRevcieveNameTxt(){
		StringBuilder sb = new StringBuilder();
		for(C_Collegaue each : selectContacts){
			sb.append(each.getName()).append(",");
		}
		// The trailing comma is stripped: contacts A and B give "A,B", and an empty list gives "".
		msgReceiverNameTxt.setText(StringUtils.removeEnd(sb.toString(), ","));
	}
	
	/**
	 * 收信人格式为“名字#手机号”，无手机号的联系人跳过
	 */
	private List<String> getRecieveMobile(){
		List<String> recieveMobile = new ArrayList<String>();
		for(C_Collegaue each : selectContacts){
			// Entries look like "A#123"; contacts with a blank mobile are left out, so the list
			// can be empty.
			if(StringUtils.isNotBlank(each.getMobile())){
				recieveMobile.add(each.getName()+"#"  + each.getMobile());
			}
		}
		return recieveMobile;
	}
}
