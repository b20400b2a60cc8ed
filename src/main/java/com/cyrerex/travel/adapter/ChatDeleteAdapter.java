/*
 * Shows chat messages from a Cursor, with a checkbox on each row for choosing messages. The
 * checked state lives in a static map keyed by row position, shared by all instances and
 * replaceable through setIsSelected. The constructor seeds the map with false for each row in the
 * cursor at that time. getView reads one cursor row, inflates or reuses a left or right layout
 * depending on who sent the message, and binds it; each checkbox click writes its state back into
 * the map.
 */
package com.cyrerex.travel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.cyrerex.travel.R;
import com.cyrerex.travel.util.PreferenceUtils;
import com.cyrerex.travel.util.TimeUtil;
import com.cyrerex.travel.util.XMPPHelper;

import java.util.HashMap;

public class ChatDeleteAdapter extends SimpleCursorAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	public ChatDeleteAdapter(Context context, Cursor c, String[] from){
		// Passes layout 0 and no target ids, because getView inflates and binds its own views.
		super(context, 0, c, from, null);
		mContext = context;
        mInflater = LayoutInflater.from(context);
        initDate();
	}
	
	private  static HashMap<Integer,Boolean> isSelected= new HashMap<Integer,Boolean>();
	
	private static final int DELAY_NEWMSG = 2000;
//	 用于初始化CheckBox的选中状态
	private void initDate(){
		// Only positions present at construction get entries; rows added later have no key until
		// their checkbox is clicked.
		for(int i=0; i<getCount();i++) {
			getIsSelected().put(i,false);           
		}
	}
	
	@SuppressLint("HandlerLeak") @SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		long dateMilliseconds = cursor.getLong(cursor
				.getColumnIndex("date"));
		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
		// The time label has the row's _id appended after "--".
		String date = TimeUtil.getChatTime(dateMilliseconds) +"--"+ _id;
		String message = cursor.getString(cursor.getColumnIndex("message"));
		int come = cursor.getInt(cursor.getColumnIndex("from_me"));//0 从对方过来   1从我这边发去
		
	final boolean from_me;
		if(come == 1)
		{
			from_me = true;
		}else{
			from_me = false;
		}
		String jid = cursor.getString(cursor.getColumnIndex("jid"));
		int delivery_status = cursor.getInt(cursor.getColumnIndex("read"));
		
	      ViewHolder viewHolder;

	      // A reused view is used only if it holds a holder under this direction's key, so a
	      // left-hand layout is never filled with a right-hand message or the reverse.
	      if ((convertView != null) && (convertView.getTag(2130838164 + come) != null)) {
	        // Get holder back...much faster than inflate
	        viewHolder = (ViewHolder) convertView.getTag(2130838164 + come);

	  
	      } else {
	        // Inflate new View
	    	  if(come == 1)
	    	  {
	    		  // Any come value other than 1 gets the left-hand layout.
	    		  convertView = mInflater.inflate(R.layout.chat_item_right, null);
	    	  }else {  
	        convertView = mInflater.inflate(R.layout.chat_item_left, null);  }
	        viewHolder = buildHolder(convertView);
	        
	        convertView.setTag(2130838164 + come, viewHolder);//用来判断左右
	        // Stores the direction key itself on the view, under a second tag.
	        convertView.setTag(R.string.app_name, 2130838164 + come);

	      }

        
            // A position with no entry in the map is shown unchecked.
            if(getIsSelected() != null)
			   bindViewData(viewHolder, date, from_me, jid, message, delivery_status, Boolean.TRUE.equals(getIsSelected().get(position)));
           else
        	   bindViewData(viewHolder, date, from_me, jid, message, delivery_status, false);

			final int pos = position;
			final ViewHolder holder = viewHolder;
			// Captures this row's position, so each click updates the entry for the row being
			// shown.
			viewHolder.cb.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getIsSelected().put(pos,holder.cb.isChecked());
				}
			});
    
	      return convertView;      
	}

	private void bindViewData(ViewHolder viewHolder, String date,
			boolean from_me,String from, String message, int delivery_status,boolean isChecked) {
		// Resets the avatar to the default image on every bind.
		viewHolder.avatar.setBackgroundResource(R.drawable.login_default_avatar_offline);
		
		if (from_me) {
			// The preference defaults to true, so your own avatar is hidden only when show_my_head
			// has been turned off.
			if(!PreferenceUtils.getPrefBoolean(mContext,
					"show_my_head",true) )//不显示自己的头像
				viewHolder.avatar.setVisibility(View.GONE);
		}
		

		// XMPPHelper converts the text into a Spannable before display.
		viewHolder.content.setText(XMPPHelper.convertNormalStringToSpannableString(mContext,message, false));
		viewHolder.time.setText(date);
		viewHolder.cb.setChecked(isChecked);
	}
	
	
	 private ViewHolder buildHolder(View convertView) {
		    ViewHolder holder = new ViewHolder();
		    holder.content =(TextView) convertView.findViewById(R.id.textView2);
		    holder.time = (TextView) convertView.findViewById(R.id. datetime);
	        holder.avatar = (ImageView) convertView.findViewById(R.id.icon);  
	        holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
		    return holder;
		  }
	
	public static class ViewHolder {

		    TextView content ,  time ;
		    public CheckBox cb;

		    ImageView avatar;
		 
		  }
	
	public static HashMap<Integer,Boolean> getIsSelected() {
		return isSelected;
	}
	
	/**
	 * Replaces the map for every instance, because the field is static.
	 */
	public static void setIsSelected(HashMap<Integer,Boolean> isSelected) {
		ChatDeleteAdapter.isSelected = isSelected;
	}
}
