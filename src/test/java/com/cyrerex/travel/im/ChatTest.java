package com.cyrerex.travel.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.data.ChatListDBHelper;
import com.cyrerex.travel.db.ChatProvider;
import com.cyrerex.travel.db.RosterProvider;
import com.cyrerex.travel.ui.my.account.ChatHistoryActivity;
import acom.jqm.project.activity.NewChatActivity;
import acom.jqm.project.control.ContactToView;
import com.cyrerex.travel.service.GlobalDialogService;
import com.cyrerex.travel.ui.message.CommunicationActivity;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	static void say(XMPPConnection from, String to, String text) {
		Message m = new Message(to, Message.Type.chat);
		m.setBody("{\"content\":\"" + text + "\",\"type\":\"text\"}");
		from.sendPacket(m);
	}

	static int rows(String jid) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ChatProvider.CONTENT_URI, null, "jid = ?",
				new String[] { jid }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Keeps the Chats Smack makes on the app's connection (a device need not collect them soon), so
	 * Smack hands a peer's replies to the Chat its first message made.
	 */
	static void keepChats() {
		List<Chat> held = new ArrayList<Chat>();
		LiveApplication.xmpp.getChatManager().addChatListener((chat, local) -> held.add(chat));
	}

	/** The rows of a list, without its header and footer views. */
	static int items(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void chatWithAUserFromADealRow() throws Exception {
		String name = "chat" + System.nanoTime() % 100000;
		XMPPConnection peer = TestServers.peer(name + "p", "203.0.113.17");
		TestServers.imLogin(name);
		String peerJid = name + "p@203.0.113.17";
		String me = name + "@203.0.113.10";
		keepChats();
		// while the chat is closed: stored in the conversation list and ChatProvider, and notified
		say(peer, me + "/Smack", "在吗");
		TestServers.waitFor(() -> rows(peerJid) == 1);
		assertEquals(1, new ChatListDBHelper(RuntimeEnvironment.getApplication()).query(me).size());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// the login's pushed notices notify under the same id; the chat's notification replaces them
		TestServers.waitFor(() -> shadowOf(nm).size() == 1
				&& String.valueOf(shadowOf(nm).getAllNotifications().get(0).tickerText).endsWith("在吗"));
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(CommunicationActivity.class.getName(), tap.getComponent().getClassName());

		Intent in = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("jid", peerJid)
				.putExtra("avatar", peerJid).putExtra("myAvatar", me);
		ActivityController<ChatActivity> ctl = Robolectric.buildActivity(ChatActivity.class, in).setup();
		ChatActivity a = ctl.get();
		ListView list = (ListView) a.findViewById(R.id.msg_listView);
		TestServers.waitFor(() -> items(list) == 1);
		PacketCollector got = peer.createPacketCollector(new PacketTypeFilter(Message.class));
		((EditText) a.findViewById(R.id.input)).setText("你好");
		a.findViewById(R.id.send).performClick();
		Message sent = (Message) got.nextResult(5000);
		assertEquals("你好", new JSONObject(sent.getBody()).getString("content"));
		say(peer, me + "/Smack", "好的");
		TestServers.waitFor(() -> rows(peerJid) == 3);
		TestServers.waitFor(() -> items(list) == 3);

		a.onClickDelete(null);
		Intent del = shadowOf(a).getNextStartedActivity();
		ChatDeleteActivity d = Robolectric.buildActivity(ChatDeleteActivity.class, del).setup().get();
		ListView dl = (ListView) d.findViewById(R.id.msg_listView);
		TestServers.waitFor(() -> dl.getAdapter() != null && dl.getAdapter().getCount() == 3);
		d.findViewById(R.id.bt_selectall).performClick();
		d.findViewById(R.id.btn_delete).performClick();
		assertEquals(0, rows(peerJid));
		int observers = shadowOf(a.getContentResolver()).getContentObservers(RosterProvider.CONTENT_URI).size();
		ctl.pause().windowFocusChanged(false).stop().destroy(); // the delete screen took the focus
		assertEquals(observers - 1, shadowOf(a.getContentResolver()).getContentObservers(RosterProvider.CONTENT_URI).size());
		peer.disconnect();
	}

	@Test
	public void imLoginKeepsTheCompanyAndADroppedSessionPromptsALogin() throws Exception {
		String name = "drop" + System.nanoTime() % 100000;
		XMPPConnection server = TestServers.peer(name + "s", "203.0.113.10");
		TestServers.imLogin(name);
		assertEquals(name, LiveApplication.structure.user.getName());
		assertEquals("旅行服务", LiveApplication.getSp().getString("C_S_LAST_LOGIN_COMPANYNAME", null));
		assertTrue(LiveApplication.getSp().getString("C_S_LAST_LOGIN_COMPANYIMAGE", "").startsWith("iVBOR"));
		say(server, name + "@203.0.113.10/Smack", "droppingMessage");
		TestServers.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		assertEquals(GlobalDialogService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		Robolectric.buildService(GlobalDialogService.class).create();
		android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.yes_btn).performClick();
		assertEquals(com.cyrerex.travel.ui.general.LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		server.disconnect();
	}

	@Test
	public void aNameTypedWithAnAtLogsInGetsWhatCameOfflineAndReconnects() throws Exception {
		String name = "at" + System.nanoTime() % 100000;
		TestServers.signIn(name);
		XMPPConnection peer = TestServers.peer(name + "p", "203.0.113.17");
		Message plain = new Message(name + "@203.0.113.10", Message.Type.chat);
		plain.setBody("plain words");
		peer.sendPacket(plain);
		say(peer, name + "@203.0.113.10", "你好");
		peer.disconnect();
		TestServers.signIn(name);
		org.junit.Assert.assertNull(LiveApplication.login("203.0.113.10", name + "@", "secret88"));
		assertEquals(2, rows(name + "p@203.0.113.17")); // a body that is not JSON is kept as it is
		assertTrue(LiveApplication.tryReconnection()); // as a network change does
		assertEquals(name + "@203.0.113.10/android", LiveApplication.xmpp.getUser());
	}

	@Test
	public void newChatWithTextAndPhotoFromTheContactMenu() throws Exception {
		String name = "newc" + System.nanoTime() % 100000;
		XMPPConnection peer = TestServers.peer(name + "p", "203.0.113.17");
		XMPPConnection third = TestServers.peer(name + "q", "203.0.113.17");
		TestServers.imLogin(name);
		keepChats();
		say(peer, name + "@203.0.113.10/Smack", "在吗");
		TestServers.waitFor(() -> rows(name + "p@203.0.113.17") == 1);
		android.app.Activity detail = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		android.view.View menu = ContactToView.contactView(detail, "1", LiveApplication.mInstance.getUserCookie(), "8001", name + "p");
		menu.findViewById(R.id.msg_ta_btn).performClick();
		Intent in = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewChatActivity.class.getName(), in.getComponent().getClassName());
		ActivityController<NewChatActivity> ctl = Robolectric.buildActivity(NewChatActivity.class, in).setup();
		NewChatActivity a = ctl.get();
		PacketCollector got = peer.createPacketCollector(new PacketTypeFilter(Message.class));
		((EditText) a.findViewById(R.id.input)).setText("明天见");
		a.findViewById(R.id.send).performClick();
		JSONObject text = new JSONObject(((Message) got.nextResult(5000)).getBody());
		assertEquals("明天见", text.getString("content"));
		assertEquals("text", text.getString("type"));

		a.findViewById(R.id.imgBtn_add_box).performClick(); // 更多 shows 图片/拍照
		TestServers.waitFor(() -> a.findViewById(R.id.pzLayout).getHeight() > 0);
		a.findViewById(R.id.pzLayout).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
		java.nio.file.Path storage = android.os.Environment.getExternalStorageDirectory().toPath();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get("/dev/null/none"));
		shadowOf(a).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent().putExtra("data", photo));
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage); // the photo is sent though no file could be kept
		JSONObject img = new JSONObject(((Message) got.nextResult(5000)).getBody());
		assertEquals("img", img.getString("type"));
		assertTrue(img.getString("content").matches("[0-9A-Fa-f]+"));

		say(peer, name + "@203.0.113.10/Smack", "收到");
		ListView list = (ListView) a.findViewById(R.id.msg_listView);
		TestServers.waitFor(() -> items(list) == 4);
		assertEquals(4, rows(name + "p@203.0.113.17"));
		say(third, name + "@203.0.113.10/Smack", "我是q"); // another member writes while this chat is open
		TestServers.waitFor(() -> rows(name + "q@203.0.113.17") == 1);
		int observers = shadowOf(a.getContentResolver()).getContentObservers(RosterProvider.CONTENT_URI).size();
		ctl.pause().windowFocusChanged(false).stop().destroy(); // closed after losing the focus
		assertEquals(observers - 1, shadowOf(a.getContentResolver()).getContentObservers(RosterProvider.CONTENT_URI).size());
		ContactToView.contactView(detail, "1", LiveApplication.mInstance.getUserCookie(), "8001", name + "q").findViewById(R.id.msg_ta_btn).performClick();
		ctl = Robolectric.buildActivity(NewChatActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
		ListView qList = (ListView) ctl.get().findViewById(R.id.msg_listView);
		TestServers.waitFor(() -> items(qList) == 1); // its chat shows the message
		ctl.destroy();
		peer.disconnect();
		third.disconnect();
	}

	@Test
	public void messagesTabListsSearchesOpensAndDeletesConversations() throws Exception {
		String name = "tab" + System.nanoTime() % 100000;
		XMPPConnection anna = TestServers.peer(name + "anna", "203.0.113.17");
		XMPPConnection bert = TestServers.peer(name + "bert", "203.0.113.17");
		TestServers.imLogin(name);
		say(anna, name + "@203.0.113.10/Smack", "一");
		say(bert, name + "@203.0.113.10/Smack", "二");
		TestServers.waitFor(() -> rows(name + "bert@203.0.113.17") == 1 && rows(name + "anna@203.0.113.17") == 1);

		CommunicationActivity tab = Robolectric.buildActivity(CommunicationActivity.class).setup().get();
		tab.findViewById(R.id.chat_history_btn).performClick();
		ChatHistoryActivity h = Robolectric.buildActivity(ChatHistoryActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		ListView list = (ListView) h.findViewById(R.id.message_listview);
		assertEquals(2, items(list));
		((EditText) h.findViewById(R.id.editText1)).setText("bert");
		h.findViewById(R.id.button1).performClick();
		assertEquals(1, items(list));
		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(h).getNextStartedActivity();
		assertEquals(NewChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(name + "bert@203.0.113.17", open.getStringExtra("jid"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		TestServers.waitFor(() -> items(list) == 0);
		assertEquals(1, new ChatListDBHelper(RuntimeEnvironment.getApplication()).query(name + "@203.0.113.10").size());
		anna.disconnect();
		bert.disconnect();
	}
}
