/*
 * Displays one notice handed over through LiveApplication.args under this class's simple name.
 * onCreate marks the packet read and received, and when the XMPP connection is up it sends the
 * sender an IQ of type SET with the same id and the read flag; then refreshNotice copies the
 * packet's fields into the text views and the WebView.
 */
package com.solmeno.t.msg;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solmeno.core.AppT;
import com.solmeno.util.DateUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.packet.ElectronalertPacket;

/**
 * 通知邮件详情
 */
public class NoticeBodyT extends AppT  {
	private TextView mailNoticeContactTitle;
	private TextView mailNoticeContactTxt;
	private TextView mailNoticeDateTxt;
	private TextView mailNoticeTitle;
	private WebView noticeBodyWv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_body);
		mailNoticeContactTitle = (TextView)findViewById(R.id.mail_notice_contact_name_title);
		mailNoticeContactTxt = (TextView)findViewById(R.id.mail_notice_contact_name);
		mailNoticeDateTxt = (TextView)findViewById(R.id.mail_notice_date);
		mailNoticeTitle = (TextView)findViewById(R.id.mail_notice_title);
		noticeBodyWv = (WebView)findViewById(R.id.mail_notice_context);
		// Colour value 0 is fully transparent, so the layout's background shows through behind the
		// rendered notice.
		noticeBodyWv.setBackgroundColor(0);
		ElectronalertPacket electronalertPacket = (ElectronalertPacket) LiveApplication.args.get(NoticeBodyT.class.getSimpleName());
		if(electronalertPacket!=null){
			electronalertPacket.setRead(true);
			electronalertPacket.setReceived(true);
			//通知服务器该通知已读
			if(LiveApplication.xmpp.isConnected()){
				try {
					String to = electronalertPacket.getFrom();
					// The reply is built from the notice id alone, with the other constructor
					// arguments null, and is addressed back to the packet's sender.
					ElectronalertPacket returnpacket = new ElectronalertPacket(electronalertPacket.getId(),null,null,null,null,null);
					returnpacket.setTo(to);
					returnpacket.setType(IQ.Type.SET);
					returnpacket.setRead(true);
					LiveApplication.xmpp.sendPacket(returnpacket);
				} catch (Exception e) {
				}
			}
			// Reached whether the read receipt was sent, skipped or failed, so the notice is shown
			// whenever a packet was handed over.
			refreshNotice(electronalertPacket);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public Object doTask(int flag, Object... params) throws Exception {
		return super.doTask(flag, params);
	}
	@Override
	public void taskDone(int flag, Object result) {
		super.taskDone(flag, result);
	}
	
	private void refreshNotice(ElectronalertPacket electronQuestion) {
		mailNoticeContactTitle.setText(electronQuestion.getCreated());
		mailNoticeContactTxt.setText(electronQuestion.getCreated());
		mailNoticeDateTxt.setText(DateUtil.yyyy_MM_dd.format(electronQuestion.getCreatedate()));
		mailNoticeTitle.setText(electronQuestion.getTitle());
		// The content is rendered as HTML in UTF-8 with no base URL.
		noticeBodyWv.loadDataWithBaseURL(null, electronQuestion.getContent(), "text/html", "UTF-8", null);
	}
}
