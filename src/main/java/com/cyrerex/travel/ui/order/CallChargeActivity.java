/*
 * Shows an order summary from the PayParamModel passed in the launching intent, lets the user pick
 * a delivery address, and sends a payment request once the user confirms. onCreate fills the
 * address views from the application-wide defaultAddress, registers this screen as the LoginModel
 * response listener, reads the "payModel" extra and then calls bindData. A picked address is
 * written back to LiveApplication.mInstance.defaultAddress, and pay() reads that shared field
 * rather than addrModel. OnClick2 opens a confirm dialog whose OK button calls pay(), and the
 * server reply comes back through OnMessageResponse.
 */
package com.cyrerex.travel.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyAddressModel;
import com.cyrerex.travel.model.PayParamModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.my.account.MyAddressActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化收货地址
 */
public class CallChargeActivity extends BaseActivity implements BusinessResponse{

	public static final int GET_CATE_CODE = 0;
	
	private TextView addressAddr;
	private TextView  addressName;
	/**
	 * The address currently on screen; after a pick it is the same object stored as the
	 * application's default address.
	 */
	MyAddressModel addrModel;
	
	private ImageLoader imageLoader;
	private LinearLayout pay_layout;
	private LoginModel loginModel;
	private String order_id;
	private EditText pay_pwd_et;
	/**
	 * Set from the "payModel" intent extra in onCreate and dereferenced by bindData, so the
	 * launching intent must carry that extra.
	 */
	private PayParamModel model = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_pref_2);		
		PushManager.getInstance().initialize(this.getApplicationContext());
		 addressAddr= (TextView) findViewById(R.id.address_addr);
		 addressName= (TextView) findViewById(R.id.address_name);
		 pay_layout = (LinearLayout) findViewById(R.id.pay_layout);
		 // The payment section starts hidden.
		 pay_layout.setVisibility(View.GONE);
		// When the application holds no default address yet, the address views keep their layout
		// text.
		if(LiveApplication.mInstance.defaultAddress!=null ){
			addrModel = LiveApplication.mInstance.defaultAddress;
			addressAddr.setText(addrModel.address);
			addressName.setText(addrModel.receive_username);
		}
		loginModel = new LoginModel(this);
		// Registering here routes replies to requests made through loginModel to
		// OnMessageResponse.
		loginModel.addResponseListener(this);
		model = (PayParamModel) getIntent().getSerializableExtra("payModel");
		imageLoader = new ImageLoader(this);
		// bindData runs last because it needs both model and imageLoader to be set.
		bindData();
	}
	
	public void bindData(){
		loginModel.bindTextView(this, R.id.goods_name, model.good_name);// 名称
		pay_pwd_et   = (EditText) findViewById(R.id.pay_pwd_et);
		// Only the string "1" picks the fixed-price label; any other value, null included, shows
		// the time-based label.
		if("1".equals(model.a_price)){
			loginModel.bindTextView(this, R.id.goods_order_type, "一口价");
		}else{
			loginModel.bindTextView(this, R.id.goods_order_type, "按时计费");
		}
		loginModel.bindTextView(this, R.id.goods_aprice, model.price);
		ImageView iv   = (ImageView) findViewById(R.id.goods_iv);

		// When there is no thumbnail name, the image view keeps whatever the layout gives it.
		if (!StringUtils.isEmpty(model.good_thumb)) {
			// good_thumb is a file name relative to the server's upload folder.
			String goods_img_url = "http://203.0.113.17/attms/upload/web/" + model.good_thumb;
			imageLoader.DisplayImage(goods_img_url, iv, R.drawable.default_good);
		}
	}
	
	/**
	 * onClick1 and OnClick1 both close the screen, so a layout click handler can name either
	 * spelling.
	 */
	public void onClick1(View v){
		finish();
	}
	public void OnClick1(View v){
		finish();
	}
	public void onClickSelect(View v) {
		// 选择收货地址
		Intent it = new Intent(this, MyAddressActivity.class);
		it.putExtra("select", true);
		// Request code 0 is the value onActivityResult checks for.
		startActivityForResult(it, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is read whenever an intent comes back; resultCode is not checked.
		if (data != null && !"".equals(data)) {
		if (requestCode == 0) {
			// The "address" extra must be present, and the picked address becomes the app-wide
			// default that pay() submits.
			addrModel = (MyAddressModel) data.getSerializableExtra("address");
			addressAddr
					.setText(addrModel.address);
			addressName.setText(addrModel.receive_username);
			LiveApplication.mInstance.defaultAddress = addrModel;
		}
		super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * No payment is sent until the user presses OK in this dialog.
	 */
	public void OnClick2(View v){
		String msg = "您已付款成功，是否发起与马可波罗的会话";
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				pay();
			}
		};
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		};
		DialogUtil.showConfirmDialog(this, "提示", msg, true, okListener,
				cancelListener);
	}
	
	/**
	 * Checks the password, reads the order id, session cookie and default address from the
	 * application singleton, builds form fields with Request.getPay and posts them through
	 * loginModel; the result arrives in OnMessageResponse.
	 */
	private void pay(){
		String url =  "http://203.0.113.17/index.php?flow=api&ac=pay";
		// Stays empty when no default address exists, and the request is still sent.
		String address_id="";
		String pay_password = pay_pwd_et.getText().toString();
		// An empty password only shows a toast and sends nothing.
		if(StringUtils.isEmpty(pay_password)){
			T.showShort(this, "支付密码不能为空");
			return;
		}
		// With no logged-in user model, nothing is sent and no message is shown.
		if(LiveApplication.mInstance.getUserModel()!=null){
			String cookie =  LiveApplication.mInstance.getUserCookie();
			String order_id = LiveApplication.mInstance.order_id;
			if(LiveApplication.mInstance.defaultAddress!=null){
				address_id = LiveApplication.mInstance.defaultAddress.address_id;
			}
			Map<String,String> params = Request.getPay(order_id, address_id, pay_password, cookie);
			loginModel.doLoginAction(url, params);
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Result 0 shows the server message and closes the screen; any other code keeps the screen
		// open, so a result of 3 with message "x" shows "操作失败,原因：3.x".
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			T.showShort(this, sta.message);
			finish();
		}else{
			T.showShort(this, "操作失败,原因："+sta.result+"."+sta.message);
		}
		
	}

}
