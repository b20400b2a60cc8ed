package acom.jqm.project.adapter;

import acom.jqm.project.model.AreaInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.travel.R;

import java.util.List;

/**
 * Grid of the areas of one country, one name per cell. Taps are handled by the row's grid.
 */
public class FindGuideGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<? extends AreaInfo> mInfoList;
	private int mItemLayout;

	public FindGuideGridViewAdapter(Context context, List<AreaInfo> mList) {
		this(context, mList, R.layout.find_guide_gridview_item_view);
	}

	protected FindGuideGridViewAdapter(Context context, List<? extends AreaInfo> mList, int itemLayout) {
		mContext = context;
		mInfoList = mList;
		mItemLayout = itemLayout;
	}

	@Override
	public int getCount() {
		return mInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfoList.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(mItemLayout, null);
			mHolder.itemText = (TextView) convertView.findViewById(R.id.itemText);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.itemText.setText(mInfoList.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView itemText;
	}
}
