/*
 * Renders each RequireModel in a list as a row. bindData fills the row's text and images, starts a
 * remaining-time countdown, and picks a status label, which of three buttons show and what each
 * one does. The base adapter's hooks are overridden: createCellView inflates the row,
 * createCellHolder caches its child views, and bindData fills them for one position and attaches
 * fresh click listeners. The state is chosen from is_cancel, then order_status, then
 * order_refund_status, then the complaint fields, and each deeper level overrides the text and
 * buttons set by the level above. Button handlers either open another activity with extras or send
 * a request through the shared LoginModel passed to the constructor.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.external.view.TimeTextView;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyBuyGoodsModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.my.deal.DealCommentActivity;
import com.cyrerex.travel.ui.my.deal.DealComplainActivity;
import com.cyrerex.travel.ui.my.deal.DealRefundActivity;
import com.cyrerex.travel.ui.require.DemandDetailActivity1;
import com.cyrerex.travel.ui.require.DemandPayActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DemandMyDealAdapter extends CeeBaseAdapter
{
    /**
     * Used only by doEvaluation to start its activity; the other handlers use the inherited
     * mContext.
     */
    private Context context;
	/**
	 * Carries every server action this adapter sends (cancel question, cancel refund, cancel
	 * complaint, callRequest) through doLoginAction.
	 */
	private LoginModel loginModel;
	/**
	 * Sent as the "user" parameter only by ok(); the other requests send the application's user
	 * cookie instead.
	 */
	private String user;
	/**
	 * One loader is created per adapter and shared by every row for both the goods image and the
	 * store logo.
	 */
	private ImageLoader imageLoader;
	public DemandMyDealAdapter(Context context, ArrayList dataList , LoginModel lm,String user) 
	{
		super(context, dataList); 
		this.loginModel = lm;
		this.user = user;
		this.context = context;
		imageLoader = new ImageLoader(context);
	}
 
	/**
	 * Caches the row's child views so bindData can reach them without searching the row again on
	 * each bind.
	 */
	public class CategoryHolder extends CeeCellHolder
	{
		TextView rqu_name;
		TextView rqu_money;
		TextView rqu_time;
		TextView rqu_content;
		TimeTextView rqu_has_time;
		TextView rqu_offer;
		TextView status_tip,cate;
		ImageView qes_img,shop_img;
		TextView shop_name;
		Button left_btn,mid_btn,right_btn;
	}
	
	/**
	 * Every view lookup here must match an id in my_demand_item, which createCellView inflates.
	 */
	@Override
	protected CeeCellHolder createCellHolder(View cellview) 
	{  
			CategoryHolder holder = new CategoryHolder();
			holder.rqu_name = (TextView) cellview.findViewById(R.id.rqu_name);
			holder.rqu_money = (TextView) cellview.findViewById(R.id.rqu_money);
			holder.rqu_time = (TextView) cellview.findViewById(R.id.rqu_time);
			holder.rqu_content = (TextView) cellview.findViewById(R.id.rqu_content);
			holder.rqu_has_time = (TimeTextView) cellview.findViewById(R.id.rqu_has_time);
			holder.rqu_offer = (TextView) cellview.findViewById(R.id.rqu_offer);
			holder.status_tip = (TextView) cellview.findViewById(R.id.status_tip);
			holder.cate = (TextView) cellview.findViewById(R.id.cate);
			holder.qes_img = (ImageView) cellview.findViewById(R.id.qes_img);
			holder.shop_img = (ImageView) cellview.findViewById(R.id.shop_img);
			holder.shop_name = (TextView) cellview.findViewById(R.id.shop_name);
			holder.left_btn = (Button) cellview.findViewById(R.id.left_btn);
			holder.mid_btn = (Button) cellview.findViewById(R.id.mid_btn);
			holder.right_btn = (Button) cellview.findViewById(R.id.right_btn);
			return holder;
	} 
	
	@Override
	protected View bindData(int position, View cellview, ViewGroup parentView,
			CeeCellHolder cellholder) 
	{
		// Rows are cast to RequireModel, so dataList must hold only that type or the cast throws
		// ClassCastException.
		final RequireModel model = (RequireModel) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) cellholder;
		holder.rqu_name.setText(model.goods_name);
		holder.rqu_money.setText("悬赏：￥"+model.price);
		holder.rqu_time.setText(TimeUtil.parseTime(model.add_time));
		holder.rqu_content.setText(model.requirement_description);
		// The default prefix is used unless the stored path already contains "attms/upload". In
		// that case only the host root is prepended, so the upload directory does not appear
		// twice. A blank image name keeps the default prefix.
		String urlpath="http://203.0.113.10/attms/upload/web/";
		if(StringUtils.isNotBlank(model.goods_image)){
			if(model.goods_image.indexOf("attms/upload")>=0){
				urlpath="http://203.0.113.10/";
			}
		}
		
		String goods_img_url = urlpath+model.goods_image;
		// R.drawable.default_good is handed to the loader as the fallback for this image.
		imageLoader.DisplayImage(goods_img_url, holder.qes_img, R.drawable.default_good);
		
		// Same prefix rule as the goods image, applied separately to the store logo.
		String store_logo_path="http://203.0.113.10/attms/upload/web/";
		if(StringUtils.isNotBlank(model.seller_store_logo)){
			if(model.seller_store_logo.indexOf("attms/upload")>=0){
				store_logo_path="http://203.0.113.10/";
			}
		}
		String store_logo_url = store_logo_path+model.seller_store_logo;
		imageLoader.DisplayImage(store_logo_url, holder.shop_img, R.drawable.default_store45);
		
		// Joins the names of the three category levels with ">" after looking each id up in the
		// application's cateMap. The joined text then passes through ToDBC before display.
		holder.cate.setText(com.cyrerex.travel.util.StringUtils.ToDBC((String) LiveApplication.mInstance.cateMap.get(model.requirement_cate_id)+">"+
				LiveApplication.mInstance.cateMap.get(model.requirement_type_id)+">"+
				LiveApplication.mInstance.cateMap.get(model.requirement_three_id)));
	
		// The literal text "null" counts as missing. The label is cleared instead of being left
		// alone, so text bound to this view earlier does not remain.
		if(model.seller_store_name!=null && !"null".equals(model.seller_store_name)){
			holder.shop_name.setText(model.seller_store_name);
		}else{
			holder.shop_name.setText("");
		}
		
		if(model.end_time != null && !"null".equals(model.end_time)){
			// end_time holds seconds; appending "000" to the string turns it into milliseconds
			// before parsing. A non-numeric value makes parseLong throw.
			long time1 = Long.parseLong(model.end_time+"000");	//结束时间（毫秒）
		    Date date =new Date();
			long time2 = date.getTime();	//获取到的当前时间
			//结束时间-当前时间   获取几天几小时几分钟几秒钟
			long total_seconds = (long)(time1-time2)/1000;
			long days = total_seconds/(60*60*24);  //一天是24小时
			long hours = (total_seconds - days*60*60*24)/(60*60);  //秒数除三六百为小时
			long mins = (total_seconds - days*60*60*24 - hours*60*60)/60;  //剩的秒数除六十为分钟
			long seconds=(total_seconds - days*60*60*24 - hours*60*60 - mins*60); //最后剩的就是秒
			// setTimes receives the new parts on every bind. run is called only when isRun reports
			// false, so a view that is already counting is not started again.
			holder.rqu_has_time.setTimes(new long[]{days,hours,mins,seconds});
			if(!holder.rqu_has_time.isRun()){
				holder.rqu_has_time.run();
			}
		}
		
		// requirement_chjia_count must be a decimal integer string. Null or non-numeric text makes
		// Integer.valueOf throw. Any value of 0 or less is shown as "0".
		if(Integer.valueOf(model.requirement_chjia_count) >0){
			holder.rqu_offer.setText(model.requirement_chjia_count);
		}else{
			holder.rqu_offer.setText("0");
		}
		
		// A cancelled question wins over every order state. INVISIBLE on the right button keeps
		// its space in the layout, while GONE on the other two removes theirs.
		if("1".equals(model.is_cancel)){
			holder.status_tip.setText("问题已取消");
			holder.left_btn.setVisibility(View.GONE);
			holder.mid_btn.setVisibility(View.GONE);
			holder.right_btn.setVisibility(View.INVISIBLE);
		}else{
			// From here on order_status is called directly, so it must be non-null for any row
			// that is not cancelled.
			if(model.order_status.equals("0")){
				holder.status_tip.setText("已发布");

				holder.left_btn.setVisibility(View.GONE);
				holder.mid_btn.setVisibility(View.VISIBLE);
				holder.right_btn.setVisibility(View.VISIBLE);

				holder.mid_btn.setText("去采纳");
				holder.right_btn.setText("取消问题");
				// Both listeners are attached before the offer check below. Hiding the adopt
				// button later does not detach its listener.
				goAdopt(holder.mid_btn , model); 
				cancelRequire(holder.right_btn , model.goods_id);
					
				// Adopting needs at least one offer, so with a count under 1 only the cancel
				// button stays.
				if(Integer.valueOf(model.requirement_chjia_count) <1){
					holder.mid_btn.setVisibility(View.GONE); 
				}
				
			}else if(model.order_status.equals("1")){
				holder.status_tip.setText("已采纳");

				holder.left_btn.setVisibility(View.GONE);
				holder.mid_btn.setVisibility(View.VISIBLE);
				holder.right_btn.setVisibility(View.VISIBLE);

				holder.mid_btn.setText("确认交易");
				holder.right_btn.setText("申请退款");
				// These defaults hold when order_refund_status is null, "-1" or the text "null".
				// Otherwise the refund branches below replace them.
				confirmDeal(holder.mid_btn , model);
				applyRefund(holder.right_btn , model);
				
				if(model.order_refund_status == null || "-1".equals(model.order_refund_status) || "null".equals(model.order_refund_status)){
					
				}else if("0".equals(model.order_refund_status)){
					//已申请退款
					holder.status_tip.setText("已申请退款");
	
					holder.left_btn.setVisibility(View.GONE);
					holder.mid_btn.setVisibility(View.VISIBLE);
					holder.right_btn.setVisibility(View.VISIBLE);

					holder.mid_btn.setText("确认交易");
					holder.right_btn.setText("取消退款");
					confirmDeal(holder.mid_btn , model);
					// The cancel request is keyed by order_refund_id, not by the order id.
					cancelRefund(holder.right_btn , model.order_refund_id);
					
				}else if("1".equals(model.order_refund_status)){
					//退款成功
					holder.status_tip.setText("退款成功");

					holder.left_btn.setVisibility(View.GONE);
					holder.mid_btn.setVisibility(View.GONE);
					holder.right_btn.setVisibility(View.INVISIBLE);
				}else if("2".equals(model.order_refund_status)){
					//退款被拒
					holder.status_tip.setText("退款被拒");

					holder.left_btn.setVisibility(View.VISIBLE);
					holder.mid_btn.setVisibility(View.VISIBLE);
					holder.right_btn.setVisibility(View.VISIBLE);

					holder.left_btn.setText("修改退款");
					holder.mid_btn.setText("确认交易");
					holder.right_btn.setText("申请仲裁");
					// The left button opens the same refund screen as applying for a refund, which
					// is how an existing refund gets edited.
					applyRefund(holder.left_btn , model);
					confirmDeal(holder.mid_btn , model);
					applyArbitration(holder.right_btn,model.order_id,model.order_sn);
					
					// Complaint fields override the rejected-refund buttons only when a complaint
					// exists and complain_is_cancel is not "1". complain_user_id must then be
					// non-null, because equals is called on it.
					if(model.complain_status != null && !"-1".equals(model.complain_status)){
						if(!"1".equals(model.complain_is_cancel)){
							// Who filed the complaint is found by comparing complain_user_id with
							// buyer_id and then with seller_id. A complaint from the seller leaves
							// this row with no action buttons.
							if(model.complain_user_id.equals(model.buyer_id)){
								//买家仲裁
								if("0".equals(model.complain_status)){
									//已申请仲裁
									holder.status_tip.setText("已申请仲裁");
									
									holder.left_btn.setVisibility(View.GONE);
									holder.mid_btn.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.VISIBLE);  

									holder.right_btn.setText("取消仲裁");
									cancelComplain(holder.right_btn,model.complain_id);
								}else if("1".equals(model.complain_status)){
									//仲裁处理中
									holder.status_tip.setText("仲裁处理中");
									
									holder.left_btn.setVisibility(View.GONE);
									holder.mid_btn.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.VISIBLE);

									holder.right_btn.setText("取消仲裁");
									cancelComplain(holder.right_btn,model.complain_id);
								}else if("2".equals(model.complain_status)){
									//仲裁已结束
									holder.status_tip.setText("仲裁已结束");
									
									holder.left_btn.setVisibility(View.GONE);
									holder.mid_btn.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.INVISIBLE);
								}
							}else if(model.complain_user_id.equals(model.seller_id)){
								//卖家仲裁
								if("0".equals(model.complain_status)){
									//卖家已申请仲裁
									holder.status_tip.setText("卖家已申请仲裁");
									
									holder.left_btn.setVisibility(View.GONE);
									holder.mid_btn.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.INVISIBLE);
								}else if("1".equals(model.complain_status)){
									//卖家仲裁处理中
									holder.status_tip.setText("卖家仲裁处理中");
									
									holder.left_btn.setVisibility(View.GONE);
									holder.mid_btn.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.INVISIBLE);
								}else if("2".equals(model.complain_status)){
									//卖家仲裁已结束
									holder.status_tip.setText("卖家仲裁已结束");
									
									holder.left_btn.setVisibility(View.GONE);
									holder.mid_btn.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
	
				}else if("3".equals(model.order_refund_status)){
					//已修改退款
					holder.status_tip.setText("已修改退款");

					holder.left_btn.setVisibility(View.GONE);
					holder.mid_btn.setVisibility(View.VISIBLE);
					holder.right_btn.setVisibility(View.VISIBLE);

					holder.mid_btn.setText("确认交易");
					holder.right_btn.setText("取消退款");
					confirmDeal(holder.mid_btn , model);
					cancelRefund(holder.right_btn,model.order_refund_id);
				}else if("4".equals(model.order_refund_status)){
					//退款取消
					holder.status_tip.setText("取消退款");
	
					// In this order state, refund status "4" only changes the label. The mid and
					// right buttons keep the "确认交易"/confirmDeal and "申请退款"/applyRefund text and
					// listeners set at the top of the branch.
					holder.left_btn.setVisibility(View.GONE);
					holder.mid_btn.setVisibility(View.VISIBLE);
					holder.right_btn.setVisibility(View.VISIBLE);
					
				}

			}else if(model.order_status.equals("2")){
				// The refund and complaint handling below repeats the order_status "1" branch,
				// except for refund status "4".
				holder.status_tip.setText("卖家已服务");

				holder.left_btn.setVisibility(View.GONE);
				holder.mid_btn.setVisibility(View.VISIBLE);
				holder.right_btn.setVisibility(View.VISIBLE);

				holder.mid_btn.setText("确认交易");
				holder.right_btn.setText("申请退款");
				confirmDeal(holder.mid_btn , model);
				applyRefund(holder.right_btn , model);
				
				if(model.order_refund_status == null || "-1".equals(model.order_refund_status) || "null".equals(model.order_refund_status)){
					
				}else if("0".equals(model.order_refund_status)){
					//已申请退款
					holder.status_tip.setText("已申请退款");
	
					holder.left_btn.setVisibility(View.GONE);
					holder.mid_btn.setVisibility(View.VISIBLE);
					holder.right_btn.setVisibility(View.VISIBLE);

					holder.mid_btn.setText("确认交易");
					holder.right_btn.setText("取消退款");
					confirmDeal(holder.mid_btn , model);
					cancelRefund(holder.right_btn , model.order_refund_id);
					
				}else if("1".equals(model.order_refund_status)){
					//退款成功
					holder.status_tip.setText("退款成功");

					holder.left_btn.setVisibility(View.GONE);
					holder.mid_btn.setVisibility(View.GONE);
					holder.right_btn.setVisibility(View.INVISIBLE);
				}else if("2".equals(model.order_refund_status)){
					//退款被拒
					holder.status_tip.setText("退款被拒");

					holder.left_btn.setVisibility(View.VISIBLE);
					holder.mid_btn.setVisibility(View.VISIBLE);
					holder.right_btn.setVisibility(View.VISIBLE);

					holder.left_btn.setText("修改退款");
					holder.mid_btn.setText("确认交易");
					holder.right_btn.setText("申请仲裁");
					applyRefund(holder.left_btn , model);
					confirmDeal(holder.mid_btn , model);
					applyArbitration(holder.right_btn,model.order_id,model.order_sn);
					
					if(model.complain_status != null && !"-1".equals(model.complain_status)){
						if(!"1".equals(model.complain_is_cancel)){
							if(model.complain_user_id.equals(model.buyer_id)){
								//买家仲裁
								if("0".equals(model.complain_status)){
									//已申请仲裁
									holder.status_tip.setText("已申请仲裁");
									
									holder.left_btn.setVisibility(View.GONE);
									holder.mid_btn.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.VISIBLE);  

									holder.right_btn.setText("取消仲裁");
									cancelComplain(holder.right_btn,model.complain_id);
								}else if("1".equals(model.complain_status)){
									//仲裁处理中
									holder.status_tip.setText("仲裁处理中");
									
									holder.left_btn.setVisibility(View.GONE);
									holder.mid_btn.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.VISIBLE);

									holder.right_btn.setText("取消仲裁");
									cancelComplain(holder.right_btn,model.complain_id);
								}else if("2".equals(model.complain_status)){
									//仲裁已结束
									holder.status_tip.setText("仲裁已结束");
									
									holder.left_btn.setVisibility(View.GONE);
									holder.mid_btn.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.INVISIBLE);
								}
							}else if(model.complain_user_id.equals(model.seller_id)){
								//卖家仲裁
								if("0".equals(model.complain_status)){
									//卖家已申请仲裁
									holder.status_tip.setText("卖家已申请仲裁");
									
									holder.left_btn.setVisibility(View.GONE);
									holder.mid_btn.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.INVISIBLE);
								}else if("1".equals(model.complain_status)){
									//卖家仲裁处理中
									holder.status_tip.setText("卖家仲裁处理中");
									
									holder.left_btn.setVisibility(View.GONE);
									holder.mid_btn.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.INVISIBLE);
								}else if("2".equals(model.complain_status)){
									//卖家仲裁已结束
									holder.status_tip.setText("卖家仲裁已结束");
									
									holder.left_btn.setVisibility(View.GONE);
									holder.mid_btn.setVisibility(View.GONE);
									holder.right_btn.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
	
				}else if("3".equals(model.order_refund_status)){
					//已修改退款
					holder.status_tip.setText("已修改退款");

					holder.left_btn.setVisibility(View.GONE);
					holder.mid_btn.setVisibility(View.VISIBLE);
					holder.right_btn.setVisibility(View.VISIBLE);

					holder.mid_btn.setText("确认交易");
					holder.right_btn.setText("取消退款");
					confirmDeal(holder.mid_btn , model);
					cancelRefund(holder.right_btn,model.order_refund_id);
				}else if("4".equals(model.order_refund_status)){
					//退款取消
					holder.status_tip.setText("取消退款");
	
					// Unlike order_status "1", refund status "4" here hides every button.
					holder.left_btn.setVisibility(View.GONE);
					holder.mid_btn.setVisibility(View.GONE);
					holder.right_btn.setVisibility(View.INVISIBLE);
				}
			}else if(model.order_status.equals("3")){
				holder.status_tip.setText("待评价");

				holder.left_btn.setVisibility(View.GONE);
				holder.mid_btn.setVisibility(View.GONE);
				holder.right_btn.setVisibility(View.VISIBLE);

				holder.right_btn.setText("评价");
				// comment_status "1" below changes only the label, so the review button stays
				// usable. Statuses "2" and "3" hide it.
				doEvaluation(holder.right_btn , model.order_id);
				
				if("1".equals(model.comment_status)){
					holder.status_tip.setText("卖家已评价");
				}
				
				if("2".equals(model.comment_status) || "3".equals(model.comment_status)){
					holder.status_tip.setText("已评价");
					
					holder.left_btn.setVisibility(View.GONE);
					holder.mid_btn.setVisibility(View.GONE);
					holder.right_btn.setVisibility(View.INVISIBLE);
				}
				
			}else if(model.order_status.equals("4")){
				holder.status_tip.setText("交易完成");
				
				holder.left_btn.setVisibility(View.GONE);
				holder.mid_btn.setVisibility(View.GONE);
				holder.right_btn.setVisibility(View.INVISIBLE);
				
				// A finished order shows no buttons. Only refund status "1" changes its label.
				if(model.order_refund_status == null || "-1".equals(model.order_refund_status) || "null".equals(model.order_refund_status)){
					
				}else{
					if("1".equals(model.order_refund_status)){
						//退款成功
						holder.status_tip.setText("退款成功");
						
						holder.left_btn.setVisibility(View.GONE);
						holder.mid_btn.setVisibility(View.GONE);
						holder.right_btn.setVisibility(View.INVISIBLE);
					}
				}
				
			}
		}

		// Tapping anywhere else on the row opens the same detail screen as the adopt button.
		cellview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				forward(model);
			}
		});
		return cellview;
	}
	
	/**
	 * Adopting takes place on the detail screen, so this button only forwards there.
	 */
	private void goAdopt(Button btn,final RequireModel model){
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forward(model);
			}
		});
	};
	
	/**
	 * gid is the goods_id of the row. After confirmation it is sent to ok() as requirement_id.
	 */
	private void cancelRequire(Button btn,final String gid){
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg="确认要取消该问题吗？";
				DialogInterface.OnClickListener okListener=new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before the request starts. No request is sent if
						// the user cancels.
						dialog.dismiss();
						ok(gid);
					}
				};
				DialogInterface.OnClickListener cancelListener=new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				};
				DialogUtil.showConfirmDialog(mContext,"提示",msg, true, okListener, cancelListener);
			}
		});
	};
	
	/**
	 * Opens the payment screen with the current user's id from the application, the auction id,
	 * goods_id as requirement_id and amount as auc_price.
	 */
	private void confirmDeal(Button btn,final RequireModel model){
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext,DemandPayActivity.class);
				it.putExtra("user_id", LiveApplication.mInstance.getUserModel().user_id);
				it.putExtra("auction", model.auction_id);
				it.putExtra("requirement_id", model.goods_id);
				it.putExtra("auc_price", model.amount);
				mContext.startActivity(it);
			}
		});
	};
	
	private void applyRefund(Button btn,final RequireModel model){
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext,DealRefundActivity.class);
				// Only order_id, amount and order_refund_id are copied into the model that
				// DealRefundActivity receives. Because it is passed through putExtra,
				// MyBuyGoodsModel must be Serializable or Parcelable.
				MyBuyGoodsModel gmodel=new MyBuyGoodsModel();
				gmodel.order_id=model.order_id;
				gmodel.amount=model.amount;
				gmodel.order_refund_id=model.order_refund_id;
				it.putExtra("order", gmodel);
				mContext.startActivity(it);
			}
		});
	};

	/**
	 * Sends the refund id and the user cookie through loginModel. This method does not change the
	 * row's displayed state.
	 */
	private void cancelRefund(Button btn,final String refundId){
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", refundId);
				params.put("user",LiveApplication.mInstance.getUserCookie());
				String url="http://203.0.113.10/index.php?flow=api&ac=cancelRefund";
				loginModel.doLoginAction(url, params);
			}
		});
	};
	
	private void applyArbitration(Button btn,final String oid,final String orderSn){
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext,DealComplainActivity.class);
				// The extra keys are spelled "oderid" and "odersn", and the receiving activity
				// must read those exact keys.
				it.putExtra("oderid", oid);
				it.putExtra("odersn", orderSn);
				mContext.startActivity(it);
			}
		});
	};
	
	private void doEvaluation(Button btn,final String oid){
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the constructor's context field rather than mContext.
				Intent it = new Intent(context, DealCommentActivity.class);
				it.putExtra("commentdetails", oid);
				it.putExtra("view", "dd");
				context.startActivity(it);
			}
		});
	}
	
	/**
	 * Sends the complaint id with the user cookie, following the same pattern as cancelRefund.
	 */
	private void cancelComplain(Button btn,final String complainId){
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", complainId);
				params.put("user",LiveApplication.mInstance.getUserCookie());
				String url="http://203.0.113.10/index.php?flow=api&ac=cancelComplain";
				loginModel.doLoginAction(url, params);
			}
		});
	};
	
	
	/**
	 * Starts from the map returned by Request.getGoodCate(), then adds the given user_id and the
	 * user cookie before sending through loginModel.
	 */
	protected void callRequest(String user_id) {
		Map<String, String> params = Request.getGoodCate();
		params.put("user_id",user_id);
		params.put("user",LiveApplication.mInstance.getUserCookie());
		String url="http://203.0.113.10/index.php?flow=api&ac=getSipForUserIdAndName";
		loginModel.doLoginAction(url, params);
	}
	
	/**
	 * Deletes a question by requirement_id, using the user string passed to the constructor rather
	 * than the application cookie.
	 */
	private void ok(String id){ 
		Map<String, String> params = new HashMap<String, String>();
		params.put("requirement_id", id);
		params.put("user", user);
		String url = "http://203.0.113.10/index.php?flow=api&ac=requirement_delete";
		loginModel.doLoginAction(url, params);
	}
	
	/**
	 * Passes the whole model as an extra, so RequireModel must be Serializable or Parcelable. It
	 * also sets no_quote to true and self to "1" for the detail screen.
	 */
	public void forward(RequireModel model) {
		Intent it = new Intent(mContext,DemandDetailActivity1.class);
		it.putExtra("requiremodel", model);
		it.putExtra("no_quote", true);
		it.putExtra("self", "1");
		mContext.startActivity(it);
	}
	
	@Override
	public View createCellView() 
	{ 
		// The layout is inflated with a null parent, so it is not attached to any container here.
		View cellView = mInflater.inflate(R.layout.my_demand_item, null);
		return cellView;
	}

}
