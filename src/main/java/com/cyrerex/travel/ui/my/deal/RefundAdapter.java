/*
 * Lists a refund's history, one row per RefundSetModel, in the refund_item layout. The base
 * adapter inflates a row with createCellView, caches its views in a CategoryHolder through
 * createCellHolder, and fills it in bindData. The first row is labelled as the original refund
 * request and every later row as a change to it; rows carrying an outcome also show the result
 * panel.
 */
package com.cyrerex.travel.ui.my.deal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.RefundSetModel;
import com.cyrerex.travel.util.TimeUtil;

import java.util.ArrayList;

public class RefundAdapter extends CeeBaseAdapter {

	/**
	 * Every element of dataList must be a RefundSetModel, because bindData casts each one.
	 */
	public RefundAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.tip = (TextView) cellView.findViewById(R.id.tip);
		holder.time = (TextView) cellView.findViewById(R.id.time);
		holder.tip_msg = (TextView) cellView.findViewById(R.id.tip_msg);
		holder.refund_reason = (TextView) cellView.findViewById(R.id.refund_reason);
		holder.refund_money = (TextView) cellView.findViewById(R.id.refund_money);
		holder.refund_desc = (TextView) cellView.findViewById(R.id.refund_desc);
		holder.fr_time = (TextView) cellView.findViewById(R.id.fr_time);
		holder.fr_res = (TextView) cellView.findViewById(R.id.fr_res);
		holder.res_t = (LinearLayout) cellView.findViewById(R.id.res_t);
		holder.res_lay = (LinearLayout) cellView.findViewById(R.id.res_lay);
		// The layout's original background is kept so that rows without an outcome can have it put
		// back.
		holder.res_t_bg = holder.res_t.getBackground();
		
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, CeeCellHolder h) {
		RefundSetModel model = (RefundSetModel) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) h;
		
		// Position 0 is the first request, and every later position is treated as a buyer's
		// revision of it.
		if(position == 0){
			holder.tip.setText("买家申请退款");
			holder.tip_msg.setText("买家提交退款申请");
		} else {
			holder.tip.setText("买家修改了退款申请");
			holder.tip_msg.setText("买家已修改了退款申请");
		}
		
		holder.time.setText(TimeUtil.parseTime(model.refund_createtime));
		holder.refund_reason.setText(model.refund_reason);
		holder.refund_money.setText(model.refund_money);
		holder.refund_desc.setText(model.refund_exp);
		
		// An outcome shows the finished background and the result panel: status "1" is seller
		// agreed, "2" is seller refused with the reply as the reason, "4" is buyer cancelled.
		if (model.hasVal) {
			holder.res_t.setBackgroundResource(R.drawable.status_finished_backview);
			holder.res_lay.setVisibility(View.VISIBLE);
			holder.fr_time.setText(TimeUtil.parseTime(model.time2));
			if ("1".equals(model.order_refund_status2)) {
				holder.fr_res.setText("卖家已同意退款申请，退款成功。");
			} else if ("2".equals(model.order_refund_status2)) {
				holder.fr_res.setText("卖家已拒绝退款申请。\n拒绝原因：" + model.refund_reply2);
			} else if ("4".equals(model.order_refund_status2)) {
				holder.fr_res.setText("买家已取消了退款申请。");
			}
	
		} else {
			// Restoring the saved background and hiding the panel undoes what an earlier row with
			// an outcome may have set on a view that is being reused.
			holder.res_t.setBackgroundDrawable(holder.res_t_bg);
			holder.res_lay.setVisibility(View.GONE);
		}
		
		return cellView;
	}

	@Override
	public View createCellView() {
		View cellView = mInflater.inflate(R.layout.refund_item, null);
		return cellView;
	}

	/**
	 * Holds the row's views so that bindData does not need to look them up each time.
	 */
	public class CategoryHolder extends CeeCellHolder
	{
		/**
		 * 买家申请退款
		 */
		TextView tip;

		TextView time;
		
		TextView tip_msg;
		
		// 退款原因
		TextView refund_reason;
		
		// 退款金额
		TextView refund_money;
		
		// 退款说明
		TextView refund_desc;
		
		// 商家处理退款时间
		TextView fr_time;
		
		// 商家处理退款意见
		TextView fr_res;
		
		LinearLayout res_t;
		
		LinearLayout res_lay;
		
		/**
		 * Background of res_t captured when the holder was created.
		 */
		Drawable res_t_bg;
		
	}
}
