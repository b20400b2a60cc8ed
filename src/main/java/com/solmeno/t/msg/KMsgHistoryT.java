/*
 * Shows the stored chat history between the signed-in user and LiveApplication.currentContact one
 * page at a time. onCreate wires the four paging buttons, the delete button and the list, then
 * refreshMsgHis reloads the datas list inherited from KMsgT for the current page and recolours the
 * buttons from the total count. Each paging click changes page only when the move stays in range
 * and then calls refreshMsgHis again. Tapping a voice row plays it through KMsgT.playVoice, and
 * tapping an image row hands the message to ImageShowT.
 */
package com.solmeno.t.msg;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.adapter.KMsgAdapter;
import com.solmeno.model.C_Collegaue;
import com.solmeno.model.C_Message;
import com.solmeno.model.PageResult;
import com.solmeno.util.AndroidUtil;
import com.solmeno.util.ImageShowT;
import com.solmeno.util.PageUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.util.List;

/**
 * 消息历史界面
 */
public class KMsgHistoryT extends KMsgT implements AdapterView.OnItemClickListener,MediaPlayer.OnCompletionListener {

	/**
	 * Read once when the activity object is built; if it is null, onCreate leaves the title unset
	 * and never loads any messages.
	 */
	private C_Collegaue currentContact = LiveApplication.currentContact;
	private ListView kmsgHisList;
	private KMsgAdapter adapter;
	/**
	 * One-based page number; refreshMsgHis turns it into a row offset of (page - 1) * page size,
	 * so with a page size of 10, page 3 starts at row 20.
	 */
	private int page=1;//页号，默认从第一页开始
	/**
	 * Total message count for this conversation, read again on every reload and used by the next
	 * and last buttons to find the final page.
	 */
	private int countMsgs;//一共有多少条消息
	private ImageButton toFirstBtn;
	private ImageButton toPreBtn;
	private ImageButton toNextBtn;
	private ImageButton toLastBtn;
	private ImageButton deleteMsgBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.k_msg_history);
		toFirstBtn = (ImageButton)findViewById(R.id.to_first_btn);
		toPreBtn = (ImageButton)findViewById(R.id.to_pre_btn);
		toNextBtn = (ImageButton)findViewById(R.id.to_next_btn);
		toLastBtn = (ImageButton)findViewById(R.id.to_last_btn);
		deleteMsgBtn = (ImageButton)findViewById(R.id.delete_msg_btn);
		kmsgHisList = (ListView)findViewById(R.id.msg_his_list);
		
		toFirstBtn.setOnClickListener(this);
		toPreBtn.setOnClickListener(this);
		toNextBtn.setOnClickListener(this);
		toLastBtn.setOnClickListener(this);
		deleteMsgBtn.setOnClickListener(this);
		kmsgHisList.setOnItemClickListener(this);
		adapter = new KMsgAdapter(this);
		kmsgHisList.setAdapter(adapter);
		if(currentContact!=null){
			TextView toContactTxt = (TextView)findViewById(R.id.contact_name_text);
			toContactTxt.setText(currentContact.getName());
			this.refreshMsgHis();
		}
		
	}
	
	private void refreshMsgHis() {
		// Empties the list before adding the new page so rows from the previous page do not pile
		// up.
		if(datas!=null){
			datas.clear();
		}
		// The total is queried on each reload rather than kept from onCreate, so the button states
		// follow the current database contents.
		countMsgs = LiveApplication.dbAdapter.getMsgsCount(LiveApplication.structure.user.getId(), currentContact.getId());
		List<C_Message> msgs = LiveApplication.dbAdapter.findMessageWithPage(LiveApplication.structure.user.getId(),
				currentContact.getId(), (page - 1) * PageUtil.getPageSize(), PageUtil.getPageSize());
		datas.addAll(msgs);
		adapter.notifyDataSetChanged();
		if(countMsgs>0){
			deleteMsgBtn.setBackgroundResource(R.drawable.delete_msg_style);
		}else{
			deleteMsgBtn.setBackgroundResource(R.drawable.delete_msg_gray);
		}
		PageResult pageResult = PageUtil.getQueryResult(page, msgs, countMsgs);
		// The greyed or normal backgrounds only show which directions are open; onClick still
		// checks the bounds itself before moving.
		if(pageResult.havePreviousPage()){//有前一页
			toFirstBtn.setBackgroundResource(R.drawable.to_first_style);
			toPreBtn.setBackgroundResource(R.drawable.to_pre_style);
		}else{
			toFirstBtn.setBackgroundResource(R.drawable.to_first_gray);
			toPreBtn.setBackgroundResource(R.drawable.to_pre_gray);
		}
		if(pageResult.haveNextPage()){//有后一页
			toNextBtn.setBackgroundResource(R.drawable.to_next_style);
			toLastBtn.setBackgroundResource(R.drawable.to_last_style);
		}else{
			
			toNextBtn.setBackgroundResource(R.drawable.to_next_gray);
			toLastBtn.setBackgroundResource(R.drawable.to_last_gray);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each paging branch changes page and reloads only when the target stays inside 1 to the
		// page count, so a tap on a greyed button does nothing.
		if(R.id.to_first_btn == v.getId()){//第一页
			if(page>1){
				page=1;
				this.refreshMsgHis();
			}
		}else if(R.id.to_pre_btn == v.getId()){//前一页
			if(page>1){
				page--;
				this.refreshMsgHis();
			}
		}else if(R.id.to_next_btn == v.getId()){//下一页
			if(page<PageUtil.getPagesCount(countMsgs)){
				page++;
				this.refreshMsgHis();
			}
		}else if(R.id.to_last_btn == v.getId()){//最后一页
			if(page<PageUtil.getPagesCount(countMsgs)){
				page=PageUtil.getPagesCount(countMsgs);
				this.refreshMsgHis();
			}
		}else if(R.id.delete_msg_btn == v.getId()){//删除当前对话消息
			if(countMsgs>0){
				this.refreshMsgHis();
			}
		}
	}

	@Override
	public Object doTask(int flag, Object... params) throws Exception {
		return super.doTask(flag, params);
	}
	
	@Override
	public void taskDone(int flag, Object result) {
		super.taskDone(flag, result);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(parent.getId()== R.id.msg_his_list){
			C_Message cMessage = (C_Message) parent.getAdapter().getItem(position);
			// Type 3 rows play their voice clip and animate this row's image view, type 2 rows
			// open the image viewer, and any other type is ignored.
			if(cMessage.type == 3){//点击语音消息，播放语音
				ImageView audioImg= (ImageView) view.findViewById(R.id.audio_play_img); 
				this.playVoice(cMessage, audioImg);
			}else if(cMessage.type==2){//展示图片信息
				// The message goes to the viewer through the shared LiveApplication.args map,
				// keyed by the viewer class's simple name, and must be stored before the viewer is
				// opened.
				LiveApplication.args.put(ImageShowT.class.getSimpleName(),cMessage);
				AndroidUtil.open(this, ImageShowT.class);
			}
		}
	}
	public void clearAnmiation(){
		
	}
	
}
