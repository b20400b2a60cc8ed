/*
 * Shows a one-to-one chat with the peer whose jid comes from the launching intent. On creation it
 * records the conversation in the chat-list database (a new row, or a fresh time on an existing
 * one), loads the peer's stored messages from ChatProvider asynchronously into a ChatAdapter, and
 * registers a packet listener on the shared XMPP connection. Sending a message writes it to two
 * local stores and clears the input. It then hands a JSON body to executeWeb, which leads to
 * doTask sending it through the Chat taken from LiveApplication; taskDone refreshes the list.
 * Incoming chat messages addressed to the current user are parsed, stored in ChatProvider as
 * received rows, and the list is refreshed on the UI thread.
 */
package com.cyrerex.travel.im;

import acom.jqm.project.utils.AppLog;
import acom.jqm.project.utils.Tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.solmeno.core.ALog;
import com.solmeno.model.C_Message;
import com.solmeno.t.msg.KMsgT;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.ChatAdapter;
import com.cyrerex.travel.data.ChatListDBHelper;
import com.cyrerex.travel.data.ChatListModel;
import com.cyrerex.travel.db.ChatProvider;
import com.cyrerex.travel.db.RosterProvider;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.util.L;
import com.cyrerex.travel.util.T;
import com.umeng.analytics.MobclickAgent;
import com.way.xlistview.MsgListView;

