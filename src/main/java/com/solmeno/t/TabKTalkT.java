/*
 * A dial-pad tab that filters call records by the digits typed into searchTxt. Keypad buttons
 * append characters, and every text change runs onTextChanged, which queries DBAdapter through
 * searchCallRecords and installs a new list adapter. Tapping a row stores its position in openRow
 * and redraws, so that row shows its call, message and info actions. Edit mode, held in isEdit and
 * read back by the adapter, shows a delete button on each row plus a clear-all button. Row actions
 * store the row's number in operateNum, which the add-contact dialog listener later uses.
 */
package com.solmeno.t;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.dao.DBAdapter;
import com.solmeno.local.ContactUtil;
import com.solmeno.local.LocalContact;
import com.solmeno.model.CallRecord;
import com.solmeno.model.TalkCell;
import com.solmeno.t.msg.ContactDetailT;
import com.solmeno.t.msg.KMessageBodyT;
import com.solmeno.util.AndroidUtil;
import com.solmeno.util.DateUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smackx.structure.Colleague;

/**
 * Clicks on the tab bar, keypad, nav buttons and row actions all arrive at onClick. onClick passes
 * each one to TabT first, for tab navigation, and then matches the view id here.
 */
public class TabKTalkT extends TabT implements AdapterView.OnItemClickListener, TextWatcher, View.OnLongClickListener {
	public static final int FIRST_MENU_ID = Menu.FIRST;
	public static final int CONFIGURE_MENU_ITEM = Menu.FIRST + 1;
	public static final int ABOUT_MENU_ITEM = Menu.FIRST + 2;
	public static final int EXIT_MENU_ITEM = Menu.FIRST + 3;
	// 用户操作号码
	private String operateNum;
	/**
	 * switchNavTab toggles these three buttons as a set: toEditBtn shows outside edit mode, and
	 * navConfirmBtn and navClearBtn show only inside it.
	 */
	private Button toEditBtn;
	private Button navConfirmBtn;
	private Button navClearBtn;
	private ListView talkList;
	private FrameLayout keyBoardLayout;
	/**
	 * Starts true, so the first refreshBottom call in onCreate shows the keypad.
	 */
	private boolean keyboardIsOpen = true;
	/**
	 * The adapter's getView reads this through isEdit() to decide whether each row's delete button
	 * is visible.
	 */
	private boolean isEdit;
	/**
	 * Position of the expanded row, or -1 when none is expanded. Every search and every exit from
	 * edit mode resets it, because positions change when the list is rebuilt.
	 */
	private int openRow = -1;
	private TextView searchTxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TabT's setContentView override wires the tab bar and the unread indicator, so it must
		// run before the findViewById calls below.
		setContentView(R.layout.tab_k_talk);
		talkList = (ListView) findViewById(R.id.talk_list);
		keyBoardLayout = (FrameLayout) findViewById(R.id.key_board_layout);
		toEditBtn = (Button) findViewById(R.id.to_edit_btn);
		navConfirmBtn = (Button) findViewById(R.id.nav_confirm_btn);
		navClearBtn = (Button) findViewById(R.id.nav_clear_btn);
		toEditBtn.setOnClickListener(this);
		navConfirmBtn.setOnClickListener(this);
		navClearBtn.setOnClickListener(this);
		searchTxt = (TextView) findViewById(R.id.keyboard_num_txt);
		// Because the watcher re-runs the search on every change, the keypad branches in onClick
		// only edit the text and never search themselves.
		searchTxt.addTextChangedListener(this);
		searchTxt.setOnClickListener(this);
		// The delete key has two behaviours: a short click removes one character and a long click
		// clears the whole text.
		findViewById(R.id.keyboard_del_btn).setOnLongClickListener(this);
		findViewById(R.id.keyboard_del_btn).setOnClickListener(this);
		findViewById(R.id.keyboard_num_one).setOnClickListener(this);
		findViewById(R.id.keyboard_num_two).setOnClickListener(this);
		findViewById(R.id.keyboard_num_three).setOnClickListener(this);
		findViewById(R.id.keyboard_num_four).setOnClickListener(this);
		findViewById(R.id.keyboard_num_five).setOnClickListener(this);
		findViewById(R.id.keyboard_num_six).setOnClickListener(this);
		findViewById(R.id.keyboard_num_seven).setOnClickListener(this);
		findViewById(R.id.keyboard_num_eight).setOnClickListener(this);
		findViewById(R.id.keyboard_num_nine).setOnClickListener(this);
		findViewById(R.id.keyboard_num_star).setOnClickListener(this);
		findViewById(R.id.keyboard_num_zero).setOnClickListener(this);
		findViewById(R.id.keyboard_num_well).setOnClickListener(this);

