/*
 * Payment step for an order. It receives a PayParamModel plus flags naming the screen that opened
 * it, shows the item with a quantity × price total, and asks the server on every resume whether a
 * pay password exists. The pay button does one of three things: it prompts the user to set a
 * password, it sends a pay or okorder request for fixed-price items, or it sends time-billed items
 * straight to DealGoodsActivity. OnMessageResponse dispatches on the request URL. It updates the
 * password flag, or it opens DealGoodsActivity on a tab and finishes this screen and, depending on
 * the flags, the screens that opened it.
 */
package com.cyrerex.travel.ui.order;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.cyrerex.travel.model.DemandRequestModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyAddressModel;
import com.cyrerex.travel.model.PayParamModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.my.account.ModifyPayPwdActivity;
import com.cyrerex.travel.ui.my.account.MyAddressActivity;
import com.cyrerex.travel.ui.my.deal.DealGoodsActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyOKActivity extends BaseActivity implements BusinessResponse {

	public static final int GET_CATE_CODE = 0;
	private LoginModel loginModel;

	private TextView addressName, addressAddr;

	MyAddressModel addrModel;
	private LinearLayout show_price, pay_layout;// 显示时间计费模式下，不需要密码等支付选项
	private ImageLoader imageLoader;

	private PayParamModel model = null;

	private boolean isFromDealGoods;// 是否从我的交易界面进入


	private boolean isFromBuy;// 是否从购买界面进入

	private EditText pay_pwd_et;

	private boolean yikoujia = true;// 是否是一口价，true:是，false：否（时间计费）

	/**
	 * Starts true, so a tap before the password check replies goes straight to payment; only the
	 * checkPayPassword reply changes it.
	 */
	private boolean payPasswordHasSet = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.buy_step2_layout);
		PushManager.getInstance().initialize(this.getApplicationContext());

		addressAddr = (TextView) findViewById(R.id.address_addr);
		addressName = (TextView) findViewById(R.id.address_name);
		// Holds the order total computed below.
		TextView TextView07 = (TextView) findViewById(R.id.TextView07);
		show_price = (LinearLayout) findViewById(R.id.show_price);
		pay_layout = (LinearLayout) findViewById(R.id.pay_layout);
		// 隐藏地址一栏
		LinearLayout deliverLayout = (LinearLayout) findViewById(R.id.dizhi);
		// The address row is hidden, but the default address is still loaded and its id is sent
		// with the pay request.
		deliverLayout.setVisibility(View.GONE);
		if (LiveApplication.mInstance.defaultAddress != null) {
			addrModel = LiveApplication.mInstance.defaultAddress;
			addressAddr.setText(addrModel.address);
			addressName.setText(addrModel.receive_username);
		}
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);

		Intent it = getIntent();
		model = (PayParamModel) it.getSerializableExtra("goods");

		isFromDealGoods = it.getBooleanExtra("is_from_deal_goods", false);

		isFromBuy = it.getBooleanExtra("is_from_buy", false);

		imageLoader = new ImageLoader(this);
		// Empty fields default to quantity 1 and price 0. For example, number "2" and price "19.9"
		// give "39.80", passing through double and String.valueOf before BigDecimal.
		double number = 1;
		double price = 0;
		if (StringUtils.isNotEmpty(model.number)) {
			number = Double.parseDouble(model.number);
		}
		if (StringUtils.isNotEmpty(model.price)) {
			price = Double.parseDouble(model.price);
		}
		TextView07.setText(new BigDecimal(String.valueOf(number)).multiply(
				new BigDecimal(String.valueOf(price))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		bindData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checking on every resume means that returning from ModifyPayPwdActivity refreshes
		// payPasswordHasSet.
		checkPayPassword();
	}

	// 在进入界面以及设置完支付密码后，进行验证操作
	public void checkPayPassword() {
		String cookie = getLApp().getUserCookie();
		DemandRequestModel requestModel = new DemandRequestModel();
		requestModel.user = cookie;
		String url = "http://203.0.113.10/index.php?flow=api&ac=checkPayPassword";
		Map<String, String> params = Request.getCheckPayPassword(requestModel.user);
		loginModel.doLoginAction(url, params);
	}

	/**
	 * 绑定数据
	 */
	public void bindData() {
			loginModel.bindTextView(this, R.id.goods_name, model.good_name);
			pay_pwd_et = (EditText) findViewById(R.id.pay_pwd_et);
				// "1" means fixed price. Any other value hides the price and password areas and
				// clears yikoujia, so OnClick2 skips pay().
				if ("1".equals(model.a_price)) {
					loginModel.bindTextView(this, R.id.goods_order_type, "一口价");
					show_price.setVisibility(View.VISIBLE);
				} else {
					loginModel.bindTextView(this, R.id.goods_order_type, "按时计费");
					show_price.setVisibility(View.GONE);
					pay_layout.setVisibility(View.GONE);
					yikoujia = false;
				}
				loginModel.bindTextView(this, R.id.goods_aprice, model.price);
			ImageView iv = (ImageView) findViewById(R.id.goods_iv);
			if (!com.cyrerex.travel.util.StringUtils.isEmpty(model.good_thumb)) {
				String urlpath = "http://203.0.113.10/attms/upload/web/";
				if (StringUtils.isNotBlank(model.good_thumb) && model.good_thumb.indexOf("attms/upload") >= 0) {
					urlpath = "http://203.0.113.10/";
				}
				String goods_img_url = urlpath + model.good_thumb;
				imageLoader
						.DisplayImage(goods_img_url, iv, R.drawable.default_good);
				// Sizes the thumbnail to a square a quarter of the screen width, e.g. 1080 px
				// gives 270 × 270.
				int W = getWindowManager().getDefaultDisplay().getWidth();
				iv.getLayoutParams().height = W / 4;
				iv.getLayoutParams().width = W / 4;
			}
	}

	public void onClkCancel(View v) {
		finish();
	}

	public void onClickSelect(View v) {
		Intent it = new Intent(this, MyAddressActivity.class);
		it.putExtra("select", true);
		startActivityForResult(it, GET_CATE_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the address request code is handled, and super is called only when an intent came
		// back.
		if (data != null && !"".equals(data)) {
			switch (requestCode) {
			case GET_CATE_CODE:
				addrModel = (MyAddressModel) data
						.getSerializableExtra("address");
				addressAddr.setText(addrModel.address);
				addressName.setText(addrModel.receive_username);
				LiveApplication.mInstance.defaultAddress = addrModel;
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void OnClick2(View v) {
		// The flag comes from the latest checkPayPassword reply; without a password, the dialog
		// offers to open ModifyPayPwdActivity, and onResume then checks again.
		if (!payPasswordHasSet) {
			// a) 用户没有设置支付密码
			Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("您尚未设置支付密码，请先设置支付密码！")
					.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(BuyOKActivity.this,
									ModifyPayPwdActivity.class);
							BuyOKActivity.this.startActivity(intent);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();// 创建
			// 显示对话框
			dialog.show();
		} else {
			if (yikoujia) {
				pay();
			} else {
				Intent it = new Intent(this, DealGoodsActivity.class);
				// The "hecked" extra carries a radio button id that picks the tab
				// DealGoodsActivity opens on: rb_1 here, rb_3 after okorder, rb_2 after pay.
				it.putExtra("hecked", R.id.rb_1);
				startActivity(it);
			}

		}

	}

	private void pay() {
		String url = "http://203.0.113.10/index.php?flow=api&ac=pay";
		// Orders whose status is "1" or "2" go to okorder instead of pay; BuyActivity sets "0", so
		// new orders use pay.
		if ("1".equals(model.status) || "2".equals(model.status)) {
			url = "http://203.0.113.10/index.php?flow=api&ac=okorder";
		}
		String order_id = model.order_id;
		String address_id = "";
		String pay_password = pay_pwd_et.getText().toString();
		// An empty password only shows a toast and sends nothing.
		if (com.cyrerex.travel.util.StringUtils.isEmpty(pay_password)) {
			T.showShort(this, "支付密码不能为空");
		} else {
			// With no logged-in user model, no request is sent and no message is shown.
			if (LiveApplication.mInstance.getUserModel() != null) {
				String cookie = LiveApplication.mInstance.getUserCookie();
				if (LiveApplication.mInstance.defaultAddress != null) {
					// address_id stays empty when there is no default address.
					address_id = LiveApplication.mInstance.defaultAddress.address_id;
				}
				Map<String, String> params = Request.getPay(order_id, address_id,
						pay_password, cookie);
				loginModel.doLoginAction(url, params);

			}
		}
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			if (url.equals("http://203.0.113.10/index.php?flow=api&ac=okorder")) {
				T.showShort(this, sta.message);
				Intent it = new Intent(this, DealGoodsActivity.class);
				it.putExtra("hecked", R.id.rb_3);
				startActivity(it);
				// Also closes the DealGoodsActivity this screen was opened from, through its
				// static instance.
				if (isFromDealGoods) {
					DealGoodsActivity.mInstance.finish();
				}
				finish();
			} else if (url.equals("http://203.0.113.10/index.php?flow=api&ac=checkPayPassword")) {
				String data = jo.optString("data");
				// Only the exact string "true" counts as having a password; anything else makes
				// OnClick2 prompt the user to set one.
				if ("true".equals(data)) {
					payPasswordHasSet = true;
				} else {
					payPasswordHasSet = false;
				}
			} else if (url.equals("http://203.0.113.10/index.php?flow=api&ac=pay")) {// 支付接口
				// Navigation waits until the user dismisses the success dialog, then finishes
				// every screen in the purchase path that the flags name.
				DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						paramDialogInterface.cancel();
						Intent it = new Intent(BuyOKActivity.this, DealGoodsActivity.class);
						it.putExtra("hecked", R.id.rb_2);
						startActivity(it);
						if (isFromDealGoods) {
							DealGoodsActivity.mInstance.finish();
						}
						if (isFromBuy) {
							BuyActivity.mInstance.finish();
						}
						finish();
					}
				};
				DialogUtil.showTheDialog(this, "支付成功", "赶快联系卖家解决您的问题吧！", null,
						"我知道了", null, cancelListener);
			}

		} else {
			// Any failed pay reply is shown as a wrong password and clears the field. A failed
			// password check changes nothing, so the flag keeps its previous value.
			if (url.equals("http://203.0.113.10/index.php?flow=api&ac=pay")) {
				// 支付密码错误，清空输入框
				DialogUtil.showTipDialog(this, "支付失败", "支付密码错误！");
				pay_pwd_et.getText().clear();
			} else if (url.equals("http://203.0.113.10/index.php?flow=api&ac=okorder")) {
				T.showShort(this, sta.message);
			}
		}

	}

}
