/*
 * Shows one requirement's detail page and drives the buyer-side order flow: the bid list, status
 * texts, a countdown, and the action buttons for cancelling, confirming, refunding, arbitrating
 * and rating. onCreate reads the RequireModel from the intent and registers the activity as the
 * LoginModel's response listener. Each onResume then posts a detail request. Every server reply
 * returns through OnMessageResponse, which routes on the exact request URL. The detail reply fills
 * the views and uses the order, refund and complaint status strings to choose which bottom buttons
 * show; each button is bound through a helper that only sets its click listener. Those listeners
 * either open another activity or post a further request, whose reply comes back through the same
 * callback, while the forward field records which flow page the status row opens.
 */
package com.cyrerex.travel.ui.require;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListViewScroll;
import com.external.view.TimeTextView;
import com.igexin.sdk.PushManager;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.DemandAdapter1;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.im.ChatActivity;
import com.cyrerex.travel.model.AuctionModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyBuyGoodsModel;
import com.cyrerex.travel.model.RequireDetailModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.general.ForgotPasswordActivity1;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.goods.ReportAddActivity;
import com.cyrerex.travel.ui.my.deal.ComplainDetailsActivity;
import com.cyrerex.travel.ui.my.deal.DealCommentActivity;
import com.cyrerex.travel.ui.my.deal.DealComplainActivity;
import com.cyrerex.travel.ui.my.deal.DealRefundActivity;
import com.cyrerex.travel.ui.my.deal.RefundDetailsActivity;
import com.cyrerex.travel.ui.start.TabIndexActivity;
import com.cyrerex.travel.util.BitmapUtil;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;
import com.cyrerex.travel.util.TimeUtil;
import com.cyrerex.travel.view.CustomDialog;
import com.cyrerex.travel.view.ViewArea;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.mini.LinphoneMiniManager;

public class DemandDetailActivity1 extends BaseActivity implements BusinessResponse {

	private TextView current_status;
	private TextView rqu_status;
	private TextView rqu_price;
	private TextView rqu_desc;
	private TextView rqu_detail;
	private TextView rqu_people;
	private TextView rqu_date;
	private TextView cate;
	private TextView title_tv;
	private Button left_btn;
	private Button mid_btn;
	private Button right_btn;
	private Button reportBtn;
	private TimeTextView rqu_has_time;
	private ImageView imageView1;
	private ImageLoader imageLoader;
	private LoginModel loginModel;
	private XListViewScroll xListView1;
	private Dialog mLoginDialog;
	/**
	 * Created from mBtmMenuView on the first tap of the left button and reused after that; every
	 * button in the contact menu dismisses it before acting.
	 */
	private Dialog mContactBtnDialog;
	/**
	 * mBtmMenuView is inflated again by initContactTaBtnMenu on every detail reply, while
	 * mMenuView is inflated once, in initComp, for the top-right share and report menu.
	 */
	private View mBtmMenuView;
	private View mMenuView;
	private Dialog mRightBtnDialog;
	/**
	 * Bids of the current requirement. Each detail reply replaces the list with its auction_list,
	 * which is handed to DemandAdapter1 and searched for the entry whose id equals
	 * model.auction_id.
	 */
	ArrayList<AuctionModel> data = new ArrayList<AuctionModel>();

	private DemandAdapter1 listAdapter1;

	private ScrollView scrollView1;
	private TextView title;
	private TextView cur_status_time;
	private Button right_btn2;
	/**
	 * Chooses the page toStatusDetailPage opens: -1 opens nothing (cancelled requirement), 1 the
	 * refund details, 2 the complaint details, and any other value the plain status page. It is
	 * set while the detail reply is rendered.
	 */
	private int forward = 0;
	/**
	 * Comes from the serializable requiremodel extra and is never reassigned here. Its goods_id
	 * keys the detail request, and its status fields decide every button choice, because the
	 * detail reply only replaces data.
	 */
	private RequireModel model;
	/**
	 * Read from the intent extra of the same name and passed unchanged to DemandAdapter1.
	 */
	private String xuqiushichang; 
	private String self; // 是否是 我的 需要页面过来的

