/*
 * Builds a list of country rows, each with an icon, a "name(pinying)" label and a grid of the
 * areas whose parent id matches that country's id. A checkbox on each row expands the grid to full
 * height or collapses it to one row. mIndex remembers the last row expanded, so that row is
 * expanded again when it is redrawn. Tapping an area in a grid opens ServeListActivity with that
 * area's id and name, looked up from mAreaMapInfo.
 */
package acom.jqm.project.adapter;

import acom.jqm.project.activity.ServeListActivity;
import acom.jqm.project.model.AreaInfo;
import acom.jqm.project.utils.Tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindGuideListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<AreaInfo> mInfoList;
	private List<AreaInfo> mChildInfoList;
	private List<AreaInfo> mNewChildInfoList;
	private int mIndex = -1;
	public static final int SHOW_TYPE_START = 1;
	public static final int SHOW_TYPE_END = 2;
	private FindGuideGridViewAdapter mAdapter;
	private Map<Integer, List<AreaInfo>> mAreaMapInfo = new HashMap<Integer, List<AreaInfo>>();
	
	/**
	 * Row count comes from this array, not from mInfoList, so mInfoList must hold at least nine
	 * entries in the same order as these icons.
	 */
	private int[] mCountryIcon = {
		R.drawable.taiguo, R.drawable.malaixiya,
		R.drawable.xinjiapo, R.drawable.riben, R.drawable.hanguo,
		R.drawable.yingguo, R.drawable.faguo, R.drawable.yidali,
		R.drawable.qt_icon };

	public FindGuideListViewAdapter(Context context, List<AreaInfo> mList,
			List<AreaInfo> mChildList) {
		mContext = context;
		mInfoList = mList;
		mChildInfoList = mChildList;
	}

	@Override
	public int getCount() {
		return mCountryIcon.length;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so no state carries over from a
		// recycled view.
		ViewHolder mHolder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(R.layout.find_gurde_listview_item_view, null);
		mHolder.itemText = (TextView) convertView.findViewById(R.id.itemText);
		mHolder.itemImg = (ImageView) convertView.findViewById(R.id.itemImg);
		mHolder.itemMoreIcon = (ImageView) convertView.findViewById(R.id.itemMoreIcon);
		mHolder.itemGrid = (GridView) convertView.findViewById(R.id.GridView1);
		mHolder.itemCheckBtn = (CheckBox) convertView.findViewById(R.id.itemCheckBtn);
		mHolder.itemText.setText(new StringBuilder(String.valueOf(mInfoList.get(position).getName())).append("(").append(mInfoList.get(position).getPinying()).append(")").toString());
		mHolder.itemImg.setImageResource(mCountryIcon[position]);
		mNewChildInfoList = new ArrayList<AreaInfo>();
		
		// Example: for a row with id "5" and children with parent ids "5", "3", "5", the grid gets
		// the two "5" areas. The map entry for this position is only written when at least one
		// child matches.
		for (int i = 0; i < mChildInfoList.size(); i++) {
			if(mInfoList.get(position).getId().equals(mChildInfoList.get(i).getParent_id())){
				mNewChildInfoList.add(mChildInfoList.get(i));
				mAreaMapInfo.put(position, mNewChildInfoList);
			}
		}
		
		// The more icon appears from four areas up: three areas hide it and four show it.
		if(mNewChildInfoList.size() < 4) {
			mHolder.itemMoreIcon.setVisibility(View.GONE);
		} else {
			mHolder.itemMoreIcon.setVisibility(View.VISIBLE);
		}
		
		// The field is replaced on every row, so it refers only to the grid adapter of the row
		// drawn last.
		mAdapter = new FindGuideGridViewAdapter(mContext, mNewChildInfoList);
		mHolder.itemGrid.setAdapter(mAdapter);
		
		if(!mHolder.itemCheckBtn.isChecked()) {
			Tools.setGridViewSingleHeight(mHolder.itemGrid);
		} 
		
		if(mIndex != -1 && mIndex == position) {
			mHolder.itemCheckBtn.setChecked(true);
			Tools.setGridViewHeight(mHolder.itemGrid);
		}
		
		mHolder.itemCheckBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mIndex = position;
					Tools.setGridViewHeight(mHolder.itemGrid);
				} else {
					Tools.setGridViewSingleHeight(mHolder.itemGrid);
				}
			}
		});
		
		mHolder.itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				Intent intent = new Intent();
				intent.setClass(mContext, ServeListActivity.class);
				intent.putExtra("key", SHOW_TYPE_START);
				// position and index select the area from the map entry built when this row was
				// drawn, so that list must still match what the grid shows.
				intent.putExtra("id", mAreaMapInfo.get(position).get(index).getId());
				intent.putExtra("name", mAreaMapInfo.get(position).get(index).getName());
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		TextView itemText;
		ImageView itemImg;
		ImageView itemMoreIcon;
		GridView itemGrid;
		CheckBox itemCheckBtn;
	}
	
}
