/*
 * Recharge entry screen that shows the current balance, takes an amount and passes it to
 * ChargeActivity. onCreate sets up the navigation bar, then calls initComp to bind the views and
 * apply any amount prefilled by the launching intent. After that it shows the balance and
 * registers this activity as the LoginModel's response listener. onClickBack reads the entered
 * amount and starts ChargeActivity with it.
 */
package com.cyrerex.travel.ui.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.util.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 充值
 */
public class FinanceRechargeActivity extends BaseActivity implements BusinessResponse {
	private LoginModel dataModel;
	private TextView cashmony;  
	private TextView user_money_tv;  
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_recharge_page);
		PushManager.getInstance().initialize(this.getApplicationContext()); 
		super.initNav(this, "充值", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				FinanceRechargeActivity.this.finish();
			}
		}, null, 0);
		initComp();
		// With no user model the label is set to "0".
		String tmp = "0";
		if (LiveApplication.mInstance.getUserModel() != null) {
			tmp = LiveApplication.mInstance.getUserModel().user_money;
		}
		// A null or literal "null" balance leaves the label at its layout text.
		if(tmp!=null&&!"null".equals(tmp)){
		    user_money_tv.setText(tmp);
		}
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);
	}
      public void onClickBack(View v) {
    	  // Only an empty or whitespace-only amount is refused here.
    	  if(cashmony.getText()!=null&&!"".equals(cashmony.getText().toString().trim())){
    	      Intent it = new Intent(this, ChargeActivity.class);
    	      // getText() returns a CharSequence, so the extra is stored as that type rather than
    	      // as a String, and the receiver must read it that way.
    	      it.putExtra("money", cashmony.getText());
    	      startActivity(it);
    	  }else{
    		  T.showShort(this, "金额不能为空，请重新输入"); 
    	  } 
      }
      private void initComp(){
    	  user_money_tv = (TextView) findViewById(R.id.user_money_tv);
    	  cashmony=(TextView) findViewById(R.id.cashmony);
    	  if(getIntent().getExtras()!=null){
    		  Object msgs=getIntent().getExtras().get("cashmony");
        	  // The "cashmony" extra may be any object; its text form is parsed as a float, and
        	  // only zero or positive values are copied into the field.
        	  if(Float.parseFloat(msgs+"")>=0){
        	      cashmony.setText(msgs+"");
        	  }
    	  }
      }
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	 
	} 
}
