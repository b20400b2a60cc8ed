/*
 * Contacts tab with two lists: the phone's contacts grouped under pinyin letter headers, and the
 * colleague structure as a tree of departments and colleagues. initContactType builds the current
 * tab's data, and notifyListChanged rebuilds the ListView adapter from it whenever the tab, search
 * text, care mode or selection mode changes. selectObjs is the shared selection that both lists
 * read and mark. In selection mode, clicks toggle rows and their parents in selectObjs, and the
 * send button messages the collected numbers; otherwise clicks open call options or a colleague's
 * detail. Broadcast receivers registered in onStart and removed in onStop re-sort colleagues by
 * online state.
 */
package com.solmeno.t;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.core.ALog;
import com.solmeno.local.ContactCellStruct;
import com.solmeno.local.ContactUtil;
import com.solmeno.local.LocalContact;
import com.solmeno.model.C_Collegaue;
import com.solmeno.model.C_Department;
import com.solmeno.model.Node;
import com.solmeno.t.msg.ContactDetailT;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smackx.structure.Colleague;

public class TabContactV2T extends TabT implements AdapterView.OnItemClickListener, TextWatcher, AbsListView.OnScrollListener {
	/**
	 * Both receivers are created and registered in onStart and unregistered in onStop, so they
	 * exist only while the activity is started.
	 */
	private ConnectionReceiver connectionReceiver;
	private OnlineOfflineReceiver receiver;

	/**
	 * Request code for the system insert-contact screen; onActivityResult reloads contacts only
	 * when that screen returns RESULT_OK.
	 */
	public static final int REQUEST_CODE_CREATE_CONTACT = 100;

	private ListView localContactList;
	private ListView lettersList;
	private EditText searchBodyTxt;
	private TextView txtOverlay;
	private Button naviCareBtn;
	private Button navGobackBtn;
	private Button naviMoreBtn;
	private Button naviSendBtn;
	private Button toALlBtn;
	private Button toSelectedBtn;

	private LinearLayout tabBottomLayout;

	private static final int LOAD_LOCAL_CONTACT = 0;

	/**
	 * isSelected is multi-select mode for messaging several people; showSelected narrows the list
	 * to selected rows and is forced false whenever that mode ends.
	 */
	private boolean isSelected;
	private boolean showSelected;
	// 关注: the colleague tab shows only the cared colleagues
	private boolean showCare;
	// 当前listview滚动状态
	private int scrollState;
	/**
	 * Contact whose row was last tapped outside selection mode; selectLocalListener reads its
	 * number when a call or message option is picked.
	 */
	private ContactCellStruct selLocalContact;

	/**
	 * Rows of the contact tab in display order: a PINYIN header cell, then that letter's CONTACT
	 * cells, then the next header.
	 */
	private List<ContactCellStruct> allLocalContact = new ArrayList<ContactCellStruct>();
	private Node collegeRoot = new Node("", "");

	/**
	 * Holds ContactCellStruct cells on the contact tab and Node objects on the colleague tab;
	 * notifySelectDatas casts every element to the current tab's kind, which is why
	 * initContactType clears it on each tab change.
	 */
	private Set<Object> selectObjs = new HashSet<Object>();

	private Handler handler;
	private WindowManager windowManager;
	/**
	 * 0 is the contact tab and 1 the colleague tab; it decides which data notifyListChanged,
	 * notifySelectDatas and the letter index use.
	 */
	private int contactTabHeadType; // view 标记

	/**
	 * One shared Runnable, so removeCallbacks can cancel a pending hide before a new one is
	 * posted.
	 */
	private DisapearThread disapearThread = new DisapearThread();

	public boolean isShowSelected() {
		return showSelected;
	}
	
