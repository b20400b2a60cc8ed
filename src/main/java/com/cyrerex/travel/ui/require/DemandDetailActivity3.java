/*
 * Shows the seller's side of one posted requirement (service request) passed in the intent,
 * fetches its detail from the server, and turns the order, bid, refund and complaint status codes
 * into status labels, button texts, visibility and click handlers. onCreate binds the views and
 * calls loadDetail, which posts through loginModel. The reply comes back to OnMessageResponse,
 * which matches it by URL, calls bindData and fills the bid list. Button handlers either open
 * other screens or send more requests through the same loginModel, whose replies return to the
 * same OnMessageResponse. bindData sets the field forward, which later decides where
 * toStatusDetailPage goes, and initContactMenu must build the menu view before showContactBtnMenu
 * shows it.
 */
package com.cyrerex.travel.ui.require;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListViewScroll;
import com.external.view.TimeTextView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.DemandAdapter1;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.im.ChatActivity;
import com.cyrerex.travel.model.AuctionModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.RequireDetailModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.my.deal.ComplainDetailsActivity;
import com.cyrerex.travel.ui.my.deal.DealCommentActivity;
import com.cyrerex.travel.ui.my.deal.DealComplainActivity;
import com.cyrerex.travel.ui.my.deal.RefundDetailsActivity;
import com.cyrerex.travel.util.BitmapUtil;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;
import com.cyrerex.travel.util.TimeUtil;
import com.cyrerex.travel.view.CustomDialog;
import com.cyrerex.travel.view.ViewArea;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制服务详情
 */
