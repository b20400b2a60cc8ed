/*
 * Fills each row of a complaint reply list from a ComplainDetailsModel: time, sender name tagged
 * by role, reply text and an attached image. The base adapter calls createCellView to inflate a
 * row, createCellHolder to cache its four views, and bindData to fill them for a position. Tapping
 * a row's image turns its current drawable into a bitmap and opens it in a dialog built by
 * showImg, using the context kept from the constructor.
 */
package com.cyrerex.travel.ui.my.deal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.ComplainDetailsModel;
import com.cyrerex.travel.util.BitmapUtil;
import com.cyrerex.travel.util.TimeUtil;
import com.cyrerex.travel.view.CustomDialog;
import com.cyrerex.travel.view.ViewArea;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 投诉适配器
 */
public class ComplainAdapter extends CeeBaseAdapter{

	
	private Context context;
	
	private ImageLoader imageLoader;
	
	/**
	 * dataList is passed untyped to the base adapter; bindData casts each element to
	 * ComplainDetailsModel, so any other element type fails when its row is shown. One ImageLoader
	 * serves all rows.
	 */
	public ComplainAdapter(Context context,ArrayList dataList){
		super(context,dataList);
		this.context = context;
		imageLoader = new ImageLoader(context);
	}
	
	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.ctime = (TextView) cellView.findViewById(R.id.ctime);
		holder.cname = (TextView) cellView.findViewById(R.id.cname);
		holder.cmsg = (TextView) cellView.findViewById(R.id.cmsg);
		holder.cimg = (ImageView) cellView.findViewById(R.id.cimg);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,CeeCellHolder cellHolder) {
		ComplainDetailsModel model =  (ComplainDetailsModel) dataList.get(position);
        CategoryHolder holder = (CategoryHolder) cellHolder;
        
        holder.ctime.setText(TimeUtil.parseTime(model.complain_add_time));
        Log.e("debug", "model.complain_reply="+model.complain_reply);
        // Other user types show the user name alone.
        if("buyer".equals(model.complain_user_type)){
        	holder.cname.setText(model.complain_user_name+"-买家");
        }else if("seller".equals(model.complain_user_type)){
        	holder.cname.setText(model.complain_user_name+"-卖家");	
        }else{
        	holder.cname.setText(model.complain_user_name);
        }
        holder.cmsg.setText(model.complain_reply);
        // The image path is appended to one of two bases: a plain file name goes under the
        // upload/web directory, while a value already containing attms/upload is treated as a path
        // from the server root. For example, a.jpg becomes root plus attms/upload/web/a.jpg, and
        // attms/upload/x/a.jpg becomes root plus attms/upload/x/a.jpg, avoiding a doubled segment.
        // Blank values take the first base.
        String urlpath = "http://203.0.113.17/attms/upload/web/";
        if(StringUtils.isNotBlank(model.complain_image) && model.complain_image.indexOf("attms/upload")>=0){
        	urlpath = "http://203.0.113.17/";
        }
        String goods_img_url = urlpath + model.complain_image;
        imageLoader.DisplayImage(goods_img_url, holder.cimg, R.drawable.default_image);
        // A final copy is needed for the anonymous listener; because rows are reused, the listener
        // is reattached on every bind and acts on the image this row currently shows.
        final ImageView imgTmp = holder.cimg;
        holder.cimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Drawable drawable = imgTmp.getDrawable();
				// Without a drawable there is nothing to convert, so the tap is ignored.
				if(drawable != null){
					showImg(BitmapUtil.drawableToBitmap(drawable));
				}
			}
		});
		return cellView;
	}
	
	/**
	 * 弹出图片详情
	 * @param bitmap
	 */
	private void showImg(Bitmap bitmap){
		// Inflates the dialog layout, adds a ViewArea showing the bitmap to ll_viewArea, filling
		// it and centred, then shows the dialog; the close listener is attached after show but
		// still dismisses through the captured builder.
		final CustomDialog.Builder builder = new CustomDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
		ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
		LinearLayout ll_viewArea = (LinearLayout) view.findViewById(R.id.ll_viewArea);
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		parm.gravity = Gravity.CENTER;
		ViewArea viewArea = new ViewArea(context, bitmap);
		ll_viewArea.addView(viewArea,parm);
		builder.setView(view);
		builder.show();
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		
	}
	
	/**
	 * Caches the row's four views so bindData can set them without repeated findViewById lookups
	 * when a row is reused.
	 */
	public class CategoryHolder extends CeeCellHolder{
		TextView ctime;
		TextView cname;
		TextView cmsg;
		ImageView cimg;
	}

	@Override
	public View createCellView() {
		// Inflated without a parent, so layout_ attributes on the row's root element in
		// complain_item are not applied.
		View cellView = mInflater.inflate(R.layout.complain_item, null);
		return cellView;
	}

}
