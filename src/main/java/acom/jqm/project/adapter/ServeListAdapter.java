/*
 * Fills the rows of the service list opened after choosing an area: thumbnail or a default image,
 * name, online status, price, pricing type and sold count. Rows are reused through a ViewHolder
 * kept in the view's tag. setDataInfo swaps in a new list and redraws. Each field is either set or
 * reset for every row, so a row shows only its own item.
 */
package acom.jqm.project.adapter;

import acom.jqm.project.model.ServeListInfo;
import acom.jqm.project.utils.AppLog;
import acom.jqm.project.utils.Tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.util.List;

public class ServeListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ServeListInfo> mServeListInfo;
	private static final String PRICE_TYPE_1 = "1";
	private static final String PRICE_TYPE_2 = "2";
	private static final String PRICE_TYPE_3 = "3";
	
	public ServeListAdapter(Context context, List<ServeListInfo> mList) {
		mContext = context;
		mServeListInfo = mList;
	}

	/**
	 * Keeps the passed list itself, so changes made to it later appear on the next redraw.
	 */
	public void setDataInfo(List<ServeListInfo> mList) {
		mServeListInfo = mList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mServeListInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.serve_list_item_view, null);
			mHolder.item1 = (ImageView) convertView.findViewById(R.id.item_1);
			mHolder.item3 = (ImageView) convertView.findViewById(R.id.item_3);
			mHolder.item2 = (TextView) convertView.findViewById(R.id.item_2);
			mHolder.item4 = (TextView) convertView.findViewById(R.id.item_4);
			mHolder.item5 = (TextView) convertView.findViewById(R.id.item_5);
			mHolder.item6 = (TextView) convertView.findViewById(R.id.item_6);
			mHolder.item7 = (TextView) convertView.findViewById(R.id.item_7);
			mHolder.item8 = (TextView) convertView.findViewById(R.id.item_8);
			mHolder.item9 = (TextView) convertView.findViewById(R.id.item_9);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder)convertView.getTag();
		}

		LiveApplication app = (LiveApplication) mContext
				.getApplicationContext();
		
		if(!Tools.isEmpty(mServeListInfo.get(position).getGood_thumb())) {
			app.asyncLoadImage("http://203.0.113.10/" + mServeListInfo.get(position).getGood_thumb(), mHolder.item1);
			AppLog.v("图片路径-----------http://203.0.113.10/" + mServeListInfo.get(position).getGood_thumb());
		} else {
			// Setting the default here also replaces any image left by a recycled row.
			mHolder.item1.setImageResource(R.drawable.default_good);
		}
		
		// Fields are cleared first, so an empty field leaves the row blank rather than showing the
		// previous item's text and icon.
		mHolder.item2.setText("");
		mHolder.item3.setImageDrawable(null);
		mHolder.item4.setText("");
		mHolder.item5.setText("");
		mHolder.item6.setText("");
		mHolder.item7.setText("");
		if(!Tools.isEmpty(mServeListInfo.get(position).getGood_name()))
			mHolder.item2.setText(mServeListInfo.get(position).getGood_name());
		
		// The status must be an integer string, since parseInt throws NumberFormatException
		// otherwise. 0 shows the offline icon and text, and any other number, such as 1 or 2,
		// shows online. An empty status leaves both cleared.
		if(!Tools.isEmpty(mServeListInfo.get(position).getIm_online())){
			int status = Integer.parseInt(mServeListInfo.get(position).getIm_online());
			
			if(status == 0) {
				mHolder.item3.setImageResource(R.drawable.offline_icon);
				mHolder.item4.setText("离线");
			} else {
				mHolder.item3.setImageResource(R.drawable.online_icon);
				mHolder.item4.setText("在线");
			}
				
		}
		
		// Raw price and code are shown first and are overwritten below for codes 1 to 3; other
		// codes stay visible unchanged.
		if(!Tools.isEmpty(mServeListInfo.get(position).getPrice())) {
			mHolder.item5.setText(mServeListInfo.get(position).getPrice());
		}
		
		if(!Tools.isEmpty(mServeListInfo.get(position).getA_price())) {
			mHolder.item6.setText(mServeListInfo.get(position).getA_price());
		}
		
		//1 为一口价；2 为按时计费；3 为上门服务
		if(!Tools.isEmpty(mServeListInfo.get(position).getA_price())) {
			// Example: code "1" with price1 "200" shows "200元" and 一口价, and code "3" with price3
			// "50" shows "50元" and 上门服务. An empty price for a known code keeps the raw price but
			// still swaps the label.
			if(mServeListInfo.get(position).getA_price().equals(PRICE_TYPE_1)) {
				if(!Tools.isEmpty(mServeListInfo.get(position).getPrice1())) 
					mHolder.item5.setText(new StringBuilder(mServeListInfo.get(position).getPrice1()).append("元").toString());
				mHolder.item6.setText("一口价");
			}
			if(mServeListInfo.get(position).getA_price().equals(PRICE_TYPE_2)) {
				if(!Tools.isEmpty(mServeListInfo.get(position).getPrice2())) 
					mHolder.item5.setText(new StringBuilder(mServeListInfo.get(position).getPrice2()).append("元/分").toString());
				mHolder.item6.setText("按时计费");
			}
			if(mServeListInfo.get(position).getA_price().equals(PRICE_TYPE_3)) {
				if(!Tools.isEmpty(mServeListInfo.get(position).getPrice3())) 
					mHolder.item5.setText(new StringBuilder(mServeListInfo.get(position).getPrice3()).append("元").toString());
				mHolder.item6.setText("上门服务");
			}
		}
		
		// Sold count is shown as given; when it is empty, the cleared text stays.
		if(!Tools.isEmpty(mServeListInfo.get(position).getSelled()))
			mHolder.item7.setText(mServeListInfo.get(position).getSelled());
			
		return convertView;
	}
	
	class ViewHolder {
		ImageView item1;
		ImageView item3;
		TextView item2;
		TextView item4;
		TextView item5;
		TextView item6;
		TextView item7;
		TextView item8;
		TextView item9;
	}
	
}
