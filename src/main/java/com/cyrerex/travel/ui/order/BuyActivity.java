package com.cyrerex.travel.ui.order;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyAddressModel;
import com.cyrerex.travel.model.PayParamModel;

public class BuyActivity extends BaseActivity implements BusinessResponse {

	public static final int GET_CATE_CODE = 0;

	public static BuyActivity mInstance;
	private LoginModel loginModel;

	private TextView addressName, addressAddr;

	MyAddressModel addrModel;
	private CheckBox ck_agree;
	private LinearLayout show_price;
	private ImageLoader imageLoader;

	private PayParamModel model = null;

	private boolean isPayByTime = false;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.buy_step1_layout);

		PushManager.getInstance().initialize(this.getApplicationContext());
	}

}
