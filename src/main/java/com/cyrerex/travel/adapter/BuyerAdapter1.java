/*
 * Shows a list of buyer requests, one row per RequireModel, using CeeBaseAdapter's inherited
 * dataList, mInflater and mContext. createCellView inflates a row, createCellHolder looks up its
 * widgets once, and bindData fills those widgets for a position. bindData sets every widget on
 * each pass, including blanks and visibility, so a reused row shows nothing left over from an
 * earlier item. It also starts each row's countdown, loads the goods and buyer images through one
 * ImageLoader, and wires the quote button to login, a toast, or the quote screen.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.external.cee.CeeBaseAdapter;
import com.external.view.TimeTextView;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.require.DemandQuoteActivity;
import com.cyrerex.travel.util.StringUtils;
import com.cyrerex.travel.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;

public class BuyerAdapter1 extends CeeBaseAdapter {

	/**
	 * Context passed in at construction; the click handler uses it to start activities and show
	 * the toast.
	 */
	private Context context;
	/**
	 * One loader per adapter, shared by the goods image and the avatar of every row.
	 */
	private ImageLoader imageLoader;

	public BuyerAdapter1(Context c, ArrayList dataList) {
		super(c, dataList);
		context = c;
		imageLoader = new ImageLoader(c);
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		// Caches each widget reference so that binding a reused row needs no further findViewById
		// calls.
		CategoryHolder holder = new CategoryHolder();
		holder.rqu_name = (TextView) cellView.findViewById(R.id.rqu_name);
		holder.rqu_money = (TextView) cellView.findViewById(R.id.rqu_money);
		holder.rqu_time = (TextView) cellView.findViewById(R.id.rqu_time);
		holder.rqu_content = (TextView) cellView
				.findViewById(R.id.rqu_content);
		holder.rqu_has_time = (TimeTextView) cellView.findViewById(R.id.rqu_has_time);
		holder.rqu_status = (TextView) cellView.findViewById(R.id.rqu_status);
		holder.rqu_count = (TextView) cellView.findViewById(R.id.rqu_count);
		holder.buyer_name = (TextView)cellView.findViewById(R.id.buyer_name);
		holder.want_buy_tv = (TextView) cellView.findViewById(R.id.want_buy_tv);
		holder.require_img = (ImageView) cellView
				.findViewById(R.id.require_img);
		holder.buyer_head_img = (ImageView)cellView.findViewById(R.id.buyer_head_img);
		holder.need_fap_tv = (TextView) cellView.findViewById(R.id.need_fap_tv);
		holder.is_company_tv = (TextView)cellView.findViewById(R.id.is_company_tv);
		holder.is_v = (TextView)cellView.findViewById(R.id.is_v);
		holder.needs_layout = (LinearLayout)cellView.findViewById(R.id.needs_layout);
		return holder;
	}

	@Override
	protected View bindData(final int position, View cellView,
			ViewGroup parent, CeeCellHolder cellHolder) {
		// The position indexes dataList directly, so every element is expected to be a
		// RequireModel.
		final RequireModel model = (RequireModel) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) cellHolder;
		holder.rqu_name.setText(model.goods_name);
		holder.rqu_money.setText(model.price);
		holder.rqu_time.setText(TimeUtil
				.parseTime(model.add_time));
		if (model.requirement_description != null) {
			// A null description shows empty text; otherwise StringUtils.subString shortens it
			// with a limit of 30.
			holder.rqu_content.setText(StringUtils.subString(
					model.requirement_description, 30));
		} else {
			holder.rqu_content.setText("");
		}
		// Only order_status "1" shows the status label; any other value clears it.
		if (model.order_status.equals("1")) {
			holder.rqu_status.setText("已解决");
		} else {
			holder.rqu_status.setText("");
		}
		// A null or empty bid count is shown as "0".
		if (model.requirement_chjia_count != null && !"".equals(model.requirement_chjia_count)) {
			holder.rqu_count.setText(model.requirement_chjia_count);
		} else
			holder.rqu_count.setText("0");
		
		holder.buyer_name.setText(model.buyer_name);

		// The test compares against the text "null", so only that exact text hides the countdown.
		if(!"null".equals(model.end_time))
		{
			holder.rqu_has_time.setVisibility(View.VISIBLE);
			// end_time is in seconds; convert to milliseconds
			String endTimeStr = model.end_time + "000";
			long endtime =Long.parseLong(endTimeStr);
			Date nowDate = new Date();
			long nowTimestamp = nowDate.getTime();
			 // Whole seconds until the deadline, negative once it has passed.
			 long seconds = (endtime - nowTimestamp)/1000;
			// Splits the seconds into days, hours, minutes and seconds, e.g. 90061 gives 1, 1, 1,
			// 1. Math.abs turns a past deadline into the elapsed time.
			long[] times = { Math.abs(seconds / (24 * 60 * 60)),
					Math.abs(seconds % (24 * 60 * 60) / (60 * 60)),
					Math.abs((seconds % (24 * 60 * 60) % (60 * 60)) / 60),
					(Math.abs(((seconds % (24 * 60 * 60)) % (60 * 60)) % 60)) };
			holder.rqu_has_time.setTimes(times);
		}
		else
		{
			holder.rqu_has_time.setVisibility(View.GONE);
		}
		// Starts the countdown only when it is not already running, so a reused row does not start
		// it twice.
		if (!holder.rqu_has_time.isRun()) {
			holder.rqu_has_time.run();
		}
		// Any flag value other than "0" shows the matching requirement label.
		if(!model.requirement_is_fap.equals("0"))
		{
			holder.need_fap_tv.setText(mContext.getResources().getString(
					R.string.need_invoice));
		} else {
			holder.need_fap_tv.setText("");
		}
		if(!model.requirement_is_company.equals("0"))
		{
			holder.is_company_tv.setText(mContext.getResources().getString(R.string.need_company));
		} else {
			holder.is_company_tv.setText("");
		}
		if(!model.requirement_is_v.equals("0"))
		{
			holder.is_v.setText(mContext.getResources().getString(R.string.need_big_v));
		} else {
			holder.is_v.setText("");
		}
		// Resets to visible first, because a reused row may have been hidden by an earlier item.
		holder.needs_layout.setVisibility(View.VISIBLE);
		if(model.requirement_is_fap.equals("0")&&model.requirement_is_company.equals("0")&&
				model.requirement_is_v.equals("0"))
		{
			holder.needs_layout.setVisibility(View.GONE);
		}		
		
		String urlpath = "http://203.0.113.17/attms/upload/web/";
		// When the image path already contains "attms/upload", the host root is used as the base,
		// so the upload directory is not repeated in the URL.
		if (org.apache.commons.lang.StringUtils.isNotBlank(model.goods_image)) {
			if (model.goods_image.indexOf("attms/upload") >= 0) {
				urlpath = "http://203.0.113.17/";
			}
		}
		String goods_img_url = urlpath + model.goods_image;
		imageLoader.DisplayImage(goods_img_url, holder.require_img,
				R.drawable.default_good);
		
		WindowManager wm = (WindowManager) cellView.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Sets the goods image to a square a quarter of the screen width, e.g. 270 px on a 1080 px
		// display.
		int W = wm.getDefaultDisplay().getWidth();
		holder.require_img.getLayoutParams().height = W/4;
		holder.require_img.getLayoutParams().width=W/4;
		
		
		String head_img_url = "http://203.0.113.17/" + model.buyer_avatar;
		imageLoader.DisplayImage(head_img_url, holder.buyer_head_img,
				R.drawable.buyer_head);
		final String order_id = model.order_id;
		final String requirement_is_fap = model.requirement_is_fap;
		final String uname = model.buyer_name;
		// A new listener replaces the old one on every bind, so it always acts on this row's
		// model.
		holder.want_buy_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (LiveApplication.mInstance.getUserModel() == null) {
					// show login interface
					Intent it = new Intent(context,
							LoginActivity.class);

					context.startActivity(it);
				} else {
					// The buyer's own request is recognized by matching the logged-in username
					// against buyer_name.
					if (LiveApplication.mInstance.getUserModel().username
							.equals(uname)) {
						Toast toast = Toast.makeText(context, "此问题是您自己发布的哦",
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Intent it = new Intent(context,
								DemandQuoteActivity.class);
						// Sends goods_id and the invoice flag to the quote screen.
						it.putExtra("id", model.goods_id);
						it.putExtra("is_fap", model.requirement_is_fap);
						context.startActivity(it);
					}
				}
			}
		});

		return cellView;
	}

	@Override
	public View createCellView() {
		View cellView = mInflater.inflate(R.layout.buyer_item_1,
				null);
		return cellView;
		
	}
	
	public class CategoryHolder extends CeeBaseAdapter.CeeCellHolder{
		
		TextView rqu_name, 
		rqu_count,rqu_time, 
		rqu_content,rqu_status;
		TimeTextView rqu_has_time;
		TextView buyer_name;
		TextView rqu_money,want_buy_tv;
		ImageView require_img,buyer_head_img;
		TextView  need_fap_tv,is_company_tv,is_v;
		LinearLayout needs_layout;
	}

}
