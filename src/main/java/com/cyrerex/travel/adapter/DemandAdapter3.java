/*
 * Binds bids (AuctionModel) into demand_item_2 rows. It fills the store name, reason, store id,
 * is_fap value, price, time and status text views, and loads the item image with a default_good
 * placeholder. createCellHolder caches every view once per cell, including two buttons that
 * bindData leaves untouched, and bindData then only copies fields and starts the image load.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.AuctionModel;

import java.util.ArrayList;

/**
 * 需求采购列表的adapter
 */
public class DemandAdapter3 extends CeeBaseAdapter {

    private ImageLoader imageLoader;

    public DemandAdapter3(Context c, ArrayList dataList) {
        super(c, dataList);
        imageLoader = new ImageLoader(c);
    }

    @Override
    protected CeeCellHolder createCellHolder(View cellView) {
        CategoryHolder holder = new CategoryHolder();
        holder.requ_img = (ImageView) cellView.findViewById(R.id.requ_img);
        holder.requ_username_tv = (TextView) cellView.findViewById(R.id.requ_username_tv);

        holder.requ_username_tv = (TextView) cellView.findViewById(R.id.requ_username_tv);
        holder.requ_goodp_tv = (TextView) cellView.findViewById(R.id.requ_goodp_tv);
        holder.requ_credit_tv = (TextView) cellView.findViewById(R.id.requ_credit_tv);
        holder.requ_price_tv = (TextView) cellView.findViewById(R.id.requ_price_tv);
        holder.requ_addtime_tv = (TextView) cellView.findViewById(R.id.requ_addtime_tv);
        holder.requ_desc_tv = (TextView) cellView.findViewById(R.id.requ_desc_tv);
        holder.requ_status_tv = (TextView) cellView.findViewById(R.id.requ_status_tv);

        holder.selected_btn = (Button) cellView.findViewById(R.id.requ_check_btn);
        holder.im_btn = (Button) cellView.findViewById(R.id.requ_im_btn);
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent,
                            CeeCellHolder h) {
        // Each entry must be an AuctionModel; any other type fails this cast.
        AuctionModel model = (AuctionModel) dataList.get(position);
        CategoryHolder holder = (CategoryHolder) h;
        holder.requ_username_tv.setText(model.store_name);
        holder.requ_desc_tv.setText(model.reason);
        holder.requ_goodp_tv.setText(model.store_id);
        holder.requ_credit_tv.setText(model.is_fap);
        holder.requ_price_tv.setText(model.price);
        holder.requ_addtime_tv.setText(model.add_time);
        holder.requ_status_tv.setText(model.status);
        // The image name is always appended to the upload/web base, with no check for names that
        // already contain that path, as DemandAdapter1 does.
        String goods_img_url = "http://203.0.113.17/attms/upload/web/" + model.image;
        imageLoader.DisplayImage(goods_img_url,
                holder.requ_img,
                R.drawable.default_good);
        return cellView;
    }

    public class CategoryHolder extends CeeCellHolder {
        TextView requ_username_tv;
        TextView requ_goodp_tv;
        TextView requ_credit_tv;
        TextView requ_price_tv;
        TextView requ_addtime_tv;
        TextView requ_desc_tv;
        TextView requ_status_tv;
        Button selected_btn;
        Button im_btn;
        ImageView requ_img;
    }


    @Override
    public View createCellView() {
        View cellView = null;
        cellView = mInflater.inflate(R.layout.demand_item_2, null);
        return cellView;
    }

}
