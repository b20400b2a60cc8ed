/*
 * Shows the progress timeline of one purchased-service order, from either the seller's or the
 * buyer's side. onCreate reads the order model and an identity flag from the launching Intent and
 * binds the views in initView. It then hands off to setSellerView or setBuyerView. Each of those
 * picks a branch by order_status, labels the five stage tips, writes formatted times into the
 * matching rows and gives every reached stage row the finished background. In statuses 2 to 4, row
 * 3 is visible only for real-time deals (transactions "1") and hidden otherwise.
 */
package com.cyrerex.travel.ui.my.deal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.MyBuyGoodsModel;
import com.cyrerex.travel.util.T;

import java.text.SimpleDateFormat;

public class DealGoodsStatusActivity extends BaseActivity {
	/**
	 * Order data passed in under the "goods" extra. The view methods read its string fields, where
	 * times are epoch seconds held as text.
	 */
	private MyBuyGoodsModel model;
	/**
	 * "s" selects the seller view and "b" the buyer view. Anything else, including null when the
	 * extra is absent, only shows a toast.
	 */
	private String identity;
	private TextView time1, time2, time3, time4, time5, time6;
	private TextView tip1,tip2,tip3,tip4,tip5;
	private TextView stateTip;
	private TextView payTip;
	private LinearLayout lay1, lay2, lay3, lay4, lay5, lay6;
	/**
	 * Formats millisecond timestamps to minute precision in the device's default time zone. Every
	 * time row uses it.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.order_status_details);
		// Registers the push SDK with the application context rather than with this activity.
		PushManager.getInstance().initialize(this.getApplicationContext());

		// Sets up the title bar; its left-button listener only finishes this activity.
		super.initNav(DealGoodsStatusActivity.this, "订单状态", true, false,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, null, 0);
		// Any exception while reading the extras is only logged, so model or identity can stay
		// null. A null identity then falls through to the toast below.
		try {
			Intent it = getIntent();
			Bundle extra = it.getExtras();
			model = (MyBuyGoodsModel) extra.getSerializable("goods");
			identity = extra.getString("identity");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// initView must run before either view method, because both write to the fields it binds.
		initView();
		if("s".equals(identity)){
			setSellerView();
		}else if("b".equals(identity)){
			setBuyerView();
		}else {
			T.showShort(DealGoodsStatusActivity.this, "身份错误");
		}
		
	}
	
	/**
	 * Binds six time rows and six stage backgrounds but only five tip labels, so row 6 gets no tip
	 * text here.
	 */
	private void initView(){
		//当前状态
		stateTip = (TextView)findViewById(R.id.cur_state_tip);
		//订单状态时间
		time1 = (TextView)findViewById(R.id.state_time1);
		time2 = (TextView)findViewById(R.id.state_time2);
		time3 = (TextView)findViewById(R.id.state_time3);
		time4 = (TextView)findViewById(R.id.state_time4);
		time5 = (TextView)findViewById(R.id.state_time5);
		time6 = (TextView)findViewById(R.id.state_time6);
		//付款方式
		payTip = (TextView)findViewById(R.id.pay_tip);
		//订单状态背景
		lay1 = (LinearLayout)findViewById(R.id.lay1);
		lay2 = (LinearLayout)findViewById(R.id.lay2);
		lay3 = (LinearLayout)findViewById(R.id.lay3);
		lay4 = (LinearLayout)findViewById(R.id.lay4);
		lay5 = (LinearLayout)findViewById(R.id.lay5);
		lay6 = (LinearLayout)findViewById(R.id.lay6);
		//订单状态内容
		tip1 = (TextView)findViewById(R.id.tip1);
		tip2 = (TextView)findViewById(R.id.tip2);
		tip3 = (TextView)findViewById(R.id.tip3);
		tip4 = (TextView)findViewById(R.id.tip4);
		tip5 = (TextView)findViewById(R.id.tip5);
	}