	/**
	 * Single callback for every request posted through loginModel. It closes the loading dialog
	 * first, then reads the STATUS. On result 0 it dispatches by exact URL, and any URL not
	 * matched falls through to the detail-rendering branch. A new request type therefore needs its
	 * own branch before the final else, or its reply will be parsed as a requirement detail.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		STATUS sta = STATUS.fromJson(jo);
		/* 判断message当中的result是否为0 （０代表执行成功） */
		if (sta.result == 0) {
			// Reply to the post made by cancelComplain(). It only shows a message; the page itself
			// is not reloaded here.
			if (url.equals("http://203.0.113.10/index.php?flow=api&ac=cancelComplain")) {
				T.showShort(this, "取消仲裁成功");
			} else if (url.equals("http://203.0.113.10/index.php?flow=api&ac=getSipForUserIdAndName")) {
				// Reply to the voice-dial request from the contact menu. The data object's
				// telephoneExt is the peer's SIP extension, which is dialed at the same server
				// host through the application-wide call manager; for extension 8001 the address
				// becomes 8001@ followed by that host.
				LinphoneMiniManager mManager;
				mManager = LiveApplication.mInstance.callManager;

				String sipNo = jo.getJSONObject("data").optString("telephoneExt");
				mManager.newOutgoingCall(sipNo + "@" + "203.0.113.10", sipNo, 1, "");
			} else if ("http://203.0.113.10/index.php?flow=api&ac=member_delete_requirement".equals(url)) {
				T.showShort(this, sta.message);
				loadFinshedData();
			} else if ("http://203.0.113.10/index.php?flow=api&ac=cancelRefund".equals(url)
					|| "http://203.0.113.10/index.php?flow=api&ac=requirement_delete".equals(url)) {
				T.showShort(this, sta.message);
			} else {
				// Detail reply. Only auction_list is taken from the parsed model; every status,
				// price and text below comes from the RequireModel passed in the intent.
				RequireDetailModel subModel = Response
						.parseRequireDetailModel(jo.getJSONObject("data"));
				data = subModel.auction_list;

				title.setText("发布流程图");
				title_tv.setText(model.goods_name);
				// ss feeds rqu_status and cs feeds current_status. The call_* values collect the
				// chosen bidder's online flag, username and user id for the contact menu, and they
				// stay null when no bid matches model.auction_id.
				String ss = "";
				String cs = "";
				String call_imonline = null;
				String call_user = null;
				String call_userid = null;
				// Hidden by default. Only the refund-refused case shows it, and an active
				// complaint hides it again.
				right_btn2.setVisibility(View.GONE);

				// A cancelled requirement takes precedence over every order status: all buttons
				// hide, and forward = -1 keeps the status row from opening anything.
				if ("1".equals(model.is_cancel)) {
					forward = -1;
					ss = "问题已取消";
					cs = "问题已取消";
					left_btn.setVisibility(View.GONE);
					mid_btn.setVisibility(View.GONE);
					right_btn.setVisibility(View.GONE);
				} else if ("0".equals(model.order_status)) {
					ss = "发布问题成功";
					cs = "发布问题成功";
					cur_status_time.setText(TimeUtil.parseTime(model.add_time));
					left_btn.setVisibility(View.GONE);
					mid_btn.setVisibility(View.GONE);
					right_btn.setVisibility(View.VISIBLE);
					right_btn.setText("取消问题");
					cancelRequire(right_btn, model.goods_id);
					// requirement_chjia_count must be a numeric string here. Any positive count
					// switches both status texts to the bids-received wording while the cancel
					// button stays.
					if (Integer.valueOf(model.requirement_chjia_count) > 0) {
						ss = "已有卖家参与出价";
						cs = "已有卖家参与出价";
					}
				} else if ("1".equals(model.order_status)) {
					ss = "已采纳";
					cs = "已采纳";
					cur_status_time.setText(TimeUtil.parseTime(model.pay_time));
					left_btn.setVisibility(View.VISIBLE);
					mid_btn.setVisibility(View.VISIBLE);
					right_btn.setVisibility(View.VISIBLE);
					mid_btn.setText("确认交易");
					right_btn.setText("申请退款");
					for (int i = 0; i < data.size(); i++) {
						AuctionModel am = data.get(i);
						if (am.id.equals(model.auction_id)) {
							applyRefund(right_btn, model, am.price);
							call_imonline = am.im_online;
							call_user = am.username;
							call_userid = am.user_id;
							break;
						}
					}
					// Bound after the loop and before the refund sub-cases, which may rebind
					// mid_btn and right_btn. Each helper only replaces a button's click listener,
					// so the last binding made for a button is the one that acts.
					confirmDeal(mid_btn, model);
					// A refund status of 4 hides all three buttons, and the condition below
					// excludes status 4 from the refund flow.
					if ("4".equals(model.order_refund_status)) {
						left_btn.setVisibility(View.GONE);
						mid_btn.setVisibility(View.GONE);
						right_btn.setVisibility(View.INVISIBLE);
					}
					// A refund counts as present when its status is set and is none of null, the
					// string null, -1 or 4. The page then switches to the refund chart title, sets
					// forward = 1 and takes the status time from order_refund_addtime.
					if ((model.order_refund_status != null)
							&& ("null".equals(model.order_refund_status) == false)
							&& ("-1".equals(model.order_refund_status) == false)
							&& ("4".equals(model.order_refund_status) == false)) {
						title.setText("退款流程图");
						forward = 1;
						cur_status_time.setText(TimeUtil
								.parseTime(model.order_refund_addtime));
						// Refund pending: the buyer can still confirm the deal, and right_btn now
						// posts cancelRefund with order_refund_id instead of opening the refund
						// form.
						if ("0".equals(model.order_refund_status)) {
							ss = "已申请退款";
							cs = "买家已申请退款";
							left_btn.setVisibility(View.VISIBLE);
							mid_btn.setVisibility(View.VISIBLE);
							right_btn.setVisibility(View.VISIBLE);
							mid_btn.setText("确认交易");
							right_btn.setText("取消退款");
							confirmDeal(mid_btn, model);
							cancelRefund(right_btn, model.order_refund_id);
						} else if ("1".equals(model.order_refund_status)) {
							ss = "退款成功";
							cs = "卖家已同意退款";
							left_btn.setVisibility(View.VISIBLE);
							mid_btn.setVisibility(View.GONE);
							right_btn.setVisibility(View.GONE);
						} else if ("2".equals(model.order_refund_status)) {
							ss = "退款被拒";
							cs = "卖家已拒绝退款";
							left_btn.setVisibility(View.VISIBLE);
							mid_btn.setVisibility(View.VISIBLE);
							right_btn.setVisibility(View.VISIBLE);
							right_btn2.setVisibility(View.VISIBLE);
							mid_btn.setText("确认交易");
							right_btn.setText("修改退款");
							right_btn2.setText("申请仲裁");
							confirmDeal(mid_btn, model);
							// The adopted bid is looked up again only for its price; the contact
							// data was already collected above.
							for (int i = 0; i < data.size(); i++) {
								AuctionModel am = data.get(i);
								if (am.id.equals(model.auction_id)) {
									applyRefund(right_btn, model, am.price);
									break;
								}
							}
							applyArbitration(right_btn2, model.order_id,
									model.order_sn);
							// An arbitration counts as active when complain_status is set and not
							// -1 and the complaint was not cancelled. forward then becomes 2, and
							// the sub-case depends on who filed the complaint.
							if ((model.complain_status != null)
									&& ("-1".equals(model.complain_status) == false)
									&& ("1".equals(model.complain_is_cancel) == false)) {
								right_btn2.setVisibility(View.GONE);
								forward = 2;
								title.setText("仲裁流程图");
								// complain_user_id must be non-null here. A buyer-filed complaint
								// can be cancelled while its status is 0 or 1. At status 2 the
								// right button is INVISIBLE rather than GONE, so the button row
								// keeps its space.
								if (model.complain_user_id
										.equals(model.buyer_id)) {
									if ("0".equals(model.complain_status)) {
										ss = "已申请仲裁";
										cs = "已申请仲裁";
										left_btn.setVisibility(View.GONE);
										mid_btn.setVisibility(View.GONE);
										right_btn.setVisibility(View.VISIBLE);
										right_btn.setText("取消仲裁");
										cancelComplain(right_btn,
												model.complain_id);
									} else if ("1".equals(model.complain_status)) {
										ss = "仲裁处理中";
										cs = "仲裁处理中";
										left_btn.setVisibility(View.GONE);
										mid_btn.setVisibility(View.GONE);
										right_btn.setVisibility(View.VISIBLE);
										right_btn.setText("取消仲裁");
										cancelComplain(right_btn,
												model.complain_id);
									} else if ("2".equals(model.complain_status)) {
										ss = "仲裁已结束";
										cs = "仲裁已结束";
										left_btn.setVisibility(View.GONE);
										mid_btn.setVisibility(View.GONE);
										right_btn
												.setVisibility(View.INVISIBLE);
									}
								} else if (model.complain_user_id
										.equals(model.seller_id)) {
									if ("0".equals(model.complain_status)) {
										ss = "卖家已申请仲裁";
										cs = "卖家已申请仲裁";
										left_btn.setVisibility(View.GONE);
										mid_btn.setVisibility(View.GONE);
										right_btn
												.setVisibility(View.INVISIBLE);
									} else if ("1".equals(model.complain_status)) {
										ss = "卖家仲裁处理中";
										cs = "卖家仲裁处理中";
										left_btn.setVisibility(View.GONE);
										mid_btn.setVisibility(View.GONE);
										right_btn
												.setVisibility(View.INVISIBLE);
									} else if ("2".equals(model.complain_status)) {
										ss = "卖家仲裁已结束";
										cs = "卖家仲裁已结束";
										left_btn.setVisibility(View.GONE);
										mid_btn.setVisibility(View.GONE);
										right_btn
												.setVisibility(View.INVISIBLE);
									}
								}
							}
						} else if ("3".equals(model.order_refund_status)) {
							ss = "已修改退款申请";
							cs = "买家修改了退款申请";
							mid_btn.setVisibility(View.VISIBLE);
							right_btn.setVisibility(View.VISIBLE);
							mid_btn.setText("确认交易");
							right_btn.setText("取消退款");
							confirmDeal(mid_btn, model);
							cancelRefund(right_btn, model.order_refund_id);
						} else if ("4".equals(model.order_refund_status)) {
							ss = "已取消退款申请";
							cs = "买家取消了退款申请";
							left_btn.setVisibility(View.GONE);
							mid_btn.setVisibility(View.GONE);
							right_btn.setVisibility(View.INVISIBLE);
						}

					}
				} else if ("2".equals(model.order_status)) {
					ss = "卖家已解决问题";
					cs = "卖家已解决问题";
					cur_status_time
							.setText(TimeUtil.parseTime(model.ship_time));
					left_btn.setVisibility(View.GONE);
					mid_btn.setVisibility(View.VISIBLE);
					right_btn.setVisibility(View.VISIBLE);
					mid_btn.setText("确认交易");
					right_btn.setText("申请退款");
					for (int i = 0; i < data.size(); i++) {
						AuctionModel am = data.get(i);
						if (am.id.equals(model.auction_id)) {
							applyRefund(right_btn, model, am.price);
							call_imonline = am.im_online;
							call_user = am.username;
							call_userid = am.user_id;
							break;
						}
					}
					confirmDeal(mid_btn, model);

					if ((model.order_refund_status != null)
							&& ("null".equals(model.order_refund_status) == false)
							&& ("-1".equals(model.order_refund_status) == false)
							&& ("4".equals(model.order_refund_status) == false)) {
						title.setText("退款流程图");
						forward = 1;
						cur_status_time.setText(TimeUtil
								.parseTime(model.order_refund_addtime));
						if ("0".equals(model.order_refund_status)) {
							ss = "已申请退款";
							cs = "买家已申请退款";
							left_btn.setVisibility(View.VISIBLE);
							mid_btn.setVisibility(View.VISIBLE);
							right_btn.setVisibility(View.VISIBLE);
							mid_btn.setText("确认交易");
							right_btn.setText("取消退款");
							confirmDeal(mid_btn, model);
							cancelRefund(right_btn, model.order_refund_id);
						} else if ("1".equals(model.order_refund_status)) {
							ss = "退款成功";
							cs = "卖家已同意退款";
							left_btn.setVisibility(View.VISIBLE);
							mid_btn.setVisibility(View.GONE);
							right_btn.setVisibility(View.GONE);
						} else if ("2".equals(model.order_refund_status)) {
							ss = "退款被拒";
							cs = "卖家已拒绝退款";
							left_btn.setVisibility(View.VISIBLE);
							mid_btn.setVisibility(View.VISIBLE);
							right_btn.setVisibility(View.VISIBLE);
							right_btn2.setVisibility(View.VISIBLE);
							mid_btn.setText("确认交易");
							right_btn.setText("修改退款");
							right_btn2.setText("申请仲裁");
							confirmDeal(mid_btn, model);
							for (int i = 0; i < data.size(); i++) {
								AuctionModel am = data.get(i);
								if (am.id.equals(model.auction_id)) {
									applyRefund(right_btn, model, am.price);
									break;
								}
							}
							applyArbitration(right_btn2, model.order_id,
									model.order_sn);
							// Unlike the order_status 1 branch, this condition also rejects the
							// literal string null for complain_status.
							if ((model.complain_status != null)
									&& ("null".equals(model.complain_status) == false)
									&& ("-1".equals(model.complain_status) == false)
									&& ("1".equals(model.complain_is_cancel) == false)) {
								forward = 2;
								title.setText("仲裁流程图");
								right_btn2.setVisibility(View.GONE);
								if (model.complain_user_id
										.equals(model.buyer_id)) {
									if ("0".equals(model.complain_status)) {
										ss = "已申请仲裁";
										cs = "已申请仲裁";
										left_btn.setVisibility(View.GONE);
										mid_btn.setVisibility(View.GONE);
										right_btn.setVisibility(View.VISIBLE);
										right_btn.setText("取消仲裁");
										cancelComplain(right_btn,
												model.complain_id);
									} else if ("1".equals(model.complain_status)) {
										ss = "仲裁处理中";
										cs = "仲裁处理中";
										left_btn.setVisibility(View.GONE);
										mid_btn.setVisibility(View.GONE);
										right_btn.setVisibility(View.VISIBLE);
										right_btn.setText("取消仲裁");
										cancelComplain(right_btn,
												model.complain_id);
									} else if ("2".equals(model.complain_status)) {
										ss = "仲裁已结束";
										cs = "仲裁已结束";
										left_btn.setVisibility(View.GONE);
										mid_btn.setVisibility(View.GONE);
										right_btn
												.setVisibility(View.INVISIBLE);
									}
								} else if (model.complain_user_id
										.equals(model.seller_id)) {
									if ("0".equals(model.complain_status)) {
										ss = "卖家已申请仲裁";
										cs = "卖家已申请仲裁";
										left_btn.setVisibility(View.GONE);
										mid_btn.setVisibility(View.GONE);
										right_btn
												.setVisibility(View.INVISIBLE);
									} else if ("1".equals(model.complain_status)) {
										ss = "卖家仲裁处理中";
										cs = "卖家仲裁处理中";
										left_btn.setVisibility(View.GONE);
										mid_btn.setVisibility(View.GONE);
										right_btn
												.setVisibility(View.INVISIBLE);
									} else if ("2".equals(model.complain_status)) {
										ss = "卖家仲裁已结束";
										cs = "卖家仲裁已结束";
										left_btn.setVisibility(View.GONE);
										mid_btn.setVisibility(View.GONE);
										right_btn
												.setVisibility(View.INVISIBLE);
									}
								}
							}
						} else if ("3".equals(model.order_refund_status)) {
							ss = "已修改退款申请";
							cs = "买家修改了退款申请";
							mid_btn.setVisibility(View.VISIBLE);
							right_btn.setVisibility(View.VISIBLE);
							mid_btn.setText("确认交易");
							right_btn.setText("取消退款");
							confirmDeal(mid_btn, model);
							cancelRefund(right_btn, model.order_refund_id);
						} else if ("4".equals(model.order_refund_status)) {
							ss = "已取消退款申请";
							cs = "买家取消了退款申请";
							left_btn.setVisibility(View.GONE);
							mid_btn.setVisibility(View.GONE);
							right_btn.setVisibility(View.INVISIBLE);
						}
					}
				} else if ("3".equals(model.order_status)) {
					ss = "待评价";
					cs = "待评价";
					cur_status_time.setText(TimeUtil
							.parseTime(model.receive_time));
					left_btn.setVisibility(View.VISIBLE);
					mid_btn.setVisibility(View.GONE);
					right_btn.setVisibility(View.VISIBLE);
					right_btn.setText("评价");
					doEvaluation(right_btn, model.order_id);
					for (int i = 0; i < data.size(); i++) {
						AuctionModel am = data.get(i);
						if (am.id.equals(model.auction_id)) {
							call_imonline = am.im_online;
							call_user = am.username;
							call_userid = am.user_id;
							break;
						}
					}
					// With comment_status 2 the texts read as already rated and waiting for the
					// other side. The rate button hides, and the time shown switches to
					// comment_user_time.
					if ("2".equals(model.comment_status)) {
						ss = "已评价，等待对方评价";
						cs = "已评价";
						cur_status_time.setText(TimeUtil
								.parseTime(model.comment_user_time));
						right_btn.setVisibility(View.GONE);
					}
				} else if ("4".equals(model.order_status)) {
					ss = "交易完成";
					cs = "交易完成";
					cur_status_time.setText(TimeUtil
							.parseTime(model.finished_time));
					left_btn.setVisibility(View.GONE);
					mid_btn.setVisibility(View.GONE);
					right_btn.setVisibility(View.GONE);
					for (int i = 0; i < data.size(); i++) {
						AuctionModel am = data.get(i);
						if (am.id.equals(model.auction_id)) {
							call_imonline = am.im_online;
							call_user = am.username;
							call_userid = am.user_id;
							break;
						}
					}
				}
				// An order_status not handled above leaves both texts empty and the buttons as
				// they already were.
				rqu_status.setText(ss);
				current_status.setText(cs);
				// Each category id is looked up in the application's cateMap. An id with no entry
				// joins as the text null, so the line can read like name>null>null.
				cate.setText(LiveApplication.mInstance.cateMap.get(model.requirement_cate_id)
						+ ">" + LiveApplication.mInstance.cateMap.get(model.requirement_type_id)
						+ ">"
						+ LiveApplication.mInstance.cateMap.get(model.requirement_three_id));
				rqu_price.setText(model.price);
				rqu_desc.setText(model.requirement_description);
				// Counts of zero or below show (0).
				if (Integer.valueOf(model.requirement_chjia_count) > 0) {
					rqu_people.setText("(" + model.requirement_chjia_count
							+ ")");
				} else {
					rqu_people.setText("(" + 0 + ")");
				}
				// Each flag equal to 1 appends its label, in fixed order and with no separator:
				// fap and V set give 发票大V. With no flag set, the field shows 无.
				String reqDet = "";
				if ((model.requirement_is_fap != null)
						&& model.requirement_is_fap.equals("1")) {
					reqDet += "发票";
				}
				if ((model.requirement_is_company != null)
						&& model.requirement_is_company.equals("1")) {
					reqDet += "公司";
				}
				if ((model.requirement_is_v != null)
						&& model.requirement_is_v.equals("1")) {
					reqDet += "大V";
				}
				rqu_detail.setText(reqDet.length() > 0 ? reqDet : "无");
				rqu_date.setText(TimeUtil.parseTime(model.add_time));
				// An image path that already contains attms/upload is joined to the host root. Any
				// other path, including a blank one, is joined under the upload/web directory.
				String urlpath = "http://203.0.113.10/attms/upload/web/";
				if (StringUtils.isNotBlank(model.goods_image) && model.goods_image.indexOf("attms/upload") >= 0) {
					urlpath = "http://203.0.113.10/";
				}
				String goods_img_url = urlpath + model.goods_image;
				imageLoader.DisplayImage(goods_img_url, imageView1,
						R.drawable.default_good);
				// 获取屏幕尺寸来等分显示图片
				WindowManager wm = (WindowManager) DemandDetailActivity1.this
						.getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);
				// The image box is half the screen width wide and a quarter of it high; on a
				// display 1080 pixels wide that is 540 by 270.
				int W = wm.getDefaultDisplay().getWidth();
				imageView1.getLayoutParams().height = (int) (W / 4);
				imageView1.getLayoutParams().width = (int) (W / 2);
				// end_time is in Unix seconds, and appending 000 turns it into milliseconds before
				// now is subtracted. The remainder is split into days, hours, minutes and seconds,
				// so 90061 seconds left gives 1, 1, 1, 1. A past end_time gives negative parts.
				// Later replies call setTimes again but call run only when isRun reports false.
				if (model.end_time != null
						&& !"null".equals(model.end_time)) {
					String s1 = model.end_time + "000";
					long time1 = Long.parseLong(s1);
					Date currentTime = new Date();
					long currentTimeStamp = currentTime.getTime();
					long total_seconds = (time1 - currentTimeStamp) / 1000;
					long days = total_seconds / (24 * 60 * 60);
					long hours = (total_seconds - (days * 24 * 60 * 60))
							/ (60 * 60);
					long minutes = (total_seconds - (days * 24 * 60 * 60) - (hours * 60 * 60))
							/ 60;
					long seconds = total_seconds - (days * 24 * 60 * 60)
							- (hours * 60 * 60) - (minutes * 60);
					long times[] = { days, hours, minutes, seconds };
					rqu_has_time.setTimes(times);
					if (!rqu_has_time.isRun()) {
						rqu_has_time.run();
					}
				}
				// When the logged-in username equals buyer_name, the report entry in the top-right
				// menu is hidden.
				if (LiveApplication.mInstance.getUserModel() != null) {
					if (model.buyer_name.equals(LiveApplication.mInstance
							.getUserModel().username)) {
						reportBtn.setVisibility(View.GONE);
					}
				}
				// The contact menu is rebuilt on every detail reply from the bidder found above.
				// The left button shows it in a dialog created on the first tap.
				initContactTaBtnMenu(call_userid, call_user, call_imonline);
				left_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mContactBtnDialog == null) {
							mContactBtnDialog = DialogUtil.getMenuDialog(
									DemandDetailActivity1.this, mBtmMenuView);
						}
						mContactBtnDialog.show();
					}
				});
				// A new adapter is built over the fresh bid list on every detail reply.
				listAdapter1 = new DemandAdapter1(this, data, loginModel, model, xuqiushichang, 1);
				xListView1.setAdapter(listAdapter1);
			}
		} else {
			// A nonzero result from any request lands here, with the result code and the server
			// message.
			T.showShort(this, "登录失败,原因：" + sta.result + "." + sta.message);
		}
	}

	/**
	 * Called only after the user confirms cancelling. It sends requirement_delete with the
	 * requirement id and the session cookie, and the reply only echoes the server message.
	 */
	private void ok(String id) {
		/* 初始化Map集合 */
		Map<String, String> params = new HashMap<String, String>();
		/* 封装参数 */
		params.put("requirement_id", id);
		/* 封装参数 */
		params.put("user", getLApp().getUserCookie());
		loginModel.doLoginAction("http://203.0.113.10/index.php?flow=api&ac=requirement_delete", params);
	}

	/**
	 * 申请仲裁
	 * @param oid
	 * @param osn
	 */
	private void applyArbitration(Button btn, final String oid, final String osn) {
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 申请仲裁
				Intent it = new Intent(DemandDetailActivity1.this,
						DealComplainActivity.class);
				// The extras are passed under the keys oderid and odersn, spelled exactly as here.
				it.putExtra("oderid", oid);
				it.putExtra("odersn", osn);
				startActivity(it);

			}
		});
	}

	/**
	 * Binds btn to post cancelRefund for refundId with the user cookie. The reply is handled in
	 * OnMessageResponse by showing a message only.
	 */
	private void cancelRefund(Button btn, final String refundId) {
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", refundId);
				params.put("user", LiveApplication.mInstance.getUserCookie());
				loginModel.doLoginAction("http://203.0.113.10/index.php?flow=api&ac=cancelRefund", params);
			}
		});
	}

	/**
	 * 确认后取消问题
	 */
	private void cancelRequire(Button btn, final String gid) {
		// The click only opens a confirmation dialog. ok() posts the deletion when the positive
		// button is pressed, and the negative button just cancels the dialog.
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				final String msg = "确认要取消该问题吗？";
				final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						ok(gid);
					}
				};
				final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				};
				DialogUtil.showConfirmDialog(DemandDetailActivity1.this, "提示",
						msg, true, okListener, cancelListener);
			}
		});
	}

	/**
	 * 构建确认交易Activity，并初始化
	 * @param btn
	 * @param model
	 */
	private void confirmDeal(Button btn, final RequireModel model) {
		// Opens DemandPayActivity with the adopted auction id, the requirement id and model.price.
		// getUserModel() must return a user when the button is tapped.
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 确认交易
				Intent it = new Intent(DemandDetailActivity1.this,
						DemandPayActivity.class);
				it.putExtra("user_id", LiveApplication.mInstance.getUserModel().user_id);
				it.putExtra("auction", model.auction_id);
				it.putExtra("requirement_id", model.goods_id);
				it.putExtra("auc_price", model.price);
				startActivity(it);
			}
		});
	}

	/**
	 * 构建申请退款的Activity，并初始化
	 * @param btn
	 * @param model
	 * @param price
	 */
	private void applyRefund(Button btn, final RequireModel model,
			final String price) {
		// Builds a MyBuyGoodsModel that carries only the order id, the adopted bid's price as
		// amount and the current refund id. The same form is bound both for a new refund and for
		// editing a refused one.
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 申请退款
				Intent it = new Intent(DemandDetailActivity1.this,
						DealRefundActivity.class);
				MyBuyGoodsModel gmodel = new MyBuyGoodsModel();
				gmodel.order_id = model.order_id;
				gmodel.amount = price;
				gmodel.order_refund_id = model.order_refund_id;
				it.putExtra("order", gmodel);
				startActivity(it);
			}
		});
	}

	/**
	 * 构建评论Activity, 并初始化
	 *
	 * @param oid
	 */
	private void doEvaluation(Button btn, final String oid) {
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent it = new Intent(DemandDetailActivity1.this,
						DealCommentActivity.class);
				// The order id goes in the commentdetails extra, with view set to dd.
				it.putExtra("commentdetails", oid);
				it.putExtra("view", "dd");
				startActivity(it);
			}
		});
	}

	/**
	 * Posts cancelComplain for complainId. It is bound only for buyer-filed complaints in status 0
	 * or 1.
	 */
	private void cancelComplain(Button btn, final String complainId) {
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", complainId);
				params.put("user", LiveApplication.mInstance.getUserCookie());
				loginModel.doLoginAction("http://203.0.113.10/index.php?flow=api&ac=cancelComplain", params);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initComp, whose findViewById calls need the layout. self
		// is read before initComp because initRightBtnMenu uses it at build time to hide the
		// report button.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_detail1);
		// Initialises the push manager with the application context on each creation of this page.
		PushManager.getInstance().initialize(this.getApplicationContext());

		mLoginDialog = DialogUtil.getLoginDialog(this, "加载中...");
		Intent intent = getIntent();
		model = (RequireModel) intent.getSerializableExtra("requiremodel");
		xuqiushichang = intent.getStringExtra("xuqiushichang");
		self = intent.getStringExtra("self");
		imageLoader = new ImageLoader(this);
		initComp();
		// Registering this activity routes every loginModel reply, including those from button
		// handlers, to OnMessageResponse.
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this); // 注册了异步回调接口
		xListView1 = (XListViewScroll) findViewById(R.id.demand_listview);
		xListView1.setPullLoadEnable(false);
		xListView1.setPullRefreshEnable(false);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		scrollView1.smoothScrollTo(0, 0);
	}

	@Override
	public LiveApplication getLApp() {

		return (LiveApplication) super.getApplication();

	}

	private void initComp() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title = (TextView) findViewById(R.id.title);
		rqu_status = (TextView) findViewById(R.id.rqu_status);
		rqu_price = (TextView) findViewById(R.id.rqu_price);
		rqu_desc = (TextView) findViewById(R.id.rqu_desc);
		rqu_people = (TextView) findViewById(R.id.rqu_people);
		rqu_detail = (TextView) findViewById(R.id.rqu_detail);
		rqu_date = (TextView) findViewById(R.id.rqu_date);
		cate = (TextView) findViewById(R.id.cate);
		left_btn = (Button) findViewById(R.id.left_btn);
		mid_btn = (Button) findViewById(R.id.mid_btn);
		right_btn = (Button) findViewById(R.id.right_btn);
		right_btn2 = (Button) findViewById(R.id.right_btn2);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		rqu_has_time = (TimeTextView) findViewById(R.id.rqu_has_time);
		current_status = (TextView) findViewById(R.id.current_status);
		cur_status_time = (TextView) findViewById(R.id.cur_status_time);
		// The image tap and the top-right menu are wired once here; the bottom buttons are bound
		// later, on each detail reply.
		setOnClickListener();
		initRightBtnMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the detail again each time the activity returns to the foreground. The page is
		// therefore reloaded after the pay, refund, rating or complaint screens it started are
		// closed.
		loadData();
	}

	private void setOnClickListener() {
		imageView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// When the ImageView holds no drawable, the tap does nothing.
				Drawable drawable = imageView1.getDrawable();
				if (drawable != null) {
					showImg(BitmapUtil.drawableToBitmap(drawable));
				}
			}
		});
	}

	private void showImg(Bitmap res) {
		// The bitmap is shown in a ViewArea that fills ll_viewArea, and the close icon dismisses
		// the builder's dialog.
		final CustomDialog.Builder b = new CustomDialog.Builder(DemandDetailActivity1.this);
		View view = LayoutInflater.from(DemandDetailActivity1.this).inflate(R.layout.progress_dialog, null);
		ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
		LinearLayout ll_viewArea = (LinearLayout) view.findViewById(R.id.ll_viewArea);
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		parm.gravity = Gravity.CENTER;
		ViewArea viewArea = new ViewArea(DemandDetailActivity1.this, res);
		ll_viewArea.addView(viewArea, parm);
		b.setView(view);
		b.show();
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				b.dismiss();

			}
		});
	}

	public void onLoginClick(View v) {
		Intent it = new Intent(this, TabIndexActivity.class);
		startActivity(it);
	}

	public void onClkClose(View v) {
		finish();
	}

	public void onClickDemandMap(View v) {
		Intent it = new Intent(this, DemandMapActivity.class);
		startActivity(it);
	}

	public void onClick1(View v) {
		// 去注册/忘记密码界面
		Intent it = new Intent(this, ForgotPasswordActivity1.class);
		startActivity(it);
	}

	/**
	 * A logged-out user is sent to login and this page finishes. The publisher, matched by
	 * username against buyer_name, cannot bid on their own question. A toast length of 0 is
	 * LENGTH_SHORT.
	 */
	public void onClickQuote(View v) {
		// 去 出价 界面
		if (getLApp().getUserModel() == null) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
			finish();
		} else { // 本人不能出价
			if (LiveApplication.mInstance.getUserModel().username.equals(model.buyer_name)) { // 需求的发布者和要被出价的人不得为同一人
				Toast.makeText(this, "此问题是您自己发布的哦", 0).show();
			} else {
				Intent it = new Intent(this, DemandQuoteActivity.class);
				it.putExtra("id", model.goods_id);
				it.putExtra("is_fap", model.requirement_is_fap); // 开发票
				startActivity(it);
			}
		}
	}

	/**
	 * 联系Ta按钮
	 * @param cid，对方的Id
	 * @param cu， 对方名字
	 * @param ci， 对方是否在线
	 */
	private void initContactTaBtnMenu(final String cid, final String cu, String ci) {
		// ci is the bidder's online flag and must parse as an integer when set: "2" counts as
		// online and "0" as offline. Online makes the first button a voice dial and the second a
		// text chat. Otherwise the first button gets no click listener and only says the other
		// side is offline.
		mBtmMenuView = getLayoutInflater().inflate(R.layout.contact_menu_layout, null);
		Button contact_ta_btn = (Button) mBtmMenuView.findViewById(R.id.contact_ta_btn);
		Button msg_ta_btn = (Button) mBtmMenuView.findViewById(R.id.msg_ta_btn);
		Button check_number_btn = (Button) mBtmMenuView.findViewById(R.id.check_number_btn);
		if (ci != null && !"null".equals(ci) && Integer.parseInt(ci) > 0) {
			contact_ta_btn.setText("语音拨号");
			msg_ta_btn.setText("文字聊天");
			contact_ta_btn.setTextSize(18);
			contact_ta_btn.setTextColor(getResources().getColor(R.color.spec_select_text_color));
			contact_ta_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (mContactBtnDialog != null && mContactBtnDialog.isShowing()) {
						mContactBtnDialog.dismiss();
					}
					if (getLApp().getUserModel() == null) {
						Intent it = new Intent(
								DemandDetailActivity1.this,
								LoginActivity.class);
						startActivity(it);
					} else {
						if (cu.equals(getLApp().getUserModel().username)) {
							T.showShort(DemandDetailActivity1.this, "不能跟自己聊天");
						} else {
							// Asks the server for the peer's SIP extension; the call itself starts
							// in OnMessageResponse. toJID is set to the peer's address before the
							// request is posted.
							Map<String, String> params = Request.getGoodCate();
							params.put("user_id", cid);
							params.put("username", cu);
							params.put("user", getLApp().getUserCookie());
							LiveApplication.toJID = cu + "@" + "203.0.113.10";
							loginModel.doLoginAction("http://203.0.113.10/index.php?flow=api&ac=getSipForUserIdAndName", params);
						}
					}
				}
			});
		} else {
			msg_ta_btn.setText("文字留言");
			contact_ta_btn.setText("买家不在线，您可以给TA留言");
			contact_ta_btn.setTextSize(13);
			contact_ta_btn.setTextColor(getResources().getColor(R.color.lightGrey));
		}
		// Bound in both the online and offline cases. It closes the menu, then requires login and
		// refuses a chat with oneself by comparing cu with the current username, so cu must be
		// non-null by then.
		msg_ta_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mContactBtnDialog != null && mContactBtnDialog.isShowing()) {
					mContactBtnDialog.dismiss();
				}
				// 去聊天
				if (getLApp().getUserModel() == null) {
					Intent it = new Intent(
							DemandDetailActivity1.this,
							LoginActivity.class);
					startActivity(it);
				} else {
					if (cu.equals(getLApp().getUserModel().username)) {
						T.showShort(DemandDetailActivity1.this, "不能跟自己聊天");
					} else {
						Intent it = new Intent(
								DemandDetailActivity1.this,
								ChatActivity.class);
						// Both identities are bare JIDs; the connection user user@host/res becomes
						// user@host by cutting at the first slash. Without an XMPP connection the
						// chat screen does not open.
						String jid = cu + "@" + "203.0.113.10";
						it.putExtra("jid", jid);
						it.putExtra("avatar", jid);
						XMPPConnection connection = LiveApplication.xmpp;
						if (connection != null) {
							String myAvatar = connection.getUser().split("/")[0];
							it.putExtra("myAvatar", myAvatar);
							startActivity(it);
						} else {
							T.showShort(DemandDetailActivity1.this, "咨询服务用户验证失败，请重新登录");
						}
					}
				}
			}
		});
		// The phone entry is hidden first. The branches below only adjust its text, size and
		// clickability, or hide it again when the phone is empty.
		check_number_btn.setVisibility(View.GONE);
		if (getLApp().getUserCookie() == null) {
			check_number_btn.setText("登录后才能查看");
			check_number_btn.setTextSize(13);
			check_number_btn.setClickable(false);
		} else {
			check_number_btn.setText("查看电话");
			check_number_btn.setTextSize(18);
			check_number_btn.setClickable(true);
			if (model.phone == null || model.phone.equals("") || model.phone.equals("null")) {
				check_number_btn.setVisibility(View.GONE);
			}
		}
		// The handler repeats the login and empty-phone checks before handing the number to
		// AndroidUtil.alert4Call.
		check_number_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mContactBtnDialog != null && mContactBtnDialog.isShowing()) {
					mContactBtnDialog.dismiss();
				}
				// 去拨号
				if (getLApp().getUserCookie() == null) {
					T.showShort(DemandDetailActivity1.this, "你还没有登录，无法查看");
				} else {
					if (model.phone == null || model.phone.equals("") || model.phone.equals("null")) {
						T.showShort(DemandDetailActivity1.this, "买家未提供手机号");
					} else {
						AndroidUtil.alert4Call(DemandDetailActivity1.this,
								model.phone);
					}
				}
			}
		});
		Button cancel_btn = (Button) mBtmMenuView.findViewById(R.id.cancel_btn);
		// Cancel only closes the contact dialog.
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mContactBtnDialog != null && mContactBtnDialog.isShowing()) {
					mContactBtnDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Publishing needs a user model. Without one, the login screen opens and this page finishes.
	 */
	public void onClickPublish(View v) {
		if (getLApp().getUserModel() == null) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
			finish();
		} else {
			Intent it = new Intent(this, DemandPublishActivity.class);
			startActivity(it);
		}
	}

	/**
	 * Requires a cookie, and getUserModel() must then return a user. When the logged-in user_id
	 * equals buyer_id, a message refuses the session.
	 */
	public void onClickCall(View v) {
		if (getLApp().getUserCookie() == null) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
		} else {
			if (model.buyer_id.equals(getLApp().getUserModel().user_id)) {
				T.showShort(this, "不能跟自己发起会话");
			}
		}
	}

	// 向后台发送请求 需求详情
	private void loadData() {
		// Shows the loading dialog, which OnMessageResponse dismisses on any reply, then posts
		// require_detail for model.goods_id. model is read from the intent in onCreate before the
		// first onResume.
		if (mLoginDialog != null && !mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}
		String url = "http://203.0.113.10/index.php?flow=api&ac=require_detail";
		Map<String, String> params = Request.getRequireDetail(model.goods_id);
		loginModel.doLoginAction(url, params);
	}

	// 关闭需求
	private void loadFinshedData() {
		if (mLoginDialog != null && !mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}
		String url = "http://203.0.113.10/index.php?flow=api&ac=requirement_over"; // 参数
		String is_fap = "";
		String is_company = "";
		String time1 = "";
		String time2 = "";
		String description = "";
		// Needs a logged-in user model. Type is 0 and every filter value is empty.
		String user_id = getLApp().getUserModel().user_id;
		String type = "0";
		String cookie = getLApp().getUserCookie();
		Map<String, String> params = Request.getRequirementOver(type, user_id,
				time1, time2, description, is_fap, is_company, cookie);
		loginModel.doLoginAction(url, params);
	}

	// 跳转基动态运行的状态
	public void toStatusDetailPage(View v) {
		// forward -1 opens nothing. 1 opens the refund details with a fresh RequireModel holding
		// only the order and refund ids. 2 opens the complaint details. Any other value opens
		// DemandStatusActivity with the whole model. Identity b goes to the refund and status
		// pages.
		if (forward != -1) {
			if (forward == 1) {
				Intent it = new Intent(this, RefundDetailsActivity.class);
				RequireModel rm = new RequireModel();
				rm.order_id = model.order_id;
				rm.order_refund_id = model.order_refund_id;
				it.putExtra("requiremodel", rm);

				it.putExtra("callUserId", model.buyer_id);
				it.putExtra("callUserName", model.buyer_name);
				it.putExtra("callUserImOnline", model.buyer_im_online);
				it.putExtra("identity", "b");
				startActivity(it);
			} else if (forward == 2) {
				Intent it = new Intent(this, ComplainDetailsActivity.class);
				it.putExtra("complain_id", model.complain_id);
				it.putExtra("complain_status", model.complain_status);
				it.putExtra("complain_is_cancel", model.complain_is_cancel);
				it.putExtra("complain_user_id", model.complain_user_id);

				it.putExtra("callUserId", model.buyer_id);
				it.putExtra("callUserName", model.buyer_name);
				it.putExtra("callUserImOnline", model.buyer_im_online);

				it.putExtra("buyer", model.buyer_name);
				it.putExtra("seller", model.seller_name);
				startActivity(it);
			} else {
				Intent it = new Intent(this, DemandStatusActivity.class);
				it.putExtra("require", model);
				it.putExtra("identity", "b");
				startActivity(it);
			}
		}
	}

	public void onClickRightBtn(View v) {
		// The dialog wraps the mMenuView built once in initRightBtnMenu; it is created on the
		// first tap and reused after that.
		if (mRightBtnDialog == null) {
			mRightBtnDialog = DialogUtil.getMenuDialog(this, mMenuView);
		}
		mRightBtnDialog.show();
	}

	private void initRightBtnMenu() {
		mMenuView = getLayoutInflater().inflate(R.layout.right_btn_menu_layout,
				null);
		Button share_btn = (Button) mMenuView.findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mRightBtnDialog != null && mRightBtnDialog.isShowing()) {
					mRightBtnDialog.dismiss();
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				// Shares the goods name, with a fixed suffix, as plain text through the system
				// chooser.
				String ss = model.goods_name + "[来自示例站点]";
				intent.putExtra(Intent.EXTRA_TEXT, ss);
				intent.setType("text/plain");
				startActivity(Intent.createChooser(intent, "选择应用发送"));
			}
		});
		reportBtn = (Button) mMenuView.findViewById(R.id.report_btn);

		// Hidden when the intent's self extra is 1. The detail reply can also hide it when the
		// viewer is the publisher.
		if ("1".equals(self)){
			reportBtn.setVisibility(View.GONE);
		}
		reportBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mRightBtnDialog != null && mRightBtnDialog.isShowing()) {
					mRightBtnDialog.dismiss();
				}
				// 去举报
				if (getLApp().getUserModel() == null) {
					Intent it = new Intent(DemandDetailActivity1.this,
							LoginActivity.class);
					startActivity(it);
					finish();
				} else {
					Intent it = new Intent(DemandDetailActivity1.this,
							ReportAddActivity.class);
					// The goods id is sent with a leading |, and the reported user is the
					// requirement's buyer.
					it.putExtra("good_id", "|" + model.goods_id);
					it.putExtra("user_id", model.buyer_id);
					startActivity(it);
				}
			}
		});
		Button cancel_btn = (Button) mMenuView.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			// Cancel only closes the top-right menu dialog.
			public void onClick(View view) {
				if (mRightBtnDialog != null && mRightBtnDialog.isShowing()) {
					mRightBtnDialog.dismiss();
				}
			}
		});
	}

}
