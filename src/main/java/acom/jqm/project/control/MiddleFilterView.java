package acom.jqm.project.control;

import acom.jqm.project.model.AreaInfo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level area picker for the service list's area tab: countries (parent_id 249) on the left,
 * the chosen country's areas on the right. Picking an area, or a country that has no areas,
 * reports its name.
 */
public class MiddleFilterView extends LinearLayout {

	public static final String COUNTRY_CODE = "249";

	private List<AreaInfo> mGroupList = new ArrayList<AreaInfo>();
	private List<AreaInfo> mChildList = new ArrayList<AreaInfo>();
	private List<AreaInfo> mAreaList;
	private int mGroupIndex = 0;
	private NameAdapter mGroupAdapter;
	private NameAdapter mChildAdapter;
	private OnItemSelectListener mOnSelectListener;

	public interface OnItemSelectListener {
		public void getValue(String showText);
	}

	public MiddleFilterView(Context context, List<AreaInfo> areaList) {
		super(context);
		mAreaList = areaList;
		for (int i = 0; i < areaList.size(); i++) {
			if (COUNTRY_CODE.equals(areaList.get(i).getParent_id())) {
				mGroupList.add(areaList.get(i));
			}
		}
		LayoutInflater.from(context).inflate(R.layout.middle_filter_view, this, true);
		ListView groupListView = (ListView) findViewById(R.id.listView);
		ListView childListView = (ListView) findViewById(R.id.listView2);
		mGroupAdapter = new NameAdapter(context, mGroupList, true);
		mChildAdapter = new NameAdapter(context, mChildList, false);
		groupListView.setAdapter(mGroupAdapter);
		childListView.setAdapter(mChildAdapter);
		if (!mGroupList.isEmpty()) {
			showChildren(0);
		}

		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showChildren(position);
				if (mChildList.isEmpty() && mOnSelectListener != null) {
					mOnSelectListener.getValue(mGroupList.get(position).getName());
				}
			}
		});
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(mChildList.get(position).getName());
				}
			}
		});
	}

	public void setOnSelectListener(OnItemSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	private void showChildren(int groupIndex) {
		mGroupIndex = groupIndex;
		String groupId = mGroupList.get(groupIndex).getId();
		mChildList.clear();
		for (int i = 0; i < mAreaList.size(); i++) {
			if (groupId.equals(mAreaList.get(i).getParent_id())) {
				mChildList.add(mAreaList.get(i));
			}
		}
		mGroupAdapter.notifyDataSetChanged();
		mChildAdapter.notifyDataSetChanged();
	}

	/**
	 * One name per row; in the country list the chosen country is highlighted.
	 */
	private class NameAdapter extends BaseAdapter {
		private Context mContext;
		private List<AreaInfo> mList;
		private boolean isGroup;

		NameAdapter(Context context, List<AreaInfo> list, boolean group) {
			mContext = context;
			mList = list;
			isGroup = group;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.serve_list_pop_paixv_item_view, null);
			}
			TextView itemText = (TextView) convertView.findViewById(R.id.itemText);
			itemText.setText(mList.get(position).getName());
			if (isGroup && position == mGroupIndex) {
				convertView.setBackgroundColor(Color.LTGRAY);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}
	}
}
