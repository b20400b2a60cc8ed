/*
 * Shows one call-record entry (name, status, time) passed in by Intent extras and offers two
 * actions. The call button sends unsigned-in users to login, stops calls to the user's own name,
 * strips a "sip:" prefix from the number and starts an outgoing call through the application's
 * callManager. The message button opens ChatActivity with the contact's JID and the current XMPP
 * user's bare JID.
 */
package com.cyrerex.travel.ui.my.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.im.ChatActivity;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.util.T;

import org.jivesoftware.smack.XMPPConnection;

public class RecordDetailActivity extends BaseActivity {

	private TextView nameTv;
	private TextView statusTv;
	private TextView timeTv;
	private String name;
	/**
	 * Raw number from the extras; it may be rewritten in place by the call handler.
	 */
	private String sipno;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_detail);
    	PushManager.getInstance().initialize(this.getApplicationContext());
		super.initNav(this, "通讯--详情");
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		nameTv = (TextView)findViewById(R.id.call_name);
		nameTv.setText(name);
		statusTv = (TextView)findViewById(R.id.call_status);
		statusTv.setText(intent.getStringExtra("status"));
		timeTv = (TextView)findViewById(R.id.call_time);
		timeTv.setText(intent.getStringExtra("time"));
		sipno = intent.getStringExtra("sipno");
		
		// A missed-call status shows both name and status in red.
		if("未接来电".equals(intent.getStringExtra("status"))){
			nameTv.setTextColor(Color.RED);
			statusTv.setTextColor(Color.RED);
		}
		
		//拨打电话
		Button callBtn = (Button)findViewById(R.id.call_btn);
		callBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Without a user model there is no username to compare, so login comes first.
				if(getLApp().getUserModel() == null){
					Intent it = new Intent(RecordDetailActivity.this,LoginActivity.class);
					startActivity(it);
					return;
				}
				//呼叫本人提示
				if(name.equals(getLApp().getUserModel().username)){
					Toast.makeText(RecordDetailActivity.this,"不能和自己通话！", Toast.LENGTH_SHORT).show();;
					return;
				}
				//呼叫本人结束
				LiveApplication.toJID = name+"@"+"203.0.113.10";
				
				// For example, "sip:1001" becomes "1001"; a value without "sip:" is used
				// unchanged.
				if(sipno!=null && sipno.contains("sip:")){
					sipno = sipno.split(":")[1];
				}
				String to = sipno+"@"+"203.0.113.10";
				LiveApplication.mInstance.callManager.newOutgoingCall(to,sipno,1,"");
				
			}
		});
		
		//发送消息
		Button msgBtn = (Button)findViewById(R.id.msg_btn);
		msgBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent it = new Intent(RecordDetailActivity.this,ChatActivity.class);
				//发节点绑定
				String jid = name+"@"+"203.0.113.10";
				it.putExtra("jid", jid);
				// The contact's JID is passed as both the chat target and its avatar key.
				it.putExtra("avatar", jid);
				//发节点绑定结束
				XMPPConnection connection = LiveApplication.xmpp;
				if(connection != null){
					// getUser returns "user@host/resource"; splitting at "/" keeps the bare
					// "user@host".
					String myJid = connection.getUser().split("/")[0];
					it.putExtra("myAvatar", myJid);
					startActivity(it);
				}else{
					// Without a live XMPP connection the chat screen is not opened.
					T.showShort(RecordDetailActivity.this, "咨询服务用户验证失败，请重新登录");
				}
			}
		});
	}

}
