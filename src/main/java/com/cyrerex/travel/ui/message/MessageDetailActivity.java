/*
 * Shows one message passed in as a MessageModel and offers delete and reply. Delete posts through
 * a LoginModel whose reply comes back in OnMessageResponse, which closes the screen on success.
 * Reply hands the sender's name to MessageAddActivity. Messages from a blank or "admin" sender are
 * labelled as system messages, and their reply row is hidden.
 */
package com.cyrerex.travel.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.MessageModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.Constants;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity implements BusinessResponse{
	private MessageModel messageModel;
	private TextView send_user;
	private TextView msg_time;
	private TextView msg_content;
	private LoginModel loginModel;
	private LinearLayout reply_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);
		PushManager.getInstance().initialize(getApplicationContext());
		// Expects a bundle extra "message" holding the model under "msg1". If the bundle is
		// missing, the chained get call throws before any view is filled.
		messageModel=(MessageModel) getIntent().getBundleExtra("message").get("msg1");
		send_user=(TextView) findViewById(R.id.msg_send_user);
		msg_time=(TextView) findViewById(R.id.msg_txt);
		msg_content=(TextView) findViewById(R.id.msg_content);
		reply_layout=(LinearLayout) findViewById(R.id.reply_layout);
		
		send_user.setText(messageModel.username);
		// Overrides the label just set: a blank or "admin" sender shows the system label and the
		// reply row is hidden, so onClickReply cannot be reached for it.
		if(StringUtils.isBlank(messageModel.username)||messageModel.username.equals("admin")){
			send_user.setText("系统");
			reply_layout.setVisibility(View.GONE);
		}
		
		msg_time.setText(messageModel.addtime);
		// Html.fromHtml parses the stored markup and toString keeps only its text, dropping
		// formatting such as bold or links.
		msg_content.setText(Html.fromHtml(messageModel.content).toString());
		
		
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		
	}
	public void onClickDelete(View v) {
		// Falls back to Constants.test_UID when no user model is logged in; the cookie is added to
		// the params either way.
		String user_id = Constants.test_UID;
		if (getLApp().getUserModel() != null) {
			MemberModel user = getLApp().getUserModel();
			user_id = user.user_id;
		}
		
		String url = "http://203.0.113.17/index.php?flow=api&ac=delete_message";
		Map<String, String> params = Request.getDeleteMessage(messageModel.id,user_id);
		params.put("user", getLApp().getUserCookie());
		loginModel.doLoginAction(url, params);
	}
	public void onClickReply(View v){
		Intent it = new Intent(MessageDetailActivity.this, MessageAddActivity.class);
		// The sender becomes the recipient on the compose screen, which reads this exact extra
		// key.
		it.putExtra("recept_username", messageModel.username);
		startActivity(it);
	}
	public void onClkFinish(View v) {
		finish();
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		// Success shows the server message and closes the screen; failure keeps it open and shows
		// the code and message.
		if (sta.result == 0) {
			T.showShort(this, sta.message);
			finish();
		} else {
			T.showShort(this, "失败,原因：" + sta.result + "." + sta.message);
		}
	}

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}
}
