/*
 * Loads one service's details, identified by the "key" extra, and fills the header views when the
 * response lands. onCreate binds the views, then starts ServeDetailRequest. mHandler receives
 * message 1 with a map whose "info1", "info2" and "info3" entries become the three detail fields.
 * Until then those fields are null, so the contact and buy buttons do nothing, while share and the
 * web view can open at any time.
 */
package acom.jqm.project.activity;

import acom.jqm.project.control.ContactToView;
import acom.jqm.project.model.ServeDetailsInfo;
import acom.jqm.project.request.ServeDetailRequest;
import acom.jqm.project.utils.Tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.ui.start.ShareActivity;

import java.util.Map;

public class ServeListDetailsActivity extends BaseActivity implements View.OnClickListener{
	
	
	
	private ImageView mDetailItem1;
	private TextView mDetailItem2;
	private ImageView mDetailItem3;
	private TextView mDetailItem4;
	private TextView mDetailItem5;
	private TextView mDetailItem6;
	private TextView mDetailItem7;
	private TextView mDetailItem8;
	private TextView mDetailItem9;
	private LinearLayout mDetailItem10;
	private LinearLayout mDetailItem11;
	private LinearLayout mDetailItem12;
	private ImageView mDetailItem13;
	private TextView mDetailItem14;
	private Button mDetailItem15;
	private TextView mDetailItem16;
	private TextView mDetailItem17;
	private TextView mDetailItem18;
	private TextView mDetailItem19;
	private Button mDetailItem20;
	private TextView mDetailItem21;
	private TextView mDetailItem22;
	/**
	 * Last response map; only its three entries are read, into the fields below.
	 */
	private Map<String, Object> mapInfo;
	/**
	 * Null until message 1 is handled; onClick checks before using them.
	 */
	private ServeDetailsInfo mDetailInfo_1;
	private ServeDetailsInfo.ServeInfo mDetailInfo_2;
	private ServeDetailsInfo.StoreInfo mDetailInfo_3;
	private Context getInstance;
	private String mId;
	private Button lxBtn;
	private Button gmBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serve_list_detail_view);
		PushManager.getInstance().initialize(this.getApplicationContext()); //个推初始化
		mId = getIntent().getStringExtra("key");
		initView();
		httpRequest();
	}


	/**
	 * Fills name, online state, price, collect and sales counts, then loads the thumbnail through
	 * the application's async loader. Nothing is touched when mDetailInfo_1 is null, and each text
	 * view keeps its layout default when its value is empty.
	 */
	protected void initViewData(ServeDetailsInfo mDetailInfo_1, ServeDetailsInfo.ServeInfo mDetailInfo_2, ServeDetailsInfo.StoreInfo mDetailInfo_3) {
		if(mDetailInfo_1!=null){
			if(!Tools.isEmpty(mDetailInfo_2.getGood_name())){
				mDetailItem2.setText(mDetailInfo_2.getGood_name());
			}
			if(!Tools.isEmpty(mDetailInfo_1.getIm_online())){
				// Exactly "0" shows the offline icon and label; any other non-empty value shows
				// online.
				if(mDetailInfo_1.getIm_online().equals("0")){
					mDetailItem3.setImageResource(R.drawable.offline_icon);
					mDetailItem4.setText("离线");
				}else{
					mDetailItem3.setImageResource(R.drawable.online_icon);
					mDetailItem4.setText("在线");
				}
			}
			if(!Tools.isEmpty(mDetailInfo_2.getA_price())){
				// "1" shows the price as it is with a fixed-price label; any other value appends a
				// per-minute unit, so a price of "2" reads "2元/分" with the time-billed label.
				if(mDetailInfo_2.getA_price().equals("1")){
					if(!Tools.isEmpty(mDetailInfo_2.getPrice())){
						mDetailItem5.setText(mDetailInfo_2.getPrice());
					}
					mDetailItem6.setText("一口价");
				}else{
					if(!Tools.isEmpty(mDetailInfo_2.getPrice())){
						mDetailItem5.setText(mDetailInfo_2.getPrice()+"元/分");
					}
					mDetailItem6.setText("按时计费");
				}
			}
			if(!Tools.isEmpty(mDetailInfo_2.getCollects())){
				mDetailItem8.setText(mDetailInfo_2.getCollects());
			}
			if(!Tools.isEmpty(mDetailInfo_2.getSales())){
				mDetailItem9.setText(mDetailInfo_2.getSales());
			}
			// The image loader lives on the application object, hence the cast to LiveApplication.
			LiveApplication app = (LiveApplication) getInstance.getApplicationContext();
			app.asyncLoadImage("http://203.0.113.17/"+mDetailInfo_2.getGood_thumb(), mDetailItem1);
		}
	}


	/**
	 * Only the back button, the two action buttons and items 10, 11, 12 and 20 get this activity
	 * as click listener; taps on items 11 and 12 reach the default case.
	 */
	private void initView() {
		getInstance = this;
		findViewById(R.id.nav_back_button).setOnClickListener(this);
		mDetailItem1 = (ImageView) findViewById(R.id.detailItem1);
		mDetailItem2 = (TextView) findViewById(R.id.detailItem2);
		mDetailItem3 = (ImageView) findViewById(R.id.detailItem3);
		mDetailItem4 = (TextView) findViewById(R.id.detailItem4);
		mDetailItem5 = (TextView) findViewById(R.id.detailItem5);
		mDetailItem6 = (TextView) findViewById(R.id.detailItem6);
		mDetailItem7 = (TextView) findViewById(R.id.detailItem7);
		mDetailItem8 = (TextView) findViewById(R.id.detailItem8);
		mDetailItem9 = (TextView) findViewById(R.id.detailItem9);
		mDetailItem10 = (LinearLayout) findViewById(R.id.detailItem10);
		mDetailItem11 = (LinearLayout) findViewById(R.id.detailItem11);
		mDetailItem12 = (LinearLayout) findViewById(R.id.detailItem12);
		mDetailItem13 = (ImageView) findViewById(R.id.detailItem13);
		mDetailItem14 = (TextView) findViewById(R.id.detailItem14);
		mDetailItem15 = (Button) findViewById(R.id.detailItem15);
		mDetailItem16 = (TextView) findViewById(R.id.detailItem16);
		mDetailItem17 = (TextView) findViewById(R.id.detailItem17);
		mDetailItem18 = (TextView) findViewById(R.id.detailItem18);
		mDetailItem19 = (TextView) findViewById(R.id.detailItem19);
		mDetailItem20 = (Button) findViewById(R.id.detailItem20);
		mDetailItem21 = (TextView) findViewById(R.id.detailItem21);
		mDetailItem22 = (TextView) findViewById(R.id.detailItem22);
		
		lxBtn = (Button) findViewById(R.id.lxBtn);
		gmBtn = (Button) findViewById(R.id.gmBtn);
		lxBtn.setOnClickListener(this);
		gmBtn.setOnClickListener(this);
		mDetailItem10.setOnClickListener(this);
		mDetailItem11.setOnClickListener(this);
		mDetailItem12.setOnClickListener(this);
		mDetailItem20.setOnClickListener(this);
	}

	private void httpRequest() {
		// The id from the intent is sent as it is; the answer reaches mHandler as message 1.
		ServeDetailRequest request = new ServeDetailRequest(mHandler,mId);
		request.execute();
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The casts rely on the request filling the map with these types under these keys.
				mapInfo = (Map<String, Object>) msg.obj;
				mDetailInfo_1 = (ServeDetailsInfo) mapInfo.get("info1");
				mDetailInfo_2 = (ServeDetailsInfo.ServeInfo)mapInfo.get("info2");
				mDetailInfo_3 = (ServeDetailsInfo.StoreInfo)mapInfo.get("info3");
				initViewData(mDetailInfo_1, mDetailInfo_2,mDetailInfo_3);
				break;
			default:
				break;
			}
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back_button:
			finish();
			break;
		case R.id.detailItem10:
			Intent it10 = new Intent();
			it10.setClass(getInstance, ShareActivity.class);
			startActivity(it10);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.detailItem20:
			Intent it20 = new Intent();
			it20.setClass(getInstance, WebViewActivity.class);
			// The web view receives the same service id this screen was opened with.
			it20.putExtra("key", mId);
			startActivity(it20);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.lxBtn:
			// Contact needs the online flag and extension from info1, the user name from info2 and
			// the session cookie from the application.
			if (mDetailInfo_1 != null && mDetailInfo_2 != null) {
				ContactToView.contactView(getInstance, mDetailInfo_1.getIm_online(), getLApp().getUserCookie(), mDetailInfo_1.getTelephoneExt(),
						mDetailInfo_2.getUser_name());
			}
			break;
		case R.id.gmBtn:
			// Only info2 is required; info1 and info3 are passed along as they are, possibly null.
			if (mDetailInfo_2 == null) {
				break;
			}
			Intent intent = new Intent();
			intent.setClass(ServeListDetailsActivity.this, BuyActivity.class);
			intent.putExtra("obj_1", mDetailInfo_1);
			intent.putExtra("obj_2", mDetailInfo_2);
			intent.putExtra("obj_3", mDetailInfo_3);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		default:
			break;
		}
	}
	
	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}
}
