/*
 * Lists a seller's own goods (GoodsShopModel) in seller_shop_goods_item cells with thumbnail,
 * name, pricing mode, price and sold count. Tapping a cell copies the row into a GoodsModel and
 * opens GoodsInfoActivity, and the edit button opens SellerAddGoodsActivity with the row. The
 * unlist and delete buttons each ask for confirmation. On confirm they post a request carrying the
 * user cookie and good_id through the LoginModel handed in by the activity. The adapter never
 * reads those replies itself, so they go to whatever listeners that LoginModel has.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.GoodsShopModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.ui.goods.GoodsInfoActivity;
import com.cyrerex.travel.ui.my.seller.SellerAddGoodsActivity;
import com.cyrerex.travel.ui.my.seller.SellerShopActivity;
import com.cyrerex.travel.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SalerShopAdapter extends CeeBaseAdapter {

	private ImageLoader imageLoader;
	private LoginModel loginModel;
	/**
	 * This field is typed as SellerShopActivity rather than a plain Context, and inside this
	 * adapter it hides the base class's mContext.
	 */
	private SellerShopActivity mContext;

	public SalerShopAdapter(SellerShopActivity c, ArrayList dataList,LoginModel loginModel) {
		super(c, dataList);
		// One ImageLoader is built per adapter from the activity and serves every row's thumbnail.
		imageLoader = new ImageLoader(c);
		mContext = c;
		this.loginModel = loginModel;
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.imageView1 = (ImageView) cellView.findViewById(R.id.imageView1);
		holder.category_name = (TextView) cellView
				.findViewById(R.id.category_name);
		holder.order_type = (TextView) cellView.findViewById(R.id.order_type);
		holder.price = (TextView) cellView.findViewById(R.id.price);
		holder.textView4 = (TextView) cellView.findViewById(R.id.textView4);
		holder.TextView06 = (TextView) cellView.findViewById(R.id.TextView06);
		holder.imBtn = (Button) cellView.findViewById(R.id.imBtn);
		holder.callBtn = (Button) cellView.findViewById(R.id.callBtn);
		holder.delBtn = (Button) cellView.findViewById(R.id.delBtn);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder h) {
		final GoodsShopModel model = (GoodsShopModel) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) h;
		
		
		holder.category_name.setText(model.good_name);
		// a_price "1" sets the fixed-price labels and "2" sets the per-minute labels; any other
		// value sets neither label.
		if("1".equals(model.a_price)){
			holder.order_type.setText("一口价");
			holder.TextView06.setText("元");
		}else if("2".equals(model.a_price)){
			holder.order_type.setText("按时计费");
			holder.TextView06.setText("元/分钟");
		}
		holder.price.setText(model.price1);
		
		
		holder.textView4.setText(model.selled);
		
		// The thumbnail path is relative. A path that already contains attms/upload is joined to
		// the server root, and any other path is joined to the upload directory under it.
		String urlpath = "http://203.0.113.1/attms/upload/web/";
		if (StringUtils.isNotBlank(model.good_thumb)) {
			if (model.good_thumb.indexOf("attms/upload") >= 0) {
				urlpath = "http://203.0.113.1/";
			}
		}
		
		String goods_img_url = urlpath+model.good_thumb;
		imageLoader.DisplayImage(goods_img_url, holder.imageView1, R.drawable.default_good);
		// The thumbnail is sized to a square a quarter of the screen width, for example 270 by 270
		// px on a 1080 px wide display.
		WindowManager wm = (WindowManager) cellView.getContext().getSystemService(Context.WINDOW_SERVICE);
		int W = wm.getDefaultDisplay().getWidth();
		holder.imageView1.getLayoutParams().height = W/4;
		holder.imageView1.getLayoutParams().width = W/4;
		
		// Listeners are set again on every bind, so a recycled cell's buttons act on the row now
		// shown rather than the one it held before.
		setListener(holder,model);
		
		final GoodsShopModel model1 = model;
		
		cellView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, GoodsInfoActivity.class);
				Bundle b1 = new Bundle();
				// GoodsInfoActivity reads a GoodsModel under "goods", so the shop row's fields are
				// copied one by one, and user_name fills both user_name and username.
				GoodsModel goodsModel = new GoodsModel();
				
				goodsModel.collects = model1.collects;
				goodsModel.telephoneExt = model1.telephoneExt;
				goodsModel.selled = model1.selled;
				goodsModel.price = model1.price;
				goodsModel.good_thumb = model1.good_thumb;
				goodsModel.user_name = model1.user_name;
				goodsModel.im_online = model1.im_online;
				goodsModel.if_phone = model1.if_phone;
				goodsModel.phone = model1.phone;
				goodsModel.good_id = model1.good_id;
				goodsModel.user_id = model1.user_id;
				goodsModel.username = model1.user_name;
				goodsModel.a_price = model1.a_price;
				goodsModel.sipPass = model1.sipPass;
				goodsModel.good_name = model1.good_name;
				goodsModel.description = model1.description;
				goodsModel.store_name = model1.store_name;
				goodsModel.score = model1.score;
				goodsModel.prais_rate = model1.prais_rate;
				goodsModel.is_company = model1.is_company;
				goodsModel.is_fap = model1.is_fap;
				goodsModel.credit_value = model1.credit_value;
				goodsModel.v_certification = model1.v_certification;
				goodsModel.store_logo = model1.store_logo;
				goodsModel.store_id = model1.store_id;
				goodsModel.gooddescription = model1.gooddescription;

				b1.putSerializable("goods", goodsModel);
				it.putExtras(b1);
				
				mContext.startActivity(it);
				
			}
		});
		
		
		return cellView;
	}
	
	
	private void setListener(final CategoryHolder holder,final GoodsShopModel model){
		
		holder.imBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it1 = new Intent(mContext, SellerAddGoodsActivity.class);
				// The row itself goes to the add-goods screen under "model", so GoodsShopModel has
				// to be Serializable or Parcelable.
				it1.putExtra("model", model);
				mContext.startActivity(it1);
			}
		});
		
		holder.callBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
		// Confirming sends the return_draft action for this good_id, and the negative button only
		// cancels the dialog.
		DialogUtil.showConfirmDialog(mContext, "提示", "你确定要下架该服务吗?", true, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The cookie is read when the user confirms, not at bind time, so the
						// session cookie current at that moment is sent.
						String cookie = LiveApplication.mInstance.getUserCookie();
						String url1 = "http://203.0.113.17/index.php?flow=api&ac=return_draft";
						Map<String,String> params1 = new HashMap<String,String>();
						params1.put("user", cookie);
						params1.put("good_id", model.good_id);
						loginModel.doLoginAction(url1, params1);
						
					}
				} , new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				
				
			}
		});
		
		holder.delBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// This follows the same confirm-then-request flow as the button above, but sends
				// the good_delete action.
				DialogUtil.showConfirmDialog(mContext, "提示", "您确定要删除该服务吗?", true, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String cookie = LiveApplication.mInstance.getUserCookie();
						
						String url1 = "http://203.0.113.17/index.php?flow=api&ac=good_delete";
						Map<String,String> params1 = new HashMap<String,String>();
						params1.put("user", cookie);
						params1.put("good_id", model.good_id);
						loginModel.doLoginAction(url1, params1);
					}
				} , new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
			}
		});
		
	}

	@Override
	public View createCellView() {
		View cellView = mInflater.inflate(R.layout.seller_shop_goods_item, null);
		return cellView;
	}

	public class CategoryHolder extends CeeCellHolder {
		ImageView imageView1;
		TextView category_name, order_type, price, textView4,TextView06;
		Button callBtn, delBtn, imBtn;
	}
}
