/*
 * Runs a request form for a verified account. The user enters a specialty, picks a share date and
 * time, shares generated text through one of six apps, lists account names, and submits everything
 * through a LoginModel. A list of installed share apps is built once at creation and looked up by
 * index when a share button is tapped. Typing in the specialty field rebuilds the highlighted
 * preview text, and that same text is what gets shared. The server's reply comes back through
 * OnMessageResponse, which closes the screen on success.
 */
package com.cyrerex.travel.ui.my.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.model.VModel;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <ul>
 * <li>文件描述：申请大V</li>
 * </ul>
 */
public class GuruRequestActivity extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener, BusinessResponse {
	public static final String TAG = ">>>>>GuruRequestActivity<<<<<";
	/**
	 * 标题
	 */
	private TextView mTitleTextView;

	/**
	 * 返回按钮
	 */
	private ImageView mBackBtn;

	/**
	 * 用户输入的擅长行业
	 */
	private EditText mAdeptIndustry;

	/**
	 * 用户输入的分享日期/时间
	 */
	private EditText mShareTimeInput;
	/**
	 * 用户输入的新浪微博账号
	 */
	private EditText mInputAccountSina;

	/**
	 * 用户输入的腾讯微博账号
	 */
	private EditText mInputAccountTencent;

	/**
	 * 用户输入的人人网账号
	 */
	private EditText mInputAccountRenren;

	/**
	 * 用户输入的QQ空间账号
	 */
	private EditText mInputAccountQQ;

	/**
	 * 用户输入的微信账号
	 */
	private EditText mInputAccountWeixin;

	/**
	 * 用户输入的其他账号
	 */
	private EditText mInputAccountQita;

	/**
	 * 腾讯微博账号提示文字
	 */
	private TextView mShareAccountTencent;

	/**
	 * 人人网账号提示文字
	 */
	private TextView mShareAccountRenren;

	/**
	 * QQ空间账号提示文字
	 */
	private TextView mShareAccountQQ;

	/**
	 * 微信账号提示文字
	 */
	private TextView mShareAccountWeixin;

	/**
	 * 豆瓣账号提示文字
	 */
	private TextView mShareAccountDouban;

	/**
	 * 分享内容
	 */
	private TextView mShareContentTV;

	/**
	 * 提交按钮
	 */
	private Button mSubmitBtn;

	/**
	 * 步骤2 新浪分享按钮
	 */
	private TextView mShareBtnSina;

	/**
	 * 步骤2 腾讯微博分享按钮
	 */
	private TextView mShareBtnTencent;

	/**
	 * 步骤2 人人网分享按钮
	 */
	private TextView mShareBtnRenren;

	/**
	 * 步骤2 QQ空间分享按钮
	 */
	private TextView mShareBtnQQ;

	/**
	 * 步骤2 微信分享按钮
	 */
	private TextView mShareBtnWeixin;

	/**
	 * 步骤2 豆瓣分享按钮
	 */
	private TextView mShareBtnQita;

	/**
	 * 按 mPkgNames 的顺序存放已安装的分享应用信息，未安装的为 null.
	 */
	private AppInfo[] mInstalledAppsData;

	/**
	 * 设置默认分享界面的包名
	 */
	private static final String mPkgNames[] = { "com.sina.weibo",//新浪微博
			"com.tencent.WBlog",//腾讯微博
			"com.renren.mobile.android",//人人网
			"com.qzone",//QQ空间
			"com.tencent.mm",//微信
			"com.douban"};//豆瓣

	/**
	 * 对应每个分享账号的名字
	 */
	private static final int mShareAccount[] = { R.string.account_sina,
			R.string.account_tencent, R.string.account_renren,
			R.string.account_qq, R.string.account_weixin,
			R.string.account_douban };

