/*
 * Shows and sends a one-to-one chat with the peer named by the "jid" extra, over the XMPP
 * connection held in LiveApplication.xmpp. onCreate builds the views and records the conversation
 * in the chat list table. It then loads the peer's stored rows from ChatProvider into a
 * ChatAdapter. Outgoing text and images go through sendTextMsg, which stores a row and passes a
 * JSON body on to doTask's FLAG_SEND branch. Incoming chat packets reach ChatManagerListenerZx,
 * which stores them the same way and refreshes the adapter; the roster observer and packet
 * listener registered in onCreate are removed in onDestroy.
 */
package acom.jqm.project.activity;

import acom.jqm.project.utils.AppLog;
import acom.jqm.project.utils.ByteStringUtils;
import acom.jqm.project.utils.Tools;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmeno.model.C_Message;
import com.solmeno.t.msg.KMsgT;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.ChatAdapter;
import com.cyrerex.travel.data.ChatListDBHelper;
import com.cyrerex.travel.data.ChatListModel;
import com.cyrerex.travel.db.ChatProvider;
import com.cyrerex.travel.db.RosterProvider;
import com.cyrerex.travel.util.L;
import com.way.xlistview.MsgListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen for a single peer whose jid comes from the "jid" intent extra. While it is open it
 * listens for incoming chat messages and sets LiveApplication.isInChat; onDestroy undoes both.
 */
public class NewChatActivity extends KMsgT implements View.OnClickListener,View.OnTouchListener,MsgListView.IXListViewListener {

	    /**
	     * Request codes that tell onActivityResult whether a result is a camera capture or a
	     * gallery pick.
	     */
	    private static final int REQUEST_CODE_CAMERA = 1;
	    private static final int REQUEST_CODE_LOCAL_IMAGE = 2;
	    /**
	     * Streams used by onActivityResult: fi reads a picked gallery file, and fo writes a camera
	     * photo to external storage.
	     */
	    private FileInputStream fi;
	    private FileOutputStream fo; 
	
	/**
	 * Columns read by the history query; the same array goes to ChatAdapter, so its column names
	 * match the cursor.
	 */
	private static final String[] PROJECTION_FROM = new String[] {
			"_id",
			"date",
			"from_me",
			"jid",
			"message",
			"read",
			"message_type" };
	/**
	 * Flag passed to executeWeb; it selects the sending branch in doTask.
	 */
	static final int FLAG_SEND = 1;

	/**
	 * Columns of the peer's roster row that updateContactStatus reads.
	 */
	private static final String[] STATUS_QUERY = new String[] { "status_mode", "status_message", };
	private TextView mNameText;
	private ImageView mBackBtn;
	private LinearLayout moreLayout, tpLayout, pzLayout, yyLayout, spLayout;
	private EditText mInputEdit;
	private Button mSendBtn;
	private WindowManager.LayoutParams mWindowNanagerParams;
	private InputMethodManager mInputMethodManager;
	public List<C_Message> datas = new ArrayList<C_Message>();
	private ChatAdapter cAdapter;
	private MsgListView mMsgListView;
	private ContentObserver mContactObserver = new ContactObserver();
	/**
	 * A single LayoutParams instance, reused by the "more" checkbox to change the list's bottom
	 * margin.
	 */
	private FrameLayout.LayoutParams lp;
	/**
	 * Static so that the static addChatMessageToDB can insert rows; it is assigned in onCreate, so
	 * that method needs an instance to have been created first.
	 */
	private static ContentResolver mContentResolver;
	/**
	 * Lowercased peer jid, used as the key for the history query, the chat list row and the Chat
	 * that sends.
	 */
	private String mWithChatId = null;
	private CheckBox mCheckBtn;
	private ChatManagerListenerZx chatListener;
	private String uri;

