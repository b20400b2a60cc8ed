/*
 * Binds a list of seller-side orders to list rows and attaches to each row's two buttons the
 * actions that fit the order's state. bindData reads the string codes is_cancel, order_status,
 * order_refund_status, complain_status and comment_status to choose a status text and which
 * buttons show. The click handlers either open another screen or post a request through the shared
 * LoginModel. Replies reach OnMessageResponse, which picks its follow-up by comparing the reply
 * url with the exact url string that was posted, so the two copies must stay identical. The
 * contact menu needs initContactMenu before showContactBtnMenu, because the dialog is built from
 * the view the former inflates.
 */
package com.cyrerex.travel.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.cyrerex.travel.model.MyBuyGoodsModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.my.deal.DealCommentActivity;
import com.cyrerex.travel.ui.my.deal.DealComplainActivity;
import com.cyrerex.travel.ui.my.deal.DealGoodsDetailsActivity;
import com.cyrerex.travel.ui.my.deal.RefundDetailsActivity;
import com.cyrerex.travel.ui.my.seller.OrderGoodsActivity;
import com.cyrerex.travel.ui.my.seller.RefundResponseActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.mini.LinphoneMiniManager;

/**
 * Implements BusinessResponse so the LoginModel handed to the constructor can deliver request
 * results back to this adapter.
 */
