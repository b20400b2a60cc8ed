package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.travel.R;
import com.cyrerex.travel.model.BankInfoModel;

import java.util.ArrayList;

/**
 * Bank rows: the bank's icon and name.
 */
public class BankListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<BankInfoModel> mBanks;

	public BankListAdapter(Context context, ArrayList<BankInfoModel> banks) {
		mInflater = LayoutInflater.from(context);
		mBanks = banks;
	}

	@Override
	public int getCount() {
		return mBanks.size();
	}

	@Override
	public Object getItem(int position) {
		return mBanks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bank_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.bank_icon);
			holder.name = (TextView) convertView.findViewById(R.id.bank_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BankInfoModel bank = mBanks.get(position);
		holder.icon.setImageResource(bank.getBankICon());
		holder.name.setText(bank.getBankName());
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
