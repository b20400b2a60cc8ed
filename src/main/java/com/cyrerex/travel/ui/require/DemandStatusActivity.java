/*
 * Shows a timeline of up to seven steps for one question order, filling each step's label,
 * timestamp and background from a RequireModel passed in the launching Intent. onCreate sets the
 * layout, initializes the push manager and the navigation bar, reads the model and the "identity"
 * extra, binds the views in initView, and then hands off to the seller or buyer renderer. Both
 * renderers branch on order_status from "0" to "4" and mark each step reached so far with the
 * finished background, so a later status also paints every earlier step. Second-based timestamps
 * from the model become milliseconds by appending "000" and are formatted through the shared df.
 */
package com.cyrerex.travel.ui.require;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.util.T;

import java.text.SimpleDateFormat;

/**
 * 订单详情
 *
 */
public class DemandStatusActivity extends BaseActivity {
	/**
	 * Label of each of the seven timeline steps, plus stateTip, the headline that names the
	 * current state; the texts differ between the seller and buyer views.
	 */
	private TextView  tip1,tip2,tip3,
			 tip4, tip5 ,tip6,tip7, stateTip;

		/**
		 * Timestamp label under each step; a step that has not been reached keeps whatever text
		 * the layout gives it.
		 */
		private TextView time1,time2,time3,time4,time5,time6,time7;
		/**
		 * Row container of each step; setting status_finished_backview on a row is how a step is
		 * shown as done.
		 */
		private LinearLayout lay1,lay2,lay3,lay4,lay5,lay6,lay7;
		/**
		 * Shared formatter that turns millisecond values into minute-precision text, such as
		 * 2016-05-01 09:30.
		 */
		private SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		/**
		 * Order being shown, read from the "require" extra; every render method reads its status
		 * and time fields.
		 */
		private RequireModel rm;
		/**
		 * Starts as "b", but onCreate overwrites it with the "identity" extra, so a missing extra
		 * leaves null rather than "b".
		 */
		private String identity = "b";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_status_details);
		PushManager.getInstance().initialize(this.getApplicationContext());
		super.initNav(this, "问题状态", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				finish();
			}
		}, null, 0);
		// Any exception while reading the extras is printed and swallowed, so rendering still goes
		// ahead with whatever was read.
		Intent it = getIntent();
		try{
			Bundle bundle = it.getExtras();
			rm = (RequireModel)bundle.getSerializable("require");
			identity = bundle.getString("identity");
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Must run before either renderer, because both write straight into the view fields that
		// this binds.
		initView();
		// Only "s" and "b" are handled; any other value, including null, shows the error toast and
		// leaves every step unlabelled.
		if("s".equals(identity)){
			setSellerView();
		}else if("b".equals(identity)){
			setBuyerView();
		}else{
			T.showShort(this,"身份错误");
		}
	}

	/**
	 * Looks up every row, label and timestamp view once and stores it in the fields; the ids must
	 * exist in demand_status_details.
	 */
	private void initView(){
		lay1 = (LinearLayout)findViewById(R.id.lay1);
		lay2 = (LinearLayout)findViewById(R.id.lay2);
		lay3 = (LinearLayout)findViewById(R.id.lay3);
		lay4 = (LinearLayout)findViewById(R.id.lay4);
		lay5 = (LinearLayout)findViewById(R.id.lay5);
		lay6 = (LinearLayout)findViewById(R.id.lay6);
		lay7 = (LinearLayout)findViewById(R.id.lay7);
		tip1 = (TextView)findViewById(R.id.tip1);
		tip2 = (TextView)findViewById(R.id.tip2);
		tip3 = (TextView)findViewById(R.id.tip3);
		tip4 = (TextView)findViewById(R.id.tip4);
		tip5 = (TextView)findViewById(R.id.tip5);
		tip6 = (TextView)findViewById(R.id.tip6);
		tip7 = (TextView)findViewById(R.id.tip7);
		stateTip = (TextView)findViewById(R.id.cur_state_tip);
		time1= (TextView)findViewById(R.id.state_time1);
		time2= (TextView)findViewById(R.id.state_time2);
		time3= (TextView)findViewById(R.id.state_time3);
		time4= (TextView)findViewById(R.id.state_time4);
		time5= (TextView)findViewById(R.id.state_time5);
		time6= (TextView)findViewById(R.id.state_time6);
		time7= (TextView)findViewById(R.id.state_time7);
	}

	/**
	 * Renders the seller's view: sets the seven seller labels, then picks a branch by order_status
	 * and fills times and backgrounds for each step up to that status.
	 */
	private void setSellerView(){
		tip1.setText("买家发布问题 ");
		tip2.setText("参与出价");
		tip3.setText("被采纳");
		tip4.setText("已解决买家问题");
		tip5.setText("买家确认付款");
		tip6.setText("评价");
		tip7.setText("交易完成");
		// Read once up front; for every status, step 2's time comes from this string by trimming
		// it at its last colon.
		String atime = rm.auction_add_time;
		// A cancelled order at status "0" fails this test and matches no branch, so only the
		// labels are shown.
		if("0".equals(rm.order_status)&&"0".equals(rm.is_cancel)){
			stateTip.setText("发布问题成功");
			// Seconds become milliseconds by string concatenation: "1500000000" becomes
			// "1500000000000", which is then parsed and formatted.
			time1.setText(df.format(Long.valueOf(rm.add_time+"000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			// auction_status "1" means this seller has placed a bid, so step 2 is marked as well.
			if("1".equals(rm.auction_status)){
				stateTip.setText("参与出价成功，等待买家采纳");
				time1.setText(df.format(Long.valueOf(rm.add_time+"000")));
				lay1.setBackgroundResource(R.drawable.status_finished_backview);
				// The server may send the literal text "null", so it is checked for alongside a
				// real null.
				if(rm.auction_add_time!=null&&!"null".equals(rm.auction_add_time)){
					// Drops everything from the last colon, so "2016-05-01 09:30:15" shows as
					// "2016-05-01 09:30".
					time2.setText(atime.substring(0,atime.lastIndexOf(":")));
				}
				lay2.setBackgroundResource(R.drawable.status_finished_backview);
			}
		} else if ("1".equals(rm.order_status)) {// 买家已采纳
			stateTip.setText("买家已采纳");
			// auction_status "2" replaces the generic accepted message with one saying this
			// seller's bid was the one accepted.
			if("2".equals(rm.auction_status)){
				stateTip.setText("已被采纳");
			}
			time1.setText(df.format(Long.valueOf(rm.add_time+"000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			if(rm.auction_add_time!=null&&!"null".equals(rm.auction_add_time)){
				time2.setText(atime.substring(0,atime.lastIndexOf(":")));
			}
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			// pay_time is used as the time step 3 was reached, the moment the buyer accepted.
			time3.setText(df.format(Long.valueOf(rm.pay_time+"000")));
			lay3.setBackgroundResource(R.drawable.status_finished_backview);
		} else if ("2".equals(rm.order_status)) {// 卖家已解决
			stateTip.setText("已解决买家问题");
			time1.setText(df.format(Long.valueOf(rm.add_time+"000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			if(rm.auction_add_time!=null&&!"null".equals(rm.auction_add_time)){
				time2.setText(atime.substring(0,atime.lastIndexOf(":")));
			}
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			time3.setText(df.format(Long.valueOf(rm.pay_time+"000")));
			lay3.setBackgroundResource(R.drawable.status_finished_backview);
			lay4.setBackgroundResource(R.drawable.status_finished_backview);
			time4.setText(df.format(Long.valueOf(rm.ship_time+"000")));
		} else if ("3".equals(rm.order_status)) {// 待评价
			stateTip.setText("待评价");
			time1.setText(df.format(Long.valueOf(rm.add_time+"000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			if(rm.auction_add_time!=null&&!"null".equals(rm.auction_add_time)){
				time2.setText(atime.substring(0,atime.lastIndexOf(":")));
			}
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			time3.setText(df.format(Long.valueOf(rm.pay_time+"000")));
			lay3.setBackgroundResource(R.drawable.status_finished_backview);
			time4.setText(df.format(Long.valueOf(rm.ship_time+"000")));
			lay4.setBackgroundResource(R.drawable.status_finished_backview);
			time5.setText(df.format(Long.valueOf(rm.receive_time+"000")));
			lay5.setBackgroundResource(R.drawable.status_finished_backview);
			// For the seller, comment_status "1" means the seller has already commented, so step 6
			// is shown as reached with comment_seller_time.
			if("1".equals(rm.comment_status)){
				stateTip.setText("已评价，等待对方评价本次交易");
				time1.setText(df.format(Long.valueOf(rm.add_time+"000")));
				lay1.setBackgroundResource(R.drawable.status_finished_backview);
				lay2.setBackgroundResource(R.drawable.status_finished_backview);
				if(rm.auction_add_time!=null&&!"null".equals(rm.auction_add_time)){
					time2.setText(atime.substring(0,atime.lastIndexOf(":")));
				}
				lay3.setBackgroundResource(R.drawable.status_finished_backview);
				time3.setText(df.format(Long.valueOf(rm.pay_time+"000")));
				lay4.setBackgroundResource(R.drawable.status_finished_backview);
				time4.setText(df.format(Long.valueOf(rm.ship_time+"000")));
				lay5.setBackgroundResource(R.drawable.status_finished_backview);
				time5.setText(df.format(Long.valueOf(rm.receive_time+"000")));
				lay6.setBackgroundResource(R.drawable.status_finished_backview);
				if(rm.comment_seller_time!=null&&!"null".equals(rm.comment_seller_time)){
					time6.setText(df.format(Long.valueOf(rm.comment_seller_time+"000")));
				}
			}
		}else if ("4".equals(rm.order_status)) {// 完成
			// Only the completed branch is wrapped in try, so a bad timestamp here stops painting
			// at the failing step instead of ending the activity.
			try{
			stateTip.setText("交易完成 ");
			time1.setText(df.format(Long.valueOf(rm.add_time + "000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			if(rm.auction_add_time!=null&&!"null".equals(rm.auction_add_time)){
				time2.setText(atime.substring(0, atime.lastIndexOf(":")));
			}
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			// At this status pay_time and ship_time are guarded against null and "null", while
			// receive_time and finished_time are parsed without a check.
			if(rm.pay_time!=null&&!"null".equals(rm.pay_time)){
				time3.setText(df.format(Long.valueOf(rm.pay_time + "000")));
			}
			lay3.setBackgroundResource(R.drawable.status_finished_backview);
			if(rm.ship_time!=null&&!"null".equals(rm.ship_time)){
				time4.setText(df.format(Long.valueOf(rm.ship_time + "000")));
			}
			lay4.setBackgroundResource(R.drawable.status_finished_backview);
			time5.setText(df.format(Long.valueOf(rm.receive_time + "000")));
			lay5.setBackgroundResource(R.drawable.status_finished_backview);
			if(rm.comment_seller_time!=null&&!"null".equals(rm.comment_seller_time)){
				time6.setText(df.format(Long.valueOf(rm.comment_seller_time + "000")));
			}
			lay6.setBackgroundResource(R.drawable.status_finished_backview);
			time7.setText(df.format(Long.valueOf(rm.finished_time+"000")));
			lay7.setBackgroundResource(R.drawable.status_finished_backview);
		} catch (Exception ex) {
			 // Logs only the message; the steps painted before the failure stay painted.
			 Log.e("debug", ex.getMessage());
			}
		}
	}

	/**
	 * Renders the buyer's view with the same order_status branches as the seller view, but with
	 * buyer labels and messages, a payment countdown at status "2", and the buyer's comment time
	 * for step 6.
	 */
	private void setBuyerView(){
		tip1.setText("发布问题 ");
		tip2.setText("卖家参与出价");
		tip3.setText("采纳卖家，咨询卖家");
		tip4.setText("卖家已解决问题");
		tip5.setText("确认付款");
		tip6.setText("评价");
		tip7.setText("交易完成");
		String atime = rm.auction_add_time;
		if("0".equals(rm.order_status)&&"0".equals(rm.is_cancel)){
			stateTip.setText("待卖家参与出价");
			time1.setText(df.format(Long.valueOf(rm.add_time+"000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			// requirement_chjia_count is parsed as an integer; step 2 is marked only once at least
			// one seller has bid.
			if(Integer.valueOf(rm.requirement_chjia_count)>0){
				stateTip.setText("已有卖家参与出价，赶快去采纳吧");
				if(rm.auction_add_time!=null&&!"null".equals(rm.auction_add_time)){
					time2.setText(atime.substring(0,atime.lastIndexOf(":")));
				}
				lay2.setBackgroundResource(R.drawable.status_finished_backview);
			}
		} else if ("1".equals(rm.order_status)) {// 买家已采纳
			stateTip.setText("已采纳，去联系卖家解决问题吧");
			time1.setText(df.format(Long.valueOf(rm.add_time+"000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			if(rm.auction_add_time!=null&&!"null".equals(rm.auction_add_time)){
				time2.setText(atime.substring(0,atime.lastIndexOf(":")));
			}
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			time3.setText(df.format(Long.valueOf(rm.pay_time+"000")));  //确认采纳的时间
			lay3.setBackgroundResource(R.drawable.status_finished_backview);
		} else if ("2".equals(rm.order_status)) {// 卖家已解决
		/**
		 * 对卖家支付有七天的期限。逾期自动确认支付。
		 */
			String bt = "0分钟";
			// Deadline is ship_time in seconds times 1000 plus seven days (604,800,000 ms, which
			// still fits in int), minus now. The countdown therefore runs from ship_time, not from
			// add_time.
			Long tempTime= Long.parseLong(rm.ship_time)*1000+1000*60*60*24*7-System.currentTimeMillis();
			// When the seven-day window has passed, bt keeps its default "0分钟" rather than showing
			// a negative time.
			if(tempTime>0){
				// Whole days first, then hours and minutes from the remainders: 90,061,000 ms
				// gives 1 day, 1 hour, 1 minute.
				long day =tempTime/(1000*60*60*24);

				long hour =(tempTime%(1000*60*60*24))/(1000*60*60);

				long min =(tempTime%(1000*60*60))/(1000*60);

				bt = day +"天"+hour +"小时"+min+"分钟";
			}
			// The <font> markup is parsed as HTML before being passed to setText.
			stateTip.setText(Html.fromHtml("卖家已解决问题 <br/>"
				+"还有<font color='#FF0000'>"	+ bt	+"</font>来确认付款给卖家，超时订单将自动确认付款"));
			// Steps 1 to 4 are then painted just as in the seller view for the same status.
			time1.setText(df.format(Long.valueOf(rm.add_time+"000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			if(rm.auction_add_time!=null&&!"null".equals(rm.auction_add_time)){
				time2.setText(atime.substring(0,atime.lastIndexOf(":")));
			}
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			time3.setText(df.format(Long.valueOf(rm.pay_time+"000")));
			lay3.setBackgroundResource(R.drawable.status_finished_backview);
			time4.setText(df.format(Long.valueOf(rm.ship_time+"000")));
			lay4.setBackgroundResource(R.drawable.status_finished_backview);
		} else if ("3".equals(rm.order_status)) {// 待评价
			// amount is inserted as sent, with no formatting, into the message about the sum paid
			// to the seller.
			stateTip.setText("已确认付款，去评价一下卖家吧\n" +
					"金额"+rm.amount+"元将打入卖家账户");
			time1.setText(df.format(Long.valueOf(rm.add_time+"000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			if(rm.auction_add_time!=null&&!"null".equals(rm.auction_add_time)){
				time2.setText(atime.substring(0,atime.lastIndexOf(":")));
			}
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			time3.setText(df.format(Long.valueOf(rm.pay_time+"000")));
			lay3.setBackgroundResource(R.drawable.status_finished_backview);
			time4.setText(df.format(Long.valueOf(rm.ship_time+"000")));
			lay4.setBackgroundResource(R.drawable.status_finished_backview);
			time5.setText(df.format(Long.valueOf(rm.receive_time+"000")));
			lay5.setBackgroundResource(R.drawable.status_finished_backview);
			// For the buyer, comment_status "2" means the buyer has commented, so step 6 uses
			// comment_user_time.
			if("2".equals(rm.comment_status)){
				stateTip.setText("已评价，等待对方评价本次交易");
				time6.setText(df.format(Long.valueOf(rm.comment_user_time+"000")));
				lay6.setBackgroundResource(R.drawable.status_finished_backview);
			}
		} else if ("4".equals(rm.order_status)) {// 完成
			// Unlike the seller's completed branch, every timestamp here except auction_add_time
			// is parsed without a null check or try block.
			stateTip.setText("交易完成");
			time1.setText(df.format(Long.valueOf(rm.add_time + "000")));
			lay1.setBackgroundResource(R.drawable.status_finished_backview);
			if(rm.auction_add_time!=null&&!"null".equals(rm.auction_add_time)){
				time2.setText(atime.substring(0, atime.lastIndexOf(":")));
			}
			lay2.setBackgroundResource(R.drawable.status_finished_backview);
			time3.setText(df.format(Long.valueOf(rm.pay_time + "000")));
			lay3.setBackgroundResource(R.drawable.status_finished_backview);
			time4.setText(df.format(Long.valueOf(rm.ship_time + "000")));
			lay4.setBackgroundResource(R.drawable.status_finished_backview);
			time5.setText(df.format(Long.valueOf(rm.receive_time + "000")));
			lay5.setBackgroundResource(R.drawable.status_finished_backview);
			time6.setText(df.format(Long.valueOf(rm.comment_user_time + "000")));
			lay6.setBackgroundResource(R.drawable.status_finished_backview);
			time7.setText(df.format(Long.valueOf(rm.finished_time+"000")));
			lay7.setBackgroundResource(R.drawable.status_finished_backview);
		}
	}
}