		talkList.setOnItemClickListener(this);

		// Applies the initial keypad visibility and starts outside edit mode. The list itself is
		// filled by onResume, which follows onCreate.
		refreshBottom();
		this.switchNavTab(isEdit);
		ContactUtil.reloadContact();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the records every time the screen returns to the front, so the list matches the
		// database.
		this.searchCallRecords();
	}

	public void onClkSetting(View v) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// TabT ignores a tap on the current tab, so on this screen a tap on the talk tab toggles
		// the keypad instead.
		if (v.getId() == R.id.tab_talk_layout) {
			keyboardIsOpen = keyboardIsOpen ? false : true;
			this.refreshBottom();
		} else if (R.id.keyboard_del_btn == v.getId()) {
			String searchTxtS = searchTxt.getText().toString();
			if (StringUtils.isNotBlank(searchTxtS)) {
				// Drops the last character, for example "123" becomes "12". The text change then
				// triggers a new search.
				searchTxt.setText(searchTxtS.substring(0, searchTxtS.length() - 1));
			}
		} else if (R.id.keyboard_num_txt == v.getId()) {
			String searchTxtS = searchTxt.getText().toString();
		} else if (R.id.keyboard_num_one == v.getId()) {
			searchTxt.append("1");
		} else if (R.id.keyboard_num_two == v.getId()) {
			searchTxt.append("2");
		} else if (R.id.keyboard_num_three == v.getId()) {
			searchTxt.append("3");
		} else if (R.id.keyboard_num_four == v.getId()) {
			searchTxt.append("4");
		} else if (R.id.keyboard_num_five == v.getId()) {
			searchTxt.append("5");
		} else if (R.id.keyboard_num_six == v.getId()) {
			searchTxt.append("6");
		} else if (R.id.keyboard_num_seven == v.getId()) {
			searchTxt.append("7");
		} else if (R.id.keyboard_num_eight == v.getId()) {
			searchTxt.append("8");
		} else if (R.id.keyboard_num_nine == v.getId()) {
			searchTxt.append("9");
		} else if (R.id.keyboard_num_star == v.getId()) {
			searchTxt.append("*");
		} else if (R.id.keyboard_num_zero == v.getId()) {
			searchTxt.append("0");
		} else if (R.id.keyboard_num_well == v.getId()) {
			searchTxt.append("#");
		}
		// 呼出记录相关
		else if (R.id.to_edit_btn == v.getId()) {
			this.switchNavTab(true);
		} else if (R.id.nav_confirm_btn == v.getId()) {
			this.switchNavTab(false);
		} else if (R.id.nav_clear_btn == v.getId()) {
			// Clearing deletes every call record, leaves edit mode, then re-runs the search so the
			// list matches the current text.
			DBAdapter.instance().deleteAllCallRecord();
			this.switchNavTab(false);
			searchCallRecords();
		} else if (R.id.del_call_record_btn == v.getId()) {
			// The tag is the record id that getView stored as a boxed Long.
			long itemId = (Long) v.getTag();
			DBAdapter.instance().deleteOneCallRecord(itemId);
			searchCallRecords();
		} else if (R.id.shade_tel_layout == v.getId()) {
			// The tag holds the record's number, which getView set on all three row actions.
			operateNum = v.getTag().toString();
			ContactDetailT.call(this, operateNum);
			// The search runs again after the call is placed, and this also collapses the open
			// row.
			searchCallRecords();
		} else if (R.id.shade_msg_layout == v.getId()) {
			operateNum = v.getTag().toString();

			// A number that matches a known colleague opens the in-app chat with that colleague
			// set as current. Any other number goes to AndroidUtil.msg.
			Colleague kimContact = LiveApplication.getColleagueByTelNumber(operateNum);
			if (kimContact != null) {
				LiveApplication.currentContact.setContactObject(kimContact);
				AndroidUtil.open(this, KMessageBodyT.class);
			} else {
				AndroidUtil.msg(operateNum, this);
			}

		} else if (R.id.shade_info_layout == v.getId()) {
			operateNum = v.getTag().toString();

			// The lookup runs in order: a colleague's detail page, then a local contact whose main
			// phone is equal to the number, and finally a dialog offering to add the number. The
			// dialog listener reads operateNum.
			Colleague kimContact = LiveApplication.getColleagueByTelNumber(operateNum);
			if (kimContact != null) {
				LiveApplication.currentContact.setContactObject(kimContact);
				AndroidUtil.open(this, ContactDetailT.class);
			} else {
				LocalContact localContact = getLocalContact(operateNum);
				if (localContact != null) {
					AndroidUtil.viewContact(this, localContact.id);
				} else {
					AndroidUtil.showSelectAlertDialog(this, "选择添加方式", addContactItem, addContactListener);
				}
			}
		}
	}

	/**
	 * Scans every local contact and returns the first whose main phone equals mainPhone exactly,
	 * or null if none does.
	 */
	private LocalContact getLocalContact(String mainPhone) {
		LocalContact found = null;
		for (LocalContact each : LiveApplication.localContacts.values()) {
			if (StringUtils.equals(each.getMainPhone(), mainPhone)) {
				return each;
			}
		}
		return found;
	}

	/**
	 * Collapses any expanded row; the next redraw shows all rows without their action views.
	 */
	private void initCallList() {
		openRow = -1;
	}

	/**
	 * Leaving edit mode also collapses the open row. invalidateViews makes getView re-read isEdit
	 * and openRow for the visible rows without building a new adapter.
	 */
	private void switchNavTab(boolean isEdit) {
		this.isEdit = isEdit;
		if (isEdit) {
			toEditBtn.setVisibility(View.GONE);
			navConfirmBtn.setVisibility(View.VISIBLE);
			navClearBtn.setVisibility(View.VISIBLE);
		} else {
			toEditBtn.setVisibility(View.VISIBLE);
			navConfirmBtn.setVisibility(View.GONE);
			navClearBtn.setVisibility(View.GONE);
			initCallList();
		}
		talkList.invalidateViews();
	}

	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * Wraps each record in a CALL_RECORD cell, keeping the input order.
	 */
	private List<TalkCell> transferCallRecordsToAdatper(List<CallRecord> callRecords) {
		List<TalkCell> datas = new ArrayList<TalkCell>();
		for (CallRecord each : callRecords) {
			TalkCell talkCell = new TalkCell();
			talkCell.type = TalkCell.Type.CALL_RECORD;
			talkCell.callRecord = each;
			datas.add(talkCell);
		}
		return datas;
	}

	/**
	 * Builds LOCAL_CONTACT cells for contacts whose main phone contains searchNum anywhere, so
	 * "123" matches "01234". Results follow the map's iteration order.
	 */
	private List<TalkCell> transferLocalContactToAdatper(String searchNum) {
		List<TalkCell> datas = new ArrayList<TalkCell>();

		for (Map.Entry<Long, LocalContact> each : LiveApplication.localContacts.entrySet()) {
			if (each.getValue().getMainPhone().contains(searchNum)) {
				TalkCell talkCell = new TalkCell();
				talkCell.type = TalkCell.Type.LOCAL_CONTACT;
				talkCell.localContact = each.getValue();
				datas.add(talkCell);
			}
		}

		return datas;
	}

	private void reloadDatas(List<CallRecord> callRecords) {
		// A new adapter is built for each reload; getView reuses convertView when one is offered.
		talkList.setAdapter(new ArrayAdapter<TalkCell>(this, R.layout.tab_k_talk_item, transferCallRecordsToAdatper(callRecords)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.tab_k_talk_item, parent, false);
				CallRecord record = getItem(position).callRecord;
				// Shows the name, falling back to the number when the name is blank.
				AndroidUtil.addTextViewByIdAndStr(row, R.id.call_name_txt, StringUtils.isNotBlank(record.getName()) ? record.getName() : record.getNumber());
				AndroidUtil.addTextViewByIdAndStr(row, R.id.contact_position, record.getPosition());
				AndroidUtil.addTextViewByIdAndStr(row, R.id.call_time, DateUtil.formatDate(record.getCallDate(), DateUtil.DD_MM_HH_MM));
				// 点击行时显示的拨打、短信、详情
				for (int id : new int[] { R.id.shade_tel_layout, R.id.shade_msg_layout, R.id.shade_info_layout }) {
					// Each action view carries the number as its tag and is visible only on the
					// row whose position equals openRow.
					row.findViewById(id).setTag(record.getNumber());
					row.findViewById(id).setOnClickListener(TabKTalkT.this);
					AndroidUtil.showView(row, id, position == openRow);
				}
				// The delete button carries the record id and is visible only in edit mode.
				row.findViewById(R.id.del_call_record_btn).setTag(record.getId());
				row.findViewById(R.id.del_call_record_btn).setOnClickListener(TabKTalkT.this);
				AndroidUtil.showView(row, R.id.del_call_record_btn, isEdit());
				return row;
			}
		});
	}

	/**
	 * 输入框搜索
	 */
	private void searchCallRecords() {
		this.initCallList();
		String num = searchTxt.getText().toString();
		// An empty search shows every record and the top bar. Any text hides the top bar and
		// queries matching records. With no matches, edit mode is left, because there is nothing
		// to delete.
		if (StringUtils.isBlank(num)) {
			this.findViewById(R.id.main_tab_top).setVisibility(View.VISIBLE);
			this.reloadDatas(DBAdapter.instance().findCallRecordAll());
		} else {
			this.findViewById(R.id.main_tab_top).setVisibility(View.GONE);
			List<CallRecord> searchKimRecords = DBAdapter.instance().findCallRecordWith(num);
			if (searchKimRecords.isEmpty()) {
				this.switchNavTab(false);
			}
			this.reloadDatas(searchKimRecords);
		}

	}

	public String getDialNum() {
		// Reads the same view that searchTxt refers to.
		return ((TextView) findViewById(R.id.keyboard_num_txt)).getText().toString();
	}

	@Override
	public Object doTask(int taskFlag, Object... param) throws Exception {
		return super.doTask(taskFlag, param);
	}

	@Override
	public void taskDone(int taskFlag, Object result) {
		super.taskDone(taskFlag, result);
	}

	public int getOpenRow() {
		return openRow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
		// arg2 is the tapped position. Redrawing shows that row's actions and hides those of the
		// row opened before.
		openRow = arg2;
		talkList.invalidateViews();
	}

	private void refreshBottom() {
		// 键盘打开时显示键盘布局
		if (keyboardIsOpen) {
			keyBoardLayout.setVisibility(View.VISIBLE);
		} else {
			keyBoardLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String cs = s.toString();
		// Shrinks the font for long input: 14 or more characters use size 12 and anything shorter
		// uses 20, so 13 digits stay at 20.
		if (cs.length() >= 14) {
			searchTxt.setTextSize(12);
		} else {
			searchTxt.setTextSize(20);
		}

		// Runs on both keypad appends and programmatic setText, including the clear on long press.
		this.searchCallRecords();
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.keyboard_del_btn) {
			String searchTxtS = searchTxt.getText().toString();
			if (StringUtils.isNotBlank(searchTxtS)) {
				searchTxt.setText("");
			}
		}
		// Returning false leaves the long press unconsumed, so the short-click handler can also
		// fire on release. Its blank check keeps it from trimming the now empty text.
		return false;
	}

	/**
	 * Index 0 adds a new contact and index 1 adds to an existing one, matching the `which` values
	 * in addContactListener.
	 */
	private static final String[] addContactItem = { "添加新的联系人", "添加到现有联系人" };

	/**
	 * Relies on operateNum, which the info click set before opening the dialog.
	 */
	DialogInterface.OnClickListener addContactListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == 0) {
				AndroidUtil.addNewContact(TabKTalkT.this, operateNum);
			} else if (1 == which) {
				AndroidUtil.addExistContact(TabKTalkT.this, operateNum);
			}
		}
	};
}