public class DemandDetailActivity3 extends BaseActivity implements
		BusinessResponse {
	/**
	 * Shared request channel: every server call on this screen goes through its doLoginAction, and
	 * every reply lands in OnMessageResponse because this activity registers itself as its
	 * listener.
	 */
	private LoginModel loginModel;
	/**
	 * Supplied by the caller under the "requiremodel" extra and read directly by loadDetail and
	 * bindData, so it must be non-null before loadDetail runs.
	 */
	private RequireModel requireModel;
	private TextView rqu_status;
	private TextView current_status;
	private TextView rqu_people;

	private TextView rqu_title;
	private TextView rqu_money;
	private TextView rqu_time;
	private TextView rqu_content;
	/**
	 * Countdown view that bindData feeds with a {days, hours, minutes, seconds} array computed
	 * from end_time.
	 */
	private TimeTextView rqu_has_time;

	private TextView rqu_username;
	private TextView rqu_detail;

	private TextView cate;

	private ImageView rqu_imge;

	/**
	 * The three action buttons have their text, visibility and listeners reassigned by bindData
	 * for each status. The left one always opens the contact menu.
	 */
	private Button left_btn;
	private Button mid_btn;
	private Button right_btn;

	private DemandAdapter1 listAdapter1;

	private XListViewScroll xListView1;

	private TextView cur_status_time;
	/**
	 * Used for cur_status_time, whose source values are seconds since the epoch that bindData pads
	 * to milliseconds before formatting.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Target of toStatusDetailPage: -1 means the service was abandoned and nothing opens, 1 means
	 * the refund flow, 2 means the complaint flow, and 0 means the normal bid flow. bindData
	 * overwrites it in that order of precedence.
	 */
	private int forward = 0;// 是否跳转到流程图
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_detail3);
		// Starts the push service client with the application context rather than the activity, so
		// the client does not hold this screen.
		PushManager.getInstance().initialize(this.getApplicationContext()); 
		initNav(this, "问题详情");
		loginModel = new LoginModel(this);
		// Registers this activity so the reply to loadDetail and to every later button request
		// reaches OnMessageResponse.
		loginModel.addResponseListener(this);

		requireModel = (RequireModel) getIntent().getSerializableExtra(
				"requiremodel");

		rqu_status = (TextView) findViewById(R.id.rqu_status);
		current_status = (TextView) findViewById(R.id.current_status);
		rqu_people = (TextView) findViewById(R.id.rqu_people);
		rqu_title = (TextView) findViewById(R.id.rqu_title);
		rqu_money = (TextView) findViewById(R.id.rqu_money);
		rqu_time = (TextView) findViewById(R.id.rqu_time);
		rqu_content = (TextView) findViewById(R.id.rqu_content);
		rqu_has_time = (TimeTextView) findViewById(R.id.rqu_has_time);

		rqu_username = (TextView) findViewById(R.id.rqu_username);
		rqu_detail = (TextView) findViewById(R.id.rqu_detail);
		cate = (TextView) findViewById(R.id.cate);
		title = (TextView) findViewById(R.id.title);

		rqu_imge = (ImageView) findViewById(R.id.rqu_imge);

		left_btn = (Button) findViewById(R.id.left_btn);
		mid_btn = (Button) findViewById(R.id.mid_btn);
		right_btn = (Button) findViewById(R.id.right_btn);

		xListView1 = (XListViewScroll) findViewById(R.id.demand_listview);
		// Pull-to-load and pull-to-refresh are both off, so the list shows exactly the bids from a
		// single detail reply and is never paged or reloaded.
		xListView1.setPullLoadEnable(false);
		xListView1.setPullRefreshEnable(false);

		cur_status_time = (TextView) findViewById(R.id.cur_status_time);

		// Only starts the request. The views stay unfilled until the reply arrives and
		// OnMessageResponse calls bindData.
		loadDetail();

		rqu_imge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Takes whatever the view currently shows, which may still be the default_good
				// placeholder if the image loader has not finished, and opens that in the viewer.
				Drawable drawable = rqu_imge.getDrawable();

				if (drawable != null) {
					showImg(BitmapUtil.drawableToBitmap(drawable));
				}
			}

		});

	}

	/**
	 * Builds a dialog around a ViewArea that fills its container and is centred. The builder is
	 * final so the close button's listener can dismiss the same dialog.
	 */
	private void showImg(Bitmap res) {
		final CustomDialog.Builder b = new CustomDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog,
				null);
		ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
		LinearLayout ll_viewArea = (LinearLayout) view
				.findViewById(R.id.ll_viewArea);

		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		parm.gravity = Gravity.CENTER;

		ViewArea viewArea = new ViewArea(this, res);
		ll_viewArea.addView(viewArea, parm);

		b.setView(view);
		b.show();

		// The listener is attached after show(), which works because the button belongs to the
		// inflated view already given to the builder.
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				b.dismiss();
			}
		});

	}

	@Override
	protected void initNav(Activity ctx, String title) {
		initNav(ctx, title, true, false, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
	}

	/**
	 * The reply is recognised in OnMessageResponse only by exact equality with this URL string, so
	 * both places must change together.
	 */
	private void loadDetail() {
		String url = "http://203.0.113.1/index.php?flow=api&ac=require_detail";
		Map<String, String> params = Request.getRequireDetail(requireModel.goods_id);

		loginModel.doLoginAction(url, params);
	}

	/**
	 * Checks is_cancel first, then order_status from 0 to 4, and inside those the bid status, the
	 * refund status and finally the complaint status. Later, more specific states overwrite labels
	 * and buttons set by earlier ones. The local time holds the seconds-since-epoch string of the
	 * current step, and "0" means no time is shown.
	 */
	private void bindData() {

		String time = "0";
		title.setText("出价流程图");

		// An abandoned service overrides every other status, and forward is set to -1 so the
		// status detail link does nothing.
		if ("1".equals(requireModel.is_cancel)) {
			time = "0";
			forward = -1;
			rqu_status.setText("已放弃服务");
			current_status.setText("已放弃服务");
			mid_btn.setVisibility(View.GONE);
			right_btn.setVisibility(View.GONE);
		} else if ("0".equals(requireModel.order_status)) {
			rqu_status.setText("等待买家采纳");
			current_status.setText("等待买家采纳");
			time = requireModel.add_time;
			if ("1".equals(requireModel.auction_status)) {
				current_status.setText("已参与");

				mid_btn.setText("取消参与");
				right_btn.setText("修改出价");

				mid_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Login is checked at click time rather than at bind time, because the
						// user may log out or in while this screen is open.
						if (LiveApplication.mInstance.getUserModel() == null) {
							Intent it = new Intent(DemandDetailActivity3.this,
									LoginActivity.class);
							startActivity(it);
						} else {// 登录了
							String url = "http://203.0.113.1/index.php?flow=api&ac=price_delete";
							Map<String, String> params = new HashMap<String, String>();
							params.put("au_id", requireModel.auction_id);
							params.put("user", getLApp().getUserCookie());

							loginModel.doLoginAction(url, params);
						}
					}
				});

				right_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (LiveApplication.mInstance.getUserModel() == null) {
							Intent it = new Intent(DemandDetailActivity3.this,
									LoginActivity.class);
							startActivity(it);
							// Unlike the cancel-bid button, this login redirect also closes the
							// detail screen.
							finish();
						} else {// 登录了
							Intent it = new Intent(DemandDetailActivity3.this,
									DemandQuoteActivity.class);
							it.putExtra("id", requireModel.goods_id);
							it.putExtra("order_id", requireModel.order_id);
							startActivity(it);
						}
					}
				});

			} else if ("3".equals(requireModel.auction_status)) {
				current_status.setText("未被采纳");

				mid_btn.setVisibility(View.GONE);
				right_btn.setVisibility(View.GONE);
			} else if ("4".equals(requireModel.auction_status)) {
				rqu_status.setText("已取消参与");
				current_status.setText("已取消参与");

				mid_btn.setVisibility(View.GONE);
				right_btn.setVisibility(View.GONE);
			}

		} else if ("1".equals(requireModel.order_status)) {
			// order_status "1" hides both buttons by default. They reappear only when
			// auction_status is "2", meaning this seller's bid was accepted, with actions to mark
			// the problem solved or abandon the service.
			time = requireModel.pay_time;
			rqu_status.setText("买家已采纳");
			current_status.setText("买家已采纳");

			mid_btn.setVisibility(View.GONE);
			right_btn.setVisibility(View.GONE);

			if ("2".equals(requireModel.auction_status)) {
				rqu_status.setText("已被采纳");
				current_status.setText("已被采纳");

				mid_btn.setVisibility(View.VISIBLE);
				right_btn.setVisibility(View.VISIBLE);

				mid_btn.setText("已解决问题");
				right_btn.setText("放弃服务");

				mid_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (LiveApplication.mInstance.getUserModel() == null) {
							Intent it = new Intent(DemandDetailActivity3.this,
									LoginActivity.class);
							startActivity(it);
						} else {// 登录了
							String url = "http://203.0.113.1/index.php?flow=api&ac=sellerCompleteOrder";
							Map<String, String> params = new HashMap<String, String>();
							params.put("order_id", requireModel.order_id);
							params.put("user", getLApp().getUserCookie());

							loginModel.doLoginAction(url, params);
						}

					}
				});

				right_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (LiveApplication.mInstance.getUserModel() == null) {
							Intent it = new Intent(DemandDetailActivity3.this,
									LoginActivity.class);
							startActivity(it);
						} else {// 登录了
							String url = "http://203.0.113.1/index.php?flow=api&ac=accept_delete";
							Map<String, String> params = new HashMap<String, String>();
							params.put("au_id", requireModel.auction_id);
							params.put("requirement_id", requireModel.goods_id);
							params.put("user", getLApp().getUserCookie());

							loginModel.doLoginAction(url, params);
						}
					}
				});

			}

			// A refund status of null, the literal "null", "-1" or "4" counts as no active refund
			// and leaves the accepted-order display untouched. Any other value switches to the
			// refund view and sets forward to 1. For example, "2" shows the refused-refund state
			// with an arbitration button.
			if (requireModel.order_refund_status == null
					|| "null".equals(requireModel.order_refund_status)
					|| "-1".equals(requireModel.order_refund_status)
					|| "4".equals(requireModel.order_refund_status)) {
			} else {
				title.setText("退款流程图");
				forward = 1;

				if ("0".equals(requireModel.order_refund_status)) {
					rqu_status.setText("买家已申请退款");
					current_status.setText("买家已申请退款");
					time = "0";
					
					mid_btn.setVisibility(View.VISIBLE);
					right_btn.setVisibility(View.VISIBLE);

					mid_btn.setText("同意退款");
					right_btn.setText("拒绝退款");
					
					// Both buttons open the same refund detail screen. Agreeing or refusing is not
					// sent from here.
					refundOpt(mid_btn, requireModel);
					refundOpt(right_btn, requireModel);					

				} else if ("1".equals(requireModel.order_refund_status)) {
					rqu_status.setText("已同意退款");
					current_status.setText("卖家已同意退款");
					time = "0";

					mid_btn.setVisibility(View.GONE);
					right_btn.setVisibility(View.GONE);
                    
				} else if ("2".equals(requireModel.order_refund_status)) {
					rqu_status.setText("已拒绝退款");
					current_status.setText("卖家已拒绝退款");
					time = "0";

					mid_btn.setVisibility(View.GONE);
					right_btn.setVisibility(View.VISIBLE);
					right_btn.setText("申请仲裁");

					applyArbitration(right_btn, requireModel.order_id,requireModel.order_sn);

					// Complaint handling exists only under a refused refund, and only when a
					// complaint id is present and not cancelled. It sets forward to 2, overriding
					// the refund value 1.
					if (requireModel.complain_id == null
							|| "null".equals(requireModel.complain_id)
							|| "-1".equals(requireModel.complain_id)
							|| "1".equals(requireModel.complain_is_cancel)) {
					} else {
						title.setText("仲裁流程图");
						forward = 2;
						// Who filed the complaint decides the buttons. If the seller filed it, the
						// right button can cancel it while status is "0" or "1". If the buyer
						// filed it, the right button is hidden, because only the filer can cancel.
						if (requireModel.complain_user_id
								.equals(requireModel.seller_id)) {
							if ("0".equals(requireModel.complain_status)
									&& "0".equals(requireModel.complain_is_cancel)) {
								rqu_status.setText("已申请仲裁");
								current_status.setText("已申请仲裁");
								time = "0";
								
								left_btn.setVisibility(View.VISIBLE);
								right_btn.setVisibility(View.VISIBLE);
								right_btn.setText("取消仲裁");
								cancelComplain(right_btn,
										requireModel.complain_id);
							} else if ("1".equals(requireModel.complain_status)) {
								rqu_status.setText("仲裁处理中");
								current_status.setText("仲裁处理中");
								time = "0";
								
								left_btn.setVisibility(View.INVISIBLE);
								right_btn.setVisibility(View.VISIBLE);
								right_btn.setText("取消仲裁");
								cancelComplain(right_btn,
										requireModel.complain_id);
							} else if ("2".equals(requireModel.complain_status)) {
								rqu_status.setText("仲裁已结束");
								current_status.setText("仲裁已结束");
								time = "0";
								
								left_btn.setVisibility(View.INVISIBLE);
								right_btn.setVisibility(View.INVISIBLE);
							}
						} else if (requireModel.complain_user_id
								.equals(requireModel.buyer_id)) {
							if ("0".equals(requireModel.complain_status)
									&& "0".equals(requireModel.complain_is_cancel)) {
								rqu_status.setText("买家已申请仲裁");
								current_status.setText("买家已申请仲裁");
								time = "0";
								
								left_btn.setVisibility(View.GONE);
								right_btn.setVisibility(View.INVISIBLE);
							} else if ("1".equals(requireModel.complain_status)) {
								rqu_status.setText("买家仲裁处理中");
								current_status.setText("买家仲裁处理中");
								time = "0";
								
								left_btn.setVisibility(View.GONE);
								right_btn.setVisibility(View.INVISIBLE);
							} else if ("2".equals(requireModel.complain_status)) {
								rqu_status.setText("买家仲裁已结束");
								current_status.setText("买家仲裁已结束");
								time = "0";
								
								left_btn.setVisibility(View.INVISIBLE);
								right_btn.setVisibility(View.INVISIBLE);
							}
						}
					}
				} else if ("3".equals(requireModel.order_refund_status)) {
					rqu_status.setText("买家已修改退款申请");
					current_status.setText("买家修改了退款申请");
					time = "0";

					mid_btn.setVisibility(View.VISIBLE);
					right_btn.setVisibility(View.VISIBLE);

					mid_btn.setText("同意退款");
					right_btn.setText("拒绝退款");
					
					refundOpt(mid_btn, requireModel);
					refundOpt(right_btn, requireModel);	
				}
			}
		} else if ("2".equals(requireModel.order_status)) {
			rqu_status.setText("已解决问题");
			current_status.setText("已解决问题");
			time = requireModel.ship_time;

			mid_btn.setVisibility(View.GONE);
			right_btn.setVisibility(View.GONE);

			if (requireModel.order_refund_status == null
					|| "null".equals(requireModel.order_refund_status)
					|| "-1".equals(requireModel.order_refund_status)
					|| "4".equals(requireModel.order_refund_status)) {
			} else {
				title.setText("退款流程图");
				forward = 1;

				if ("0".equals(requireModel.order_refund_status)) {
					rqu_status.setText("买家已申请退款");
					current_status.setText("买家已申请退款");
					time = "0";
					
					mid_btn.setVisibility(View.VISIBLE);
					right_btn.setVisibility(View.VISIBLE);

					mid_btn.setText("同意退款");
					right_btn.setText("拒绝退款");
					
					refundOpt(mid_btn, requireModel);
					refundOpt(right_btn, requireModel);					
				} else if ("1".equals(requireModel.order_refund_status)) {
					rqu_status.setText("已同意退款");
					current_status.setText("卖家已同意退款");
					time = "0";

					mid_btn.setVisibility(View.GONE);
					right_btn.setVisibility(View.GONE);
				} else if ("2".equals(requireModel.order_refund_status)) {
					rqu_status.setText("已拒绝退款");
					current_status.setText("卖家已拒绝退款");
					time = "0";

					mid_btn.setVisibility(View.GONE);
					right_btn.setVisibility(View.VISIBLE);
					right_btn.setText("申请仲裁");
                   
					applyArbitration(right_btn, requireModel.order_id,requireModel.order_sn);

					if (requireModel.complain_id == null
							|| "null".equals(requireModel.complain_id)
							|| "-1".equals(requireModel.complain_id)
							|| "1".equals(requireModel.complain_is_cancel)) {
					} else {
						forward = 2;
						title.setText("仲裁流程图");
						
						if (requireModel.complain_user_id
								.equals(requireModel.seller_id)) {
							if ("0".equals(requireModel.complain_status)
									&& "0".equals(requireModel.complain_is_cancel)) {
								rqu_status.setText("已申请仲裁");
								current_status.setText("已申请仲裁");
								time = "0";
								
								left_btn.setVisibility(View.INVISIBLE);
								right_btn.setVisibility(View.VISIBLE);
								right_btn.setText("取消仲裁");
								cancelComplain(right_btn,
										requireModel.complain_id);
							} else if ("1".equals(requireModel.complain_status)) {
								rqu_status.setText("仲裁处理中");
								current_status.setText("仲裁处理中");
								time = "0";
								
								left_btn.setVisibility(View.INVISIBLE);
								right_btn.setVisibility(View.VISIBLE);
								right_btn.setText("取消仲裁");
								cancelComplain(right_btn,
										requireModel.complain_id);
							} else if ("2".equals(requireModel.complain_status)) {
								rqu_status.setText("仲裁已结束");
								current_status.setText("仲裁已结束");
								time = "0";
								
								left_btn.setVisibility(View.INVISIBLE);
								right_btn.setVisibility(View.INVISIBLE);
							}
						} else if (requireModel.complain_user_id
								.equals(requireModel.buyer_id)) {
							if ("0".equals(requireModel.complain_status)
									&& "0".equals(requireModel.complain_is_cancel)) {
								rqu_status.setText("买家已申请仲裁");
								current_status.setText("买家已申请仲裁");
								time = "0";
								
								left_btn.setVisibility(View.GONE);
								right_btn.setVisibility(View.INVISIBLE);
							} else if ("1".equals(requireModel.complain_status)) {
								rqu_status.setText("买家仲裁处理中");
								current_status.setText("买家仲裁处理中");
								time = "0";
								
								left_btn.setVisibility(View.GONE);
								right_btn.setVisibility(View.INVISIBLE);
							} else if ("2".equals(requireModel.complain_status)) {
								rqu_status.setText("买家仲裁已结束");
								current_status.setText("买家仲裁已结束");
								time = "0";
								
								left_btn.setVisibility(View.INVISIBLE);
								right_btn.setVisibility(View.INVISIBLE);
							}
						}
					}
				} else if ("3".equals(requireModel.order_refund_status)) {
					rqu_status.setText("买家已修改退款申请");
					current_status.setText("买家修改了退款申请");
					time = requireModel.order_refund_addtime;

					mid_btn.setVisibility(View.VISIBLE);
					right_btn.setVisibility(View.VISIBLE);

					mid_btn.setText("同意退款");
					right_btn.setText("拒绝退款");
					
					refundOpt(mid_btn, requireModel);
					refundOpt(right_btn, requireModel);	
				}
			}
		} else if ("3".equals(requireModel.order_status)) {
			// order_status "3" awaits evaluation. The rate button opens the comment screen for
			// this order_id until comment_status is "1", after which it is hidden and the seller's
			// comment time is shown.
			rqu_status.setText("待评价");
			current_status.setText("待评价");
			time = requireModel.receive_time;

			mid_btn.setVisibility(View.GONE);
			right_btn.setText("评价");

			right_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(DemandDetailActivity3.this,
							DealCommentActivity.class);
					it.putExtra("commentdetails", requireModel.order_id);
					it.putExtra("view", "order_comment");
					startActivity(it);

				}
			});

			if ("1".equals(requireModel.comment_status)) {
				rqu_status.setText("已评价，等待对方评价");
				current_status.setText("已评价，等待对方评价");
				time = requireModel.comment_seller_time;

				right_btn.setVisibility(View.GONE);
			}
		} else if ("4".equals(requireModel.order_status)) {
			// order_status "4" is a finished deal with no actions.
			rqu_status.setText("交易完成");
			current_status.setText("交易完成");
			time = requireModel.finished_time;

			mid_btn.setVisibility(View.GONE);
			right_btn.setVisibility(View.GONE);
		}
		
		// The bid count must be a numeric string. A negative value is shown as "(0)"; otherwise
		// the raw string is shown in brackets.
		int count = Integer.valueOf(requireModel.requirement_chjia_count);
		if(count>=0){
			rqu_people.setText("("+requireModel.requirement_chjia_count+")");
		}else{
			rqu_people.setText("(0)");
		}
		rqu_title.setText(requireModel.goods_name);
		// transactions "2" appends the "/分" suffix to the price. "1" and any other value show the
		// plain price.
		if("1".equals(requireModel.transactions)){
			rqu_money.setText("￥"+requireModel.price);
		}else if("2".equals(requireModel.transactions)){
			rqu_money.setText("￥"+requireModel.price+"/分");
		}else{
			rqu_money.setText("￥"+requireModel.price);
		}
		rqu_time.setText(TimeUtil.parseTime(requireModel.add_time));
		rqu_content.setText(requireModel.requirement_description);

		rqu_username.setText(requireModel.buyer_name);
		// When time is null, "null" or "0", the previous text of cur_status_time stays. Otherwise
		// three zeros turn seconds into milliseconds; for example, "1500000000" becomes
		// 1500000000000 ms before formatting.
		if (time == null || "null".equals(time) || "0".equals(time)) {
		} else {
			cur_status_time
					.setText(df.format(Long.parseLong(time + "000")));
		}

		// Each flag after the first adds a leading space, which trim() removes. For example, only
		// the company flag gives " 企业", shown as "企业", and no flags at all shows "无".
		String tmp = "";
		if ("1".equals(requireModel.requirement_is_fap)) {
			tmp += "发票";
		}
		if ("1".equals(requireModel.requirement_is_company)) {
			tmp += " 企业";
		}
		if ("1".equals(requireModel.requirement_is_v)) {
			tmp += " 大V";
		}

		rqu_detail.setText(tmp.trim().length() == 0 ? "无" : tmp.trim());

		// Builds a three-level category path from the application-wide map. A missing id makes
		// that part print as "null" through string concatenation.
		cate.setText(LiveApplication.mInstance.cateMap
				.get(requireModel.requirement_cate_id)
				+ ">"
				+ LiveApplication.mInstance.cateMap
						.get(requireModel.requirement_type_id)
				+ ">"
				+ LiveApplication.mInstance.cateMap
						.get(requireModel.requirement_three_id));

		ImageLoader imageLoader = new ImageLoader(this);
		String urlpath = "http://203.0.113.1/attms/upload/web/";
		// An image name that already contains "attms/upload" is treated as a path from the server
		// root. Any other name is placed under the upload directory.
		if (StringUtils.isNotBlank(requireModel.goods_image)
				&& requireModel.goods_image.indexOf("attms/upload") >= 0) {
			urlpath = "http://203.0.113.1/";
		}

		String goods_img_url = urlpath + requireModel.goods_image;
		imageLoader.DisplayImage(goods_img_url, rqu_imge,
				R.drawable.default_good);

		// Makes the thumbnail a square a quarter of the screen width; for example, a 1080-pixel
		// screen gives 270 by 270.
		int W = getWindowManager().getDefaultDisplay().getWidth();
		rqu_imge.getLayoutParams().height = W / 4;
		rqu_imge.getLayoutParams().width = W / 4;

		if (requireModel.end_time == null || "null".equals(requireModel.end_time)) {
		} else {
			 // Converts end_time from seconds to milliseconds and splits the remaining seconds.
			 // For example, 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second. If the end
			 // time has passed, the parts come out negative.
			 long time1=Long.parseLong(requireModel.end_time+"000");//需要倒计时的时间的时间戳
			 long currentTimeStamp=new Date().getTime();//现在的时间戳
			 long total_seconds=(time1-currentTimeStamp)/1000;
			 long days=total_seconds/(60*60*24);
			 long hours=(total_seconds-days*24*60*60)/(3600);
			 long minutes=(total_seconds-days*24*60*60-hours*60*60)/60;
			 long seconds=total_seconds-days*24*60*60-hours*60*60-minutes*60;
			 long[] times={days,hours,minutes,seconds};
			 
			rqu_has_time.setTimes(times);
			// Starts the countdown only if it is not already running, so a second bindData call
			// does not start it twice.
			if (!rqu_has_time.isRun()) {
				rqu_has_time.run();
			}
		}

		// The contact menu is rebuilt on every click from the current model, so it reflects the
		// buyer's latest online state.
		left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initContactMenu(requireModel);
				showContactBtnMenu();
			}
		});
	}
	
	/**
	 * Opens the refund detail screen with the full model and the buyer as the other party. The
	 * identity "s" marks the viewer as the seller, following the buyer:b seller:s convention noted
	 * below.
	 */
	private void refundOpt(Button btn,final RequireModel rm){
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(DemandDetailActivity3.this,
						RefundDetailsActivity.class);
				it.putExtra("requiremodel", rm);
				
				it.putExtra("callUserId", rm.buyer_id);
				it.putExtra("callUserName", rm.buyer_name);
				it.putExtra("callUserImOnline", rm.buyer_im_online);
				it.putExtra("identity", "s");
				startActivity(it);
			}
		});
	}

	/**
	 * Only opens the complaint form for this order; no request is sent until that screen submits.
	 */
	private void applyArbitration(Button btn, final String orderId,
			final String orderSn) {
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(DemandDetailActivity3.this,
						DealComplainActivity.class);
				it.putExtra("oderid", orderId);
				it.putExtra("odersn", orderSn);
				startActivity(it);
			}
		});
	}

	/**
	 * Sends the cancellation directly. Success shows a toast through the cancelComplain branch of
	 * OnMessageResponse, but the screen is not re-bound.
	 */
	private void cancelComplain(Button btn, final String complainId) {
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", complainId);
				params.put("user", LiveApplication.mInstance.getUserCookie());

				loginModel
						.doLoginAction("http://203.0.113.1/index.php?flow=api&ac=cancelComplain", params);
			}
		});
	}

	/**
	 * 呼叫IM
	 * 
	 * @param user_id
	 */
	protected void callRequest(String user_id) {
		// Reuses the base parameters from Request.getGoodCate and adds the target user and session
		// cookie. The reply is handled by the getSipForUserIdAndName branch, which places the
		// call.
		Map<String, String> params = Request.getGoodCate();
		params.put("user_id", user_id);
		params.put("user", LiveApplication.mInstance.getUserCookie());

		String url = "http://203.0.113.1/index.php?flow=api&ac=getSipForUserIdAndName";
		loginModel.doLoginAction(url, params);
	}

	public void forward(RequireModel model) {
		// Opens the other detail screen variant for the given model, under the same "requiremodel"
		// key this screen reads.
		Intent it = new Intent(this, DemandDetailActivity1.class);
		it.putExtra("requiremodel", model);
		startActivity(it);
	}

	/**
	 * Routes by forward. The refund screen gets a light model carrying only order_id and
	 * order_refund_id, plus the buyer as contact. The complaint screen gets its fields as separate
	 * extras. The default is the bid status page, viewed as seller.
	 */
	public void toStatusDetailPage(View v) {
		if (forward == -1) {
			return;
		} else if (forward == 1) {
			Intent it = new Intent(this, RefundDetailsActivity.class);
			
			RequireModel rm = new RequireModel();
			rm.order_id = requireModel.order_id;
			rm.order_refund_id = requireModel.order_refund_id;
			it.putExtra("requiremodel", rm);
			
			it.putExtra("callUserId", requireModel.buyer_id);
			it.putExtra("callUserName", requireModel.buyer_name);
			it.putExtra("callUserImOnline", requireModel.buyer_im_online);
			startActivity(it);
		} else if (forward == 2) {
			Intent it = new Intent(this, ComplainDetailsActivity.class);

			it.putExtra("complain_id", requireModel.complain_id);
			it.putExtra("complain_status", requireModel.complain_status);
			it.putExtra("complain_is_cancel", requireModel.complain_is_cancel);
			it.putExtra("complain_user_id", requireModel.complain_user_id);
			it.putExtra("callUserId", requireModel.buyer_id);
			it.putExtra("callUserName", requireModel.buyer_name);
			it.putExtra("callUserImOnline", requireModel.buyer_im_online);
			it.putExtra("buyer", requireModel.buyer_name);
			it.putExtra("seller", requireModel.seller_name);
			startActivity(it);
		} else {
			Intent it = new Intent(this, DemandStatusActivity.class);
			it.putExtra("require", requireModel);
			it.putExtra("identity", "s"); // buyer:b seller:s
			startActivity(it);
		}
	}

	public void onClickBack(View v) {
		// Closes the screen without any request.
		finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A result of 0 means success; any other result only shows the server message and keeps
		// the screen open. On success, replies are told apart by exact URL. Any URL not listed,
		// such as withdrawing a bid, completing an order or abandoning service, shows the message
		// and closes the screen.
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			if (url.equals("http://203.0.113.1/index.php?flow=api&ac=cancelComplain")) {
				T.showShort(this, "取消仲裁成功");
			} else if (url.equals("http://203.0.113.1/index.php?flow=api&ac=require_detail")) {
				RequireDetailModel subModel = Response
						.parseRequireDetailModel(jo.getJSONObject("data"));
				ArrayList<AuctionModel> data = subModel.auction_list;

				// The header is bound from the model passed in the intent. Of this reply, only
				// auction_list is used, and it feeds the bid list adapter.
				bindData();

				listAdapter1 = new DemandAdapter1(this, data, loginModel,
						requireModel, "xuqiushichang", 3);
				xListView1.setAdapter(listAdapter1);
			} else if (url
					.equals("http://203.0.113.1/index.php?flow=api&ac=getSipForUserIdAndName")) {
				String sipNo = jo.getJSONObject("data").optString(
						"telephoneExt");
				// The call address is the extension returned by the server at the server host, and
				// the extension also serves as the display name.
				String to = sipNo + "@" + "203.0.113.1";

				String displayName = sipNo;

				LiveApplication.mInstance.callManager.newOutgoingCall(to,
						displayName, 1, "");
			} else {
				T.showShort(this, sta.message);

				finish();
			}
		} else {
			T.showShort(this, sta.message);
		}
	}

	/**
	 * The dialog is set to null whenever it is cancelled or dismissed, so the next show builds a
	 * new dialog from the freshly inflated mMenuView instead of reusing the old one.
	 */
	private Dialog mContactMenuDialog;
	private View mMenuView;

	private void showContactBtnMenu() {
		// Depends on initContactMenu having just set mMenuView. A dialog that still exists is
		// reused as it is.
		if (mContactMenuDialog == null) {
			mContactMenuDialog = DialogUtil.getMenuDialog(this, mMenuView);
		}
		mContactMenuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mContactMenuDialog = null;
			}
		});
		mContactMenuDialog.show();
	}

	private void initContactMenu(final RequireModel model) {
		// Inflates a new menu each time and wires three buttons: message, cancel and call. Each
		// one closes the dialog before acting.
		LayoutInflater inflater = getLayoutInflater();
		mMenuView = inflater.inflate(R.layout.right_btn_menu_layout, null);

		Button msgBtn = (Button) mMenuView.findViewById(R.id.report_btn);
		msgBtn.setText("给TA留言");
		msgBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
					mContactMenuDialog.dismiss();
					mContactMenuDialog = null;
				}
				if (getLApp().getUserModel() == null) {
					Intent it = new Intent(DemandDetailActivity3.this, LoginActivity.class);
					startActivity(it);
				} else {// 登录了
					// Matching the buyer's name with the logged-in username blocks chatting or
					// calling oneself.
					if (model.buyer_name.equals(getLApp().getUserModel().username)) {
						// 当前用户为买家
						T.showShort(DemandDetailActivity3.this, "不能跟自己聊天");
					} else {
						Intent it = new Intent(DemandDetailActivity3.this, ChatActivity.class);
						// The chat target is the buyer's name at the server host. The user's own
						// identity is the connection's user with the resource part after "/"
						// removed.
						String jid = model.buyer_name + "@" + "203.0.113.1";
						it.putExtra("jid", jid);
						it.putExtra("avatar", jid);
						XMPPConnection connection = LiveApplication.xmpp;
						if (connection != null) {
							String myAvatar = connection.getUser().split("/")[0];
							it.putExtra("myAvatar", myAvatar);
							startActivity(it);
						} else {
							T.showShort(DemandDetailActivity3.this,
									"咨询服务用户验证失败，请重新登录");
						}
					}
				}
			}
		});

		Button cancelBtn = (Button) mMenuView.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
					mContactMenuDialog.dismiss();
					mContactMenuDialog = null;
				}
			}
		});

		Button callBtn = (Button) mMenuView.findViewById(R.id.share_btn);
		// The buyer counts as online only if buyer_im_online, once trimmed, parses to 1 or more.
		// For example, " 2 " is online and "0" is offline. When offline, the call button gets grey
		// hint text and no click listener.
		if (model.buyer_im_online == null || "null".equals(model.buyer_im_online)
				|| Integer.parseInt(model.buyer_im_online.trim()) < 1) {
			// 买家不在线
			callBtn.setText("买家不在线，您可以给TA留言或电话联系");
			callBtn.setTextSize(13f);
			callBtn.setTextColor(getResources().getColor(R.color.lightGrey));
		} else {
			msgBtn.setText("文字聊天");
			callBtn.setText("联系买家");
			callBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
						mContactMenuDialog.dismiss();
						mContactMenuDialog = null;
					}
					if (getLApp().getUserModel() == null) {
						Intent it = new Intent(DemandDetailActivity3.this, LoginActivity.class);
						startActivity(it);
					} else {// 登录了
						if (model.buyer_name.equals(getLApp().getUserModel().username)) {
							// 当前用户为买家
							T.showShort(DemandDetailActivity3.this, "不能跟自己聊天");
						} else {
							// Stores the callee's address in the application before requesting the
							// SIP extension, so the call started from the reply can use it.
							LiveApplication.toJID = model.buyer_name + "@" + "203.0.113.1";
							callRequest(model.buyer_id);
						}
					}
				}
			});
		}
	}
}
