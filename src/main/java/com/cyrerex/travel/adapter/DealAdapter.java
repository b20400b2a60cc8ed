/*
 * Binds a buyer's purchased orders into list rows, choosing each row's status text and which of
 * three action buttons show, and wiring those buttons to payment, confirmation, refund,
 * arbitration, evaluation and cancel flows. Each action either starts another screen with the
 * order as an extra, or posts a form through the shared LoginModel. LoginModel answers in
 * OnMessageResponse, which dispatches on the request URL, shows a toast and usually broadcasts
 * SVC_DATA_CHANGED. Fields such as delPos, callType, call_order_id, sname and guid carry state
 * from a click to the later reply, so each holds only the most recent pending request. The
 * constructor registers the adapter as a listener and at once requests member info, whose reply
 * stores the balance that the per-minute call check reads.
 */
package com.cyrerex.travel.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.cache.OnlineLoader;
import com.cyrerex.travel.im.ChatActivity;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.MyBuyGoodsModel;
import com.cyrerex.travel.model.PayParamModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.my.deal.DealCommentActivity;
import com.cyrerex.travel.ui.my.deal.DealComplainActivity;
import com.cyrerex.travel.ui.my.deal.DealGoodsActivity;
import com.cyrerex.travel.ui.my.deal.DealGoodsDetailsActivity;
import com.cyrerex.travel.ui.my.deal.DealRefundActivity;
import com.cyrerex.travel.ui.order.BuyOKActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.mini.LinphoneMiniManager;

/**
 * 买家已购订单列表的适配器
 */
public class DealAdapter extends CeeBaseAdapter implements BusinessResponse {
	/**
	 * Used for dialogs, intents, toasts and broadcasts; showContactBtnMenu casts it to
	 * DealGoodsActivity, so the menu path needs that activity as the context.
	 */
	Context context;
	OnlineLoader onlineLoader;
	/**
	 * Read by initContactMenu to pick the call label and callType; it starts at 0 and nothing in
	 * this file assigns it.
	 */
	int type = 0;
	/**
	 * Every network action here goes through doLoginAction on this model, and its replies come
	 * back to OnMessageResponse because the constructor registers this adapter.
	 */
	private LoginModel dataModel;
	/**
	 * The application-wide call manager; an outgoing call is placed on it only after the SIP
	 * number lookup replies.
	 */
	private LinphoneMiniManager mManager;
	/**
	 * Created lazily on the first showContactBtnMenu and reused after that.
	 */
	private Dialog mContactMenuDialog;
	/**
	 * Re-inflated on every createCellView, so it always refers to the most recently created menu
	 * layout; initContactMenu looks up its buttons here.
	 */
	private View mMenuView;
	/**
	 * Seller username recorded on a call click; when the SIP lookup returns, it becomes
	 * LiveApplication.toJID with the server host appended.
	 */
	private String sname = null;
	/**
	 * -1 means no call is pending; initContactMenu and the call click set it to 1, 2 or 3, and 2
	 * routes callRequest through the password dialog. It is reset to -1 after the SIP reply.
	 */
	private int callType = -1;
	/**
	 * Order id handed to the outgoing call, cleared after the SIP reply.
	 */
	private String call_order_id = "";
	/**
	 * Index of the row being confirmed; set just before pay and consumed by the okorder reply. For
	 * example, confirming the third row sets 2, and that row is then removed.
	 */
	private int delPos = -1;
	/**
	 * Seller id kept between the password dialog and the testPass reply, which uses it for the SIP
	 * number lookup.
	 */
	private String guid = null;

	public DealAdapter(Context c, ArrayList list, LoginModel dataModel) {
		super(c, list);
		this.context = c;
		this.dataModel = dataModel;
		this.dataModel.addResponseListener(this);
		this.onlineLoader = new OnlineLoader(context);
        mManager = LiveApplication.mInstance.callManager;
		// getUserModel().username is read here, so a logged-in user model must exist before the
		// adapter is built.
		this.getUserInfo(LiveApplication.mInstance.getUserModel().username,
				LiveApplication.mInstance.getUserCookie());
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		// Looks each view up once per cell so bindData can reuse the holder without further
		// findViewById calls.
		CategoryHolder holder = new CategoryHolder();
		holder.shopImg = (ImageView) cellView.findViewById(R.id.shop_img);
		holder.svcImg = (ImageView) cellView.findViewById(R.id.svc_img);
		holder.leftBtn = (Button) cellView.findViewById(R.id.left_btn);
		holder.midBtn = (Button) cellView.findViewById(R.id.mid_btn);
		holder.rightBtn = (Button) cellView.findViewById(R.id.right_btn);
		holder.shopName = (TextView) cellView.findViewById(R.id.shop_name);
		holder.svcName = (TextView) cellView.findViewById(R.id.svc_name);
		holder.svcType = (TextView) cellView.findViewById(R.id.svc_type);
		holder.svcPrice = (TextView) cellView.findViewById(R.id.svc_price);
		holder.svcStatus = (TextView) cellView.findViewById(R.id.svc_status);
		holder.payMoney = (TextView) cellView.findViewById(R.id.pay_money);
		holder.realPay = (LinearLayout) cellView.findViewById(R.id.real_pay);
		return holder;
	}

