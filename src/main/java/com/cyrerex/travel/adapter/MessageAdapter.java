/*
 * Lists MessageModel entries, showing addtime in the msg_txt view and content in msg_user. An
 * is_read indicator is visible only when message_status is "0". createCellView inflates
 * message_list_item, createCellHolder finds the three views, and bindData fills them for each
 * position.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.MessageModel;

import java.util.ArrayList;

public class MessageAdapter extends CeeBaseAdapter {

    public MessageAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
    }

    @Override
    protected CeeCellHolder createCellHolder(View cellView) {
        CategoryHolder holder = new CategoryHolder();
        holder.msgTxt = (TextView) cellView.findViewById(R.id.msg_txt);
        holder.msgUser = (TextView) cellView.findViewById(R.id.msg_user);
        holder.msgIsRead = (ImageView) cellView.findViewById(R.id.is_read);
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, CeeCellHolder h) {
        MessageModel friend = (MessageModel) dataList.get(position);
        CategoryHolder holder = (CategoryHolder) h;
        holder.msgTxt.setText(friend.addtime);
        holder.msgUser.setText(friend.content);
        // The indicator is set both ways because cell views can be reused. Any status other than
        // "0" hides it, and a null message_status throws a NullPointerException here.
        if (!friend.message_status.equals("0")) {
            holder.msgIsRead.setVisibility(View.GONE);
        }else {
            holder.msgIsRead.setVisibility(View.VISIBLE);
        }
        return cellView;
    }

    @Override
    public View createCellView() {
        View cellView = mInflater.inflate(R.layout.message_list_item, null);
        return cellView;
    }

    public class CategoryHolder extends CeeBaseAdapter.CeeCellHolder {
        TextView msgTxt;
        TextView msgUser;
        ImageView msgIsRead;
    }
}
