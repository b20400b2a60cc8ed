/*
 * Fills the message tab's list with a fixed notice entry at the top, then one row per recent
 * conversation of the logged-in user, loaded through LiveApplication.dbAdapter. getCount and
 * getItem both shift every position by one to make room for that entry. Each conversation row
 * shows the other party's avatar and name, an unread badge, the time of the latest message and a
 * body preview that depends on the message type. Rows are recycled through a ViewHolder.
 */
package com.solmeno.adapter;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeno.model.C_Recent_Message;
import com.solmeno.model.C_Structure;
import com.solmeno.t.TabMessageT;
import com.solmeno.util.AndroidUtil;
import com.solmeno.util.BaseActivity;
import com.solmeno.util.DateUtil;
import com.solmeno.util.ExpressionUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.util.LinkedList;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smackx.enums.Enums;
import org.jivesoftware.smackx.structure.Colleague;

public class MsgBoxAdapter extends BaseAdapter
{

	/**
	 * The owning tab screen, used for its imageManager, for string resources and as the context
	 * for emotion spans.
	 */
	private BaseActivity activity;

	protected LayoutInflater mInflater;

	/**
	 * Conversation summaries in the order getShowMsgs returns them; index i here is list position
	 * i + 1.
	 */
	private LinkedList<C_Recent_Message> allMsgs = new LinkedList<C_Recent_Message>();

	public MsgBoxAdapter(TabMessageT everyone)
	{
		mInflater = LayoutInflater.from(everyone);
		activity = everyone;
		setDatas();
	}

	/**
	 * Reloads the recent conversations of the logged-in user and notifies observers.
	 */
	public void setDatas()
	{
		if (allMsgs != null)
			allMsgs.clear();

		C_Structure Structure = LiveApplication.structure;
		allMsgs.addAll(LiveApplication.dbAdapter.getShowMsgs(Structure.user.getId()));

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// One extra row for the notice entry: 3 conversations give a count of 4, and an empty list
		// still gives 1.
		return allMsgs.size() + 1;
	}

	@Override
	public Object getItem(int position)
	{
		// Position 0 has no backing data and yields null; position 2, for example, maps to
		// allMsgs.get(1).
		if (position == 0)
			return null;
		else
			return allMsgs.get(position - 1);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.tab_msg_item, null);
			holder.contactNameTxt = (TextView) convertView.findViewById(R.id.contact_name_txt);
			holder.msgUreadCountTxt = (TextView) convertView.findViewById(R.id.msg_unread_count_txt);
			holder.msgBodyTxt = (TextView) convertView.findViewById(R.id.msg_body_txt);
			holder.msgDateTxt = (TextView) convertView.findViewById(R.id.msg_date_txt);
			holder.contactImg = (ImageView) convertView.findViewById(R.id.contact_photo);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The notice entry row sets its own icon and title and hides the badge, date and body,
		// since a recycled view may come from a conversation row.
		if (position == 0)
		{
			holder.contactImg.setImageResource(R.drawable.message_icon1);
			AndroidUtil.addTextViewByStr(holder.contactNameTxt, "通知公告");
			AndroidUtil.showView(holder.msgUreadCountTxt, false);
			AndroidUtil.showView(holder.msgDateTxt, false);
			AndroidUtil.showView(holder.msgBodyTxt, false);
		}
		else
		{
			C_Recent_Message msg = (C_Recent_Message) getItem(position);

			Colleague contact;

			// The contact is whichever side of the latest message is not the user: the recipient
			// when the user sent it, the sender otherwise.
			if (LiveApplication.structure.user.getId() == msg.latest_Message.from)
			{
				contact = LiveApplication.getColleagueById(msg.latest_Message.to);
			}else{
				contact = LiveApplication.getColleagueById(msg.latest_Message.from);
			}

			// Male contacts get the boy placeholders and all others the girl ones; the online
			// variant needs both the live connection flag and the contact's jid in the structure's
			// online set, and displayImage is used in both states.
			if (contact.getSex().getValue() == Enums.Sex.Male.getValue())
			{
				if (LiveApplication.connectioned && LiveApplication.structure.onlineJids.contains(contact.getJid()))
					activity.imageManager.displayImage(contact.getJid(), holder.contactImg, R.drawable.chat_boy_online);
				else
					activity.imageManager.displayImage(contact.getJid(), holder.contactImg, R.drawable.chat_boy_offline);
			}
			else
			{
				if (LiveApplication.connectioned && LiveApplication.structure.onlineJids.contains(contact.getJid()))
					activity.imageManager.displayImage(contact.getJid(), holder.contactImg, R.drawable.chat_girl_online);
				else
					activity.imageManager.displayImage(contact.getJid(), holder.contactImg, R.drawable.chat_girl_offline);
			}

			AndroidUtil.addTextViewByStr(holder.contactNameTxt, contact.getName());

			// The badge is shown only for a nonzero unread count and hidden otherwise, so a
			// recycled row doesn't keep an old number.
			if (0L != msg.unreadedCount)
			{
				AndroidUtil.showView(holder.msgUreadCountTxt, true);
				AndroidUtil.addTextViewByStr(holder.msgUreadCountTxt, msg.unreadedCount + "");
			}
			else
			{
				AndroidUtil.showView(holder.msgUreadCountTxt, false);
			}

			AndroidUtil.addTextViewByStr(holder.msgDateTxt, DateUtil.formatDate(msg.latest_Message.date, DateUtil.DD_MM_HH_MM));

			// Type 1 makes the body visible and previews the text with emotion spans after
			// dropping a trailing newline, and the caught exceptions are only printed; types 2, 3
			// and 4 show a fixed label for image, voice and file.
			if (msg.latest_Message.type == 1)
			{
				AndroidUtil.showView(holder.msgBodyTxt, true);
				String content = StringUtils.removeEnd(msg.latest_Message.content, "\n");
				try
				{
					SpannableString spannableString = ExpressionUtil.getExpressionString(activity, content, ExpressionUtil.EMOTION_REGULAR);
					holder.msgBodyTxt.setText(spannableString);

				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
				catch (SecurityException e)
				{
					e.printStackTrace();
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
			}
			else if (msg.latest_Message.type == 2)
			{
				AndroidUtil.addTextViewByStr(holder.msgBodyTxt, activity.getString(R.string.msg_box_type_img));
			}
			else if (msg.latest_Message.type == 3)
			{
				AndroidUtil.addTextViewByStr(holder.msgBodyTxt, activity.getString(R.string.msg_box_type_voice));
			}
			else if (msg.latest_Message.type == 4)
			{
				AndroidUtil.addTextViewByStr(holder.msgBodyTxt, activity.getString(R.string.msg_box_type_file));
			}
		}

		return convertView;
	}

	/**
	 * Caches a row's child views on the row through setTag, so findViewById runs only when a row
	 * is first inflated.
	 */
	static class ViewHolder
	{
		TextView contactNameTxt;
		TextView msgUreadCountTxt;
		TextView msgBodyTxt;
		TextView msgDateTxt;
		ImageView contactImg;

	}

}
