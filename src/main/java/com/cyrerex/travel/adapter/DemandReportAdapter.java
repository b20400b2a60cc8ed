/*
 * Backs a seller-side list of demand reports. Each RequireModel row is drawn into a recycled cell,
 * which gets its title, price, category path, image, countdown and status label. Its two action
 * buttons are relabelled and rebound according to the order, bid, refund and complaint status
 * strings. A button click either opens another activity or posts a request through the shared
 * LoginModel. The constructor subscribes this adapter to that model, so each reply comes back into
 * OnMessageResponse and is told apart by its request URL. The contact menu helpers keep one lazily
 * built bottom dialog in fields and send a call request through the same reply path to start a
 * voice call.
 */
package com.cyrerex.travel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.cee.CeeBaseAdapter;
import com.external.view.TimeTextView;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.im.ChatActivity;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.my.deal.DealCommentActivity;
import com.cyrerex.travel.ui.my.deal.DealComplainActivity;
import com.cyrerex.travel.ui.my.deal.RefundDetailsActivity;
import com.cyrerex.travel.ui.my.seller.DemandReportActivity;
import com.cyrerex.travel.ui.require.DemandDetailActivity1;
import com.cyrerex.travel.ui.require.DemandDetailActivity3;
import com.cyrerex.travel.ui.require.DemandQuoteActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;
import com.cyrerex.travel.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the list adapter and as the reply listener for the requests its own buttons send,
 * so the request URLs used below and the URLs matched in OnMessageResponse must stay identical.
 */
