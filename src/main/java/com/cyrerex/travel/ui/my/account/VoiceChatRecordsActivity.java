/*
 * Lists the signed-in user's voice call records from a local database, with an edit mode for
 * selecting and deleting them. Records load through loadData into the data list backing a
 * VoiceChatRecordsAdapter; every change of mode or contents calls reloadData, which queries again
 * and installs a new adapter. The selection lives in the adapter's static ids collection, shared
 * by the select-all box, the delete dialog and dbHelper.deleteByIds. The static isShow flag is 1
 * in edit mode and -1 otherwise, and tapping a row opens RecordDetailActivity with that call's
 * details.
 */
package com.cyrerex.travel.ui.my.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.VoiceChatRecordsAdapter;
import com.cyrerex.travel.data.VoiceChatRecordModel;
import com.cyrerex.travel.data.VoiceRecordsDBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VoiceChatRecordsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private XListView voiceChatListView;
	private VoiceChatRecordsAdapter listAdapter;
	private ArrayList<VoiceChatRecordModel> data;
	
	/**
	 * Static, so its value outlives this activity; the back-arrow handler, onBackPressed and the
	 * done button each set it back to -1.
	 */
	public static int isShow = -1;
	
	private LinearLayout no_data;
	
	private LinearLayout searchLayout;
	private LinearLayout showLayout;
	
	private Button editBtn;
	private Button delBtn;
	private Button doneBtn;
	private CheckBox allBox;
	
	private VoiceRecordsDBHelper dbHelper;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_history_page);
		//个推注册
		PushManager.getInstance().initialize(this.getApplicationContext());
		super.initNav(this, "通讯--语音聊天记录", true, false, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				isShow = -1;
				VoiceChatRecordsActivity.this.finish();
			}
		}, null, 0);
		searchLayout = (LinearLayout)findViewById(R.id.search_layout);
		searchLayout.setVisibility(View.GONE);
		showLayout = (LinearLayout)findViewById(R.id.show_layout);
		showLayout.setVisibility(View.VISIBLE);
 		editBtn = (Button)findViewById(R.id.edit_btn);
		delBtn = (Button)findViewById(R.id.del_btn);
		doneBtn = (Button)findViewById(R.id.done_btn);
		allBox = (CheckBox)findViewById(R.id.all_cb);
		no_data = (LinearLayout)findViewById(R.id.no_data);
		voiceChatListView = (XListView)findViewById(R.id.message_listview);
		voiceChatListView.setPullLoadEnable(false);
		voiceChatListView.setPullRefreshEnable(false);
		dbHelper = new VoiceRecordsDBHelper(this);
		loadData();
		// An empty result hides the list and the edit controls and shows the no-data view instead.
		if(data == null || data.size() == 0){
			voiceChatListView.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
			showLayout.setVisibility(View.GONE);
		}else{
			voiceChatListView.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
			showLayout.setVisibility(View.VISIBLE);
		}
		listAdapter = new VoiceChatRecordsAdapter(this , data);
		voiceChatListView.setAdapter(listAdapter);
		voiceChatListView.setClickable(false);
		voiceChatListView.setOnItemClickListener(this);
		
		editBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is set before reloadData, so the adapter built there is created after
				// the switch to edit mode.
				isShow = 1;
				reloadData();
				editBtn.setVisibility(View.GONE);
				delBtn.setVisibility(View.VISIBLE);
				doneBtn.setVisibility(View.VISIBLE);
				allBox.setVisibility(View.VISIBLE);
			}
		});
		delBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty selection only shows a notice; otherwise the user must confirm before
				// anything is deleted.
				if(VoiceChatRecordsAdapter.ids != null && VoiceChatRecordsAdapter.ids.size() == 0){
					Toast.makeText(VoiceChatRecordsActivity.this, "请选择要删除的记录！", Toast.LENGTH_SHORT).show();
				}else{
					Dialog dialog = new AlertDialog.Builder(VoiceChatRecordsActivity.this)
					.setTitle("确认删除")
					.setMessage("您确定要删除选中的通话记录吗？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {  
	
					    public void onClick(DialogInterface dialog, int whichButton) {
					    	// Rows are removed from the database first, then the selection is
					    	// emptied and the list queried again, so the view shows what is left.
					    	dbHelper.deleteByIds(VoiceChatRecordsAdapter.ids);
					    	VoiceChatRecordsAdapter.ids.clear();
							reloadData();
					        dialog.dismiss();
					    }
					
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					    public void onClick(DialogInterface dialog, int whichButton) {
					        dialog.cancel();
					    }
					}).create();
					dialog.show();
				}
			}
		});
		doneBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isShow = -1;
				editBtn.setVisibility(View.VISIBLE);
				delBtn.setVisibility(View.GONE);
				doneBtn.setVisibility(View.GONE);
				allBox.setVisibility(View.GONE);
				reloadData();
			}
		});
		allBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking fills ids with every record in data, not just the visible rows;
				// unchecking empties it.
				if(isChecked){
					setAllCheckBox(true);
					VoiceChatRecordsAdapter.ids.clear();
					for (VoiceChatRecordModel voiceRecord : data) {
						VoiceChatRecordsAdapter.ids.add(voiceRecord.getId());
					}
				}else{
					setAllCheckBox(false);
					VoiceChatRecordsAdapter.ids.clear();
				}
			}
		});
	}
	
	//设置全选复选框
	private void setAllCheckBox(boolean status){
		// Only child views currently attached to the list are touched, so rows scrolled out of
		// view are not checked here; each child is cast to LinearLayout and may lack an item_cb
		// checkbox.
		for (int index = 0; index < voiceChatListView.getChildCount(); index++) {
			LinearLayout layout = (LinearLayout)voiceChatListView.getChildAt(index);
			CheckBox checkBox = (CheckBox)layout.findViewById(R.id.item_cb);
			if(checkBox != null){
				if(status){
					checkBox.setChecked(true);
				}else{
					checkBox.setChecked(false);
				}
			}
		}
	}
	
	/**
	 * loadData replaces the data field with a new list, so a new adapter is built on it instead of
	 * only notifying the old one.
	 */
	private void reloadData(){
		data.clear();
		loadData();
		if(data == null || data.size() == 0){
			voiceChatListView.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
		}else{
			voiceChatListView.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
		}
		listAdapter.notifyDataSetInvalidated();
		listAdapter.notifyDataSetChanged();
		listAdapter = new VoiceChatRecordsAdapter(this, data);
		voiceChatListView.setAdapter(listAdapter);
	}
	
	private void loadData(){
		// Signed out, there are no records of one's own to show.
		data = LiveApplication.mInstance.getUserModel() == null ? new ArrayList<VoiceChatRecordModel>()
				: dbHelper.query(LiveApplication.mInstance.getUserModel().username);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		VoiceChatRecordModel r = (VoiceChatRecordModel) arg0.getItemAtPosition(arg2);
		Intent it = new Intent(this, RecordDetailActivity.class);
		// The other party is shown: if the current user placed the call (username equals
		// callFrom), callTo is used, otherwise callFrom.
		it.putExtra("name", LiveApplication.mInstance.getUserModel().username.equals(r.getCallFrom()) ? r.getCallTo() : r.getCallFrom());
		// getCallStatus must be 0, 1 or 2 to pick one of the three labels; any other value throws
		// ArrayIndexOutOfBoundsException.
		it.putExtra("status", new String[] { "呼入", "呼出", "未接来电" }[r.getCallStatus()]);
		// getCallTime holds epoch milliseconds as text; it is parsed to a long and formatted as
		// year-month-day hour:minute in the device's default time zone.
		it.putExtra("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.parseLong(r.getCallTime())));
		it.putExtra("sipno", r.getCallSipNo());
		startActivity(it);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate once the screen is gone.
		if(dbHelper != null){
			dbHelper.closeDB();
		}
	};
	
	public void onBackPressed() {
		super.onBackPressed();
		isShow = -1;
	}
}
