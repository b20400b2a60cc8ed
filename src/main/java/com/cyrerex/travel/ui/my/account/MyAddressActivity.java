/*
 * Shows the signed-in user's delivery addresses in a list and reloads the list whenever the server
 * answers or an address is added. getMyAddress clears the shared items list and sends the list
 * request through loginModel. OnMessageResponse fills items from the JSON reply and pre-selects
 * the entry whose id matches the application's defaultAddress. The adapter gets the same items
 * list and the same loginModel, so its own requests also come back through OnMessageResponse. A
 * broadcast from the add dialog triggers another reload.
 */
package com.cyrerex.travel.ui.my.account;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.AddressAdapter;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyAddressModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.Constants;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends BaseActivity implements BusinessResponse{

	private TextView navigationbar_title;  //头部控件
	
	/**
	 * The adapter is given this same list object, so clearing or adding here changes what the
	 * ListView shows once notifyDataSetChanged is called.
	 */
	private List<MyAddressModel> items = new ArrayList<MyAddressModel>();
	private ListView cate_list;
	private AddressAdapter addressAdapter;

	/**
	 * Only set when a user model exists; otherwise it stays null and is passed to
	 * Request.getMyAddress as null.
	 */
	private String cookie;
	
	private int del_position=0;
	
	/**
	 * True when the caller asked to pick an address ("select" extra); it changes the title and is
	 * passed to the adapter.
	 */
	private boolean isSelect =false;
	
	private LoginModel loginModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);
    	PushManager.getInstance().initialize(this.getApplicationContext());
        navigationbar_title = (TextView) findViewById(R.id.navigationbar_title);
       
        int selectId=0;
        
        isSelect =getIntent().getBooleanExtra("select", false);
        if(isSelect){
        	navigationbar_title.setText("请选择收货地址");
        	
        }
        
        //请求地址数据
        loginModel = new LoginModel(this);
        loginModel.addResponseListener(this);
        // The request is sent before the ListView and adapter are built, which is why getMyAddress
        // checks addressAdapter for null.
        this.getMyAddress();

        cate_list = (ListView)findViewById(R.id.cate_list);
		// loginModel is shared with the adapter, so any request the adapter sends through it is
		// also answered in this activity's OnMessageResponse.
		addressAdapter = new AddressAdapter(MyAddressActivity.this, R.layout.address_item, items,isSelect,  loginModel,  selectId);
		cate_list.setAdapter(addressAdapter);

        //注册广播接收器
		registerBroadcast();		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	//获取账户对应的地址列表
	private void getMyAddress(){    		
		// Clears stale rows before the reload so a second call never appends duplicates to the
		// list.
		items.clear();
		if (addressAdapter != null) {
			addressAdapter.notifyDataSetChanged();
		}
	   	// This string must match the one compared in OnMessageResponse exactly, or the reply is
	   	// handled as a delete or set reply.
	   	String url = "http://203.0.113.10/index.php?flow=api&ac=get_my_address";
			
	    // Falls back to Constants.test_UID when no user model is present.
	    String user_id = Constants.test_UID;
	    if (getLApp().getUserModel() != null) {
			user_id = getLApp().getUserModel().user_id;
	    	this.cookie = getLApp().getUserCookie();
		}
	      
	  	Map<String, String> params = Request.getMyAddress(user_id,this.cookie);
	  	    	 
		loginModel.doLoginAction(url, params);
	}
	
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		STATUS sta = STATUS.fromJson(jo);
        // A result of 0 means success; any other value only shows the server message.
        if (sta.result == 0) {
        	
        	if (url.equals("http://203.0.113.10/index.php?flow=api&ac=get_my_address")){ //获取地址列表
        		JSONArray simpleGoodsJsonArray = jo.getJSONArray("data");
				MyAddressModel subModel;
				//根据默认地址初始化adapter
	        	Log.d("debug", "LiveApplication.INSTANCE.defaultAddress-"+LiveApplication.mInstance.defaultAddress); 
				// An empty or missing data array leaves the list empty but still refreshes the
				// adapter below.
				if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray.getJSONObject(i);
						subModel=Response.parseMyAddressModel(simpleGoodsJsonObject);
						items.add(subModel);	//填入地址列表
						
						//有默认地址的，则初始化地址列表的选择项。
						if(LiveApplication.mInstance.defaultAddress!=null){
					   		// For example, if the third entry's address_id equals
					   		// defaultAddress.address_id, initDate(2) is called with the loop index
					   		// i.
					   		if(subModel.address_id.equals(LiveApplication.mInstance.defaultAddress.address_id)){
					   			addressAdapter.initDate(i);
							}
						}
					}
				}
				addressAdapter.notifyDataSetChanged();
            }else{  //删除和设置地址的反馈信息
            	items.clear();
            	this.getMyAddress();  //刷新
            	T.showShort(MyAddressActivity.this, sta.message);
            }  	
		}else{
			T.showShort(MyAddressActivity.this, sta.message);
		}		
	}

	
	//点击增加
	public void onClickAdd(View v){
		// The dialog casts its context to MyAddressActivity, so it has to be created with this
		// activity.
		Dialog dialog=new MyAddressAddDialog(MyAddressActivity.this,R.style.mydialog);		
		dialog.show();	
		
	}

	//点击返回
	public void onClickBack(View v){
	
		this.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

	
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			// Reacts only to the action sent by MyAddressAddDialog after a successful add.
			if ("ADDR_ADD_SUCCESS".equals(action)) {
				items.clear();
				getMyAddress();
			}
		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; the pair has to stay matched.
	 */
	private BroadcastReceiver myRev = new MyReceiver();
	
	//注册广播接收器
	private void registerBroadcast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ADDR_ADD_SUCCESS");
		registerReceiver(myRev, intentFilter);
	}
	
	@Override
	protected void onDestroy() {

		unregisterReceiver(myRev);
		super.onDestroy();
	}
}
