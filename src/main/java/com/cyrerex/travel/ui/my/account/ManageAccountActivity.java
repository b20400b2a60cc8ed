/*
 * Lets the user add or edit a withdrawal bank account, or delete one, by posting form fields
 * through a LoginModel to the server API. The launching intent picks the mode. When type is
 * "modify", a serialized CardModel is used to prefill the form and edit that account; any other
 * value means a new account is being added. The intent's "banks" extra fills the spinner. onCreate
 * must call initComp before setData, because setData writes into the views and spinner adapter
 * that initComp creates. saveModify and delCard are click handlers, and each server reply comes
 * back through OnMessageResponse, which closes the screen on success.
 */
package com.cyrerex.travel.ui.my.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.CardModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageAccountActivity extends BaseActivity implements BusinessResponse{
	private CardModel model;
	private CheckBox cb;
	private ArrayList banks;
	private EditText card_id;
	private EditText name;
	private Spinner bank;
	private LoginModel dataModel;
	private String type="";
	private Button edit;
	private Button del;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_edit_detail);
		PushManager.getInstance().initialize(this.getApplicationContext());
		// type may be null when the extra is absent; every "modify".equals check below treats that
		// as add mode.
		type=getIntent().getStringExtra("type");
		if("modify".equals(type)){
			// model stays null in add mode, so each use of it below sits behind a "modify" check
			// or behind the delete button, which add mode hides.
			model=(CardModel) getIntent().getSerializableExtra("cardmodel");
		}
		banks=getIntent().getStringArrayListExtra("banks");
		initComp();
		setData();
	}
	
	
	private void initComp(){
		super.initNav(this, "管理取现账号",true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		}, null, 0);
		dataModel=new LoginModel(this);
		// Registers this activity so the LoginModel delivers each server reply to
		// OnMessageResponse.
		dataModel.addResponseListener(this);
		bank=(Spinner) findViewById(R.id.bank);
		card_id=(EditText) findViewById(R.id.card_id);
		name=(EditText) findViewById(R.id.name);
		cb=(CheckBox) findViewById(R.id.cb);
		edit=(Button) findViewById(R.id.edit);
		del=(Button) findViewById(R.id.del);
		// Spinner positions follow the order of the banks list, and genus_bank is read and written
		// as such a position (see setData and saveModify).
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(ManageAccountActivity.this, android.R.layout.simple_spinner_item,banks);
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	bank.setAdapter(adapter);
    	// In add mode the edit button becomes a save button and delete is hidden, since there is
    	// no bank_id yet to delete.
    	if(!"modify".equals(type)){
    		edit.setText("保存");
    		del.setVisibility(View.GONE);
    	}
	}
	
	private void setData(){
		if("modify".equals(type)){
    		card_id.setText(model.bank_number);
    		name.setText(model.name);
    		// genus_bank is parsed as a spinner position, so "3" selects the fourth bank; a
    		// non-numeric value makes Integer.valueOf throw NumberFormatException.
    		bank.setSelection(Integer.valueOf(model.genus_bank));
    		// if_default "1" marks the default account; any other value, including null, leaves
    		// the box unchecked.
    		if("1".equals(model.if_default)){
    			cb.setChecked(true);
    		}else{
    			cb.setChecked(false);
    		}
    	}else{
    		// A new account starts on the second bank in the list (position 1).
    		bank.setSelection(1);
    	}
	}
	
	
	private void delUserBank(){
		String cookie=getLApp().getUserCookie();
		Map<String, String> params=new HashMap<String, String>();
		// bank_id names the stored account to remove, and the user cookie identifies whose account
		// it is.
		params.put("bank_id", model.bank_id);
		params.put("user", cookie);
		String url="http://203.0.113.10/index.php?flow=api&ac=deleteUserBank";
		dataModel.doLoginAction(url, params);
	}
	
	
	/**
	 * 修改取现账号
	 * @param bank_id 卡号id
	 * @param name 持卡人名称
	 * @param bank_number 银行账卡号
	 * @param genus_bank 开户行 
	 * @param if_default 是否默认账号
	 */
	private void updateUserBank(String bank_id,String name,String bank_number,String genus_bank,String if_default){
		String cookie=getLApp().getUserCookie();
		Map<String, String> params=new HashMap<String, String>();
		params.put("bank_id", bank_id);
		params.put("name", name);
		params.put("bank_number", bank_number);
		params.put("genus_bank", genus_bank);
		params.put("if_default", if_default);
		params.put("user", cookie);
		String url="http://203.0.113.10/index.php?flow=api&ac=updateUserBank";
		dataModel.doLoginAction(url, params);
	}
	
	
	/**
	 * 新增取现账号
	 * @param name 持卡人名称
	 * @param bank_number 银行账卡号
	 * @param genus_bank 开户行 
	 * @param if_default 是否默认账号
	 */
	private void updateMyBank(String name,String bank_number,String genus_bank,String if_default){
		String cookie=getLApp().getUserCookie();
		Map<String, String> params=new HashMap<String, String>();
		params.put("name", name);
		params.put("bank_number", bank_number);
		params.put("genus_bank", genus_bank);
		params.put("if_default", if_default);
		params.put("user", cookie);
		String url="http://203.0.113.10/index.php?flow=api&ac=updateMyBank";
		dataModel.doLoginAction(url, params);
	}
	
	
	
	/**
	 * 保存取现账号
	 */
	public void saveModify(View v){
		// The checkbox maps to the if_default flag: "1" when checked, "0" otherwise.
		String def="0";
    	if(cb.isChecked()){
    		def="1";
    	}
    	String cid=card_id.getText().toString();
    	String names=name.getText().toString();
    	// Card numbers must be 16 to 20 characters long; a 15-character entry, for example, gets
    	// the card-number error toast and nothing is sent.
    	if(cid.length()>=16&&cid.length()<=20){
    		if(StringUtils.isEmpty(cid)){
    			T.showShort(this, "卡号不能为空");
        	}else if(StringUtils.isEmpty(names)){
        		T.showShort(this, "收款人姓名不能为空");
        	}else{
        		// The mode decides the endpoint. For an ArrayAdapter, getSelectedItemId returns
        		// the selected position, so picking the fourth bank sends genus_bank "3", which
        		// matches how setData reads it back.
        		if("modify".equals(type)){
        			//修改
        			updateUserBank(model.bank_id, name.getText().toString(), cid, String.valueOf(bank.getSelectedItemId()),def);
        		}else{
        			//新增
        			updateMyBank(name.getText().toString(), cid, String.valueOf(bank.getSelectedItemId()),def);
        		}
        	}
    	}else{
    		T.showShort(this, "卡号填写错误");
    	}
	}
	/**
	 * 删除取现账号
	 */
	public void delCard(View v){
		delUserBank();
	}
	
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only result 0 counts as success; on failure the screen stays open so the user can
		// correct the form and resubmit.
		STATUS sta=STATUS.fromJson(jo);
		if(sta.result==0){
			// Update replies show a fixed saved message, while add and delete replies show the
			// server's own message.
			if(url.equals("http://203.0.113.10/index.php?flow=api&ac=updateUserBank")){
				T.showShort(this, "保存成功");
			}else{
				T.showShort(this, sta.message);
			}
			finish();
		}else{
			T.showShort(this, sta.message);
		}
	}
	
	
}
