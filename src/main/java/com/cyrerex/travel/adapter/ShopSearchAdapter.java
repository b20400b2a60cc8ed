/*
 * Shows ShopSearchModel results in shop_search_item cells. Each cell holds the store name, sold
 * count and seller name, three rating strings shortened for display, and the store logo loaded
 * through ImageLoader with default_good as the placeholder.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.ShopSearchModel;

import java.util.ArrayList;

public class ShopSearchAdapter extends CeeBaseAdapter {

	private ImageLoader imageLoader;

	public ShopSearchAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
		// One ImageLoader is created per adapter from the given Context and serves every row's
		// logo.
		imageLoader = new ImageLoader(c);
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.shop_img = (ImageView) cellView.findViewById(R.id.shop_img);
		holder.shop_name = (TextView) cellView.findViewById(R.id.shop_name);
		holder.selled_tv = (TextView) cellView.findViewById(R.id.selled_tv);
		holder.saler_username = (TextView) cellView.findViewById(R.id.saler_username);
		holder.zhuanye_tv = (TextView) cellView.findViewById(R.id.zhuanye_tv);
		holder.miaoshu_tv = (TextView) cellView.findViewById(R.id.miaoshu_tv);
		holder.fuwu_tv = (TextView) cellView.findViewById(R.id.fuwu_tv);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder h) {
		ShopSearchModel model = (ShopSearchModel) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) h;

		holder.shop_name.setText(model.store_name);
		holder.selled_tv.setText(model.selled);
		holder.saler_username.setText(model.username);
		// Each rating is cut to its first four characters, so "4.8333" shows as "4.83" and "5"
		// stays "5". Calling length() means all three rating fields must be non-null.
		if(model.specialization_degree.length() > 4)
		{
			holder.zhuanye_tv.setText(model.specialization_degree.substring(0, 4));
		}else{
			holder.zhuanye_tv.setText(model.specialization_degree);
		}
		
		if(model.consistent_degree.length() > 4)
		{
			holder.miaoshu_tv.setText(model.consistent_degree.substring(0, 4));
		}else{
			holder.miaoshu_tv.setText(model.consistent_degree);
		}
		
		if(model.service_degree.length() > 4)
		{
			holder.fuwu_tv.setText(model.service_degree.substring(0, 4));
		}else{
			holder.fuwu_tv.setText(model.service_degree);
		}
		
		
		// store_logo is treated as a path relative to the server root and is appended as it is,
		// with no check for an empty value.
		String goods_img_url = "http://203.0.113.1/"+model.store_logo;
		imageLoader.DisplayImage(goods_img_url, holder.shop_img, R.drawable.default_good);
		
		
		return cellView;
	}

	@Override
	public View createCellView() {
		View cellView = mInflater.inflate(R.layout.shop_search_item, null);
		return cellView;
	}

	public class CategoryHolder extends CeeCellHolder {
		ImageView shop_img;
		TextView shop_name;
		TextView selled_tv;
		TextView saler_username;
		TextView zhuanye_tv, miaoshu_tv, fuwu_tv; // 专业程度，描述相符，服务态度
	}

}
