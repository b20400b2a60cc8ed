/*
 * Shows one arbitration complaint and lets the viewer cancel it, leave a message, or chat with or
 * call the other party. onCreate reads the complaint id, status, cancel flag, filer and contact
 * details from the Intent extras, builds the views and requests the complaint detail. The detail,
 * cancel and SIP lookup requests all go through the one LoginModel, and their replies return to
 * OnMessageResponse, which tells them apart by exact URL. A detail reply fills the message list
 * and passes the trailing staff and judgment entries to setStatusAndBtns, which needs the add_time
 * that the same reply sets first.
 */
package com.cyrerex.travel.ui.my.deal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListViewScroll;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.im.ChatActivity;
import com.cyrerex.travel.model.ComplainDetailsModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;
import com.cyrerex.travel.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仲裁详情
 */
public class ComplainDetailsActivity extends BaseActivity implements BusinessResponse{
	
	/**
	 * The left button opens the contact menu, the middle button cancels the complaint, and the
	 * right button opens the leave-message page; setStatusAndBtns hides the middle and right
	 * buttons depending on status and filer.
	 */
	private Button left_btn, mid_btn, right_btn;
	/**
	 * setStatusAndBtns gives judge_in and judge_res_tip the finished background and reveals
	 * judge_msg and judge_res as the complaint advances to status "1" and "2".
	 */
	private LinearLayout judge_in, judge_msg, judge_res_tip, judge_res;	
	/**
	 * cstatus is "0", "1" or "2", and ccancel "1" marks a cancelled complaint; add_time comes from
	 * the detail reply in seconds, not from the extras.
	 */
	private String callUserId, callUserName, callUserImOnline, identity, seller, buyer, cid, cstatus, cuserid, ccancel, add_time;
	private int callType;
	/**
	 * Created on the first menu tap and reused after that.
	 */
	private Dialog mContactMenuDialog;
	private View mMenuView;
	private String callOrderId;
	private TextView status_tip, admin_time, admin_reply, judge_time, judge_reply;
	/**
	 * Shared by every request this activity makes, so every reply lands in OnMessageResponse.
	 */
	private LoginModel dataModel;
	/**
	 * Holds only the ordinary complaint entries; the trailing staff and judgment entries are kept
	 * out of it.
	 */
	private ArrayList<ComplainDetailsModel> data=new ArrayList<ComplainDetailsModel>();
	private XListViewScroll complain_listview;
	private ComplainAdapter listAdapter;
	private ComplainDetailsModel model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complain_details_page);
		
		PushManager.getInstance().initialize(this.getApplicationContext());
		super.initNav(this, "仲裁详情", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
		
		// The listener is registered before loadComplainDetails so that the first reply is
		// delivered.
		dataModel=new LoginModel(this);
		dataModel.addResponseListener(this);
		
		Intent intent=getIntent();
		cid=intent.getStringExtra("complain_id");
		cstatus=intent.getStringExtra("complain_status");
		ccancel=intent.getStringExtra("complain_is_cancel");
		cuserid=intent.getStringExtra("complain_user_id");
		callUserId=intent.getStringExtra("callUserId");
		callUserName=intent.getStringExtra("callUserName");
		callUserImOnline=intent.getStringExtra("callUserImOnline");
		buyer=intent.getStringExtra("buyer");
		seller=intent.getStringExtra("seller");
		identity=intent.getStringExtra("identity");
		
		// Views must exist before the request, because the reply handler writes straight into
		// them.
		initView();
		
		loadComplainDetails();
	}
	
	private void initView(){
		status_tip=(TextView) findViewById(R.id.status_tip);
		
		left_btn=(Button) findViewById(R.id.left_btn);
		mid_btn=(Button) findViewById(R.id.mid_btn);
		right_btn=(Button) findViewById(R.id.right_btn);
		
		judge_in=(LinearLayout) findViewById(R.id.judge_in);
		judge_msg=(LinearLayout) findViewById(R.id.judge_msg);
		
		judge_res_tip=(LinearLayout) findViewById(R.id.judge_res_tip);
		judge_res=(LinearLayout) findViewById(R.id.judge_res);
		
		admin_time=(TextView) findViewById(R.id.admin_time);
		admin_reply=(TextView) findViewById(R.id.admin_reply);
		
		judge_time=(TextView) findViewById(R.id.judge_time);
		judge_reply=(TextView) findViewById(R.id.judge_reply);
		
		complain_listview=(XListViewScroll) findViewById(R.id.complain_listview);
		complain_listview.setNoneFoot();
		
		left_btn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Inflates and wires a fresh menu view each time, then shows the dialog.
				initContactMenu();
				showContactBtnMenu();
			}
		});
		mid_btn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Cancel request with the complaint id and session cookie; the cancelComplain
				// branch of OnMessageResponse handles the result and reloads the detail.
				Map<String, String> params=new HashMap<String, String>();
				params.put("id", cid);
				params.put("user", LiveApplication.mInstance.getUserCookie());
				String url="http://203.0.113.10/index.php?flow=api&ac=cancelComplain";
				dataModel.doLoginAction(url, params);
			}
		});
		right_btn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Passes the complaint id and both party names to the leave-message page.
				Intent it=new Intent(ComplainDetailsActivity.this, LeaveMessageActivity.class);
				it.putExtra("complain_id", cid);
				it.putExtra("buyer", buyer);
				it.putExtra("seller", seller);
				startActivity(it);
			}
		});
		
		
	}
	
	/** 
	 * @Title: setStatusAndBtns
	 * @Description: 设置状态值
	 * @return: Void
	 */
	private void setStatusAndBtns(ComplainDetailsModel adminModel, ComplainDetailsModel judgeModel){
		// Nothing is changed for a cancelled complaint, and a status other than "0", "1" or "2"
		// leaves the layout as built.
		if(!"1".equals(ccancel)){
			if ("0".equals(cstatus)) {
				// Deadline = add_time seconds × 1000 + 604800000 ms (seven days) − now; a zero or
				// negative result keeps the text "0分钟".
				Long tempTime = Long.parseLong(add_time)*1000L + 604800000L - System.currentTimeMillis();
				String bt = "0分钟";
				if(tempTime > 0){
			        // Example: tempTime 183,000,000 ms gives 2 days (172,800,000), then 10,200,000
			        // ms left is 2 hours, and 183,000,000 % 3,600,000 = 3,000,000 ms is 50
			        // minutes, so "2天2小时50分钟".
			        long days = tempTime / (1000 * 60 * 60 * 24);
			        long hours = (tempTime % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			        long minutes = (tempTime % (1000 * 60 * 60)) / (1000 * 60);
			        bt = days + "天" + hours + "小时" + minutes + "分钟";
				}
				status_tip.setText(Html.fromHtml("已申请仲裁<br/><small>你还有<font color='#FF0000'>"+bt+"</font>来补充投诉凭证"));
				// Only the user who filed the complaint keeps the cancel button.
				if(!cuserid.equals(LiveApplication.mInstance.getUserModel().user_id)){
					mid_btn.setVisibility(View.GONE);
				}
			}else if ("1".equals(cstatus)) {
				// Same countdown, but with a 432000000 ms (five-day) window for staff to handle
				// the case.
				Long tempTime = Long.parseLong(add_time)*1000L + 432000000L - System.currentTimeMillis();
				String bt = "0分钟";
				if(tempTime > 0){
			        long days = tempTime / (1000 * 60 * 60 * 24);
			        long hours = (tempTime % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			        long minutes = (tempTime % (1000 * 60 * 60)) / (1000 * 60);
			        bt = days + "天" + hours + "小时" + minutes + "分钟";
				}
				status_tip.setText(Html.fromHtml("客服已介入<br/><small>客服将在"+bt+"内进行处理"));
				right_btn.setVisibility(View.GONE);
				if(!cuserid.equals(LiveApplication.mInstance.getUserModel().user_id)){
					mid_btn.setVisibility(View.GONE);
				}
				judge_in.setBackgroundResource(R.drawable.status_finished_backview);
				judge_msg.setVisibility(View.VISIBLE);
				// adminModel must be non-null here; OnMessageResponse sets it for status "1" from
				// the last array entry.
				admin_time.setText(TimeUtil.parseTime(adminModel.complain_add_time));
				admin_reply.setText(adminModel.complain_reply);
			}else if ("2".equals(cstatus)) {
				status_tip.setText(Html.fromHtml("客服处理完成<br/><small>请查看留言板客服给的处理通知"));
				// Once handled, neither cancel nor new messages are offered, and the judgment
				// entry must also be present.
				mid_btn.setVisibility(View.GONE);
				right_btn.setVisibility(View.GONE);
				judge_in.setBackgroundResource(R.drawable.status_finished_backview);
				judge_msg.setVisibility(View.VISIBLE);
				admin_time.setText(TimeUtil.parseTime(adminModel.complain_add_time));
				admin_reply.setText(adminModel.complain_reply);
				judge_res_tip.setBackgroundResource(R.drawable.status_finished_backview);
				judge_res.setVisibility(View.VISIBLE);
				judge_time.setText(TimeUtil.parseTime(judgeModel.complain_add_time));
				judge_reply.setText(judgeModel.complain_reply);
			}
		}
	}
	
	/** 
	 * @Title: 获取仲裁详细
	 * @return: Void
	 */
	private void loadComplainDetails(){
		// Also called after a successful cancel, to reload the list under the new state.
		String url = "http://203.0.113.10/index.php?flow=api&ac=complainDetail";
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", cid);
		params.put("user", getLApp().getUserCookie());
		dataModel.doLoginAction(url, params);
	}
	
	/**
	 * 显示联系按钮菜单
	 */
	private void showContactBtnMenu() {
		// The dialog is bound to the menu view present at its first creation; later calls reuse
		// that same dialog.
		if (mContactMenuDialog == null) {
			mContactMenuDialog = DialogUtil.getMenuDialog(this, mMenuView);
		}
		mContactMenuDialog.show();
	}

	/**
	 * 初始化联系按钮菜单
	 */
	private void initContactMenu() {
		mMenuView = LayoutInflater.from(this).inflate(
				R.layout.right_btn_menu_layout, null);
		Button msgBtn = (Button) mMenuView.findViewById(R.id.report_btn);
		msgBtn.setText("给TA留言");
		msgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu is closed before acting, whichever branch follows.
				if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
					mContactMenuDialog.dismiss();
				}

				// No logged-in user sends the viewer to login, and chatting with one's own
				// username is refused; otherwise chat opens.
				if (LiveApplication.mInstance.getUserModel() == null) {
					Intent it = new Intent(ComplainDetailsActivity.this,
							LoginActivity.class);
					startActivity(it);
				} else if(callUserName.equals(LiveApplication.mInstance
						.getUserModel().username)){
					T.showShort(ComplainDetailsActivity.this, "不能跟自己聊天");
				} else {
					Intent it = new Intent(ComplainDetailsActivity.this,
							ChatActivity.class);
					// 发送jid到聊天页面
					String jid = callUserName + "@" + "203.0.113.10";
					it.putExtra("jid", jid);
					it.putExtra("avatar", jid);
					// 我的头像
					XMPPConnection connection = LiveApplication.xmpp;
					if (connection != null) {
						// getUser() returns a full JID; splitting at "/" drops the resource, e.g.
						// "name@host/res" becomes "name@host".
						String myAvatar = connection.getUser().split("/")[0];
						it.putExtra("myAvatar", myAvatar);
						startActivity(it);
					}else{
						T.showShort(ComplainDetailsActivity.this, "咨询服务用户验证失败，请重新登录");
					}
				}

			}
		});

		Button cancelBtn = (Button) mMenuView.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
					mContactMenuDialog.dismiss();
				}
			}
		});
		Button callBtn = (Button) mMenuView.findViewById(R.id.share_btn);
		// A null value, the literal "null", or a number below 1 counts as offline; then the call
		// button is only greyed out and gets no click listener.
		if (callUserImOnline == null
				|| "null".equals(callUserImOnline)
				|| Integer.parseInt(callUserImOnline) < 1) {
			callBtn.setText("卖家不在线，您可以给TA留言");
			callBtn.setTextSize(13);
			callBtn.setTextColor(getResources().getColor(R.color.lightGrey));
		} else {
			msgBtn.setText("文字聊天");
			// Identity "b" means the viewer is the buyer, so the label points at the seller.
			if ("b".equals(identity)) {
				callBtn.setText("联系卖家");
			} else {
				callBtn.setText("联系买家");
			}
			callBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
						mContactMenuDialog.dismiss();
					}

					if (LiveApplication.mInstance.getUserModel() == null) {
						Intent it = new Intent(ComplainDetailsActivity.this,
								LoginActivity.class);
						startActivity(it);
					} else if(callUserName.equals(LiveApplication.mInstance
							.getUserModel().username)){
						T.showShort(ComplainDetailsActivity.this, "不能跟自己聊天");
					} else {
						// Only starts the SIP lookup; the call itself is placed when the reply
						// arrives.
						callRequest(callUserId);
					}
				}

			});
		}
	}
	
	/** 
	 * @Title: callRequest
	 * @Description: 呼叫sip
	 * @param user_id
	 * @return: Void
	 */
	private void callRequest(String user_id) {
		// Starts from the map that Request.getGoodCate returns and adds the target user id and
		// session cookie.
		Map<String, String> params = Request.getGoodCate();
		params.put("user_id", user_id);
		params.put("user", LiveApplication.mInstance.getUserCookie());
		String url = "http://203.0.113.10/index.php?flow=api&ac=getSipForUserIdAndName";
		dataModel.doLoginAction(url, params);
	}

	/**
	 * 业务数据返回
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Result 0 means success; any other result only shows the server message.
		STATUS sta = STATUS.fromJson(jo);
        if (sta.result == 0) {
        	if (url.equals("http://203.0.113.10/index.php?flow=api&ac=getSipForUserIdAndName")) {// 获得sip,拨通
				// The returned extension becomes both the SIP user part and the display name of
				// the outgoing call.
				String displayName = jo.getJSONObject("data")
						.optString("telephoneExt");
				String to = displayName + "@" + "203.0.113.10";
				// Records the other party's chat JID for the call that follows.
				LiveApplication.toJID = callUserName + "@" + "203.0.113.10";
				LiveApplication.mInstance.callManager.newOutgoingCall(to, displayName,
						1, "");
			} else if("http://203.0.113.10/index.php?flow=api&ac=cancelComplain".equals(url)){
				T.showShort(this, "取消仲裁成功");
				// Marking the complaint cancelled first makes the reload skip entry parsing and
				// status layout, so the list comes back empty.
				ccancel = "1";
				status_tip.setText("仲裁已取消");
				mid_btn.setVisibility(View.GONE);
				right_btn.setVisibility(View.GONE);
				loadComplainDetails();
			} else if("http://203.0.113.10/index.php?flow=api&ac=complainDetail".equals(url)){
				// Cleared so that reloads don't duplicate entries.
				data.clear();
				JSONObject dataJSONObject = jo.getJSONObject("data");	
				// Stored before setStatusAndBtns, whose countdown parses it.
				add_time=jo.getJSONObject("data").optString("add_time");
				JSONArray simpleGoodsJsonArray=dataJSONObject.getJSONArray("complain_list");
				ComplainDetailsModel adminModel = null;//预先声明评论和处理
				ComplainDetailsModel judgeModel = null;
				// For a cancelled complaint both models stay null and no entries are listed.
				if(!"1".equals(ccancel)){
					if("0".equals(cstatus)){
						for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
							JSONObject simpleGoodsJsonObject=simpleGoodsJsonArray.getJSONObject(i);
							ComplainDetailsModel cdm=Response.parseComplainDetailModel(simpleGoodsJsonObject);	
							data.add(cdm);	
						}
					}else if("1".equals(cstatus)){
						// Example: with 4 entries, indexes 0 to 2 are listed and index 3 becomes
						// adminModel.
						for (int i = 0; i < simpleGoodsJsonArray.length()-1; i++) {//最后一个是客服处理对象
							JSONObject simpleGoodsJsonObject=simpleGoodsJsonArray.getJSONObject(i);
							ComplainDetailsModel cdm = Response.parseComplainDetailModel(simpleGoodsJsonObject);	
							data.add(cdm);	
						}
						JSONObject sObject = simpleGoodsJsonArray.getJSONObject(simpleGoodsJsonArray.length()-1);
						adminModel = Response.parseComplainDetailModel(sObject);
					}else if("2".equals(cstatus)){
						// Example: with 5 entries, indexes 0 to 2 are listed, 3 is the staff entry
						// and 4 the judgment.
						for (int i = 0; i < simpleGoodsJsonArray.length()-2; i++) {//最后两个是客服处理和判决对象
							JSONObject simpleGoodsJsonObject=simpleGoodsJsonArray.getJSONObject(i);
							ComplainDetailsModel cdm = Response.parseComplainDetailModel(simpleGoodsJsonObject);	
							data.add(cdm);	
						}
						JSONObject sObject = simpleGoodsJsonArray.getJSONObject(simpleGoodsJsonArray.length()-2);
						adminModel = Response.parseComplainDetailModel(sObject);
						//判决订单处理
						JSONObject sRes = simpleGoodsJsonArray.getJSONObject(simpleGoodsJsonArray.length()-1);
						judgeModel = Response.parseComplainDetailModel(sRes);
					}
				}
				// Null models reach only the status "0" and cancelled paths, which don't read
				// them.
				setStatusAndBtns(adminModel, judgeModel);
				Log.e("debug", "dasi="+data.size());
				// A new adapter is built on every detail reply instead of refreshing the old one.
				listAdapter=new ComplainAdapter(ComplainDetailsActivity.this, data);
				complain_listview.setAdapter(listAdapter);
			}
			
        }else {
        	T.showShort(this, sta.message);
        }		
	}

}
