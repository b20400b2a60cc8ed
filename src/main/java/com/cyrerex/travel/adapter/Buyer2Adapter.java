/*
 * Lists GoodsModel items as service rows. Each row shows a thumbnail, a bold name, the price with
 * an optional per-minute unit, a rating image, the sales count and the seller's online state, and
 * tapping it opens the goods detail screen. Thumbnails load through ImageLoader and are sized to a
 * fifth of the display width. When built with the four-argument constructor, the adapter also
 * listens on its own LoginModel. A successful category-list response makes it find the default
 * category and send an add-mark request through dataModel, and a failed response shows the
 * server's message.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.goods.GoodsInfoActivity;
import com.cyrerex.travel.ui.goods.shop.ShopCenterActivity;
import com.cyrerex.travel.util.PraisImageUrl;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.mini.LinphoneMiniManager;

public class Buyer2Adapter extends ArrayAdapter<Object> implements BusinessResponse{

	private int resouceViewId;
	private ImageLoader imageLoader;
	private Context context;
	private LoginModel dataModel;
	/**
	 * Read once as the adapter is built, before either constructor body runs, so later login
	 * changes are not seen here.
	 */
	String user=getLApp().getUserCookie();
	/**
	 * Stays empty unless the four-argument constructor finds a logged-in user model.
	 */
	String user_id="";
	private String cate = null;//分类id
	/**
	 * Sent as the marked item's id in the add-mark request.
	 */
	private String clickId = null;//收藏的商品或店铺id
	private LoginModel loginModel; 
	
    private String desc;
    
    LinphoneMiniManager mManager;
	/**
	 * Sets only the layout, the image loader and the context; it registers no response listener
	 * and leaves dataModel null.
	 */
	public Buyer2Adapter(Context context, int resource, ArrayList objects) {
		super(context, resource, objects);
		this.resouceViewId = resource;
		
		imageLoader = new ImageLoader(context);
		
		this.context=context;
	}
	
	public  Buyer2Adapter(Context context, ArrayList objects,LoginModel dataModel,LinphoneMiniManager mManager) {

		// Chains to the basic constructor with the services row layout, then stores the models and
		// registers this adapter for loginModel's responses.
		this(context, R.layout.services_list_item_layout,objects);
		this.dataModel = dataModel;
		this.mManager = mManager;
		
		if(getLApp().getUserModel() != null){
			user_id=getLApp().getUserModel().user_id;
		}
		
		loginModel = new LoginModel(context);
		loginModel.addResponseListener(this);
	}

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		
		ViewHolder holder;
		if (cellView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cellView = inflater.inflate(resouceViewId, null);
			holder = new ViewHolder();
			holder.servicesImageView = (ImageView) cellView
					.findViewById(R.id.services_image_view);
			holder.servicesNameTv = (TextView) cellView
					.findViewById(R.id.goods_name_tv);
			holder.priceTv = (TextView) cellView.findViewById(R.id.price_value);
			holder.priceUnit = (TextView) cellView.findViewById(R.id.price_unit);
			
			holder.haopingTv = (ImageView) cellView.findViewById(R.id.haoping_tv);
			holder.goods_count = (TextView) cellView
					.findViewById(R.id.sales_value);
			holder.is_online_img = (ImageView) cellView.findViewById(R.id.is_online_img);
			holder.is_online_txt = (TextView) cellView.findViewById(R.id.is_online_txt);
			cellView.setTag(holder);
		} else {
			holder = (ViewHolder) cellView.getTag();
		}

		final GoodsModel model = (GoodsModel) getItem(position);
		
		String rate =model.prais_rate;
		holder.servicesNameTv.setText(model.good_name);
		holder.servicesNameTv.getPaint().setFakeBoldText(true);//加粗
		
		// An a_price of "1" after trimming shows no unit; any other value adds a per-minute unit.
		// For example, price 5 with a_price 2 reads ￥5/分钟.
		if(model.a_price.trim().equals("1")){
			holder.priceUnit.setText("");
		}else{
			holder.priceUnit.setText("/分钟");
		}
		holder.priceTv.setText("￥"+model.price);
		// A rate of exactly "0.00" hides the rating image; any other string goes to PraisImageUrl,
		// which sets the image.
		if (!rate.equals("0.00")) {
			PraisImageUrl.setPraisimage(holder.haopingTv, rate,true);
			holder.haopingTv.setVisibility(View.VISIBLE);
		} else {
			holder.haopingTv.setVisibility(View.GONE);
		}
		
		holder.goods_count.setText(model.selled);
		
		// Online means im_online is present, is not the text "null" and parses to a number above
		// zero. For example, "2" gives blue online text and "0" gives grey offline text.
		if(model.im_online!=null &&!"null".equals(model.im_online) && Integer.parseInt(model.im_online.trim())>0){
			holder.is_online_txt.setText("卖家在线");
			holder.is_online_txt.setTextColor(Color.BLUE);
		}else{
			holder.is_online_txt.setText("卖家不在线");
			holder.is_online_txt.setTextColor(Color.GRAY);
		}
		// A new listener is set on every bind, so a recycled row opens the goods it shows now.
		cellView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				toGoodsDetailPage(model);				
			}
			
		});

		if (model.good_thumb != null && !"".equals(model.good_thumb)) {
			
			String urlpath = "http://203.0.113.17/attms/upload/web/";
			// A thumbnail path that already contains the upload directory is joined to the server
			// root; any other path is joined to the web upload directory, so "a.jpg" becomes that
			// directory plus "a.jpg".
			if(StringUtils.isNotBlank(model.good_thumb) && model.good_thumb.indexOf("attms/upload") >= 0){
				urlpath = "http://203.0.113.17/";
			}
			String goods_img_url = urlpath
					+  model.good_thumb;

			imageLoader.DisplayImage(goods_img_url, holder.servicesImageView, R.drawable.default_good);
		} else {
			imageLoader.DisplayImage(null, holder.servicesImageView, R.drawable.default_good);
		}

		WindowManager wm = (WindowManager) cellView.getContext().getSystemService(Context.WINDOW_SERVICE);
		int W = wm.getDefaultDisplay().getWidth();
		
		// The square's side is a fifth of the display width; for example, a 1080 px wide display
		// gives 216 by 216.
		holder.servicesImageView.getLayoutParams().height = W / 5;
		holder.servicesImageView.getLayoutParams().width = W / 5;

		return cellView;
	}

	class ViewHolder {
		ImageView servicesImageView;
		TextView servicesNameTv;
		TextView priceTv;
		TextView priceUnit;
		ImageView haopingTv;
		TextView goods_count;
		ImageView is_online_img;
		TextView is_online_txt;
	}

	
	private void toGoodsDetailPage(GoodsModel model){
		Intent it = new Intent(context, GoodsInfoActivity.class);
		Bundle b1 = new Bundle();
		b1.putSerializable("goods", model);
		
		// When opened from the shop center screen, the detail page also receives
		// is_from_shop_center set to true.
		if ( context instanceof ShopCenterActivity) {
			//从店铺详情跳转
			it.putExtra("is_from_shop_center", true);
		}
		
		it.putExtras(b1);
		context.startActivity(it);
	}

	public LiveApplication getLApp() {
		return ((LiveApplication) LiveApplication.mInstance);
	}
	
	/**
	 * Buys one unit of the given goods through dataModel, and only when a user model exists;
	 * otherwise nothing is sent.
	 */
	private void order(GoodsModel model){
		String url = "http://203.0.113.17/index.php?flow=api&ac=buy";
		if(getLApp().getUserModel() != null){
			String cookie = getLApp().getUserCookie();
			String number = "1";//购买数量
			Map<String, String> params = Request.getBuy(model.good_id, number, cookie);
			dataModel.doLoginAction(url, params);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
			// A result other than 0 shows the server message. Only a successful category-list
			// response is handled further.
			STATUS sta = STATUS.fromJson(jo);
			if (sta.result == 0) {
				if (url.equals("http://203.0.113.17/index.php?flow=api&ac=getMarkGoodsType")) {
					JSONArray simpleGoodsJsonArray = jo.getJSONArray("data");
					if (simpleGoodsJsonArray != null
							&& simpleGoodsJsonArray.length() > 0) {
						for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
							JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray
									.getJSONObject(i);
							// Takes the first category whose mark_name contains the
							// default-category text. It then sends an add-mark request of type
							// good with the user id, that category id, clickId and the cookie.
							if ("默认分类".equals(simpleGoodsJsonObject
									.optString("mark_name"))
									|| simpleGoodsJsonObject
											.optString("mark_name").contains(
													"默认分类")) {
								cate = simpleGoodsJsonObject.optString("id");
								if(cate!=null){
									String type = "good";
									Map<String, String> params = Request.getAddMark(user_id,type,cate,clickId,user);
									dataModel.doLoginAction("http://203.0.113.17/index.php?flow=api&ac=add_mark", params);
								}
								break;
							}
						}
						// cate keeps its value between responses, so this toast appears only while
						// no default category has ever been found.
						if(cate==null){
							T.showShort(context, "Error:无法获得默认分类，收藏失败！");
						}
					}
				}
				
			} else {
				//服务器返回的错误信息
				T.showShort(context, sta.message);
			}
		}
}
