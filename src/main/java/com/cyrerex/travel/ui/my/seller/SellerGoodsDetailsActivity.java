/*
 * Shows one order for the seller: buyer, item name, unit price, quantity, amount and item picture,
 * all read from the MyBuyGoodsModel in the "commentdetails" extra. initView looks up the views and
 * must run before setView fills them.
 */
package com.cyrerex.travel.ui.my.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.MyBuyGoodsModel;

import org.apache.commons.lang.StringUtils;

public class SellerGoodsDetailsActivity extends BaseActivity {

	TextView goodsName;
	TextView price1;
	TextView buyer_name;
	TextView goodsCount;
	TextView goodsMoney;
	TextView order_type_tv;
	
	/**
	 * If reading the extra throws, this empty model is the one displayed.
	 */
	MyBuyGoodsModel m = new MyBuyGoodsModel();
	ImageView imageView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_goods_details);
		PushManager.getInstance().initialize(this.getApplicationContext());
		super.initNav(this, "订单详情", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
		initView();

		try {
			Intent it = getIntent();
			// A missing extras bundle throws here; the catch only logs it.
			m = (MyBuyGoodsModel) it.getExtras().get("commentdetails");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setView(m);

	}

	protected void initView(){
		buyer_name = (TextView) findViewById(R.id.buyer_name);
		goodsName= (TextView) findViewById(R.id.goods_name);
		price1= (TextView) findViewById(R.id.price1);
		goodsCount= (TextView) findViewById(R.id.goods_count);
		goodsMoney= (TextView) findViewById(R.id.goods_money);
		order_type_tv = (TextView) findViewById(R.id.order_type_tv);
		imageView1 = (ImageView) findViewById(R.id.imageView1);

	}
	
	protected void setView(MyBuyGoodsModel model){
		buyer_name.setText(model.buyer_name);
		goodsName.setText(model.goods_name);
		// transactions "2" means per-minute billing, so the price gets a "/分钟" suffix.
		if("2".equals(model.transactions)){
			price1.setText("￥"+ model.price+"/分钟");
		}else{
			price1.setText("￥"+ model.price);
		}
		goodsCount.setText(model.quantity);
		goodsMoney.setText(model.amount);
		// Same rule as in the listing form: an image path that contains "attms/upload" gets only
		// the host prefix, and any other path gets the upload/web prefix.
		String urlpath = "http://203.0.113.17/attms/upload/web/";
		if (StringUtils.isNotBlank(model.goods_image)&&model.goods_image.indexOf("attms/upload")>=0) {
			   
			urlpath = "http://203.0.113.17/";
		} 
		String goods_img_url = urlpath
				+ model.goods_image;

		ImageLoader imageLoader = new ImageLoader(this);
		
		imageLoader.DisplayImage(goods_img_url, imageView1,
				R.drawable.default_good);
		

	}
	/**
	 * This only closes the screen, the same as the title-bar back button.
	 */
	public void onClickBack(View v) {
		this.finish();
	}

}
