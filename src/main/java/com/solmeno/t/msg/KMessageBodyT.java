/*
 * Runs a one-to-one chat screen for LiveApplication.currentContact, with text, hold-to-record
 * voice, images and an emoticon picker. Stored messages load on a background thread and are listed
 * under a header row. Each outgoing message is first written to the local database and appended to
 * datas with a list refresh. Text is sent through doTask on the Smack Chat fetched in onResume;
 * voice and image files are posted as SendFileRequest messages to
 * LiveApplication.mInstance.handler. Incoming messages reach handleMessage only between onResume
 * and onPause, while this handler is registered as LiveApplication.chatHandler.
 */
package com.solmeno.t.msg;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solmeno.adapter.KMsgAdapter;
import com.solmeno.chat.SendFileRequest;
import com.solmeno.core.ALog;
import com.solmeno.model.C_Collegaue;
import com.solmeno.model.C_Message;
import com.solmeno.util.AndroidUtil;
import com.solmeno.util.BaseActivity;
import com.solmeno.util.CirclePageIndicator;
import com.solmeno.util.DateUtil;
import com.solmeno.util.ExpressionUtil;
import com.solmeno.util.FileUtil;
import com.solmeno.util.ImageShowT;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smackx.structure.Colleague;

public class KMessageBodyT extends KMsgT implements AdapterView.OnItemClickListener,View.OnTouchListener,Handler.Callback {
	private Handler handler; //处理聊天消息
	private EditText kMsgMsgTxt;
	private LinearLayout mainTabLayout;
	private Button changeKmsgModeBtn;
	private Button kMsgSayBottomBtn;
	private Button kSendBtn;
	/**
	 * Read once when the activity object is constructed, so a later change to
	 * LiveApplication.currentContact does not affect a screen that is already open.
	 */
	private C_Collegaue currentContact = LiveApplication.currentContact;
	private MediaPlayer mMediaPlayer;//处理声音
	private MediaRecorder mMediaRecorder;
	/**
	 * Android中使用的界面与核心逻辑实现分离的设计模式
	 * 所以我们还需要定义一个适配器
	 */
	private KMsgAdapter adapter;
	/**
	 * 默认是语音还是文字编辑消息
	 * 0是文字，1是语音
	 */
	private int kmsgMode;
	/**
	 * Reset on every press of the record button; the release branch of onTouch measures the clip
	 * length from it.
	 */
	private long startAudioTime = System.currentTimeMillis();
	private File audioFile;
	private ListView kmsgList;
	/**
	 * Id of the contact's Colleague object, set in onResume; handleMessage shows an incoming
	 * message only when its sender equals this value.
	 */
	private long toId;
    private Chat chat; //用于发送聊天 消息的chat
    private SelectDialog selectDialog;
    /**
     * Minimum number of stored messages loaded on open; if the contact has more unread messages
     * than this, all of them are loaded instead.
     */
    private static final int SHOW_LATEST_MSG_SIZE=20;
    /**
     * doTask treats this code as a text send, and the file requests posted to the application
     * handler carry it as Message.what.
     */
    static final int FLAG_SEND=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.k_msg_body);
		// The handler calls back into handleMessage on the main thread; onResume publishes it so
		// the connection code can deliver incoming chat messages.
		handler=new Handler(this);
		mainTabLayout=(LinearLayout)findViewById(R.id.main_tab);
		changeKmsgModeBtn=(Button)findViewById(R.id.change_k_msg_mode_btn);
		kMsgSayBottomBtn=(Button)findViewById(R.id.k_msg_say_bottom_btn);
		kmsgList=(ListView)findViewById(R.id.kmsg_list);
		kMsgMsgTxt=(EditText)findViewById(R.id.k_msg_msg_txt);
		kSendBtn=(Button)findViewById(R.id.send_btn);
		findViewById(R.id.go_back_btn).setOnClickListener(this);
		kMsgSayBottomBtn.setOnTouchListener(this);
		findViewById(R.id.kmsg_v_card_btn).setOnClickListener(this);
		changeKmsgModeBtn.setOnClickListener(this);
		findViewById(R.id.select_add_context).setOnClickListener(this);
		//加入更多布局
		LayoutInflater layoutInflater=this.getLayoutInflater();
		View searchBodyView=layoutInflater.inflate(R.layout.k_msg_body_head, null);
		// The header occupies list position 0, so onItemClick subtracts one from the position to
		// reach adapter items.
		kmsgList.addHeaderView(searchBodyView);
		searchBodyView.findViewById(R.id.sip_call_btn).setOnClickListener(this);
		searchBodyView.findViewById(R.id.show_history_btn).setOnClickListener(this);
		kmsgList.setOnItemClickListener(this);
		kSendBtn.setOnClickListener(this);
		kMsgMsgTxt.setOnClickListener(this);
		
		//加载当前person
		if(currentContact!=null){
			((TextView)findViewById(R.id.contact_name_text)).setText(currentContact.getName());
			new Thread(){
				public void run() {
					// 最近的消息，未读的多于SHOW_LATEST_MSG_SIZE条时全部显示，并标为已读
					long selfId=LiveApplication.structure.user.getId();
					// The page size is the larger of 20 and the unread count: with 35 unread
					// messages, 35 are loaded; with 5 unread, 20 are loaded.
					int size=Math.max(SHOW_LATEST_MSG_SIZE, LiveApplication.dbAdapter.getAllUnreadMsgByFrom(currentContact.getId(), selfId).size());
					final List<C_Message> msgs=LiveApplication.dbAdapter.findMessageWithPage(selfId, currentContact.getId(), 0, size);
					// Messages are marked read only after they have been fetched, so the query
					// above still counts them as unread.
					LiveApplication.dbAdapter.updateUnreadMsgsToReaded(currentContact.getId(), selfId);
					runOnUiThread(new Runnable() {
						public void run() {
							// The batch goes in at index 0 so that messages already appended by
							// this point stay after the history. The posted runnable runs only
							// after onCreate has returned on the main thread, so adapter is
							// already assigned here.
							datas.addAll(0, msgs);
							adapter.notifyDataSetChanged();
							kmsgList.setSelection(datas.size()-1);
						}
					});
				 };
			}.start();
			
		}
		
		adapter=new KMsgAdapter(this);
		kmsgList.setAdapter(adapter);
		//让listview滚动显示最后一个
		if(datas.size()>0){
			kmsgList.setSelection(datas.size()-1);
		}
		
		// A single player is reused for voice playback; onStop halts it and onDestroy releases it.
		mMediaPlayer = new MediaPlayer();

		// 底部处理
		refreshBottom();
		
		//表情
		emotionPager = (ViewPager) findViewById(R.id.all_photo_gallery);
		emotionAdapter = new MyPagerAdapter(this);
		emotionPager.setAdapter(emotionAdapter);
		//页码
		titleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		titleIndicator.setViewPager(emotionPager);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// From here until onPause, incoming messages are routed to this screen's handler.
		LiveApplication.chatHandler=this.handler;//设置通信handler
		
				//获取聊天句柄
				if(currentContact!=null&&currentContact.getContactObject() instanceof Colleague){
					Colleague c=(Colleague)currentContact.getContactObject();
					toId=c.getId();
					String toChatTemp=c.getJid();
					ALog.i("toChat:"+toChatTemp);
					chat=LiveApplication.getChat(toChatTemp);
				}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		LiveApplication.chatHandler=null;//切换页面后下就不监听聊天服务器
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mMediaPlayer!=null){
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(R.id.go_back_btn == v.getId()){
			goBack();
		}else if(R.id.show_history_btn==v.getId()){
			AndroidUtil.open(this, KMsgHistoryT.class);
		}else if(R.id.sip_call_btn==v.getId()){
			
		}else{
			// Every button except the add-content one hides the emoticon panel.
			if(v.getId()!=R.id.select_add_context){
				showEmotion(false);
			}
			if(v.getId()==R.id.select_add_context){
				AndroidUtil.hideInput(this);
				// The main tab height is passed to position the more-options dialog above it.
				int downPositionY=mainTabLayout.getHeight();
				AndroidUtil.showKmsgMoreSelectDialog(this,downPositionY);
			}else if(R.id.change_k_msg_mode_btn==v.getId()){
				if(kmsgMode==0){
					kmsgMode=1;
				}else if(kmsgMode==1){
					kmsgMode=0;
				}
				refreshBottom();
			}else if(R.id.send_btn==v.getId()){
				String chatContext=kMsgMsgTxt.getText().toString();
				// When the text is exactly "007" and test.jpg exists at the root of external
				// storage, that file is queued as a file transfer instead, the field is cleared,
				// and no text message is sent.
				if(StringUtils.equals(chatContext, "007")){
					String testFile=Environment.getExternalStorageDirectory().getPath()+"/test.jpg";
					File debugSendFile=new File(testFile);
					 if(debugSendFile.exists()){
						 SendFileRequest sdf=new SendFileRequest(currentContact.getJId()+"/Smack",new File(testFile),"aaa");
						 Message msg=new Message();
						 msg.what=FLAG_SEND;
						 msg.obj=sdf;
						 LiveApplication.mInstance.handler.sendMessage(msg);
				        kMsgMsgTxt.setText("");
				        return;
					 }          
				}
				// Text that is empty or only whitespace shows a toast and sends nothing.
				if(StringUtils.isBlank(chatContext.trim())){
					AndroidUtil.shortToast(this, this.getString(R.string.chat_context_empty));
				}else{
					// Type 1 marks a text message; types 2 and 3 are used below for images and
					// audio. The message is stored and shown before any network send is attempted.
					C_Message newMsg=new C_Message(chatContext,LiveApplication.structure.user.getId(),currentContact.getId(),System.currentTimeMillis(),1);
					LiveApplication.dbAdapter.insertMsg(newMsg);
					datas.add(newMsg);
					adapter.notifyDataSetChanged();
					kMsgMsgTxt.setText("");
					// doTask below handles FLAG_SEND by passing the text to the Smack chat.
					executeWeb(FLAG_SEND,null,chatContext);
				}
		}else if(R.id.kmsg_v_card_btn==v.getId()){
			AndroidUtil.open(this, ContactDetailT.class);
		}
		}
	}
	
	/**
	 * 後台執行動作
	 */
	@Override
	public Object doTask(int what, Object... params) throws Exception {
		if(what==FLAG_SEND){
				      // Appends a newline to the text before sending it on the chat from onResume.
				      chat.sendMessage(params[0].toString()+"\n");
				      return null;
		}
		return super.doTask(what, params);
	}
	
	
	
	@Override
	public void taskDone(int what, Object result) {
		super.taskDone(what, result);
	}
	
	@Override
	public void onItemClick(AdapterView<?> listview, View arg1, int position, long id) {
		if(listview.getId()==R.id.kmsg_list){
			showEmotion(false);
			// Position 0 is the header row and has no message behind it.
			if(position!=0){
				C_Message cMessage=(C_Message)adapter.getItem(position-1);
				//根据消息类型处理
				if(cMessage.type==3){
					ImageView audioImg=(ImageView)arg1.findViewById(R.id.audio_play_img);
					//如果是音频
					playVoice(cMessage,audioImg);
				}else if(cMessage.type==2){
					//如果是图片
					LiveApplication.args.put(ImageShowT.class.getSimpleName(), cMessage);
					AndroidUtil.open(this, ImageShowT.class);
				}
			}
		}
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}
	/**
	 * 刷新底部
	 */
	private void refreshBottom(){
		if(kmsgMode==0){
			changeKmsgModeBtn.setBackgroundResource(R.drawable.text_mode);
			kMsgMsgTxt.setVisibility(View.VISIBLE);
			kSendBtn.setVisibility(View.VISIBLE);
			kMsgSayBottomBtn.setVisibility(View.GONE);
		}else if(kmsgMode==1){
			AndroidUtil.hideInput(this);
			changeKmsgModeBtn.setBackgroundResource(R.drawable.kb);
			kMsgMsgTxt.setVisibility(View.GONE);
			kSendBtn.setVisibility(View.GONE);
			kMsgSayBottomBtn.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 处理连接通知中的聊天消息
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean isHandle=false;
		// Only what == 1 counts as handled. Such a message is claimed even when it belongs to a
		// different conversation and is not shown.
		if(msg.what==1){
			isHandle=true;
			//添加到当前聊天内容
			C_Message newMsg=(C_Message)msg.obj;
			ALog.i("toid:"+toId);
			ALog.i("newMsg.from:"+newMsg.from);
			// The message must come from the open contact and be addressed to the signed-in user.
			if(toId==newMsg.from&&newMsg.to==LiveApplication.structure.user.getId()){
				datas.add(newMsg);
				//通知ui更新
				adapter.notifyDataSetChanged();
			}
		}
		return isHandle;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//按下
			selectDialog=AndroidUtil.showKmsgAudioDialog(this);
			selectDialog.show();
			startAudioTime = System.currentTimeMillis();
			mMediaRecorder = new MediaRecorder();
			audioFile=FileUtil.createNewAmr();
			FileUtil.startCreateAmr(audioFile, mMediaRecorder);
			break;
		case MotionEvent.ACTION_UP:
			//抬起
			FileUtil.stopCreateAmr(mMediaRecorder);
			// 如果时间太短了，就不发送给服务器
			if (1000L > DateUtil.getSecondBetween(startAudioTime,
					System.currentTimeMillis())) {
				// The clip is too short when DateUtil.getSecondBetween reports less than 1000. The
				// dialog then shows a warning, is closed after 2000 ms by a one-shot Timer, and
				// nothing is stored or sent.
				selectDialog.setDialogMessageTxt(this.getString(R.string.k_msg_audio_short_alert_txt));
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						selectDialog.dismiss();
						timer.cancel();
					}
				};
				timer.schedule(task, 2000L);
				return false;
			} else {
				selectDialog.dismiss();
				if(audioFile!=null&&audioFile.exists()){
					// 添加到当前聊天内容
					C_Message newMsg=new C_Message(audioFile.getAbsolutePath(),LiveApplication.structure.user.getId(),currentContact.getId(),System.currentTimeMillis(),3);
					LiveApplication.dbAdapter.insertMsg(newMsg);
					datas.add(newMsg);
					adapter.notifyDataSetChanged();
					//发送文件
					 String source=LiveApplication.sourceMap.get(currentContact.getJId());
					 // The recipient address is the contact's JID plus a resource taken from
					 // LiveApplication.sourceMap, or "Smack" when none is recorded.
					 if(source==null){ //在smack登陆的
						 source="Smack";
					 }
					 SendFileRequest sdf=new SendFileRequest(currentContact.getJId()+"/"+source,audioFile,"这是音频");
					 Message msg=new Message();
					 msg.what=FLAG_SEND;
					 msg.obj=sdf;
					 LiveApplication.mInstance.handler.sendMessage(msg);
				}
			}
			break;

		}
		// Returning true consumes the press, so this button keeps receiving the matching release
		// event.
		return true;
	}
	
	
	/**
	 * 发送图片
	 */
	
	private static int openfileDialogId = 0;  
	/**
	 * Only read here: when it names an existing file, onActivityResult uses it in preference to
	 * the returned intent data.
	 */
	public File cameraImageSavdFile;//相机存储文件
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理选择或拍摄的图片
		if ((requestCode == 1 || requestCode == 2) && resultCode == -1) {
			// Only request codes 1 and 2 with result -1 (Activity.RESULT_OK) are handled.
			File imgFile=null;  
			try {
				if(cameraImageSavdFile!=null&&cameraImageSavdFile.exists()){
					imgFile = FileUtil.saveLocalChatImageByFile(cameraImageSavdFile);
				}
				ALog.i("result %s",data+"");
				if(imgFile!=null||data!=null){
					// With no camera file, the picked image's content URI is read and saved under
					// a name taken from the current time in milliseconds.
					if(imgFile==null){
						Uri selectedImage = data.getData(); //获取图片资源
						InputStream imageStream = getContentResolver().openInputStream(selectedImage);
						imgFile = FileUtil.saveLocalChatImageByStream(imageStream, System.currentTimeMillis()+"");
					}
					// Type 2 marks an image message, which is stored, shown and queued for file
					// transfer just like voice clips.
					C_Message newMsg=new C_Message(imgFile.getAbsolutePath(),LiveApplication.structure.user.getId(),currentContact.getId(),System.currentTimeMillis(),2);
					LiveApplication.dbAdapter.insertMsg(newMsg);
					datas.add(newMsg);
					adapter.notifyDataSetChanged();
					 String source=LiveApplication.sourceMap.get(currentContact.getJId());
					 if(source==null){ //在smack登陆的
						 source="Smack";
					 }
					 SendFileRequest sdf=new SendFileRequest(currentContact.getJId()+"/"+source,imgFile,"图片什么");
					 Message msg=new Message();
					 msg.what=FLAG_SEND;
					 msg.obj=sdf;
					 LiveApplication.mInstance.handler.sendMessage(msg);
				}
		} catch (Exception e) {
			// Any failure while copying, storing or queuing the image is only logged, and nothing
			// is added to the list.
			ALog.i(e.getMessage());
		}
		
	}
	
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Playback is stopped but the player is kept, so it can be used again after the activity
		// returns.
		if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
			mMediaPlayer.stop();//Activity停止时停止播放音频文件
		}
	}
	
	private CirclePageIndicator titleIndicator;

    /**
     * Six pages of 18 cells each: on page p, cells p*18 to p*18+16 hold emoticons and cell p*18+17
     * holds the delete icon.
     */
    private int[] imageIds = new int[108];

    // 左右滑动的表情区
    private ViewPager emotionPager;
    private MyPagerAdapter emotionAdapter;

    //显示或隐藏 表情区
    public void showEmotion(boolean isShow) {
        if(isShow){
            findViewById(R.id.emotion_layout).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.emotion_layout).setVisibility(View.GONE);
        }
    }

    /**
     *   表情页适配器
     */
    private class MyPagerAdapter extends PagerAdapter {

        public MyPagerAdapter(BaseActivity baseActivity) {
            super();
        }

        @Override
        public int getCount() {
            // Must stay consistent with imageIds and the page-5 bounds check in the click handler
            // below.
            return 6;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the GridView itself as the page key, so identity comparison
            // is enough.
            return arg0 == (arg1);
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            GridView gridView = createGridView(position);

            //单击表情执行的操作
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The page number comes from the indicator, not from the position this grid
                    // was created for.
                    int current = titleIndicator.getmCurrentPage();
                    // Cell 17 is the delete icon on every page.
                    if (position == 17) {
                        deleteInput();
                    } else {
                        // On the last page only cells 0 to 4 map to emoticons 85 to 89; later
                        // cells show the empty image.
                        if (current == 5 && position > 4) {
                            return;
                        }
                        // index selects the cell image, and index - current is the emoticon
                        // number, i.e. current*17 + position. Example: page 2, cell 3 gives index
                        // 39, image imageIds[39] and code "/:EK037:".
                        int index = current * 18 + position;
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageIds[index % imageIds.length]);
                        ImageSpan imageSpan = new ImageSpan(KMessageBodyT.this, bitmap);
                        String str;
                        // Pads the emoticon number to three digits, so each code is exactly 8
                        // characters, which the span below covers.
                        if (index < 10) {
                            str = "/:EK00" + (index - current) + ":";
                        } else if (index < 100) {
                            str = "/:EK0" + (index - current) + ":";
                        } else {
                            str = "/:EK" + (index - current) + ":";
                        }
                        SpannableString spannableString = new SpannableString(str);
                        spannableString.setSpan(imageSpan, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        kMsgMsgTxt.append(spannableString);
                    }
                }
            });
            gridView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
            ((ViewPager) collection).addView(gridView, 0);
            return gridView;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     *	删除表情框输入的字符
     */
    private void deleteInput() {

        String input = kMsgMsgTxt.getText().toString();
        if(StringUtils.isBlank(input)){
            return;
        }

        // 正像表达式
        ALog.i("inputStr===="+input);
        // Matches a code with a three-digit number from 000 to 109 at the very end of the text,
        // ignoring case.
        Pattern expressionPattern = Pattern.compile("/:EK0[0-9]{2}:$|/:EK10[0-9]:$", Pattern.CASE_INSENSITIVE);
        // 匹配惯用表达式
        Matcher matcher = expressionPattern.matcher(input);
        if(matcher.find()){
            String del = matcher.group();
            // Example: "hi/:EK037:" becomes "hi", whereas "hi!" drops only the "!".
            input = StringUtils.removeEnd(input, del);
        }else{
            input = input.substring(0, input.length()-1);
        }
        // 修改原内容
        SpannableString spannableString = ExpressionUtil.getExpressionString(this, input, ExpressionUtil.EMOTION_REGULAR);
        // The shortened text is rebuilt through ExpressionUtil so that the remaining codes are
        // shown as images again, and the cursor is moved to the end.
        kMsgMsgTxt.setText(spannableString);
        kMsgMsgTxt.setSelection(spannableString.length());
    }

    /**
     *   生成表情包区域gridview
     */
    private GridView createGridView(int i) {
        GridView view = new GridView(this);
        // 获取装载表情信息的集合
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        // Page i lists emoticons i*17 to i*17+16 and stores each one at imageIds[j + i], which is
        // cell i*18 + (j - i*17).
        for (int j = i * 17 + 0; ; j++)
        {
            // After the 17 emoticons, the last cell of the page gets the delete icon and the loop
            // ends.
            if (j >= (i+1) * 17) { // 为每一页的最后一个位置添加为删除图标
                imageIds[(i + 1) * 18 - 1] = R.drawable.del_emotion;
                Map<String, Object> listItem = new HashMap<String, Object>();
                listItem.put("image", imageIds[(i + 1) * 18 - 1]);
                listItems.add(listItem);
                break;
            }
            try {
                // 通过反射获取表情图片id
                if (j < 90) {
                    // Numbers below 90 are looked up by reflection as drawable fields named "f"
                    // plus a three-digit number, e.g. f007 or f045.
                    if (j < 10) {
                        imageIds[j + i] = Integer.parseInt(R.drawable.class.getDeclaredField("f00" + j).get(null).toString());
                    } else if (j < 100){
                        imageIds[j + i] = Integer.parseInt(R.drawable.class.getDeclaredField("f0" + j).get(null).toString());
                    } else {
                        imageIds[j + i] = Integer.parseInt(R.drawable.class.getDeclaredField("f" + j).get(null).toString());
                    }
                } else {
                    // Numbers 90 and above have no image of their own and show the empty
                    // placeholder.
                    imageIds[j + i] = R.drawable.emotion_empty;
                }

                Map<String, Object> listItem = new HashMap<String, Object>();
                listItem.put("image", imageIds[j + i]);
                listItems.add(listItem);
            } catch (NumberFormatException e) {
                // Any reflection failure ends the page early, and that page then has no delete
                // cell.
                e.printStackTrace();
                break;
            } catch (SecurityException e) {
                e.printStackTrace();
                break;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                break;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                break;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                break;
            }
        }
        // 生成适配器
        SimpleAdapter simpleAdapter = new SimpleAdapter(this,
                listItems,
                R.layout.team_layout_single_expression_cell,
                new String[] { "image" },
                new int[] { R.id.image });

        view.setAdapter(simpleAdapter);
        // Six columns lay out the 18 cells of a page as three rows.
        view.setNumColumns(6);
        view.setBackgroundResource(R.color.white);
        view.setHorizontalSpacing(0);
        view.setVerticalSpacing(10);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        return view;
    }
	
}
