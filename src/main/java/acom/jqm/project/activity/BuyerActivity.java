/*
 * Main buyer screen: on creation it starts push, wires four image buttons, requests the carousel
 * images and starts the share SDK. The request answers through mHandler, which stores the returned
 * list and builds the auto-scrolling ViewFlow from it, or shows the error text in a toast. A
 * button click plays a shared click animation and acts only when the animation ends: it opens one
 * of three screens with key_1 set to FROM_ONE, or shows a call dialog. Pressing Back twice within
 * two seconds clears the session and the saved login fields, then ends the process.
 */
package acom.jqm.project.activity;

import acom.jqm.project.adapter.ImageAdapter;
import acom.jqm.project.model.AbsInfo;
import acom.jqm.project.request.AbsRequest;
import acom.jqm.project.view.viewflow.CircleFlowIndicator;
import acom.jqm.project.view.viewflow.ViewFlow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.ConstantsClazz;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.ui.goods.GoodsIndexActivity;
import com.cyrerex.travel.ui.require.DemandIndexActivity;
import com.cyrerex.travel.ui.start.ShareActivity;
import com.cyrerex.travel.util.T;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 买家主界面
 */
public class BuyerActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Passed under mKey to the screens opened from here; FindGuideActivity reads the same key_1
	 * and treats 1 as its GUIDE_IN case.
	 */
	public static final int FROM_ONE= 1;
	public static final int FROM_TAB= 2;
	public static final String mKey = "key_1";
	
	private List<AbsInfo> infoList;
	private ViewFlow mViewFlow;
	private ImageView mImgBtn1;
	private ImageView mImgBtn2;
	private ImageView mImgBtn3;
	private ImageView mImgBtn4;
	private Animation clickAnim;
	
	/**
	 * Created on the main thread, so handleMessage runs there and can touch views; 0x0001 carries
	 * the List<AbsInfo> in obj, and 0x0064 carries an error text that is shown as is.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x0001:
				infoList = (List<AbsInfo>) msg.obj;
				viewFlow();
				break;
			case 0x0064: //返回错误信息
				Toast.makeText(BuyerActivity.this, ""+msg.obj, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyer_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initView();
		// The carousel is built later, in the handler, once the request answers; nothing here
		// waits for it.
		absRequest();
		ShareSDK.initSDK(this);
	}

	private void initView() {
		clickAnim = AnimationUtils.loadAnimation(this, R.anim.anim_click);
		
		mImgBtn1 = (ImageView) findViewById(R.id.image_btn1);
		mImgBtn2 = (ImageView) findViewById(R.id.image_btn2);
		mImgBtn3 = (ImageView) findViewById(R.id.image_btn3);
		mImgBtn4 = (ImageView) findViewById(R.id.image_btn4);
		
		mImgBtn1.setOnClickListener(this);
		mImgBtn2.setOnClickListener(this);
		mImgBtn3.setOnClickListener(this);
		mImgBtn4.setOnClickListener(this);
	}

	/**
	 * Needs infoList to be set by the handler before it runs; the side buffer is sized to the item
	 * count, the indicator dots follow the flow, and slides advance every 4000 ms.
	 */
	private void viewFlow() {
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mViewFlow.setAdapter(new ImageAdapter(this,infoList));
		mViewFlow.setmSideBuffer(infoList.size());
		
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		mViewFlow.setFlowIndicator(indic);
		mViewFlow.setTimeSpan(4000);
		mViewFlow.setSelection(1000); // 设置初始位置
		mViewFlow.startAutoFlowTimer(); // 启动自动播放
	}
	/**
	 * 轮播图片请求
	 */
	public void absRequest(){
		AbsRequest request = new AbsRequest(mHandler);
		request.execute();
	}

	@Override
	public void onClick(final View v) {
		// The listener is set on the shared animation at each click and captures this view, so the
		// switch below runs only when the animation ends, and the next screen opens after the
		// click effect.
		v.startAnimation(clickAnim);
		clickAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				switch (v.getId()) {
				case R.id.image_btn1:
					Intent intent = new Intent();
					intent.setClass(BuyerActivity.this, FindGuideActivity.class);
					intent.putExtra(mKey, FROM_ONE);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
				case R.id.image_btn2:
					Intent intentt = new Intent();
					intentt.setClass(BuyerActivity.this, GoodsIndexActivity.class);
					intentt.putExtra(mKey, FROM_ONE);
					startActivity(intentt);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
				case R.id.image_btn3:
					dialog();
					break;
				case R.id.image_btn4:
					Intent intentj = new Intent();
					intentj.setClass(BuyerActivity.this, DemandIndexActivity.class);
					intentj.putExtra(mKey, FROM_ONE);
					startActivity(intentj);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
				default:
					break;
				}
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so the analytics library records each period this
		// screen is visible.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share SDK started in onCreate.
		ShareSDK.stopSDK(this);
	}


	public void onClickShare(View v) {
		Intent intent = new Intent(this, ShareActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of Back is handled, so one press counts once. Example: a first
		// press at t=0 sets exitTime and shows a toast; a second press at t=1500 ms is within 2000
		// and exits, while one at t=2500 ms shows the toast again and restarts the window.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				T.showShort(BuyerActivity.this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				ConstantsClazz.isCheckUpdate = true;
				LiveApplication.mInstance.setUserCookie(null);
				LiveApplication.mInstance.setUserModel(null);
				// commit() writes synchronously, so the cleared password, the reset host and the
				// FIRST_LOGIN flag are stored before System.exit below ends the process.
				LiveApplication.getSp().edit().putString("C_S_PASSWORD", "").putString("C_S_HOST", "203.0.113.17").putString("FIRST_LOGIN", "ok").commit();
				System.exit(0);
			}
			// Back is consumed in both branches, so the system does not finish the activity on its
			// own.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void dialog(){
		RelativeLayout re = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// The custom layout is set on the window after show(), because AlertDialog fills its
		// window content when it is shown and would replace a layout set earlier.
		dialog.show();
		dialog.getWindow().setContentView(re);
		Button btnCancel = (Button) re.findViewById(R.id.dialog_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btnOK = (Button) re.findViewById(R.id.dialog_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL starts the call straight away rather than opening the dialer; the
				// dialog is then closed.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"4000000000"));
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}
}