	/**
	 * Created in initData and used by two methods: initListener registers this activity with it
	 * for replies, and doSubmit sends the request through it.
	 */
	private LoginModel mLoginModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. initData must run before initListener, because initListener registers
		// with mLoginModel. initView, including initShareBtns, must run before initListener,
		// because the listeners are attached to the views it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guru_request_layout);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initData();
		initView();
		initListener();
	}

	/**
	 * 初始化数据，比如获取分享的App信息，
	 */
	private void initData() {
		mInstalledAppsData = getShareAppList();
		mLoginModel = new LoginModel(this);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.navigationbar_title);
		mTitleTextView.setText(getString(R.string.guru_page_title_text));
		mBackBtn = (ImageView) findViewById(R.id.nav_back_button);
		mAdeptIndustry = (EditText) findViewById(R.id.adept_industry_value);
		mShareContentTV = (TextView) findViewById(R.id.step_one_share_content);
		mShareTimeInput = (EditText) findViewById(R.id.share_date_value);
		mSubmitBtn = (Button) findViewById(R.id.submit_btn);
		mInputAccountSina = (EditText) findViewById(R.id.account_sina_value);
		mInputAccountTencent = (EditText) findViewById(R.id.account_tencent_value);
		mInputAccountRenren = (EditText) findViewById(R.id.account_renren_value);
		mInputAccountQQ = (EditText) findViewById(R.id.account_qq_value);
		mInputAccountWeixin = (EditText) findViewById(R.id.account_weixin_value);
		// The sixth account field is bound to the view whose id ends in douban. getVModel sends
		// its text as qt.
		mInputAccountQita = (EditText) findViewById(R.id.account_douban_value);
		// 以后修改为按回车调整布局
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Passing an empty string makes the preview show the default specialty text before the
		// user types anything.
		refreshShareContent("");
		initShareAccountText();
		initShareBtns();
	}

	/**
	 * 初始化分享按钮的布局
	 */
	private void initShareBtns() {
		// The button at index i takes its label from mShareAccount[i]. That same i is what onClick
		// passes to doShare, and it is the slot read from mInstalledAppsData, so the three orders
		// must stay aligned.
		mShareBtnSina = (TextView) findViewById(R.id.step2_share_sina);
		mShareBtnSina.setText(getString(mShareAccount[0]));
		mShareBtnTencent = (TextView) findViewById(R.id.step2_share_tencent);
		mShareBtnTencent.setText(getString(mShareAccount[1]));
		mShareBtnRenren = (TextView) findViewById(R.id.step2_share_renren);
		mShareBtnRenren.setText(getString(mShareAccount[2]));
		mShareBtnQQ = (TextView) findViewById(R.id.step2_share_qq);
		mShareBtnQQ.setText(getString(mShareAccount[3]));
		mShareBtnWeixin = (TextView) findViewById(R.id.step2_share_weixin);
		mShareBtnWeixin.setText(getString(mShareAccount[4]));
		mShareBtnQita = (TextView) findViewById(R.id.step2_share_douban);
		mShareBtnQita.setText(getString(mShareAccount[5]));

	}

	/**
	 * 步骤4 红色*号显示
	 */
	private void initShareAccountText() {
		mShareAccountTencent = (TextView) findViewById(R.id.account_tencent);
		mShareAccountRenren = (TextView) findViewById(R.id.account_renren);
		mShareAccountQQ = (TextView) findViewById(R.id.account_qq);
		mShareAccountWeixin = (TextView) findViewById(R.id.account_weixin);
		mShareAccountDouban = (TextView) findViewById(R.id.account_douban);
		SpannableString mspTencent = new SpannableString(
				getString(R.string.share_account_tencent));
		// 此处需要修改为通用方法获取红色字体位置
		mspTencent.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mShareAccountTencent.setText(mspTencent);
		SpannableString mspRenren = new SpannableString(
				getString(R.string.share_account_renren));
		mspRenren.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mShareAccountRenren.setText(mspRenren);
		SpannableString mspQQ = new SpannableString(
				getString(R.string.share_account_qq));
		mspQQ.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mShareAccountQQ.setText(mspQQ);
		SpannableString mspWeixin = new SpannableString(
				getString(R.string.share_account_weixin));
		mspWeixin.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mShareAccountWeixin.setText(mspWeixin);
		SpannableString mspDouban = new SpannableString(
				getString(R.string.share_account_douban));
		mspDouban.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mShareAccountDouban.setText(mspDouban);
	}

	/**
	 * 初始化事件监听
	 */
	private void initListener() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				backToFrontPage();
			}
		});

		mAdeptIndustry.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence ss, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				// Every edit rebuilds the preview from the trimmed text. Whitespace-only input
				// therefore trims to empty, and the preview falls back to the default specialty
				// string.
				refreshShareContent(text.toString().trim());
			}
		});

		mShareBtnSina.setOnClickListener(this);
		mShareBtnTencent.setOnClickListener(this);
		mShareBtnRenren.setOnClickListener(this);
		mShareBtnQQ.setOnClickListener(this);
		mShareBtnWeixin.setOnClickListener(this);
		mShareBtnQita.setOnClickListener(this);
		// The date field uses a touch listener rather than a click listener, so the picker dialog
		// is built on the press itself. onTouch returns true for every event, so the field never
		// handles touches on its own.
		mShareTimeInput.setOnTouchListener(this);
		mSubmitBtn.setOnClickListener(this);
		mLoginModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		// Indexes 0 to 5 follow the order of mPkgNames and mShareAccount. The back icon has its
		// own listener, so ids not listed here are simply ignored.
		switch (v.getId()) {
		case R.id.step2_share_sina:
			doShare(0);
			break;
		case R.id.step2_share_tencent:
			doShare(1);
			break;
		case R.id.step2_share_renren:
			doShare(2);
			break;
		case R.id.step2_share_qq:
			doShare(3);
			break;
		case R.id.step2_share_weixin:
			doShare(4);
			break;
		case R.id.step2_share_douban:
			doShare(5);
			break;
		case R.id.submit_btn:
			doSubmit();
			break;
		}
	}

	/**
	 * 返回上一个页面
	 */
	private void backToFrontPage() {
		finish();
	}

	/**
	 * Nothing is sent when getVModel returns null, which happens only after it has already shown a
	 * validation toast. No progress dialog is shown for this request.
	 */
	private void doSubmit() {
		String url = "http://203.0.113.17/index.php?flow=api&ac=apply_v";
		VModel vModel = getVModel();
		if(vModel != null){
			Map<String, String> params = Request.getBigVRequest(vModel);
			mLoginModel.doLoginAction(url, params);
		}

	}
	
	/**
	 * Checks run in order: specialty first, then share time, then at least one of the six
	 * accounts. The first failing check shows its toast and the method returns null. For example,
	 * a filled specialty and time with only the WeChat account entered passes and builds a model.
	 */
	private VModel getVModel(){
		VModel vModel = null;
		String sc = mAdeptIndustry.getText().toString().trim();
		String wb = mInputAccountSina.getText().toString().trim();
		String qqwb = mInputAccountTencent.getText().toString().trim();
		String rrw = mInputAccountRenren.getText().toString().trim();
		String qzone = mInputAccountQQ.getText().toString().trim();
		String wx = mInputAccountWeixin.getText().toString().trim();
		String qt = mInputAccountQita.getText().toString().trim();
		
		String shareTime = mShareTimeInput.getText().toString().trim();
		
		if(TextUtils.isEmpty(sc)){
			T.showShort(this, getString(R.string.please_input_sc));
		}else if(TextUtils.isEmpty(shareTime)){
			T.showShort(this, getString(R.string.please_input_date));
		}else if(TextUtils.isEmpty(wb) && TextUtils.isEmpty(qqwb)
				&& TextUtils.isEmpty(rrw) && TextUtils.isEmpty(qzone)
				&& TextUtils.isEmpty(wx) && TextUtils.isEmpty(qt)){
			T.showShort(this, getString(R.string.please_input_account));
		}else{
			// All six account fields and their time fields are set even when an account is empty,
			// and every time field gets the same shareTime string.
			vModel = new VModel();
			vModel.v_certification = "-1";
			vModel.sc = sc;
			vModel.wb = wb;
			vModel.wbtime = shareTime;
			vModel.qqwb = qqwb;
			vModel.qqwbtime = shareTime;
			vModel.rrw = rrw;
			vModel.rrwtime = shareTime;
			vModel.qzone = qzone;
			vModel.qzonetime = shareTime;
			vModel.wx = wx;
			vModel.wxtime = shareTime;
			vModel.qt = qt;
			vModel.qttime = shareTime;
			vModel.cookie = getLApp().getUserCookie();
		}
		return vModel;
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject json, AjaxStatus status)
			throws JSONException {
		Log.e(TAG, "url: " + url);
		Log.e("debug", "url: " + url);
		// Only replies whose URL equals, ignoring case, the address doSubmit posts to are handled,
		// so the two literals must stay identical. Replies for any other URL are logged and
		// ignored.
		if (url.equalsIgnoreCase("http://203.0.113.17/index.php?flow=api&ac=apply_v")) {
			
			STATUS backStatus = STATUS.fromJson(json);
			Log.e(TAG, "backStatus.result: " + backStatus.result);
			// A result of 0 means the request was accepted: the message is shown and the screen
			// closes. Any other result shows the message and keeps the form filled in.
			if(backStatus.result == 0){
				T.showShort(this, backStatus.message);
				backToFrontPage();
			}else{
				T.showShort(this, backStatus.message);
			}
			
		}
	}

	/**
	 * 按顺序分享
	 * 
	 * @param order
	 */
	private void doShare(int order) {
		// A null slot means no ACTION_SEND handler for text/plain from that package was found when
		// the screen was created, so a toast is shown. Apps installed after creation are not seen
		// until the activity is created again. Otherwise sharing also requires a non-empty trimmed
		// specialty.
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		AppInfo appInfo = mInstalledAppsData[order];
		if (appInfo != null) {
			shareIntent.setPackage(appInfo.getAppPkgName());
			shareIntent.setType("text/plain");
			String adeptStr = mAdeptIndustry.getText().toString().trim();
			if (adeptStr != null && adeptStr.length() == 0) {// 此处应该添加字符大小
				Toast.makeText(this, "请输入您擅长的技术科目...",
						Toast.LENGTH_SHORT).show();
			} else {
				// Sends the preview's current text, which refreshShareContent has already filled
				// with the typed specialty.
				String cont = mShareContentTV.getText().toString();
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						cont);
				// Because the intent is limited to one package, the chooser lists only that app's
				// matching share targets.
				startActivity(Intent.createChooser(shareIntent, "分享一下"));
			}
		} else {
			Toast.makeText(this, "您还没有安装此应用...",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 刷新分享内容
	 * 
	 * @param inputStr
	 */
	private void refreshShareContent(String inputStr) {
		// Formats the share template with the specialty, or with the default string when the input
		// is empty. The specialty is then colored red from index 5 for its own length, which only
		// lines up if the template's argument starts at index 5. For example, input "Java" has
		// length 4, so characters 5 through 8 are colored (span end 9, exclusive).
		String defaultAdeptStr = getString(R.string.adept_industry_name);
		if(!TextUtils.isEmpty(inputStr)){
			defaultAdeptStr = inputStr;
		}
		String defaultShareContent = getString(
				R.string.share_content_default_text, defaultAdeptStr);
		SpannableString msp = new SpannableString(defaultShareContent);
		int defaultAdeptStrLength = defaultAdeptStr.length();
		msp.setSpan(new ForegroundColorSpan(Color.RED), 5, 5 + defaultAdeptStrLength,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mShareContentTV.setText(msp);
	}

	/**
	 * 监听触摸事件
	 */
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		// Each ACTION_DOWN builds a new dialog preset to the current date and time, with the time
		// picker in 24-hour mode. Other touch actions are consumed without effect.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = View.inflate(this, R.layout.date_time_dialog, null);
			final DatePicker datePicker = (DatePicker) view
					.findViewById(R.id.date_picker);
			final TimePicker timePicker = (TimePicker) view
					.findViewById(R.id.time_picker);
			builder.setView(view);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());

			datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH), null);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

			if (v.getId() == R.id.share_date_value) {
				// The input type is set to TYPE_NULL while the touch is forwarded, so the field
				// takes focus and places its cursor without opening the soft keyboard. The
				// original type is then restored and the cursor moved to the end.
				int inType = mShareTimeInput.getInputType();
				mShareTimeInput.setInputType(InputType.TYPE_NULL);
				mShareTimeInput.onTouchEvent(event);
				mShareTimeInput.setInputType(inType);
				mShareTimeInput.setSelection(mShareTimeInput.getText().length());
				builder.setTitle(getString(R.string.choose_share_time));
				builder.setPositiveButton(getString(R.string.choose_time_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// DatePicker months are zero-based, hence the +1. The date is
								// zero-padded and followed by two spaces. The hour is not padded
								// while the minute is, so a picked time of 9 hours 5 minutes is
								// written as "9:05".
								StringBuffer sb = new StringBuffer();
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth()));
								sb.append("  ");
								sb.append(timePicker.getCurrentHour()).append(
										":")
										.append(String.format("%02d", timePicker.getCurrentMinute()));
								mShareTimeInput.setText(sb);
								mShareTimeInput.requestFocus();
								dialog.dismiss();
							}
						});
			}

			// Only mShareTimeInput registers this touch listener, so the dialog shown here always
			// carries the title and confirm button set above.
			Dialog dialog = builder.create();
			dialog.show();
		}
		return true;
	}

	/**
	 * 封装要分享的Apps的信息的基本结构
	 */
	class AppInfo {
		/**
		 * 应用图标
		 */
		private Drawable appIcon;

		public Drawable getAppIcon() {
			return appIcon;
		}

		public void setAppIcon(Drawable appIcon) {
			this.appIcon = appIcon;
		}

		/**
		 * doShare reads only the package name. creatAppInfo fills it together with the launcher
		 * class name, while the icon and app name stay unset.
		 */
		public String getAppPkgName() {
			return appPkgName;
		}

		public void setAppPkgName(String appPkgName) {
			this.appPkgName = appPkgName;
		}

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public String getAppLauncherClassName() {
			return appLauncherClassName;
		}

		public void setAppLauncherClassName(String appLauncherClassName) {
			this.appLauncherClassName = appLauncherClassName;
		}

		/**
		 * 应用的包名
		 */
		private String appPkgName;
		/**
		 * 应用名字
		 */
		private String appName;

		/**
		 * 应用的launcher activity
		 */
		private String appLauncherClassName;
	}

	/**
	 * 获取能够分享App列表
	 */
	private AppInfo[] getShareAppList() {
		// The array has one fixed slot per entry in mPkgNames, and packages are matched ignoring
		// case. A package that was not found leaves its slot null. If one package has several
		// share activities, each overwrites the slot, so the last one listed is kept.
		AppInfo[] shareAppInfos = new AppInfo[6];
		List<ResolveInfo> resolveInfos = getShareApps(this);
		if (resolveInfos != null) {
			for (ResolveInfo resolveInfo : resolveInfos) {
				String packageName = resolveInfo.activityInfo.packageName;
				if (mPkgNames[0].equalsIgnoreCase(packageName)) {
					AppInfo appInfo = creatAppInfo(resolveInfo, packageName);
					shareAppInfos[0] = appInfo;
				} else if (mPkgNames[1].equalsIgnoreCase(packageName)) {
					AppInfo appInfo = creatAppInfo(resolveInfo, packageName);
					shareAppInfos[1] = appInfo;
				} else if (mPkgNames[2].equalsIgnoreCase(packageName)) {
					AppInfo appInfo = creatAppInfo(resolveInfo, packageName);
					shareAppInfos[2] = appInfo;
				} else if (mPkgNames[3].equalsIgnoreCase(packageName)) {
					AppInfo appInfo = creatAppInfo(resolveInfo, packageName);
					shareAppInfos[3] = appInfo;
				} else if (mPkgNames[4].equalsIgnoreCase(packageName)) {
					AppInfo appInfo = creatAppInfo(resolveInfo, packageName);
					shareAppInfos[4] = appInfo;
				} else if (mPkgNames[5].equalsIgnoreCase(packageName)) {
					AppInfo appInfo = creatAppInfo(resolveInfo, packageName);
					shareAppInfos[5] = appInfo;
				}
				// Logs every resolved share package, including those that match none of the six
				// names.
				Log.d(">>>>>GuruRequestActivity<<<<<", "pkgName: "
						+ resolveInfo.activityInfo.packageName + "    name:"
						+ packageName);
			}
		}
		return shareAppInfos;
	}

	private AppInfo creatAppInfo(ResolveInfo resolveInfo, String packageName) {
		AppInfo appInfo = new AppInfo();
		appInfo.setAppPkgName(packageName);
		appInfo.setAppLauncherClassName(resolveInfo.activityInfo.name);
		return appInfo;
	}

	/**
	 * 获取可以支持分享的App列表是哪些
	 */
	private List<ResolveInfo> getShareApps(Context context) {
		List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		PackageManager pManager = context.getPackageManager();
		// Returns every activity that accepts ACTION_SEND with text/plain. Flag 0 applies no extra
		// filtering, so the result can include many apps besides the six looked up by
		// getShareAppList.
		mApps = pManager.queryIntentActivities(intent, 0);
		return mApps;
	}
}