public class DemandReportAdapter extends CeeBaseAdapter implements
		BusinessResponse {
	private static final String TAG = ">>>>>" + DemandReportAdapter.class.getSimpleName() + "<<<<<";
	/**
	 * Network model used by every request posted from this adapter; its replies reach
	 * OnMessageResponse once the constructor has registered this adapter on it.
	 */
	private LoginModel dataModel;
	/**
	 * Used to start activities, show toasts and send the broadcast; showContactBtnMenu casts it to
	 * DemandReportActivity, so the menu needs the adapter to be built with that activity.
	 */
	private Context context;
	private int reportType;

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	/**
	 * dm must be non-null, since the adapter registers itself on it right away; from then on the
	 * model's replies are delivered to OnMessageResponse.
	 */
	public DemandReportAdapter(Context c, ArrayList dataList, int reportType,
			LoginModel dm) {
		super(c, dataList);
		this.context = c;
		this.reportType = reportType;
		this.dataModel = dm;
		this.dataModel.addResponseListener(this);

	}

	/**
	 * Looks each cell view up once, when a cell is inflated, and keeps the views in a
	 * CategoryHolder, which bindData casts back and reuses whenever the cell is recycled.
	 */
	@Override
	protected CeeCellHolder createCellHolder(View cellView) {

		CategoryHolder holder = new CategoryHolder();

		holder.rqu_title = (TextView) cellView.findViewById(R.id.rqu_title);
		holder.rqu_money = (TextView) cellView.findViewById(R.id.rqu_money);
		holder.rqu_time = (TextView) cellView.findViewById(R.id.rqu_time);
		holder.rqu_content = (TextView) cellView.findViewById(R.id.rqu_content);
		holder.rqu_has_time = (TimeTextView) cellView
				.findViewById(R.id.rqu_has_time);// 倒计时
		holder.rqu_username = (TextView) cellView
				.findViewById(R.id.rqu_username);
		holder.rqu_offer = (TextView) cellView.findViewById(R.id.rqu_offer);
		holder.rqu_offer_count = (TextView) cellView
				.findViewById(R.id.rqu_offer_count);// 接单数
		holder.rqu_status = (TextView) cellView.findViewById(R.id.rqu_status);
		holder.cate = (TextView) cellView.findViewById(R.id.cate);
		holder.rqu_imge = (ImageView) cellView.findViewById(R.id.rqu_imge);
		// 按钮区
		holder.left_btn = (Button) cellView.findViewById(R.id.left_btn);
		holder.right_btn = (Button) cellView.findViewById(R.id.right_btn);
		return holder;
	}

	/**
	 * Fills one recycled cell for dataList at position. Because cells are reused, the status
	 * branches below set the status text and both buttons' visibility. Calling setOnClickListener
	 * again replaces a button's earlier listener, so the last binding in a branch is the one that
	 * counts.
	 */
	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,

	CeeCellHolder h) {
		final RequireModel model = (RequireModel) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) h;
		holder.rqu_title.setText(model.goods_name);
		// transactions "2" adds a per-unit suffix to the price; "1" and any other value show the
		// bare price.
		if ("1".equals(model.transactions)) {
			holder.rqu_money.setText("￥" + model.price);
		} else if ("2".equals(model.transactions)) {
			holder.rqu_money.setText("￥" + model.price + "/分");
		} else {
			holder.rqu_money.setText("￥" + model.price);
		}
		holder.rqu_time.setText(TimeUtil.parseTime(model.add_time));
		holder.rqu_content.setText(model.requirement_description);
		// 设置需求数据
		holder.rqu_username.setText(model.buyer_name);// 用户昵称
		// requirement_chjia_count must parse as an integer, and this line sits outside the try
		// below, so a non-numeric value throws out of bindData; a negative count is shown as "0".
		if (Integer.valueOf(model.requirement_chjia_count) >= 0) {
			holder.rqu_offer_count.setText(model.requirement_chjia_count);// 报价数
		} else {
			holder.rqu_offer_count.setText("0");// 报价数
		}
		// Builds a three-level path from the application-wide id-to-name map, e.g. names A, B and
		// C give "A>B>C"; an id missing from the map shows as "null" in its slot because of string
		// concatenation.
		String cate = LiveApplication.mInstance.cateMap
				.get(model.requirement_cate_id)
				+ ">"
				+ LiveApplication.mInstance.cateMap
						.get(model.requirement_type_id)
				+ ">"
				+ LiveApplication.mInstance.cateMap
						.get(model.requirement_three_id);
		holder.cate.setText(cate);
		// 显示图片

		ImageLoader imageLoader = new ImageLoader(context);

		// The default prefix ends in the upload folder, for image paths relative to it; when the
		// stored path already contains "attms/upload", only the host prefix is kept so the folder
		// isn't repeated.
		String urlpath = "http://203.0.113.17/attms/upload/web/";

		if (StringUtils.isNotBlank(model.goods_image)) {

			if (model.goods_image.indexOf("attms/upload") >= 0) {
				urlpath = "http://203.0.113.17/";
			}

		}

		String goods_img_url = urlpath + model.goods_image;

		imageLoader.DisplayImage(goods_img_url, holder.rqu_imge,
				R.drawable.default_good);

		WindowManager wm = (WindowManager) (cellView.getContext()
				.getSystemService(Context.WINDOW_SERVICE));

		// Sizes the thumbnail as a square a quarter of the screen width; on a 1080-pixel-wide
		// display that is 270 by 270 pixels.
		int W = wm.getDefaultDisplay().getWidth();
		holder.rqu_imge.getLayoutParams().height = W / 4;
		holder.rqu_imge.getLayoutParams().width = W / 4;
		// end_time is read as seconds since the epoch: appending "000" turns it into milliseconds
		// before the current time is subtracted. The literal text "null" is skipped as well as a
		// real null.
		if (model.end_time != null
				&& !"null".equals(model.end_time)) {
			long time1 = Long.parseLong(model.end_time + "000");
			long currentTimeStamp = new Date().getTime();
			// Splits the remaining seconds into days, hours, minutes and seconds; e.g. 90061
			// seconds gives 1, 1, 1, 1. Once end_time has passed the difference is negative, and
			// Java's truncating division then yields zero or negative parts, such as -1, -1, -1,
			// -1 for -90061.
			long total_seconds = (time1 - currentTimeStamp) / 1000;
			long day1 = total_seconds / (24 * 60 * 60); // 天
			long hour = (total_seconds - day1 * 24 * 60 * 60) / 3600; // 小时
			long minute = (total_seconds - day1 * 24 * 60 * 60 - hour * 60 * 60) / 60; // 分钟
			long second = total_seconds - day1 * 24 * 60 * 60 - hour * 60 * 60
					- minute * 60;
			holder.rqu_has_time
					.setTimes(new long[] { day1, hour, minute, second });
			// run() is only called when the view reports it isn't running, so a recycled cell with
			// a live countdown only receives the new times through setTimes.
			if (!holder.rqu_has_time.isRun()) {
				holder.rqu_has_time.run();
			}
		}

		// 根据模式设置按钮,订单状态0：未开始
		Log.e("debug", "model.order_status=" + model.order_status);
		Log.e("debug", "model.order_refnd=" + model.order_refund_status);

		// is_cancel "1" overrides every order state: the left button is removed from the layout,
		// while the right one keeps its space but is hidden.
		if ("1".equals(model.is_cancel)) {

			holder.rqu_status.setText("已放弃服务");
			holder.left_btn.setVisibility(View.GONE);
			// 右侧按钮隐藏
			holder.right_btn.setVisibility(View.INVISIBLE);

		} else {
			// An exception thrown anywhere in this status dispatch is printed, and binding still
			// goes on to set the row click listener below.
			try {
			// order_status "0": both buttons start hidden, and only auction_status "1", "3" or "4"
			// changes the label; "1" also shows cancel-participation (cancelPartIn) and change-bid
			// (fixQuote).
			if ("0".equals(model.order_status)) {

				// 显示可以参与或者不可以参与

				holder.left_btn.setVisibility(View.INVISIBLE);
				holder.right_btn.setVisibility(View.INVISIBLE);
				if ("1".equals(model.auction_status)) {
					holder.rqu_status.setText("已参与");
					holder.left_btn.setVisibility(View.VISIBLE);
					holder.right_btn.setVisibility(View.VISIBLE);

					holder.left_btn.setText("取消参与");
					holder.right_btn.setText("修改出价");

					cancelPartIn(holder.left_btn, model);
					fixQuote(holder.right_btn, model.goods_id, model.order_id);
				} else if ("3".equals(model.auction_status)) {
					holder.rqu_status.setText("未被采纳");
					holder.left_btn.setVisibility(View.INVISIBLE);
					holder.right_btn.setVisibility(View.INVISIBLE);
				} else if ("4".equals(model.auction_status)) {
					// 取消交易
					holder.rqu_status.setText("已取消参与");
					holder.left_btn.setVisibility(View.INVISIBLE);
					holder.right_btn.setVisibility(View.INVISIBLE);

				}
			} else if ("1".equals(model.order_status)) {
				holder.rqu_status.setText("已参与");
				holder.left_btn.setVisibility(View.INVISIBLE);
				holder.right_btn.setVisibility(View.INVISIBLE);

				if ("2".equals(model.auction_status)) {

					holder.rqu_status.setText("已被采纳");
					holder.left_btn.setVisibility(View.VISIBLE);
					holder.right_btn.setVisibility(View.VISIBLE);

					holder.left_btn.setText("已解决问题");
					holder.right_btn.setText("放弃服务");

					requireDone(holder.left_btn, model);
					giveUpSvc(holder.right_btn, model);
				}
				// 退款
				if (model.order_refund_status != null
						&& !"-1".equals(model.order_refund_status) && 
						!"null".equals(model.order_refund_status)) {
					if ("0".equals(model.order_refund_status)) {

						holder.rqu_status.setText("买家已申请退款");

						holder.left_btn.setVisibility(View.VISIBLE);
						holder.right_btn.setVisibility(View.VISIBLE);

						holder.left_btn.setText("同意退款");
						holder.right_btn.setText("拒绝退款");

						agree2Refund(holder.left_btn, model);
						refuse2Refund(holder.right_btn, model);

					} else if ("1".equals(model.order_refund_status)) {

						holder.rqu_status.setText("已同意退款");

						holder.left_btn.setVisibility(View.INVISIBLE);
						holder.right_btn.setVisibility(View.INVISIBLE);

					} else if ("2".equals(model.order_refund_status)) {

						// For a refused refund, the right button first opens the arbitration form.
						// The complaint block below may then relabel it and replace that listener
						// with cancelComplain.
						holder.rqu_status.setText("已拒绝退款");

						holder.left_btn.setVisibility(View.GONE);

						holder.right_btn.setVisibility(View.VISIBLE);

						holder.right_btn.setText("申请仲裁");
						// 申请仲裁
						applyArbitration(holder.right_btn, model.order_id,
								model.order_sn);

						// ===================================================
						if (model.complain_user_id != null) {
							// complain_user_id decides whose complaint this is. If it matches
							// seller_id, it is the seller's own complaint, which can be withdrawn
							// while its status is "0" (and not cancelled) or "1". If it matches
							// buyer_id, the row only shows the buyer's progress and offers no
							// action. Any other id keeps the arbitration button set above.
							if (model.complain_user_id.equals(model.seller_id)) {// 卖家申诉:complain_status
																					// 0：申诉中，1：处理中，2：已结束，complain_is_cancel：0：申诉中，1：取消申诉
								if ("0".equals(model.complain_status)
										&& "0".equals(model.complain_is_cancel)) {
									holder.rqu_status.setText("已申请仲裁");

									holder.left_btn
											.setVisibility(View.INVISIBLE);
									holder.right_btn.setVisibility(View.VISIBLE);
									holder.right_btn.setText("取消仲裁");
									// 取消申请
									cancelComplain(holder.right_btn,
											model.complain_id);
								} else if ("1".equals(model.complain_status)) {
									holder.rqu_status.setText("仲裁处理中");

									holder.left_btn
											.setVisibility(View.INVISIBLE);
									holder.right_btn.setVisibility(View.VISIBLE);
									holder.right_btn.setText("取消仲裁");
									// 取消申请
									cancelComplain(holder.right_btn,
											model.complain_id);

								} else if ("2".equals(model.complain_status)) {
									holder.rqu_status.setText("仲裁已结束");

									holder.left_btn
											.setVisibility(View.INVISIBLE);
									holder.right_btn
											.setVisibility(View.INVISIBLE);

								}
							} else if (model.complain_user_id
									.equals(model.buyer_id)) {// 买家申诉
								if ("0".equals(model.complain_status)
										&& "0".equals(model.complain_is_cancel)) {
									holder.rqu_status.setText("买家已申请仲裁");

									holder.left_btn
											.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.INVISIBLE);
								} else if ("1".equals(model.complain_status)) {
									holder.rqu_status.setText("买家仲裁处理中");

									holder.left_btn
											.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.INVISIBLE);

								} else if ("2".equals(model.complain_status)) {
									holder.rqu_status.setText("买家仲裁已结束");

									holder.left_btn
											.setVisibility(View.INVISIBLE);
									holder.right_btn
											.setVisibility(View.INVISIBLE);
								}
							}
						}
						// ====================================================
					} else if ("3".equals(model.order_refund_status)) {

						holder.rqu_status.setText("买家已修改退款");

						holder.left_btn.setVisibility(View.VISIBLE);
						holder.right_btn.setVisibility(View.VISIBLE);

						holder.left_btn.setText("同意退款");
						holder.right_btn.setText("拒绝退款");

						agree2Refund(holder.left_btn, model);
						refuse2Refund(holder.right_btn, model);
					} else if ("4".equals(model.order_refund_status)) {

						holder.rqu_status.setText("已取消退款");

						holder.left_btn.setVisibility(View.INVISIBLE);
						holder.right_btn.setVisibility(View.INVISIBLE);

					}

				}

			} else if ("2".equals(model.order_status)) {

				// order_status "2" repeats the refund and complaint handling of status "1" without
				// the accepted-bid buttons, so a change to either copy needs the same change in
				// the other.
				holder.rqu_status.setText("已解决问题");

				holder.left_btn.setVisibility(View.INVISIBLE);
				holder.right_btn.setVisibility(View.INVISIBLE);
				if (model.order_refund_status != null
						&& !"-1".equals(model.order_refund_status) && 
						!"null".equals(model.order_refund_status)) {
					if ("0".equals(model.order_refund_status)) {

						holder.rqu_status.setText("买家已申请退款");

						holder.left_btn.setVisibility(View.VISIBLE);
						holder.right_btn.setVisibility(View.VISIBLE);

						holder.left_btn.setText("同意退款");
						holder.right_btn.setText("拒绝退款");

						agree2Refund(holder.left_btn, model);
						refuse2Refund(holder.right_btn, model);

					} else if ("1".equals(model.order_refund_status)) {

						holder.rqu_status.setText("已同意退款");

						holder.left_btn.setVisibility(View.INVISIBLE);
						holder.right_btn.setVisibility(View.INVISIBLE);

					} else if ("2".equals(model.order_refund_status)) {

						holder.rqu_status.setText("已拒绝退款");
						holder.left_btn.setVisibility(View.GONE);
						holder.right_btn.setVisibility(View.VISIBLE);
						holder.right_btn.setText("申请仲裁");
						// 申请仲裁
						applyArbitration(holder.right_btn, model.order_id,
								model.order_sn);
						// ===================================================
						if (model.complain_user_id != null) {
							if (model.complain_user_id.equals(model.seller_id)) {// 卖家申诉:complain_status
																					// 0：申诉中，1：处理中，2：已结束，complain_is_cancel：0：申诉中，1：取消申诉
								if ("0".equals(model.complain_status)
										&& "0".equals(model.complain_is_cancel)) {
									holder.rqu_status.setText("已申请仲裁");

									holder.left_btn
											.setVisibility(View.INVISIBLE);
									holder.right_btn.setVisibility(View.VISIBLE);
									holder.right_btn.setText("取消仲裁");
									// 取消申请
									cancelComplain(holder.right_btn,
											model.complain_id);
								} else if ("1".equals(model.complain_status)) {
									holder.rqu_status.setText("仲裁处理中");

									holder.left_btn
											.setVisibility(View.INVISIBLE);
									holder.right_btn.setVisibility(View.VISIBLE);
									holder.right_btn.setText("取消仲裁");
									// 取消申请
									cancelComplain(holder.right_btn,
											model.complain_id);

								} else if ("2".equals(model.complain_status)) {
									holder.rqu_status.setText("仲裁已结束");

									holder.left_btn
											.setVisibility(View.INVISIBLE);
									holder.right_btn
											.setVisibility(View.INVISIBLE);

								}
							} else if (model.complain_user_id
									.equals(model.buyer_id)) {// 买家申诉
								if ("0".equals(model.complain_status)
										&& "0".equals(model.complain_is_cancel)) {
									holder.rqu_status.setText("买家已申请仲裁");

									holder.left_btn
											.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.INVISIBLE);
								} else if ("1".equals(model.complain_status)) {
									holder.rqu_status.setText("买家仲裁处理中");

									holder.left_btn
											.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.INVISIBLE);

								} else if ("2".equals(model.complain_status)) {
									holder.rqu_status.setText("买家仲裁已结束");

									holder.left_btn
											.setVisibility(View.INVISIBLE);
									holder.right_btn
											.setVisibility(View.INVISIBLE);
								}
							}
						}
						// =========================================================
					} else if ("3".equals(model.order_refund_status)) {

						holder.rqu_status.setText("买家已修改退款");

						holder.left_btn.setVisibility(View.VISIBLE);
						holder.right_btn.setVisibility(View.VISIBLE);

						holder.left_btn.setText("同意退款");
						holder.right_btn.setText("拒绝退款");

						agree2Refund(holder.left_btn, model);
						refuse2Refund(holder.right_btn, model);
					} else if ("4".equals(model.order_refund_status)) {

						holder.rqu_status.setText("已取消退款");

						holder.left_btn.setVisibility(View.INVISIBLE);
						holder.right_btn.setVisibility(View.INVISIBLE);

					}

				}
			} else if ("3".equals(model.order_status)) {
				// 如果没评价,显示评价按钮

				holder.rqu_status.setText("待评价");

				// order_status "3": the right button opens the comment page. When comment_status
				// is "1", the label switches and the button is removed, so its listener can't be
				// reached.
				holder.left_btn.setVisibility(View.GONE);
				holder.right_btn.setVisibility(View.VISIBLE);

				holder.right_btn.setText("评价");
				doEvaluation(holder.right_btn, model.order_id);
				if ("1".equals(model.comment_status)) {

					holder.rqu_status.setText("已评价");
					holder.right_btn.setVisibility(View.GONE);
				}

			}
			else if ("4".equals(model.order_status)) {

				// order_status "4" shows a finished deal with both buttons hidden.
				holder.rqu_status.setText("交易完成");

				holder.left_btn.setVisibility(View.INVISIBLE);
				holder.right_btn.setVisibility(View.INVISIBLE);

				
			}


			} catch (Exception e) {
				// Only printed; the cell keeps whatever the branches had set before the exception.
				e.printStackTrace();
			}
		}

		// Tapping the row outside its buttons opens the detail screen with identity "s" and the
		// whole model as an extra.
		cellView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(mContext, DemandDetailActivity3.class);
				it.putExtra("identity", "s");
				it.putExtra("requiremodel", model);
				mContext.startActivity(it);

			}
		});

		return cellView;
	}

	/**
	 * Per-cell view cache filled by createCellHolder; left_btn and right_btn are shared by all
	 * status branches, which retitle and rebind them on each bind.
	 */
	public class CategoryHolder extends CeeCellHolder {
		ImageView buyer_imge;
		TextView rqu_title;
		TextView rqu_money;
		TextView rqu_time;
		TextView rqu_content;
		TimeTextView rqu_has_time;
		TextView rqu_username;// 买家名称
		TextView rqu_offer;
		TextView rqu_offer_count;// 报价数
		TextView rqu_status;
		TextView cate;
		ImageView rqu_imge;
		// 按钮区域
		Button left_btn;
		Button right_btn;

	}

	/**
	 * @Title: cancelPartIn
	 * @Description: 取消参与
	 * @param btn
	 * @param rm
	 * @return: void
	 */
	private void cancelPartIn(Button btn, final RequireModel rm) {

		// A signed-out user is sent to login. Otherwise the bid removal is posted with the row's
		// auction_id and the user cookie, and the reply is matched by URL in OnMessageResponse,
		// which shows a toast on success.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LiveApplication.mInstance.getUserModel() == null) {

					Intent it = new Intent(context, LoginActivity.class);
					context.startActivity(it);

				} else {
					String url = "http://203.0.113.17/index.php?flow=api&ac=price_delete";

					Map<String, String> params = new HashMap<String, String>();

					params.put("au_id", rm.auction_id);

					params.put("user", getLApp().getUserCookie());
					dataModel.doLoginAction(url, params);
				}

			}
		});

	}
	/**
	 * Gives up the service after the same login check, posting the order_id under the key "id"
	 * together with the cookie; on success OnMessageResponse only shows a toast.
	 */
	private void giveUpSvc(Button btn, final RequireModel rm) {

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LiveApplication.mInstance.getUserModel() == null) {

					Intent it = new Intent(context, LoginActivity.class);
					context.startActivity(it);

				} else {
					String url = "http://203.0.113.17/index.php?flow=api&ac=cancelOrder";

					Map<String, String> params = new HashMap<String, String>();

					params.put("id", rm.order_id);

					params.put("user", getLApp().getUserCookie());
					dataModel.doLoginAction(url, params);
				}
			}
		});


	}
	/**
	 * Marks the order finished from the seller's side, using order_id. On success
	 * OnMessageResponse sends a data-changed broadcast rather than refreshing this adapter
	 * directly.
	 */
	private void requireDone(Button btn, final RequireModel rm) {

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LiveApplication.mInstance.getUserModel() == null) {

					Intent it = new Intent(context, LoginActivity.class);
					context.startActivity(it);

				} else {
					String url = "http://203.0.113.17/index.php?flow=api&ac=sellerCompleteOrder";

					Map<String, String> params = new HashMap<String, String>();

					params.put("order_id", rm.order_id);

					params.put("user", getLApp().getUserCookie());
					dataModel.doLoginAction(url, params);
				}
			}
		});
		

	}

	/**
	 * Opens the complaint form with no login check, passing the order id and order number under
	 * the keys "oderid" and "odersn", which the receiving activity must read by the same keys.
	 */
	private void applyArbitration(Button btn, final String orderId,
			final String orderSn) {

		btn.setOnClickListener(new View.OnClickListener() {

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
	 * Withdraws the complaint by complain_id. Unlike cancelPartIn, giveUpSvc and requireDone, it
	 * posts without first checking for a signed-in user.
	 */
	private void cancelComplain(Button btn, final String complainId) {

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "http://203.0.113.17/index.php?flow=api&ac=cancelComplain";

				Map<String, String> params = new HashMap<String, String>();

				params.put("id", complainId);

				params.put("user", LiveApplication.mInstance.getUserCookie());
				dataModel.doLoginAction(url, params);
			}
		});

	}

	/**
	 * agree2Refund and refuse2Refund both open the same refund details page through toRefundPage,
	 * and neither passes along which button was pressed.
	 */
	private void agree2Refund(Button btn, final RequireModel rm) {

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toRefundPage(rm);
			}
		});

	}

	private void refuse2Refund(Button btn, final RequireModel rm) {

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toRefundPage(rm);
			}
		});

	}

	/**
	 * @Title: doEvaluation
	 * @Description: 评价
	 * @param btn
	 * @param oid
	 * @return: void
	 */
	private void doEvaluation(Button btn, final String oid) {

		// Opens the comment page with the order id under "commentdetails" and the view name
		// "order_comment".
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
	 * @Title: fixQuote
	 * @Description: 修改报价
	 * @param btn
	 * @param id
	 *            需求id
	 * @param oid
	 *            订单id
	 * @return: void
	 */
	private void fixQuote(Button btn, final String id, final String oid) {

		// A signed-in user goes to the bid page with the demand id and order id; anyone else goes
		// to login first.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (LiveApplication.mInstance.getUserModel() == null) {

					Intent it = new Intent(context, LoginActivity.class);
					context.startActivity(it);

				} else {

					Intent it = new Intent(context, DemandQuoteActivity.class);
					it.putExtra("id", id);
					it.putExtra("order_id", oid);
					context.startActivity(it);

				}

			}
		});

	}
	/**
	 * Besides the model, passes the buyer's id, name and online flag under the call-prefixed keys.
	 */
	private void toRefundPage(RequireModel rm){
		Intent it = new Intent(mContext, RefundDetailsActivity.class);
		it.putExtra("requiremodel", rm);

		it.putExtra("callUserId", rm.buyer_id);
		it.putExtra("callUserName", rm.buyer_name);
		it.putExtra("callUserImOnline", rm.buyer_im_online);
		mContext.startActivity(it);
	}

	/**
	 * @Title: callRequest
	 * @Description: 获取voip信息
	 * @param user_id
	 * @return: void
	 */

	protected void callRequest(String user_id) {

		// Starts from the map returned by Request.getGoodCate() and adds the target user and the
		// cookie. The reply is handled in OnMessageResponse, which places the call.
		Map<String, String> params = Request.getGoodCate();

		params.put("user_id", user_id);

		params.put("user", LiveApplication.mInstance.getUserCookie());
		String url = "http://203.0.113.17/index.php?flow=api&ac=getSipForUserIdAndName";
		dataModel.doLoginAction(url, params);

	}

	/**
	 * Casts the application context, so the app must be running with LiveApplication as its
	 * Application class, or this throws ClassCastException.
	 */
	public LiveApplication getLApp() {
		return (LiveApplication) context.getApplicationContext();
	}

	/**
	 * Opens DemandDetailActivity1 for a given model; the row click in bindData opens
	 * DemandDetailActivity3 instead.
	 */
	public void forward(RequireModel model) {

		Intent it = new Intent(mContext, DemandDetailActivity1.class);
		
		it.putExtra("requiremodel", model);

		mContext.startActivity(it);

	}

	@Override
	public View createCellView() {

		// Inflated with a null parent, so layout parameters declared on the layout's root element
		// are not applied to the cell.
		View cellView = mInflater.inflate(R.layout.demand_report_item, null);

		return cellView;

	}

	/**
	 * STATUS.fromJson gives the outcome: result 0 means success, and any other result shows the
	 * server's message. On success the branch is picked by exact string match on the request URL.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			if (url.equals("http://203.0.113.17/index.php?flow=api&ac=cancelComplain")) {
				T.showShort(context, "取消仲裁成功");
			} else if (url
					.equals("http://203.0.113.17/index.php?flow=api&ac=price_delete")) {
				T.showShort(context, "取消参与成功");
			}
			else if (url
					.equals("http://203.0.113.17/index.php?flow=api&ac=getSipForUserIdAndName")) {
				// Expects a "data" object; getJSONObject throws JSONException if it is missing.
				// optString gives an empty extension when telephoneExt is absent, which leaves
				// nothing before the "@" of the SIP address built below.
				JSONObject cate1obj = jo.getJSONObject("data");

				// 开始发起通话
				String sipNo = cate1obj.optString("telephoneExt");
				String contactProfile = sipNo + "@"
						+ "203.0.113.17";
				String contactName = sipNo;
				LiveApplication.mInstance.callManager
						.newOutgoingCall(contactProfile, contactName, 1, "");
			
			}
			else if (url
					.equals("http://203.0.113.17/index.php?flow=api&ac=sellerCompleteOrder")) {
								
				// 用broadcast来刷新全部
				Intent it = new Intent("DEMAND_DATA_CHANGED_EVENT");
				// Receivers registered for this action get the change; the adapter itself is not
				// refreshed in this branch.
				context.sendBroadcast(it);

				
				
				T.showShort(context, sta.message);
			}
			else if (url
					.equals("http://203.0.113.17/index.php?flow=api&ac=cancelOrder")) {
				T.showShort(context, "放弃服务成功");
			}
			else {
				// Any other successful URL just redraws the list from the current dataList.
				notifyDataSetChanged();
			}

		} else {
			T.showShort(context, sta.message);
		}

	}

	// 底部菜单
	private Dialog mContactMenuDialog;
	// 指定底部弹出menu的点击监听
	private View mMenuView;

	/**
	 * @Title: showContactBtnMenu
	 * @Description: 显示底部联系菜单
	 * @return: void
	 */
	private void showContactBtnMenu() {
		// The dialog is only built when none is cached, from whatever mMenuView holds, so
		// initContactMenu must run first. The cast needs context to be a DemandReportActivity.
		// Cancelling clears the cache, so the next call builds a new dialog from the current menu
		// view.
		if (mContactMenuDialog == null) {
			// 加载布局文件
			mContactMenuDialog = DialogUtil
					.getMenuDialog((DemandReportActivity) context, mMenuView);
		}
		mContactMenuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mContactMenuDialog = null;
			}
		});
		mContactMenuDialog.show();

	}

	/**
	 * @Title: initContactMenu
	 * @Description: 把底部菜单的点击事件全部初始化
	 * @return: void
	 */
	private void initContactMenu(final RequireModel model) {
		// 实例化底部菜单
		mMenuView = mInflater.inflate(R.layout.right_btn_menu_layout, null);

		// Buttons are found by ids whose names differ from their roles here: report_btn is the
		// message button, cancel_btn closes the menu, and share_btn places the call.
		Button msgBtn = (Button) mMenuView.findViewById(R.id.report_btn);
		msgBtn.setText("给TA留言");
		msgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each menu button first closes and forgets the dialog, so a later
				// showContactBtnMenu builds a fresh one.
				if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
					mContactMenuDialog.dismiss();
					mContactMenuDialog = null;
				}
				if (getLApp().getUserModel() == null) {
					// 登录
					Intent it = new Intent(context,
							LoginActivity.class);
					context.startActivity(it);

				} else {

					// 判断自己和买家是同一人

					if (model.buyer_name.equals(getLApp()
							.getUserModel().username)) {

						T.showShort(context, "不能跟自己聊天");

					} else

					{
						// The buyer is identified by name, both for the self check above and for
						// the chat JID, which is buyer_name followed by "@" and the server host.
						Intent it = new Intent(mContext,
								ChatActivity.class);
						// 这个是jid标识;
						String jid = model.buyer_name + "@"
								+ "203.0.113.17";
						it.putExtra("jid", jid);
						it.putExtra("avatar", jid);
						XMPPConnection connection = LiveApplication.xmpp;
						if (connection != null)
						{
							// Smack's getUser() returns the full JID; splitting on "/" keeps only
							// the bare user@host part, without the resource.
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
		Button shareBtn = (Button) mMenuView.findViewById(R.id.cancel_btn);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭底部弹出dialog

				if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
					mContactMenuDialog.dismiss();
					mContactMenuDialog = null;
				}
			}
		});

		Button callBtn = (Button) mMenuView.findViewById(R.id.share_btn);

		// The buyer counts as offline when buyer_im_online is null, the text "null", or below 1
		// after trimming; a non-numeric value makes parseInt throw. While offline, the call button
		// gets grey text and no click listener.
		if (model.buyer_im_online == null
				|| "null".equals(model.buyer_im_online)
				|| Integer.parseInt(model.buyer_im_online.trim()) < 1) {

			// 买家不在线,无法和买家聊天

			callBtn.setText("买家不在线，您可以给TA留言或电话联系");
			callBtn.setTextSize(13);
			callBtn.setTextColor(context.getResources().getColor(R.color.lightGrey));

		} else {
			// 买家在线

			msgBtn.setText("文字聊天");
			callBtn.setText("联系买家");

			callBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
						mContactMenuDialog.dismiss();
						mContactMenuDialog = null;
					}

					if (getLApp().getUserModel() == null) {
						// 登录
						Intent it = new Intent(context,
								LoginActivity.class);
						context.startActivity(it);
					} else {

						// 判断自己和买家是同一人
						if (model.buyer_name.equals(getLApp()
								.getUserModel().username)) {

							T.showShort(context, "不能跟自己聊天");

						} else

						{
							// Sets the app-wide toJID to the buyer's chat address before
							// callRequest; the SIP reply that follows is handled in
							// OnMessageResponse.
							LiveApplication.toJID = model.buyer_name + "@"+ "203.0.113.17";
							callRequest(model.buyer_id);

						}

					}

				}
			});
		}

	}

}
