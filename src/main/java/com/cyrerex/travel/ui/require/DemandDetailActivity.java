/*
 * Shows the details of one requirement passed in through the intent as a RequireModel, fetching
 * them from the server on every resume and filling the text views, badges and images with the
 * result. Every network request goes through one LoginModel with this activity as its listener,
 * and OnMessageResponse routes each reply by its exact request URL. A SIP lookup reply places a
 * voice call, a delete reply shows a message and requests the finished list, and any other
 * successful reply is read as the detail. Two menu dialogs hang off the page: the share/report
 * menu is built once during setup, and the contact menu is rebuilt on every detail reply. The
 * intent's model is read by nearly every handler, and mLoginDialog is shown before requests and
 * dismissed on any reply.
 */
package com.cyrerex.travel.ui.require;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.maxwin.view.XListViewScroll;
import com.igexin.sdk.PushManager;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.im.ChatActivity;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.RequireDetailModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.general.ForgotPasswordActivity1;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.goods.ReportAddActivity;
import com.cyrerex.travel.ui.start.TabIndexActivity;
import com.cyrerex.travel.util.BitmapUtil;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;
import com.cyrerex.travel.util.TimeUtil;
import com.cyrerex.travel.view.CustomDialog;
import com.cyrerex.travel.view.ViewArea;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.mini.LinphoneMiniManager;

public class DemandDetailActivity extends BaseActivity implements BusinessResponse {

	private XListViewScroll xListView1;

	/**
	 * Replaced by the auction list of each detail reply.
	 */
	ArrayList data = new ArrayList();
	private RequireModel model;
	private String xuqiushichang;

	private LoginModel loginModel;
	private Dialog mLoginDialog;

	private Button quote_btn, contact_btn;

	/**
	 * Intent extra; the value "1" hides the report button when the right-hand menu is built.
	 */
	private String self;

	private View mMenuView;
	private Button reportBtn;
	/**
	 * Contact menu view, inflated again by initContactTaBtnMenu on each detail reply;
	 * mContactBtnDialog wraps it.
	 */
	private View mBtmMenuView;
	private Dialog mRightBtnDialog;
	private Dialog mContactBtnDialog;

	private TextView rqu_status, rqu_price, rqu_desc, title_tv, rqu_endtime,
			rqu_message, rqu_date, rqu_fap, is_v, rqu_company;
	private TextView TextView11;
	private TextView rqu_people, rqu_username;
	private ImageView imageView1, buyer_head;
	private ScrollView scrollView1;

	/**
	 * Concatenated once when the activity object is constructed, so it carries the invitation code
	 * the application instance holds at that moment.
	 */
	private final String qesStr = "我有个问题需要大家帮助解答，给钱的哦，大家在机器猫口袋上搜索（里面自动填写发布的问题名称）就能找到了，帮个忙撒。http://www.app.example/index.php?flow=index&ac=d&to=mi&ex_invitation_code="
			+ LiveApplication.mInstance.ex_invitation_code;

	/**
	 * Binds the layout's views, so it must run after setContentView. It also builds the right-hand
	 * menu, which assigns reportBtn; OnMessageResponse may later hide reportBtn, so this must run
	 * before any reply arrives.
	 */
	private void initComp() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		rqu_status = (TextView) findViewById(R.id.rqu_status);
		rqu_price = (TextView) findViewById(R.id.rqu_price);
		rqu_desc = (TextView) findViewById(R.id.rqu_desc);
		rqu_people = (TextView) findViewById(R.id.rqu_people);
		rqu_fap = (TextView) findViewById(R.id.rqu_fap);
		rqu_company = (TextView) findViewById(R.id.rqu_company);
		is_v = (TextView) findViewById(R.id.is_v);
		rqu_endtime = (TextView) findViewById(R.id.rqu_endtime);
		rqu_message = (TextView) findViewById(R.id.rqu_message);
		rqu_date = (TextView) findViewById(R.id.rqu_date);
		rqu_username = (TextView) findViewById(R.id.rqu_username);
		TextView11 = (TextView) findViewById(R.id.TextView11);

