/*
 * Lists account balance changes as PaymentModel entries, one row per entry with order number,
 * time, message, type text, amount and remaining balance. The amount is coloured by its sign: red
 * when it contains a minus, grey at exactly "0.00", and green with a leading plus otherwise. The
 * adapter also keeps a request type string and a LoginModel. The private pay method builds payment
 * parameters from the logged-in user held by LiveApplication and sends them through that
 * LoginModel.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.PaymentModel;
import com.cyrerex.travel.net.Request;

import java.util.ArrayList;
import java.util.Map;

public class FinanceDealAdapter extends CeeBaseAdapter {

    private String reqType;
    /**
     * Receives the payment request built in pay, through doLoginAction.
     */
    private LoginModel dataModel;

    public FinanceDealAdapter(Context c, ArrayList dataList,String reqType, LoginModel dataModel) {
        super(c, dataList);
        this.reqType = reqType;
        this.dataModel = dataModel;
    }

    @Override
    protected CeeCellHolder createCellHolder(View cellView) {
        CategoryHolder holder = new CategoryHolder();
        holder.order_sn = (TextView) cellView.findViewById(R.id.order_sn);
        holder.time = (TextView) cellView.findViewById(R.id.time);
        holder.message = (TextView) cellView.findViewById(R.id.message);
        holder.type_exp = (TextView) cellView.findViewById(R.id.type_exp);
        holder.use_money = (TextView) cellView.findViewById(R.id.use_money);
        holder.left_money = (TextView) cellView.findViewById(R.id.left_money);
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, CeeCellHolder h) {
        CategoryHolder holder = (CategoryHolder) h;
        PaymentModel pm = (PaymentModel) dataList.get(position);

        // The sign test is textual: any '-' anywhere counts as negative, so "-5.00" is red. "0.00"
        // must match exactly, so "0" or "0.0" falls through to the last branch and shows as "+0"
        // in green. A null user_money throws a NullPointerException here.
        if (pm.user_money.contains("-")) {
            holder.use_money.setText(pm.user_money);
            holder.use_money.setTextColor(Color.RED);
        }else if ("0.00".equals(pm.user_money)) {
            holder.use_money.setText(pm.user_money);
            holder.use_money.setTextColor(Color.GRAY);
        } else {
            holder.use_money.setText("+" + pm.user_money);
            holder.use_money.setTextColor(Color.GREEN);
        }

        holder.order_sn.setText(pm.order_sn);
        holder.time.setText(pm.time);
        holder.message.setText(pm.message);
        holder.type_exp.setText(pm.type_exp);
        holder.left_money.setText(pm.remain_money);

        return cellView;
    }

    public class CategoryHolder extends CeeCellHolder {
        TextView order_sn;
        TextView time;
        TextView message;
        TextView type_exp;
        TextView use_money;
        TextView left_money;
    }

    /**
     * A status of "1" or "2" switches the URL to the okorder action instead of pay. Nothing is
     * sent when LiveApplication has no user model. address_id stays empty when there is no default
     * address.
     */
    private void pay(String order_id, String status, String pay_password) {
        String url = "http://203.0.113.17/index.php?flow=api&ac=pay";
        if("1".equals(status) || "2".equals(status)) {
            url = "http://203.0.113.17/index.php?flow=api&ac=okorder";
        }

        //当前登录用户的凭证
        String user_cookie;
        String address_id = "";
        if (LiveApplication.mInstance.getUserModel() != null) {
            user_cookie = LiveApplication.mInstance.getUserCookie();
            if (LiveApplication.mInstance.defaultAddress != null)
                address_id = LiveApplication.mInstance.defaultAddress.address_id;
            Map<String, String> params = Request.getPay(order_id, address_id, pay_password, user_cookie);
            dataModel.doLoginAction(url, params);

        }
    }

    @Override
    public View createCellView() {
        View cellView = mInflater.inflate(R.layout.finance_deal_item, null);
        return cellView;
    }
}
