/*
 * Supplies the rows of a sort-order list. Each entry in mPxUpArray pairs a sort expression with
 * its label, and getView inflates one text row per entry. Recycled rows are reused through a
 * tagged ViewHolder, and the caller-supplied preferences helper is read on every getView call.
 */
package acom.jqm.project.adapter;

import acom.jqm.project.utils.AppLog;
import acom.jqm.project.utils.SharedKeyManager;
import acom.jqm.project.utils.SharedPreferencesHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.travel.R;

/**
 * 服务列表筛选view
 */
public class ServePxAdapter extends BaseAdapter {

	private Context mContext;
	public SharedPreferencesHelper preferencesHelper;
	/**
	 * Column 0 holds a sort field and direction, such as "price asc", and column 1 the text shown.
	 * getCount returns the row count, so adding a row adds a list item.
	 */
	public String[][] mPxUpArray={
			{"add_time desc",    "默认排序"},
			{"selled desc",        "销量最多"},
			{"popu desc",          "人气最高"},
			{"add_time desc",   "最新上线"},
			{"price asc",         "价格升序"},
			{"price desc",       "价格降序"}
			};
	
	public ServePxAdapter(Context context, SharedPreferencesHelper preferenceHelper) {
		this.mContext = context;
		this.preferencesHelper=preferenceHelper;
	}
	
	@Override
	public int getCount() {
		return mPxUpArray.length;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.serve_list_pop_paixv_item_view, null);
			mHolder.itemText = (TextView) convertView.findViewById(R.id.itemText);
			// The holder is stored as the tag so a recycled row skips findViewById on later calls.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		mHolder.itemText.setText(mPxUpArray[position][1]);
		// Reads the saved order, falling back to 100 when no value is stored, and logs it.
		int selectedOrder=preferencesHelper.getIntSharedDatas(SharedKeyManager.SERVICE_LIST_ORDER_HISTORY, 100);
		AppLog.v("排序选中============================="+selectedOrder);
		return convertView;
	}
	public class ViewHolder {
		public TextView itemText;
	}
}