	/**
	 * Opens the payment screen with a PayParamModel built from the row. The order id is first
	 * stored in the application global, and the model reads it back from there.
	 */
	private void payIt(Button btn, final MyBuyGoodsModel bm) {
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent it = new Intent(context, BuyOKActivity.class);
				LiveApplication.mInstance.order_id = bm.order_id;
				PayParamModel pm = new PayParamModel();
				pm.a_price = bm.transactions;// 区分一口价和按时计费
				pm.good_name = bm.goods_name;
				pm.good_thumb = bm.goods_image;
				pm.price = bm.price;
				pm.order_id = LiveApplication.mInstance.order_id;
				pm.status = bm.order_status;
				pm.number = bm.quantity;
				it.putExtra("goods", pm);// 支付页面
				// Tells the payment screen it was opened from this order list.
				it.putExtra("is_from_deal_goods", true);
				context.startActivity(it);
			}
		});
	}

	/**
	 * Shows a dialog with the amount due and a payment-password field. An empty password only
	 * shows a toast. Otherwise the row index is recorded and pay is called, and the order status
	 * decides which endpoint pay uses.
	 */
	private void confirmOrder(Button btn, final MyBuyGoodsModel fbm) {
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LiveApplication.mInstance.order_id = fbm.order_id;// 把生成的订单ID存走
				LayoutInflater inflaterDl = LayoutInflater.from(context);
				View dv = inflaterDl.inflate(R.layout.confirm_dialog, null);
				final EditText pwdInput = (EditText) dv
						.findViewById(R.id.pwd_input);
				final TextView money = (TextView) dv.findViewById(R.id.money);
				String payMoney = fbm.amount;
				// Captured now so that pay picks the endpoint from the status shown in this
				// dialog.
				final String st = fbm.order_status;
				money.setText(payMoney);
				Dialog dialog = new AlertDialog.Builder(context)
						.setView(dv)
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										String payPwd = pwdInput.getText()
												.toString();
										if (StringUtils.isEmpty(payPwd)) {
											T.showShort(context, "支付密码不能为空");
										} else {
											// indexOf uses equals; if the row is no longer in the
											// list this gives -1, and the okorder reply then
											// removes nothing.
											delPos = dataList.indexOf(fbm);
											pay(LiveApplication.mInstance.order_id,
													st, payPwd);
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create();
				dialog.show();
			}
		});
	}

	/**
	 * Asks for confirmation, then posts the order id with the user cookie. The reply shows the
	 * server's message and broadcasts SVC_DATA_CHANGED.
	 */
	private void cancelOrder(Button btn, final String order_id) {
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Dialog dialog = new AlertDialog.Builder(context)
						.setMessage("亲，您确认要取消该订单吗？")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Map<String, String> params = new HashMap<String, String>();
										params.put("id", order_id);
										params.put("user",
												LiveApplication.mInstance
														.getUserCookie());
										String url = "http://203.0.113.17/index.php?flow=api&ac=cancelOrder";
										dataModel.doLoginAction(url, params);
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).create();
				dialog.show();
			}
		});
	}

	/**
	 * Passes the whole order model, so the refund screen gets every field without another request.
	 */
	private void applyForRefund(Button btn, final MyBuyGoodsModel fbm) {
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, DealRefundActivity.class);
				it.putExtra("order", fbm);
				context.startActivity(it);
			}
		});
	}

	/**
	 * Posts at once, with no confirmation dialog; the refund id comes from order_refund_id, not
	 * from the order id.
	 */
	private void cancelRefund(Button btn, final String refundId) {
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Map<String, String> params = new HashMap<String, String>();
				params.put("id", refundId);
				params.put("user", LiveApplication.mInstance.getUserCookie());
				String url = "http://203.0.113.17/index.php?flow=api&ac=cancelRefund";
				dataModel.doLoginAction(url, params);
			}
		});
	}

	/**
	 * The extra keys "oderid" and "odersn" must match, spelling included, what
	 * DealComplainActivity reads.
	 */
	private void applyArbitration(Button btn, final String orderId,
			final String orderSn) {
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, DealComplainActivity.class);
				it.putExtra("oderid", orderId);
				it.putExtra("odersn", orderSn);
				context.startActivity(it);
			}
		});
	}

	/**
	 * Posts at once, with no confirmation; the reply shows a toast and broadcasts
	 * SVC_DATA_CHANGED.
	 */
	private void cancelComplain(Button btn, final String complainId) {
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", complainId);
				params.put("user", LiveApplication.mInstance.getUserCookie());
				String url = "http://203.0.113.17/index.php?flow=api&ac=cancelComplain";
				dataModel.doLoginAction(url, params);
			}
		});
	}

	/**
	 * Sends the order id under "commentdetails" and the fixed marker "dd" under "view".
	 */
	private void doEvaluation(Button btn, final String oid) {
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent it = new Intent(context, DealCommentActivity.class);
				it.putExtra("commentdetails", oid);
				it.putExtra("view", "dd");
				context.startActivity(it);
			}
		});
	}


	/**
	 * Rows are recycled, so text, visibility and click listeners from an earlier order stay on a
	 * button unless the branch below overwrites them; that is why realPay is reset to visible
	 * before the branches run.
	 */
	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder h) {
		final MyBuyGoodsModel model = (MyBuyGoodsModel) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) h;
		holder.svcName.setText(model.goods_name);
		// "1" means fixed price and anything else means per-minute billing. For example, price "5"
		// shows "￥5" when fixed and "￥5/分钟" otherwise.
		if ("1".equals(model.transactions)) {
			holder.svcType.setText("一口价");
			holder.svcPrice.setText("￥" + model.price);
		} else {
			holder.svcType.setText("按时计费");
			holder.svcPrice.setText("￥" + model.price + "/分钟");
		}
		holder.payMoney.setText("￥" + model.amount);// 需要付款的金额显示
		holder.shopName.setText(model.seller_store_name);
		// A new ImageLoader is created on every bind.
		ImageLoader imageLoader = new ImageLoader(context);
		// A logo path that already contains "attms/upload" is taken from the server root, so it
		// gets only the host prefix. Any other path, for example "shop/a.jpg", gets the upload/web
		// directory prefix.
		String port = "http://203.0.113.17/attms/upload/web/";
		if (StringUtils.isNotBlank(model.seller_store_logo)
				&& model.seller_store_logo.indexOf("attms/upload") >= 0){
			port = "http://203.0.113.17/";
		}
		String url = port + model.seller_store_logo;
		imageLoader.DisplayImage(url, holder.shopImg,
				R.drawable.default_store45);
		
		// The same prefix rule as the store logo, applied to the goods image.
		String urlpath = "http://203.0.113.17/attms/upload/web/";
		if (StringUtils.isNotBlank(model.goods_image)
				&& model.goods_image.indexOf("attms/upload") >= 0){
			urlpath = "http://203.0.113.17/";
		}
		String url1 = urlpath + model.goods_image;
		imageLoader.DisplayImage(url1, holder.svcImg,
				R.drawable.default_good);
		
		// order_status：0 待付款，1 已付款，2 已服务，3 待评价，4 交易完成；is_cancel 为 1 表示订单已取消
		// order_refund_status：-1 无退款，0 已申请退款，1 退款成功，2 退款被拒，3 已修改退款，4 已取消退款
		holder.realPay.setVisibility(View.VISIBLE);
		// Checked before order_status, so a cancelled order hides all three buttons whatever its
		// status.
		if ("1".equals(model.is_cancel)) {
			holder.svcStatus.setText("订单已取消");
			holder.leftBtn.setVisibility(View.GONE);
			holder.midBtn.setVisibility(View.GONE);
			holder.rightBtn.setVisibility(View.GONE);
		} else if ("0".equals(model.order_status)) {// 待付款 -》 确认交易（一口价）
			holder.svcStatus.setText("待付款");
			holder.realPay.setVisibility(View.INVISIBLE);
			holder.leftBtn.setText("付款");
			holder.midBtn.setText("取消订单");
			holder.midBtn.setVisibility(View.VISIBLE);
			holder.rightBtn.setVisibility(View.GONE);
			if ("1".equals(model.transactions)) {
				holder.leftBtn.setVisibility(View.VISIBLE);
			} else {
				holder.leftBtn.setVisibility(View.GONE);
			}
			payIt(holder.leftBtn, model);
			cancelOrder(holder.midBtn, model.order_id);
		} else if ("1".equals(model.order_status)) {// 已付款 》 申请退款
			if ("1".equals(model.transactions)) {// 一口价
				holder.svcStatus.setText("已付款");
			} else {// 按时计费
				holder.svcStatus.setText("待确认交易");
			}
			holder.leftBtn.setText("确认交易");
			holder.midBtn.setText("申请退款");
			holder.midBtn.setVisibility(View.VISIBLE);
			holder.leftBtn.setVisibility(View.VISIBLE);
			// Empty branches keep both buttons visible; only auction orders whose auction_status
			// is not "2" lose the refund button.
			if (model.auction_status == null || "".equals(model.auction_status)) {// 非竞拍订单
				
			} else if ("2".equals(model.auction_status)) {// 竞拍成功订单
				
			} else {// 竞拍失败和初始状态订单
				holder.midBtn.setVisibility(View.GONE);
			}
			holder.rightBtn.setVisibility(View.GONE);
			confirmOrder(holder.leftBtn, model);
			applyForRefund(holder.midBtn, model);
			// The refund state overrides the labels set above. Null, "-1" and the literal string
			// "null" all mean no refund, and the paid-state buttons stay.
			if (model.order_refund_status == null
					|| "-1".equals(model.order_refund_status)
					|| "null".equals(model.order_refund_status)) {
				
			} else if ("0".equals(model.order_refund_status)) {
				holder.svcStatus.setText("已申请退款");
				holder.leftBtn.setText("确认交易");
				holder.midBtn.setText("取消退款");
				holder.midBtn.setVisibility(View.VISIBLE);
				holder.leftBtn.setVisibility(View.VISIBLE);
				holder.rightBtn.setVisibility(View.GONE);
				confirmOrder(holder.leftBtn, model);
				cancelRefund(holder.midBtn, model.order_refund_id);
			} else if ("1".equals(model.order_refund_status)) {
				holder.svcStatus.setText("退款成功");
				holder.leftBtn.setVisibility(View.GONE);
				holder.midBtn.setVisibility(View.GONE);
				holder.rightBtn.setVisibility(View.GONE);
			} else if ("2".equals(model.order_refund_status)) {
				// After a rejected refund, the arbitration button shows only for non-auction
				// orders or orders whose auction_status is "2"; the refund button now re-opens the
				// refund screen to change the request.
				holder.svcStatus.setText("退款被拒");
				holder.leftBtn.setText("确认交易");
				holder.midBtn.setText("修改退款");
				holder.midBtn.setVisibility(View.VISIBLE);
				holder.rightBtn.setVisibility(View.GONE);
				if ("1".equals(model.order_status)
						|| "2".equals(model.order_status)) {
					if (model.auction_status == null
							|| "".equals(model.auction_status)) {// 非竞拍订单
						holder.rightBtn.setVisibility(View.VISIBLE);
					} else if ("2".equals(model.auction_status)) {// 竞拍成功订单
						holder.rightBtn.setVisibility(View.VISIBLE);
					}
				}
				holder.rightBtn.setText("申请仲裁");
				confirmOrder(holder.leftBtn, model);
				applyForRefund(holder.midBtn, model);
				applyArbitration(holder.rightBtn, model.order_id,
						model.order_sn);
				// complain_id null or "-1" means no arbitration exists. Otherwise the filer is
				// matched against seller_id and then buyer_id. If neither matches, the buttons
				// keep the state set above.
				if (model.complain_id == null || "-1".equals(model.complain_id)) {

				} else {
					if (model.complain_user_id.equals(model.seller_id)) {
						if ("0".equals(model.complain_status)
								&& "0".equals(model.complain_is_cancel)) {
							holder.svcStatus.setText("卖家已申请仲裁");
							holder.leftBtn.setVisibility(View.GONE);
							holder.midBtn.setVisibility(View.GONE);
							holder.rightBtn.setVisibility(View.GONE);
							cancelComplain(holder.rightBtn, model.complain_id);
						} else if ("1".equals(model.complain_status)) {
							holder.svcStatus.setText("卖家仲裁处理中");
							holder.leftBtn.setVisibility(View.GONE);
							holder.midBtn.setVisibility(View.GONE);
							holder.rightBtn.setVisibility(View.GONE);
							cancelComplain(holder.rightBtn, model.complain_id);
						} else if ("2".equals(model.complain_status)) {
							holder.svcStatus.setText("卖家仲裁已结束");
							holder.leftBtn.setVisibility(View.GONE);
							holder.midBtn.setVisibility(View.GONE);
							holder.rightBtn.setText("评价");
							doEvaluation(holder.rightBtn, model.order_id);
						}
					} else if (model.complain_user_id.equals(model.buyer_id)) {
						if ("0".equals(model.complain_status)
								&& "0".equals(model.complain_is_cancel)) {// 初始状态
							holder.svcStatus.setText("已申请仲裁");
							holder.leftBtn.setVisibility(View.GONE);
							holder.midBtn.setVisibility(View.GONE);
							holder.rightBtn.setText("取消仲裁");// 申请仲裁改为取消仲裁
							// The cancel-arbitration button is made visible only when the current
							// user is the filer. Otherwise it keeps the visibility chosen a few
							// lines earlier.
							if (LiveApplication
									.mInstance
									.getUserModel().user_id.equals(model.complain_user_id)) {
								holder.rightBtn.setVisibility(View.VISIBLE);
							}
							cancelComplain(holder.rightBtn, model.complain_id);
						} else if ("1".equals(model.complain_status)) {
							holder.svcStatus.setText("仲裁处理中");
							holder.leftBtn.setVisibility(View.GONE);
							holder.midBtn.setVisibility(View.GONE);
							holder.rightBtn.setText("取消仲裁");
							cancelComplain(holder.rightBtn, model.complain_id);
						} else if ("2".equals(model.complain_status)) {
							holder.svcStatus.setText("仲裁已结束");
							holder.leftBtn.setVisibility(View.GONE);
							holder.midBtn.setVisibility(View.GONE);
							holder.rightBtn.setText("评价");
							doEvaluation(holder.rightBtn, model.order_id);
						}
					}
				}
			} else if ("3".equals(model.order_refund_status)) {
				holder.svcStatus.setText("已修改退款");
				holder.leftBtn.setText("确认交易");
				holder.midBtn.setText("取消退款");
				holder.midBtn.setVisibility(View.VISIBLE);
				holder.leftBtn.setVisibility(View.VISIBLE);
				holder.rightBtn.setVisibility(View.GONE);
				confirmOrder(holder.leftBtn, model);
				cancelRefund(holder.midBtn, model.order_refund_id);
			} else if ("4".equals(model.order_refund_status)) {
				holder.svcStatus.setText("已取消退款");
				holder.leftBtn.setText("确认交易");
				holder.midBtn.setVisibility(View.GONE);
				holder.leftBtn.setVisibility(View.VISIBLE);
				holder.rightBtn.setVisibility(View.GONE);
				confirmOrder(holder.leftBtn, model);
			}
		} else if ("2".equals(model.order_status)) {// 卖家已发货
			if ("1".equals(model.transactions)) {
				holder.svcStatus.setText("已服务");
			} else {
				holder.svcStatus.setText("待确认交易");
			}
			holder.leftBtn.setText("确认交易");
			holder.midBtn.setText("申请退款");
			holder.midBtn.setVisibility(View.VISIBLE);
			holder.leftBtn.setVisibility(View.VISIBLE);
			if (model.auction_status == null || "".equals(model.auction_status)) {// 非竞拍订单

			} else if ("2".equals(model.auction_status)) {// 竞拍成功订单

			} else {// 竞拍失败和初始状态订单
				holder.midBtn.setVisibility(View.GONE);
			}
			holder.rightBtn.setVisibility(View.GONE);
			confirmOrder(holder.leftBtn, model);
			applyForRefund(holder.midBtn, model);
			if (model.order_refund_status == null
					|| "-1".equals(model.order_refund_status)
					|| "null".equals(model.order_refund_status)) {

			} else if ("0".equals(model.order_refund_status)) {
				holder.svcStatus.setText("已申请退款");
				holder.leftBtn.setText("确认交易");
				holder.midBtn.setText("取消退款");
				holder.midBtn.setVisibility(View.VISIBLE);
				holder.leftBtn.setVisibility(View.VISIBLE);
				holder.rightBtn.setVisibility(View.GONE);
				confirmOrder(holder.leftBtn, model);
				cancelRefund(holder.midBtn, model.order_refund_id);
			} else if ("1".equals(model.order_refund_status)) {
				holder.svcStatus.setText("退款成功");
				holder.leftBtn.setVisibility(View.GONE);
				holder.midBtn.setVisibility(View.GONE);
				holder.rightBtn.setVisibility(View.GONE);
			} else if ("2".equals(model.order_refund_status)) {
				holder.svcStatus.setText("退款被拒");
				holder.leftBtn.setText("确认交易");
				holder.midBtn.setText("修改退款");
				holder.midBtn.setVisibility(View.VISIBLE);
				holder.rightBtn.setVisibility(View.GONE);
				if ("1".equals(model.order_status)
						|| "2".equals(model.order_status)) {
					if (model.auction_status == null
							|| "".equals(model.auction_status)) {// 是否为非竞拍订单
						holder.rightBtn.setVisibility(View.VISIBLE);
					} else if ("2".equals(model.auction_status)) {// 竞拍成功订单
						holder.rightBtn.setVisibility(View.VISIBLE);
					}
				}
				holder.rightBtn.setText("申请仲裁");
				confirmOrder(holder.leftBtn, model);
				applyForRefund(holder.midBtn, model);
				applyArbitration(holder.rightBtn, model.order_id,
						model.order_sn);
				if (model.complain_id == null || "-1".equals(model.complain_id)) {

				} else {
					if (model.complain_user_id.equals(model.seller_id)) {
						if ("0".equals(model.complain_status)
								&& "0".equals(model.complain_is_cancel)) {
							holder.svcStatus.setText("卖家已申请仲裁");
							holder.leftBtn.setVisibility(View.GONE);
							holder.midBtn.setVisibility(View.GONE);
							holder.rightBtn.setVisibility(View.GONE);
						} else if ("1".equals(model.complain_status)) {
							holder.svcStatus.setText("卖家仲裁处理中");
							holder.leftBtn.setVisibility(View.GONE);
							holder.midBtn.setVisibility(View.GONE);
							holder.rightBtn.setVisibility(View.GONE);
						} else if ("2".equals(model.complain_status)) {
							holder.svcStatus.setText("卖家仲裁已结束");
							holder.leftBtn.setVisibility(View.GONE);
							holder.midBtn.setVisibility(View.GONE);
							holder.rightBtn.setText("评价");
							doEvaluation(holder.rightBtn, model.order_id);
						}
					} else if (model.complain_user_id.equals(model.buyer_id)) {
						if ("0".equals(model.complain_status)
								&& "0".equals(model.complain_is_cancel)) {// 初始状态
							holder.svcStatus.setText("已申请仲裁");
							holder.leftBtn.setVisibility(View.GONE);
							holder.midBtn.setVisibility(View.GONE);
							holder.rightBtn.setText("取消仲裁");
							if (LiveApplication
									.mInstance
									.getUserModel().user_id.equals(model.complain_user_id)) {
								holder.rightBtn.setVisibility(View.VISIBLE);
							}
							cancelComplain(holder.rightBtn, model.complain_id);
						} else if ("1".equals(model.complain_status)) {
							holder.svcStatus.setText("仲裁处理中");
							holder.leftBtn.setVisibility(View.GONE);
							holder.midBtn.setVisibility(View.GONE);
							holder.rightBtn.setText("取消仲裁");
							cancelComplain(holder.rightBtn, model.complain_id);
						} else if ("2".equals(model.complain_status)) {
							holder.svcStatus.setText("仲裁已结束");
							holder.leftBtn.setVisibility(View.GONE);
							holder.midBtn.setVisibility(View.GONE);
							holder.rightBtn.setText("评价");
							doEvaluation(holder.rightBtn, model.order_id);
						}
					}
				}
			} else if ("3".equals(model.order_refund_status)) {
				holder.svcStatus.setText("已修改退款");
				holder.leftBtn.setText("确认交易");
				holder.midBtn.setText("取消退款");
				holder.midBtn.setVisibility(View.VISIBLE);
				holder.leftBtn.setVisibility(View.VISIBLE);
				holder.rightBtn.setVisibility(View.GONE);
				confirmOrder(holder.leftBtn, model);
				cancelRefund(holder.midBtn, model.order_refund_id);
			} else if ("4".equals(model.order_refund_status)) {
				holder.svcStatus.setText("已取消退款");
				holder.leftBtn.setText("确认交易");
				holder.midBtn.setVisibility(View.GONE);
				holder.leftBtn.setVisibility(View.VISIBLE);
				holder.rightBtn.setVisibility(View.GONE);
				confirmOrder(holder.leftBtn, model);
			}
		} else if ("3".equals(model.order_status)) {// 买家已收货（待评价）
			holder.svcStatus.setText("待评价");
			holder.leftBtn.setVisibility(View.GONE);
			holder.midBtn.setVisibility(View.GONE);
			holder.rightBtn.setText("评价");
			holder.rightBtn.setVisibility(View.VISIBLE);
			if ("1".equals(model.comment_status)) {
				holder.svcStatus.setText("卖家已评价");
			} else if ("2".equals(model.comment_status)) {
				holder.svcStatus.setText("已评价");
				holder.rightBtn.setVisibility(View.GONE);
			}
			doEvaluation(holder.rightBtn, model.order_id);
		} else if ("4".equals(model.order_status)) {// 交易完成
			holder.svcStatus.setText("交易完成");
			holder.leftBtn.setVisibility(View.GONE);
			holder.midBtn.setVisibility(View.GONE);
			holder.rightBtn.setVisibility(View.GONE);
			if (model.order_refund_status == null
					|| "-1".equals(model.order_refund_status)
					|| "null".equals(model.order_refund_status)) {

			} else if ("1".equals(model.order_refund_status)) {
				holder.svcStatus.setText("退款成功");
				holder.leftBtn.setVisibility(View.GONE);
				holder.midBtn.setVisibility(View.GONE);
				holder.rightBtn.setVisibility(View.GONE);
			} else if ("2".equals(model.order_refund_status)) {
				holder.svcStatus.setText("已评价");
				holder.leftBtn.setText("确认交易");
				holder.midBtn.setText("修改退款");
				holder.midBtn.setVisibility(View.GONE);
				holder.rightBtn.setVisibility(View.GONE);
				if ("1".equals(model.order_status)
						|| "2".equals(model.order_status)) {
					if (model.auction_status == null
							|| "".equals(model.auction_status)) {// 是否为非竞拍订单
						holder.rightBtn.setVisibility(View.VISIBLE);
					} else if ("2".equals(model.auction_status)) {// 竞拍成功订单
						holder.rightBtn.setVisibility(View.VISIBLE);
					}
				}
				holder.rightBtn.setText("申请仲裁");
				confirmOrder(holder.leftBtn, model);
				applyForRefund(holder.midBtn, model);
				applyArbitration(holder.rightBtn, model.order_id,
						model.order_sn);
			}
		}

		// A tap on the row outside the buttons opens the detail screen. It passes identity "b" and
		// the current static DealGoodsActivity.type.
		final MyBuyGoodsModel fm = model;
		cellView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, DealGoodsDetailsActivity.class);
				it.putExtra("goods", fm);
				it.putExtra("identity", "b");// 按钮身份
				it.putExtra("type", DealGoodsActivity.type);
				context.startActivity(it);
			}
		});
		return cellView;
	}

	// 获取用户在线状态
	protected void updateOnlineStatus(String user_id) {
		// The reply's data is parsed as an integer, and a value above zero only prints to standard
		// output.
		Map<String, String> params = Request.getDeleteMessage("0", user_id);
		String url = "http://203.0.113.17/index.php?flow=api&ac=getUserImOnline";
		dataModel.doLoginAction(url, params);
	}

	// 发起呼叫请求
	protected void callRequest(final String user_id, String price) {
		// Per-minute calls (callType 2) first need the payment password: the dialog shows the rate
		// and posts testPass. A successful reply then requests the SIP number for guid. Every
		// other call type requests the SIP number directly.
		if(callType == 2){
			guid = user_id;
			LayoutInflater inflaterDl = LayoutInflater.from(context);
			View dv = inflaterDl.inflate(R.layout.charge_call_confirm, null);
			final EditText pwdInput = (EditText) dv
					.findViewById(R.id.pwd_input);
			TextView tip = (TextView) dv.findViewById(R.id.tip);
			// For example, price "1.5" gives "本次按时计费为1.5元/分钟".
			tip.setText("本次按时计费为"+price+"元/分钟");
			Dialog dialog = new AlertDialog.Builder(context)
					.setView(dv)
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									String payPwd = pwdInput.getText()
											.toString();
									if (StringUtils.isEmpty(payPwd)) {
										T.showShort(context, "支付密码不能为空");
									} else {
										Map<String, String> params = new HashMap<String, String>();
										params.put("username", LiveApplication.mInstance.getUserModel().username);
										params.put("pay_password", payPwd);
										params.put("user", LiveApplication.mInstance.getUserCookie());
										String url = "http://203.0.113.17/index.php?flow=api&ac=testPass";//test password
										dataModel.doLoginAction(url, params);										
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			dialog.show();
		}else{
			// Starts from the map Request.getGoodCate builds, then adds the target user id and the
			// cookie.
			Map<String, String> params = Request.getGoodCate();
			params.put("user_id", user_id);
			params.put("user", LiveApplication.mInstance.getUserCookie());
			String url = "http://203.0.113.17/index.php?flow=api&ac=getSipForUserIdAndName";
			dataModel.doLoginAction(url, params);	
		}

	}

	// 获取用户信息
	private void getUserInfo(String username, String user) {
		// The reply stores user_money into LiveApplication.user_cur_money, which the per-minute
		// call check parses as a number.
		String url = "http://203.0.113.17/index.php?flow=api&ac=get_member_info";
		Map<String, String> params = new HashMap<String, String>();
		params = Request.getMemeberInfo(
				username, user);
		dataModel.doLoginAction(url, params);
	}

	// 删除订单
	protected void deleteOrder(String order_id) {
		// The delete_order reply only shows a toast and calls notifyDataSetChanged; no row is
		// removed from dataList here.
		String user = LiveApplication.mInstance.getUserCookie();
		Map<String, String> params = Request.getOkokorder(order_id, "0", user);
		String url = "http://203.0.113.17/index.php?flow=api&ac=delete_order";
		this.dataModel.doLoginAction(url, params);
	}

	@Override
	public View createCellView() {
		// Inflated alongside every row so that mMenuView exists before initContactMenu runs.
		mMenuView = mInflater.inflate(R.layout.right_btn_menu_layout, null);
		View cellView = mInflater.inflate(R.layout.deal_goods_item, null);
		return cellView;
	}

	// 获取单例
	public  LiveApplication getLApp() {
		// The application singleton, used by the contact menu for the login and self checks.
		return  LiveApplication.mInstance;
	}

	/**
	 * Package-visible view slots filled by createCellHolder and read by bindData.
	 */
	public class CategoryHolder extends CeeBaseAdapter.CeeCellHolder {
		ImageView shopImg, svcImg;
		Button leftBtn, midBtn, rightBtn;
		TextView shopName, svcName, svcType, svcPrice, svcStatus, payMoney;
		LinearLayout realPay;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A nonzero result shows the server's message for any endpoint. On success the handler
		// dispatches by exact string equality on the URL, so each request URL and its check here
		// must match character for character.
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			if (url.equals("http://203.0.113.17/index.php?flow=api&ac=cancelRefund")) {
				T.showShort(context, "取消退款成功");
				context.sendBroadcast(new Intent("SVC_DATA_CHANGED"));
			} else if (url.equals("http://203.0.113.17/index.php?flow=api&ac=cancelOrder")) {
				T.showShort(context, sta.message);
				context.sendBroadcast(new Intent("SVC_DATA_CHANGED"));
			} else if (url.equals("http://203.0.113.17/index.php?flow=api&ac=cancelComplain")) {
				T.showShort(context, "取消仲裁成功");
				context.sendBroadcast(new Intent("SVC_DATA_CHANGED"));
			} else {
				if(url.equals("http://203.0.113.17/index.php?flow=api&ac=getSipForUserIdAndName")){
					// Builds the SIP address as the extension plus "@" plus the server host. The
					// call is placed only if a callType is pending, and the state is then reset so
					// a later reply with no fresh click places no call.
					JSONObject obj = jo.getJSONObject("data");
					String sipNo = obj.optString("telephoneExt");
					String to = sipNo+"@"+"203.0.113.17";
					if(sname != null){
						LiveApplication.toJID = sname+"@"+"203.0.113.17";
					}
					if(callType != -1){
						mManager.newOutgoingCall(to,sipNo,callType,call_order_id);
					}
					callType = -1;
					call_order_id = "";
				}
				if (url.equals("http://203.0.113.17/index.php?flow=api&ac=getUserImOnline")) {
					// Integer.parseInt throws NumberFormatException if data is not numeric, and
					// that escapes this method.
					int iid = Integer.parseInt(sta.data);
					if (iid > 0) {						
						System.out.println("--在线--");
					}
				}
				if (url.equals("http://203.0.113.17/index.php?flow=api&ac=delete_order")) {// 删除订单				
					T.showShort(context, "删除成功");
					notifyDataSetChanged();
				}
				if (url.equals("http://203.0.113.17/index.php?flow=api&ac=get_member_info")) {
					JSONObject m1 = jo.getJSONObject("data");
					MemberModel mm = Response.parseMemberModel(m1);
					LiveApplication.mInstance.user_cur_money = mm.user_money;
				}
				// Removes the confirmed row found by its recorded index, then resets the index and
				// broadcasts so other listeners refresh.
				if (url.equals("http://203.0.113.17/index.php?flow=api&ac=okorder")) {// 确认订单
					DialogUtil.showTipDialog(context, "付款提示",
							"确认付款成功！");
					if(delPos != -1){
						dataList.remove(delPos);
						notifyDataSetChanged();
					}
					delPos = -1;
					context.sendBroadcast(new Intent("SVC_DATA_CHANGED"));
				}else if(url.equals("http://203.0.113.17/index.php?flow=api&ac=testPass")){
					Map<String, String> params = Request.getGoodCate();
					params.put("user_id", guid);
					params.put("user", LiveApplication.mInstance.getUserCookie());
					String murl = "http://203.0.113.17/index.php?flow=api&ac=getSipForUserIdAndName";
					dataModel.doLoginAction(murl, params);
				}
			}

		} else {
			T.showShort(context, sta.message);
		}
	}

	/**
	 * Status "1" or "2" confirms the trade through okorder; any other status, for example "0",
	 * goes to the pay endpoint. Without a user model nothing is sent, and without a default
	 * address the address id stays empty.
	 */
	private void pay(String order_id, String status, String pay_password) {
		String url = "http://203.0.113.17/index.php?flow=api&ac=pay";
		// 已付款或已发货的订单确认交易时调用okorder接口
		if ("1".equals(status) || "2".equals(status)) {
			url = "http://203.0.113.17/index.php?flow=api&ac=okorder";
		}
		String address_id = "";
		if (LiveApplication.mInstance.getUserModel() != null) {
			String cookie = LiveApplication.mInstance.getUserCookie();
			if (LiveApplication.mInstance.defaultAddress != null) {
				address_id = LiveApplication.mInstance.defaultAddress.address_id;
			}
			Map<String, String> params = Request.getPay(order_id,
					address_id, pay_password, cookie);
			dataModel.doLoginAction(url, params);
		}
	}

	private void showContactBtnMenu() {
		// The dialog is built once around the current mMenuView and reused on every later show.
		if (mContactMenuDialog == null) {
			mContactMenuDialog = DialogUtil.getMenuDialog(
					(DealGoodsActivity) context, mMenuView);
		}
		mContactMenuDialog.show();
	}

	/**
	 * Sets up the contact menu for one row. It checks that the seller is online, picks the call
	 * label and callType, and binds the message, cancel and call buttons.
	 */
	private void initContactMenu(int pos) {
		final MyBuyGoodsModel model = (MyBuyGoodsModel) dataList
				.get(pos);
		Button msgBtn = (Button) mMenuView.findViewById(R.id.report_btn);
		msgBtn.setText("文字留言");
		msgBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContactMenuDialog != null
						&& mContactMenuDialog.isShowing()) {
					mContactMenuDialog.dismiss();
				}
				if (getLApp().getUserModel() == null) {
					Intent it = new Intent(context, LoginActivity.class);
					context.startActivity(it);
				} else if (model.seller_name.equals(getLApp().getUserModel().username)) {
					T.showShort(context, "不能跟自己聊天");
				} else {
					Intent it = new Intent(context, ChatActivity.class);
					String jid = model.seller_name+ "@"
							+ "203.0.113.17";
					it.putExtra("jid", jid);			
					it.putExtra("avatar", jid);
					XMPPConnection connection = LiveApplication.xmpp;
					if(connection != null){
						// The connection user has the form bare-JID/resource, so split keeps only
						// the bare JID as the caller's avatar key.
						String myAvatar = connection.getUser().split("/")[0];
						it.putExtra("myAvatar", myAvatar);
						context.startActivity(it);
					}else{
						T.showShort(context, "咨询服务用户验证失败，请重新登录");
					}
				}
			}
		});
		Button cancelBtn = (Button) mMenuView.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContactMenuDialog != null
						&& mContactMenuDialog.isShowing()) {
					mContactMenuDialog.dismiss();
				}
			}
		});
		// 添加电话联络按钮
		Button callBtn = (Button) mMenuView.findViewById(R.id.share_btn);
		// Null, the literal "null", or a trimmed value below 1 means offline; a non-numeric value
		// makes parseInt throw. When offline, no new listener is bound to the call button.
		if (model.seller_im_online == null
				|| "null".equals(model.seller_im_online)
				|| Integer.parseInt(model.seller_im_online.trim()) < 1) {
			callBtn.setText("卖家不在线，您可以给TA留言");
			callBtn.setTextSize(13);
			callBtn.setTextColor(context.getResources().getColor(R.color.lightGrey));
		} else {
			msgBtn.setText("文字聊天");
			callBtn.setTextSize(18);
			callBtn.setTextColor(Color.RED);
			// The type check below runs after this block and overrides it. For example, with type
			// 0, transactions "1" and status "1", callType goes from 3 to 1 ("售前咨询"), while
			// call_order_id keeps the order id set here.
			if(("0".equals(model.order_status) 
					|| "1".equals(model.order_status)
					|| "2".equals(model.order_status))){
				if(model.transactions.equals("1")){
					callType = 3;
					call_order_id = model.order_id;
					callBtn.setText("服务咨询");
				}else if(model.transactions.equals("2")){
					callType = 2;
					call_order_id = model.order_id;
					callBtn.setText("服务咨询");
				}
			}
			if(type == 0){
				if(model.transactions.equals("1")){
					callType = 1;
					callBtn.setText("售前咨询");
				}else{
					callType = 2;
					call_order_id = model.order_id;
					callBtn.setText("服务咨询");
				}
			}else if(type == 1){
				callType = 3;
				call_order_id = model.order_id;
				callBtn.setText("服务咨询");
			}else if(type == 2 || type == 3){
				
			}
			callBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mContactMenuDialog != null
							&& mContactMenuDialog.isShowing()) {
						mContactMenuDialog.dismiss();
					}
					if (getLApp().getUserModel() == null) {
						Intent it = new Intent(context, LoginActivity.class);
						context.startActivity(it);
					} else if (model.seller_name.equals(getLApp()
							.getUserModel().username)) {
						T.showShort(context, "不能跟自己聊天");
					} else {
						LiveApplication.mInstance.call_good_name = model.goods_name;
						LiveApplication.mInstance.order_id = model.order_id;
						sname = model.seller_name;
						// Per-minute calls need a numeric balance that covers at least one minute.
						// For example, balance "3" and price "5" give -2, which shows the
						// low-balance toast and returns; a balance of "0" stops at the first
						// check.
						if("2".equals(model.transactions)){
							callType = 2;
							call_order_id = model.order_id;
							//余额为0
							if(Float.parseFloat(LiveApplication.mInstance.user_cur_money) <= 0){
								T.showShort(context, "余额不足，请充值。");
								return;
							}
							//余额减去服务费小于0
							if((Float.parseFloat(LiveApplication.mInstance.user_cur_money) -
									Float.parseFloat(model.price)) < 0){
								T.showShort(context, "余额不足，请充值。");
								return;
							}
										
						}
						// Calls with the seller's id; callRequest then asks for a password or
						// looks up the SIP number, depending on callType.
						callRequest(model.seller_id, model.price);
					}
				}
			});
		}
	}

}
