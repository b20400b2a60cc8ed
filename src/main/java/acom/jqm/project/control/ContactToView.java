/*
 * Builds and shows a contact menu dialog for a seller and routes its buttons to chat, voice call
 * or video call. contactView copies its arguments into static fields, and the click helpers read
 * those fields later, so they act on the values from the most recent contactView call. Each helper
 * opens LoginActivity when no cookie is held; otherwise chat opens NewChatActivity and the calls
 * go through the application's call manager.
 */
package acom.jqm.project.control;

import acom.jqm.project.activity.NewChatActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 常用功能集合
 */
public class ContactToView {
	
	/**
	 * These are shared by all click handlers, and each contactView call overwrites all five.
	 */
	public static Context mContext;
	public static String imOnline;
	public static String mUseName;
	public static String mCookie;
	public static String mSipNum;
	/**
	 * 联系点
	 */
	public static View contactView(Context context,String im_online,String cookie,String sipNum,String useName) {
		mContext=context;
		imOnline=im_online;
		mCookie=cookie;
		mSipNum=sipNum;
		mUseName=useName;
		View mMenuView = LayoutInflater.from(context).inflate(R.layout.contact_menu_layout, null);
        Button contact_ta_btn = (Button) mMenuView.findViewById(R.id.contact_ta_btn);
        Button contact_video_btn = (Button) mMenuView.findViewById(R.id.video_contact_ta_btn);
        Button msg_ta_btn = (Button) mMenuView.findViewById(R.id.msg_ta_btn);
        Button check_number_btn = (Button) mMenuView.findViewById(R.id.check_number_btn);
        // The listeners capture the dialog as final, so each button can dismiss it before acting.
        final Dialog mContactBtnDialog=DialogUtil.getMenuDialog(context, mMenuView);
        mContactBtnDialog.show();
        msg_ta_btn.setText("文字留言");
		// im_online must be non-null, since equals is called on it. With "0" the voice and video
		// buttons get no listener, so only the message button reacts. Any other value wires both
		// call buttons and relabels the message button.
		if(im_online.equals("0")){
			contact_ta_btn.setText("卖家不在线，您可以给TA留言或电话联系");
			contact_ta_btn.setTextSize(13);
			contact_ta_btn.setTextColor(context.getResources().getColor(R.color.lightGrey));
		}else{
			contact_ta_btn.setText("语音拨号"); 
			msg_ta_btn.setText("文字聊天");
			contact_ta_btn.setTextSize(18);
			contact_ta_btn.setTextColor(context.getResources().getColor(R.color.spec_select_text_color));
			contact_ta_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContactBtnDialog.dismiss();
					//语音拨号
					onClickCall();
				}
			});
			contact_video_btn.setVisibility(View.VISIBLE);
			contact_video_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContactBtnDialog.dismiss();
					//视频拨号
					onClickVideo();
				}
			});
		}
		msg_ta_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContactBtnDialog.dismiss();
				//文字聊天
				onClickChat();
			}
		});
		// A null cookie means logged out; here only the button's label, size and clickability
		// change with it.
		if(cookie==null){
			check_number_btn.setText("登录后才能查看");
			check_number_btn.setTextSize(13);
			check_number_btn.setClickable(false);
		}else{
			check_number_btn.setText("查看电话");
			check_number_btn.setTextSize(18);
			check_number_btn.setClickable(true);
		}
        Button cancel_btn = (Button) mMenuView.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContactBtnDialog.dismiss();
			}
		});
        return mMenuView;
	}
	
	protected static void onClickChat() {
		if(mCookie==null){
			Intent it=new Intent(mContext,LoginActivity.class);
			mContext.startActivity(it);
		}else{
			Intent it=new Intent(mContext,NewChatActivity.class);
			String jid = mUseName+"@"+"203.0.113.17";
			it.putExtra("jid",jid);
			it.putExtra("avatar",  jid); 
			XMPPConnection mConnection=LiveApplication.xmpp; 
			// Without an XMPP connection no chat screen opens and a short toast is shown instead.
			if(mConnection!=null){
				// getUser returns the full address with a resource after a slash, so keeping the
				// first part turns user@host/res into user@host.
				String myAvatar=mConnection.getUser().split("/")[0];
				it.putExtra("myAvatar", myAvatar);
				mContext.startActivity(it); 
			}else{
				T.showShort(mContext, "咨询服务用户验证失败，请重新登录"); 
			}
		} 
	}

	protected static void onClickCall() {
		if(mCookie==null){
			Intent it=new Intent(mContext,LoginActivity.class);
			mContext.startActivity(it);
		}else{
			String displayName =  mSipNum;
			String to=mSipNum+"@"+"203.0.113.17";
			// toJID is set on the application before dialling and holds the user's chat address,
			// while the call itself targets the SIP number.
			LiveApplication.toJID=mUseName + "@" + "203.0.113.17";
			LiveApplication.mInstance.callManager.newOutgoingCall(to,
			displayName, 1,"");
		}
	}
	/**
	 * 视频拨号
	 */
	protected static void onClickVideo() {
		if(mCookie==null){
			Intent it=new Intent(mContext,LoginActivity.class);
			mContext.startActivity(it);
		}else{
			String displayName =  mSipNum;
			String to=mSipNum+"@"+"203.0.113.17";
			LiveApplication.toJID=mUseName + "@" + "203.0.113.17";
			// Unlike onClickCall, this passes the peer's chat address as the display name and adds
			// a trailing true argument.
			LiveApplication.mInstance.callManager.newOutgoingCall(to,
					LiveApplication.toJID, 1,"",true);
		}
	}
}