	/**
	 * The all button's background swaps between two drawables, and the text colours flip to show
	 * which side is active.
	 */
	private void showSelectBar() {
		if (showSelected) {
			toALlBtn.setBackgroundResource(R.drawable.left_lt_gry);
			toSelectedBtn.setTextColor(Color.WHITE);
			toALlBtn.setTextColor(Color.GRAY);
		} else {
			toALlBtn.setBackgroundResource(R.drawable.left_dr_gry);
			toALlBtn.setTextColor(Color.WHITE);
			toSelectedBtn.setTextColor(Color.GRAY);
		}
	}

	public void setShowSelected(boolean showSelected) {
		// 选中 tab 才切换 sel show
		if (isSelected) {
			this.showSelected = showSelected;
			showSelectBar();
			notifyListChanged();
		}

	}

	public boolean isSelected() {
		return isSelected;
	}

	public int getContactTabHeadType() {
		return contactTabHeadType;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		// Leaving selection mode forces showSelected to false; entering it keeps the earlier
		// value.
		showSelected = isSelected ? showSelected : isSelected;
		showSelectBar();
		AndroidUtil.showView(navGobackBtn, isSelected);
		AndroidUtil.showView(naviSendBtn, isSelected);
		AndroidUtil.showView(naviMoreBtn, !isSelected);
		AndroidUtil.showView(tabBottomLayout, !isSelected);
		// The care button appears only on the colleague tab outside selection mode.
		AndroidUtil.showView(naviCareBtn, contactTabHeadType == 1 && !isSelected);
		notifyListChanged();
	}

