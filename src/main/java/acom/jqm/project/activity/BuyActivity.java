/*
 * Shows the first purchase step for a service passed in through the intent extras, choosing a
 * yearly layout when A_price is "1" and a per-minute layout otherwise, and filling it with the
 * user's balance from the application's member model. The yearly layout lets the user step a
 * quantity with minus and plus icons, keeping mPrice × YkjNum in YkjCountPrice; the per-minute
 * layout takes minutes typed into item14. The jy_item6 button compares the balance with the cost
 * and opens either a top-up dialog, whose recharge button starts FinanceRechargeActivity, or a
 * cost summary dialog.
 */
package acom.jqm.project.activity;

import acom.jqm.project.model.ServeDetailsInfo;
import acom.jqm.project.utils.Tools;

import java.math.BigDecimal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.ui.my.account.FinanceRechargeActivity;
import com.cyrerex.travel.util.DialogUtil;

public class BuyActivity extends BaseActivity implements View.OnClickListener {

	// 上文对象
	private Context getInstance;
	private ServeDetailsInfo mDetailInfo_1;
	private ServeDetailsInfo.ServeInfo mDetailInfo_2;
	private ServeDetailsInfo.StoreInfo mDetailInfo_3;
	// 资源的价格
	private double mPrice;
	//购买的数量
	private int YkjNum = 1;
	// 可用余额的价格
	private double YkjBalancePrice;
	// 支付的金额
	private double YkjCountPrice;
	// 按次单价
	private double moneys;
	// 上面的LinearLayout 和 中间的控件
	private LinearLayout mLayout;
	private ImageView mLineIcon;
	private TextView mNameText;
	private TextView mLineText;
	//Item3中的按钮
	private TextView jy_item5, jy_item6;
	// 时间
	private double time;
	/**
	 * item14 is created only inside getView_1, so it is null on the yearly layout; onClick reaches
	 * countMethod_2 only when A_price is not "1", which keeps the two in step.
	 */
	private EditText item14;
	// 晃动的动画效果
	private Animation shakeAnim;

	/**
	 * Minutes × unit price from the last countMethod_2 call, e.g. 30 × 2 = 60.
	 */
	private double predict;

