/*
 * Lists SIMPLEGOODS items as expandable rows. Each row shows the item name, and tapping its header
 * panel toggles a detail panel and swaps the arrow icon. The open or closed state of each row
 * lives in a SparseBooleanArray keyed by list position, which bindData reads on every bind. The
 * call button passes the item's call_id to startVoipCall.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.SIMPLEGOODS;

import java.util.ArrayList;

public class GoodListActivityAdapter extends CeeBaseAdapter {
    Context ctx;
    /**
     * Missing keys read as false, so every row starts collapsed. Because positions are the keys,
     * the state stays with a position, not with an item, if the list changes.
     */
    private final SparseBooleanArray expanded = new SparseBooleanArray();

    public GoodListActivityAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
        ctx = c;
    }

    @Override
    protected CeeCellHolder createCellHolder(View cellView) {
        CategoryHolder holder = new CategoryHolder();
        holder.categoryName = (TextView) cellView.findViewById(R.id.good_cell_name1);
        holder.detailPanel = (LinearLayout) cellView.findViewById(R.id.detailPanel);
        holder.showPanel = (LinearLayout) cellView.findViewById(R.id.showPanel);
        holder.showIcon = (ImageView) cellView.findViewById(R.id.showIcon);
        holder.imBtn = (Button) cellView.findViewById(R.id.imBtn);
        holder.callBtn = (Button) cellView.findViewById(R.id.callBtn);
		return holder;
	}

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent,
            CeeCellHolder h) {
        SIMPLEGOODS categoryItem = (SIMPLEGOODS) dataList.get(position);
        final CategoryHolder holder = (CategoryHolder) h;
        holder.categoryName.setText(categoryItem.name);
        // Copied to a final local so the call button's listener can capture it.
        final String callId = categoryItem.call_id;
        // Reapplied on each bind because cell views can be reused; without it a reused view would
        // keep another row's panel visibility and arrow.
        boolean open = expanded.get(position);
        holder.detailPanel.setVisibility(open ? View.VISIBLE : View.GONE);
        holder.showIcon.setImageResource(open ? R.drawable.item_info_body_up_arrow
                : R.drawable.item_info_body_down_arrow);

        // Each bind sets a new listener that captures this bind's position and holder. It updates
        // both the views and the stored flag, so the state survives scrolling.
        holder.showPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (expanded.get(position)) {
                    holder.detailPanel.setVisibility(View.GONE);
                    holder.showIcon.setImageResource(R.drawable.item_info_body_down_arrow);
                    expanded.put(position, false);
                } else {
                    holder.detailPanel.setVisibility(View.VISIBLE);
                    holder.showIcon.setImageResource(R.drawable.item_info_body_up_arrow);
                    expanded.put(position, true);
                }
            }
        });
        holder.imBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        holder.callBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startVoipCall(callId);
            }
        });
        return cellView;
    }

    void startVoipCall(String phoneStr){
    }

    public class CategoryHolder extends CeeCellHolder {
        TextView categoryName;
        LinearLayout detailPanel;
        LinearLayout showPanel;
        ImageView showIcon;
        Button imBtn;
        Button callBtn;
    }

	@Override
	public View createCellView() {
		View cellView = mInflater.inflate(R.layout.goods_item, null);
		return cellView;
	}

}
