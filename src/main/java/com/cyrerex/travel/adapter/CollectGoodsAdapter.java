/*
 * Lists a user's bookmarked goods: each row shows the item name, its thumbnail, the seller's
 * online state and a delete button. Tapping the name or the image sends a goods_view request
 * through the shared LoginModel. The reply comes back in OnMessageResponse, which tells replies
 * apart by URL, merges the good and store data into one GoodsModel and opens GoodsInfoActivity.
 * Deleting asks for confirmation, sends del_mark and removes the row at once. It keeps the row and
 * its position so that a failed del_mark reply can put it back.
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
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.cache.OnlineLoader2;
import com.cyrerex.travel.model.GoodsMarkModel;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.goods.GoodsInfoActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectGoodsAdapter extends CeeBaseAdapter implements
		BusinessResponse {
	/**
	 * Sent as the mark type in every del_mark request so the server knows which kind of bookmark
	 * to drop.
	 */
	private String reqType = "good";

	private Activity ctx;
	/**
	 * The single model that both detail lookups and deletions go through; the constructor
	 * registers this adapter as its listener, which is how replies reach OnMessageResponse.
	 */
	private LoginModel dataModel;
	private ImageLoader imageLoader;
	OnlineLoader2 onlineLoader;
	
	private String userId = "";
	/**
	 * The last row removed before the server confirmed it; it holds only one row, so a second
	 * delete made before the first reply replaces it.
	 */
	private Object removedItem;
	private int removedPos = -1;

	public CollectGoodsAdapter(Activity c, ArrayList dataList,String userId) {
		super(c, dataList);
		ctx = c;
		dataModel = new LoginModel(c);
		dataModel.addResponseListener(this);
		this.userId = userId;
		imageLoader = new ImageLoader(c);	
		
		onlineLoader = new OnlineLoader2(c);
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.goods_name = (TextView) cellView
				.findViewById(R.id.goods_name);
		holder.goods_iv = (ImageView) cellView
				.findViewById(R.id.goods_iv);
		holder.online_tv = (TextView) cellView
				.findViewById(R.id.online_tv);
		holder.offline_tv = (TextView) cellView
				.findViewById(R.id.offline_tv);
		holder.delete_goods_btn = (Button) cellView
				.findViewById(R.id.delete_goods_btn);
		return holder;
	}

	@Override
	protected View bindData(final int position, View cellView, ViewGroup parent,
			CeeCellHolder h) {
		// dataList must hold GoodsMarkModel entries or this cast throws.
		final GoodsMarkModel model = (GoodsMarkModel) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) h;
		holder.goods_name.setText(model.good_name);
		
		final String goods_id = model.goods_id;
		if(!StringUtils.isEmpty(model.good_thumb)){
			// Example: a thumb of "a.jpg" gets this web upload prefix, while "attms/upload/x.jpg"
			// takes the shorter prefix below instead, so the upload path is not doubled.
			String urlpath ="http://203.0.113.17/attms/upload/web/";
			// thumbnails that already carry the upload path are relative to the site root
			if (org.apache.commons.lang.StringUtils.isNotBlank(model.good_thumb)
					&& model.good_thumb
							.indexOf("attms/upload") >= 0) {
				urlpath = "http://203.0.113.17/";
			}
			String goods_img_url = urlpath + model.good_thumb;	
			imageLoader.DisplayImage(goods_img_url,
					holder.goods_iv,R.drawable.default_good);
		}
		
		// The seller's user_id picks which online state fills the online and offline text views.
		String url = "http://203.0.113.17/index.php?flow=api&ac=getUserImOnline&user_id="+model.user_id;
		onlineLoader.DisplayImage(url, holder.online_tv, holder.offline_tv);
		Log.e("debug","pp="+model.user_id);
		// The bookmark's own id (not goods_id) is what del_mark deletes; the bound position is
		// captured so the confirmed delete knows which row to drop.
		final String id = model.id;
		final int pos = position;
		holder.delete_goods_btn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				doDeleteAction(id,pos);
			}
		});
		
		// Name and image trigger the same request; nothing opens here, as the screen starts only
		// when the reply arrives in OnMessageResponse.
		holder.goods_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String url = "http://203.0.113.17/index.php?flow=api&ac=goods_view";
				Map<String, String> params = new HashMap<String, String>();
				params.put("good_id", goods_id);
				dataModel.doLoginAction(url, params);
		
			}
		});
		
		holder.goods_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String url = "http://203.0.113.17/index.php?flow=api&ac=goods_view";
				Map<String, String> params = new HashMap<String, String>();
				params.put("good_id", goods_id);
				dataModel.doLoginAction(url, params);
			}
		});
		
		return cellView;
	}

	/**
	 * Shows a confirm dialog; only the positive button sends the request, and the negative one
	 * just cancels.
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
				// The session cookie goes with the delete so the server can tie it to the
				// logged-in user.
				params.put("user", LiveApplication.mInstance.getUserCookie());
				dataModel.doLoginAction(url, params);
				dialog.dismiss();
				// The row is removed before the server answers; pos is the index from binding
				// time, so the list must not have been reordered since then.
				removedItem = dataList.remove(pos);
				removedPos = pos;
				notifyDataSetChanged();
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
	}

	public class CategoryHolder extends CeeCellHolder {

		Button delete_goods_btn;
		ImageView goods_iv;
		TextView goods_name;// 商品名字
		TextView offline_tv, online_tv;
	}

	@Override
	public View createCellView() {

		View cellView = (View) mInflater
				.inflate(R.layout.collect_goods_item, null);
		return cellView;

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A result of 0 counts as success; any other value goes to the error branch.
		STATUS sta = STATUS.fromJson(jo);
		if (sta.result == 0) {
			// Replies are told apart only by URL, so this string must match the one the click
			// listeners send exactly.
			if ("http://203.0.113.17/index.php?flow=api&ac=goods_view".equals(url)) {
				GoodsModel goods = new GoodsModel();
				Intent it = new Intent(ctx, GoodsInfoActivity.class);
				// getJSONObject throws JSONException when data, good or store is missing, and that
				// exception leaves through this method's throws clause.
				JSONObject goodObject = jo.getJSONObject("data").getJSONObject("good");
				goods.im_online = jo.getJSONObject("data").optString(
						"im_online");
				JSONObject storeObject = jo.getJSONObject("data")
						.getJSONObject("store");
				goods = (GoodsModel) Response.parseObject(goodObject, goods);
				// Good and store fields are parsed into the same GoodsModel, so the detail screen
				// gets both from one object.
				goods = (GoodsModel) Response.parseObject(storeObject, goods);

				goods.telephoneExt = jo.getJSONObject("data").optString(
						"telephoneExt");
				Bundle b1 = new Bundle();
				b1.putSerializable("goods", goods);
				it.putExtras(b1);
				ctx.startActivity(it);
			} else {
				// Other successful replies, del_mark among them, only refresh, because the row was
				// already removed.
				notifyDataSetChanged();
			}

		} else {
			String err = "操作失败,原因：" + sta.result + "." + sta.message;
			System.out.println("--> " + err);
			// A failed del_mark puts the row back where it was taken from; clearing removedItem
			// stops a second failure reply from adding it again.
			if ("http://203.0.113.17/index.php?flow=api&ac=del_mark".equals(url) && removedItem != null) {
				dataList.add(removedPos, removedItem);
				removedItem = null;
				notifyDataSetChanged();
			}
			// Every failure shows the server's code and message to the user.
			Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
		}
	}
}