	/*
	 * "0"=>已下单
	 * "1"=>已付款
	 * "2"=>已服务
	 * "3"=>确认付款
	 * "4"=>交易完成
	 */
	/*
	 * "1"=>实时交易
	 * "0"=>按时计费付款
	 */
	/**
	 * 设置买家状态显示
	 */
	private void setBuyerView() {
		// Buyer wording for the stage tips. Each order_status branch below fills its own stage and
		// every earlier one, so the timeline reads cumulatively. An order_status outside "0" to
		// "4" leaves only these labels and payTip set.
		tip1.setText("拍下服务");
		tip2.setText("卖家已服务");
		tip3.setText("确认交易");
		tip4.setText("评价");
		tip5.setText("交易完成");
		//实时交易与否分别设置付款信息
		if("1".equals(model.transactions)){
			payTip.setText("付款");
		}else{
			payTip.setText("按时计费付款");
		}
		// Times are stored in seconds, and appending "000" turns them into milliseconds before
		// formatting, e.g. "1700" becomes 1700000 ms. The fields must be digit strings, since
		// Long.parseLong accepts nothing else.
		if ("0".equals(model.order_status)) {
			// 已下单
			time1.setText(df.format(Long.parseLong(model.add_time + "000")));
			stateTip.setText("恭喜你下单成功，赶快付款去咨询卖家吧！");
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			
			
		} else if ("1".equals(model.order_status)) {
			// 已付款，等待卖家提供服务
			if("1".equals(model.transactions)){
				stateTip.setText("已付款，等待卖家提供服务");
			}else{
				stateTip.setText(Html.fromHtml("<big>已按时计费付款</big><br/> "
						+ "<big><small>还有xx天xx时xx分来确认付款，超时订单自动付款</small></big>"));
			}
			// 设置付款时间
			time2.setText(df.format(Long.parseLong(model.pay_time + "000")));
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			// 下单时间
			time1.setText(df.format(Long.parseLong(model.add_time + "000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			
		} else if ("2".equals(model.order_status)) {
			// The confirm deadline is ship_time in ms plus 7 days (604800000 ms, which still fits
			// in int arithmetic). Example: 90061000 ms left gives 1 day, leaving 3661000 for 1
			// hour, then 61000 for 1 minute, shown as 1天1小时1分钟. At or past the deadline the text
			// is 0分钟.
			String time = "";
			// 卖家已服务，等待买家确认付款给卖家（按时计费时），超时自动确认
			Long tempTime = (Long.parseLong(model.ship_time) * 1000
					+ 7 * 24 * 60 * 60 * 1000) - System.currentTimeMillis();
			if (tempTime <= 0) {
				time = "0分钟";
			} else {
				long day = tempTime / (24 * 60 * 60 * 1000);
				long hour = (tempTime % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
				// The minutes come from the remainder modulo one hour, which also drops the whole
				// days and hours.
				long min = (tempTime % (60 * 60 * 1000)) / (60 * 1000);
				time = day + "天" + hour + "小时" + min + "分钟";
			}
			// Real-time deals show row 3 and fill its time only when ship_time is not null,
			// "null", empty or "0". Timed-billing deals hide row 3 and word the tip as paid by the
			// hour.
			if("1".equals(model.transactions)){
				//实时交易
				lay3.setVisibility(View.VISIBLE);
				//填写卖家已服务时间
				if(model.ship_time != null && !"null".equals(model.ship_time) && !"".equals(model.ship_time) &&!"0".equals(model.ship_time)){
					time3.setText(df.format(Long.parseLong(model.ship_time + "000")));
				}
				stateTip.setText(Html
						.fromHtml("卖家已服务"+"<br/>\n<small>买家还有<font color='#FF0000'>"
								+ time
								+ "</font>来确认付款给卖家，超时订单将自动确认付款</small>"));
			}else{
				lay3.setVisibility(View.GONE);
				stateTip.setText(Html
						.fromHtml("已按时计费付款"+"<br/>\n<small>买家还有<font color='#FF0000'>"
								+ time
								+ "</font>来确认付款给卖家，超时订单将自动确认付款</small>"));
			}
			// Row 3 gets the finished background in both branches, even when it is hidden.
			lay3.setBackgroundResource(R.drawable.status_finished_backview);
			
			// 设置付款时间
			time2.setText(df.format(Long.parseLong(model.pay_time + "000")));
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			// 下单时间
			time1.setText(df.format(Long.parseLong(model.add_time + "000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			
		} else if ("3".equals(model.order_status)) {
			//交易成功付款给卖家，去评价
			//卖家付款时间
			time4.setText(df.format(Long.parseLong(model.receive_time + "000")));
			// This tip is replaced below if the buyer has already commented.
			stateTip.setText("已确认付款，去评价一下卖家的服务吧！");
			lay4.setBackgroundResource(R.drawable.status_finished_backview);
			if("1".equals(model.transactions)){
				lay3.setVisibility(View.VISIBLE);
				if(model.ship_time != null && !"null".equals(model.ship_time) && !"".equals(model.ship_time) &&!"0".equals(model.ship_time)){
					time3.setText(df.format(Long.parseLong(model.ship_time + "000")));
				}
				lay3.setBackgroundResource(R.drawable.status_finished_backview);
			}else{
				lay3.setVisibility(View.GONE);
			}
			
			// 设置付款时间
			time2.setText(df.format(Long.parseLong(model.pay_time + "000")));
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			// 下单时间
			time1.setText(df.format(Long.parseLong(model.add_time + "000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			
			// On the buyer side comment_status "2" counts as commented, while the seller side
			// tests "1". This branch replaces the tip, fills row 5 from comment_user_time and
			// writes rows 1 to 4 again with the same values.
			if("2".equals(model.comment_status)){
				//已评价
				stateTip.setText("已评价，等待对方评价此次交易！");
				time5.setText(df.format(Long.parseLong(model.comment_user_time + "000")));
				lay5.setBackgroundResource(R.drawable.status_finished_backview);
				//卖家付款时间
				time4.setText(df.format(Long.parseLong(model.receive_time + "000")));
				lay4.setBackgroundResource(R.drawable.status_finished_backview);
				if("1".equals(model.transactions)){
					//实时交易
					lay3.setVisibility(View.VISIBLE);
					if(model.ship_time != null && !"null".equals(model.ship_time) && !"".equals(model.ship_time) &&!"0".equals(model.ship_time)){
						time3.setText(df.format(Long.parseLong(model.ship_time + "000")));
					}
					lay3.setBackgroundResource(R.drawable.status_finished_backview);
				}else{
					lay3.setVisibility(View.GONE);
				}
				
				// 设置付款时间
				time2.setText(df.format(Long.parseLong(model.pay_time + "000")));
				lay2.setBackgroundResource(R.drawable.status_finished_backview);
				// 下单时间
				time1.setText(df.format(Long.parseLong(model.add_time + "000")));
				lay1.setBackgroundResource(R.drawable.status_finished_backview);
			}
		} else if ("4".equals(model.order_status)) {
			//交易完成
			//完成时间
			time6.setText(df.format(Long.parseLong(model.finished_time + "000")));
			stateTip.setText("交易完成");
			lay6.setBackgroundResource(R.drawable.status_finished_backview);
			//评价时间
			if(model.comment_user_time != null && !"null".equals(model.comment_user_time)){
				time5.setText(df.format(Long.parseLong(model.comment_user_time + "000")));
			}
			// Row 5 is marked finished even when the comment time is absent and time5 stays blank.
			lay5.setBackgroundResource(R.drawable.status_finished_backview);
			//卖家付款时间
			time4.setText(df.format(Long.parseLong(model.receive_time + "000")));
			lay4.setBackgroundResource(R.drawable.status_finished_backview);
			
			// Same row-3 rule as the earlier statuses: the service time is shown only for
			// real-time deals.
			if("1".equals(model.transactions)){
				//实时交易
				lay3.setVisibility(View.VISIBLE);
				if(model.ship_time != null && !"null".equals(model.ship_time) && !"".equals(model.ship_time) &&!"0".equals(model.ship_time)){
					time3.setText(df.format(Long.parseLong(model.ship_time + "000")));
				}
				lay3.setBackgroundResource(R.drawable.status_finished_backview);
			}else{
				lay3.setVisibility(View.GONE);
			}
			
			// 设置付款时间
			time2.setText(df.format(Long.parseLong(model.pay_time + "000")));
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			// 下单时间
			time1.setText(df.format(Long.parseLong(model.add_time + "000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			
		}
	}

	/**
	 * 设置卖家状态显示
	 */
	private void setSellerView() {
		// Seller wording. The payTip text below names the buyer as the one who pays.
		tip1.setText("买家下单");
		tip2.setText("已服务");
		tip3.setText("买家确认交易");
		tip4.setText("评价");
		tip5.setText("交易完成");
		//实时交易与否分别设置付款信息
		if("1".equals(model.transactions)){
			payTip.setText("买家付款");
		}else{
			payTip.setText("买家按时计费付款");
		}
		
		if ("0".equals(model.order_status)) {
			// "0"=>已下单
			// 下单时间
			time1.setText(df.format(Long.parseLong(model.add_time + "000")));
			stateTip.setText("等待买家付款");
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
		} else if ("1".equals(model.order_status)) {
			// Real-time deals get a plain tip. Timed-billing deals get the countdown built in the
			// else branch.
			if("1".equals(model.transactions)){
				//设置付款状态
				stateTip.setText("买家已付款，赶快提供服务吧！");
			}else{
				// This is the same 7-day countdown, shown only when ship_time passes the null, "null",
				// empty and "0" checks used before filling time3.
				String time = "";
				boolean hasShipTime = model.ship_time != null && !"null".equals(model.ship_time) && !"".equals(model.ship_time) &&!"0".equals(model.ship_time);
				// 剩余确认时间，超时自动付款
				Long tempTime = hasShipTime ? (Long.parseLong(model.ship_time) * 1000
						+ 7 * 24 * 60 * 60 * 1000) - System.currentTimeMillis() : 0L;
				// When hasShipTime is false, tempTime is forced to 0, so time becomes 0分钟. The
				// HTML below then leaves the countdown line out altogether.
				if (tempTime <= 0) {
					time = "0分钟";
				} else {
					long day = tempTime / (24 * 60 * 60 * 1000);
					long hour = (tempTime % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
					long min = (tempTime % (60 * 60 * 1000)) / (60 * 1000);
					time = day + "天" + hour + "小时" + min + "分钟";
				}
				stateTip.setText(Html
						.fromHtml("<big>买家已按时计费付款</big>" + (hasShipTime ? "<br/> "+"<big><small>还有<font color='#FF0000'>"
						+ time
						+ "</font>来确认付款，超时订单自动付款</small></big>" : "")));
			}
			// 设置付款时间
			time2.setText(df.format(Long.parseLong(model.pay_time + "000")));
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			// 下单时间
			time1.setText(df.format(Long.parseLong(model.add_time + "000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
		} else if ("2".equals(model.order_status)) {
			// Uses the same 7-day deadline from ship_time and the same day, hour and minute split
			// as the buyer view's status "2" branch.
			String time = "";
			// 卖家已服务，等待买家确认付款给卖家（按时计费时），超时自动确认
			Long tempTime = (Long.parseLong(model.ship_time) * 1000
					+ 7 * 24 * 60 * 60 * 1000) - System.currentTimeMillis();
			if (tempTime <= 0) {
				time = "0分钟";
			} else {
				long day = tempTime / (24 * 60 * 60 * 1000);
				long hour = (tempTime % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
				long min = (tempTime % (60 * 60 * 1000)) / (60 * 1000);
				time = day + "天" + hour + "小时" + min + "分钟";
			}
			// For real-time deals the tip ends with the deal being confirmed automatically on
			// timeout. The timed-billing text differs only in its opening line.
			if("1".equals(model.transactions)){
				lay3.setVisibility(View.VISIBLE);
				if(model.ship_time != null && !"null".equals(model.ship_time) && !"".equals(model.ship_time) &&!"0".equals(model.ship_time)){
					time3.setText(df.format(Long.parseLong(model.ship_time + "000")));
				}
				lay3.setBackgroundResource(R.drawable.status_finished_backview);
				//已服务，等待买家确认付款给卖家，超时自动确认
				stateTip.setText(Html
						.fromHtml("已服务"+"<br/>\n<small>买家还有<font color='#FF0000'>"
								+ time
								+ "</font>来确认付款给卖家，超时订单将自动确认交易</small>"));
			}else{
				lay3.setVisibility(View.GONE);
				stateTip.setText(Html
						.fromHtml("买家已按时计费付款"+"<br/>\n<small>买家还有<font color='#FF0000'>"
								+ time
								+ "</font>来确认付款给卖家，超时订单将自动确认交易</small>"));
			}
			// 设置付款时间
			time2.setText(df.format(Long.parseLong(model.pay_time + "000")));
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			// 下单时间
			time1.setText(df.format(Long.parseLong(model.add_time + "000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
		} else if ("3".equals(model.order_status)) {
			// 卖家付款时间
			time4.setText(df.format(Long.parseLong(model.receive_time + "000")));
			// 设置确认交易，去评价 
			stateTip.setText("买家已确认交易，赶快去评价一下买家吧！");
			lay4.setBackgroundResource(R.drawable.status_finished_backview);
			if("1".equals(model.transactions)){
				lay3.setVisibility(View.VISIBLE);
				if(model.ship_time != null && !"null".equals(model.ship_time) && !"".equals(model.ship_time) &&!"0".equals(model.ship_time)){
					time3.setText(df.format(Long.parseLong(model.ship_time + "000")));
				}
				lay3.setBackgroundResource(R.drawable.status_finished_backview);
			}else{
				lay3.setVisibility(View.GONE);
			}
			
			// 设置付款时间
			time2.setText(df.format(Long.parseLong(model.pay_time + "000")));
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			// 下单时间
			time1.setText(df.format(Long.parseLong(model.add_time + "000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			
			// The seller's own comment is marked by comment_status "1", and its time comes from
			// comment_seller_time. Rows 1 to 4 are already filled above.
			if("1".equals(model.comment_status)){
				//已评价
				stateTip.setText("已评价，等待对方评价此次交易！");
				time5.setText(df.format(Long.parseLong(model.comment_seller_time + "000")));
				lay5.setBackgroundResource(R.drawable.status_finished_backview);
			}
		} else if ("4".equals(model.order_status)) {
			// 完成时间
			time6.setText(df.format(Long.parseLong(model.finished_time + "000")));
			//显示交易完成
			stateTip.setText("交易完成");
			// Status "4" marks all six rows finished. Only row 3's visibility depends on
			// transactions.
			lay6.setBackgroundResource(R.drawable.status_finished_backview);
			//评价时间
			if(model.comment_seller_time != null && !"null".equals(model.comment_seller_time)){
				time5.setText(df.format(Long.parseLong(model.comment_seller_time + "000")));
			}
			lay5.setBackgroundResource(R.drawable.status_finished_backview);
			//卖家付款时间
			time4.setText(df.format(Long.parseLong(model.receive_time + "000")));
			lay4.setBackgroundResource(R.drawable.status_finished_backview);
			
			// Real-time deals show the service time in row 3. Timed-billing deals hide the row.
			if("1".equals(model.transactions)){
				lay3.setVisibility(View.VISIBLE);
				if(model.ship_time != null && !"null".equals(model.ship_time) && !"".equals(model.ship_time) &&!"0".equals(model.ship_time)){
					time3.setText(df.format(Long.parseLong(model.ship_time + "000")));
				}
				lay3.setBackgroundResource(R.drawable.status_finished_backview);
			}else{
				lay3.setVisibility(View.GONE);
			}
			
			// 设置付款时间
			time2.setText(df.format(Long.parseLong(model.pay_time + "000")));
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			// 下单时间
			time1.setText(df.format(Long.parseLong(model.add_time + "000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			
		}
	}

}
