/*
 * Lets the user pick stored messages of one jid and delete them from ChatProvider. The rows are
 * loaded asynchronously into a ChatDeleteAdapter. Selection flags live in the adapter's shared
 * map, keyed by list position; select-all and invert rewrite that map and adjust checkNum. Delete
 * walks the map, reads the _id of each selected position from the adapter's cursor, removes that
 * row, then clears every flag and redraws.
 */
package com.cyrerex.travel.im;

import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.ChatDeleteAdapter;
import com.cyrerex.travel.db.ChatProvider;
import com.cyrerex.travel.db.RosterProvider;
import com.cyrerex.travel.util.L;

import java.util.HashMap;
import java.util.Map;

public class ChatDeleteActivity extends BaseActivity {
	
	private ListView mMsgListView;
	private ChatDeleteAdapter mAdapter;
	
	/**
	 * Same columns as the chat screen, without message_type.
	 */
	private static final String[] PROJECTION_FROM = new String[] {
			"_id", "date",
			"from_me", "jid",
			"message",
			"read" };
	private String mWithJabberID = null;
	private static final String[] STATUS_QUERY = new String[] {
			"status_mode", "status_message" };
	private ContentObserver mContactObserver = new ContactObserver();
	private Button bt_selectall;
	private Button bt_cancel;
	private Button btn_delete;

	/**
	 * Set to the row count by select-all and moved by one for each row that invert flips.
	 */
	private int checkNum; // 记录选中的条目数量
	/**
	 * Row count at query completion, used for the initial scroll.
	 */
	private int size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_delete);
		// 注册 cid
		PushManager.getInstance().initialize(this.getApplicationContext());
		// initData supplies the jid that the query needs, and initView finds the list before
		// onQueryComplete uses it.
		initData();
		initView();
		setChatWindowAdapter();
		getContentResolver().registerContentObserver(
				RosterProvider.CONTENT_URI, true, mContactObserver);
		initComp();
	}

	// 初始化界面组件
	private void initComp() {
		bt_selectall = (Button) findViewById(R.id.bt_selectall);
		bt_cancel = (Button) findViewById(R.id.bt_cancleselectall);
		btn_delete=(Button)findViewById(R.id.btn_delete);
		// 全选和反选
		bt_selectall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Marks every position from 0 to count-1 as selected.
				for (int i = 0; i < mAdapter.getCount(); i++) {
					ChatDeleteAdapter.getIsSelected().put(i, true);
				}
				checkNum = mAdapter.getCount();
				// 数量设为list的长度
				dataChanged();
				// 通知listView刷新
			}
		});

		bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println(" 反选 " + size);
				// Flips each position and moves checkNum to match, e.g. 5 rows with 2 selected and
				// checkNum 2 end with 3 selected and checkNum 3.
				for (int i = 0; i < mAdapter.getCount(); i++) {
					// A position with no entry, such as a message that arrived after the list
					// was loaded, counts as unselected.
					if (Boolean.TRUE.equals(ChatDeleteAdapter.getIsSelected().get(i))) {
						ChatDeleteAdapter.getIsSelected().put(i, false);
						checkNum--;// 数量减1
					} else {
						ChatDeleteAdapter.getIsSelected().put(i, true);
						checkNum++;// 数量加1
					}
				}
				dataChanged();// 刷新listview的显示
			}

		});
		
		btn_delete
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						System.out.println(" 删除 " + size);
						String sss = "";
						HashMap<Integer, Boolean> isSelected=ChatDeleteAdapter.getIsSelected();
						// The key is a list position; the adapter's item there is read as a Cursor
						// to get the row's _id.
						for (Map.Entry<Integer, Boolean> bean : isSelected.entrySet()) {
							if (bean.getValue()) {
								Cursor cursor=(Cursor)mAdapter.getItem(bean.getKey());
								int _id = cursor.getInt(cursor.getColumnIndex("_id"));
								sss += " Pos[" + bean.getKey() + "] = "
										+ _id + ",";
								// 刷新数据库
								deleteData(_id);
							}
						}
						// After deleting, every position from 0 to count-1 is reset to unselected.
						for (int i = 0; i < mAdapter.getCount(); i++) {
							ChatDeleteAdapter.getIsSelected().put(i, false);
						}
						updateContactStatus();
						dataChanged();
					}
				});
	}
	/**
	 * 删除记录
	 * 
	 * @param index
	 */
	public void deleteData(int index) {
		// Deletes by primary key; del is the number of rows removed, 0 if the row no longer
		// exists.
		int del = getContentResolver().delete(ChatProvider.CONTENT_URI,
				"_id = ? ",
				new String[] { index + "" });
		System.out.println("---del---->"+del);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateContactStatus();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void updateContactStatus() {
		Cursor cursor = getContentResolver().query(RosterProvider.CONTENT_URI,
				STATUS_QUERY, "jid = ?",
				new String[] { mWithJabberID }, null);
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
		getContentResolver().unregisterContentObserver(mContactObserver);
	}

	private void initData() {
		Intent it = this.getIntent();
		// The intent must carry a "jid" extra; it is lowercased like the chat screen's jid.
		mWithJabberID = it.getStringExtra("jid").toLowerCase();
		System.out.println("-- jid = "+mWithJabberID);
	}

	/** 重绘 */
	private void dataChanged() {
		mAdapter.notifyDataSetChanged();
	}
	private void setChatWindowAdapter() {
		String selection = "jid = ?";

		AsyncQueryHandler mQueryHandler = new AsyncQueryHandler(
				this.getContentResolver()) {
			@Override
			protected void onQueryComplete(int token, Object cookie,
					Cursor cursor) {
				mAdapter = new ChatDeleteAdapter(ChatDeleteActivity.this, cursor,
						PROJECTION_FROM);				
				size = mAdapter.getCount();
				mMsgListView.setAdapter(mAdapter);
				// Scrolls to the last row.
				mMsgListView.setSelection(size - 1);
			}
		};
		mQueryHandler.startQuery(0, null, ChatProvider.CONTENT_URI,
				PROJECTION_FROM, selection, new String[] { mWithJabberID },
				null);
	}

	private void initView() {
		mMsgListView = (ListView) findViewById(R.id.msg_listView);
	}

	
	public void onClkClose(View v){
		finish();
	}
	
	/**
	 * Each change under RosterProvider re-runs updateContactStatus on the thread whose Handler was
	 * captured at construction.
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
