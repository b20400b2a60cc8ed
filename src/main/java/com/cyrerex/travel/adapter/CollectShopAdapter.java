/*
 * Lists a user's bookmarked stores: each row shows the store name, its logo, the owner's online
 * state and a delete button. Tapping the logo or the name opens ShopCenterActivity directly,
 * passing a GoodsModel that carries the store id and name, with no network request. Deleting asks
 * for confirmation and sends del_mark through the shared LoginModel, but the row stays until a
 * successful reply reaches OnMessageResponse. The row waiting for that reply is kept in
 * pendingDeleteItem.
 */
package com.cyrerex.travel.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.cache.OnlineLoader2;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.model.ShopMarkModel;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.goods.shop.ShopCenterActivity;
import com.cyrerex.travel.ui.goods.shop.ShopInfoActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectShopAdapter extends CeeBaseAdapter implements
		BusinessResponse {
	/**
	 * Tells del_mark that the bookmark being removed is a store bookmark.
	 */
	private String reqType = "shop";
	private String userId = "";
	
	private Activity ctx;
	private LoginModel dataModel;
	/**
	 * The row waiting for the server to confirm its deletion; it is removed by object rather than
	 * by index, so rows shifting in the meantime do not matter.
	 */
	private Object pendingDeleteItem;
	private ImageLoader imageLoader;
	OnlineLoader2 onlineLoader;

	

	public CollectShopAdapter(Activity c, ArrayList dataList,String userId) {
		super(c, dataList);
		ctx = c;
		dataModel = new LoginModel(c);
		dataModel.addResponseListener(this);
		this.userId = userId;
		imageLoader = new ImageLoader(c);
		
		onlineLoader = new OnlineLoader2(c);
	}

	@Override
	protected View bindData(final int position, View cellView,
			ViewGroup parent, CeeCellHolder h) {
		// dataList must hold ShopMarkModel entries or this cast throws.
		final ShopMarkModel categoryItem = (ShopMarkModel) dataList
				.get(position);

		CategoryHolder holder = (CategoryHolder) h;
		holder.shop_name.setText(categoryItem.store_name);
		if (!StringUtils.isEmpty(categoryItem.store_logo)) {
			// Example: a logo of "s.png" gets this store_logo prefix, while one already holding
			// "attms/upload" gets the site root below.
			String urlpath ="http://203.0.113.17/attms/upload/store_logo/";
			// logos that already carry the upload path are relative to the site root
			if (org.apache.commons.lang.StringUtils.isNotBlank(categoryItem.store_logo)
					&& categoryItem.store_logo
							.indexOf("attms/upload") >= 0) {
				urlpath = "http://203.0.113.17/";
			}
			String goods_img_url = urlpath + categoryItem.store_logo;	
			imageLoader.DisplayImage(goods_img_url,holder.shop_iv,R.drawable.default_store120);
		}
		String url = "http://203.0.113.17/index.php?flow=api&ac=getUserImOnline&user_id="+categoryItem.user_id;
		Log.e("debug","uu="+url);
		onlineLoader.DisplayImage(url, holder.online_tv, holder.offline_tv);
		// The store id is both the key sent to del_mark and the id handed to the store screen.
		final String id = categoryItem.store_id;
		final String name = categoryItem.store_name;
		final int pos = position;
		holder.delete_shop_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doDeleteAction(id,pos);
			}
		});
		
		// Logo and name open the same screen from data already in the row, so no reply needs to
		// arrive first.
		holder.shop_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GoodsModel goodsModel = new GoodsModel();
				goodsModel.store_id = id;
				goodsModel.store_name = name;
				Intent it = new Intent(ctx,ShopCenterActivity.class);
				it.putExtra("goods", goodsModel);
				ctx.startActivity(it);
			}
		});
		
		holder.shop_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GoodsModel goodsModel = new GoodsModel();
				goodsModel.store_id = id;
				goodsModel.store_name = name;
				Intent it = new Intent(ctx,ShopCenterActivity.class);
				it.putExtra("goods", goodsModel);
				ctx.startActivity(it);
			}
		});
		return cellView;
	}
	
	/**
	 * Only the positive button sends the request and marks the row; the negative one cancels.
	 */
	public void doDeleteAction(final String id,final int pos){
		DialogUtil.showConfirmDialog(ctx, "提示", "你确定要删除吗?", true, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String url = "http://203.0.113.17/index.php?flow=api&ac=del_mark";
				String user_id =userId;
				String type = reqType;
				Map<String, String> params = Request
						.getDeleteMark(user_id,type,id);
				params.put("user", LiveApplication.mInstance.getUserCookie());
				dataModel.doLoginAction(url, params);
				dialog.dismiss();
				// The row is only remembered here; it leaves the list once a successful reply
				// arrives.
				pendingDeleteItem = dataList.get(pos);
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.shop_iv = (ImageView) cellView.findViewById(R.id.shop_iv);
		holder.shop_name = (TextView) cellView
				.findViewById(R.id.shop_name);
		holder.online_tv = (TextView) cellView.findViewById(R.id.online_tv);
		holder.offline_tv = (TextView) cellView
				.findViewById(R.id.offline_tv);
		holder.delete_shop_btn = (Button) cellView
				.findViewById(R.id.delete_shop_btn);
		return holder;
	}

	public class CategoryHolder extends CeeCellHolder {
		Button delete_shop_btn;
		ImageView shop_iv;
		TextView shop_name;
		TextView offline_tv, online_tv; 
	}

	@Override
	public View createCellView() {

		View cellView = (View) mInflater.inflate(R.layout.collect_shop_item,
				null);
		return cellView;

	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A result of 0 counts as success.
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			// Parses data into a GoodsModel but passes only its store_id to ShopInfoActivity,
			// under the "goods" key.
			if ("http://203.0.113.17/index.php?flow=api&ac=get_shop_info".equals(url)) {
				GoodsModel goods = new GoodsModel();
				Intent it = new Intent(ctx, ShopInfoActivity.class);
				JSONObject goodObject = jo.getJSONObject("data");
				
				goods = (GoodsModel) Response.parseObject(goodObject, goods);

				Bundle b1 = new Bundle();
				b1.putSerializable("goods", goods.store_id);
				it.putExtras(b1);
				ctx.startActivity(it);
			} else {
				// Any other successful reply removes the pending row; List.remove(Object) matches
				// it with equals, then the field is cleared so it is not removed twice.
				if (pendingDeleteItem != null) {
					dataList.remove(pendingDeleteItem);
					pendingDeleteItem = null;
				}
				notifyDataSetChanged();
			}

		} else {
			// Failures are only printed; the pending row stays in the list.
			String err = "操作失败,原因：" + sta.result + "." + sta.message;
			System.out.println("--> " + err);
		}
	}
}
