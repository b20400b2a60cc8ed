/*
 * Runs the screen for one voice call: outgoing when the intent extra isCall is "1", incoming
 * otherwise. onCreate builds the views, asks the server for member info for both the current user
 * and the other party, starts a background fetch of the order's goods, and registers a receiver
 * for call-connected and call-ended broadcasts. Results reach the UI thread through mHandler.
 * Goods JSON sets the call-type and price views, and a once-a-second tick updates duration, cost
 * and balance. Call state is shared through LiveApplication fields such as order_id, sendCallType,
 * revCallType, user_cur_money and isConnted, and a row in the voice record database tracks the
 * call.
 */
package com.cyrerex.travel.ui.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.data.VoiceChatRecordModel;
import com.cyrerex.travel.data.VoiceRecordsDBHelper;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.service.RecorderService;
import com.cyrerex.travel.ui.CallViewActivity;
import com.cyrerex.travel.util.HttpUtil;
import com.cyrerex.travel.util.T;
import com.cyrerex.travel.util.TimeUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.LinphoneCall;

public class CallAccpetActivity extends BaseActivity
		implements BusinessResponse {
	/**
	 * What codes handled by mHandler; MSG_STOP_TIME and MSG_ERROR are only handled here, and no
	 * code in this class sends them.
	 */
	private static final int MSG_LAOD_GOODS = 0;
	private static final int MSG_STOP_TIME = 2;
	private static final int MSG_UPDATE_TIME = 1;
	private static final int MSG_ERROR = 11;
	/**
	 * Static, so the volume saved by OpenSpeaker is shared across instances and restored by
	 * CloseSpeaker.
	 */
	private static int currVolume = 0;
	/**
	 * callTime counts elapsed milliseconds for the clock display and timeSum counts elapsed
	 * seconds for billing; each tick adds 1000 and 1 respectively.
	 */
	private long callTime = 0L;
	private long timeSum = 0L;
	/**
	 * Set when an outgoing per-minute call is hung up for lack of balance, so the end-of-call
	 * handler shows the top-up dialog instead of closing at once.
	 */
	private boolean isNoMoney = false;
	private VoiceRecordsDBHelper dbHelper;
	/**
	 * Row id of the call record written by saveCallRecords; stays -1 when no record was saved.
	 */
	private int insertId = -1;
	private LoginModel dataModel;
	private TextView balance_tv;
	private ImageLoader imageLoader;
	private LinearLayout goods_info_layout;
	private ImageView user_img;
	private TextView call_time_tv, deal_type_tv, consume_tv, goods_price_tv,
			call_type_tv, goods_name_tv, incoming_caller_name,
			incoming_caller_number, consume_tip_tv, tv_sound_btn;
	private LinearLayout before_layout, consume_show_layout, after_layout;
	private ToggleButton open_sound_btn;
	private Context mContext;
	/**
	 * Price parsed from the goods JSON "amount"; stays 0.0 when the amount is missing, empty or
	 * "null", so costs then compute as zero.
	 */
	double goods_price;
	private boolean isVideoEnabled;

	/**
	 * Requests member info for the logged-in user; OnMessageResponse matches the returned username
	 * against the current user and stores the balance.
	 */
	private void loadUserInfo() {
		String user = getLApp().getUserCookie();
		String username = getLApp().getUserModel().username;

		String url = "http://203.0.113.17/index.php?flow=api&ac=get_member_info";
		Map<String, String> map = new HashMap<String, String>();
		map = Request.getMemeberInfo(username, user);
		// The reply arrives asynchronously in OnMessageResponse, which is registered as listener
		// in onCreate.
		dataModel.doLoginAction(url, map);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_accpet);
		mContext = this;
		PushManager.getInstance().initialize(getApplicationContext());
		dbHelper = new VoiceRecordsDBHelper(this);
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);
		imageLoader = new ImageLoader(this);
		// Reset before any connect broadcast; the connected event sets it from the live call
		// parameters.
		isVideoEnabled = false;

		loadUserInfo();

		incoming_caller_name = ((TextView) findViewById(R.id.incoming_caller_name));
		incoming_caller_number = ((TextView) findViewById(R.id.incoming_caller_number));
		goods_name_tv = ((TextView) findViewById(R.id.goods_name));

		goods_price_tv = ((TextView) findViewById(R.id.goods_price));
		call_time_tv = ((TextView) findViewById(R.id.call_time_tv));
		balance_tv = ((TextView) findViewById(R.id.balance_tv));
		deal_type_tv = ((TextView) findViewById(R.id.deal_type_tv));
		consume_tv = ((TextView) findViewById(R.id.consume_tv));
		call_type_tv = ((TextView) findViewById(R.id.call_type_tv));
		consume_tip_tv = ((TextView) findViewById(R.id.consume_tip));
		user_img = ((ImageView) findViewById(R.id.user_img));
		open_sound_btn = ((ToggleButton) findViewById(R.id.open_sound_btn));
		tv_sound_btn = ((TextView) findViewById(R.id.tv_sound_btn));
		before_layout = ((LinearLayout) findViewById(R.id.before_layout));
		after_layout = ((LinearLayout) findViewById(R.id.after_layout));
		goods_info_layout = ((LinearLayout) findViewById(R.id.goods_info_layout));
		consume_show_layout = ((LinearLayout) findViewById(R.id.consume_show_layout));

		open_sound_btn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					// Switches audio between the speaker and the earpiece through the
					// application's call manager, and flips the button label to match.
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							tv_sound_btn.setText("关闭免提");
							LiveApplication.mInstance.callManager
									.routeAudioToSpeaker();
						} else {
							tv_sound_btn.setText("打开免提");
							LiveApplication.mInstance.callManager.finSpk();
						}
					}
				});

		// Outgoing call: go straight to the in-call layout with a dialing label. Incoming calls
		// show the accept/reject layout first.
		if ("1".equals(getIntent().getStringExtra("isCall"))) {
			before_layout.setVisibility(View.GONE);
			after_layout.setVisibility(View.VISIBLE);
			incoming_caller_number.setText("拨号中...");
		} else {
			after_layout.setVisibility(View.GONE);
			before_layout.setVisibility(View.VISIBLE);
		}

		// One-decimal format for the running cost, e.g. 4.5.
		final DecimalFormat df = new DecimalFormat("0.0");

		// The fetch runs on a new thread and posts its result to mHandler, which is assigned just
		// below.
		loadGoodsInfo();

		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_LAOD_GOODS:
					String result = (String) msg.obj;
					if (result == null) {
						T.showShort(CallAccpetActivity.this, "异常");
						return;
					}
					// Keeps only the text from the first "{" to the last "}", so extra output
					// around the JSON (e.g. "ok{...}\n") is ignored; a reply with no such span is
					// reported as an error.
					int start = result.indexOf("{");
					int end = result.lastIndexOf("}");
					if (start < 0 || end < start) {
						T.showShort(CallAccpetActivity.this, "异常");
						return;
					}
					result = result.substring(start, end + 1);
					try {
						JSONObject json = new JSONObject(result);
						String seller_name;
						String goods_name;
						String url;
						String amount;
						// Goods fields apply only when an order id is set. Without one, only the
						// other party's name is shown.
						if (LiveApplication.mInstance.order_id != null
								&& !LiveApplication.mInstance.order_id
										.equals("")) {
							seller_name = json.optString("seller_name");
							goods_name = json.optString("goods_name");
							url = json.optString("url");
							amount = json.optString("amount");
							if ((amount != null) && (!amount.equals(""))) {
								if (!amount.equals("null")) {
									goods_price = Double.parseDouble(amount);
								}
							}

							goods_name_tv.setText(goods_name);
							// Incoming calls are earning calls for this user, so the cost caption
							// is switched to an income label.
							if (!"1".equals(getIntent().getStringExtra("isCall"))) {
								consume_tip_tv.setText("收益：");
							}
							// An empty goods name falls back to the name cached in the
							// application, which is then cleared so it is used once.
							if ("".equals(goods_name)) {
								goods_name_tv
										.setText(LiveApplication.mInstance.call_good_name);
								LiveApplication.mInstance.call_good_name = "";
							}
							incoming_caller_name.setText(seller_name);
							if (!"1".equals(getIntent().getStringExtra("isCall"))) {
								incoming_caller_name.setText(LiveApplication.mInstance.call_from);
							}
						} else {
							incoming_caller_name.setText(LiveApplication.mInstance.call_to);
							if (!"1".equals(getIntent().getStringExtra("isCall"))) {
								incoming_caller_name.setText(LiveApplication.mInstance.call_from);
							}
						}
						findViewById(R.id.TextView01).setVisibility(View.VISIBLE);
						findViewById(R.id.goods_name).setVisibility(View.VISIBLE);

						Log.e("debug", "LiveApplication.INSTANCE.revCallType-->" + LiveApplication.mInstance.revCallType);
						// Chooses the call type from the sent type or, failing that, the received
						// type string: 1 hides all price views, 3 shows a fixed price, 2 shows a
						// per-minute price and the running cost panel.
						if (LiveApplication.mInstance.sendCallType == -1
								&& "".equals(LiveApplication.mInstance.revCallType)) {
							// call type unknown: leave the views as they are
						} else if( LiveApplication.mInstance.sendCallType == 1
								|| String.valueOf(1).equals(
										LiveApplication.mInstance.revCallType)){
							call_type_tv.setText("免费咨询");
							deal_type_tv.setVisibility(View.GONE);
							goods_price_tv.setVisibility(View.GONE);
							findViewById(R.id.TextView01).setVisibility(View.GONE);
							findViewById(R.id.goods_name).setVisibility(View.GONE);
							consume_show_layout.setVisibility(View.GONE);
						} else if(LiveApplication.mInstance.sendCallType == 3
								|| String.valueOf(3).equals(
										LiveApplication.mInstance.revCallType)) {
							call_type_tv.setText("一口价");
							deal_type_tv.setText("价格:");
							goods_price_tv.setText(goods_price + "元");
							deal_type_tv.setVisibility(View.VISIBLE);
							goods_price_tv.setVisibility(View.VISIBLE);
							consume_show_layout.setVisibility(View.GONE);

						}else if(LiveApplication.mInstance.sendCallType == 2
								|| String.valueOf(2).equals(
										LiveApplication.mInstance.revCallType)) {
							call_type_tv.setText("按时计费");
							deal_type_tv.setText("单价:");
							goods_price_tv.setText("每分钟" + goods_price + "元");
							deal_type_tv.setVisibility(View.VISIBLE);
							goods_price_tv.setVisibility(View.VISIBLE);
							consume_show_layout.setVisibility(View.VISIBLE);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case MSG_UPDATE_TIME:// 计时
					// One tick per second. After 90 ticks callTime is 90000 ms, and with
					// goods_price 3.0 the cost is 90 * (3.0 / 60) = 4.5.
					CallAccpetActivity.this.timeSum += 1L;
					CallAccpetActivity.this.callTime += 1000L;
					String hms = TimeUtil
							.getHHmmss(CallAccpetActivity.this.callTime);
					call_time_tv.setText(hms);
					if (LiveApplication.isConnted) {
						incoming_caller_number.setText("通话中...");
					}

					// goods_price is a per-minute rate, so dividing by 60 gives the cost per
					// elapsed second.
					String cm = df.format(CallAccpetActivity.this.timeSum * (goods_price / 60));
					consume_tv.setText(cm + "元");
					// A missing balance is treated as "0" so the parseFloat calls below do not
					// fail.
					if (LiveApplication.mInstance.user_cur_money == null||"null".equals(LiveApplication.mInstance.user_cur_money)||"".equals(LiveApplication.mInstance.user_cur_money)) {
						LiveApplication.mInstance.user_cur_money = "0";
					}
					String user_cur_money_format = String.valueOf(Float
							.parseFloat(LiveApplication.mInstance.user_cur_money));
					balance_tv.setText(user_cur_money_format + "元");// 剩余

					// An outgoing per-minute call spends from the balance. With balance 10 and
					// cost 4.5 the view shows 5.5, and once the result goes below zero the timer
					// stops, the call ends and isNoMoney is set.
					if("1".equals(getIntent().getStringExtra("isCall"))){ // 呼出
						if(LiveApplication.mInstance.sendCallType == -1 
								||LiveApplication.mInstance.sendCallType == 1){

						}else if(LiveApplication.mInstance.sendCallType == 2){
							// BigDecimal with HALF_UP at scale 2 trims float noise from the
							// subtraction before display.
							BigDecimal bigUserBalance = new BigDecimal(Float.parseFloat(LiveApplication.mInstance.user_cur_money)- Float.parseFloat(cm));
							double userbalance = bigUserBalance.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
							balance_tv.setText(String.valueOf(userbalance) + "元");// 剩余
							if(Float.parseFloat(LiveApplication.mInstance.user_cur_money)- Float.parseFloat(cm) < 0){
								stopTimer();
								// 挂断
								LiveApplication.mInstance.callManager.terminateCall();
								isNoMoney = true;
							}
						}
					}else{ // 呼入
						// An incoming per-minute call earns, so the running cost is added to the
						// balance instead.
						if(LiveApplication.mInstance.sendCallType != -1 && LiveApplication.mInstance.sendCallType == 2){
							BigDecimal bigUserBalance = new BigDecimal(Float.parseFloat(LiveApplication.mInstance.user_cur_money)+ Float.parseFloat(cm));
							double userbalance = bigUserBalance.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
							balance_tv.setText(String.valueOf(userbalance) + "元");// 剩余
						}
					}

					break;
				case MSG_STOP_TIME:

					stopTimer();
					break;
				case MSG_ERROR:
					System.out.println(" 系统错误 ");
					break;
				}

			}

		};

		// The avatar shown is the callee's for outgoing calls and the caller's for incoming ones.
		String show_name = LiveApplication.mInstance.call_to;
		if (!"1".equals(getIntent().getStringExtra("isCall"))) {
			show_name = LiveApplication.mInstance.call_from;
		}

		loadOtherAvatar(show_name);
		registerBroadcast();
		// Registering the receiver here means the call events are handled only while this activity
		// lives; onDestroy unregisters it.
		saveCallRecords();
	}

	/**
	 * Same request as loadUserInfo but for the other party; OnMessageResponse tells the two
	 * replies apart by username and loads this one's avatar.
	 */
	private void loadOtherAvatar(String username) {
		String user = getLApp().getUserCookie();

		String url = "http://203.0.113.17/index.php?flow=api&ac=get_member_info";
		Map<String, String> map = new HashMap<String, String>();
		map = Request.getMemeberInfo(username, user);
		dataModel.doLoginAction(url, map);
	}

	protected void onPause() {
		super.onPause();
		// An incoming call that never connected before the screen paused gets status 2 on its
		// record row.
		if ((!"1".equals(getIntent().getStringExtra("isCall")))
				&& (!LiveApplication.isConnted)) {
			dbHelper.updateStatus(2, String.valueOf(insertId));
		}
		// Resets the shared connection flag and received call type so the next call starts from a
		// clean state.
		LiveApplication.isConnted = false;
		LiveApplication.mInstance.revCallType = "";
	}

	private void saveCallRecords() {
		// A record is saved only when a chat partner is set; the part of toJID before "@" is
		// stored as the other party.
		if (LiveApplication.toJID != null) {
			VoiceChatRecordModel record;
			if ("1".equals(getIntent().getStringExtra("isCall"))) {
				// The final argument marks direction: 1 for outgoing, 0 for incoming.
				record = new VoiceChatRecordModel(
						LiveApplication.mInstance.getUserModel().username,
						LiveApplication.toJID.split("@")[0],
						getIntent().getStringExtra("sipno"),String.valueOf(System.currentTimeMillis())+ "", 1);//call type=1

			} else {
				record = new VoiceChatRecordModel(
						LiveApplication.mInstance.getUserModel().username,
						LiveApplication.toJID.split("@")[0],
						getIntent().getStringExtra("sipno"), String
								.valueOf(System.currentTimeMillis()), 0);//call type = 0
			}
			if (record != null) {
				insertId = dbHelper.insert(record);
			}
		}
	}

	/**
	 * Shows the accept/reject layout when true, and the in-call layout with goods info when false.
	 */
	private void isAccpet(boolean accpet) {
		if (accpet) {
			after_layout.setVisibility(View.GONE);
			before_layout.setVisibility(View.VISIBLE);
		} else {
			after_layout.setVisibility(View.VISIBLE);
			goods_info_layout.setVisibility(View.VISIBLE);

			before_layout.setVisibility(View.GONE);
		}
	}

	public void OpenSpeaker() {
		try {
			// Saves the current call volume before forcing the speaker on at maximum, so
			// CloseSpeaker can put it back.
			AudioManager audioManager = (AudioManager) mContext
					.getSystemService("audio");
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			currVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			// Volume is only raised when the speaker was off, so a repeated call does not
			// overwrite the saved level with the maximum.
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(
						AudioManager.STREAM_VOICE_CALL,
						audioManager
								.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
						0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void CloseSpeaker() {
		try {
			AudioManager audioManager = (AudioManager) mContext
					.getSystemService("audio");
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(
							AudioManager.STREAM_VOICE_CALL,
							currVolume, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rejects an incoming call; the timer has not started yet, so it is not stopped here.
	 */
	public void onClickHungup(View view) { // 用户拒接
		LiveApplication.mInstance.callManager.terminateCall();
		finish();
	}

	// 结束通话
	public void onClickHungupOver(View view) { // 用户挂断
		// Stops the billing tick first so no further cost accrues while the call is torn down.
		stopTimer();
		LiveApplication.mInstance.callManager.terminateCall();
		finish();
	}

	public void onClickacceptCurCall(View view) {
		after_layout.setVisibility(View.VISIBLE);
		before_layout.setVisibility(View.GONE);
		// Accepting triggers the connected broadcast, which starts the timer; the goods are
		// reloaded so the in-call views are filled.
		LiveApplication.mInstance.callManager.acceptCall();
		loadGoodsInfo();
	}

	/**
	 * Fetches goods for the current order on a worker thread and hands the raw reply, possibly
	 * null, to mHandler as MSG_LAOD_GOODS.
	 */
	Runnable myrun = new Runnable() {
		public void run() {
			String orderid = LiveApplication.mInstance.order_id;
			String secrets_code = "YOUR_SECRET_CODE";// 安全码
			String url = "http://203.0.113.17/index.php?flow=sip&ac=getGoodForOrderId&orderId="
					+ orderid + "&Secret=" + secrets_code;
			String result = HttpUtil.queryStringForPost(url);
			System.out.println("-result--> " + result);
			Log.e("result", "result=" + result);

			Message msg = CallAccpetActivity.this.mHandler.obtainMessage();
			msg.what = MSG_LAOD_GOODS;
			msg.obj = result;
			CallAccpetActivity.this.mHandler.sendMessage(msg);
		}
	};
	/**
	 * Posts one tick and reschedules itself every 1000 ms until stopTimer removes it.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			Message msg = CallAccpetActivity.this.mHandler.obtainMessage();
			msg.what = MSG_UPDATE_TIME;
			CallAccpetActivity.this.mHandler.sendMessage(msg);

			CallAccpetActivity.this.mHandler.postDelayed(this, 1000L);
		}
	};

	public void loadGoodsInfo() {
		new Thread(myrun).start();
	}

	public void updateTimer() {
		// The first tick fires one second after connect, so the display starts at 00:00:01.
		mHandler.postDelayed(runnable, 1000L);
	}

	public void stopTimer() {
		// Removes pending runs of the tick; calling it when no timer runs has no effect.
		mHandler.removeCallbacks(runnable);
	}

	class MyReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// On call end: reset the billed seconds, stop the recorder service and the timer, then
			// close or warn about balance.
			if ("CALL_END_EVENT".equals(action)) {
				CallAccpetActivity.this.timeSum = 0L;

				Intent ri = new Intent(CallAccpetActivity.this, RecorderService.class);
				CallAccpetActivity.this.stopService(ri);
				CallAccpetActivity.this.stopTimer();
				// With video, closing waits 2 seconds, giving the video screen time to go away
				// first.
				if (CallAccpetActivity.this.isVideoEnabled) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (CallAccpetActivity.this.isNoMoney) {
								AlertDialog.Builder builder = new AlertDialog.Builder(CallAccpetActivity.this);
								builder.setTitle("通话提醒")
										.setNegativeButton(
												"我知道了",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
														CallAccpetActivity.this
																.finish();
													}
												});
								builder.setMessage(
										"余额不足，请充值后再操作。")
										.create().show();
							} else {
								CallAccpetActivity.this.finish();
							}
						}
					}, 2000L);
				} else if (CallAccpetActivity.this.isNoMoney) {
					AlertDialog.Builder builder = new AlertDialog.Builder(CallAccpetActivity.this);
					builder.setTitle("通话提醒")
							.setNegativeButton(
									"我知道了",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
											CallAccpetActivity.this
													.finish();
										}
									});
					builder.setMessage(
							"余额不足，请充值后再操作。").create()
							.show();
				} else {
					CallAccpetActivity.this.finish();
				}
			}

			// On connect: start the timer and recorder, and open the video screen only when video
			// is on locally and the remote side is not in low-bandwidth mode.
			if ("CALL_CONNECTED_EVENT".equals(action)) {
				CallAccpetActivity.this.updateTimer();

				Intent ri = new Intent(CallAccpetActivity.this, RecorderService.class);
				CallAccpetActivity.this.startService(ri);
				LinphoneCall call = LiveApplication.mInstance.callManager.getCurCall();
				CallAccpetActivity.this.isVideoEnabled = (call
						.getCurrentParamsCopy().getVideoEnabled())
						&& (!call.getRemoteParams().isLowBandwidthEnabled());
				if (CallAccpetActivity.this.isVideoEnabled) {
					call.enableCamera(true);
					Intent newVideoViewInt = new Intent(CallAccpetActivity.this,
							CallViewActivity.class);
					// NEW_TASK is set because the intent is started from inside the receiver
					// callback.
					newVideoViewInt
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					CallAccpetActivity.this.startActivity(newVideoViewInt);
				}
			}
		}
	}

	private BroadcastReceiver myRev = new MyReceiver();

	private void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CALL_END_EVENT");
		intentFilter.addAction("CALL_CONNECTED_EVENT");
		registerReceiver(this.myRev, intentFilter);
	}

	/**
	 * Stops the timer so no tick runs after destruction, and unregisters the receiver added in
	 * onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		unregisterReceiver(myRev);

		if (dbHelper != null) {
			dbHelper.closeDB();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Parses the status block of the reply before the payload is read.
		STATUS.fromJson(jo);

		if (url.equals("http://203.0.113.17/index.php?flow=api&ac=get_member_info")) {

			JSONObject data = jo.getJSONObject("data");
			MemberModel user = Response.parseMemberModel(data);
			// Both member requests share this URL, so the username decides the case: the current
			// user's reply updates the balance, any other loads the avatar.
			if (user.username.equals(LiveApplication.mInstance.getUserModel().username)) { // 当前用户
				LiveApplication.mInstance.user_cur_money = user.user_money;
				if (!"".equals(LiveApplication.mInstance.user_cur_money)
						&& !"null"
								.equals(LiveApplication.mInstance.user_cur_money)) {
					balance_tv.setText(LiveApplication.mInstance.user_cur_money);
				}
			} else { // 对方

				// Avatar path is relative and is joined to the server root; a default head image
				// is used until it loads.
				String goods_img_url = "http://203.0.113.17/" + user.avatar;
				imageLoader.DisplayImage(goods_img_url, user_img,
						R.drawable.buyer_head2);
			}

		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not passed to the superclass, so its default handling is skipped and the call
		// can only be left through the hang-up buttons or call end.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
