/*
 * Shows a store's profile. onCreate reads the GoodsModel passed as the "goods" extra and posts
 * getShopInfo to mHandler, so the request is sent after onCreate returns. The reply arrives in
 * OnMessageResponse, which fills the text views and the rating image from the parsed ShopInfoModel
 * and loads the logo scaled to the screen width.
 */
package com.cyrerex.travel.ui.goods.shop;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.model.ShopInfoModel;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.util.PraisImageUrl;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.T;
import com.cyrerex.travel.util.TimeUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺基本信息页
 */
public class ShopInfoActivity extends BaseActivity implements BusinessResponse {
	private LoginModel loginModel;
	private TextView shop_name;
	private TextView create_time;
	private TextView good_comment;
	private TextView seller;
	private TextView shop_desc;
	private TextView good_rate;
	private TextView zhuanye_tv;
	private TextView miaoshu_tv;
	private TextView fuwu_tv;

	private ImageLoader imageLoader; // 用于加载图片
	private ImageView shop_img;
	private ImageView honst_img;// 诚信等级

	/**
	 * Supplies the user_id and store_id for the request, so the activity needs the "goods" extra
	 * to be present.
	 */
	private GoodsModel model = null;

	private void initComp() {
		imageLoader = new ImageLoader(this);
		shop_name = (TextView) findViewById(R.id.shop_name);
		create_time = (TextView) findViewById(R.id.create_time);
		good_comment = (TextView) findViewById(R.id.good_comment);
		seller = (TextView) findViewById(R.id.seller);
		shop_desc = (TextView) findViewById(R.id.shop_desc);
		good_rate = (TextView) findViewById(R.id.good_rate);
		shop_img = (ImageView) findViewById(R.id.shop_img);
		honst_img = (ImageView) findViewById(R.id.honst_img);
		zhuanye_tv = (TextView) findViewById(R.id.zhuanye_tv);
		miaoshu_tv = (TextView) findViewById(R.id.miaoshu_tv);
		fuwu_tv = (TextView) findViewById(R.id.fuwu_tv);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_info_page);

		/*************************************************
		 * 个推 start
		 */
		PushManager.getInstance().initialize(this.getApplicationContext());
		/*
		 * 个推 end
		 *************************************************/

		initComp();
		super.initNav(this, "店铺资料", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);

		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);

		model = (GoodsModel) getIntent().getSerializableExtra("goods");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				getShopInfo();
			}
		});
	}

	/**
	 * 获取店铺信息
	 */
	private void getShopInfo() {
		String url = "http://203.0.113.17/index.php?flow=api&ac=get_shop_info";
		String store_id = model.store_id;
		String user = this.getLApp().getUserCookie();
		// The request builder gets the store owner's user id and the session cookie, and store_id
		// is added to the map afterward.
		Map<String, String> params = Request.getShopInfo(model.user_id, user);
		params.put("store_id", store_id);
		loginModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		STATUS sta = STATUS.fromJson(jo);
		// A result of 0 means success; a failure, or a success for any other URL, only shows the
		// server's message.
		if (sta.result == 0) {
			if (url.equals("http://203.0.113.17/index.php?flow=api&ac=get_shop_info")) {
				JSONObject dList = jo.getJSONObject("data");
				ShopInfoModel showInfo = Response.parseShopInfoModel(dList);
				seller.setText(showInfo.username);
				shop_name.setText(showInfo.store_name);
				// add_time goes through TimeUtil.parseTime before display; tel is shown in the
				// good_comment view.
				create_time.setText(TimeUtil.parseTime(showInfo.add_time));
				good_comment.setText(showInfo.tel);
				seller.setText(showInfo.username);
				shop_desc.setText(showInfo.description);
				good_rate.setText(showInfo.haopin_num);
				PraisImageUrl.setPraisimage(honst_img, showInfo.prais_rate, true);
				// 专业程度
				zhuanye_tv.setText(StringUtils.subDot2String(showInfo.specialization_degree));
				miaoshu_tv.setText(StringUtils.subDot2String(showInfo.consistent_degree));
				fuwu_tv.setText(StringUtils.subDot2String(showInfo.service_degree));
				// 店铺图片信息
				if (!StringUtils.isBlank(showInfo.store_logo)) {
					String urlpath = "http://203.0.113.17/attms/upload/web/";
					if (org.apache.commons.lang.StringUtils.isNotBlank(showInfo.store_logo)) {
						if (showInfo.store_logo.indexOf("attms/upload") >= 0)
							urlpath = "http://203.0.113.17/";
					}
					String goods_img_url = urlpath + showInfo.store_logo;
					// shop_img
					imageLoader.DisplayImage(goods_img_url, shop_img, R.drawable.default_store120);
					// 动态调整货源图片的大小
					WindowManager wm = getWindowManager();
					// 获取屏幕宽度
					int W = wm.getDefaultDisplay().getWidth();
					// Makes the logo a square a quarter of the screen width; on a 1080-pixel-wide
					// screen it is 270 by 270.
					shop_img.getLayoutParams().height = W / 4;
					shop_img.getLayoutParams().width = W / 4;
				}
			} else {
				T.showShort(this, sta.message);
			}
		} else {
			T.showShort(this, sta.message);
		}
	}

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication) super.getApplication();
	}

}