	/**
	 * Shows the current tab's rows: all or only the selected ones, those matching the search text
	 * and, on the colleague tab in 关注 mode, only the cared colleagues.
	 */
	private void notifyListChanged() {
		// The search text is lower-cased once here, and the match helpers lower-case each field,
		// so matching ignores case.
		String searchStr = searchBodyTxt.getText().toString().toLowerCase();
		List<Object> rows = new ArrayList<Object>();
		if (contactTabHeadType == 0) {
			// Header cells show only while the search is empty, since a search can leave a letter
			// with no matching contact; contact cells must match pinyin, name or main phone.
			for (ContactCellStruct each : showSelected ? getLocalContactList(selectObjs) : allLocalContact) {
				if (each.type == ContactCellStruct.Type.PINYIN ? searchStr.length() == 0 : contactContainStrIgnoreCase(each.contact, searchStr)) {
					rows.add(each);
				}
			}
		} else if (contactTabHeadType == 1) {
			addRows(collegeRoot, rows, searchStr, LiveApplication.getCareColleaguageIds());
		}
		// A new adapter replaces the old one on each call, built from the rows just filtered.
		localContactList.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_checked, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
				Object item = getItem(position);
				if (item instanceof Node) {
					Node node = (Node) item;
					String mobile = node.eachObj instanceof C_Collegaue ? ((C_Collegaue) node.eachObj).getMobile() : null;
					// Tree rows are indented four spaces per level above 1, so a level-3 colleague
					// gets eight spaces before the name, followed by two spaces and the mobile
					// when it is not blank.
					row.setText(StringUtils.repeat("    ", node.getLevel() - 1) + node.getName() + (StringUtils.isBlank(mobile) ? "" : "  " + mobile));
				} else {
					ContactCellStruct cell = (ContactCellStruct) item;
					row.setText(cell.type == ContactCellStruct.Type.PINYIN ? cell.pinyin : cell.contact.name + "  " + cell.contact.getMainPhone());
				}
				// Check marks show only in selection mode; outside it every row is unchecked, even
				// if selectObjs still holds it.
				row.setChecked(isSelected && selectObjs.contains(item));
				return row;
			}
		});
		// The letter index is re-evaluated after each refresh because its visibility depends on
		// the tab and on showSelected.
		initLetterList();
	}

	public Set<Object> getSelectObjs() {
		return selectObjs;
	}

	public void setSelectObjs(Set<Object> selectObjs) {
		this.selectObjs = selectObjs;
	}

	/**
	 * Orders colleague nodes online first, then by pinyin. Any pair that are not both colleagues
	 * compares equal, so the stable Collections.sort keeps their existing order.
	 */
	public static Comparator<Node> comparartor = new Comparator<Node>() {
		public int compare(Node node1, Node node2) {
			int i = 0;
			if (node1.eachObj instanceof C_Collegaue && node2.eachObj instanceof C_Collegaue) {
				C_Collegaue coll1 = (C_Collegaue) node1.eachObj;
				C_Collegaue coll2 = (C_Collegaue) node2.eachObj;
				if (coll1.isOnLine() && !coll2.isOnLine())
					i = -1;
				else if (!coll1.isOnLine() && coll2.isOnLine()){
					i = 1;
				} else {
					i = ((C_Collegaue) node1.eachObj).getPinyin().compareTo(((C_Collegaue) node2.eachObj).getPinyin());
				}
			}
			return i;
		}
	};

	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_contact);
		// 初始化 view
		 localContactList = (ListView) findViewById(R.id.local_contact_list);
		 searchBodyTxt = (EditText) findViewById(R.id.search_body_txt);
		 txtOverlay = (TextView) findViewById(R.id.txt_overlay);
		 tabBottomLayout = (LinearLayout) findViewById(R.id.tab_bottom_layout);
		 handler = new Handler();
		 lettersList = (ListView) findViewById(R.id.letters_list_view);
		 naviCareBtn = (Button) findViewById(R.id.navi_care_btn);
		 navGobackBtn = (Button) findViewById(R.id.go_back_btn);
		 naviMoreBtn = (Button) findViewById(R.id.navi_more_btn);
		 naviSendBtn = (Button) findViewById(R.id.navi_send_btn);
		 toALlBtn = (Button) findViewById(R.id.to_all_btn);
		 toSelectedBtn = (Button) findViewById(R.id.to_selected_btn);

		// 点击处理
		 findViewById(R.id.private_contact_layout).setOnClickListener(this);
		 findViewById(R.id.college_contact_layout).setOnClickListener(this);
		 findViewById(R.id.client_contact_layout).setOnClickListener(this);
		 naviCareBtn.setOnClickListener(this);
		 navGobackBtn.setOnClickListener(this);
		 naviMoreBtn.setOnClickListener(this);
		 naviSendBtn.setOnClickListener(this);
		 toALlBtn.setOnClickListener(this);
		 toSelectedBtn.setOnClickListener(this);
		 localContactList.setOnItemClickListener(this);
		 searchBodyTxt.addTextChangedListener(this);
		 lettersList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, "#,A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z".split(",")));

		//初始化数据
		 executeLocal(LOAD_LOCAL_CONTACT, "加载联系人...");
	}
	 
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode , data);
			if (requestCode == REQUEST_CODE_CREATE_CONTACT && resultCode == RESULT_OK) {
				executeLocal(LOAD_LOCAL_CONTACT, "加载联系人...");
			}
		}

	private static final String[] NAVI_MORE_ITEMS = new String[] { "群发信息", "新建联系人" };

	private static final String[] SELECT_LOCAL_ITEMS = new String[] { "网络电话直拨", "网络电话直拨", "SIM卡直拨", "发短信" };

	/**
	 * Item 0 enters selection mode; item 1 opens the system screen for a new contact with
	 * REQUEST_CODE_CREATE_CONTACT, so a saved contact triggers a reload.
	 */
	DialogInterface.OnClickListener naviMoreListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (which == 0) {
				setSelected(true);
			} else if (1 == which) {
				Intent intent = new Intent(Intent.ACTION_INSERT);
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				startActivityForResult(intent, REQUEST_CODE_CREATE_CONTACT);
			}

		}
	};

	DialogInterface.OnClickListener selectLocalListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			String number = selLocalContact.contact.getMainPhone();
			if (which == 0 || 1 == which) {
				// The call record gets the number as stored on the contact, before any zone prefix
				// is added.
				AndroidUtil.insertRecord(1, number);
				// Only numbers of 6 to 8 characters get the value getSp returns for
				// C_S_ZONE_PREFIX (empty by default): 1234567 gets the prefix in front, while an
				// 11-digit number is dialled as is.
				if (number.length() > 5 && number.length() < 9 ) {
					number = getSp("C_S_ZONE_PREFIX", "") + number;
				}
				LiveApplication.mInstance.callManager.newOutgoingCall(number + "@" + "203.0.113.17", number, 1, "");
			} else if (2 == which) {
				// Option 2 dials over the phone's own line, using a tel: URI with ACTION_CALL.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
			} else if (3 == which) {
				com.solmeno.util.AndroidUtil.msg(number, TabContactV2T.this);
			}
		}
	};

	@Override
	public void onClick(final View view) {
		super.onClick(view);

		if (view.getId() == R.id.private_contact_layout) {
			// Tapping the tab that is already active is ignored, which avoids a rebuild that would
			// clear the selection.
			if (contactTabHeadType != 0)
				initContactType(0);
		} else if (view.getId() == R.id.college_contact_layout) {
			if (contactTabHeadType != 1)
				initContactType(1);
		} else if (view.getId() == R.id.client_contact_layout) {
			AndroidUtil.hint(TabContactV2T.this, "客户功能尚未开放,敬请期待");
		} else if (view.getId() == R.id.go_back_btn) {
			setSelected(false);
		} else if (view.getId() == R.id.navi_care_btn) {
			switchNaviCareBtn();
		} else if (view.getId() == R.id.navi_more_btn) {
			com.solmeno.util.AndroidUtil.showSelectAlertDialog(TabContactV2T.this, "选择联系人", NAVI_MORE_ITEMS,
					naviMoreListener);
		} else if (view.getId() == R.id.navi_send_btn) {
			// Sends one message to every selected number, as joined by getSendToAddress.
			com.solmeno.util.AndroidUtil.msg(getSendToAddress(), TabContactV2T.this);
		} else if (view.getId() == R.id.to_all_btn) {
			setShowSelected(false);
		} else if (view.getId() == R.id.to_selected_btn) {
			setShowSelected(true);
		}
	}

	private String getSendToAddress() {
		StringBuilder sb = new StringBuilder();
		// Header cells, departments and blank numbers add nothing. Each kept number is followed by
		// ';', and the last one is removed, so two numbers give 111;222 in the HashSet's iteration
		// order.
		for (Object each : selectObjs) {
			if (each instanceof ContactCellStruct) {
				ContactCellStruct selContact = (ContactCellStruct) each;
				if (selContact.type == ContactCellStruct.Type.CONTACT) {
					if (StringUtils.isNotBlank(selContact.contact.getMainPhone()))
						sb.append(selContact.contact.getMainPhone()).append(";");
				}
			} else if (each instanceof Node) {
				Node selC = (Node) each;
				if (selC.eachObj instanceof C_Collegaue) {
					String mobile = ((C_Collegaue) selC.eachObj).getMobile();
					if (StringUtils.isNotBlank(mobile))
						sb.append(mobile).append(";");
				}
			}
		}
		return StringUtils.removeEnd(sb.toString(), ";");
	}

	/**
	 * Toggles care mode; addRows then hides departments and every colleague whose id is not in the
	 * care list.
	 */
	private void switchNaviCareBtn() {
		showCare = !showCare;
		notifyListChanged();
	}

	@Override
	public Object doTask(int what, Object... params) throws Exception {
		if (what == LOAD_LOCAL_CONTACT) {
			// Only the data reload happens here; rows and views are rebuilt in taskDone.
			ContactUtil.reloadContact();
		}
		return super.doTask(what, params);
	}

	@Override
	public void taskDone(int what, Object result) {
		super.taskDone(what, result);
		if (what == LOAD_LOCAL_CONTACT) {
			// After a reload the contact tab is rebuilt, which also clears the selection.
			initContactType(0);
		}
	}

	public void setContactType(int contactTabType) {
	}

	/*
	 * 字母列表显示
	 */
	private void initLetterList() {
		// Hidden only for the colleague tab's full list; the contact tab always shows it.
		if (contactTabHeadType != 0 && !showSelected) {
			lettersList.setVisibility(View.GONE);
		} else {
			lettersList.setVisibility(View.VISIBLE);
			// Setting a listener replaces the previous one, so repeating this on every refresh
			// does not stack duplicates.
			lettersList.setOnItemClickListener(this);
			localContactList.setOnScrollListener(this);
		}
	}

	/*
	 * 0 ---> 联系人tab 1 ---> 同事tab 2 ---> 客户tab
	 */
	public void initContactType(int contactTabType) {

		this.contactTabHeadType = contactTabType;
		if (contactTabType == 0) {
			// the phone's contacts in pinyin order, a PINYIN header cell before each letter's first one
			List<LocalContact> contacts = new ArrayList<LocalContact>(LiveApplication.localContacts.values());
			// Sorting comes first because a header is inserted whenever firstPY differs from the
			// last cell added; contacts x and y under A and z under B give header A, x, y, header
			// B, z.
			Collections.sort(contacts);
			allLocalContact.clear();
			for (LocalContact each : contacts) {
				if (allLocalContact.isEmpty() || !each.firstPY.equals(allLocalContact.get(allLocalContact.size() - 1).getFirstPY())) {
					allLocalContact.add(new ContactCellStruct(each.firstPY));
				}
				allLocalContact.add(new ContactCellStruct(each));
			}
		} else if (contactTabType == 1) {
			// the colleague tab lists the structure: departments and, under each, its colleagues
			collegeRoot = initCollegeTree();
		}
		// selectObjs holds only the current tab's kind
		selectObjs.clear();
		// After the clear, notifySelectDatas resets the 已选 count to 0, and setSelected refreshes
		// the buttons and rows for the new tab.
		notifySelectDatas();
		setSelected(isSelected);
	}

	private void addRows(Node parent, List<Object> rows, String searchStr, List<String> careIds) {
		for (Node each : parent.getChildren()) {
			boolean show;
			if (each.eachObj instanceof C_Collegaue) {
				C_Collegaue c = (C_Collegaue) each.eachObj;
				// Care ids are strings, so the colleague's id is turned into text before the
				// lookup.
				show = collegaueContainStrIgnoreCase(c, searchStr) && (!showCare || careIds.contains("" + c.getId()));
			} else {
				// Departments show only with no search and care mode off, so a search or the care
				// list shows colleagues alone.
				show = searchStr.length() == 0 && !showCare;
			}
			// In show-selected mode, a matching row must also be in selectObjs.
			if (show && (!showSelected || selectObjs.contains(each))) {
				rows.add(each);
			}
			// Children are visited even when the parent is hidden, so matching colleagues of a
			// hidden department still appear.
			addRows(each, rows, searchStr, careIds);
		}
	}

	private Node initCollegeTree() {
		Node root = new Node("", "");
		for (C_Department d : LiveApplication.structure.getSubDepartments()) {
			addDeptChildren(root, d);
		}
		return root;
	}

	public void addDeptChildren(Node parentNode, C_Department parentDept) {
		// Sub-departments are added to this node before its colleagues are appended, so within
		// every department node the departments precede the colleagues, as sortColleagues expects.
		Node node = new Node(parentDept.raw.getName(), parentDept.raw.getCoding());
		node.eachObj = parentDept;
		node.setParent(parentNode);
		parentNode.add(node);
		if (parentDept.getSubDepartments().size() != 0 || parentDept.getColleagues().size() != 0) {

			for (C_Department d : parentDept.getSubDepartments()) {
				addDeptChildren(node, d);
			}
			List<Node> childColleuages = new ArrayList<Node>();
			for (Colleague c : parentDept.getColleagues()) {
				Node collNode = new Node(c.getName(), c.getJid());
				collNode.setParent(node);
				C_Collegaue cCollegaue = new C_Collegaue();
				cCollegaue.setContactObject(c);
				collNode.eachObj = cCollegaue;
				childColleuages.add(collNode);
			}
			// Only colleagues are sorted; sub-departments keep the order getSubDepartments
			// returns.
			Collections.sort(childColleuages, comparartor);
			node.addChildren(childColleuages);

		} else {
			// 递归的尽头
			return;
		}
	}

	private void notifySelectDatas() {
		int selectedContactCount = 0;
		if (contactTabHeadType == 0) {
			for (Object obj : selectObjs) {
				// Only CONTACT cells are counted, so the letter headers selected alongside
				// contacts do not raise the 已选 number.
				ContactCellStruct localContact = (ContactCellStruct) obj;
				if (localContact.type == ContactCellStruct.Type.CONTACT) {
					++selectedContactCount;
				}
			}
		} else if (1 == contactTabHeadType) {
			for (Object obj : selectObjs) {
				Node node = (Node) obj;
				// Department nodes selected as whole groups are not counted, only colleague nodes.
				if (node.eachObj != null && node.eachObj instanceof C_Collegaue) {
					++selectedContactCount;
				}
			}
		}
		toSelectedBtn.setText("已选(" + selectedContactCount + ")");
		// Re-applying the current value refreshes the bar and the list, though setShowSelected
		// does this only in selection mode.
		setShowSelected(showSelected);
	}

	/**
	 * Marks or unmarks the node and its whole subtree, depth first.
	 */
	private void addNodeAll(Node n, boolean toAdd) {
		if (toAdd) {
			selectObjs.add(n);
		} else {
			selectObjs.remove(n);
		}
		for (Node each : n.getChildren()) {
			addNodeAll(each, toAdd);
		}
	}

	private void addParent(Node selNode, boolean toAdd) {
		// The walk stops at a parent of level 0, so the tree root is never put in the selection.
		if (selNode.getParent().getLevel() == 0) {
			return;
		} else {
			// A parent is selected exactly when all its children are, and the same check repeats
			// one level up, so unselecting one colleague clears each department above it.
			if (selectObjs.containsAll(selNode.getParent().getChildren())) {
				selectObjs.add(selNode.getParent());
			} else {
				selectObjs.remove(selNode.getParent());
			}
			addParent(selNode.getParent(), toAdd);
		}
	}

	/**
	 * Selecting a contact also selects its letter header, so the show-selected list keeps the
	 * header above it; unselecting removes the header only when no other selected contact has that
	 * first letter.
	 */
	private void addLocalContactParent(ContactCellStruct each, boolean add, Set<Object> list) {
		ContactCellStruct pyContactCellStruct = getFirstPYContactCellStruct(each);
		if (!add) {
			list.remove(each);
			for (Object obj : list) {
				if (((ContactCellStruct) obj).type == ContactCellStruct.Type.CONTACT) {
					// Another selected contact with the same first letter keeps the header
					// selected and ends the method early.
					if (StringUtils.equalsIgnoreCase(pyContactCellStruct.pinyin, ((ContactCellStruct) obj).contact.firstPY)) {
						return;
					}
				}
			}
			list.remove(pyContactCellStruct);
			notifySelectDatas();
		} else {
			if (!list.contains(pyContactCellStruct)) {
				list.add(pyContactCellStruct);
			}
			list.add(each);
			notifySelectDatas();
		}
	}

	/**
	 * Returns the header cell whose letter matches the contact's firstPY, ignoring case, or null
	 * when allLocalContact has none.
	 */
	private ContactCellStruct getFirstPYContactCellStruct(ContactCellStruct contactCell) {
		for (ContactCellStruct each : allLocalContact) {
			if (each.type == ContactCellStruct.Type.PINYIN) {
				if (StringUtils.equalsIgnoreCase(each.pinyin, contactCell.contact.firstPY)) {
					return each;
				}
			}
		}
		return null;
	}

	private void selectNode(Node selNode) {
		if (selNode.eachObj instanceof C_Department) {
			// A department counts as selected when all its direct children are; tapping it then
			// clears its whole subtree, and otherwise selects all of it.
			if (selectObjs.containsAll(selNode.getChildren())) { //判断之前是否被选择过 
				addNodeAll(selNode, false);
			} else {
				addNodeAll(selNode, true);
			}
		} else if (selNode.eachObj instanceof C_Collegaue) {
			// remove returns false when the node was not selected, and only then is it added, so
			// one tap toggles it.
			if (!selectObjs.remove(selNode)) {
				selectObjs.add(selNode);
			}
		}

		if (selectObjs.containsAll(selNode.getParent().getChildren())) {
			addParent(selNode, true);
		} else {
			addParent(selNode, false);
		}
	}

	/**
	 * 点击列表
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		Object item = parent.getItemAtPosition(position);
		if (parent == lettersList) {
			// 字母索引: jump to the letter's first row on the shown list
			List<ContactCellStruct> shown = new ArrayList<ContactCellStruct>();
			// Only contact rows are collected; on the colleague tab the list stays empty, so a
			// letter tap does nothing.
			for (int i = 0; contactTabHeadType == 0 && i < localContactList.getCount(); i++) {
				shown.add((ContactCellStruct) localContactList.getItemAtPosition(i));
			}
			// binSearchNearest assumes the shown rows are in ascending first-letter order.
			int row = binSearchNearest(shown, (String) item);
			if (row != -1) {
				localContactList.setSelection(row);
			}
		} else if (item instanceof Node) {
			Node node = (Node) item;
			if (isSelected) {
				selectNode(node);
				notifySelectDatas();
			} else if (node.eachObj instanceof C_Collegaue) {
				LiveApplication.currentContact.setContactObject(((C_Collegaue) node.eachObj).getContactObject());
				AndroidUtil.open(this, ContactDetailT.class);
			}
		} else if (((ContactCellStruct) item).type == ContactCellStruct.Type.CONTACT) {
			ContactCellStruct cell = (ContactCellStruct) item;
			if (isSelected) {
				// The add flag is the inverse of the current state, so a tap toggles the contact
				// together with its header.
				addLocalContactParent(cell, !selectObjs.contains(cell), selectObjs);
				notifySelectDatas();
			} else {
				selLocalContact = cell;
				com.solmeno.util.AndroidUtil.showSelectAlertDialog(this, cell.contact.name, SELECT_LOCAL_ITEMS, selectLocalListener);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void refreshOnlineOffline() {
		// The tree is re-sorted even while another tab shows, but the list is redrawn only on the
		// colleague tab.
		sortColleagues(collegeRoot);
		if (contactTabHeadType == 1) {
			notifyListChanged();
		}
	}

	/** Re-sorts each department's colleagues, which follow its sub-departments. */
	private void sortColleagues(Node parent) {
		List<Node> children = parent.getChildren();
		int depts = 0;
		// The loop recurses into departments up to the first colleague, and every child from there
		// on is sorted in place through the subList view, which writes back into children.
		while (depts < children.size() && children.get(depts).eachObj instanceof C_Department) {
			sortColleagues(children.get(depts++));
		}
		Collections.sort(children.subList(depts, children.size()), comparartor);
	}

	@Override
	protected void onStop() {
		unregisterReceiver(receiver);
		unregisterReceiver(connectionReceiver);
		super.onStop();
	}

	/**
	 * 接收连接状态改变的广播
	 * 
	 */
	public class ConnectionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			ALog.i("ConnectionReceiver receive action " + action);
			if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
				ALog.i("网络变化了");
				if (isNetOk()) {
					LiveApplication.connectioned = true;
				} else {
					LiveApplication.connectioned = false;
				}
				// Every connectivity change, up or down, triggers a re-sort by online state.
				refreshOnlineOffline();

			}

		}
	}

	public class OnlineOfflineReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshOnlineOffline();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		receiver = new OnlineOfflineReceiver();
		// Listens for the app's own online/offline notice action; each notice re-sorts the
		// colleague tree.
		IntentFilter intentFilter = new IntentFilter("com.solmeno.online_offline_notice");
		registerReceiver(receiver, intentFilter);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.setPriority(1000);
		connectionReceiver = new ConnectionReceiver();
		registerReceiver(connectionReceiver, filter);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each keystroke rebuilds the list with the new filter.
		notifyListChanged();
	}

	private boolean contactContainStrIgnoreCase(LocalContact contact, String searchStr) {
		// An empty search string matches every contact, because StringUtils.contains is true for
		// an empty search.
		return StringUtils.contains(contact.pinyin.toLowerCase(), searchStr)
				|| StringUtils.contains(contact.name.toLowerCase(), searchStr)
				|| StringUtils.contains(contact.getMainPhone().toLowerCase(), searchStr);
	}

	private boolean collegaueContainStrIgnoreCase(C_Collegaue collegaue, String searchStr) {
		return StringUtils.contains(collegaue.getPinyin().toLowerCase(), searchStr)
				|| StringUtils.contains(collegaue.getName().toLowerCase(), searchStr)
				|| (StringUtils.isNotBlank(collegaue.getMobile()) && StringUtils.contains(collegaue.getMobile().toLowerCase(), searchStr));
	}

	/**
	 * Walks allLocalContact rather than the set, so the selected cells come out in display order,
	 * headers included.
	 */
	private List<ContactCellStruct> getLocalContactList(Set<Object> sets) {
		List<ContactCellStruct> searchCellList = new ArrayList<ContactCellStruct>();
		for (ContactCellStruct each : allLocalContact) {
			if (sets.contains(each)) {
				searchCellList.add(each);
			}
		}
		return searchCellList;
	}

	/**
	 * 滚动时一直调用，直到停止滚动才停止调用
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (contactTabHeadType == 0 && showSelected) {
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The overlay logic runs only for the full contact list.
		if (contactTabHeadType == 0 && !showSelected) {
			this.scrollState = scrollState;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				handler.removeCallbacks(disapearThread);
				// Hides the overlay 1500 ms after scrolling stops; a pending hide is cancelled
				// first, so only the last stop counts.
				handler.postDelayed(disapearThread, 1500);
			} else {
				txtOverlay.setVisibility(View.VISIBLE);
			}
		}
	}

	private int binSearchNearest(List<ContactCellStruct> localContacts, String s) {
		// Example with first letters A, A, B, D, D: tapping C gives row 3, the first D; tapping Z
		// finds no row, so the up search returns row 3, the start of the last letter.
		int row = binSearchDownNearest(localContacts, s);
		if (row == -1) {
			row = binSearchUpNearest(localContacts, s);
		}
		return row;
	}

	/** The first row whose letter is s or after it. */
	private int binSearchDownNearest(List<ContactCellStruct> localContacts, String s) {
		int low = 0;
		int high = localContacts.size();
		while (low < high) {
			int mid = (low + high) / 2;
			// When the middle row's letter is before s the answer lies right of it, otherwise mid
			// may be the answer; '#' sorts before A to Z, so it lands on row 0.
			if (localContacts.get(mid).getFirstPY().compareTo(s) < 0) {
				low = mid + 1;
			} else {
				high = mid;
			}
		}
		return low < localContacts.size() ? low : -1;
	}

	/** The first row of the last letter, when every letter is before s. */
	private int binSearchUpNearest(List<ContactCellStruct> localContacts, String s) {
		return localContacts.isEmpty() ? -1 : binSearchDownNearest(localContacts, localContacts.get(localContacts.size() - 1).getFirstPY());
	}

	private class DisapearThread implements Runnable {

		@Override
		public void run() {
			// A new scroll within the 1500 ms leaves scrollState non-idle, so the overlay stays
			// visible.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				txtOverlay.setVisibility(View.INVISIBLE);
		}

	}
}
