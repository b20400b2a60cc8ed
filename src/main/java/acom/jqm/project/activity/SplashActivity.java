/*
 * Shows the launch screen with a fade-in animation and the app version, makes sure the category
 * list is in memory, then opens TabIndexActivity and closes itself. onCreate picks one of three
 * paths. When the device is online and the application holds no categories, it either reloads them
 * from the local cache after a one-second delay or requests them from the server through
 * LoginModel, whose reply arrives in OnMessageResponse. In every other case the switch happens
 * when the animation ends. The cache DAO opened in onCreate is closed in onDestroy.
 */
package acom.jqm.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.external.activeandroid.util.Log;
import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.data.CateCache;
import com.cyrerex.travel.data.CateCacheDao;
import com.cyrerex.travel.model.CateModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.start.TabIndexActivity;
import com.cyrerex.travel.util.AppUtil;
import com.cyrerex.travel.util.NetUtil;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动画面
 */
public class SplashActivity extends BaseActivity implements
		BusinessResponse {
	
	private static final String TAG = ">>>>>SplashActivity<<<<<";
	/**
	 * Delay in milliseconds before cached categories are loaded; 1000 ms keeps the splash visible
	 * for about a second on that path.
	 */
	public static final int SPLASH_DISPLAY_LENGHT = 1000; // 延时1秒

	private LoginModel loginModel;
	private Animation welcomeAnim; // 欢迎动画
	private TextView mVersionName;
	private ProgressBar pb;
	private CateCacheDao dao;

	private Runnable loadingRun = new Runnable() {
		@Override
		public void run() {
			handler1.sendEmptyMessage(0);
		}
	};

	/**
	 * Any message it receives leads to redirectToMain; an exception thrown while switching screens
	 * is printed and swallowed instead of propagating out of the handler.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				int what = msg.what;
				Log.d("-------" + "  what = " + what);

				redirectToMain();

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = View.inflate(this, R.layout.splashscreen, null);
		setContentView(view);
		// Given the application context rather than this activity, which is finished as soon as it
		// redirects.
		PushManager.getInstance().initialize(this.getApplicationContext());

		// 给主调布局设置动画
		welcomeAnim = (Animation) AnimationUtils.loadAnimation(this,
				R.anim.alph_anim);
		view.startAnimation(welcomeAnim);

		dao = new CateCacheDao(this);

		pb = (ProgressBar) findViewById(R.id.progressBar1);
		// 显示当前版本号
		mVersionName = (TextView) this.findViewById(R.id.versionNumber);
		String versionName = AppUtil.getAppVersionName(this);
		Log.i(TAG, "versionName: " + versionName);
		if (!TextUtils.isEmpty(versionName))
			mVersionName.setText(getResources().getString(
					R.string.current_version_name_value, versionName)
					.toString());

		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);

		// Loading runs only when online and no categories are in memory. Otherwise, the main
		// screen opens when the fade-in animation ends.
		if (NetUtil.isConnnected(this) && getLApp().getCates().size() < 1) {

			// A non-empty list of rows stored under the type "goods" means an earlier server reply
			// was cached, so the network request is skipped.
			if (dao.getLog("goods").size() > 0) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						loadLocalData();
					}
				}, SPLASH_DISPLAY_LENGHT);
			} else {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						getGoodsType();
					}
				});
			}
		} else {
			welcomeAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					redirectToMain();
				}
			});
		}
	}

	/**
	 * Fills the application's categories from the database before switching screens, so they are
	 * in memory when the next screen starts.
	 */
	public void loadLocalData() {
		this.getLApp().loadLocalFormDB();
		redirectToMain();
	}

	private void getGoodsType() {
		String url = "http://203.0.113.10/index.php?flow=api&ac=getAllCategoryList";
		Map<String, String> params = Request.getRequireMarketCate();
		loginModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(final String urlStr, JSONObject jo,
			AjaxStatus status) throws JSONException {

		// Three outcomes follow. A reply with no parsable status hides the progress bar and
		// reports a network error. Result 0 stores the categories and moves on. Any other result
		// shows the code and server message and stays on this screen.
		STATUS sta = STATUS.fromJson(jo);

		if (sta == null) {
			pb.setVisibility(View.GONE);
			T.showShort(this, "网络异常");
		} else if (sta.result == 0) {
			// getJSONArray throws JSONException when "data" is missing; this line is outside the
			// try, so the exception leaves the method and no redirect happens.
			final JSONArray simpleGoodsJsonArray = jo.getJSONArray("data");
			CateModel subModel = null;
			ArrayList<CateModel> gcates = new ArrayList<CateModel>();

			if (simpleGoodsJsonArray != null) {
				try {
					// An empty array stores and caches nothing but still reaches redirectToMain
					// below.
					if (simpleGoodsJsonArray.length() > 0) {
						for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
							JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
									.getJSONObject(i);
							subModel = Response
									.parseCateModel(simpleGoodsJsonObject);
							gcates.add(subModel);
						}

						getLApp().setCates(gcates);
						String ctype = "goods";
						String content = jo.toString();
						// Creation time in whole seconds: 1,700,000,000,123 ms becomes
						// 1,700,000,000, which still fits in an int.
						int createDate = (int) (System.currentTimeMillis() / 1000);

						CateCache cc = new CateCache(ctype, content,
								createDate);
						dao.addLog(cc);
						System.out.println("--> 加载服务分类完毕");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			redirectToMain();
		} else {
			T.showShort(SplashActivity.this, "登录失败,原因：" + sta.result + "." + sta.message);
		}
	}

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

	/**
	 * finish() removes the splash from the back stack, so pressing back on the main screen does
	 * not return here.
	 */
	private void redirectToMain() {
		Intent intent = new Intent(SplashActivity.this, TabIndexActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.alph_anim_out, 0);	
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dao.close();
		handler1 = null;
	}
}
