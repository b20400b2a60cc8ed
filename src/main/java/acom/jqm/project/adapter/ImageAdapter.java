package acom.jqm.project.adapter;

import acom.jqm.project.model.AbsInfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.ui.general.WebViewPageActivity;

import java.util.List;

/**
 * Banner pages for the ViewFlow carousel. The count is unbounded so the carousel can keep going
 * in both directions; position modulo the banner count picks the banner. Tapping a banner shows
 * its appcode page.
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<AbsInfo> mInfoList;

	public ImageAdapter(Context context, List<AbsInfo> mList) {
		mContext = context;
		mInfoList = mList;
	}

	@Override
	public int getCount() {
		if (mInfoList.isEmpty()) {
			return 0;
		}
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return mInfoList.get(position % mInfoList.size());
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.image_item, null);
			mHolder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final AbsInfo info = mInfoList.get(position % mInfoList.size());
		LiveApplication app = (LiveApplication) mContext.getApplicationContext();
		app.asyncLoadImage(info.getThumb_url(), mHolder.imgView);
		mHolder.imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(info.getAppcode())) {
					return;
				}
				Intent intent = new Intent(mContext, WebViewPageActivity.class);
				intent.putExtra("appcode", info.getAppcode());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView imgView;
	}
}
