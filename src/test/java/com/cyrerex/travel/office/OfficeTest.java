package com.cyrerex.travel.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.solmeno.core.Config;
import com.solmeno.model.C_Collegaue;
import com.solmeno.model.C_Message;
import com.solmeno.t.LoginT;
import com.solmeno.t.SelectContactT;
import com.solmeno.t.SplashT;
import com.solmeno.t.TabKTalkT;
import com.solmeno.t.TabConfigT;
import com.solmeno.t.TabContactV2T;
import com.solmeno.t.TabMessageT;
import com.solmeno.t.config.CCallT;
import com.solmeno.t.config.CUpdatePwdT;
import com.solmeno.t.config.CZoneT;
import com.solmeno.t.msg.ContactDetailT;
import com.solmeno.t.msg.CreateMessageT;
import com.solmeno.t.msg.KMessageBodyT;
import com.solmeno.t.msg.KMsgHistoryT;
import com.solmeno.t.msg.NoticeBodyT;
import com.solmeno.t.msg.TabNoticeT;
import com.solmeno.util.ImageShowT;

import java.io.File;
import java.io.FileOutputStream;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferNegotiator;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.structure.Colleague;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfficeTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	/** A colleague's own client on the company host (sign it in before the app's user). */
	static XMPPConnection colleague(String name) throws Exception {
		XMPPConnection c = TestServers.peer(name, "203.0.113.10");
		FileTransferNegotiator.setServiceEnabled(c, true);
		return c;
	}

	@Test
	public void aReceivedFileLeadsToTheMessagesTabAndAChatWithTheColleague() throws Exception {
		String name = "kim" + System.nanoTime() % 100000;
		XMPPConnection colleague = colleague(name + "c");
		TestServers.imLogin(name);
		File photo = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		new FileTransferManager(colleague).createOutgoingFileTransfer(name + "@203.0.113.10/android").sendFile(photo, "照片");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		TestServers.waitFor(() -> shadowOf(nm).getAllNotifications().get(0).tickerText.toString().startsWith(name + "c:"));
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
		TestServers.waitFor(() -> msgs.getAdapter().getCount() == 4); // header + the photo + sent + reply

		chat.findViewById(R.id.kmsg_v_card_btn).performClick();
		ContactDetailT card = Robolectric.buildActivity(ContactDetailT.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		assertEquals(name + "c", ((TextView) card.findViewById(R.id.contact_name)).getText().toString());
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
		TestServers.imLogin(name);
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
		TestServers.imLogin(name); // the server recorded the reading: nothing is pushed
		Thread.sleep(1000);
		assertEquals(0, LiveApplication.electronalertPacketGroupByDay.size());
	}

	@Test
	public void aChatOpensWithTheMessagesWrittenWhileAwayAndReadsThem() throws Exception {
		String name = "away" + System.nanoTime() % 100000;
		XMPPConnection colleague = colleague(name + "c");
		LiveApplication.electronalertPacketGroupByDay.clear();
		TestServers.imLogin(name);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		TestServers.waitFor(() -> shadowOf(nm).size() == 1);
		assertEquals("行政部:春节放假通知", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
		Chat chat = colleague.getChatManager().createChat(name + "@203.0.113.10/android", null);
		for (String text : new String[] { "一", "二", "三" }) {
			chat.sendMessage(text);
		}
		TestServers.waitFor(() -> shadowOf(nm).getAllNotifications().get(0).tickerText.toString().equals(name + "c:三"));
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		ActivityController<TabMessageT> tabs = Robolectric.buildActivity(TabMessageT.class, tap).setup();
		View mark = tabs.get().findViewById(R.id.hav_new_msg_btn);
		assertEquals(View.VISIBLE, mark.getVisibility());
		ListView recent = (ListView) tabs.get().findViewById(R.id.tab_msg_list);
		recent.performItemClick(null, 1, 0);
		KMessageBodyT body = Robolectric.buildActivity(KMessageBodyT.class, shadowOf(tabs.get()).getNextStartedActivity()).setup().get();
		ListView msgs = (ListView) body.findViewById(R.id.kmsg_list);
		TestServers.waitFor(() -> msgs.getAdapter().getCount() == 4); // header + the three
		assertEquals("三", ((C_Message) msgs.getAdapter().getItem(3)).content);

		tabs.pause().resume(); // back on 消息: the chat is read, the notice not yet
		assertEquals(View.GONE, recent.getAdapter().getView(1, null, recent).findViewById(R.id.msg_unread_count_txt).getVisibility());
		assertEquals(View.VISIBLE, mark.getVisibility());
		recent.performItemClick(null, 0, 0);
		TabNoticeT notices = Robolectric.buildActivity(TabNoticeT.class, shadowOf(tabs.get()).getNextStartedActivity()).setup().get();
		((ListView) notices.findViewById(R.id.tab_notice_list)).performItemClick(null, 0, 0);
		Robolectric.buildActivity(NoticeBodyT.class, shadowOf(notices).getNextStartedActivity()).setup();
		tabs.pause().resume();
		assertEquals(View.GONE, mark.getVisibility());
		colleague.disconnect();
	}

	@Test
	public void aPictureChosenInTheChatIsOfferedToTheColleague() throws Exception {
		String name = "pic" + System.nanoTime() % 100000;
		XMPPConnection colleague = colleague(name + "c");
		FileTransferRequest[] offered = new FileTransferRequest[1];
		new FileTransferManager(colleague).addFileTransferListener(request -> offered[0] = request);
		TestServers.imLogin(name); // the colleague's client is online: its presence comes through the roster
		TestServers.waitFor(() -> LiveApplication.sourceMap.containsKey(name + "c@203.0.113.10"));
		LiveApplication.currentContact.setContactObject(LiveApplication.structure.u.get(name + "c@203.0.113.10"));
		KMessageBodyT chat = Robolectric.buildActivity(KMessageBodyT.class).setup().get();
		chat.findViewById(R.id.select_add_context).performClick();
		withText(dialogView(), "图片").performClick();
		File photo = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		TestServers.waitFor(() -> offered[0] != null);
		assertEquals(photo.length(), offered[0].getFileSize());
		chat.findViewById(R.id.show_history_btn).performClick();
		KMsgHistoryT history = Robolectric.buildActivity(KMsgHistoryT.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		assertEquals(1, ((ListView) history.findViewById(R.id.msg_his_list)).getAdapter().getCount()); // the picture is kept
		colleague.disconnect();
	}

	/** The view in v whose text is text, or null. */
	static android.view.View withText(android.view.View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				android.view.View found = withText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static android.view.View dialogView() {
		return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void contactsSettingsPasswordSmsAndLogout() throws Exception {
		String name = "cfg" + System.nanoTime() % 100000;
		TestServers.signIn(name + "a");
		TestServers.signIn(name + "c");
		TestServers.imLogin(name);
		TabMessageT tab = Robolectric.buildActivity(TabMessageT.class).setup().get();
		tab.findViewById(R.id.tab_contact_layout).performClick();
		TabContactV2T contacts = Robolectric.buildActivity(TabContactV2T.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		contacts.findViewById(R.id.college_contact_layout).performClick();
		ListView people = (ListView) contacts.findViewById(R.id.local_contact_list);
		java.util.List<String> rows = new java.util.ArrayList<String>();
		for (int i = 0; i < people.getAdapter().getCount(); i++) {
			rows.add(((com.solmeno.model.Node) people.getAdapter().getItem(i)).getName());
		}
		assertTrue(rows.toString(), rows.contains("旅行服务中心") && rows.contains("客服部") && rows.contains(name + "c"));
		String up = row(people, name + "a ") > row(people, name + "c ") ? "a" : "c"; // the lower of the two
		XMPPConnection client = colleague(name + up); // comes online: moves above the other
		TestServers.waitFor(() -> row(people, name + up + " ") < row(people, name + ("a".equals(up) ? "c " : "a ")));
		client.disconnect();

		contacts.findViewById(R.id.tab_config_layout).performClick();
		TabConfigT config = Robolectric.buildActivity(TabConfigT.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
		config.findViewById(R.id.config_call_layout).performClick();
		CCallT call = Robolectric.buildActivity(CCallT.class, shadowOf(config).getNextStartedActivity()).setup().get();
		call.findViewById(R.id.call_type_2_layout).performClick();
		assertEquals(2, LiveApplication.getSp().getInt("CONFIG_CALL_TYPE", -1));
		config.findViewById(R.id.config_region_number_layout).performClick();
		CZoneT zone = Robolectric.buildActivity(CZoneT.class, shadowOf(config).getNextStartedActivity()).setup().get();
		((EditText) zone.findViewById(R.id.zone_input)).setText("010");
		zone.findViewById(R.id.save_btn).performClick();
		assertEquals("010", LiveApplication.getSp().getString("C_S_ZONE_PREFIX", null));
		config.findViewById(R.id.config_update_pwd_layout).performClick();
		CUpdatePwdT pwd = Robolectric.buildActivity(CUpdatePwdT.class, shadowOf(config).getNextStartedActivity()).setup().get();
		((EditText) pwd.findViewById(R.id.old_pwd_input)).setText("secret88");
		((EditText) pwd.findViewById(R.id.new_pwd_input)).setText("newpass99");
		((EditText) pwd.findViewById(R.id.affirm_pwd_input)).setText("newpass99");
		pwd.findViewById(R.id.save_btn).performClick();
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		ConnectionConfiguration cc = new ConnectionConfiguration(System.getProperty("xmpp.host"), 5222, "203.0.113.10");
		cc.setSASLAuthenticationEnabled(false);
		XMPPConnection again = new XMPPConnection(cc);
		again.connect();
		again.login(name, "newpass99", "check"); // the server has the new password
		again.disconnect();

		// SMS through the server (the setting and the selection the contact picker would make)
		LiveApplication.getSp().edit().putInt("SEND_SMS_BY_PHONE_SERVER", Config.SMS_SEND_BY_SERVER).commit();
		SelectContactT select = Robolectric.buildActivity(SelectContactT.class).setup().get();
		C_Collegaue colleague = new C_Collegaue();
		colleague.setContactObject(LiveApplication.structure.u.get(name + "c@203.0.113.10"));
		select.setSelectedCotancts(java.util.Arrays.asList(colleague));
		select.findViewById(R.id.send_sms_btn).performClick();
		CreateMessageT sms = Robolectric.buildActivity(CreateMessageT.class, shadowOf(select).getNextStartedActivity()).setup().get();
		assertEquals(name + "c", ((TextView) sms.findViewById(R.id.msg_receiver_name_txt)).getText().toString());
		((EditText) sms.findViewById(R.id.send_msg_input)).setText("下午三点开会");
		sms.findViewById(R.id.send_btn).performClick();
		TestServers.waitFor(() -> withText(dialogView(), "消息发送成功") != null);
		assertTrue(new File("/tmp/travel-xmpp/data/203%2e0%2e113%2e10/sms/" + name + ".dat").exists());

		config.findViewById(R.id.config_logout_layout).performClick();
		withText(dialogView(), "确定").performClick();
		assertEquals(LoginT.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!LiveApplication.xmpp.isConnected());
	}

	/** name logs in beside an offline colleague name + "c", who has opened his shop, and opens the colleague's card. */
	static ContactDetailT card(String name) throws Exception {
		colleague(name + "c").disconnect();
		TestServers.post("apply_creat_store", "real_name=c&im_qq=1&email=" + name + "c@mail.test&tel=0755-8000&description=d&user="
				+ LiveApplication.mToken);
		TestServers.imLogin(name);
		LiveApplication.currentContact.setContactObject(LiveApplication.structure.u.get(name + "c@203.0.113.10"));
		return Robolectric.buildActivity(ContactDetailT.class).setup().get();
	}

	@Test
	public void theColleagueCardChatsCallsTextsMailsCaresSavesAndForwards() throws Exception {
		String name = "card" + System.nanoTime() % 100000;
		ContactDetailT card = card(name);
		Colleague c = LiveApplication.structure.u.get(name + "c@203.0.113.10");
		// the directory's own details: the phone he registered with, his shop's email and tel
		assertEquals(TestServers.post("forget_pass1", "username=" + name + "c").getString("data") + " " + name + "c@mail.test 0755-8000",
				((TextView) card.findViewById(R.id.contact_mobile_txt)).getText() + " "
						+ ((TextView) card.findViewById(R.id.contact_mail_txt)).getText() + " "
						+ ((TextView) card.findViewById(R.id.contact_tel_txt)).getText());
		card.findViewById(R.id.send_k_msg_layout).performClick();
		assertEquals(KMessageBodyT.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
		card.findViewById(R.id.send_msg_layout).performClick();
		assertEquals("smsto:" + c.getMobile(), shadowOf(card).getNextStartedActivity().getData().toString());
		card.findViewById(R.id.send_mail_layout).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(card).getNextStartedActivity().getAction());
		card.findViewById(R.id.save_local_layout).performClick();
		Intent save = shadowOf(card).getNextStartedActivity();
		assertEquals(name + "c " + c.getMobile(), save.getStringExtra(android.provider.ContactsContract.Intents.Insert.NAME) + " "
				+ save.getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));
		card.findViewById(R.id.tran_msg_layout).performClick();
		String sms = shadowOf(card).getNextStartedActivity().getStringExtra("sms_body");
		assertTrue(sms, sms.startsWith(name + "c") && sms.contains(c.getMobile()) && sms.contains(c.getSipExt()));
		card.findViewById(R.id.mobile_tel_btn).performClick();
		assertEquals("sip:" + c.getMobile() + "@203.0.113.17", LiveApplication.mInstance.callManager.getCurCall().getRemoteAddress().asString());

		card.findViewById(R.id.care_contact_layout).performClick(); // 关注: the contacts tab's 关注 lists the colleague
		assertEquals(R.drawable.care_star, shadowOf(((android.widget.ImageView) card.findViewById(R.id.care_or_not_img)).getDrawable()).getCreatedFromResId());
		card = Robolectric.buildActivity(ContactDetailT.class).setup().get(); // and his card shows the star
		assertTrue(((android.widget.ImageView) card.findViewById(R.id.care_or_not_img)).getDrawable() != null);
		TabContactV2T contacts = Robolectric.buildActivity(TabContactV2T.class).setup().get();
		contacts.findViewById(R.id.college_contact_layout).performClick();
		contacts.findViewById(R.id.navi_care_btn).performClick();
		ListView people = (ListView) contacts.findViewById(R.id.local_contact_list);
		assertEquals(1, people.getAdapter().getCount());
		assertEquals(name + "c", ((com.solmeno.model.Node) people.getAdapter().getItem(0)).getName());
	}

	@Test
	public void officeCallsAreListedOnTheDialPadToCallAgainAndDelete() throws Exception {
		String name = "rec" + System.nanoTime() % 100000;
		card(name).findViewById(R.id.short_tel_layout).performClick(); // 分机
		Colleague c = LiveApplication.structure.u.get(name + "c@203.0.113.10");
		org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the call screen opens
		LiveApplication.mInstance.callManager.terminateCall();
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY,
				new NoContacts());
		ActivityController<TabKTalkT> padShown = Robolectric.buildActivity(TabKTalkT.class).setup();
		TabKTalkT pad = padShown.get();
		ListView calls = (ListView) pad.findViewById(R.id.talk_list);
		assertEquals(1, calls.getAdapter().getCount()); // the empty number field lists every record
		calls.performItemClick(null, 0, 0);
		View row = calls.getAdapter().getView(0, null, calls);
		assertEquals(name + "c", ((TextView) row.findViewById(R.id.call_name_txt)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.shade_tel_layout).getVisibility());
		row.findViewById(R.id.shade_tel_layout).performClick();
		assertEquals("sip:" + c.getSipExt() + "@203.0.113.17", LiveApplication.mInstance.callManager.getCurCall().getRemoteAddress().asString());
		assertEquals(2, calls.getAdapter().getCount());
		pad.findViewById(R.id.to_edit_btn).performClick();
		View delete = calls.getAdapter().getView(0, null, calls).findViewById(R.id.del_call_record_btn);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals(1, calls.getAdapter().getCount());
		LiveApplication.currentContact.setContactObject(LiveApplication.structure.user); // a card shown before
		calls.getAdapter().getView(0, null, calls).findViewById(R.id.shade_info_layout).performClick(); // 详情: the colleague's card
		padShown.pause();
		ContactDetailT card = Robolectric.buildActivity(ContactDetailT.class, shadowOf(pad).getNextStartedActivity()).setup().get();
		assertEquals(name + "c", ((TextView) card.findViewById(R.id.contact_name)).getText().toString());
		LiveApplication.mInstance.callManager.terminateCall();
		card.findViewById(R.id.mobile_tel_btn).performClick();
		padShown.resume(); // back on the dial pad, the card's call is listed
		assertEquals(2, calls.getAdapter().getCount());
		pad.findViewById(R.id.to_edit_btn).performClick();
		pad.findViewById(R.id.nav_clear_btn).performClick(); // 清空 deletes every record
		assertEquals(0, com.solmeno.dao.DBAdapter.instance().findCallRecordAll().size());
		assertEquals(0, calls.getAdapter().getCount());
	}

	@Test
	public void inCallKeypadShowsTheTappedKeys() throws Exception {
		com.solmeno.t.msg.KTalkT call = Robolectric.buildActivity(com.solmeno.t.msg.KTalkT.class).setup().get();
		call.findViewById(R.id.bt_keyboard).performClick();
		Activity pad = Robolectric.buildActivity(com.solmeno.t.msg.KTalkInProcessT.class, shadowOf(call).getNextStartedActivity()).setup().get();
		pad.findViewById(R.id.talk_in_process_num_one).performClick();
		pad.findViewById(R.id.talk_in_process_num_well).performClick();
		assertEquals("1#", ((TextView) pad.findViewById(R.id.process_call_in_number)).getText().toString());
		pad.findViewById(R.id.show_on_off_k_talk_btn).performClick();
		assertTrue(pad.isFinishing());
	}

	/** The phone's address book, empty. */
	public static class NoContacts extends android.content.ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			return new android.database.MatrixCursor(projection == null ? new String[] { "_id" } : projection);
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The position of the row whose text starts with text. */
	static int row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().trim().startsWith(text)) {
				return i;
			}
		}
		throw new AssertionError(text);
	}

	@Test
	public void groupMessageGoesToTheTickedColleaguesMobiles() throws Exception {
		String name = "grp" + System.nanoTime() % 100000;
		colleague(name + "a").disconnect();
		colleague(name + "b").disconnect();
		TestServers.imLogin(name);
		TabContactV2T contacts = Robolectric.buildActivity(TabContactV2T.class).setup().get();
		TestServers.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // 加载联系人...
		contacts.findViewById(R.id.college_contact_layout).performClick();
		contacts.findViewById(R.id.navi_more_btn).performClick();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 群发信息
		ListView people = (ListView) contacts.findViewById(R.id.local_contact_list);
		people.performItemClick(null, row(people, name + "a "), 0);
		people.performItemClick(null, row(people, name + "b "), 0);
		assertEquals("已选(2)", ((TextView) contacts.findViewById(R.id.to_selected_btn)).getText().toString());
		contacts.findViewById(R.id.to_selected_btn).performClick();
		assertEquals(2, people.getAdapter().getCount());
		contacts.findViewById(R.id.navi_send_btn).performClick();
		String to = shadowOf(contacts).getNextStartedActivity().getData().toString();
		assertTrue(to, to.startsWith("smsto:") && to.contains(LiveApplication.structure.u.get(name + "a@203.0.113.10").getMobile())
				&& to.contains(LiveApplication.structure.u.get(name + "b@203.0.113.10").getMobile()));
	}

	/** The phone's address book: 张三 and 李四 with a mobile each, 李四 also with a blank number. */
	public static class TwoContacts extends NoContacts {
		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
			if (uri.getPath().contains("phones")) {
				c.addRow(new Object[] { 1L, "138 0000 1111" });
				c.addRow(new Object[] { 2L, "13900002222" });
				c.addRow(new Object[] { 2L, " - " });
			} else {
				c.addRow(new Object[] { 1L, "张三", 1, "ZHANG 张 SAN 三" });
				c.addRow(new Object[] { 2L, "李四", 1, "LI 李 SI 四" });
			}
			return c;
		}
	}

	@Test
	public void phoneContactsAreListedAndTheirMenuTextsAndDials() throws Exception {
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY,
				new TwoContacts());
		TabContactV2T contacts = Robolectric.buildActivity(TabContactV2T.class).setup().get();
		ListView people = (ListView) contacts.findViewById(R.id.local_contact_list);
		TestServers.waitFor(() -> people.getAdapter().getCount() == 4); // L, 李四, Z, 张三
		assertEquals("李四  13900002222", ((TextView) people.getAdapter().getView(1, null, people)).getText().toString());
		people.performItemClick(null, row(people, "张三"), 0);
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // 发短信
		assertEquals("smsto:13800001111", shadowOf(contacts).getNextStartedActivity().getData().toString());
		people.performItemClick(null, row(people, "张三"), 0);
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // SIM卡直拨
		Intent call = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13800001111", call.getAction() + " " + call.getData());
		people.performItemClick(null, row(people, "张三"), 0);
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 网络电话直拨: the dial pad lists it
		ListView calls = (ListView) Robolectric.buildActivity(TabKTalkT.class).setup().get().findViewById(R.id.talk_list);
		assertEquals("13800001111", ((TextView) calls.getAdapter().getView(0, null, calls).findViewById(R.id.call_name_txt)).getText().toString());
	}

	@Test
	public void splashThenLoginSignsIntoTheOfficeAndOpensTheDialPad() throws Exception {
		String name = "spl" + System.nanoTime() % 100000;
		TestServers.signIn(name);
		LiveApplication.logout();
		LiveApplication.structure = null;
		LiveApplication.getSp().edit().putBoolean("C_B_AUTOLOGIN", false).commit();
		SplashT splash = Robolectric.buildActivity(SplashT.class).setup().get();
		TestServers.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent in = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginT.class.getName(), in.getComponent().getClassName());
		LoginT login = Robolectric.buildActivity(LoginT.class, in).setup().get();
		((EditText) login.findViewById(R.id.login_sign_txt)).setText(name);
		((EditText) login.findViewById(R.id.login_pwd_txt)).setText("secret88");
		login.findViewById(R.id.save_password_btn).performClick();
		login.findViewById(R.id.login_btn).performClick();
		TestServers.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(TabKTalkT.class.getName(), next.getComponent().getClassName());
		assertEquals(name + "@203.0.113.17/android", LiveApplication.xmpp.getUser());
		assertEquals(name, LiveApplication.structure.user.getName());
		assertEquals("203.0.113.17", LiveApplication.getSp().getString("C_S_HOST", null));
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY,
				new NoContacts());
		TabKTalkT pad = Robolectric.buildActivity(TabKTalkT.class, next).setup().get();
		pad.findViewById(R.id.keyboard_num_eight).performClick();
		assertEquals("8", ((TextView) pad.findViewById(R.id.keyboard_num_txt)).getText().toString());
	}
}
