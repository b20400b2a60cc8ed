/*
 * Binds each CardModel to a row showing the bank name, masked card number, masked holder name and
 * an edit button. The bank name comes from the shared banks list, indexed by the card's genus_bank
 * parsed as an integer. The edit button opens ManageAccountActivity in modify mode with the card
 * and the bank list. createCellView inflates a row, and createCellHolder caches its views for
 * bindData.
 */
package com.cyrerex.travel.ui.my.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.CardModel;

import java.util.ArrayList;

public class CardEditAdapter extends CeeBaseAdapter {

	private Context context;
	private ArrayList banks;

	public CardEditAdapter(Context context, ArrayList data, ArrayList banks) {
		super(context, data);
		this.banks = banks;
		this.context = context;
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.bank = (TextView) cellView.findViewById(R.id.bank);
		holder.card = (TextView) cellView.findViewById(R.id.card_id);
		holder.name = (TextView) cellView.findViewById(R.id.name);
		holder.edit = (Button) cellView.findViewById(R.id.edit);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder cellHolder) {

		final CardModel model = (CardModel) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) cellHolder;
		try {
			// For example, genus_bank "3" shows banks.get(3), the fourth name. A non-numeric or
			// out-of-range value is caught, and the bank text is left blank.
			holder.bank.setText((String) banks.get(Integer
					.valueOf(model.genus_bank)));
		} catch (Exception e) {
			holder.bank.setText("");
			Log.e("debug", e.getMessage());
		}
		try {
			// A null number or name throws inside shadowText. The catch then skips the remaining
			// steps, including the edit listener, for that row.
			holder.card.setText(shadowText(model.bank_number, true));
			holder.name.setText(shadowText(model.name, false));
			holder.edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ManageAccountActivity.class);
					Bundle b1 = new Bundle();
					// The card travels as a Serializable extra, with type "modify" telling
					// ManageAccountActivity to edit rather than add.
					b1.putSerializable("cardmodel", model);
					b1.putStringArrayList("banks", banks);
					b1.putString("type", "modify");
					intent.putExtras(b1);
					context.startActivity(intent);
				}
			});
		} catch (Exception e) {
			Log.e("debug", e.getMessage());
		}
		return cellView;
	}

	/**
	 * Cards longer than four characters keep their first and last four with nine asterisks
	 * between, so "6222021234567890" becomes "6222*********7890"; shorter cards are unchanged.
	 * Names longer than one character become "**" plus the last character, so "张三" becomes "**三";
	 * a name of one character or empty becomes "*".
	 */
	private String shadowText(String text, boolean isCard) {
		if (isCard) {
			if (text.length() > 4) {
				text = text.substring(0, 4) + "*********"
						+ text.substring(text.length() - 4, text.length());
			}
		} else if (text.length() > 1) {
			text = "**" + text.substring(text.length() - 1, text.length());
		} else {
			text = "*";
		}

		return text;
	}

	@Override
	public View createCellView() {
		View cellView = mInflater.inflate(R.layout.my_card_item, null);
		return cellView;
	}

	public class CategoryHolder extends CeeBaseAdapter.CeeCellHolder {

		TextView bank, card, name;
		Button edit;

		public CategoryHolder() {
			super();
		}

	}
}
