/*
 * Lists notice packets as one flat list, taken from the application-wide map that groups
 * ElectronalertPacket lists by day. setDatas rebuilds the flat list in the map's iteration order
 * and in each day's list order, and the constructor calls it once; it does not notify the view, so
 * a caller must call notifyDataSetChanged afterwards. Rows are recycled through a ViewHolder and
 * show the packet's created field, a read or unread icon, the date, the title and the content.
 */
package com.solmeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeno.util.AndroidUtil;
import com.solmeno.util.DateUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.jivesoftware.smackx.packet.ElectronalertPacket;

public class KNoticeAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;

	/**
	 * A flattened copy of all day lists; it holds only ElectronalertPacket items, though it is
	 * typed as Object.
	 */
	private LinkedList<Object> allNotices = new LinkedList<Object>();

	public KNoticeAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		setDatas();
	}

	public void setDatas() {
		if (allNotices != null)
			allNotices.clear();

		// Day keys are dropped: two days with 3 and 2 packets give five rows, with the first day's
		// three first if the map yields that day first.
		Set<Entry<String, List<ElectronalertPacket>>> set = LiveApplication.electronalertPacketGroupByDay.entrySet();

		Iterator<Entry<String, List<ElectronalertPacket>>> iterator = set.iterator();

		while (iterator.hasNext()) {
			Entry<String, List<ElectronalertPacket>> next = iterator.next();

			allNotices.addAll(next.getValue());

		}
	}

	@Override
	public int getCount() {
		return allNotices.size();
	}

	@Override
	public Object getItem(int position) {
		return allNotices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A row is inflated, and its child views cached in a ViewHolder tag, only when no view can
		// be recycled; a recycled row reuses the cached lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.tab_notice_item, null);
			holder.noticeDateTimeTxt = (TextView) convertView.findViewById(R.id.notice_date_time_txt);
			holder.noticeContactNameTxt = (TextView) convertView.findViewById(R.id.notice_user_name_txt);
			holder.noticeStatusImg = (ImageView) convertView.findViewById(R.id.notice_status_img);
			holder.noticeTitleTxt = (TextView) convertView.findViewById(R.id.notice_title_txt);
			holder.noticeContentTxt = (TextView) convertView.findViewById(R.id.notice_content_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object obj = getItem(position);

		if (obj instanceof ElectronalertPacket) {

			ElectronalertPacket dto = (ElectronalertPacket) obj;

			// The view named for the contact name is filled with the packet's created field.
			AndroidUtil.addTextViewByStr(holder.noticeContactNameTxt, dto.getCreated());

			// Both branches set the icon, so a recycled row never keeps the previous packet's read
			// state.
			if(dto.isRead()){
				AndroidUtil.showImageViewSrc(holder.noticeStatusImg, R.drawable.about_chat);
			}else{
				AndroidUtil.showImageViewSrc(holder.noticeStatusImg, R.drawable.unread_btn);
			}
			
			AndroidUtil.addTextViewByStr(holder.noticeDateTimeTxt, DateUtil.yyyy_MM_dd.format(dto.getCreatedate()));
			AndroidUtil.addTextViewByStr(holder.noticeTitleTxt, dto.getTitle());
			AndroidUtil.addTextViewByStr(holder.noticeContentTxt, dto.getContent());

		}

		return convertView;
	}

	static class ViewHolder {
		TextView noticeDateTimeTxt;
		TextView noticeContactNameTxt;
		ImageView noticeStatusImg;
		TextView noticeTitleTxt;
		TextView noticeContentTxt;
	}
}
