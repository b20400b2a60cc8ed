/*
 * Shows the signed-in user's saved text-chat records from a local database. The user can filter
 * them with a search string, delete one with a long press, or open a conversation with a tap.
 * loadData takes the bare XMPP user id from the shared connection in LiveApplication and queries
 * ChatListDBHelper with it. Search, delete and the chat-screen launch then reuse that id and that
 * helper. chatList is the list the current adapter shows, so any code that points chatList at
 * another list must also build a new adapter.
 */
package com.cyrerex.travel.ui.my.account;

import acom.jqm.project.activity.NewChatActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.ChatMsgAdapter;
import com.cyrerex.travel.data.ChatListDBHelper;
import com.cyrerex.travel.data.ChatListModel;
import com.cyrerex.travel.model.ImUser;

import java.util.ArrayList;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

public class ChatHistoryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private XListView messagelistView;
	private ChatMsgAdapter listAdapter;
	private ArrayList<ChatListModel> chatList = new ArrayList<ChatListModel>();
	/**
	 * Only created when loadData finds a connection and stays null otherwise, which makes search
	 * do nothing and skips closing in onDestroy.
	 */
	private ChatListDBHelper dbHelper;

	private Button searchBtn;
	private EditText editText1;
	/**
	 * Bare XMPP id of the signed-in user. It is the key for both database queries here and is
	 * passed on to the chat screen.
	 */
	private String myAvatar;
	private LinearLayout no_data;

	private LinearLayout searchLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_history_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		super.initNav(this, "通讯-文字聊天记录", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);

		searchBtn = (Button) findViewById(R.id.button1);
		editText1 = (EditText) findViewById(R.id.editText1);
		no_data = (LinearLayout) findViewById(R.id.no_data);

		searchLayout = (LinearLayout) findViewById(R.id.search_layout);

		messagelistView = (XListView) findViewById(R.id.message_listview);

		// Pull-to-refresh and load-more are both off, so the list is filled only from the
		// database.
		messagelistView.setPullLoadEnable(false);
		messagelistView.setPullRefreshEnable(false);
		// Must run before the adapter is built, because loadData points chatList at the query
		// result and the adapter is given whatever list chatList then refers to.
		loadData();
		listAdapter = new ChatMsgAdapter(this, chatList);

		messagelistView.setAdapter(listAdapter);

		messagelistView.setOnItemClickListener(this);

		messagelistView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						final int pos = position;
						Dialog dialog = new AlertDialog.Builder(
								ChatHistoryActivity.this)
								.setTitle("删除")
								.setMessage("确定要删除该条记录吗？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The code treats position 0 as the list's header
												// row, so one is subtracted: pressing the first
												// record gives position 1 and chatList index 0.
												ChatListModel bean = chatList
														.get(pos - 1);
												if (bean != null) {
													// The row is removed from the database and from the
													// same list object the adapter holds, so notifying
													// the adapter is enough to redraw.
													dbHelper.deleteById(bean
															.getId());

													chatList.remove((pos - 1));

													listAdapter
															.notifyDataSetInvalidated();
													listAdapter
															.notifyDataSetChanged();

												}
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).create();
						dialog.show();
						return true;
					}
				});

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = editText1.getText().toString();

				if (dbHelper != null) {
					chatList.clear();

					// An empty search box reloads every record for this user instead of filtering.
					if (str == null || "".equals(str)) {
						chatList = dbHelper.query(myAvatar);
					} else {
						chatList = dbHelper.queryByStr(myAvatar, str);
					}

					// chatList now refers to the query result while the old adapter still holds
					// the earlier list, so a fresh adapter is attached.
					listAdapter = new ChatMsgAdapter(ChatHistoryActivity.this,
							chatList);
					messagelistView.setAdapter(listAdapter);
				}
			}
		});
		// Clears the application-wide new-message flag once the history screen has been opened.
		LiveApplication.hasNewMsg = false;
	}

	public void loadData() {
		XMPPConnection connection = LiveApplication.xmpp;
		// Without an XMPP connection only a toast is shown, chatList stays the empty list it was
		// initialised with, and dbHelper stays null.
		if (connection == null) {
			Toast.makeText(ChatHistoryActivity.this, "尚未建立连接，请重新登录。",
					Toast.LENGTH_SHORT).show();
		} else {
			// Drops the resource part of the full XMPP address, so user@host/phone becomes
			// user@host.
			myAvatar = connection.getUser().split("/")[0];
			Log.e("debug", "myAvatar1=" + myAvatar);
			dbHelper = new ChatListDBHelper(this);
			chatList = dbHelper.query(myAvatar);
			// An empty result hides both the list and the search bar and shows the no-data view,
			// so search is only reachable when records existed at load time.
			if (chatList == null || chatList.size() == 0) {
				messagelistView.setVisibility(View.GONE);
				no_data.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.GONE);
			} else {
				messagelistView.setVisibility(View.VISIBLE);
				no_data.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds an ImUser from the roster presence of jid. Availability sets both the online flag and
	 * the online or offline label, and the presence status text fills both the note and the
	 * message text.
	 */
	private ImUser parseOnLineStatus(Roster roster, String name, String jid,
			String phoneExt) {

		Presence presence = roster.getPresence(jid);

		boolean online = presence.isAvailable();

		String note = presence.getStatus();

		ImUser user = new ImUser();

		user.setJid(jid);

		user.setName(name);

		user.setNote(note);

		user.setOnline_status(online);

		user.setMsgDate("下午 3:20");
		user.setMsgAvatar(jid);
		user.setMsgTxt(note);
		user.setMsgUser(name);

		user.setTelephoneExt(phoneExt);

		if (online) {
			user.setMsgType("在线");
		} else {
			user.setMsgType("离线");
		}
		return user;
	}

	public void onClickCall(View view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the same header offset as the long-press handler, so position 1 opens chatList
		// index 0. The chat screen receives the peer's jid and avatar plus the user's own bare id.
		ChatListModel bean = (ChatListModel) chatList.get(position - 1);

		Intent it1 = new Intent(this, NewChatActivity.class);
		it1.putExtra("jid", bean.getJid());
		it1.putExtra("avatar", bean.getAvatar());
		it1.putExtra("myAvatar", myAvatar);
		startActivity(it1);
		Log.e("debug", "jid-" + bean.getJid() + "myavatar-" + myAvatar
				+ "avatar-" + bean.getAvatar());
		System.out.println("--" + bean.getJid() + "--" + myAvatar);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		// The helper exists only if loadData found a connection.
		if (dbHelper != null) {
			dbHelper.closeDB();
		}
		super.onDestroy();
	}

}
