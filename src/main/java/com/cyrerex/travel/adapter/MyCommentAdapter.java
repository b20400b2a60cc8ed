/*
 * Binds a list of MyCommentModel rows into goods_comment_item cells through CeeBaseAdapter's
 * createCellView, createCellHolder and bindData cycle, and picks which fields show from the type
 * string. Each cell has a details button that opens DealCommentDetailsActivity with the row's
 * model. Its delete button posts a deleteComment request through a LoginModel that this adapter
 * listens to. Rows waiting on a delete reply are queued in pending, and OnMessageResponse takes
 * the oldest one and removes it from dataList when the server reports success.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.MyCommentModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.my.deal.DealCommentDetailsActivity;
import com.cyrerex.travel.util.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentAdapter extends CeeBaseAdapter implements  BusinessResponse{


	/**
	 * Selects the display mode in bindData: "1" or "2" shows the commenter's name, and "3" hides
	 * it and may show the anonymous marker instead. When type is null, as with the first
	 * constructor, neither branch runs and only the buttons are wired.
	 */
	private String type;
	private String identity;
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	/**
	 * Holds the models whose delete request has been sent, in send order. Each reply removes the
	 * head, so a reply is paired with a row only by arrival order.
	 */
	private ArrayList<MyCommentModel> pending = new ArrayList<MyCommentModel>();
	
	private LoginModel dataModel;
	
	public MyCommentAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
		// Registering this adapter as the listener sends this model's replies to
		// OnMessageResponse.
		dataModel = new LoginModel(mContext);
		dataModel.addResponseListener(this);
	}
	
	public MyCommentAdapter(Context c, ArrayList<?> dataList,String type,String identity) {
		super(c, dataList);
		dataModel = new LoginModel(mContext);
		dataModel.addResponseListener(this);
		this.type=type;
		this.identity=identity;
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.cmt_user = (TextView) cellView.findViewById(R.id.cmt_user);
		holder.cmt_vote = (TextView) cellView.findViewById(R.id.cmt_vote);
		holder.cmt_time = (TextView) cellView.findViewById(R.id.cmt_time);
		holder.cmt_name = (TextView) cellView.findViewById(R.id.cmt_name);
		holder.cmt_content = (TextView) cellView.findViewById(R.id.cmt_content);
		holder.is_anonymous= (TextView) cellView.findViewById(R.id.is_anonymous);
		holder.ut= (TextView) cellView.findViewById(R.id.ut);
		holder.showbtn = (Button) cellView.findViewById(R.id.center_btn);
		holder.deletebtn = (Button) cellView.findViewById(R.id.right_btn);
		return holder;
		
	}

	@Override
	protected View bindData(final int position, View cellView, ViewGroup parent,CeeCellHolder h) {
		
		MyCommentModel m = (MyCommentModel)dataList.get(position);
		CategoryHolder holder = (CategoryHolder) h;
		
		if("1".equals(type)||"2".equals(type)){
			
			holder.is_anonymous.setVisibility(View.GONE);
			holder.cmt_time.setText(m.comment_time);
			holder.cmt_vote.setText(m.comment_score);
			holder.cmt_content.setText(m.comment_content);
			holder.ut.setText("评价人：");
			holder.cmt_user.setText(m.comment_user_name);
			String tt ="";
			// goods_type "0" and "1" each get a different bracketed prefix before the goods name,
			// and any other value gets none.
			if("0".equals(m.goods_type)){
				tt="【服务】" ;
			}else if("1".equals(m.goods_type)){
				tt="【问题】" ;
			}
			holder.cmt_name.setText(tt+m.goods_name);
	
		}else if("3".equals(type)){
			
			holder.cmt_time.setText(m.comment_time);
			
			holder.is_anonymous.setVisibility(View.GONE);
			// The marker is hidden first and shown only for "1", so a recycled cell does not keep
			// the marker from an earlier row.
			if("1".equals(m.is_anonymous)){
				holder.is_anonymous.setVisibility(View.VISIBLE);
			}
			
			holder.cmt_vote.setText(m.comment_score);
			holder.cmt_content.setText(m.comment_content);
			holder.ut.setVisibility(View.GONE);
			holder.cmt_user.setVisibility(View.GONE);
			String tt ="";
			if("0".equals(m.goods_type)){
				tt="【服务】" ;
			}else if("1".equals(m.goods_type)){
				tt="【问题】" ;
			}
			holder.cmt_name.setText(tt+m.goods_name);
			
			
		}
		
		holder.showbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, DealCommentDetailsActivity.class);
				// The MyCommentModel goes in as an extra, so it has to be Serializable or
				// Parcelable for putExtra to accept it.
				it.putExtra("commentdetails", (MyCommentModel)dataList.get(position));
				mContext.startActivity(it);
			}});
		
		holder.deletebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String url = "http://203.0.113.1/index.php?flow=api&ac=deleteComment";
				MyCommentModel m = (MyCommentModel)dataList.get(position);
				Map<String, String> params = new HashMap<String, String>();
				String comment_id= m.comment_id;
				// getAnyId builds the map that carries the comment id, replacing the empty HashMap
				// above, and the session cookie is then added under "user".
				params = Request.getAnyId(comment_id);
				params.put("user", LiveApplication.mInstance.getUserCookie());
				// The row is queued before the request is sent, so the reply handler can find it.
				pending.add(m);
				dataModel.doLoginAction(url, params);
			}});
		
		
		
		return cellView;
	}

	@Override
	public View createCellView() {
		View cellView = mInflater.inflate(R.layout.goods_comment_item, null);
		return cellView;
	}
	
	
	public class CategoryHolder extends CeeCellHolder {
		TextView cmt_user, cmt_time, cmt_vote, cmt_name,cmt_content,is_anonymous,ut;
		Button showbtn,deletebtn;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// If a reply arrives with nothing pending, done is null, so only the toast is shown and no
		// row is removed.
		MyCommentModel done = pending.isEmpty() ? null : pending.remove(0);
		STATUS sta = STATUS.fromJson(jo);
		// A result of 0 means success. Any other value is shown with the server message, and the
		// pending entry is still dropped from the queue.
		if(sta.result==0){
			T.showShort(mContext, "删除成功");
			if(done!=null){
				dataList.remove(done);
				notifyDataSetChanged();
			}
			
		}else{
			T.showShort(mContext, "删除失败 : " + sta.result+"."+sta.message);
		}
		
	}

}
