/*
 * Shows the logged-in user's personal center: name, balances, avatar, a two-tab pager, and either
 * an open-shop prompt or a seller section. When there is no user model, onCreate sends the user to
 * login. Otherwise each onResume fires member-info and store-info requests through one LoginModel,
 * and OnMessageResponse dispatches the replies by URL to update views and application-wide fields.
 * A new avatar comes back through onTabActivityResult, where it is compressed, cached and uploaded
 * on a worker thread; uploadHandler reports the reply on the main thread. Logout and a double
 * back-press both clear the session.
 */
package com.cyrerex.travel.ui.my;

import acom.jqm.project.activity.ApplyRoleActivity;
import acom.jqm.project.utils.AppLog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.solmeno.core.ALog;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.TabActivityResultListener;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.message.MessageActivity;
import com.cyrerex.travel.ui.my.account.FinanceCashActivity;
import com.cyrerex.travel.ui.my.account.FinanceRechargeActivity;
import com.cyrerex.travel.ui.my.seller.SellerShopActivity;
import com.cyrerex.travel.util.BitmapUtil;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.HttpUtil;
import com.cyrerex.travel.util.ImageUtils;
import com.cyrerex.travel.util.T;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterActivity extends FragmentActivity implements
		BusinessResponse, TabActivityResultListener {

	/**
	 * Set in onCreate only on the logged-in path and cleared in onDestroy, so it is null whenever
	 * no live center screen exists.
	 */
	public static MyCenterActivity instance = null;
	private LoginModel dataModel;
	private TextView user_name, user_money;
	private TextView is_money, frozen_money;
	private LinearLayout frozon_lay, open_layout, saler_layout;
	private ImageView user_img;
	private ImageLoader imageLoader;
	/**
	 * Latest member record; the pager adapter dereferences its store_id, so it must be non-null by
	 * the time the pager asks for fragments.
	 */
	private MemberModel mServeceInfo;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the login check, so the push SDK starts even when this screen immediately
		// redirects to login.
		PushManager.getInstance().initialize(this.getApplicationContext());
		// Without a user model, none of the fields below are set; onResume repeats this check so
		// it never touches the null dataModel.
		if (getLApp().getUserModel() == null) {
			Intent it = new Intent(this, LoginActivity.class);
			it.putExtra("fromIndex", "1");
			startActivity(it);
			finish();
		} else {
			setContentView(R.layout.my_center_page);
			dataModel = new LoginModel(this);
			// Registering this activity routes every dataModel reply into OnMessageResponse.
			dataModel.addResponseListener(this);
			initComp();
			mServeceInfo = getLApp().getUserModel();
			// One dialog is reused for all uploads; it is shown when a valid picture is picked and
			// dismissed by uploadHandler or on picker errors.
			mLoginDialog = DialogUtil.getLoginDialog(this, "正在上传头像...");
			instance = this;
		}
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on each resume makes balances changed on the recharge or cash screens show up
		// on return.
		if (getLApp().getUserModel() != null) {
			loadUserInfo();
			getShopInfo();
			MobclickAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void getShopInfo() {
		String url = "http://203.0.113.10/index.php?flow=api&ac=getStoreInfo";
		// The store lookup uses the user's user_id; its reply is handled in the getStoreInfo
		// branch of OnMessageResponse.
		String store_id = getLApp().getUserModel().user_id;
		String user = getLApp().getUserCookie();
		Map<String, String> params = Request.getShopInfo(store_id, user);
		dataModel.doLoginAction(url, params);
	}

	public void showSalerShop(boolean isSaler) {
		// Views are looked up on every call, and exactly one of the two layouts ends up visible.
		open_layout = (LinearLayout) findViewById(R.id.open_layout);
		saler_layout = (LinearLayout) findViewById(R.id.saler_layout);
		if (isSaler) {
			open_layout.setVisibility(View.GONE);
			saler_layout.setVisibility(View.VISIBLE);
		} else {
			saler_layout.setVisibility(View.GONE);
			open_layout.setVisibility(View.VISIBLE);
		}
	}

	public void createShop(int position) {
		Intent intent = null;
		intent = new Intent();
		intent.setClass(this, ApplyRoleActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	private void initComp() {
		user_name = (TextView) findViewById(R.id.user_name);
		user_money = (TextView) findViewById(R.id.user_money);
		user_img = (ImageView) findViewById(R.id.user_img);
		frozen_money = (TextView) findViewById(R.id.frozen_money);
		is_money = (TextView) findViewById(R.id.is_money);
		frozon_lay = (LinearLayout) findViewById(R.id.frozon_lay);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// The page margin is 2dp converted to pixels, e.g. 6px at a density of 3.0.
		pager = (MyViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(adapter);

		pager.setCurrentItem(0);
		tabs.setShouldExpand(true);
		tabs.setViewPager(pager);
		// onResume also calls this, so on first launch the member-info request is sent from both
		// places.
		loadUserInfo();
	}

	/**
	 * The picker is started on the parent activity, so the result goes to the parent and reaches
	 * this screen through onTabActivityResult.
	 */
	public void changeUserImg(View v) {

		Intent intent = new Intent();
		intent.setType("image/*"); 
		intent.setAction(Intent.ACTION_GET_CONTENT); 
		getParent().startActivityForResult(intent, 123);

	}

	private void resumeUserInfo(MemberModel user) {
		imageLoader = new ImageLoader(this);
		user_name.setText(user.username);

		// The server may send the literal text "null"; both that and a real null display as
		// "0.00元".
		if (user.is_money != null && !"null".equals(user.is_money)) {
			is_money.setText(user.is_money + "元 ");
		} else {
			is_money.setText("0.00元 ");
		}

		if (user.user_money != null && !"null".equals(user.user_money)) {
			user_money.setText(user.user_money + "元 ");
		} else {
			user_money.setText("0.00元 ");
		}

		// The frozen row appears only for a positive amount: "12.50" shows "12.50元 ", while "0.00"
		// hides the row. A non-numeric value throws NumberFormatException, and this method never
		// makes the row visible again once it is hidden.
		if (user.frozen_money != null && !"null".equals(user.frozen_money)
				&& Double.parseDouble(user.frozen_money) > 0) {
			frozen_money.setText(user.frozen_money + "元 ");
		} else {
			frozon_lay.setVisibility(View.GONE);
		}

		// Right after a pick, the chosen local image is shown instead of the server avatar. The
		// flags are then reset, so the next refresh loads the remote URL.
		if (this.isUpdate == true && this.picUri != null) {
			user_img.setImageURI(this.picUri);
			this.isUpdate = false;
			this.picUri = null;
		} else {
			String goods_img_url = "http://203.0.113.10/"
					+ user.avatar;
			imageLoader.DisplayImage(goods_img_url, user_img,
					R.drawable.buyer_head2);
		}

		// The avatar is a square a quarter of the screen width, e.g. 270x270 on a 1080px-wide
		// display.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		user_img.getLayoutParams().height = width / 4;
		user_img.getLayoutParams().width = width / 4;

	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		// Keyed by username plus the session cookie; the reply is parsed in the get_member_info
		// branch.
		String user = getLApp().getUserCookie();
		String username = getLApp().getUserModel().username;
		String url = "http://203.0.113.10/index.php?flow=api&ac=get_member_info";
		Map<String, String> params = new HashMap<String, String>();
		params = Request.getMemeberInfo(username, user);
		dataModel.doLoginAction(url, params);
	}

	public void onClickMore(View v) {
		forward(MorePageActivity.class);
	}

	public void onClickFeedback(View v) {
		forward(MyFeedbackActivity.class);
	}

	public void onClickMessage(View v) {
		forward(MessageActivity.class);
	}

	public void onClickCharge(View v) {
		forward(FinanceRechargeActivity.class);
	}

	public void onClickLogout(View v) {
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("确认退出")
				.setMessage("您确定要退出云中岛？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Clears the in-memory session, blanks the stored password and
								// resets the host and first-login keys. A failure to disconnect
								// chat is only logged, so the login screen still opens.
								LiveApplication.mInstance.setUserCookie(null);
								LiveApplication.mInstance.setUserModel(null);
								LiveApplication
										.getSp()
										.edit()
										.putString("C_S_PASSWORD", "")
										.putString("C_S_HOST",
												"203.0.113.10")
										.putString("FIRST_LOGIN", "ok")
										.commit();

								if (LiveApplication.xmpp != null) {
									try {
										LiveApplication.xmpp.disconnect();
									} catch (Exception ex) {
										ALog.e(ex);
									}
								}
								Intent it = new Intent(MyCenterActivity.this,
										LoginActivity.class);
								// CLEAR_TASK together with NEW_TASK removes the existing
								// activities, so Back cannot return to logged-in screens.
								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								it.putExtra("fromIndex", "1");
								MyCenterActivity.this.startActivity(it);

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

	public void onClickOpenShop(View v) {
		// On confirm, opens the role-application screen through createShop.
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyCenterActivity.this.createShop(2);
				dialog.dismiss();
			}
		};
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};

		DialogUtil
				.showTheDialog(
						this,
						null,
						"2015年5月之前开通店铺无需审核，可一键开通。",
						"开通", "取消", okListener, cancelListener);

	}

	public void onClickCash(View v) {
		forward(FinanceCashActivity.class);
	}

	/**
	 * Plain start with no transition animation, unlike createShop.
	 */
	void forward(Class<?> fwdClass) {

		Intent it = new Intent(this, fwdClass);
		startActivity(it);
	}

	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Parsed for every reply, but only the store branches read it; the member branch needs a
		// "data" object and throws JSONException without one.
		STATUS sta = STATUS.fromJson(jo);
		if (url.equals("http://203.0.113.10/index.php?flow=api&ac=get_member_info")) {
			JSONObject data = jo.getJSONObject("data");
			mServeceInfo = Response.parseMemberModel(data);
			// Application fields are copied first, then views are refreshed, then the app user
			// model is replaced, so later requests use the fresh username and user_id.
			LiveApplication.mInstance.user_cur_money = mServeceInfo.user_money;
			LiveApplication.mInstance.is_money = mServeceInfo.is_money;
			LiveApplication.mInstance.phone = mServeceInfo.phone;
			resumeUserInfo(mServeceInfo);
			getLApp().setUserModel(mServeceInfo);
		} else if (url
				.equals("http://203.0.113.10/index.php?flow=api&ac=getStoreInfo")) {
			// A seller needs result 0 and a "store_id" inside data. hasStore is only ever set true
			// here.
			if (sta.result == 0) {
				if (hasStore(sta.data)) {
					showSalerShop(true);
					LiveApplication.hasStore = true;
				} else {
					showSalerShop(false);
				}
			} else {
				showSalerShop(false);
			}
		} else if (url.equals("http://203.0.113.10/index.php?flow=api&ac=creat_store")) {
			// On success: the server message is shown, the seller section appears and the shop
			// screen opens.
			if (sta.result == 0) {
				T.showShort(this, sta.message);
				showSalerShop(true);
				Intent intent = new Intent(this, SellerShopActivity.class);
				startActivity(intent);
			} else {
				showSalerShop(false);
			}
		}
	}

	/**
	 * Plain substring test on the raw text, e.g. {"store_id":"5"} gives true; data must be
	 * non-null.
	 */
	public boolean hasStore(String data) {
		if (data.contains("store_id")) {
			return true;
		}
		return false;
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Two tabs, so getPageTitle accepts only positions 0 and 1.
		 */
		private final String[] TITLES = new String[] { "我是旅游用户", "我是导游/翻译" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			AppLog.d("----------------------" + mServeceInfo.store_id);
			// Each page receives its position and the current member's store_id.
			return MyCenterFragment.newInstance(position, mServeceInfo.store_id);
		}

	}

	private int loginType = 1;
	/**
	 * Set by the picker path and consumed once by resumeUserInfo.
	 */
	private boolean isUpdate = false;
	private Uri picUri = null;

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled; a cancelled pick falls straight through to the super call.
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();

			try {
				String[] pojo = { MediaStore.Images.Media.DATA };

				// Resolves the content URI to a file path via the DATA column; a null cursor shows
				// the invalid-picture alert.
				Cursor cursor = managedQuery(uri, pojo, null, null, null);
				if (cursor != null) {
					this.getContentResolver();
					int colunm_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(colunm_index);

					// The check is case-insensitive and has no dot, so "IMG_1.JPG" passes and
					// "photo.gif" triggers the alert.
					String lowerPath = path.toLowerCase();
					if (lowerPath.endsWith("jpg") || lowerPath.endsWith("png")
							|| lowerPath.endsWith("jpeg")) {

						if (mLoginDialog != null && !mLoginDialog.isShowing()) {
							mLoginDialog.show();
						}
						WindowManager wm = (WindowManager) this
								.getSystemService(Context.WINDOW_SERVICE);
						int width = wm.getDefaultDisplay().getWidth();
						user_img.getLayoutParams().height = width / 4;
						user_img.getLayoutParams().width = width / 4;

						picPath = path;
						picUri = uri;
						isUpdate = true;
						// The bitmap is scaled to fit the quarter-width square and shown at once,
						// before the upload finishes.
						Bitmap bitmap = BitmapUtil.compressBySize(picPath,
								width / 4, width / 4);
						picBytes = ImageUtils.bitmapToByte(bitmap);
						user_img.setImageBitmap(bitmap);

						// picPath is replaced by a cache copy under the original file name, so the
						// upload sends the compressed image.
						picPath = new File(getCacheDir(), new File(path).getName())
								.getAbsolutePath();
						BitmapUtil.saveImg(bitmap, picPath);
						// Network I/O runs off the main thread; the thread reads picPath when it
						// runs, not when it is created.
						new Thread() {
							public void run() {
								String newName = "myuserfile";
								uploadFile(picPath, newName, "1",
										LiveApplication.mInstance.getUserModel().user_id);
							}
						}.start();
					} else {
						alert();
					}
				} else {
					alert();
				}
			} catch (Exception e) {
				if (mLoginDialog != null && mLoginDialog.isShowing()) {
					mLoginDialog.dismiss();
				}
				alert();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void alert() {
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您选择的不是有效的图片")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Dismissing the alert drops the path, so a rejected pick leaves
								// no file reference behind.
								picPath = null;

							}

						}).create();
		dialog.show();
	}

	private Dialog mLoginDialog;

	/**
	 * Created with the field initializers during construction, so messages are handled on the main
	 * thread. what 3 carries the server reply; any other value means failure.
	 */
	Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mLoginDialog != null && mLoginDialog.isShowing()) {
				mLoginDialog.dismiss();
			}
			if (msg.what == 3) {
				String result = (String) msg.obj;
				Log.e("debug", "result->" + result);
				if (result != null && !"".equals(result)) {
					try {
						// The reply may wrap JSON in extra text, so only the span from the first {
						// to the last } is parsed: "ok{"flag":1}\n" becomes {"flag":1}. flag 1
						// counts as success.
						int start = result.indexOf("{");
						int end = result.lastIndexOf("}");
						if (start < 0 || end < start) {
							throw new JSONException("no json object in reply");
						}
						result = result.substring(start, end + 1);
						JSONObject jo = new JSONObject(result);
						int flag = jo.optInt("flag");
						if (flag == 1) {
							String image_path = jo.optString("image_path");
							String image_name = jo.optString("image_name");
							T.showShort(MyCenterActivity.this, "更换头像成功");
						} else {
							T.showShort(MyCenterActivity.this, "更换头像失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else {
				T.showShort(MyCenterActivity.this, "更换头像失败");
			}
		};
	};

	private String picPath = null;
	private byte[] picBytes = null;

	/**
	 * 上传文件到服务器
	 */
	public void uploadFile(String uploadFilePath, String newName,
			String uploadType, String uploadValueId) {
		String actionUrl = "http://203.0.113.10/index.php?flow=api&ac=my_upload_img";

		HttpUtil http = new HttpUtil();
		// With user id 42 the URL ends in &img=myuserfile&imageType=1&id=42.
		actionUrl = actionUrl + "&img=" + newName + "&imageType=" + uploadType
				+ "&id=" + uploadValueId;
		String result = http.uploadFile(uploadFilePath, newName, actionUrl);
		System.out.println("---上传路径-------" + uploadFilePath);
		// A null upload result is sent as what 0, which uploadHandler reports as failure.
		Message msg = new Message();
		if (result != null) {
			msg.what = 3;
			msg.obj = result;
			uploadHandler.sendMessage(msg);
		} else {
			msg.what = 0;
			uploadHandler.sendMessage(msg);
		}
	}

	/**
	 * 退出界面
	 */
	private long exitTime = 0;

	/**
	 * The first Back press shows a hint and records the time. A second press within 2000 ms clears
	 * the session like logout and ends the process. Presses at 0 and 1500 ms exit; presses at 0
	 * and 2500 ms show the hint twice. Since exitTime starts at 0, the first press always hints.
	 * The event is consumed either way.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				T.showShort(MyCenterActivity.this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				LiveApplication.mInstance.setUserCookie(null);
				LiveApplication.mInstance.setUserModel(null);
				LiveApplication.getSp().edit()
						.putString("C_S_PASSWORD", "")
						.putString("C_S_HOST", "203.0.113.10")
						.putString("FIRST_LOGIN", "ok").commit();
				System.exit(0);

			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
