/*
 * Holds two message row layouts: message_receive_item, from createCellView, and message_send_item,
 * from createCellView1. It also has a holder that finds the message_txt view. Its getView override
 * returns the passed-in view unchanged, so getView never inflates or binds a row here. bindData
 * also returns the cell view as is.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;

import java.util.ArrayList;

public class MsgDetailAdapter extends CeeBaseAdapter {

    public MsgDetailAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
    }

    @Override
    protected CeeCellHolder createCellHolder(View cellView) {
        CategoryHolder holder = new CategoryHolder();
        holder.categoryName = (TextView) cellView.findViewById( R.id.message_txt );
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, CeeCellHolder h) {
        return cellView;
    }

    @Override
    public View createCellView() {
        View cellView = mInflater.inflate( R.layout.message_receive_item, null );
        return cellView;
    }

    public View createCellView1() {
        View cellView = mInflater.inflate( R.layout.message_send_item, null );
        return cellView;
    }

    @Override
    public View getView( int position, View cellView, ViewGroup parent ) {
        return cellView;
    }

    public class CategoryHolder extends CeeBaseAdapter.CeeCellHolder {
        TextView categoryName;

    }
}