	private double predictPrice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_step1_layout);
		// initData must run before initView, because initView reads mDetailInfo_2 from the extras
		// to pick the layout.
		initData();
		initView();
	}

	private void initView() {
		getInstance = this;
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
		findViewById(R.id.nav_back_button).setOnClickListener(this);
		mLayout = (LinearLayout) findViewById(R.id.mLayout);
		mNameText = (TextView) findViewById(R.id.jy_item2);
		mLineIcon = (ImageView) findViewById(R.id.jy_item3);
		mLineText = (TextView) findViewById(R.id.jy_item4);
		jy_item5 = (TextView) findViewById(R.id.jy_item5);
		jy_item6 = (TextView) findViewById(R.id.jy_item6);
		jy_item6.setOnClickListener(this);
		// Any value other than "1", including "2", gets the per-minute view.
		if(mDetailInfo_2.getA_price().equals("1")){
			// 包年
			mLayout.removeAllViews();
			mLayout.addView(getView_2());
		}else {
			//	按次
			mLayout.removeAllViews();
			mLayout.addView(getView_1());
		}
	}

	/** 初始化数据 */
	private void initData() {
		mDetailInfo_1 = (ServeDetailsInfo) getIntent().getExtras().get("obj_1");
		mDetailInfo_2 = (ServeDetailsInfo.ServeInfo) getIntent().getExtras().get("obj_2");
		mDetailInfo_3 = (ServeDetailsInfo.StoreInfo) getIntent().getExtras().get("obj_3");
		mPrice = Double.valueOf(mDetailInfo_2.getPrice());
	}

	/** 按次 */
	private View getView_1() {
		View mView = LayoutInflater.from(getInstance).inflate(
				R.layout.buy_step1_layout_item1, null);
		ImageView item11 = (ImageView) mView.findViewById(R.id.jy_item11);
		TextView item12 = (TextView) mView.findViewById(R.id.jy_item12);
		TextView item13 = (TextView) mView.findViewById(R.id.jy_item13);
		item14 = (EditText) mView.findViewById(R.id.jy_item14);
		EditText item15 = (EditText) mView.findViewById(R.id.jy_item15);
		final EditText item16 = (EditText) mView.findViewById(R.id.jy_item16);
		LiveApplication lApp = (LiveApplication) getInstance
				.getApplicationContext();
		lApp.asyncLoadImage("http://203.0.113.17/" + mDetailInfo_2.getGood_thumb(), item11);
		MemberModel umodel = getLApp().getUserModel();
		if (umodel != null) {
			// A missing balance or the literal text "null" is replaced by "0" in the shared user
			// model itself, so later reads in the dialogs also see "0" and parseDouble below gets
			// a number.
			if (umodel.user_money == null
					|| "null".equals(umodel.user_money)) {
				umodel.user_money = "0";
			}
			item15.setText(umodel.user_money);
			YkjBalancePrice = Double.parseDouble(umodel.user_money);
		}
			// Labels and the affordable-minutes count are filled only when A_price is "2" and the
			// price is non-empty; other non-"1" values leave the layout defaults. item16 is
			// floor(balance / price): a balance of 25 at 2 per minute gives "12.0", since the
			// double prints with its decimal.
			if (!Tools.isEmpty(mDetailInfo_2.getA_price())
					&& mDetailInfo_2.getA_price().equals("2")
					&& !Tools.isEmpty(mDetailInfo_2.getPrice())) {
				item13.setText(mDetailInfo_2.getPrice()+"元/分");
				item12.setText(mDetailInfo_2.getGood_name());
				moneys = Double.valueOf(mDetailInfo_2.getPrice());
				jy_item5.setText(mDetailInfo_2.getPrice());
				mNameText.setText(mDetailInfo_2.getUser_name());
				item16.setText(Math.floor((YkjBalancePrice / moneys)) + "");
			}
		return mView;
	}

	/** 包年 */
	private View getView_2() {
		View mView = LayoutInflater.from(getInstance).inflate(
				R.layout.buy_step1_layout_item2, null);
		ImageView item21 = (ImageView) mView.findViewById(R.id.jy_Item21);
		TextView item22 = (TextView) mView.findViewById(R.id.jy_item22);
		TextView item23 = (TextView) mView.findViewById(R.id.jy_item23);
		final EditText item25 = (EditText) mView.findViewById(R.id.jy_item25);
		ImageView item24 = (ImageView) mView.findViewById(R.id.jy_item24);
		ImageView item26 = (ImageView) mView.findViewById(R.id.jy_item26);
		final EditText item27 = (EditText) mView.findViewById(R.id.jy_item27);
		EditText item28 = (EditText) mView.findViewById(R.id.jy_item28);
		LiveApplication lApp = (LiveApplication) getInstance
				.getApplicationContext();
		lApp.asyncLoadImage("http://203.0.113.17/" + mDetailInfo_2.getGood_thumb(), item21);
		// 获取用户信息
		MemberModel umodel = getLApp().getUserModel();
		if (umodel != null) {
			if (umodel.user_money == null
					|| "null".equals(umodel.user_money)) {
				umodel.user_money = "0";
			}
			item28.setText(umodel.user_money);
			YkjBalancePrice = Double.parseDouble(umodel.user_money);
		}
		// Set before the check so item23 shows the price even when the condition below fails.
		item23.setText(mDetailInfo_2.getPrice());
		if (!Tools.isEmpty(mDetailInfo_2.getA_price())
				&& mDetailInfo_2.getA_price().equals("1")
				&& !Tools.isEmpty(mDetailInfo_2.getPrice())) {
			// 将商品的价格赋值
			item23.setText(mDetailInfo_2.getPrice());
			item22.setText(mDetailInfo_2.getGood_name());
			item27.setText(mDetailInfo_2.getPrice());
			jy_item5.setText(mDetailInfo_2.getPrice());
			mNameText.setText(mDetailInfo_2.getUser_name());
			// YkjCountPrice starts at one unit's price, matching YkjNum's initial 1, so
			// countMethod_1 works before any plus or minus tap.
			YkjCountPrice = Double.parseDouble(mDetailInfo_2.getPrice());
		}
		// 减
		item24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quantity never drops below 1; at 1 a minus tap only shakes the quantity box.
				if (YkjNum <= 1) {
					item25.startAnimation(shakeAnim);
				} else {
					YkjNum--;
					item25.setText(YkjNum + "");
					// Both handlers recompute the total from mPrice and YkjNum and write the same
					// string to item27, the top summary jy_item5 and YkjCountPrice, keeping all
					// three equal.
					String total = totalText();
					item27.setText(total);
					jy_item5.setText(total);
					YkjCountPrice = Double.parseDouble(total);
				}
			}
		});
		// 加
		item26.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YkjNum++;
				item25.setText(YkjNum + "");
				String total = totalText();
				item27.setText(total);
				jy_item5.setText(total);
				YkjCountPrice = Double.parseDouble(total);
			}
		});
		return mView;
	}

	private String totalText() {
		// BigDecimal.valueOf goes through the decimal string form of the double, so a price of 0.1
		// times 3 gives "0.3" rather than the 0.30000000000000004 that plain double multiplication
		// prints.
		return BigDecimal.valueOf(mPrice).multiply(BigDecimal.valueOf(YkjNum)).toPlainString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back_button:
			finish();
			break;
		case R.id.jy_item6:
			// Same A_price test as initView, so the click always follows the layout that was
			// built.
			if (mDetailInfo_2.getA_price().equals("1")) {
				// 包年
				countMethod_1();
			} else {
				// 按次
				countMethod_2();
			}
			break;
		default:
			break;
		}
	}

	private void countMethod_2() {
		// 输入时间
		String timeStr = item14.getText().toString();
		// Empty or non-numeric minutes only shake item14 and stop; no dialog opens and time keeps
		// its earlier value.
		if (Tools.isEmpty(timeStr)) {
			item14.startAnimation(shakeAnim);
		} else {
			try {
				time = Double.valueOf(timeStr);
			} catch (NumberFormatException e) {
				item14.startAnimation(shakeAnim);
				return;
			}
			double moneys = Double.valueOf(mDetailInfo_2.getPrice());
			predict = time * moneys;
			// 30 minutes at 2 costs 60, so a balance of 25 opens the top-up dialog and a balance
			// of 60 or more opens the cost summary.
			if (YkjBalancePrice < predict) {
				// 余额不足
				showTimeDialog_2();
			} else {
				// 余额充足
				showTimeDialog_1();
			}
		}
	}

	/** 包年 */
	private void countMethod_1() {
		// YkjCountPrice is the current quantity's total, so with price 100, quantity 2 and balance
		// 150 the shortfall dialog opens.
		if (YkjBalancePrice < YkjCountPrice) {
			// 余额不足
			showDialogView_1();
		} else {
			//余额充足
			showDialogView_2();
		}
	}

	// 按次的方法
    private View showTimeDialog_1() {
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_money, null);
        TextView dialog_balance = (TextView) mView.findViewById(R.id.dialog_balance);
        TextView ofphone = (TextView) mView.findViewById(R.id.ofphone);
        TextView yuji = (TextView) mView.findViewById(R.id.yuji);
        TextView topup = (TextView) mView.findViewById(R.id.topup);
        
        MemberModel umodel = getLApp().getUserModel();
		if (umodel != null) {
			if (umodel.user_money == null
					|| "null".equals(umodel.user_money)) {
				umodel.user_money = "0";
			}
			dialog_balance.setText(umodel.user_money);
		}
		//取消
		Button closed = (Button) mView.findViewById(R.id.closed);
		final Dialog mContactBtnDialog = DialogUtil.getMenuDialog(getInstance, mView);
		closed.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) {
				// 隐藏dialog
				mContactBtnDialog.dismiss();
			}
		});
		
		// ofphone shows how many whole minutes the balance covers, and topup here shows the full
		// cost of the entered minutes, computed through BigDecimal like totalText: 2 × 30 gives
		// "60.0".
		Double money=Double.valueOf(mDetailInfo_2.getPrice());
		ofphone.setText(Math.floor((YkjBalancePrice/money))+"");
		double fufei = BigDecimal.valueOf(money).multiply(BigDecimal.valueOf(time)).doubleValue();
		String fu =String.valueOf(fufei);
		topup.setText(fu);
		String min = String.valueOf(time);
		yuji.setText(min);
		
		mContactBtnDialog.show();
		return jy_item5;
    }
    // 按次余额不足
    private View showTimeDialog_2() {
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_dialog, null);
        TextView dialog_balance = (TextView) mView.findViewById(R.id.dialog_balance);
        TextView ofphone = (TextView) mView.findViewById(R.id.ofphone);
        TextView yuji = (TextView) mView.findViewById(R.id.yuji);
        TextView topup = (TextView) mView.findViewById(R.id.topup);
        Button pro_topup = (Button) mView.findViewById(R.id.pro_topup);
        Button closed2 = (Button) mView.findViewById(R.id.closed2);

        //立即充值点击事件
        pro_topup.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Opens the recharge screen without dismissing this dialog, so it is still showing
				// when the user comes back.
				Intent intent = new Intent(BuyActivity.this, FinanceRechargeActivity.class);
				startActivity(intent);
			}
		});
        
        
        
		MemberModel umodel = getLApp().getUserModel();
		if (umodel != null) {
			if (umodel.user_money == null
					|| "null".equals(umodel.user_money)) {
				umodel.user_money = "0";
			}
			dialog_balance.setText(umodel.user_money);
		}
		
		// 隐藏/显示dialog
		final Dialog mContactBtnDialog = DialogUtil.getMenuDialog(getInstance, mView);
		closed2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) {
				// 隐藏dialog
				mContactBtnDialog.dismiss();
			}
		});
		
		double money=Double.valueOf(mDetailInfo_2.getPrice());
		ofphone.setText(Math.floor((YkjBalancePrice/money))+"");
		double fufei = money*time;
		// Amount to top up, rounded up to a whole number: price 2, 30 minutes and a balance of 25
		// give "35.0".
		String fu =String.valueOf(Math.ceil(fufei-YkjBalancePrice));
		topup.setText(fu);

		String min = String.valueOf(time);
		yuji.setText(min);
		
		
		mContactBtnDialog.show();
		return jy_item5;
    }

    // 包年余额不足
    private View showDialogView_1() {
    	 View mView = LayoutInflater.from(this).inflate(R.layout.price_dialog_view1, null);
         TextView dialog_balance = (TextView) mView.findViewById(R.id.dialog_balance);     
         TextView topup = (TextView) mView.findViewById(R.id.topup);
         Button pro_topup = (Button) mView.findViewById(R.id.pro_topup);
         Button closed = (Button) mView.findViewById(R.id.closed);

         //立即充值点击事件
         pro_topup.setOnClickListener(new View.OnClickListener() {			
 			@Override
 			public void onClick(View arg0) {
 				Intent intent = new Intent(BuyActivity.this, FinanceRechargeActivity.class);
 				startActivity(intent);
 			}
 		});
 		MemberModel umodel = getLApp().getUserModel();
 		if (umodel != null) {
 			if (umodel.user_money == null
 					|| "null".equals(umodel.user_money)) {
 				umodel.user_money = "0";
 			}
 			dialog_balance.setText(umodel.user_money);
 		}
 		
 		
 		
 		
         // The shortfall is the plain difference with no rounding, unlike the per-minute dialog:
         // total 100 and balance 25.5 show "74.5".
         topup.setText(YkjCountPrice - YkjBalancePrice+"");

 		// 隐藏/显示dialog
 		final Dialog mContactBtnDialog = DialogUtil.getMenuDialog(getInstance, mView);
 		closed.setOnClickListener(new View.OnClickListener() 
 		{
 			@Override
 			public void onClick(View arg0) {
 				// 隐藏dialog
 				mContactBtnDialog.dismiss();
 			}
 		});
 		
 		
         
 		mContactBtnDialog.show();
 		return jy_item5;
     }

    // 包年余额足够
    private View showDialogView_2() {
   	 	View mView = LayoutInflater.from(this).inflate(R.layout.price_dialog_view2, null);
        TextView dialog_balance2 = (TextView) mView.findViewById(R.id.dialog_balance2);     
        TextView pay = (TextView) mView.findViewById(R.id.pay);
        Button closed2 = (Button) mView.findViewById(R.id.closed2);
        
        
        
        //  余额
		MemberModel umodel = getLApp().getUserModel();
		if (umodel != null) {
			if (umodel.user_money == null
					|| "null".equals(umodel.user_money)) {
				umodel.user_money = "0";
			}
			dialog_balance2.setText(umodel.user_money);
		}
		//  实付
		pay.setText(YkjCountPrice+"");	
		
		// 隐藏/显示dialog
		final Dialog mContactBtnDialog = DialogUtil.getMenuDialog(getInstance, mView);
		closed2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) {
				// 隐藏dialog
				mContactBtnDialog.dismiss();
			}
		});
		// The summary shows the balance and YkjCountPrice as a double, e.g. "200.0", and offers
		// only a close button.
		mContactBtnDialog.show();
		return mView;
    }

}
