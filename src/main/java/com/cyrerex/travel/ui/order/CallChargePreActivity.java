/*
 * Runs the screen for an incoming call charged by the minute, handing hang-up, decline and accept
 * to the application's callManager. Accepting also calls loadGoodsInfo, which fetches goods
 * details for the app's current order id on a worker thread and passes the raw reply to mHandler
 * on the main thread. The handler extracts the JSON, shows the seller, goods name and per-minute
 * price, and then starts a one-second timer. Each tick adds 1000 ms to callTime and redraws the
 * elapsed time and the running charge. onDestroy stops the timer.
 */
package com.cyrerex.travel.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.util.HttpUtil;
import com.cyrerex.travel.util.T;
import com.cyrerex.travel.util.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主叫按时收费
 */
public class CallChargePreActivity extends BaseActivity {
	
	private TextView call_name_txt, call_status_txt;
	private TextView goods_name_tv,goods_price_tv;
	
	private TextView call_time_tv,balance_tv;
	private TextView deal_type_tv;
	/**
	 * Per-minute price taken from the reply's "amount"; it stays 0.0 until that reply is parsed.
	 */
	double  goods_price;
	
	
	/**
	 * Elapsed call time in milliseconds; it starts at 0 and grows only through timer ticks.
	 */
	private long callTime;
	
	private static final int MSG_LAOD_GOODS = 0;

	private static final int MSG_UPDATE_TIME = 1;

	private static final int MSG_STOP_TIME = 2;
	
	private static final int MSG_ERROR = 11;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_charge_pre);
		
		// 个推
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		call_name_txt = (TextView) findViewById(R.id.call_name_txt);
		call_status_txt = (TextView) findViewById(R.id.call_status_txt);
		goods_name_tv  = (TextView) findViewById(R.id.goods_name);
		goods_price_tv  = (TextView) findViewById(R.id.goods_price);
		call_time_tv = (TextView) findViewById(R.id.call_time_tv);
		balance_tv = (TextView) findViewById(R.id.balance_tv);
		deal_type_tv = (TextView) findViewById(R.id.deal_type_tv);
		
		// This handler is created on the main thread, so the worker thread and the timer both
		// update views through it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_LAOD_GOODS:
					String result = (String) msg.obj;
					// A null reply, such as from a failed request, shows an error toast.
					if(result ==null){
						T.showShort(CallChargePreActivity.this, "异常");
						break;
					}
					// Keeps only the text from the first "{" to the last "}":
					// "ab{\"amount\":\"2\"}\n" becomes {"amount":"2"}; with no "{", or no "}"
					// after it, an error toast is shown.
					if (result.indexOf("{") < 0 || result.lastIndexOf("}") < result.indexOf("{")) {
						T.showShort(CallChargePreActivity.this, "异常");
						break;
					}
					result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
					try {
						JSONObject jo = new JSONObject(result);
						String seller_name = jo.optString("seller_name");
						String goods_name = jo.optString("goods_name");
						jo.optString("url");
						String amount = jo.optString("amount");
						// An empty or non-numeric amount throws NumberFormatException, which is
						// caught below.
						goods_price  =   Double.parseDouble(amount);
						deal_type_tv.setText("单价:");

						goods_price_tv.setText("每分钟"+goods_price+"元");
						goods_name_tv.setText(goods_name);
						call_name_txt.setText(seller_name);
						
						// Integer division gives whole seconds; at first load callTime is 0, so
						// the charge shows 0.0.
						int count = (int) (callTime/1000);
						double currentAmount = goods_price*count/60;
						balance_tv.setText(currentAmount+"");
						// The timer starts only after a successful parse.
						updateTimer();
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					T.showShort(CallChargePreActivity.this, "异常");
				}
					break;
					
				case MSG_UPDATE_TIME:
					// With a price of 1.5 and 90 ticks, callTime is 90000, giving 1.5 * 90 / 60 =
					// 2.25; the long division drops partial seconds.
					callTime += 1000;
					String hms = TimeUtil.getHHmmss(callTime);
					call_time_tv.setText(hms); 
					balance_tv.setText(goods_price*(callTime/1000)/60+"");
					break;
					
				case MSG_STOP_TIME:
					stopTimer();
					break;

				case MSG_ERROR:
					System.out.println(" 系统错误 "); 
					break;
				default:
					break;
				}
			}
		};

	}
	
	
	
	public void onClickHungup(View v){
		// Ends the call and closes the screen; onDestroy then stops the timer.
		LiveApplication.mInstance.callManager.terminateCall();
		finish();
	}
	
	public void onClickHungupOver(View v){
		LiveApplication.mInstance.callManager.declineCall();
		finish();
	}
	public void onClickacceptCurCall(View v){
		// Goods info is fetched only after the call is accepted.
		LiveApplication.mInstance.callManager.acceptCall();
		loadGoodsInfo();
	}
	
	
	
	public void loadGoodsInfo(){
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The order id is read from the application when the thread runs.
				String orderid = LiveApplication.mInstance.order_id;
				String secrets_code ="YOUR_SECRET_CODE";
				String url ="http://203.0.113.17/index.php?flow=sip&ac=getGoodForOrderId&orderId="+orderid
						+"&Secret="+secrets_code;
				// This blocking network call runs on the worker thread, and its result may be
				// null.
				String result = HttpUtil.queryStringForPost(url);
				System.out.println("-result--> "+ result);
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_LAOD_GOODS;
				msg.obj = result;
				// The raw string goes to the main thread, where it is parsed.
				CallChargePreActivity.this.mHandler.sendMessage(msg);
			}
		}).start();
	
	}
	
	/**
	 * The first tick comes after one second, and the runnable keeps rescheduling itself.
	 */
	public void updateTimer() {
		 mHandler.postDelayed(runnable, 1000);
	}

	public void stopTimer() {
		// Removes the pending runnable, which ends the chain of ticks.
		mHandler.removeCallbacks(runnable);
		
		
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_UPDATE_TIME;
			mHandler.sendMessage(msg);
			// Rescheduling after each send keeps one tick per second until stopTimer is called.
			mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the self-rescheduling tick so it does not keep updating views after the activity
		// is gone.
		stopTimer();
		super.onDestroy();
	}
}