public class SellerDealAdapter extends CeeBaseAdapter implements
		BusinessResponse {

	private Context context;
	private ImageLoader imageLoader;
	private int type = 0;

	/**
	 * Row index to drop from dataList once a delete request succeeds; -1 means no removal is
	 * pending, and it is reset to -1 after each removal.
	 */
	private int rmposition = -1;

	/**
	 * Formats the order timestamps, which arrive as seconds and are turned into milliseconds
	 * before formatting.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Menu layout built by initContactMenu and later handed to DialogUtil.getMenuDialog in
	 * showContactBtnMenu.
	 */
	private View mMenuView;
	/**
	 * Shared request model; every network action in this adapter posts through its doLoginAction.
	 */
	private LoginModel dataModel;

	/**
	 * Null whenever no contact menu is open; each button handler and the cancel listener set it
	 * back to null, so the next showContactBtnMenu builds a new dialog.
	 */
	private Dialog mContactMenuDialog;

	private OnlineLoader onlineLoader;

	public SellerDealAdapter(Context c, ArrayList dataList, int type,
			LoginModel dataModel) {
		super(c, dataList);

		this.type = type;
		this.context = c;
		this.dataModel = dataModel;
		// Registers this adapter so the model's responses arrive in OnMessageResponse; without it,
		// success handling such as the data-change broadcasts would not run.
		this.dataModel.addResponseListener(this);
		onlineLoader = new OnlineLoader(context);
		imageLoader = new ImageLoader(context);
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		// Looks up each child view once per cell view, so bindData can set text and visibility
		// without searching the layout again.
		CategoryHolder holder = new CategoryHolder();
		holder.timeTv = (TextView) cellView.findViewById(R.id.time_tv);
		holder.svcStatus = (TextView) cellView.findViewById(R.id.svc_status);

		holder.svcName = (TextView) cellView.findViewById(R.id.svc_name);
		holder.svcType = (TextView) cellView.findViewById(R.id.svc_type);
		holder.svcPrice = (TextView) cellView.findViewById(R.id.svc_price);
		holder.niceName = (TextView) cellView.findViewById(R.id.nice_name);
		holder.payMoney = (TextView) cellView.findViewById(R.id.pay_money);
		holder.svcImg = (ImageView) cellView.findViewById(R.id.svc_img);
		holder.buyerImg = (ImageView) cellView.findViewById(R.id.buyer_img);
		holder.leftBtn = (Button) cellView.findViewById(R.id.left_btn);
		holder.rightBtn = (Button) cellView.findViewById(R.id.right_btn);

		return holder;
	}

	/**
	 * Puts a confirmation dialog in front of the cancel request; the request is only sent from the
	 * positive button.
	 */
	private void cancelOrder(Button btn, final String order_id) {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = new AlertDialog.Builder(context)
						.setMessage("亲，您确认要取消该订单吗？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// This endpoint takes the order under the key "id", unlike
								// sellerCompleteOrder, which uses "order_id".
								Map<String, String> params = new HashMap<String, String>();
								params.put("id", order_id);
								params.put("user", LiveApplication.mInstance.getUserCookie());

								// Must match the cancelOrder url compared in OnMessageResponse
								// character for character, or the success broadcast is never sent.
								String url = "http://203.0.113.17/index.php?flow=api&ac=cancelOrder";
								dataModel.doLoginAction(url, params);
								
							}
						})
						.setNegativeButton("否", new DialogInterface.OnClickListener() {

							// Left empty; an AlertDialog button already dismisses the dialog, so
							// "no" just closes it.
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create();

						dialog.show();
				

				
			}
		});
	}

	/**
	 * Marks a paid order as served; it sends the request only when a user is logged in and
	 * otherwise opens the login screen.
	 */
	private void serviceDone(Button btn, final MyBuyGoodsModel fm) {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (LiveApplication.mInstance.getUserModel() == null) {
					Intent it = new Intent(context, LoginActivity.class);
					context.startActivity(it);
				} else {
					String url = "http://203.0.113.17/index.php?flow=api&ac=sellerCompleteOrder";
					Map<String, String> params = new HashMap<String, String>();
					params.put("order_id", fm.order_id);
					params.put("user", getLApp().getUserCookie());
					dataModel.doLoginAction(url, params);
				}

			}
		});
	}

	/**
	 * 打开评价页面
	 */
	private void doEvaluation(Button btn, final String oid) {
		// Opens the comment screen with the order id under "commentdetails" and a fixed "view"
		// value that the receiving activity reads.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, DealCommentActivity.class);
				it.putExtra("commentdetails", oid);
				it.putExtra("view", "order_comment");
				context.startActivity(it);

			}
		});
	}

	/**
	 * Both refund buttons use this handler, so "agree" and "refuse" open the same refund details
	 * screen, and the choice is made there.
	 */
	private void refundOpt(Button btn, final MyBuyGoodsModel fm) {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(context, RefundDetailsActivity.class);

				// Copies only the order id, refund id, buyer name and amount into a RequireModel,
				// which is passed along as an Intent extra.
				RequireModel rm = new RequireModel();
				rm.order_id = fm.order_id;//订单id
				rm.order_refund_id = fm.order_refund_id;//退款id
				rm.buyer_name = fm.buyer_name;
				rm.amount = fm.amount;
				it.putExtra("requiremodel", rm);
				// Buyer id, name and online flag are passed along so the details screen can reach
				// the buyer; identity "s" marks the viewer as the seller.
				it.putExtra("callUserId", fm.buyer_id);
				it.putExtra("callUserName", rm.buyer_name);
				it.putExtra("callUserImOnline", fm.buyer_im_online);
				it.putExtra("identity", "s");
				

				context.startActivity(it);
			}
		});
	}
	
	/**
	 * 同意退款
	 * @param btn
	 * @param refund_id 退款申请id
	 */
	private void agree2Refund(Button btn, final String refund_id) {
		// Posts the acceptance straight to the okrefund endpoint, whose success OnMessageResponse
		// answers with a data-change broadcast.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String user = LiveApplication.mInstance.getUserCookie();
				// A null refund id stops here: an error text goes to T.showShort and no request is
				// sent.
				if(refund_id==null) {
					T.showShort(context, "退款状态错误");
				} else {
					// 请求退款接口
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", refund_id);
					params.put("user", user);
					String url = "http://203.0.113.17/index.php?flow=api&ac=okrefund";
					dataModel.doLoginAction(url, params);
					
				}
				
			}
		});
	}

	/**
	 * 拒绝退款
	 * @param btn
	 * @param refund_id 退款申请id
	 */
	private void refuse2Refund(Button btn, final String refund_id) {
		// Sends nothing itself; it opens RefundResponseActivity with the refund id under "refuse",
		// and that screen collects the refusal.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same null guard as agree2Refund, here taking its context from the clicked view.
				if(refund_id==null) {
					T.showShort(v.getContext(), "退款状态错误");
				} else {
					Intent it = new Intent(context, RefundResponseActivity.class);
					it.putExtra("refuse", refund_id);
					context.startActivity(it);
				}
				
			}
		});
	}
	
	/**
	 * 申请仲裁
	 * @param btn
	 * @param orderId
	 */
	private void applyArbitration(Button btn, final String orderId, final String orderSn) {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, DealComplainActivity.class);
				// The extra keys are spelled "oderid" and "odersn"; DealComplainActivity has to
				// read these exact spellings.
				it.putExtra("oderid", orderId);
				it.putExtra("odersn", orderSn);
				context.startActivity(it);
			}
		});
	}
	
	/**
	 * 取消仲裁
	 * @param btn
	 * @param complainId
	 */
	private void cancelComplain(Button btn, final String complainId) {
		// Posts the complaint id to cancelComplain; on success OnMessageResponse broadcasts a data
		// change and confirms the cancellation.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 请求取消仲裁接口
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", complainId);
				params.put("user", LiveApplication.mInstance.getUserCookie());
				String url = "http://203.0.113.17/index.php?flow=api&ac=cancelComplain";
				dataModel.doLoginAction(url, params);
			}
		});
	}
	

	/**
	 * Picks the row's status text and buttons from nested state codes and sets the common fields
	 * afterwards. Each state branch sets both buttons' visibility itself, so the row shows exactly
	 * what that state needs. setOnClickListener replaces any earlier listener, so a rebound row
	 * never keeps an old order's handler.
	 */
	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder h) {

		final MyBuyGoodsModel model = (MyBuyGoodsModel) dataList.get(position);
		final CategoryHolder holder = (CategoryHolder) h;

		// is_cancel "1" overrides every other code, which leaves the row with no buttons whatever
		// order_status holds.
		if ("1".equals(model.is_cancel)) {// 已取消状态
			holder.svcStatus.setText("订单已取消");

			holder.leftBtn.setVisibility(View.GONE);
			holder.rightBtn.setVisibility(View.GONE);

		} else {		
			
			// order_status runs from "0" to "4": placed, paid, served, confirmed by the buyer,
			// finished. Any other value skips every branch, so the status text and buttons stay as
			// they were.
			if ("0".equals(model.order_status)) {// 下单，待买家付款
	
				// Appending "000" turns seconds into milliseconds, e.g. add_time "12" becomes
				// 12000 ms; a null or non-numeric value makes Long.parseLong throw
				// NumberFormatException.
				holder.timeTv.setText(df
						.format(Long.parseLong(model.add_time + "000")));
	
				holder.svcStatus.setText("待买家付款");
				holder.leftBtn.setVisibility(View.GONE);
				holder.rightBtn.setVisibility(View.VISIBLE);
				holder.rightBtn.setText("取消订单");
				cancelOrder(holder.rightBtn, model.order_id);
	
			} else if ("1".equals(model.order_status)) {// 买家已付款
	
				holder.timeTv.setText(df
						.format(Long.parseLong(model.pay_time + "000")));
	
				holder.svcStatus.setText("买家已付款");
				// Paid default: only the left "served" button shows; the refund checks below may
				// replace this.
				holder.leftBtn.setVisibility(View.VISIBLE);
				holder.rightBtn.setVisibility(View.GONE);
				holder.leftBtn.setText("已服务");
				serviceDone(holder.leftBtn, model);
				
				// A refund state counts only when it is neither null, nor the text "null", nor
				// "-1"; otherwise the paid default above stays.
				if (model.order_refund_status != null
						&& !"null".equals(model.order_refund_status)
						&& !"-1".equals(model.order_refund_status)) {
					
					// Refund codes: "0" requested, "1" accepted, "2" refused, "3" changed by the
					// buyer, "4" withdrawn; "0" and "3" show both refund buttons, and the time
					// text is cleared.
					if ("0".equals(model.order_refund_status)) {// 买家申请退款
						
						holder.timeTv.setText("");
						holder.svcStatus.setText("买家已申请退款");
						holder.leftBtn.setVisibility(View.VISIBLE);
						holder.rightBtn.setVisibility(View.VISIBLE);
						holder.leftBtn.setText("同意退款");
						holder.rightBtn.setText("拒绝退款");
	
						refundOpt(holder.leftBtn, model);
						refundOpt(holder.rightBtn, model);
						
					} else if ("1".equals(model.order_refund_status)) {// 已同意退款 
	
						holder.timeTv.setText("");
						holder.svcStatus.setText("已同意退款");
						holder.leftBtn.setVisibility(View.GONE);
						holder.rightBtn.setVisibility(View.GONE);
						
					} else if ("2".equals(model.order_refund_status)) {// 已拒绝退款
						
						holder.timeTv.setText("");
						holder.svcStatus.setText("已拒绝退款");
						holder.leftBtn.setVisibility(View.GONE);
						holder.rightBtn.setVisibility(View.VISIBLE);
						holder.rightBtn.setText("申请仲裁");
	
						// The arbitration button shows first; the complaint check that follows
						// overrides it only when complain_status is set, is not "-1" and
						// complain_is_cancel is not "1".
						applyArbitration(holder.rightBtn, model.order_id, model.order_sn);
						
						// 处理仲裁状态
						if (model.complain_status != null
								&& !"-1".equals(model.complain_status) && !"1".equals(model.complain_is_cancel)) {

							// 根据仲裁发起人的不会显示不同的状态
							if (model.complain_user_id.equals(model.buyer_id)) {
								
								// Complaints raised by the buyer show status text only. Those
								// raised by the seller keep a cancel-arbitration button while the
								// status is "0" or "1". A complainant who is neither party leaves
								// the arbitration button in place.
								if ("0".equals(model.complain_status)) {
									holder.svcStatus.setText("买家已申请仲裁");
									holder.leftBtn.setVisibility(View.GONE);
									holder.rightBtn.setVisibility(View.GONE);								
								} else if ("1".equals(model.complain_status)) {
									holder.svcStatus.setText("买家仲裁处理中");
									holder.leftBtn.setVisibility(View.GONE);
									holder.rightBtn.setVisibility(View.GONE);
								} else if ("2".equals(model.complain_status)) {
									holder.svcStatus.setText("买家仲裁已结束");
									holder.leftBtn.setVisibility(View.GONE);
									holder.rightBtn.setVisibility(View.GONE);
								}
							} else if (model.complain_user_id.equals(model.seller_id)) {
								
								if ("0".equals(model.complain_status)) {																		
									holder.svcStatus.setText("已申请仲裁");
									holder.leftBtn.setVisibility(View.GONE);
									holder.rightBtn.setVisibility(View.VISIBLE);
									holder.rightBtn.setText("取消仲裁");
									// 取消仲裁
									cancelComplain(holder.rightBtn, model.complain_id);
									
								} else if ("1".equals(model.complain_status)) {
									holder.svcStatus.setText("仲裁处理中");
									holder.leftBtn.setVisibility(View.GONE);
									holder.rightBtn.setVisibility(View.VISIBLE);
									holder.rightBtn.setText("取消仲裁");
									// 取消仲裁
									cancelComplain(holder.rightBtn, model.complain_id);
									
								} else if ("2".equals(model.complain_status)) {
									holder.svcStatus.setText("仲裁已结束");
									holder.leftBtn.setVisibility(View.GONE);
									holder.rightBtn.setVisibility(View.GONE);
								}
								
							} 
						} 
						
					} else if ("3".equals(model.order_refund_status)) {// 买家已修改退款
						
						// Unlike refund state "0", this branch leaves timeTv showing the payment
						// time.
						holder.svcStatus.setText("买家修改退款");
						holder.leftBtn.setVisibility(View.VISIBLE);
						holder.rightBtn.setVisibility(View.VISIBLE);
						holder.leftBtn.setText("同意退款");
						holder.rightBtn.setText("拒绝退款");
	
						refundOpt(holder.leftBtn, model);
						refundOpt(holder.rightBtn, model);
						
					} else if ("4".equals(model.order_refund_status)) {// 已取消退款 
						
						holder.svcStatus.setText("买家取消退款");
						holder.leftBtn.setVisibility(View.GONE);
						holder.rightBtn.setVisibility(View.GONE);
						
					}
				}
	
			} else if ("2".equals(model.order_status)) {// 卖家已发货，待买家确认
	
				// Served state. The time shown is ship_time, and the status text depends on the
				// pricing mode: "1" means fixed price.
				holder.timeTv.setText(df
						.format(Long.parseLong(model.ship_time + "000")));
	
				if ("1".equals(model.transactions)) {
					holder.svcStatus.setText("已服务");
				} else {
					holder.svcStatus.setText("待买家确认交易");
				}
				// The served default hides both buttons until the refund state asks for some.
				holder.leftBtn.setVisibility(View.GONE);
				holder.rightBtn.setVisibility(View.GONE);
	
				// 处理已申请退款的订单状态
				if (model.order_refund_status != null
						&& !"-1".equals(model.order_refund_status)) {
					
					// This guard does not exclude the text "null"; that value matches none of the
					// branches below, so the served defaults stay.
					if ("0".equals(model.order_refund_status)) {// 已申请退款
						holder.timeTv.setText("");
						holder.svcStatus.setText("买家已申请退款");
						holder.leftBtn.setVisibility(View.VISIBLE);
						holder.rightBtn.setVisibility(View.VISIBLE);
						holder.leftBtn.setText("同意退款");
						holder.rightBtn.setText("拒绝退款");
	
						refundOpt(holder.leftBtn, model);
						refundOpt(holder.rightBtn, model);
						
					} else if ("1".equals(model.order_refund_status)) {// 已同意退款
	
						holder.timeTv.setText("");
						holder.svcStatus.setText("已同意退款");
						holder.leftBtn.setVisibility(View.GONE);
						holder.rightBtn.setVisibility(View.GONE);
						
					} else if ("2".equals(model.order_refund_status)) {// 已拒绝退款
						
						// Same arbitration and complaint handling as in the paid state, with the
						// same override order.
						holder.timeTv.setText("");
						holder.svcStatus.setText("已拒绝退款");
						holder.leftBtn.setVisibility(View.GONE);
						holder.rightBtn.setVisibility(View.VISIBLE);
						holder.rightBtn.setText("申请仲裁");
	
						applyArbitration(holder.rightBtn, model.order_id, model.order_sn);
						
						// 处理仲裁状态
						if (model.complain_status != null
								&& !"-1".equals(model.complain_status) && !"1".equals(model.complain_is_cancel)) {

							// 根据仲裁发起人的不会显示不同的状态
							if (model.complain_user_id.equals(model.buyer_id)) {
								
								if ("0".equals(model.complain_status)) {
									holder.svcStatus.setText("买家已申请仲裁");
									holder.leftBtn.setVisibility(View.GONE);
									holder.rightBtn.setVisibility(View.GONE);								
								} else if ("1".equals(model.complain_status)) {
									holder.svcStatus.setText("买家仲裁处理中");
									holder.leftBtn.setVisibility(View.GONE);
									holder.rightBtn.setVisibility(View.GONE);
								} else if ("2".equals(model.complain_status)) {
									holder.svcStatus.setText("买家仲裁已结束");
									holder.leftBtn.setVisibility(View.GONE);
									holder.rightBtn.setVisibility(View.GONE);
								}
							} else if (model.complain_user_id.equals(model.seller_id)) {
								
								if ("0".equals(model.complain_status)) {																		
									holder.svcStatus.setText("已申请仲裁");
									holder.leftBtn.setVisibility(View.GONE);
									holder.rightBtn.setVisibility(View.VISIBLE);
									holder.rightBtn.setText("取消仲裁");
									// 取消仲裁
									cancelComplain(holder.rightBtn, model.complain_id);
									
								} else if ("1".equals(model.complain_status)) {
									holder.svcStatus.setText("仲裁处理中");
									holder.leftBtn.setVisibility(View.GONE);
									holder.rightBtn.setVisibility(View.VISIBLE);
									holder.rightBtn.setText("取消仲裁");
									// 取消仲裁
									cancelComplain(holder.rightBtn, model.complain_id);
									
								} else if ("2".equals(model.complain_status)) {
									holder.svcStatus.setText("仲裁已结束");
									holder.leftBtn.setVisibility(View.GONE);
									holder.rightBtn.setVisibility(View.GONE);
								}
								
							} 
						} 
						
					} else if ("3".equals(model.order_refund_status)) {// 买家已修改退款
						
						holder.svcStatus.setText("买家已修改退款申请");
						holder.leftBtn.setVisibility(View.VISIBLE);
						holder.rightBtn.setVisibility(View.VISIBLE);
						holder.leftBtn.setText("同意退款");
						holder.rightBtn.setText("拒绝退款");
	
						refundOpt(holder.leftBtn, model);
						refundOpt(holder.rightBtn, model);
						
					} else if ("4".equals(model.order_refund_status)) {// 已取消退款
						
						holder.svcStatus.setText("买家已取消退款申请");
						holder.leftBtn.setVisibility(View.GONE);
						holder.rightBtn.setVisibility(View.GONE);
					}
				}
	
			} else if ("3".equals(model.order_status)) {// 买家确认交易，待评价
	
				// Confirmed by the buyer: the time shown is receive_time, and an evaluate button
				// opens the comment screen for this order.
				holder.timeTv.setText(df
						.format(Long.parseLong(model.receive_time + "000")));
	
				holder.svcStatus.setText("待评价");
	
				holder.leftBtn.setVisibility(View.GONE);
				holder.rightBtn.setVisibility(View.VISIBLE);
				holder.rightBtn.setText("评价");
				// 点击评价
				doEvaluation(holder.rightBtn, model.order_id);
	
				// 处理评论状态
				if ("1".equals(model.comment_status)) {
					// comment_status "1" means commented: the status text changes and both buttons
					// are hidden.
					holder.svcStatus.setText("已评价");
					holder.leftBtn.setVisibility(View.GONE);
					holder.rightBtn.setVisibility(View.GONE);
				} else if ("2".equals(model.comment_status)) {
					// Status "2" changes only the text, so the evaluate button set above stays
					// visible.
					holder.svcStatus.setText("买家已评价");
				}
	
			} else if ("4".equals(model.order_status)) {// 交易完成
	
				// Finished orders show finished_time, and refund state "1" or "2" then replaces
				// the status text and clears the time.
				holder.timeTv.setText(df
						.format(Long.parseLong(model.finished_time + "000")));
				holder.svcStatus.setText("交易完成");
				holder.leftBtn.setVisibility(View.GONE);
				holder.rightBtn.setVisibility(View.GONE);
	
				if ("1".equals(model.order_refund_status)) {// 同意退款
					
					holder.timeTv.setText("");
					holder.svcStatus.setText("已同意退款");
					holder.leftBtn.setVisibility(View.GONE);
					holder.rightBtn.setVisibility(View.GONE);
					
				} else if ("2".equals(model.order_refund_status)) {
					holder.timeTv.setText("");
					holder.svcStatus.setText("已评价");
					holder.leftBtn.setVisibility(View.GONE);
					holder.rightBtn.setVisibility(View.GONE);
				}
	
			}

		}
		
		// 服务名称
		holder.svcName.setText(model.goods_name);
		// 买家昵称
		holder.niceName.setText(model.buyer_name);
		// 支付金额
		holder.payMoney.setText("￥" + model.amount);

		// transactions "1" shows a flat price; any other value, null included, shows the price per
		// minute.
		if ("1".equals(model.transactions)) {
			holder.svcType.setText("一口价");
			holder.svcPrice.setText("￥" + model.price);
		} else {
			holder.svcType.setText("按时计费");
			holder.svcPrice.setText("￥" + model.price + "/分钟");
		}

		// 已含上传路径的图片地址只需拼接域名
		String urlpath = "http://203.0.113.17/attms/upload/web/";
		// Picks the URL prefix. Names that already contain "attms/upload" get only the host root,
		// and bare names get the full upload directory, e.g. "a.jpg" becomes the upload directory
		// plus "a.jpg".
		if (StringUtils.isNotBlank(model.goods_image)) {
			if (model.goods_image.indexOf("attms/upload") >= 0) {
				urlpath = "http://203.0.113.17/";
			}
		}
		// A blank goods_image keeps the directory prefix and is appended as it is; default_good is
		// passed to DisplayImage as the default drawable.
		String goods_img_url = urlpath + model.goods_image;
		imageLoader.DisplayImage(goods_img_url, holder.svcImg,
				R.drawable.default_good);

		// 买家头像
		String urlpath1 = "http://203.0.113.17/attms/upload/web/";
		// The buyer avatar URL is built by the same prefix rule as the goods image.
		if (StringUtils.isNotBlank(model.buyer_avatar)) {
			if (model.buyer_avatar.indexOf("attms/upload") >= 0) {
				urlpath1 = "http://203.0.113.17/";
			}
		}
		String buyer_img_url = urlpath1 + model.buyer_avatar;
		imageLoader.DisplayImage(buyer_img_url, holder.buyerImg,
				R.drawable.buyer_head);

		// Captured as a final variable so the click listener below can use it after bindData
		// returns.
		final MyBuyGoodsModel fm = model;

		cellView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(context, DealGoodsDetailsActivity.class);
				it.putExtra("goods", fm);
				it.putExtra("identity", "s");
				// The details screen gets the whole order model, the seller identity "s" and the
				// raw order_status as "type".
				it.putExtra("type", model.order_status);

				context.startActivity(it);

			}
		});
		return cellView;
	}

	protected void updateOnlineStatus(String user_id) {

		// The parameters come from Request.getDeleteMessage with "0" and the user id; the reply is
		// handled in the getUserImOnline branch of OnMessageResponse.
		Map<String, String> params = Request.getDeleteMessage("0", user_id);
		String url = "http://203.0.113.17/index.php?flow=api&ac=getUserImOnline";
		dataModel.doLoginAction(url, params);
	}

	@Override
	public View createCellView() {

		// Inflated with a null parent, so the layout's root layout parameters are not applied to
		// the row.
		View cellView = mInflater.inflate(R.layout.sell_goods_item, null);
		return cellView;
	}

	/**
	 * Holds the row's child views; it is filled once in createCellHolder and read on each
	 * bindData.
	 */
	public class CategoryHolder extends CeeCellHolder {
		TextView timeTv;
		TextView svcStatus;
		TextView svcName;
		TextView svcType;
		TextView svcPrice;
		TextView niceName;
		TextView payMoney;
		ImageView svcImg;
		ImageView buyerImg;
		Button leftBtn;
		Button rightBtn;
	}

	public LiveApplication getLApp() {
		return LiveApplication.mInstance;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// A result of 0 leads to the url-specific handling; any other result only passes the
		// server message on.
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {

			// Each branch matches by full string equality, so a url posted under any other text
			// reaches none of them and is ignored.
			if (url.equals("http://203.0.113.17/index.php?flow=api&ac=sellerCompleteOrder")) {
				context.sendBroadcast(new Intent(
						"DATA_CHANGED_EVENT"));
				T.showShort(context, sta.message);
			} else if (url.equals("http://203.0.113.17/index.php?flow=api&ac=cancelOrder")) {
				context.sendBroadcast(new Intent(
						"DATA_CHANGED_EVENT"));
				T.showShort(context, sta.message);
			} else if (url.equals("http://203.0.113.17/index.php?flow=api&ac=getSipForUserIdAndName")) {
				// Call step two: the reply to callRequest carries the buyer's extension in
				// data.telephoneExt, which is dialled through the application's
				// LinphoneMiniManager.
				LinphoneMiniManager mManager = LiveApplication.mInstance.callManager;

				String sipNo = jo.getJSONObject("data").optString(
						"telephoneExt");

				// The SIP address is the extension followed by "@" and the server host, and the
				// extension doubles as the display name.
				String to = sipNo + "@" + "203.0.113.17";
				String displayName = sipNo;
				mManager.newOutgoingCall(to, displayName, 1, "");

			} else if (url.equals("http://203.0.113.17/index.php?flow=api&ac=getUserImOnline")) {// 是否在线
				// sta.data is parsed as an int; a value above 0 means the user is online, and a
				// non-numeric value throws NumberFormatException.
				if (Integer.parseInt(sta.data) > 0) {
					System.out.println("--在线--");
				}
			} else if (url.equals("http://203.0.113.17/index.php?flow=api&ac=sellDeletedOrder")) {// 删除订单

				System.out.println("--删除成功--");
				T.showShort(context, sta.message);

				// Only a pending index removes a row. Resetting to -1 means a second delete reply
				// cannot remove another row.
				if (rmposition >= 0) {
					dataList.remove(rmposition);
					notifyDataSetChanged();
					rmposition = -1;
				}

			} else if (url.equals("http://203.0.113.17/index.php?flow=api&ac=okrefund")) {// 退款
				context.sendBroadcast(new Intent(
						"DATA_CHANGED_EVENT"));
				T.showShort(context, sta.message);
			} else if (url.equals("http://203.0.113.17/index.php?flow=api&ac=object")) {
				T.showShort(context, sta.message);
			} else if (url.equals("http://203.0.113.17/index.php?flow=api&ac=cancelComplain")) {// 取消仲裁
				context.sendBroadcast(new Intent(
						"DATA_CHANGED_EVENT"));
				T.showShort(context, "取消仲裁成功");
			}

		} else {
			// Any failed request, whatever its url, lands here and passes the server's message on.
			T.showShort(context, sta.message);
		}
	}

	/**
	 * Call step one: it starts from Request.getGoodCate's parameters, adds the target user id and
	 * the session cookie, and posts to the SIP lookup that OnMessageResponse then dials.
	 */
	protected void callRequest(String user_id) {

		Map<String, String> params = Request.getGoodCate();
		params.put("user_id", user_id);
		params.put("user", LiveApplication.mInstance.getUserCookie());
		String url = "http://203.0.113.17/index.php?flow=api&ac=getSipForUserIdAndName";

		dataModel.doLoginAction(url, params);

	}

	/**
	 * 显示联系买家菜单
	 */
	private void showContactBtnMenu() {
		// Builds the dialog only when none is open; the cast means context must be an
		// OrderGoodsActivity, or a ClassCastException is thrown.
		if (mContactMenuDialog == null) {

			mContactMenuDialog = DialogUtil.getMenuDialog(
					(OrderGoodsActivity) context, mMenuView);

		}

		// Cancelling the dialog nulls the field, so the next call builds a new dialog from the
		// current mMenuView.
		mContactMenuDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						mContactMenuDialog = null;
					}
				});

		mContactMenuDialog.show();
	}

	/**
	 * 初始化联系买家菜单布局
	 */
	private void initContactMenu(final MyBuyGoodsModel model) {
		// 取得布局View
		mMenuView = mInflater.inflate(R.layout.right_btn_menu_layout, null);

		// The layout ids report_btn and share_btn are reused here as the message and call buttons.
		Button msgBtn = (Button) mMenuView.findViewById(R.id.report_btn);
		msgBtn.setText("文字留言");

		msgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu is closed before acting, so the dialog field is null again when the
				// next screen opens.
				if (mContactMenuDialog != null
						&& mContactMenuDialog.isShowing()) {
					mContactMenuDialog.dismiss();
					mContactMenuDialog = null;
				}

				if (getLApp().getUserModel() == null) {// 未登录
					Intent it = new Intent(context, LoginActivity.class);
					context.startActivity(it);
				} else {

					// Comparing the buyer name with the logged-in username blocks chatting with
					// yourself.
					if (model.buyer_name.equals(getLApp().getUserModel().username)) {
						T.showShort(context, "不能跟自己聊天");
					} else {

						Intent it = new Intent(mContext, ChatActivity.class);

						// The buyer's chat JID is the buyer name at the server host; it is passed
						// both as the chat target and as the avatar key.
						String jid = model.buyer_name + "@" + "203.0.113.17";
						it.putExtra("jid", jid);
						it.putExtra("avatar", jid);

						XMPPConnection connection = LiveApplication.xmpp;
						// Without a live XMPP connection the chat screen is not opened; the user
						// is told to log in again.
						if (connection != null) {
							// Splitting at "/" removes the resource part of the user's own JID,
							// e.g. "u@h/res" becomes "u@h".
							String myAvatar = connection.getUser().split("/")[0];
							it.putExtra("myAvatar", myAvatar);

							mContext.startActivity(it);
						} else {
							T.showShort(mContext, "咨询服务用户验证失败，请重新登录");
						}

					}
				}
			}
		});

		Button cancelBtn = (Button) mMenuView.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
					mContactMenuDialog.dismiss();
					mContactMenuDialog = null;
				}
			}
		});

		Button callBtn = (Button) mMenuView.findViewById(R.id.share_btn);
		// The buyer counts as offline when the flag is null, the text "null" or a trimmed number
		// below 1, e.g. " 0 " becomes 0. An offline buyer gets a greyed call button with no click
		// listener; a non-numeric flag makes Integer.parseInt throw.
		if (model.buyer_im_online == null || "null".equals(model.buyer_im_online) || Integer.parseInt(model.buyer_im_online.trim()) < 1) {
			callBtn.setText("买家不在线，您可以给TA留言");
			callBtn.setTextSize(13);
			callBtn.setTextColor(context.getResources().getColor(R.color.lightGrey));
		} else {
			callBtn.setText("联系买家");
			msgBtn.setText("文字聊天");
			callBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
						mContactMenuDialog.dismiss();
						mContactMenuDialog = null;
					}

					if (getLApp().getUserModel() == null) {// 未登录
						Intent it = new Intent(context, LoginActivity.class);
						context.startActivity(it);
					} else {

						if (model.buyer_name.equals(getLApp().getUserModel().username)) {
							T.showShort(context, "不能跟自己聊天");
						} else {

							// LiveApplication.toJID is stored before callRequest starts the SIP
							// lookup for the buyer.
							LiveApplication.toJID = model.buyer_name + "@" + "203.0.113.17";
							callRequest(model.buyer_id);
						}

					}
				}
			});
		}

	}

}
