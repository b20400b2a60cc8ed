/*
 * Lists the user's money records page by page, filtered by one of five record kinds and an
 * optional date range. A radio button check runs ifchecked, which maps the button to reqType,
 * resets to page 1 and calls loadData. Pull-to-refresh and load-more also call loadData, after
 * resetting or advancing the page. loadData posts through the LoginModel, and the reply arrives in
 * OnMessageResponse, which appends parsed rows to the list the adapter shows. time1 and time2 come
 * from the launching intent and stay fixed while the screen lives.
 */
package com.cyrerex.travel.ui.my.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.FinanceDealAdapter;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.PaymentModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.Constants;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录、
 * 收支明细、
 * 充值记录、
 * 退款记录、
 * 提现记录 
 * */
public class FinanceDealActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener{
	/**
	 * Shared with the adapter; it is cleared before a fresh first page and appended to on each
	 * reply, so pages accumulate.
	 */
	private ArrayList<PaymentModel> data=new ArrayList<PaymentModel>();
	private FinanceDealAdapter listAdapter;  
		/**
		 * Record kind sent to the server: empty for all records, "1" to "4" for the other buttons;
		 * also forwarded to the search screen.
		 */
		private String reqType="";
		/**
		 * Page number kept as text; onLoadMore parses it, adds one and stores it back, so "2"
		 * becomes "3".
		 */
		private String page="1";
		private LoginModel dataModel;  
		private RadioGroup radioGroup;
		private RadioButton rb_1,rb_2,rb_3,rb_4,rb_5; 
		private Dialog mLoginDialog;
		private XListView messagelistView; 
		private String time1;
		private String time2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.finance_deal_page);
		PushManager.getInstance().initialize(this.getApplicationContext());  
		rb_1 = (RadioButton) findViewById(R.id.rb_1);
		rb_2 = (RadioButton) findViewById(R.id.rb_2);
		rb_3 = (RadioButton) findViewById(R.id.rb_3);
		rb_4 = (RadioButton) findViewById(R.id.rb_4);
		rb_5 = (RadioButton) findViewById(R.id.rb_5);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup_condition);  
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override  
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                   ifchecked(arg1);  
            } 
       }); 
		messagelistView = (XListView) findViewById(R.id.fdeal_list);
		messagelistView.setPullLoadEnable(true);
		messagelistView.setPullRefreshEnable(true);
		messagelistView.setXListViewListener(this, 1); 
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);  
		// The adapter receives reqType's value at construction (empty); later assignments to the
		// field do not reach it.
		listAdapter=new FinanceDealAdapter(this, data,reqType,dataModel); 
		messagelistView.setAdapter(listAdapter);  
		mLoginDialog = DialogUtil.getLoginDialog(this, "加载中...");  
		Intent intent=this.getIntent();
		time1=intent.getStringExtra("time1"); 
		time2 = intent.getStringExtra("time2");  
		((RadioButton) findViewById(new int[] { R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5 }[intent.getIntExtra("type", 0)])).setChecked(true);
	                   
	}
  /**
   * Clears the rows and loads page 1 for the chosen button's kind; an unknown id falls back to all
   * records. setChecked on a button that is already checked does not fire the listener again, so
   * this does not recurse.
   */
  public void ifchecked(int i){
				if (mLoginDialog != null && !mLoginDialog.isShowing()) {
					mLoginDialog.show();
	       }
		if(data!=null){data.clear();}
		switch (i) {
		case R.id.rb_1: 
			rb_1.setChecked(true); 
			 reqType="";
			break;
		case R.id.rb_2:  
			reqType="1";
			 rb_2.setChecked(true); 
			break;
		case R.id.rb_3: 
			reqType="2";
			rb_3.setChecked(true); 
			break;
		case R.id.rb_4: 
			reqType="3";
			rb_4.setChecked(true); 
			break;
		case R.id.rb_5: 
			reqType="4";
			rb_5.setChecked(true);  
			break;
		default: 
			reqType="";  
			rb_1.setChecked(true);
			break;
		}   
		page = "1"; 
		loadData(reqType);  
	}
    
    @Override
    public void onRefresh(int id) { 
    	// The reset and clear must come before the load, otherwise the refreshed first page would
    	// be appended after the old rows.
    	page = "1"; 
		data.clear();
    	loadData(reqType);
    }  
    @Override
    public void onLoadMore(int id) {
    	// The page advances before the request; this method never checks for a last page, and an
    	// empty reply is reported in OnMessageResponse.
    	page = String.valueOf(Integer.valueOf(page) + 1);
    	loadData(reqType); 
    }
    
    public void onClickSearch(View v) {
			Intent it = new Intent(this, FinanceSearchActivity.class);
			// An empty reqType becomes 0, so the search screen always gets an int from 0 to 4 for
			// its title.
			it.putExtra("reqType", reqType.length() == 0 ? 0 : Integer.parseInt(reqType));
			startActivity(it);
	} 
	public void onClickClose(View v) {
		    finish();
	}
protected void loadData(String type){
		if (mLoginDialog != null && !mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}   
		String url = "http://203.0.113.17/index.php?flow=api&ac=get_record";
		// Used when no user model exists; the cookie then stays empty.
		String user_id=Constants.test_UID;
		String user="";
		String direction="";
		String keywordtype="";  
		if (getLApp().getUserModel() != null) {
			user_id = getLApp().getUserModel().user_id;
			user = getLApp().getUserCookie(); 
		}  
		// Null dates are written back as empty strings, so later pages reuse the same values.
		if (time1==null) {
			time1 ="";
		}  
		if (time2==null) { 
			time2 ="";
		} 
		// Five records per page.
		String page_size = "5";
		Map<String, String> params = Request.getDealRecord(user_id,
				type,time1,time2,page,page_size,user, 
				direction,keywordtype);
		dataModel.doLoginAction(url, params);   
	} 
@Override
public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
		throws JSONException {
	// The dialog is closed on every reply, whether or not it succeeded.
	if (mLoginDialog != null && mLoginDialog.isShowing()) {
		mLoginDialog.dismiss();
	}
	STATUS sta = STATUS.fromJson(jo);
    Log.e("debug", "jo="+jo);
	if (sta.result == 0) {
		// A reply to the okorder request shows a payment tip and reloads from page 1 instead of
		// appending rows.
		if (url.equals("http://203.0.113.17/index.php?flow=api&ac=okorder")) { 
			DialogUtil.showTipDialog(this, "付款提示", "确认付款成功！");
			data.clear();
			page = "1";
			loadData(reqType);
		} else {
			// Every other successful reply is read from data.list and appended; an empty list adds
			// nothing but still refreshes the view.
			JSONArray simpleGoodsJsonArray = jo.getJSONObject("data").getJSONArray("list");
			if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
				for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
					JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray.getJSONObject(i);
					PaymentModel simpleObject = Response.parsePaymentModel(simpleGoodsJsonObject);
					data.add(simpleObject);
				} 
			}
			listAdapter.notifyDataSetInvalidated();
			listAdapter.notifyDataSetChanged();
		}
	} else {
		// Only a failure whose message is "数据为空" is shown to the user, as "no more data".
		if("数据为空".equals(sta.message)){T.showShort(this, "没有更多数据了哦");}
	}

}
  @Override
  public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
} 
  @Override
	public void onBackPressed() {
	  // Closes the loading dialog before the activity finishes.
	  if (mLoginDialog != null && mLoginDialog.isShowing()) {
		  mLoginDialog.dismiss();
	  }  
		super.onBackPressed(); 
	}
}
