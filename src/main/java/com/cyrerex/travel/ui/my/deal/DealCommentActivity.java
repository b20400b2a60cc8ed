/*
 * Collects a rating and comment text for one order and posts them to the order_comment API.
 * onCreate reads the order id and a "view" marker from the extras, fills the form and registers
 * this activity as the LoginModel listener. onClickCmt checks the text, shows a loading dialog and
 * sends the request. OnMessageResponse closes that dialog and shows the server message; on success
 * it also broadcasts DATA_CHANGED_EVENT and finishes. The "view" marker decides whether the star
 * row is hidden and whether the score goes out as seller_score.
 */
package com.cyrerex.travel.ui.my.deal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.Constants;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易评价界面
 */
public class DealCommentActivity extends BaseActivity implements
		BusinessResponse {

	private EditText commentContent;// 评论内容
	private RadioGroup cmtRate;// 评价
	private TextView orderIdTv;// 显示订单号
	private String orderId;// 订单id
	private Dialog mLoginDialog;// 加载dialog
	private LoginModel loginModel;// 登录model
	private String idStr; // 判断订单界面是否跳转到这

	/**
	 * Changed only by the radio listener; the "1" default is replaced by "2" when initComponent
	 * checks the good-rating button.
	 */
	private String score = "1";// 0差评，1中评，2好评 
	private LinearLayout star_layout;

	/**
	 * 初始化控件
	 */
	private void initComponent() {
		orderIdTv = (TextView) findViewById(R.id.order_id_tv);
		cmtRate = (RadioGroup) findViewById(R.id.cmt_rate);
		commentContent = (EditText) findViewById(R.id.comment_content);
		star_layout = (LinearLayout) findViewById(R.id.star_layout);

		orderIdTv.setText(orderId);
		// Registered before check() so that the initial selection also updates score.
		cmtRate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioHao) {
					score = "2";
				} else if (checkedId == R.id.radioZh) {
					score = "1";
				} else if (checkedId == R.id.radioCha) {
					score = "0";
				}

			}
		});
		cmtRate.check(R.id.radioHao);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_comment_page);
		// 初始化推送服务
		PushManager.getInstance().initialize(this.getApplicationContext());

		// If the extras are missing, the exception is caught and orderId and idStr stay null.
		try {
			Intent it = getIntent();
			Bundle extra = it.getExtras();
			orderId = extra.getString("commentdetails");
			idStr = extra.getString("view");
		} catch (Exception e) {
			e.printStackTrace();
		}

		initTitleNav();
		initComponent();
		// Shown by default and hidden only when the "view" marker is "order_comment".
		star_layout.setVisibility(View.VISIBLE);
		if("order_comment".equals(idStr)){
			star_layout.setVisibility(View.GONE);
		}
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);

	}

	public void initTitleNav() {

		super.initNav(this, "交易评价", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		}, null, 0);

	}

	/**
	 * 
	 * @param v
	 * 提交评论内容
	 */
	public void onClickCmt(View v) {
		// The order id is read back from the TextView, which initComponent filled from the extras.
		String orderId = orderIdTv.getText().toString();
		String content = commentContent.getText().toString();

		if (StringUtils.isEmpty(content)) {
			T.showShort(this, "内容不能为空");
		} else {
			// A new loading dialog is created on each submit; OnMessageResponse or back press
			// dismisses it.
			mLoginDialog = DialogUtil.getLoginDialog(this, "加载中...");

			if (mLoginDialog != null && !mLoginDialog.isShowing()) {
				mLoginDialog.show();
			}

			// Falls back to Constants.test_UID when no user model is present.
			String user_id = Constants.test_UID;

			if (getLApp().getUserModel() != null) {
				user_id = getLApp().getUserModel().user_id;
			}
			String url = "http://203.0.113.10/index.php?flow=api&ac=order_comment";
			Map<String, String> params = Request.getOrderComment(user_id,
					orderId, null, content);

			params.put("user", getLApp().getUserCookie());
			try {
				// The "order_comment" marker sends the score as seller_score plus the view flag;
				// otherwise it goes out as score.
				if("order_comment".equals(idStr)){
					params.put("seller_score", score);
					params.put("view", "order_comment");
				}else{
					params.put("score", score);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			loginModel.doLoginAction(url, params);
		}
	}

	/**
	 * 业务数据返回
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The dialog is closed before the result is checked, so it closes on both success and
		// failure.
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}

		STATUS sta = STATUS.fromJson(jo);

		// 返回的结果为0，评价成功
		if (sta.result == 0) {
			T.showShort(this, sta.message);
			// Broadcast so that other screens listening for this action can refresh their data.
			Intent it = new Intent("DATA_CHANGED_EVENT");
			this.sendBroadcast(it);
			finish();
		} else {
			T.showShort(this, sta.message);
		}
	}

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

	@Override
	public void onBackPressed() {
		// Closes a pending loading dialog before leaving the screen.
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		super.onBackPressed();
	}

}
