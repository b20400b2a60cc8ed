/*
 * Lists the colleague entries taken from the shared XMPP connection, with a count label and one
 * line per colleague showing online or offline and their status note. onCreate builds two
 * index-aligned lists: beanData holds the ImUser objects and data holds the display strings, and
 * parseOnLineStatus fills both for each colleague. Tapping a row picks the ImUser at that position
 * and calls callOut. callOut asks for confirmation and then starts a CallThread with the
 * colleague's SIP extension.
 */
package com.cyrerex.travel.im;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.MoreAdapter;
import com.cyrerex.travel.model.ImUser;
import com.cyrerex.travel.util.DialogUtil;

import java.util.ArrayList;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.Structure;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.structure.Colleague;

public class FriendsActivity extends BaseActivity {

	private ListView morelistView;
	/**
	 * One ImUser per colleague, in the same order as data, so a list position picks the matching
	 * user.
	 */
	private ArrayList<ImUser> beanData=new ArrayList<ImUser>();
	/**
	 * Display strings for the adapter; only parseOnLineStatus appends to this list, as a side
	 * effect.
	 */
	private ArrayList<String> data=new ArrayList<String>();
	private TextView friends_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_friends_page);
		PushManager.getInstance().initialize(this.getApplicationContext());

		friends_tv=(TextView)findViewById(R.id.friends_tv);
		
		// The shared connection is used without a null check, so a null here throws at getRoster.
		XMPPConnection connection = LiveApplication.xmpp;		
		Structure structure = org.jivesoftware.smack.Managers.getStructure(connection);
		int count = structure.getColleagueEntrys().size();		
		// For example, 3 colleague entries gives the label "3人".
		friends_tv.setText(count+"人");

		Roster roster = connection.getRoster();
		// Each pass appends to data inside parseOnLineStatus and then to beanData, so both lists
		// keep the same order.
		for(Colleague bean : structure.getColleagueEntrys()) {
			ImUser imUser=parseOnLineStatus(roster,bean.getName(),bean.getJid());
			imUser.setSipExt(bean.getSipExt());
			beanData.add(imUser);
		}

		morelistView = (ListView) this.findViewById(R.id.more_list);
		// The adapter is set after the loop, so data is already filled when the list first draws.
		morelistView.setAdapter(new MoreAdapter(this,
				R.layout.demand_classes_item1, data));
		morelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes beanData directly, which relies on its order matching data.
				ImUser bean = beanData.get(position);		
			    callOut(bean.getName(),bean.getSipExt());
			}
		});
	}


	/**
	 * 解析在线状态
	 * @param roster
	 * @param name
	 * @param jid
	 */
	private ImUser parseOnLineStatus(Roster roster, String name, String jid){
		// Reads the roster presence for jid, copies it into a new ImUser and appends that user's
		// display line to data.
		Presence presence = roster.getPresence(jid);
		boolean online = presence.isAvailable();
		String note=presence.getStatus();
		ImUser bean=new ImUser();
		bean.setJid(jid);
		bean.setName(name);
		bean.setNote(note);
		bean.setOnline_status(online);

		// For example, name "Li", online, with note "busy" gives "Li(在线) \n busy"; a null note
		// becomes the text "null" through string concatenation.
		if( online ){
			data.add(name+"(在线) \n "+note);					
		}else{
			data.add(name+"(离线) \n "+note);								
		}
		return bean;
	}


	private Handler mHandler=new Handler();


	/**
	 * Carries the SIP number passed from callOut's confirm button.
	 */
	class CallThread extends Thread{
   		
   		String sipNum;
   		
   		public CallThread(String n){
   			sipNum=n;
   		}
   		@Override
   		public void run() {
   		}
   	}


	/**
	 * Only the confirm button starts a CallThread with sipNum; the other button just cancels the
	 * dialog. name is used only in the prompt text.
	 */
	public void callOut(final String name, final String sipNum){
		DialogUtil.showConfirmDialog(this, "提示", "你确定要给"+name+"打电话吗?",true,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CallThread ct=new CallThread(sipNum);
						ct.start();
						dialog.dismiss();
					}
		       }, 
		       new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
		       });
    }
}
