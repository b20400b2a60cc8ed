/*
 * Shows one comment record passed in the launching Intent under "commentdetails" and picks which
 * side of it to display by comparing the logged-in username with the record's seller and buyer
 * names. onCreate binds the views, then reads the extra, then fills the views, so setView always
 * finds its TextViews bound. If reading the extra throws, the freshly constructed model is kept
 * and the views are filled from it.
 */
package com.cyrerex.travel.ui.my.deal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.MyCommentModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DealCommentDetailsActivity extends BaseActivity{
	TextView cmt_user,cmt_vote,cmt_time,cmt_name,cmt_content;
	private  SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
	MyCommentModel comment = new MyCommentModel();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_comment_details);	
		PushManager.getInstance().initialize(this.getApplicationContext());
		super.initNav(this, "评价管理详情", true, false, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		}, null, 0);
		initView();
		try{
			Intent it =  this.getIntent();
			// getExtras() returns null when the Intent has no extras; the resulting exception is
			// caught, and comment keeps its initial value.
			comment = (MyCommentModel)it.getExtras().get("commentdetails");
		}catch(Exception e){
			e.printStackTrace();
		}
		setView();
	}
	
	protected void initView()
	{
		cmt_user = (TextView)findViewById(R.id.cmt_user);
		cmt_vote = (TextView)findViewById(R.id.cmt_vote);
		cmt_time = (TextView)findViewById(R.id.cmt_time);
		cmt_name = (TextView)findViewById(R.id.cmt_name);
		cmt_content = (TextView)findViewById(R.id.cmt_content);
	}
	
	protected void setView()
	{
		String str = "";
		// The order id goes into the cmt_user view in every case, even when no user is logged in.
		cmt_user.setText(comment.order_id);
		if(LiveApplication.mInstance.getUserModel()!=null)
		{
			// The seller check runs first, so a user who matches both names sees the seller's
			// side.
			if(LiveApplication.mInstance.getUserModel().username.equals(comment.seller_name))
			{
				str = ""; // 设置 评价
				// Only the four score codes "-1" to "2" get a label; any other value leaves the
				// vote text empty.
				if("-1".equals(comment.seller_score)){
					str = "没有评价";
				}else if("0".equals(comment.seller_score)){
					str = "差评";
				}else if("1".equals(comment.seller_score)){
					str = "中评";
				}else if("2".equals(comment.seller_score)){
					str = "好评";
				}
				cmt_vote.setText(str);
				
				// Both an empty string and the literal text "null" mean no timestamp, and the time
				// view is then left unset.
				if(!"".equals(comment.seller_time)&&!"null".equals(comment.seller_time))
				{
					// seller_time is read as epoch seconds and scaled to milliseconds, e.g.
					// "1700000000" becomes 1700000000000 ms before formatting.
					cmt_time.setText( sdf.format( new Date( Long.parseLong(comment.seller_time) * 1000)));
				}
				
				cmt_name.setText(comment.good_name);
				
				if(!"".equals(comment.seller_content)&&!"null".equals(comment.seller_content))
				{
					cmt_content.setText(comment.seller_content);
				}
			}else if (LiveApplication.mInstance.getUserModel().username.equals(comment.user_name)) {
				// The buyer's side is shown raw, with no score mapping or date formatting.
				cmt_vote.setText(comment.score);
				cmt_time.setText(comment.user_time);
				cmt_name.setText(comment.good_name);
				cmt_content.setText(comment.content);
			}
		}
	}
  
	public void onClickBack(View v) {
		finish();
	}
}
