/*
 * Shows a user's saved addresses with a default marker, a select button and a delete button,
 * inside an Activity that expects a result. The row selection map is static, so all AddressAdapter
 * instances share it, and each constructor rebuilds it through initDate. Binding a row can set the
 * app-wide defaultAddress. Selecting a row returns that address as the Activity result and
 * finishes the Activity. Deleting asks for confirmation first and then sends a delete request
 * through the LoginModel passed in.
 */
package com.cyrerex.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyAddressModel;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.DialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**所在地*/
public class AddressAdapter extends ArrayAdapter<MyAddressModel> {

	private int resouceViewId;
	/**
	 * When true the screen is in pick mode, and selecting an address leaves the app-wide default
	 * address unchanged.
	 */
	private boolean isSelect = false;
	private Activity context;
	private LoginModel loginModel;
	/**
	 * Keys are row positions filled in by initDate; a missing or false entry means the row is not
	 * marked.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	

	public AddressAdapter(Activity context, int resource, List<MyAddressModel> objects, boolean isSelect,
			LoginModel loginM,int selectPos
            ) {
		super(context, resource, objects);
		this.context = context;
		this.resouceViewId = resource;
		this.isSelect = isSelect;
		this.loginModel = loginM;
		isSelected = new HashMap<Integer, Boolean>();
	    // Must run after super() has stored the list, because initDate sizes the map by
	    // getCount().
	    initDate(selectPos);  
	}
	 /**
	  * Rebuilds the map so that only selectPos is true. For example, 3 addresses with selectPos 1
	  * give {0=false, 1=true, 2=false}, and a selectPos outside 0..count-1 leaves every entry
	  * false.
	  */
	 public void initDate(int selectPos){  
	      isSelected.clear();
	      for(int i=0;i<getCount();i++) {
	    	  if(selectPos==i){
	    		  getIsSelected().put(i, true); 
	    	  }else{
                  getIsSelected().put(i, false); 	    		  
	    	  }
	          
	      }  
	    } 

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyAddressModel  bean=(MyAddressModel) getItem(position);
		final MyAddressModel  addBean=bean;
		final int pos = position;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resouceViewId, null);
			viewHolder = new ViewHolder();
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.mobile_tv = (TextView) convertView.findViewById(R.id.mobile_tv);
			viewHolder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
			viewHolder.addr_default_tv = (TextView) convertView.findViewById(R.id.addr_default_tv);
			viewHolder.select_btn = (Button) convertView.findViewById(R.id.select_btn);
			viewHolder.delete_btn = (Button) convertView.findViewById(R.id.delete_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//显示选择和删除按钮
		viewHolder.select_btn.setVisibility(View.VISIBLE);
		viewHolder.delete_btn.setVisibility(View.VISIBLE);

		viewHolder.name_tv.setText(bean.receive_username);
		// Cleared first so a recycled row does not keep the label from the address it showed
		// before.
		viewHolder.addr_default_tv.setText("");
        // A row marked in the map gets the label and becomes the app-wide default address.
        if (getIsSelected()!=null&&isSelected.size()>0&&getIsSelected().get(position)!=null&& getIsSelected().get(position) ) {  
        	
        	viewHolder.addr_default_tv.setText("默认");
        	
      	   LiveApplication.mInstance.defaultAddress=addBean;
          } else {
        // Otherwise row 0 is shown as default when no default is set yet or when it already is the
        // default; other unmarked rows stay unlabelled.
        if((LiveApplication.mInstance.defaultAddress==null||LiveApplication.mInstance.defaultAddress==addBean)&&position==0){
        	LiveApplication.mInstance.defaultAddress=addBean;
        	viewHolder.addr_default_tv.setText("默认");
        	}
          }  
		viewHolder.mobile_tv.setText(bean.phone);
		viewHolder.address_tv.setText(bean.address);
	
		viewHolder.select_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//非选择模式时把选中的地址记为默认地址
				if(!isSelect){
					LiveApplication.mInstance.defaultAddress=addBean;
				}
				
				// Marks this position without clearing the others, so repeated selects can leave
				// several positions true.
				getIsSelected().put(pos, true);  
				
				Intent it = new Intent();
				Bundle b1 = new Bundle();
				b1.putSerializable("address", addBean);
				it.putExtras(b1);
				// The chosen address goes back to the caller as the serializable extra "address",
				// and finish() then closes this screen.
				context.setResult(Activity.RESULT_OK, it);
				
				context.finish();
			}
		});
		
		viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showConfirmDialog( context, "提示", "你确定要删除本条信息?", true, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 dialog.dismiss();
						 String user_id=LiveApplication.mInstance.getUserModel().user_id;
						 String cookie=LiveApplication.mInstance.getUserCookie();
						 
						 String url="http://203.0.113.17/index.php?flow=api&ac=del_my_address";
						 Map<String, String> params=Request.getDeleteMyAddress(user_id, addBean.address_id, cookie);
						 
						 // Sends the user id, address id and cookie through loginModel; this
						 // adapter does not remove the row from its own list.
						 loginModel.doLoginAction(url, params);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 dialog.cancel(); 
					}
				});
			
			}
		});

		return convertView;
	}
	/**
	 * @return the isSelected
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * @param isSelected the isSelected to set
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		AddressAdapter.isSelected = isSelected;
	}

	class ViewHolder{
		TextView name_tv;
		TextView mobile_tv;
		TextView address_tv;
		TextView addr_default_tv;
		Button select_btn;
		Button delete_btn;
	}
}
