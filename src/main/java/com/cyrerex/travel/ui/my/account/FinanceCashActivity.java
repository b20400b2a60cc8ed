/*
 * Collects a cash-withdrawal request: card number, amount, payment password, description, payee
 * name and bank choice. It checks the request against the balance in the application's user model
 * and posts it through LoginModel. onCreate registers this activity as the model's response
 * listener so OnMessageResponse gets the reply. onClick1 runs one nested validation chain that
 * stops at the first failing rule with a short toast, and only a request passing every rule
 * reaches the network.
 */
package com.cyrerex.travel.ui.my.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.Constants;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanceCashActivity extends BaseActivity implements
		BusinessResponse {

	public static final int GET_CATE_CODE = 0;

	private TextView account_input;
	private TextView money_input;
	private TextView pay_pwd_input;
	private TextView pay_desc_input;
	private TextView names;
	private Spinner spinner1;
	/**
	 * Sends the request and reports back through OnMessageResponse; created in onCreate.
	 */
	private LoginModel dataModel;
	private TextView cashmony;

	private void initComp() {
		account_input = (TextView) findViewById(R.id.EditText01);
		money_input = (TextView) findViewById(R.id.money_input);
		pay_pwd_input = (TextView) findViewById(R.id.pay_pwd_input);
		pay_desc_input = (TextView) findViewById(R.id.pay_desc_input);
		names = (TextView) findViewById(R.id.name);
		cashmony = (TextView) findViewById(R.id.cashmony);
		
		spinner1 = (Spinner) findViewById(R.id.spinner1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_cash_page);

		PushManager.getInstance().initialize(this.getApplicationContext());

		this.initComp();
		
		String tmp =LiveApplication.mInstance.getUserModel().user_money;
		// The balance is shown with a yuan sign only when it is present and is not the literal
		// text "null"; otherwise the layout's own text stays.
		if(tmp!=null&& !"null".equals(tmp)){
			cashmony.setText("￥"+LiveApplication.mInstance.getUserModel().user_money);
			
		}
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);
	}

	// 提交取现请求
	public void onClick1(View v) {
		String url = "http://203.0.113.10/index.php?flow=api&ac=get_withdraw";

		Map<String, String> params = new HashMap<String, String>();
		// Falls back to a constant user id and an empty cookie when no user model is loaded.
		String user_id = Constants.test_UID;
		String user = "";
		if (getLApp().getUserModel() != null) {
			user_id = getLApp().getUserModel().user_id;
			user = getLApp().getUserCookie();
		}

		String card_num = account_input.getText().toString();

		String money = money_input.getText().toString();

		String pay_password = pay_pwd_input.getText().toString();

		String exp = pay_desc_input.getText().toString();

		String card_name = names.getText().toString();

		// The bank code is one-based, so the first spinner entry sends 1.
		int kaihu_bank = spinner1.getSelectedItemPosition() + 1;

		MemberModel memberModel = LiveApplication.mInstance.getUserModel();
		if (StringUtils.isNotEmpty(card_num)) {
			// Trimming happens after the emptiness check. An all-space entry therefore becomes "",
			// passes isNumeric, and is rejected by the length rule as a wrong card number.
			card_num = card_num.trim();
			if (isNumeric(card_num)) {
				// Card numbers must be 16 to 20 digits long.
				if (card_num.length() >= 16 && card_num.length() <= 20) {
					// Both the amount and the balance must parse as floats before they are
					// compared.
					if (StringUtils.isNotEmpty(money)
							&& StringUtils.isNotEmpty(memberModel.user_money)
							&& isFloat(money) && isFloat(memberModel.user_money)) {
						// Example: a balance of "100.5" and an amount of "200" gives 200 > 100.5,
						// so the over-balance toast is shown. An amount of "0.001" passes this
						// check but fails the 0.01 minimum below.
						if (Float.parseFloat(money) > Float
								.parseFloat(memberModel.user_money)) {
							// 取现金额不能大于用户余额
							T.showShort(FinanceCashActivity.this, "取现金额不能大于余额");
						} else {
							if (Float.parseFloat(money) < Float
									.parseFloat("0.01")) {
								T.showShort(FinanceCashActivity.this, "最小取现金额为0.01元");
							} else {
								// An account without a payment password is sent to
								// ModifyPayPwdActivity instead of being asked for one.
								if (StringUtils.isEmpty(memberModel.pay_password)) {
									T.showShort(FinanceCashActivity.this,
											"未设置支付密码，请先设置帐号密码");
									Intent it = new Intent(
											FinanceCashActivity.this,
											ModifyPayPwdActivity.class);
									startActivity(it);
								} else {
									if (com.cyrerex.travel.util.StringUtils
											.isBlank(pay_password)) {
										T.showShort(FinanceCashActivity.this,
												"支付密码不能为空");
									} else {
										if (com.cyrerex.travel.util.StringUtils
												.isBlank(exp)) {
											T.showShort(FinanceCashActivity.this,
													"提现描述不能为空");
										} else {
											if (com.cyrerex.travel.util.StringUtils
													.isBlank(card_name)) {
												T.showShort(FinanceCashActivity.this,
														"收款人姓名不能为空");
											} else {
												// Replaces params with the full request map from
												// Request.getWithdraw, so the empty map created
												// above is not what gets sent.
												params = Request.getWithdraw(
														user_id, kaihu_bank,
														card_num, money,
														pay_password, exp,
														card_name, user);

												dataModel.doLoginAction(url,
														params);
											}
										}
									}
								}
							}
						}
					} else {
						T.showShort(FinanceCashActivity.this, "取现金额或者用户余额不能为空");
					}
				} else {
					T.showShort(FinanceCashActivity.this, "银行卡号输入错误");
				}
			} else {
				T.showShort(FinanceCashActivity.this, "银行卡号输入错误");
			}
		} else {
			T.showShort(FinanceCashActivity.this, "银行卡号不能为空");
		}

	}

	public static boolean isNumeric(String str) {
		// The star quantifier also matches an empty string, so emptiness has to be checked
		// separately.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * Returns true whenever Float.parseFloat accepts the text.
	 */
	private static boolean isFloat(String str) {
		try {
			Float.parseFloat(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}


	public void onClickBack(View v) {
		finish();
	}

	public void onClickEdit(View v) {
		Intent intent = new Intent(this, CardEditActivity.class);
		startActivity(intent);
	}

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		// Result 0 means success. Any other result shows the server message and leaves the form
		// open for another try.
		if (sta.result == 0) {

			// Only the withdrawal URL gets the confirmation dialog; a success for any other URL
			// shows a toast and closes at once.
			if ("http://203.0.113.10/index.php?flow=api&ac=get_withdraw".equals(url)) {
				DialogInterface.OnClickListener nListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog's button both dismisses the dialog and finishes the activity.
						dialog.cancel();
						FinanceCashActivity.this.finish();
					}
				};
				DialogUtil.showTheDialog(FinanceCashActivity.this, null,
						"您的取现请求已提交，我们将在1-2个工作日内打到您的账户", null, "我知道了", null,
						nListener);

			} else {
				T.showShort(this, sta.message);
				finish();
			}
		} else {
			T.showShort(this, sta.message);
		}
	}
}
