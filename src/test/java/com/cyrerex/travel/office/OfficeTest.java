package com.cyrerex.travel.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.solmeno.t.TabMessageT;
import com.solmeno.t.msg.KMessageBodyT;
import com.solmeno.t.msg.KMsgHistoryT;
import com.solmeno.t.msg.NoticeBodyT;
import com.solmeno.t.msg.TabNoticeT;
import com.solmeno.util.ImageShowT;

import java.io.File;
import java.io.FileOutputStream;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferNegotiator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfficeTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	/** A colleague's own client on the company host (sign it in before the app's user). */
	static XMPPConnection colleague(String name) throws Exception {
		TestServers.signIn(name);
		ConnectionConfiguration cc = new ConnectionConfiguration(System.getProperty("xmpp.host"), 5222, "203.0.113.10");
		cc.setSASLAuthenticationEnabled(false);
		XMPPConnection c = new XMPPConnection(cc);
		c.connect();
		c.login(name, "secret88", "android");
		FileTransferNegotiator.setServiceEnabled(c, true);
		return c;
	}

	/** Signs name in at the API and the XMPP stand-in as LoginActivity does. */
	static void imLogin(String name) throws Exception {
		TestServers.signIn(name);
		assertEquals(null, LiveApplication.login("203.0.113.10", name, "secret88"));
	}

	@Test
	public void aReceivedFileLeadsToTheMessagesTabAndAChatWithTheColleague() throws Exception {
		String name = "kim" + System.nanoTime() % 100000;
		XMPPConnection colleague = colleague(name + "c");
		imLogin(name);
		File photo = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		new FileTransferManager(colleague).createOutgoingFileTransfer(name + "@203.0.113.10/android").sendFile(photo, "照片");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		TestServers.waitFor(() -> shadowOf(nm).size() == 1);
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(TabMessageT.class.getName(), tap.getComponent().getClassName());

		TabMessageT tab = Robolectric.buildActivity(TabMessageT.class, tap).setup().get();
		ListView recent = (ListView) tab.findViewById(R.id.tab_msg_list);
		assertEquals(2, recent.getAdapter().getCount()); // notices + the colleague
		recent.performItemClick(null, 1, 0);
		KMessageBodyT chat = Robolectric.buildActivity(KMessageBodyT.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		PacketCollector got = colleague.createPacketCollector(new PacketTypeFilter(Message.class));
		((EditText) chat.findViewById(R.id.k_msg_msg_txt)).setText("收到，谢谢");
		chat.findViewById(R.id.send_btn).performClick();
		Message[] sent = new Message[1];
		TestServers.waitFor(() -> (sent[0] = (Message) got.pollResult()) != null);
		assertEquals("收到，谢谢\n", sent[0].getBody());
		Message reply = new Message(name + "@203.0.113.10/Smack", Message.Type.chat);
		reply.setBody("不客气");
		colleague.sendPacket(reply);
		ListView msgs = (ListView) chat.findViewById(R.id.kmsg_list);
		TestServers.waitFor(() -> msgs.getAdapter().getCount() == 3); // header + sent + reply

		chat.findViewById(R.id.show_history_btn).performClick();
		KMsgHistoryT history = Robolectric.buildActivity(KMsgHistoryT.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		ListView his = (ListView) history.findViewById(R.id.msg_his_list);
		assertEquals(3, his.getAdapter().getCount()); // the photo, sent, reply
		his.performItemClick(null, 0, 0);
		Intent show = shadowOf(history).getNextStartedActivity();
		assertEquals(ImageShowT.class.getName(), show.getComponent().getClassName());
		ImageShowT image = Robolectric.buildActivity(ImageShowT.class, show).setup().get();
		assertTrue(((android.widget.ImageView) image.findViewById(R.id.iv)).getDrawable() != null);
		colleague.disconnect();
	}

	@Test
	public void noticesArePushedAtLoginAndAReadOneIsNotPushedAgain() throws Exception {
		String name = "note" + System.nanoTime() % 100000;
		LiveApplication.electronalertPacketGroupByDay.clear();
		imLogin(name);
		TestServers.waitFor(() -> LiveApplication.getUnreadNotice() == 1);
		TabMessageT tab = Robolectric.buildActivity(TabMessageT.class).setup().get();
		((ListView) tab.findViewById(R.id.tab_msg_list)).performItemClick(null, 0, 0);
		TabNoticeT notices = Robolectric.buildActivity(TabNoticeT.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.tab_notice_list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		NoticeBodyT body = Robolectric.buildActivity(NoticeBodyT.class, shadowOf(notices).getNextStartedActivity()).setup().get();
		assertEquals("春节放假通知", ((TextView) body.findViewById(R.id.mail_notice_title)).getText().toString());
		assertEquals(0, LiveApplication.getUnreadNotice());

		LiveApplication.electronalertPacketGroupByDay.clear();
		imLogin(name); // the server recorded the reading: nothing is pushed
		Thread.sleep(1000);
		assertEquals(0, LiveApplication.electronalertPacketGroupByDay.size());
	}
}