		quote_btn = (Button) findViewById(R.id.quote_btn);
		contact_btn = (Button) findViewById(R.id.contact_btn);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		buyer_head = (ImageView) findViewById(R.id.buyer_head);

		setOnClickListener();
		// initRightBtnMenu reads self, which is why onCreate assigns self before calling initComp.
		initRightBtnMenu();

	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_detail);
		PushManager.getInstance().initialize(getApplicationContext());
		// Created here so that loadData, which runs from onResume, always has a dialog to show
		// while the request is pending.
		mLoginDialog = DialogUtil.getLoginDialog(this, "加载中...");
		Intent intent = getIntent();
		// Required: loadData and most click handlers dereference model, so the caller must supply
		// this extra.
		model = (RequireModel) intent.getSerializableExtra("requiremodel");
		xuqiushichang = intent.getStringExtra("xuqiushichang");
		self = intent.getStringExtra("self");
		initComp();

		// A true "no_quote" extra hides both the quote and contact buttons; without the extra the
		// default false keeps them.
		boolean isQuote = getIntent().getBooleanExtra("no_quote", false);
		if (isQuote) {
			quote_btn.setVisibility(View.GONE);
			contact_btn.setVisibility(View.GONE);
		}

		// Must exist before onResume, because loadData sends its request through it and replies
		// come back to OnMessageResponse.
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);

		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		scrollView1.smoothScrollTo(0, 0);

		contact_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is created on the first tap and reused afterwards; it wraps whatever
				// mBtmMenuView holds at that time.
				if (mContactBtnDialog == null) {
					mContactBtnDialog = DialogUtil.getMenuDialog(
							DemandDetailActivity.this, mBtmMenuView);
				}
				mContactBtnDialog.show();
			}
		});

		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on every resume refreshes the page after returning from the quote, report or
		// login screens.
		loadData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ShareSDK.stopSDK(this);
	}

	private void setOnClickListener() {
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Takes whatever the view currently shows, which is either the placeholder or the
				// loaded image; nothing is shown while the drawable is null.
				Drawable drawable = imageView1.getDrawable();

				if (drawable != null) {
					showImg(BitmapUtil.drawableToBitmap(drawable));

				}
			}
		});
	}

	/**
	 * Shows the bitmap in a custom dialog, placing a ViewArea that fills and centres inside the
	 * dialog's container; the close button dismisses the dialog through the same builder.
	 */
	private void showImg(Bitmap res) {
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog,
				null);
		ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
		LinearLayout ll_viewArea = (LinearLayout) view
				.findViewById(R.id.ll_viewArea);
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		parm.gravity = Gravity.CENTER;
		ViewArea viewArea = new ViewArea(this, res);
		ll_viewArea.addView(viewArea, parm);

		builder.setView(view);
		builder.show();
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();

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
		Intent it = new Intent(this, ForgotPasswordActivity1.class);

		startActivity(it);
	}

	/**
	 * Sends a guest to login and closes this page, warns a user who is viewing their own
	 * requirement, and otherwise opens the quote screen with the goods id and invoice flag.
	 */
	public void onClickQuote(View v) {

		if (getLApp().getUserModel() == null) {
			Intent it = new Intent(this, LoginActivity.class);

			startActivity(it);
			finish();
		} else {

			// Ownership is decided by comparing the logged-in username with the buyer name.
			if (LiveApplication.mInstance.getUserModel().username.equals(model.buyer_name)) {
				Toast.makeText(this, "此问题是您自己发布的哦", Toast.LENGTH_SHORT).show();
			} else {
				Intent it = new Intent(this, DemandQuoteActivity.class);
				it.putExtra("id", model.goods_id);
				it.putExtra("is_fap", model.requirement_is_fap);
				startActivity(it);

			}

		}

	}

	/**
	 * Builds the contact menu from the buyer's online state, phone number and login state. It runs
	 * on each detail reply, so labels and click behaviour follow the latest data.
	 */
	private void initContactTaBtnMenu() {

		mBtmMenuView = getLayoutInflater().inflate(R.layout.contact_menu_layout,
				null);

		Button contact_ta_btn = (Button) mBtmMenuView
				.findViewById(R.id.contact_ta_btn);
		Button msg_ta_btn = (Button) mBtmMenuView.findViewById(R.id.msg_ta_btn);

		Button check_number_btn = (Button) mBtmMenuView
				.findViewById(R.id.check_number_btn);

		// 判断对方是否在线。
		if (model.buyer_im_online == null || "null".equals(model.buyer_im_online)
				|| Integer.parseInt(model.buyer_im_online) <= 0) {
			msg_ta_btn.setText("文字留言");

			contact_ta_btn.setText("买家不在线，您可以给TA留言或电话联系");
			
			// A phone number counts as absent when it is null, empty or the literal text "null";
			// the same three cases are tested in the phone button handler.
			if (model.phone == null || "".equals(model.phone) || "null".equals(model.phone)) {
				
				contact_ta_btn.setText("买家不在线，您可以给TA留言");
				
			}
            // The offline hint uses smaller grey text, while the online branch uses 18sp with the
            // selection colour.
            contact_ta_btn.setTextSize(13f);
            contact_ta_btn.setTextColor(getResources().getColor(R.color.lightGrey));
		} else {
			//对方在线
			contact_ta_btn.setText("语音拨号");
			msg_ta_btn.setText("文字聊天");
            contact_ta_btn.setTextSize(18f);
            contact_ta_btn.setTextColor(getResources().getColor(R.color.spec_select_text_color));
			
			// A voice call takes two steps: this handler asks the server for the buyer's SIP
			// extension, and OnMessageResponse places the call when the reply arrives.
			contact_ta_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mContactBtnDialog != null && mContactBtnDialog.isShowing()) {
						mContactBtnDialog.dismiss();
					}

					if (getLApp().getUserModel() == null) {
						Intent it = new Intent(DemandDetailActivity.this,
								LoginActivity.class);

						startActivity(it);
					} else {

						if (model.buyer_name.equals(getLApp().getUserModel().username)) {

							T.showShort(DemandDetailActivity.this, "不能跟自己聊天");

						} else {

							Map<String, String> params = Request.getGoodCate();
							params.put("user_id", model.buyer_id);
							params.put("username", model.buyer_name);
							params.put("user", getLApp().getUserCookie());
							// Stored before the request so the buyer's chat address is already set
							// when the call starts.
							LiveApplication.toJID = model.buyer_name + "@"
									+ "203.0.113.17";
							String url = "http://203.0.113.17/index.php?flow=api&ac=getSipForUserIdAndName";
							// The reply is matched in OnMessageResponse by this exact URL, so the
							// two strings must stay identical.
							loginModel.doLoginAction(url, params);
						}
					}

				}
			});
		}

		// Opens the chat screen addressed to the buyer's JID. It requires a live XMPP connection,
		// from which the user's own avatar key is taken.
		msg_ta_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mContactBtnDialog != null && mContactBtnDialog.isShowing()) {
					mContactBtnDialog.dismiss();
				}
			
				if (getLApp().getUserModel() == null) {
					Intent it = new Intent(DemandDetailActivity.this,
							LoginActivity.class);
			
					startActivity(it);
				} else {
					
					if (model.buyer_name.equals(getLApp().getUserModel().username)) {
			
						T.showShort(DemandDetailActivity.this, "不能跟自己聊天");
			
					} else {
			
						Intent it = new Intent(DemandDetailActivity.this,
								ChatActivity.class);
						String jid = model.buyer_name + "@"
								+ "203.0.113.17";
						it.putExtra("jid", jid);
						it.putExtra("avatar", jid);
			
						if (LiveApplication.xmpp != null) {
			
							// Drops the resource part of the full JID; for example
							// "name@server/res" becomes "name@server".
							String myAvatar = LiveApplication.xmpp.getUser()
									.split("/")[0];
							it.putExtra("myAvatar", myAvatar);
							startActivity(it);
			
						} else {
			
							T.showShort(DemandDetailActivity.this, "咨询服务用户验证失败，请重新登录");
						}
			
					}
				}
				
			}
		});
		
		// The label reflects the login state when the menu is built; the click handler checks the
		// cookie again at click time.
		if (getLApp().getUserCookie() == null) {
			check_number_btn.setText("登录后才能查看");
            check_number_btn.setTextSize(13f);
			check_number_btn.setClickable(false);
		} else {
			check_number_btn.setText("查看电话");
            check_number_btn.setTextSize(18f);
			check_number_btn.setClickable(true);
		}
		
		check_number_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mContactBtnDialog != null && mContactBtnDialog.isShowing()) {
					mContactBtnDialog.dismiss();
				}

				if (getLApp().getUserCookie() == null) {
					T.showShort(DemandDetailActivity.this, "你还没有登录，无法查看");
				} else {

					if (model.phone == null || model.phone.equals("")
							|| model.phone.equals("null")) {

						T.showShort(DemandDetailActivity.this, "买家未提供手机号");
					} else {

						// Only reached when the buyer supplied a usable phone number.
						AndroidUtil.alert4Call(DemandDetailActivity.this,
								model.phone);
					}
				}

			}
		});

		Button cancel_btn = (Button) mBtmMenuView.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mContactBtnDialog != null && mContactBtnDialog.isShowing()) {
					mContactBtnDialog.dismiss();
				}
			}
		});
	}

	/**
	 * A guest goes to login and this page closes; a logged-in user opens the publish screen.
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
	 * Without a cookie it opens login; with one, it shows a message only when the buyer id equals
	 * the user's own id.
	 */
	public void onClickCall(View v) {

		if (getLApp().getUserCookie() == null) {
			Intent it = new Intent(this, LoginActivity.class);

			startActivity(it);
		} else {

			if (model.buyer_id.equals(getLApp().getUserModel().user_id)) {

				T.showShort(DemandDetailActivity.this, "不能跟自己发起会话");
			}
		}

	}

	/**
	 * Shows the loading dialog and posts a detail request built from the goods id and the user
	 * cookie; the reply is handled in the last branch of OnMessageResponse.
	 */
	private void loadData() {

		if (mLoginDialog != null && !mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}
		String url = "http://203.0.113.17/index.php?flow=api&ac=require_detail";
		Map<String, String> params = Request.getRequireDetail(model.goods_id);
		
		params.put("user", LiveApplication.mInstance.getUserCookie());

		Log.e("debug", "ii=" + model.goods_id);
		
		loginModel.doLoginAction(url, params);
	}

	/**
	 * Requests the finished requirements of the logged-in user with type "0" and every other
	 * filter empty. It reads getUserModel().user_id, so a user must be logged in; it is called
	 * only after a delete reply.
	 */
	private void loadFinshedData() {

		if (mLoginDialog != null && !mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}
		String url = "http://203.0.113.17/index.php?flow=api&ac=requirement_over";

		String type = "", is_fap = "", is_company = "", time1 = "", time2 = "";
		String description = "", user_id = "", cookie = "";
		type = "0";
		user_id = getLApp().getUserModel().user_id;
		cookie = getLApp().getUserCookie();
		Map<String, String> params;

		params = Request.getRequirementOver(type, user_id, time1, time2,
				description, is_fap, is_company, cookie);

		loginModel.doLoginAction(url, params);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Dismissed before the status check, so failed replies also clear the loading dialog.
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}

		STATUS sta = STATUS.fromJson(jo);
		
		Log.e("debug", "detail="+jo);

		// A result of 0 means success; any other value falls to the error toast, which shows both
		// the code and the server message.
		if (sta.result == 0) {

			if (url.equals("http://203.0.113.17/index.php?flow=api&ac=getSipForUserIdAndName")) {

				LinphoneMiniManager mManager = LiveApplication.mInstance.callManager;

				// optString yields an empty string when the extension is missing, which leaves the
				// address with nothing before "@".
				String sipNo = jo.getJSONObject("data").optString(
						"telephoneExt");

				String to = sipNo + "@" + "203.0.113.17";
				String displayName = sipNo;

				mManager.newOutgoingCall(to, displayName, 1, "");

			} else if ("http://203.0.113.17/index.php?flow=api&ac=member_delete_requirement"
					.equals(url)) {

				T.showShort(this, sta.message);

				loadFinshedData();
			} else {

				// Every other successful URL reaches this branch, including the detail request and
				// the finished-list request, and each is parsed as a requirement detail.
				RequireDetailModel subModel = Response
						.parseRequireDetailModel(jo.getJSONObject("data"));

				// Rebuilding the contact menu here applies the buyer's current online state and
				// phone number to its buttons.
				initContactTaBtnMenu();

				data = subModel.auction_list;

				title_tv.setText(subModel.title);

				// Status "0", "1" and "2" map to the three labels; any other value leaves the
				// previous text.
				if ("0".equals(subModel.status)) {

					rqu_status.setText("发布");
				} else if ("1".equals(subModel.status)) {
					rqu_status.setText("交易进行中");
				} else if ("2".equals(subModel.status)) {
					rqu_status.setText("已完成");

				}
				rqu_price.setText(subModel.price);

				rqu_desc.setText(subModel.description);

				rqu_people.setText(subModel.chjia_count);
				
				// The badge row TextView11 is shown when at least one of the invoice, company or V
				// flags equals "1", and hidden otherwise.
				boolean isShowFap = false;

				if (subModel.is_fap != null && subModel.is_fap.equals("1")) {

					rqu_fap.setText("发票");
					isShowFap = true;
				} else {

					rqu_fap.setText("");
				}
				if (subModel.is_company != null && subModel.is_company.equals("1")) {

					rqu_company.setText("公司");
					isShowFap = true;
				} else {

					rqu_company.setText("");
				}
				if (subModel.is_v != null && subModel.is_v.equals("1")) {

					is_v.setText("大V");
					isShowFap = true;
				} else {

					is_v.setText("");
				}
				
				if (!isShowFap) {
					TextView11.setVisibility(View.GONE);
				} else {
					
					TextView11.setVisibility(View.VISIBLE);
				}

				rqu_username.setText(subModel.username);
				rqu_endtime.setText(TimeUtil.parseTime(subModel.end_time));
				rqu_message.setText(subModel.a_price);
				rqu_date.setText(TimeUtil.parseTime(subModel.add_time));

				// Picks the image URL prefix. A file_url that already contains "attms/upload" is
				// appended to the server root, so "attms/upload/web/a.jpg" is used as it is. A
				// bare name such as "a.jpg" gets the full upload directory prefix instead.
				String urlpath = "http://203.0.113.17/attms/upload/web/";

				if (StringUtils.isNotBlank(subModel.file_url)) {

					int idx = subModel.file_url.indexOf("attms/upload");

					if (idx >= 0) {
						urlpath = "http://203.0.113.17/";
					}
				}

				String goods_img_url = urlpath + subModel.file_url;

				// Both images show their drawable placeholders until loading completes.
				ImageLoader imageLoader = new ImageLoader(
						getApplicationContext());
				imageLoader.DisplayImage(goods_img_url, imageView1,
						R.drawable.default_good);

				String head_img_url = "http://203.0.113.17/" + subModel.avatar;
				imageLoader.DisplayImage(head_img_url, buyer_head,
						R.drawable.buyer_head);

				WindowManager wm = (WindowManager) getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);

				// The goods image is sized to a square one third of the screen width; for example,
				// a 1080 px wide screen gives 360 by 360.
				int screenWidth = wm.getDefaultDisplay().getWidth();
				imageView1.getLayoutParams().height = screenWidth / 3;
				imageView1.getLayoutParams().width = screenWidth / 3;

				// Viewers of their own requirement cannot report it, so the report entry is
				// hidden.
				if (LiveApplication.mInstance.getUserModel()!= null
						&& subModel.username.equals(LiveApplication.mInstance
								.getUserModel().username)) {
					reportBtn.setVisibility(View.GONE);
				}

			}
		} else {
			T.showShort(this, "登录失败,原因：" + sta.result + "." + sta.message);

		}

	}

	/**
	 * Before sharing, the launcher icon is copied from assets to external storage if the file is
	 * not there yet. A copy failure is only logged, and sharing goes ahead with that image path
	 * anyway.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		File f = new File("/sdcard/Pictures/ic_launcher.png");
		if(!f.exists()){
			try {
				copyDataToSD();

			} catch (IOException e) {

				Log.e("debug", "err-"+e.getMessage());
			}
		}
		// title标题
		oks.setTitle("云中岛");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(getString(R.string.share_app));
		// text是分享文本
		oks.setText(getString(R.string.share_app));
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/Pictures/ic_launcher.png");
		oks.setUrl(getString(R.string.share_app));
		oks.setSite("云中岛");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(getString(R.string.share_app));

		// 启动分享GUI
		oks.show(this);

	}

	/**
	 * 复制工作
	 * 
	 * @throws IOException
	 */
	private void copyDataToSD() throws IOException {
		// Copies the asset in 1024-byte chunks until read returns -1. The nested finally blocks
		// close the input, then the output, even when opening or reading the asset fails.
		OutputStream myOutput = new FileOutputStream("/sdcard/Pictures/ic_launcher.png");
		try {
		InputStream myInput = this.getAssets().open("ic_launcher.png");
		try {
		byte[] buffer = new byte[1024];
		int length = myInput.read(buffer);

		while (length > 0) {
			myOutput.write(buffer, 0, length);
			length = myInput.read(buffer);
		}
		myOutput.flush();
		} finally {
		myInput.close();
		}
		} finally {
		myOutput.close();
		}
	}
	/**
	 * Builds the share/report/cancel menu once; each button first dismisses the dialog if it is
	 * showing.
	 */
	private void initRightBtnMenu() {


		mMenuView = getLayoutInflater().inflate(R.layout.right_btn_menu_layout,
				null);

		Button share_btn = (Button) mMenuView.findViewById(R.id.share_btn);
		
		share_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRightBtnDialog != null && mRightBtnDialog.isShowing()) {
					mRightBtnDialog.dismiss();
				}
				showShare();
			}
		});

		reportBtn = (Button) mMenuView.findViewById(R.id.report_btn);

		if ("1".equals(self)) {
			reportBtn.setVisibility(View.GONE);
		}
		reportBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRightBtnDialog != null && mRightBtnDialog.isShowing()) {
					mRightBtnDialog.dismiss();
				}

				if (getLApp().getUserModel() == null) {
					Intent it = new Intent(DemandDetailActivity.this,
							LoginActivity.class);

					startActivity(it);
					finish();
				} else {

					Intent it = new Intent(DemandDetailActivity.this,
							ReportAddActivity.class);

					// The goods id is sent with a leading "|", while the buyer id goes as the
					// reported user.
					it.putExtra("good_id", "|" + model.goods_id);
					it.putExtra("user_id", model.buyer_id);
					startActivity(it);
				}

			}
		});

		Button cancel_btn = (Button) mMenuView.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRightBtnDialog != null && mRightBtnDialog.isShowing()) {
					mRightBtnDialog.dismiss();
				}
			}
		});


	}

	/**
	 * The dialog is created on first use from the menu view that initRightBtnMenu built, then
	 * reused.
	 */
	public void onClickRightBtn(View v) {

		if (mRightBtnDialog == null) {
			mRightBtnDialog = DialogUtil.getMenuDialog(this, mMenuView);
		}
		mRightBtnDialog.show();

	}

	/**
	 * Narrows the application object to LiveApplication, which supplies the user model and cookie
	 * used throughout.
	 */
	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

}
