/*
 * Contact picker activity. onCreate binds the lists and buttons to this activity as their
 * listener. onClick switches between the all-contacts view (type 0) and the organization view
 * (type 1), toggles the category panel, and sends the selected colleagues to SMS. While started it
 * listens for an online-status broadcast and for connectivity changes, the latter updating
 * LiveApplication.connectioned. onTextChanged filters searchBeforeContacts into
 * searchAfterContacts, and the selection lives in selectedCotancts and selectAll, which
 * reselectContact resets.
 */
package com.solmeno.t;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solmeno.core.ALog;
import com.solmeno.core.AppT;
import com.solmeno.core.Config;
import com.solmeno.model.C_Collegaue;
import com.solmeno.t.msg.CreateMessageT;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SelectContactT extends AppT implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, TextWatcher{
	
	private boolean selectAll;
	private boolean isSearch;
	

	/**
	 * The pool that a search scans; searchAfterContacts receives the matches of the current query.
	 */
	private List<C_Collegaue> searchBeforeContacts = new ArrayList<C_Collegaue>();
	private List<C_Collegaue> searchAfterContacts = new ArrayList<C_Collegaue>();
	private List<C_Collegaue> selectedCotancts = new ArrayList<C_Collegaue>();
	/**
	 * 0 is the all-contacts view and 1 is the organization view; initContactType reacts only to
	 * these two values.
	 */
	private int contactTabHeadType;
	
	
	private boolean shwOrgPersons;
	
	private LinearLayout cateLayout;
	private ListView categoryList;
	private ListView contactList;
	private ListView orgNavList;
	private EditText searchBodyTxt;
	

	private Button contactCategoryBtn;
	private Button selectCancelBtn;
	private Button contactAllBtn;
	private Button contactOrgNavBtn;
	private Button orgNavGoBackBtn;
	private Button sendSmsBtn;
	private Button sendMailBtn;
	private Button sendNoticeBtn;

	private LinearLayout mainBottomTab;
	private LinearLayout contactLayout;
	private OnlineOfflineReceiver receiver;
	private ConnectionReceiver connectionReceiver;

	
	public boolean isSelectAll() {
		return selectAll;
	}

	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
	}

	public List<C_Collegaue> getSelectedCotancts() {
		return selectedCotancts;
	}

	public void setSelectedCotancts(List<C_Collegaue> selectedCotancts) {
		this.selectedCotancts = selectedCotancts;
	}




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_contact);

		mainBottomTab = (LinearLayout) findViewById(R.id.main_tab);
		cateLayout = (LinearLayout) findViewById(R.id.cate_layout);
		searchBodyTxt = (EditText) findViewById(R.id.search_body_txt);
		
		categoryList = (ListView) findViewById(R.id.category_list);
		contactList = (ListView) findViewById(R.id.contact_list);
		orgNavList = (ListView) findViewById(R.id.org_nav_list);
		
		contactCategoryBtn = (Button) findViewById(R.id.contact_category_btn);
		selectCancelBtn = (Button) findViewById(R.id.select_cancel_btn);
		contactAllBtn = (Button) findViewById(R.id.contact_all_btn);
		contactOrgNavBtn = (Button) findViewById(R.id.contact_org_nav_btn);
		orgNavGoBackBtn = (Button) findViewById(R.id.go_back_btn);
		sendSmsBtn = (Button) findViewById(R.id.send_sms_btn);
		sendMailBtn = (Button) findViewById(R.id.send_mail_btn);
		sendNoticeBtn = (Button) findViewById(R.id.send_notice_btn);
		contactLayout = (LinearLayout) findViewById(R.id.contact_layout);
		categoryList.setOnItemClickListener(this);
		contactList.setOnItemClickListener(this);
		orgNavList.setOnItemClickListener(this);
		
		contactCategoryBtn.setOnClickListener(this);
		orgNavGoBackBtn.setOnClickListener(this);
		contactAllBtn.setOnClickListener(this);
		contactOrgNavBtn.setOnClickListener(this);
		selectCancelBtn.setOnClickListener(this);
		sendSmsBtn.setOnClickListener(this);
		sendMailBtn.setOnClickListener(this);
		sendNoticeBtn.setOnClickListener(this);
		
	}
	
	private void initOrgListView(ListView orgNavList,int orgLevel) {

		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.contact_all_btn){
			// Tapping the tab that is already active does nothing, so the view is not
			// reconfigured.
			if(contactTabHeadType != 0){
				contactTabHeadType = 0;
				initContactType(contactTabHeadType);
			}
		}else if(v.getId() == R.id.contact_org_nav_btn){
			// The soft keyboard is hidden before leaving the contact list.
			AndroidUtil.hideInput(this);
			if(contactTabHeadType != 1){
				contactTabHeadType = 1;
				initContactType(contactTabHeadType);
			}
	
		}else if(v.getId() == R.id.select_cancel_btn){
			goBack();
		}else if(v.getId() ==R.id.contact_category_btn){
			// Only VISIBLE counts as shown, so an INVISIBLE panel also becomes VISIBLE here.
			if(cateLayout.getVisibility() == View.VISIBLE){
				cateLayout.setVisibility(View.GONE);
			}else{
				cateLayout.setVisibility(View.VISIBLE);
			}
		}else if(v.getId() == R.id.go_back_btn){
		}else if(v.getId() == R.id.send_sms_btn){
			// The preference defaults to Config.SMS_SEND_BY_PHONE; only the server value routes
			// the selection through CreateMessageT.
			if(LiveApplication.getSp().getInt("SEND_SMS_BY_PHONE_SERVER", Config.SMS_SEND_BY_PHONE) == Config.SMS_SEND_BY_SERVER){
				// The selected list itself is stored in the shared LiveApplication.args under the
				// target class's simple name rather than in the intent; only SEND_MSG_TYPE 1
				// travels as an extra.
				LiveApplication.args.put(CreateMessageT.class.getSimpleName(),selectedCotancts);
				Intent intent = new Intent();
				intent.setClass(this, CreateMessageT.class);
				intent.putExtra("SEND_MSG_TYPE", 1);
				startActivity(intent);
				return;
			}else {
				// Joins the non-blank mobiles with commas. For example, selected mobiles "1001",
				// blank and "1002" build "1001,1002,", and removeEnd strips the last comma to give
				// "1001,1002".
				StringBuilder recieveMobile = new StringBuilder();
				for(C_Collegaue ci:selectedCotancts){
					if(StringUtils.isNotBlank(ci.getMobile()))
						recieveMobile.append(ci.getMobile()).append(",");
				}
				AndroidUtil.msg(StringUtils.removeEnd(recieveMobile.toString(), ","), this);
				return;
			}
		}else if(v.getId() == R.id.send_mail_btn){
			
		}else if(v.getId() == R.id.send_notice_btn){
			
		}
	}
	
	@Override
	public Object doTask(int key, Object... args) throws Exception {
		return super.doTask(key, args);
	}
	
	@Override
	public void taskDone(int key, Object t) {

		super.taskDone(key, t);
	}


	/**
	 * Type 0 shows the contact layout with its category and cancel buttons and hides the org
	 * navigation. Type 1 hides those contact controls but leaves the org views as they are, and
	 * any other value changes nothing.
	 */
	private void initContactType(int type) {
		if(type == 0){
			
			orgNavGoBackBtn.setVisibility(View.GONE);
			orgNavList.setVisibility(View.GONE);
			contactCategoryBtn.setVisibility(View.VISIBLE);
			selectCancelBtn.setVisibility(View.VISIBLE);
			contactLayout.setVisibility(View.VISIBLE);
		}else if(type == 1){
			contactCategoryBtn.setVisibility(View.GONE);
			selectCancelBtn.setVisibility(View.GONE);
			contactLayout.setVisibility(View.GONE);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> listview, View view, int position,
			long id) {

	}

	@Override
	public void onItemSelected(AdapterView<?> listview, View view,
			int position, long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> listview) {
		
	}
	
	/**
	 * Empty override, so the back key does nothing on this screen; the cancel button calls goBack
	 * instead.
	 */
	@Override
	public void onBackPressed() {
	}


	private void refreshOnlineOffline() {
		
	}
	
	/**
	 * Pairs with onStart: both receivers created there are unregistered here, so they get
	 * broadcasts only while the activity is started.
	 */
	@Override
	protected void onStop() {
		unregisterReceiver(receiver);
		unregisterReceiver(connectionReceiver);
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		receiver = new OnlineOfflineReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"com.solmeno.online_offline_notice");
		registerReceiver(receiver, intentFilter);
		
		IntentFilter filter = new IntentFilter();
	    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	    filter.setPriority(1000);
	    connectionReceiver = new ConnectionReceiver();
	    registerReceiver(connectionReceiver, filter);	
	    
	}

	public class OnlineOfflineReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			SelectContactT.this.refreshOnlineOffline();
		}
	}
	
	public class ConnectionReceiver extends BroadcastReceiver {
		 @Override
		    public void onReceive(final Context context, final Intent intent)
		    {
		        final String action = intent.getAction();
		        ALog.i("ConnectionReceiver receive action " + action);
		        // Only the connectivity action is handled; the isNetOk result is copied into the
		        // global LiveApplication.connectioned flag before the online view is refreshed.
		        if(TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)){
		        	ALog.i("网络变化了");
		    	    if(!isNetOk()){
		    	    	LiveApplication.connectioned = false;
		    	    }else{
		    	    	LiveApplication.connectioned = true;
		    	    }
		    	    SelectContactT.this.refreshOnlineOffline();
		    	    
		        }
		    }
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The pool is cleared only when no search is in progress. Once a non-blank query sets
		// isSearch, nothing here clears it. A blank query leaves searchAfterContacts as it was.
		if (!isSearch) {
			searchBeforeContacts.clear();
		}
		
		final String searchBodyInput = searchBodyTxt.getText().toString();
		if (StringUtils.isNotBlank(searchBodyInput)) {
			isSearch = true;
			searchAfterContacts.clear();
			for (C_Collegaue o : searchBeforeContacts) {
				boolean showCollege = false;
				// Name matching is a case-sensitive containment test on the raw input. Full pinyin
				// and initials are case-insensitive prefix tests. Mobile is a prefix test against
				// the lowercased input; for example, the query "Zh" matches pinyin "zhangsan".
				if (StringUtils.contains(o.getName(), searchBodyInput)
						|| o.getPinyin().toLowerCase()
								.startsWith(searchBodyInput.toLowerCase())
						|| o.getFirstPYs().toLowerCase()
								.startsWith(searchBodyInput.toLowerCase())
						|| (StringUtils.isNotBlank(o.getMobile()) && o
								.getMobile().startsWith(
										searchBodyInput.toLowerCase()))) {
					showCollege = true;
				}
				if (!showCollege) {
					// Falls back to each pinyin syllable, so "san" matches someone whose split
					// pinyin contains "san" even though the full pinyin does not start with it.
					// The syllables are compared as stored, against the lowercased input.
					for (String splitPinyin : o.getPinyinSplit()) {
						if (splitPinyin.startsWith(searchBodyInput
								.toLowerCase())) {
							showCollege = true;
							break;
						}
					}
				}
				if (showCollege) {
					searchAfterContacts.add(o);
				}
			}
		} 
	}
	
	public void reselectContact() {
		selectedCotancts.clear();
		selectAll = false;

	}
	
	/**
	 * id相等，即认为是一同一个用户
	 */
	public boolean contain(List<C_Collegaue> contacts,C_Collegaue c) {
		// Linear scan by id that stops at the first match; an empty list returns false.
		for (C_Collegaue each : contacts) {
			if (c.getId() == each.getId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes at most the first element with the same id. Breaking right after remove stops the
	 * for-each iterator from advancing over the modified list, which would throw
	 * ConcurrentModificationException.
	 */
	public void remove(List<C_Collegaue> contacts,C_Collegaue c) {
		for (C_Collegaue each : contacts) {
			if (c.getId() == each.getId()) {
				contacts.remove(each);
				break;
			}
		}
	}
	
	/**
	 * The bottom action tab is shown only while at least one contact is selected.
	 */
	private void initBottomLayout(){
		if(selectedCotancts.size()>0){
			mainBottomTab.setVisibility(View.VISIBLE);
		}else{
			mainBottomTab.setVisibility(View.GONE);
		}
	}

}
