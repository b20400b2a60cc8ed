/*
 * Shows the detail screen for one service passed in as a GoodsModel under the "goods" extra, and
 * runs the buyer's path from viewing it to ordering and paying. onCreate looks up the views and
 * then calls bindData, which fills text and images from the model and the logged-in member.
 * gotoPage switches the visible sections and records the step in buy_step, which onClickOK,
 * onClickBuy and onClickCancel2 read to decide what happens next. Requests for the address list,
 * payment, favourites and the agreement text all go through loginModel; every reply returns to
 * OnMessageResponse, which tells them apart by URL. Login state, the default address and order_id
 * live on the shared LiveApplication, not on this activity.
 */
package com.cyrerex.travel.ui.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.im.ChatActivity;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.HelpModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.MyAddressModel;
import com.cyrerex.travel.model.PayParamModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.general.CommentInfoActivity;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.goods.shop.ShopCenterActivity;
import com.cyrerex.travel.ui.my.account.FinanceRechargeActivity;
import com.cyrerex.travel.ui.my.account.MyAddressActivity;
import com.cyrerex.travel.ui.order.BuyActivity;
import com.cyrerex.travel.ui.order.PayActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.PraisImageUrl;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;
import com.cyrerex.travel.view.CollapsibleTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfoActivity extends BaseActivity implements BusinessResponse {

	/**
	 * Current purchase step (1 to 5). gotoPage writes it last; onClickOK branches on 3, 4 and 5,
	 * onClickCancel2 steps it back by one, and onClickBuy bumps it before ordering at a fixed
	 * price.
	 */
	private int buy_step = 1;

	/**
	 * Read from the "goods" extra in onCreate and used by nearly every method without a null
	 * check, so the activity needs that extra.
	 */
	private GoodsModel model = null;
	/**
	 * Used for two jobs: binding text views by id, and sending every network request. The activity
	 * registers as its listener, so all replies arrive in OnMessageResponse.
	 */
	private LoginModel loginModel;

	private LinearLayout show_money;
	private LinearLayout show_num;
	private LinearLayout page1;
	private LinearLayout page2;

	private LinearLayout buy_step1;
	private LinearLayout buy_step2;

	private LinearLayout more_money_warning;
	private LinearLayout more_money_warning2;
	private LinearLayout goods_count_layout;
	private LinearLayout goods_layout1;
	private LinearLayout goods_layout2;
	private RelativeLayout desc_layout;

	private TextView shopname_tv;
	private TextView haoping_tv;
	private TextView emailaddr_tv;
	private TextView addr_mame_tv;
	private TextView goods_num;
	private TextView goods_total_money;
	private TextView remain_money;
	private TextView remain_money2;
	private TextView call_time;
	private TextView onCashmony;
	private Button reportBtn;
	private CheckBox cbox;
	private CollapsibleTextView srv_desc_tv;
	private EditText et1;
	private EditText et_pwd;

	private Button change_btn;
	private Button choose_contact_btn;
	private ImageView xinyong_tv;
	private ImageView haoping_tv_tl;
	private ImageView shop_img;
	private Button buy_it_btn;

	private ImageLoader imageLoader;
	private static final int CALL_ACTIVITY = 19;
	/**
	 * Built lazily on the first tap of the contact button. The call and cancel handlers set it
	 * back to null, so the next tap builds a new dialog from the newly inflated mMenuView. The
	 * message and phone handlers only dismiss it, so a kept dialog goes on showing the view it was
	 * first built with.
	 */
	private Dialog mContactBtnDialog;
	private View mMenuView;
	private final String srvStr = "本人提供语音咨询服务，有需要的来旅行助手网" + "APP咨询 我啊。另外强烈建议大家也去发布服务来赚钱，哈哈。";
	/**
	 * One decimal place, e.g. 10 / 3 is shown as "3.3".
	 */
	private final DecimalFormat df = new DecimalFormat("0.0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_info);
		PushManager.getInstance().initialize(getApplicationContext());
		shopname_tv = (TextView) this.findViewById(R.id.shopname_tv);
		haoping_tv = (TextView) this.findViewById(R.id.haoping_tv);
		haoping_tv_tl = (ImageView) this.findViewById(R.id.haoping_tv_tl);
		xinyong_tv = (ImageView) this.findViewById(R.id.xinyong_tv);
		emailaddr_tv = (TextView) this.findViewById(R.id.emailaddr_tv);
		addr_mame_tv = (TextView) this.findViewById(R.id.addr_mame_tv);
		goods_num = (TextView) this.findViewById(R.id.goods_num);
		goods_total_money = (TextView) this.findViewById(R.id.goods_total_money);
		remain_money = (TextView) this.findViewById(R.id.remain_money);
		remain_money2 = (TextView) this.findViewById(R.id.remain_money2);
		call_time = (TextView) this.findViewById(R.id.call_time);
		onCashmony = (TextView) this.findViewById(R.id.onCashmony);
		srv_desc_tv = (CollapsibleTextView) this.findViewById(R.id.srv_desc_tv);
		// Underlines the recharge link so it reads as clickable.
		onCashmony.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		((TextView) findViewById(R.id.TextView05)).setVisibility(View.GONE);
		shop_img = (ImageView) this.findViewById(R.id.shop_img);
		desc_layout = (RelativeLayout) findViewById(R.id.desc_layout);
		reportBtn = (Button) findViewById(R.id.Button05);
		((LinearLayout) this.findViewById(R.id.dizhi)).setVisibility(View.GONE);
		et1 = (EditText) this.findViewById(R.id.shop_car_item_editNum);
		// EditText text is Editable, which is Spannable, so the cast holds. This puts the cursor
		// after the existing quantity.
		CharSequence text = et1.getText();
		Spannable spanText = (Spannable) text;
		Selection.setSelection(spanText, text.length());
		// Keeps the soft keyboard closed when the screen opens, even though the quantity field can
		// take focus.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imageLoader = new ImageLoader(this);
		// Title bar with a back action that simply closes this screen.
		super.initNav(this, "服务详情", true, false, new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		}, null, 0);

		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		Intent it = this.getIntent();
		model = (GoodsModel) it.getSerializableExtra("goods");
		boolean isFromShopCenter = it.getBooleanExtra("is_from_shop_center", false);
		Button inToShopBtn = (Button) findViewById(R.id.Button04);
		Log.e("debug", "isFromShopCenter=" + isFromShopCenter);
		// When opened from the shop centre, the button leading back there and the collapsible
		// description are hidden, and the plain description row is shown instead.
		if(isFromShopCenter){
			inToShopBtn.setVisibility(View.GONE);
			srv_desc_tv.setVisibility(View.GONE);
			desc_layout.setVisibility(View.VISIBLE);
		}
		else {
			srv_desc_tv.setVisibility(View.VISIBLE);
			desc_layout.setVisibility(View.GONE);
			// The description is shown only when it is not null, not the literal text "null" and
			// not empty. It is parsed as HTML.
			if (model.gooddescription != null && !("null".equals(model.gooddescription)) && !("".equals(model.gooddescription))) {
				srv_desc_tv.setDesc(Html.fromHtml(model.gooddescription), BufferType.NORMAL);
			}
		}
		// bindData must run before gotoPage, because it assigns goods_layout1, goods_layout2 and
		// change_btn, which gotoPage uses straight away.
		bindData();
		this.gotoPage(1);

		goods_count_layout = (LinearLayout) findViewById(R.id.goods_count_layout);
		more_money_warning = (LinearLayout) findViewById(R.id.more_money_warning);
		more_money_warning2 = (LinearLayout) findViewById(R.id.more_money_warning2);
		// An a_price of "1" (the fixed-price case, see bindData) shows the quantity row and the
		// first balance warning. Any other value hides the quantity and shows the second warning.
		if ("1".equals(model.a_price)) {
			goods_count_layout.setVisibility(View.VISIBLE);
			more_money_warning.setVisibility(View.VISIBLE);
			more_money_warning2.setVisibility(View.GONE);
		} else {
			goods_count_layout.setVisibility(View.GONE);
			more_money_warning2.setVisibility(View.VISIBLE);
			more_money_warning.setVisibility(View.GONE);
		}

		onCashmony.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onCashmony((View) arg0);
			}
		});
		// Sends a request only when a member is logged in. The reply sets the default address that
		// pay() later sends.
		getMyAddress();
		// Paired with stopSDK in onDestroy. showShare also calls initSDK again before sharing.
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share SDK that onCreate started.
		ShareSDK.stopSDK(this);
	}

	/**
	 * Also looks up the step layouts, pages, checkbox and password field that gotoPage and
	 * onClickOK rely on, so it has to run before either of them.
	 */
	public void bindData() {
		goods_layout1 = (LinearLayout) this.findViewById(R.id.layout1);
		goods_layout2 = (LinearLayout) this.findViewById(R.id.layout2);
		buy_step1 = (LinearLayout) this.findViewById(R.id.goods_info2_step1);
		buy_step2 = (LinearLayout) this.findViewById(R.id.goods_info2_step2);
		show_money = (LinearLayout) this.findViewById(R.id.show_total_money);
		show_num = (LinearLayout) this.findViewById(R.id.show_num);
		page1 = (LinearLayout) this.findViewById(R.id.page1);
		page2 = (LinearLayout) this.findViewById(R.id.page2);
		cbox = (CheckBox) this.findViewById(R.id.checkBox1);
		et_pwd = (EditText) this.findViewById(R.id.et_pwd);
		shopname_tv.setText(model.store_name);
		haoping_tv.setText(model.score);
		PraisImageUrl.setPraisimage(haoping_tv_tl, model.prais_rate, true);
		PraisImageUrl.setPraisimage(xinyong_tv, model.credit_value, true);
		emailaddr_tv.setText(model.address);
		addr_mame_tv.setText(model.user_name);

		MemberModel umodel = this.getLApp().getUserModel();
		if (umodel != null) {
			// A missing or "null" balance is set to "0" on the shared member model itself, so
			// later handlers that parse it see a number.
			if (umodel.user_money == null || "null".equals(umodel.user_money)) {
				umodel.user_money = "0";
			}
			remain_money.setText(umodel.user_money + "元");
			remain_money2.setText(umodel.user_money + "元");
			// Calls the balance can pay for: balance divided by unit price, e.g. balance 10 and
			// price 3 gives "3.3分". Any other non-numeric balance or price makes parseFloat throw
			// here.
			call_time.setText(df.format((Float.parseFloat(umodel.user_money) / Float.parseFloat(model.price))) + "分");
		}
		// A plain file name is appended to the logo upload folder. A value that already contains
		// "attms/upload" is a path from the server root, so only the host is put in front of it.
		if (model.store_logo != null && !("".equals(model.store_logo)) && !StringUtils.isEmpty(model.store_logo)) { // 部分数据没有图片
			String urlpath = "http://203.0.113.1/attms/upload/store_logo/";
			if(org.apache.commons.lang.StringUtils.isNotBlank(model.store_logo) && model.store_logo.indexOf("attms/upload") >= 0){
				urlpath = "http://203.0.113.1/";
			}
			String goods_img_url = urlpath + model.store_logo;
			imageLoader.DisplayImage(goods_img_url, shop_img, R.drawable.default_store120);
		}
		// Logo and thumbnails are square, a quarter of the screen width wide, e.g. 1080 px gives
		// 270 px.
		int W = this.getWindowManager().getDefaultDisplay().getWidth();
		shop_img.getLayoutParams().height = W / 4;
		shop_img.getLayoutParams().width = W / 4;

		// Most fields are bound twice because layout1 and layout2 each have their own copy of the
		// header.
		loginModel.bindTextView(this, R.id.goods_name, model.good_name);
		loginModel.bindTextView(this, R.id.goods_name2, model.good_name);
		// Only "0" counts as a personal seller; any other value, null included, gets the company
		// label.
		if ("0".equals(model.is_company)) {
			loginModel.bindTextView(this, R.id.goods_is_company, "个人用户");
		} else {
			loginModel.bindTextView(this, R.id.goods_is_company, "公司用户");
		}

		// Same rule for invoices: only "0" means no invoice is offered.
		if ("0".equals(model.is_fap)) {
			loginModel.bindTextView(this, R.id.goods_fapiao, "不提供发票");
		} else {
			loginModel.bindTextView(this, R.id.goods_fapiao, "提供发票");
		}

		// "1" means a fixed price: the total and quantity rows are shown and the unit is yuan. Any
		// other value means billing by time, with the unit yuan per minute.
		if ("1".equals(model.a_price)) {
			show_money.setVisibility(View.VISIBLE);
			show_num.setVisibility(View.VISIBLE);
			loginModel.bindTextView(this, R.id.goods_order_type, "一口价");
			loginModel.bindTextView(this, R.id.goods_order_type2, "一口价");
			loginModel.bindTextView(this, R.id.goods_unit, "元");
			loginModel.bindTextView(this, R.id.goods_unit2, "元");
		} else {
			show_money.setVisibility(View.GONE);
			show_num.setVisibility(View.GONE);
			loginModel.bindTextView(this, R.id.goods_order_type, "按时计费");
			loginModel.bindTextView(this, R.id.goods_order_type2, "按时计费");
			loginModel.bindTextView(this, R.id.goods_unit, "元/分钟");
			loginModel.bindTextView(this, R.id.goods_unit2, "元/分钟");
		}
		// haoping_tv was given score above. This call binds the same id again, now with
		// credit_value, and runs later.
		loginModel.bindTextView(this, R.id.haoping_tv, model.credit_value);
		loginModel.bindTextView(this, R.id.shoucang_tv, model.collects);
		loginModel.bindTextView(this, R.id.goods_count, model.selled);
		loginModel.bindTextView(this, R.id.goods_aprice, model.price);
		loginModel.bindTextView(this, R.id.goods_aprice2, model.price);
		// Thumbnails follow the same URL rule as the store logo, and the default image covers a
		// missing or failed load.
		if (model.good_thumb != null && !("".equals(model.good_thumb))) { // 部分数据没有图片
			ImageView iv = (ImageView) this.findViewById(R.id.goods_iv);
			ImageView iv2 = (ImageView) this.findViewById(R.id.goods_iv2);
			if (!StringUtils.isEmpty(model.good_thumb)) {
				String urlpath = "http://203.0.113.1/attms/upload/web/";
				if(org.apache.commons.lang.StringUtils.isNotBlank(model.good_thumb) && model.good_thumb.indexOf("attms/upload") >= 0){
					urlpath = "http://203.0.113.1/";
				}
				String goods_img_url = urlpath + model.good_thumb;
				imageLoader.DisplayImage(goods_img_url, iv, R.drawable.default_good);
				imageLoader.DisplayImage(goods_img_url, iv2, R.drawable.default_good);
				iv.getLayoutParams().height = W / 4;
				iv.getLayoutParams().width = W / 4;
				iv2.getLayoutParams().height = W / 4;
				iv2.getLayoutParams().width = W / 4;
			}
		}
		// The report button is hidden when the logged-in member's username matches the seller's
		// user_name, so a member cannot report their own service.
		reportBtn.setVisibility(View.VISIBLE);
		if (getLApp().getUserModel() != null && getLApp().getUserModel().username.equals(model.user_name)) {
			reportBtn.setVisibility(View.GONE);
		}
		change_btn = (Button) this.findViewById(R.id.change_btn);
		choose_contact_btn = (Button) findViewById(R.id.choose_contact_btn);
		buy_it_btn = (Button) this.findViewById(R.id.buy_it_btn);
		// The menu view is inflated afresh on every tap, so its labels reflect the current login
		// and online state.
		choose_contact_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initContactTaBtnMenu();
				if (mContactBtnDialog == null) {
					mContactBtnDialog = DialogUtil.getMenuDialog(GoodsInfoActivity.this, mMenuView);
				}
				mContactBtnDialog.show();
			}
		});
		buy_it_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickBuy();
			}
		});
	}

	/**
	 * Builds the contact menu's buttons from the seller's online flag, phone settings and login
	 * state. It fills mMenuView, which the click handler in bindData wraps in a dialog.
	 */
	private void initContactTaBtnMenu() {
		mMenuView = getLayoutInflater().inflate(R.layout.contact_menu_layout, null);
		Button contact_ta_btn = (Button) mMenuView.findViewById(R.id.contact_ta_btn);
		Button msg_ta_btn = (Button) mMenuView.findViewById(R.id.msg_ta_btn);
		Button check_number_btn = (Button) mMenuView.findViewById(R.id.check_number_btn);
		msg_ta_btn.setText("文字留言");
		// im_online is trimmed and parsed as an integer; any value above 0 counts as online. Only
		// then does the voice button get a handler; offline, it just shows a greyed notice.
		if ((model.im_online != null && !("null".equals(model.im_online)) && Integer.parseInt(model.im_online.trim()) > 0)) {
			contact_ta_btn.setText("语音拨号");
			msg_ta_btn.setText("文字聊天");
			contact_ta_btn.setTextSize(18);
			contact_ta_btn.setTextColor(getResources().getColor(R.color.spec_select_text_color));
			contact_ta_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dropped as well as dismissed, so the next menu tap builds a
					// new one.
					if (mContactBtnDialog != null && mContactBtnDialog.isShowing()) {
						mContactBtnDialog.dismiss();
						mContactBtnDialog = null;
					}
					onClickCall();
				}
			});
		} else {
			contact_ta_btn.setText("卖家不在线，您可以给TA留言或电话联系");
			contact_ta_btn.setTextSize(13);
			contact_ta_btn.setTextColor(getResources().getColor(R.color.lightGrey));
		}
		// Always wired. Its label reads as a text message, or as text chat when the seller is
		// online; both open onClickChat.
		msg_ta_btn.setOnClickListener(new OnClickListener() {  //文字留言 点击事件
			@Override
			public void onClick(View v) {
				if (mContactBtnDialog != null && mContactBtnDialog.isShowing()) {
					mContactBtnDialog.dismiss();
				}
				onClickChat();
			}
		});
		/**
		 * 查看电话
		 */
		if (this.getLApp().getUserCookie() == null) {
			check_number_btn.setText("登录后才能查看");
			check_number_btn.setTextSize(13);
			check_number_btn.setClickable(false);
		} else {
			check_number_btn.setText("查看电话");
			check_number_btn.setTextSize(18);
			check_number_btn.setClickable(true);
		}
		// The phone button exists only when if_phone is "1". A phone value containing "没有" is
		// treated as no permission to view, and the button gets no handler.
		if ("1".equals(model.if_phone)) {
			check_number_btn.setVisibility(View.VISIBLE);
			if (model.phone.contains("没有")) {
				check_number_btn.setText("您没有查看权限");
				check_number_btn.setClickable(false);
			} else {
				check_number_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mContactBtnDialog != null && mContactBtnDialog.isShowing()) {
							mContactBtnDialog.dismiss();
						}
						// Login is checked again at tap time, because the label was set when the
						// menu was built.
						if (getLApp().getUserCookie() == null) {
							T.showShort(GoodsInfoActivity.this, "你还没有登录，无法查看");
						} else {
							// Empty or "null" phone values are reported to the buyer instead of
							// being dialled.
							if (model.phone != null && !model.phone.equals("") && !model.phone.equals("null")) {
								AndroidUtil.alert4Call(GoodsInfoActivity.this, model.phone);
							} else {
								T.showShort(GoodsInfoActivity.this, "卖家未提供手机号");
							}
						}
					}
				});
			}
		} else {
			check_number_btn.setVisibility(View.GONE);
		}
		Button cancel_btn = (Button) mMenuView.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContactBtnDialog != null && mContactBtnDialog.isShowing()) {
					mContactBtnDialog.dismiss();
					mContactBtnDialog = null;
				}
			}
		});

	}

	/**
	 * Step 1 shows layout1 (the detail view). Steps 2 to 5 show layout2: step 2 shows buy_step1,
	 * step 3 shows the agreement page1, step 4 shows the password page2, and step 5 shows neither
	 * page. Any other value only shows layout2 before being stored.
	 */
	public void gotoPage(int step) {

		// Default for every step other than 1; the branches below override it.
		this.goods_layout1.setVisibility(View.GONE);
		this.goods_layout2.setVisibility(View.VISIBLE);
		if (step == 1) {
			goods_layout1.setVisibility(View.VISIBLE);
			goods_layout2.setVisibility(View.GONE);
			this.change_btn.setVisibility(View.VISIBLE);
		} else if (step == 2) {
			// Step 2 is reached only from step 1. From any other step it falls back to the detail
			// view.
			if (buy_step == 1) {
				buy_step1.setVisibility(View.VISIBLE);
				buy_step2.setVisibility(View.GONE);
				change_btn.setVisibility(View.VISIBLE);
			} else {
				// Rewritten so that buy_step records 1, matching what is now on screen.
				step = 1;
				goods_layout1.setVisibility(View.VISIBLE);
				goods_layout2.setVisibility(View.GONE);
				change_btn.setVisibility(View.VISIBLE);
			}
		} else if (step == 3) {
			buy_step1.setVisibility(View.GONE);
			buy_step2.setVisibility(View.VISIBLE);
			page1.setVisibility(View.VISIBLE);
			page2.setVisibility(View.GONE);
			change_btn.setVisibility(View.VISIBLE);
		} else if (step == 4) {
			buy_step1.setVisibility(View.GONE);
			buy_step2.setVisibility(View.VISIBLE);
			page1.setVisibility(View.GONE);
			page2.setVisibility(View.VISIBLE);
			change_btn.setVisibility(View.GONE);
		} else if (step == 5) {
			buy_step1.setVisibility(View.GONE);
			buy_step2.setVisibility(View.VISIBLE);
			page1.setVisibility(View.GONE);
			page2.setVisibility(View.GONE);
			change_btn.setVisibility(View.GONE);
		}
		buy_step = step;
	}

	/**
	 * Minus button. The quantity never drops below 1, e.g. 1 becomes "1" and 5 becomes "4".
	 * Unreadable text parses as 0 and is shown as "1".
	 */
	public void onClk1(View v) {
		String s = this.et1.getText().toString();
		int a = parseCount(s);
		a--;
		if (a < 1) {
			this.et1.setText("1");
		} else {
			this.et1.setText(a + "");
		}
	}

	/**
	 * Plus button, with no upper limit. Unreadable text parses as 0, so it becomes "1".
	 */
	public void onClk2(View v) {
		String s = this.et1.getText().toString();
		int a = parseCount(s);
		a++;
		this.et1.setText(a + "");
	}

	/**
	 * Empty or non-numeric input gives 0 instead of throwing. Callers treat 0 as an invalid count
	 * or clamp it.
	 */
	private int parseCount(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// 举报商品
	public void onClickReport(View v) {
		// Here logged in means having a cookie. Without one the member is sent to LoginActivity.
		if (this.getLApp().getUserCookie() == null) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
		} else {
			Intent it = new Intent(this, ReportAddActivity.class);
			it.putExtra("good_id", model.good_id);
			it.putExtra("user_id", model.user_id);
			startActivity(it);
		}
	}

	// 商品描述
	public void onClickDesc(View v) {
		Intent it = new Intent(this, GoodsDescActivity.class);
		it.putExtra("goods", model);
		startActivity(it);
	}

	// 商品评价
	public void onClickComment(View v) {
		Intent it = new Intent(this, GoodsInfoCommentActivity.class);
		it.putExtra("goods", model);
		startActivity(it);
	}

	public void onClickShop(View v) {
		Intent it = new Intent(this, ShopCenterActivity.class);
		it.putExtra("goods", model);
		startActivity(it);
	}

	public void onClickDealContinue(View v) {
		MemberModel umodel = this.getLApp().getUserModel();
		if (umodel == null) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
		} else {
			// Buyers cannot order their own service. The check compares model.username, not
			// user_name.
			if (model.username.equals(umodel.username)) {
				T.showLong(this, "不能购买自己的服务");
			} else {
				order();
			}
		}

	}

	public void onClickCancel(View v) {
		finish();
	}

	/**
	 * Fetches help entry "35". The reply is handled in OnMessageResponse, which opens
	 * CommentInfoActivity with the first entry.
	 */
	public void onClickAgreement(View v) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "35");
		loginModel.doLoginAction("http://203.0.113.1/index.php?flow=api&ac=help", params);
	}

	public void onClickChange(View v) {
		MyAddressModel addrModel = LiveApplication.mInstance.defaultAddress;
		Intent it = new Intent(this, MyAddressActivity.class);
		it.putExtra("select", true);
		if (addrModel != null) {
			it.putExtra("select_id", addrModel.address_id);
		}
		// Request code 0 is the one onActivityResult checks for.
		startActivityForResult(it, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns no data, so the current address stays.
		if (data == null || "".equals(data)) {
			return;
		}
		// The chosen address is shown on screen and also becomes the app-wide default that pay()
		// sends.
		if (requestCode == 0) {
			MyAddressModel addrModel = (MyAddressModel) data.getSerializableExtra("address");
			emailaddr_tv.setText(addrModel.address);
			addr_mame_tv.setText(addrModel.receive_username);
			LiveApplication.mInstance.defaultAddress = addrModel;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClickOK(View v) {
		// Step 3 is the agreement page; the checkbox must be ticked before the balance is checked.
		if (buy_step == 3) { // 同意合同之后
			if (this.cbox.isChecked()) {
				MemberModel umodel = this.getLApp().getUserModel();
				if (umodel == null) {
					Intent it = new Intent(this, LoginActivity.class);
					startActivity(it);
				} else {
					if (model.username.equals(umodel.username)) {
						T.showLong(this, "不能购买自己的服务");
					} else {
						// The total is price times quantity at a fixed price, and the price alone
						// otherwise, e.g. 2.5 × 4 = 10.0. The next step is allowed only if that
						// does not exceed the balance.
						float user_money = Float.parseFloat(umodel.user_money.trim());
						int count = Integer.parseInt(et1.getText().toString());
						float price = Float.parseFloat(model.price);
						float total_price;
						if ("1".equals(model.a_price)) {
							total_price = price * count;
						} else {
							total_price = price;
						}

						System.out.println(total_price + "----" + user_money);

						if (total_price > user_money) {// 余额不够
							goods_num.setVisibility(View.GONE);
							DialogUtil.showDialog(this, "余额不足，请充值之后再购买", null);
						} else {
							// Moves to step 4, the payment password page.
							gotoPage(buy_step + 1);
						}
					}
				}
			} else {
				T.showLong(this, "请阅读买家协议，同意此协议才可正常购买");
			}

		} else if (buy_step == 4) {
			// 输入支付密码之后，下订单
			if (et_pwd.getText().toString().length() > 0) {
				// The reply to this request opens PayActivity from OnMessageResponse.
				pay(et_pwd.getText().toString());
			} else {
				T.showLong(this, "请输入密码");
				// Stays on step 4 so the buyer can enter the password.
				return;
			}
			// 支付完成之后，下订单
		} else if (buy_step == 5) {
			MemberModel umodel = this.getLApp().getUserModel();
			if (umodel == null) {
				Intent it = new Intent(this, LoginActivity.class);
				startActivity(it);
			} else {
				if (model.username.equals(umodel.username)) {
					T.showLong(this, "不能购买自己的服务");
				} else {
					// Unlike step 3, step 5 always multiplies by the quantity, whatever the
					// pricing type.
					float user_money = Float.parseFloat(umodel.user_money.trim());
					int count = Integer.parseInt(et1.getText().toString());
					float price = Float.parseFloat(model.price);
					float total_price = price * count;

					System.out.println(total_price + "----" + user_money);

					if (total_price > user_money) {// 余额不够
						DialogUtil.showDialog(this, "余额不足，请充值之后再购买", null);
					} else {
						order();
					}
				}
			}
		}
	}

	/**
	 * Does nothing when no member is logged in. address_id stays empty when no default address is
	 * known, and order_id comes from the shared application state.
	 */
	private void pay(String pwd) {
		String url = "http://203.0.113.1/index.php?flow=api&ac=pay";
		String address_id = "";
		if (LiveApplication.mInstance.getUserModel() != null) {
			String cookie = LiveApplication.mInstance.getUserCookie();
			String order_id = LiveApplication.mInstance.order_id;
			if (LiveApplication.mInstance.defaultAddress != null) {
				address_id = LiveApplication.mInstance.defaultAddress.address_id;
			}
			Map<String, String> params = Request.getPay(order_id, address_id, pwd, cookie);
			loginModel.doLoginAction(url, params);
		}
	}

	/**
	 * Goes back one step through gotoPage, which stores the lower step.
	 */
	public void onClickCancel2(View v) {
		gotoPage(buy_step - 1);
	}

	/**
	 * xmpp 聊天
	 */
	public void onClickChat() {
		/**
		 * 判断用户登录没
		 */
		if (getLApp().getUserModel() == null) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
		} else {
			if (getLApp().getUserModel().username.equals(model.user_name)) {
				T.showShort(this, "不能跟自己聊天");
			} else {
				// The chat target is the seller's user_name at the chat server host, and the same
				// id is passed as the avatar key.
				Intent it = new Intent(GoodsInfoActivity.this, ChatActivity.class);
				String jid = model.user_name + "@" + "203.0.113.1";
				it.putExtra("jid", jid);
				it.putExtra("avatar", jid);
				XMPPConnection connection = LiveApplication.xmpp;
				if (connection != null) {
					// Strips the resource part from the connected user id, e.g. "name@host/res"
					// becomes "name@host".
					String myAvatar = connection.getUser().split("/")[0];
					it.putExtra("myAvatar", myAvatar);
					startActivity(it);
				} else {
					// With no live XMPP connection, chat is refused and the member is asked to log
					// in again.
					T.showShort(this, "咨询服务验证失败，请重新登录");
				}
			}
		}
	}

	public void onClickCall() {
		// Checks for a cookie and then reads the user model's username, so both are expected to be
		// set together.
		if (this.getLApp().getUserCookie() == null) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
		} else {
			if (model.user_name.equals(getLApp().getUserModel().username)) {
				T.showShort(this, "不能跟自己发起会话");
			} else {
				// The seller's telephone extension becomes the call address.
				String sipNo = model.telephoneExt;
				callIn(sipNo);
			}
		}
	}

	public void onClickShare(View v) {
		showShare();
	}

	/**
	 * Shares fixed app texts and links, using the launcher icon as the image.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		// The share image must exist as a file on external storage, so it is copied from assets
		// the first time. A copy failure is only logged, and sharing still opens.
		File f = new File("/sdcard/Pictures/ic_launcher.png");
		if (!f.exists()) {
			try {
				copyDataToSD();
			} catch (IOException e) {
				Log.e("debug", "err-" + e.getMessage());
			}
		}
		oks.setTitle("旅行助手");
		oks.setTitleUrl("http://www.travel-app.example");
		oks.setText(getString(R.string.share_app));

		oks.setImagePath("/sdcard/Pictures/ic_launcher.png"); // 确保SDcard下面存在此张图片
		oks.setUrl("http://www.travel-app.example");
		oks.setSite("旅行助手");
		oks.setSiteUrl("http://www.travel-app.example");
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Copies the asset in 1024-byte chunks until read returns -1. An existing file at the target
	 * path is overwritten.
	 */
	private void copyDataToSD() throws IOException {
		// 获取文件
		OutputStream myOutput = new FileOutputStream("/sdcard/Pictures/ic_launcher.png");
		InputStream myInput = this.getAssets().open("ic_launcher.png");
		byte[] buffer = new byte[1024];
		int length = myInput.read(buffer);
		while (length > 0) {
			myOutput.write(buffer, 0, length);
			length = myInput.read(buffer);
		}
		myOutput.flush();
		myInput.close();
		myOutput.close();
	}

	/**
	 * Adds this service to the member's favourites. A successful reply shows a toast in
	 * OnMessageResponse.
	 */
	public void onClickGoodsCollect(View v) {
		if (this.getLApp().getUserCookie() == null) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
		} else {
			String url = "http://203.0.113.1/index.php?flow=api&ac=add_mark";
			String user_id = this.getLApp().getUserModel().user_id;
			String type = "good";
			String cate = "16";
			String id = model.good_id;
			String user = this.getLApp().getUserCookie();
			Map<String, String> params = Request.getAddMark(user_id, type, cate, id, user);
			loginModel.doLoginAction(url, params);
		}
	}

	/**
	 * Opens recharge with the shortfall, total minus balance, e.g. price 5, quantity 3 and balance
	 * 12 gives 3.0. The value can be zero or negative when the balance already covers the total.
	 */
	public void onCashmony(View v) {
		MemberModel umodel = this.getLApp().getUserModel();
		if (umodel == null) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
			return;
		}

		float user_money = 0;

		try {
			// An unreadable balance counts as 0, so the full total is asked for.
			user_money = Float.parseFloat(umodel.user_money.trim());
		} catch (NumberFormatException e) {
			user_money = 0;
			e.printStackTrace();
		}
		int count = parseCount(et1.getText().toString());
		float price = Float.parseFloat(model.price);
		float total_price = price * count;

		// Also updates the summary fields so they show the count and total being recharged for.
		goods_num.setText(count + "");
		goods_total_money.setText(total_price + "");

		System.out.println(total_price + "----" + user_money);

		Intent it = new Intent(this, FinanceRechargeActivity.class);
		float cashmony = total_price - user_money;
		it.putExtra("cashmony", cashmony);
		startActivity(it);

	}

	/**
	 * Entry point of the buy button. At a fixed price it either sends the buyer to recharge or
	 * goes straight to order(); otherwise it advances gotoPage by one step.
	 */
	public void onClickBuy() {
		MemberModel umodel = this.getLApp().getUserModel();
		if (umodel == null) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
		} else {
			// Falls back to user_name when username is empty, so the self-purchase check below has
			// a value to compare.
			if (model.username == null || "".equals(model.username)) {
				model.username = model.user_name;
			}
			if (model.username.equals(umodel.username)) {
				T.showLong(this, "不能购买自己的服务");
			} else {
			float user_money = 0;
			try {
				user_money = Float.parseFloat(umodel.user_money.trim());
			} catch (NumberFormatException e) {
				user_money = 0;
				e.printStackTrace();
			}
			int count = parseCount(et1.getText().toString());
			// A quantity of 0 covers both a typed 0 and unreadable text.
			if(count<=0){
				DialogUtil.showDialog(this, "购买数量必须大于0，请重新设置购买数量", null);
			}else{
			float price = Float.parseFloat(model.price);
			float total_price = price * count;
			goods_num.setText(count + "");
			goods_total_money.setText(total_price + "");

			System.out.println(total_price + "----" + user_money);
			if ("1".equals(model.a_price)) {
				if (total_price > user_money) {
					T.showLong(this, "余额不足，请充值之后再购买");
					Intent it = new Intent(this, FinanceRechargeActivity.class);
					// The shortfall is rounded half-up to two places, e.g. 10.0 − 7.333 = 2.667,
					// which becomes 2.67.
					float cashmony = new BigDecimal(total_price - user_money).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
					it.putExtra("cashmony", cashmony);
					startActivity(it);
				} else {
					// Records that the buyer moved past step 1 before leaving for BuyActivity. No
					// gotoPage call is made, so the visible layout does not change.
					buy_step++;
					order();
				}
			} else {
				// From step 1 this is gotoPage(2), which shows buy_step1.
				gotoPage(buy_step + 1);
			}
			}
		  }
		}
	}

	/**
	 * Passes only the fields BuyActivity needs. The quantity is the raw text of the count field,
	 * not the parsed value.
	 */
	private void order() {
		Intent it = new Intent(this, BuyActivity.class);
		PayParamModel pm = new PayParamModel();
		pm.a_price = this.model.a_price;
		pm.good_name = this.model.good_name;
		pm.good_thumb = this.model.good_thumb;
		pm.price = this.model.price;
		pm.good_id = this.model.good_id;
		String number = this.et1.getText().toString();
		pm.number = number;
		it.putExtra("goods", pm);
		startActivity(it);
	}

	/**
	 * Sends a request only for a logged-in member. If that request fails, OnMessageResponse shows
	 * no toast.
	 */
	private void getMyAddress() {
		String url = "http://203.0.113.1/index.php?flow=api&ac=get_my_address";
		if (this.getLApp().getUserModel() != null) {
			String user_id = this.getLApp().getUserModel().user_id;
			String cookie = this.getLApp().getUserCookie();
			Map<String, String> params = Request.getMyAddress(user_id, cookie);
			loginModel.doLoginAction(url, params);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			if ("http://203.0.113.1/index.php?flow=api&ac=help".equals(url)) {
				JSONArray simpleGoodsJsonArray = jo.getJSONArray("data");
				if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
					JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray.getJSONObject(0);
					HelpModel hm = Response.parseHelpModel(simpleGoodsJsonObject);
					Intent it = new Intent(this, CommentInfoActivity.class);
					Bundle b1 = new Bundle();
					b1.putSerializable("help", hm);
					it.putExtras(b1);
					startActivity(it);
				}
			} else if (url.equals("http://203.0.113.1/index.php?flow=api&ac=add_mark")) {
				T.showShort(this, "收藏成功");
			} else if (url.equals("http://203.0.113.1/index.php?flow=api&ac=get_my_address")) {
				// The parsed list replaces the app's address list. The first entry becomes the
				// default only if none has been chosen yet, so a pick from onActivityResult is
				// kept.
				JSONArray simpleGoodsJsonArray = jo.getJSONArray("data");
				if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
					ArrayList<MyAddressModel> alist = new ArrayList<MyAddressModel>();
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray.getJSONObject(i);
						MyAddressModel subModel = Response.parseMyAddressModel(simpleGoodsJsonObject);
						alist.add(subModel);
					}
					getLApp().setAddressList(alist);
					if (getLApp().getAddressList() != null && getLApp().defaultAddress == null) {
						getLApp().defaultAddress = getLApp().getAddressList().get(0);
					}
					System.out.println("----- 加载发票地址【完毕】 ------");
				}
			} else if ("http://203.0.113.1/index.php?flow=api&ac=pay".equals(url)) {
				// The server message is shown, then payment continues in PayActivity with the
				// shared order_id.
				T.showShort(this, sta.message);
				Intent it = new Intent(this, PayActivity.class);
				PayParamModel pm = new PayParamModel();
				pm.a_price = model.a_price;
				pm.good_name = model.good_name;
				pm.good_thumb = model.good_thumb;
				pm.price = model.price;
				pm.order_id = LiveApplication.mInstance.order_id;
				it.putExtra("payModel", pm);
				startActivity(it);
			}
		} else {
			// Failures are shown to the member except for the address load, which fails silently.
			if(!url.equals("http://203.0.113.1/index.php?flow=api&ac=get_my_address")){
				T.showShort(this, sta.message);
			}
		}
	}

	/**
	 * Narrows the application object to LiveApplication for the shared login, address and order
	 * state.
	 */
	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

	/**
	 * mAddress is used only as the display name. The call target is built from telephoneExt and
	 * the server host, and the static toJID is set to the seller's chat id before the call starts.
	 */
	public void callIn(String mAddress) {
		String displayName = mAddress;
		String to = model.telephoneExt + "@" + "203.0.113.1";
		LiveApplication.toJID = model.user_name + "@" + "203.0.113.1";
		LiveApplication.mInstance.callManager.newOutgoingCall(to, displayName, 1, "");
	}
}