	public static final String IMG = "img";
	public static final String TEXT = "text";
	public static final String CHAT_TYPE = "chat_type";
	private Chat newChat;
	private ChatListDBHelper dbHelper;
	private String avatar, myAvatar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_i);
		// initView runs first because initData writes the title into mNameText;
		// setChatWindowAdapter needs the jid and avatars that initData reads.
		initView();
		initData();
		setChatWindowAdapter();
		getContentResolver().registerContentObserver(
				RosterProvider.CONTENT_URI, true, mContactObserver);
		mContentResolver = getContentResolver();
		chatListener=new ChatManagerListenerZx(); 
		// Only packets of type chat reach chatListener, and it sees them for every peer, not just
		// this one.
		LiveApplication.xmpp.addPacketListener(chatListener, new MessageTypeFilter(Message.Type.chat));
		// The Chat that doTask sends through, fetched once for this peer.
		newChat=LiveApplication.getChat(mWithChatId);
		// The flag is cleared again in onDestroy.
		LiveApplication.isInChat=true;
	}

	private void initData() {
		// The jid extra must be present, because it is lowercased before the empty check below.
		mWithChatId = getIntent().getStringExtra("jid").toLowerCase();
		avatar = getIntent().getStringExtra("avatar");
		myAvatar = getIntent().getStringExtra("myAvatar");
		if (!Tools.isEmpty(mWithChatId)) {
			// The title shows the part before "@"; for example, "alice@host" gives "alice".
			mNameText.setText("" + mWithChatId.split("@")[0]);
		} else {
			mNameText.setText("聊天");
		}

		dbHelper = new ChatListDBHelper(this);
		// ifHasSameData returns -1 when no row matches this peer and avatar pair. Otherwise its
		// result is used as the row id whose chat time is set to now. When there is no match, a
		// new row is inserted with the current time.
		if (dbHelper.ifHasSameData(mWithChatId, avatar, myAvatar) != -1) {
			dbHelper.updateChatTime(
					String.valueOf(dbHelper.ifHasSameData(mWithChatId, avatar,
							myAvatar)),
					String.valueOf(System.currentTimeMillis()));
		} else {
			ChatListModel model = new ChatListModel(mWithChatId, avatar,
					myAvatar, String.valueOf(System.currentTimeMillis()));
			dbHelper.insert(model);
		}
	}

	private void initView() {
		mNameText = (TextView) findViewById(R.id.navigationbar_title);
		mBackBtn = (ImageView) findViewById(R.id.nav_back_button);
		mInputEdit = (EditText) findViewById(R.id.input);
		mSendBtn = (Button) findViewById(R.id.send);
		mInputEdit.setOnClickListener(this);
		mSendBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mInputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mWindowNanagerParams = this.getWindow().getAttributes();
		mMsgListView = (MsgListView) findViewById(R.id.msg_listView);
		mMsgListView.setOnTouchListener(this);
		mMsgListView.setPullLoadEnable(false);// 不启用加载更多
		mMsgListView.setXListViewListener(this);

		mCheckBtn = (CheckBox) findViewById(R.id.imgBtn_add_box);
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
		tpLayout = (LinearLayout) findViewById(R.id.tpLayout);
		pzLayout = (LinearLayout) findViewById(R.id.pzLayout);
		yyLayout = (LinearLayout) findViewById(R.id.yyLayout);
		spLayout = (LinearLayout) findViewById(R.id.spLayout);
		tpLayout.setOnClickListener(this);
		pzLayout.setOnClickListener(this);
		yyLayout.setOnClickListener(this);
		spLayout.setOnClickListener(this);

		lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Checking the box hides the soft keyboard if it is active, shows the panel of extra
		// actions and sets the list's bottom margin to 300. Unchecking hides the panel and sets
		// the margin back to 110.
		mCheckBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					boolean isOpen = imm.isActive(); // isOpen若返回true，则表示输入法打开
					if (isOpen) {
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(NewChatActivity.this
										.getCurrentFocus().getWindowToken(), 2);
					}

					moreLayout.setVisibility(View.VISIBLE);
					lp.setMargins(0, 0, 0, 300);
					mMsgListView.setLayoutParams(lp);
				} else {

					moreLayout.setVisibility(View.GONE);
					lp.setMargins(0, 0, 0, 110);
					mMsgListView.setLayoutParams(lp);
				}
			}
		});
	}

	private void setChatWindowAdapter() {
		String selection = "jid" + " = ?";
		String[] selectionArgs = new String[] { mWithChatId };
		// The query runs off the UI thread, and onQueryComplete is called on the thread that
		// created the handler, which here is the UI thread.
		new AsyncQueryHandler(getContentResolver()) {
			@Override
			protected void onQueryComplete(int token, Object cookie,
					Cursor cursor) {
				cAdapter = new ChatAdapter(NewChatActivity.this, cursor,
						PROJECTION_FROM, myAvatar, avatar);

				mMsgListView.setAdapter(cAdapter);
				// Scrolls to the newest row; with an empty cursor the position is -1.
				mMsgListView.setSelection(cAdapter.getCount() - 1);
			}

		}.startQuery(0, null, ChatProvider.CONTENT_URI, PROJECTION_FROM,
				selection, selectionArgs, null);
	}

	/**
	 * Reads the peer's roster status only to log it, and only when exactly one roster row matches.
	 */
	private void updateContactStatus() {
		Cursor cursor = getContentResolver().query(
				RosterProvider.CONTENT_URI, STATUS_QUERY,
				"jid" + " = ?",
				new String[] { mWithChatId }, null);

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input:
			// Tapping the input box unchecks the panel box, and its listener then collapses the
			// panel.
			mCheckBtn.setChecked(false);
			break;
		case R.id.nav_back_button:
			finish();
			break;
		case R.id.send:
			String chatContext = mInputEdit.getText().toString();
			// Input that Tools.isEmpty rejects is not sent.
			if (!Tools.isEmpty(chatContext)) {
				sendTextMsg(chatContext, 1);
			}

			break;
		case R.id.tpLayout: // 选择照片
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, REQUEST_CODE_LOCAL_IMAGE);
			break;
		case R.id.pzLayout: // 打开照相机
			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
			break;
		default:
			break;
		}
	}

	/**
	 * typeText 1 sends plain text and 2 sends an image as hex text. Any other value still stores
	 * and appends the C_Message, but writes no provider row and leaves the body null.
	 */
	private void sendTextMsg(String chatContext, int typeText) {
		String sendChatContext = null;
		C_Message newMsg = new C_Message(chatContext, 0, 1,
				System.currentTimeMillis(), typeText);
		// The message is stored twice: here in the dbAdapter table, and below in ChatProvider,
		// which the history cursor reads.
		LiveApplication.dbAdapter.insertMsg(newMsg);

		String toJID = mWithChatId;
		// This Message object is not sent; only its generated packet id is recorded with the row.
		Message newMessage = new Message(toJID, Message.Type.chat);
		switch (typeText) {
		case 1:
			sendChatContext = initSendBody(chatContext, TEXT);
			newMessage.setBody(sendChatContext);
			// Sent rows store the plain content rather than the JSON body, with from_me 1 and read
			// 1.
			addChatMessageToDB(1, toJID, chatContext,
					1, System.currentTimeMillis(),
					newMessage.getPacketID(), TEXT);
			break;
		case 2:
			sendChatContext = initSendBody(chatContext, IMG);
			newMessage.setBody(sendChatContext);
			addChatMessageToDB(1, toJID, chatContext,
					1, System.currentTimeMillis(),
					newMessage.getPacketID(), IMG);
			break;
		default:
			break;
		}

		datas.add(newMsg);
		mInputEdit.setText("");
		// doTask's FLAG_SEND branch sends params[0] as the message text.
		executeWeb(FLAG_SEND,null,sendChatContext);
	}

	/**
	 * Wraps content and type in a JSON object; for example, "hi" and TEXT give an object with
	 * content "hi" and type "text". The receiver reads the same two keys. A JSONException is only
	 * logged, and whatever keys were already put are kept.
	 */
	private String initSendBody(String content, String type) {
		JSONObject body = new JSONObject();
		try {
			body.put("content", content);
			body.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body.toString();
	}

	@Override
	public Object doTask(int flag, Object... params) throws Exception {
		AppLog.v("发送消息的----------------------"+params[0]);
		if (flag == FLAG_SEND) {
			newChat.sendMessage(params[0].toString());
	 		return null;
		} else {
			return super.doTask(flag, params);
		}
	}

	/**
	 * Maps the arguments to ChatProvider columns: direction becomes from_me (callers here pass 1
	 * for sent and 0 for received), and delivery_status becomes read (1 for sent, 2 for received).
	 */
	public static void addChatMessageToDB(int direction, String JID,
			String message, int delivery_status, long ts, String packetID,
			String message_type) {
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
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the list handle the touch as usual.
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// Undoes what onCreate set up: the in-chat flag, the packet listener and the roster
		// observer, and also closes the chat list database.
		super.onDestroy();
		LiveApplication.isInChat=false;
		if (dbHelper != null)
			dbHelper.closeDB();
		if(chatListener!=null){
			LiveApplication.xmpp.removePacketListener(chatListener);
		}
		getContentResolver().unregisterContentObserver(mContactObserver);
	}

    @Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
 
        // Only successful results are handled, and super.onActivityResult is reached only for
        // them.
        if(resultCode==RESULT_OK)
        {
            if(requestCode==REQUEST_CODE_CAMERA)
            {
                // The camera returns a thumbnail bitmap in the "data" extra, which is
                // JPEG-compressed here at quality 40.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
              ByteArrayOutputStream bytes = new ByteArrayOutputStream();
              photo.compress(Bitmap.CompressFormat.JPEG, 40, bytes);		//第二个参数是质量，0是最差质量   
              
              
              String newimagename = System.currentTimeMillis()+".jpg";
              // Saved at the external storage root as the current time in milliseconds plus
              // ".jpg". A failure to create or open the file is only logged, and the image is sent
              // anyway.
              File f = new File(Environment.getExternalStorageDirectory() + File.separator + newimagename);
              
              try {
                f.createNewFile();
              } catch (IOException e) {
                e.printStackTrace();
              } 
              
              fo = null;
              try {
                fo = new FileOutputStream(f.getAbsoluteFile());
                  
              } catch (FileNotFoundException e) {
                e.printStackTrace();
              } 
              if (fo != null) try {
                fo.write(bytes.toByteArray());
              } catch (IOException e) {
                e.printStackTrace();
              } 
              
              // The same compressed bytes are hex-encoded and sent as an image message of type 2.
              byte[] msgArray = bytes.toByteArray();
              String imgArray = ByteStringUtils.byte2hex(msgArray);
              sendTextMsg(imgArray, 2);
            }
            else if(requestCode==REQUEST_CODE_LOCAL_IMAGE)
            {	//以下是选择照片
              // Resolves the picked image's file path from the MediaStore DATA column, reads the
              // whole file into memory one byte at a time, hex-encodes it and sends it as type 2.
              try {
                  //选择图片的Uri
                  Uri selectedImage = data.getData();
                  //根据uri查询出该照片的路径
                  String[] filePathColumn = { MediaStore.Images.Media.DATA };
                  //查询内容提供者，返回位置游标
                  Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                  //定位到游标位置第一行
                  cursor.moveToFirst();
                  int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                  String picturePath = cursor.getString(columnIndex);
                  //建立文件流
                  fi = new FileInputStream(picturePath);      
                  //建立输出流，准备输入到流中
              ByteArrayOutputStream bytes = new ByteArrayOutputStream();
              ByteArrayOutputStream bStream = new ByteArrayOutputStream(); 
                //逐字节读取文件，直到结尾
                try {
                  while(true){
                    int bint = fi.read();
                    if(bint==-1)
                      break;		//当文件到达结尾的时候为-1；
                    bytes.write(bint);
                  }
                  
                  //从ByteArrayOutputStream转换为byte[]
                  byte[] data2 = bytes.toByteArray();
                  String imgArray = ByteStringUtils.byte2hex(data2);
                  sendTextMsg(imgArray, 2);
                  bytes.close();
                  
                } catch (IOException e) {
                  e.printStackTrace();
                }
                
              cursor.close();
            
             
              } catch (FileNotFoundException e) {
              e.printStackTrace();
          }
              
              }
            super.onActivityResult(requestCode, resultCode, data);
            
        }
}

	
	/**
	 * Hears every chat message of the connection, whichever Chat Smack hands it to (one the
	 * peer's earlier message made, or the one getChat made).
	 */
	public class ChatManagerListenerZx implements PacketListener{
		
		@Override
		public void processPacket(Packet packet) {
			// The cast holds because the filter in onCreate admits only chat Message packets.
			Message message = (Message) packet;
			if (message.getBody()==null) {
				AppLog.v("空消息-------------");
			}else {
				AppLog.v("消息来自-------------"+message.getFrom());	   
				    // A message is accepted only when the recipient contains the current username.
				    if (message.getTo().contains(LiveApplication.mInstance.getUserModel().username)) {
				    	String receiveBody = message.getBody();
				    	AppLog.v("接受消息-------------------"+receiveBody);
				    	String body = null,type = null;;
						try {
							// The body must be JSON with a "content" string; if parsing or that
							// key fails, body stays null and the message is dropped. "type" is
							// optional and becomes "" when it is absent.
							JSONObject obj = new JSONObject(receiveBody);
				    		body = obj.getString("content");
				    		type = obj.optString("type");
							} catch (JSONException e) {
								e.printStackTrace();
							}
				    	if(body != null && body.indexOf("pushMessage")<0){		//过滤掉pushMessage
				    		String chatContext = body;
				    		// The peer's messages are stored under the peer jid, so they match this
				    		// screen's query (the sender's part before "@" equals the peer's,
				    		// case-sensitive against the lowercased peer jid); another sender's under
				    		// its bare jid, as ChatActivity stores them.
				    		String toJID = message.getFrom().split("@")[0].equals(mWithChatId.split("@")[0]) ? mWithChatId
				    				: StringUtils.parseBareAddress(message.getFrom()).toLowerCase();
				    		Message newMessage = new Message(toJID, Message.Type.chat);
							newMessage.setBody(chatContext);
							// Received rows store from_me 0, read 2, the decoded content and the
							// sender's type.
							addChatMessageToDB(0, toJID, chatContext,
									2, System.currentTimeMillis(),
									newMessage.getPacketID(),type);
							LiveApplication.mInstance.playSound();
							// processPacket is called on the connection's listener thread, so the
							// adapter refresh is posted to the UI thread. cAdapter stays null
							// until the history query completes.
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
		
	}	
	
	/**
	 * Watches RosterProvider and its descendant URIs. Its Handler is created during construction
	 * on the UI thread, so onChange runs there.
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
