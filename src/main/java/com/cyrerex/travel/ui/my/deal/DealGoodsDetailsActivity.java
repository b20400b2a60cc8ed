/*
 * Shows one order to either its buyer or its seller, chosen by the identity extra, and turns the
 * order's status fields into a status line, a timestamp and up to three action buttons whose click
 * handlers are bound per state. onCreate reads the MyBuyGoodsModel and identity from the intent
 * and picks the other party as the contact target. setView then hands off to setBuyerView or
 * setSellerView and fills the goods section. Button handlers either open another screen with order
 * data or post a form through the shared LoginModel. Every reply returns to OnMessageResponse,
 * which matches on the request URL, while forward, callType and callOrderId carry state from
 * rendering and the contact menu to later navigation and call steps.
 */
package com.cyrerex.travel.ui.my.deal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import com.cyrerex.travel.im.ChatActivity;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyBuyGoodsModel;
import com.cyrerex.travel.model.PayParamModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.goods.shop.ShopCenterActivity;
import com.cyrerex.travel.ui.order.BuyOKActivity;
import com.cyrerex.travel.util.BitmapUtil;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;
import com.cyrerex.travel.view.CustomDialog;
import com.cyrerex.travel.view.ViewArea;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详细页面
 * 
 */
public class DealGoodsDetailsActivity extends BaseActivity implements
		BusinessResponse {
	// title部分
	private TextView title;
	/**
	 * Arrow shown only on the buyer view, where the other-party row is enabled; the seller view
	 * hides it and disables identityLay.
	 */
	private ImageView forwardImg;
	// 产品信息
	private ImageView goodImg;
	private TextView goodName;
	private TextView goodType;
	private TextView goodPrice;
	private TextView goodNum;
	// 本单交易
	private TextView realMoney;
	private TextView orderSn;
	// 当前状态
	private TextView orderStatus;
	private TextView currentStatus;
	private TextView statusTime;
	// 对方信息
	private TextView identityTip;
	private LinearLayout identityLay;
	private ImageView shopImg;
	private TextView shopName;
	// 底部按钮
	private Button leftBtn;
	private Button midBtn;
	private Button rightBtn;
	// 一口价情况下的数量行
	private LinearLayout numLayout;
	
	/**
	 * Formats status times. The server values are seconds, so callers append three zeros before
	 * formatting; for example "1000" becomes 1000000 milliseconds.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	// 从传递过来的参数中获得的对象
	private MyBuyGoodsModel model;
	// 通过图片加载器优化加载图片
	private ImageLoader imageLoader;
	// 通过该字段判断是from seller还是 from buyer的操作和展示
	private String identity;
	private String type;
	/**
	 * Single request helper shared by every network action here; this activity is its response
	 * listener, so all replies arrive in OnMessageResponse.
	 */
	private LoginModel dataModel;
	/**
	 * Chooses where toStatusDetailPage goes: -1 for a cancelled order does nothing, 1 opens refund
	 * details, 2 opens complaint details, and the default 0 opens the status flow page. Set while
	 * the status view is built.
	 */
	private int forward = 0;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_details);

		// Initialises the push SDK with the application context rather than the activity.
		PushManager.getInstance().initialize(this.getApplicationContext());

		// The nav bar gets the order details title, and its left action only finishes this screen.
		super.initNav(DealGoodsDetailsActivity.this, "订单详情", true, false,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						DealGoodsDetailsActivity.this.finish();
					}
				}, null, 0);
		// Created before setView, which uses it to load the goods image and the other party's
		// image.
		imageLoader = new ImageLoader(this);
		initView();
		/*
		 * 获取传递到当前页面的数据
		 */
		try {
			Intent it = getIntent();
			Bundle extra = it.getExtras();
			// The order arrives as a Serializable extra under "goods"; identity is "s" for the
			// seller side and "b" for the buyer side, as setView checks.
			model = (MyBuyGoodsModel) extra.getSerializable("goods");
			identity = extra.getString("identity");
			type = extra.getString("type");
			// The contact target is the other party: a seller view calls the buyer, any other
			// identity calls the seller.
			if ("s".equals(identity)) {
				callUserId = model.buyer_id;
				callUserName = model.buyer_name;
				callUserImOnline = model.buyer_im_online;
			} else {
				callUserId = model.seller_id;
				callUserImOnline = model.seller_im_online;
				callUserName = model.seller_name;
			}
		} catch (Exception e) {
			// A failure reading the extras is only printed; setView still runs afterwards.
			e.printStackTrace();
		}

		setView();
		// Created after setView; the handlers setView installs only touch dataModel when clicked,
		// by which time it exists.
		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);
	}

	protected void initView() {
		// Binds every view field; this must run before setView, which writes into these views.
		orderStatus = (TextView) findViewById(R.id.order_status);
		currentStatus = (TextView) findViewById(R.id.current_status);

		goodImg = (ImageView) findViewById(R.id.good_img);
		goodName = (TextView) findViewById(R.id.good_name);
		goodType = (TextView) findViewById(R.id.good_type);
		goodPrice = (TextView) findViewById(R.id.good_price);
		goodNum = (TextView) findViewById(R.id.good_num);
		realMoney = (TextView) findViewById(R.id.real_money);
		orderSn = (TextView) findViewById(R.id.order_sn);

		shopImg = (ImageView) findViewById(R.id.shop_img);
		shopName = (TextView) findViewById(R.id.shop_name);
		statusTime = (TextView) findViewById(R.id.cur_status_time);
		identityTip = (TextView) findViewById(R.id.identity_tip);

		title = (TextView) findViewById(R.id.title);
		leftBtn = (Button) findViewById(R.id.left_btn);
		midBtn = (Button) findViewById(R.id.center_btn);
		rightBtn = (Button) findViewById(R.id.right_btn);
		numLayout = (LinearLayout) findViewById(R.id.num_layout);
		forwardImg = (ImageView) findViewById(R.id.forward_img);
		identityLay = (LinearLayout) findViewById(R.id.identity_lay);
	}

	// 确认订单
	private void confirmOrder(Button btn) {
		// Binds btn to a password dialog for confirming the order. The order status captured at
		// click time decides in pay which action is posted.
		btn.setOnClickListener(new OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				// Stored application-wide before the dialog opens; the confirm handler passes this
				// global value, not model.order_id, to pay.
				LiveApplication.mInstance.order_id = model.order_id;
				View dv = LayoutInflater.from(DealGoodsDetailsActivity.this)
						.inflate(R.layout.confirm_dialog, null);
				final EditText pwdInput = (EditText) dv
						.findViewById(R.id.pwd_input);
				TextView money = (TextView) dv.findViewById(R.id.money);
				String payMoney = model.amount;
				final String st = model.order_status;
				// The amount is shown as received from the order, with no formatting.
				money.setText(payMoney);
				Dialog dialog = new AlertDialog.Builder(
						DealGoodsDetailsActivity.this)
						.setView(dv)
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String payPwd = pwdInput.getText()
												.toString();
										// Blank input is rejected locally with a toast and nothing
										// is sent; the AlertDialog button still dismisses the
										// dialog.
										if (StringUtils.isEmpty(payPwd)) {
											T.showShort(
													DealGoodsDetailsActivity.this,
													"支付密码不能为空");
										} else {
											pay(LiveApplication.mInstance.order_id,
													st, payPwd);
										}
									}
								}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create();
				dialog.show();
			}
		});
	}

	/**
	 * 取消订单
	 * 
	 * @param btn
	 */
	private void cancelOrder(Button btn) {
		// Asks for confirmation, then posts the order id and the user's cookie to the cancelOrder
		// action; OnMessageResponse shows the server message as a toast. The negative button only
		// closes the dialog.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = new AlertDialog.Builder(
						DealGoodsDetailsActivity.this)
						.setMessage("亲，您确认要取消该订单吗？")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Map<String, String> params = new HashMap<String, String>();
										params.put("id", model.order_id);
										params.put("user",
												LiveApplication.mInstance
														.getUserCookie());
										dataModel
												.doLoginAction(
														"http://203.0.113.17/index.php?flow=api&ac=cancelOrder",
														params);
									}
								}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
				dialog.show();
			}
		});
	}

	// 付款操作
	private void payIt(Button btn, final MyBuyGoodsModel bm) {
		// Opens BuyOKActivity with a PayParamModel copied field by field from bm, plus the
		// is_from_deal_goods flag set to true.
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(DealGoodsDetailsActivity.this, BuyOKActivity.class);
				LiveApplication.mInstance.order_id = bm.order_id;
				PayParamModel pm = new PayParamModel();
				// a_price is filled from bm.transactions, the same field setView tests for "1" to
				// pick fixed pricing.
				pm.a_price = bm.transactions;
				pm.good_name = bm.goods_name;
				pm.good_thumb = bm.goods_image;
				pm.price = bm.price;
				// Read back from the global just set from bm.order_id, so it equals the order
				// shown.
				pm.order_id = LiveApplication.mInstance.order_id;
				pm.status = bm.order_status;
				pm.number = bm.quantity;
				it.putExtra("goods", pm);
				it.putExtra("is_from_deal_goods", true);
				startActivity(it);
			}
		});
	}

	// 申请退款
	private void applyForRefund(Button btn) {
		// Opens DealRefundActivity with the whole order under "order"; it serves both a first
		// refund request and, after a refused refund, the edit button.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(DealGoodsDetailsActivity.this,
						DealRefundActivity.class);
				it.putExtra("order", model);
				startActivity(it);
			}
		});
	}

	// 撤销退款
	private void cancelRefund(Button btn) {
		// Posts order_refund_id, not order_id, with the user cookie to the cancelRefund action.
		// OnMessageResponse has no branch for this action, so a success shows nothing and a
		// failure shows the server message.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", model.order_refund_id);
				params.put("user", LiveApplication.mInstance.getUserCookie());
				dataModel
						.doLoginAction(
								"http://203.0.113.17/index.php?flow=api&ac=cancelRefund",
								params);
			}
		});
	}

	// 申请仲裁
	private void applyArbitration(Button btn) {
		// Opens DealComplainActivity with the order id and order number under the keys "oderid"
		// and "odersn"; onClickCmt sends the same pair.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(DealGoodsDetailsActivity.this, DealComplainActivity.class);
				it.putExtra("oderid", model.order_id); // 订单ID
				it.putExtra("odersn", model.order_sn); // 订单号
				startActivity(it);
			}
		});
	}

	// 处理退款申请
	private void refundOpt(Button btn){
		// Both the agree and refuse buttons get this same handler, so either one opens
		// RefundDetailsActivity with a RequireModel holding the order, refund and buyer fields,
		// plus the identity.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(DealGoodsDetailsActivity.this, RefundDetailsActivity.class);
				RequireModel rm = new RequireModel();
				rm.order_id = model.order_id;
				rm.order_refund_id = model.order_refund_id;
				rm.buyer_im_online = model.buyer_im_online;
				rm.buyer_id = model.buyer_id;
				rm.buyer_name = model.buyer_name;
				rm.auction_id = model.auction_id; 
				it.putExtra("requiremodel", rm);
				it.putExtra("identity", identity);
				startActivity(it);
			}
		});
	}

	// 取消申请仲裁
	private void cancelComplain(Button btn, final String complainId) {
		// Posts the complaint id captured at bind time, with the cookie, to the cancelComplain
		// action; a success reply shows a toast in OnMessageResponse.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", complainId);
				params.put("user", LiveApplication.mInstance.getUserCookie());
				dataModel
						.doLoginAction(
								"http://203.0.113.17/index.php?flow=api&ac=cancelComplain",
								params);
			}
		});
	}

	private void doEvaluation(Button btn, final String oid, final String str) {
		// Opens DealCommentActivity with the order id under "commentdetails" and a view tag: "dd"
		// from the buyer side and "order_comment" from the seller side.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(DealGoodsDetailsActivity.this,
						DealCommentActivity.class);
				it.putExtra("commentdetails", oid);
				it.putExtra("view", str);
				startActivity(it);
			}
		});
	}

	/**
	 * @param order_id
	 *            订单ID
	 * @param status
	 *            订单状态
	 * @param pay_password
	 *            支付密码
	 */
	private void pay(String order_id, String status, String pay_password) {
		// Order status "1" or "2" switches the request to the okorder action, and any other status
		// uses pay. For example, status "0" posts to pay and status "2" posts to okorder.
		String url = "http://203.0.113.17/index.php?flow=api&ac=pay";
		if ("1".equals(status) || "2".equals(status)) {
			url = "http://203.0.113.17/index.php?flow=api&ac=okorder";
		}
		String address_id = "";
		// Nothing is sent when no user is logged in. The address id stays empty unless a default
		// address is set.
		if (LiveApplication.mInstance.getUserModel() != null) {
			String cookie = LiveApplication.mInstance.getUserCookie();
			if (LiveApplication.mInstance.defaultAddress != null) {
				address_id = LiveApplication.mInstance.defaultAddress.address_id;
			}
			// Request.getPay builds the form from the order id, address id, payment password and
			// cookie.
			Map<String, String> params = Request.getPay(order_id, address_id,
					pay_password, cookie);
			dataModel.doLoginAction(url, params);
		}
	}

	//from buyer
	@SuppressLint("ResourceAsColor")
	private void setBuyerView() {
		// Renders the buyer view. A nested decision on is_cancel, order_status,
		// order_refund_status and the complaint fields sets the status text str, the detail text
		// cs, the timestamp source and which buttons show with which handler, with deeper checks
		// overwriting earlier ones. The shared tail writes the texts, formats the time when there
		// is one, and loads the seller's store logo and name.
		identityTip.setText("卖家：");
		title.setText("购买流程图");
		String time = "0";
		String cs = "";
		String str = "未知状态";
		// Hiding every button first means each branch below only has to show what it uses.
		leftBtn.setVisibility(View.GONE);
		midBtn.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);
		// Cancellation is checked before order_status, so a cancelled order shows as cancelled
		// whatever its status, and forward becomes -1.
		if("1".equals(model.is_cancel)) {
			str = "订单已取消";
			cs= "订单已取消";
			time = "0";
			forward = -1; 
		}else if ("0".equals(model.order_status)) {
			str = "下单成功";
			cs = "买家下单成功";
			time = model.add_time;
			leftBtn.setVisibility(View.VISIBLE);
			midBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText("取消订单");
			midBtn.setText("付款");
			cancelOrder(rightBtn);
			payIt(midBtn,model);
			// Payment from this screen is offered only for fixed-price orders (transactions "1");
			// other orders keep the cancel button.
			if("1".equals(model.transactions)){
				midBtn.setVisibility(View.VISIBLE);
			}else{
				midBtn.setVisibility(View.GONE);
			}
		} else if ("1".equals(model.order_status)) {
			str = "已付款";
			cs = "买家已付款";
			time = model.pay_time;
			leftBtn.setVisibility(View.VISIBLE);
			midBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText("申请退款");
			confirmOrder(midBtn);
			applyForRefund(rightBtn);
			// Refund status "4" keeps only the confirm action and hides the refund button.
			if("4".equals(model.order_refund_status)){
				leftBtn.setVisibility(View.VISIBLE);
				midBtn.setVisibility(View.VISIBLE);
				rightBtn.setVisibility(View.GONE);
				midBtn.setText("确认交易");
				confirmOrder(midBtn);
			}
			// An active refund is any status other than null, the text "null", "-1" or "4"; such
			// orders switch to the refund flow and forward becomes 1. For example, refund status
			// "0" enters this block and "-1" keeps the paid view.
			if(model.order_refund_status != null && !"null".equals(model.order_refund_status) && !"-1".equals(model.order_refund_status)&& !"4".equals(model.order_refund_status)){
				forward = 1;
				title.setText("退款流程图");
				if ("0".equals(model.order_refund_status)) {
					str = "已申请退款";
					cs = "买家已申请退款";
					time = "0";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					midBtn.setText("确认交易");
					rightBtn.setText("取消退款");
					confirmOrder(midBtn);
					cancelRefund(rightBtn);
				} else if ("1".equals(model.order_refund_status)) {
					// A granted refund leaves no action besides the left button.
					str = "退款成功";
					cs = "卖家已同意退款";
					time = "0";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.GONE);
					rightBtn.setVisibility(View.GONE);
				} else if("2".equals(model.order_refund_status)) {
					// A refused refund offers editing the refund through applyForRefund or opening
					// a complaint.
					str = "退款被拒";
					cs= "卖家已拒绝退款";
					time = "0";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					midBtn.setText("修改退款");
					rightBtn.setText("申请仲裁");
					applyForRefund(midBtn);
					applyArbitration(rightBtn);
					
					// There is no active complaint when the id is null, "-1" or "null", or when
					// the complaint was cancelled; the refused-refund buttons then stay as set
					// above.
					if(model.complain_id == null || "-1".equals(model.complain_id) || "null".equals(model.complain_id) || "1".equals(model.complain_is_cancel)){
						//没有仲裁： 什么都不操作
					}else {
						// With a complaint, the title and forward switch to the complaint flow,
						// and the view depends on who filed it, found by comparing
						// complain_user_id with seller_id and buyer_id.
						forward = 2;
						title.setText("仲裁流程图");
						if (model.complain_user_id.equals(model.seller_id)) {
							// A seller's open complaint (status "0", not cancelled) leaves the
							// buyer with no buttons; at complaint status "2" the buyer may only
							// evaluate.
							if("0".equals(model.complain_status) && "0".equals(model.complain_is_cancel)){
								str = "";
								cs= "卖家已申请仲裁";
								leftBtn.setVisibility(View.GONE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.GONE);
							}else if("1".equals(model.complain_status)){
								str = "卖家仲裁处理中";
								cs= "卖家仲裁处理中";
								leftBtn.setVisibility(View.GONE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.GONE);
							}else if("2".equals(model.complain_status)){
								str = "卖家仲裁已结束";
								cs= "卖家仲裁已结束";
								leftBtn.setVisibility(View.GONE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.VISIBLE);
								rightBtn.setText("评价");
								doEvaluation(rightBtn,model.order_id,"dd");
							}
						} else if(model.complain_user_id.equals(model.buyer_id)) {
							// The buyer's own open or in-progress complaint can be withdrawn with
							// the right button; once it has finished, evaluation replaces that
							// button.
							if("0".equals(model.complain_status) && "0".equals(model.complain_is_cancel)){
								str = "已申请仲裁";
								cs= "已申请仲裁";
								leftBtn.setVisibility(View.VISIBLE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.VISIBLE);
								rightBtn.setText("取消仲裁");
								if (LiveApplication.mInstance.getUserModel().user_id.equals(model.complain_user_id)){
									rightBtn.setVisibility(View.VISIBLE);
								}
								cancelComplain(rightBtn, model.complain_id);
							}else if("1".equals(model.complain_status)){
								str = "客服已介入";
								cs= "客服介入处理";
								leftBtn.setVisibility(View.VISIBLE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.VISIBLE);
								rightBtn.setText("取消仲裁");
								cancelComplain(rightBtn, model.complain_id);
							}else if("2".equals(model.complain_status)){
								str = "仲裁已结束";
								cs= "处理结果";
								leftBtn.setVisibility(View.GONE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.VISIBLE);
								rightBtn.setText("评价");
								doEvaluation(rightBtn, model.order_id, "dd");
							}
						}
					}
				}else if("3".equals(model.order_refund_status)) {
					// An edited refund request offers the same actions as a fresh one: confirm the
					// deal or withdraw the refund.
					str = "已修改退款申请";
					cs= "买家修改了退款申请";
					time= "0";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					midBtn.setText("确认交易");
					rightBtn.setText("取消退款");
					confirmOrder(midBtn);
					cancelRefund(rightBtn);
				}else if("4".equals(model.order_refund_status)){
					str = "已取消退款申请";
					cs= "买家取消了退款申请";
					time= "0";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.GONE);
					midBtn.setText("确认交易");
					confirmOrder(midBtn);
				}
			}
		} else if ("2".equals(model.order_status)) {
			// The status "2" labels differ by pricing type; the actions and the refund and
			// complaint handling below mirror the status "1" branch, with the time taken from
			// ship_time.
			if("1".equals(model.transactions)){
				str = "卖家已服务";
				cs = "卖家已服务";
			}else{
				str = "已按时计费付款";
				cs = "已按时计费付款";
			}
			time = model.ship_time;
			leftBtn.setVisibility(View.VISIBLE);
			midBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText("申请退款");
			confirmOrder(midBtn);
			applyForRefund(rightBtn);
			if("4".equals(model.order_refund_status)){
				leftBtn.setVisibility(View.VISIBLE);
				midBtn.setVisibility(View.VISIBLE);
				rightBtn.setVisibility(View.GONE);
				midBtn.setText("确认交易");
				confirmOrder(midBtn);
			}
			// Same active-refund test as in the status "1" branch.
			if(model.order_refund_status != null && !"null".equals(model.order_refund_status) && !"-1".equals(model.order_refund_status) && !"4".equals(model.order_refund_status)){
				title.setText("退款流程图");
				forward = 1;
				if ("0".equals(model.order_refund_status)) {
					str = "已申请退款";
					cs = "买家已申请退款";
					time = "0";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					midBtn.setText("确认交易");
					rightBtn.setText("取消退款");
					confirmOrder(midBtn);
					cancelRefund(rightBtn);
				} else if ("1".equals(model.order_refund_status)) {
					str = "退款成功";
					cs = "卖家已同意退款";
					time = "0";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.GONE);
					rightBtn.setVisibility(View.GONE);
				} else if("2".equals(model.order_refund_status)){ 
					str = "退款被拒";
					cs= "卖家已拒绝退款";
					time = "0";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					midBtn.setText("修改退款");
					rightBtn.setText("申请仲裁");
					applyForRefund(midBtn);
					applyArbitration(rightBtn);
					if(model.complain_id == null || "-1".equals(model.complain_id) || "null".equals(model.complain_id) || "1".equals(model.complain_is_cancel)) {
						//没有仲裁： 什么都不操作
						
					}else {
						title.setText("仲裁流程图");
						forward = 2;
						if (model.complain_user_id.equals(model.seller_id)) {
							if("0".equals(model.complain_status) && "0".equals(model.complain_is_cancel)){
								str = "卖家已申请仲裁";
								cs= "卖家已申请仲裁";
								leftBtn.setVisibility(View.GONE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.GONE);
							}else if("1".equals(model.complain_status)){
								str = "卖家仲裁处理中";
								cs= "卖家仲裁处理中";
								leftBtn.setVisibility(View.GONE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.GONE);
							}else if("2".equals(model.complain_status)){
								str = "卖家仲裁已结束";
								cs= "卖家仲裁已结束";
								leftBtn.setVisibility(View.GONE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.VISIBLE);
								rightBtn.setText("评价");
								doEvaluation(rightBtn, model.order_id, "dd");
							}
						} else if(model.complain_user_id.equals(model.buyer_id)) {
							if("0".equals(model.complain_status) && "0".equals(model.complain_is_cancel)){
								str = "已申请仲裁";
								cs= "已申请仲裁";
								leftBtn.setVisibility(View.VISIBLE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.VISIBLE);
								rightBtn.setText("取消仲裁");
								if(LiveApplication.mInstance.getUserModel().user_id.equals(model.complain_user_id)){
									rightBtn.setVisibility(View.VISIBLE);
								}
								cancelComplain(rightBtn, model.complain_id);
							}else if("1".equals(model.complain_status)){
								str = "客服已介入";
								cs= "客服介入处理";
								leftBtn.setVisibility(View.VISIBLE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.VISIBLE);
								rightBtn.setText("取消仲裁");
								cancelComplain(rightBtn, model.complain_id);
							}else if("2".equals(model.complain_status)){
								str = "仲裁已结束";
								cs= "处理结果";
								leftBtn.setVisibility(View.GONE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.VISIBLE);
								rightBtn.setText("评价");
								doEvaluation(rightBtn, model.order_id, "dd");
							}
						}
					}
				} else if ("3".equals(model.order_refund_status)) {
					str = "已修改退款申请";
					cs= "买家修改了退款申请";
					time= "0";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					midBtn.setText("确认交易");
					rightBtn.setText("取消退款");
					confirmOrder(midBtn);
					cancelRefund(rightBtn);
				} else if ("4".equals(model.order_refund_status)) {
					str = "已取消退款申请";
					cs= "买家取消了退款申请";
					time= "0";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.GONE);
					midBtn.setText("确认交易");
					confirmOrder(midBtn);
				}
			}
		} else if ("3".equals(model.order_status)) {
			// A confirmed order offers evaluation; comment_status "2" switches to the waiting text
			// and the buyer's comment time, and hides the button.
			str = "已确认付款";
			cs = "买家已确认付款";
			time = model.receive_time;
			leftBtn.setVisibility(View.VISIBLE);
			midBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText("评价");
			doEvaluation(rightBtn,model.order_id,"dd");
			if("2".equals(model.comment_status)){
				str = "已评价，等待对方评价";
				cs = "买家已评价";
				time = model.comment_user_time;
				rightBtn.setVisibility(View.GONE);
			}
		} else if ("4".equals(model.order_status)) {
			// A finished order shows no actions. Refund status "1" relabels it as a completed
			// refund and "-1" as evaluated by both sides, and both set forward to 1.
			str = "交易完成";
			cs = "交易完成";
			time = model.finished_time;
			leftBtn.setVisibility(View.VISIBLE);
			midBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.GONE);
			if ("1".equals(model.order_refund_status)) {
				title.setText("退款流程图");
				forward = 1;
				str = "退款成功";
				cs = "卖家已同意退款";
				leftBtn.setVisibility(View.VISIBLE);
				midBtn.setVisibility(View.GONE);
				rightBtn.setVisibility(View.GONE);
			} else if ("-1".equals(model.order_refund_status)) {
				title.setText("购买流程图");
				forward = 1;
				str = "已评价";
				cs = "双方已评价";
				leftBtn.setVisibility(View.VISIBLE);
				midBtn.setVisibility(View.GONE);
				rightBtn.setVisibility(View.GONE);
			}
		}
		orderStatus.setText(str);
		currentStatus.setText(cs);
		// A missing, "null" or "0" time leaves statusTime untouched. Otherwise three zeros are
		// appended to the seconds string, which is parsed as milliseconds, so "1500" becomes
		// 1500000; a non-numeric value would throw NumberFormatException.
		if (time != null && !"null".equals(time) && !"0".equals(time)) {
			long milliseconds = Long.parseLong(time + "000");
			statusTime.setText(df.format(milliseconds));
		}
		// Logo paths that already contain attms/upload are resolved against the server root, and
		// all others against the web upload folder; default_store45 is the placeholder while
		// loading.
		String urlpath1 = "http://203.0.113.17/attms/upload/web/";
		if(StringUtils.isNotBlank(model.seller_store_logo) && model.seller_store_logo.indexOf("attms/upload") >= 0){
			urlpath1 = "http://203.0.113.17/";
		}
		String shop_img_url = urlpath1 + model.seller_store_logo;
		imageLoader.DisplayImage(shop_img_url, shopImg,
				R.drawable.default_store45);
		shopName.setText(model.seller_store_name);
		// The buyer side shows the arrow and enables the other-party row; setSellerView does the
		// opposite.
		forwardImg.setVisibility(View.VISIBLE);
		identityLay.setEnabled(true);
	}

	// from seller
	@SuppressLint("ResourceAsColor")
	private void setSellerView() {
		// Renders the seller view with the same shape as setBuyerView: buttons hidden,
		// cancellation checked first, then the order_status, refund and complaint checks set str,
		// cs, time and the buttons. The tail shows the buyer's avatar and name.
		identityTip.setText("买家：");
		title.setText("购买流程图");
		String time = "0";
		String cs = "";
		String str = "未知状态";
		leftBtn.setVisibility(View.GONE);
		midBtn.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);
		// Time is not reassigned here; it keeps its initial "0", so no time is shown for a
		// cancelled order.
		if("1".equals(model.is_cancel)) {
			str = "订单已取消";
			cs= "订单已取消";
			forward = -1; 
		}else if ("0".equals(model.order_status)) {
			// A seller may cancel an unpaid order but has no payment action.
			str = "买家已下单";
			cs = "买家已下单，待付款";
			time = model.add_time;
			leftBtn.setVisibility(View.VISIBLE);
			midBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText("取消订单");
			cancelOrder(rightBtn);
		} else if ("1".equals(model.order_status)) {
			str = "买家已付款";
			cs = "买家已付款";
			time = model.pay_time;
			leftBtn.setVisibility(View.VISIBLE);
			midBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.GONE);
			// The seller only gets actions once a refund is active, using the same test as the
			// buyer view.
			if(model.order_refund_status != null && !"null".equals(model.order_refund_status) && !"-1".equals(model.order_refund_status)&& !"4".equals(model.order_refund_status)){
				title.setText("退款流程图");
				forward = 1;
				// New or edited refund requests give the seller agree and refuse buttons, both
				// bound to refundOpt.
				if ("0".equals(model.order_refund_status)) {
					str = "买家申请退款";
					cs = "买家已申请退款";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					midBtn.setText("同意退款");
					rightBtn.setText("拒绝退款");
					refundOpt(midBtn);
					refundOpt(rightBtn);
				} else if ("1".equals(model.order_refund_status)) {
					str = "已同意退款";
					cs = "卖家已同意退款";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.GONE);
					rightBtn.setVisibility(View.GONE);
				} else if("2".equals(model.order_refund_status)) {
					str = "已拒绝退款";
					cs= "卖家已拒绝退款";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.GONE);
					rightBtn.setVisibility(View.VISIBLE);
					rightBtn.setText("申请仲裁");
					applyArbitration(rightBtn);
					// Same no-complaint test as the buyer view; here the seller can evaluate only
					// after a complaint the seller filed has finished, using the "order_comment"
					// view tag.
					if(model.complain_id == null || "-1".equals(model.complain_id) || "null".equals(model.complain_id) || "1".equals(model.complain_is_cancel)) {
						//没有仲裁： 什么都不操作
						
					}else {
						title.setText("仲裁流程图");
						forward = 2;
						if (model.complain_user_id.equals(model.seller_id)) {
							if("0".equals(model.complain_status) && "0".equals(model.complain_is_cancel)){
								str = "已申请仲裁";
								cs= "已申请仲裁";
								leftBtn.setVisibility(View.GONE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.GONE);
							}else if("1".equals(model.complain_status)){
								str = "客服已介入";
								cs= "客服介入处理";
								leftBtn.setVisibility(View.GONE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.GONE);
							}else if("2".equals(model.complain_status)){
								str = "仲裁已结束";
								cs= "仲裁已结束";
								leftBtn.setVisibility(View.GONE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.VISIBLE);
								rightBtn.setText("评价");
								doEvaluation(rightBtn, model.order_id, "order_comment");
							}
						} else if(model.complain_user_id.equals(model.buyer_id)){
							if("0".equals(model.complain_status) && "0".equals(model.complain_is_cancel)){
								str = "买家已申请仲裁";
								cs= "买家已申请仲裁";
								leftBtn.setVisibility(View.VISIBLE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.GONE);
							}else if("1".equals(model.complain_status)){
								str = "客服已介入";
								cs= "客服介入处理";
								leftBtn.setVisibility(View.VISIBLE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.GONE);
							}else if("2".equals(model.complain_status)){
								str = "买家仲裁已结束";
								cs= "买家处理结果";
								leftBtn.setVisibility(View.GONE);
								midBtn.setVisibility(View.GONE);
								rightBtn.setVisibility(View.GONE);
							}
						}
					}
				} else if("3".equals(model.order_refund_status)) {
					str = "买家已修改退款申请";
					cs = "买家修改了退款申请";
					leftBtn.setVisibility(View.VISIBLE);
					midBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					midBtn.setText("同意退款");
					rightBtn.setText("拒绝退款");
					refundOpt(midBtn);
					refundOpt(rightBtn);
				} else if("4".equals(model.order_refund_status)){
					str = "已取消退款申请";
					cs= "买家取消了退款申请";
					leftBtn.setVisibility(View.GONE);
					midBtn.setVisibility(View.GONE);
					// INVISIBLE keeps the button's layout space, unlike GONE.
					rightBtn.setVisibility(View.INVISIBLE);
					
				}
			}
			} else if ("2".equals(model.order_status)) {
				// Status "2" repeats the status "1" seller logic, with labels chosen by pricing
				// type and the time taken from ship_time.
				if("1".equals(model.transactions)){
					str = "已服务";
					cs = "卖家已服务";
				}else{
				    str =  "买家已按时计费付款";
				    cs = "买家已按时计费付款";
				}
				time = model.ship_time;
				leftBtn.setVisibility(View.VISIBLE);
				midBtn.setVisibility(View.GONE);
				rightBtn.setVisibility(View.GONE);
				if(model.order_refund_status != null && !"null".equals(model.order_refund_status) && !"-1".equals(model.order_refund_status) && !"4".equals(model.order_refund_status)){
					title.setText("退款流程图");
					forward = 1;
					if ("0".equals(model.order_refund_status)) {
						str = "买家申请退款";
						cs = "买家已申请退款";
						time = "0";
						leftBtn.setVisibility(View.VISIBLE);
						midBtn.setVisibility(View.VISIBLE);
						rightBtn.setVisibility(View.VISIBLE);
						midBtn.setText("同意退款");
						rightBtn.setText("拒绝退款");
						refundOpt(midBtn);
						refundOpt(rightBtn);
					} else if ("1".equals(model.order_refund_status)) {
						str = "已同意退款";
						cs = "卖家已同意退款";
						time = "0";
						leftBtn.setVisibility(View.VISIBLE);
						midBtn.setVisibility(View.GONE);
						rightBtn.setVisibility(View.GONE);
					} else if("2".equals(model.order_refund_status)) {
						str = "已拒绝退款";
						cs= "卖家已拒绝退款";
						time = "0";
						leftBtn.setVisibility(View.VISIBLE);
						midBtn.setVisibility(View.GONE);
						rightBtn.setVisibility(View.VISIBLE);
						rightBtn.setText("申请仲裁");
						applyArbitration(rightBtn);
						if(model.complain_id == null || "-1".equals(model.complain_id) || "null".equals(model.complain_id) || "1".equals(model.complain_is_cancel)) {
							//没有仲裁： 什么都不操作
							
						}else {
							title.setText("仲裁流程图");
							forward = 2;
							if (model.complain_user_id.equals(model.seller_id)) {
								if("0".equals(model.complain_status) && "0".equals(model.complain_is_cancel)){
									str = "已申请仲裁";
									cs= "已申请仲裁";
									leftBtn.setVisibility(View.GONE);
									midBtn.setVisibility(View.GONE);
									rightBtn.setVisibility(View.GONE);
								}else if("1".equals(model.complain_status)){
									str = "客服已介入";
									cs= "客服介入处理";
									leftBtn.setVisibility(View.GONE);
									midBtn.setVisibility(View.GONE);
									rightBtn.setVisibility(View.GONE);
								}else if("2".equals(model.complain_status)){
									str = "仲裁已结束";
									cs= "仲裁已结束";
									leftBtn.setVisibility(View.GONE);
									midBtn.setVisibility(View.GONE);
									rightBtn.setVisibility(View.VISIBLE);
									rightBtn.setText("评价");
									doEvaluation(rightBtn, model.order_id, "order_comment");
								}
							} else if(model.complain_user_id.equals(model.buyer_id)){
								if("0".equals(model.complain_status) && "0".equals(model.complain_is_cancel)){
									str = "买家已申请仲裁";
									cs= "买家已申请仲裁";
									leftBtn.setVisibility(View.VISIBLE);
									midBtn.setVisibility(View.GONE);
									rightBtn.setVisibility(View.GONE);
								}else if("1".equals(model.complain_status)){
									str = "客服已介入";
									cs= "客服介入处理";
									leftBtn.setVisibility(View.VISIBLE);
									midBtn.setVisibility(View.GONE);
									rightBtn.setVisibility(View.GONE);
								}else if("2".equals(model.complain_status)){
									str = "买家仲裁已结束";
									cs= "买家处理结果";
									leftBtn.setVisibility(View.GONE);
									midBtn.setVisibility(View.GONE);
									rightBtn.setVisibility(View.GONE);
								}
							}
						}
					} else if("3".equals(model.order_refund_status)) {
						str = "买家已修改退款申请";
						cs = "买家修改了退款申请";
						leftBtn.setVisibility(View.VISIBLE);
						midBtn.setVisibility(View.VISIBLE);
						rightBtn.setVisibility(View.VISIBLE);
						midBtn.setText("同意退款");
						rightBtn.setText("拒绝退款");
						refundOpt(midBtn);
						refundOpt(rightBtn);
					} else if("4".equals(model.order_refund_status)){
						str = "已取消退款申请";
						cs= "买家取消了退款申请";
						leftBtn.setVisibility(View.GONE);
						midBtn.setVisibility(View.GONE);
						rightBtn.setVisibility(View.INVISIBLE);
					}
				}

		} else if ("3".equals(model.order_status)) {
			// Evaluation stays offered until comment_status "1" hides it and shows the seller's
			// comment time; comment_status "2" only changes the labels.
			str = "买家已确认付款";
			cs = "买家已确认付款";
			time = model.receive_time;
			leftBtn.setVisibility(View.VISIBLE);
			midBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText("评价");
			doEvaluation(rightBtn,model.order_id,"order_comment");
			if("2".equals(model.comment_status)){
				str = "买家已评价";
				cs = "买家已评价";
			}else if("1".equals(model.comment_status)){
				str = "卖家已评价";
				cs = "已评价，等待对方评价";
				time = model.comment_seller_time;
				rightBtn.setVisibility(View.GONE);
			}
			
		} else if ("4".equals(model.order_status)) {
			// Same finished-order handling as the buyer view, with seller-side wording.
			str = "交易完成";
			cs = "交易完成";
			time = model.finished_time;
			leftBtn.setVisibility(View.VISIBLE);
			midBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.GONE);
			if ("1".equals(model.order_refund_status)) {
				title.setText("退款流程图");
				forward = 1;
				str = "已同意退款";
				cs = "卖家已同意退款";
				leftBtn.setVisibility(View.VISIBLE);
				midBtn.setVisibility(View.GONE);
				rightBtn.setVisibility(View.GONE);
			} else if ("-1".equals(model.order_refund_status)) {
				title.setText("购买流程图");
				forward = 1;
				str = "已评价";
				cs = "双方已评价";
				leftBtn.setVisibility(View.VISIBLE);
				midBtn.setVisibility(View.GONE);
				rightBtn.setVisibility(View.GONE);
			}
		}
		orderStatus.setText(str);
		currentStatus.setText(cs);
		if (time != null && !"null".equals(time) && !"0".equals(time)) {
			long milliseconds = Long.parseLong(time + "000");
			statusTime.setText(df.format(milliseconds));
		}
		String urlpath1 = "http://203.0.113.17/attms/upload/web/";
		// Same root-or-folder rule as for the store logo, applied to buyer_avatar with the
		// buyer_head placeholder.
		if(StringUtils.isNotBlank(model.buyer_avatar) && model.buyer_avatar.indexOf("attms/upload") >= 0){
			urlpath1 = "http://203.0.113.17/";
		}
		String shop_img_url = urlpath1 + model.buyer_avatar;
		imageLoader.DisplayImage(shop_img_url, shopImg,R.drawable.buyer_head);
		shopName.setText(model.buyer_name);
		// On the seller side the other-party row is disabled and its arrow hidden.
		forwardImg.setVisibility(View.GONE);
		identityLay.setEnabled(false);
	}

	/**
	 * Calls setSellerView for identity "s" or setBuyerView for "b", otherwise shows an
	 * identity-error toast; the goods section is filled in every case. Pricing flag "1" shows the
	 * plain price, the fixed-price label and the quantity row, while any other value appends a
	 * per-minute suffix and hides quantity, so price "5" shows as ￥5/分钟.
	 */
	protected void setView() {
		// 卖家身份
		if ("s".equals(identity)) {
			setSellerView();
		// 买家身份
		}else if("b".equals(identity)) {
			setBuyerView();
		}else{
			T.showShort(this, "身份错误");
		}
		goodName.setText(model.goods_name);
		goodNum.setText(model.quantity);
		realMoney.setText("￥" + model.amount);
		orderSn.setText(model.order_sn);
		if("1".equals(model.transactions)){
			goodPrice.setText("￥" + model.price);
			goodType.setText("一口价");
			numLayout.setVisibility(View.VISIBLE);
		}else{
			goodPrice.setText("￥" + model.price + "/分钟");
			goodType.setText("按时计费");
			numLayout.setVisibility(View.GONE);
		}
		String urlpath = "http://203.0.113.17/attms/upload/web/";
		// Same root-or-folder URL rule as the party images, with default_good as the placeholder.
		if(StringUtils.isNotBlank(model.goods_image) && model.goods_image.indexOf("attms/upload") >= 0){
			urlpath = "http://203.0.113.17/";
		}
		
		String goods_img_url = urlpath + model.goods_image;
		imageLoader.DisplayImage(goods_img_url, goodImg,
				R.drawable.default_good);
		goodImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Drawable d = goodImg.getDrawable();
				// Whatever drawable is showing, placeholder included, is turned into a bitmap for
				// the large view; with no drawable the tap does nothing.
				if (d != null) {
					Bitmap bp = BitmapUtil.drawableToBitmap(d);
					// 弹出大图层
					showImg(bp);
				}
			}
		});
	}

	/**
	 * 弹出一个框将图片展示出来
	 * 
	 * @param res
	 *            图片
	 */
	private void showImg(Bitmap res) {
		// Builds a dialog whose content view hosts a ViewArea around the bitmap, filling
		// ll_viewArea and centred. The close button dismisses through the same builder, which is
		// why b is final.
		final CustomDialog.Builder b = new CustomDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.progress_dialog, null);
		ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
		LinearLayout ll_viewArea = (LinearLayout) view
				.findViewById(R.id.ll_viewArea);
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		parm.gravity = Gravity.CENTER;
		ViewArea viewArea = new ViewArea(this,res);
		ll_viewArea.addView(viewArea, parm);
		b.setView(view);
		b.show();
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				b.dismiss();
			}
		});
	}

	// 进行联系功能
	public void onClickConnTa(View v) {
		// Builds the contact menu, which also sets callType and callOrderId, before showing it.
		initContactMenu();
		showContactBtnMenu();
	}
	
	public void toStatusDetailPage(View v) {
		// A cancelled order (forward -1) opens nothing.
		if(forward == -1) {
			
		} else {
			// Refund details receive a RequireModel with the order, refund and price fields, plus
			// the identity and the contact target chosen in onCreate.
			if (forward == 1) {
				//退款
				Intent it = new Intent(this, RefundDetailsActivity.class);
				RequireModel rm = new RequireModel();
				rm.order_id = model.order_id;
				rm.order_refund_id = model.order_refund_id;
				rm.amount = model.amount;
				rm.price = model.price;
				rm.order_status = model.order_status;
				it.putExtra("requiremodel", rm);
				it.putExtra("identity",identity);
				it.putExtra("callUserId",callUserId);
				it.putExtra("callUserName",callUserName);
				it.putExtra("callUserImOnline",callUserImOnline);
				this.startActivity(it);
				
			} else if (forward == 2){
				//仲裁
				Intent it = new Intent(this, ComplainDetailsActivity.class);
				// Complaint details get the complaint fields as separate extras, together with
				// both party names and the contact target.
				it.putExtra("complain_id", model.complain_id);
				it.putExtra("complain_status", model.complain_status);
				it.putExtra("complain_is_cancel", model.complain_is_cancel);
				it.putExtra("complain_user_id", model.complain_user_id);
				
				it.putExtra("callUserId",callUserId);
				it.putExtra("callUserName",callUserName);
				it.putExtra("callUserImOnline",callUserImOnline);
				it.putExtra("buyer", model.buyer_name);
				it.putExtra("seller", model.seller_name);
				it.putExtra("identity", identity);
				
				this.startActivity(it);
			} else {
				// Forward 0, the default when no refund or complaint flow was chosen, opens the
				// status flow with the whole order.
				Intent it = new Intent(this, DealGoodsStatusActivity.class);
				it.putExtra("goods", model);
				it.putExtra("identity", identity);
				this.startActivity(it);
			}
		}
	}

	/**
	 * @param v 商铺
	 */
	public void enterShop(View v) {
		// Only the store id and name are filled on the GoodsModel passed to ShopCenterActivity.
		GoodsModel goodsModel = new GoodsModel();
		goodsModel.store_id = model.seller_store_id;
		goodsModel.store_name = model.seller_store_name;
		Intent it = new Intent(this, ShopCenterActivity.class);
		it.putExtra("goods", goodsModel);
		this.startActivity(it);
	}

	public void onClickCmt(View v) {
		// Sends the same extras as applyArbitration, so it opens the complaint form for this
		// order.
		Intent it = new Intent(this, DealComplainActivity.class);
		it.putExtra("oderid", model.order_id); // 订单ID
		it.putExtra("odersn", model.order_sn); // 订单号
		startActivity(it);
	}

	/**
	 * Created lazily by showContactBtnMenu and reused afterwards.
	 */
	private Dialog mContactMenuDialog;
	private View mMenuView;
	/**
	 * Call mode chosen in initContactMenu: mode 2 needs a payment-password check first, while 1
	 * and 3 request the SIP number directly. It is reset to -1 after a SIP reply, so a later SIP
	 * reply places no call until the menu sets it again.
	 */
	private int callType;
	/**
	 * Order tied to the call; cleared together with callType after the SIP reply.
	 */
	private String callOrderId;
	/**
	 * The other party chosen in onCreate: the buyer for a seller view, the seller otherwise.
	 */
	private String callUserId;
	private String callUserImOnline;
	private String callUserName;

	/**
	 * 显示联系后的弹出框
	 */
	private void showContactBtnMenu() {
		// The dialog is made from mMenuView only when none exists yet.
		if (mContactMenuDialog == null) {
			mContactMenuDialog = DialogUtil.getMenuDialog(this, mMenuView);
		}
		mContactMenuDialog.show();
	}

	/**
	 * 初始化弹出框
	 */
	private void initContactMenu() {
		// Inflates the menu and wires its message, cancel and call buttons. The message and call
		// paths both close the menu first, send a logged-out user to LoginActivity, and refuse to
		// contact a party whose name equals the current username.
		mMenuView = getLayoutInflater().inflate(R.layout.right_btn_menu_layout,
				null);
		Button msgBtn = (Button) mMenuView.findViewById(R.id.report_btn);
		msgBtn.setText("文字留言");
		msgBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mContactMenuDialog != null && mContactMenuDialog.isShowing()){
					mContactMenuDialog.dismiss();
				}
				if (getLApp().getUserModel() == null) {
					Intent it = new Intent(DealGoodsDetailsActivity.this,
							LoginActivity.class);
					startActivity(it);
				} else {
					if (callUserName.equals(getLApp().getUserModel().username)) {
						T.showShort(DealGoodsDetailsActivity.this,"不能跟自己聊天");
					} else {
						Intent it = new Intent(DealGoodsDetailsActivity.this,
								ChatActivity.class);
						// The chat target jid is the other party's username at the chat server
						// host; the same string is passed as the avatar.
						String jid = new StringBuilder(callUserName).append("@")
								.append("203.0.113.17").toString();
						it.putExtra("jid", jid);
						it.putExtra("avatar", jid);
						XMPPConnection connection = LiveApplication.xmpp;
						// Chat opens only with a live XMPP connection; the user's own id is the
						// connection user with everything after "/" dropped.
						if (connection != null) {
							String myAvatar = connection.getUser().split("/")[0];
							it.putExtra("myAvatar", myAvatar);
							startActivity(it);
						} else {
							T.showShort(DealGoodsDetailsActivity.this,"咨询服务用户验证失败，请重新登录");
						}
					}
				}
			}
		});

		// Cancel only closes the menu when it is showing.
		Button cancelBtn = (Button) mMenuView.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContactMenuDialog != null && mContactMenuDialog.isShowing()){
					mContactMenuDialog.dismiss();
				}
			}
		});

		// 设置按钮监听
		Button callBtn = (Button) mMenuView.findViewById(R.id.share_btn);
		// The other party counts as online when callUserImOnline parses to 1 or more; null or
		// "null" counts as offline, and a non-numeric value would throw from parseInt.
		if (callUserImOnline != null
				&& !("null").equals(callUserImOnline)
				&& Integer.parseInt(callUserImOnline.trim()) >= 1) {
			msgBtn.setText("文字聊天");
			callBtn.setTextSize(18);
			callBtn.setTextColor(Color.RED);
			callType = 1;
			callBtn.setText("免费咨询");
			// 卖家关于自身的状态（售前、服务中）
			if ("0".equals(model.order_status)
					|| "1".equals(model.order_status)
					|| "2".equals(model.order_status)) {
				if (model.transactions.equals("1")) {// 一口价
					if ("0".equals(model.order_status)) {
						callType = 1;
						callOrderId = model.order_id;	
						callBtn.setText("售前咨询");
					} else {
						callType = 3;
						callOrderId = model.order_id;
						callBtn.setText("服务咨询");
					}
				} else if ("0".equals(model.order_refund_status)) {// 按时计费
					callType = 1;	
					callOrderId = model.order_id;
					callBtn.setText("免费通话");
				} else if (model.transactions.equals("2")) {// 按时计费
					callType = 2;
					callOrderId = model.order_id;
					callBtn.setText("服务咨询");
				}
			}
			// 仲裁状态的用户
			if("0".equals(model.complain_status) && "0".equals(model.complain_is_cancel)) {
				callType = 1;	
				callOrderId = model.order_id;
				callBtn.setText("联系卖家 ");
			}
			// 卖家的身份
			if("s".equals(identity)){
				callType = 1;
				callBtn.setText("免费咨询");
			} 
			callBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mContactMenuDialog != null && mContactMenuDialog.isShowing()){
						mContactMenuDialog.dismiss();
					}
					if (getLApp().getUserModel() == null) {
						Intent it = new Intent(DealGoodsDetailsActivity.this,
								LoginActivity.class);
						startActivity(it);
					} else {
						if (callUserName.equals(getLApp().getUserModel().username)) {
							T.showShort(DealGoodsDetailsActivity.this,"不能跟自己聊天");
						} else {
							// The goods name and order id go to application-wide fields before the
							// call request starts.
							LiveApplication.mInstance.call_good_name = model.goods_name;
							LiveApplication.mInstance.order_id = model.order_id;
							callRequest(model.price);
						}
					}
				}
			});
		} else {
			// 显示灰色不能通话
			callBtn.setText("对方不在线，您可以给TA留言");
			callBtn.setTextSize(13);
			callBtn.setTextColor(getResources().getColor(R.color.lightGrey));
		}
	}
	
	/**
	 * 发起通话请求
	 * @param price  显示价格
	 */
	protected void callRequest(String price) {
		// Mode 2 shows a password dialog with the per-minute price and posts the testPass action;
		// only a success reply to it, in OnMessageResponse, requests the SIP number. Other modes
		// request the SIP number at once, adding the other party's user id and the cookie to the
		// base map from Request.getGoodCate.
		if (callType==2) {
			//是计时的需要验证
			@SuppressLint("InflateParams") View dv = LayoutInflater.from(this).inflate(R.layout.charge_call_confirm, null);
			final EditText pwdInput = (EditText) dv.findViewById(R.id.pwd_input);
			TextView tip = (TextView) dv.findViewById(R.id.tip);
			tip.setText("本次按时计费为"+price+"元/分钟");
			Dialog dialog = new AlertDialog.Builder(this)
					.setView(dv)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String payPwd = pwdInput.getText().toString();
							if (StringUtils.isEmpty(payPwd)) {
								T.showShort(DealGoodsDetailsActivity.this, "支付密码不能为空");
							} else {
								// 发起异步请求验证支付密码
								Map<String,String> params = new HashMap<String,String>();
								// The only caller checks that a user is logged in before reaching
								// here, so the user model is present.
								params.put("username", LiveApplication.mInstance.getUserModel().username);
								params.put("pay_password", payPwd);
								params.put("user", LiveApplication.mInstance.getUserCookie());
								String url = "http://203.0.113.17/index.php?flow=api&ac=testPass";
								dataModel.doLoginAction(url, params);
							}
						}
					}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			dialog.show();
		}else {
			// 发起异步请求获取SIP号
			Map<String, String> params = Request.getGoodCate();
			params.put("user_id", callUserId);
			params.put("user", LiveApplication.mInstance.getUserCookie());
			String url = "http://203.0.113.17/index.php?flow=api&ac=getSipForUserIdAndName";
			dataModel.doLoginAction(url, params);
		}
	}
	
	// 删除订单操作
	public void onClickDelete(View v) {
		// Posts the order id, "0" and the cookie, built by Request.getOkokorder, to the
		// delete_order action; a success reply does nothing visible and a failure shows its
		// message.
		String user = LiveApplication.mInstance.getUserCookie();
		Map<String, String> params = Request.getOkokorder(model.order_id, "0", user);
		String url = "http://203.0.113.17/index.php?flow=api&ac=delete_order";
		dataModel.doLoginAction(url, params);
	}
	
	public void onClickBack(View v) {
		this.finish();
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {
		// Every reply is parsed into STATUS; result 0 means success, and any other value only
		// toasts the server message. Successes are told apart by comparing the full request URL
		// string.
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			if(url.equals("http://203.0.113.17/index.php?flow=api&ac=cancelComplain")){
				T.showShort(this, "取消仲裁成功");
			}else {
				// A passed password check chains straight into the SIP-number request, which
				// completes mode 2 of callRequest.
				if(url.equals("http://203.0.113.17/index.php?flow=api&ac=testPass")){//请求验证支付密码
					// 发起异步请求获取SIP号
					Map<String,String> params = Request.getGoodCate();
					params.put("user_id", callUserId);
					params.put("user", LiveApplication.mInstance.getUserCookie());
					dataModel.doLoginAction("http://203.0.113.17/index.php?flow=api&ac=getSipForUserIdAndName", params);
				}
				if(url.equals("http://203.0.113.17/index.php?flow=api&ac=getSipForUserIdAndName")){
					// The SIP number from data.telephoneExt becomes the call address at the server
					// host, and the other party's chat jid is stored in LiveApplication.toJID when
					// a name is known.
					String sipNo = jo.getJSONObject("data").optString("telephoneExt");
					String to = new StringBuilder(sipNo).append("@")
							.append("203.0.113.17").toString();
					if(callUserName!=null){
						LiveApplication.toJID = new StringBuilder(callUserName).append("@")
								.append("203.0.113.17").toString();
					}
					// The call starts only if callType has not already been reset by an earlier
					// SIP reply; both call fields are then cleared.
					if(callType!=-1){
						LiveApplication.mInstance.callManager.newOutgoingCall(to,sipNo,callType, callOrderId);
					}
					callType = -1;
					callOrderId = "";
				}
				if (url.equals("http://203.0.113.17/index.php?flow=api&ac=cancelOrder")) {
					T.showShort(this, sta.message);
				}
				// Only the okorder action shows a success dialog; a successful pay reply has no
				// branch and shows nothing.
				if(url.equals("http://203.0.113.17/index.php?flow=api&ac=okorder")) {
					//弹出确认付款成功提示
					DialogUtil.showTipDialog(DealGoodsDetailsActivity.this, "付款提示", "确认付款成功！");
				}
				if (url.equals("http://203.0.113.17/index.php?flow=api&ac=delete_order")) {
				}
			}
		}else {
			T.showShort(this, sta.message);
		}
		
	}

}
