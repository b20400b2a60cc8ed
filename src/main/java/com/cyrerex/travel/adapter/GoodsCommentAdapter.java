/*
 * Lists CommentModel entries as rows showing score, formatted add time, comment text, goods name
 * and user name. createCellView inflates goods_comment_item, createCellHolder looks up the five
 * text views and two buttons, and bindData writes one comment into them.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.CommentModel;
import com.cyrerex.travel.util.TimeUtil;

import java.util.ArrayList;

public class GoodsCommentAdapter extends CeeBaseAdapter {

    public GoodsCommentAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
    }

    @Override
    protected CeeCellHolder createCellHolder(View cellView) {
        CategoryHolder holder = new CategoryHolder();
        holder.cmt_vote = (TextView) cellView.findViewById(R.id.cmt_vote);
        holder.cmt_time = (TextView) cellView.findViewById(R.id.cmt_time);
        holder.cmt_name = (TextView) cellView.findViewById(R.id.cmt_name);
        holder.cmt_content = (TextView) cellView.findViewById(R.id.cmt_content);
        holder.cmt_user = (TextView) cellView.findViewById(R.id.cmt_user);
        holder.center_btn = (Button) cellView.findViewById(R.id.center_btn);
        holder.right_btn = (Button) cellView.findViewById(R.id.right_btn);

        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, CeeCellHolder h) {
        // The cast requires each dataList element to be a CommentModel. The holder cast likewise
        // relies on receiving a holder built by createCellHolder.
        CommentModel m = (CommentModel) dataList.get(position);
        CategoryHolder holder = (CategoryHolder) h;
        holder.cmt_vote.setText(m.score);
        holder.cmt_time.setText(TimeUtil.parseTime(m.add_time));
        holder.cmt_content.setText(m.content);
        holder.cmt_name.setText(m.good_name);
        holder.cmt_user.setText(m.user_name);
        // Both buttons in the layout are hidden on every bind, so rows in this list never show
        // them, whatever the item.
        holder.center_btn.setVisibility(View.GONE);
        holder.right_btn.setVisibility(View.GONE);
        return cellView;
    }

    @Override
    public View createCellView() {
        View cellView = mInflater.inflate(R.layout.goods_comment_item, null);
        return cellView;
    }

    public class CategoryHolder extends CeeBaseAdapter.CeeCellHolder {
        Button center_btn;
        Button right_btn;
        TextView cmt_vote;
        TextView cmt_time;
        TextView cmt_name;
        TextView cmt_content;
        TextView cmt_user;
    }
}
