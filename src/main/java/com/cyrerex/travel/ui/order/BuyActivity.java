/*
 * Order confirmation screen. It receives a PayParamModel in the "goods" extra and shows the item's
 * name, its pricing mode, the unit price, the quantity and, for fixed-price items, a rounded
 * total. The user may pick an address here. When the agreement box is ticked, a buy request is
 * sent; on success the returned order id is stored in the model and in the application, and
 * BuyOKActivity opens with the updated model. The static mInstance lets BuyOKActivity close this
 * screen once payment succeeds.
 */
package com.cyrerex.travel.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单: 显示详情页交来的服务（PayParamModel goods）, 同意协议后下单 (ac=buy), 再到支付页 BuyOKActivity
 */
public class BuyActivity extends BaseActivity implements BusinessResponse {

	public static final int GET_CATE_CODE = 0;

	/**
	 * Set in onCreate; BuyOKActivity finishes this screen through it after a successful payment.
	 */
	public static BuyActivity mInstance;
	private LoginModel loginModel;

	private TextView addressName, addressAddr;

	MyAddressModel addrModel;
	private CheckBox ck_agree;
	private LinearLayout show_price;
	private ImageLoader imageLoader;

	private PayParamModel model = null;

	/**
	 * True for any a_price other than "1", including null; it selects per-minute display and hides
	 * the total.
	 */
	private boolean isPayByTime = false;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.buy_order_layout);

		PushManager.getInstance().initialize(this.getApplicationContext());
		super.initNav(this, "确认订单");
		mInstance = this;
		addressAddr = (TextView) findViewById(R.id.address_addr);
		addressName = (TextView) findViewById(R.id.address_name);
		ck_agree = (CheckBox) findViewById(R.id.ck_agree);
		show_price = (LinearLayout) findViewById(R.id.show_price);
		// Prefills from the application-wide default address, which BuyOKActivity also reads when
		// it pays.
		if (LiveApplication.mInstance.defaultAddress != null) {
			addrModel = LiveApplication.mInstance.defaultAddress;
			addressAddr.setText(addrModel.address);
			addressName.setText(addrModel.receive_username);
		}
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		imageLoader = new ImageLoader(this);
		model = (PayParamModel) getIntent().getSerializableExtra("goods");
		// Requires the "goods" extra; without it model is null and this line throws.
		isPayByTime = !"1".equals(model.a_price);
		bindData();
	}

	public void bindData() {
		loginModel.bindTextView(this, R.id.goods_name, model.good_name);
		loginModel.bindTextView(this, R.id.goods_order_type, isPayByTime ? "按时计费" : "一口价");
		loginModel.bindTextView(this, R.id.goods_aprice, isPayByTime ? model.price + "元/分钟" : model.price + "元");
		loginModel.bindTextView(this, R.id.goods_num, model.number);
		if (isPayByTime) {
			show_price.setVisibility(View.GONE);
		} else {
			// Computes the total from the decimal strings, e.g. price "12.5" × number "3" = 37.50
			// after half-up rounding; non-numeric text throws NumberFormatException.
			BigDecimal total = new BigDecimal(model.price).multiply(new BigDecimal(model.number));
			loginModel.bindTextView(this, R.id.goods_total_money, total.setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
		}
		if (!StringUtils.isEmpty(model.good_thumb)) {
			String urlpath = "http://203.0.113.10/attms/upload/web/";
			// A thumbnail path that already contains the upload folder is resolved against the
			// host root; any other path gets the upload prefix.
			if (model.good_thumb.indexOf("attms/upload") >= 0) {
				urlpath = "http://203.0.113.10/";
			}
			imageLoader.DisplayImage(urlpath + model.good_thumb, (ImageView) findViewById(R.id.goods_iv),
					R.drawable.default_good);
		}
	}

	public void onClickSelect(View v) {
		Intent it = new Intent(this, MyAddressActivity.class);
		it.putExtra("select", true);
		startActivityForResult(it, GET_CATE_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned intent under this request code replaces the address; the result code is not
		// inspected.
		if (data != null && requestCode == GET_CATE_CODE) {
			addrModel = (MyAddressModel) data.getSerializableExtra("address");
			addressAddr.setText(addrModel.address);
			addressName.setText(addrModel.receive_username);
			// The choice also becomes the app-wide default, so later screens and the pay request
			// use it.
			LiveApplication.mInstance.defaultAddress = addrModel;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClkCancel(View v) {
		finish();
	}

	// 下单
	public void onClickOrder(View v) {
		// Ordering is blocked until the agreement box is ticked.
		if (!ck_agree.isChecked()) {
			T.showLong(this, "请阅读买家协议，同意此协议才可正常购买");
			return;
		}
		Map<String, String> params = Request.getBuy(model.good_id, model.number, getLApp().getUserCookie());
		loginModel.doLoginAction("http://203.0.113.10/index.php?flow=api&ac=buy", params);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			T.showShort(this, sta.message);
			// optString yields an empty id if the reply lacks one. Status "0" makes
			// BuyOKActivity.pay use the pay endpoint rather than okorder.
			model.order_id = jo.getJSONObject("data").optString("order_id");
			model.status = "0";
			LiveApplication.mInstance.order_id = model.order_id;
			Intent it = new Intent(this, BuyOKActivity.class);
			it.putExtra("goods", model);
			// Tells BuyOKActivity to finish this screen through mInstance once payment succeeds.
			it.putExtra("is_from_buy", true);
			startActivity(it);
		} else {
			T.showShort(this, sta.message);
		}
	}

}