import java.io.File;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** 聊天窗口 */
public class ChatActivity extends KMsgT implements View.OnTouchListener, View.OnClickListener, MsgListView.IXListViewListener,BusinessResponse {
	/** action */
	public static final String INTENT_EXTRA_USERNAME = ChatActivity.class.getName() + ".username";
	/** content provider */
	private static final String[] PROJECTION_FROM = new String[] { "_id", "date", "from_me", "jid", "message", "read", "message_type" };
	/**
	 * Columns read from RosterProvider by updateContactStatus.
	 */
	private static final String[] STATUS_QUERY = new String[] { "status_mode", "status_message" };
	/** request codes */
	private static final int REQ_PICK_LOCAL_IMAGE = 2;
	/**
	 * Message type codes produced by initBodyText and returned by getBodyType, which returns 0
	 * when a body matches neither.
	 */
	public final static int CHAT_TYPE_TEXT = 1;
	public final static int CHAT_TYPE_IMG = 2;
	public final static int CHAT_TYPE_VOICE = 3;
	/** 异步任务标志 - 发送消息 */
	static final int FLAG_SEND = 1;
	/**
	 * Filled asynchronously, so it stays null until the ChatProvider query in setChatWindowAdapter
	 * completes.
	 */
	private MsgListView mMsgListView;
	private ImageButton imgBtnAdd;
	private TextView naviBar;
	private String myAvatar;
	private String avatar;
	private EditText mChatEditText;
	private ChatAdapter cAdapter;
	private int mCurrentPage = 0;
	/**
	 * Cleared by the Back-key handler in initView.
	 */
	private boolean mIsFaceShow = false;
	private InputMethodManager mInputMethodManager;
	private WindowManager.LayoutParams mWindowNanagerParams;
	private ContentResolver mContentResolver;
	/**
	 * Lowercased peer jid from the intent. It is the key for the chat rows, the roster query, the
	 * chat-list entry and LiveApplication.getChat.
	 */
	private String mWithJabberID = null;
	/**
	 * Registered on RosterProvider in onCreate and unregistered in onDestroy.
	 */
	private ContentObserver mContactObserver = new ContactObserver();
	private ChatManagerListenerEx chatListener; // 聊天监听实例
	/**
	 * Chat session used by doTask to send; it comes from LiveApplication for mWithJabberID.
	 */
	private Chat newChat; // 新的聊天Session
	/**
	 * Opened in initData and closed in onDestroy.
	 */
	private ChatListDBHelper dbHelper;
	/** 当前打开的图片文件路径 */
	private String tempPhotoPath;
	/** 请求码 - 从本地获取图片 */
	private static final int REQUEST_CODE_LOCAL_IMAGE = 1;
	/** 请求码 - 照相 */
	private static final int REQUEST_CODE_CAMERA = 1;
	/** 请求码 - 发送地理位置 */
	private static final int REQUEST_CODE_SEND_LOCATION = 3;
	private Dialog dialogAddImage; // 输入图片
	/** 分享按钮布局 */
	private ViewGroup layoutAdd;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_i);
		imgBtnAdd = (ImageButton) findViewById(R.id.imgBtn_add);
		naviBar = (TextView) findViewById(R.id.navigationbar_title);
		// 注册 cid
		PushManager.getInstance().initialize(this.getApplicationContext());
		imgBtnAdd = (ImageButton) findViewById(R.id.imgBtn_add);
		naviBar = (TextView) findViewById(R.id.navigationbar_title);
		// Must run before the title is set and before setChatWindowAdapter, because both read
		// mWithJabberID.
		initData();
		if (mWithJabberID != null && !"".equals(mWithJabberID)) {
			// Shows the part before the first '@', e.g. "alice@host/res" shows "alice".
			naviBar.setText("" + mWithJabberID.split("@")[0]);
		} else {
			naviBar.setText("聊天");
		}
		// initView must run before setChatWindowAdapter, since onQueryComplete puts the adapter on
		// mMsgListView.
		initView();
		setChatWindowAdapter();
		setupFnAdd();
		getContentResolver().registerContentObserver(RosterProvider.CONTENT_URI, true, mContactObserver);
		// addChatMessageToDB inserts through this resolver, both for sends and for packets that
		// chatListener receives.
		mContentResolver = getContentResolver();
		// 聊天监听器
		chatListener = new ChatManagerListenerEx();
		// The listener stays registered on the connection until onDestroy() removes it, and
		// isInChat stays true for that same span.
		LiveApplication.xmpp.addPacketListener(chatListener, new MessageTypeFilter(Message.Type.chat));
		// 从LiveApplication中取出当前聊天
		newChat = LiveApplication.getChat(mWithJabberID);
		// Cleared again in onDestroy.
		LiveApplication.isInChat = true;
	}
	
	/** 处理服务器端给的回馈 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A nonzero result shows a toast with the code and message, e.g. result 3 with message "x"
		// gives "Failed-3.x".
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result != 0) {
			T.showShort(this, "Failed-" + sta.result + "." + sta.message);
		}
	}
	
	private void setupFnAdd() {
		imgBtnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setupAddImg();
			}
		});
	}
	
	/** 加入图片（保存在SD卡） */
	private void setupAddImg() {
		// Item 0 picks from the album; item 1 takes a photo.
		dialogAddImage = new AlertDialog.Builder(ChatActivity.this).setTitle(R.string.send_image).setItems(new String[] { getString(R.string.choose_from_album), getString(R.string.camera) }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: { // 从相册取图片
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					// The album pick uses request code REQ_PICK_LOCAL_IMAGE (2).
					startActivityForResult(intent, REQ_PICK_LOCAL_IMAGE);
					break;
				}
				case 1: // 拍照
					tempPhotoPath = generateTempPhotoPath();
					// An empty path means there is no SD card; generateTempPhotoPath has already
					// shown a toast, so the camera is not launched.
					if (!Tools.isEmpty(tempPhotoPath)) {
						Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
						// The "output" extra asks the camera to write the full image to the temp
						// file.
						getImageByCamera.putExtra("output", Uri.fromFile(new File(tempPhotoPath)));
						getImageByCamera.putExtra("android.intent.extra.videoQuality", 0);
						startActivityForResult(getImageByCamera, REQUEST_CODE_CAMERA);
					}
					break;
				}
			}
		}).create();
		dialogAddImage.show();
	}
	
	
	/** 生成一个临时图片存储路径，以供拍照时使用 */
	private String generateTempPhotoPath() {
		// Stays "" when there is no external storage, which callers treat as "no path".
		String photoPath = "";
		if (!Tools.isExitsSdcard()) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
		} else {
			// The millisecond timestamp gives each shot its own file name.
			photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/speedchina/active" + "/temp/image" + "/temp_img_" + System.currentTimeMillis() + ".jpg";
			Log.v("图片信息地址-----------------", photoPath);
		}
		return photoPath;
	}	

	/** 返回结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_LOCAL_IMAGE && resultCode == RESULT_OK) { // 图片选择返回
		} else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) { // 拍照返回
			Bundle bundle = data.getExtras();
			Bitmap bm = (Bitmap) bundle.get("data");
		}
		// Every result, handled here or not, is passed on to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Looks up the peer's roster row and logs its status mode and message only when exactly one
	 * row matches. The cursor is closed in every case.
	 */
	private void updateContactStatus() {
		Cursor cursor = getContentResolver().query(RosterProvider.CONTENT_URI, STATUS_QUERY, "jid = ?", new String[] { mWithJabberID }, null);
		int MODE_IDX = cursor.getColumnIndex("status_mode");
		int MSG_IDX = cursor.getColumnIndex("status_message");
		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			int status_mode = cursor.getInt(MODE_IDX);
			String status_message = cursor.getString(MSG_IDX);
			L.d("contact status changed: " + status_mode + " " + status_message);
		}
		cursor.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown clears the in-chat flag, closes the chat-list database, detaches the packet
		// listener and unregisters the roster observer.
		LiveApplication.isInChat = false;
		if(dbHelper!=null){
			dbHelper.closeDB();
		}
		if (chatListener != null) {
			LiveApplication.xmpp.removePacketListener(chatListener);
		}
		getContentResolver().unregisterContentObserver(mContactObserver);
	}	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	private void initData() {
		Intent it = this.getIntent();
		// The intent must carry a "jid" extra. Lowercasing keeps it equal to the lowercased bare
		// jid under which incoming messages are stored.
		mWithJabberID = it.getStringExtra("jid").toLowerCase();
		avatar = it.getStringExtra("avatar");
		myAvatar=it.getStringExtra("myAvatar");
		dbHelper=new ChatListDBHelper(ChatActivity.this);
		// ifHasSameData gives -1 when no matching chat-list row exists, and a new row with the
		// current time is then inserted. Otherwise only that row's chat time is updated.
		int id = dbHelper.ifHasSameData(mWithJabberID, avatar, myAvatar);
		if (id != -1) {
			dbHelper.updateChatTime(String.valueOf(id),String.valueOf(System.currentTimeMillis()));
		} else {
			ChatListModel model = new ChatListModel(mWithJabberID,
					avatar, myAvatar, String.valueOf(System
							.currentTimeMillis()));
			dbHelper.insert(model);
			Log.d("debug", "给我留言-添加ChatList成功.");
		}
	}

	private void setChatWindowAdapter() {
		String selection = "jid = ?";
		// The query runs off the UI thread, and onQueryComplete is delivered back on the thread
		// that created the handler, here the UI thread.
		AsyncQueryHandler mQueryHandler = new AsyncQueryHandler(this.getContentResolver()) {
			@Override
			protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				cAdapter = new ChatAdapter(ChatActivity.this, cursor, PROJECTION_FROM,myAvatar,avatar);
				mMsgListView.setAdapter(cAdapter);
				// Scrolls to the newest row, the last one of the cursor.
				mMsgListView.setSelection(cAdapter.getCount() - 1);
			}
		};
		// Selects every stored row for this peer, in the provider's default order since no sort
		// order is given.
		mQueryHandler.startQuery(0, null, ChatProvider.CONTENT_URI, PROJECTION_FROM, selection, new String[] { mWithJabberID }, null);
	}	
	
	private void initView() {
		mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		mWindowNanagerParams = this.getWindow().getAttributes();
		mMsgListView = (MsgListView) findViewById(R.id.msg_listView);
		mMsgListView.setOnTouchListener(this);
		// Pull-to-load is off; onRefresh only stops the refresh indicator.
		mMsgListView.setPullLoadEnable(false);
		mMsgListView.setXListViewListener(this);
		mChatEditText = (EditText) findViewById(R.id.input);
		mChatEditText.setOnTouchListener(this);
		mChatEditText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean res = false;
				// Back is consumed when the soft keyboard state is visible or the face panel is
				// flagged; the flag is then reset.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWindowNanagerParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE || mIsFaceShow)) {
					mIsFaceShow = false;
					res = true;
				}
				return res;
			}
		});
		mChatEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}	

	public void onClickDelete(View v){
		// Opens the delete screen with the same jid and avatars that this screen received.
		Intent it = new Intent(this,ChatDeleteActivity.class);
		it.putExtra("jid", mWithJabberID);
		it.putExtra("avatar", avatar);
		it.putExtra("myAvatar", myAvatar);
		startActivity(it);
	}

	public void onClickClose(View v){
		finish();
	}	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the list and input handle the touch as usual.
		v.getId();
		return false;
	}

	@Override
	public void onRefresh() {
		mMsgListView.stopRefresh();
	}
	
	@Override
	public void onLoadMore() {
	}

	public void onClickSend(View v) {
		sendMessageIfNotNull();
	}

	private void sendMessageIfNotNull() {
		// An empty input sends nothing.
		if (mChatEditText.getText().length() >= 1) {
			AppLog.i("发送消息开始");
			String chatContext = mChatEditText.getText().toString();
			AppLog.i("发送消息内容" + chatContext);
			C_Message newMsg = new C_Message(chatContext, 0l, 1l, System.currentTimeMillis(), 1);
			LiveApplication.dbAdapter.insertMsg(newMsg);
			String toJID = mWithJabberID;
			 final Message newMessage = new Message(toJID, Message.Type.chat);
			AppLog.i("发送消息体" + chatContext);
			newMessage.setBody(chatContext);
			// Stored as a sent row (from_me 1, read 1, type "text"), with the packet id Smack
			// generated for newMessage.
			addChatMessageToDB(1, toJID, chatContext, 1, System.currentTimeMillis(), newMessage.getPacketID(), "text");
			// The new message is also added to the inherited datas list.
			datas.add(newMsg);
			mChatEditText.setText("");
			// Flag 1 equals FLAG_SEND, so doTask() handles this send; the body is the JSON
			// {content,type} the receivers read.
			executeWeb(1,null,"{\"content\":" + JSONObject.quote(chatContext) + ",\"type\":\"text\"}");
		}
	}
	
	/** 设置消息获取文本内容
	 * @param chatContext
	 *            内容
	 * @param TEXTFLAG
	 *            参数
	 * @return 处理内容
	 */
	private String initBodyText(String chatContext, int TEXTFLAG) {
		// Wraps the content in two body elements, e.g. "hi" with CHAT_TYPE_TEXT gives
		// "<body>hi</body><body lang='byte'>text</body>". Any other flag returns the content
		// unchanged.
		switch (TEXTFLAG) {
		case CHAT_TYPE_TEXT:
			chatContext = "<body>" + chatContext + "</body><body lang='byte'>text</body>";
			Log.v("-------上传至IM文本消息----------------------", chatContext + "");
			break;
		case CHAT_TYPE_IMG:
			chatContext = "<body>" + chatContext + "</body><body lang='byte'>img</body>";
			break;
		}
		return chatContext;
	}

	public String getBodyText(String body) {
		// Skips the 6 characters of "<body>" and cuts at the last "</body><body". For the wrapped
		// "hi" above this gives "hi"; bodies without "text" are returned unchanged.
		if (body.indexOf("text") != -1) {
			return body.substring(6, body.lastIndexOf("</body><body"));
		} else if (body.indexOf("img") != -1) {
			return body;
		} else {
			return body;
		}
	}

	public int getBodyType(String body) {
		// "text" is checked before "img", so a body containing both counts as CHAT_TYPE_TEXT.
		if (body.indexOf("text") != -1) {
			return CHAT_TYPE_TEXT;
		} else if (body.indexOf("img") != -1) {
			return CHAT_TYPE_IMG;
		} else {
			return 0;
		}
	}

	/** 发送消息添加到聊天数据库 */
	private void addChatMessageToDB(int direction, String JID, String message, int delivery_status, long ts, String packetID, String message_type) {
		// The read column carries delivery_status: 1 for sent rows and 2 for received rows in the
		// shown callers.
		ContentValues values = new ContentValues();
		values.put("from_me", direction);
		values.put("jid", JID);
		values.put("message", message);
		values.put("message_type", message_type);
		values.put("read", delivery_status);
		values.put("date", ts);
		values.put("pid", packetID);
		mContentResolver.insert(ChatProvider.CONTENT_URI, values);
	}
	
	@Override
	public Object doTask(int flag, Object... params) throws Exception {
		System.out.println("---------开始发送消息------");
		Object result= null;
		switch (flag) {
			case FLAG_SEND: //异步线程发送发消息
				// Appends a newline to the JSON body before sending. The result stays null for a
				// send.
				String message =new StringBuilder( params[0].toString()).append("\n").toString();				
				newChat.sendMessage(message);
				break;
			default:
				// Every other flag is left to the superclass.
				result=super.doTask(flag, params);
				break;
		}
		return result;
	}

	@Override
	public void taskDone(int flag, Object result) {
		super.taskDone(flag, result);
		// Refreshes the list once a task finishes, so a freshly stored row appears.
		this.cAdapter.notifyDataSetInvalidated();
		this.cAdapter.notifyDataSetChanged();
		System.out.println("---------开始发送消息 over------");
	}
	
	public class ChatManagerListenerEx implements PacketListener {
		@Override
		public void processPacket(Packet packet) {
			// Hears every chat message of the connection, whichever Chat Smack hands it to (one the
			// peer's earlier message made, or the one getChat made).
			final Message message = (Message) packet;
			// A packet without a body is only logged.
			if (message.getBody() == null) {
				ALog.i("empty1 message from %s", message.getFrom());
			} else {
				ALog.i("%s say1 [%s] to %s ", message.getFrom(), message.getBody(), message.getTo());
				// Only messages whose To address contains the logged-in username are stored.
				if (message.getTo().contains(LiveApplication.mInstance.getUserModel().username)) {
					final String message_body = message.getBody();
					// Bodies containing "pushMessage" are dropped.
					if (message_body.indexOf("pushMessage") >= 0) {
						return;
					}
					final String chatContext = message_body;
					String toJID = mWithJabberID;
					final Message newMessage = new Message(toJID, Message.Type.chat);
					newMessage.setBody(chatContext);
					JSONObject obj = null;
					try {
						// A body that is not JSON leaves obj null, so the raw text is stored with
						// type "text".
						obj = new JSONObject(chatContext);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Stored under the sender's bare jid; this chat's list shows the rows of mWithJabberID.
					addChatMessageToDB(0, StringUtils.parseBareAddress(message.getFrom()).toLowerCase(),
							obj == null ? chatContext : obj.optString("content"), 2, System.currentTimeMillis(),
							newMessage.getPacketID(), obj == null ? "text" : obj.optString("type", "text"));
					LiveApplication.mInstance.playSound();
					// The adapter refresh is posted to the UI thread and skipped while the initial
					// query has not yet created cAdapter.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (cAdapter != null) {
								cAdapter.notifyDataSetInvalidated();
								cAdapter.notifyDataSetChanged();
							}
						}
					});
				}						
			}
		}
	}
	
	/**
	 * The Handler is built on the thread that constructs the field, so onChange runs there. Every
	 * roster change re-runs updateContactStatus.
	 */
	private class ContactObserver extends ContentObserver {
		public ContactObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			L.d("ContactObserver.onChange: " + selfChange);
			updateContactStatus();
		}
	}
}
