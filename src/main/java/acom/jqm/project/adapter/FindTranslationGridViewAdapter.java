package acom.jqm.project.adapter;

import acom.jqm.project.model.LanguageInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.travel.R;

import java.util.List;

/**
 * Grid of the translation languages, one name per cell. Taps are handled by the grid owner.
 */
public class FindTranslationGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<LanguageInfo> mInfoList;

	public FindTranslationGridViewAdapter(Context context, List<LanguageInfo> mList) {
		mContext = context;
		mInfoList = mList;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.find_translation_gridview_item_view, null);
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
