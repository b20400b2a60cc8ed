/*
 * Shows a list of GoodsModel drafts, one row per item with the goods name and its add time
 * formatted as a local date and time. The class fills the hooks of CeeBaseAdapter: createCellView
 * inflates the draft_item layout, createCellHolder looks up the two text views, and bindData
 * copies one item's fields into them.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.GoodsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DraftGoodsAdapter extends CeeBaseAdapter {
    /**
     * SimpleDateFormat keeps mutable state; this one instance is shared by every row and is only
     * touched from bindData.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

    public DraftGoodsAdapter(Context c, ArrayList dataList) {
        super( c, dataList );
    }

    @Override
    protected CeeCellHolder createCellHolder(View cellView) {
        CategoryHolder holder = new CategoryHolder();
        holder.categoryName = ( TextView ) cellView.findViewById( R.id.category_name );
        holder.addtimeTv = ( TextView ) cellView.findViewById( R.id.add_time_tv );
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, CeeCellHolder h) {
        GoodsModel model = ( GoodsModel ) dataList.get( position );
        CategoryHolder holder = ( CategoryHolder ) h;
        // add_time must parse as a long, since Long.parseLong throws on null, empty or non-numeric
        // text; for example "1700000000" becomes 1700000000000 milliseconds, formatted in the
        // device's default time zone.
        holder.categoryName.setText( model.good_name );
        // add_time is in seconds
        holder.addtimeTv.setText( sdf.format( Long.parseLong( model.add_time ) * 1000 ) );
        return cellView;
    }

    @Override
    public View createCellView() {
        View cellView = mInflater.inflate( R.layout.draft_item, null );
        return cellView;
    }

    public class CategoryHolder extends CeeBaseAdapter.CeeCellHolder {
        TextView categoryName;
        TextView addtimeTv;
    }
}
