/*
 * Shows the details of one refund record from the Intent extras: goods name, order number, amount,
 * time and reason. If a voucher image path is present, it builds a full image URL from that path
 * and loads the image into img_view through ImageLoader, with a default picture as a placeholder.
 * initView must run before setView, because setView writes into the views that initView looks up.
 */
package com.cyrerex.travel.ui.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;

import org.apache.commons.lang.StringUtils;

public class RefundDetailsActivity extends BaseActivity {

	TextView goods_name,dingdan_num,shouru_money,deal_time,refund_reason;
	
	ImageView img_view;
	
	/**
	 * Starts as an empty Bundle and is replaced by the Intent's extras in onCreate.
	 */
	Bundle extras = new Bundle();
	
	private ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_details);
    	PushManager.getInstance().initialize(this.getApplicationContext());
	    super.initNav(this, "退款记录-详情", true, false,
    			new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, null, 0);
	    this.imageLoader = new ImageLoader(this);
		initView();
		//获取传过来的值
		try {
			Intent it = getIntent();
			extras = it.getExtras();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setView();		
		
	}

	protected void initView() {
		goods_name = (TextView) findViewById(R.id.goods_name);
		dingdan_num = (TextView) findViewById(R.id.dingdan_num);
		shouru_money = (TextView) findViewById(R.id.shouru_money);
		deal_time = (TextView) findViewById(R.id.deal_time);
		refund_reason = (TextView) findViewById(R.id.refund_reason);		
		img_view = (ImageView) findViewById(R.id.img_view);
	}

	protected void setView() {
		
		// Each key must match what the caller puts into the Intent; a missing key shows an empty
		// text.
		goods_name.setText(extras.getString("goods_name"));
		dingdan_num.setText(extras.getString("order_sn"));
		shouru_money.setText(extras.getString("user_money"));
		deal_time.setText(extras.getString("time"));
		refund_reason.setText(extras.getString("reason"));		

		//凭证图片
		String img_url =extras.getString("cert_image");
		if(img_url!=null && !"".equals(img_url)){
			 String urlpath = "http://203.0.113.10/attms/upload/web/";
			 // Paths that already contain "attms/upload" are joined to the host root; others go
			 // under the web upload folder. For example, "a.jpg" becomes
			 // ".../attms/upload/web/a.jpg".
			 if (StringUtils.isNotBlank(img_url) && img_url.indexOf("attms/upload")>=0) {
					urlpath = "http://203.0.113.10/";
			 }
			 String goods_img_url = urlpath + img_url;
			 // default_good is shown while the image loads or if it fails.
			 imageLoader.DisplayImage(goods_img_url, img_view, R.drawable.default_good);		
		}		
	}

	//点击返回
	public void onClickBack(View v){
		this.finish();
	}
	
}
