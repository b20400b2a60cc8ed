package com.cyrerex.travel.ui.my.deal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.im.ChatActivity;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.RefundDetailModel;
import com.cyrerex.travel.model.RefundSetModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.my.seller.RefundResponseActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款详情（买家/卖家），卖家可同意或拒绝退款；下面列出买家每次申请/修改退款及卖家的处理（RefundAdapter）
 */
public class RefundDetailsActivity extends BaseActivity implements BusinessResponse {

	private static final String DETAIL_URL = "http://203.0.113.10/index.php?flow=api&ac=refundDetail";
	private static final String OKREFUND_URL = "http://203.0.113.10/index.php?flow=api&ac=okrefund";
	private static final String SIP_URL = "http://203.0.113.10/index.php?flow=api&ac=getSipForUserIdAndName";

	private TextView status_tip, buyer_id, order_id, goods_info, deal_money, refund_money, refund_reason, refund_info;
	private ImageView image_view;
	private ListView refund_list;
	private ArrayList<RefundSetModel> refundList = new ArrayList<RefundSetModel>();
	private RefundAdapter refundAdapter;
	private Button left_btn, mid_btn, right_btn;
	private RequireModel rm;
	private String identity, callUserId, callUserName, callUserImOnline;
	private LoginModel dataModel;
	private Dialog mContactMenuDialog;
	private View mMenuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_details_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		super.initNav(this, "退款详情", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);

		dataModel = new LoginModel(this);
		dataModel.addResponseListener(this);

		Intent intent = getIntent();
		rm = (RequireModel) intent.getSerializableExtra("requiremodel");
		identity = intent.getStringExtra("identity");
		callUserId = intent.getStringExtra("callUserId");
		callUserName = intent.getStringExtra("callUserName");
		callUserImOnline = intent.getStringExtra("callUserImOnline");
		if (callUserName == null) {
			// 卖家处理退款时只传了买家信息
			callUserId = rm.buyer_id;
			callUserName = rm.buyer_name;
			callUserImOnline = rm.buyer_im_online;
		}

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadRefundDetails();
	}

	private void initView() {
		status_tip = (TextView) findViewById(R.id.status_tip);
		buyer_id = (TextView) findViewById(R.id.buyer_id);
		order_id = (TextView) findViewById(R.id.order_id);
		goods_info = (TextView) findViewById(R.id.goods_info);
		deal_money = (TextView) findViewById(R.id.deal_money);
		refund_money = (TextView) findViewById(R.id.refund_money);
		refund_reason = (TextView) findViewById(R.id.refund_reason);
		refund_info = (TextView) findViewById(R.id.refund_info);
		image_view = (ImageView) findViewById(R.id.image_view);
		refund_list = (ListView) findViewById(R.id.refund_list);
		refundAdapter = new RefundAdapter(this, refundList);
		refund_list.setAdapter(refundAdapter);
		left_btn = (Button) findViewById(R.id.left_btn);
		mid_btn = (Button) findViewById(R.id.mid_btn);
		right_btn = (Button) findViewById(R.id.right_btn);

		mid_btn.setVisibility(View.GONE);
		right_btn.setVisibility(View.GONE);

		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initContactMenu();
				showContactBtnMenu();
			}
		});
		// 同意退款
		mid_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = Request.getAnyId(rm.order_refund_id);
				params.put("user", getLApp().getUserCookie());
				dataModel.doLoginAction(OKREFUND_URL, params);
			}
		});
		// 拒绝退款
		right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(RefundDetailsActivity.this, RefundResponseActivity.class);
				it.putExtra("refuse", rm.order_refund_id);
				it.putExtra("uprecord", "1");
				startActivity(it);
			}
		});
	}

	/**
	 * 获取退款详情
	 */
	private void loadRefundDetails() {
		if (StringUtils.isBlank(rm.order_refund_id)) {
			T.showShort(this, "退款状态错误");
			return;
		}
		Map<String, String> params = Request.getAnyId(rm.order_refund_id);
		params.put("user", getLApp().getUserCookie());
		dataModel.doLoginAction(DETAIL_URL, params);
	}

	private void setView(RefundDetailModel m) {
		buyer_id.setText(m.buyer_name);
		order_id.setText(m.order_sn);
		goods_info.setText(m.goods_name);
		deal_money.setText(m.amount);
		refund_money.setText(m.refund_money);
		refund_reason.setText(m.refund_reason);
		refund_info.setText(m.refund_exp);
		if (StringUtils.isNotBlank(m.refund_img)) {
			String urlpath = "http://203.0.113.10/attms/upload/web/";
			if (m.refund_img.indexOf("attms/upload") >= 0) {
				urlpath = "http://203.0.113.10/";
			}
			new ImageLoader(this).DisplayImage(urlpath + m.refund_img, image_view, R.drawable.default_good);
		}

		boolean seller;
		if (identity != null) {
			seller = "s".equals(identity);
		} else {
			seller = getLApp().getUserModel().username.equals(m.seller_name);
		}
		boolean waiting = "0".equals(m.order_refund_status) || "3".equals(m.order_refund_status);
		if ("0".equals(m.order_refund_status)) {
			status_tip.setText(seller ? "买家已申请退款，请处理" : "已申请退款，等待卖家处理");
		} else if ("3".equals(m.order_refund_status)) {
			status_tip.setText(seller ? "买家已修改退款申请，请处理" : "已修改退款申请，等待卖家处理");
		} else if ("1".equals(m.order_refund_status)) {
			status_tip.setText("卖家已同意退款，退款成功");
		} else if ("2".equals(m.order_refund_status)) {
			status_tip.setText("卖家已拒绝退款\n拒绝原因：" + m.refund_reply);
		} else if ("4".equals(m.order_refund_status)) {
			status_tip.setText("买家已取消退款申请");
		}
		mid_btn.setVisibility(seller && waiting ? View.VISIBLE : View.GONE);
		right_btn.setVisibility(seller && waiting ? View.VISIBLE : View.GONE);
	}

	/**
	 * 退款记录：买家的每次申请/修改为一行，其后卖家的处理（同意/拒绝/买家取消）记在该行
	 */
	private void setList(JSONArray log) throws JSONException {
		refundList.clear();
		RefundSetModel row = null;
		for (int i = 0; log != null && i < log.length(); i++) {
			RefundDetailModel m = Response.parseRefundDetailModel(log.getJSONObject(i));
			if ("0".equals(m.order_refund_status) || "3".equals(m.order_refund_status)) {
				row = new RefundSetModel();
				row.order_refund_status = m.order_refund_status;
				row.refund_createtime = m.refund_createtime;
				row.refund_reason = m.refund_reason;
				row.refund_money = m.refund_money;
				row.refund_exp = m.refund_exp;
				refundList.add(row);
			} else if (row != null) {
				row.order_refund_status2 = m.order_refund_status;
				row.refund_reply2 = m.refund_reply;
				row.time2 = m.refund_createtime;
				row.hasVal = true;
			}
		}
		refundAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示联系按钮菜单
	 */
	private void showContactBtnMenu() {
		mContactMenuDialog = DialogUtil.getMenuDialog(this, mMenuView);
		mContactMenuDialog.show();
	}

	/**
	 * 初始化联系按钮菜单：留言/文字聊天，对方在线时可免费通话
	 */
	private void initContactMenu() {
		mMenuView = LayoutInflater.from(this).inflate(R.layout.right_btn_menu_layout, null);
		Button msgBtn = (Button) mMenuView.findViewById(R.id.report_btn);
		msgBtn.setText("给TA留言");
		msgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContactMenuDialog.dismiss();
				if (LiveApplication.mInstance.getUserModel() == null) {
					startActivity(new Intent(RefundDetailsActivity.this, LoginActivity.class));
				} else if (callUserName.equals(LiveApplication.mInstance.getUserModel().username)) {
					T.showShort(RefundDetailsActivity.this, "不能跟自己聊天");
				} else {
					XMPPConnection connection = LiveApplication.xmpp;
					if (connection != null) {
						Intent it = new Intent(RefundDetailsActivity.this, ChatActivity.class);
						String jid = callUserName + "@" + "203.0.113.17";
						it.putExtra("jid", jid);
						it.putExtra("avatar", jid);
						it.putExtra("myAvatar", connection.getUser().split("/")[0]);
						startActivity(it);
					} else {
						T.showShort(RefundDetailsActivity.this, "咨询服务用户验证失败，请重新登录");
					}
				}
			}
		});

		Button cancelBtn = (Button) mMenuView.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContactMenuDialog.dismiss();
			}
		});

		Button callBtn = (Button) mMenuView.findViewById(R.id.share_btn);
		if (StringUtils.isBlank(callUserImOnline) || "null".equals(callUserImOnline)
				|| Integer.parseInt(callUserImOnline.trim()) < 1) {
			callBtn.setText("对方不在线，您可以给TA留言");
			callBtn.setTextSize(13);
			callBtn.setTextColor(getResources().getColor(R.color.lightGrey));
		} else {
			msgBtn.setText("文字聊天");
			callBtn.setText("b".equals(identity) ? "联系卖家" : "联系买家");
			callBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContactMenuDialog.dismiss();
					if (LiveApplication.mInstance.getUserModel() == null) {
						startActivity(new Intent(RefundDetailsActivity.this, LoginActivity.class));
					} else if (callUserName.equals(LiveApplication.mInstance.getUserModel().username)) {
						T.showShort(RefundDetailsActivity.this, "不能跟自己聊天");
					} else {
						Map<String, String> params = Request.getGoodCate();
						params.put("user_id", callUserId);
						params.put("user", LiveApplication.mInstance.getUserCookie());
						dataModel.doLoginAction(SIP_URL, params);
					}
				}
			});
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (jo == null) {
			T.showShort(this, "网络异常");
			return;
		}
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			if (DETAIL_URL.equals(url)) {
				setView(Response.parseRefundDetailModel(jo.getJSONObject("data")));
				setList(jo.getJSONObject("data").optJSONArray("refund_log"));
			} else if (OKREFUND_URL.equals(url)) {
				T.showShort(this, sta.message);
				sendBroadcast(new Intent("DATA_CHANGED_EVENT"));
				finish();
			} else if (SIP_URL.equals(url)) {
				String ext = jo.getJSONObject("data").optString("telephoneExt");
				LiveApplication.toJID = callUserName + "@" + "203.0.113.17";
				LiveApplication.mInstance.callManager.newOutgoingCall(ext + "@" + "203.0.113.17", ext, 1,
						rm.order_id);
			}
		} else {
			T.showShort(this, sta.message);
		}
	}
}
